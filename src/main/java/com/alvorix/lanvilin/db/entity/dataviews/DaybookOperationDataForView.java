/*
 * Holds one daybook row for display: the operation's id, date, name and color, the field's id,
 * name, perimeter and area, the track's length and duration, a description, state, actual volume
 * and unit. Values are read from the cursor by position, so the query that feeds it must return
 * its columns in exactly that order.
 */
package com.alvorix.lanvilin.db.entity.dataviews;

import android.database.Cursor;

public class DaybookOperationDataForView {

    /**
     * Exposed through getOperationId and setOperationId, not under this name.
     */
    private int operationFoId;
    private long operationDate;
    private String operationName;
    private int operationColor;

    private int fieldId;
    private String fieldName;
    private double fieldPerim;
    private double fieldArea;

    private double trackLen;
    private long trackDuration;

    /**
     * No cursor column is read into this, so it stays 0 unless setStatus is called.
     */
    private long status;
    private long state;
    private String desc;

    private float actualVolume;
    private String unit;

    /**
     * Columns 0 to 13 must be, in order: operation id, date, name, color, field id, field name,
     * perimeter, area, description, state, track length, track duration, actual volume and unit.
     * Changing the query's column order shifts every value read here.
     */
    public DaybookOperationDataForView(Cursor c) {
        // A null or closed cursor leaves numbers at 0 and strings null.
        if (c == null || c.isClosed()) return;
        setOperationId(c.getInt(0));
        setOperationDate(c.getLong(1));
        setOperationName(c.getString(2));
        setOperationColor(c.getInt(3));
        setFieldId(c.getInt(4));
        setFieldName(c.getString(5));
        setFieldPerimetr(c.getDouble(6));
        setFieldArea(c.getDouble(7));
        setDesc(c.getString(8));
        // Column 9 fills state; status has no column here.
        setState(c.getLong(9));
        setTrackLength(c.getDouble(10));
        setTrackTimeDuration(c.getLong(11));
        // Read as a float, so volumes lose precision compared with the double fields.
        setActualVolume(c.getFloat(12));
        setUnit(c.getString(13));
    }

    public int getOperationId() {
        return operationFoId;
    }

    public void setOperationId(int operationId) {
        this.operationFoId = operationId;
    }

    public long getOperationDate() {
        return operationDate;
    }

    public void setOperationDate(long operationDate) {
        this.operationDate = operationDate;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public int getOperationColor() {
        return operationColor;
    }

    public void setOperationColor(int operationColor) {
        this.operationColor = operationColor;
    }

    public int getFieldId() {
        return fieldId;
    }

    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public double getFieldPerimetr() {
        return fieldPerim;
    }

    public void setFieldPerimetr(double fieldPerimetr) {
        this.fieldPerim = fieldPerimetr;
    }

    public double getFieldArea() {
        return fieldArea;
    }

    public void setFieldArea(double fieldArea) {
        this.fieldArea = fieldArea;
    }

    public double getTrackLength() {
        return trackLen;
    }

    public void setTrackLength(double trackLength) {
        this.trackLen = trackLength;
    }

    public long getTrackTimeDuration() {
        return trackDuration;
    }

    public void setTrackTimeDuration(long trackTimeDuration) {
        this.trackDuration = trackTimeDuration;
    }

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public long getState() {
        return state;
    }

    public void setState(long state) {
        this.state = state;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public float getActualVolume() {
        return actualVolume;
    }

    public void setActualVolume(float actualVolume) {
        this.actualVolume = actualVolume;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
