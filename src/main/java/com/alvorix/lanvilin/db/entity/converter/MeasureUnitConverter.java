/*
 * A conversion factor between a source and a target measure unit, synced as MEASURE_UNIT_CONVERTER
 * documents and stored in the MEASURE_UNITS_CONVERTER table. JSON carries the unit URIs and a
 * measurement-system name. fillFoData turns them into local unit ids and an
 * InternationalSystemType ordinal, which addContentValues writes alongside the factor. The Cursor
 * constructor reads those columns back, plus the unit code from the units table. syncFromDocument
 * runs the resolve step and then inserts or updates through MeasureUnitConverterDBHelper.
 */
package com.alvorix.lanvilin.db.entity.converter;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.alvorix.lanvilin.core.converter.InternationalSystemType;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.entities.MeasureUnitDBHelper;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.objects.response.CommonHandbookEntity;
import com.alvorix.lanvilin.objects.response.MeasureUnit;
import com.raldetia.json.annotation.JsonIgnore;
import com.raldetia.json.annotation.JsonParam;
import com.raldetia.json.exception.JsonException;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

public class MeasureUnitConverter extends CommonHandbookEntity implements SyncDocument {

    public static final String TYPE = "MEASURE_UNIT_CONVERTER";

    /**
     * URIs received from sync; fillFoData converts them into sourceUmId and targetUmId.
     */
    @JsonParam(name = "sourceMU")
    private String sourceUmUri;
    @JsonParam(name = "targetMU")
    private String targetUmUri;
    @JsonIgnore
    private int sourceUmId;
    @JsonIgnore
    private int targetUmId;
    /**
     * Stored as-is, with no translation between JSON and database.
     */
    private double factor;
    /**
     * Stores the ordinal of InternationalSystemType, so reordering that enum changes the meaning
     * of every stored value.
     */
    @JsonIgnore
    private int internationalSystemType;
    /**
     * Read only from a cursor and never written by addContentValues.
     */
    @JsonIgnore
    private String unitName;
    /**
     * Enum constant name from JSON, converted into internationalSystemType by fillFoData.
     */
    @JsonParam(name = "measureUnitSystemType")
    private String internationalSystemTypeStr;

    public MeasureUnitConverter() {
    }

