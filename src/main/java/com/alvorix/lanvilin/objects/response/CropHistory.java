/*
 * Records one crop grown on one field, with start and end dates, productivity and a measure unit,
 * stored in the field crops table. The field, crop and unit are given by URI in the sync JSON and
 * by local ids in the database. fillFoData turns URIs into ids and fillMoData does the reverse, so
 * the matching one must run before storing or sending. Dates are kept as strings formatted by the
 * inherited dfm and exposed as epoch milliseconds.
 */
package com.alvorix.lanvilin.objects.response;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.enums.UniformEntityType;

public class CropHistory extends SynchronizableEntity {
/**
 * Role name held in a non-final static field.
 */
public static transient String NEEDED_ROLES = "ROLE_HISTORY_CROPS";

    /**
     * Server URIs of the linked field, crop and unit, read by Gson. They are the only way the
     * links travel in JSON.
     */
    @SerializedName("field")
    private String fieldUri;
    @SerializedName("crop")
    private String cropUri;
    @SerializedName("measureUnit")
    private String unitUri;
    /**
     * Start and end dates held as text in dfm's format. The getters and setters convert them to
     * and from milliseconds.
     */
    @SerializedName("startDate")
    private String seedDate;
    @SerializedName("endDate")
    private String collectDate;
    @SerializedName("productivity")
    private double productivity;

    /**
     * Local row ids of the linked records. They are transient, so Gson skips them, and the fill
     * methods set them.
     */
    private transient int fieldFoId;
    private transient int cropFoId;
    private transient int unitFoId;

    private transient String LOGTAG = CropHistory.class.getSimpleName();

    public CropHistory() {
        super();
    }

    public CropHistory(Cursor cursor) {
        super(cursor);

        if (cursor == null || cursor.isClosed())
            return;

        this.setFieldFoId(cursor.getInt(cursor.getColumnIndex(lanviLinDBMetadata.FIELD_CROPS_TABLE.FIELDID.getName())));
        this.setCropFoId(cursor.getInt(cursor.getColumnIndex(lanviLinDBMetadata.FIELD_CROPS_TABLE.CROPID.getName())));
        this.setUnitFoId(cursor.getInt(cursor.getColumnIndex(lanviLinDBMetadata.FIELD_CROPS_TABLE.UNIT_ID.getName())));
        // Dates are read as milliseconds and go through the setters, so they are stored as
        // formatted strings.
        this.setCropSeedDate(cursor.getLong(cursor.getColumnIndex(lanviLinDBMetadata.FIELD_CROPS_TABLE.CROPSEEDATE.getName())));
        this.setCropCollectDate(cursor.getLong(cursor.getColumnIndex(lanviLinDBMetadata.FIELD_CROPS_TABLE.CROPCOLLECTDATE.getName())));
        this.setProductivity(cursor.getDouble(cursor.getColumnIndex(lanviLinDBMetadata.FIELD_CROPS_TABLE.PROLIFICNESS.getName())));
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = super.getContentValues();

        cv.put(lanviLinDBMetadata.FIELD_CROPS_TABLE.FIELDID.getName(), getFieldFoId());
        cv.put(lanviLinDBMetadata.FIELD_CROPS_TABLE.CROPID.getName(), getCropFoId());
        // Dates are written as milliseconds from the getters, and any date that fails to parse is
        // written as 0.
        cv.put(lanviLinDBMetadata.FIELD_CROPS_TABLE.CROPSEEDATE.getName(), getCropSeedDate());
        cv.put(lanviLinDBMetadata.FIELD_CROPS_TABLE.CROPCOLLECTDATE.getName(), getCropCollectDate());
        cv.put(lanviLinDBMetadata.FIELD_CROPS_TABLE.UNIT_ID.getName(), getUnitFoId());
        cv.put(lanviLinDBMetadata.FIELD_CROPS_TABLE.PROLIFICNESS.getName(), getProductivity());

        return cv;
    }

