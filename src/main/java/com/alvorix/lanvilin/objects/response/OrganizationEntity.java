/*
 * Represents an organization record that moves between the local ORGANIZATIONS table and the
 * document sync layer. A row is read through the Cursor constructor and written back through
 * getContentValues or getContentValuesTrans. Both start from the superclass's values and then
 * append the organization columns through addContentValues, with booleans stored as 1 or 0. For
 * sync, updateFromJson, toJson and diff wrap the inherited JSON helpers and turn their failures
 * into DocumentProccessException. syncFromDocument decides whether an incoming document is
 * inserted, upserted or replaced by the stored row.
 */
package com.alvorix.lanvilin.objects.response;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.raldetia.json.annotation.JsonIgnore;
import com.raldetia.json.exception.JsonException;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

public class OrganizationEntity extends CommonHandbookEntity implements SyncDocument{
    /**
     * Returned by getType as the sync document type of organizations.
     */
    private static final String TYPE = "ORGANIZATION";
    /**
     * Gson maps the JSON key "id" here, while the JsonIgnore annotation keeps the field out of the
     * other JSON handling; the Cursor constructor reads it from the MOID column.
     */
    @SerializedName("id")
    @JsonIgnore
    private int moId;
    @SerializedName("parentId")
    private int parentId;
    /**
     * Starts as an empty string, so a default-constructed entity has a non-null description until
     * setDescription is called.
     */
    @SerializedName("desc")
    private String description = "";
    private boolean major;
    private boolean view;
    private boolean sync;
    @SerializedName("readOnly")
    private boolean readOnly;
    /**
     * Neither level nor fieldAreaMU is read by the Cursor constructor or written by
     * addContentValues, so they live only on the object.
     */
    private int level;
    private String fieldAreaMU;


    public OrganizationEntity(){
    }

    /**
     * Sets both foId and moId to the same id; parentId stays 0 and readOnly stays false.
     */
    public OrganizationEntity(int id, String name, String description,
                              boolean major, boolean view,
                              boolean sync){

        setFoId(id);
        setMoId(id);
        setName(name);
        setDescription(description);
        setMajor(major);
        setView(view);
        setSync(sync);

    }

    /**
     * super(c) reads the common columns first, and the organization columns are read only while
     * the cursor is non-null and open, otherwise the fields keep their defaults. A flag is true
     * only when its column holds exactly 1, so 0, 2 or any other value gives false.
     */
    public OrganizationEntity(Cursor c){
        super(c);
        if(c != null && !c.isClosed())
        {
            setMoId(getIntByName(c, lanviLinDBMetadata.ORGANIZATIONS_TABLE.MOID_COLUMN.getName()));
            setName(getStringByName(c, lanviLinDBMetadata.ORGANIZATIONS_TABLE.NAME.getName()));
            setParentId(getIntByName(c, lanviLinDBMetadata.ORGANIZATIONS_TABLE.PARENT_ID.getName()));
            setDescription(getStringByName(c, lanviLinDBMetadata.ORGANIZATIONS_TABLE.DESCRIPTION.getName()));
            setMajor(getIntByName(c, lanviLinDBMetadata.ORGANIZATIONS_TABLE.MAJOR.getName()) == 1 ? true : false);
            setView(getIntByName(c, lanviLinDBMetadata.ORGANIZATIONS_TABLE.VIEW.getName()) == 1 ? true : false);
            setSync(getIntByName(c, lanviLinDBMetadata.ORGANIZATIONS_TABLE.SYNC.getName()) == 1 ? true : false);
            setReadOnly(getIntByName(c, lanviLinDBMetadata.ORGANIZATIONS_TABLE.READONLY.getName()) == 1 ? true : false);
        }
    }

    @Override
    public ContentValues getContentValues() {
        // addContentValues runs after the superclass has filled the map, so any key that both set
        // ends up with this class's value.
        ContentValues cv = super.getContentValues();
        addContentValues(cv);
        return cv;
    }

