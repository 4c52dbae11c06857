/*
 * Shows the user's fields on a Google map through two loaders: one yields clusterable field
 * entities that the cluster callbacks draw, the other yields field geometries, with crop fill
 * colour switched by a stored preference. onCreate starts both loaders and wires their callbacks
 * back to this fragment, and camera-idle and marker-click events are passed on to the cluster
 * callbacks. contentChanged marks both loaders stale: a started loader reloads at once, and one
 * marked while the fragment is stopped reloads in onResume. fieldsRevealed records that the map
 * has loaded once and survives recreation, so the reveal is asked for only on first display.
 */
package com.alvorix.lanvilin.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.alvorix.lanvilin.clusters_new.ClusterableFieldEntity;
import com.alvorix.lanvilin.enums.MapTileExtraType;
import com.alvorix.lanvilin.loader.FieldClusterLoaderCallbacks;
import com.alvorix.lanvilin.loader.FieldGeometryLoaderCallbacks;

/**
 * Map fragment showing field clusters and field geometries provided by loaders.
 */

public class FieldsGoogleMapFragment extends GoogleMapFragment implements GoogleMap.OnMapLoadedCallback {
    /**
     * Bundle key for fieldsRevealed, written in onSaveInstanceState and read back in onCreate.
     */
    private static final String SAVED_STATE_FIELDS_REVEALED = "fields_revealed";

    private static final int FIELD_CLUSTER_LOADER_ID = 100;
    private static final int FIELD_GEOMETRY_LOADER_ID = 101;

    /**
     * Set true once the geometry callbacks report the map loaded; while it is false, onCreate asks
     * them to reveal the fields.
     */
    protected boolean fieldsRevealed = false;
    private FieldClusterLoaderCallbacks fieldClusterLoaderCallbacks;
    private OnClusterableFieldEntityClickListener callback;
    protected FieldGeometryLoaderCallbacks fieldGeometryLoaderCallbacks;

    @Override
    public void onAttach(Activity activity) {
        // Only an activity implementing the listener receives field item clicks; any other host
        // leaves callback null, and that null is what the cluster callbacks are given.
        if (activity instanceof OnClusterableFieldEntityClickListener) {
            callback = (OnClusterableFieldEntityClickListener) activity;
        }
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before the geometry callbacks are configured below, so a recreated fragment
        // does not request the reveal again.
        if (savedInstanceState != null)
            fieldsRevealed = savedInstanceState.getBoolean(SAVED_STATE_FIELDS_REVEALED);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The crops preference defaults to true when never stored, so fields are filled unless
        // crops were turned off; the loader receives it as SHOW_FILL_COLOR.
        boolean isShowCrop= preferences.getBoolean(MapTileExtraType.CROPS.getName(), true);

        Bundle showCropArguments = new Bundle();
        showCropArguments.putBoolean("SHOW_FILL_COLOR", isShowCrop);

        // Each callbacks object is created and stored in its field inside the initLoader call; if
        // a loader already exists for the ID, initLoader reuses it and ignores the arguments given
        // here.
        LoaderManager.getInstance(this).initLoader(FIELD_CLUSTER_LOADER_ID, null, fieldClusterLoaderCallbacks
                = new FieldClusterLoaderCallbacks(getActivity(), this));
        LoaderManager.getInstance(this).initLoader(FIELD_GEOMETRY_LOADER_ID, showCropArguments, fieldGeometryLoaderCallbacks
                = new FieldGeometryLoaderCallbacks(getActivity(), this));
        // Returning true marks the cluster click handled after unlocking the camera from the user
        // location.
        fieldClusterLoaderCallbacks.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<ClusterableFieldEntity>() {
            @Override
            public boolean onClusterClick(Cluster<ClusterableFieldEntity> cluster) {
                setLocationLocked(false);
                return true;
            }
        });
        fieldClusterLoaderCallbacks.setOnClusterItemClickListener(callback);
        fieldGeometryLoaderCallbacks.setOnMapLoadedCallback(this);
        fieldGeometryLoaderCallbacks.setShouldRevealFields(!fieldsRevealed);

