/*
 * Keeps a task's locally stored progress in step. This covers the actual and plan values of one
 * named operation property for a worker, a field or the task itself, plus the actual material
 * amounts and rates derived from an "Area" record. Each change is written through the content
 * resolver and also handed to DocumentSync, either as a creation or as a start/end modification
 * pair. Progress methods read propertyName, which only the first constructor sets. Material
 * methods read taskWorker, which only the second constructor sets. Worker progress is mirrored
 * into the task's own record, and material amounts are pushed down from the worker to fields or up
 * from a field to the task and worker.
 */
package com.alvorix.lanvilin.db.entity.tasks.operation;

import android.content.ContentResolver;
import android.util.Log;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.UserEntity;
import com.alvorix.lanvilin.db.entity.property.EntityType;
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper;
import com.alvorix.lanvilin.db.entity.property.Property;
import com.alvorix.lanvilin.db.entity.property.PropertyDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsEntity;
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsInputValuesDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsInputValuesEntity;
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsValuesDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsValuesEntity;
import com.alvorix.lanvilin.db.entity.tasks.materials.TaskMaterialRateDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.materials.TaskMaterialRateEntity;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskMaterialsDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.FieldDBHelper;
import com.alvorix.lanvilin.db.helper.entities.MeasureUnitDBHelper;
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper;
import com.alvorix.lanvilin.db.helper.entities.WorkerDBHelper;
import com.alvorix.lanvilin.objects.response.MeasureUnit;
import com.alvorix.lanvilin.objects.response.WorkerEntity;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.task.PlanActualMaterialView;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;

import java.util.List;

import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.exception.DocumentProccessException;

/**
 * An instance is bound to one ContentResolver and to either a property name or a task worker.
 * manualMode belongs to the instance and is false until setManualMode is called.
 */
public class ProgressDBHelper {

    private static final String LOGTAG = ProgressDBHelper.class.getSimpleName();

    /**
     * Resolver passed to every DBHelper read and write made by this class.
     */
    private ContentResolver cr;
    /**
     * Name of the operation property whose records the progress and plan methods look up; null
     * when built with the worker constructor.
     */
    private String propertyName;
    /**
     * Worker whose URI is the owner key for worker-level material rows and the worker's "Area"
     * record; null when built with the property-name constructor.
     */
    private TaskWorkersEntity taskWorker;
    /**
     * When false, saveProgress adds the given amount to the stored actual; when true, it replaces
     * the stored actual.
     */
    private boolean manualMode;

    /**
     * Use this constructor for progress and plan updates; taskWorker stays null.
     */
    public ProgressDBHelper(String propertyName, ContentResolver cr) {
        this.propertyName = propertyName;
        this.cr = cr;
    }

    /**
     * Use this constructor for the material calculations; propertyName stays null.
     */
    public ProgressDBHelper(ContentResolver cr, TaskWorkersEntity taskWorker) {
        this.cr = cr;
        this.taskWorker = taskWorker;
    }

