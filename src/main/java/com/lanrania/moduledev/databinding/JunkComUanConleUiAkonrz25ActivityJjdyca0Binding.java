/*
 * Exposes the root LinearLayout of the junk_com_uan_conle_ui_akonrz25_activity_jjdyca0 layout and
 * its TextView tvTextJpvegz through final fields. The views are created by inflate or supplied by
 * the caller, and bind checks for tv_text_jpvegz before building the binding. A missing view ends
 * in a NullPointerException whose message names the ID resolved from the root's resources.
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

public final class JunkComUanConleUiAkonrz25ActivityJjdyca0Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTextJpvegz;

  private JunkComUanConleUiAkonrz25ActivityJjdyca0Binding(@NonNull LinearLayout rootView,
      @NonNull TextView tvTextJpvegz) {
    this.rootView = rootView;
    this.tvTextJpvegz = tvTextJpvegz;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JunkComUanConleUiAkonrz25ActivityJjdyca0Binding inflate(
      @NonNull LayoutInflater inflater) {
    // Forwards with a null parent and false, so the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JunkComUanConleUiAkonrz25ActivityJjdyca0Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Only layout parameters come from the parent during inflation. Adding to the parent is done
    // below, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.junk_com_uan_conle_ui_akonrz25_activity_jjdyca0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JunkComUanConleUiAkonrz25ActivityJjdyca0Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Setting id before the search ensures the failure message names tv_text_jpvegz.
      id = R.id.tv_text_jpvegz;
      TextView tvTextJpvegz = ViewBindings.findChildViewById(rootView, id);
      if (tvTextJpvegz == null) {
        break missingId;
      }

      // Reached only after the child is found; the root must be a LinearLayout for the cast.
      return new JunkComUanConleUiAkonrz25ActivityJjdyca0Binding((LinearLayout) rootView,
          tvTextJpvegz);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