        fieldGeometryLoaderCallbacks.setOnLoadCompleteListener((loader, data) -> {
            // Keep the map locked on the location only while there are no fields
            setLocationLocked(data == null || data.size() == 0);
            // Refreshes the clusters for the current camera once geometry has arrived.
            onCameraIdle();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload the loaders whose content changed while the fragment was paused
        Loader<?> fieldClusterLoader = LoaderManager.getInstance(this).getLoader(FIELD_CLUSTER_LOADER_ID);
        Loader<?> fieldGeometryLoader = LoaderManager.getInstance(this).getLoader(FIELD_GEOMETRY_LOADER_ID);

        // takeContentChanged returns and clears the flag that onContentChanged sets while a loader
        // is stopped, so each pending change causes one reload here.
        if (fieldClusterLoader.takeContentChanged()) {
            fieldClusterLoader.forceLoad();
        }
        if (fieldGeometryLoader.takeContentChanged()) {
            fieldGeometryLoader.forceLoad();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super and asks each callbacks object to take its content off the map.
        fieldClusterLoaderCallbacks.removeFromMap();
        fieldGeometryLoaderCallbacks.removeFromMap();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SAVED_STATE_FIELDS_REVEALED, fieldsRevealed);
    }

    @Override
    public void onCameraIdle() {
        fieldClusterLoaderCallbacks.onCameraIdle();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return fieldClusterLoaderCallbacks.onMarkerClick(marker);
    }

    @Override
    public void onMapLoaded() {
        // Saved in onSaveInstanceState, so after recreation setShouldRevealFields receives false.
        fieldsRevealed = true;
    }

    public void contentChanged() {
        // Does nothing when the fragment is not attached; getLoader returns null for an ID that
        // was never initialised, hence the null checks below.
        if (!isAdded()) return;

        Loader<?> fieldClusterLoader = LoaderManager.getInstance(this).getLoader(FIELD_CLUSTER_LOADER_ID);
        Loader<?> fieldGeometryLoader = LoaderManager.getInstance(this).getLoader(FIELD_GEOMETRY_LOADER_ID);

        // A started loader reloads immediately; a stopped one only records the change, which
        // onResume picks up.
        if (fieldClusterLoader != null) fieldClusterLoader.onContentChanged();
        if (fieldGeometryLoader != null) fieldGeometryLoader.onContentChanged();
    }


    public void resetGeometryLoader(){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        boolean isShowCrop= preferences.getBoolean(MapTileExtraType.CROPS.getName(), true);

        Bundle showCropArguments = new Bundle();
        showCropArguments.putBoolean("SHOW_FILL_COLOR", isShowCrop);

        // Destroying first is needed because initLoader on a live ID keeps the old loader and
        // ignores new arguments; after crops are turned off, only the recreated loader receives
        // SHOW_FILL_COLOR false.
        LoaderManager.getInstance(this).destroyLoader(FIELD_GEOMETRY_LOADER_ID);
        LoaderManager.getInstance(this).initLoader(FIELD_GEOMETRY_LOADER_ID, showCropArguments, fieldGeometryLoaderCallbacks
                = new FieldGeometryLoaderCallbacks(getActivity(), this));

        // The replacement callbacks only refresh clusters when loading ends; the location lock is
        // left as it is.
        fieldGeometryLoaderCallbacks.setOnLoadCompleteListener((loader, data) -> onCameraIdle());

        // The cluster listeners are set again with the same handlers as in onCreate, then the
        // cluster loader is forced to reload.
        fieldClusterLoaderCallbacks.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<ClusterableFieldEntity>() {
            @Override
            public boolean onClusterClick(Cluster<ClusterableFieldEntity> cluster) {
                setLocationLocked(false);
                return true;
            }
        });
        fieldClusterLoaderCallbacks.setOnClusterItemClickListener(callback);

        Loader<?> fieldClusterLoader = getLoaderManager().getLoader(FIELD_CLUSTER_LOADER_ID);
        fieldClusterLoader.forceLoad();
    }


    @Override
    protected void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        boolean isShowPoi = preferences.getBoolean(MapTileExtraType.POI.getName(), true);
        // The points-of-interest preference also defaults to true when never stored.
        if (isShowPoi){
            addPois(googleMap);
        }
    }

    /**
     * Host activities implement this to receive field item clicks; it fixes the cluster item type
     * to ClusterableFieldEntity.
     */
    public interface OnClusterableFieldEntityClickListener extends ClusterManager.OnClusterItemClickListener<ClusterableFieldEntity> {

    }
}
