/*
 * Reads and writes property rows through the ContentResolver or raw SQL. Every read goes through
 * getPropertiesCursor, which builds one Property per row and closes the cursor. Single lookups
 * return the first match or null. Raw joins select only a subset of columns, so Property objects
 * built from them carry just those fields plus the group name.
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

public class PropertyDBHelper {
    private static final String LOGTAG = PropertyDBHelper.class.getSimpleName();

    /**
     * Any exception is logged and the rows built so far are returned. A null cursor gives an empty
     * list, and the cursor is always closed here.
     */
    private static List<Property> getPropertiesCursor(Cursor c) {
        List<Property> propertyTypeList = new ArrayList<>();
        int index = 0;
        try {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                Property cropRecord = new Property(c);
                propertyTypeList.add(cropRecord);
                c.moveToNext();
                index++;
            }
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get property type list", e);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return propertyTypeList;
    }

    public static List<Property> getProperties(ContentResolver cr) {
        // The selection and its arguments both come from the same builder, so they stay aligned.
        // Its filter is applied before the results are sorted by property name in ascending order.
        SelectionQueryBuilder sb = lanviLinDBHelper.querySyncReadonlyNoDelete();
        Cursor c = cr.query(TABLES.PROPERTY.getUri(), null, sb.toString(),
                sb.getArgsArray(), lanviLinDBMetadata.PROPERTY_TABLE.PROPERTY_NAME.getName() + " asc");
        return getPropertiesCursor(c);
    }

    public static List<Property> getPropertyByTypeId(ContentResolver cr, int propertyTypeId) {
        Cursor c = cr.query(TABLES.PROPERTY.getUri(), null,
                lanviLinDBMetadata.PROPERTY_TABLE.PROPERTY_TYPE_ID.getName() + " = ?",
                new String[]{String.valueOf(propertyTypeId)}, null);
        return getPropertiesCursor(c);
    }

    public static Property getPropertyTypeById(ContentResolver cr, int propertyId) {
        Cursor c = cr.query(TABLES.PROPERTY.getUri(), null,
                lanviLinDBMetadata.PROPERTY_TABLE.ID_COLUMN.getName() + " = ?",
                new String[]{String.valueOf(propertyId)}, null);
        List<Property> propertyList = getPropertiesCursor(c);
        if (propertyList.size() == 0) {
            return null;
        }
        return propertyList.get(0);
    }

    public static Property getPropertyTypeByUri(ContentResolver cr, String uri) {
        Cursor c = cr.query(TABLES.PROPERTY.getUri(), null,
                lanviLinDBMetadata.PROPERTY_TABLE.URI_COLUMN.getName() + " = ?",
                new String[]{uri}, null);
        List<Property> propertyList = getPropertiesCursor(c);
        if (propertyList.size() == 0) {
            return null;
        }
        return propertyList.get(0);
    }

    public static int saveProperty(ContentResolver cr, Property property) {
        // The id is parsed from the returned row URI and narrowed to int.
        // Property.syncPropertyFromDocument stores it as the property's foId.
        Uri id = cr.insert(TABLES.PROPERTY.getUri(), property.getContentValues());
        return (int) ContentUris.parseId(id);
    }

    public static int updatePropertyTypeId(ContentResolver cr, Property property) {
        // Matches on getFoId(), not getPropertyId(), so the caller must set foId first. Returns
        // the number of rows changed.
        return cr.update(TABLES.PROPERTY.getUri(),
                property.getContentValues(), lanviLinDBMetadata.PROPERTY_TABLE.ID_COLUMN.getName() + " = ?",
                new String[]{String.valueOf(property.getFoId())});
    }

    public static List<Property> getPropertyByEntityTypes(ContentResolver cr, int entityType) {
        // Joins entity_properties to property types and properties, giving every property whose
        // type is attached to the entity type. distinct removes repeats across the join, and
        // ordering by p.order_number preserves display order.
        String sql = String.format("select distinct pt.property_type_name,p._id, p.property_name, p.property_input_type, p.Uri from   entity_properties ep, entity_types et, property_types pt, property p where ep.entity_type_id = %s and   ep.entity_type_id  = et._id and   ep.property_type_id = pt._id and   p.property_type_id = ep.property_type_id order by p.order_number",
                String.valueOf(entityType));
        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        c.moveToFirst();
        return getPropertiesCursor(c);
    }

    public static Property getProperty(ContentResolver cr, int entityType, String propertyName) {
        // A linear scan by exact, case-sensitive name over the entity type's properties. The first
        // match is returned, and null when the list is empty or nothing matches.
        List<Property> propertyList = getPropertyByEntityTypes(cr, entityType);
        if (propertyList.size() > 0) {
            for (Property property : propertyList) {
                if (property.getPropertyName().equals(propertyName)) {
                    return property;
                }
            }
        }
        return null;
    }

    public static List<Property> getPropertyByPropertyTypes(ContentResolver cr, int propertyType) {
        // Here p aliases property_types, so property_type_name becomes the group name on each
        // Property. Only the id, name and input-type columns are selected.
        String sql = String.format("select p.property_type_name,pp._id,pp.property_name,pp.property_input_type from property_types p,property pp where p._id = %s and pp.property_type_id = p._id",
                String.valueOf(propertyType));
        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        c.moveToFirst();
        return getPropertiesCursor(c);
    }
}
