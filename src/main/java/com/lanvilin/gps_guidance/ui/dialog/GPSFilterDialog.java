/*
 * Shows a multi-choice dialog for the GPS fix qualities a GPSFilter accepts, edits that filter as
 * boxes are ticked, and saves it to shared preferences when OK is pressed.
 */
package com.lanvilin.gps_guidance.ui.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.filters.GPSFilter;
import com.alvorix.lanvilin.utils.SharedPrefUtils;

/**
 * AlertDialog.Builder for choosing the accepted GPS fix qualities.
 */
public class GPSFilterDialog extends AlertDialog.Builder {

    public GPSFilterDialog(Context context, final GPSFilter gpsFilter) {
        super(context);
        setTitle(LocalizationUtilKt.translate(context.getString(R.string.pref_gps_fix_quality_title)));
        // The filter's boolean array sets the initial ticks, and each tap changes the in-memory
        // filter at once, but only the OK button saves it.
        setMultiChoiceItems(gpsFilter.getArrayNameQuality(), gpsFilter.getArrayBooleanQuality(),
                (dialog, which, isChecked) -> {
                    gpsFilter.changeQuality(which, isChecked);
                });
        setPositiveButton(LocalizationUtilKt.translate(context.getString(R.string.common_ok)), (dialog, id) -> {
            // nothing selected: fall back to the default filter
            if (!gpsFilter.getArrayBooleanQuality()[0] &
                    !gpsFilter.getArrayBooleanQuality()[1] &
                    !gpsFilter.getArrayBooleanQuality()[2] &
                    !gpsFilter.getArrayBooleanQuality()[3]) {
                gpsFilter.reset();
            }
            // Stores the filter's JSON form through SharedPrefUtils, after any reset.
            SharedPrefUtils.setGPSFilter(gpsFilter.getJsonString());
        });
    }
}
