/*
 * Reads and writes the links between tasks and vehicles in the task_vehicles table through a
 * ContentResolver. Every read funnels its cursor through getTaskMachineryCursor, which builds one
 * TaskMachineryEntity per row and closes the cursor. The task-level queries join rb_vehicles and
 * gl_vehicles so each row also carries the vehicle name, type, category and coverage width, and
 * they leave out rows whose Status is 1. Writes go through the resolver and are keyed by the
 * entity's local id (getFoId), while isNeedToInsert lets callers check for an existing
 * task/vehicle pair before saving.
 */
package com.alvorix.lanvilin.db.entity.tasks.machinery;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.dataviews.VehicleDataForView;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.entities.VehicleDBHelper;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class TaskMachineryDBHelper {
    private static String LOGTAG = TaskMachineryDBHelper.class.getName();

    /**
     * Walks the cursor from its first row to past the last, so the list keeps the query's row
     * order. Any exception stops the walk and returns the rows read so far; a null cursor ends
     * with an empty list, because its NullPointerException is caught too. The finally block closes
     * the cursor in every case, so callers must not reuse it.
     */
    private static List<TaskMachineryEntity> getTaskMachineryCursor(Cursor c) {
        List<TaskMachineryEntity> taskMachineryEntities = new ArrayList<>();
        try {
            c.moveToFirst();
            int i = 0;
            while (!c.isAfterLast()) {
                taskMachineryEntities.add(new TaskMachineryEntity(c));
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
        return taskMachineryEntities;
    }

    /**
     * Returns the first matching row, or null when no row has this id.
     */
    public static TaskMachineryEntity getTaskMachineryById(ContentResolver cr, int taskMachineryId) {
        Cursor c = cr.query(TABLES.TASK_VEHICLES.getUri(), null, lanviLinDBMetadata.TASK_VEHICLES_TABLE.ID_COLUMN.getName() + " = ?", new String[] { String.valueOf(taskMachineryId) }, null);

        List<TaskMachineryEntity> taskMachineryEntities = getTaskMachineryCursor(c);

        if (taskMachineryEntities.size() == 0)
            return null;
        else
            return taskMachineryEntities.get(0);
    }

    /**
     * Same lookup as getTaskMachineryById but matched on the URI column; syncFromDocument uses it
     * to find a row that already holds the incoming document.
     */
    public static TaskMachineryEntity getTaskMachineryByUri(ContentResolver cr, String taskMachineryUri) {
        Cursor c = cr.query(TABLES.TASK_VEHICLES.getUri(), null, lanviLinDBMetadata.TASK_VEHICLES_TABLE.URI_COLUMN.getName() + " = ?", new String[] { taskMachineryUri }, null);

        List<TaskMachineryEntity> taskMachineryEntities = getTaskMachineryCursor(c);

        if (taskMachineryEntities.size() == 0)
            return null;
        else
            return taskMachineryEntities.get(0);
    }

    /**
     * The task id is put into the SQL with %d, so only an int can reach the statement. The
     * implicit join drops any link whose vehicle has no rb_vehicles row, or whose rb_vehicles row
     * has no gl_vehicles row.
     */
    public static List<TaskMachineryEntity> getTaskMachineryByTaskId(ContentResolver cr, int taskId) {

        final String sql = "select t._id,t.OrgId,t.task_id,t.vehicle_id,r.name, r.vehicle_type ,t.Uri, g.CategoryId, r.CoverageWidth "
                + "from task_vehicles t, "
                + "     rb_vehicles r, "
                + "     gl_vehicles g "
                + "where t.task_id = %d and "
                + "  r._id = t.vehicle_id and "
                + "  g._id = r.glVehicleId and "
                + "t.Status <> %d ";
        // status 1 marks deleted rows
        Cursor c = lanviLinDBHelper.rawQuery(cr, String.format(sql, taskId, 1));

        return getTaskMachineryCursor(c);
    }

    /**
     * The query is deferred: it runs on each subscription, on whatever scheduler the subscriber
     * chooses, and not when this method is called.
     */
    public static Single<List<TaskMachineryEntity>> getTaskMachineryByTaskIdObservable(final ContentResolver cr, final int taskId) {

        return Single.fromCallable(() -> getTaskMachineryByTaskId(cr, taskId));
    }

    /**
     * Uses the same join and Status filter as getTaskMachineryByTaskId. CategoryId is selected
     * twice, under the aliases categoryId and catType, and the rows are turned into view objects
     * by VehicleDBHelper.
     */
    public static VehicleDataForView[] getTaskVehicleDataForViewByTaskId(ContentResolver cr, int taskId) {

        final String sql = "select gl.CategoryId  categoryId, "
                + "gl.CategoryId  catType, "
                + "gl._id  glVehicleId, gl.Name, "
                + "rb._id  rbVehicleId, rb.InventoryNumber, rb.RegistrationNumber, rb.Desc,"
                + "rb.VehicleYear, rb.CoverageWidth "
                + "from task_vehicles t, "
                + "     rb_vehicles rb, "
                + "     gl_vehicles gl "
                + "where t.task_id = %d and "
                + "  rb._id = t.vehicle_id and "
                + "  gl._id = rb.glVehicleId and "
                + "t.Status <> %d ";
        Cursor c = lanviLinDBHelper.rawQuery(cr, String.format(sql, taskId, 1));

        return VehicleDBHelper.getVehicleListFromCorsor(c);
    }

    /**
     * Returns the new row's id, parsed from the last segment of the URI the insert returns.
     */
    public static int saveTaskMachinery(ContentResolver cr, TaskMachineryEntity taskMachineryEntity) {
        Uri id = cr.insert(TABLES.TASK_VEHICLES.getUri(), taskMachineryEntity.getContentValues());

        return (int) ContentUris.parseId(id);
    }

    /**
     * True when no row links this vehicle to this task. The query has no Status filter, so a row
     * already marked deleted still counts and gives false.
     */
    public static boolean isNeedToInsert(ContentResolver cr, TaskMachineryEntity taskMachineryEntity) {

        final String sql = "select t._id,t.OrgId,t.task_id,t.vehicle_id "
                + "from task_vehicles t "
                + "where t.vehicle_id = %d and "
                + "  t.task_id = %d";
        Cursor c = lanviLinDBHelper.rawQuery(cr, String.format(sql, taskMachineryEntity.getVehicleId(), taskMachineryEntity.getTaskId()));

        int count = c.getCount();
        c.close();
        return count == 0;
    }

    /**
     * Returns the number of rows updated; the entity's foId must already hold the local row id.
     */
    public static int updateTaskMachinery(ContentResolver cr, TaskMachineryEntity taskMachineryEntity) {
        return cr.update(TABLES.TASK_VEHICLES.getUri(), taskMachineryEntity.getContentValues(), lanviLinDBMetadata.TASK_VEHICLES_TABLE.ID_COLUMN.getName() + " = ?",
                         new String[] { String.valueOf(taskMachineryEntity.getFoId())});
    }

    /**
     * Physically removes the row by foId, unlike the sync path, which marks deletion with Status
     * 1.
     */
    public static int deleteTaskMachinery(ContentResolver cr, TaskMachineryEntity taskMachineryEntity) {
        return cr.delete(TABLES.TASK_VEHICLES.getUri(), lanviLinDBMetadata.TASK_VEHICLES_TABLE.ID_COLUMN.getName() + " = ?",
                         new String[] { String.valueOf(taskMachineryEntity.getFoId())});
    }

    /**
     * Joins vehicle names with ", " and cuts the trailing separator. For example, names "Tractor"
     * and "Seeder" build "Tractor, Seeder, ", which becomes "Tractor, Seeder". An empty list gives
     * "", and a null name is appended as "null".
     */
    public static String getMachineryString(List<TaskMachineryEntity> entityList) {
        String s = "";
        for (TaskMachineryEntity taskMachineryEntity : entityList) {
            s = s + taskMachineryEntity.getVehicleName() + ", ";
        }
        return s.length() == 0 ? "" : s.substring(0, s.length() - 2);
    }
}
