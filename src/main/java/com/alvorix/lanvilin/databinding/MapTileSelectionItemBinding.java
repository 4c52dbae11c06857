/*
 * Wraps the map_tile_selection_item layout: a card with an image, a title and a badge under a
 * ConstraintLayout root. inflate inflates the layout and passes the root to bind, which finds the
 * card, image, badge and title by ID and throws a NullPointerException naming the first one
 * missing. MapTilleSettingsBottomSheetDialogBinding reuses this binding for each of its included
 * items, so every include of this layout must carry all four IDs.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.alvorix.lanvilin.R;

/**
 * Class represents binding to the layout map_tile_selection_item
 */

public final class MapTileSelectionItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialCardView cvContainer;

    @NonNull
    public final AppCompatImageView imImage;

    /**
     * Same object as rootView: bind assigns the root to both, so this field and getRoot return the
     * same view.
     */
    @NonNull
    public final ConstraintLayout llMainContainer;

    @NonNull
    public final AppCompatTextView tvBadge;

    @NonNull
    public final AppCompatTextView tvTitle;

    /**
     * Private; built only by bind once all four lookups have succeeded.
     */
    private MapTileSelectionItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialCardView cvContainer, @NonNull AppCompatImageView imImage,
            @NonNull ConstraintLayout llMainContainer, @NonNull AppCompatTextView tvBadge,
            @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.cvContainer = cvContainer;
        this.imImage = imImage;
        this.llMainContainer = llMainContainer;
        this.tvBadge = tvBadge;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MapTileSelectionItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MapTileSelectionItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.map_tile_selection_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MapTileSelectionItemBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first missing view.
        int id;
        missingId: {
            id = R.id.cv_container;
            MaterialCardView cvContainer = ViewBindings.findChildViewById(rootView, id);
            if (cvContainer == null) {
                break missingId;
            }

            id = R.id.im_image;
            AppCompatImageView imImage = ViewBindings.findChildViewById(rootView, id);
            if (imImage == null) {
                break missingId;
            }

            // Not looked up by ID; the root itself is used, so this step never breaks out and
            // leaves id unchanged. The cast succeeds only when the root is a ConstraintLayout.
            ConstraintLayout llMainContainer = (ConstraintLayout) rootView;

            id = R.id.tv_badge;
            AppCompatTextView tvBadge = ViewBindings.findChildViewById(rootView, id);
            if (tvBadge == null) {
                break missingId;
            }

            id = R.id.tv_title;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // rootView is cast again here, so the root field and llMainContainer hold the same
            // instance.
            return new MapTileSelectionItemBinding((ConstraintLayout) rootView, cvContainer, imImage,
                    llMainContainer, tvBadge, tvTitle);
        }
        // Names the ID of whichever of the four lookups failed; llMainContainer can never be the
        // one named.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
