/*
 * Wraps the map_tille_settings_bottom_sheet_dialog layout: a close button, a title and nine
 * included items, each bound through MapTileSelectionItemBinding. inflate inflates the layout and
 * hands its root to bind, which checks the children in a fixed order. For each included item, bind
 * first finds the include's root by ID and then binds that root, so the item's card, image, badge
 * and title are checked in the same pass. bind returns only a fully bound tree and otherwise
 * throws; the root must be a LinearLayoutCompat.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

/**
 * Class represents binding to the layout map_tille_settings_bottom_sheet_dialog
 */

public final class MapTilleSettingsBottomSheetDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final ImageButton btnClose;

    /**
     * Each MapTileSelectionItemBinding field is a separate binding over a different include, so
     * the nine items have their own card, image, title and badge views even though they share one
     * layout.
     */
    @NonNull
    public final MapTileSelectionItemBinding in3d2d;

    @NonNull
    public final MapTileSelectionItemBinding inCrop;

    @NonNull
    public final MapTileSelectionItemBinding inGlMap;

    @NonNull
    public final MapTileSelectionItemBinding inHybridMapType;

    @NonNull
    public final MapTileSelectionItemBinding inNormalMapType;

    @NonNull
    public final MapTileSelectionItemBinding inNotesPoi;

    @NonNull
    public final MapTileSelectionItemBinding inPrescription;

    @NonNull
    public final MapTileSelectionItemBinding inSateliteMapType;

    @NonNull
    public final MapTileSelectionItemBinding inTasks;

    @NonNull
    public final AppCompatTextView tvNavigationModeTitle;

    /**
     * Private; bind passes arguments in field order. The nine item parameters share a type, so
     * swapping two of them would still compile but would attach the wrong item to a field.
     */
    private MapTilleSettingsBottomSheetDialogBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull ImageButton btnClose, @NonNull MapTileSelectionItemBinding in3d2d,
            @NonNull MapTileSelectionItemBinding inCrop, @NonNull MapTileSelectionItemBinding inGlMap,
            @NonNull MapTileSelectionItemBinding inHybridMapType,
            @NonNull MapTileSelectionItemBinding inNormalMapType,
            @NonNull MapTileSelectionItemBinding inNotesPoi,
            @NonNull MapTileSelectionItemBinding inPrescription,
            @NonNull MapTileSelectionItemBinding inSateliteMapType,
            @NonNull MapTileSelectionItemBinding inTasks,
            @NonNull AppCompatTextView tvNavigationModeTitle) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.in3d2d = in3d2d;
        this.inCrop = inCrop;
        this.inGlMap = inGlMap;
        this.inHybridMapType = inHybridMapType;
        this.inNormalMapType = inNormalMapType;
        this.inNotesPoi = inNotesPoi;
        this.inPrescription = inPrescription;
        this.inSateliteMapType = inSateliteMapType;
        this.inTasks = inTasks;
        this.tvNavigationModeTitle = tvNavigationModeTitle;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static MapTilleSettingsBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience overload that leaves the root unattached, with no parent to resolve its
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MapTilleSettingsBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used here only to resolve layout params; the actual attach is the addView
        // below, done only when requested.
        View root = inflater.inflate(R.layout.map_tille_settings_bottom_sheet_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MapTilleSettingsBottomSheetDialogBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first missing view.
        int id;
        // Each lookup sets id before searching, so a break leaves id on the ID that failed. For
        // example, with btn_close, in_3d_2d and in_crop found but in_gl_map absent, the block
        // exits with id equal to R.id.in_gl_map, and the six lookups after it never run.
        missingId: {
            id = R.id.btn_close;
            ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.in_3d_2d;
            // Looked up as a plain View; MapTileSelectionItemBinding.bind on the next step casts
            // it to ConstraintLayout and checks its four children.
            View in3d2d = ViewBindings.findChildViewById(rootView, id);
            if (in3d2d == null) {
                break missingId;
            }
            // If a child is missing inside this include, MapTileSelectionItemBinding.bind throws
            // its own NullPointerException naming the inner ID rather than in_3d_2d, and the
            // lookups after it do not run.
            MapTileSelectionItemBinding binding_in3d2d = MapTileSelectionItemBinding.bind(in3d2d);

            id = R.id.in_crop;
            View inCrop = ViewBindings.findChildViewById(rootView, id);
            if (inCrop == null) {
                break missingId;
            }
            MapTileSelectionItemBinding binding_inCrop = MapTileSelectionItemBinding.bind(inCrop);

            id = R.id.in_gl_map;
            View inGlMap = ViewBindings.findChildViewById(rootView, id);
            if (inGlMap == null) {
                break missingId;
            }
            MapTileSelectionItemBinding binding_inGlMap = MapTileSelectionItemBinding.bind(inGlMap);

            id = R.id.in_hybrid_map_type;
            View inHybridMapType = ViewBindings.findChildViewById(rootView, id);
            if (inHybridMapType == null) {
                break missingId;
            }
            MapTileSelectionItemBinding binding_inHybridMapType = MapTileSelectionItemBinding.bind(inHybridMapType);

            id = R.id.in_normal_map_type;
            View inNormalMapType = ViewBindings.findChildViewById(rootView, id);
            if (inNormalMapType == null) {
                break missingId;
            }
            MapTileSelectionItemBinding binding_inNormalMapType = MapTileSelectionItemBinding.bind(inNormalMapType);

            id = R.id.in_notes_poi;
            View inNotesPoi = ViewBindings.findChildViewById(rootView, id);
            if (inNotesPoi == null) {
                break missingId;
            }
            MapTileSelectionItemBinding binding_inNotesPoi = MapTileSelectionItemBinding.bind(inNotesPoi);

            id = R.id.in_prescription;
            View inPrescription = ViewBindings.findChildViewById(rootView, id);
            if (inPrescription == null) {
                break missingId;
            }
            MapTileSelectionItemBinding binding_inPrescription = MapTileSelectionItemBinding.bind(inPrescription);

            id = R.id.in_satelite_map_type;
            View inSateliteMapType = ViewBindings.findChildViewById(rootView, id);
            if (inSateliteMapType == null) {
                break missingId;
            }
            MapTileSelectionItemBinding binding_inSateliteMapType = MapTileSelectionItemBinding.bind(inSateliteMapType);

            id = R.id.in_tasks;
            View inTasks = ViewBindings.findChildViewById(rootView, id);
            if (inTasks == null) {
                break missingId;
            }
            MapTileSelectionItemBinding binding_inTasks = MapTileSelectionItemBinding.bind(inTasks);

            // The title is looked up last, so it is checked only after all nine included items
            // have been bound.
            id = R.id.tv_navigation_mode_title;
            AppCompatTextView tvNavigationModeTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvNavigationModeTitle == null) {
                break missingId;
            }

            return new MapTilleSettingsBottomSheetDialogBinding((LinearLayoutCompat) rootView, btnClose,
                    binding_in3d2d, binding_inCrop, binding_inGlMap, binding_inHybridMapType,
                    binding_inNormalMapType, binding_inNotesPoi, binding_inPrescription,
                    binding_inSateliteMapType, binding_inTasks, tvNavigationModeTitle);
        }
        // Reached only from a break; failures inside the nested binds throw within the block and
        // never reach this line.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
