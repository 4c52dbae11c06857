/*
 * Models a named property type as a synchronizable entity that is both a local database row and a
 * sync document. Rows are read through the Cursor constructor and written through content values,
 * which add the type name to whatever the superclass supplies. JSON goes in and out through the
 * inherited settingFromJson and toJSON, and their failures are rewrapped as
 * DocumentProccessException. syncPropertyTypeFromDocument joins the two sides: it matches an
 * incoming document to a stored row by URI through PropertyTypesDBHelper, then inserts it or
 * updates the matched row.
 */
package com.alvorix.lanvilin.db.entity.property;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.objects.response.SynchronizableEntity;
import com.raldetia.json.annotation.JsonIgnore;
import com.raldetia.json.exception.JsonException;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

public class PropertyType extends SynchronizableEntity implements SyncDocument {

    private String propertyTypeName;

    /**
     * Local row id, kept out of JSON; it is filled from the cursor or copied from a stored row
     * matched by URI.
     */
    @JsonIgnore
    private int propertyTypeId;

    /**
     * Document type string returned by getType for the sync layer.
     */
    private static final String TYPE = "PROPERTY_TYPE";

    public PropertyType(String name) {
        propertyTypeName = name;
    }

    public PropertyType() { }

    /**
     * Reads the base columns through the superclass, then the id and name; a null or closed cursor
     * leaves the id at 0 and the name null.
     */
    public PropertyType(final Cursor c) {
        super(c);
        if(c != null && !c.isClosed()) {
            setPropertyTypeId(getIntByName(c, lanviLinDBMetadata.PROPERTY_TYPES_TABLE.ID_COLUMN.getName()));
            setPropertyTypeName(getStringByName(c, lanviLinDBMetadata.PROPERTY_TYPES_TABLE.PROPERTY_TYPE_NAME.getName()));
        }
    }

    /**
     * Resolver writes in PropertyTypesDBHelper use this form; addContentValues adds only the type
     * name on top of the superclass values.
     */
    @Override
    public ContentValues getContentValues() {
        final ContentValues cv = super.getContentValues();
        addContentValues(cv);
        return cv;
    }

    @Override
    protected void addContentValues(ContentValues cv) {
        cv.put(lanviLinDBMetadata.PROPERTY_TYPES_TABLE.PROPERTY_TYPE_NAME.getName(), getPropertyTypeName());
    }

    @Override
    public ContentValues getContentValuesTrans() {
        ContentValues cv = super.getContentValuesTrans();
        addContentValues(cv);
        return cv;
    }

    /**
     * Writes straight to the given database by table name, using the transfer form of the values,
     * and returns the new row id.
     */
    @Override
    public long insert(ContentResolver cr, SQLiteDatabase sqLiteDatabase) {
        return sqLiteDatabase.insert(TABLES.PROPERTY_TYPES.getName(), null, getContentValuesTrans());
    }

    public int getPropertyTypeId() {
        return this.propertyTypeId;
    }

    public void setPropertyTypeId(int id) {
        this.propertyTypeId = id;
    }

    public String getPropertyTypeName() {
        return this.propertyTypeName;
    }

    public void setPropertyTypeName(String propertyName) {
        this.propertyTypeName = propertyName;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return UniformEntityType.PROPERTY_TYPES;
    }

    @Override
    public boolean isHandbookEntity() {
        return false;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    /**
     * Any exception from the JSON mapping, checked or not, is rewrapped so the sync layer sees one
     * exception type.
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
     * Parses the incoming JSON into a fresh instance, so unreadable input fails here, then
     * compares this object with it through the inherited diff.
     */
    @Override
    public JSONObject diff(JSONObject jsonObject) throws DocumentProccessException {
        PropertyType propertyType = new PropertyType();
        propertyType.updateFromJson(jsonObject);
        return diff(propertyType);
    }

    /**
     * Applies an incoming document locally and returns the same object, now carrying local ids;
     * any status other than NEW or MODIFIED leaves the table untouched.
     */
    public static PropertyType syncPropertyTypeFromDocument(ContentResolver cr, SyncDocument syncDocument, DocumentSyncDao.DocumentSyncEntry entry) {
        PropertyType propertyType = (PropertyType) syncDocument;
        // For NEW, an unknown URI is inserted and the new row id goes into foId; a known URI
        // instead takes the stored row's id and overwrites that row.
        if (entry.getStatus().equals(DocumentChange.Status.NEW)) {
            PropertyType pt = PropertyTypesDBHelper.getPropertyTypeByUri(cr, propertyType.getUri());
            if (pt == null) {
                int id = PropertyTypesDBHelper.savePropertyType(cr, propertyType);
                propertyType.setFoId(id);
            } else {
                propertyType.setPropertyTypeId(pt.getPropertyTypeId());
                PropertyTypesDBHelper.updatePropertyTypeId(cr, propertyType);
            }
        }
        else if (entry.getStatus().equals(DocumentChange.Status.MODIFIED)) {
            // For MODIFIED, the stored row's id is copied when one has the URI; otherwise the
            // update matches on whatever id the document already holds.
            PropertyType stored = PropertyTypesDBHelper.getPropertyTypeByUri(cr, propertyType.getUri());
            if (stored != null) {
                propertyType.setPropertyTypeId(stored.getPropertyTypeId());
            }
            PropertyTypesDBHelper.updatePropertyTypeId(cr, propertyType);
        }
        return propertyType;
    }
}
