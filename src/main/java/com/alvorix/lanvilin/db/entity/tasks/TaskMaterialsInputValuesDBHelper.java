/*
 * Reads per-material plan and actual input values for a task with raw SQL that joins
 * task_materials, task_material_values and materials, and turns each row into a
 * TaskMaterialsInputValuesEntity. Each public method builds its query with String.format, runs it
 * through lanviLinDBHelper.rawQuery and passes the cursor to getTaskMaterialsInputValuesCursor.
 * That method reads every row and closes the cursor. String arguments go through quoteLiteral,
 * while integer ids are formatted straight into the SQL.
 */
package com.alvorix.lanvilin.db.entity.tasks;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;

import java.util.ArrayList;
import java.util.List;

public class TaskMaterialsInputValuesDBHelper {

    private static String LOGTAG = TaskMaterialsInputValuesDBHelper.class.getName();

    /**
     * Wraps the value in single quotes with inner quotes escaped. A null value becomes the text
     * 'null', not SQL NULL.
     */
    private static String quoteLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Rewinds to the first row, so the caller's own moveToFirst is harmless. A failure part way is
     * logged and returns the rows read so far, and the cursor is closed in every case.
     */
    private static List<TaskMaterialsInputValuesEntity> getTaskMaterialsInputValuesCursor(Cursor cursor) {
        List<TaskMaterialsInputValuesEntity> taskMaterialsInputValuesEntities = new ArrayList<>();
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                TaskMaterialsInputValuesEntity taskMaterialsInputValuesEntity = new TaskMaterialsInputValuesEntity(cursor);
                taskMaterialsInputValuesEntities.add(taskMaterialsInputValuesEntity);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get task materials values list", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return taskMaterialsInputValuesEntities;
    }

    /**
     * The material name shows the raw plan value in brackets, for example "Urea (120.0)". Only
     * value rows whose fk_uri equals the worker are returned.
     */
    public static List<TaskMaterialsInputValuesEntity> getActualMaterialsEntities(ContentResolver cr, int taskID, String worker) {
        String query = "select " +
                "        m.name || ' (' || t.task_operation_parameter_value_plan || ')' material_name," +
                "        t._id task_material_value_id," +
                "        t.task_material_id," +
                "        t.task_material_um_id, " +
                " tm.material_id," +
                "tm.field_id," +
                "t.fk_uri," +
                " (select ifnull(sum(t1.task_operation_parameter_value_actual),0) " +
                "     from task_materials tm1,      task_material_values t1" +
                "      where tm1.task_id = %s" +
                "     and   t1.task_material_id = tm1._id" +
                "     and t1.fk_uri like '%s'" +
                ") task_operation_parameter_value_actual " +
                "from task_materials tm,      task_material_values t," +
                "    materials m" +
                " where tm.task_id = %s" +
                " and   t.task_material_id = tm._id" +
                " and   m._id = tm.material_id" +
                " and   t.fk_uri = %s";
        // The second argument fills the LIKE pattern, giving like '%TASK_WORKER%', so the subquery
        // sums actual values of every value row whose fk_uri contains TASK_WORKER. It sums across
        // all materials of the task and gives 0 when there are none, and every returned row
        // carries that same total.
        query = String.format(query, String.valueOf(taskID), "%TASK_WORKER%", String.valueOf(taskID), quoteLiteral(worker));
        Cursor cursor = lanviLinDBHelper.rawQuery(cr, query);
        cursor.moveToFirst();
        return getTaskMaterialsInputValuesCursor(cursor);
    }

    @Deprecated
    public static List<TaskMaterialsInputValuesEntity> getActualMaterialsEntityByWorker(ContentResolver cr, int taskID, String worker) {
        // The subquery reads the worker's actual value for each material and is NULL when the
        // worker has no row. The outer rows are limited to value rows whose fk_uri equals the
        // task's own Uri.
        String query = "select " +
                "        m.name || ' (' || round(t.task_operation_parameter_value_plan,2) || ')' material_name," +
                "        t._id task_material_value_id," +
                "        t.task_material_id," +
                "        t.task_material_um_id, " +
                " (select round(t1.task_operation_parameter_value_actual,2) " +
                "                         from  task_material_values t1" +
                "                         where t1.task_material_id = tm._id   and   t1.fk_uri = %s) task_operation_parameter_value_actual,  " +
                " tm.material_id," +
                "tm.field_id," +
                "t.fk_uri from task_materials tm,      task_material_values t," +
                "      materials m," +
                "      task ta" +
                " where tm.task_id = %s" +
                " and   t.task_material_id = tm._id" +
                " and   m._id = tm.material_id" +
                " and ta._id = tm.task_id" +
                " and t.fk_uri = ta.Uri";
        query = String.format(query, quoteLiteral(worker), String.valueOf(taskID));
        Cursor cursor = lanviLinDBHelper.rawQuery(cr, query);
        cursor.moveToFirst();
        return getTaskMaterialsInputValuesCursor(cursor);
    }

