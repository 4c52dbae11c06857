/*
 * Holds an organization's choice of area, length, volume, weight and speed units in two forms:
 * unit URI strings exchanged with the sync service through the umArea…umSpeed JSON keys, and local
 * integer ids stored in the MEASURE_UNITS_SETTINGS table. Inbound, updateFromJson fills the URIs,
 * then fillFoData (through the ContentResolver) or fillFk (through a prebuilt map) turns them into
 * ids, which addContentValues writes. Outbound, the Cursor constructor reads the ids and
 * fillMoData turns them back into URIs before toJson. syncFromDocument runs the inbound path and
 * then inserts or updates through ConverterSettingsDBHelper.
 */
package com.alvorix.lanvilin.db.entity.converter;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.objects.response.CommonHandbookEntity;
import com.raldetia.json.annotation.JsonIgnore;
import com.raldetia.json.annotation.JsonParam;
import com.raldetia.json.exception.JsonException;

import java.util.Map;

import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

public class ConverterSettings extends CommonHandbookEntity implements SyncDocument {

    /**
     * Returned by getType to tag sync documents of this kind.
     */
    public static final String TYPE = "ORGANIZATION_SETTING";

    /**
     * These five URIs are the only unit data carried in sync JSON; they mean nothing locally until
     * resolved into the matching ids below.
     */
    @JsonParam(name = "umArea")
    private String fieldAreaMU;
    @JsonParam(name = "umLength")
    private String fieldLengthMU;
    @JsonParam(name = "umVolume")
    private String fieldVolumeMU;
    @JsonParam(name = "umWeight")
    private String fieldWeighTMU;
    @JsonParam(name = "umSpeed")
    private String fieldSpeedTMU;

    /**
     * The ids are local row keys in the units table, so they are excluded from JSON and exist only
     * as database columns.
     */
    @JsonIgnore
    private int areaMUId;
    @JsonIgnore
    private int lengthMUId;
    @JsonIgnore
    private int volumeMUId;
    @JsonIgnore
    private int weighTMUId;
    @JsonIgnore
    private int speedTMUId;

    /**
     * Empty instance used by diff, which then fills it from JSON.
     */
    public ConverterSettings() {
    }

