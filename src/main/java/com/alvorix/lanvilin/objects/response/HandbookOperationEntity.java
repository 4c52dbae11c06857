/*
 * Holds one handbook operation and converts it between a row of the extended operations table, a
 * sync JSON document and the in-memory model. The cursor constructor and addContentValues use the
 * same six table columns: measure unit, description, name, color, duration and entity type id. The
 * JSON side carries uris instead, and fillFoData and fillMoData translate the measure unit between
 * its uri and its local foId through the units table. Color is kept as a hex string in colorStr,
 * which getColor parses back to an int. syncOperationFromDocument resolves the organization and
 * entity type of an incoming document, then saves or updates the local row.
 */
package com.alvorix.lanvilin.objects.response;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;

import com.google.gson.annotations.SerializedName;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.property.EntityType;
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper;
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.entities.HandbookOperationDBHelper;
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.raldetia.json.annotation.JsonIgnore;
import com.raldetia.json.annotation.JsonParam;
import com.raldetia.json.exception.JsonException;

import java.util.Locale;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

public class HandbookOperationEntity extends CommonHandbookEntity implements SyncDocument {
    /**
     * Document type that getType reports for every operation.
     */
    public static final String TYPE = "OPERATION";
    /**
     * Column name the cursor constructor reads the entity type name from; it is not an
     * EXTENDED_OPERATIONS_TABLE column, so the query behind the cursor has to supply it.
     */
    public static final String ENTITY_TYPE_NAME = "entity_type_name";
    private static final transient String LOGTAG = HandbookOperationEntity.class.getSimpleName();

    public static transient String NEEDED_ROLES = "ROLE_GL_OPERATION";


    @SerializedName("description")
    private String description = "";
    /**
     * Fallback returned by getColor when colorStr cannot be parsed; setColor does not change it.
     */
    @JsonIgnore
    private transient int color = Color.BLACK;
    /**
     * Kept only through the database row, because JsonIgnore and transient keep it out of the
     * document.
     */
    @JsonIgnore
    private transient int duration;
    /**
     * Document-side reference to the unit; measureUnitFoId is its local counterpart, with -1
     * meaning unresolved.
     */
    @SerializedName("measureUnit")
    private String measureUnitUri;
    @JsonIgnore
    private transient int measureUnitFoId = -1;
    /**
     * Hex form such as #336699, exchanged in JSON as colorHex and used as the source for getColor.
     */
    @SerializedName("colorHex")
    @JsonParam(name = "colorHex")
    private String colorStr;

    /**
     * Local id of the entity type, filled from entityTypeUri during sync and stored in the row.
     */
    @JsonIgnore
    private int entityTypeId;
    @JsonParam(name = "entityType")
    private String entityTypeUri;
    @JsonIgnore
    private String entityTypeName;


    /**
     * Common constructor
     */
    public HandbookOperationEntity() {
        super();
    }

    /**
     * Constructor new operation from Cursor
     *
     * @param cursor
     */
    public HandbookOperationEntity(Cursor cursor) {
        super(cursor);
        // For a null or closed cursor, only the base constructor's fields are set.
        if (cursor == null || !(cursor != null && !cursor.isClosed())) return;
        this.setMeasureUnitFoId(getIntByName(cursor, lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.MEASURE_UNIT_ID.getName()));
        this.setDescription(getStringByName(cursor, lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.DESCRIPTION.getName()));
        this.setName(getStringByName(cursor, lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.NAME.getName()));
        // The stored int passes through setColor, so colorStr is rebuilt as #RRGGBB from the
        // database value.
        this.setColor(getIntByName(cursor, lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.COLOR.getName()));
        this.setDuration(getIntByName(cursor, lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.DURATION.getName()));
        this.setEntityTypeId(getIntByName(cursor, lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.ENTITY_TYPE_ID.getName()));
        this.setEntityTypeName(getStringByName(cursor, ENTITY_TYPE_NAME));
    }

