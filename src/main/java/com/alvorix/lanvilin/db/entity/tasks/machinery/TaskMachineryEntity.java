/*
 * Holds one task-to-vehicle link as a row, a ContentValues write and a sync document. A cursor
 * constructor reads the link columns plus the joined vehicle details that TaskMachineryDBHelper's
 * task query supplies. Writes include only task_id and vehicle_id on top of the base columns. For
 * sync, the local ids are excluded from JSON and the task and vehicle travel as URIs under "task"
 * and "vehicle". syncFromDocument turns those URIs back into local ids before it inserts or
 * updates the row. Equality and hashing use only the task and vehicle ids.
 */
package com.alvorix.lanvilin.db.entity.tasks.machinery;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.db.entity.vehicle.RbVehicleEntity;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.entities.VehicleDBHelper;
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

public class TaskMachineryEntity extends SynchronizableEntity implements SyncDocument {

    /**
     * The local ids are ignored in JSON because they differ between devices; taskUri and
     * vehicleUri carry the link and are resolved in syncFromDocument.
     */
    @JsonIgnore
    private int taskId;
    @JsonParam(name = "task")
    private String taskUri;
    @JsonIgnore
    private int vehicleId;
    @JsonParam(name = "vehicle")
    private String vehicleUri;

    private String vehicleName;

    @JsonIgnore
    private String vehicleType;
    /**
     * The document type name returned by getType.
     */
    @JsonIgnore
    private static final String TYPE = "TASK_RB_VEHICLE";
    @JsonIgnore
    private int categoryId;

    @JsonIgnore
    private double coverageWidth;

    /**
     * super(c) reads the base columns; the remaining setters run only on an open, non-null cursor.
     * The name, category, coverage width and type come from rb_vehicles and gl_vehicles, so a
     * cursor over task_vehicles alone does not carry those columns.
     */
    public TaskMachineryEntity(Cursor c) {
        super(c);
        if (c != null && c.isClosed() == false) {

            setTaskId(getIntByName(c, lanviLinDBMetadata.TASK_VEHICLES_TABLE.TASK_ID.getName()));
            setVehicleId(getIntByName(c, lanviLinDBMetadata.TASK_VEHICLES_TABLE.VEHICLE_ID.getName()));

            setVehicleName(getStringByName(c, lanviLinDBMetadata.RB_VEHICLES_TABLE.NAME.getName()));
            setCategoryId(getIntByName(c, lanviLinDBMetadata.GL_VEHICLES_TABLE.CATEGORY_ID.getName()));
            setCoverageWidth(getDoubleByName(c, lanviLinDBMetadata.RB_VEHICLES_TABLE.COVERAGE_WIDTH.getName()));
            setVehicleType(getStringByName(c, lanviLinDBMetadata.RB_VEHICLES_TABLE.VEHICLE_TYPE.getName()));
        }
    }

    /**
     * Adds only task_id and vehicle_id to the base values, since the vehicle name, type, category
     * and width are stored in the vehicle tables, not in task_vehicles.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues cv = super.getContentValues();
        addContentValues(cv);
        return cv;
    }

    @Override
    protected void addContentValues(ContentValues cv) {
        cv.put(lanviLinDBMetadata.TASK_VEHICLES_TABLE.TASK_ID.getName(), getTaskId());
        cv.put(lanviLinDBMetadata.TASK_VEHICLES_TABLE.VEHICLE_ID.getName(), getVehicleId());
    }

    /**
     * Transactional variant, used by insert below, with the same two link columns added.
     */
    @Override
    public ContentValues getContentValuesTrans() {
        ContentValues cv = super.getContentValuesTrans();
        addContentValues(cv);
        return cv;
    }

    /*
    * getters, setters
    * */

