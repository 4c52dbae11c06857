/*
 * Variant of FieldGeometryLoaderCallbacks whose map-loaded hook moves the camera to the device's
 * last known location at zoom 15 when one exists. Its two-argument constructor also turns off the
 * inherited animateToUserLocation flag.
 */
package com.alvorix.lanvilin.loader;

import android.content.Context;
import android.location.Location;

import androidx.loader.content.Loader;

import com.lanvilin.gps_guidance.maps.model.MapOverlayGroup;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.location.LocationService;
import com.alvorix.lanvilin.maps.model.MultiPolygonOverlay;

public class EditFieldGeometryLoaderCallbacks extends FieldGeometryLoaderCallbacks {
	public EditFieldGeometryLoaderCallbacks(Context context, SupportMapFragment mapFragment) {
		super(context, mapFragment);
		// Only this constructor clears the flag; the cropColor constructor keeps the parent's
		// value.
		this.animateToUserLocation = false;
	}

	public EditFieldGeometryLoaderCallbacks(Context context, int cropColor, SupportMapFragment mapFragment) {
		super(context, cropColor, mapFragment);
	}

	@Override
	public void onLoadFinished(Loader<MapOverlayGroup<MultiPolygonOverlay>> loader, MapOverlayGroup<MultiPolygonOverlay> fields) {
		// Passes straight to the parent, so this override changes no behaviour.
		super.onLoadFinished(loader, fields);
	}

	@Override
	protected void onMapLoadedInternal(GoogleMap map) {
		Location location = LocationService.getLastKnownLocation();
		// When no last known location exists, the camera stays where it is.
		if (location != null) {
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 15));
		}
	}
}
