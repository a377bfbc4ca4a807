/*
 * Wraps the inflated activity_usb_file_manager layout in one object whose final fields hold typed
 * references to its required child views. Either inflate overload builds the view tree and hands
 * its root to bind. bind looks up every view id in a fixed order and calls the private constructor
 * only when all of them are found. One missing id stops the lookup and raises a
 * NullPointerException naming that id, so a binding is either complete or not created at all.
 * getRoot returns the CoordinatorLayout at the top of the tree.
 */
package com.vellevio.module_usb_read_write.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.vellevio.module_usb_read_write.R;

/**
 * Implements ViewBinding so callers can handle it through getRoot like any other binding;
 * instances come only from bind, because the constructor is private.
 */
public final class ActivityUsbFileManagerBinding implements ViewBinding {
  /**
   * Top of the layout tree; it is private and reached through getRoot, which is typed as
   * CoordinatorLayout because bind casts the root to that class.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * This field and every public field below are final and assigned once from a non-null lookup in
   * bind, so code holding a binding can use any of them without null checks.
   */
  @NonNull
  public final LinearLayout bottomActionBar;

  @NonNull
  public final LinearLayout breadcrumbContainer;

  @NonNull
  public final MaterialButton btnClearClipboard;

  @NonNull
  public final MaterialButton btnCopyToPhone;

  @NonNull
  public final MaterialButton btnCut;

  @NonNull
  public final MaterialButton btnDelete;

  @NonNull
  public final MaterialButton btnPaste;

  @NonNull
  public final MaterialButton btnRequestPermission;

  @NonNull
  public final MaterialButton btnRetry;

  @NonNull
  public final MaterialButton btnSafeEject;

  @NonNull
  public final MaterialButton btnSearchExit;

  @NonNull
  public final MaterialButton btnSearchScopeGlobal;

  @NonNull
  public final MaterialButton btnSearchScopeLocal;

  @NonNull
  public final MaterialButton btnSelectAll;

  @NonNull
  public final CardView cardDeviceInfo;

  @NonNull
  public final LinearLayout containerMain;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View dividerBreadcrumb;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final FloatingActionButton fabAdd;

  @NonNull
  public final ImageView ivSearchClear;

  @NonNull
  public final CircularProgressIndicator progressSearching;

  @NonNull
  public final LinearProgressIndicator progressStorage;

  @NonNull
  public final RecyclerView rvFiles;

  @NonNull
  public final HorizontalScrollView scrollBreadcrumb;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvDeviceLabel;

  @NonNull
  public final TextView tvErrorMessage;

  @NonNull
  public final TextView tvPasteBannerInfo;

  @NonNull
  public final TextView tvSearchCountHint;

  @NonNull
  public final TextView tvStorageInfo;

  @NonNull
  public final LinearLayout viewConnecting;

  @NonNull
  public final LinearLayout viewDisconnected;

  @NonNull
  public final LinearLayout viewEmptyFolder;

  @NonNull
  public final LinearLayout viewError;

  @NonNull
  public final LinearLayout viewLoading;

  @NonNull
  public final LinearLayout viewPasteBanner;

  @NonNull
  public final LinearLayout viewPermissionDenied;

  @NonNull
  public final LinearLayout viewSearchBar;

  @NonNull
  public final LinearLayout viewSearchEmpty;

