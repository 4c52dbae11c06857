/*
 * Wraps the map_statistics layout, which exposes no child views here, so the binding holds only
 * its LinearLayout root. inflate inflates the layout and passes the root to bind, which checks it
 * for null and casts it.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alvorix.lanvilin.R;

/**
 * Class represents binding to the layout map_statistics
 */

public final class MapStatisticsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private MapStatisticsBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MapStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MapStatisticsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.map_statistics, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MapStatisticsBinding bind(@NonNull View rootView) {
        // This is the only check bind makes. There are no child IDs to look up, so no missingId
        // block is needed, and a root that is not a LinearLayout fails at the cast below with a
        // ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new MapStatisticsBinding((LinearLayout) rootView);
    }
}
