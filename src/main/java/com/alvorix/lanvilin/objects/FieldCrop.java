/*
 * Maps one field-crop record between a plain Java object and the database. fieldCropToContent
 * turns it into ContentValues for the field crops table, and cursorToFieldCrop builds one from a
 * cursor row. The cursor reader also accepts the crop name and color columns of the field-crops
 * view, so the same object serves both plain table rows and joined view rows.
 */
package com.alvorix.lanvilin.objects;

import android.content.ContentValues;
import android.database.Cursor;

import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider;

public class FieldCrop {
    /**
     * Status defaults to 0 and every id to -1 until set, and cursorToFieldCrop keeps these
     * defaults for any optional column the cursor lacks.
     */
    private long status = 0;
    private int id = -1;
    private int fieldid = -1;
    private int cropid = -1;
    /**
     * This value is written to ContentValues but cursorToFieldCrop never reads it, so an object
     * built from a cursor keeps -1 here.
     */
    private int moId = -1;
    private long cropseeddate;
    private long cropcollectdate;
    /**
     * Name and color are filled only from the view columns and are never written back by
     * fieldCropToContent.
     */
    private String cropName;
    private long cropColor;

    public int getID() {
        return id;
    }

    public void setID(int id) {
        this.id = id;
    }

    public int getFieldID() {
        return fieldid;
    }

    public void setFieldID(int id) {
        this.fieldid = id;
    }

    public int getMoID() {
        return moId;
    }

    public void setMoID(int id) {
        this.moId = id;
    }

    public int getCropID() {
        return cropid;
    }

    public void setCropID(int id) {
        this.cropid = id;
    }

    public void setCropSeedDate(long date) {
        this.cropseeddate = date;
    }

    public long getCropSeedDate() {
        return this.cropseeddate;
    }

    public void setCropCollectDate(long date) {
        this.cropcollectdate = date;
    }

    public long getCropCollectDate() {
        return this.cropcollectdate;
    }

    public void setCropName(String name) {
        this.cropName = name;
    }

    public String getCropName() {
        return this.cropName;
    }

    public void setCropColor(long color) {
        this.cropColor = color;
    }

    public long getCropColor() {
        return this.cropColor;
    }


    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    /**
     * Writes six columns: field id, crop id, both dates, moId and status. The row id, crop name
     * and color are not included, and any id that was never set is written as -1.
     */
    public static ContentValues fieldCropToContent(FieldCrop field) {
        ContentValues cv = new ContentValues();
        cv.put(lanviLinDBMetadata.FIELD_CROPS_TABLE.FIELDID.getName(), field.getFieldID());
        cv.put(lanviLinDBMetadata.FIELD_CROPS_TABLE.CROPID.getName(), field.getCropID());
        cv.put(lanviLinDBMetadata.FIELD_CROPS_TABLE.CROPSEEDATE.getName(), field.getCropSeedDate());
        cv.put(lanviLinDBMetadata.FIELD_CROPS_TABLE.CROPCOLLECTDATE.getName(), field.getCropCollectDate());
        cv.put(lanviLinDBMetadata.FIELD_CROPS_TABLE.MOID_COLUMN.getName(), field.getMoID());
        cv.put(lanviLinDBMetadata.FIELD_CROPS_TABLE.STATUS.getName(), field.getStatus());
        return cv;
    }

    public static FieldCrop cursorToFieldCrop(Cursor c) {
        FieldCrop field = new FieldCrop();
        // The id and both dates are read without checking that their columns exist, so any cursor
        // passed here must carry them. The other columns are read only when getColumnIndex finds
        // them (index >= 0).
        field.setID(c.getInt(c.getColumnIndex(lanviLinDBMetadata.FIELD_CROPS_TABLE.ID_COLUMN.getName())));
        if (c.getColumnIndex(lanviLinDBMetadata.FIELD_CROPS_TABLE.FIELDID.getName()) >= 0) {
            field.setFieldID(c.getInt(c.getColumnIndex(lanviLinDBMetadata.FIELD_CROPS_TABLE.FIELDID.getName())));
        }
        field.setCropSeedDate(c.getLong(c.getColumnIndex(lanviLinDBMetadata.FIELD_CROPS_TABLE.CROPSEEDATE.getName())));
        field.setCropCollectDate(c.getLong(c.getColumnIndex(lanviLinDBMetadata.FIELD_CROPS_TABLE.CROPCOLLECTDATE.getName())));
        if (c.getColumnIndex(lanviLinDBMetadata.FIELD_CROPS_TABLE.CROPID.getName()) >= 0) {
            field.setCropID(c.getInt(c.getColumnIndex(lanviLinDBMetadata.FIELD_CROPS_TABLE.CROPID.getName())));
        }
        // These two columns come from the provider's field-crops view rather than the table
        // metadata, so a cursor over the plain table leaves cropName null and cropColor 0.
        if (c.getColumnIndex(lanviLinDBProvider.VW_FIELD_CROPS_COLUMNS.CROPNAME) >= 0) {
            field.setCropName(c.getString(c.getColumnIndex(lanviLinDBProvider.VW_FIELD_CROPS_COLUMNS.CROPNAME)));
        }
        if (c.getColumnIndex(lanviLinDBProvider.VW_FIELD_CROPS_COLUMNS.CROPCOLOR) >= 0) {
            field.setCropColor(c.getLong(c.getColumnIndex(lanviLinDBProvider.VW_FIELD_CROPS_COLUMNS.CROPCOLOR)));
        }
        if (c.getColumnIndex(lanviLinDBMetadata.FIELD_CROPS_TABLE.STATUS.getName()) >= 0) {
            field.setStatus(c.getLong(c.getColumnIndex(lanviLinDBMetadata.FIELD_CROPS_TABLE.STATUS.getName())));
        }

        return field;
    }

}
