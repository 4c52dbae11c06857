/*
 * Links a task to a material, and optionally to a field, both as a local database row and as a
 * synchronizable JSON document. Locally the link is held by integer ids. In JSON it travels as the
 * URIs in the task, material and field params. So fillMoData turns ids into URIs before sending,
 * and syncFromDocument turns URIs back into ids before writing. The cursor constructor also fills
 * display values such as the material name, plan and actual values, area, unit name and rates,
 * which addContentValues does not write.
 */
package com.alvorix.lanvilin.db.entity.tasks;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.property.EntityType;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskMaterialsDBHelper;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.MaterialsDBHelper;
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.objects.response.CommonMaterialEntity;
import com.alvorix.lanvilin.objects.response.SynchronizableEntity;
import com.raldetia.json.annotation.JsonIgnore;
import com.raldetia.json.annotation.JsonParam;
import com.raldetia.json.exception.JsonException;

import java.util.HashMap;
import java.util.Map;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

public class TaskMaterialsEntity extends SynchronizableEntity implements SyncDocument {
    /**
     * The local task, material and field ids are excluded from JSON; the matching URI fields carry
     * the same links across sync.
     */
    @JsonIgnore
    private int taskId;
    @JsonIgnore
    private int materialId;
    /**
     * URI of the owning task, serialized as "task" and stored in the FK_URI column.
     */
    @JsonParam(name = "task")
    private String fkURI;
    @JsonParam(name = "material")
    private String materialUri;

    /**
     * Starts as an empty string, so it is non-null until fillMoData or JSON parsing replaces it.
     */
    @JsonParam(name = "field")
    private String fieldUri = "";

    @JsonIgnore
    private String materialName;
    @JsonIgnore
    private String materialType;

    @JsonIgnore
    private int fieldId;

    @JsonIgnore
    private double taskOperationParameterValuePlan;
    @JsonIgnore
    private double taskOperationParameterValueActual;
    @JsonIgnore
    private double currentArea;
    @JsonIgnore
    private String umName;
    @JsonIgnore
    private double taskMvActualRate;
    @JsonIgnore
    private double taskMvPlanRate;

    /**
     * Public and static, so every instance shares it; filled lazily by getTypeMaterialMap.
     */
    public static Map<String, String> typeMaterialMap;

    @JsonIgnore
    private EntityType materialParams;

    /**
     * Value returned by getType for every instance of this document kind.
     */
    @JsonIgnore
    private static final String TYPE = "TASK_MATERIAL";

    public TaskMaterialsEntity() {

    }

    /**
     * Expects a cursor over a query joining task materials with the materials, task material
     * value, fields and rate tables, and exposing a column aliased um_name.
     */
    public TaskMaterialsEntity(Cursor cursor) {
        super(cursor);
        // The superclass has already read its columns at this point; a null or closed cursor
        // leaves every field here at its default.
        if (cursor == null || cursor.isClosed()) {
            return;
        }
        setTaskId(getIntByName(cursor, lanviLinDBMetadata.TASK_MATERIALS_TABLE.TASK_ID.getName()));
        setFieldId(getIntByName(cursor, lanviLinDBMetadata.TASK_MATERIALS_TABLE.FIELD_ID.getName()));
        setMaterialId(getIntByName(cursor, lanviLinDBMetadata.TASK_MATERIALS_TABLE.MATERIAL_ID.getName()));
        setFkURI(getStringByName(cursor, lanviLinDBMetadata.TASK_MATERIALS_TABLE.FK_URI.getName()));

        setMaterialName(getStringByName(cursor, lanviLinDBMetadata.MATERIALS_TABLE.NAME.getName()));
        setMaterialType(getStringByName(cursor, lanviLinDBMetadata.MATERIALS_TABLE.TYPE.getName()));

        setTaskOperationParameterValueActual(getDoubleByName(cursor, lanviLinDBMetadata.TASK_MATERIAL_VALUE_TABLE.TASK_MATERIAL_VALUE_ACTUAL.getName()));
        setTaskOperationParameterValuePlan(getDoubleByName(cursor, lanviLinDBMetadata.TASK_MATERIAL_VALUE_TABLE.TASK_MATERIAL_VALUE_PLAN.getName()));
        setCurrentArea(getDoubleByName(cursor, lanviLinDBMetadata.FIELDS_TABLE.AREA.getName()));

        setUmName(getStringByName(cursor, "um_name"));
        setTaskMvActualRate(getDoubleByName(cursor, lanviLinDBMetadata.TASK_MATERIAL_RATE_TABLE.TASK_MV_ACTUAL_RATE.getName()));
        setTaskMvPlanRate(getDoubleByName(cursor, lanviLinDBMetadata.TASK_MATERIAL_RATE_TABLE.TASK_MV_PLAN_RATE.getName()));
    }

