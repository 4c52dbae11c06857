/*
 * Popup for map display settings: a tile type (normal, hybrid or satellite), a 2D/3D switch, and
 * checkboxes for POI, crop and task overlays. The constructor reads the initial state from the
 * default SharedPreferences, shows only the checkboxes that fit the host activity, and sets the
 * views' checked state. onCheckedChanged reports each change to a MapTileFilterListener and saves
 * it. The listener is null while the constructor runs, so the setChecked calls made there fire
 * onCheckedChanged without saving or notifying anything; setMapTileFilterListener must be called
 * afterwards for user changes to have any effect.
 */
package com.alvorix.lanvilin.filters;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.lanvilin.gps_guidance.ui.RecordTrackActivity;
import com.lanvilin.task_manager.fields.FieldsActivity;
import com.lanvilin.task_manager.poi.PoiActivity;
import com.lanvilin.task_manager.poi.PoiEditActivity;
import com.lanvilin.task_manager.tasks.TasksActivity;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.UserEntity;
import com.alvorix.lanvilin.enums.MapTileExtraType;
import com.alvorix.lanvilin.fragments.MapTileFilterListener;
import com.alvorix.lanvilin.popupviews.CustomPopupWindow;

@Deprecated
public class MapTileFilter extends CustomPopupWindow implements CompoundButton.OnCheckedChangeListener {

    /**
     * These two keys are declared here but not read anywhere in this class.
     */
    public static final String DEV_LIVE_TRACK = "dev_live_track";
    public static final String DEV_LIVE_AREA = "dev_live_area";
    public static final String KEY_MAP_2D3D = "map_2d_3d";
    private MapTileFilterListener mapTileFilterListener;

    private Activity activity;

    private CheckBox cbPOIs, cbCrop, cbTask, rb3D2D, cbTrackCoverage;
    private RadioButton rbNormal, rbHybrid, rbSatellite;