    /**
     * Creates or updates the progress record keyed by task id, owner URI (fkUri) and propertyName.
     * A taskSquareSqft of -1.0 means no plan was given, so the task's own plan is used. That plan
     * is applied only when a record is created, never on update.
     */
    private void saveProgress(int taskFoId, String fkUri, double squareSqft, double taskSquareSqft) throws DocumentProccessException {
        TaskOperationParameterValueEntity taskOperationParameterValueEntity = TaskOperationParameterValueDBHelper.getTaskOperation(cr, taskFoId, fkUri, propertyName);
        TaskEntity task = TaskDBHelper.getTaskEntitiesById(cr, taskFoId);
        Property property = null;
        // No record exists yet. A new one is built and its actual is set directly to squareSqft,
        // whatever manualMode is.
        if (taskOperationParameterValueEntity == null) { // добавление записи о прогрессе
            Log.d("SAVE_TASK_PRG", " = " + squareSqft);
            // Property id and URI come from the entity type linked to the task's operation type.
            // If either lookup finds nothing, the record is saved without them.
            EntityType entityType = EntityTypesDBHelper.getEntityTypeByTaskOperation(cr, task.getTaskOperationType());
            if (entityType != null) {
                property = PropertyDBHelper.getProperty(cr, entityType.getFoId(), propertyName);
            }
            taskOperationParameterValueEntity = new TaskOperationParameterValueEntity();
            taskOperationParameterValueEntity.setTaskUri(task.getUri());
            taskOperationParameterValueEntity.setTaskId(taskFoId);
            taskOperationParameterValueEntity.setFkUri(fkUri);
            if (property != null) {
                taskOperationParameterValueEntity.setPropertyId(property.getFoId());
                taskOperationParameterValueEntity.setPropertyUri(property.getUri());
            }
            taskOperationParameterValueEntity.setTasksOperationParameterValueActual(squareSqft);

            // -1.0 is the value passed by both worker overloads. Example: a new worker record on a
            // task whose plan is 120 gets plan 120.
            if (taskSquareSqft == -1.0) {
                taskSquareSqft = task.getPlan();
            }
            taskOperationParameterValueEntity.setTasksOperationParameterValuePlan(taskSquareSqft);

            // The creation is offered to DocumentSync before the insert; the id returned by the
            // insert is only logged.
            DocumentSync.INSTANCE.offer(DocumentChange.creation(taskOperationParameterValueEntity));
            int operationId = TaskOperationParameterValueDBHelper.saveOperationParameterValue(cr, taskOperationParameterValueEntity);
            LOG.i(LOGTAG, String.valueOf(operationId));
        }
        else { // обновление записи о прогрессе
            // The modification must start before the setter so DocumentChange holds the state from
            // before the change. endModification runs after the database update.
            final DocumentChange documentChange = DocumentChange.startModification(taskOperationParameterValueEntity);
            final double currentActual = taskOperationParameterValueEntity.getTasksOperationParameterValueActual();
            // Additive example: stored 3.5 plus squareSqft 1.5 gives 5.0. In manual mode the same
            // call stores 1.5.
            taskOperationParameterValueEntity.setTasksOperationParameterValueActual( manualMode ? squareSqft : currentActual + squareSqft);
            TaskOperationParameterValueDBHelper.updateOperationParameterValue(cr, taskOperationParameterValueEntity);
            documentChange.endModification(taskOperationParameterValueEntity);
            DocumentSync.INSTANCE.offer(documentChange);
        }

        // A worker owner is recognised by the TASK_WORKERS substring in its URI. The task's own
        // record, whose fkUri is the task URI, then gets the same add-or-replace, so the task
        // total follows each worker entry. If the task has no own record, none is created here.
        if (fkUri.contains("TASK_WORKERS")) {
            TaskOperationParameterValueEntity workerOperationParameterValueEntity = TaskOperationParameterValueDBHelper.getTaskOperation(cr, taskFoId, task.getUri(), propertyName);
            if (workerOperationParameterValueEntity != null) {
                final double currentActual = workerOperationParameterValueEntity.getTasksOperationParameterValueActual();
                workerOperationParameterValueEntity.setTasksOperationParameterValueActual( manualMode ? squareSqft : currentActual + squareSqft);
                TaskOperationParameterValueDBHelper.updateOperationParameterValue(cr, workerOperationParameterValueEntity);
            }
        }

    }

    /**
     * метод возвращает TaskWorkersEntity
     * у которого taskWorkersId совпадает с  текущим юзером
     *
     * @param taskFoId
     * @return объект типа TaskWorkersEntity
     */
    private TaskWorkersEntity getTaskWorker(int taskFoId) {
        List<TaskWorkersEntity> workers = TaskWorkersDBHelper.getTaskEntitiesByTaskId(cr, taskFoId);
        // With exactly one worker row on the task, that row is returned without checking which
        // user is logged in.
        if (workers.size() == 1) {
            return workers.get(0);
        }
        // Otherwise each worker row is resolved to its WorkerEntity and matched on userId against
        // the current user's foId. No match, or an empty list, yields null.
        UserEntity currentUser = UserDBHelper.getCurrentUserForView(cr);
        for (TaskWorkersEntity entity : workers) {
            WorkerEntity worker = WorkerDBHelper.getWorkerByFoId(cr, entity.getWorkerId());
            if (worker != null && worker.getUserId() == currentUser.getFoId()) {
                return entity;
            }
        }
        return null;
    }

