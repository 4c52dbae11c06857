/*
 * Reads and writes handbook operation rows in the extendedOperations table through a
 * ContentResolver, plus a few raw SQL reads that join units or entity types. The provider queries
 * and the entity type join all pass their cursor to getHandbookOperationFromCursor. That reader
 * closes the cursor and returns null on any failure, so single-result lookups check for null or an
 * empty array before taking the first element. getHandbookOperationNameByFoId builds its label
 * from getOperationNameAndMeasureByFoId. updateAndSyncNotValidOperations links this table to tasks
 * and task fields: it queues document changes on DocumentSync, then runs the sync.
 */
package com.alvorix.lanvilin.db.helper.entities;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.util.Pair;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.db.entity.tasks.TaskFieldsEntity;
import com.alvorix.lanvilin.db.helper.CommonTable;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.SelectionQueryBuilder;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.SynchronizableTable;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.managers.OrganizationManager;
import com.alvorix.lanvilin.objects.response.HandbookOperationEntity;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.alvorix.lanvilin.viewcomp.SpinnItem;

import java.util.ArrayList;
import java.util.List;

import mobi.lanvilin.sync.document.DocumentChange;

public class HandbookOperationDBHelper {
    private static final String LOGTAG = lanviLinDBHelper.class.getSimpleName();

