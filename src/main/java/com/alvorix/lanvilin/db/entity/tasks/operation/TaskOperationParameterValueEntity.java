/*
 * Holds one synchronizable record that ties a task to a property and carries planned and actual
 * numeric values. Its fields can come from a cursor row through the cursor constructor, from
 * server JSON through updateFromJson, or from the setters. The JsonParam fields hold the server's
 * task and property URIs plus plan and actual, and the JsonIgnore fields hold local ids and names.
 * syncFromDocument turns the URIs into local ids, finds an existing local row by the record's URI,
 * and then inserts or updates through TaskOperationParameterValueDBHelper.
 */
package com.alvorix.lanvilin.db.entity.tasks.operation;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.alvorix.lanvilin.db.entity.property.Property;
import com.alvorix.lanvilin.db.entity.property.PropertyDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.objects.response.SynchronizableEntity;
import com.raldetia.json.annotation.JsonIgnore;
import com.raldetia.json.annotation.JsonParam;
import com.raldetia.json.exception.JsonException;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

public class TaskOperationParameterValueEntity extends SynchronizableEntity implements SyncDocument {

    /**
     * Server URI of the task; syncFromDocument looks it up to fill taskId.
     */
    @JsonParam(name = "task")
    private String taskUri;

    /**
     * Server URI of the property; syncFromDocument looks it up to fill propertyId.
     */
    @JsonParam(name = "property")
    private String propertyUri;

    /**
     * Stored in the FK_URI column; the helper's queries match it exactly or with LIKE.
     */
    private String fkUri; //Fk in our DB

    @JsonIgnore
    private String paramName;

    /**
     * Local task row id, written to the TASK_ID column and used as a filter by the helper.
     */
    @JsonIgnore
    private int taskId;

    @JsonIgnore
    private String propertyName;

    /**
     * Local property row id; the helper's join matches it against property._id.
     */
    @JsonIgnore
    private int propertyId;

    @JsonParam(name = "plan")
    private double tasksOperationParameterValuePlan;

    @JsonParam(name = "actual")
    private double tasksOperationParameterValueActual;

    /**
     * Serves as the alias of the summed column in the helper's progress query and as the column
     * name getTotalSum reads.
     */
    @JsonIgnore
    public static final String TOTAL_PROGRESS = "total_task_progress";
    /**
     * Returned by getType as the document type name.
     */
    @JsonIgnore
    private static final String TYPE = "TASK_OPERATION_PARAMETER_VALUE";


    public TaskOperationParameterValueEntity() {
    }

    /**
     * Sets only fkUri and taskId; plan, actual and the property fields stay 0 or null.
     */
    public TaskOperationParameterValueEntity(String fkUri, int taskId){
        this.fkUri = fkUri;
        this.taskId = taskId;
    }

    /**
     * The superclass reads its columns from the cursor, but fkUri and taskId come from the
     * arguments, not from the row.
     */
    public TaskOperationParameterValueEntity(Cursor cursor, String fkUri, int taskId) {
        super(cursor);
        this.fkUri = fkUri;
        this.taskId = taskId;
    }

