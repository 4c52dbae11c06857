/*
 * Map screen for drawing or previewing a field's outline. With a field id in its arguments it
 * starts in preview mode: it loads only that field's geometry, and on resume it turns on static
 * mode and hides the map controls. Without an id it keeps its instance across recreation, loads
 * field clusters and all field geometry, and restores the drawing overlay's measurements and
 * selected marker. The drawing overlay is created in onMapReady. Saving hands its polygon builder
 * to the host activity, which must implement FieldEditGoogleMapFragmentCallbacks.
 */
package com.alvorix.lanvilin.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.lanvilin.gps_guidance.maps.model.MapOverlayGroup;
import com.lanvilin.gps_guidance.maps.model.PolygonBuilder;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuLoader;
import com.lanvilin.task_manager.dialogs.types_selector.TypesSelectorDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.enums.MapTileExtraType;
import com.alvorix.lanvilin.loader.EditFieldGeometryLoaderCallbacks;
import com.alvorix.lanvilin.loader.FieldClusterLoaderCallbacks;
import com.alvorix.lanvilin.loader.FieldGeometryLoaderCallbacks;
import com.alvorix.lanvilin.maps.model.DrawingGeometryOverlay;
import com.alvorix.lanvilin.maps.model.MultiPolygonOverlay;
import com.alvorix.lanvilin.maps.model.utils.GeometryEditClickListener;

public class FieldEditGoogleMapFragment extends GoogleMapEditGeometry {

    /**
     * Loader ids within this fragment's LoaderManager; resetGeometryLoader relies on the geometry
     * id to destroy and restart that loader.
     */
    private static final int FIELD_CLUSTER_LOADER_ID = 100;
    private static final int FIELD_GEOMETRY_LOADER_ID = 101;

    private FieldGeometryLoaderCallbacks fieldGeometryLoaderCallbacks;
    private FieldClusterLoaderCallbacks fieldClusterLoaderCallbacks;
    private FieldEditGoogleMapFragmentCallbacks callbacks;
    /**
     * -1 means no field was passed in; this value selects the preview branch and hides the layers
     * menu item.
     */
    private long fieldId = -1;
    /**
     * True until the first geometry load completes, so outside preview mode only that first load
     * reveals fields.
     */
    private boolean shouldRevealFields = true;

    public static FieldEditGoogleMapFragment newInstance(long fieldId) {
        FieldEditGoogleMapFragment settingFieldFragment = new FieldEditGoogleMapFragment();
        // Arguments are left unset for -1, so onCreate tells the two modes apart by whether
        // "field_id" exists.
        if (fieldId != -1) {
            final Bundle arguments = new Bundle();
            arguments.putLong("field_id", fieldId);
            settingFieldFragment.setArguments(arguments);
        }
        return settingFieldFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement the callbacks interface; otherwise attaching fails at once with
        // a RuntimeException.
        if (activity instanceof FieldEditGoogleMapFragmentCallbacks) {
            this.callbacks = (FieldEditGoogleMapFragmentCallbacks) activity;
        } else {
            throw new RuntimeException(
                    String.format("%s must implement %s",
                            activity.getClass().getSimpleName(),
                            FieldEditGoogleMapFragment.class.getSimpleName()));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("field_id")) {
            fieldId = bundle.getLong("field_id", -1);
            // The CROPS preference, default true, is written into the loader arguments as
            // "SHOW_FILL_COLOR".
            boolean showFill = PreferenceManager.getDefaultSharedPreferences(getActivity())
                    .getBoolean(MapTileExtraType.CROPS.getName(), true);
            bundle.putBoolean("SHOW_FILL_COLOR", showFill);
            previewMode = true;
            loadFields(bundle);
        } else {
            // Only drawing mode keeps its instance, which lets onViewCreated find the earlier
            // drawing overlay after recreation.
            setRetainInstance(true);
        }
    }

    private void loadFields(Bundle bundle) {
        LoaderManager.getInstance(this).initLoader(FIELD_GEOMETRY_LOADER_ID, bundle,
                fieldGeometryLoaderCallbacks = new EditFieldGeometryLoaderCallbacks(getActivity(), this));
        // Preview always reveals; otherwise only the first load does, because the completion
        // listener clears the flag.
        fieldGeometryLoaderCallbacks.setShouldRevealFields(previewMode || shouldRevealFields);
        fieldGeometryLoaderCallbacks.setOnLoadCompleteListener(new Loader.OnLoadCompleteListener<MapOverlayGroup<MultiPolygonOverlay>>() {
            @Override
            public void onLoadComplete(@NonNull Loader<MapOverlayGroup<MultiPolygonOverlay>> loader,
                                       @Nullable MapOverlayGroup<MultiPolygonOverlay> data) {
                shouldRevealFields = false;
                // Bounds come from the first non-empty load when none are set; otherwise, outside
                // preview mode, the location is locked. Example: after resetGeometryLoader clears
                // selectionBounds, a load of three fields sets them to those fields' combined
                // bounds.
                if (selectionBounds == null && data != null && data.size() > 0) {
                    selectionBounds = data.getBounds();
                } else if (!previewMode) {
                    setLocationLocked(true);
                }
            }
        });
    }