    public TaskMachineryEntity() {
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getTaskUri() {
        return taskUri;
    }

    public void setTaskUri(String taskUri) {
        this.taskUri = taskUri;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getVehicleUri() {
        return vehicleUri;
    }

    public void setVehicleUri(String vehicleUri) {
        this.vehicleUri = vehicleUri;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return null;
    }

    @Override
    public boolean isHandbookEntity() {
        return false;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getVehicleType() {
        return this.vehicleType;
    }

    /**
     * Wraps any failure while reading the JSON, checked or not, in DocumentProccessException for
     * the sync layer.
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

    /**
     * Compares the given JSON with this instance's own fields, through diffJson with its flag set
     * to true.
     */
    @Override
    public JSONObject diff(JSONObject jsonObject) throws DocumentProccessException {
        TaskMachineryEntity taskMachineryEntity = new TaskMachineryEntity();
        taskMachineryEntity.updateFromJson(jsonObject);
        try {
            return diffJson(jsonObject, true);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    // Sync method
    public static TaskMachineryEntity syncFromDocument(ContentResolver cr, SyncDocument syncDocument, DocumentSyncDao.DocumentSyncEntry documentSyncEntry) {

        // The cast requires that the sync layer passes a TaskMachineryEntity as the document.
        TaskMachineryEntity taskMachineryEntity = (TaskMachineryEntity) syncDocument;

        // When the task or vehicle URI matches no local row, its id stays at whatever value the
        // document already held.
        TaskEntity taskEntity = TaskDBHelper.getTaskEntitiesByUri(cr, taskMachineryEntity.getTaskUri());
        if (taskEntity != null) {
            taskMachineryEntity.setTaskId(taskEntity.getFoId());
        }

        RbVehicleEntity rbVehicleEntity = VehicleDBHelper.getRbVehicleByUri(cr, taskMachineryEntity.getVehicleUri());
        if (rbVehicleEntity != null) {
            taskMachineryEntity.setVehicleId(rbVehicleEntity.getFoId());
        }

        // NEW and DELETED both upsert by URI, so a repeated NEW does not duplicate the row and a
        // DELETED for an unknown row still stores a marked record.
        if (documentSyncEntry.getStatus().equals(DocumentChange.Status.NEW) || documentSyncEntry.getStatus().equals(DocumentChange.Status.DELETED)) {

            TaskMachineryEntity taskMachineryEntityInDb = TaskMachineryDBHelper.getTaskMachineryByUri(cr, taskMachineryEntity.getUri());

            if (documentSyncEntry.getStatus().equals(DocumentChange.Status.DELETED)) {
                // status 1 marks the record as deleted
                taskMachineryEntity.setStatus(1);
            }

            // Reusing the stored foId makes updateTaskMachinery hit the existing row instead of
            // the id the document carried.
            if (taskMachineryEntityInDb == null) {
                TaskMachineryDBHelper.saveTaskMachinery(cr, taskMachineryEntity);
            } else {
                taskMachineryEntity.setFoId(taskMachineryEntityInDb.getFoId());
                TaskMachineryDBHelper.updateTaskMachinery(cr, taskMachineryEntity);
            }

        } else if (documentSyncEntry.getStatus().equals(DocumentChange.Status.MODIFIED)) {
            TaskMachineryDBHelper.updateTaskMachinery(cr, taskMachineryEntity);
        }

        return taskMachineryEntity;
    }

    /**
     * Two links are equal when both the vehicle id and the task id match; the URI, status and
     * vehicle details are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof TaskMachineryEntity)) {
            return false;
        }
        TaskMachineryEntity other = (TaskMachineryEntity) o;

        boolean result = true;

        if (this.getVehicleId() != other.getVehicleId()) {
            result = false;
        }
        if (this.getTaskId() != other.getTaskId()) {
            result = false;
        }

        return result;
    }

    /**
     * Uses the same two ids as equals. For example, taskId 2 and vehicleId 5 give 3*53+2 = 161,
     * then 161*53+5 = 8538.
     */
    @Override
    public int hashCode() {
        int hash = 3;
        hash = 53 * hash + this.taskId;
        hash = 53 * hash + this.vehicleId;
        return hash;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public double getCoverageWidth() {
        return coverageWidth;
    }

    /**
     * Formats the stored width with the converter for short lengths that MetricConverter returns
     * for this context.
     */
    public String getCoverageWidthStr(Context context) {
        return MetricConverter.getShortLength(context).toUserSystemStr(coverageWidth);
    }

    public void setCoverageWidth(double coverageWidth) {
        this.coverageWidth = coverageWidth;
    }

    /**
     * Writes straight to the task_vehicles table on the given database, bypassing the
     * ContentResolver, and returns the value that the database's insert gives back.
     */
    @Override
    public long insert(ContentResolver cr, SQLiteDatabase sqLiteDatabase) {
        return sqLiteDatabase.insert(TABLES.TASK_VEHICLES.getName(), null, getContentValuesTrans());
    }

}
