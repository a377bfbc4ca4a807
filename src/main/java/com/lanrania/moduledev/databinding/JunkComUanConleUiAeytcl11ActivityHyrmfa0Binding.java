/*
 * Gives typed access to the junk_com_uan_conle_ui_aeytcl11_activity_hyrmfa0 layout: its root
 * LinearLayout and the TextView tvTextFospju. inflate creates the views from the layout resource,
 * then defers to bind for the lookup. bind is also usable on an already inflated root. If
 * tv_text_fospju is not among the root's children, no binding is made and a NullPointerException
 * carrying the resource name is thrown.
 */
package com.lanrania.moduledev.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrania.moduledev.R;

public final class JunkComUanConleUiAeytcl11ActivityHyrmfa0Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTextFospju;

  private JunkComUanConleUiAeytcl11ActivityHyrmfa0Binding(@NonNull LinearLayout rootView,
      @NonNull TextView tvTextFospju) {
    this.rootView = rootView;
    this.tvTextFospju = tvTextFospju;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JunkComUanConleUiAeytcl11ActivityHyrmfa0Binding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent, the root is neither attached nor given parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JunkComUanConleUiAeytcl11ActivityHyrmfa0Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false is fixed so the inflater never attaches. The branch below adds the root itself, which
    // throws if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.junk_com_uan_conle_ui_aeytcl11_activity_hyrmfa0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JunkComUanConleUiAeytcl11ActivityHyrmfa0Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_text_fospju;
      TextView tvTextFospju = ViewBindings.findChildViewById(rootView, id);
      // Breaking out of the labelled block leaves id set to tv_text_fospju for the error message.
      if (tvTextFospju == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a different root type throws ClassCastException.
      return new JunkComUanConleUiAeytcl11ActivityHyrmfa0Binding((LinearLayout) rootView,
          tvTextFospju);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
