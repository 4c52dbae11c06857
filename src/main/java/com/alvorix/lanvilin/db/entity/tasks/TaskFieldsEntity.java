/*
 * Represents one task-to-field link both as a local database row and as a synchronizable JSON
 * document. The local integer ids for task, field and crop are read from a cursor and written to
 * ContentValues but are excluded from JSON; the document carries the matching URIs under the keys
 * task, field and crop instead. fillMoData fills the field and crop URIs from the local ids for
 * export, and syncFromDocument goes the other way on import, resolving task and field URIs back to
 * local ids and then inserting or updating the row by its own URI.
 */
package com.alvorix.lanvilin.db.entity.tasks;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.objects.response.SynchronizableEntity;
import com.alvorix.lanvilin.synchronize.document_sync.EntityTypes;
import com.alvorix.lanvilin.synchronize.document_sync.SyncDocumentWithCase;
import com.raldetia.json.annotation.JsonIgnore;
import com.raldetia.json.annotation.JsonParam;
import com.raldetia.json.exception.JsonException;

import lombok.Getter;
import lombok.Setter;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

public class TaskFieldsEntity extends SynchronizableEntity implements SyncDocumentWithCase {

    /**
     * Document type name returned by getType, kept separate from getSyncCase, which returns the
     * EntityTypes enum name.
     */
    private static final String TYPE = "TASK_FIELDS";

    /**
     * Reads the three id columns only from an open cursor; with a null or closed cursor they stay
     * at their default of 0.
     */
    public TaskFieldsEntity(Cursor c) {
        super(c);
        if (c != null && !c.isClosed()) {
            setTaskId(getIntByName(c, lanviLinDBMetadata.TASK_FIELDS_TABLE.TASK_ID.getName()));
            setFieldId(getIntByName(c, lanviLinDBMetadata.TASK_FIELDS_TABLE.FIELD_ID.getName()));
            setCropId(getIntByName(c, lanviLinDBMetadata.TASK_FIELDS_TABLE.CROP_ID.getName()));
        }
    }

    /**
     * Empty instance for filling from JSON, as diff does with the old document.
     */
    public TaskFieldsEntity() {
        super();
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = super.getContentValues();
        // Both ContentValues variants append the same three id columns to whatever the superclass
        // supplies.
        addContentValues(cv);
        return cv;
    }

    @Override
    public boolean fillMoData(ContentResolver cr) {
        super.fillMoData(cr);
        // Only the crop and field URIs are resolved from local ids here; taskUri is left as it is.
        cropUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.CROPS, getCropId());
        fieldUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.FIELDS, getFieldId());
        return true;
    }

    @Override
    protected void addContentValues(ContentValues cv) {
        cv.put(lanviLinDBMetadata.TASK_FIELDS_TABLE.TASK_ID.getName(), getTaskId());
        cv.put(lanviLinDBMetadata.TASK_FIELDS_TABLE.FIELD_ID.getName(), getFieldId());
        cv.put(lanviLinDBMetadata.TASK_FIELDS_TABLE.CROP_ID.getName(), getCropId());
    }

    @Override
    public ContentValues getContentValuesTrans() {
        ContentValues cv = super.getContentValuesTrans();
        addContentValues(cv);
        return cv;
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.TASK_FIELDS;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        // No uniform entity type is assigned to task-field links.
        return null;
    }

    @Override
    public boolean isHandbookEntity() {
        return false;
    }

    /**
     * Local foreign keys that mean something only in this database, so they are kept out of the
     * JSON document.
     */
    @Getter
    @Setter
    @JsonIgnore
    private int taskId;

    @Getter
    @Setter
    @JsonIgnore
    private int fieldId;

    @Getter
    @Setter
    @JsonIgnore
    private int cropId;

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public void updateFromJson(JSONObject json) throws DocumentProccessException {
        try {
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
        TaskFieldsEntity taskFieldsEntity = new TaskFieldsEntity();
        taskFieldsEntity.updateFromJson(oldDocumentJson);
        // The old state is rebuilt into a throwaway entity from JSON; since the local ids are not
        // in JSON, they remain 0 in that copy.
        return diff(taskFieldsEntity);
    }

    /**
     * Portable references used in the document in place of the local ids.
     */
    @Getter
    @Setter
    @JsonParam(name = "task")
    private String taskUri;

    @Getter
    @Setter
    @JsonParam(name = "field")
    private String fieldUri;

    @Getter
    @Setter
    @JsonParam(name = "crop")
    private String cropUri;

    public static TaskFieldsEntity syncFromDocument(ContentResolver cr, SyncDocument syncDocument, DocumentSyncDao.DocumentSyncEntry entry) {
        TaskFieldsEntity taskFieldsEntity = (TaskFieldsEntity) syncDocument;
        // Only NEW and DELETED entries touch the database; any other status returns the cast
        // document unchanged.
        if (entry.getStatus().equals(DocumentChange.Status.NEW)
                || entry.getStatus().equals(DocumentChange.Status.DELETED)) {
            TaskEntity te = TaskDBHelper.getTaskEntitiesByUri(cr, taskFieldsEntity.getTaskUri());
            FieldEntity fieldEntity = DBHelper.FIELD_DB_HELPER.getEntity(cr, taskFieldsEntity.getFieldUri());
            // When the field or task URI has no local row, the corresponding id keeps whatever
            // value the document object already held.
            if (fieldEntity != null) {
                taskFieldsEntity.setFieldId(fieldEntity.getFoId());
            }
            if (te != null) {
                taskFieldsEntity.setTaskId(te.getFoId());
            }
            if (entry.getStatus().equals(DocumentChange.Status.DELETED)) {
                // status 1 marks a deleted row
                taskFieldsEntity.setStatus(1);
            }
            // The row is matched by the document URI: a missing row is inserted and the new local
            // id stored, while an existing row keeps its id and is overwritten. A DELETED entry
            // therefore writes a row with status 1 rather than removing one.
            TaskFieldsEntity entity = DBHelper.TASK_FIELD_DB_HELPER.getEntity(cr, taskFieldsEntity.getUri());
            if (entity == null) {
                int id = TaskDBHelper.insetTaskFields(cr, taskFieldsEntity);
                taskFieldsEntity.setFoId(id);
            } else {
                taskFieldsEntity.setFoId(entity.getFoId());
                TaskFieldsDBHelper.TASK_FIELD_DB_HELPER.update(cr, taskFieldsEntity);
            }
        }
        return taskFieldsEntity;
    }

    @Override
    public String getSyncCase() {
        return EntityTypes.TASK_FIELDS.name();
    }

    @Override
    public long insert(ContentResolver cr, SQLiteDatabase sqLiteDatabase) {
        // Writes directly into the given database with the transactional ContentValues and returns
        // the result of SQLiteDatabase.insert.
        return sqLiteDatabase.insert(TABLES.TASK_FIELDS.getName(), null, getContentValuesTrans());
    }
}
