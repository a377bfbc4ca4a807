/*
 * Gives typed access to one layout: its root LinearLayout and one TextView, both fixed at
 * construction. The inflate overloads inflate the layout with attaching deferred, add it to the
 * parent only on request, and finish in bind. bind is the only place a holder is created; it finds
 * the TextView by id and throws a NullPointerException that names the view when the lookup fails.
 * A holder therefore never holds a null view.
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

public final class JunkComUanConleUiZpgjgt19ActivityJvxotc2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTextBpdkjw;

  private JunkComUanConleUiZpgjgt19ActivityJvxotc2Binding(@NonNull LinearLayout rootView,
      @NonNull TextView tvTextBpdkjw) {
    this.rootView = rootView;
    this.tvTextBpdkjw = tvTextBpdkjw;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JunkComUanConleUiZpgjgt19ActivityJvxotc2Binding inflate(
      @NonNull LayoutInflater inflater) {
    // This is the same as inflate(inflater, null, false): no layout params come from a parent, and
    // the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JunkComUanConleUiZpgjgt19ActivityJvxotc2Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.junk_com_uan_conle_ui_zpgjgt19_activity_jvxotc2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JunkComUanConleUiZpgjgt19ActivityJvxotc2Binding bind(@NonNull View rootView) {
    // Leaving the block means the required view was not found.
    int id;
    missingId: {
      // id is assigned before the lookup and kept after the break, so the error path below can
      // report exactly which view was not found.
      id = R.id.tv_text_bpdkjw;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new JunkComUanConleUiZpgjgt19ActivityJvxotc2Binding((LinearLayout) rootView, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown even though nothing was dereferenced, so callers see a
    // missing required view as one unchecked failure carrying a readable message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
