/*
 * Builds the grouped field data behind FieldsExpandableList, filling the inherited entityList,
 * dataMap (group name to its fields) and groupEntitiesList. Fields are loaded from the database,
 * either all filtered fields or a given set of ids. fillData then groups them by crop name or by
 * handbook category name, depending on the fieldGroup string, and sorts the groups alphabetically.
 * fillCropRotation instead groups by end-date year. removeFields prunes fields from dataMap by
 * foId. The adapter then reads groups, counts, children and per-group area totals by position.
 */
package com.lanvilin.task_manager.fields;

import android.content.Context;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.utils.FilterLoaderListener;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.group.GroupEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.entities.CropDBHelper;
import com.alvorix.lanvilin.db.helper.entities.HandbookCategoryDBHelper;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.enums.FieldGroup;
import com.alvorix.lanvilin.enums.FilterType;
import com.alvorix.lanvilin.fields.FieldsFilterSettings;
import com.alvorix.lanvilin.helper.BaseSearchGroupLoader;
import com.alvorix.lanvilin.objects.response.CropEntity;
import com.alvorix.lanvilin.objects.response.HandbookCategoryEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Creates fields data list for FieldsExpandableList
 */
@Deprecated
public class FieldsLoader extends BaseSearchGroupLoader<FieldEntity> implements FilterLoaderListener {

    /**
     * Sorts case-insensitively and breaks ties with the case-sensitive compareTo, so "Apple" and
     * "apple" still get a fixed order, with "Apple" first because upper-case letters compare
     * lower.
     */
    public static Comparator<GroupEntity> ALPHABETICAL_ORDER = new Comparator<GroupEntity>() {
        public int compare(GroupEntity g1, GroupEntity g2) {
            int res = String.CASE_INSENSITIVE_ORDER.compare(g1.getGroupName(), g2.getGroupName());
            if (res == 0) {
                res = g1.getGroupName().compareTo(g2.getGroupName());
            }
            return res;
        }
    };

    public FieldsLoader() {
    }

    public FieldsLoader(Context context, String fieldGroup) {
        entityList = DBHelper.FIELD_DB_HELPER.getFilteredFieldList(context);
        fillData(context, fieldGroup);
    }

    public FieldsLoader(Context context){
        entityList = DBHelper.FIELD_DB_HELPER.getFilteredFieldList(context);
        // The grouping mode comes from the "group_field" preference, with grouping by crop as the
        // default.
        fillData(context, lanviLinSettings.getPref("group_field", FieldGroup.BY_CROP.name()));
    }

    public FieldsLoader(Context context, long[] fieldIds){
        for (int i = 0; i < fieldIds.length; i++) {
            FieldEntity fieldEntity = DBHelper.FIELD_DB_HELPER.getEntity(context.getContentResolver(), fieldIds[i]);
            // Fields whose status is 1 are left out of the list and so out of every group.
            if(fieldEntity.getStatus() != 1){
                entityList.add(fieldEntity);
            }
        }
        fillData(context, lanviLinSettings.getPref("group_field", FieldGroup.BY_CROP.name()));
    }

    /**
     * A fieldGroup that matches neither BY_CROP nor BY_GROUP builds no groups, and only the sort
     * runs. Groups are keyed by name, so two crops or categories with the same name share one
     * group.
     */
    private void fillData(Context context, String fieldGroup) {

        if (fieldGroup.equals(FieldGroup.BY_CROP.name())) {
            CropEntity cropEntity;
            for (FieldEntity fieldEntity : entityList) {
                cropEntity = CropDBHelper.getCropByFoId(context.getContentResolver(), fieldEntity.getCropId());
                String cropName;
                // All fields without a crop entity go into one group named by the translated "no
                // data" text.
                if (cropEntity == null) {
                    cropName = LocalizationUtilKt.translate(context.getString(R.string.culture_no_data));
                } else {
                    cropName = cropEntity.getName();
                }
                if (dataMap.get(cropName) == null) {
                    createGroup(cropName, fieldEntity);
                } else {
                    dataMap.get(cropName).add(fieldEntity);
                }
            }
        } else if (fieldGroup.equals(FieldGroup.BY_GROUP.name())) {
            HandbookCategoryEntity group;
            for (FieldEntity fieldEntity : entityList) {
                group = null;
                // A groupId of -1 marks a field with no category, so the lookup is skipped and the
                // field falls into the "no data" group.
                if(fieldEntity.getGroupId() != -1){
                    group = HandbookCategoryDBHelper.getHandbookCategoryByFoId(context.getContentResolver(), fieldEntity.getGroupId());
                }

                String groupName;
                if (group == null) {
                    groupName = LocalizationUtilKt.translate(context.getString(R.string.group_no_data));
                } else {
                    groupName = group.getName();
                }
                if (dataMap.get(groupName) == null) {
                    createGroup(groupName, fieldEntity);
                } else {
                    dataMap.get(groupName).add(fieldEntity);
                }
            }
        }
        Collections.sort(groupEntitiesList, ALPHABETICAL_ORDER);
    }

