/*
 * Binds a layout whose RelativeLayout root contains a required FrameLayout with the fl_container
 * id. bind finds that container beneath the root and throws a NullPointerException naming the id
 * when it is missing. inflate builds the view tree, optionally attaches it, and delegates to bind.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

/**
 * This class provides a direct way of binding to the layout.
 */
public final class ActivityMachineryDetailBinding implements ViewBinding {
    private final @NonNull RelativeLayout rootView;

    public final @NonNull FrameLayout flContainer;

    private ActivityMachineryDetailBinding(@NonNull RelativeLayout rootView,
            @NonNull FrameLayout flContainer) {
        this.rootView = rootView;
        this.flContainer = flContainer;
    }

    @Override
    public @NonNull RelativeLayout getRoot() {
        return rootView;
    }

    public static @NonNull ActivityMachineryDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static @NonNull ActivityMachineryDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_machinery_detail, parent, false);
        if (attachToParent) {
            // Calling addView on a null parent fails with NullPointerException, so attachToParent
            // true needs a parent.
            parent.addView(root);
        }
        return bind(root);
    }

    public static @NonNull ActivityMachineryDetailBinding bind(@NonNull View rootView) {
        int id = R.id.fl_container;
        FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
        if (flContainer == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        // Casting the root last means a root of another type fails with ClassCastException only
        // after the container lookup succeeds.
        return new ActivityMachineryDetailBinding((RelativeLayout) rootView, flContainer);
    }
}
