/*
 * Binds the user-management layout to its root and three required children. inflate produces the
 * tree and calls bind, which resolves the children in order and builds the binding only if all
 * three are present, otherwise throwing for the first absent one.
 */
package com.rz.lib_user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rz.lib_user.R;

public final class ActivityUserMangerLayoutBinding implements ViewBinding {
    @NonNull

    private final ConstraintLayout rootView;
    @NonNull


    public final ImageView ivBack;

    @NonNull

    public final TextView tvExit;
    @NonNull

    public final TextView tvOff;

    /**
     * Only bind constructs this, after all three lookups succeed.
     */
    private ActivityUserMangerLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack, @NonNull TextView tvExit, @NonNull TextView tvOff) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.tvExit = tvExit;
        this.tvOff = tvOff;
    }

    @NonNull

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull

    public static ActivityUserMangerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a detached root with no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull

    public static ActivityUserMangerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; it is attached below only when requested,
        // and a null parent with the flag set fails at addView.
        View root = inflater.inflate(R.layout.activity_user_manger_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull

    public static ActivityUserMangerLayoutBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so on break it names the view that was missing.
        missingId:
        {
            id = R.id.ivBack;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.tvExit;
            TextView tvExit = ViewBindings.findChildViewById(rootView, id);
            if (tvExit == null) {
                break missingId;
            }

            id = R.id.tvOff;
            TextView tvOff = ViewBindings.findChildViewById(rootView, id);
            if (tvOff == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new ActivityUserMangerLayoutBinding((ConstraintLayout) rootView, ivBack, tvExit, tvOff);
        }
        // Example: a tree without tvOff resolves ivBack and tvExit, keeps id at R.id.tvOff, and
        // the message ends with that resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