    public static List<TaskMaterialsInputValuesEntity> getActualMaterialsEntity(ContentResolver cr, int taskID, int fieldID) {
        // Returns the task's own value rows, where fk_uri equals the task Uri, for a single field,
        // with plan and actual rounded to two decimals.
        String query = "select " +
                "        m.name || ' (' || round(t.task_operation_parameter_value_plan,2) || ')' material_name," +
                "        t._id task_material_value_id," +
                "        t.task_material_id," +
                "        t.task_material_um_id, " +
                " round(t.task_operation_parameter_value_actual,2) task_operation_parameter_value_actual,  " +
                " tm.material_id," +
                "tm.field_id," +
                "t.fk_uri from task_materials tm,      task_material_values t," +
                "      materials m," +
                "      task ta" +
                " where tm.task_id = %d" +
                " and   t.task_material_id = tm._id" +
                " and   m._id = tm.material_id" +
                " and ta._id = tm.task_id" +
                " and t.fk_uri = ta.Uri" +
                " and tm.field_id = %d";
        query = String.format(query, taskID, fieldID);
        Cursor cursor = lanviLinDBHelper.rawQuery(cr, query);
        cursor.moveToFirst();
        return getTaskMaterialsInputValuesCursor(cursor);
    }

    public static List<TaskMaterialsInputValuesEntity> getActualMaterialsEntityOnlyField(ContentResolver cr, int taskID, int materialId) {
        // Returns the task's own value rows for one material on every field, skipping rows with
        // field_id 0.
        String query = "select " +
                "        m.name || ' (' || round(t.task_operation_parameter_value_plan,2) || ')' material_name," +
                "        t._id task_material_value_id," +
                "        t.task_material_id," +
                "        t.task_material_um_id, " +
                " round(t.task_operation_parameter_value_actual,2) task_operation_parameter_value_actual,  " +
                " tm.material_id," +
                "tm.field_id," +
                "t.fk_uri from task_materials tm,      task_material_values t," +
                "      materials m," +
                "      task ta" +
                " where tm.task_id = %d" +
                " and   tm.material_id = %d" +
                " and   t.task_material_id = tm._id" +
                " and   m._id = tm.material_id" +
                " and ta._id = tm.task_id" +
                " and t.fk_uri = ta.Uri" +
                " and tm.field_id != 0";
        query = String.format(query, taskID, materialId);
        Cursor cursor = lanviLinDBHelper.rawQuery(cr, query);
        cursor.moveToFirst();
        return getTaskMaterialsInputValuesCursor(cursor);
    }

    /**
     * Despite the parameter name, taskMaterialFoId is matched against tm.material_id. Only the
     * first matching row is returned, or null when none matches.
     */
    public static TaskMaterialsInputValuesEntity getActualMaterialsEntityByFkId(ContentResolver cr, int taskID, String fkUri, int taskMaterialFoId) {
        String query = "select " +
                "        m.name || ' (' || round(t.task_operation_parameter_value_plan,2) || ')' material_name," +
                "        t._id task_material_value_id," +
                "        t.task_material_id," +
                "        t.task_material_um_id, " +
                " t.task_operation_parameter_value_actual," +
                " tm.material_id," +
                "tm.field_id," +
                "t.fk_uri from task_materials tm," +
                "      task_material_values t," +
                " materials m" +
                " where tm.task_id = %s and tm.material_id = %s" +
                " and   t.task_material_id = tm._id" +
                " and   m._id = tm.material_id" +
                " and   t.fk_uri = %s";
        query = String.format(query, String.valueOf(taskID), String.valueOf(taskMaterialFoId), quoteLiteral(fkUri));
        Cursor cursor = lanviLinDBHelper.rawQuery(cr, query);
        cursor.moveToFirst();
        List<TaskMaterialsInputValuesEntity> tmies = getTaskMaterialsInputValuesCursor(cursor);
        cursor.close();
        if (tmies.size() == 0) {
            return null;
        }
        return tmies.get(0);
    }
}
