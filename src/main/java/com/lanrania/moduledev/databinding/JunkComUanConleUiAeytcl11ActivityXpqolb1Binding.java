/*
 * Maps the junk_com_uan_conle_ui_aeytcl11_activity_xpqolb1 layout onto a binding with its root
 * LinearLayout and the TextView tvTextPlbsze. Both inflate overloads produce the view tree and
 * route it through bind, which verifies that tv_text_plbsze is present. When it is not, bind
 * throws a NullPointerException with the resource name, so a binding object exists only when the
 * child was found.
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

public final class JunkComUanConleUiAeytcl11ActivityXpqolb1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTextPlbsze;

  private JunkComUanConleUiAeytcl11ActivityXpqolb1Binding(@NonNull LinearLayout rootView,
      @NonNull TextView tvTextPlbsze) {
    this.rootView = rootView;
    this.tvTextPlbsze = tvTextPlbsze;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JunkComUanConleUiAeytcl11ActivityXpqolb1Binding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates standalone: no parent, no attachment, no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JunkComUanConleUiAeytcl11ActivityXpqolb1Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, and the check below adds the root only on request. A
    // null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.junk_com_uan_conle_ui_aeytcl11_activity_xpqolb1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JunkComUanConleUiAeytcl11ActivityXpqolb1Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_text_plbsze;
      TextView tvTextPlbsze = ViewBindings.findChildViewById(rootView, id);
      if (tvTextPlbsze == null) {
        // On a null lookup, control leaves the block with id still naming tv_text_plbsze.
        break missingId;
      }

      // If the root passed in is not a LinearLayout, this cast throws ClassCastException.
      return new JunkComUanConleUiAeytcl11ActivityXpqolb1Binding((LinearLayout) rootView,
          tvTextPlbsze);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
