/*
 * Binds the fields layout, a RelativeLayout root holding an ExpandableListView, three FrameLayouts
 * and a SwipeRefreshLayout. bind looks up all five ids in field order and builds the binding only
 * when each is found; the first missing id is named in a NullPointerException. Each field is
 * simply the view found, with no nested bindings.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

/**
 * This class provides a direct way of binding to the layout.
 */
public final class ActivityFieldsBinding implements ViewBinding {
    private final @NonNull RelativeLayout rootView;

    public final @NonNull ExpandableListView elv;

    public final @NonNull FrameLayout flFieldList;

    public final @NonNull FrameLayout flLetsStart;

    public final @NonNull FrameLayout mapfragment;

    public final @NonNull SwipeRefreshLayout swipeRefreshLayout;

    private ActivityFieldsBinding(@NonNull RelativeLayout rootView,
            @NonNull ExpandableListView elv, @NonNull FrameLayout flFieldList,
            @NonNull FrameLayout flLetsStart, @NonNull FrameLayout mapfragment,
            @NonNull SwipeRefreshLayout swipeRefreshLayout) {
        this.rootView = rootView;
        this.elv = elv;
        this.flFieldList = flFieldList;
        this.flLetsStart = flLetsStart;
        this.mapfragment = mapfragment;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    public @NonNull RelativeLayout getRoot() {
        return rootView;
    }

    public static @NonNull ActivityFieldsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static @NonNull ActivityFieldsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_fields, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static @NonNull ActivityFieldsBinding bind(@NonNull View rootView) {
        // id is assigned before each lookup and not changed after it, so a break leaves it on the
        // absent view. For example, with elv and fl_field_list present but fl_lets_start absent,
        // the message names fl_lets_start, and later ids are never checked.
        int id;
        missingId: {
            id = R.id.elv;
            ExpandableListView elv = ViewBindings.findChildViewById(rootView, id);
            if (elv == null) {
                break missingId;
            }

            id = R.id.fl_field_list;
            FrameLayout flFieldList = ViewBindings.findChildViewById(rootView, id);
            if (flFieldList == null) {
                break missingId;
            }

            id = R.id.fl_lets_start;
            FrameLayout flLetsStart = ViewBindings.findChildViewById(rootView, id);
            if (flLetsStart == null) {
                break missingId;
            }

            id = R.id.mapfragment;
            // The view with the mapfragment id must be a FrameLayout; a view of another class
            // there fails with ClassCastException from the typed lookup.
            FrameLayout mapfragment = ViewBindings.findChildViewById(rootView, id);
            if (mapfragment == null) {
                break missingId;
            }

            id = R.id.swipe_refresh_layout;
            // Lookups search beneath the root, so swipe_refresh_layout may sit at any depth below
            // it, not only as a direct child.
            SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            // A root that is not a RelativeLayout fails with ClassCastException only after all
            // five lookups succeed.
            return new ActivityFieldsBinding((RelativeLayout) rootView, elv, flFieldList, flLetsStart,
                    mapfragment, swipeRefreshLayout);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
