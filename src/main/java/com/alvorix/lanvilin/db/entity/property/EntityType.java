/*
 * Models an entity type row: name, old name, color, image, group code and sort order. These are
 * read from ENTITY_TYPES cursors and written back through addContentValues. As a SyncDocument it
 * maps name, color, group and orderNum to those JSON keys, while the local id and image stay out
 * of JSON. getIcon and getStringName pick resources from the group code and, for materials and
 * points of interest, from the old name; field operations are resolved by name through
 * FieldOperationType.
 */
package com.alvorix.lanvilin.db.entity.property;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.enums.FieldOperationType;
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

public class EntityType extends SynchronizableEntity implements SyncDocument {

    private static final String TYPE = "ENTITY_TYPE";

    @JsonIgnore
    private int entityTypeId;
    @JsonParam(name = "name")
    private String entityTypeName;
    /**
     * Has no JSON annotation; getIcon and getStringName switch on it in the MATERIAL and POI
     * groups.
     */
    private String entityTypeOldName;
    @JsonParam(name = "color")
    private String entityTypeColor;
    /**
     * Excluded from JSON, so it is set only from the local table or the setter.
     */
    @JsonIgnore
    private String entityTypeImage;
    /**
     * Group code compared with EntityTypeCode names; it is stored in the ENTITY_CODE column.
     */
    @JsonParam(name = "group")
    private String entityGroup;
    @JsonParam(name = "orderNum")
    private int orderNumber;

    /**
     * Builds an unsaved type from names only; id, image, group and order stay at defaults, so a
     * group must be set before getIcon or getStringName is called.
     */
    public EntityType(String entityTypeName, String oldName) {
        this.entityTypeName = entityTypeName;
        this.entityTypeOldName = oldName;
    }

    public EntityType(String entityTypeName, String oldName, String color) {
        this.entityTypeName = entityTypeName;
        this.entityTypeOldName = oldName;
        this.entityTypeColor = color;
    }

    /**
     * A null or closed cursor leaves every field at its default after the superclass constructor
     * runs.
     */
    public EntityType(Cursor c) {
        super(c);
        if (c != null && !c.isClosed()) {
            this.setEntityTypeId(this.getIntByName(c, lanviLinDBMetadata.ENTITY_TYPES_TABLE.ID_COLUMN.getName()));
            this.setEntityTypeName(this.getStringByName(c, lanviLinDBMetadata.ENTITY_TYPES_TABLE.ENTITY_TYPE_NAME.getName()));
            this.setEntityTypeOldName(this.getStringByName(c, lanviLinDBMetadata.ENTITY_TYPES_TABLE.ENTITY_TYPE_OLD_NAME.getName()));
            this.setEntityTypeColor(this.getStringByName(c, lanviLinDBMetadata.ENTITY_TYPES_TABLE.ENTITY_TYPE_COLOR.getName()));
            this.setEntityTypeImage(this.getStringByName(c, lanviLinDBMetadata.ENTITY_TYPES_TABLE.ENTITY_TYPE_IMAGE.getName()));
            this.setEntityGroup(this.getStringByName(c, lanviLinDBMetadata.ENTITY_TYPES_TABLE.ENTITY_CODE.getName()));
            this.setOrderNumber(this.getIntByName(c, lanviLinDBMetadata.ENTITY_TYPES_TABLE.ORDER_NUMBER.getName()));
        }
    }

    public EntityType() {

    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = super.getContentValues();
        addContentValues(cv);
        return cv;
    }

