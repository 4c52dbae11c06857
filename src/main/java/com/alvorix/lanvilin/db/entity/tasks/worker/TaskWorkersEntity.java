/*
 * Represents one worker's assignment to a task, both as a row of the task-workers table and as a
 * sync document exchanged as JSON. The cursor constructor reads assignment columns together with
 * the worker's name, description, user id and status, so the cursor must come from a query that
 * joins the workers table. The assignment status is held as a WorkerAssigneesStatus constant name
 * in memory and in JSON, but the table stores the constant's ordinal, and the two status-int
 * methods convert between them. Incoming sync documents go through syncTaskWorkerFromDocument,
 * which turns worker and task URIs into local ids before it saves or updates the row.
 */
package com.alvorix.lanvilin.db.entity.tasks.worker;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper;
import com.alvorix.lanvilin.db.helper.entities.WorkerDBHelper;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.objects.response.SynchronizableEntity;
import com.alvorix.lanvilin.objects.response.WorkerEntity;
import com.alvorix.lanvilin.worker.WorkerAssigneesStatus;
import com.raldetia.json.annotation.JsonIgnore;
import com.raldetia.json.annotation.JsonParam;
import com.raldetia.json.exception.JsonException;

import java.util.Map;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

public class TaskWorkersEntity extends SynchronizableEntity implements SyncDocument {

    public static final String LOG_KEY = "Task worker";
    public final static String TYPE = "TASK_WORKERS";

    /**
     * Local id of the task, filled from the cursor or resolved from sharedTaskUri during sync, and
     * kept out of JSON.
     */
    @JsonIgnore
    private int taskId;

    @JsonIgnore
    private int workerId;

    @JsonIgnore
    private double plan;

    @JsonIgnore
    private double actual;

    /**
     * Task URI carried under the task key in sync documents and used to find the local task id.
     */
    @JsonParam(name = "task")
    private String sharedTaskUri;

    /**
     * Worker name, post, user id and worker status come only from the joined workers columns, and
     * addContentValues never writes them back.
     */
    @JsonIgnore
    private String workerName;

    @JsonIgnore
    private String workerPost;

    @JsonIgnore
    private int userId;

    /**
     * Holds a WorkerAssigneesStatus constant name, sent under the status key, while the table
     * column holds that constant's ordinal.
     */
    @JsonParam(name = "status")
    private String assigneesStatus;

    @JsonParam(name = "worker")
    private String workerUri;

    @JsonIgnore
    private int workerStatus;



    public TaskWorkersEntity(Cursor c) {
        super(c);

        // A null or closed cursor leaves every field at its default, which gives an empty object
        // instead of an error.
        if (c != null && !c.isClosed()) {

            setTaskId(getIntByName(c, lanviLinDBMetadata.TASK_WORKERS_TABLE.TASK_ID.getName()));
            setWorkerId(getIntByName(c, lanviLinDBMetadata.TASK_WORKERS_TABLE.WORKER_ID.getName()));
            setSharedTaskUri(getStringByName(c, lanviLinDBMetadata.TASK_WORKERS_TABLE.SHARED_TASK_URI.getName()));
            setWorkerName(getStringByName(c, lanviLinDBMetadata.WORKERS_TABLE.NAME.getName()));
            // The column holds an ordinal, and an ordinal with no matching constant leaves
            // assigneesStatus null.
            setAssigneesStatusInt(getIntByName(c, lanviLinDBMetadata.TASK_WORKERS_TABLE.ASSIGNEES_STATUS.getName()));
            // Plan and actual are read by literal column names rather than table metadata, so the
            // query must expose columns named plan and actual.
            setPlan(getDoubleByName(c, "plan"));
            setActual(getDoubleByName(c, "actual"));
            setWorkerPost(getStringByName(c, lanviLinDBMetadata.WORKERS_TABLE.DESCRIPTION.getName()));
            setUserId(getIntByName(c, lanviLinDBMetadata.WORKERS_TABLE.USER_ID.getName()));
            setWorkerStatus(getIntByName(c, lanviLinDBMetadata.WORKERS_TABLE.STATUS.getName()));
        }
    }

    public TaskWorkersEntity() {
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.TASK_WORKERS;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = super.getContentValues();
        addContentValues(cv);
        return cv;
    }