    /**
     * метод для сохранения прогресса выполнения задания, для определённого работника
     *
     * @param taskFoId
     * @param squareSqft
     */
    public void saveTaskWorkerProgress(int taskFoId, double squareSqft) {
        // Errors from the lookup or the save are sent to Crashlytics and the log, then swallowed,
        // so callers get no failure signal. Passing -1.0 makes a newly created record take the
        // task's plan.
        try {
            TaskWorkersEntity taskEntity = getTaskWorker(taskFoId);
            if (taskEntity != null) {
                saveProgress(taskFoId, taskEntity.getUri(), squareSqft, -1.0);
            }
        } catch (Exception e) {
            CrashlyticsUtils.logThrowable(e);
            LOG.e(LOGTAG, e.toString());
        }
    }

    /**
     * Same save as above, for a worker row the caller already holds, so no current-user lookup is
     * done.
     */
    public void saveTaskWorkerProgress(int taskFoId, double squareSqft, TaskWorkersEntity entity) {
        try {
            saveProgress(taskFoId, entity.getUri(), squareSqft, -1.0);
        } catch (Exception e) {
            CrashlyticsUtils.logThrowable(e);
            LOG.e(LOGTAG, e.toString());
        }
    }

    /**
     * Sets the plan of both the current worker's record and the task's own record to squareSqft. A
     * missing worker record is first created with actual 0. Nothing happens when no worker row
     * matches the current user.
     */
    public void updateWorkerPlanProgress(final TaskEntity taskEntity, final double squareSqft) throws DocumentProccessException {
        final TaskWorkersEntity taskWorkersEntity = getTaskWorker(taskEntity.getFoId());
        if (taskWorkersEntity != null) {
            TaskOperationParameterValueEntity taskOperationParameterValueEntity = TaskOperationParameterValueDBHelper.getTaskOperation(cr, taskEntity.getFoId(), taskWorkersEntity.getUri(), propertyName);
            // если объект OperationParameterValue ещё не был создан
            if (taskOperationParameterValueEntity == null) {
                // создаём запись и перечитываем запись in OperationParameterValue (actual)
                saveTaskWorkerProgress(taskEntity.getFoId(), 0, taskWorkersEntity);
                // The record is read again because saveTaskWorkerProgress returns nothing and
                // swallows errors; null here means creation failed, and then no plan is written.
                // With manualMode on and a TASK_WORKERS worker URI, that creation call also sets
                // the task's own actual to 0, because saveProgress copies the value into it.
                taskOperationParameterValueEntity = TaskOperationParameterValueDBHelper
                        .getTaskOperation(cr, taskEntity.getFoId(), taskWorkersEntity.getUri(), propertyName);
            }
            // если запись успешно создана или считана
            if (taskOperationParameterValueEntity != null) {
                // в любом случае обновляем значение в таске и для конкретного рабочего
                updateTasksOperationParameterValuePlan(taskOperationParameterValueEntity, squareSqft);

                // The task-level record is found by the task URI and gets the same plan value; it
                // is not created when absent.
                taskOperationParameterValueEntity = TaskOperationParameterValueDBHelper.
                        getTaskOperation(cr, taskEntity.getFoId(), taskEntity.getUri(), propertyName);
                if (taskOperationParameterValueEntity != null) {
                    updateTasksOperationParameterValuePlan(taskOperationParameterValueEntity, squareSqft);
                }
            }
        }
    }

    /**
     * Overwrites the plan of one record between a start/end modification pair, so the plan change
     * is offered to DocumentSync after the local update.
     */
    public void updateTasksOperationParameterValuePlan(final TaskOperationParameterValueEntity operationPramEntity, double plan) throws DocumentProccessException {
        final DocumentChange documentChange = DocumentChange.startModification(operationPramEntity);
        operationPramEntity.setTasksOperationParameterValuePlan(plan);
        TaskOperationParameterValueDBHelper.updateOperationParameterValue(cr, operationPramEntity);
        documentChange.endModification(operationPramEntity);
        DocumentSync.INSTANCE.offer(documentChange);
    }