    /**
     * Reads the superclass columns, then this table's columns by name from the current row. A null
     * or closed cursor leaves every field declared here at its default.
     */
    public TaskOperationParameterValueEntity(Cursor cursor) {
        super(cursor);
        if (cursor != null && !cursor.isClosed()) {
            setFkUri(getStringByName(cursor, lanviLinDBMetadata.TASK_OPERATION_PARAMETER_VALUE_TABLE.FK_URI.getName()));
            setTaskId(getIntByName(cursor, lanviLinDBMetadata.TASK_OPERATION_PARAMETER_VALUE_TABLE.TASK_ID.getName()));
            setPropertyId(getIntByName(cursor, lanviLinDBMetadata.TASK_OPERATION_PARAMETER_VALUE_TABLE.PROPERTY_ID.getName()));
            // propertyName stays null unless the row has a non-empty property name;
            // getStringByName is called once for the test and once more for the value.
            if (!getStringByName(cursor, lanviLinDBMetadata.PROPERTY_TABLE.PROPERTY_NAME.getName()).equals("")) {
                setPropertyName(getStringByName(cursor, lanviLinDBMetadata.PROPERTY_TABLE.PROPERTY_NAME.getName()));
            }
            setTasksOperationParameterValuePlan(getDoubleByName(cursor, lanviLinDBMetadata.TASK_OPERATION_PARAMETER_VALUE_TABLE.TASK_OPERATION_PARAMETER_VALUE_PLAN.getName()));
            setTasksOperationParameterValueActual(getDoubleByName(cursor, lanviLinDBMetadata.TASK_OPERATION_PARAMETER_VALUE_TABLE.TASK_OPERATION_PARAMETER_VALUE_ACTUAL.getName()));
        }

    }

    @Override
    public ContentValues getContentValues() {
        // The superclass values are put first, so any column that addContentValues puts again
        // replaces them.
        ContentValues contentValues = super.getContentValues();
        addContentValues(contentValues);
        return contentValues;
    }

    @Override
    protected void addContentValues(ContentValues contentValues) {
        // Writes five columns; paramName, propertyName and the two URIs are not stored by this
        // method.
        contentValues.put(lanviLinDBMetadata.TASK_OPERATION_PARAMETER_VALUE_TABLE.FK_URI.getName(), getFkUri());
        contentValues.put(lanviLinDBMetadata.TASK_OPERATION_PARAMETER_VALUE_TABLE.TASK_ID.getName(), getTaskId());
        contentValues.put(lanviLinDBMetadata.TASK_OPERATION_PARAMETER_VALUE_TABLE.PROPERTY_ID.getName(), getPropertyId());
        contentValues.put(lanviLinDBMetadata.TASK_OPERATION_PARAMETER_VALUE_TABLE.TASK_OPERATION_PARAMETER_VALUE_PLAN.getName(), getTasksOperationParameterValuePlan());
        contentValues.put(lanviLinDBMetadata.TASK_OPERATION_PARAMETER_VALUE_TABLE.TASK_OPERATION_PARAMETER_VALUE_ACTUAL.getName(), getTasksOperationParameterValueActual());
    }

    @Override
    public ContentValues getContentValuesTrans() {
        // Adds the same five columns to the superclass's transaction values; insert uses this
        // variant.
        ContentValues contentValuesTrans = super.getContentValuesTrans();
        addContentValues(contentValuesTrans);
        return contentValuesTrans;
    }

    public String getFkUri() {
        return fkUri;
    }

    public void setFkUri(String fkUri) {
        this.fkUri = fkUri;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return null;
    }

    @Override
    public boolean isHandbookEntity() {
        return false;
    }

