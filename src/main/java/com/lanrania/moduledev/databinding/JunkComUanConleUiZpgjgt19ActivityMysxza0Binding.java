/*
 * Turns one inflated layout into a holder that gives direct access to its root LinearLayout and to
 * one TextView. The inflate overloads produce the view tree and attach it only when asked, and
 * both end in bind. bind is the single check point: it resolves the TextView by id, builds the
 * holder when the view is found, and throws otherwise. Once created, the holder's two references
 * never change, so it stays tied to that one tree.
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

public final class JunkComUanConleUiZpgjgt19ActivityMysxza0Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTextWsmsiu;

  private JunkComUanConleUiZpgjgt19ActivityMysxza0Binding(@NonNull LinearLayout rootView,
      @NonNull TextView tvTextWsmsiu) {
    this.rootView = rootView;
    this.tvTextWsmsiu = tvTextWsmsiu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JunkComUanConleUiZpgjgt19ActivityMysxza0Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JunkComUanConleUiZpgjgt19ActivityMysxza0Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching and is then attached by hand, so that the tree bind
    // receives is the inflated root itself and not the parent.
    View root = inflater.inflate(R.layout.junk_com_uan_conle_ui_zpgjgt19_activity_mysxza0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JunkComUanConleUiZpgjgt19ActivityMysxza0Binding bind(@NonNull View rootView) {
    // Leaving the block means the required view was not found.
    int id;
    missingId: {
      id = R.id.tv_text_wsmsiu;
      // If the layout has no view with this id, the result is null, and that is the case the
      // labeled block is built to catch.
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // On success the holder keeps rootView cast to LinearLayout; a root of any other type fails
      // here with ClassCastException.
      return new JunkComUanConleUiZpgjgt19ActivityMysxza0Binding((LinearLayout) rootView, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