    /**
     * метод для сохранения прогресса выполнения задания, для определённого поля
     *
     * @param taskFoId
     * @param fieldFoId
     * @param squareSqft
     */
    public void saveTaskFieldProgress(int taskFoId, int fieldFoId, double squareSqft) {
        try {
            // A field not found locally is skipped. Exceptions here are only logged, not sent to
            // Crashlytics.
            FieldEntity fieldEntity = DBHelper.FIELD_DB_HELPER.getEntity(cr, fieldFoId);
            if ( fieldEntity != null ) {
                // The field's area becomes the plan only if the record is created now.
                saveProgress(taskFoId, fieldEntity.getUri(), squareSqft, fieldEntity.getArea());
            }
        } catch (Exception e) {
            LOG.e(LOGTAG, e.toString());
        }
    }

    /**
     * метод для сохранения прогресса выполнения задания самой задачи
     *
     * @param task
     * @param squareSqft
     */
    public void saveTaskProgress(TaskEntity task, double squareSqft, double taskSquareSqft) {
        try {
            // The task's own URI is the owner key, so this record holds the task total. Passing
            // -1.0 as taskSquareSqft uses the task's plan. Exceptions are reported to Crashlytics
            // only.
            saveProgress(task.getFoId(), task.getUri(), squareSqft, taskSquareSqft);
        } catch (Exception e) {
            CrashlyticsUtils.logThrowable(e);
        }
    }

    /**
     * Recomputes the actual of every task's own record from getTaskTotalProgressByType for the
     * given type. The stored value is replaced whatever manualMode is, and tasks without such a
     * record are skipped.
     */
    public void updateTaskProgress(String type) {
        final List<TaskEntity> entities = TaskDBHelper.getTaskEntities(cr);
        for (TaskEntity taskEntity : entities) {
            TaskOperationParameterValueEntity taskOperationParameterValueEntity = TaskOperationParameterValueDBHelper.getTaskOperation(cr, taskEntity.getFoId(), taskEntity.getUri(), this.propertyName);
            if (taskOperationParameterValueEntity != null) {
                double val = TaskOperationParameterValueDBHelper.getTaskTotalProgressByType(cr, taskEntity.getFoId(), type);
                taskOperationParameterValueEntity.setTasksOperationParameterValueActual(val);
                TaskOperationParameterValueDBHelper.updateOperationParameterValue(cr, taskOperationParameterValueEntity);
            }
        }
    }

    /**
     * Affects only later saveProgress calls made through this instance.
     */
    public void setManualMode(boolean mode) {
        manualMode = mode;
    }

