/*
 * Reads and removes the task-to-field link rows of the TASK_FIELDS table through a
 * ContentResolver, and treats rows whose status is 1 as absent. The inherited DBHelper machinery
 * builds entities from cursors through makeEntity and getTable, and the lookups here add task,
 * field and status filters. Removal is a guarded cascade: it first checks for recorded material or
 * covered-area progress, then deletes the dependent material and parameter-value rows, and finally
 * deletes the link itself, offering each deletion to DocumentSync.
 */
package com.alvorix.lanvilin.db.entity.tasks;

import android.content.ContentResolver;
import android.database.Cursor;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.tasks.operation.TaskOperationParameterValueDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.operation.TaskOperationParameterValueEntity;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskMaterialsDBHelper;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.SelectionQueryBuilder;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;

import io.reactivex.Single;

import java.util.List;

import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.exception.DocumentProccessException;

public class TaskFieldsDBHelper extends DBHelper<TaskFieldsEntity> {

    @Override
    protected TaskFieldsEntity makeEntity(Cursor c) {
        return new TaskFieldsEntity(c);
    }

    @Override
    protected TABLES getTable() {
        return TABLES.TASK_FIELDS;
    }

    /**
     * Returns the non-deleted links of one task, passing the task id and status as bound selection
     * arguments rather than concatenating them into the SQL.
     */
    public List<TaskFieldsEntity> getTaskFieldEntitiesByTaskId(ContentResolver cr, long taskId){

        // status 1 marks a deleted row
          Cursor c = cr.query(
                TABLES.TASK_FIELDS.getUri(),
                null,
                lanviLinDBMetadata.TASK_FIELDS_TABLE.TASK_ID.getName() + " = ? and "
                        + lanviLinDBMetadata.TASK_FIELDS_TABLE.STATUS.getName() + " <> ?",
                new String[]{String.valueOf(taskId), String.valueOf(1)},
                null
        );
        return this.getEntityList(c);
    }

    public Single<Integer> tryToDeleteTaskFieldsObservable(ContentResolver cr, int taskId, FieldEntity fieldEntity) {
        // Nothing runs until the Single is subscribed, on whatever scheduler the caller chooses; a
        // DocumentProccessException thrown by the callable reaches the subscriber as an error
        // instead of being thrown here.
        return Single.fromCallable(() -> tryToDeleteTaskFields(cr, taskId, fieldEntity));
    }


    /**
     * Returns a string resource id, not a count: common_ok when the task is unknown or the link
     * was removed, otherwise the message explaining why deletion was refused.
     */
    public int tryToDeleteTaskFields(ContentResolver cr, int taskId, FieldEntity fieldEntity) throws DocumentProccessException {
        final TaskEntity taskEntity = TaskDBHelper.getTaskEntitiesById(cr, taskId);
        if (taskEntity == null) {
            return R.string.common_ok;
        }
        List<TaskMaterialsEntity> taskMaterialsEntity = TaskMaterialsDBHelper.getTaskMaterialsListByField(cr, taskId, taskEntity.getUri(), fieldEntity.getFoId());
        // Any material with a positive actual value, such as 0.5, blocks deletion, while 0.0 does
        // not; every check finishes before the first delete, so a refusal leaves the database
        // untouched.
        for (TaskMaterialsEntity entity : taskMaterialsEntity) {
            if (entity.getTaskOperationParameterValueActual() > 0.0) {
                return R.string.task_fields_material_input_error;
            }
        }

        TaskOperationParameterValueEntity parameterValueEntity = TaskOperationParameterValueDBHelper.getTaskOperationParValueByFkUri(cr, fieldEntity.getUri(), taskId);
        if (parameterValueEntity!= null && parameterValueEntity.getTasksOperationParameterValueActual() > 0.0) {
            return R.string.task_fields_covered_area_error;
        }
        // Can delete
        for (TaskMaterialsEntity entity : taskMaterialsEntity) {
            // Each dependent row is removed locally and its deletion queued for sync, materials
            // before the parameter value.
            lanviLinDBHelper.deleteRowTableByFoID(cr, TABLES.TASK_MATERIALS, entity.getFoId());
            DocumentSync.INSTANCE.offer(DocumentChange.deletion(entity));
        }
        if (parameterValueEntity != null) {
            lanviLinDBHelper.deleteRowTableByFoID(cr, TABLES.TASK_OPERATION_PARAMETER_VALUE, parameterValueEntity.getFoId());
            DocumentSync.INSTANCE.offer(DocumentChange.deletion(parameterValueEntity));
        }

        SelectionQueryBuilder queryBuilder = new SelectionQueryBuilder()
                .expr(lanviLinDBMetadata.TASK_FIELDS_TABLE.TASK_ID.getName(), " = ", taskId)
                .and()
                .expr(lanviLinDBMetadata.TASK_FIELDS_TABLE.FIELD_ID.getName(), " = ", fieldEntity.getFoId())
                .and()
                .expr(lanviLinDBMetadata.TASK_FIELDS_TABLE.STATUS.getName(), " <> ", 1);
        // Finds the live link row for this task and field with the same status filter the other
        // lookups use.
        TaskFieldsEntity entity = TASK_FIELD_DB_HELPER.getEntity(cr, queryBuilder);

        // The deletion change is built from the entity just loaded and offered before the row
        // itself is deleted.
        DocumentSync.INSTANCE.offer(DocumentChange.deletion(entity));
        TASK_FIELD_DB_HELPER.delete(cr, entity);

        return R.string.common_ok;
    }

    public boolean isTaskHaveField(ContentResolver cr, long taskId, long fieldId) {


        final SelectionQueryBuilder qb = new SelectionQueryBuilder()
                .expr(lanviLinDBMetadata.TASK_FIELDS_TABLE.TASK_ID.getName(), " = ", taskId)
                .and()
                .expr(lanviLinDBMetadata.TASK_FIELDS_TABLE.FIELD_ID.getName(), " = ", fieldId)
                .and()
                .expr(lanviLinDBMetadata.TASK_FIELDS_TABLE.STATUS.getName(), " <> ", 1);

        // Only the row count is needed, and the cursor is closed before returning.
        final Cursor cur = query(cr, qb);

        final int count = cur.getCount();

        cur.close();

        return count > 0;
    }

}
