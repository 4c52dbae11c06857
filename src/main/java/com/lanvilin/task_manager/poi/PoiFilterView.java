/*
 * Drives the POI filter bar. Four filter chips (field, date, group, type) open their pickers, and
 * the chosen values are saved to the default SharedPreferences under POI_* keys. A click records
 * which filter is being edited in filterType, so setFilter, discardFilter, onFilterChange and
 * onDismiss act on the matching preference and dialog. After each change, refreshFilter re-reads
 * the stored values to style the chips and to switch the menu icon between the plain and active
 * filter drawables. Open dialogs are held in fields until they are dismissed, and isFilterActive
 * reports whether any of them is still held.
 */
package com.lanvilin.task_manager.poi;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuLoader;
import com.lanvilin.task_manager.core.search.SearchListener;
import com.lanvilin.task_manager.dialogs.ChooseAdapter;
import com.lanvilin.task_manager.dialogs.ChooseDialog;
import com.lanvilin.task_manager.dialogs.types_selector.TypesSelectorDialog;
import com.lanvilin.task_manager.fields.ChooseFieldsDialog;
import com.lanvilin.task_manager.utils.BaseFilterView;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.poi.POICategory;
import com.alvorix.lanvilin.db.entity.property.EntityTypeCode;
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.enums.FilterType;
import com.alvorix.lanvilin.filters.FilterItemView;
import com.alvorix.lanvilin.viewcomp.SelectPeriodPopup;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class PoiFilterView extends BaseFilterView {

	private FilterItemView fiField;
	private FilterItemView fiDate;
	private FilterItemView fiGroup;
	private FilterItemView fiType;

    /**
     * Each dialog reference is non-null only from its chip click until onFilterChange or onDismiss
     * clears it, and isFilterActive relies on that.
     */
    private ChooseFieldsDialog chooseFieldsDialog;
    private ChooseDialog chooseGroupDialog;
    private TypesSelectorDialog typesSelectorDialog;

	/**
	 * The chips send their clicks back to this class's onClick. refreshFilter runs last so the
	 * chips and icon match the stored filter as soon as the view is built.
	 */
	public PoiFilterView(Activity activity) {
		super(activity, R.layout.poi_search_view);
		fiField = (FilterItemView) view.findViewById(R.id.fi_field);
		fiDate = (FilterItemView) view.findViewById(R.id.fi_date);
		fiGroup = (FilterItemView) view.findViewById(R.id.fi_group);
		fiType = (FilterItemView) view.findViewById(R.id.fi_type);

		fiField.setOnClickListener(this);
		fiDate.setOnClickListener(this);
		fiGroup.setOnClickListener(this);
		fiType.setOnClickListener(this);
		refreshFilter();
	}

	@Override
	public void refreshFilter() {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(activity);
		int typeFilterId = preference.getInt("POI_TYPE_ID", -1);
		int groupFilterId = preference.getInt("POI_CATEGORY_ID", -1);
		long fieldFilterId = preference.getLong("POI_FIELD_ID", -1L);
		activity.getResources();

		fiField.setShowStyle(fieldFilterId != -1);
		fiDate.setShowStyle(true);
		fiGroup.setShowStyle(groupFilterId != -1);
		fiType.setShowStyle(typeFilterId != -1);
		long startDate = preference.getLong("POI_START_DATE", -1L);
		long endDate = preference.getLong("POI_END_DATE", -1L);
		long deltaTime = endDate - startDate;
        // The filter counts as inactive only when no field, group or type id is stored and the
        // date span meets three conditions. The whole days of end minus start must be at least 365
        // (or the span must be zero or negative), at most 366, and not both endpoints may fall on
        // the first day of a year. For example, a 365-day span meets both day bounds, while a
        // 30-day span with a positive delta fails the first one and marks the filter active.
        if (fieldFilterId == -1 && groupFilterId == -1 && typeFilterId == -1
                && (TimeUnit.MILLISECONDS.toDays(deltaTime) >= 365 || deltaTime <= 0)
                && TimeUnit.MILLISECONDS.toDays(deltaTime) <= 366
				&& (!isFirstDayOfYear(startDate) || !isFirstDayOfYear(endDate))) {
			isHasFilter = false;
            // The icon is changed only once menuFilter has been set, but isHasFilter is updated
            // either way.
            if (menuFilter != null) {
                menuFilter.setIcon(R.drawable.ic_filter);
            }
		} else {
			isHasFilter = true;
            if(menuFilter != null) {
                menuFilter.setIcon(R.drawable.ic_filter_active);
            }
		}
	}

	@Override
	public void onClick(View v) {
		// Each case sets filterType before showing its picker, because setFilter, discardFilter,
		// onFilterChange and onDismiss later branch on it to choose the preference key and the
		// dialog.
		switch (v.getId()) {
			case R.id.fi_field:
				filterType = FilterType.FIELD;
				chooseFieldsDialog = new ChooseFieldsDialog(activity, new long[0]);
				chooseFieldsDialog.setOnDismissListener(this);
				chooseFieldsDialog.create();
				// The stored selection is passed in after create(), and the shown dialog is handed
				// back through setAlertDialog so onFilterChange can dismiss it later.
				chooseFieldsDialog.setSelectedFilterId(lanviLinSettings.getPref("POI_FIELD_ID", -1L));
				chooseFieldsDialog.setAlertDialog(chooseFieldsDialog.show());
				break;
            case R.id.fi_date:
				filterType = FilterType.DATE;

				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
				// The period popup is anchored to the date chip and starts from the stored bounds,
				// which are -1 when none are saved.
				Long stDate = pref.getLong("POI_START_DATE", -1L);
				Long endDate = pref.getLong("POI_END_DATE", -1L);
				SelectPeriodPopup selectPeriodPopup = new SelectPeriodPopup(
						activity, fiDate, stDate, endDate);
				selectPeriodPopup.showDropDown();
				break;

			case R.id.fi_group:
				filterType = FilterType.GROUP;
				ArrayList<POICategory> entities = new ArrayList<>(DBHelper.POI_CATEGORY_DB_HELPER.getEntityList(activity.getContentResolver()));
				// A no-category entry is inserted at index 0, so it is the first choice, ahead of
				// the database categories.
				entities.add(0, POICategory.getNoCategoryEntity(activity));
				chooseGroupDialog = ChooseDialog.newInstance(activity.getString(R.string.choose_group));
				ChooseAdapter<POICategory> adapter = new ChooseAdapter<>(
						activity, entities);
				adapter.setSelectedFilterId(lanviLinSettings.getPref("POI_CATEGORY_ID", -1));
				chooseGroupDialog.setAdapter(adapter);
				chooseGroupDialog.setDismissListener(this);
				chooseGroupDialog.show(activity.getFragmentManager(), "CHOOSE_DIALOG");
				break;

            case R.id.fi_type:
                filterType = FilterType.TYPE;
                // The type choices come from the entity types in the POI group.
                typesSelectorDialog = new TypesSelectorDialog(activity,
                        FloatingMenuLoader.createPoisMenuLoader(
                                activity,
                                EntityTypesDBHelper.getEntityTypeByGroup(
                                        activity.getContentResolver(),
                                        EntityTypeCode.POI.name())),
                                LocalizationUtilKt.translate(activity.getString(R.string.choose_poi_type))

                );
                typesSelectorDialog.create();
                typesSelectorDialog.setOnDismissListener(this);
				typesSelectorDialog.setSelectedFilterId(lanviLinSettings.getPref("POI_TYPE_ID", -1));
                typesSelectorDialog.setAlertDialog(typesSelectorDialog.show());
                break;
		}
		// The base class handling runs after any picker is opened, for every clicked view.
		super.onClick(v);
	}

	@Override
	public void onFilterChange() {
        // Only the dialog of the current filter type is closed and dropped; the others are left as
        // they are.
        if (filterType == FilterType.FIELD  && chooseFieldsDialog != null) {
            chooseFieldsDialog.getAlertDialog().dismiss();
            chooseFieldsDialog = null;
        } else if (filterType == FilterType.GROUP && chooseGroupDialog != null) {
            chooseGroupDialog.getAlertDialog().dismiss();
            chooseGroupDialog = null;
        } else if (filterType == FilterType.TYPE && typesSelectorDialog != null) {
            typesSelectorDialog.getAlertDialog().dismiss();
            typesSelectorDialog = null;
        }
	}

	@Override
	public boolean isFilterActive() {
        // Returns true while any picker dialog reference is still held.
        return chooseFieldsDialog != null
                || chooseGroupDialog != null
                || typesSelectorDialog != null;
	}

	/**
	 * Forwards the choice to the open field dialog and does nothing when that dialog is not shown.
	 */
	public void setFieldFilter(int position) {
        if (chooseFieldsDialog != null) {
            chooseFieldsDialog.onSelect(position);
        }
	}

	public void cancelFieldFilter() {
        if (chooseFieldsDialog != null) {
            chooseFieldsDialog.onFilterCancel();
        }
	}

	@Override
	public void cleanFilter() {
		filterType = FilterType.NONE;
		fiField.setBackground(R.drawable.task_filter_round);
		fiDate.setBackground(R.drawable.task_filter_round);
		fiGroup.setBackground(R.drawable.task_filter_round);
        fiType.setBackground(R.drawable.task_filter_round);
		updateFilter();
	}

	@Override
	public void updateFilter() {
		super.updateFilter();
		refreshFilter();
	}

	/**
	 * Stores the selected filter value for the current filter type.
	 * 
	 * @param id
	 *            - Filter Id
	 */

	@Override
	public void setFilter(long id) {
		super.setFilter(id);
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor ed = pref.edit();
		// The value goes under the key of the filter being edited. Group and type ids are stored
		// as int, so the long is narrowed.
		if (filterType.equals(FilterType.FIELD)) {
			ed.putLong("POI_FIELD_ID", id);
        } else if (filterType.equals(FilterType.GROUP)) {
			ed.putInt("POI_CATEGORY_ID", (int) id);
        } else if(filterType.equals(FilterType.TYPE)) {
            ed.putInt("POI_TYPE_ID", (int) id);
        }
		ed.apply();
		// Order matters here: the preferences are saved first, then the chips and icon are
		// refreshed, then the picker is dismissed, and only then does an empty search ask a
		// SearchListener activity to reload.
		updateFilter();
		onFilterChange();
		if (activity instanceof SearchListener) {
            ((SearchListener) activity).search("");
        }
	}

	@Override
	protected void saveDateFilter() {
		// The inherited startDate and endDate are written first and reset to -1 only after
		// refreshFilter, so the next period selection starts empty.
		super.saveDateFilter();
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor ed = pref.edit();
		ed.putLong("POI_END_DATE", endDate);
		ed.putLong("POI_START_DATE", startDate);
		ed.apply();
		refreshFilter();
		endDate = -1;
		startDate = -1;
	}

	@Override
	protected void cancelFilter() {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor ed = pref.edit();
		// Clears all three id filters but leaves the dates. commit writes synchronously, unlike
		// apply.
		ed.putLong("POI_FIELD_ID", -1L);
		ed.putInt("POI_CATEGORY_ID", -1);
        ed.putInt("POI_TYPE_ID", -1);
		ed.commit();
	}

	@Override
	protected void cancelPeriod() {
		super.cancelPeriod();
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor ed = pref.edit();
		// Stores whatever bounds the base cancelPeriod left in startDate and endDate.
		ed.putLong("POI_START_DATE", startDate);
		ed.putLong("POI_END_DATE", endDate);
		ed.apply();
	}

	@Override
	protected void discardPeriod() {
		super.discardPeriod();
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor ed = pref.edit();
		pref = PreferenceManager.getDefaultSharedPreferences(activity);
		Long stPrefDate = pref.getLong("POI_START_DATE", -1L);
		Long enPrefDate = pref.getLong("POI_END_DATE", -1L);
		ed.putLong("POI_START_DATE", stPrefDate);
		ed.putLong("POI_END_DATE", enPrefDate);
		ed.apply();
	}

	@Override
	protected void discardFilter() {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor ed = pref.edit();
		// Only the key of the filter being edited is reset to -1, and then refreshFilter restyles
		// the chips.
		if (filterType.equals(FilterType.FIELD)) {
			ed.putLong("POI_FIELD_ID", -1L);
        }
		if (filterType.equals(FilterType.GROUP)) {
			ed.putInt("POI_CATEGORY_ID", -1);
        }
        if (filterType.equals(FilterType.TYPE)) {
            ed.putInt("POI_TYPE_ID", -1);
        }
		ed.commit();
		refreshFilter();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Drops the reference for the dialog of the current filter type, so isFilterActive turns
		// false once that dialog closes.
		if (filterType.equals(FilterType.FIELD)) {
            chooseFieldsDialog = null;
		} else if (filterType.equals(FilterType.TYPE)) {
            typesSelectorDialog = null;
		} else if (filterType.equals(FilterType.GROUP)) {
			chooseGroupDialog = null;
        }
	}
}