    private void loadFields(Bundle bundle, int cropColor) {
        LoaderManager.getInstance(this).initLoader(FIELD_GEOMETRY_LOADER_ID, bundle,
                fieldGeometryLoaderCallbacks = new EditFieldGeometryLoaderCallbacks(getActivity(), cropColor, this));
        fieldGeometryLoaderCallbacks.setShouldRevealFields(previewMode || shouldRevealFields);
        // Same completion logic as the other overload; only the callbacks are built with a crop
        // color.
        fieldGeometryLoaderCallbacks.setOnLoadCompleteListener((loader, data) -> {
            shouldRevealFields = false;
            if (selectionBounds == null && data != null && data.size() > 0) {
                selectionBounds = data.getBounds();
            } else if (!previewMode) {
                setLocationLocked(true);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Preview mode skips the cluster loader and the general geometry load, because onCreate
        // already loaded the single field.
        if (!previewMode) {
            LoaderManager.getInstance(this).initLoader(FIELD_CLUSTER_LOADER_ID, null,
                    fieldClusterLoaderCallbacks = new FieldClusterLoaderCallbacks(getActivity(), this));
            loadFields(null);
            // Present when the instance was retained. Replaying its point count, length and area
            // refreshes the shown measurements, and reselecting restores the marker's selected
            // state.
            if (drawingGeometryOverlay != null) {
                PolygonBuilder builder = drawingGeometryOverlay.getPolygonBuilder();
                onDrawingChanged(builder.getLineSequence().size(),
                        builder.getLength(),
                        builder.getArea());
                Marker selectedMarker = drawingGeometryOverlay.getSelectedMarker();
                if (selectedMarker != null) {
                    drawingGeometryOverlay.select(selectedMarker);
                }
            }
        }
        setToolbarOverlayed(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each overlay set is removed along with the view; the null checks cover modes where a
        // loader never started, such as clusters in preview mode.
        if (fieldClusterLoaderCallbacks != null) {
            fieldClusterLoaderCallbacks.removeFromMap();
        }
        if (fieldGeometryLoaderCallbacks != null) {
            fieldGeometryLoaderCallbacks.removeFromMap();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (previewMode) {
            setStaticModeEnabled(true);
            setMapControlsVisible(false);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Static mode consumes every marker click. Otherwise the drawing overlay gets the first
        // claim, then the clusters if they were loaded.
        return staticMode ||
                drawingGeometryOverlay.onMarkerClick(marker) ||
                (fieldClusterLoaderCallbacks != null &&
                        fieldClusterLoaderCallbacks.onMarkerClick(marker));
    }

    @Override
    public boolean tryToSaveFieldGeometry() {
        // Stores the drawn shape's bounds before handing off, so a later load completion sees them
        // set and does not replace them. The method always reports success.
        selectionBounds = drawingGeometryOverlay.getBounds();
        callbacks.onSaveFieldGeometry(drawingGeometryOverlay.getPolygonBuilder());
        return true;
    }

    @Override
    public void onCameraIdle() {
        // Only the cluster loader reacts to camera moves, and in preview mode there is none.
        if (fieldClusterLoaderCallbacks != null) {
            fieldClusterLoaderCallbacks.onCameraIdle();
        }
    }


    public void resetGeometryLoader() {
        boolean showFill = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getBoolean(MapTileExtraType.CROPS.getName(), true);
        // Cleared so that the next load completion takes its bounds from the fresh data.
        selectionBounds = null;
        Bundle bundle = new Bundle();
        bundle.putBoolean("SHOW_FILL_COLOR", showFill);
        if (fieldId != -1) {
            bundle.putLong("field_id", fieldId);
        }
        // initLoader reuses an existing loader with the same id, so the old one is destroyed first
        // to force a new load with the new arguments.
        getLoaderManager().destroyLoader(FIELD_GEOMETRY_LOADER_ID);
        loadFields(bundle);
    }

    public void resetGeometryLoader(int cropColor) {
        boolean showFill = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getBoolean(MapTileExtraType.CROPS.getName(), true);
        selectionBounds = null;
        Bundle bundle = new Bundle();
        bundle.putBoolean("SHOW_FILL_COLOR", showFill);
        if (fieldId != -1) {
            bundle.putLong("field_id", fieldId);
        }
        getLoaderManager().destroyLoader(FIELD_GEOMETRY_LOADER_ID);
        // Same restart as above, with the crop color passed on to the new callbacks.
        loadFields(bundle, cropColor);
    }

    @Override
    protected void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);
        boolean showPoi = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getBoolean(MapTileExtraType.POI.getName(), true);
        if (showPoi) {
            addPois(googleMap);
        }
        // The drawing overlay is created per map here; onMarkerClick and tryToSaveFieldGeometry
        // both use it.
        drawingGeometryOverlay = new DrawingGeometryOverlay(getActivity());
        drawingGeometryOverlay.add(googleMap);
        drawingGeometryOverlay.setListener(this);
        // Starts the shown measurements at zero points, zero length and zero area.
        onDrawingChanged(0, 0.0, 0.0);
        setEditMode(true);
    }

    public void removeFieldGeometryFromMap() {
        // Leaving preview mode also means later geometry loads reveal fields only on the first
        // load, and their completion can lock the location.
        previewMode = false;
        fieldGeometryLoaderCallbacks.removeFromMap();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        super.onMapClick(latLng);
        // The measure-type dialog opens only when all four conditions hold, including a host that
        // implements GeometryEditClickListener.
        if (previewMode && staticMode && editMode && getActivity() instanceof GeometryEditClickListener) {
            TypesSelectorDialog typesSelectorDialog = new TypesSelectorDialog(getActivity(),
                    FloatingMenuLoader.createGeometryMeasure(getActivity()),
                    LocalizationUtilKt.translate(getString(R.string.geometry_type)));
            typesSelectorDialog.create();
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_map_layers, menu);
        final MenuItem menuLayers = menu.findItem(R.id.menu_layers);
        // The layers item is shown only when a field id was passed in.
        menuLayers.setVisible(fieldId != -1);
    }

    /**
     * Implemented by the host activity, which receives the drawn polygon's builder when saving.
     */
    public interface FieldEditGoogleMapFragmentCallbacks {
        void onSaveFieldGeometry(PolygonBuilder builder);
    }
}