    /**
     * Fills an array sized by getCount, in cursor order, and closes the cursor in every case. On
     * any exception, including a null cursor, it returns null rather than an empty array, so
     * callers must handle null.
     */
    private static HandbookOperationEntity[] getHandbookOperationFromCursor(Cursor c) {
        HandbookOperationEntity[] resultList = null;
        try {
            resultList = new HandbookOperationEntity[c.getCount()];
            c.moveToFirst();
            int index = 0;
            while (!c.isAfterLast()) {
                resultList[index] = new HandbookOperationEntity(c);
                c.moveToNext();
                index++;
            }
        } catch (Exception ex) {
            LOG.e(LOGTAG, "error get handbook opers list", ex);
            resultList = null;
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return resultList;
    }

    public static HandbookOperationEntity[] getHandbookOperations(ContentResolver cr) {
        SelectionQueryBuilder sb = lanviLinDBHelper.querySyncReadonlyNoDelete();
        Cursor c = cr.query(TABLES.EXTENDED_OPERATIONS.getUri(), null, sb.toString(), sb.getArgsArray(),
                lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.NAME.getName() + " asc");
        return getHandbookOperationFromCursor(c);
    }

    public static HandbookOperationEntity[] getHandbookOperationsByOrgId(ContentResolver cr, int organizationId) {
        lanviLinDBHelper.querySyncReadonlyNoDelete();
        Cursor c = cr.query(TABLES.EXTENDED_OPERATIONS.getUri(), null,
                lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.ORGID_COLUMN.getName() + " = ?",
                new String[]{String.valueOf(organizationId)},
                lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.NAME.getName() + " asc");
        return getHandbookOperationFromCursor(c);
    }

    /**
     * Returns operations of the given type whose status is not 1, sorted by name. The status value
     * is bound through a placeholder as the string "1".
     */
    public static HandbookOperationEntity[] getHandbookOperationsByType(ContentResolver cr, int typeId) {
        Cursor c = cr.query(TABLES.EXTENDED_OPERATIONS.getUri(), null,
                String.format("%s = ? and %s <> ?", lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.TYPE.getName(),
                        lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.STATUS.getName()),
                new String[]{String.valueOf(typeId), String.valueOf(1)},
                lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.NAME.getName() + " asc");
        return getHandbookOperationFromCursor(c);
    }

    /**
     * The inner finally closes the cursor before the outer catch runs, so a failing query or
     * mapping is logged with the id and yields null. Zero rows give null, and so do several rows,
     * after an error log.
     */
    public static HandbookOperationEntity getHandbookOperationByFoId(ContentResolver cr, long operationId) {
        try {
            HandbookOperationEntity result = null;
            Cursor c = null;
            try {
                c = cr.query(TABLES.EXTENDED_OPERATIONS.getUri(), null, CommonTable.ID_COLUMN.getName() + " = ?", new String[]{String.valueOf(operationId)}, null);
                switch (c.getCount()) {
                    case 0:
                        break;
                    case 1:
                        c.moveToFirst();
                        result = new HandbookOperationEntity(c);
                        break;
                    default:
                        LOG.e(LOGTAG, "Two or more operations Name with the same ID are existed in DB");
                }
                return result;
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get operations Name id : " + operationId);
        }
        return null;
    }

    /**
     * Returns -1 when the provider's insert yields no Uri; otherwise returns the new row id
     * narrowed to int.
     */
    public static int saveHandbookOperation(ContentResolver cr, HandbookOperationEntity operation) {
        Uri id = cr.insert(TABLES.EXTENDED_OPERATIONS.getUri(), operation.getContentValues());
        return id != null ? (int) ContentUris.parseId(id) : -1;
    }

    public static int updateHandbookOperation(ContentResolver cr, HandbookOperationEntity operation) {
        return cr.update(TABLES.EXTENDED_OPERATIONS.getUri(), operation.getContentValues(),
                CommonTable.ID_COLUMN.getName() + " = ?",
                new String[]{String.valueOf(operation.getFoId())});
    }

    public static int removeHandbookOperationByFoId(ContentResolver cr, long operationId) {
        return cr.delete(TABLES.EXTENDED_OPERATIONS.getUri(),
                CommonTable.ID_COLUMN.getName() + " = ?",
                new String[]{String.valueOf(operationId)});
    }

    public static int updateHandbookOperationByFoId(ContentResolver cr, HandbookOperationEntity operation) {
        return cr.update(TABLES.EXTENDED_OPERATIONS.getUri(), operation.getContentValues(),
                CommonTable.ID_COLUMN.getName() + " = ?",
                new String[]{String.valueOf(operation.getFoId())});
    }

    /**
     * Joins the operation with its measure unit and returns a pair: the operation name, and the
     * unit name wrapped in parentheses, or an empty string when no unit row matches. For example,
     * name Plowing with unit ha gives ("Plowing", "(ha)"). If several rows came back, the last one
     * wins. No row, or an error, gives null.
     */
    public static Pair<String, String> getOperationNameAndMeasureByFoId(ContentResolver cr, long operationId) {
        Pair<String, String> result = null;
        StringBuilder sql = new StringBuilder();
        sql.append("select op.name, coalesce(\"(\"||uEop.name||\")\",\"\") from extendedOperations op ");
        sql.append("left join units uEop on (op.[MeasureUnitId] = uEop._id) ");
        sql.append(String.format("where op._id = %d", operationId));
        Cursor c = null;
        try {
            c = cr.query(TABLES.RAW_QUERY.getUri(), null, sql.toString(), null, null);
            if (c != null && c.getCount() > 0) {
                for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                    result = new Pair<String, String>(c.getString(0), c.getString(1));
                }
            }
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get handbook operation name by Id", e);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return result;
    }

    /**
     * Falls back to " - " when no row is found. With an empty unit part only the name is returned;
     * otherwise the name and unit are joined by one space, as in Plowing (ha).
     */
    public static String getHandbookOperationNameByFoId(ContentResolver cr, long operationId) {
        String result = " - ";
        Pair<String, String> operData = getOperationNameAndMeasureByFoId(cr, operationId);
        if (operData != null) {
            if (operData.second.equals("")) {
                result = operData.first;
            } else {
                result = String.format("%s %s", operData.first, operData.second);
            }
        }
        return result;
    }

    /**
     * Builds a raw query for the distinct operations used by order operations in the date range.
     * It returns id and trimmed-name pairs sorted by name. Any failure returns null; a query with
     * no rows returns an empty list.
     */
    @Deprecated
    public static ArrayList<SpinnItem> getDaybookOrderOperationsNameList(ContentResolver cr, boolean isOrder, long dateFrom, long dateTo, int fieldId) {
        ArrayList<SpinnItem> result = null;
        Cursor c = null;
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("select distinct eop.[_id], trim(eop.[Name]) ");
            sql.append("from orderOperations oo, extendedOperations eop ");
            sql.append("where oo.[OperationId] = eop.[_id] and ");
            sql.append(String.format("(oo.[OperationDate] BETWEEN %d and %d ", dateFrom, dateTo));
            // For orders, rows whose operation date is 0 also match, alongside those inside the
            // range.
            if (isOrder) sql.append(" or oo.[OperationDate] = 0 ");
            // A fieldId of -1 means any field. With 7 the clause reduces to FieldId = 7; with -1
            // the right branch is true for every row.
            sql.append(String.format(") and ((oo.[FieldId] = %d and %d <> -1) or (%d = -1)) ", fieldId, fieldId, fieldId));
            // The organization filter is added only when the string of synchronized organization
            // ids is non-empty. That string is inserted into the IN list exactly as returned.
            if (!OrganizationManager.getSyncOrganizationIDsAsString().equals("")) {
                sql.append(String.format(" and oo.%s in (%s) ", SynchronizableTable.ORGID_COLUMN.getName(), OrganizationManager.getSyncOrganizationIDsAsString()));
            }
            sql.append("group by eop.[_Id] ");
            sql.append("order by eop.[Name]");

            c = cr.query(TABLES.RAW_QUERY.getUri(), null, sql.toString(), null, null);
            result = new ArrayList<SpinnItem>();
            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                result.add(new SpinnItem(c.getInt(0), c.getString(1)));
            }
        } catch (Exception e) {
            LOG.e(LOGTAG, "error getting handbook operations name", e);
            result = null;
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return result;
    }

    /**
     * Returns the first operation with the given URI, or null when none matches or reading fails.
     */
    public static HandbookOperationEntity getOperationByUri(ContentResolver cr, String uri) {
        Cursor c = cr.query(TABLES.EXTENDED_OPERATIONS.getUri(), null,
                lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.URI_COLUMN.getName() + " = ?",
                new String[]{uri}, null);
        HandbookOperationEntity[] operationEntities = getHandbookOperationFromCursor(c);
        if (operationEntities != null && operationEntities.length > 0) {
            return operationEntities[0];
        }
        return null;
    }

    /**
     * Matches by name while excluding rows whose entity type id is -1, and returns only the first
     * match in provider order.
     */
    public static HandbookOperationEntity getOperationByName(ContentResolver cr, String operationName) {
        Cursor c = cr.query(TABLES.EXTENDED_OPERATIONS.getUri(), null,
                lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.NAME.getName() + " = ? AND " +
                        lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.ENTITY_TYPE_ID.getName() + " <> -1 ",
                new String[]{operationName}, null);
        HandbookOperationEntity[] operationEntities = getHandbookOperationFromCursor(c);
        if (operationEntities != null && operationEntities.length > 0) {
            return operationEntities[0];
        }
        return null;
    }

    /**
     * Works like the name lookup above, but requires one given entity type id instead of excluding
     * -1.
     */
    public static HandbookOperationEntity getOperationByName(ContentResolver cr, String operationName, long entityTypeId) {
        Cursor c = cr.query(TABLES.EXTENDED_OPERATIONS.getUri(), null,
                lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.NAME.getName() + " = ? AND " +
                        lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.ENTITY_TYPE_ID.getName() + " = ?",
                new String[]{operationName, String.valueOf(entityTypeId)}, null);
        HandbookOperationEntity[] operationEntities = getHandbookOperationFromCursor(c);
        if (operationEntities != null && operationEntities.length > 0) {
            return operationEntities[0];
        }
        return null;
    }

    /**
     * Joins each operation to its entity type and exposes the type name as entity_type_name. It
     * keeps operations of the given organization whose status is not 1, sorted by name. The inner
     * join drops operations whose entity type id has no matching row.
     */
    public static HandbookOperationEntity[] getOperationsByOrgId(ContentResolver cr, int orgId) {
        Cursor c = lanviLinDBHelper.rawQuery(cr, "SELECT " + SimpleDBHelper.getProjectionString(TABLES.EXTENDED_OPERATIONS) + ", " + SimpleDBHelper.as(TABLES.ENTITY_TYPES.getName() + "." + lanviLinDBMetadata.ENTITY_TYPES_TABLE.ENTITY_TYPE_NAME.getName(), "entity_type_name") + " FROM " + TABLES.EXTENDED_OPERATIONS.getName() + " JOIN " + TABLES.ENTITY_TYPES.getName() + " ON " + TABLES.ENTITY_TYPES.getName() + "." + lanviLinDBMetadata.ENTITY_TYPES_TABLE.ID_COLUMN.getName() + " = " + TABLES.EXTENDED_OPERATIONS.getName() + "." + lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.ENTITY_TYPE_ID.getName() + " WHERE " + TABLES.EXTENDED_OPERATIONS.getName() + "." + lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.ORGID_COLUMN.getName() + " = " + orgId + " AND " + TABLES.EXTENDED_OPERATIONS.getName() + "." + lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.STATUS.getName() + " <> 1 ORDER BY " + lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.NAME.getName() + " ASC");
        return getHandbookOperationFromCursor(c);
    }

    public static HandbookOperationEntity[] getOperationByEntityTypeId(ContentResolver cr, int entityTypeId) {
        Cursor c = cr.query(TABLES.EXTENDED_OPERATIONS.getUri(), null, lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.ENTITY_TYPE_ID.getName() + " = ?", new String[]{String.valueOf(entityTypeId)}, null);
        return getHandbookOperationFromCursor(c);
    }

    /**
     * Picks up operations whose URI column is an empty string, writes each one back and queues it
     * for document sync. It then passes each operation's URI to its tasks and each task's URI to
     * that task's fields, queuing those changes too. runSync is called once, after everything is
     * queued. Any exception stops the remaining steps, including the sync, and is reported through
     * CrashlyticsUtils.
     */
    public static void updateAndSyncNotValidOperations(Context context){
        try {
            ContentResolver cr = context.getContentResolver();
            Cursor c = cr.query(TABLES.EXTENDED_OPERATIONS.getUri(), null,
                    lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.URI_COLUMN.getName() + " = ''", null, null);
            HandbookOperationEntity[] operations = getHandbookOperationFromCursor(c);

            for(HandbookOperationEntity h : operations){
                // The creation change is built before the row is written back, and is queued only
                // when the update result is not -1.
                DocumentChange saveDocumentChange = DocumentChange.creation(h);
                if(updateHandbookOperationByFoId(cr, h) != -1){
                    DocumentSync.INSTANCE.offer(saveDocumentChange);
                }
            }

            // This second pass runs after every operation has been queued, so operations are
            // offered before the tasks that refer to them.
            for (HandbookOperationEntity h : operations) {
                List<TaskEntity> tasks = TaskDBHelper.getTaskEntitiesByOperationId(cr, h.getFoId());
                for(TaskEntity task : tasks){
                    // The task takes the operation's current URI before its own change is created;
                    // its fields take the task's URI the same way below.
                    task.setTaskOperationUri(h.getUri());
                    DocumentSync.INSTANCE.offer(DocumentChange.creation(task));

                    List<TaskFieldsEntity> taskFieldsList
                            = DBHelper.TASK_FIELD_DB_HELPER.getTaskFieldEntitiesByTaskId(context.getContentResolver(), task.getFoId());
                    for(TaskFieldsEntity taskField : taskFieldsList){
                        taskField.setTaskUri(task.getUri());
                        DocumentSync.INSTANCE.offer(DocumentChange.creation(taskField));
                    }
                    Log.d("SYNCKED_TASK", task.getUri());
                }
            }

            DocumentSync.INSTANCE.runSync(context);
        } catch (Exception e){
            e.printStackTrace();
            CrashlyticsUtils.logThrowable(e);
        }
    }
}
