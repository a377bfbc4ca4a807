/*
 * Binds one inflated item_usb_file row to typed final fields for its checkbox, two images, five
 * text views and an icon background view. Either inflate overload builds the row and passes its
 * root to bind. bind looks up each id in order and builds the binding only if all nine are found;
 * otherwise it throws a NullPointerException naming the first missing id.
 */
package com.vellevio.module_usb_read_write.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vellevio.module_usb_read_write.R;

public final class ItemUsbFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkboxSelect;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivFileIcon;

  @NonNull
  public final TextView tvFileDate;

  @NonNull
  public final TextView tvFileDateDot;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvFilePath;

  @NonNull
  public final TextView tvFileSize;

  @NonNull
  public final View viewIconBg;

  /**
   * Takes the root plus nine child views. Arguments must stay in the same order as in the new
   * expression in bind, because seven of them share the TextView or ImageView type and a swap
   * would still compile.
   */
  private ItemUsbFileBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkboxSelect,
      @NonNull ImageView ivArrow, @NonNull ImageView ivFileIcon, @NonNull TextView tvFileDate,
      @NonNull TextView tvFileDateDot, @NonNull TextView tvFileName, @NonNull TextView tvFilePath,
      @NonNull TextView tvFileSize, @NonNull View viewIconBg) {
    this.rootView = rootView;
    this.checkboxSelect = checkboxSelect;
    this.ivArrow = ivArrow;
    this.ivFileIcon = ivFileIcon;
    this.tvFileDate = tvFileDate;
    this.tvFileDateDot = tvFileDateDot;
    this.tvFileName = tvFileName;
    this.tvFilePath = tvFilePath;
    this.tvFileSize = tvFileSize;
    this.viewIconBg = viewIconBg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the row's LinearLayout, so callers get that type without casting.
    return rootView;
  }

  @NonNull
  public static ItemUsbFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUsbFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated unattached, so the returned view is the row root itself. When
    // attachToParent is true, parent must be non-null for the addView call that follows.
    View root = inflater.inflate(R.layout.item_usb_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUsbFileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On a break, id still holds the identifier whose lookup returned null, and control falls to
    // the error path below.
    missingId: {
      id = R.id.checkboxSelect;
      CheckBox checkboxSelect = ViewBindings.findChildViewById(rootView, id);
      if (checkboxSelect == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivFileIcon;
      ImageView ivFileIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFileIcon == null) {
        break missingId;
      }

      id = R.id.tvFileDate;
      TextView tvFileDate = ViewBindings.findChildViewById(rootView, id);
      if (tvFileDate == null) {
        break missingId;
      }

      id = R.id.tvFileDateDot;
      TextView tvFileDateDot = ViewBindings.findChildViewById(rootView, id);
      if (tvFileDateDot == null) {
        break missingId;
      }

      id = R.id.tvFileName;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tvFilePath;
      TextView tvFilePath = ViewBindings.findChildViewById(rootView, id);
      if (tvFilePath == null) {
        break missingId;
      }

      id = R.id.tvFileSize;
      TextView tvFileSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFileSize == null) {
        break missingId;
      }

      id = R.id.viewIconBg;
      View viewIconBg = ViewBindings.findChildViewById(rootView, id);
      if (viewIconBg == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other root class
      // throws ClassCastException here.
      return new ItemUsbFileBinding((LinearLayout) rootView, checkboxSelect, ivArrow, ivFileIcon,
          tvFileDate, tvFileDateDot, tvFileName, tvFilePath, tvFileSize, viewIconBg);
    }
    // For a missing tvFileSize, the message is "Missing required view with ID: " followed by the
    // resource's full name ending in id/tvFileSize.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
