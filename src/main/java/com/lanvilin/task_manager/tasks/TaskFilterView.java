/*
 * Drives the task list's filter bar: five filter items (field, crop, worker, date, type) each open
 * a chooser, and the choices are stored in default SharedPreferences under the TASK_* keys.
 * onClick records which filter is being edited in filterType and opens its dialog. setFilter later
 * writes the chosen id for that type, and refreshFilter redraws the items and the menu icon from
 * the stored values. Each open chooser is kept in its own field until onFilterChange or onDismiss
 * clears it, and isFilterActive reports whether any of them is still set. The field id is stored
 * as a long and the other ids as ints, and every read uses the matching getter.
 */
package com.lanvilin.task_manager.tasks;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuLoader;
import com.lanvilin.task_manager.core.floating_menu.FloatingTypes;
import com.lanvilin.task_manager.core.search.SearchListener;
import com.lanvilin.task_manager.crop.ChooseCropDialog;
import com.lanvilin.task_manager.dialogs.types_selector.TypesSelectorDialog;
import com.lanvilin.task_manager.fields.ChooseFieldsDialog;
import com.lanvilin.task_manager.utils.BaseFilterView;
import com.lanvilin.task_manager.workers.ChooseWorkersDialog;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.enums.FilterType;
import com.alvorix.lanvilin.filters.FilterItemView;
import com.alvorix.lanvilin.viewcomp.SelectPeriodPopup;

import java.util.concurrent.TimeUnit;

/**
 * Extends BaseFilterView, which supplies activity, view, filterType, menuFilter, isHasFilter and
 * the start/end date fields used here.
 */
public class TaskFilterView extends BaseFilterView {

    private ChooseFieldsDialog chooseFieldsDialog;
    private ChooseWorkersDialog chooseWorkersDialog;
    private ChooseCropDialog chooseCropDialog;
    private AlertDialog chooseTypeDialog;

    private FilterItemView fiField;
    private FilterItemView fiCrop;
    private FilterItemView fiUser;
    private FilterItemView fiDate;
    private FilterItemView fiType;

    public TaskFilterView(Activity activity) {
        super(activity, R.layout.task_search_view);
        this.activity = activity;

        fiField = view.findViewById(R.id.fi_field);
        fiCrop = view.findViewById(R.id.fi_crop);
        fiUser = view.findViewById(R.id.fi_user);
        fiDate = view.findViewById(R.id.fi_date);
        fiType = view.findViewById(R.id.fi_type);

        fiField.setOnClickListener(this);
        fiCrop.setOnClickListener(this);
        fiUser.setOnClickListener(this);
        fiDate.setOnClickListener(this);
        fiType.setOnClickListener(this);

        // Marks the items from whatever filter values are already stored, so the bar reflects
        // earlier choices as soon as it is built.
        refreshFilter();
    }

    /**
     * Opens the chooser for the clicked filter item, then passes the click on to the base view.
     */
    @Override
    public void onClick(View v) {

        // filterType is set before a dialog opens because setFilter, onFilterChange, onDismiss and
        // discardFilter all branch on it to decide which key and which dialog field to handle.
        switch (v.getId()) {
            case R.id.fi_field:
                filterType = FilterType.FIELD;
                chooseFieldsDialog = new ChooseFieldsDialog(activity, new long[]{});
                chooseFieldsDialog.setSelectedFilterId(lanviLinSettings.getPref(
                        "TASK_FIELD_ID", -1L));
                setDismissListenerAndShow(chooseFieldsDialog);
                break;

            case R.id.fi_crop:
                filterType = FilterType.CROP;
                chooseCropDialog = new ChooseCropDialog(activity, true);
                setDismissListenerAndShow(chooseCropDialog);
                break;

            case R.id.fi_user:
                filterType = FilterType.USER;
                chooseWorkersDialog = new ChooseWorkersDialog(activity);
                chooseWorkersDialog.setSelectedFilterId(lanviLinSettings.getPref(
                        "TASK_WORKER_ID", -1));
                setDismissListenerAndShow(chooseWorkersDialog);
                break;

            case R.id.fi_date:
                filterType = FilterType.DATE;
                SharedPreferences preferences =
                        PreferenceManager.getDefaultSharedPreferences(activity);

                // The date chooser is a popup anchored to fiDate rather than a held dialog, so it
                // never sets a dialog field and never affects isFilterActive.
                Long startDate = preferences.getLong("TASK_START_DATE", -1);
                Long endDate = preferences.getLong("TASK_END_DATE", -1);

                SelectPeriodPopup selectPeriodPopup =
                        new SelectPeriodPopup(activity, fiDate, startDate, endDate);
                selectPeriodPopup.showDropDown();
                break;

            case R.id.fi_type:
                filterType = FilterType.TYPE;
                TypesSelectorDialog typesSelectorDialog = new TypesSelectorDialog(
                        activity,
                        FloatingMenuLoader.createFloatingMenuLoader(activity, FloatingTypes.TASKS),
                        LocalizationUtilKt.translate(activity.getString(R.string.choose_task_type)));
                typesSelectorDialog.create();
                typesSelectorDialog.setSelectedFilterId(lanviLinSettings.getPref(
                        "TASK_TYPE_ID",
                        -1));

                // The type dialog is built and shown by TypesSelectorDialog itself, so only the
                // returned AlertDialog is kept and given the dismiss listener.
                chooseTypeDialog = typesSelectorDialog.show();
                chooseTypeDialog.setOnDismissListener(this);
                break;

            default:
                break;
        }
        super.onClick(v);
    }

