/*
 * Holds field entities, either loaded from the database or passed in, plus an optional copy
 * filtered by name. While a search is active, getCount, getItem and getFieldsList all read the
 * filtered copy. clearSearch drops the copy and returns them to the full list.
 */
package com.lanvilin.gps_guidance.presenter.adapters.track;

import android.content.Context;

import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.fields.FieldsFilterSettings;

import java.util.ArrayList;
import java.util.List;

public class FieldsLoader {

    private List<? extends FieldEntity> fieldsList = new ArrayList<>();
    private List<FieldEntity> searchList;
    private boolean isShowProgress;

    /**
     * Loads the fields active at the current time; progress display stays off.
     */
    public FieldsLoader(Context context) {
        fieldsList = DBHelper.FIELD_DB_HELPER.getActiveFields(context.getContentResolver(),
                System.currentTimeMillis());
    }

    /**
     * Loads fields matching the filter settings; progress display stays off here too.
     */
    public FieldsLoader(Context context, FieldsFilterSettings setting) {
        fieldsList = DBHelper.FIELD_DB_HELPER.getActiveFieldsByFilter(context.getContentResolver(),
                setting);
    }

    public FieldsLoader(List<? extends FieldEntity> fieldsList, boolean isShowProgress) {
        this.isShowProgress = isShowProgress;
        this.fieldsList = fieldsList;
    }

    public int getCount() {
        if (searchList != null) {
            return searchList.size();
        }
        return fieldsList.size();
    }

    public FieldEntity getItem(int position) {

        if (searchList != null) {
            return searchList.get(position);
        }
        return fieldsList.get(position);
    }

    public List<? extends FieldEntity> getFieldsList() {
        if (searchList != null) {
            return searchList;
        }
        return fieldsList;
    }

    /**
     * Does a case-insensitive substring match on field names and always filters the full list, so
     * successive searches do not narrow each other; an empty string matches every field.
     */
    public void search(String string) {
        searchList = new ArrayList<>();
        for (FieldEntity fieldEntity : fieldsList) {
            if (fieldEntity.getName().toLowerCase().contains(string.toLowerCase())) {
                searchList.add(fieldEntity);
            }
        }
    }

    public void clearSearch() {
        if (searchList != null) {
            searchList.clear();
            searchList = null;
        }
    }

    /**
     * Searches the full list even while a search is active, and returns null when no field has
     * that id.
     */
    public FieldEntity getByFoID(int foID) {
        for (FieldEntity fieldEntity : fieldsList) {
            if (fieldEntity.getFoId() == foID) {
                return fieldEntity;
            }
        }
        return null;
    }

    public boolean isShowProgress() {
        return isShowProgress;
    }
}
