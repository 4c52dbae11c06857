/*
 * Queries, through the AsyncTaskLoader machinery, for the field nearest one fixed location
 * together with its distance, using the field database helper off the main thread.
 */
package com.lanvilin.gps_guidance.loader;

import android.content.Context;
import android.location.Location;

import androidx.loader.content.AsyncTaskLoader;

import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;

/**
 * Loads the field closest to a location, with its distance.
 */
public class ClosestFieldLoader extends AsyncTaskLoader<FieldEntity.WithDistance> {

    private final Location location;

    public ClosestFieldLoader(Context context, Location location) {
        super(context);
        this.location = location;
    }

    @Override
    protected void onStartLoading() {
        // Always forces a load, so each start of loading runs a new query.
        forceLoad();
    }

    @Override
    public FieldEntity.WithDistance loadInBackground() {
        return DBHelper.FIELD_DB_HELPER.getClosestField(getContext(), location);
    }
}