    @Override
    protected void createGroup(String name, FieldEntity fieldEntity) {
        // Every group gets id 1. Groups are told apart only by name, which is also their dataMap
        // key.
        groupEntitiesList.add(new GroupEntity(1, name));
        List<FieldEntity> fieldEntities = new ArrayList<>();
        fieldEntities.add(fieldEntity);
        dataMap.put(name, fieldEntities);
    }

    /**
     * Fills data for fields list by crop rotation id.
     * Takes fields which use that crop rotation and
     * groups them by the year of their end date
     *
     * @param cropId id of crop rotation
     */
    public void fillCropRotation(Context context, int cropId){
        List<FieldEntity> fieldsList = DBHelper.FIELD_DB_HELPER.getFieldByCropRotation(context.getContentResolver(), cropId);
        Calendar calendar = Calendar.getInstance();

        // Groups appear in the order their years are first met and are not sorted here. End years
        // A, B, A give groups A then B, with two fields under A.
        for(FieldEntity fieldEntity: fieldsList){
            calendar.setTimeInMillis(fieldEntity.getEndDate().getTime());
            String year = String.valueOf(calendar.get(Calendar.YEAR));
            if (dataMap.get(year) == null) {
                groupEntitiesList.add(new GroupEntity(1, year));
                List<FieldEntity> fieldEntities = new ArrayList<>();
                fieldEntities.add(fieldEntity);
                dataMap.put(year, fieldEntities);
            } else {
                dataMap.get(year).add(fieldEntity);
            }
        }
    }

    /**
     * Only entityList is filled here, with fields active at the current time. The settings
     * argument is not read and no groups are built.
     */
    public FieldsLoader(Context context, FieldsFilterSettings setting) {
        entityList = DBHelper.FIELD_DB_HELPER
                .getActiveFields(context.getContentResolver(), System.currentTimeMillis());
    }

    /**
     * Searches entityList, not dataMap, so it still finds fields that removeFields took out of the
     * groups. It returns null when no foId matches.
     */
    public FieldEntity getByFoID(int foId) {
        for (FieldEntity item : entityList) {
            if (item.getFoId() == foId) {
                return item;
            }
        }

        return null;
    }

    /**
     * @param groupPosition position of group
     * @return total area of fields in the group
     */
    public long getTotalArea(int groupPosition) {
        // The group name is the dataMap key, which createGroup and fillCropRotation always put
        // together with the group entry. An out-of-range position throws from List.get.
        final GroupEntity data = groupEntitiesList.get(groupPosition);
        final List<FieldEntity> fieldDataForViewList = dataMap.get(data.getGroupName());
        long res = 0;
        for (FieldEntity fieldDataForView : fieldDataForViewList) {
            res += fieldDataForView.getArea();
        }
        return res;
    }

    @Override
    public void updateLoader(Context context) {

    }

    @Override
    public void setFilterId(final int id) {
        filterId = id;
    }

    @Override
    public void setFilterType(final FilterType filterType) {
        this.filterType = filterType;
    }


    /**
     * Removes fields only from dataMap's lists. entityList and groupEntitiesList are untouched, so
     * an emptied group stays visible with a total area of 0.
     */
    public void removeFields(long[] ids) {
        for (Map.Entry<String, List<FieldEntity>> entry : dataMap.entrySet()) {
            Iterator<FieldEntity> fieldIterator = entry.getValue().iterator();
            while (fieldIterator.hasNext()) {
                FieldEntity next = fieldIterator.next();
                for (long id : ids) {
                    if (next.getFoId() == id) {
                        // Removing through the iterator is what lets the list shrink during the
                        // walk. The break stops checking ids once this field is gone.
                        fieldIterator.remove();
                        break;
                    }
                }
            }
        }
    }
}
