/*
 * Property is one row of the property table, and it can also be sent and received as a sync
 * document. It fills itself from a cursor and writes back through the ContentValues builders. Its
 * JSON form keeps type and default-unit links as URIs, while the database keeps local integer ids.
 * syncPropertyFromDocument turns the URIs back into ids and then inserts or updates by URI. The
 * input type is held as an enum constant name and stored in the database as that constant's
 * ordinal.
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
import com.raldetia.json.annotation.JsonParam;
import com.raldetia.json.exception.JsonException;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

public class Property extends SynchronizableEntity implements SyncDocument {
    private static final String TYPE = "PROPERTY";

    @JsonIgnore
    private int propertyId;
    @JsonIgnore
    private int propertyTypeId;
    private String propertyName;
    private String propertyDescription;
    private String propertyInputType;
    @JsonParam(name = "orderNum")
    private int orderNumber;
    private String propertyTypeUri;
    private String propertyDefaultUmUri;
    @JsonIgnore
    private String groupName;
    @JsonIgnore
    private int propertyDefaultUmId;

    /**
     * Resolves the property type's URI from its local id so that a newly created property can be
     * synced. If no type with that id exists, propertyTypeUri stays null.
     */
    public Property(int propertyTypeId, String propertyName, String propertyInputType, ContentResolver cr) {
        this.propertyTypeId = propertyTypeId;
        this.propertyName = propertyName;
        this.propertyInputType = propertyInputType;

        PropertyType propertyType = PropertyTypesDBHelper.getPropertyTypeById(cr, propertyTypeId);
        if (propertyType != null) {
            propertyTypeUri = propertyType.getUri();
        }
    }

    public Property(Cursor c) {
        super(c);
        // A null or already-closed cursor leaves every field at its default instead of failing.
        if (c != null && !c.isClosed()) {
            setPropertyId(getIntByName(c, lanviLinDBMetadata.PROPERTY_TABLE.ID_COLUMN.getName()));
            setPropertyTypeId(getIntByName(c, lanviLinDBMetadata.PROPERTY_TABLE.PROPERTY_TYPE_ID.getName()));
            setPropertyName(getStringByName(c, lanviLinDBMetadata.PROPERTY_TABLE.PROPERTY_NAME.getName()));
            setPropertyDescription(getStringByName(c, lanviLinDBMetadata.PROPERTY_TABLE.PROPERTY_DESCRIPTION.getName()));
            // The column holds the enum ordinal, so it is converted back to the constant name
            // through setPropertyInputTypeInt.
            setPropertyInputTypeInt(getIntByName(c, lanviLinDBMetadata.PROPERTY_TABLE.PROPERTY_INPUT_TYPE.getName()));
            // The group name comes from the property-types table's name column, so it is filled
            // only when the query joins or selects that column, as the raw queries in
            // PropertyDBHelper do.
            setGroupName(getStringByName(c, lanviLinDBMetadata.PROPERTY_TYPES_TABLE.PROPERTY_TYPE_NAME.getName()));
            setPropertyDefaultUmId(getIntByName(c, lanviLinDBMetadata.PROPERTY_TABLE.PROPERTY_DEFAULT_UM_ID.getName()));
            setOrderNumber(getIntByName(c, lanviLinDBMetadata.PROPERTY_TABLE.ORDER_NUMBER.getName()));

        }
    }

    public Property() {
    }

    /**
     * Parent columns are put first and the property columns are added after them, so a key set in
     * both places keeps the property's value.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues cv = super.getContentValues();
        addContentValues(cv);
        return cv;
    }

    @Override
    protected void addContentValues(ContentValues cv) {
        // The URI fields are not written here. Only local ids, names, the ordinal input type and
        // the order number reach the table.
        cv.put(lanviLinDBMetadata.PROPERTY_TABLE.PROPERTY_TYPE_ID.getName(), getPropertyTypeId());
        cv.put(lanviLinDBMetadata.PROPERTY_TABLE.PROPERTY_NAME.getName(), getPropertyName());
        cv.put(lanviLinDBMetadata.PROPERTY_TABLE.PROPERTY_DESCRIPTION.getName(), getPropertyDescription());
        cv.put(lanviLinDBMetadata.PROPERTY_TABLE.PROPERTY_INPUT_TYPE.getName(), getPropertyInputType());
        cv.put(lanviLinDBMetadata.PROPERTY_TABLE.PROPERTY_DEFAULT_UM_ID.getName(), getPropertyDefaultUmId());
        cv.put(lanviLinDBMetadata.PROPERTY_TABLE.ORDER_NUMBER.getName(), getOrderNumber());
    }

    @Override
    public ContentValues getContentValuesTrans() {
        ContentValues cv = super.getContentValuesTrans();
        addContentValues(cv);
        return cv;
    }

    public int getPropertyDefaultUmId() {
        return propertyDefaultUmId;
    }

    public void setPropertyDefaultUmId(int propertyDefaultUmId) {
        this.propertyDefaultUmId = propertyDefaultUmId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(int propertyId) {
        this.propertyId = propertyId;
    }

    public int getPropertyTypeId() {
        return propertyTypeId;
    }

    public void setPropertyTypeId(int propertyTypeId) {
        this.propertyTypeId = propertyTypeId;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getPropertyDescription() {
        return propertyDescription;
    }

    public void setPropertyDescription(String propertyDescription) {
        this.propertyDescription = propertyDescription;
    }

    /**
     * Maps the stored constant name to its ordinal by a linear scan. For example, a name matching
     * the second constant gives 1. A null or unknown name gives -1, and that -1 is what
     * addContentValues then stores. Reordering the PropertyInputTypes constants changes the
     * meaning of values already stored.
     */
    public int getPropertyInputType() {
        for (int i = 0; i < PropertyInputTypes.values().length; i++) {
            if (PropertyInputTypes.values()[i].name().equals(propertyInputType)) {
                return PropertyInputTypes.values()[i].ordinal();
            }
        }
        return -1;
    }

    public void setPropertyInputType(String propertyInputType) {
        this.propertyInputType = propertyInputType;
    }


    @Override
    public UniformEntityType getUniformEntityType() {
        return UniformEntityType.PROPERTY;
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
            this.settingFromJson(jsonObject);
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

    @Override
    public JSONObject diff(JSONObject jsonObject) throws DocumentProccessException {
        // Builds a temporary Property from the incoming JSON and delegates to the object-level
        // diff, so both sides are compared as typed objects.
        Property property = new  Property();
        property.updateFromJson(jsonObject);
        return diff(property);
    }


    public String getPropertyTypeUri() {
        return propertyTypeUri;
    }

    public void setPropertyTypeUri(String propertyTypeUri) {
        this.propertyTypeUri = propertyTypeUri;
    }

    public String getPropertyDefaultUmUri() {
        return propertyDefaultUmUri;
    }

    public void setPropertyDefaultUmUri(String propertyDefaultUmUri) {
        this.propertyDefaultUmUri = propertyDefaultUmUri;
    }

    /**
     * Reverse of getPropertyInputType: ordinal 1 sets the second constant's name. An ordinal with
     * no matching constant leaves the previous value unchanged.
     */
    public void setPropertyInputTypeInt(int propertyInputTypeInt) {
        for (int i = 0; i < PropertyInputTypes.values().length; i++) {
            if (PropertyInputTypes.values()[i].ordinal() == propertyInputTypeInt) {
                propertyInputType = PropertyInputTypes.values()[i].name();
            }
        }
    }

    /**
     * The document must be a Property, because it is cast directly. The type URI is resolved first
     * so that the stored propertyTypeId is a local id. If that type is unknown locally, the
     * existing propertyTypeId is kept.
     */
    public static Property syncPropertyFromDocument(ContentResolver cr, SyncDocument syncDocument, DocumentSyncDao.DocumentSyncEntry entry) {
        Property property = (Property) syncDocument;
        PropertyType propertyType = PropertyTypesDBHelper.getPropertyTypeByUri(cr, property.getPropertyTypeUri());
        if (propertyType != null) {
            property.setPropertyTypeId(propertyType.getFoId());
        }
        // A NEW document whose URI already exists locally is treated as an update of that row.
        // This stops duplicate rows when the same document arrives twice.
        if (entry.getStatus().equals(DocumentChange.Status.NEW)) {
            Property p = PropertyDBHelper.getPropertyTypeByUri(cr, property.getUri());
            if (p == null) {
                int id = PropertyDBHelper.saveProperty(cr, property);
                property.setFoId(id);
            } else {
                property.setFoId(p.getFoId());
                PropertyDBHelper.updatePropertyTypeId(cr, property);
            }
        } else if (entry.getStatus().equals(DocumentChange.Status.MODIFIED)) {
            // For MODIFIED the local id is taken from the row with the same URI. The update then
            // runs by whatever foId the property holds, so no row is inserted on this path. Other
            // statuses write nothing and just return the property.
            Property p = PropertyDBHelper.getPropertyTypeByUri(cr, property.getUri());
            if (p != null) {
                property.setFoId(p.getFoId());
            }
            PropertyDBHelper.updatePropertyTypeId(cr, property);
        }
        return property;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    /**
     * Writes straight into the given database using the table name, bypassing the ContentResolver.
     * The result is the row id returned by that insert.
     */
    @Override
    public long insert(ContentResolver cr, SQLiteDatabase sqLiteDatabase) {
        return sqLiteDatabase.insert(TABLES.PROPERTY.getName(), null, getContentValuesTrans());
    }
}
