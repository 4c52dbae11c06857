/*
 * Reads and writes rows of the property-values table through a ContentResolver. Each query method
 * builds a selection on one or two columns and hands the resulting cursor to
 * getPropertyValuesCursor, which turns every row into a PropertyValues and closes the cursor. The
 * single-result lookups then take the first element or return null. Saves go through insert, and
 * updates match on the entity's local id.
 */
package com.alvorix.lanvilin.db.entity.property;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.helper.SelectionQueryBuilder;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;

import java.util.ArrayList;
import java.util.List;

public class PropertyValuesDBHelper {

    private static final String LOGTAG = PropertyDBHelper.class.getSimpleName();

    /**
     * Walks the cursor from the first row until it is past the last, building one PropertyValues
     * per row. Any exception while reading is logged, and the rows read so far are returned. A
     * null cursor also ends in the catch block, so the caller gets an empty list. The finally
     * block closes the cursor, so callers must not use it afterwards.
     */
    private static List<PropertyValues> getPropertyValuesCursor(Cursor propertyValuesCursor) {
        List<PropertyValues> propertyList = new ArrayList<PropertyValues>();
        try {
            propertyValuesCursor.moveToFirst();
            int count = 0;
            while (!propertyValuesCursor.isAfterLast()) {
                propertyList.add(new PropertyValues(propertyValuesCursor));
                propertyValuesCursor.moveToNext();
                count++;
            }
        } catch (Exception ex) {
            LOG.e(LOGTAG, "error get property values list", ex);
        } finally {
            if (propertyValuesCursor != null && !propertyValuesCursor.isClosed()) {
                propertyValuesCursor.close();
            }
        }
        return propertyList;
    }

    /**
     * Filters with the selection text and arguments built by querySyncReadonlyNoDelete and sorts
     * the rows by property id.
     */
    public static List<PropertyValues> getPropertyValues(ContentResolver cr) {
        SelectionQueryBuilder selection = lanviLinDBHelper.querySyncReadonlyNoDelete();
        Cursor propertyValuesCursor = cr.query(
                TABLES.PROPERTY_VALUES.getUri(),
                null,
                selection.toString(),
                selection.getArgsArray(),
                lanviLinDBMetadata.PROPERTY_VALUES_TABLE.PROPERTY_ID.getName());
        return getPropertyValuesCursor(propertyValuesCursor);
    }

    /**
     * The id is passed as a string bind argument. No sort order is given, so row order is left to
     * the provider.
     */
    public static List<PropertyValues> getPropertyValuesByPropertyId(ContentResolver cr, int propertyId) {
        Cursor propertyValuesCursor = cr.query(
                TABLES.PROPERTY_VALUES.getUri(),
                null,
                lanviLinDBMetadata.PROPERTY_VALUES_TABLE.PROPERTY_ID.getName() + " = ?",
                new String[]{String.valueOf(propertyId)},
                null
        );
        return getPropertyValuesCursor(propertyValuesCursor);
    }

    public static List<PropertyValues> getPropertyValuesByObjectURI(ContentResolver cr, String objectURI) {
        Cursor propertyValuesCursor = cr.query(
                TABLES.PROPERTY_VALUES.getUri(),
                null,
                lanviLinDBMetadata.PROPERTY_VALUES_TABLE.OBJECT_URI.getName() + " = ?",
                new String[]{objectURI},
                null
        );
        return getPropertyValuesCursor(propertyValuesCursor);
    }

    /**
     * Matches on both object URI and property id. If several rows match, only the first one
     * returned is kept, and null means no row matched.
     */
    public static PropertyValues getPropertyValue(ContentResolver cr, String objectURI, int propertyId) {
        Cursor propertyValuesCursor = cr.query(
                TABLES.PROPERTY_VALUES.getUri(),
                null,
                lanviLinDBMetadata.PROPERTY_VALUES_TABLE.OBJECT_URI.getName() + " = ? and " + lanviLinDBMetadata.PROPERTY_VALUES_TABLE.PROPERTY_ID.getName() + " = ? ",
                new String[]{objectURI,  String.valueOf(propertyId)},
                null
        );
        List<PropertyValues> propertyValues = getPropertyValuesCursor(propertyValuesCursor);
        if (propertyValues.size() > 0) {
            return propertyValues.get(0);
        } else {
            return null;
        }
    }

    /**
     * Looks up by the URI column. When more than one row matches, the first one the provider
     * returns wins, and null means no match.
     */
    public static PropertyValues getPropertyValuesByURI(ContentResolver cr, String uri) {
        Cursor propertyValuesCursor = cr.query(
                TABLES.PROPERTY_VALUES.getUri(),
                null,
                lanviLinDBMetadata.PROPERTY_VALUES_TABLE.URI_COLUMN.getName() + " = ?",
                new String[]{uri},
                null
        );
        List<PropertyValues> propertyValuesList = getPropertyValuesCursor(propertyValuesCursor);
        if (propertyValuesList.size() > 0) {
            return propertyValuesList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Returns the new row id, parsed as a long from the last path segment of the URI the provider
     * returns and then narrowed to int.
     */
    public static int savePropertyValue(ContentResolver cr, PropertyValues propertyValues) {
        Uri propertyValuesUri = cr.insert(
                TABLES.PROPERTY_VALUES.getUri(),
                propertyValues.getContentValues()
        );
        return (int) ContentUris.parseId(propertyValuesUri);
    }

    /**
     * Matches the row by getFoId, so the entity must already carry its local id. Returns the
     * number of rows updated, which is 0 when no row has that id.
     */
    public static int updatePropertyValue(ContentResolver cr, PropertyValues propertyValues) {
        return cr.update(
                TABLES.PROPERTY_VALUES.getUri(),
                propertyValues.getContentValues(),
                lanviLinDBMetadata.PROPERTY_VALUES_TABLE.ID_COLUMN.getName() + " = ?",
                new String[]{String.valueOf(propertyValues.getFoId())}
        );
    }
}
