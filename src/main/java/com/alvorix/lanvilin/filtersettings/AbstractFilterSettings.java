/*
 * Keeps a filter's latest choices as one database row: the row id, the runtime class's simple name
 * as the filter name, and a JSON copy of the object's non-transient fields made with Gson.
 * Construction prepares the tag and Gson instance and then asks the subclass for its defaults.
 * Reading a row parses the stored JSON into a new object of the same runtime class and copies its
 * values into this one through updateParams.
 */
package com.alvorix.lanvilin.filtersettings;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.alvorix.lanvilin.db.helper.CommonTable;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.objects.response.CommonEntity;

/**
 * Stores latest settings used in filters. This makes easier to map and store settings. Usually,
 * filter settings is set of fields associated with one dao and one table.
 */
public abstract class AbstractFilterSettings implements FilterSettings {

    /**
     * Local initialization.
     */
    public AbstractFilterSettings() {
        // Runs from the superclass constructor, before any subclass field initializers, so
        // setupDefaultParams sees those fields still unset.
        this.init();
        this.setupDefaultParams();
    }


    /**
     * Stays -1 until a row id is read. It is transient, like the two fields below, so Gson leaves
     * it out of the stored JSON.
     */
    public transient int foId = -1;

    protected transient String LOGTAG;

    private transient Gson gson;

    /*
     *---------------- Database related mapping block. ----------------
     */
    @Override
    public void fillFromCursor(Cursor cursor) {

        this.init();

        // A null or closed cursor leaves every value as it was.
        if (cursor != null && !cursor.isClosed()) {
            this.setFoId(CommonEntity.getIntByName(cursor, CommonTable.ID_COLUMN.getName()));
            this.setSettings(CommonEntity.getStringByName(cursor, lanviLinDBMetadata.FILTER_SETTINGS_TABLE.SETTINGS.getName()));
        }
    }

    private void init() {
        this.LOGTAG = getClass().getSimpleName();
        this.gson = new Gson();
    }

    @Override
    public String getFilterName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();

        cv.put(CommonTable.ID_COLUMN.getName(), getFoId());
        // The filter name is the runtime class's simple name, the same value getFilterName
        // returns.
        cv.put(lanviLinDBMetadata.FILTER_SETTINGS_TABLE.FILTER_NAME.getName(), this.getFilterName());
        cv.put(lanviLinDBMetadata.FILTER_SETTINGS_TABLE.SETTINGS.getName(), this.getSettings());

        return cv;
    }

    public int getFoId() {
        return foId;
    }

    public void setFoId(int foId) {
        this.foId = foId;
    }

    /*
     * ---------------- Convert to/from JSON. ----------------
     */
    private String getSettings() {
        return gson.toJson(this);
    }

    private void setSettings(String json) {
        // fromJson builds a separate object of the runtime class, so each subclass's updateParams
        // receives its own type and copies the values across.
        this.updateParams(gson.fromJson(json, this.getClass()));
    }
}
