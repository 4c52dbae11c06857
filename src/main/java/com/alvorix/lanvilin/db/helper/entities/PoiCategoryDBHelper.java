/*
 * Binds the generic DBHelper to the POI categories table and builds POICategory objects from its
 * rows. It also offers a static check for whether a category name is already taken.
 */
package com.alvorix.lanvilin.db.helper.entities;

import android.content.ContentResolver;
import android.database.Cursor;

import com.alvorix.lanvilin.db.entity.poi.POICategory;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;

public class PoiCategoryDBHelper extends DBHelper<POICategory> {

    private static final String LOGTAG = PoiCategoryDBHelper.class.getSimpleName();

    @Override
    protected POICategory makeEntity(Cursor c) {
        return new POICategory(c);
    }

    @Override
    protected TABLES getTable() {
        return TABLES.POI_CATEGORIES;
    }

    /**
     * Returns true when one or more category rows already have this exact name. The column name
     * comes from the FIELDS_TABLE metadata.
     */
    public static boolean isDuplicateCategoryName(ContentResolver cr, String name){
        return (SimpleDBHelper.count(cr, TABLES.POI_CATEGORIES, lanviLinDBMetadata.FIELDS_TABLE.NAME, name) > 0);
    }
}
