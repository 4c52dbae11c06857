/*
 * Reads and writes rows of the task material values table through a ContentResolver and turns
 * result cursors into TaskMaterialsValuesEntity objects. Every lookup hands its cursor to one
 * private helper, which builds one entity per row and closes the cursor. Each single-row lookup
 * then keeps the first entity, or returns null when nothing matched. Inserts, updates and deletes
 * go through the table's content URI from TABLES, and updates and deletes are keyed on the
 * entity's foId matched against the ID column.
 */
package com.alvorix.lanvilin.db.entity.tasks;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;

import java.util.ArrayList;
import java.util.List;

public class TaskMaterialsValuesDBHelper {


    private static String LOGTAG = TaskMaterialsValuesDBHelper.class.getName();


    /**
     * Walks the cursor from its first row to past the last and builds one entity from each row.
     * Any exception stops the walk and is logged, and the rows read so far are returned. A null
     * cursor therefore gives an empty list, because moveToFirst throws inside the try. The cursor
     * is always closed here, so callers must not use it afterwards.
     */
    private static List<TaskMaterialsValuesEntity> getTaskMaterialsValuesCursor(Cursor cCursor) {

        List<TaskMaterialsValuesEntity> taskMaterialsValuesEntities = new ArrayList<>();

        try {
            int i = 0;
            for (cCursor.moveToFirst(); !cCursor.isAfterLast(); cCursor.moveToNext(), i++) {
                taskMaterialsValuesEntities.add(new TaskMaterialsValuesEntity(cCursor));
            }

        } catch (Exception e) {
            LOG.e(LOGTAG, "error get task materials values list", e);
        } finally {
            if (cCursor != null && !cCursor.isClosed()) cCursor.close();
        }

        return taskMaterialsValuesEntities;
    }


    /**
     * Looks up a row by its local id and returns the first match, or null when there is none or
     * the query failed.
     */
    public static TaskMaterialsValuesEntity getTaskMaterialsValuesById(ContentResolver contentResolver, int foId) {

        Uri uri = TABLES.TASK_MATERIAL_VALUES.getUri();
        Cursor cursor = contentResolver.query(uri, null,
                lanviLinDBMetadata.TASK_MATERIAL_VALUE_TABLE.ID_COLUMN.getName() + " = ?",
                new String[]{String.valueOf(foId)}, null);

        List<TaskMaterialsValuesEntity> taskMaterialsValuesEntityList = getTaskMaterialsValuesCursor(cursor);

        if (taskMaterialsValuesEntityList.size() == 0) {
            return null;
        } else {
            return taskMaterialsValuesEntityList.get(0);
        }

    }

    /**
     * Returns the first row whose task material id and fk URI both equal the arguments, or null.
     * The id is bound as a string, so 7 binds as "7".
     */
    public static TaskMaterialsValuesEntity getTaskMaterialValueListByMaterialId(ContentResolver contentResolver, int taskMaterialId, String uriSelfTask) {

        Uri uri = TABLES.TASK_MATERIAL_VALUES.getUri();

        String where = lanviLinDBMetadata.TASK_MATERIAL_VALUE_TABLE.TASK_MATERIAL_ID.getName() + " = ? and " + lanviLinDBMetadata.TASK_MATERIAL_VALUE_TABLE.FK_URI.getName() + " = ?";
        Cursor cursor = contentResolver.query(uri, null, where,
                new String[]{String.valueOf(taskMaterialId), uriSelfTask}, null);

        List<TaskMaterialsValuesEntity> taskMaterialsValuesEntityList = getTaskMaterialsValuesCursor(cursor);

        return taskMaterialsValuesEntityList.size() > 0 ? taskMaterialsValuesEntityList.get(0) : null;
    }

    /**
     * Returns the first row whose own URI column equals uriSelf, or null. The sync code uses this
     * to tell whether a document already has a local row.
     */
    public static TaskMaterialsValuesEntity getTaskMaterialsValuesByUri(ContentResolver contentResolver, String uriSelf) {

        Uri uri = TABLES.TASK_MATERIAL_VALUES.getUri();
        Cursor cursor = contentResolver.query(uri, null,
                lanviLinDBMetadata.TASK_MATERIAL_VALUE_TABLE.URI_COLUMN.getName() + " = ?",
                new String[]{uriSelf}, null);

        List<TaskMaterialsValuesEntity> taskMaterialsValuesEntityList = getTaskMaterialsValuesCursor(cursor);

        return taskMaterialsValuesEntityList.size() > 0 ? taskMaterialsValuesEntityList.get(0) : null;
    }