    public MapTileFilter(View anchor, Activity activity) {
        super(anchor);
        this.activity = activity;
        // Wrapping the activity in AppTheme makes the popup's views use that theme whatever theme
        // the activity uses.
        Context themeIndependant = new ContextThemeWrapper(activity, R.style.AppTheme);
        View resultView = LayoutInflater.from(themeIndependant).inflate(R.layout.map_tile_filter, null);

        // If no map type has been saved, hybrid (4) is used as the default.
        int mapTypeTile = PreferenceManager.getDefaultSharedPreferences(activity).getInt("map_type", 4);
        boolean showPOI = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(MapTileExtraType.POI.getName(), true);
        boolean showCrop = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(MapTileExtraType.CROPS.getName(), true);
        boolean showTask = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(MapTileExtraType.TASKS.getName(), true);
        boolean use3D = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(KEY_MAP_2D3D, false);

        rbNormal = resultView.findViewById(R.id.rb_normal);
        rbHybrid = resultView.findViewById(R.id.rb_hybrid);
        rbSatellite = resultView.findViewById(R.id.rb_satellite);

        rb3D2D = resultView.findViewById(R.id.rb_2d_3d);

        cbPOIs = resultView.findViewById(R.id.cb_pois);
        cbCrop = resultView.findViewById(R.id.cb_crop);
        cbTask = resultView.findViewById(R.id.cb_tasks);

        // Listeners are attached before the initial setChecked calls, which is why the early
        // return on a null listener matters.
        rbNormal.setOnCheckedChangeListener(this);
        rbHybrid.setOnCheckedChangeListener(this);
        rbSatellite.setOnCheckedChangeListener(this);

        rb3D2D.setOnCheckedChangeListener(this);

        rbNormal.setText(activity.getString(R.string.layersmenu_normal));
        rbHybrid.setText(activity.getString(R.string.layersmenu_hybrid));
        rbSatellite.setText(activity.getString(R.string.layersmenu_satellite));

        cbPOIs.setOnCheckedChangeListener(this);
        cbCrop.setOnCheckedChangeListener(this);
        cbTask.setOnCheckedChangeListener(this);

        cbPOIs.setChecked(showPOI);
        cbCrop.setChecked(showCrop);
        cbTask.setChecked(showTask);

        rb3D2D.setChecked(use3D);

        // Activities not listed here keep each checkbox's visibility from the layout. Hidden
        // checkboxes still get their saved checked state.
        if (activity instanceof TasksActivity) {
            cbTask.setVisibility(View.VISIBLE);
            cbCrop.setVisibility(View.GONE);
            cbPOIs.setVisibility(View.VISIBLE);
        } else if (activity instanceof PoiActivity) {
            cbTask.setVisibility(View.GONE);
            cbCrop.setVisibility(View.VISIBLE);
            cbPOIs.setVisibility(View.GONE);
        } else if (activity instanceof PoiEditActivity) {
            cbTask.setVisibility(View.GONE);
            cbCrop.setVisibility(View.GONE);
            cbPOIs.setVisibility(View.GONE);
        } else if (activity instanceof RecordTrackActivity) {
            cbTask.setVisibility(View.GONE);
            cbCrop.setVisibility(View.VISIBLE);
            cbPOIs.setVisibility(View.VISIBLE);
        } else if (activity instanceof FieldsActivity) {
            cbTask.setVisibility(View.GONE);
            cbCrop.setVisibility(View.VISIBLE);
            cbPOIs.setVisibility(View.VISIBLE);
        }

        // Map type values: 1 - normal, 2 - satellite, 4 - hybrid
        switch (mapTypeTile) {
            // Any stored value other than 4, 2 or 1 leaves all three tile radio buttons unchecked.
            case 4:
                rbHybrid.setChecked(true);
                break;

            case 2:
                rbSatellite.setChecked(true);
                break;

            case 1:
                rbNormal.setChecked(true);
                break;
        }

        setContentView(resultView);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Drops every change, user-made or not, until a listener is set; these changes are neither
        // saved nor reported.
        if (mapTileFilterListener == null) return;

        // A radio button fires both when it becomes checked and when it is unchecked; only the
        // checked event selects a tile type.
        if (isChecked) {

            if (buttonView.getId() == R.id.rb_normal) {
                mapTileFilterListener.onTileTypeChange(1);
                // The tile type is saved only through the device settings here, not to the default
                // preferences the constructor reads.
                UserEntity.getDeviceSetting(activity).saveUpdatePropertyValue(activity, "map_type", 1);
            } else if (buttonView.getId() == R.id.rb_hybrid) {
                mapTileFilterListener.onTileTypeChange(4);
                UserEntity.getDeviceSetting(activity).saveUpdatePropertyValue(activity, "map_type", 4);
            } else if (buttonView.getId() == R.id.rb_satellite) {
                mapTileFilterListener.onTileTypeChange(2);
                UserEntity.getDeviceSetting(activity).saveUpdatePropertyValue(activity, "map_type", 2);
            }
        }

        // Overlay checkboxes save both states: the default preference keyed by the extra type's
        // name, and a device setting under a separate label. The 2D/3D checkbox writes only the
        // default preference and has no device setting.
        if (buttonView.getId() == R.id.cb_pois) {
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(MapTileExtraType.POI.getName(), isChecked).apply();
            mapTileFilterListener.onExtraTileChange(MapTileExtraType.POI, isChecked);
            UserEntity.getDeviceSetting(activity).saveUpdatePropertyValue(activity, "Show POI", isChecked);
        } else if (buttonView.getId() == R.id.cb_crop) {
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(MapTileExtraType.CROPS.getName(), isChecked).apply();
            mapTileFilterListener.onExtraTileChange(MapTileExtraType.CROPS, isChecked);
            UserEntity.getDeviceSetting(activity).saveUpdatePropertyValue(activity, "Show crop", isChecked);
        } else if (buttonView.getId() == R.id.cb_tasks) {
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(MapTileExtraType.TASKS.getName(), isChecked).apply();
            mapTileFilterListener.onExtraTileChange(MapTileExtraType.TASKS, isChecked);
            UserEntity.getDeviceSetting(activity).saveUpdatePropertyValue(activity, "Show task", isChecked);
        } else if (buttonView.getId() == R.id.rb_2d_3d) {
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(KEY_MAP_2D3D, isChecked).apply();
            mapTileFilterListener.onPerspectiveChange(isChecked);
        }
    }
    public void setMapTileFilterListener(MapTileFilterListener mapTileFilterListener) {
        this.mapTileFilterListener = mapTileFilterListener;
    }
}
