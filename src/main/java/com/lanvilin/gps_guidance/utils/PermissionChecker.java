/*
 * Checks and requests runtime permissions for a context. Each public request method picks a
 * request code and a set of permissions, and the private requestForPermission drops the ones
 * already granted before asking ActivityCompat, so the outcome arrives in the Activity's
 * permission-result callback under that code. The combined location check and request also cover
 * notifications from API 33 and foreground-service location from API 34.
 */
package com.lanvilin.gps_guidance.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionChecker {
    /**
     * The Activity's result handler tells requests apart by these codes.
     */
    public static final int WRITE_STORAGE_REQUEST_CODE = 1;

    public static final int CAMERA_REQUEST_CODE = 2;

    public static final int LOCATION_REQUEST_CODE = 3;

    public static final int STORAGE_CAMERA_REQUEST_CODE = 5;

    public static final int FOREGROUND_LOCATION_PERMISSION_CODE = 6;

    /**
     * Any Context works for the checks, but a request casts it to Activity, so it must be one
     * whenever a request method is called.
     */
    private Context mContext;

    public PermissionChecker(Context context) {
        mContext = context;
    }

    public void requestLocationPermission() {
        requestForPermission(LOCATION_REQUEST_CODE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public void requestNotificationPermission() {
        // Shares LOCATION_REQUEST_CODE, so its result cannot be told apart from a location request
        // by code alone.
        requestForPermission(LOCATION_REQUEST_CODE, Manifest.permission.POST_NOTIFICATIONS);
    }

    public void requestForegroundServiceLocationPermission() {
        requestForPermission(FOREGROUND_LOCATION_PERMISSION_CODE,Manifest.permission.FOREGROUND_SERVICE_LOCATION);
    }

    public void requestStorageCameraPermission(List<String> permissionList) {
        // An empty list leads to no request, since requestForPermission skips an empty set.
        requestForPermission(STORAGE_CAMERA_REQUEST_CODE, permissionList.toArray(new String[permissionList.size()]));
    }

    public boolean isPermissionGranted(String permission) {
        return ActivityCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Either fine or coarse location is enough; newer API levels add further required grants. For
     * example, on API 34 with coarse location and notifications granted but no foreground-service
     * location, the result is false.
     */
    public boolean isLocationPermissionGranted() {
        boolean toUpdate = isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)
                || isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (Build.VERSION.SDK_INT >= 33) {
            toUpdate = toUpdate && isPermissionGranted(Manifest.permission.POST_NOTIFICATIONS);
        }

        if (Build.VERSION.SDK_INT >= 34) {
            toUpdate = toUpdate && isPermissionGranted(Manifest.permission.FOREGROUND_SERVICE_LOCATION);
        }

        return toUpdate;
    }

    /**
     * Builds a list of only the missing permissions and requests nothing when none are missing. A
     * missing fine grant adds both fine and coarse; requestForPermission then filters out coarse
     * if it is already held.
     */
    public void requestAllLocationsPermissions() {
        List<String> permissionsList = new ArrayList<>();
        boolean locationPermission = isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION);
        if (!locationPermission) {
            permissionsList.addAll(List.of(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION));
        }
        if (Build.VERSION.SDK_INT >= 33) {
            boolean notificationPermission = isPermissionGranted(Manifest.permission.POST_NOTIFICATIONS);
            if (!notificationPermission) {
                permissionsList.add(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
        if (Build.VERSION.SDK_INT >= 34) {
            boolean fgsPermission = isPermissionGranted(Manifest.permission.FOREGROUND_SERVICE_LOCATION);
            if (!fgsPermission) {
                permissionsList.add(Manifest.permission.FOREGROUND_SERVICE_LOCATION);
            }
        }
        String [] permissionsArray = permissionsList.toArray(new String[0]);
        if (permissionsArray.length > 0) {
            requestForPermission(LOCATION_REQUEST_CODE, permissionsArray);
        }

    }

    /**
     * Keeps the given order, requests only the ungranted entries, and shows no dialog when every
     * one is already granted.
     */
    private void requestForPermission(int requestCode, String... permissions) {
        int granted = PackageManager.PERMISSION_GRANTED;
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            granted = mContext.checkSelfPermission(permission);
            if (granted != PackageManager.PERMISSION_GRANTED) {
                list.add(permission);
            }
        }
        if (!list.isEmpty()) {
            ActivityCompat.requestPermissions((Activity) mContext,
                    list.toArray(new String[list.size()]),
                    requestCode);
        }
    }

    public interface GrantedCallback {
        void onPermissionGranted();
    }

}
