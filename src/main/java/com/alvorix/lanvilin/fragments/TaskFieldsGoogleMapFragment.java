/*
 * Shows task fields on a Google map through two loaders, one feeding clustered field markers and
 * one drawing field geometry, with their ids used for creation, reload and teardown. Tapping a
 * cluster item notifies the host activity and draws a single title label marker at the item,
 * keeping its id and bounds. Tapping that label opens the field editor, and a map tap removes it.
 * Fields are revealed by the geometry loader until the map reports loaded, and that flag survives
 * recreation through saved state. Content changes reload both loaders right away when resumed,
 * otherwise on the next resume.
 */
package com.alvorix.lanvilin.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.loader.app.LoaderManager;

import com.lanvilin.task_manager.fields.FieldEditActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.ui.IconGenerator;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.clusters_new.ClusterableTaskFieldEntity;
import com.alvorix.lanvilin.enums.MapTileExtraType;
import com.alvorix.lanvilin.loader.FieldGeometryLoaderCallbacks;
import com.alvorix.lanvilin.loader.TaskFieldClusterLoaderCallbacks;
import com.alvorix.lanvilin.loader.TaskFieldGeometryLoaderCallbacks;

public class TaskFieldsGoogleMapFragment extends GoogleMapFragment implements GoogleMap.OnMapLoadedCallback {

    /**
     * Loader ids within this fragment's LoaderManager; reloadContent, resetGeometryLoader and
     * onDestroy find the loaders only through these values, so they must stay distinct.
     */
    private static final int FIELD_CLUSTER_LOADER_ID = 100;
    private static final int FIELD_GEOMETRY_LOADER_ID = 101;
    private static final String SAVED_STATE_FIELDS_REVEALED = "fields_revealed";

    private TaskFieldClusterLoaderCallbacks taskFieldClusterLoaderCallbacks;
    /**
     * Declared as the base callbacks type but assigned a TaskFieldGeometryLoaderCallbacks wherever
     * it is set here, which checkOnDeletedFields relies on when casting.
     */
    private FieldGeometryLoaderCallbacks taskfieldGeometryLoaderCallbacks;
    /**
     * Id of the item whose label is shown; a map tap removes the label but leaves this value as it
     * was.
     */
    private long selectedFieldId;

    /**
     * Becomes true in onMapLoaded and is restored in onCreate, so a recreated fragment does not
     * reveal the fields a second time.
     */
    private boolean fieldsRevealed = false;
    /**
     * Set only when contentChanged arrives while the fragment is not resumed; onResume consumes it
     * through reloadContent.
     */
    private boolean contentChanged;
    private TaskFieldsGoogleMapFragmentCallbacks callback;
    /**
     * Label marker for the current cluster item; the old one is removed before a new one is added,
     * so at most one exists.
     */
    private Marker selectedField;
    private IconGenerator iconGenerator;