    /**
     * Getting content values for operation
     *
     * @return ContentValues
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues cv = super.getContentValues();
        addContentValues(cv);
        return cv;
    }

    /**
     * Interlayer for getting content values. Prevent duplication.
     *
     * @param cv content values
     */
    @Override
    protected void addContentValues(ContentValues cv) {
        // Unit and entity type go in as local ids, not uris; for an entity parsed from JSON,
        // measureUnitFoId stays -1 until fillFoData resolves it.
        cv.put(lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.MEASURE_UNIT_ID.getName(), this.getMeasureUnitFoId());
        cv.put(lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.DESCRIPTION.getName(), this.getDescription());
        cv.put(lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.NAME.getName(), this.getName());
        // getColor parses colorStr here, so a six-digit hex is stored with full alpha.
        cv.put(lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.COLOR.getName(), this.getColor());
        cv.put(lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.DURATION.getName(), this.getDuration());
        cv.put(lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.ENTITY_TYPE_ID.getName(), this.getEntityTypeId());
    }

    /**
     * Getting content values for operation translations
     *
     * @return ContentValues
     */
    @Override
    public ContentValues getContentValuesTrans() {
        ContentValues cv = super.getContentValuesTrans();
        addContentValues(cv);
        return cv;
    }

    @Override
    public boolean fillFoData(ContentResolver cr) {
        if (super.fillFoData(cr)) {
            // Looks up the local id of the unit whose uri the document named.
            int foId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.UNITS, getMeasureUnitUri());
            this.setMeasureUnitFoId(foId);
            return true;
        }
        // -1 marks the unit as unresolved when the base lookup fails.
        this.setMeasureUnitFoId(-1);
        return false;
    }

    @Override
    public boolean fillMoData(ContentResolver cr) {
        if (super.fillMoData(cr)) {
            // Reverse direction: turns the stored unit foId back into the uri that goes into the
            // document.
            String unitUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.UNITS, getMeasureUnitFoId());
            this.setMeasureUnitUri(unitUri);
            return true;
        }
        return false;
    }

    //============================================== DBEntity ================================================================================

    @Override
    public UniformEntityType getUniformEntityType() {
        return UniformEntityType.OPERATION;
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.EXTENDED_OPERATIONS;
    }

    @Override
    public boolean isHandbookEntity() {
        return true;
    }

    // ============================================= Getter / Setter =================================================================================

    public int getColor() {
        int color1;
        try {
            // parseColor throws for a null or malformed string; any such failure is logged and
            // falls back to the color field, which starts as Color.BLACK.
            color1 = Color.parseColor(colorStr);
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get color crop");
            return color;
        }
        return color1;
    }

    public void setColor(int value) {
        // Drops the alpha byte. For example, 0xFF336699 becomes "#336699".
        // The six RGB digits are always zero-padded, whatever the alpha. Locale.ENGLISH keeps the
        // upper-casing independent of the device locale.
        colorStr = String.format(Locale.ENGLISH, "#%06X", value & 0xFFFFFF);
        // parseColor gives the six-digit form full alpha, so 0x00336699 is kept as #336699 and
        // passed on as 0xFF336699.
        setColorInt(Color.parseColor(colorStr));
    }


    public int getDuration() {
        return duration;
    }

    public void setDuration(int value) {
        this.duration = value;
    }

    public String getMeasureUnitUri() {
        return measureUnitUri;
    }

    public void setMeasureUnitUri(String measureUnitUri) {
        this.measureUnitUri = measureUnitUri;
    }

    public int getMeasureUnitFoId() {
        return measureUnitFoId;
    }

    public void setMeasureUnitFoId(int measureUnitId) {
        this.measureUnitFoId = measureUnitId;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public void updateFromJson(JSONObject jsonObject) throws DocumentProccessException {
        try {
            // Parse or organization failures are rethrown as DocumentProccessException.
            settingFromJson(jsonObject);
            fillOrganizationFormJson(jsonObject);
        } catch (Exception e) {
            throw new DocumentProccessException(e);
        }
    }

    @Override
    public JSONObject toJson() throws DocumentProccessException {
        try {
            return super.toJSON();
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    @Override
    public JSONObject diff(JSONObject oldVersion) throws DocumentProccessException {
        // The old JSON becomes a fresh entity so the entity-based diff overload can compare the
        // two.
        HandbookOperationEntity entity = new HandbookOperationEntity();
        entity.updateFromJson(oldVersion);
        return diff(entity);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIcon() {
        // The icon is chosen from the entity type name, not from entityTypeId.
        return EntityType.getFieldOperationIconOperation(this.entityTypeName);
    }

    public String getColorStr() {
        return colorStr;
    }

    public void setColorStr(String colorStr) {
        this.colorStr = colorStr;
    }

    public static HandbookOperationEntity syncOperationFromDocument(ContentResolver contentResolver, SyncDocument document, DocumentSyncDao.DocumentSyncEntry entry) {
        HandbookOperationEntity entity = (HandbookOperationEntity) document;
        // Existing local row with the same uri, or null; it decides below between insert and
        // update.
        HandbookOperationEntity op = HandbookOperationDBHelper.getOperationByUri(contentResolver, entity.getUri());
        OrganizationEntity targetOrganization = OrganizationDBHelper.getOrganizationByUri(contentResolver, entity.getOrgUri());
        int mainOrgId = OrganizationDBHelper.getMainOrganizationID(contentResolver);
        // An organization uri with no local row resets orgId to 0. A match that is the main
        // organization leaves orgId as parsed. Any other match uses that organization's foId.
        if (targetOrganization == null) {
            entity.setOrgId(0);
        }
        if (targetOrganization != null && targetOrganization.getFoId() != mainOrgId) {
            entity.setOrgId(targetOrganization.getFoId());
        }
        // With no uri, or a uri that has no local entity type, entityTypeId keeps its current
        // value.
        if (entity.getEntityTypeUri() != null) {
            EntityType entityType = EntityTypesDBHelper.getEntityTypeByUri(contentResolver, entity.getEntityTypeUri());
            if (entityType != null) {
                entity.setEntityTypeId(entityType.getFoId());
            }
        }
        // NEW saves the row when no row with this uri exists yet and keeps the returned foId.
        // MODIFIED updates the existing row. A DELETED entry leaves the database untouched.
        if (op == null) {
            // A NEW entry whose uri already has a row, and a MODIFIED entry with no row, write
            // nothing and return the entity as parsed.
            if (entry.getStatus().equals(DocumentChange.Status.NEW)) {
                int operationID = HandbookOperationDBHelper.saveHandbookOperation(contentResolver, entity);
                entity.setFoId(operationID);
            }
        } else if (entry.getStatus().equals(DocumentChange.Status.MODIFIED)) {
            // The local foId is copied onto the incoming entity so the update targets the existing
            // row.
            entity.setFoId(op.getFoId());
            HandbookOperationDBHelper.updateHandbookOperation(contentResolver, entity);
        }
        return entity;
    }


    public int getEntityTypeId() {
        return entityTypeId;
    }

    public void setEntityTypeId(int entityTypeId) {
        this.entityTypeId = entityTypeId;
    }

    public String getEntityTypeUri() {
        return entityTypeUri;
    }

    public void setEntityTypeUri(String entityTypeUri) {
        this.entityTypeUri = entityTypeUri;
    }

    public String getEntityTypeName() {
        return entityTypeName;
    }

    public void setEntityTypeName(String entityTypeName) {
        // Trimming keeps stray whitespace out of the getIcon lookup; the argument must be
        // non-null.
        this.entityTypeName = entityTypeName.trim();
    }

    @Override
    public long insert(ContentResolver contentResolver, SQLiteDatabase dataBase) {
        // Direct insert into the given database with the translation values; returns the row id
        // from insert.
        return dataBase.insert(TABLES.EXTENDED_OPERATIONS.getName(), null, getContentValuesTrans());
    }


}
