/*
 * Binds a layout whose RelativeLayout root holds one required FrameLayout with the fl_container
 * id. inflate creates the root without attaching it, adds it to the parent only when
 * attachToParent is true, and passes it to bind, which finds the container and wraps both views.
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
public final class ActivityImplementGpsSettingsBinding implements ViewBinding {
    private final @NonNull RelativeLayout rootView;

    public final @NonNull FrameLayout flContainer;

    private ActivityImplementGpsSettingsBinding(@NonNull RelativeLayout rootView,
            @NonNull FrameLayout flContainer) {
        this.rootView = rootView;
        this.flContainer = flContainer;
    }

    @Override
    public @NonNull RelativeLayout getRoot() {
        return rootView;
    }

    public static @NonNull ActivityImplementGpsSettingsBinding inflate(
            @NonNull LayoutInflater inflater) {
        // The one-argument form inflates with no parent, so the root gets no layout parameters
        // from a parent and is not attached.
        return inflate(inflater, null, false);
    }

    public static @NonNull ActivityImplementGpsSettingsBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_implement_gps_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static @NonNull ActivityImplementGpsSettingsBinding bind(@NonNull View rootView) {
        int id = R.id.fl_container;
        // If fl_container is absent, the method throws a NullPointerException whose message names
        // that id, so a binding with a null field is never returned.
        FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
        if (flContainer == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        return new ActivityImplementGpsSettingsBinding((RelativeLayout) rootView, flContainer);
    }
}
