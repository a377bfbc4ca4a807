/*
 * Holds one inflated layout so callers can reach its root LinearLayout and its single TextView
 * through typed fields instead of repeated lookups. Either inflate overload inflates the layout,
 * optionally attaches it to a parent, and passes the root to bind. bind looks up the TextView and
 * builds the holder, and it can also be called on a view that is already inflated. Both fields are
 * set once in the constructor, so an instance stays tied to one view tree.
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

public final class JunkComUanConleUiYmploo14ActivityBjkcwc2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTextUvnoee;

  private JunkComUanConleUiYmploo14ActivityBjkcwc2Binding(@NonNull LinearLayout rootView,
      @NonNull TextView tvTextUvnoee) {
    this.rootView = rootView;
    this.tvTextUvnoee = tvTextUvnoee;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JunkComUanConleUiYmploo14ActivityBjkcwc2Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JunkComUanConleUiYmploo14ActivityBjkcwc2Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the parent's layout params apply to root
    // without attaching it yet; attaching happens separately below, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.junk_com_uan_conle_ui_ymploo14_activity_bjkcwc2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JunkComUanConleUiYmploo14ActivityBjkcwc2Binding bind(@NonNull View rootView) {
    // Leaving the block means the required view was not found.
    int id;
    missingId: {
      id = R.id.tv_text_uvnoee;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast requires rootView itself to be a LinearLayout; any other view type throws
      // ClassCastException here instead of the missing-view exception.
      return new JunkComUanConleUiYmploo14ActivityBjkcwc2Binding((LinearLayout) rootView, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
