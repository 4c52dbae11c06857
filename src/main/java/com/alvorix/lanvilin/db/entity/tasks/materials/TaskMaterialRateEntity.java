/*
 * Holds one task material rate: a plan rate and an actual rate tied to a task material, a measure
 * unit, a task material value and an optional task operation parameter value. Each reference is
 * kept twice: as a local integer id stored in the table and as a document URI carried in JSON.
 * fillFoData and fillMoData derive the URIs from the ids. syncFromDocument goes the other way,
 * resolving ids from URIs before saving through TaskMaterialRateDBHelper. Rows written to the
 * database carry the ids and the two rates on top of what the base class adds.
 */
package com.alvorix.lanvilin.db.entity.tasks.materials;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsEntity;
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsValuesDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsValuesEntity;
import com.alvorix.lanvilin.db.entity.tasks.operation.TaskOperationParameterValueDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.operation.TaskOperationParameterValueEntity;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskMaterialsDBHelper;
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata.TASK_MATERIAL_RATE_TABLE;
import com.alvorix.lanvilin.db.helper.entities.MeasureUnitDBHelper;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.objects.response.MeasureUnit;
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

public class TaskMaterialRateEntity extends SynchronizableEntity implements SyncDocument {

    // Metadata
    private static final String TYPE = "TASK_MATERIAL_RATE";

    // Data

    @JsonParam(name = "taskMaterial")
    private String taskMaterialURI;
    /**
     * Only the URI above travels in JSON, under the name taskMaterial; this local id is excluded
     * from JSON. It is set only from a cursor, a copy or syncFromDocument, and the same split
     * holds for the other three references.
     */
    @JsonIgnore
    private int taskMaterialId;

    @JsonParam(name = "um")
    private String taskMaterialUmURI;
    @JsonIgnore
    private int taskMaterialUmId;

    @JsonParam(name = "taskMaterialValues")
    private String taskMaterialValueURI;
    @JsonIgnore
    private int taskMaterialValueId;

    @JsonParam(name = "taskOperationParamaterValue")
    private String taskOperationParamaterValueURI;
    @JsonIgnore
    private int taskOperationParamaterValueId;

    /**
     * Plan and actual rates are serialized as planRate and actualRate and stored in their own
     * columns as plain doubles.
     */
    @JsonParam(name = "planRate")
    private double taskMvPlanRate;

    @JsonParam(name = "actualRate")
    private double taskMvActualRate;


    /**
     * Fields are read by column name, so the cursor must include every rate column, as the helper
     * queries do. A null or closed cursor leaves every id and rate at 0 and the URIs null.
     */
    public TaskMaterialRateEntity(Cursor c) {
        super(c);
        if (c != null && !c.isClosed()) {
            this.setTaskMaterialId(getIntByName(c, TASK_MATERIAL_RATE_TABLE.TASK_MATERIAL_ID.getName()));
            this.setTaskMaterialUmId(getIntByName(c, TASK_MATERIAL_RATE_TABLE.TASK_MATERIAL_UM_ID.getName()));
            this.setTaskMaterialValueId(getIntByName(c, TASK_MATERIAL_RATE_TABLE.TASK_MATERIAL_VALUE_ID.getName()));
            this.setTaskOperationParamaterValueId(getIntByName(c, TASK_MATERIAL_RATE_TABLE.TASK_OPERATION_PARAMATER_VALUE_ID.getName()));
            this.setTaskMvPlanRate(getDoubleByName(c, TASK_MATERIAL_RATE_TABLE.TASK_MV_PLAN_RATE.getName()));
            this.setTaskMvActualRate(getDoubleByName(c, TASK_MATERIAL_RATE_TABLE.TASK_MV_ACTUAL_RATE.getName()));
        }
    }

    public TaskMaterialRateEntity(){}

    /**
     * Produces a blank rate for the same task material and measure unit. Only those two ids are
     * copied and both rates are set to 0. The value id and operation parameter value id stay 0,
     * all URIs stay null, and no base-class state is taken from the source.
     */
    public TaskMaterialRateEntity(TaskMaterialRateEntity entity) {
        this.setTaskMaterialUmId(entity.getTaskMaterialUmId());
        this.setTaskMaterialId(entity.getTaskMaterialId());
        this.setTaskMvPlanRate(0);
        this.setTaskMvActualRate(0);
    }


