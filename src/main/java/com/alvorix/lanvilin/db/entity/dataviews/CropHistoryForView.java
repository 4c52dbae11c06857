/*
 * Holds one crop-history row for display: field, crop and unit ids, sowing and harvest dates,
 * productivity, crop name and color, all read from joined field-crop and crop columns. Dates are
 * kept as strings formatted by the inherited dfm and are parsed back to milliseconds when read. A
 * failed parse is logged and returns 0.
 */
package com.alvorix.lanvilin.db.entity.dataviews;

import android.database.Cursor;
import android.graphics.Color;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.objects.response.CommonEntity;

public class CropHistoryForView extends CommonEntity {

    private int fieldFoId;
    private int cropFoId;
    private int unitFoId;
    private String seedDate;
    private String collectDate;
    private double productivity;
    private String name;
    /**
     * Stays black only when the cursor is null or closed, because the constructor otherwise
     * overwrites it from COLOR.
     */
    private int color = Color.BLACK;

    public CropHistoryForView(Cursor cursor) {

        // The base constructor receives the cursor before the null or closed check below.
        super(cursor);

        // Leaves every field at its default, including a null name and null dates.
        if (cursor == null || cursor.isClosed()) return;

        setFieldFoId(cursor.getInt(cursor.getColumnIndex(lanviLinDBMetadata.FIELD_CROPS_TABLE.FIELDID.getName())));
        setCropFoId(cursor.getInt(cursor.getColumnIndex(lanviLinDBMetadata.FIELD_CROPS_TABLE.CROPID.getName())));
        setUnitFoId(cursor.getInt(cursor.getColumnIndex(lanviLinDBMetadata.FIELD_CROPS_TABLE.UNIT_ID.getName())));
        // The stored millisecond value is turned into text through dfm. Anything finer than dfm's
        // pattern is lost, and getCropSeedDate returns the reparsed value.
        setCropSeedDate(cursor.getLong(cursor.getColumnIndex(lanviLinDBMetadata.FIELD_CROPS_TABLE.CROPSEEDATE.getName())));
        setCropCollectDate(cursor.getLong(cursor.getColumnIndex(lanviLinDBMetadata.FIELD_CROPS_TABLE.CROPCOLLECTDATE.getName())));
        setProductivity(cursor.getDouble(cursor.getColumnIndex(lanviLinDBMetadata.FIELD_CROPS_TABLE.PROLIFICNESS.getName())));
        setName(getStringByName(cursor, lanviLinDBMetadata.CROPS_TABLE.NAME.getName()));
        setColor(getIntByName(cursor, lanviLinDBMetadata.CROPS_TABLE.COLOR.getName()));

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
     * Returns 0 when seedDate is null or does not match dfm's pattern.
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

    public String getName() {
        // Needs a non-null name, which the cursor constructor provides.
        return name.trim();
    }

    public void setName(String name) {
        // The input must not be null, since trim is called on it directly.
        this.name = name.trim();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
