/*
 * Ties the junk_com_uan_conle_ui_aeytcl11_activity_syyyfc2 layout to a binding object that exposes
 * its root LinearLayout and the TextView tvTextFzcdzd. Callers inflate through either overload or
 * pass an existing root to bind. bind performs the only lookup and throws a NullPointerException
 * naming tv_text_fzcdzd when the view is missing, so a returned binding always holds both views.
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

public final class JunkComUanConleUiAeytcl11ActivitySyyyfc2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTextFzcdzd;

  private JunkComUanConleUiAeytcl11ActivitySyyyfc2Binding(@NonNull LinearLayout rootView,
      @NonNull TextView tvTextFzcdzd) {
    this.rootView = rootView;
    this.tvTextFzcdzd = tvTextFzcdzd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JunkComUanConleUiAeytcl11ActivitySyyyfc2Binding inflate(
      @NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JunkComUanConleUiAeytcl11ActivitySyyyfc2Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand rather than by the inflater. With attachToParent true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.junk_com_uan_conle_ui_aeytcl11_activity_syyyfc2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JunkComUanConleUiAeytcl11ActivitySyyyfc2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Assigning id before the search means the catch-all message after the block reports this ID
      // on failure.
      id = R.id.tv_text_fzcdzd;
      TextView tvTextFzcdzd = ViewBindings.findChildViewById(rootView, id);
      if (tvTextFzcdzd == null) {
        break missingId;
      }

      // Successful lookup returns here; the cast requires the root to be a LinearLayout.
      return new JunkComUanConleUiAeytcl11ActivitySyyyfc2Binding((LinearLayout) rootView,
          tvTextFzcdzd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