    /**
     * Stores a material amount entered for the worker and pushes it down. It saves the view's row,
     * updates or creates the worker's values and rate, recomputes the task rate, then rewrites
     * each field's actual from the field area and that rate. It needs taskWorker, and all area
     * lookups use the fixed property name "Area", not propertyName.
     */
    public void calculateActualMaterialDown(final TaskEntity taskEntity, final PlanActualMaterialView maineTaskMaterial) throws DocumentProccessException {
        TaskMaterialsValuesEntity taskMaterialsValuesEntity = maineTaskMaterial.getTaskMaterialsValuesEntity();
        TaskMaterialsInputValuesEntity inputValuesEntity = maineTaskMaterial.getTaskMaterialsInputValuesEntity();
        // Worker's existing input row for this material. Null makes saveRate create a new worker
        // values row.
        TaskMaterialsInputValuesEntity inputValuesEntities = TaskMaterialsInputValuesDBHelper.getActualMaterialsEntityByFkId(cr, taskEntity.getFoId(), taskWorker.getUri(), inputValuesEntity.getMaterialId());
        // Worker's "Area" record, the base for the worker's rate. When it is null, saveRate
        // touches no rate row.
        TaskOperationParameterValueEntity workerOperationParameterValueEntity = TaskOperationParameterValueDBHelper.getTaskOperation(cr, taskEntity.getFoId(), taskWorker.getUri(), "Area");

        final DocumentChange documentChange = DocumentChange.startModification(taskMaterialsValuesEntity);
        // The view's own values row takes the view value directly, before any rate is derived.
        taskMaterialsValuesEntity.setTaskMaterialsValuesActual(maineTaskMaterial.getValue());
        TaskMaterialsValuesDBHelper.updateTaskMaterialValues(cr, taskMaterialsValuesEntity);
        documentChange.endModification(taskMaterialsValuesEntity);

        DocumentSync.INSTANCE.offer(documentChange);
        // saveRate runs after the view row is stored, so a newly created worker row copies plan
        // and unit from the updated entity.
        saveRate(maineTaskMaterial, taskMaterialsValuesEntity, inputValuesEntities, workerOperationParameterValueEntity);

        if (inputValuesEntities == null) {
            TaskMaterialsInputValuesDBHelper.getActualMaterialsEntityByFkId(cr, taskEntity.getFoId(), taskWorker.getUri(), inputValuesEntity.getMaterialId());
        }
        TaskOperationParameterValueEntity taskOperationParameterValueEntity = TaskOperationParameterValueDBHelper.getTaskOperation(cr, taskEntity.getFoId(), taskEntity.getUri(), "Area");
        // taskRate stays 0 when the task has no "Area" record or no task-level values row. It is
        // then passed as 0 to calculateRate for every field.
        double taskRate = 0;
        if (taskOperationParameterValueEntity != null) {
            TaskMaterialsValuesEntity taskMaterialsValuesValueEntity = TaskMaterialsValuesDBHelper.getTaskMaterialsValues(cr, taskMaterialsValuesEntity.getTaskMaterialId(), taskEntity.getUri());
            if (taskMaterialsValuesValueEntity != null) {
                taskRate = updateRateTask(maineTaskMaterial, taskMaterialsValuesValueEntity, taskOperationParameterValueEntity);
            }
        }
        TaskMaterialsEntity taskMaterialsEntity = TaskMaterialsDBHelper.getTaskMaterialEntity(cr, taskMaterialsValuesEntity.getTaskMaterialId());
        // Only field-level input rows for this task and material are visited; the view, worker and
        // task rows were handled above.
        List<TaskMaterialsInputValuesEntity> materialsValuesEntityFields = TaskMaterialsInputValuesDBHelper.getActualMaterialsEntityOnlyField(cr, taskEntity.getFoId(), taskMaterialsEntity.getMaterialId());

        for (TaskMaterialsInputValuesEntity tme : materialsValuesEntityFields) {
            TaskMaterialsValuesEntity tmve = TaskMaterialsValuesDBHelper.getTaskMaterialsValuesById(cr, tme.getTaskMaterialValueId());
            // The modification is started for every field row, but ended and offered only when the
            // field has an "Area" record.
            final DocumentChange documentChangeF = DocumentChange.startModification(tmve);
            FieldEntity fieldEntity = FieldDBHelper.FIELD_DB_HELPER.getEntity(cr, tme.getFieldId());
            // обновляем фактическое значение материала и Rate для поля
            TaskOperationParameterValueEntity taskOperationParameterValueEntityField = TaskOperationParameterValueDBHelper.getTaskOperation(cr, taskEntity.getFoId(), fieldEntity.getUri(), "Area");

            if (taskOperationParameterValueEntityField != null) {
                // The field actual is derived, not entered: calculateRate combines the field's
                // actual area with the task rate, and the result is stored as a Float.
                tmve.setTaskMaterialsValuesActual(new Float(maineTaskMaterial.calculateRate(taskOperationParameterValueEntityField.getTasksOperationParameterValueActual(), taskRate)));

                TaskMaterialsValuesDBHelper.updateTaskMaterialValues(cr, tmve);
                documentChangeF.endModification(tmve);
                DocumentSync.INSTANCE.offer(documentChangeF);

                // The field's rate row is then recomputed from the field's new actual and its
                // area.
                updateRateTask(maineTaskMaterial, tmve, taskOperationParameterValueEntityField);
            }
        }
    }

