/*
 * Models one task material value, meaning plan and actual quantities for a task material together
 * with its worker, unit and fk URI. It maps that value between database rows, content values and
 * sync JSON documents. The database gets local integer ids, while JSON carries the matching URIs.
 * fillMoData fills the unit and task material URIs from the ids, and syncFromDocument resolves ids
 * from URIs. syncFromDocument then applies the document to the table according to its change
 * status, inserting, updating or deleting through TaskMaterialsValuesDBHelper.
 */
package com.alvorix.lanvilin.db.entity.tasks;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.alvorix.lanvilin.db.entity.tasks.worker.TaskMaterialsDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersEntity;
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.entities.MeasureUnitDBHelper;
import com.alvorix.lanvilin.db.helper.entities.WorkerDBHelper;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.objects.response.MeasureUnit;
import com.alvorix.lanvilin.objects.response.SynchronizableEntity;
import com.alvorix.lanvilin.objects.response.WorkerEntity;
import com.raldetia.json.annotation.JsonIgnore;
import com.raldetia.json.annotation.JsonParam;
import com.raldetia.json.exception.JsonException;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

public class TaskMaterialsValuesEntity extends SynchronizableEntity implements SyncDocument {

    /**
     * Returned by getType as this document's type name.
     */
    private static final String TYPE = "TASK_MATERIAL_VALUES";


    private String fkUri;
    @JsonParam(name = "worker")
    private String workerUri;
    /**
     * JsonIgnore keeps local database ids out of JSON, and JSON uses the URI fields named by
     * JsonParam instead.
     */
    @JsonIgnore
    private int workerId;
    @JsonIgnore
    private int taskMaterialId;
    @JsonParam(name = "taskMaterial")
    private String taskMaterialURI;
    @JsonIgnore
    private int taskMaterialsValuesUmId;
    @JsonParam(name = "um")
    private String taskMaterialsValuesUmUri;
    /**
     * Plan and actual are boxed Floats, so they may be null and are put into content values as
     * null.
     */
    @JsonParam(name = "plan")
    private Float taskMaterialsValuesPlan;
    @JsonParam(name = "actual")
    private Float taskMaterialsValuesActual;


    /**
     * Reads the cursor's current row by column name, so the caller positions the cursor. The
     * worker, unit and task material URI fields stay null here.
     */
    public TaskMaterialsValuesEntity(Cursor cursor) {
        super(cursor);
        if (cursor != null && !cursor.isClosed()) {


            setWorkerId(getIntByName(cursor, lanviLinDBMetadata.TASK_MATERIAL_VALUE_TABLE.WORKER_ID.getName()));
            setTaskMaterialId(getIntByName(cursor, lanviLinDBMetadata.TASK_MATERIAL_VALUE_TABLE.TASK_MATERIAL_ID.getName()));
            setFkUri(getStringByName(cursor, lanviLinDBMetadata.TASK_MATERIAL_VALUE_TABLE.FK_URI.getName()));
            setTaskMaterialsValuesUmId(getIntByName(cursor, lanviLinDBMetadata.TASK_MATERIAL_VALUE_TABLE.TASK_MATERIAL_UM_ID.getName()));
            setTaskMaterialsValuesPlan(getFloatByName(cursor, lanviLinDBMetadata.TASK_MATERIAL_VALUE_TABLE.TASK_MATERIAL_VALUE_PLAN.getName()));
            setTaskMaterialsValuesActual(getFloatByName(cursor, lanviLinDBMetadata.TASK_MATERIAL_VALUE_TABLE.TASK_MATERIAL_VALUE_ACTUAL.getName()));
        }
    }

    public TaskMaterialsValuesEntity() {
    }

    /**
     * Keeps the worker id and the unit id and URI, and sets plan and actual to 0 instead of
     * copying them. Task material, fk URI and base-class fields keep their defaults.
     */
    public TaskMaterialsValuesEntity(TaskMaterialsValuesEntity taskMaterialsValuesEntity) {
        workerId = taskMaterialsValuesEntity.workerId;
        taskMaterialsValuesUmId = taskMaterialsValuesEntity.taskMaterialsValuesUmId;
        taskMaterialsValuesUmUri = taskMaterialsValuesEntity.taskMaterialsValuesUmUri;
        taskMaterialsValuesPlan = taskMaterialsValuesActual = 0f;
    }


    @Override
    public ContentValues getContentValues() {
        ContentValues cV = super.getContentValues();
        addContentValues(cV);
        return cV;
    }

