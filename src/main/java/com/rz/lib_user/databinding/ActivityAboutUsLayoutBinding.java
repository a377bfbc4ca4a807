/*
 * Gives typed, final references to the views of the about-us layout. Both inflate overloads build
 * the view tree and pass it to bind, which finds six required children and hands them with the
 * root to the private constructor. bind can also be used alone on a tree already inflated from
 * this layout. Each field is set once, so the binding keeps the views it found even if the tree
 * later changes.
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

public final class ActivityAboutUsLayoutBinding implements ViewBinding {
    /**
     * Private; callers reach the root only through getRoot.
     */
    @NonNull

    private final ConstraintLayout rootView;
    @NonNull


    public final ConstraintLayout clTop;

    @NonNull

    public final ImageView ivContent;

    @NonNull
    public final ImageView ivLogo;
    @NonNull


    public final TextView tvAppName;

    @NonNull

    public final TextView tvAppVersion;
    @NonNull

    public final TextView tvCompanyName;

    /**
     * Only bind calls this, and only after every lookup has returned a non-null view.
     */
    private ActivityAboutUsLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clTop, @NonNull ImageView ivContent, @NonNull ImageView ivLogo, @NonNull TextView tvAppName, @NonNull TextView tvAppVersion, @NonNull TextView tvCompanyName) {
        this.rootView = rootView;
        this.clTop = clTop;
        this.ivContent = ivContent;
        this.ivLogo = ivLogo;
        this.tvAppName = tvAppName;
        this.tvAppVersion = tvAppVersion;
        this.tvCompanyName = tvCompanyName;
    }

    @NonNull

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull

    public static ActivityAboutUsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no container to build layout params for the root, and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull

    public static ActivityAboutUsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, is passed only so the root gets layout params from it; attaching
        // is left to the next step so it follows the caller's flag, and a null parent with
        // attachToParent true fails there.
        View root = inflater.inflate(R.layout.activity_about_us_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull

    public static ActivityAboutUsLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id still holding the missing view's ID,
        // so only the first missing view in check order is reported.
        missingId:
        {
            id = R.id.clTop;
            ConstraintLayout clTop = ViewBindings.findChildViewById(rootView, id);
            if (clTop == null) {
                break missingId;
            }

            id = R.id.ivContent;
            ImageView ivContent = ViewBindings.findChildViewById(rootView, id);
            if (ivContent == null) {
                break missingId;
            }

            id = R.id.ivLogo;
            ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivLogo == null) {
                break missingId;
            }

            id = R.id.tvAppName;
            TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
            if (tvAppName == null) {
                break missingId;
            }

            id = R.id.tvAppVersion;
            TextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvAppVersion == null) {
                break missingId;
            }

            id = R.id.tvCompanyName;
            TextView tvCompanyName = ViewBindings.findChildViewById(rootView, id);
            if (tvCompanyName == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a ConstraintLayout.
            return new ActivityAboutUsLayoutBinding((ConstraintLayout) rootView, clTop, ivContent, ivLogo, tvAppName, tvAppVersion, tvCompanyName);
        }
        // For example, a tree lacking ivLogo passes the clTop and ivContent checks and leaves id
        // at R.id.ivLogo. The message then ends with that entry's full resource name in
        // package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
