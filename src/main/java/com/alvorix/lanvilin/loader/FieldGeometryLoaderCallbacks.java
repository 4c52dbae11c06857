/*
 * Loads field outlines through FieldGeometryLoader and draws the resulting overlay group on the
 * map of a SupportMapFragment, replacing any group drawn before. onLoadFinished sets the current
 * group in fieldsOverlay, and removeFromMap and onLoaderReset clear it. The shouldRevealFields
 * flag links the two ways of framing the fields. If a group with bounds is already shown,
 * animateToFieldBounds animates to it at once. Otherwise it sets the flag, so the next finished
 * load moves the camera to the bounds once the map has loaded.
 */
package com.alvorix.lanvilin.loader;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.lanvilin.gps_guidance.maps.model.MapOverlayGroup;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.location.LocationService;
import com.alvorix.lanvilin.maps.model.MultiPolygonOverlay;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;

public class FieldGeometryLoaderCallbacks implements LoaderManager.LoaderCallbacks<MapOverlayGroup<MultiPolygonOverlay>> {
    public static final String ARG_FIELD_ID = "field_id";
    protected Context context;
    /**
     * Decides whether the external map-loaded listener runs after the reveal move; it starts true
     * and subclasses can see it.
     */
    protected boolean animateToUserLocation = true;
    /**
     * The two-argument constructor leaves this at 0, and onCreateLoader passes it to the loader
     * whenever it is not -1.
     */
    private int cropColor;
    private MapOverlayGroup<MultiPolygonOverlay> fieldsOverlay;
    private GoogleMap.OnMapLoadedCallback onMapLoadedListener;
    private Loader.OnLoadCompleteListener<MapOverlayGroup<MultiPolygonOverlay>> onLoadCompleteListener;
    private boolean shouldRevealFields;
    private SupportMapFragment mapFragment;

    public FieldGeometryLoaderCallbacks(Context context, int cropColor, SupportMapFragment mapFragment) {
        this.context = context;
        this.cropColor = cropColor;
        this.mapFragment = mapFragment;
    }

    public FieldGeometryLoaderCallbacks(Context context, SupportMapFragment mapFragment) {
        this.context = context;
        this.mapFragment = mapFragment;
    }

    @Override
    public Loader<MapOverlayGroup<MultiPolygonOverlay>> onCreateLoader(int id, final Bundle args) {
        if (args != null && args.containsKey(ARG_FIELD_ID)) {
            // There are three cases: a field id in args loads that one field, and also passes
            // cropColor unless it is -1. Args without the id load with only the fill flag, and
            // null args load with the fill shown. In a non-null bundle, a missing SHOW_FILL_COLOR
            // reads as false.
            return this.cropColor != -1 ? new FieldGeometryLoader(this.context, args.getBoolean("SHOW_FILL_COLOR"), this.cropColor, args.getLong(ARG_FIELD_ID))
                    : new FieldGeometryLoader(this.context, args.getBoolean("SHOW_FILL_COLOR"), args.getLong(ARG_FIELD_ID));
        } else if (args != null) {
            return new FieldGeometryLoader(this.context, args.getBoolean("SHOW_FILL_COLOR"));
        } else {
            return new FieldGeometryLoader(this.context, true);
        }
    }

    @Override
    public void onLoadFinished(final Loader<MapOverlayGroup<MultiPolygonOverlay>> loader, final MapOverlayGroup<MultiPolygonOverlay> fields) {
        // The old group is removed first so two loads never leave two overlays drawn;
        // fieldsOverlay stays null until the map callback below runs.
        removeFromMap();
        mapFragment.getMapAsync(gMap -> {
                    // The listener gets the same loader and data before the group is added to the
                    // map.
                    if (onLoadCompleteListener != null) {
                        onLoadCompleteListener.onLoadComplete(loader, fields);
                    }
                    fields.add(gMap);
                    fieldsOverlay = fields;
                    // The move needs both the reveal flag and known bounds, and it waits for the
                    // map-loaded callback. Nothing here clears the flag, so later loads reveal
                    // too.
                    if (shouldRevealFields && fields.getBounds() != null) {
                        gMap.setOnMapLoadedCallback(() -> {
                                    try {
                                        // Padding 0 frames the bounds edge to edge. Any exception
                                        // from the move or the listener is logged instead of
                                        // escaping the map callback.
                                        gMap.moveCamera(CameraUpdateFactory.newLatLngBounds(fields.getBounds(), 0));
                                        if (animateToUserLocation && onMapLoadedListener != null) {
                                            onMapLoadedListener.onMapLoaded();
                                        }
                                    } catch (Exception ex) {
                                        CrashlyticsUtils.logThrowable(ex);
                                    }
                                }
                        );

                    }
                }
        );
    }

    protected void onMapLoadedInternal(GoogleMap map) {
        animateToFieldBounds(map);
    }

    public void animateToFieldBounds() {
        if (fieldsOverlay != null && fieldsOverlay.getBounds() != null) {
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap gMap) {
                    animateToFieldBounds(gMap);
                }
            });
        } else {
            // There is no group with bounds to frame yet, so the flag makes the next
            // onLoadFinished do the move.
            shouldRevealFields = true;
        }
    }

    private void animateToFieldBounds(GoogleMap gMap) {
        final Location location = LocationService.getLastKnownLocation();
        if (fieldsOverlay != null && fieldsOverlay.getBounds() != null) {
            // fieldsOverlay is checked again because it may have been cleared before the async map
            // callback ran. Padding comes from the dp32_64 dimension. With no group, the camera
            // goes to the last known location at zoom 15, or stays put if that location is null.
            gMap.animateCamera(CameraUpdateFactory.newLatLngBounds(fieldsOverlay.getBounds(), (int) context.getResources().getDimension(R.dimen.dp32_64)));
        } else if (location != null) {
            gMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 15));
        }
    }

    @Override
    public void onLoaderReset(Loader<MapOverlayGroup<MultiPolygonOverlay>> loader) {
        this.removeFromMap();
    }

    public void removeFromMap() {
        if (fieldsOverlay != null) {
            fieldsOverlay.remove();
            fieldsOverlay = null;
        }
    }

    public void setShouldRevealFields(boolean shouldRevealFields) {
        this.shouldRevealFields = shouldRevealFields;
    }

    public void setOnMapLoadedCallback(GoogleMap.OnMapLoadedCallback listener) {
        this.onMapLoadedListener = listener;
    }

    public void setOnLoadCompleteListener(Loader.OnLoadCompleteListener<MapOverlayGroup<MultiPolygonOverlay>> listener) {
        this.onLoadCompleteListener = listener;
    }
}