  /**
   * Private so that only bind, after checking every lookup, can create an instance. The parameter
   * order must match the order of the new expression in bind, because many parameters share a type
   * and swapping two of them would still compile.
   */
  private ActivityUsbFileManagerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout bottomActionBar, @NonNull LinearLayout breadcrumbContainer,
      @NonNull MaterialButton btnClearClipboard, @NonNull MaterialButton btnCopyToPhone,
      @NonNull MaterialButton btnCut, @NonNull MaterialButton btnDelete,
      @NonNull MaterialButton btnPaste, @NonNull MaterialButton btnRequestPermission,
      @NonNull MaterialButton btnRetry, @NonNull MaterialButton btnSafeEject,
      @NonNull MaterialButton btnSearchExit, @NonNull MaterialButton btnSearchScopeGlobal,
      @NonNull MaterialButton btnSearchScopeLocal, @NonNull MaterialButton btnSelectAll,
      @NonNull CardView cardDeviceInfo, @NonNull LinearLayout containerMain,
      @NonNull View dividerBreadcrumb, @NonNull EditText etSearch, @NonNull FloatingActionButton fabAdd,
      @NonNull ImageView ivSearchClear, @NonNull CircularProgressIndicator progressSearching,
      @NonNull LinearProgressIndicator progressStorage, @NonNull RecyclerView rvFiles,
      @NonNull HorizontalScrollView scrollBreadcrumb, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvDeviceLabel, @NonNull TextView tvErrorMessage,
      @NonNull TextView tvPasteBannerInfo, @NonNull TextView tvSearchCountHint,
      @NonNull TextView tvStorageInfo, @NonNull LinearLayout viewConnecting,
      @NonNull LinearLayout viewDisconnected, @NonNull LinearLayout viewEmptyFolder,
      @NonNull LinearLayout viewError, @NonNull LinearLayout viewLoading,
      @NonNull LinearLayout viewPasteBanner, @NonNull LinearLayout viewPermissionDenied,
      @NonNull LinearLayout viewSearchBar, @NonNull LinearLayout viewSearchEmpty) {
    // Stores the references exactly as passed, so each field points at a live view inside the
    // inflated tree.
    this.rootView = rootView;
    this.bottomActionBar = bottomActionBar;
    this.breadcrumbContainer = breadcrumbContainer;
    this.btnClearClipboard = btnClearClipboard;
    this.btnCopyToPhone = btnCopyToPhone;
    this.btnCut = btnCut;
    this.btnDelete = btnDelete;
    this.btnPaste = btnPaste;
    this.btnRequestPermission = btnRequestPermission;
    this.btnRetry = btnRetry;
    this.btnSafeEject = btnSafeEject;
    this.btnSearchExit = btnSearchExit;
    this.btnSearchScopeGlobal = btnSearchScopeGlobal;
    this.btnSearchScopeLocal = btnSearchScopeLocal;
    this.btnSelectAll = btnSelectAll;
    this.cardDeviceInfo = cardDeviceInfo;
    this.containerMain = containerMain;
    this.dividerBreadcrumb = dividerBreadcrumb;
    this.etSearch = etSearch;
    this.fabAdd = fabAdd;
    this.ivSearchClear = ivSearchClear;
    this.progressSearching = progressSearching;
    this.progressStorage = progressStorage;
    this.rvFiles = rvFiles;
    this.scrollBreadcrumb = scrollBreadcrumb;
    this.toolbar = toolbar;
    this.tvDeviceLabel = tvDeviceLabel;
    this.tvErrorMessage = tvErrorMessage;
    this.tvPasteBannerInfo = tvPasteBannerInfo;
    this.tvSearchCountHint = tvSearchCountHint;
    this.tvStorageInfo = tvStorageInfo;
    this.viewConnecting = viewConnecting;
    this.viewDisconnected = viewDisconnected;
    this.viewEmptyFolder = viewEmptyFolder;
    this.viewError = viewError;
    this.viewLoading = viewLoading;
    this.viewPasteBanner = viewPasteBanner;
    this.viewPermissionDenied = viewPermissionDenied;
    this.viewSearchBar = viewSearchBar;
    this.viewSearchEmpty = viewSearchEmpty;
  }

  /**
   * Narrows the ViewBinding return type from View to CoordinatorLayout, so callers can use
   * CoordinatorLayout methods on the root without casting.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and false, so the returned root is detached and gets no layout parameters
   * from a parent.
   */
  @NonNull
  public static ActivityUsbFileManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A caller passing attachToParent as true must also pass a non-null parent, because parent is
   * dereferenced directly to add the root.
   */
  @NonNull
  public static ActivityUsbFileManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false makes LayoutInflater return the layout's own root rather than the
    // parent, and bind needs that root. A parent, if given, still supplies layout parameters for
    // the root.
    View root = inflater.inflate(R.layout.activity_usb_file_manager, parent, false);
    // The root is attached by hand after inflation and before bind runs, so if bind then throws,
    // the root stays added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree already inflated from this layout and inflates nothing itself.
   */
  @NonNull
  public static ActivityUsbFileManagerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this labeled block jumps straight to the error path below. At that point id
    // still holds the identifier that failed, so one variable is enough to report which view was
    // missing.
    missingId: {
      // id is set before each lookup, so at any break it names the view that was being searched
      // for.
      id = R.id.bottomActionBar;
      // findChildViewById searches under rootView and returns the match cast to the declared type.
      // A view with the right id but the wrong class fails here with a ClassCastException instead
      // of taking the missing-view path.
      LinearLayout bottomActionBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionBar == null) {
        // Checks run in this fixed order and stop at the first null, so when several views are
        // absent only the first in this sequence is reported. For example, if both btnCut and
        // toolbar are missing, the message names btnCut.
        break missingId;
      }

      id = R.id.breadcrumbContainer;
      LinearLayout breadcrumbContainer = ViewBindings.findChildViewById(rootView, id);
      if (breadcrumbContainer == null) {
        break missingId;
      }

      id = R.id.btnClearClipboard;
      MaterialButton btnClearClipboard = ViewBindings.findChildViewById(rootView, id);
      if (btnClearClipboard == null) {
        break missingId;
      }

      id = R.id.btnCopyToPhone;
      MaterialButton btnCopyToPhone = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyToPhone == null) {
        break missingId;
      }

      id = R.id.btnCut;
      MaterialButton btnCut = ViewBindings.findChildViewById(rootView, id);
      if (btnCut == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      MaterialButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnPaste;
      MaterialButton btnPaste = ViewBindings.findChildViewById(rootView, id);
      if (btnPaste == null) {
        break missingId;
      }

      id = R.id.btnRequestPermission;
      MaterialButton btnRequestPermission = ViewBindings.findChildViewById(rootView, id);
      if (btnRequestPermission == null) {
        break missingId;
      }

      id = R.id.btnRetry;
      MaterialButton btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.btnSafeEject;
      MaterialButton btnSafeEject = ViewBindings.findChildViewById(rootView, id);
      if (btnSafeEject == null) {
        break missingId;
      }

      id = R.id.btnSearchExit;
      MaterialButton btnSearchExit = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchExit == null) {
        break missingId;
      }

      id = R.id.btnSearchScopeGlobal;
      MaterialButton btnSearchScopeGlobal = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchScopeGlobal == null) {
        break missingId;
      }

      id = R.id.btnSearchScopeLocal;
      MaterialButton btnSearchScopeLocal = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchScopeLocal == null) {
        break missingId;
      }

      id = R.id.btnSelectAll;
      MaterialButton btnSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectAll == null) {
        break missingId;
      }

      id = R.id.cardDeviceInfo;
      CardView cardDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (cardDeviceInfo == null) {
        break missingId;
      }

      id = R.id.containerMain;
      LinearLayout containerMain = ViewBindings.findChildViewById(rootView, id);
      if (containerMain == null) {
        break missingId;
      }

      id = R.id.dividerBreadcrumb;
      View dividerBreadcrumb = ViewBindings.findChildViewById(rootView, id);
      if (dividerBreadcrumb == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.fabAdd;
      FloatingActionButton fabAdd = ViewBindings.findChildViewById(rootView, id);
      if (fabAdd == null) {
        break missingId;
      }

      id = R.id.ivSearchClear;
      ImageView ivSearchClear = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchClear == null) {
        break missingId;
      }

      id = R.id.progressSearching;
      CircularProgressIndicator progressSearching = ViewBindings.findChildViewById(rootView, id);
      if (progressSearching == null) {
        break missingId;
      }

      id = R.id.progressStorage;
      LinearProgressIndicator progressStorage = ViewBindings.findChildViewById(rootView, id);
      if (progressStorage == null) {
        break missingId;
      }

      id = R.id.rvFiles;
      RecyclerView rvFiles = ViewBindings.findChildViewById(rootView, id);
      if (rvFiles == null) {
        break missingId;
      }

      id = R.id.scrollBreadcrumb;
      HorizontalScrollView scrollBreadcrumb = ViewBindings.findChildViewById(rootView, id);
      if (scrollBreadcrumb == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvDeviceLabel;
      TextView tvDeviceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceLabel == null) {
        break missingId;
      }

      id = R.id.tvErrorMessage;
      TextView tvErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMessage == null) {
        break missingId;
      }

      id = R.id.tvPasteBannerInfo;
      TextView tvPasteBannerInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvPasteBannerInfo == null) {
        break missingId;
      }

      id = R.id.tvSearchCountHint;
      TextView tvSearchCountHint = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchCountHint == null) {
        break missingId;
      }

      id = R.id.tvStorageInfo;
      TextView tvStorageInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvStorageInfo == null) {
        break missingId;
      }

      id = R.id.viewConnecting;
      LinearLayout viewConnecting = ViewBindings.findChildViewById(rootView, id);
      if (viewConnecting == null) {
        break missingId;
      }

      id = R.id.viewDisconnected;
      LinearLayout viewDisconnected = ViewBindings.findChildViewById(rootView, id);
      if (viewDisconnected == null) {
        break missingId;
      }

      id = R.id.viewEmptyFolder;
      LinearLayout viewEmptyFolder = ViewBindings.findChildViewById(rootView, id);
      if (viewEmptyFolder == null) {
        break missingId;
      }

      id = R.id.viewError;
      LinearLayout viewError = ViewBindings.findChildViewById(rootView, id);
      if (viewError == null) {
        break missingId;
      }

      id = R.id.viewLoading;
      LinearLayout viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }

      id = R.id.viewPasteBanner;
      LinearLayout viewPasteBanner = ViewBindings.findChildViewById(rootView, id);
      if (viewPasteBanner == null) {
        break missingId;
      }

      id = R.id.viewPermissionDenied;
      LinearLayout viewPermissionDenied = ViewBindings.findChildViewById(rootView, id);
      if (viewPermissionDenied == null) {
        break missingId;
      }

      id = R.id.viewSearchBar;
      LinearLayout viewSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (viewSearchBar == null) {
        break missingId;
      }

      // This is the last required lookup; reaching the return below means every id was found.
      id = R.id.viewSearchEmpty;
      LinearLayout viewSearchEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewSearchEmpty == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a CoordinatorLayout; any other root class
      // throws ClassCastException here instead of the missing-view error.
      return new ActivityUsbFileManagerBinding((CoordinatorLayout) rootView, bottomActionBar,
          breadcrumbContainer, btnClearClipboard, btnCopyToPhone, btnCut, btnDelete, btnPaste,
          btnRequestPermission, btnRetry, btnSafeEject, btnSearchExit, btnSearchScopeGlobal,
          btnSearchScopeLocal, btnSelectAll, cardDeviceInfo, containerMain, dividerBreadcrumb,
          etSearch, fabAdd, ivSearchClear, progressSearching, progressStorage, rvFiles,
          scrollBreadcrumb, toolbar, tvDeviceLabel, tvErrorMessage, tvPasteBannerInfo,
          tvSearchCountHint, tvStorageInfo, viewConnecting, viewDisconnected, viewEmptyFolder,
          viewError, viewLoading, viewPasteBanner, viewPermissionDenied, viewSearchBar,
          viewSearchEmpty);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so a missing
    // btnRetry gives a message ending in id/btnRetry rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException signals that a required view reference would otherwise have been
    // null; nothing in this class catches it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
