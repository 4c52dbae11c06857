/*
 * Keeps the field list's crop, group and season filters in the default shared preferences under
 * FIELD_CROP_ID, FIELD_GROUP_ID and FIELD_SEASON_ID, where -1 means the filter is unset. A click
 * on a filter item records which filter is being edited in filterType and opens a chooser dialog
 * whose selection goes to the externally supplied selectListener. setFilter then stores the chosen
 * id under the key for filterType and starts a search with an empty query. refreshFilter reads the
 * keys back to restyle the items and the menu icon. The two dialog fields are non-null only while
 * a chooser is open, and isFilterActive reports exactly that.
 */
package com.lanvilin.task_manager.fields;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.core.SelectListener;
import com.lanvilin.task_manager.core.search.SearchListener;
import com.lanvilin.task_manager.crop.ChooseCropDialog;
import com.lanvilin.task_manager.dialogs.ChooseAdapter;
import com.lanvilin.task_manager.dialogs.ChooseDialog;
import com.lanvilin.task_manager.utils.BaseFilterView;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.crop_rotation.SeasonDBHelper;
import com.alvorix.lanvilin.db.entity.crop_rotation.SeasonsEntity;
import com.alvorix.lanvilin.db.helper.entities.CropDBHelper;
import com.alvorix.lanvilin.db.helper.entities.HandbookCategoryDBHelper;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.enums.FilterType;
import com.alvorix.lanvilin.filters.FilterItemView;
import com.alvorix.lanvilin.objects.response.HandbookCategoryEntity;

import java.util.List;

public class FieldFilterView extends BaseFilterView {

    /**
     * Id of the synthetic "show all" season row; it equals the unset value -1, so picking it
     * stores -1 and refreshFilter then treats the season as not filtered.
     */
    public static int SHOW_ALL_SEASON = -1;
    private FilterItemView fiCrop;
    private FilterItemView fiGroup;
    private FilterItemView fiSeason;
    private ChooseCropDialog chooseCropDialog;
    /**
     * Holds the season chooser while it is open; the crop and group choosers share
     * chooseCropDialog instead.
     */
    private ChooseDialog<SeasonsEntity> chooseDialog;
    private SelectListener selectListener;

