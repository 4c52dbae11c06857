/*
 * Reads and writes task material rate rows through a ContentResolver, plus one lookup that runs a
 * raw SQL query. Every lookup builds a cursor and hands it to getTaskMaterialRateCursor, which
 * turns each row into a TaskMaterialRateEntity and closes the cursor. The lookup then returns the
 * first entity, or null when nothing matched. Updates and deletes match the row by the entity's
 * local id (getFoId) against the id column.
 */
package com.alvorix.lanvilin.db.entity.tasks.materials;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.TASK_MATERIAL_RATE_TABLE;

import java.util.ArrayList;
import java.util.List;

public class TaskMaterialRateDBHelper {

    private final static String LOGTAG = TaskMaterialRateDBHelper.class.getName();

    /**
     * Walks the cursor from its first row until past the last, building one entity per row. Any
     * exception is logged and the rows read so far are returned, so callers get an empty or
     * partial list instead of an error. That includes a null cursor failing on moveToFirst. The
     * finally block closes the cursor, so callers must not read from it afterwards.
     */
    private static List<TaskMaterialRateEntity> getTaskMaterialRateCursor(Cursor c) {
        List<TaskMaterialRateEntity> taskMaterialRateEntities = new ArrayList<TaskMaterialRateEntity>();
        try {
            c.moveToFirst();
            int i = 0;
            while (!c.isAfterLast()) {
                taskMaterialRateEntities.add(new TaskMaterialRateEntity(c));
                c.moveToNext();
                i++;
            }
        } catch (Exception ex) {
            LOG.e(LOGTAG, "error get task materials rate list", ex);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return taskMaterialRateEntities;
    }

    /**
     * Filters on the id column, not the task material id column, so the argument is the rate row's
     * own local id; getTaskMaterialRateByTMId is the lookup by task material.
     */
    public static TaskMaterialRateEntity getTaskMaterialRateById(ContentResolver cr, int taskMaterialId) {
        Cursor c = cr.query(TABLES.TASK_MATERIAL_RATE.getUri(),
                null,
                TASK_MATERIAL_RATE_TABLE.ID_COLUMN.getName() + " = ?", new String[]{String.valueOf(taskMaterialId)},
                null);
        List<TaskMaterialRateEntity> taskMaterialRateEntities = getTaskMaterialRateCursor(c);
        if (taskMaterialRateEntities.size() == 0) {
            return null;
        }
        return taskMaterialRateEntities.get(0);
    }

    /**
     * Finds the local row that carries a synchronized document URI; syncFromDocument uses this to
     * tell an existing row from a new one.
     */
    public static TaskMaterialRateEntity getTaskMaterialRateByUri(ContentResolver cr, String taskMaterialURI) {
        Cursor c = cr.query(TABLES.TASK_MATERIAL_RATE.getUri(),
                null,
                TASK_MATERIAL_RATE_TABLE.URI_COLUMN.getName() + " = ?", new String[]{taskMaterialURI},
                null);
        List<TaskMaterialRateEntity> taskMaterialRateEntities = getTaskMaterialRateCursor(c);
        if (taskMaterialRateEntities.size() == 0) {
            return null;
        }
        return taskMaterialRateEntities.get(0);
    }

    /**
     * Several rates can share one task material; only the first row the provider returns is given
     * back.
     */
    public static TaskMaterialRateEntity getTaskMaterialRateByTMId(ContentResolver cr, int taskMaterialId) {
        Cursor c = cr.query(TABLES.TASK_MATERIAL_RATE.getUri(),
                null,
                TASK_MATERIAL_RATE_TABLE.TASK_MATERIAL_ID.getName() + " = ?", new String[]{String.valueOf(taskMaterialId)},
                null);
        List<TaskMaterialRateEntity> entities = getTaskMaterialRateCursor(c);
        if(entities.size() > 0) {
            return entities.get(0);
        }
        return null;
    }

    /**
     * The provider returns the new row's URI and parseId reads its trailing number, so a URI
     * ending in /42 yields 42, narrowed to int.
     */
    public static int saveTaskMaterialRate(ContentResolver cr, TaskMaterialRateEntity taskMaterialRateEntity) {
        Uri id = cr.insert(TABLES.TASK_MATERIAL_RATE.getUri(), taskMaterialRateEntity.getContentValues());
        return (int) ContentUris.parseId(id);
    }

    /**
     * Returns the number of rows changed; an entity whose FoId matches no row changes nothing and
     * yields 0.
     */
    public static int updateTaskMaterialRate(ContentResolver cr, TaskMaterialRateEntity taskMaterialRateEntity) {
        return cr.update(TABLES.TASK_MATERIAL_RATE.getUri(), taskMaterialRateEntity.getContentValues(),
                TASK_MATERIAL_RATE_TABLE.ID_COLUMN.getName() + " = ?",
                new String[]{String.valueOf(taskMaterialRateEntity.getFoId())});
    }

    public static int deleteTaskMaterialRate(ContentResolver cr, TaskMaterialRateEntity taskMaterialRateEntity) {
        return cr.delete(TABLES.TASK_MATERIAL_RATE.getUri(),
                TASK_MATERIAL_RATE_TABLE.ID_COLUMN.getName() + " = ?",
                new String[]{String.valueOf(taskMaterialRateEntity.getFoId())});
    }


    public static TaskMaterialRateEntity getTaskMaterialRate(ContentResolver cr, int taskMaterialId, int taskMaterialValueId, int taskOperationParamaterValueId) {

        // The integers are formatted straight into the text. For arguments 5, 7 and 9 the filter
        // reads tmr.task_material_id = 5 and tmr.task_material_value_id = 7 and
        // task_operation_paramater_value_id = 9. The selected columns are the ones the entity's
        // cursor constructor reads by name.
        String sql = String.format(
                "select tmr._id,tmr.OrgId,tmr.task_material_id,tmr.task_material_um_id,tmr.task_material_value_id,tmr.task_mv_actual_rate,tmr.task_mv_plan_rate, tmr."+
                        "task_operation_paramater_value_id,tmr.Uri "+
                        "from  task_material_rate tmr where tmr.task_material_id = %d and "+
                        "  tmr.task_material_value_id = %d and "+
                        "  task_operation_paramater_value_id = %d ", taskMaterialId,taskMaterialValueId,taskOperationParamaterValueId
            );


        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        c.moveToFirst();
        // The helper repositions to the first row itself and closes the cursor.
        List<TaskMaterialRateEntity> entities = getTaskMaterialRateCursor(c);
        c.close();
        if(entities.size() == 0) {
            return null;
        }
        return entities.get(0);
    }


    /**
     * Unlike the three-argument overload, the operation parameter value is not part of the filter,
     * so any rate for the material and value pair can come back.
     */
    public static TaskMaterialRateEntity getTaskMaterialRate(ContentResolver cr, int taskMaterialId, int taskMaterialValueId) {

        Cursor c = cr.query(TABLES.TASK_MATERIAL_RATE.getUri(),
                null,
                TASK_MATERIAL_RATE_TABLE.TASK_MATERIAL_ID.getName() + " = ? and " +
                        TASK_MATERIAL_RATE_TABLE.TASK_MATERIAL_VALUE_ID.getName() + " = ?", new String[] {String.valueOf(taskMaterialId),String.valueOf(taskMaterialValueId)},
                null);
        List<TaskMaterialRateEntity> entities = getTaskMaterialRateCursor(c);
        if(entities.size() == 0) {
            return null;
        }
        return entities.get(0);
    }
}
