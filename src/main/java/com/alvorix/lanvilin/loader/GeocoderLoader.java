/*
 * Turns one latitude/longitude pair into at most one Address in the background. Either the list or
 * the thrown exception is wrapped in an AsyncTaskResult, and a successful list is cached for later
 * starts.
 */
package com.alvorix.lanvilin.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.alvorix.lanvilin.utils.AsyncTaskResult;

import java.util.List;

public class GeocoderLoader extends AsyncTaskLoader<AsyncTaskResult<List<Address>>> {
    private double latitude;
    private double longitude;
    private List<Address> result;

    public GeocoderLoader(Context context, double latitude, double longitude) {
        super(context);
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    protected void onStartLoading() {
        // A cached list is sent again in a fresh wrapper; only a missing list starts a query.
        if (result != null) {
            deliverResult(new AsyncTaskResult<>(result));
        }
        if (result == null) {
            forceLoad();
        }
    }

    @Override
    public AsyncTaskResult<List<Address>> loadInBackground() {
        try {
            // Cleared first so that a failed lookup leaves nothing cached and the next start tries
            // again.
            result = null;
            Geocoder geoCoder = new Geocoder(getContext());
            result = geoCoder.getFromLocation(latitude, longitude, 1);
            return new AsyncTaskResult<>(result);
        } catch (Exception ex) {
            return new AsyncTaskResult<>(ex);
        }
    }
}
