/*
 * Reads and writes entity-property rows through a ContentResolver on the ENTITY_PROPERTIES URI.
 * Each query filters one column with a bound ? argument and passes its cursor to
 * getEntityTypesCursor, which turns rows into EntityProperty objects.
 */
package com.alvorix.lanvilin.db.entity.property;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;

import java.util.ArrayList;
import java.util.List;

public class EntityPropertyDBHelper {
    private static final String LOGTAG = EntityPropertyDBHelper.class.getSimpleName();


    /**
     * Walks the cursor from its first row and builds one EntityProperty per row. An exception
     * stops the walk and is logged, and the rows read so far are returned. The cursor is always
     * closed here, so callers must not use it afterwards.
     */
    private static List<EntityProperty> getEntityTypesCursor(Cursor c) {
        List<EntityProperty> entityPropertyList = new ArrayList<>();
        try {
            c.moveToFirst();
            int i = 0;
            while (!c.isAfterLast()) {
                entityPropertyList.add(new EntityProperty(c));
                c.moveToNext();
                i++;
            }
        } catch (Exception ex) {
            LOG.e(LOGTAG, "error get entity property list", ex);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return entityPropertyList;
    }

    public static List<EntityProperty> getEPByPropertyTypeId(ContentResolver cr, int propertyTypeId) {
        Cursor c = cr.query(TABLES.ENTITY_PROPERTIES.getUri(), null, lanviLinDBMetadata.ENTITY_PROPERTIES_TABLE.PROPERTY_TYPE_ID.getName() + " = ?", new String[]{String.valueOf(propertyTypeId)}, null);
        return getEntityTypesCursor(c);
    }

    public static List<EntityProperty> getEPByEntityTypeId(ContentResolver cr, int entityTypeId) {
        Cursor c = cr.query(TABLES.ENTITY_PROPERTIES.getUri(), null, lanviLinDBMetadata.ENTITY_PROPERTIES_TABLE.ENTITY_TYPE_ID.getName() + " = ?", new String[]{String.valueOf(entityTypeId)}, null);
        return getEntityTypesCursor(c);
    }

    /**
     * Returns the first matching row in cursor order, or null when no row has this URI.
     */
    public static EntityProperty getEPByUri(ContentResolver cr, String uri) {
        Cursor c = cr.query(TABLES.ENTITY_PROPERTIES.getUri(), null, lanviLinDBMetadata.ENTITY_PROPERTIES_TABLE.URI_COLUMN.getName() + " = ?", new String[]{uri}, null);
        List<EntityProperty> entityPropertyList = getEntityTypesCursor(c);
        if (entityPropertyList.size() == 0) {
            return null;
        }
        return entityPropertyList.get(0);
    }

    public static int saveEntityProperty(ContentResolver cr, EntityProperty entityProperty) {
        // The new id is the numeric last path segment of the URI the provider returns, narrowed to
        // int.
        Uri id = cr.insert(TABLES.ENTITY_PROPERTIES.getUri(), entityProperty.getContentValues());
        return (int) ContentUris.parseId(id);
    }

}