    public FieldFilterView(Activity activity) {
        super(activity, R.layout.field_filter_view);
        fiCrop = view.findViewById(R.id.fi_crop);
        fiCrop.setOnClickListener(this);
        fiGroup = view.findViewById(R.id.fi_group);
        fiSeason = view.findViewById(R.id.fi_season);
        fiGroup.setOnClickListener(this);
        fiSeason.setOnClickListener(this);
        refreshFilter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fi_crop:
                // The crop chooser needs a season first: with no season stored, only a toast is
                // shown and filterType is left unchanged.
                int sId = lanviLinSettings.getPref("FIELD_SEASON_ID", -1);
                if (sId == -1) {
                    Toast.makeText(activity, activity.getString(R.string.filter_crop_msg), Toast.LENGTH_LONG).show();
                } else {
                    filterType = FilterType.CROP;
                    // Crop mode is opened with true as its second argument, while group mode uses
                    // false, true and also hides the add button.
                    chooseCropDialog = new ChooseCropDialog(activity, true);
                    chooseCropDialog.setSelectedId(lanviLinSettings.getPref("FIELD_CROP_ID", -1));
                    chooseCropDialog.setSelectListener(selectListener);
                    setDismissListenerAndShow();
                }
                break;
            case R.id.fi_group:
                filterType = FilterType.GROUP;
                chooseCropDialog = new ChooseCropDialog(activity, false, true);
                chooseCropDialog.hideAddButton();
                chooseCropDialog.setSelectedId(lanviLinSettings.getPref("FIELD_GROUP_ID", -1));
                chooseCropDialog.setSelectListener(selectListener);
                setDismissListenerAndShow();
                break;
            case R.id.fi_season:
                filterType = FilterType.SEASON;
                // A fresh dialog and a fresh entity list are built on every click, so seasons
                // added since the last open show up.
                chooseDialog = ChooseDialog.newInstance(LocalizationUtilKt.translate(activity.getString(R.string.select_season)));
                List<SeasonsEntity> entities = SeasonDBHelper.SEASON_DB_HELPER.getEntityList(activity.getContentResolver());
                // Prepended at index 0 so "show all" is the first row, ahead of the seasons loaded
                // from the database.
                entities.add(0, new SeasonsEntity(SHOW_ALL_SEASON, LocalizationUtilKt.translate(activity.getString(R.string.show_all))));
                chooseDialog.setAdapter(new ChooseAdapter<SeasonsEntity>(activity, entities, true));
                chooseDialog.setSelectedId(lanviLinSettings.getPref("FIELD_SEASON_ID", -1));
                chooseDialog.setDismissListener(this);
                chooseDialog.show(activity.getFragmentManager(), "CHOOSE_DIALOG");
                chooseDialog.setSelectListener(selectListener);
                break;
        }
        // Runs after the switch, so filterType already names the clicked filter when the base
        // handler runs.
        super.onClick(v);
    }

    /**
     * Registers this view as dismiss listener before showing, and keeps the AlertDialog returned
     * by show so onFilterChange can close it later.
     */
    private void setDismissListenerAndShow() {
        chooseCropDialog.setOnDismissListener(this);
        chooseCropDialog.setAlertDialog(chooseCropDialog.show());
    }

    @Override
    public void cleanFilter() {
        // Setting NONE before updateFilter means no per-filter branch in this class matches while
        // the filter is rebuilt.
        filterType = FilterType.NONE;
        updateFilter();
        isHasFilter = false;
    }

    @Override
    public void onFilterChange() {
        // Only one chooser is expected to be open at a time; whichever is present is closed and
        // its field cleared, so isFilterActive turns false.
        if (chooseCropDialog != null) {
            chooseCropDialog.getAlertDialog().dismiss();
            chooseCropDialog = null;
        } else if (chooseDialog != null) {
            chooseDialog.dismiss();
            chooseDialog = null;
        }
    }

    @Override
    public boolean isFilterActive() {
        return chooseCropDialog != null || chooseDialog != null;
    }

    @Override
    public void updateFilter() {
        super.updateFilter();
        refreshFilter();
    }

    @Override
    public void setFilter(long value) {
        // The id is narrowed to int for storage; the branch is chosen by filterType, which is set
        // by the click that opened the chooser.
        super.setFilter(value);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = prefs.edit();
        if (filterType.equals(FilterType.CROP)) {
            editor.putInt("FIELD_CROP_ID", (int) value);
            CropDBHelper.getCropByFoId(activity.getContentResolver(), (int) value);
        } else if (filterType.equals(FilterType.GROUP)) {
            editor.putInt("FIELD_GROUP_ID", (int) value);
            // The "no group" id is handled by building the entity in memory rather than looking it
            // up by id.
            if (HandbookCategoryEntity.NO_GROUP_ID == value) {
                HandbookCategoryEntity.getNoGroupEntity(activity);
            } else {
                HandbookCategoryDBHelper.getHandbookCategoryByFoId(activity.getContentResolver(), value);
            }
        } else if (filterType.equals(FilterType.SEASON)) {
            editor.putInt("FIELD_SEASON_ID", (int) value);
            SeasonsEntity seasonsEntity = SeasonDBHelper.SEASON_DB_HELPER.getEntity(activity.getContentResolver(), value);
        }
        editor.apply();
        // An activity that is itself a SearchListener takes precedence over the searchListener
        // field; the empty query re-runs the search so the new filter applies.
        if (activity instanceof SearchListener) {
            ((SearchListener) activity).search("");
        } else if (searchListener != null) {
            searchListener.search("");
        }
    }

    @Override
    protected void cancelFilter() {
        super.cancelFilter();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = prefs.edit();
        // Clears all three filters at once, unlike discardFilter, which clears only the one being
        // edited.
        editor.putInt("FIELD_CROP_ID", -1);
        editor.putInt("FIELD_GROUP_ID", -1);
        editor.putInt("FIELD_SEASON_ID", -1);
        // commit writes synchronously, so the stored values are already -1 when this method
        // returns.
        editor.commit();
        isHasFilter = false;
        if (menuFilter != null) {
            menuFilter.setIcon(R.drawable.ic_filter);
        }
    }

    @Override
    public void refreshFilter() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        int cropId = prefs.getInt("FIELD_CROP_ID", -1);
        int groupId = prefs.getInt("FIELD_GROUP_ID", -1);
        int seasonId = prefs.getInt("FIELD_SEASON_ID", -1);
        // Crop and group items are highlighted only when set, while the season item is always
        // drawn in the highlighted style.
        fiCrop.setShowStyle(cropId != -1);
        fiGroup.setShowStyle(groupId != -1);
        fiSeason.setShowStyle(true);

        // Only raises isHasFilter; lowering it is done by cleanFilter and cancelFilter. For
        // example, crop -1, group 5 and season -1 turn on the active icon.
        if (cropId != -1 || groupId != -1 || seasonId != -1) {
            isHasFilter = true;
            if (menuFilter != null) {
                menuFilter.setIcon(R.drawable.ic_filter_active);
            }
        }
    }

    @Override
    protected void discardFilter() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = prefs.edit();
        // Resets only the key matching filterType, so discarding a crop choice leaves the group
        // and season filters as they were.
        if (filterType.equals(FilterType.CROP)) {
            editor.putInt("FIELD_CROP_ID", -1);
        }
        if (filterType.equals(FilterType.GROUP)) {
            editor.putInt("FIELD_GROUP_ID", -1);
        }
        if (filterType.equals(FilterType.SEASON)) {
            editor.putInt("FIELD_SEASON_ID", -1);
        }
        editor.commit();
        refreshFilter();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Crop and group both share chooseCropDialog, so either type clears that field; season
        // clears chooseDialog.
        if (filterType.equals(FilterType.CROP)) {
            chooseCropDialog = null;
        } else if (filterType.equals(FilterType.GROUP)) {
            chooseCropDialog = null;
        } else if (filterType.equals(FilterType.SEASON)) {
            chooseDialog = null;
        }
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
