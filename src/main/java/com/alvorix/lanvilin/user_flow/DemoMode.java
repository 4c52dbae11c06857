/*
 * A process-wide demo mode switch, cached in a static Boolean and persisted in preferences.
 * Starting the demo sets the location provider type to DEMO, turns off device simulation and
 * autosteer, and recreates the location provider. Exiting restores a provider type chosen by the
 * caller and recreates the provider again. Both directions check the current state first, so a
 * repeated call changes nothing. Only the Context overload of startDemo stores a package code and
 * logs an analytics event.
 */
package com.alvorix.lanvilin.user_flow;

import android.content.Context;

import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.location.LocationProvider;
import com.alvorix.lanvilin.location.LocationService;

public class DemoMode {

    /**
     * Current status of demo mode. Must be modified only by methods in this class
     */
    private static Boolean enabled;

    /**
     * Preference keys, one for the on/off flag and one for the package code.
     */
    private static final String PREF_DEMO_MODE = "demo_mode";
    private static final String PREF_DEMO_PACKAGE_CODE = "demo_package_code";

    public static boolean isEnabled() {
        // The preference is read only while the cache is null. After that the cached value is
        // returned, so the preference is not re-read.
        if (enabled == null)
            enabled = lanviLinSettings.getPref(PREF_DEMO_MODE, false);

        return enabled;
    }

    /**
     * The setting changes all happen before recreateLocationProvider is called.
     */
    public static void startDemo(Context ctx, String code) {
        if (!isEnabled()) {
            enabled = true;
            lanviLinSettings.setPref(PREF_DEMO_MODE, true);
            lanviLinSettings.setPref(PREF_DEMO_PACKAGE_CODE, code);

            lanviLinSettings.setProviderType(LocationProvider.ProviderType.DEMO);
            lanviLinSettings.setDeviceSimulationModeStatus(false);
            lanviLinSettings.setAutosteerEnabled(false);

            LocationService.recreateLocationProvider();

            AppboyHelper.logCustomEventsWithFirebase(ctx, "eFP Demo acivated");
        }
    }

    /**
     * This variant neither stores nor clears the package code and logs no event.
     */
    public static void startDemo() {
        if (!isEnabled()) {
            enabled = true;
            lanviLinSettings.setPref(PREF_DEMO_MODE, true);

            lanviLinSettings.setProviderType(LocationProvider.ProviderType.DEMO);
            lanviLinSettings.setDeviceSimulationModeStatus(false);
            lanviLinSettings.setAutosteerEnabled(false);

            LocationService.recreateLocationProvider();
        }
    }

    /**
     * Restores activeProviderType and recreates the provider. It does not turn autosteer back on.
     */
    public static void exitDemo(Context ctx, LocationProvider.ProviderType activeProviderType) {
        if (isEnabled()) {
            enabled = false;
            lanviLinSettings.setPref(PREF_DEMO_MODE, false);
            // Removing the code means getPackageCode returns null after exit.
            lanviLinSettings.removePref(PREF_DEMO_PACKAGE_CODE);

            lanviLinSettings.setProviderType(activeProviderType);
            lanviLinSettings.setDeviceSimulationModeStatus(false);

            LocationService.recreateLocationProvider();

            AppboyHelper.logCustomEventsWithFirebase(ctx, "eFP Demo deactivated");
        }
    }

    public static String getPackageCode() {
        // Returns null when no code is stored, for example after exitDemo or after the no-arg
        // startDemo.
        return lanviLinSettings.getPref(PREF_DEMO_PACKAGE_CODE, (String)null);
    }

    public interface DemoModeCallbacks {
        void onDemoModeEnabledChanged(boolean demoModeEnabled);
    }
}
