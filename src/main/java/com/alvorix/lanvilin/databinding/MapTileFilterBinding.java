/*
 * Wraps the map_tile_filter layout, giving typed access to four checkboxes and three radio buttons
 * under a LinearLayout root. inflate inflates the layout and hands the root to bind, which looks
 * up all seven children by ID and returns a binding only when every one is present. Otherwise bind
 * throws a NullPointerException carrying the resource name of the first ID that failed, so the
 * layout must keep these IDs and view types.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

/**
 * Class represents binding to the layout map_tile_filter
 */

public final class MapTileFilterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox cbCrop;

    @NonNull
    public final CheckBox cbPois;

    @NonNull
    public final CheckBox cbTasks;

    /**
     * Declared as a CheckBox despite its rb prefix, matching the type bind looks it up as, so
     * callers get CheckBox methods.
     */
    @NonNull
    public final CheckBox rb2d3d;

    /**
     * The three RadioButton fields are independent; nothing in this class links their checked
     * states.
     */
    @NonNull
    public final RadioButton rbHybrid;

    @NonNull
    public final RadioButton rbNormal;

    @NonNull
    public final RadioButton rbSatellite;

    /**
     * Private; bind is its only caller, and only after every lookup has succeeded.
     */
    private MapTileFilterBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbCrop,
            @NonNull CheckBox cbPois, @NonNull CheckBox cbTasks, @NonNull CheckBox rb2d3d,
            @NonNull RadioButton rbHybrid, @NonNull RadioButton rbNormal,
            @NonNull RadioButton rbSatellite) {
        this.rootView = rootView;
        this.cbCrop = cbCrop;
        this.cbPois = cbPois;
        this.cbTasks = cbTasks;
        this.rb2d3d = rb2d3d;
        this.rbHybrid = rbHybrid;
        this.rbNormal = rbNormal;
        this.rbSatellite = rbSatellite;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MapTileFilterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MapTileFilterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only so the root's layout params are resolved against it; the root is
        // added explicitly below when attachToParent is true.
        View root = inflater.inflate(R.layout.map_tile_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MapTileFilterBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first missing view.
        int id;
        // Lookups run in field order, and the first one that returns null breaks out with id set
        // to that ID, skipping the rest. For example, with cb_crop and cb_pois present and
        // cb_tasks absent, the message names cb_tasks.
        missingId: {
            id = R.id.cb_crop;
            CheckBox cbCrop = ViewBindings.findChildViewById(rootView, id);
            if (cbCrop == null) {
                break missingId;
            }

            id = R.id.cb_pois;
            CheckBox cbPois = ViewBindings.findChildViewById(rootView, id);
            if (cbPois == null) {
                break missingId;
            }

            id = R.id.cb_tasks;
            CheckBox cbTasks = ViewBindings.findChildViewById(rootView, id);
            if (cbTasks == null) {
                break missingId;
            }

            // findChildViewById returns the view typed as the receiving variable, so a rb_2d_3d
            // view that is not a CheckBox fails with a ClassCastException rather than the
            // missing-view message.
            id = R.id.rb_2d_3d;
            CheckBox rb2d3d = ViewBindings.findChildViewById(rootView, id);
            if (rb2d3d == null) {
                break missingId;
            }

            id = R.id.rb_hybrid;
            RadioButton rbHybrid = ViewBindings.findChildViewById(rootView, id);
            if (rbHybrid == null) {
                break missingId;
            }

            id = R.id.rb_normal;
            RadioButton rbNormal = ViewBindings.findChildViewById(rootView, id);
            if (rbNormal == null) {
                break missingId;
            }

            id = R.id.rb_satellite;
            RadioButton rbSatellite = ViewBindings.findChildViewById(rootView, id);
            if (rbSatellite == null) {
                break missingId;
            }

            return new MapTileFilterBinding((LinearLayout) rootView, cbCrop, cbPois, cbTasks, rb2d3d,
                    rbHybrid, rbNormal, rbSatellite);
        }
        // Reached only through a break; getResourceName turns the numeric ID into its resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
