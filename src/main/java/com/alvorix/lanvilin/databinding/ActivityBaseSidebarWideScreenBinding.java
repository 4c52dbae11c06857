/*
 * Binds the wide-screen sidebar layout, whose root is a FrameLayout holding both a DrawerLayout
 * and a task drawer. Unlike the other sidebar binding, gps_drawer_layout is looked up as a child,
 * and the task drawer is exposed as a plain FrameLayout rather than as a nested binding. bind
 * checks each required id in turn and returns only when all are present.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

/**
 * This class provides a direct way of binding to the layout.
 */
public final class ActivityBaseSidebarWideScreenBinding implements ViewBinding {
    private final @NonNull FrameLayout rootView;

    public final @NonNull DrawerLayout gpsDrawerLayout;

    public final @NonNull FrameLayout taskDrawer;

    private ActivityBaseSidebarWideScreenBinding(@NonNull FrameLayout rootView,
            @NonNull DrawerLayout gpsDrawerLayout, @NonNull FrameLayout taskDrawer) {
        this.rootView = rootView;
        this.gpsDrawerLayout = gpsDrawerLayout;
        this.taskDrawer = taskDrawer;
    }

    @Override
    public @NonNull FrameLayout getRoot() {
        return rootView;
    }

    public static @NonNull ActivityBaseSidebarWideScreenBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static @NonNull ActivityBaseSidebarWideScreenBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_base_sidebar_wide_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static @NonNull ActivityBaseSidebarWideScreenBinding bind(@NonNull View rootView) {
        // id always holds the id being looked up, so a break out of the labeled block leaves it on
        // the first missing view, and the single throw below names that view. For example, if
        // gps_drawer_layout is found but task_drawer is not, the message names task_drawer.
        int id;
        missingId: {
            id = R.id.gps_drawer_layout;
            // The generic lookup is cast to DrawerLayout by its target type, so a view with this
            // id of another class throws ClassCastException.
            DrawerLayout gpsDrawerLayout = ViewBindings.findChildViewById(rootView, id);
            if (gpsDrawerLayout == null) {
                break missingId;
            }

            id = R.id.task_drawer;
            FrameLayout taskDrawer = ViewBindings.findChildViewById(rootView, id);
            if (taskDrawer == null) {
                break missingId;
            }

            return new ActivityBaseSidebarWideScreenBinding((FrameLayout) rootView, gpsDrawerLayout,
                    taskDrawer);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