    /**
     * The bound requires a builder that also implements AlertDialogHandler. The dialog returned by
     * show() is stored back into it so onFilterChange can later dismiss it through
     * getAlertDialog().
     */
    private <T extends AlertDialog.Builder & AlertDialogHandler> void setDismissListenerAndShow(
            T alertDialogHolder) {
        alertDialogHolder.setOnDismissListener(this);
        alertDialogHolder.setAlertDialog(alertDialogHolder.show());
    }

    @Override
    public void onFilterChange() {
        // Only the dialog belonging to the current filterType is closed. Its field is then nulled,
        // and onDismiss nulls the same field again when the dismiss callback fires.
        if (filterType == FilterType.FIELD && chooseFieldsDialog != null) {
            chooseFieldsDialog.getAlertDialog().dismiss();
            chooseFieldsDialog = null;
        } else if (filterType == FilterType.CROP && chooseCropDialog != null) {
            chooseCropDialog.getAlertDialog().dismiss();
            chooseCropDialog = null;
        } else if (filterType == FilterType.USER && chooseWorkersDialog != null) {
            chooseWorkersDialog.getAlertDialog().dismiss();
            chooseWorkersDialog = null;
        } else if (filterType == FilterType.TYPE && chooseTypeDialog != null) {
            chooseTypeDialog.dismiss();
            chooseTypeDialog = null;
        }
    }

    @Override
    public boolean isFilterActive() {
        // True only while a chooser field is non-null, which means from onClick until
        // onFilterChange or onDismiss clears it.
        return chooseFieldsDialog != null ||
                chooseCropDialog != null ||
                chooseWorkersDialog != null ||
                chooseTypeDialog != null;
    }

    @Override
    public void cleanFilter() {
        // Resets the edit target and the item backgrounds, then redraws from the stored
        // preferences; the stored values themselves are not changed here.
        filterType = FilterType.NONE;
        fiField.setBackground(R.drawable.task_filter_round);
        fiCrop.setBackground(R.drawable.task_filter_round);
        fiUser.setBackground(R.drawable.task_filter_round);
        fiDate.setBackground(R.drawable.task_filter_round);
        fiType.setBackground(R.drawable.task_filter_round);
        updateFilter();
    }

    @Override
    public void updateFilter() {
        super.updateFilter();
        refreshFilter();
    }

    @Override
    public void setFilter(long Id) {
        super.setFilter(Id);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = preferences.edit();

        // The id goes under the key for the filter being edited. Worker, crop and type are
        // narrowed to int to match the getInt reads in refreshFilter, and the field id stays a
        // long.
        if (filterType.equals(FilterType.FIELD)) {
            editor.putLong("TASK_FIELD_ID", Id);
        } else if (filterType.equals(FilterType.USER)) {
            editor.putInt("TASK_WORKER_ID", (int) Id);
        } else if (filterType.equals(FilterType.CROP)) {
            editor.putInt("TASK_CROP_ID", (int) Id);
        } else if (filterType.equals(FilterType.TYPE)) {
            editor.putInt("TASK_TYPE_ID", (int) Id);
        }
        editor.apply();
        updateFilter();
        // The open chooser is closed after the filter display is redrawn. A SearchListener
        // activity is then asked to search with an empty query so the list reloads under the new
        // filter.
        onFilterChange();

        if (activity instanceof SearchListener) {
            ((SearchListener) activity).search("");
        }
    }

    @Override
    protected void cancelFilter() {
        super.cancelFilter();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = preferences.edit();
        // Writes -1 to all four id keys; -1 is the value refreshFilter treats as no filter.
        // commit() writes synchronously, while the other methods use apply().
        editor.putLong("TASK_FIELD_ID", -1L);
        editor.putInt("TASK_WORKER_ID", -1);
        editor.putInt("TASK_CROP_ID", -1);
        editor.putInt("TASK_TYPE_ID", -1);
        editor.commit();
    }

