/*
 * Reads and writes entity-type rows, either through the ContentResolver with parameterised
 * selections or through raw SQL joins against the operation and task tables. Every read funnels
 * its cursor into getEntityTypesCursor, which builds one EntityType per row, closes the cursor and
 * never throws. Single-row lookups take the first element of that list and return null when it is
 * empty. The exception is getEntityTypeByIdNonnull, which returns a blank EntityType instead.
 * Inserts and updates send EntityType.getContentValues() to the same table URI.
 */
package com.alvorix.lanvilin.db.entity.property;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class EntityTypesDBHelper {
    private static final String LOGTAG = EntityTypesDBHelper.class.getSimpleName();


    /**
     * Walks the cursor from the first row to past-the-last, building one EntityType per row. Any
     * exception is logged and whatever rows were built so far are returned. A null cursor
     * therefore yields an empty list, because the NullPointerException from moveToFirst is caught.
     * The cursor is owned and closed here, so callers must not read it afterwards.
     */
    private static List<EntityType> getEntityTypesCursor(Cursor c) {
        List<EntityType> entityTypesList = new ArrayList<>();
        int index = 0;
        try {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                EntityType entityType = new EntityType(c);
                entityTypesList.add(entityType);
                c.moveToNext();
                index++;
            }
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get crops list", e);
        } finally {
            // The isClosed check lets callers that already closed the cursor, or a null cursor,
            // pass through without a second close.
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return entityTypesList;
    }

    /**
     * Only these five columns are fetched for the full list, so EntityType(c) sees just them here,
     * unlike the by-id queries, which pass a null projection and get all columns.
     */
    private static String[] getPropertyTypesProjection() {
        return new String[]{
                lanviLinDBMetadata.ENTITY_TYPES_TABLE.ID_COLUMN.getName(),
                lanviLinDBMetadata.ENTITY_TYPES_TABLE.ENTITY_TYPE_NAME.getName(),
                lanviLinDBMetadata.ENTITY_TYPES_TABLE.ENTITY_TYPE_OLD_NAME.getName(),
                lanviLinDBMetadata.ENTITY_TYPES_TABLE.ENTITY_TYPE_COLOR.getName(),
                lanviLinDBMetadata.ENTITY_TYPES_TABLE.ENTITY_TYPE_IMAGE.getName()
        };
    }

    public static List<EntityType> getEntityTypes(ContentResolver cr) {
        // Results are sorted by entity type name in ascending order, so the list comes back
        // alphabetical rather than in id order.
        Cursor c = cr.query(TABLES.ENTITY_TYPES.getUri(),
                getPropertyTypesProjection(), null, null,
                lanviLinDBMetadata.ENTITY_TYPES_TABLE.ENTITY_TYPE_NAME.getName() + " asc"
        );
        return getEntityTypesCursor(c);
    }

    public static Single<EntityType> getEntityTypeByIdSingle(ContentResolver cr, int entityTypeId) {
        // The query runs on DBHelper.DB_SCHEDULER only when subscribed. The non-null variant is
        // used because an RxJava Single cannot emit null, and a missing row has to arrive as a
        // blank EntityType rather than an error.
        return Single.fromCallable(() -> getEntityTypeByIdNonnull(cr, entityTypeId))
                .subscribeOn(DBHelper.DB_SCHEDULER);
    }

    public static EntityType getEntityTypeByIdNonnull(ContentResolver cr, int entityTypeId) {
        // The " LIMIT 1" is appended to the selection string itself, so at most one row is
        // requested from the provider.
        Cursor c = cr.query(TABLES.ENTITY_TYPES.getUri(), null,
                lanviLinDBMetadata.ENTITY_TYPES_TABLE.ID_COLUMN.getName() + " = ?" + " LIMIT 1",
                new String[]{String.valueOf(entityTypeId)}, null);
        List<EntityType> entityTypes = getEntityTypesCursor(c);
        // A missing id yields a default-constructed EntityType rather than null, so callers can
        // read it without a null check.
        if (entityTypes.size()==0){
            return new EntityType();
        }
        return entityTypes.get(0);
    }

    /**
     * Unlike the Nonnull variant, an unknown id gives null, and if several rows matched only the
     * first is returned.
     */
    public static EntityType getEntityTypeById(ContentResolver cr, int entityTypeId) {
        Cursor c = cr.query(TABLES.ENTITY_TYPES.getUri(), null,
                lanviLinDBMetadata.ENTITY_TYPES_TABLE.ID_COLUMN.getName() + " = ?",
                new String[]{String.valueOf(entityTypeId)}, null);
        List<EntityType> entityTypes = getEntityTypesCursor(c);
        if (entityTypes.size()==0){
            return null;
        }
        return entityTypes.get(0);
    }

    /**
     * Matches on the URI column, which sync documents carry as their cross-device identity.
     * Returns null when no row has that URI.
     */
    public static EntityType getEntityTypeByUri(ContentResolver cr, String uri) {
        Cursor c = cr.query(TABLES.ENTITY_TYPES.getUri(), null,
                lanviLinDBMetadata.ENTITY_TYPES_TABLE.URI_COLUMN.getName() + " = ?",
                new String[]{uri}, null);
        List<EntityType> entityTypes = getEntityTypesCursor(c);
        if (entityTypes.size() == 0) {
            return null;
        }
        return entityTypes.get(0);
    }

    /**
     * The new row id is parsed from the URI returned by insert and narrowed to int.
     */
    public static int saveEntityTyp(ContentResolver cr, EntityType entityType) {
        Uri id = cr.insert(TABLES.ENTITY_TYPES.getUri(), entityType.getContentValues());
        return (int) ContentUris.parseId(id);
    }

    /**
     * Updates the row whose id equals entityType.getEntityTypeId() and returns the number of rows
     * changed, 0 when that id does not exist.
     */
    public static int updateEntityTypId(ContentResolver cr, EntityType entityType) {
        return cr.update(TABLES.ENTITY_TYPES.getUri(),
                entityType.getContentValues(), lanviLinDBMetadata.ENTITY_TYPES_TABLE.ID_COLUMN.getName() + " = ?",
                new String[]{String.valueOf(entityType.getEntityTypeId())});
    }

    public static Single<List<EntityType>> getEntityTypesByGroupSingle(final ContentResolver cr, final String group) {
        // No subscribeOn is applied here, so the query runs on whichever thread subscribes.
        return Single.fromCallable(() -> getEntityTypeByGroup(cr, group));
    }

    public static List<EntityType> getEntityTypeByGroup(ContentResolver cr, String group) {
        // The group string is compared against the ENTITY_CODE column, not against a name column.
        Cursor c = cr.query(TABLES.ENTITY_TYPES.getUri(), null,
                lanviLinDBMetadata.ENTITY_TYPES_TABLE.ENTITY_CODE.getName() + " = ? ",
                new String[]{group}, null);
        return getEntityTypesCursor(c);
    }

    public static EntityType getEntityTypeByName(ContentResolver cr, String group, String name) {
        // Both the group code and the exact name must match. When several rows match, the first
        // one returned by the provider wins.
        Cursor c = cr.query(TABLES.ENTITY_TYPES.getUri(), null,
                lanviLinDBMetadata.ENTITY_TYPES_TABLE.ENTITY_CODE.getName() + " = ? and " +
                        lanviLinDBMetadata.ENTITY_TYPES_TABLE.ENTITY_TYPE_NAME.getName() + " = ?",
                new String[]{group, name}, null);
        List<EntityType> list = getEntityTypesCursor(c);
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public static EntityType getEntityTypeByOldName(ContentResolver cr, String group, String oldName) {
        Cursor c = cr.query(TABLES.ENTITY_TYPES.getUri(), null,
                lanviLinDBMetadata.ENTITY_TYPES_TABLE.ENTITY_CODE.getName() + " = ? and " +
                        lanviLinDBMetadata.ENTITY_TYPES_TABLE.ENTITY_TYPE_OLD_NAME.getName() + " = ?",
                new String[]{group, oldName}, null);
        List<EntityType> list = getEntityTypesCursor(c);
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }


    /**
     * Joins extendedOperations to entity_types on entity_type_id and returns the entity type
     * linked to one operation id. The %d formatting means only an int is ever spliced into the
     * SQL. Only the listed columns are selected, so EntityType(c) sees no image column here.
     */
    public static EntityType getEntityTypeByTaskOperation(ContentResolver cr, int operationId) {
        String sql = String.format("select et._id,et.entity_type_code,et.entity_type_color,et.entity_type_name,et.entity_type_old_name,et.order_number,et.Uri from extendedOperations e,      entity_types et where e._id = %d and   et._id = e.entity_type_id",
                operationId);
        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        c.moveToFirst();
        List<EntityType> list = getEntityTypesCursor(c);
        c.close();
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public static EntityType getEntityTypeByTaskOperationName(ContentResolver cr, String operationName) {
        // quotes are doubled so the name stays inside the SQL string literal
        String escapedName = operationName == null ? null : operationName.replace("'", "''");
        // Rows whose entity_type_id is -1 are excluded, so an operation with no linked type gives
        // null.
        String sql = String.format("select et._id,et.entity_type_code,et.entity_type_color,et.entity_type_name,et.entity_type_old_name,et.order_number,et.Uri from extendedOperations e,      entity_types et where e.Name = '%s' and e.entity_type_id <> -1 and   et._id = e.entity_type_id",
                escapedName);
        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        c.moveToFirst();
        List<EntityType> list = getEntityTypesCursor(c);
        c.close();
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Follows task.task_operation_type to extendedOperations and then to entity_types, so a task's
     * type is resolved in one query. Returns null if any link in that chain is missing.
     */
    public static EntityType getEntityTypeByTaskId(ContentResolver cr, int taskId) {
        String sql = String.format("select et._id,et.entity_type_code,et.entity_type_color,et.entity_type_name,et.entity_type_old_name,et.order_number,et.Uri from task t ,extendedOperations e, entity_types et where t._id = %d and   e._id = t.task_operation_type and   et._id = e.entity_type_id",
                taskId);
        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        c.moveToFirst();
        List<EntityType> list = getEntityTypesCursor(c);
        c.close();
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

}
