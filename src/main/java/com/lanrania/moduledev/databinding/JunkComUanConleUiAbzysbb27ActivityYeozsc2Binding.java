/*
 * Binds the junk_com_uan_conle_ui_abzysbb27_activity_yeozsc2 layout, whose root LinearLayout
 * carries one required TextView, tvTextYfnora. The two inflate overloads differ only in parent
 * handling, and both finish by calling bind. bind fails fast with a NullPointerException naming
 * tv_text_yfnora when that child is absent; otherwise it returns a binding whose getRoot gives
 * back the same root view it was given.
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

public final class JunkComUanConleUiAbzysbb27ActivityYeozsc2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTextYfnora;

  private JunkComUanConleUiAbzysbb27ActivityYeozsc2Binding(@NonNull LinearLayout rootView,
      @NonNull TextView tvTextYfnora) {
    this.rootView = rootView;
    this.tvTextYfnora = tvTextYfnora;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JunkComUanConleUiAbzysbb27ActivityYeozsc2Binding inflate(
      @NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JunkComUanConleUiAbzysbb27ActivityYeozsc2Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here. Attaching happens separately
    // below and requires a non-null parent.
    View root = inflater.inflate(R.layout.junk_com_uan_conle_ui_abzysbb27_activity_yeozsc2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JunkComUanConleUiAbzysbb27ActivityYeozsc2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Recording id first lets the failure path report exactly which view was missing.
      id = R.id.tv_text_yfnora;
      TextView tvTextYfnora = ViewBindings.findChildViewById(rootView, id);
      if (tvTextYfnora == null) {
        break missingId;
      }

      // Casting to LinearLayout throws ClassCastException if the root passed to bind has a
      // different type.
      return new JunkComUanConleUiAbzysbb27ActivityYeozsc2Binding((LinearLayout) rootView,
          tvTextYfnora);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
