/*
 * Reads and updates task worker assignments, either by joining task_workers with workers in raw
 * SQL or by querying the TASK_WORKERS content URI. The raw queries share one select list from
 * getTaskWorkerQuery, and each caller appends its own from and where clauses using the aliases tv
 * and w. All cursors are turned into TaskWorkersEntity lists by getTaskWorkersEntityFromCursor,
 * which closes them. getTaskWorkerByTaskId and getTaskWorker pick the current user's assignment
 * for a task, and startWork moves an accepted assignment and its task into progress, writing both
 * rows and offering both changes to DocumentSync.
 */
package com.alvorix.lanvilin.db.entity.tasks.worker;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.UserEntity;
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper;
import com.alvorix.lanvilin.db.helper.entities.WorkerDBHelper;
import com.alvorix.lanvilin.enums.TaskStatus;
import com.alvorix.lanvilin.objects.response.WorkerEntity;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.worker.WorkerAssigneesStatus;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import mobi.lanvilin.sync.document.DocumentChange;

public class TaskWorkersDBHelper {
    private static final String LOGTAG = TaskWorkersDBHelper.class.getSimpleName();

    /**
     * Builds one TaskWorkersEntity per row from the first row onward. On any exception, including
     * one from a null cursor, it logs the error and returns the rows read so far. The cursor is
     * always closed here.
     */
    private static List<TaskWorkersEntity> getTaskWorkersEntityFromCursor(Cursor c) {
        List<TaskWorkersEntity> taskWorkersEntities = new ArrayList<>();
        try {
            c.moveToFirst();
            int ii = 0;
            while (!c.isAfterLast()) {
                TaskWorkersEntity taskWorkersEntity = new TaskWorkersEntity(c);
                taskWorkersEntities.add(taskWorkersEntity);
                c.moveToNext();
                ii++;
            }
        } catch (Exception ex) {
            LOG.e(LOGTAG, "error get task list", ex);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return taskWorkersEntities;

    }

    /**
     * Looks up the assignment whose Uri equals the given value, passed as a bound argument, and
     * returns the first row or null.
     */
    public static TaskWorkersEntity getTaskWorkersEntityByUri(ContentResolver cr, String uri) {

        Cursor c = cr.query(TABLES.TASK_WORKERS.getUri(),
                null,
                lanviLinDBMetadata.TASK_WORKERS_TABLE.URI_COLUMN.getName() + " = ?",
                new String[]{uri},
                null);

        List<TaskWorkersEntity> taskWorkersEntityList = getTaskWorkersEntityFromCursor(c);
        if (taskWorkersEntityList.size() == 0) {
            return null;
        } else {
            return taskWorkersEntityList.get(0);
        }
    }

    /**
     * Fetches one assignment by its local _id, joined to its worker, with no status filter.
     * Returns null when the id or its worker row is missing.
     */
    public static TaskWorkersEntity getTaskEntitiesByTaskWorkerId(ContentResolver cr, int taskWorkerId) {

        String sql = String.format("%s from   task_workers tv, workers w where  tv._id = %d " +
                        " and w._id = tv.worker_id ",
                getTaskWorkerQuery(), taskWorkerId);


        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        c.moveToFirst();
        List<TaskWorkersEntity> taskWorkersEntities = getTaskWorkersEntityFromCursor(c);
        if (taskWorkersEntities.size() > 0) {
            return taskWorkersEntities.get(0);
        } else {
            return null;
        }

    }

    /**
     * Wraps getTaskEntitiesByTaskId so that the query runs only when the Single is subscribed.
     */
    public static Single<List<TaskWorkersEntity>> getTaskWorkersByTaskIdObservable(ContentResolver cr, int taskId) {
        return Single.fromCallable(() -> getTaskEntitiesByTaskId(cr, taskId));
    }

    /**
     * Lists a task's assignments whose Status is not 1, each joined to its worker. The inner join
     * drops any assignment whose worker row is missing.
     */
    public static List<TaskWorkersEntity> getTaskEntitiesByTaskId(ContentResolver cr, int taskId) {

        String sql = String.format("%s from   task_workers tv, workers w where  tv.task_id = %d " +
                        " and tv.Status <> %d " +
                        " and w._id = tv.worker_id ",
                getTaskWorkerQuery(), taskId, 1);


        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        c.moveToFirst();
        return getTaskWorkersEntityFromCursor(c);

    }


    /**
     * Returns the same rows as getTaskEntitiesByTaskId, ordered by assignment _id from highest to
     * lowest.
     */
    public static List<TaskWorkersEntity> getTaskEntitiesByTaskIdDesc(ContentResolver cr, int taskId) {

        String sql = String.format("%s from   task_workers tv, workers w where  tv.task_id = %d " +
                        " and tv.Status <> %d " +
                        " and w._id = tv.worker_id order by tv._id desc ",
                getTaskWorkerQuery(),
                taskId, 1);


        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        c.moveToFirst();
        return getTaskWorkersEntityFromCursor(c);

    }


    /**
     * Lists the task's assignments whose worker has a user_id of 0 or below, whatever the
     * assignment's Status.
     */
    public static List<TaskWorkersEntity> getTaskEntitiesByTaskIdOnlyWorker(ContentResolver cr, int taskId) {

        String sql = String.format("%s from   task_workers tv, workers w where  tv.task_id = %d " +
                        " and w._id = tv.worker_id and w.user_id <= 0 ",
                getTaskWorkerQuery(), taskId);


        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        c.moveToFirst();
        return getTaskWorkersEntityFromCursor(c);

    }

    /**
     * Returns the shared select list: the assignment columns, the worker's name, description,
     * user_id and Status, plus plan and actual. These two are the planned and actual values of the
     * task property whose name contains 'Area' and whose fk_uri matches the assignment Uri. The
     * '%Area%' patterns are passed as format arguments because a literal % in the format string
     * would be read by String.format as a conversion. In fk_uri like tv.Uri the Uri acts as the
     * pattern, so a Uri with no % or _ matches equal text, ignoring ASCII case in SQLite.
     */
    private static String getTaskWorkerQuery() {
        String sql = String.format("select tv._id,tv.OrgId,tv.shared_task_uri,tv.task_id,tv.Uri,tv.worker_id,tv.assignees_status,w.Name,w.description"
                + ", w.user_id, w.Status "
                + ", (select top.task_operation_parameter_value_plan"
                + " from task_operation_parameter_value top,"
                + "     property p"
                + " where top.task_id = tv.task_id"
                + " and   top.fk_uri like tv.Uri"
                + " and   p._id = top.property_id"
                + " and   p.property_name like '%s')plan"
                + ", (select top.task_operation_parameter_value_actual"
                + " from task_operation_parameter_value top, "
                + "     property p"
                + " where top.task_id = tv.task_id"
                + " and   top.fk_uri like tv.Uri"
                + " and   p._id = top.property_id"
                + " and   p.property_name like '%s')actual ", "%Area%", "%Area%");
        return sql;
    }

    /**
     * Returns the task's assignment whose worker's user_id equals the current user id from
     * UserDBHelper, with no status filter. Gives the first row or null.
     */
    public static TaskWorkersEntity getMyself(ContentResolver cr, int taskId) {
        String sql = String.format("%s from task_workers tv, workers w where  tv.task_id = %d " +
                        " and w._id = tv.worker_id and w.user_id = %d",
                getTaskWorkerQuery(), taskId, UserDBHelper.getCurrentUserId(cr));

        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        c.moveToFirst();
        List<TaskWorkersEntity> taskWorkersEntityList = getTaskWorkersEntityFromCursor(c);
        if (taskWorkersEntityList.size() > 0) {
            return taskWorkersEntityList.get(0);
        } else {
            return null;
        }


    }

    /**
     * Finds an assignment whose Uri contains hash anywhere, since the argument is wrapped in %
     * wildcards; for hash 'ab' the condition is t.Uri like "%ab%". Only seven assignment columns
     * are selected. When rows exist, the first is returned and the helper closes the cursor;
     * otherwise the cursor is closed here and null is returned.
     */
    public static TaskWorkersEntity getTaskWorkersEntityByHash(ContentResolver cr, String hash) {
        // double quotes are doubled so the hash cannot break out of the SQL literal
        String safeHash = hash == null ? null : hash.replace("\"", "\"\"");
        String sql = String.format("select t._id,t.assignees_status,t.OrgId,t.shared_task_uri,t.task_id,t.Uri,t.worker_id " +
                "from task_workers t where t.Uri like \"%s\"", "%" + safeHash + "%");
        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        if (c.getCount() > 0) {
            c.moveToFirst();
            return getTaskWorkersEntityFromCursor(c).get(0);
        }
        if (!c.isClosed()) {
            c.close();
        }
        return null;
    }

    /**
     * Inserts through the provider and returns the new row id, parsed from the returned URI and
     * narrowed to int.
     */
    public static int saveTaskWorker(ContentResolver cr, TaskWorkersEntity taskWorkersEntity) {
        Uri id = cr.insert(TABLES.TASK_WORKERS.getUri(), taskWorkersEntity.getContentValues());
        return (int) ContentUris.parseId(id);
    }

    /**
     * Writes all content values to the row with the entity's local id. The returned value is the
     * count of rows updated, not a row id.
     */
    public static int updateTaskWorker(ContentResolver cr, TaskWorkersEntity taskWorkersEntity) {
        int id = cr.update(TABLES.TASK_WORKERS.getUri(), taskWorkersEntity.getContentValues(),
                lanviLinDBMetadata.TASK_WORKERS_TABLE.ID_COLUMN.getName() + " = ?",
                new String[]{String.valueOf(taskWorkersEntity.getFoId())});
        return id;
    }

    /**
     * Picks the assignment to start for the current user from the task's assignments whose Status
     * is not 1. With exactly one assignment, it returns that one without checking its worker. With
     * several, it returns the first whose worker's user id equals the current user's foId. Returns
     * null when there are no assignments or no match.
     */
    public static TaskWorkersEntity getTaskWorkerByTaskId(ContentResolver cr, int taskId) {
        TaskWorkersEntity startTaskWorkersEntity = null;
        WorkerEntity workerEntity;
        List<TaskWorkersEntity> taskWorkersEntityList = TaskWorkersDBHelper.getTaskEntitiesByTaskId(cr, taskId);
        UserEntity userEntity = UserDBHelper.getCurrentUserForView(cr);
        for (TaskWorkersEntity taskWorkersEntity : taskWorkersEntityList) {
            if (taskWorkersEntityList.size() == 1) {
                startTaskWorkersEntity = taskWorkersEntityList.get(0);
            } else {
                workerEntity = WorkerDBHelper.getWorkerByFoId(cr, taskWorkersEntity.getWorkerId());
                if (workerEntity != null && workerEntity.getUserId() == userEntity.getFoId()) {
                    startTaskWorkersEntity = taskWorkersEntity;
                    break;
                }
            }
        }
        return startTaskWorkersEntity;
    }

    /**
     * Acts only when the assignment's status number equals the ACCEPTED ordinal; otherwise nothing
     * changes. Both modification records are started before the setters and ended after the
     * database writes, so each spans the status changes. The changes are offered to DocumentSync
     * only after both rows are written. Any exception is logged and not rethrown.
     */
    public static void startWork(Context context, TaskWorkersEntity startTaskWorkersEntity, TaskEntity taskEntity) {
        try {
            if (startTaskWorkersEntity.getAssigneesStatusInt() == WorkerAssigneesStatus.ACCEPTED.ordinal()) {
                DocumentChange documentChange = DocumentChange.startModification(startTaskWorkersEntity);
                DocumentChange dcTaskEntity = DocumentChange.startModification(taskEntity);

                taskEntity.setTaskStatus(TaskStatus.IN_WORK_ON_FO);
                startTaskWorkersEntity.setAssigneesStatus(WorkerAssigneesStatus.IN_PROGRESS.name());
                TaskDBHelper.updateTask(context.getContentResolver(), taskEntity);
                TaskWorkersDBHelper.updateTaskWorker(context.getContentResolver(), startTaskWorkersEntity);

                documentChange.endModification(startTaskWorkersEntity);
                dcTaskEntity.endModification(taskEntity);

                DocumentSync.INSTANCE.offer(documentChange);
                DocumentSync.INSTANCE.offer(dcTaskEntity);
            }
        } catch (Exception ex) {
            LOG.e(LOGTAG, ex.toString());
        }
    }

    /**
     * Selects the same assignment as getTaskWorkerByTaskId: the only active assignment when there
     * is just one, otherwise the first whose worker belongs to the current user, otherwise null.
     */
    public static TaskWorkersEntity getTaskWorker(ContentResolver cr, int taskId) {
        TaskWorkersEntity startTaskWorkersEntity = null;
        WorkerEntity workerEntity;
        List<TaskWorkersEntity> taskWorkersEntityList = TaskWorkersDBHelper.getTaskEntitiesByTaskId(cr, taskId);
        UserEntity userEntity = UserDBHelper.getCurrentUserForView(cr);
        for (TaskWorkersEntity taskWorkersEntity : taskWorkersEntityList) {
            if (taskWorkersEntityList.size() == 1) {
                startTaskWorkersEntity = taskWorkersEntityList.get(0);
                workerEntity = WorkerDBHelper.getWorkerByFoId(cr, taskWorkersEntity.getWorkerId());
            } else {
                workerEntity = WorkerDBHelper.getWorkerByFoId(cr, taskWorkersEntity.getWorkerId());
                if (workerEntity != null && workerEntity.getUserId() == userEntity.getFoId()) {
                    startTaskWorkersEntity = taskWorkersEntity;
                    break;
                }
            }
        }
        return startTaskWorkersEntity;
    }
}
