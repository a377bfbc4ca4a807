/*
 * Gives typed access to the two clickable views of the one_key_login_dialog_top_title_layout
 * resource, whose root is a RelativeLayout. inflate delegates to bind, which looks up ivQuitLogin
 * and then tvOtherLogin and throws NullPointerException naming the first one missing.
 * OneKeyLoginUtils registers this same layout with the phone-number auth page and wires these two
 * ids itself through findViewById.
 */
package com.rz.lib_user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rz.lib_user.R;

public final class OneKeyLoginDialogTopTitleLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivQuitLogin;

  @NonNull
  public final TextView tvOtherLogin;

  private OneKeyLoginDialogTopTitleLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivQuitLogin, @NonNull TextView tvOtherLogin) {
    this.rootView = rootView;
    this.ivQuitLogin = ivQuitLogin;
    this.tvOtherLogin = tvOtherLogin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OneKeyLoginDialogTopTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OneKeyLoginDialogTopTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind receives the layout root; attaching, when asked for, happens in
    // the next step.
    View root = inflater.inflate(R.layout.one_key_login_dialog_top_title_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OneKeyLoginDialogTopTitleLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is updated before each lookup, so after a break it holds the id of the view that was not
    // found.
    missingId: {
      id = R.id.ivQuitLogin;
      ImageView ivQuitLogin = ViewBindings.findChildViewById(rootView, id);
      if (ivQuitLogin == null) {
        break missingId;
      }

      id = R.id.tvOtherLogin;
      TextView tvOtherLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherLogin == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so bind expects a root of that type.
      return new OneKeyLoginDialogTopTitleLayoutBinding((RelativeLayout) rootView, ivQuitLogin,
          tvOtherLogin);
    }
    // The resource name of the missing id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