    /**
     * Adds this table's six columns to a base set: the three local ids, plan, actual and fk URI.
     * The worker, unit and task material URIs are not stored as columns.
     */
    @Override
    protected void addContentValues(ContentValues cvAll) {
        cvAll.put(lanviLinDBMetadata.TASK_MATERIAL_VALUE_TABLE.WORKER_ID.getName(), getWorkerId());
        cvAll.put(lanviLinDBMetadata.TASK_MATERIAL_VALUE_TABLE.TASK_MATERIAL_ID.getName(), getTaskMaterialId());
        cvAll.put(lanviLinDBMetadata.TASK_MATERIAL_VALUE_TABLE.TASK_MATERIAL_UM_ID.getName(), getTaskMaterialsValuesUmId());
        cvAll.put(lanviLinDBMetadata.TASK_MATERIAL_VALUE_TABLE.TASK_MATERIAL_VALUE_PLAN.getName(), getTaskMaterialsValuesPlan());
        cvAll.put(lanviLinDBMetadata.TASK_MATERIAL_VALUE_TABLE.TASK_MATERIAL_VALUE_ACTUAL.getName(), getTaskMaterialsValuesActual());
        cvAll.put(lanviLinDBMetadata.TASK_MATERIAL_VALUE_TABLE.FK_URI.getName(), getFkUri());
    }

    /**
     * Adds the same columns on top of the superclass's transaction base set. The insert method
     * below writes this variant.
     */
    @Override
    public ContentValues getContentValuesTrans() {
        ContentValues cV = super.getContentValuesTrans();
        addContentValues(cV);
        return cV;
    }

    /**
     * Works only when the superclass fill succeeds; it then resolves the unit and task material
     * URIs from their local ids. When the superclass returns false, this returns false and leaves
     * those fields untouched.
     */
    @Override
    public boolean fillMoData(ContentResolver contentResolver) {

        if (super.fillMoData(contentResolver)) {
            setTaskMaterialsValuesUmUri(SynchronizeDBHelper.getUriEntityByFoId(contentResolver, TABLES.UNITS, getTaskMaterialsValuesUmId()));
            setTaskMaterialURI(SynchronizeDBHelper.getUriEntityByFoId(contentResolver, TABLES.TASK_MATERIALS, getTaskMaterialId()));
            return true;
        }
        return false;
    }


    @Override
    public UniformEntityType getUniformEntityType() {
        return null;
    }

    @Override
    public boolean isHandbookEntity() {
        return false;
    }


    public String getFkUri() {
        return fkUri;
    }

    public void setFkUri(String fk_uri) {
        this.fkUri = fk_uri;
    }

    public int getWorkerId() {
        return workerId;
    }

    public void setWorkerId(int propertyId) {
        this.workerId = propertyId;
    }


    public int getTaskMaterialId() {
        return taskMaterialId;
    }

    public void setTaskMaterialId(int taskerMaterialId) {
        this.taskMaterialId = taskerMaterialId;
    }

    public String getTaskMaterialURI() {
        return taskMaterialURI;
    }

    public void setTaskMaterialURI(String taskMaterialURI) {
        this.taskMaterialURI = taskMaterialURI;
    }

    public int getTaskMaterialsValuesUmId() {
        return taskMaterialsValuesUmId;
    }

    public void setTaskMaterialsValuesUmId(int taskMaterialsValuesUmId) {
        this.taskMaterialsValuesUmId = taskMaterialsValuesUmId;
    }

    public Float getTaskMaterialsValuesPlan() {
        return taskMaterialsValuesPlan;
    }

    public void setTaskMaterialsValuesPlan(Float taskMaterialsValuesPlan) {
        this.taskMaterialsValuesPlan = taskMaterialsValuesPlan;
    }

    public Float getTaskMaterialsValuesActual() {
        return taskMaterialsValuesActual;
    }

    public void setTaskMaterialsValuesActual(Float taskMaterialsValuesActual) {
        this.taskMaterialsValuesActual = taskMaterialsValuesActual;
    }

    @Override
    public String getType() {
        return TYPE;
    }


    public String getWorkerUri() {
        return workerUri;
    }

    public void setWorkerUri(String propertyUri) {
        this.workerUri = propertyUri;
    }


    /**
     * Any failure, checked or unchecked, is wrapped in DocumentProccessException.
     */
    @Override
    public void updateFromJson(final JSONObject object) throws DocumentProccessException {
        try {
            settingFromJson(object);
        } catch (Exception e) {
            throw new DocumentProccessException(e);
        }
    }