    @Override
    public boolean fillMoData(ContentResolver cr) {
        if (super.fillMoData(cr)) {
            // The field and crop URIs are required: an empty result from the helper means the id
            // was not found and stops the method with false. The URI is still stored before the
            // check.
            String fieldUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.FIELDS, this.getFieldFoId());
            this.setFieldUri(fieldUri);
            if (fieldUri.equals("")) {
                LOG.w(LOGTAG, "error setFieldUri");
                return false;
            }
            String cropUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.CROPS, this.getCropFoId());
            this.setCropUri(cropUri);
            if (cropUri.equals("")) {
                LOG.w(LOGTAG, "error setCropUri");
                return false;
            }
            // The unit URI is stored whatever the lookup returns, and a missing unit does not make
            // the call fail.
            String unitUri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.UNITS, this.getUnitFoId());
            this.setUnitUri(unitUri);
            unitUri.equals("");
            return true;
        }
        return false;
    }

    @Override
    public boolean fillFoData(ContentResolver cr) {
        if (super.fillFoData(cr)) {
            // The field and crop ids are required, and -1 from the helper means the URI is
            // unknown. The unit id is stored even when it is -1, and the call still returns true.
            int fieldId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.FIELDS, this.getFieldUri());
            this.setFieldFoId(fieldId);
            if (fieldId == -1) {
                LOG.e(LOGTAG, "error setFieldFoId");
                return false;
            }
            int cropId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.CROPS, this.getCropUri());
            this.setCropFoId(cropId);
            if (cropId == -1) {
                LOG.e(LOGTAG, "error setCropFoId");
                return false;
            }
            int unitId = SynchronizeDBHelper.getFoIdEntityByUri(cr, TABLES.UNITS, this.getUnitUri());
            this.setUnitFoId(unitId);
            return true;
        }
        // When the parent's own resolution fails, all three links are reset to -1 so that no id
        // from an earlier call remains.
        this.setFieldFoId(-1);
        this.setCropFoId(-1);
        this.setUnitFoId(-1);
        return false;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return UniformEntityType.ATM_ACTUAL;
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.FIELD_CROPS;
    }

    @Override
    public boolean isHandbookEntity() {
        return true;
    }

    /**
     * Returns 0 when the stored text is null or does not match dfm's pattern.
     */
    public long getCropSeedDate() {
        try {
            return dfm.parse(seedDate).getTime();
        } catch (Exception e) {
            LOG.w(LOGTAG, "Error parsing SeedDateShort");
            return 0;
        }
    }

    public void setCropSeedDate(long seedDate) {
        // The millisecond value passes to DateFormat.format as a Number, so the round trip keeps
        // only what dfm's pattern can hold.
        this.seedDate = dfm.format(seedDate);
    }

    public long getCropCollectDate() {
        try {
            return dfm.parse(collectDate).getTime();
        } catch (Exception e) {
            LOG.w(LOGTAG, "Error parsing CollectDateShort");
            return 0;
        }
    }

    public void setCropCollectDate(long collectDate) {
        this.collectDate = dfm.format(collectDate);
    }

    public double getProductivity() {
        return productivity;
    }

    public void setProductivity(double productivity) {
        this.productivity = productivity;
    }

    public int getFieldFoId() {
        return fieldFoId;
    }

    public void setFieldFoId(int fieldFoId) {
        this.fieldFoId = fieldFoId;
    }

    public int getCropFoId() {
        return cropFoId;
    }

    public void setCropFoId(int cropFoId) {
        this.cropFoId = cropFoId;
    }

    public int getUnitFoId() {
        return unitFoId;
    }

    public void setUnitFoId(int unitFoId) {
        this.unitFoId = unitFoId;
    }

    /**
     * The URI accessors are private: outside this class the URIs change only through fillMoData or
     * Gson.
     */
    private String getFieldUri() {
        return fieldUri;
    }

    private void setFieldUri(String fieldUri) {
        this.fieldUri = fieldUri;
    }

    private String getCropUri() {
        return cropUri;
    }

    private void setCropUri(String cropUri) {
        this.cropUri = cropUri;
    }

    private String getUnitUri() {
        return unitUri;
    }

    private void setUnitUri(String unitUri) {
        this.unitUri = unitUri;
    }
}
