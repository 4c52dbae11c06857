/*
 * Loader callbacks for the task field map: they create a TaskFieldGeometryLoader with the fill
 * setting taken from the loader arguments, and after each load they copy the loader's
 * deleted-field flag so the screen can query it.
 */
package com.alvorix.lanvilin.loader;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.content.Loader;

import com.lanvilin.gps_guidance.maps.model.MapOverlayGroup;
import com.google.android.gms.maps.SupportMapFragment;
import com.alvorix.lanvilin.maps.model.MultiPolygonOverlay;

public class TaskFieldGeometryLoaderCallbacks extends FieldGeometryLoaderCallbacks {

    private TaskFieldGeometryLoader taskFieldGeometryLoader;
    private boolean isHasDeletedField;

    public TaskFieldGeometryLoaderCallbacks(Context context, SupportMapFragment supportMapFragment) {
        super(context, supportMapFragment);
    }

    @Override
    public Loader<MapOverlayGroup<MultiPolygonOverlay>> onCreateLoader(int id, Bundle args) {
        // The args bundle must be non-null here, and a missing SHOW_FILL_COLOR key gives false, so
        // polygons are not filled.
        taskFieldGeometryLoader = new TaskFieldGeometryLoader(context, args.getBoolean(TaskFieldGeometryLoader.SHOW_FILL_COLOR));
        return taskFieldGeometryLoader;
    }

    @Override
    public void onLoadFinished(Loader<MapOverlayGroup<MultiPolygonOverlay>> loader,
                               MapOverlayGroup<MultiPolygonOverlay> fields) {
        super.onLoadFinished(loader, fields);
        // The flag is read from the loader most recently created by onCreateLoader, after the
        // inherited handling of the result has run.
        isHasDeletedField = taskFieldGeometryLoader.isHasDeletedField();
    }

    public boolean isHasDeletedField() {
        return isHasDeletedField;
    }


}