    /**
     * super(c) reads the shared columns first; a null or closed cursor returns early and leaves
     * all five ids at 0.
     */
    public ConverterSettings(Cursor c) {
        super(c);
        if (c == null || c.isClosed()) {
            return;
        }
        setFieldAreaMUId(getIntByName(c, lanviLinDBMetadata.MEASURE_UNITS_SETTINGS_TABLE.AREA_MU_ID.getName()));
        setLengthMUId(getIntByName(c, lanviLinDBMetadata.MEASURE_UNITS_SETTINGS_TABLE.LENGTH_MU_ID.getName()));
        setVolumeMUId(getIntByName(c, lanviLinDBMetadata.MEASURE_UNITS_SETTINGS_TABLE.VOLUME_MU_ID.getName()));
        setWeighTMUId(getIntByName(c, lanviLinDBMetadata.MEASURE_UNITS_SETTINGS_TABLE.WEIGH_MU_ID.getName()));
        setSpeedTMUId(getIntByName(c, lanviLinDBMetadata.MEASURE_UNITS_SETTINGS_TABLE.SPEED_MU_ID.getName()));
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
    public TABLES getTableEntity() {
        return TABLES.MEASURE_UNITS_SETTINGS;
    }

    /**
     * Base-class values plus the five unit id columns, added by the shared addContentValues so
     * both content-value variants always hold the same unit columns.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues cv = super.getContentValues();
        addContentValues(cv);
        return cv;
    }

    @Override
    protected void addContentValues(ContentValues cv) {
        cv.put(lanviLinDBMetadata.MEASURE_UNITS_SETTINGS_TABLE.AREA_MU_ID.getName(), getAreaMUId());
        cv.put(lanviLinDBMetadata.MEASURE_UNITS_SETTINGS_TABLE.LENGTH_MU_ID.getName(), getLengthMUId());
        cv.put(lanviLinDBMetadata.MEASURE_UNITS_SETTINGS_TABLE.VOLUME_MU_ID.getName(), getVolumeMUId());
        cv.put(lanviLinDBMetadata.MEASURE_UNITS_SETTINGS_TABLE.WEIGH_MU_ID.getName(), getWeighTMUId());
        cv.put(lanviLinDBMetadata.MEASURE_UNITS_SETTINGS_TABLE.SPEED_MU_ID.getName(), getSpeedTMUId());
    }

    @Override
    public ContentValues getContentValuesTrans() {
        // insert below writes exactly this set, so the unit ids reach the table on that path too.
        ContentValues cv = super.getContentValuesTrans();
        addContentValues(cv);
        return cv;
    }

    /**
     * Each URI is looked up in the UNITS table independently. The method returns true whatever
     * those lookups find, unlike fillMoData, which depends on the base class.
     */
    @Override
    public boolean fillFoData(ContentResolver cr) {
        areaMUId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.UNITS, getFieldAreaMU());
        lengthMUId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.UNITS, getFieldLengthMU());
        volumeMUId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.UNITS, getFieldVolumeMU());
        weighTMUId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.UNITS, getFieldWeighTMU());
        speedTMUId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.UNITS, getFieldSpeedTMU());
        return true;
    }

    @Override
    public boolean fillMoData(ContentResolver cr) {
        // The ids are mapped back to URIs only when the base-class fill succeeds; on false the URI
        // fields keep their previous values.
        if (super.fillMoData(cr)) {
            fieldAreaMU = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.UNITS, areaMUId);
            fieldLengthMU = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.UNITS, lengthMUId);
            fieldVolumeMU = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.UNITS, volumeMUId);
            fieldWeighTMU = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.UNITS, weighTMUId);
            fieldSpeedTMU = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.UNITS, speedTMUId);
            return true;
        }
        return false;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public void updateFromJson(JSONObject jsonObject) throws DocumentProccessException {
        try {
            // Any parsing failure, not just JsonException, is wrapped so callers deal with a
            // single exception type.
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

        // Parsing into a fresh instance means JSON that cannot be read as these settings ends the
        // call with DocumentProccessException before any diff is computed.
        ConverterSettings source = new ConverterSettings();
        source.updateFromJson(jsonObject);

        try {
            // The comparison itself runs against this object's state through diffJson.
            return diffJson(jsonObject, true);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    public String getFieldAreaMU() {
        return fieldAreaMU;
    }

    public void setFieldAreaMU(String fieldAreaMU) {
        this.fieldAreaMU = fieldAreaMU;
    }

    public String getFieldLengthMU() {
        return fieldLengthMU;
    }

    public void setFieldLengthMU(String fieldLengthMU) {
        this.fieldLengthMU = fieldLengthMU;
    }

    public String getFieldVolumeMU() {
        return fieldVolumeMU;
    }

    public void setFieldVolumeMU(String fieldVolumeMU) {
        this.fieldVolumeMU = fieldVolumeMU;
    }

    public String getFieldWeighTMU() {
        return fieldWeighTMU;
    }

    public void setFieldWeighTMU(String fieldWeighTMU) {
        this.fieldWeighTMU = fieldWeighTMU;
    }

    public String getFieldSpeedTMU() {
        return fieldSpeedTMU;
    }

    public void setFieldSpeedTMU(String fieldSpeedTMU) {
        this.fieldSpeedTMU = fieldSpeedTMU;
    }

    public int getAreaMUId() {
        return areaMUId;
    }

    /**
     * The name differs from the other id setters, but it writes areaMUId; the Cursor constructor
     * relies on it.
     */
    public void setFieldAreaMUId(int areaMUId) {
        this.areaMUId = areaMUId;
    }

    public int getLengthMUId() {
        return lengthMUId;
    }

    public void setLengthMUId(int lengthMUId) {
        this.lengthMUId = lengthMUId;
    }

    public int getVolumeMUId() {
        return volumeMUId;
    }

    public void setVolumeMUId(int volumeMUId) {
        this.volumeMUId = volumeMUId;
    }

    public int getWeighTMUId() {
        return weighTMUId;
    }

    public void setWeighTMUId(int weighTMUId) {
        this.weighTMUId = weighTMUId;
    }

    public int getSpeedTMUId() {
        return speedTMUId;
    }

    public void setSpeedTMUId(int speedTMUId) {
        this.speedTMUId = speedTMUId;
    }

    /**
     * Casting means the document must be a ConverterSettings. Ids are resolved first, and then any
     * stored row with the same URI is looked up.
     */
    public static void syncFromDocument(ContentResolver cr, SyncDocument syncDocument, DocumentSyncDao.DocumentSyncEntry entry) {
        ConverterSettings entity = (ConverterSettings) syncDocument;
        entity.fillFoData(cr);
        ConverterSettingsDBHelper dbHelper = ConverterSettingsDBHelper.CONVERTER_SETTINGS_DB_HELPER;
        ConverterSettings converterSettings = dbHelper.getEntity(cr, entity.getUri());
        // The stored row's FoId is copied before branching so both update paths below target that
        // row rather than a new one.
        if (converterSettings != null) entity.setFoId(converterSettings.getFoId());

        // NEW inserts when no row has this URI and otherwise updates it; MODIFIED always updates,
        // and any other status writes nothing.
        if (entry.getStatus().equals(DocumentChange.Status.NEW)) {
            if (converterSettings == null) {
                dbHelper.insert(cr, entity);
            } else {
                dbHelper.update(cr, entity);
            }
        } else if (entry.getStatus().equals(DocumentChange.Status.MODIFIED)) {
            dbHelper.update(cr, entity);
        }
    }

    /**
     * Offline counterpart to fillFoData that resolves URIs through a map from unit URI to id. A
     * URI missing from the map gives -1. For example, with {"u1": 7} and fieldAreaMU "u1",
     * areaMUId becomes 7 and the other four become -1.
     */
    public void fillFk(Map<String, Long> units) {
        Long area = units.get(fieldAreaMU);
        Long length = units.get(fieldLengthMU);
        Long volume = units.get(fieldVolumeMU);
        Long weigh = units.get(fieldWeighTMU);
        Long speed = units.get(fieldSpeedTMU);

        areaMUId = area == null ? -1 : area.intValue();
        lengthMUId = length == null ? -1 : length.intValue();
        volumeMUId = volume == null ? -1 : volume.intValue();
        weighTMUId = weigh == null ? -1 : weigh.intValue();
        speedTMUId = speed == null ? -1 : speed.intValue();
    }

    /**
     * Writes straight through the given database rather than the ContentResolver, using the
     * transaction content values, and returns that insert's result.
     */
    @Override
    public long insert(ContentResolver cr, SQLiteDatabase sqLiteDatabase) {
        return sqLiteDatabase.insert(TABLES.MEASURE_UNITS_SETTINGS.getName(), null, getContentValuesTrans());
    }
}