    /**
     * Inserts the entity's content values and returns the id the provider puts in the last segment
     * of the returned URI, narrowed from long to int.
     */
    public static int saveTaskMaterialValues(ContentResolver contentResolver, TaskMaterialsValuesEntity taskMaterialsValuesEntity) {

        LOG.d("saveActualMaterial", taskMaterialsValuesEntity.getFkUri());

        Uri uri = TABLES.TASK_MATERIAL_VALUES.getUri();
        Uri resultUri = contentResolver.insert(uri, taskMaterialsValuesEntity.getContentValues());
        return (int) ContentUris.parseId(resultUri);
    }


    /**
     * Writes the entity's content values to rows whose ID equals its foId and returns the updated
     * row count, which is 0 when no row has that foId.
     */
    public static int updateTaskMaterialValues(ContentResolver contentResolver, TaskMaterialsValuesEntity taskMaterialsValuesEntity) {
        return contentResolver.update(TABLES.TASK_MATERIAL_VALUES.getUri(),
                taskMaterialsValuesEntity.getContentValues(),
                lanviLinDBMetadata.TASK_MATERIAL_VALUE_TABLE.ID_COLUMN.getName() + " = ?",
                new String[]{String.valueOf(taskMaterialsValuesEntity.getFoId())});
    }


    /**
     * Deletes by foId alone and returns the deleted row count.
     */
    public static int deleteTaskMaterialValues(ContentResolver contentResolver, TaskMaterialsValuesEntity taskMaterialsValuesEntity) {
        return contentResolver.delete(TABLES.TASK_MATERIAL_VALUES.getUri(),
                lanviLinDBMetadata.TASK_MATERIAL_VALUE_TABLE.ID_COLUMN.getName() + " = ?",
                new String[]{String.valueOf(taskMaterialsValuesEntity.getFoId())});
    }


    /**
     * Raw SQL selecting the columns the entity constructor reads. The ids are formatted into the
     * text, so foMaterialId 12 and foWorkerId 3 give task_material_id = 12 and worker_id = 3.
     * Returns the first row or null.
     */
    public static TaskMaterialsValuesEntity getTMVByWorker(ContentResolver contentResolver, int foMaterialId, int foWorkerId) {


        String query = String.format("select t._id,t.fk_uri,t.task_material_id,t.task_material_um_id,t.task_operation_parameter_value_actual,t.task_operation_parameter_value_plan,t.Uri,t.worker_id from task_material_values t where t.task_material_id = %s and   t.worker_id = %s", String.valueOf(foMaterialId), String.valueOf(foWorkerId));
        Cursor cursor = lanviLinDBHelper.rawQuery(contentResolver, query);
        cursor.moveToFirst();
        List<TaskMaterialsValuesEntity> taskMaterialsEntities = getTaskMaterialsValuesCursor(cursor);
        if (taskMaterialsEntities.size() == 0) {
            return null;
        } else {
            return taskMaterialsEntities.get(0);
        }
    }

    /**
     * Uses the same selection as getTaskMaterialValueListByMaterialId: the first row matching task
     * material id and fk URI, or null.
     */
    public static TaskMaterialsValuesEntity getTaskMaterialsValues(ContentResolver contentResolver, int taskMaterialFoId, String uriSelf) {

        Uri uri = TABLES.TASK_MATERIAL_VALUES.getUri();

        String where = lanviLinDBMetadata.TASK_MATERIAL_VALUE_TABLE.TASK_MATERIAL_ID.getName() + " = ? and " + lanviLinDBMetadata.TASK_MATERIAL_VALUE_TABLE.FK_URI.getName() + " = ?";
        Cursor cursor = contentResolver.query(uri, null, where,
                new String[]{String.valueOf(taskMaterialFoId), uriSelf}, null);

        List<TaskMaterialsValuesEntity> taskMaterialsValuesEntityList = getTaskMaterialsValuesCursor(cursor);

        return taskMaterialsValuesEntityList.size() > 0 ? taskMaterialsValuesEntityList.get(0) : null;
    }


}