    @Override
    public void refreshFilter() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        int filterWorker = preferences.getInt("TASK_WORKER_ID", -1);
        int filterCrop = preferences.getInt("TASK_CROP_ID", -1);
        long filterField = preferences.getLong("TASK_FIELD_ID", -1L);
        // This int is a local that shadows the filterType field, so the enum is not consulted in
        // this method.
        int filterType = preferences.getInt("TASK_TYPE_ID", -1);

        activity.getResources();

        fiField.setShowStyle(!(filterField == -1L));
        fiCrop.setShowStyle(!(filterCrop == -1));
        fiUser.setShowStyle(!(filterWorker == -1));
        fiType.setShowStyle(!(filterType == -1));
        // The date item is always shown in its active style, unlike the id filters, which depend
        // on their stored value.
        fiDate.setShowStyle(true);
        // Count days
        long startDate = preferences.getLong("TASK_START_DATE", -1);
        long endDate = preferences.getLong("TASK_END_DATE", -1);
        long result = endDate - startDate;

        // The bar counts as unfiltered only when all four ids are -1, the stored period is either
        // at least 365 days or not positive, it is at most 366 days, and start and end are not
        // both on a first day of year. For example, a 365-day span with neither end on a first day
        // of year gives a plain icon, while a 30-day span fails the first period test and gives
        // the active icon.
        if (filterField == -1L
                && filterCrop == -1
                && filterType == -1
                && filterWorker == -1
                && (TimeUnit.MILLISECONDS.toDays(result) >= 365 || result <= 0)
                && TimeUnit.MILLISECONDS.toDays(result) <= 366
                && (!isFirstDayOfYear(startDate) || !isFirstDayOfYear(endDate))) {
            isHasFilter = false;
            if (menuFilter != null) {
                menuFilter.setIcon(R.drawable.ic_filter);
            }
        } else {
            isHasFilter = true;
            if (menuFilter != null) {
                menuFilter.setIcon(R.drawable.ic_filter_active);
            }
        }
    }

    @Override
    protected void cancelPeriod() {
        super.cancelPeriod();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = preferences.edit();
        // After the base class cancels the period, its startDate and endDate fields are written to
        // the stored period.
        editor.putLong("TASK_START_DATE",
                startDate);
        editor.putLong("TASK_END_DATE",
                endDate);
        editor.apply();
    }

    @Override
    protected void discardFilter() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = preferences.edit();

        // Only the key for the filter currently being edited is reset to -1. The field key stays a
        // long value, since -1 is widened here.
        if (filterType.equals(FilterType.FIELD)) {
            editor.putLong("TASK_FIELD_ID", -1);
        }
        if (filterType.equals(FilterType.CROP)) {
            editor.putInt("TASK_CROP_ID", -1);
        }
        if (filterType.equals(FilterType.USER)) {
            editor.putInt("TASK_WORKER_ID", -1);
        }
        if (filterType.equals(FilterType.TYPE)) {
            editor.putInt("TASK_TYPE_ID", -1);
        }
        editor.commit();
        refreshFilter();
    }

    /**
     * Both helpers forward to the field chooser only while it is open; otherwise they do nothing.
     */
    public void setFieldFilter(int fieldId) {
        if (chooseFieldsDialog != null) {
            chooseFieldsDialog.onSelect(fieldId);
        }
    }

    public void cancelFieldFilter() {
        if (chooseFieldsDialog != null) {
            chooseFieldsDialog.onFilterCancel();
        }
    }

    @Override
    protected void saveDateFilter() {
        super.saveDateFilter();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("TASK_END_DATE", endDate);
        editor.putLong("TASK_START_DATE", startDate);
        editor.apply();
        refreshFilter();
        // The fields are reset to -1 only after being saved, so the next period selection starts
        // empty.
        startDate = endDate = -1L;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs when any chooser closes, including by back press or outside tap, so isFilterActive
        // turns false without a selection being made.
        if (filterType.equals(FilterType.FIELD)) {
            chooseFieldsDialog = null;
        } else if (filterType.equals(FilterType.CROP)) {
            chooseCropDialog = null;
        } else if (filterType.equals(FilterType.TYPE)) {
            chooseTypeDialog = null;
        } else if (filterType.equals(FilterType.USER)) {
            chooseWorkersDialog = null;
        }
    }

    @Override
    protected void discardPeriod() {
        super.discardPeriod();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = preferences.edit();

        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(activity);

        // Reads the stored period back and writes it again under the same keys after the base
        // class handles the discard.
        Long startDate = sharedPreferences.getLong("TASK_START_DATE", -1);
        Long endDate = sharedPreferences.getLong("TASK_END_DATE", -1);

        editor.putLong("TASK_START_DATE",
                startDate);
        editor.putLong("TASK_END_DATE", endDate);
        editor.apply();
    }
}
