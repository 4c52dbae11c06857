/*
 * Wraps a Google map fragment with shared map setup and a location feed. On creation it requests
 * the map asynchronously, applies the saved map type, turns off the built-in controls and
 * gestures, registers itself as the map's location source, stores the map and then calls the
 * onMapReady hook for subclasses. The map calls activate and deactivate, which start and stop
 * updates from LocationService. Each fix goes to the map's listener, is kept as lastShownLocation
 * and is passed to onShownLocationChanged. The my-location layer is switched on in onResume and
 * off in onPause, and only when location permission is granted.
 */
package com.alvorix.lanvilin.fragments;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;

import com.lanvilin.gps_guidance.utils.PermissionChecker;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.UiSettings;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.location.LocationService;
import com.alvorix.lanvilin.viewcomp.MapHelperLayout;

/**
 * This class presents common logic and behaviour for all needed google maps.
 */
public class BaseGoogleMapFragment extends RxGoogleMapFragment implements
        LocationSource,
        LocationListener {

    protected static final String GOOGLE_WATERMARK = "GoogleWatermark";
    private static final String SAVED_STATE_LAST_SHOWN_LOCATION = "last_shown_location";

    /**
     * Set only between activate and deactivate; onLocationChanged ignores fixes while it is null.
     */
    private OnLocationChangedListener mOnLocationChangedListener;
    /**
     * Null until the first getMapAsync callback and again after onDestroy; isMapReady reports
     * exactly this.
     */
    private GoogleMap googleMap;

    protected PermissionChecker permissionChecker;
    protected PermissionChecker.GrantedCallback grantedCallback;
    /**
     * Saved in onSaveInstanceState and restored in onCreate, so it survives recreation.
     */
    protected Location lastShownLocation;

    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionChecker = new PermissionChecker(getActivity());
        getMapAsync(googleMap -> {
            // Falls back to the hybrid type when no "map_type" preference has been saved.
            int mapType = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("map_type", GoogleMap.MAP_TYPE_HYBRID);
            googleMap.setMapType(mapType);
            // Makes the map call activate and deactivate below instead of using its own location
            // provider.
            googleMap.setLocationSource(this);
            final UiSettings uiSettings = googleMap.getUiSettings();
            uiSettings.setCompassEnabled(false);
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setMapToolbarEnabled(false);
            uiSettings.setRotateGesturesEnabled(false);
            uiSettings.setTiltGesturesEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
            BaseGoogleMapFragment.this.googleMap = googleMap;
            // Subclasses get the hook only after the reference is stored, so getMap and isMapReady
            // already work inside it.
            BaseGoogleMapFragment.this.onMapReady(googleMap);
        });
        if (savedInstanceState != null) {
            lastShownLocation = savedInstanceState.getParcelable(SAVED_STATE_LAST_SHOWN_LOCATION);
        }
    }

    @Override
    public void onDestroy() {
        // Cleared before the superclass teardown so that isMapReady returns false from here on.
        googleMap = null;
        super.onDestroy();
    }

    /**
     * This method ensures that map view have proper view id.
     *
     * @param inflater  used to inflate views
     * @param container parent {@link ViewGroup} that should be used as parent
     * @param savedInstanceState saved from the saved instance state
     * @return {@link MapHelperLayout} instance that wraps map view.
     */
    @CallSuper
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapHelperLayout view = new MapHelperLayout(getActivity());
        // The map view is placed inside the helper layout, and the fixed id goes on the wrapper.
        view.addView(super.onCreateView(inflater, container, savedInstanceState));
        view.setId(R.id.map_helper_layout);
        return view;
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
        getMapAsync(googleMap -> {
            BaseGoogleMapFragment.this.googleMap = googleMap;
            // setMyLocationEnabled throws SecurityException without location permission, so it is
            // called only after the check passes.
            if (permissionChecker.isLocationPermissionGranted()) {
                googleMap.setMyLocationEnabled(true);
            }
        });
    }

    @CallSuper
    @Override
    public void onPause() {
        // Mirrors onResume, so the location layer is off while the fragment is paused.
        getMapAsync(googleMap -> {
            if (permissionChecker.isLocationPermissionGranted()) {
                googleMap.setMyLocationEnabled(false);
            }
        });
        super.onPause();
    }

    @CallSuper
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putParcelable(SAVED_STATE_LAST_SHOWN_LOCATION, lastShownLocation);
    }

    /**
     * Starts listening for the location changes.
     *
     * @param onLocationChangedListener listener for the changes in location.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mOnLocationChangedListener = onLocationChangedListener;
        // This fragment is the listener, so fixes arrive in onLocationChanged.
        LocationService.requestUpdates(getActivity(), this);
    }

    @Override
    public void deactivate() {
        mOnLocationChangedListener = null;
        LocationService.removeUpdates(getActivity(), this);
    }

    /**
     * Update {@link LocationSource}, callbacks and save last known location.
     *
     * @param location new user location
     */
    @Override
    public void onLocationChanged(Location location) {
        // Fixes delivered after deactivate are dropped and do not change lastShownLocation.
        if (mOnLocationChangedListener != null) {
            mOnLocationChangedListener.onLocationChanged(location);
            lastShownLocation = location;

            onShownLocationChanged(location);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Empty hook for subclasses, called after each fix the map has received.
     */
    public void onShownLocationChanged(Location location) {

    }

    // Not the part of the LocationSource
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /**
     * Returns null before the map is ready or after onDestroy.
     */
    public GoogleMap getMap() {
        return googleMap;
    }

    public boolean isMapReady() {
        return googleMap != null;
    }

    protected void onMapReady(GoogleMap googleMap) {
    }
}
