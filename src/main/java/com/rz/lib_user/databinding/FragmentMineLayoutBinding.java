/*
 * Holds typed references to the views of the fragment_mine_layout resource, so callers read fields
 * instead of repeating view lookups. A caller either inflates the layout through one of the
 * inflate methods, which end in bind, or passes an already inflated root to bind directly. bind
 * looks up each child by id and builds the instance only when every one is found. The root view
 * serves as both getRoot() and the bg field.
 */
package com.rz.lib_user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rz.lib_user.R;

public final class FragmentMineLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind fills it by casting the root rather than looking it up by id.
   */
  @NonNull
  public final ConstraintLayout bg;

  @NonNull
  public final ConstraintLayout clUserInfo;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivBanner;

  @NonNull
  public final LinearLayout llUserInfo;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final TextView tvLoginStatusTip;

  private FragmentMineLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout bg,
      @NonNull ConstraintLayout clUserInfo, @NonNull ImageView ivAvatar, @NonNull ImageView ivBanner,
      @NonNull LinearLayout llUserInfo, @NonNull RecyclerView rvContent,
      @NonNull TextView tvLoginStatusTip) {
    this.rootView = rootView;
    this.bg = bg;
    this.clUserInfo = clUserInfo;
    this.ivAvatar = ivAvatar;
    this.ivBanner = ivBanner;
    this.llUserInfo = llUserInfo;
    this.rvContent = rvContent;
    this.tvLoginStatusTip = tvLoginStatusTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the returned view is the layout's own root
    // rather than the parent, which is what bind needs; attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_mine_layout, parent, false);
    if (attachToParent) {
      // Whenever attachToParent is true, parent must be non-null, because addView is called on it
      // without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id in id before testing for null, so breaking out of this block
    // leaves id naming the first missing view. For example, a layout without ivBanner passes the
    // clUserInfo and ivAvatar checks and then reports ivBanner.
    missingId: {
      ConstraintLayout bg = (ConstraintLayout) rootView;

      id = R.id.clUserInfo;
      ConstraintLayout clUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (clUserInfo == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivBanner;
      ImageView ivBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivBanner == null) {
        break missingId;
      }

      id = R.id.llUserInfo;
      LinearLayout llUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (llUserInfo == null) {
        break missingId;
      }

      id = R.id.rvContent;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.tvLoginStatusTip;
      TextView tvLoginStatusTip = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginStatusTip == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded, so every @NonNull field gets a real view.
      return new FragmentMineLayoutBinding((ConstraintLayout) rootView, bg, clUserInfo, ivAvatar,
          ivBanner, llUserInfo, rvContent, tvLoginStatusTip);
    }
    // getResourceName turns the int id into its full resource name, so the exception message names
    // the view rather than giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