    /**
     * Recomputes the rate row that links a material values row to an "Area" record and returns the
     * rate. It returns 0 when no rate row exists or the area actual is 0.
     */
    private double updateRateTask(final PlanActualMaterialView actualMaterialView, final TaskMaterialsValuesEntity taskMaterialsValuesEntity, final TaskOperationParameterValueEntity taskOperationParameterValueEntity) throws DocumentProccessException {
        TaskMaterialsEntity taskMaterialsEntity = TaskMaterialsDBHelper.getTaskMaterialEntity(cr, taskMaterialsValuesEntity.getTaskMaterialId());
        boolean isHasOperationParams = true;
        double resRate = 0;
        if (taskOperationParameterValueEntity != null) {
            TaskMaterialRateEntity rateEntity = TaskMaterialRateDBHelper.getTaskMaterialRate(cr, taskMaterialsEntity.getFoId(), taskMaterialsValuesEntity.getFoId(), taskOperationParameterValueEntity.getFoId());
            // No row is linked to this record, so the owner URI is logged and the row whose
            // parameter value id is 0 is tried instead.
            if (rateEntity == null) {
                LOG.e("taskOperationParameterValueEntity.getFkUri()", taskOperationParameterValueEntity.getFkUri());
                isHasOperationParams = false;
                rateEntity = TaskMaterialRateDBHelper.getTaskMaterialRate(cr, taskMaterialsEntity.getFoId(), taskMaterialsValuesEntity.getFoId(), 0);
            }
            if (rateEntity != null) {
                final DocumentChange documentChangeRate = DocumentChange.startModification(rateEntity);
                // A fallback row is relinked to the given record in memory. The link reaches the
                // database and DocumentSync only when the area below is nonzero.
                if (!isHasOperationParams) {
                    rateEntity.setTaskOperationParamaterValueId(taskOperationParameterValueEntity.getFoId());
                    rateEntity.setTaskOperationParamaterValueURI(taskOperationParameterValueEntity.getUri());
                }
                // A zero area is skipped before calculateQuantity, leaving the stored rate
                // unchanged and returning 0. Example: area 0 returns 0 with no write, while area 4
                // with material actual 10 stores calculateQuantity(4, 10).
                if (taskOperationParameterValueEntity.getTasksOperationParameterValueActual() != 0) {
                    resRate = actualMaterialView.calculateQuantity(taskOperationParameterValueEntity.getTasksOperationParameterValueActual(), taskMaterialsValuesEntity.getTaskMaterialsValuesActual().floatValue());
                    rateEntity.setTaskMvActualRate(resRate);
                    documentChangeRate.endModification(rateEntity);
                    DocumentSync.INSTANCE.offer(documentChangeRate);
                    TaskMaterialRateDBHelper.updateTaskMaterialRate(cr, rateEntity);
                }
            }
        }
        return resRate;
    }

