/*
 * Binds a layout whose LinearLayout root contains a single required FrameLayout with the container
 * id. bind looks up that child and throws a NullPointerException naming the id if it is absent;
 * otherwise it wraps the cast root and the container. inflate creates the layout and passes it
 * through bind.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

/**
 * This class provides a direct way of binding to the layout.
 */
public final class ActivityCriticalAuthorizationBinding implements ViewBinding {
    private final @NonNull LinearLayout rootView;

    public final @NonNull FrameLayout container;

    private ActivityCriticalAuthorizationBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout container) {
        this.rootView = rootView;
        this.container = container;
    }

    @Override
    public @NonNull LinearLayout getRoot() {
        return rootView;
    }

    public static @NonNull ActivityCriticalAuthorizationBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static @NonNull ActivityCriticalAuthorizationBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so the parent only provides layout parameters. When attachment
        // is requested, addView does it, and addView needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_critical_authorization, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static @NonNull ActivityCriticalAuthorizationBinding bind(@NonNull View rootView) {
        int id = R.id.container;
        FrameLayout container = ViewBindings.findChildViewById(rootView, id);
        if (container == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        // The root is cast after the lookup, so a root of another type fails with
        // ClassCastException only once the container has been found.
        return new ActivityCriticalAuthorizationBinding((LinearLayout) rootView, container);
    }
}
