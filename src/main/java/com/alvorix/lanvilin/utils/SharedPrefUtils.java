/*
 * Reads and writes two GPS quality filter settings, a JSON string and an off flag, in the
 * preference file named by R.string.global_sp_setting. Each call fetches the application instance
 * and the file again, so nothing is cached here. The keys also come from string resources, so
 * changing those resources moves the stored values to new keys.
 */
package com.alvorix.lanvilin.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.lanviLinApplication;

/**
 * Contains static methods to work with lanviLin shared preferences.
 */
public class SharedPrefUtils {

    public static void setGPSFilter(String json) {
        SharedPreferences sharedPreferences = lanviLinApplication.getInstance().getSharedPreferences(lanviLinApplication.getInstance().getString(R.string.global_sp_setting), Context.MODE_PRIVATE);
        // apply updates memory at once and writes to disk asynchronously, so a following
        // getGPSFilter already sees the new value.
        sharedPreferences.edit().putString(lanviLinApplication.getInstance().getString(R.string.sp_settings_gps_quality_filter), json).apply();
    }

    public static String getGPSFilter() {
        SharedPreferences sharedPreferences = lanviLinApplication.getInstance().getSharedPreferences(lanviLinApplication.getInstance().getString(R.string.global_sp_setting), Context.MODE_PRIVATE);
        // An empty string, not null, means no filter has been saved yet.
        return sharedPreferences.getString(lanviLinApplication.getInstance().getString(R.string.sp_settings_gps_quality_filter), "");
    }

    public static void setGPSFilterOff(boolean isFilerOff) {
        SharedPreferences sharedPreferences = lanviLinApplication.getInstance().getSharedPreferences(lanviLinApplication.getInstance().getString(R.string.global_sp_setting), Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(lanviLinApplication.getInstance().getString(R.string.sp_settings_gps_quality_filter_off), isFilerOff).apply();
    }

    public static boolean isGPSFilterOff() {
        SharedPreferences sharedPreferences = lanviLinApplication.getInstance().getSharedPreferences(lanviLinApplication.getInstance().getString(R.string.global_sp_setting), Context.MODE_PRIVATE);
        // With nothing saved, the filter counts as on.
        return sharedPreferences.getBoolean(lanviLinApplication.getInstance().getString(R.string.sp_settings_gps_quality_filter_off), false);
    }
}