    /**
     * Copies only the task id and material id; every other field keeps its default.
     */
    public TaskMaterialsEntity(TaskMaterialsEntity entity) {
        setTaskId(entity.getTaskId());
        setMaterialId(entity.getMaterialId());
    }

    @Override
    public boolean fillMoData(ContentResolver contentResolver) {
        // URIs are resolved only when the superclass step succeeds, and the ids must already be
        // set, because each lookup maps a local id in the task, materials or fields table to that
        // row's URI.
        if (super.fillMoData(contentResolver)) {
            fkURI = SynchronizeDBHelper.getUriEntityByFoId(contentResolver, TABLES.TASK, getTaskId());
            materialUri = SynchronizeDBHelper.getUriEntityByFoId(contentResolver, TABLES.MATERIALS, getMaterialId());
            fieldUri = SynchronizeDBHelper.getUriEntityByFoId(contentResolver, TABLES.FIELDS, getFieldId());
            return true;
        }
        return false;
    }

    @Override
    public ContentValues getContentValues() {
        final ContentValues contentValues = super.getContentValues();
        addContentValues(contentValues);
        return contentValues;
    }

    @Override
    protected void addContentValues(ContentValues contentValues) {
        contentValues.put(lanviLinDBMetadata.TASK_MATERIALS_TABLE.TASK_ID.getName(), getTaskId());
        contentValues.put(lanviLinDBMetadata.TASK_MATERIALS_TABLE.MATERIAL_ID.getName(), getMaterialId());
        contentValues.put(lanviLinDBMetadata.TASK_MATERIALS_TABLE.FK_URI.getName(), getFkURI());

        contentValues.put(lanviLinDBMetadata.TASK_MATERIALS_TABLE.FIELD_ID.getName(), getFieldId());
    }

    @Override
    public ContentValues getContentValuesTrans() {
        ContentValues contentValues = super.getContentValuesTrans();
        addContentValues(contentValues);
        return contentValues;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return null;
    }