    /**
     * The units table's code column is read into unitName, so the cursor must come from a query
     * that includes that column.
     */
    public MeasureUnitConverter(Cursor c) {
        super(c);
        if (c == null || c.isClosed()) {
            return;
        }

        setSourceUmId(getIntByName(c, lanviLinDBMetadata.MEASURE_UNITS_CONVERTER_TABLE.SOURCE_MU_ID.getName()));
        setTargetUmId(getIntByName(c, lanviLinDBMetadata.MEASURE_UNITS_CONVERTER_TABLE.TARGET_MU_ID.getName()));
        setFactor(getDoubleByName(c, lanviLinDBMetadata.MEASURE_UNITS_CONVERTER_TABLE.FACTOR.getName()));
        setInternationalSystemType(getIntByName(c, lanviLinDBMetadata.MEASURE_UNITS_CONVERTER_TABLE.INTERNATIONAL_SYSTEM_TYPE.getName()));
        setUnitName(getStringByName(c, lanviLinDBMetadata.UNITS_TABLE.CODE.getName()));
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
    public ContentValues getContentValues() {
        ContentValues cv = super.getContentValues();
        addContentValues(cv);
        return cv;
    }

    /**
     * Only the ids, factor and ordinal are persisted; the URIs, the type name and unitName are
     * not.
     */
    @Override
    protected void addContentValues(ContentValues cv) {
        cv.put(lanviLinDBMetadata.MEASURE_UNITS_CONVERTER_TABLE.SOURCE_MU_ID.getName(), getSourceUmId());
        cv.put(lanviLinDBMetadata.MEASURE_UNITS_CONVERTER_TABLE.TARGET_MU_ID.getName(), getTargetUmId());
        cv.put(lanviLinDBMetadata.MEASURE_UNITS_CONVERTER_TABLE.FACTOR.getName(), getFactor());
        cv.put(lanviLinDBMetadata.MEASURE_UNITS_CONVERTER_TABLE.INTERNATIONAL_SYSTEM_TYPE.getName(), getInternationalSystemType());
    }

    @Override
    public ContentValues getContentValuesTrans() {
        ContentValues cv = super.getContentValuesTrans();
        addContentValues(cv);
        return cv;
    }

    @Override
    public boolean fillFoData(ContentResolver cr) {
        // An unknown URI yields -1 instead of failing, so unresolved units are stored as -1.
        MeasureUnit m = MeasureUnitDBHelper.getMeasureUnitByUri(cr, getSourceUmUri());
        sourceUmId = m == null ? -1 : m.getFoId();
        m = MeasureUnitDBHelper.getMeasureUnitByUri(cr, getTargetUmUri());
        targetUmId = m == null ? -1 : m.getFoId();
        // A name matching no constant, including null, leaves the previous ordinal, which is 0 on
        // a new instance. A name matching the third constant gives 2.
        for (InternationalSystemType v : InternationalSystemType.values()) {
            if (v.name().equals(internationalSystemTypeStr)) {
                internationalSystemType = v.ordinal();
                break;
            }
        }
        return true;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public void updateFromJson(JSONObject jsonObject) throws DocumentProccessException {
        try {
            // Every exception from parsing is wrapped into DocumentProccessException.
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


        // Parsing first makes unreadable JSON fail with DocumentProccessException before diffJson
        // compares it with this object.
        MeasureUnitConverter source = new MeasureUnitConverter();
        source.updateFromJson(jsonObject);
        try {
            return diffJson(jsonObject, true);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    public int getSourceUmId() {
        return sourceUmId;
    }

    public void setSourceUmId(int sourceUmId) {
        this.sourceUmId = sourceUmId;
    }

    public String getSourceUmUri() {
        return sourceUmUri;
    }

    public void setSourceUmUri(String sourceUmUri) {
        this.sourceUmUri = sourceUmUri;
    }

    public int getTargetUmId() {
        return targetUmId;
    }

    public void setTargetUmId(int targetUmId) {
        this.targetUmId = targetUmId;
    }

    public String getTargetUmUri() {
        return targetUmUri;
    }

    public void setTargetUmUri(String targetUmUri) {
        this.targetUmUri = targetUmUri;
    }

    public double getFactor() {
        return factor;
    }

    public void setFactor(double factor) {
        this.factor = factor;
    }

    /**
     * Resolves ids, then looks up the stored row by URI. NEW inserts when none exists, or
     * otherwise copies its FoId and updates. MODIFIED copies the stored FoId and updates. Other
     * statuses write nothing.
     */
    public static void syncFromDocument(ContentResolver cr, SyncDocument syncDocument, DocumentSyncDao.DocumentSyncEntry entry) {
        MeasureUnitConverter entity = (MeasureUnitConverter) syncDocument;
        entity.fillFoData(cr);
        MeasureUnitConverterDBHelper measureUnitConverterDBHelper = MeasureUnitConverterDBHelper.MEASURE_UNIT_CONVERTER_DB_HELPER;
        MeasureUnitConverter converter = measureUnitConverterDBHelper.getEntity(cr, entity.getUri());
        if (entry.getStatus().equals(DocumentChange.Status.NEW)) {
            if (converter == null) {
                measureUnitConverterDBHelper.insert(cr, entity);
            } else {
                entity.setFoId(converter.getFoId());
                measureUnitConverterDBHelper.update(cr, entity);
            }
        } else if (entry.getStatus().equals(DocumentChange.Status.MODIFIED)) {
            entity.setFoId(converter.getFoId());
            measureUnitConverterDBHelper.update(cr, entity);
        }
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.MEASURE_UNITS_CONVERTER;
    }

    public int getInternationalSystemType() {
        return internationalSystemType;
    }

    public void setInternationalSystemType(int internationalSystemType) {
        this.internationalSystemType = internationalSystemType;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getInternationalSystemTypeStr() {
        return internationalSystemTypeStr;
    }

    public void setInternationalSystemTypeStr(String internationalSystemTypeStr) {
        this.internationalSystemTypeStr = internationalSystemTypeStr;
    }

    /**
     * Writes straight through the given database using the transaction content values, bypassing
     * the ContentResolver.
     */
    @Override
    public long insert(ContentResolver cr, SQLiteDatabase sqLiteDatabase) {
        return sqLiteDatabase.insert(TABLES.MEASURE_UNITS_CONVERTER.getName(), null, getContentValuesTrans());
    }
}