    /**
     * Stores the worker-level actual material amount and its rate. With no worker input row, a
     * values row is created under the worker URI and a rate row is inserted. Otherwise the
     * existing row is refreshed, and its rate row is updated or inserted.
     */
    private void saveRate(final PlanActualMaterialView actualMaterialView, final TaskMaterialsValuesEntity taskMaterialsValuesEntity, final TaskMaterialsInputValuesEntity inputValuesEntity, TaskOperationParameterValueEntity taskOperationParameterValueEntity) throws DocumentProccessException {
        if (inputValuesEntity == null) {
            TaskMaterialsValuesEntity tmve = new TaskMaterialsValuesEntity();
            TaskMaterialsEntity taskMaterialsEntity = TaskMaterialsDBHelper.getTaskMaterialEntity(cr, taskMaterialsValuesEntity.getTaskMaterialId());
            if (taskMaterialsEntity != null) {
                tmve.setTaskMaterialId(taskMaterialsEntity.getFoId());
                tmve.setTaskMaterialURI(taskMaterialsEntity.getUri());
            }
            // The new row is owned by the worker. Plan, unit id and unit URI are taken from the
            // view's values row.
            tmve.setFkUri(taskWorker.getUri());
            tmve.setTaskMaterialsValuesActual(actualMaterialView.getValue());
            tmve.setTaskMaterialsValuesUmId(taskMaterialsValuesEntity.getTaskMaterialsValuesUmId());

            MeasureUnit measureUnit = MeasureUnitDBHelper.getUnitByFoId(cr, taskMaterialsValuesEntity.getTaskMaterialsValuesUmId());
            if (measureUnit != null) {
                tmve.setTaskMaterialsValuesUmUri(measureUnit.getUri());
            }
            tmve.setTaskMaterialsValuesPlan(taskMaterialsValuesEntity.getTaskMaterialsValuesPlan());
            LOG.d("saveActualMaterial Navi", tmve.getFkUri());
            DocumentSync.INSTANCE.offer(DocumentChange.creation(tmve));
            // The id returned by the insert is set on the entity before insetRate, which copies it
            // into the rate row's value id.
            int tmvId = TaskMaterialsValuesDBHelper.saveTaskMaterialValues(cr, tmve);
            tmve.setFoId(tmvId);
            insetRate(taskOperationParameterValueEntity, tmve, actualMaterialView);
        } else {
            // The existing worker row is found through the input row's value id.
            TaskMaterialsValuesEntity taskMaterial = TaskMaterialsValuesDBHelper.getTaskMaterialsValuesById(cr, inputValuesEntity.getTaskMaterialValueId());

            final DocumentChange documentChange = DocumentChange.startModification(taskMaterial);
            // Material and unit URIs are resolved again from their ids, so the offered change
            // carries the URIs stored locally.
            TaskMaterialsEntity taskMaterialsEntity = TaskMaterialsDBHelper.getTaskMaterialEntity(cr, taskMaterial.getTaskMaterialId());
            if (taskMaterialsEntity != null) {
                taskMaterial.setTaskMaterialURI(taskMaterialsEntity.getUri());
            }
            taskMaterial.setTaskMaterialsValuesUmId(taskMaterial.getTaskMaterialsValuesUmId());
            MeasureUnit measureUnit = MeasureUnitDBHelper.getUnitByFoId(cr, taskMaterial.getTaskMaterialsValuesUmId());
            if (measureUnit != null) {
                taskMaterial.setTaskMaterialsValuesUmUri(measureUnit.getUri());
            }

            taskMaterial.setTaskMaterialsValuesActual(actualMaterialView.getValue());
            TaskMaterialsValuesDBHelper.updateTaskMaterialValues(cr, taskMaterial);

            documentChange.endModification(taskMaterial);
            DocumentSync.INSTANCE.offer(documentChange);
            // Without a worker "Area" record, no rate row is read or written.
            if (taskOperationParameterValueEntity != null) {
                // Rate row is looked up by material, values row and "Area" record. A missing row
                // is inserted; an existing one is relinked to this values row and its rate
                // recomputed from the new actual.
                TaskMaterialRateEntity taskMaterialRateEntity = TaskMaterialRateDBHelper.getTaskMaterialRate(cr, taskMaterialsEntity.getFoId(), taskMaterial.getFoId(), taskOperationParameterValueEntity.getFoId());
                if (taskMaterialRateEntity == null) {
                    insetRate(taskOperationParameterValueEntity, taskMaterial, actualMaterialView);
                } else {
                    final DocumentChange documentChangeRate = DocumentChange.startModification(taskMaterialRateEntity);
                    taskMaterialRateEntity.setTaskMaterialValueId(taskMaterial.getFoId());
                    taskMaterialRateEntity.setTaskMaterialValueURI(taskMaterial.getUri());

                    final double rate = actualMaterialView.calculateQuantity(taskOperationParameterValueEntity.getTasksOperationParameterValueActual(), taskMaterial.getTaskMaterialsValuesActual().floatValue());
                    taskMaterialRateEntity.setTaskMvActualRate(rate);

                    documentChangeRate.endModification(taskMaterialRateEntity);
                    DocumentSync.INSTANCE.offer(documentChangeRate);
                    TaskMaterialRateDBHelper.updateTaskMaterialRate(cr, taskMaterialRateEntity);
                }
            }
        }
    }

