/*
 * Holds the root LinearLayout of the junk_com_uan_conle_ui_abzysbb27_activity_yaxlma0 layout and
 * its TextView, tvTextHvjbxd, as final fields. The view tree comes either from one of the inflate
 * overloads or from a caller-supplied root given to bind. In every case bind checks that
 * tv_text_hvjbxd exists before constructing the binding, so the fields are never null afterwards.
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

public final class JunkComUanConleUiAbzysbb27ActivityYaxlma0Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTextHvjbxd;

  private JunkComUanConleUiAbzysbb27ActivityYaxlma0Binding(@NonNull LinearLayout rootView,
      @NonNull TextView tvTextHvjbxd) {
    this.rootView = rootView;
    this.tvTextHvjbxd = tvTextHvjbxd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JunkComUanConleUiAbzysbb27ActivityYaxlma0Binding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the inflated root gets no layout parameters from a container
    // and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JunkComUanConleUiAbzysbb27ActivityYaxlma0Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView keeps attachment under this method's control.
    // A true flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.junk_com_uan_conle_ui_abzysbb27_activity_yaxlma0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JunkComUanConleUiAbzysbb27ActivityYaxlma0Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_text_hvjbxd;
      TextView tvTextHvjbxd = ViewBindings.findChildViewById(rootView, id);
      // A null result skips the constructor and falls through to the exception built from the
      // resource name of id.
      if (tvTextHvjbxd == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new JunkComUanConleUiAbzysbb27ActivityYaxlma0Binding((LinearLayout) rootView,
          tvTextHvjbxd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
