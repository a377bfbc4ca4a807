/*
 * Gives typed access to the views of fragment_home_layout: a ConstraintLayout root and two
 * required TextViews. inflate builds the layout and passes it to bind, which finds each child by
 * ID and throws a NullPointerException naming the first missing one.
 */
package com.lanrania.module_custom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrania.module_custom.R;

public final class FragmentHomeLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnOpenUsbManager;

  @NonNull
  public final TextView ivGoVip;

  private FragmentHomeLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnOpenUsbManager, @NonNull TextView ivGoVip) {
    this.rootView = rootView;
    this.btnOpenUsbManager = btnOpenUsbManager;
    this.ivGoVip = ivGoVip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so bind gets the layout's own root rather than the parent.
    // Passing attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_home_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id holding the missing view's ID,
    // which the message below turns into its resource name.
    missingId: {
      id = R.id.btnOpenUsbManager;
      TextView btnOpenUsbManager = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenUsbManager == null) {
        break missingId;
      }

      id = R.id.ivGoVip;
      TextView ivGoVip = ViewBindings.findChildViewById(rootView, id);
      if (ivGoVip == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, so a different root type throws ClassCastException.
      return new FragmentHomeLayoutBinding((ConstraintLayout) rootView, btnOpenUsbManager, ivGoVip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