    @Override
    public boolean isHandbookEntity() {
        return false;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getMaterialId() {
        return materialId;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public String getFkURI() {
        return fkURI;
    }

    public void setFkURI(String fkURI) {
        this.fkURI = fkURI;
    }

    public String getMaterialUri() {
        return materialUri;
    }

    public void setMaterialUri(String materialUri) {
        this.materialUri = materialUri;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getMaterialType() {
        return materialType;
    }

    public void setMaterialType(String materialType) {
        this.materialType = materialType;
    }

    public int getFieldId() {
        return fieldId;
    }

    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    public String getFieldUri() {
        return fieldUri;
    }

    public void setFieldUri(String fieldUri) {
        this.fieldUri = fieldUri;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public void updateFromJson(JSONObject json) throws DocumentProccessException {
        try {
            // Wraps any failure, not just JSON errors, so callers only handle
            // DocumentProccessException.
            settingFromJson(json);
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
    public JSONObject diff(JSONObject oldDocumentJson) throws DocumentProccessException {
        // Parsing the old JSON first makes malformed input fail as DocumentProccessException
        // before diffJson runs.
        TaskMaterialsEntity taskMaterialsEntity = new TaskMaterialsEntity();
        taskMaterialsEntity.updateFromJson(oldDocumentJson);
        try {
            return diffJson(oldDocumentJson, true);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    /**
     * Applies one incoming sync document to the local table and returns the entity as written, or
     * null when the document was deleted.
     */
    public static TaskMaterialsEntity syncFromDocument(ContentResolver cr, SyncDocument syncDocument, DocumentSyncDao.DocumentSyncEntry documentSyncEntity) {
        TaskMaterialsEntity taskMaterialsEntity = (TaskMaterialsEntity) syncDocument;
        // A deletion only needs the document URI; the local row is removed if one exists, and no
        // id resolution is done.
        if (documentSyncEntity.getStatus().equals(DocumentChange.Status.DELETED)) {
            TaskMaterialsEntity exist = TaskMaterialsDBHelper.getTaskMaterialByUri(cr, taskMaterialsEntity.getUri());
            if (exist != null) {
                TaskMaterialsDBHelper.deleteTaskMaterials(cr, exist);
            }
            return null;
        }

        // Converts the material, field and task URIs into local ids. When a lookup finds nothing,
        // the id already on the entity is kept.
        CommonMaterialEntity commonMaterialEntity = MaterialsDBHelper.getMaterialsByURI(cr, taskMaterialsEntity.getMaterialUri());
        if (commonMaterialEntity != null) {
            taskMaterialsEntity.setMaterialId(commonMaterialEntity.getFoId());
        }
        // fieldUri can be null here when the incoming JSON sets it so; the check skips the field
        // lookup in that case.
        if (taskMaterialsEntity.getFieldUri() != null) {
            FieldEntity field = DBHelper.FIELD_DB_HELPER.getEntity(cr, taskMaterialsEntity.getFieldUri());
            if (field != null) {
                taskMaterialsEntity.setFieldId(field.getFoId());
            }
        }
        TaskEntity taskEntities = TaskDBHelper.getTaskEntitiesByUri(cr, taskMaterialsEntity.getFkURI());
        if (taskEntities != null) {
            taskMaterialsEntity.setTaskId(taskEntities.getFoId());
        }
        // NEW becomes an update if a row with this URI already exists, so a repeated NEW does not
        // insert a duplicate. MODIFIED always updates, and any other status writes nothing.
        if (documentSyncEntity.getStatus().equals(DocumentChange.Status.NEW)) {
            TaskMaterialsEntity exist = TaskMaterialsDBHelper.getTaskMaterialByUri(cr, taskMaterialsEntity.getUri());
            if (exist == null) {
                int insert = TaskMaterialsDBHelper.insetTaskMaterials(cr, taskMaterialsEntity);
                // The id returned by the insert becomes this entity's local id.
                taskMaterialsEntity.setFoId(insert);
            } else {
                TaskMaterialsDBHelper.updateTaskMaterials(cr, taskMaterialsEntity);
            }
        } else if (documentSyncEntity.getStatus().equals(DocumentChange.Status.MODIFIED)) {
            TaskMaterialsDBHelper.updateTaskMaterials(cr, taskMaterialsEntity);
        }
        return taskMaterialsEntity;
    }

    public double getTaskOperationParameterValuePlan() {
        return taskOperationParameterValuePlan;
    }

    public void setTaskOperationParameterValuePlan(double taskOperationParameterValuePlan) {
        this.taskOperationParameterValuePlan = taskOperationParameterValuePlan;
    }

    public double getTaskOperationParameterValueActual() {
        return taskOperationParameterValueActual;
    }

    public void setTaskOperationParameterValueActual(double taskOperationParameterValueActual) {
        this.taskOperationParameterValueActual = taskOperationParameterValueActual;
    }

    public double getCurrentArea() {
        return currentArea;
    }

    public void setCurrentArea(double currentArea) {
        this.currentArea = currentArea;
    }

    public String getUmName() {
        return umName;
    }

    public void setUmName(String umName) {
        this.umName = umName;
    }

    public double getTaskMvActualRate() {
        return taskMvActualRate;
    }

    public void setTaskMvActualRate(double taskMvActualRate) {
        this.taskMvActualRate = taskMvActualRate;
    }

    public double getTaskMvPlanRate() {
        return taskMvPlanRate;
    }

    public void setTaskMvPlanRate(double taskMvPlanRate) {
        this.taskMvPlanRate = taskMvPlanRate;
    }

    /**
     * Builds the map on the first call and returns the same instance afterwards. For example,
     * "Planting" maps to "SEED".
     */
    public static Map<String, String> getTypeMaterialMap() {
        if (typeMaterialMap == null) {
            typeMaterialMap = new HashMap<>();
            typeMaterialMap.put("Fertilizing", "FERTILIZER");
            typeMaterialMap.put("Spraying", "NWR");
            typeMaterialMap.put("Planting", "SEED");
            typeMaterialMap.put("Harvesting", "PRODUCT");
            typeMaterialMap.put("Fuel", "POL");
        }
        return typeMaterialMap;
    }

    public EntityType getMaterialParams() {
        return materialParams;
    }

    public void setMaterialParams(EntityType materialParams) {
        this.materialParams = materialParams;
    }

    @Override
    public long insert(ContentResolver cr, SQLiteDatabase db) {
        return db.insert(TABLES.TASK_MATERIALS.getName(), null, getContentValuesTrans());
    }
}