    /**
     * Writes seven organization columns into the given map, with flags as integers: for example
     * major true and view false give MAJOR=1 and VIEW=0.
     */
    @Override
    public void addContentValues(ContentValues cv) {

        cv.put(lanviLinDBMetadata.ORGANIZATIONS_TABLE.PARENT_ID.getName(), getParentId());
        cv.put(lanviLinDBMetadata.ORGANIZATIONS_TABLE.NAME.getName(), getName());
        cv.put(lanviLinDBMetadata.ORGANIZATIONS_TABLE.MAJOR.getName(), isMajor() ? 1 : 0);
        cv.put(lanviLinDBMetadata.ORGANIZATIONS_TABLE.VIEW.getName(), isView() ? 1 : 0);
        cv.put(lanviLinDBMetadata.ORGANIZATIONS_TABLE.SYNC.getName(), isSync() ? 1 : 0);
        cv.put(lanviLinDBMetadata.ORGANIZATIONS_TABLE.DESCRIPTION.getName(), getDescription());
        cv.put(lanviLinDBMetadata.ORGANIZATIONS_TABLE.READONLY.getName(), isReadOnly() ? 1 : 0);
    }

    @Override
    public ContentValues getContentValuesTrans() {
        // Same organization columns as getContentValues, but built on the superclass's transaction
        // variant, which insert uses.
        ContentValues cv = super.getContentValuesTrans();
        addContentValues(cv);
        return cv;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isMajor() {
        return major;
    }

    public void setMajor(boolean major) {
        this.major = major;
    }

    public boolean isView() {
        return view;
    }

    public void setView(boolean view) {
        this.view = view;
    }

    public boolean isSync() {
        return sync;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return UniformEntityType.ORGANIZATION;
    }

    /**
     * Both fill methods return false and do no lookup for organizations.
     */
    @Override
    public boolean fillFoData(ContentResolver cr) {
        return false;
    }

    @Override
    public boolean fillMoData(ContentResolver cr) {
        return false;
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.ORGANIZATIONS;
    }

    @Override
    public boolean isHandbookEntity() {
        return true;
    }

    @Override
    public int getMoId() {
        return moId;
    }

    @Override
    public void setMoId(int moId) {
        this.moId = moId;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    /**
     * Any exception from settingFromJson, checked or runtime, is wrapped, so sync callers see only
     * DocumentProccessException.
     */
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

    /**
     * The returned JSON comes from diffJson(json, true) on this entity; a json that updateFromJson
     * cannot read on the temporary entity raises DocumentProccessException before the diff runs.
     */
    @Override
    public JSONObject diff(JSONObject json) throws DocumentProccessException {
        OrganizationEntity taskEntity = new OrganizationEntity();
        taskEntity.updateFromJson(json);
        try {
            return diffJson(json, true);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    /**
     * Returns null and touches no data until the first sync has succeeded. Otherwise the document
     * is looked up by its uri. With no stored row, a NEW entry is inserted and its new row id
     * becomes foId, a MODIFIED entry goes through saveOrUpdateOrganization, and any other status
     * changes nothing. With a stored row, that row's entity is returned in place of the incoming
     * one. doc must be an OrganizationEntity or the cast throws ClassCastException.
     */
    public static OrganizationEntity syncFromDocument(ContentResolver cr, SyncDocument doc, DocumentSyncDao.DocumentSyncEntry entry) {
        if (lanviLinSettings.isFirstSyncSuccessful()) {
            OrganizationEntity organizationEntity = (OrganizationEntity) doc;
            OrganizationEntity dbDocument = OrganizationDBHelper.getOrganizationByUri(cr, organizationEntity.getUri());
            if (dbDocument == null) {
                if (entry.getStatus().equals(DocumentChange.Status.NEW)) {
                    // parseId reads the trailing numeric segment of the returned content Uri, for
                    // example a Uri ending in /42 gives 42, which is then narrowed to int.
                    int id = (int) ContentUris.parseId(OrganizationDBHelper.saveOrganization(cr, organizationEntity));
                    organizationEntity.setFoId(id);
                } else if (entry.getStatus().equals(DocumentChange.Status.MODIFIED)) {
                    OrganizationDBHelper.saveOrUpdateOrganization(cr, organizationEntity);
                }
            } else {
                organizationEntity = dbDocument;
            }
            return organizationEntity;
        } else {
            return null;
        }
    }

    public String getFieldAreaMU() {
        return fieldAreaMU;
    }

    public void setFieldAreaMU(String fieldAreaMU) {
        this.fieldAreaMU = fieldAreaMU;
    }

    /**
     * Inserts directly into the given open database, using the transaction content values, and
     * returns what the database insert returns.
     */
    @Override
    public long insert(ContentResolver contentResolver, SQLiteDatabase writableDatabase) {
        return writableDatabase.insert(TABLES.ORGANIZATIONS.getName(), null, getContentValuesTrans());
    }
}
