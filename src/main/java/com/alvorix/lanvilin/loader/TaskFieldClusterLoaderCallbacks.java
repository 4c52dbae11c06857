/*
 * Shows task fields as round clusters through ClusterLoaderCallbacks. After each finished load, it
 * shows a long toast when the loader reports that the active filters matched nothing.
 */
package com.alvorix.lanvilin.loader;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.loader.content.Loader;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.ClusterRenderer;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.clusters_new.ClusterableTaskFieldEntity;
import com.alvorix.lanvilin.clusters_new.RoundClusterItemClusterRenderer;

import java.util.List;

public class TaskFieldClusterLoaderCallbacks extends ClusterLoaderCallbacks<ClusterableTaskFieldEntity> {

    /**
     * This is the loader most recently made by onCreateLoader. onLoadFinished reads its alert
     * flag, so the loader must have been created through this instance first.
     */
    private TaskFieldClusterLoader taskFieldClusterLoader;

    public TaskFieldClusterLoaderCallbacks(Activity context, SupportMapFragment mapFragment) {
        super(context, mapFragment);
    }

    @Override
    protected ClusterRenderer<ClusterableTaskFieldEntity> createClusterRenderer(Context context, GoogleMap googleMap, ClusterManager<ClusterableTaskFieldEntity> clusterManager) {
        return new RoundClusterItemClusterRenderer<>(context, googleMap, clusterManager);
    }

    @Override
    public Loader<List<ClusterableTaskFieldEntity>> onCreateLoader(int id, Bundle args) {
       return taskFieldClusterLoader = new TaskFieldClusterLoader(context);
    }

    @Override
    public void onLoadFinished(Loader<List<ClusterableTaskFieldEntity>> loader, List<ClusterableTaskFieldEntity> data) {
        // The superclass handles the data first. The toast follows only when the latest load
        // flagged an empty result under a filter that narrows the default range.
        super.onLoadFinished(loader, data);
        if(taskFieldClusterLoader.isFilterAlert())
            MessageToast.showToastMessage(context, context.getString(R.string.empty_filter_result_msg), Toast.LENGTH_LONG);
    }
}
