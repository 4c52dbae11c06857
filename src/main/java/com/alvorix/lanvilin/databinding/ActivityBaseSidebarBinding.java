/*
 * Binds a layout whose root is a DrawerLayout and whose task drawer is an included layout with its
 * own binding class. The root doubles as gpsDrawerLayout, so only the task drawer needs a lookup.
 * bind finds that child, hands it to IncBaseSidebarBinding.bind, and stores the nested binding, so
 * its views are reached through taskDrawer's fields.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

/**
 * This class provides a direct way of binding to the layout.
 */
public final class ActivityBaseSidebarBinding implements ViewBinding {
    private final @NonNull DrawerLayout rootView;

    public final @NonNull DrawerLayout gpsDrawerLayout;

    public final @NonNull IncBaseSidebarBinding taskDrawer;

    private ActivityBaseSidebarBinding(@NonNull DrawerLayout rootView,
            @NonNull DrawerLayout gpsDrawerLayout, @NonNull IncBaseSidebarBinding taskDrawer) {
        this.rootView = rootView;
        this.gpsDrawerLayout = gpsDrawerLayout;
        this.taskDrawer = taskDrawer;
    }

    @Override
    public @NonNull DrawerLayout getRoot() {
        return rootView;
    }

    public static @NonNull ActivityBaseSidebarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static @NonNull ActivityBaseSidebarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_base_sidebar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static @NonNull ActivityBaseSidebarBinding bind(@NonNull View rootView) {
        // Casting first means a root that is not a DrawerLayout fails with ClassCastException
        // before any child lookup.
        DrawerLayout gpsDrawerLayout = (DrawerLayout) rootView;

        int id = R.id.task_drawer;
        // If no view with the task_drawer id sits under the root, the NullPointerException message
        // names that id through getResourceName, and no partial binding is returned.
        View taskDrawer = ViewBindings.findChildViewById(rootView, id);
        if (taskDrawer == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        IncBaseSidebarBinding binding_taskDrawer = IncBaseSidebarBinding.bind(taskDrawer);

        return new ActivityBaseSidebarBinding((DrawerLayout) rootView, gpsDrawerLayout,
                binding_taskDrawer);
    }
}
