/*
 * Reads, writes and copies task material rows through a ContentResolver. Read methods either build
 * raw SQL that joins task_materials with materials, material values, rates and units and run it
 * through lanviLinDBHelper.rawQuery, or query the TASK_MATERIALS content URI with bound arguments.
 * Every result cursor goes through getTaskMaterialsCursor, which turns rows into
 * TaskMaterialsEntity objects and closes the cursor, and single-row lookups return the first row
 * or null. insertMaterialToField ties these together: it reads the materials stored with field_id
 * -1 and, for each one, inserts material, value and rate copies for a given field, offering each
 * creation to DocumentSync.
 */
package com.alvorix.lanvilin.db.entity.tasks.worker;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsEntity;
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsValuesDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsValuesEntity;
import com.alvorix.lanvilin.db.entity.tasks.materials.TaskMaterialRateDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.materials.TaskMaterialRateEntity;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;

import io.reactivex.Single;

import java.util.LinkedList;
import java.util.List;

import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.exception.DocumentProccessException;

public class TaskMaterialsDBHelper {
    private static final String LOGTAG = TaskMaterialsDBHelper.class.getSimpleName();

    /**
     * Moves to the first row and builds one TaskMaterialsEntity per row until past the end. Any
     * exception, including one from a null cursor, is logged and reported to Crashlytics, and the
     * rows read so far are returned, so callers get an empty or partial list rather than an error.
     * The cursor is closed in every case, so callers must not use it afterwards.
     */
    private static List<TaskMaterialsEntity> getTaskMaterialsCursor(Cursor c) {
        List<TaskMaterialsEntity> taskMaterialsEntities = new LinkedList<>();
        try {
            c.moveToFirst();
            int ii = 0;
            while (!c.isAfterLast()) {
                TaskMaterialsEntity taskMaterialsEntity = new TaskMaterialsEntity((c));
                taskMaterialsEntities.add(taskMaterialsEntity);
                c.moveToNext();
                ii++;
            }
        } catch (Exception ex) {
            LOG.e(LOGTAG, "error get task list", ex);
            CrashlyticsUtils.logThrowable(ex);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return taskMaterialsEntities;

    }


    /**
     * Runs the full joined query for a task across all fields. A task material appears only if it
     * has a values row with the given fk_uri, a matching rate row and a unit, because every join
     * is an inner join.
     */
    public static List<TaskMaterialsEntity> getTaskMaterialsList(ContentResolver cr, int taskId, String taskUri) {

        String sql = getTaskMaterialsSql(taskId, taskUri);
        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        c.moveToFirst();
        return getTaskMaterialsCursor((c));

    }

    /**
     * Defers the by-field query until the Single is subscribed, and any exception from the query
     * surfaces as the Single's error.
     */
    public static Single<List<TaskMaterialsEntity>> getTaskMaterialsListByFieldObservable(ContentResolver cr, int taskId, String taskUri, long fieldId) {
        return Single.fromCallable(() -> getTaskMaterialsListByField(cr, taskId, taskUri, fieldId));
    }

    public static List<TaskMaterialsEntity> getTaskMaterialsListByField(ContentResolver cr, int taskId, String taskUri, long fieldId) {

        // Appends the field filter and the ordering to the base query. For fieldId 7 the tail
        // reads ' and t.field_id = 7  order by 1 desc', which sorts by the first selected column,
        // t._id, highest first. Passing -1 selects rows stored with field_id -1, as
        // insertMaterialToField does.
        String sql = String.format("%s %s", getTaskMaterialsSql(taskId, taskUri), String.format(" and t.field_id = %d ", fieldId) +
                " order by 1 desc");


        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        c.moveToFirst();
        return getTaskMaterialsCursor((c));

    }

    /**
     * Builds the shared select for a task's materials, and because it ends inside the where
     * clause, callers can append further 'and' conditions. Rows with Status 1 are left out. The
     * area column takes the area of the row's field from fields; when that is null or absent, it
     * falls back to the planned value of the 'Area' property recorded for this task and fk_uri.
     * The actual value and both rates default to 0 when null, while the planned value stays as
     * stored.
     */
    public static String getTaskMaterialsSql(int taskId, String fkUri) {
        // quotes are doubled so the uri cannot break out of the SQL literal
        String safeFkUri = fkUri == null ? null : fkUri.replace("'", "''");
        String sql = String.format(
                  "select t._id, t.fk_uri, t.material_id, m.name, m.type,"
                + "t.task_id,t.field_id, t.Uri, t.Status, "
                + "       tmv.task_operation_parameter_value_plan,"
                + "       ifnull(tmv.task_operation_parameter_value_actual,0) task_operation_parameter_value_actual,"
                + "       ifnull(( select f.area "
                + "         from fields f"
                + "         where f._id = t.field_id) , "
                + "        (select  top.task_operation_parameter_value_plan "
                + "         from task_operation_parameter_value top,   property p"
                + "         where top.task_id = %s"
                + "         and   top.fk_uri = '%s'"
                + "         and   p.property_name = 'Area'"
                + "         and   top.property_id = p._id)) area,"
                + "       ifnull(tmr.task_mv_actual_rate,0) task_mv_actual_rate,u.Code um_name,ifnull(tmr.task_mv_plan_rate,0) task_mv_plan_rate"
                + " from task_materials t,"
                + "      materials m,"
                + "      task_material_values tmv,"
                + "      task_material_rate tmr,"
                + "      units u"
                + " where t.task_id = %s"
                + " and t.Status <> %d"
                + " and   m._id = t.material_id"
                + " and   tmv.task_material_id = t._id"
                + " and   tmv.fk_uri = '%s'"
                + " and   u._id = tmv.task_material_um_id"
                + " and   tmr.task_material_id = t._id"
                + " and   tmr.task_material_value_id = tmv._id "
                , String.valueOf(taskId), safeFkUri
                , String.valueOf(taskId), 1, safeFkUri);
        return sql;

    }

    /**
     * Looks up one task material by its local _id with only its material name and type, with no
     * values, rates or status filter, and returns null when no row matches.
     */
    public static TaskMaterialsEntity getTaskMaterialEntity(ContentResolver cr, int taskMaterialId) {

        String sql = String.format(
                "select t._id, t.fk_uri, t.material_id, m.name, m.type,"
                        + "t.task_id,t.field_id,t.Uri"
                        + " from task_materials t,"
                        + "      materials m"
                        + " where t._id = %s"
                        + " and   m._id = t.material_id"
                , String.valueOf(taskMaterialId));
        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        c.moveToFirst();
        List<TaskMaterialsEntity> list = getTaskMaterialsCursor(c);
        if(list.size() > 0){
            return list.get(0);
        }else {
            return null;
        }

    }

    public static TaskMaterialsEntity getTaskMaterialByUri(ContentResolver cr, String uri) {

        // The uri is passed as a bound selection argument. If the provider returns a null cursor,
        // getTaskMaterialsCursor yields an empty list, so this method returns null.
        Cursor c = cr.query(TABLES.TASK_MATERIALS.getUri(),
                null,
                lanviLinDBMetadata.TASK_MATERIALS_TABLE.URI_COLUMN.getName() + " = ?",
                new String[]{uri},
                null
        );

        List<TaskMaterialsEntity> taskMaterialsEntityList = getTaskMaterialsCursor(c);
        if (taskMaterialsEntityList.size() == 0) {
            return null;
        } else {
            return taskMaterialsEntityList.get(0);
        }
    }

    /**
     * Inserts through the provider and returns the new row id, parsed from the last segment of the
     * returned URI and narrowed to int.
     */
    public static int insetTaskMaterials(ContentResolver cr, TaskMaterialsEntity taskMaterialsEntity) {
        Uri id = cr.insert(TABLES.TASK_MATERIALS.getUri(), taskMaterialsEntity.getContentValues());
        return (int) ContentUris.parseId(id);
    }

    /**
     * Updates the row whose _id equals the entity's getFoId() with all of the entity's content
     * values and returns the number of rows changed.
     */
    public static int updateTaskMaterials(ContentResolver cr, TaskMaterialsEntity taskMaterialsEntity) {
        return cr.update(TABLES.TASK_MATERIALS.getUri(), taskMaterialsEntity.getContentValues(),
                lanviLinDBMetadata.TASK_MATERIALS_TABLE.ID_COLUMN.getName() + " = ?",
                new String[]{String.valueOf(taskMaterialsEntity.getFoId())});
    }

    /**
     * Deletes by the entity's local id and returns the count of rows removed.
     */
    public static int deleteTaskMaterials(ContentResolver cr, TaskMaterialsEntity taskMaterialsEntity) {
        return cr.delete(TABLES.TASK_MATERIALS.getUri(),
                lanviLinDBMetadata.TASK_MATERIALS_TABLE.ID_COLUMN.getName() + " = ?",
                new String[]{String.valueOf(taskMaterialsEntity.getFoId())}
        );
    }


    /**
     * Finds the material card for one task, field and material. If several rows match, the
     * provider's first row is returned; if none match, it returns null.
     */
    public static TaskMaterialsEntity getTaskFieldMaterialCard(ContentResolver cr, int taskId, long fieldId, int materialId) {

        Cursor c = cr.query(TABLES.TASK_MATERIALS.getUri(),
                null,
                lanviLinDBMetadata.TASK_MATERIALS_TABLE.TASK_ID.getName() + " = ? and " +
                        lanviLinDBMetadata.TASK_MATERIALS_TABLE.FIELD_ID.getName() + " = ? and " +
                        lanviLinDBMetadata.TASK_MATERIALS_TABLE.MATERIAL_ID.getName() + " = ? ",
                new String[]{String.valueOf(taskId), String.valueOf(fieldId), String.valueOf(materialId)},
                null);

        List<TaskMaterialsEntity> taskMaterialsEntityList = getTaskMaterialsCursor(c);
        if (taskMaterialsEntityList.size() == 0) {
            return null;
        } else {
            return taskMaterialsEntityList.get(0);
        }

    }


    /**
     * Returns every row for the task and material across all fields, whatever their Status, since
     * no status filter is applied.
     */
    public static List<TaskMaterialsEntity> getTaskFieldMaterialForDel(ContentResolver cr, int taskId, int materialId) {

        Cursor c = cr.query(TABLES.TASK_MATERIALS.getUri(),
                null,
                lanviLinDBMetadata.TASK_MATERIALS_TABLE.TASK_ID.getName() + " = ? and " +
                        lanviLinDBMetadata.TASK_MATERIALS_TABLE.MATERIAL_ID.getName() + " = ?",
                new String[]{String.valueOf(taskId), String.valueOf(materialId)},
                null);

        return getTaskMaterialsCursor(c);

    }

    /**
     * Copies each material stored with field_id -1 for the task onto fieldId, together with its
     * values and rate rows. Order matters within each pass: the material is inserted first so its
     * new id can be given to the values copy, and the values copy is saved before the rate so the
     * rate can point at the new values row.
     */
    public static void insertMaterialToField(ContentResolver cr, TaskEntity task, int fieldId) throws DocumentProccessException {
        List<TaskMaterialsEntity> taskMaterialsEntities = getTaskMaterialsListByField(cr, task.getFoId(), task.getUri(), -1);
        for (TaskMaterialsEntity entity : taskMaterialsEntities) {

            // add new material for field: a copy of the base task material bound to the new field_id
            TaskMaterialsEntity fEntity = new TaskMaterialsEntity(entity);
            fEntity.setFieldId(fieldId);
            fEntity.fillMoData(cr);
            DocumentSync.INSTANCE.offer(DocumentChange.creation(fEntity));
            // The returned row id becomes the copy's foId, which the values and rate copies below
            // refer to.
            int id = TaskMaterialsDBHelper.insetTaskMaterials(cr, fEntity);
            fEntity.setFoId(id);


            // add new material values: a copy bound to the new material id and its fk_uri
            TaskMaterialsValuesEntity taskMaterialsValuesEntity = TaskMaterialsValuesDBHelper.getTaskMaterialsValues(cr, entity.getFoId(), task.getUri());
            TaskMaterialsValuesEntity valuesEntity = new TaskMaterialsValuesEntity(taskMaterialsValuesEntity);
            valuesEntity.setTaskMaterialId(fEntity.getFoId());
            valuesEntity.setFkUri(fEntity.getFkURI());
            valuesEntity.fillMoData(cr);
            DocumentSync.INSTANCE.offer(DocumentChange.creation(valuesEntity));
            // saveTaskMaterialValues returns the new values row id, which the rate copy needs as
            // its task_material_value_id.
            int valueId = TaskMaterialsValuesDBHelper.saveTaskMaterialValues(cr, valuesEntity);
            // add new material rate:
            TaskMaterialRateEntity taskMaterialRateEntity = TaskMaterialRateDBHelper.getTaskMaterialRate(cr, entity.getFoId(), taskMaterialsValuesEntity.getFoId());
            // The source rate is found by the source material id and the source values row id,
            // then the copy is re-pointed to both new ids.
            TaskMaterialRateEntity rateEntity = new TaskMaterialRateEntity(taskMaterialRateEntity);
            rateEntity.setTaskMaterialId(fEntity.getFoId());
            rateEntity.setTaskMaterialValueId(valueId);
            rateEntity.fillMoData(cr);
            DocumentSync.INSTANCE.offer(DocumentChange.creation(rateEntity));
            TaskMaterialRateDBHelper.saveTaskMaterialRate(cr, rateEntity);
        }

    }
}