    /**
     * Writes only the four assignment columns on top of the base values, for both getContentValues
     * and getContentValuesTrans, so plan, actual and the worker columns are never persisted here.
     */
    @Override
    protected void addContentValues(ContentValues cv){
        cv.put(lanviLinDBMetadata.TASK_WORKERS_TABLE.TASK_ID.getName(), getTaskId());
        cv.put(lanviLinDBMetadata.TASK_WORKERS_TABLE.WORKER_ID.getName(), getWorkerId());
        cv.put(lanviLinDBMetadata.TASK_WORKERS_TABLE.SHARED_TASK_URI.getName(), getSharedTaskUri());
        cv.put(lanviLinDBMetadata.TASK_WORKERS_TABLE.ASSIGNEES_STATUS.getName(), getAssigneesStatusInt());
    }

    @Override
    public ContentValues getContentValuesTrans() {
        ContentValues cv = super.getContentValuesTrans();
        addContentValues(cv);
        return cv;
    }

    @Override
    public boolean isHandbookEntity() {
        return false;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return null;
    }

    public int getTaskId()
    {
        return taskId;
    }

    public void setTaskId(int taskId)
    {
        this.taskId = taskId;
    }

    public int getWorkerId()
    {
        return workerId;
    }

    public void setWorkerId(int workerId)
    {
        this.workerId = workerId;
    }

    public String getSharedTaskUri() {
        return sharedTaskUri;
    }

    public void setSharedTaskUri(String sharedTaskUri) {
        this.sharedTaskUri = sharedTaskUri;
    }

    public String getWorkerName() {
        return workerName;
    }

    public void setWorkerName(String workerName) {
        this.workerName = workerName;
    }

    public String getAssigneesStatus() {
        return assigneesStatus;
    }

    public void setAssigneesStatus(String assigneesStatus) {
        this.assigneesStatus = assigneesStatus;
    }

