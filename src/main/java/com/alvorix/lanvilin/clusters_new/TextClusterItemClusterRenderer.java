package com.alvorix.lanvilin.clusters_new;

import android.content.Context;
import android.graphics.Color;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;

public class TextClusterItemClusterRenderer<T extends ClusterableEntity>
        extends DefaultClusterRenderer<T> {

    public TextClusterItemClusterRenderer(
            Context context,
            GoogleMap googleMap,
            ClusterManager<T> clusterManager
    ) {
        super(context, googleMap, clusterManager);
        // A single generator is reused for every item this renderer draws.
        iconGenerator = new IconGenerator(context);
    }

    /**
     * Specify the actual item being rendered by this renderer.
     * This sets:
     * - The actual text being rendered in the cluster item's marker
     *
     * @param clusterItem The cluster item that is about to be rendered
     * @param markerOptions The marker's options; more details at https://developers.google.com/android/reference/com/google/android/gms/maps/model/MarkerOptions
     */
    @Override
    protected void onBeforeClusterItemRendered(T clusterItem, MarkerOptions markerOptions) {
        // Because the argument is statically an IconGenerator, the text overload is chosen, so the
        // marker shows the entity's title.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(
                        clusterItem.makeIcon(iconGenerator)
                )
        );
    }

    /**
     * Specify whether a ClusterItem can be clustered based on the cluster size
     *
     * @param cluster The cluster object to be clustered/not clustered
     * @returns Whether the cluster should be rendered as a cluster
     */
    @Override
    protected boolean shouldRenderAsCluster(Cluster<T> cluster) {
        // A lone item is drawn as its own marker, and two or more items form a cluster.
        return cluster.getSize() > 1;
    }

    @Override
    public int getColor(int clusterSize) {
        // Every cluster gets the same dark grey whatever its size. The colour is parsed again on
        // each call.
        return Color.parseColor("#333333");

    }

    /** A IconGenerator for displaying icon over the marker. */
    private IconGenerator iconGenerator;
    private Context context;
}