    public int getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(int propertyId) {
        this.propertyId = propertyId;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public double getTasksOperationParameterValuePlan() {
        return tasksOperationParameterValuePlan;
    }

    public void setTasksOperationParameterValuePlan(double tasksOperationParameterValuePlan) {
        this.tasksOperationParameterValuePlan = tasksOperationParameterValuePlan;
    }

    public double getTasksOperationParameterValueActual() {
        return tasksOperationParameterValueActual;
    }

    public void setTasksOperationParameterValueActual(double tasksOperationParameterValueActual) {
        this.tasksOperationParameterValueActual = tasksOperationParameterValueActual;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    /**
     * Wraps any failure from settingFromJson, checked or unchecked, in DocumentProccessException
     * so that sync callers deal with one exception type.
     */
    @Override
    public void updateFromJson(JSONObject serverObject) throws DocumentProccessException {
        try {
            settingFromJson(serverObject);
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

    /**
     * Parses the server JSON into a separate entity first, so a server object that fails to parse
     * raises DocumentProccessException before any comparison. The result comes from the inherited
     * diffJson, called with the server object and true.
     */
    @Override
    public JSONObject diff(JSONObject serverObject) throws DocumentProccessException {
        TaskOperationParameterValueEntity taskOperationParameterValueEntity = new TaskOperationParameterValueEntity();
        taskOperationParameterValueEntity.updateFromJson(serverObject);

        try {
            return diffJson(serverObject, true);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    public String getTaskUri() {
        return taskUri;
    }

    public void setTaskUri(String taskUri) {
        this.taskUri = taskUri;
    }

    public String getPropertyUri() {
        return propertyUri;
    }

    public void setPropertyUri(String propertyUri) {
        this.propertyUri = propertyUri;
    }

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    /**
     * The document is cast directly, so it must be a TaskOperationParameterValueEntity.
     */
    public static TaskOperationParameterValueEntity syncFromDocument(ContentResolver contentResolver, SyncDocument syncDocument, DocumentSyncDao.DocumentSyncEntry entry) {
        TaskOperationParameterValueEntity taskOperationParameterValueEntity = (TaskOperationParameterValueEntity) syncDocument;
        TaskEntity taskEntity = null;

        // If the task URI is null or has no local task, taskId keeps whatever value it already
        // has.
        if (taskOperationParameterValueEntity.getTaskUri() != null) {
            taskEntity = TaskDBHelper.getTaskEntitiesByUri(contentResolver, taskOperationParameterValueEntity.getTaskUri());
        }
        if (taskEntity != null) {
            taskOperationParameterValueEntity.setTaskId(taskEntity.getFoId());
        }
        // propertyId changes only when the property URI resolves to a local row.
        Property propertyEntity = PropertyDBHelper.getPropertyTypeByUri(contentResolver, taskOperationParameterValueEntity.getPropertyUri());
        if (propertyEntity != null) {
            taskOperationParameterValueEntity.setPropertyId(propertyEntity.getFoId());
        }

        // Copying the local id onto the incoming entity makes the later update, which matches on
        // getFoId, hit the existing row.
        TaskOperationParameterValueEntity taskOperationParameterValueEntityLocal = TaskOperationParameterValueDBHelper.getTaskOperationParValueByUri(contentResolver, taskOperationParameterValueEntity.getUri());
        if (taskOperationParameterValueEntityLocal != null) {
            taskOperationParameterValueEntity.setFoId(taskOperationParameterValueEntityLocal.getFoId());
        }

        // A NEW document with no local row is inserted and takes the new id. A NEW document
        // already stored locally, and every other status, goes through update by local id.
        if (entry.getStatus().equals(DocumentChange.Status.NEW)) {
            if (taskOperationParameterValueEntityLocal == null) {
                int id = TaskOperationParameterValueDBHelper.saveOperationParameterValue(contentResolver, taskOperationParameterValueEntity);
                taskOperationParameterValueEntity.setFoId(id);
            } else {
                TaskOperationParameterValueDBHelper.updateOperationParameterValue(contentResolver, taskOperationParameterValueEntity);
            }
        } else {
            TaskOperationParameterValueDBHelper.updateOperationParameterValue(contentResolver, taskOperationParameterValueEntity);
        }

        return taskOperationParameterValueEntity;
    }

    /**
     * Reads the column aliased TOTAL_PROGRESS from the cursor's current row, as placed there by
     * the helper's progress query.
     */
    public static double getTotalSum(Cursor cursor){
        return getDoubleByName(cursor,TOTAL_PROGRESS);
    }

    /**
     * Inserts through the given database handle into the table named by TABLES, using the
     * transaction content values, and returns the row id from SQLiteDatabase.insert.
     */
    @Override
    public long insert(ContentResolver contentResolver, SQLiteDatabase sqLiteDatabase) {
        return sqLiteDatabase.insert(TABLES.TASK_OPERATION_PARAMETER_VALUE.getName(), null, getContentValuesTrans());
    }

}
