/*
 * Binds a layout with a ConstraintLayout root that contains a FrameLayout container and an
 * AppCompat Toolbar. inflate builds the tree, optionally attaches it, and routes it through bind.
 * bind requires both children and throws a NullPointerException naming the first absent id. The
 * resulting fields hold the views as found, with no nested binding classes involved.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

/**
 * This class provides a direct way of binding to the layout.
 */
public final class ActivityDemoTracksBinding implements ViewBinding {
    private final @NonNull ConstraintLayout rootView;

    public final @NonNull FrameLayout flContainer;

    public final @NonNull Toolbar toolbar;

    private ActivityDemoTracksBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout flContainer, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.flContainer = flContainer;
        this.toolbar = toolbar;
    }

    @Override
    public @NonNull ConstraintLayout getRoot() {
        return rootView;
    }

    public static @NonNull ActivityDemoTracksBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static @NonNull ActivityDemoTracksBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_demo_tracks, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static @NonNull ActivityDemoTracksBinding bind(@NonNull View rootView) {
        int id;
        // fl_container is checked before toolbar, and id is updated before each lookup. When both
        // views are absent the message names fl_container; when only the toolbar is absent it
        // names toolbar.
        missingId: {
            id = R.id.fl_container;
            FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
            if (flContainer == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // The Toolbar type here is the androidx.appcompat one, so a view with this id of
            // another class, including the platform Toolbar, fails with ClassCastException.
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new ActivityDemoTracksBinding((ConstraintLayout) rootView, flContainer, toolbar);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
