/*
 * Edits GPS settings in a dialog of three numeric widgets, of which only the axis-distance one is
 * visible, and offers static readers for code that needs those settings. Values are loaded from
 * shared preferences each time the dialog view is bound. On OK they are written back in one
 * commit, with accuracy and axis distance also saved to the device setting entity.
 * getGpsDisplacePolar combines the stored axis distance with implement settings into polar
 * offsets, and drops the axis distance for the provider types listed in isASB.
 */
package com.lanvilin.gps_guidance.ui.dialog.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.UserEntity;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.location.LocationProvider;

public class GpsDialogPreference extends DialogPreference {

    public static final String KEY_GPS_AGG_DISTANCE = "gps_agg_distance";
    public static final String KEY_GPS_AXIS_DISTANCE = "gps_axis_distance";
    public static final String KEY_GPS_ACCURACY = "gps_min_accuracy";

    /**
     * Angles are in degrees. 180 is added to the axis offset's angle and also returned as the
     * implement angle; 90 is returned as the implement offset angle.
     */
    private static final float DEFAULT_IMPLEMENT_ANGLE = 180f;
    private static final float DEFAULT_IMPLEMENT_OFFSET_ANGLE = 90f;

    private GpsDialogPreferenceWidget widgetAccuracy;
    private GpsDialogPreferenceWidget widgetAggDistance;
    private GpsDialogPreferenceWidget widgetAxisDistance;

    public GpsDialogPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GpsDialogPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        // Passes super the platform dialogPreferenceStyle attribute, looked up by name, whatever
        // defStyleAttr holds.
        super(context, attrs, Resources.getSystem().getIdentifier("dialogPreferenceStyle", "attr", "android"));
        setPositiveButtonText(android.R.string.ok);
        setNegativeButtonText(android.R.string.cancel);
        setDialogLayoutResource(R.layout.gps_dialog_preference);
        setTitle(LocalizationUtilKt.translate(context.getString(R.string.pref_gps_preferences)));
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);

        // The layout root must be a LinearLayout whose first three children are the accuracy,
        // aggregation and axis widgets in that order, or these casts throw ClassCastException.
        LinearLayout parent = (LinearLayout) view;
        widgetAccuracy = (GpsDialogPreferenceWidget) parent.getChildAt(0);
        widgetAggDistance = (GpsDialogPreferenceWidget) parent.getChildAt(1);
        widgetAxisDistance = (GpsDialogPreferenceWidget) parent.getChildAt(2);

        // The hidden widgets are still loaded below and saved on OK.
        widgetAccuracy.setVisibility(View.GONE);
        widgetAggDistance.setVisibility(View.GONE);

        // These preferences come from this preference's own manager, while the static getters read
        // the default shared preferences, so the two agree only when this preference is stored
        // there.
        SharedPreferences prefs = getSharedPreferences();

        widgetAccuracy.etValue.calculateMaxValue(true);
        // The fallbacks 50, 4 and 0 apply to keys never saved; 50 matches the default in
        // getGpsMinAccuracy.
        widgetAccuracy.etValue.setValue(prefs.getFloat(KEY_GPS_ACCURACY, 50f));
        widgetAggDistance.etValue.calculateMaxValue(true);
        widgetAggDistance.etValue.setValue(prefs.getFloat(KEY_GPS_AGG_DISTANCE, 4f));
        widgetAxisDistance.etValue.calculateMaxValue(true);
        widgetAxisDistance.etValue.setValue(prefs.getFloat(KEY_GPS_AXIS_DISTANCE, 0f));

    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        // The dialog opens without a title, although the preference keeps the translated one set
        // in the constructor.
        builder.setTitle(null);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        if (positiveResult) {
            // save
            SharedPreferences.Editor ed = getEditor();
            // A NaN from a widget leaves the stored value for that key as it was.
            if (!Double.isNaN(widgetAccuracy.etValue.getValue())) {
                ed.putFloat(KEY_GPS_ACCURACY, (float) widgetAccuracy.etValue.getValue());
                // Only accuracy and axis distance go to the device setting, while aggregation
                // distance stays in shared preferences alone.
                UserEntity.getDeviceSetting(getContext()).saveUpdatePropertyValue(getContext(),
                        KEY_GPS_ACCURACY, (float) widgetAccuracy.etValue.getValue());
            }
            if (!Double.isNaN(widgetAggDistance.etValue.getValue())) {
                ed.putFloat(KEY_GPS_AGG_DISTANCE, (float) widgetAggDistance.etValue.getValue());
            }
            if (!Double.isNaN(widgetAxisDistance.etValue.getValue())) {
                ed.putFloat(KEY_GPS_AXIS_DISTANCE, (float) widgetAxisDistance.etValue.getValue());
                UserEntity.getDeviceSetting(getContext()).saveUpdatePropertyValue(getContext(),
                        KEY_GPS_AXIS_DISTANCE, (float) widgetAxisDistance.etValue.getValue());
            }

            ed.commit();
        }
    }

    @Override
    protected void showDialog(Bundle state) {
        super.showDialog(state);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }


    public static float getGpsMinAccuracy(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getFloat(KEY_GPS_ACCURACY, 50f);
    }


    public static float[] getGpsDisplacePolar(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // The axis offset lies on one axis only: with tractorDY at 0, the distance is the absolute
        // tractorDX, and atan2 gives 90 for a positive value, -90 for a negative one and 0 for
        // zero, before 180 is added.
        float tractorDY = 0;
        float  implementDX = prefs.getFloat("gps_implement_dist_to_tractor", 0f);
        float  implementAngle = DEFAULT_IMPLEMENT_ANGLE;
        float  implementOffset = prefs.getFloat("gps_implement_offset", 0f);
        float  implementOffsetAngle = DEFAULT_IMPLEMENT_OFFSET_ANGLE;

        // For example, an axis distance of 1.5 gives a first pair of 1.5 and 270, while ASB-type
        // providers force 0 and get 0 and 180; the key matches KEY_GPS_AXIS_DISTANCE.
        float  tractorDX = isASB() ? 0 : prefs.getFloat("gps_axis_distance", 0f);

        // Order: axis distance, axis angle, implement distance to tractor, implement angle,
        // implement offset, implement offset angle.
        float[] result = new float[]{
                (float) Math.sqrt(Math.pow(tractorDX, 2) + Math.pow(tractorDY, 2)),
                (float) Math.toDegrees(Math.atan2(tractorDX, tractorDY)) + implementAngle,
                implementDX, implementAngle, implementOffset, implementOffsetAngle
        };
        return result;
    }

    public static boolean isASB() {
        // True for the ASB, MOVING_ROVER, STEER_READY and ASB_L2 provider types; the type is read
        // again for each comparison.
        return lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB
                || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.MOVING_ROVER
                || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.STEER_READY
                || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB_L2;
    }


}
