/*
 * Wraps the root LinearLayout of the junk_com_uan_conle_ui_abzysbb27_activity_sjrwrb1 layout
 * together with its single TextView, tvTextZppcat. Both inflate overloads build the view tree and
 * hand it to bind, which is the one place the child is looked up. A layout without tv_text_zppcat
 * therefore fails here with a NullPointerException that names the ID.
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

public final class JunkComUanConleUiAbzysbb27ActivitySjrwrb1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTextZppcat;

  private JunkComUanConleUiAbzysbb27ActivitySjrwrb1Binding(@NonNull LinearLayout rootView,
      @NonNull TextView tvTextZppcat) {
    this.rootView = rootView;
    this.tvTextZppcat = tvTextZppcat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JunkComUanConleUiAbzysbb27ActivitySjrwrb1Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JunkComUanConleUiAbzysbb27ActivitySjrwrb1Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater. When it is true, the root is added to parent
    // afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.junk_com_uan_conle_ui_abzysbb27_activity_sjrwrb1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JunkComUanConleUiAbzysbb27ActivitySjrwrb1Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id holds the ID being searched, so the message after the labelled block can name it if the
      // lookup returns null.
      id = R.id.tv_text_zppcat;
      TextView tvTextZppcat = ViewBindings.findChildViewById(rootView, id);
      if (tvTextZppcat == null) {
        break missingId;
      }

      // Reached only when the child was found. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new JunkComUanConleUiAbzysbb27ActivitySjrwrb1Binding((LinearLayout) rootView,
          tvTextZppcat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
