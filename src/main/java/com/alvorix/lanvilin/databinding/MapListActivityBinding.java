/*
 * Wraps the map_list_activity layout so callers reach its five required child views through typed
 * fields instead of repeated lookups. A binding comes from inflate, which inflates the layout and
 * hands the root to bind, or from calling bind on a root that is already inflated. bind looks up
 * each child by ID in a fixed order, and the first one that is absent makes it throw instead of
 * returning a partly filled binding. The root must be a RelativeLayout, since bind casts it.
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

import com.lanvilin.task_manager.view.TwoThirdsHeightFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alvorix.lanvilin.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Class represents binding to the layout map_list_activity
 */


public final class MapListActivityBinding implements ViewBinding {
    /**
     * Root of the inflated layout, returned by getRoot; it is kept private while the child views
     * are public fields.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TwoThirdsHeightFrameLayout bottomSheet;

    @NonNull
    public final View bottomSheetOverlay;

    @NonNull
    public final FrameLayout content;

    @NonNull
    public final FloatingActionButton fabRecord;

    @NonNull
    public final SlidingUpPanelLayout slidingLayout;

    /**
     * Private, so instances come only from bind, which has already checked that every argument was
     * found.
     */
    private MapListActivityBinding(@NonNull RelativeLayout rootView,
            @NonNull TwoThirdsHeightFrameLayout bottomSheet, @NonNull View bottomSheetOverlay,
            @NonNull FrameLayout content, @NonNull FloatingActionButton fabRecord,
            @NonNull SlidingUpPanelLayout slidingLayout) {
        this.rootView = rootView;
        this.bottomSheet = bottomSheet;
        this.bottomSheetOverlay = bottomSheetOverlay;
        this.content = content;
        this.fabRecord = fabRecord;
        this.slidingLayout = slidingLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MapListActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is left
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MapListActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is always false here; parent is still passed so the root's layout params
        // are resolved against it, and the attach, when asked for, happens on the next line.
        View root = inflater.inflate(R.layout.map_list_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MapListActivityBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first missing view.
        int id;
        // In this labeled block each failed lookup breaks out with id still holding the ID just
        // searched, so the code after the block can name it. For example, if bottom_sheet and
        // bottom_sheet_overlay are found but content is not, id equals R.id.content when the block
        // is left.
        missingId: {
            id = R.id.bottom_sheet;
            TwoThirdsHeightFrameLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
            if (bottomSheet == null) {
                break missingId;
            }

            id = R.id.bottom_sheet_overlay;
            View bottomSheetOverlay = ViewBindings.findChildViewById(rootView, id);
            if (bottomSheetOverlay == null) {
                break missingId;
            }

            id = R.id.content;
            FrameLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.fab_record;
            FloatingActionButton fabRecord = ViewBindings.findChildViewById(rootView, id);
            if (fabRecord == null) {
                break missingId;
            }

            id = R.id.sliding_layout;
            SlidingUpPanelLayout slidingLayout = ViewBindings.findChildViewById(rootView, id);
            if (slidingLayout == null) {
                break missingId;
            }

            return new MapListActivityBinding((RelativeLayout) rootView, bottomSheet,
                    bottomSheetOverlay, content, fabRecord, slidingLayout);
        }
        // Reached only when a lookup failed; the resource name of that ID goes into the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
