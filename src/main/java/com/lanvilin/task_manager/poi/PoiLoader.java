/*
 * Builds the grouped POI data for the list. It picks the grouping mode from the POI_FILTER
 * preference or from a given value, and fills groupEntitiesList with one group per POI entity type
 * or per POI category. It then loads the POIs and maps each group's name to its matching POIs in
 * dataMap. Both constructors run these steps in the same order, since updateLoader needs the
 * groups filled first. getAllPois returns the full, ungrouped list.
 */
package com.lanvilin.task_manager.poi;

import android.content.Context;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.group.GroupEntity;
import com.alvorix.lanvilin.db.entity.poi.POICategory;
import com.alvorix.lanvilin.db.entity.poi.PointOfInterest;
import com.alvorix.lanvilin.db.entity.property.EntityType;
import com.alvorix.lanvilin.db.entity.property.EntityTypeCode;
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper;
import com.alvorix.lanvilin.db.helper.entities.PoiCategoryDBHelper;
import com.alvorix.lanvilin.db.helper.entities.PoiDBHelper;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.enums.PoiGroups;
import com.alvorix.lanvilin.helper.BaseSearchGroupLoader;

import java.util.ArrayList;
import java.util.List;

public class PoiLoader extends BaseSearchGroupLoader<PointOfInterest> {

	private List<PointOfInterest> allPois = new ArrayList<>();

	private PoiGroups poiGroup;

	public PoiLoader(Context fragmentActivity) {
		// BY_TYPE is the default when no grouping has been saved.
		String groupFilterPrefs = lanviLinSettings.getPref("POI_FILTER", PoiGroups.BY_TYPE.name());
		poiGroup = getPoiGroup(groupFilterPrefs);
		if (groupFilterPrefs.equals(PoiGroups.BY_TYPE.name())) {
			fillGroupFromEntityType(fragmentActivity);
		} else {
			fillGroupFromEntityCategory(fragmentActivity);
		}
		allPois = PoiDBHelper.POI_DB_HELPER.getPoiByFilter(
				fragmentActivity);
		updateLoader(allPois);
	}

	public PoiLoader(Context fragmentActivity, String groupFilter) {
		poiGroup = getPoiGroup(groupFilter);
		// The given grouping is saved so that a later loader built without one uses it too.
		lanviLinSettings.setPref("POI_FILTER", groupFilter);
		if (groupFilter.equals(PoiGroups.BY_TYPE.name())) {
			fillGroupFromEntityType(fragmentActivity);
		} else {
			fillGroupFromEntityCategory(fragmentActivity);
		}
		allPois = PoiDBHelper.POI_DB_HELPER.getPoiByFilter(
				fragmentActivity);
		updateLoader(allPois);
	}

	/**
	 * Returns the constant whose name matches exactly; any other string falls back to BY_TYPE.
	 */
	private PoiGroups getPoiGroup(String groupFilterPrefs) {
		for (PoiGroups poiGroup : PoiGroups.values()) {
			if (poiGroup.name().equals(groupFilterPrefs)) {
				return poiGroup;
			}
		}
		return PoiGroups.BY_TYPE;
	}

	private void fillGroupFromEntityCategory(Context fragmentActivity) {
		List<POICategory> entityList = PoiCategoryDBHelper.POI_CATEGORY_DB_HELPER.getEntityList(fragmentActivity.getContentResolver());
		// Clearing first keeps groups from an earlier fill out of the list. Categories keep the
		// order returned by the helper, and the catch-all group with id -1 comes last.
		groupEntitiesList.clear();
		for (POICategory entity : entityList) {
			groupEntitiesList.add(new GroupEntity(entity.getFoId(), entity.getName()));
		}
		// Group for POIs without a category
		groupEntitiesList.add(new GroupEntity(-1,
				LocalizationUtilKt.translate(fragmentActivity.getString(R.string.group_no_data))));
	}

	private void fillGroupFromEntityType(Context fragmentActivity) {
		List<EntityType> entityTypeList = EntityTypesDBHelper.getEntityTypeByGroup(
				fragmentActivity.getContentResolver(), EntityTypeCode.POI.name());
		groupEntitiesList.clear();
		for (EntityType entity : entityTypeList) {
			// Type names are resolved from string resources by id.
			groupEntitiesList.add(new GroupEntity(entity.getFoId(),
					fragmentActivity.getString(entity.getStringName())));
		}
	}

	public void updateLoader(List<PointOfInterest> pois) {
		// Each group gets its own list, filled by comparing the group id with each POI's type id
		// or category id, depending on poiGroup. For example, when grouping by category, a POI
		// with category id -1 goes to the catch-all group. A POI whose id matches no group appears
		// in none, and for any other PoiGroups value every list stays empty.
		dataMap.clear();
		for (GroupEntity groupEntity : groupEntitiesList) {
			List<PointOfInterest> task = new ArrayList<>();
			if (poiGroup.equals(PoiGroups.BY_TYPE)) {
				for (PointOfInterest poi : pois) {
					if (groupEntity.getGroupId() == poi.getEntityTypeId()) {
						task.add(poi);
					}
				}
			} else if (poiGroup.equals(PoiGroups.BY_GROUP)) {
				for (PointOfInterest poi : pois) {
					if (groupEntity.getGroupId() == poi.getPoiCategoryId()) {
						task.add(poi);
					}
				}
			}
			// Lists are keyed by group name rather than by group id.
			dataMap.put(groupEntity.getGroupName(), task);
		}
	}

	public List<PointOfInterest> getAllPois() {
		return allPois;
	}

	public PoiGroups getPoiGroup() {
		return poiGroup;
	}
}