    /**
     * Finds the constant whose name() equals assigneesStatus and returns its getName() value, or
     * an empty string when the status is null or matches no constant.
     */
    public String getStatusName()
    {
        String assigneesStatusName = "";
        for(int i = 0;i< WorkerAssigneesStatus.values().length;i++)
        {
            if(WorkerAssigneesStatus.values()[i].name().equals(assigneesStatus))
            {
                assigneesStatusName = WorkerAssigneesStatus.values()[i].getName();
            }
        }
        return assigneesStatusName;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    /**
     * Any exception from reading the JSON, not only JsonException, is wrapped so that callers see
     * a single document error type.
     */
    @Override
    public void updateFromJson(JSONObject jsonObject) throws DocumentProccessException {
        try {
            settingFromJson(jsonObject);
        } catch (Exception e) {
            throw new DocumentProccessException(e);
        }
    }

    @Override
    public JSONObject toJson() throws DocumentProccessException {
        try {
            return toJSON();
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    @Override
    public JSONObject diff(JSONObject jsonObject) throws DocumentProccessException {
        try {
            return diffJson(jsonObject, true);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    public String getWorkerUri() {
        return workerUri;
    }

    public void setWorkerUri(String workerUri) {
        this.workerUri = workerUri;
    }

    /**
     * Applies one incoming sync change to the local table, and the document must be a
     * TaskWorkersEntity or the cast throws. Worker and task URIs are turned into local ids first,
     * and an id stays unchanged when its lookup finds nothing. NEW and DELETED insert a row when
     * none exists for the URI and update it otherwise, and DELETED also sets status 1 so a removal
     * is stored as a flagged row. MODIFIED always updates, any other status writes nothing, and
     * the same object is returned with its ids filled in.
     */
    public static TaskWorkersEntity syncTaskWorkerFromDocument(ContentResolver cr, SyncDocument syncDocument,
                                                               DocumentSyncDao.DocumentSyncEntry entry,
                                                               Map<String, SyncDocument> insertedEntityMap) {
        TaskWorkersEntity taskWorkersEntity = (TaskWorkersEntity) syncDocument;
        if (taskWorkersEntity.getWorkerUri() != null) {
            WorkerEntity workerEntity = WorkerDBHelper.getWorkerByUri(cr, taskWorkersEntity.getWorkerUri());
            if (workerEntity != null) {
                taskWorkersEntity.setWorkerId(workerEntity.getFoId());
            }
        }
        TaskEntity taskEntity = TaskDBHelper.getTaskEntitiesByUri(cr, taskWorkersEntity.getSharedTaskUri());
        if (taskEntity != null) {
            taskWorkersEntity.setTaskId(taskEntity.getFoId());
        }
        // The row already stored under this document's URI supplies the foId that an update needs
        // in order to target it.
        TaskWorkersEntity existingTaskWorker = TaskWorkersDBHelper.getTaskWorkersEntityByUri(cr, taskWorkersEntity.getUri());
        if (entry.getStatus().equals(DocumentChange.Status.NEW) || entry.getStatus().equals(DocumentChange.Status.DELETED)) {
            if (entry.getStatus().equals(DocumentChange.Status.DELETED)) {
                taskWorkersEntity.setStatus(1);
            }
            if (existingTaskWorker == null) {
                TaskWorkersDBHelper.saveTaskWorker(cr, taskWorkersEntity);
            } else {
                taskWorkersEntity.setFoId(existingTaskWorker.getFoId());
                TaskWorkersDBHelper.updateTaskWorker(cr, taskWorkersEntity);
            }
        } else if (entry.getStatus().equals(DocumentChange.Status.MODIFIED)) {
            if (existingTaskWorker != null) {
                taskWorkersEntity.setFoId(existingTaskWorker.getFoId());
            }
            TaskWorkersDBHelper.updateTaskWorker(cr, taskWorkersEntity);
        }
        return taskWorkersEntity;
    }

    /**
     * Sets assigneesStatus to the name of the constant whose ordinal equals the value. An
     * out-of-range value such as -1 leaves the current status unchanged.
     */
    public void setAssigneesStatusInt(int assigneesStatusInt)
    {
        for(int i = 0;i< WorkerAssigneesStatus.values().length;i++)
        {
            if(WorkerAssigneesStatus.values()[i].ordinal() == assigneesStatusInt)
            {
                assigneesStatus = WorkerAssigneesStatus.values()[i].name();
            }
        }
    }

    /**
     * Reverses setAssigneesStatusInt by returning the ordinal of the constant named by
     * assigneesStatus. It falls back to 0 when the status is null or unknown, so such rows are
     * stored with the first constant's ordinal.
     */
    public int getAssigneesStatusInt()
    {
        int assigneesStatusInt = 0;
        for(int i = 0;i< WorkerAssigneesStatus.values().length;i++)
        {
            if(WorkerAssigneesStatus.values()[i].name().equals(assigneesStatus))
            {
                assigneesStatusInt = WorkerAssigneesStatus.values()[i].ordinal();
            }
        }
        return assigneesStatusInt;
    }

    public double getPlan() {
        return plan;
    }

    public void setPlan(double plan) {
        this.plan = plan;
    }

    public double getActual() {
        return actual;
    }

    public void setActual(double actual) {
        this.actual = actual;
    }

    /**
     * Builds an unsaved assignment of the current user's own worker to the given task with status
     * ACCEPTED. It returns null when no worker exists for the current user id.
     */
    public static TaskWorkersEntity getMyself(ContentResolver cr, int taskId, String taskUri) {
        WorkerEntity self = WorkerDBHelper.getSelfWorker(cr, UserDBHelper.getCurrentUserId(cr));
        TaskWorkersEntity taskWorkersEntity = null;
        if (self != null) {
            taskWorkersEntity = new TaskWorkersEntity();
            taskWorkersEntity.setWorkerName(self.getName());
            taskWorkersEntity.setWorkerId(self.getFoId());
            taskWorkersEntity.setWorkerUri(self.getUri());
            taskWorkersEntity.setTaskId(taskId);
            taskWorkersEntity.setSharedTaskUri(taskUri);
            // The next line replaces this display name with the constant's name(), so
            // assigneesStatus ends up in the form that getStatusName and getAssigneesStatusInt
            // compare against.
            taskWorkersEntity.setAssigneesStatus(WorkerAssigneesStatus.ACCEPTED.getName());
            taskWorkersEntity.setAssigneesStatusInt(WorkerAssigneesStatus.ACCEPTED.ordinal());
        }
        return taskWorkersEntity;
    }

    public String getWorkerPost() {
        return workerPost;
    }

    public void setWorkerPost(String workerPost) {
        this.workerPost = workerPost;
    }

    public int getUserId() { return userId; }

    public void setUserId(int userId) { this.userId = userId; }

    public int getWorkerStatus() { return workerStatus; }

    public void setWorkerStatus(int workerStatus) { this.workerStatus = workerStatus; }

    /**
     * Inserts straight through the given database handle using the transaction content values and
     * returns the insert result.
     */
    @Override
    public long insert(ContentResolver cr, SQLiteDatabase sqLiteDatabase) {
        return sqLiteDatabase.insert(TABLES.TASK_WORKERS.getName(), null, getContentValuesTrans());
    }

}