    @Override
    public boolean fillFoData(ContentResolver cr) {
        // URIs are looked up only when the base class reports success; on false the reference URIs
        // keep their previous values. Each lookup maps a local id in one table to the URI stored
        // for that row.
        boolean isFilled = super.fillFoData(cr);
        if (isFilled) {
            this.taskMaterialUmURI = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.UNITS, getTaskMaterialUmId());
            this.taskMaterialURI = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.TASK_MATERIALS, getTaskMaterialId());
            this.taskOperationParamaterValueURI = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.TASK_OPERATION_PARAMETER_VALUE, getTaskOperationParamaterValueId());
            this.taskMaterialValueURI = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.TASK_MATERIAL_VALUES, this.getTaskMaterialValueId());
        }
        return isFilled;
    }

    @Override
    public boolean fillMoData(ContentResolver cr) {
        // Performs the same four id-to-URI lookups as fillFoData, gated on the base class result
        // in the same way.
        boolean isFilled = super.fillMoData(cr);
        if (isFilled) {
            this.taskMaterialUmURI = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.UNITS, getTaskMaterialUmId());
            this.taskMaterialURI = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.TASK_MATERIALS, getTaskMaterialId());
            this.taskOperationParamaterValueURI = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.TASK_OPERATION_PARAMETER_VALUE, getTaskOperationParamaterValueId());
            this.taskMaterialValueURI = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.TASK_MATERIAL_VALUES, this.getTaskMaterialValueId());
        }
        return isFilled;
    }

    @Override
    public ContentValues getContentValues() {
        // Base-class values come first, then the six rate columns. URIs are never stored, so a row
        // is tied back to its references only through the ids.
        ContentValues cv = super.getContentValues();
        this.addContentValues(cv);
        return cv;
    }

    /**
     * Shared by getContentValues and getContentValuesTrans, so both write the same six columns.
     */
    @Override
    protected void addContentValues(ContentValues cv) {
        cv.put(TASK_MATERIAL_RATE_TABLE.TASK_MATERIAL_ID.getName(), this.getTaskMaterialId());
        cv.put(TASK_MATERIAL_RATE_TABLE.TASK_MATERIAL_UM_ID.getName(), this.getTaskMaterialUmId());
        cv.put(TASK_MATERIAL_RATE_TABLE.TASK_MATERIAL_VALUE_ID.getName(), this.getTaskMaterialValueId());
        cv.put(TASK_MATERIAL_RATE_TABLE.TASK_OPERATION_PARAMATER_VALUE_ID.getName(), this.getTaskOperationParamaterValueId());
        cv.put(TASK_MATERIAL_RATE_TABLE.TASK_MV_PLAN_RATE.getName(), this.getTaskMvPlanRate());
        cv.put(TASK_MATERIAL_RATE_TABLE.TASK_MV_ACTUAL_RATE.getName(), this.getTaskMvActualRate());
    }

    @Override
    public ContentValues getContentValuesTrans() {
        // Used by insert for a direct database write; it differs from getContentValues only in
        // what the base class supplies.
        ContentValues cv = super.getContentValuesTrans();
        this.addContentValues(cv);
        return cv;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public void updateFromJson(JSONObject jsonObject) throws DocumentProccessException {
        // Any failure while mapping JSON onto the fields is rethrown as DocumentProccessException,
        // not only JSON errors.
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
        // Parsing into a throwaway entity first makes malformed input fail with
        // DocumentProccessException before any comparison. The diff itself runs on this entity
        // against the given JSON.
        TaskMaterialRateEntity taskMaterialRateEntity = new TaskMaterialRateEntity();
        taskMaterialRateEntity.updateFromJson(jsonObject);
        try {
            return diffJson(jsonObject, true);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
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
    public long insert(ContentResolver cr, SQLiteDatabase sqLiteDatabase) {
        // Bypasses the ContentResolver and writes through the given database handle into the task
        // material rate table, returning the new row id.
        return sqLiteDatabase.insert(TABLES.TASK_MATERIAL_RATE.getName(), null, this.getContentValuesTrans());
    }

    /** GETTERS AND SETTERS **/

    public int getTaskMaterialId() {
        return taskMaterialId;
    }

    public void setTaskMaterialId(int taskMaterialId) {
        this.taskMaterialId = taskMaterialId;
    }

    public int getTaskMaterialUmId() {
        return taskMaterialUmId;
    }

    public void setTaskMaterialUmId(int taskMaterialUmId) {
        this.taskMaterialUmId = taskMaterialUmId;
    }

    public int getTaskMaterialValueId() {
        return taskMaterialValueId;
    }

    public void setTaskMaterialValueId(int taskMaterialValueId) {
        this.taskMaterialValueId = taskMaterialValueId;
    }

    public int getTaskOperationParamaterValueId() {
        return taskOperationParamaterValueId;
    }

    public void setTaskOperationParamaterValueId(int taskOperationParamaterValueId) {
        this.taskOperationParamaterValueId = taskOperationParamaterValueId;
    }

    public String getTaskMaterialURI() {
        return taskMaterialURI;
    }

    public void setTaskMaterialURI(String taskMaterialURI) {
        this.taskMaterialURI = taskMaterialURI;
    }

    public String getTaskMaterialUmURI() {
        return taskMaterialUmURI;
    }

    public void setTaskMaterialUmURI(String taskMaterialUmURI) {
        this.taskMaterialUmURI = taskMaterialUmURI;
    }

    public String getTaskMaterialValueURI() {
        return taskMaterialValueURI;
    }

    public void setTaskMaterialValueURI(String taskMaterialValueURI) {
        this.taskMaterialValueURI = taskMaterialValueURI;
    }

    public String getTaskOperationParamaterValueURI() {
        return taskOperationParamaterValueURI;
    }

    public void setTaskOperationParamaterValueURI(String taskOperationParamaterValueURI) {
        this.taskOperationParamaterValueURI = taskOperationParamaterValueURI;
    }

    public double getTaskMvPlanRate() {
        return taskMvPlanRate;
    }

    public void setTaskMvPlanRate(double taskMvPlanRate) {
        this.taskMvPlanRate = taskMvPlanRate;
    }

    public double getTaskMvActualRate() {
        return taskMvActualRate;
    }

    public void setTaskMvActualRate(double taskMvActualRate) {
        this.taskMvActualRate = taskMvActualRate;
    }

    public static TaskMaterialRateEntity syncFromDocument(ContentResolver cr, SyncDocument syncDocument, DocumentSyncDao.DocumentSyncEntry entry) {
        // The caller must pass a TaskMaterialRateEntity, otherwise the cast throws
        // ClassCastException. For DELETED entries the local row is found by the document URI and
        // removed if present, and null is returned.
        TaskMaterialRateEntity taskMaterialRateEntity = (TaskMaterialRateEntity) syncDocument;
        if (entry.getStatus().equals(DocumentChange.Status.DELETED)) {
            TaskMaterialRateEntity valuesEntity = TaskMaterialRateDBHelper.getTaskMaterialRateByUri(cr, taskMaterialRateEntity.getUri());
            if (valuesEntity != null) {
                TaskMaterialRateDBHelper.deleteTaskMaterialRate(cr, valuesEntity);
            }
            return null;
        }
        // resolve local ids from the referenced document URIs
        TaskMaterialsEntity taskMaterialsEntity = TaskMaterialsDBHelper.getTaskMaterialByUri(cr, taskMaterialRateEntity.getTaskMaterialURI());
        // When a referenced row is not found locally, the id keeps whatever value the entity
        // already holds. The row is still saved with that value.
        if (taskMaterialsEntity != null) {
            taskMaterialRateEntity.setTaskMaterialId(taskMaterialsEntity.getFoId());
        }
        MeasureUnit measureUnit = MeasureUnitDBHelper.getMeasureUnitByUri(cr, taskMaterialRateEntity.getTaskMaterialUmURI());
        if (measureUnit != null) {
            taskMaterialRateEntity.setTaskMaterialUmId(measureUnit.getFoId());
        }
        TaskMaterialsValuesEntity taskMaterialsValuesEntity = TaskMaterialsValuesDBHelper.getTaskMaterialsValuesByUri(cr, taskMaterialRateEntity.getTaskMaterialValueURI());
        if (taskMaterialsValuesEntity != null) {
            taskMaterialRateEntity.setTaskMaterialValueId(taskMaterialsValuesEntity.getFoId());
        }
        // Only this reference is null-checked; a null URI skips the lookup and leaves the id as it
        // is.
        if (taskMaterialRateEntity.getTaskOperationParamaterValueURI() != null) {
            TaskOperationParameterValueEntity top = TaskOperationParameterValueDBHelper.getTaskOperationParValueByUri(cr, taskMaterialRateEntity.getTaskOperationParamaterValueURI());
            if(top != null) {
                taskMaterialRateEntity.setTaskOperationParamaterValueId(top.getFoId());
            }
        }
        TaskMaterialRateEntity rateEntity =
                TaskMaterialRateDBHelper.getTaskMaterialRateByUri(cr, taskMaterialRateEntity.getUri());
        // Copying the existing row's FoId makes the later update match that row by id.
        if (rateEntity != null) {
            taskMaterialRateEntity.setFoId(rateEntity.getFoId());
        }
        // NEW and MODIFIED are handled the same way: insert when no row has this URI, update
        // otherwise. For example, a NEW entry whose URI is already stored updates that row instead
        // of adding a second one. Any other status saves nothing but still returns the entity with
        // its ids resolved.
        if (entry.getStatus().equals(DocumentChange.Status.NEW)) {
            if (rateEntity == null) {
                int id = TaskMaterialRateDBHelper.saveTaskMaterialRate(cr, taskMaterialRateEntity);
                // The new row id becomes the entity's FoId, so the returned entity can be updated
                // or deleted by id later.
                taskMaterialRateEntity.setFoId(id);
            } else {
                TaskMaterialRateDBHelper.updateTaskMaterialRate(cr, taskMaterialRateEntity);
            }
        } else if (entry.getStatus().equals(DocumentChange.Status.MODIFIED)) {
            // A MODIFIED entry with no local row for this URI is inserted as a new row.
            if (rateEntity == null) {
                int id = TaskMaterialRateDBHelper.saveTaskMaterialRate(cr, taskMaterialRateEntity);
                taskMaterialRateEntity.setFoId(id);
            } else {
                TaskMaterialRateDBHelper.updateTaskMaterialRate(cr, taskMaterialRateEntity);
            }
        }
        return taskMaterialRateEntity;
    }

}