    @Override
    public JSONObject toJson() throws DocumentProccessException {
        try {
            return this.toJSON();
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    /**
     * Parses the incoming JSON into a fresh entity, which throws if the JSON cannot be read. It
     * then returns diffJson on the incoming object with true as the second argument.
     */
    @Override
    public JSONObject diff(final JSONObject comparable) throws DocumentProccessException {
        TaskMaterialsValuesEntity comparableObject = new TaskMaterialsValuesEntity();
        comparableObject.updateFromJson(comparable);
        try {
            return diffJson(comparable, true);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }


    public String getTaskMaterialsValuesUmUri() {
        return taskMaterialsValuesUmUri;
    }

    public void setTaskMaterialsValuesUmUri(String taskMaterialsValuesUmUri) {
        this.taskMaterialsValuesUmUri = taskMaterialsValuesUmUri;
    }

    /**
     * Applies one incoming sync document to the local table and returns the stored entity, or null
     * for a deletion. The document is cast to this type without a check. URI references become
     * local ids first, so the columns written later point at local rows.
     */
    public static TaskMaterialsValuesEntity syncFromDocument(ContentResolver contentResolver, SyncDocument document, DocumentSyncDao.DocumentSyncEntry entry) {

        TaskMaterialsValuesEntity taskMaterialsValuesEntity = (TaskMaterialsValuesEntity) document;

        // A deletion removes the local row found by the document's URI, if one exists, and writes
        // nothing else.
        if (entry.getStatus().equals(DocumentChange.Status.DELETED)) {
            TaskMaterialsValuesEntity taskMaterialsValuesEntity1 = TaskMaterialsValuesDBHelper.getTaskMaterialsValuesByUri(contentResolver, taskMaterialsValuesEntity.getUri());
            if (taskMaterialsValuesEntity1 != null)
                TaskMaterialsValuesDBHelper.deleteTaskMaterialValues(contentResolver, taskMaterialsValuesEntity1);
            return null;
        }

        // Resolves the worker through the workers table first. The block further down can replace
        // this id.
        if (null != taskMaterialsValuesEntity.getWorkerUri()) {
            WorkerEntity owner = WorkerDBHelper.getWorkerByUri(contentResolver, taskMaterialsValuesEntity.getWorkerUri());
            if (null != owner)
                taskMaterialsValuesEntity.setWorkerId(owner.getFoId());
        }

        // A reference that cannot be resolved leaves its id unchanged.
        TaskMaterialsEntity taskMaterialsEntity = TaskMaterialsDBHelper.getTaskMaterialByUri(contentResolver, taskMaterialsValuesEntity.getTaskMaterialURI());
        if (null != taskMaterialsEntity) {
            taskMaterialsValuesEntity.setTaskMaterialId(taskMaterialsEntity.getFoId());
        }

        MeasureUnit measureUnit = MeasureUnitDBHelper.getMeasureUnitByUri(contentResolver, taskMaterialsValuesEntity.getTaskMaterialsValuesUmUri());
        if (null != measureUnit)
            taskMaterialsValuesEntity.setTaskMaterialsValuesUmId(measureUnit.getFoId());

        // Taking the foId of an existing row with the same URI makes a later update hit that row.
        TaskMaterialsValuesEntity current = TaskMaterialsValuesDBHelper.getTaskMaterialsValuesByUri(contentResolver, taskMaterialsValuesEntity.getUri());
        if (null != current)
            taskMaterialsValuesEntity.setFoId(current.getFoId());


        // A document without a worker gets -1 as its worker id. Otherwise a matching task workers
        // row overrides the id found above: a worker with foId 5 and a task worker with foId 9 for
        // the same URI leave workerId at 9.
        if (null == taskMaterialsValuesEntity.getWorkerUri()) {
            taskMaterialsValuesEntity.setWorkerId(-1);
        } else {
            TaskWorkersEntity tmpVal = TaskWorkersDBHelper.getTaskWorkersEntityByUri(contentResolver, taskMaterialsValuesEntity.getWorkerUri());
            if (null != tmpVal) {
                taskMaterialsValuesEntity.setWorkerId(tmpVal.getFoId());
            }
        }
        // tmpVal also decides below whether a NEW document is inserted or updated.
        TaskMaterialsValuesEntity tmpVal = TaskMaterialsValuesDBHelper.getTaskMaterialsValuesByUri(contentResolver, taskMaterialsValuesEntity.getUri());
        if (null != tmpVal) {
            taskMaterialsValuesEntity.setFoId(tmpVal.getFoId());
        }

        // A NEW document whose URI already has a row is updated instead of inserted, so replaying
        // it adds no duplicate. After an insert, the new row's id becomes the foId.
        if (entry.getStatus().equals(DocumentChange.Status.NEW)) {

            if (tmpVal == null) {
                int id = TaskMaterialsValuesDBHelper.saveTaskMaterialValues(contentResolver, taskMaterialsValuesEntity);
                taskMaterialsValuesEntity.setFoId(id);
            } else {
                TaskMaterialsValuesDBHelper.updateTaskMaterialValues(contentResolver, taskMaterialsValuesEntity);
            }

        } else if (entry.getStatus().equals(DocumentChange.Status.MODIFIED)) {
            // MODIFIED updates by foId. Any status other than NEW, MODIFIED or DELETED writes
            // nothing.
            TaskMaterialsValuesDBHelper.updateTaskMaterialValues(contentResolver, taskMaterialsValuesEntity);
        }

        return taskMaterialsValuesEntity;
    }


    /**
     * Writes straight into the given database without going through the ContentResolver, and
     * returns the row id that db.insert reports.
     */
    @Override
    public long insert(ContentResolver contentResolver, SQLiteDatabase db) {
        // Insert the main record and ask for the _id to be returned
        return db.insert(TABLES.TASK_MATERIAL_VALUES.getName(), null, getContentValuesTrans());
    }


}