    /**
     * Inserts a rate row copying the unit, material, values row and "Area" record ids and URIs,
     * with the rate from calculateQuantity(area actual, material actual). It does nothing when
     * there is no "Area" record, and unlike updateRateTask it does not skip a zero area.
     */
    private void insetRate(TaskOperationParameterValueEntity taskOperationParameterValueEntity, TaskMaterialsValuesEntity tmve, PlanActualMaterialView actualMaterialView) throws DocumentProccessException {
        if (taskOperationParameterValueEntity != null) {
            TaskMaterialRateEntity taskMaterialRateEntity = new TaskMaterialRateEntity();
            taskMaterialRateEntity.setTaskMaterialUmId(tmve.getTaskMaterialsValuesUmId());
            taskMaterialRateEntity.setTaskMaterialUmURI(tmve.getTaskMaterialsValuesUmUri());
            taskMaterialRateEntity.setTaskMaterialId(tmve.getTaskMaterialId());
            taskMaterialRateEntity.setTaskMaterialURI(tmve.getTaskMaterialURI());
            taskMaterialRateEntity.setTaskMaterialValueId(tmve.getFoId());
            taskMaterialRateEntity.setTaskMaterialValueURI(tmve.getUri());
            taskMaterialRateEntity.setTaskOperationParamaterValueId(taskOperationParameterValueEntity.getFoId());
            taskMaterialRateEntity.setTaskOperationParamaterValueURI(taskOperationParameterValueEntity.getUri());
            final double rate  = actualMaterialView.calculateQuantity(taskOperationParameterValueEntity.getTasksOperationParameterValueActual(), tmve.getTaskMaterialsValuesActual().floatValue());
            taskMaterialRateEntity.setTaskMvActualRate(rate);
            // The creation is offered to DocumentSync before the row is saved.
            DocumentSync.INSTANCE.offer(DocumentChange.creation(taskMaterialRateEntity));
            TaskMaterialRateDBHelper.saveTaskMaterialRate(cr, taskMaterialRateEntity);
        }
    }

    /**
     * Propagates a field's changed material amount up to the task-level and worker-level values
     * rows of the same task material. Nothing happens when the view has no values row. It needs
     * taskWorker.
     */
    public void calculateActualMaterialUp(final TaskEntity taskEntity, final PlanActualMaterialView fieldMaterialView, TaskMaterialsEntity taskMaterialsEntity) throws DocumentProccessException {
        final TaskMaterialsValuesEntity fieldValue = fieldMaterialView.getTaskMaterialsValuesEntity();
        if (fieldValue != null) {
            // The task row is keyed by task material id and task URI, and the worker row by the
            // worker URI; a missing row is skipped by updateCalculatedMaterialValue.
            final TaskMaterialsValuesEntity taskValue = TaskMaterialsValuesDBHelper.getTaskMaterialsValues(cr, taskMaterialsEntity.getFoId(), taskEntity.getUri());
            updateCalculatedMaterialValue(taskValue, fieldValue, fieldMaterialView);
            final TaskMaterialsValuesEntity workerValue = TaskMaterialsValuesDBHelper.getTaskMaterialsValues(cr, taskMaterialsEntity.getFoId(), taskWorker.getUri());
            updateCalculatedMaterialValue(workerValue, fieldValue, fieldMaterialView);
        }
    }

    /**
     * Replaces the field's old share in an aggregate row: the view's previous value is subtracted
     * and the field's current actual is added. Example: aggregate 10, previous 2 and new 3 give
     * 11. A null row is skipped.
     */
    private void updateCalculatedMaterialValue(final TaskMaterialsValuesEntity value, final TaskMaterialsValuesEntity fieldValue, final PlanActualMaterialView fieldMaterialView) throws DocumentProccessException {
        if (value != null) {
            final DocumentChange documentChangeTask = DocumentChange.startModification(value);
            value.setTaskMaterialsValuesActual(value.getTaskMaterialsValuesActual() - fieldMaterialView.getPrevValue());
            value.setTaskMaterialsValuesActual(value.getTaskMaterialsValuesActual() + fieldValue.getTaskMaterialsValuesActual());
            TaskMaterialsValuesDBHelper.updateTaskMaterialValues(cr, value);
            // endModification returns the finished change, which is offered to DocumentSync
            // directly.
            DocumentSync.INSTANCE.offer(documentChangeTask.endModification(value));
        }
    }
}
