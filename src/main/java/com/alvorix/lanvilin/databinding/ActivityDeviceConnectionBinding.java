/*
 * Binds a layout with a LinearLayout root that holds a FrameLayout container and an AppCompat
 * Toolbar. bind looks up both children in order and leaves the labeled block at the first one
 * missing; otherwise it builds the binding with the root cast to LinearLayout. inflate never
 * attaches during inflation; it adds the root to the parent itself when asked.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

/**
 * This class provides a direct way of binding to the layout.
 */
public final class ActivityDeviceConnectionBinding implements ViewBinding {
    private final @NonNull LinearLayout rootView;

    public final @NonNull FrameLayout flContainer;

    public final @NonNull Toolbar toolbar;

    private ActivityDeviceConnectionBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout flContainer, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.flContainer = flContainer;
        this.toolbar = toolbar;
    }

    @Override
    public @NonNull LinearLayout getRoot() {
        return rootView;
    }

    public static @NonNull ActivityDeviceConnectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static @NonNull ActivityDeviceConnectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false lets it supply layout parameters for the
        // root, while attachment stays under the control of attachToParent.
        View root = inflater.inflate(R.layout.activity_device_connection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static @NonNull ActivityDeviceConnectionBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress, so the throw after the block names the first missing
        // view. For example, it names toolbar when fl_container was found but toolbar was not.
        int id;
        missingId: {
            id = R.id.fl_container;
            FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
            if (flContainer == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new ActivityDeviceConnectionBinding((LinearLayout) rootView, flContainer, toolbar);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
