/*
 * Delivers one location to the listener. It uses the last known GPS fix if there is one, else the
 * last known network fix, else a single fresh update from the provider chosen for empty Criteria.
 */
package com.alvorix.lanvilin.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import androidx.core.app.ActivityCompat;

public class LocationUtils {

    public static void getRoughLocation(Context context, LocationListener locationListener) {
        // does nothing unless fine location permission is granted
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // A cached fix is delivered synchronously on the calling thread, so the listener may
            // run before this method returns.
            if (lastKnownLocation != null) {
                locationListener.onLocationChanged(lastKnownLocation);
            } else {
                lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (lastKnownLocation != null) {
                    locationListener.onLocationChanged(lastKnownLocation);
                } else {
                    // Passes the calling thread's looper so the fresh update is delivered on that
                    // thread rather than immediately.
                    locationManager.requestSingleUpdate(new Criteria(), locationListener, Looper.myLooper());
                }
            }
        }
    }
}