    @Override
    protected void addContentValues(ContentValues cv) {
        cv.put(lanviLinDBMetadata.ENTITY_TYPES_TABLE.ENTITY_TYPE_NAME.getName(), this.getEntityTypeName());
        cv.put(lanviLinDBMetadata.ENTITY_TYPES_TABLE.ENTITY_TYPE_OLD_NAME.getName(), this.getEntityTypeOldName());
        cv.put(lanviLinDBMetadata.ENTITY_TYPES_TABLE.ENTITY_TYPE_COLOR.getName(), this.getEntityTypeColor());
        cv.put(lanviLinDBMetadata.ENTITY_TYPES_TABLE.ENTITY_TYPE_IMAGE.getName(), this.getEntityTypeImage());
        cv.put(lanviLinDBMetadata.ENTITY_TYPES_TABLE.ENTITY_CODE.getName(), this.getEntityGroup());
        cv.put(lanviLinDBMetadata.ENTITY_TYPES_TABLE.ORDER_NUMBER.getName(), this.getOrderNumber());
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

    public String getEntityTypeName() {
        return entityTypeName;
    }

    public void setEntityTypeName(String entityTypeName) {
        this.entityTypeName = entityTypeName;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return UniformEntityType.ENTITY_TYPES;
    }

    @Override
    public boolean isHandbookEntity() {
        return false;
    }

    public String getEntityTypeOldName() {
        return entityTypeOldName;
    }

    public void setEntityTypeOldName(String entityTypeOldName) {
        this.entityTypeOldName = entityTypeOldName;
    }

    public String getEntityTypeColor() {
        return entityTypeColor;
    }

    public void setEntityTypeColor(String entityTypeColor) {
        this.entityTypeColor = entityTypeColor;
    }

    public String getEntityTypeImage() {
        return entityTypeImage;
    }

    public void setEntityTypeImage(String entityTypeImage) {
        this.entityTypeImage = entityTypeImage;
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
        // Parses the JSON into a scratch instance and passes it to the diff overload that takes an
        // entity; this object is not updated.
        EntityType entityType = new EntityType();
        entityType.updateFromJson(jsonObject);
        return diff(entityType);
    }

    public static EntityType syncEntityTypeFromDocument(ContentResolver cr, SyncDocument syncDocument, DocumentSyncDao.DocumentSyncEntry entry) {
        EntityType entityType = (EntityType) syncDocument;
        // NEW inserts only when no local row has this URI, then records the generated id as FoId.
        // If the URI already exists, the row is updated instead, so replaying a NEW document does
        // not insert it twice.
        if (entry.getStatus().equals(DocumentChange.Status.NEW)) {
            EntityType et = EntityTypesDBHelper.getEntityTypeByUri(cr, entityType.getUri());
            if (et == null) {
                int id = EntityTypesDBHelper.saveEntityTyp(cr, entityType);
                entityType.setFoId(id);
            } else {
                EntityTypesDBHelper.updateEntityTypId(cr, entityType);
            }
        } else if (entry.getStatus().equals(DocumentChange.Status.MODIFIED)) {
            // MODIFIED always updates; any other status, such as DELETED, writes nothing and
            // returns the document as given.
            EntityTypesDBHelper.updateEntityTypId(cr, entityType);
        }

        return entityType;
    }

    public String getEntityGroup() {
        return entityGroup;
    }

    public void setEntityGroup(String entityGroup) {
        this.entityGroup = entityGroup;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public int getIcon() {
        // The group is compared with enum constant names, so TASK or any unknown group falls to
        // the last else and yields ic_other. Example: group MATERIAL with old name SEED returns
        // ic_seeding.
        if (getEntityGroup().equals(EntityTypeCode.FIELD_OPERATION.name())) {
            // Field operations are resolved by the current name, not the old name.
            return FieldOperationType.findByName(entityTypeName).getTaskIcon();
        } else if (getEntityGroup().equals(EntityTypeCode.MATERIAL.name())){
            switch (getEntityTypeOldName()) {
                case "PRODUCT":
                    return R.drawable.ic_harvesting;
                case "SEED":
                    return R.drawable.ic_seeding;
                case "POL":
                    return R.drawable.ic_fuel;
                case "FERTILIZER":
                    return R.drawable.ic_fertilising;
                case "NWR":
                    return R.drawable.ic_chemicals;
                // Any other material old name shares the chemicals icon with NWR.
                default:
                    return R.drawable.ic_chemicals;
            }
        } else if (getEntityGroup().equals(EntityTypeCode.POI.name())){
            // POI checks for a null old name before switching; null and unlisted names give the
            // same chat bubble icon as NOTE.
            if (getEntityTypeOldName() != null) {
                switch (getEntityTypeOldName()) {
                    case "FIXED":
                        return R.drawable.ic_gps_fixed_black_24px;
                    case "OBSTACLE":
                        return R.drawable.ic_warning_black_24px;
                    case "NOTE":
                        return R.drawable.ic_chat_bubble_black_24px;
                    default:
                        break;
                }
            }
            return R.drawable.ic_chat_bubble_black_24px;
        } else {
            return R.drawable.ic_other;
        }
    }

    /**
     * Static lookups for callers holding only a name; each resolves the FieldOperationType by that
     * name and returns one of its resource ids.
     */
    public static int getFieldOperationIconTask(String entityTypeName) {

        return FieldOperationType.findByName(entityTypeName).getTaskIcon();
    }

    public static int getFieldOperationStringResTask(String entityTypeName) {

        return FieldOperationType.findByName(entityTypeName).getResourcesString();
    }

    public static int getFieldOperationIconOperation(String entityTypeName) {

        return FieldOperationType.findByName(entityTypeName).getOperationIcon();
    }

    public boolean isHarvesting() {
        // Compares the current name, not the old name, with the harvesting operation's name.
        return FieldOperationType.HARVESTING.getOperationName().equals(entityTypeName);
    }

    @Override
    public long insert(ContentResolver cr, SQLiteDatabase sqLiteDatabase) {
        // Logs the URI, then writes straight into the given database with getContentValuesTrans,
        // not through the ContentResolver.
        Log.d("ENTITY_TYPES_I", getUri());
        return sqLiteDatabase.insert(TABLES.ENTITY_TYPES.getName(), null, getContentValuesTrans());
    }
    public int getStringName() {
        // Follows getIcon branch for branch but returns string resources. Unknown materials map to
        // chemicals, and unknown or null POI names and all other groups map to other.
        if (getEntityGroup().equals(EntityTypeCode.FIELD_OPERATION.name())) {
            return FieldOperationType.findByName(entityTypeName).getResourcesString();
        } else if (getEntityGroup().equals(EntityTypeCode.MATERIAL.name())){
            switch (getEntityTypeOldName()) {
                case "PRODUCT":
                    return R.string.harvesting;
                case "SEED":
                    return R.string.seeding;
                case "POL":
                    return R.string.fuel;
                case "FERTILIZER":
                    return R.string.fertilising;
                case "NWR":
                    return R.string.chemicals;
                default:
                    return R.string.chemicals;
            }
        } else if (getEntityGroup().equals(EntityTypeCode.POI.name())){
            if (getEntityTypeOldName() != null) {
                switch (getEntityTypeOldName()) {
                    case "FIXED":
                        return R.string.fixed_point;
                    case "OBSTACLE":
                        return R.string.obstacle;
                    case "NOTE":
                        return R.string.note;
                    default:
                        break;
                }
            }
            return R.string.other;
        } else {
            return R.string.other;
        }
    }
}
