/*
 * Fills a ClusterManager in the background with only those entities whose position falls inside
 * the given map bounds, and reports whether any were added. The manager, bounds and entity list
 * are fixed at construction, and each start of the loader forces a new load rather than reusing an
 * earlier result.
 */
package com.alvorix.lanvilin.clusters_new;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.clustering.ClusterManager;

import java.util.List;

public class ClusterItemAsyncTaskLoader<T extends ClusterableEntity>
        extends AsyncTaskLoader<Boolean> {

    public ClusterItemAsyncTaskLoader(
            Context context,
            ClusterManager<T> clusterManager,
            LatLngBounds latLngBounds,
            List<T> clusterableEntities
    ) {
        super(context);
        this.fieldClusterManager = clusterManager;
        this.latLngBounds = latLngBounds;
        this.clusterableFieldEntities = clusterableEntities;
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public Boolean loadInBackground() {

        if (fieldClusterManager == null) {
            return false;
        }
        boolean isMarkerAdd = false;
        if (latLngBounds != null) {
            // Existing items are cleared before the list is checked, so a null list leaves the
            // manager empty, while null bounds leave it untouched.
            fieldClusterManager.clearItems();

            if (clusterableFieldEntities == null) {
                return false;
            }

            for (T currentMarker : clusterableFieldEntities) {
                if (latLngBounds.contains(currentMarker.getPosition())) {
                    fieldClusterManager.addItem(currentMarker);
                    isMarkerAdd = true;
                }
            }
        }


        // For example, with three entities and one inside the bounds, one item is added and the
        // result is true.
        return isMarkerAdd;
    }

    private List<T> clusterableFieldEntities;
    private ClusterManager<T> fieldClusterManager;
    private LatLngBounds latLngBounds;
}
