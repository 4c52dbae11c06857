/*
 * Reads and writes property type rows through a ContentResolver on the property types table URI.
 * Every query passes its cursor to getPropertyTypesCursor, which builds one PropertyType per row
 * and closes the cursor. The single-row lookups then take the first element or return null.
 * Inserts return the new row id, and updates are matched on the entity's local property type id.
 */
package com.alvorix.lanvilin.db.entity.property;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;

import java.util.ArrayList;
import java.util.List;

public class PropertyTypesDBHelper {

    private static final String LOGTAG = PropertyTypesDBHelper.class.getSimpleName();

    /**
     * Walks from the first row to past the last. Any exception, including one from a null cursor,
     * is logged and stops the walk, so the caller gets the rows read so far, possibly none; an
     * open cursor is closed in every case.
     */
    private static List<PropertyType> getPropertyTypesCursor(Cursor c) {
        List<PropertyType> propertyTypeList = new ArrayList<>();
        try {
            c.moveToFirst();
            int i = 0;
            while (!c.isAfterLast()) {
                propertyTypeList.add(new PropertyType(c));
                c.moveToNext();
                i++;
            }
        } catch (Exception ex) {
            LOG.e(LOGTAG, "error get property type list", ex);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return propertyTypeList;
    }

    private static String[] getPropertyTypesProjection() {
        return new String[] { lanviLinDBMetadata.PROPERTY_TYPES_TABLE.ID_COLUMN.getName(),
                lanviLinDBMetadata.PROPERTY_TYPES_TABLE.PROPERTY_TYPE_NAME.getName() };
    }

    /**
     * Projects only the id and name columns and orders the rows by name ascending.
     */
    public static List<PropertyType> getPropertyTypes(ContentResolver cr) {
        Cursor c = cr.query(
                TABLES.PROPERTY_TYPES.getUri(), getPropertyTypesProjection(), null, null,
                lanviLinDBMetadata.PROPERTY_TYPES_TABLE.PROPERTY_TYPE_NAME.getName() + " asc");
        return getPropertyTypesCursor(c);
    }

    /**
     * Queries all columns by id; with no match it returns null, and with several only the first
     * row is used.
     */
    public static PropertyType getPropertyTypeById(ContentResolver cr, int propertyId) {
        Cursor c = cr.query(TABLES.PROPERTY_TYPES.getUri(), null,
                lanviLinDBMetadata.PROPERTY_TYPES_TABLE.ID_COLUMN.getName() + " = ?",
                new String[] { String.valueOf(propertyId) }, null);
        final List<PropertyType> propertyTypeList = getPropertyTypesCursor(c);
        if(propertyTypeList.size() == 0) return null;
        return propertyTypeList.get(0);
    }

    /**
     * Same lookup as by id but matched on the URI column; the sync methods rely on it to tell new
     * documents from stored ones.
     */
    public static PropertyType getPropertyTypeByUri(ContentResolver cr, String uri) {
        Cursor c = cr.query(TABLES.PROPERTY_TYPES.getUri(), null,
                lanviLinDBMetadata.PROPERTY_TYPES_TABLE.URI_COLUMN.getName() + " = ?",
                new String[] {uri}, null);
        final List<PropertyType> propertyTypeList = getPropertyTypesCursor(c);
        if(propertyTypeList.size() == 0) return null;
        return propertyTypeList.get(0);
    }

    /**
     * Returns the row id parsed from the URI the insert gives back, narrowed to int.
     */
    public static int savePropertyType(ContentResolver cr, PropertyType propertyType) {
        return (int)ContentUris.parseId(cr.insert(TABLES.PROPERTY_TYPES.getUri(), propertyType.getContentValues()));
    }

    /**
     * Updates the row whose id equals the entity's property type id and returns the count of rows
     * changed, so that id must be set first, e.g. from a row found by URI.
     */
    public static int updatePropertyTypeId(ContentResolver cr, PropertyType propertyType) {
        return cr.update(TABLES.PROPERTY_TYPES.getUri(), propertyType.getContentValues(),
                lanviLinDBMetadata.PROPERTY_TYPES_TABLE.ID_COLUMN.getName() + " = ?",
                new String[] {String.valueOf(propertyType.getPropertyTypeId())});
    }
}
