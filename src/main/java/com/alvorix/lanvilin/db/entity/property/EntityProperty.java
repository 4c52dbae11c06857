/*
 * Represents one link between an entity type and a property type. Locally it is stored by their
 * integer ids, and in sync documents it travels by their URIs. The Cursor constructor and
 * addContentValues move the two id columns in and out of ENTITY_PROPERTIES, on top of what the
 * superclass handles. syncEntityPropertyFromDocument applies an incoming change: it matches the
 * local row by URI and deletes or reuses it, or else maps the URIs to local ids through documents
 * synced earlier and saves a new row.
 */
package com.alvorix.lanvilin.db.entity.property;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.objects.response.SynchronizableEntity;
import com.raldetia.json.annotation.JsonIgnore;
import com.raldetia.json.exception.JsonException;

import java.util.Map;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

public class EntityProperty extends SynchronizableEntity implements SyncDocument {

    private static final String TYPE = "ENTITY_PROPERTY";

    /**
     * Local row id of the entity type. It is excluded from JSON, so a document carries only
     * entityTypeUri and the id is resolved on each device.
     */
    @JsonIgnore
    private int entityTypeId;
    @JsonIgnore
    private int propertyTypeId;

    /**
     * URI of the linked entity type, filled by the ContentResolver constructor or from JSON;
     * addContentValues never writes it to the table.
     */
    private String entityTypeUri;
    private String propertyTypeUri;

    public EntityProperty(int entityTypeId, int propertyTypeId, ContentResolver cr) {
        this.entityTypeId = entityTypeId;
        this.propertyTypeId = propertyTypeId;
        // Resolves both URIs from the ids; when a lookup finds no row, that URI stays null.
        EntityType entityType = EntityTypesDBHelper.getEntityTypeById(cr, entityTypeId);
        if (entityType != null) {
            entityTypeUri = entityType.getUri();
        }
        PropertyType propertyType = PropertyTypesDBHelper.getPropertyTypeById(cr, propertyTypeId);
        if (propertyType != null) {
            propertyTypeUri = propertyType.getUri();
        }
    }

    public EntityProperty(Cursor c) {
        super(c);
        // A null or closed cursor leaves both ids at 0 after the superclass constructor has run.
        if (c != null && !c.isClosed()) {
            this.setEntityTypeId(this.getIntByName(c, lanviLinDBMetadata.ENTITY_PROPERTIES_TABLE.ENTITY_TYPE_ID.getName()));
            this.setPropertyTypeId(this.getIntByName(c, lanviLinDBMetadata.ENTITY_PROPERTIES_TABLE.PROPERTY_TYPE_ID.getName()));
        }
    }

    public EntityProperty() {

    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = super.getContentValues();
        addContentValues(cv);
        return cv;
    }

    /**
     * Both ContentValues builders append these same two id columns to the superclass values, so a
     * new column only needs adding here.
     */
    @Override
    protected void addContentValues(ContentValues cv) {
        cv.put(lanviLinDBMetadata.ENTITY_PROPERTIES_TABLE.ENTITY_TYPE_ID.getName(), this.getEntityTypeId());
        cv.put(lanviLinDBMetadata.ENTITY_PROPERTIES_TABLE.PROPERTY_TYPE_ID.getName(), this.getPropertyTypeId());
    }

    @Override
    public ContentValues getContentValuesTrans() {
        ContentValues cv = super.getContentValuesTrans();
        addContentValues(cv);
        return cv;
    }

    public int getEntityTypeId() {
        return this.entityTypeId;
    }

    public void setEntityTypeId(int entityTypeId) {
        this.entityTypeId = entityTypeId;
    }

    public int getPropertyTypeId() {
        return propertyTypeId;
    }

    public void setPropertyTypeId(int propertyTypeId) {
        this.propertyTypeId = propertyTypeId;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return UniformEntityType.ENTITY_PROPERTY;
    }

    @Override
    public boolean isHandbookEntity() {
        return false;
    }

    @Override
    public String getType() {
        return TYPE;
    }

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
        // Parses the incoming JSON into a scratch instance and hands it to the diff overload that
        // takes an entity; this object itself is not updated.
        EntityProperty entityProperty = new EntityProperty();
        entityProperty.updateFromJson(jsonObject);
        return diff(entityProperty);
    }

    public String getEntityTypeUri() {
        return entityTypeUri;
    }

    public void setEntityTypeUri(String entityTypeUri) {
        this.entityTypeUri = entityTypeUri;
    }

    public String getPropertyTypeUri() {
        return propertyTypeUri;
    }

    public void setPropertyTypeUri(String propertyTypeUri) {
        this.propertyTypeUri = propertyTypeUri;
    }

    public static EntityProperty syncEntityPropertyFromDocument(ContentResolver cr, SyncDocument syncDocument, DocumentSyncDao.DocumentSyncEntry entry, Map<String, SyncDocument> insertedEntityMap) {
        EntityProperty entityProperty = (EntityProperty) syncDocument;
        // Whether a local row with the same URI exists decides every branch below.
        EntityProperty ep = EntityPropertyDBHelper.getEPByUri(cr, entityProperty.getUri());
        // DELETED with a local row removes it by FoId and returns null; DELETED with no local row
        // falls through like any unmatched document.
        if (entry.getStatus().equals(DocumentChange.Status.DELETED) && ep != null) {
            lanviLinDBHelper.deleteRowTableByFoID(cr, TABLES.ENTITY_PROPERTIES, ep.getFoId());
            return null;
        }

        else if (ep != null) {
            // Any other status with an existing row returns the local copy, so the incoming
            // document's fields are not written.
            return ep;
        }

        // Looks up each URI among documents already synced in this batch; when found, its FoId
        // replaces the id, otherwise the id keeps its current value. Example: entityTypeUri maps
        // to an EntityType with FoId 12, so entityTypeId becomes 12.
        EntityType entityType = (EntityType) insertedEntityMap.get(entityProperty.getEntityTypeUri());
        PropertyType propertyType = (PropertyType) insertedEntityMap.get(entityProperty.getPropertyTypeUri());
        if (entityType != null) {
            entityProperty.setEntityTypeId(entityType.getFoId());
        }

        if (propertyType != null) {
            entityProperty.setPropertyTypeId(propertyType.getFoId());
        }

        // Only NEW inserts a row and records the generated id as FoId; MODIFIED, or DELETED with
        // no local row, returns the document without storing it.
        if (entry.getStatus().equals(DocumentChange.Status.NEW)) {
           int id = EntityPropertyDBHelper.saveEntityProperty(cr, entityProperty);
            entityProperty.setFoId(id);
        }
        return entityProperty;
    }

    @Override
    public long insert(ContentResolver cr, SQLiteDatabase sqLiteDatabase) {
        return sqLiteDatabase.insert(TABLES.ENTITY_PROPERTIES.getName(), null, getContentValuesTrans());
    }
}
