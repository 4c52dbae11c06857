package com.alvorix.lanvilin.clusters_new;

import android.content.Context;

import com.lanvilin.task_manager.maps.RoundIconGenerator;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

public class RoundClusterItemClusterRenderer<T extends ClusterableEntity>
        extends DefaultClusterRenderer<T> {

    public RoundClusterItemClusterRenderer(
            Context context,
            GoogleMap googleMap,
            ClusterManager<T> clusterManager
    ) {
        super(context, googleMap, clusterManager);
        // A single generator is reused for every item this renderer draws.
        roundIconGenerator = new RoundIconGenerator(context);
    }

    /**
     * Specify the actual item being rendered by this renderer.
     * This sets:
     * - The round icon of the cluster item's marker, anchored at its center
     *
     * @param clusterItem The cluster item that is about to be rendered
     * @param markerOptions The marker's options; more details at https://developers.google.com/android/reference/com/google/android/gms/maps/model/MarkerOptions
     */
    @Override
    protected void onBeforeClusterItemRendered(T clusterItem, MarkerOptions markerOptions) {
        // Because the argument is statically a RoundIconGenerator, the round overload is chosen.
        // Subclass overrides still apply at runtime.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(
                        clusterItem.makeIcon(roundIconGenerator)
                )
        );
        // Centres the round icon on the item's position instead of leaving it at the default
        // anchor.
        markerOptions.anchor(0.5f, 0.5f);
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

    /** A RoundIconGenerator for displaying icon over the marker. */
    private RoundIconGenerator roundIconGenerator;
}