    @Override
    public void onAttach(Activity activity) {
        // Stays null when the host does not implement the callbacks interface, and every use below
        // checks for null.
        if (activity instanceof TaskFieldsGoogleMapFragmentCallbacks) {
            callback = (TaskFieldsGoogleMapFragmentCallbacks) activity;
        }
        super.onAttach(activity);
        iconGenerator = new IconGenerator(activity);
        // The opposite turns keep the title text upright while the bubble background is turned by
        // 90 degrees.
        iconGenerator.setContentRotation(-90);
        iconGenerator.setRotation(90);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These args carry only SHOW_FILL_COLOR for the geometry loader; the cluster loader is
        // started with null args.
        Bundle args = new Bundle();
        // Restored before setShouldRevealFields at the end of this method reads it.
        if (savedInstanceState != null) {
            fieldsRevealed = savedInstanceState.getBoolean(SAVED_STATE_FIELDS_REVEALED);
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        boolean showFill = sharedPreferences.getBoolean(MapTileExtraType.TASKS.getName(), true);
        args.putBoolean("SHOW_FILL_COLOR", showFill);
        // New callbacks are created on every onCreate and kept in fields, because the listeners
        // below and later calls such as onCameraIdle go through these instances.
        LoaderManager.getInstance(this).initLoader(FIELD_CLUSTER_LOADER_ID, null, taskFieldClusterLoaderCallbacks = new TaskFieldClusterLoaderCallbacks(getActivity(), this));
        LoaderManager.getInstance(this).initLoader(FIELD_GEOMETRY_LOADER_ID, args, taskfieldGeometryLoaderCallbacks = new TaskFieldGeometryLoaderCallbacks(getActivity(), this));
        taskFieldClusterLoaderCallbacks.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<ClusterableTaskFieldEntity>() {
            @Override
            public boolean onClusterClick(Cluster<ClusterableTaskFieldEntity> cluster) {
                // Disable lock if user click on clusteritems
                setLocationLocked(false);
                // Returning true consumes the cluster click after unlocking the location.
                return true;
            }
        });
        taskFieldClusterLoaderCallbacks.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<ClusterableTaskFieldEntity>() {
            @Override
            public boolean onClusterItemClick(ClusterableTaskFieldEntity clusterableItem) {
                if (callback != null) {
                    callback.onClusterItemClick(clusterableItem);
                }
                if (selectedField != null) {
                    selectedField.remove();
                }
                // Anchor (0, 1) puts the label's bottom-left corner on the item's position.
                selectedField = getMap().addMarker(
                        new MarkerOptions()
                                .anchor(0.0f, 1.0f)
                                .icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(clusterableItem.getTitle())))
                                .position(clusterableItem.getPosition()));
                selectedFieldId = clusterableItem.getId();
                // Kept in the inherited selectionBounds field; returning true consumes the click.
                selectionBounds = clusterableItem.getBounds();
                return true;
            }
        });
        taskfieldGeometryLoaderCallbacks.setOnMapLoadedCallback(this);
        // Reveal only if the map has not loaded before; after a rotation with fieldsRevealed true,
        // false is passed.
        taskfieldGeometryLoaderCallbacks.setShouldRevealFields(!fieldsRevealed);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (contentChanged) reloadContent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both loaders are destroyed when the fragment is destroyed, using the same ids as
        // onCreate.
        getLoaderManager().destroyLoader(FIELD_CLUSTER_LOADER_ID);
        getLoaderManager().destroyLoader(FIELD_GEOMETRY_LOADER_ID);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarOverlayed(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SAVED_STATE_FIELDS_REVEALED, fieldsRevealed);
    }

    @Override
    public void onCameraIdle() {
        taskFieldClusterLoaderCallbacks.onCameraIdle();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Clearing a selection first tells the host with a null item, then the map tap itself is
        // forwarded.
        if (selectedField != null) {
            selectedField.remove();
            selectedField = null;
            if (callback != null) {
                callback.onClusterItemClick(null);
            }
        }
        if (callback != null) {
            callback.onMapClick(latLng);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only the selected label opens the editor, with the id narrowed to int; the click still
        // goes on to the cluster callbacks, whose result is returned.
        if (marker.equals(selectedField)) {
            Intent intent = new Intent(getActivity(), FieldEditActivity.class);
            intent.putExtra("EXTRA_FIELD_ID", (int) selectedFieldId);
            startActivity(intent);
        }
        return taskFieldClusterLoaderCallbacks.onMarkerClick(marker);
    }

    @Override
    public void onMapLoaded() {
        // Registered on the geometry callbacks in onCreate; once loaded, later loads stop
        // revealing fields.
        fieldsRevealed = true;
        taskfieldGeometryLoaderCallbacks.setShouldRevealFields(false);
    }

    public void contentChanged() {
        if (isResumed()) {
            reloadContent();
        } else {
            contentChanged = true;
        }
    }

    /**
     * Requires both loaders to exist, which onCreate ensures; it forces them to reload and clears
     * the pending flag.
     */
    private void reloadContent() {
        getLoaderManager().getLoader(FIELD_CLUSTER_LOADER_ID).onContentChanged();
        getLoaderManager().getLoader(FIELD_GEOMETRY_LOADER_ID).onContentChanged();
        contentChanged = false;
    }

    @Override
    protected void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Reads the POI preference, defaulting to true, to decide whether points of interest are
        // added.
        boolean showFill = sharedPreferences.getBoolean(MapTileExtraType.POI.getName(), true);
        if (showFill) {
            this.addPois(googleMap);
        }
    }

    public void resetGeometryLoader() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        boolean showFill = sharedPreferences.getBoolean(MapTileExtraType.TASKS.getName(), true);
        Bundle args = new Bundle();
        args.putBoolean("SHOW_FILL_COLOR", showFill);
        // The geometry loader is destroyed first because initLoader would reuse an existing loader
        // with this id and ignore the new SHOW_FILL_COLOR args.
        LoaderManager.getInstance(this).destroyLoader(FIELD_GEOMETRY_LOADER_ID);
        LoaderManager.getInstance(this).initLoader(FIELD_GEOMETRY_LOADER_ID, args, taskfieldGeometryLoaderCallbacks = new TaskFieldGeometryLoaderCallbacks(getActivity(), this));

        taskFieldClusterLoaderCallbacks.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<ClusterableTaskFieldEntity>() {
            @Override
            public boolean onClusterClick(Cluster<ClusterableTaskFieldEntity> cluster) {
                // Disable lock if user click on clusteritems
                setLocationLocked(false);
                return true;
            }
        });
    }

    public void checkOnDeletedFields() {
        // The cast matches the type assigned in onCreate and resetGeometryLoader; a warning toast
        // is shown only when that loader reports a deleted field.
        if (taskfieldGeometryLoaderCallbacks != null && ((TaskFieldGeometryLoaderCallbacks) taskfieldGeometryLoaderCallbacks).isHasDeletedField()) {
            MessageToast.showToastWarning(getContext(), getContext().getString(R.string.task_field_deleted_err));
        }
    }

    @Override
    public void onBottomSheetSlide(float slideOffset) {
        super.onBottomSheetSlide(slideOffset);
    }

    /**
     * Host contract: it receives cluster item taps (null when the label is cleared) and map taps.
     */
    public interface TaskFieldsGoogleMapFragmentCallbacks extends ClusterManager.OnClusterItemClickListener<ClusterableTaskFieldEntity>, GoogleMap.OnMapClickListener {
    }

}
