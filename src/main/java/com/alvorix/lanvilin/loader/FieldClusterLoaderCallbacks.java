/*
 * Binds the generic cluster callbacks to field entities. The loader is a FieldClusterLoader built
 * on the activity, and each map rebuild draws clusters with a TextClusterItemClusterRenderer.
 */
package com.alvorix.lanvilin.loader;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.loader.content.Loader;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.ClusterRenderer;
import com.alvorix.lanvilin.clusters_new.ClusterableFieldEntity;
import com.alvorix.lanvilin.clusters_new.TextClusterItemClusterRenderer;

import java.util.List;

public class FieldClusterLoaderCallbacks extends ClusterLoaderCallbacks<ClusterableFieldEntity> {

	public FieldClusterLoaderCallbacks(Activity context, SupportMapFragment mapFragment) {
		super(context, mapFragment);
	}

	@Override
	protected ClusterRenderer<ClusterableFieldEntity> createClusterRenderer(Context context, GoogleMap googleMap, ClusterManager<ClusterableFieldEntity> clusterManager) {
		// Runs from the base class's map-ready callback after every load, so each new manager gets
		// its own renderer.
		return new TextClusterItemClusterRenderer<ClusterableFieldEntity>(context, googleMap, clusterManager);
	}

	@Override
	public Loader<List<ClusterableFieldEntity>> onCreateLoader(int id, Bundle args) {
		// Ignores id and args, because the filters are read from shared preferences inside the
		// loader.
		return new FieldClusterLoader(context);
	}
}
