/*
 * Plugs points of interest into ClusterLoaderCallbacks by supplying their loader and a text-based
 * cluster renderer.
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
import com.alvorix.lanvilin.clusters_new.ClusterableEntity;
import com.alvorix.lanvilin.clusters_new.TextClusterItemClusterRenderer;

import java.util.List;

public class POIClusterLoaderCallbacks extends ClusterLoaderCallbacks<ClusterableEntity> {

    public POIClusterLoaderCallbacks(Activity context, SupportMapFragment mapFragment) {
        super(context, mapFragment);
    }

    @Override
    protected ClusterRenderer<ClusterableEntity> createClusterRenderer(Context context, GoogleMap googleMap, ClusterManager<ClusterableEntity> clusterManager) {
        return new TextClusterItemClusterRenderer<>(context, googleMap, clusterManager);
    }

    @Override
    public Loader<List<ClusterableEntity>> onCreateLoader(int id, Bundle args) {
        // Ignores id and args. Each creation gets a fresh POIClusterLoader with an empty cache, so
        // its first start always queries.
        return new POIClusterLoader(context);
    }
}
