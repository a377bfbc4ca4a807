/*
 * Gives typed access to the root and eight required children of the login layout. inflate builds
 * the tree and delegates to bind, which resolves the children in a fixed order and throws on the
 * first one that is absent. Only a fully resolved set reaches the private constructor, so no field
 * of a built binding is null.
 */
package com.rz.lib_user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.rz.lib_user.R;

public final class ActivityLoginLayoutBinding implements ViewBinding {
    @NonNull

    private final ConstraintLayout rootView;
    @NonNull


    public final TextView contentSecondary;

    @NonNull

    public final EditText edPhone;

    @NonNull
    public final EditText edSms;
    @NonNull


    public final CheckBox imgCheckBox;

    @NonNull

    public final ImageView ivBack;
    @NonNull

    public final ShapeableImageView ivLogo;

    @NonNull

    public final TextView tvLogin;
    @NonNull

    public final TextView tvSms;

    /**
     * Private so that a binding can only come from bind, which guarantees every argument was
     * found.
     */
    private ActivityLoginLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView contentSecondary, @NonNull EditText edPhone, @NonNull EditText edSms, @NonNull CheckBox imgCheckBox, @NonNull ImageView ivBack, @NonNull ShapeableImageView ivLogo, @NonNull TextView tvLogin, @NonNull TextView tvSms) {
        this.rootView = rootView;
        this.contentSecondary = contentSecondary;
        this.edPhone = edPhone;
        this.edSms = edSms;
        this.imgCheckBox = imgCheckBox;
        this.ivBack = ivBack;
        this.ivLogo = ivLogo;
        this.tvLogin = tvLogin;
        this.tvSms = tvSms;
    }

    @NonNull

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull

    public static ActivityLoginLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attachment, so the root is returned detached and
        // without parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull

    public static ActivityLoginLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here and adding the view by hand lets the parent shape the root's layout
        // params while attachment depends only on attachToParent. attachToParent true needs a
        // non-null parent, or addView fails.
        View root = inflater.inflate(R.layout.activity_login_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull

    public static ActivityLoginLayoutBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup, so when a check breaks out, id names exactly the
        // view that was not found.
        missingId:
        {
            id = R.id.contentSecondary;
            TextView contentSecondary = ViewBindings.findChildViewById(rootView, id);
            if (contentSecondary == null) {
                break missingId;
            }

            id = R.id.edPhone;
            EditText edPhone = ViewBindings.findChildViewById(rootView, id);
            if (edPhone == null) {
                break missingId;
            }

            id = R.id.edSms;
            EditText edSms = ViewBindings.findChildViewById(rootView, id);
            if (edSms == null) {
                break missingId;
            }

            id = R.id.imgCheckBox;
            // The generic lookup takes its type from this declaration, so a view with this ID that
            // is not a CheckBox throws ClassCastException instead of breaking out.
            CheckBox imgCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (imgCheckBox == null) {
                break missingId;
            }

            id = R.id.ivBack;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.ivLogo;
            // The same rule applies here: the view must be a ShapeableImageView or assignment
            // fails with ClassCastException.
            ShapeableImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivLogo == null) {
                break missingId;
            }

            id = R.id.tvLogin;
            TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
            if (tvLogin == null) {
                break missingId;
            }

            id = R.id.tvSms;
            TextView tvSms = ViewBindings.findChildViewById(rootView, id);
            if (tvSms == null) {
                break missingId;
            }

            // Reached only after all eight checks pass; the root must itself be a ConstraintLayout
            // for the cast to succeed.
            return new ActivityLoginLayoutBinding((ConstraintLayout) rootView, contentSecondary, edPhone, edSms, imgCheckBox, ivBack, ivLogo, tvLogin, tvSms);
        }
        // Example: if edSms is absent, contentSecondary and edPhone resolve, id stays R.id.edSms,
        // and the exception message ends with that ID's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
