/*
 * Wraps the map_preview layout and exposes its tracks info LinearLayout and a nested binding for
 * the map_message child. inflate inflates the layout and passes the root to bind, which finds both
 * children by ID and throws a NullPointerException naming the first one missing. The map_message
 * view is then bound through NoInternetMapBinding.bind, so callers reach its contents through that
 * nested binding.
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
 * Class represents binding to the layout map_preview
 */

public final class MapPreviewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout llTracksInfo;

    /**
     * This holds the binding of the map_message view rather than the view itself; that view's root
     * and children are reached through it.
     */
    @NonNull
    public final NoInternetMapBinding mapMessage;

    private MapPreviewBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout llTracksInfo,
            @NonNull NoInternetMapBinding mapMessage) {
        this.rootView = rootView;
        this.llTracksInfo = llTracksInfo;
        this.mapMessage = mapMessage;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MapPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MapPreviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.map_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MapPreviewBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first missing view.
        int id;
        missingId: {
            id = R.id.ll_tracks_info;
            LinearLayout llTracksInfo = ViewBindings.findChildViewById(rootView, id);
            if (llTracksInfo == null) {
                break missingId;
            }

            id = R.id.map_message;
            // Found as a plain View because only its presence is checked here; its contents are
            // handled by NoInternetMapBinding.bind below.
            View mapMessage = ViewBindings.findChildViewById(rootView, id);
            if (mapMessage == null) {
                break missingId;
            }
            // Runs only after the null check, so the nested bind never receives a missing view.
            NoInternetMapBinding binding_mapMessage = NoInternetMapBinding.bind(mapMessage);

            return new MapPreviewBinding((FrameLayout) rootView, llTracksInfo, binding_mapMessage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
