/*
 * Binds the toolbar-based base layout, whose RelativeLayout root holds a bottom bar, a toast
 * container, a task container and two included layouts. bind looks up the five required ids in
 * field order and stops at the first missing one. The two includes are wrapped in their own
 * binding classes as soon as they are found, so callers reach their inner views through flMain and
 * toolbarContainer. An instance is built only when every view is present.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

/**
 * This class provides a direct way of binding to the layout.
 */
public final class ActivityBaseToolbarBinding implements ViewBinding {
    private final @NonNull RelativeLayout rootView;

    public final @NonNull LinearLayout bottombar;

    public final @NonNull IncBaseFlMainBinding flMain;

    public final @NonNull FrameLayout flToastContainer;

    public final @NonNull RelativeLayout taskContainer;

    public final @NonNull IncBaseToolbarContainerBinding toolbarContainer;

    private ActivityBaseToolbarBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout bottombar, @NonNull IncBaseFlMainBinding flMain,
            @NonNull FrameLayout flToastContainer, @NonNull RelativeLayout taskContainer,
            @NonNull IncBaseToolbarContainerBinding toolbarContainer) {
        this.rootView = rootView;
        this.bottombar = bottombar;
        this.flMain = flMain;
        this.flToastContainer = flToastContainer;
        this.taskContainer = taskContainer;
        this.toolbarContainer = toolbarContainer;
    }

    @Override
    public @NonNull RelativeLayout getRoot() {
        return rootView;
    }

    public static @NonNull ActivityBaseToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static @NonNull ActivityBaseToolbarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_base_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static @NonNull ActivityBaseToolbarBinding bind(@NonNull View rootView) {
        // Each step stores its id before the lookup, so breaking out of missingId leaves id on the
        // view that was absent, and the one throw after the block reports that name.
        int id;
        missingId: {
            id = R.id.bottombar;
            LinearLayout bottombar = ViewBindings.findChildViewById(rootView, id);
            if (bottombar == null) {
                break missingId;
            }

            id = R.id.fl_main;
            View flMain = ViewBindings.findChildViewById(rootView, id);
            if (flMain == null) {
                break missingId;
            }
            // The nested bind runs before later ids are checked, so anything it throws propagates
            // even if fl_toast_container is also missing.
            IncBaseFlMainBinding binding_flMain = IncBaseFlMainBinding.bind(flMain);

            id = R.id.fl_toast_container;
            FrameLayout flToastContainer = ViewBindings.findChildViewById(rootView, id);
            if (flToastContainer == null) {
                break missingId;
            }

            id = R.id.task_container;
            RelativeLayout taskContainer = ViewBindings.findChildViewById(rootView, id);
            if (taskContainer == null) {
                break missingId;
            }

            id = R.id.toolbar_container;
            View toolbarContainer = ViewBindings.findChildViewById(rootView, id);
            if (toolbarContainer == null) {
                break missingId;
            }
            // Binding the toolbar include is the last step that can fail. After it every field is
            // non-null, and the constructor call cannot reach the missing-id path.
            IncBaseToolbarContainerBinding binding_toolbarContainer = IncBaseToolbarContainerBinding.bind(toolbarContainer);

            // The root cast comes last, so a root that is not a RelativeLayout fails only after
            // all children have been found.
            return new ActivityBaseToolbarBinding((RelativeLayout) rootView, bottombar, binding_flMain,
                    flToastContainer, taskContainer, binding_toolbarContainer);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
