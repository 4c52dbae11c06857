/*
 * Maps a measure unit between a local UNITS table row and a sync document. A row is read through
 * the Cursor constructor and written back through getContentValues, getContentValuesTrans or
 * insert. A document is filled through updateFromJson and stored by syncFromDocument. That method
 * first turns the document's unit-type URI into a local type id, then inserts or updates the row
 * depending on the change status. Name, code and description travel in both forms, while the
 * numeric type id stays local and the type URI exists only on the JSON side.
 */
package com.alvorix.lanvilin.objects.response;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.alvorix.lanvilin.db.entity.measure_unit.MeasureUnitTypes;
import com.alvorix.lanvilin.db.entity.measure_unit.MeasureUnitTypesDBHelper;
import com.alvorix.lanvilin.db.helper.SynchronizableTable;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.entities.MeasureUnitDBHelper;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.raldetia.json.annotation.JsonParam;
import com.raldetia.json.exception.JsonException;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

public class MeasureUnit extends SynchronizableEntity implements SyncDocument {

    /**
     * Cursor column that holds the mo id, which is separate from the table's own ID column that
     * supplies the fo id.
     */
    public static String MO_COLUMN_ID = "UnitId";
    public static final String TYPE = "MEASURE_UNIT";

    @SerializedName("name")
    private String name;
    @SerializedName("code")
    private String code;
    /**
     * Carries both a JsonParam and a SerializedName mapping to "description"; getDesc and
     * getDescription read the same field.
     */
    @JsonParam(name = "description")
    @SerializedName("description")
    private String desc;

    /**
     * Local row id of the unit type. It has no JSON mapping and is filled either from the cursor
     * or by syncFromDocument resolving umTypeUri.
     */
    private int umTypeId;
    /**
     * Unit-type reference as it arrives in the sync JSON under "umType"; it is resolved to
     * umTypeId before the row is saved.
     */
    @JsonParam(name = "umType")
    private String umTypeUri;

    public MeasureUnit() {
    }

    public MeasureUnit(Cursor cursor) {
        // The parent constructor runs first, so the columns common to all synchronizable entities
        // are read before the unit-specific ones.
        super(cursor);
        setMoId(getIntByName(cursor, MO_COLUMN_ID));
        setFoId(getIntByName(cursor, lanviLinDBMetadata.UNITS_TABLE.ID_COLUMN.getName()));
        setName(getStringByName(cursor, lanviLinDBMetadata.UNITS_TABLE.NAME.getName()));
        setCode(getStringByName(cursor, lanviLinDBMetadata.UNITS_TABLE.CODE.getName()));
        setDescription(getStringByName(cursor, lanviLinDBMetadata.UNITS_TABLE.DESCRIPTION.getName()));
        setUri(getStringByName(cursor, SynchronizableTable.URI_COLUMN.getName()));
        setUmTypeId(getIntByName(cursor, lanviLinDBMetadata.UNITS_TABLE.UM_TYPE_ID.getName()));
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = super.getContentValues();
        addContentValues(cv);

        return cv;
    }

    /**
     * Appends the four unit columns to whatever the parent already put, so the plain and the
     * "Trans" value sets differ only in the parent's part.
     */
    protected void addContentValues(ContentValues cv) {
        cv.put(lanviLinDBMetadata.UNITS_TABLE.CODE.getName(), getCode());
        cv.put(lanviLinDBMetadata.UNITS_TABLE.DESCRIPTION.getName(), getDescription());
        cv.put(lanviLinDBMetadata.UNITS_TABLE.NAME.getName(), getName());
        cv.put(lanviLinDBMetadata.UNITS_TABLE.UM_TYPE_ID.getName(), getUmTypeId());
    }

    public ContentValues getContentValuesTrans() {
        ContentValues cv = super.getContentValuesTrans();
        addContentValues(cv);
        return cv;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return UniformEntityType.MEASURE_UNIT;
    }

    @Override
    public boolean fillFoData(ContentResolver contentResolver) {
        return super.fillFoData(contentResolver);
    }

    @Override
    public boolean fillMoData(ContentResolver contentResolver) {
        return super.fillMoData(contentResolver);
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.UNITS;
    }

    @Override
    public boolean isHandbookEntity() {
        return true;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return desc;
    }

    public void setDescription(String description) {
        this.desc = description;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public void updateFromJson(JSONObject documentJson) throws DocumentProccessException {
        // Any failure while mapping the JSON, not only JSON errors, is rethrown as
        // DocumentProccessException, the single exception type the sync interface declares.
        try {
            settingFromJson(documentJson);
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
    public JSONObject diff(JSONObject documentJson) throws DocumentProccessException {
        // Parses the incoming JSON into a fresh instance so the inherited entity-to-entity diff
        // can compare it with this object.
        MeasureUnit measureUnit = new MeasureUnit();
        measureUnit.updateFromJson(documentJson);
        return diff(measureUnit);
    }

    /**
     * Assumes syncDocument is a MeasureUnit; any other type fails the cast with
     * ClassCastException.
     */
    public static MeasureUnit syncFromDocument(ContentResolver contentResolver, SyncDocument syncDocument, DocumentSyncDao.DocumentSyncEntry documentSyncEntry) {
        MeasureUnit measureUnit = (MeasureUnit) syncDocument;
        MeasureUnitTypes measureUnitTypes = MeasureUnitTypesDBHelper.getMeasureUnitTypeByUri(contentResolver, measureUnit.getUmTypeUri());
        // If no local type matches the URI, umTypeId is left unchanged, which is 0 for a freshly
        // parsed document.
        if (measureUnitTypes != null) {
            measureUnit.setUmTypeId(measureUnitTypes.getFoId());
        }
        // For NEW, the URI is checked first so a unit already stored locally is updated in place
        // rather than inserted a second time. If it is absent, the id returned by the insert
        // becomes the fo id.
        if (documentSyncEntry.getStatus().equals(DocumentChange.Status.NEW)) {
            MeasureUnit mu = MeasureUnitDBHelper.getMeasureUnitByUri(contentResolver, measureUnit.getUri());
            if (mu == null) {
                int id = MeasureUnitDBHelper.saveTaskMaterialValues(contentResolver, measureUnit);
                measureUnit.setFoId(id);
            } else {
                measureUnit.setFoId(mu.getFoId());
                MeasureUnitDBHelper.updateTaskMaterialValues(contentResolver, measureUnit);
            }
        } else if (documentSyncEntry.getStatus().equals(DocumentChange.Status.MODIFIED)) {
            MeasureUnitDBHelper.updateTaskMaterialValues(contentResolver, measureUnit);
        }
        return measureUnit;
    }

    public int getUmTypeId() {
        return umTypeId;
    }

    public void setUmTypeId(int umTypeId) {
        this.umTypeId = umTypeId;
    }

    public String getUmTypeUri() {
        return umTypeUri;
    }

    public void setUmTypeUri(String umTypeUri) {
        this.umTypeUri = umTypeUri;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public long insert(ContentResolver cr, SQLiteDatabase sqLiteDatabase) {
        // Writes straight into the given database using the parent's transaction value set plus
        // the unit columns, and returns SQLiteDatabase.insert's row id.
        return sqLiteDatabase.insert(TABLES.UNITS.getName(), null, getContentValuesTrans());
    }
}
