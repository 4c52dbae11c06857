package com.alvorix.lanvilin.db.helper.entities;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.dataviews.CropHistoryForView;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.lanviLinHelper;
import com.alvorix.lanvilin.objects.FieldCrop;
import com.alvorix.lanvilin.objects.response.CropHistory;

import java.util.ArrayList;

/**
 * Static helpers for the fieldCrops table. A Status of 1 marks a row as deleted. The list, count,
 * current-crop, overlap and soft-delete methods here filter on it or set it. The FoId lookup and
 * removeCropHistoryByFoId do not.
 */
public class CropHistoryDBHelper {

    private static String LOGTAG = CropHistoryDBHelper.class.getSimpleName();

    /*
     * Insert new field crop to the data base
    */
    public static Uri insertFieldCrops(ContentResolver cr, FieldCrop field) {
        // Every new row starts with Status 0, which overwrites whatever the caller set on the
        // object, so the row is never inserted as deleted.
        field.setStatus(0L);
        return cr.insert(TABLES.FIELD_CROPS.getUri(), FieldCrop.fieldCropToContent(field));
    }

    /*
     * Update field crop
    */
    public static void updateFieldCrops(ContentResolver cr, FieldCrop field) {

        ContentValues valuesFC = FieldCrop.fieldCropToContent(field);
        // Matches the row on field.getID(). Every column that fieldCropToContent puts is
        // overwritten with the object's current state.
        cr.update(TABLES.FIELD_CROPS.getUri(), valuesFC, lanviLinDBMetadata.FIELD_CROPS_TABLE.ID_COLUMN.getName()
                + " = ?", new String[]{String.valueOf(field.getID())});
    }

    /*
     * Remove crop history by ID
    */
    public static int removeCropHistoryByFoId(ContentResolver cr, long foId) {
        // Removes the row through the provider's delete instead of setting Status 1. Returns the
        // number of rows removed, which is 0 when no row has that ID.
        return cr.delete(TABLES.FIELD_CROPS.getUri(), lanviLinDBMetadata.FIELD_CROPS_TABLE.ID_COLUMN.getName()
                + " = ?", new String[]{String.valueOf(foId)});
    }

    /*
     * Get field crop list by field id
    */
    public static ArrayList<FieldCrop> getFieldCropsByFieldId(ContentResolver cr, int filedId) {
        // Stays null when anything throws, so callers must tell null (error) apart from an empty
        // list (no crops).
        ArrayList<FieldCrop> res = null;
        try {
            StringBuffer sql = new StringBuffer("select ");
            sql.append("fc.[_id] _id, ");
            sql.append("fc.[FieldID] FieldId, ");
            sql.append("fc.[CropID] CropId, ");
            sql.append("cr.[Name] CropName, ");
            sql.append("cr.[Color] CropColor, ");
            sql.append("fc.[CropSeedDate] CropSeedDate, ");
            sql.append("fc.[CropCollectDate] CropCollectDate, ");
            sql.append("fc.[Status] Status ");
            sql.append("from [fieldCrops] fc ");
            // Inner join, so a field crop whose CropId has no row in crops is left out of the
            // result.
            sql.append("join [crops] cr on (cr.[_id] = fc.[CropId]) ");
            sql.append(String.format("where fc.[%s] = %d", lanviLinDBMetadata.FIELD_CROPS_TABLE.FIELDID.getName(), filedId));
            sql.append(String.format(" and fc.[%s] <> %d",  lanviLinDBMetadata.FIELD_CROPS_TABLE.STATUS.getName(), 1));
            // Newest seed date first, so index 0 holds the latest crop of the field.
            sql.append(" order by fc.[CropSeedDate] desc");

            //Getting data from data base
            Cursor c = lanviLinDBHelper.rawQuery(cr, sql.toString());

            try {
                res = new ArrayList<FieldCrop>();
                // On an empty cursor moveToFirst leaves it past the end, the loop never runs, and
                // an empty list is returned.
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    res.add(FieldCrop.cursorToFieldCrop(c));

                    c.moveToNext();
                }
            } finally {
                // makes sure that the cursor is closed
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            }
        } catch (Exception ex) {
            LOG.e(LOGTAG, "error get field crops", ex);
            return null;
        }
        return res;
    }

    /*
     * Get Field Crop by FOID
    */
    public static FieldCrop getFieldCropByFoId(ContentResolver cr, long foId) throws Exception {
        throw new Exception("delete VW_FILED_CROPS");
    }

    /*
    * Get amount of field crops that have link to crop
    */
    public static int getRelationCrops(ContentResolver cr, int Id) {
        // Counts live rows (Status not 1) whose CropID equals Id. A query exception is not caught
        // here and reaches the caller after the cursor is closed.
        Cursor c = null;
        int rCount = 0;
        try {
            c = cr.query(TABLES.FIELD_CROPS.getUri(), null, lanviLinDBMetadata.FIELD_CROPS_TABLE.CROPID.getName() + " = ? and "
                            + lanviLinDBMetadata.FIELD_CROPS_TABLE.STATUS.getName() + " <> ?",
                    new String[]{String.valueOf(Id), String.valueOf(1)}, null);
            rCount = c.getCount();
        } finally {
            // makes sure that the cursor is closed
            if (c != null) {
                c.close();
            }
        }
        return rCount;
    }

    /*
     * Get the field crop that is growing on the field at the given date
    */
    public static CropHistoryForView getCurrentCrop(ContentResolver cr, int fieldId, long crDate) {
        CropHistoryForView cropHistory = null;
        Cursor c = null;
        StringBuffer sql;
        try {
            sql = new StringBuffer();
            sql.append("select fc.[_id], fc.FieldID, fc.CropID, fc.UnitId, fc.CropSeedDate, fc.CropCollectDate, ");
            sql.append("fc.Prolificness, c.color, c.name from [fieldCrops] fc ");
            sql.append("join crops c on fc.[CropID] = c.[_id] ");
            sql.append(String.format("where fc.[FieldID] = %d " , fieldId));
            sql.append(String.format("and fc.[Status] <> %d " , 1));
            // Both ends are inclusive: a crop seeded at 100 and collected at 200 matches crDate
            // 100, 150 and 200.
            sql.append(String.format("and (%d BETWEEN fc.CropSeedDate and fc.CropCollectDate)", crDate));

            c = lanviLinDBHelper.rawQuery(cr, sql.toString());

            // No order by is given, so when several crops cover the date the row taken is
            // whichever the database returns first.
            switch (c.getCount()) {
                case 0:
                    break;
                default: {
                    c.moveToFirst();
                    cropHistory = new CropHistoryForView(c);
                }
            }
        } catch (Exception e) {
            // The exception itself is not logged. The caller gets null, the same as when no crop
            // covers the date.
            LOG.e(LOGTAG, "error get crop for  field id : " + fieldId);
        } finally {
            // makes sure that the cursor is closed
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return cropHistory;
    }

    /**
     * checks the dates of the field crops that are linked to one field
     *
     * @param cr          reference to content resolver
     * @param fieldId     field id (FOID)
     * @param exceptCropId crop id (FOID) that does not need be checked
     * @param seedstart   Date when crop is started growing (Date is equivalent java.util.Date().getTime())
     * @param seedend     Date when crop was collected (Date is equivalent java.util.Date().getTime())
     * @return true if field crop doesn't intersect if not false
     */
    public static boolean checkFieldCropByPeriod(ContentResolver cr, int fieldId, int exceptCropId,
                                                 long seedstart, long seedend) {
        Cursor c = null;
        boolean res = false;
        try {
            // checks the dates
            StringBuilder sql = new StringBuilder();
            sql.append("select * from fieldCrops ");
            // Excluding exceptCropId keeps the crop being edited from clashing with its own stored
            // period.
            sql.append(String.format("where FieldID = %d and _id <> %d ", fieldId, exceptCropId));
            // The bounds are inclusive, so a new period starting on the very day an existing crop is
            // collected counts as intersecting.
            sql.append(String.format("and (%d <= CropCollectDate and ", seedstart));
            sql.append(String.format("%d >= CropSeedDate) ", seedend));
            sql.append(String.format("and Status <> %d ;", 1));

            c = cr.query(TABLES.RAW_QUERY.getUri(), null, sql.toString(), null, null);

            // Stays false when the query throws, so an error reads the same as an intersection.
            res = c.getCount() == 0;
        } catch (Exception ex) {
            LOG.e(LOGTAG, ex.getMessage());
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return res;
    }

    /*
     * Insert the new record to the field crops table
    */
    public static int insertCropHistory(ContentResolver cr, CropHistory historyRec) {
        Uri id = cr.insert(TABLES.FIELD_CROPS.getUri(), historyRec.getContentValues());
        // parseId takes the last path segment of the returned Uri and is narrowed to int. -1 means
        // the provider returned null.
        return id != null ? (int) ContentUris.parseId(id) : -1;
    }

    /*
     * Update the record in the field crops table
    */
    public static int updateCropHistoryByFoId(ContentResolver cr, CropHistory historyRec) {
        // Keyed on getFoId. Returns the number of rows updated, which is 0 if no row has that ID.
        return cr.update(TABLES.FIELD_CROPS.getUri(), historyRec.getContentValues(),
                lanviLinDBMetadata.FIELD_CROPS_TABLE.ID_COLUMN.getName() + " = ?",
                new String[]{String.valueOf(historyRec.getFoId())});
    }

    /**
     * gets crop history by its foid
     *
     * @param cr   reference to content resolver
     * @param foId crop history id (FOID)
     * @return crop history object
     */
    public static CropHistory getCropHistoryByFoId(ContentResolver cr, int foId) {
        Cursor c;
        try {
            c = cr.query(TABLES.FIELD_CROPS.getUri(), null,
                    lanviLinDBMetadata.FIELD_CROPS_TABLE.ID_COLUMN.getName() + " = ?",
                    new String[]{String.valueOf(foId)}, null);

            try {
                // Deleted rows (Status 1) are not filtered out here. Duplicates are logged and
                // give null, the same as no match.
                switch (c.getCount()) {
                    case 0: {
                        // return empty list
                        return null;
                    }
                    case 1: {
                        c.moveToFirst();
                        return new CropHistory(c);
                    }
                    default: {
                        LOG.e(LOGTAG, "Two or more field crops the same ID are existed in DB");
                        return null;
                    }
                }
            } finally {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            }
        } catch (Exception ex) {
            LOG.e(LOGTAG, "error get field crops", ex);
            return null;
        }
    }

    /*
     * Marks the field crops of the field as deleted by field ID
    */
    public static void updateForDeleteCropHistoryByFieldId(ContentResolver cr, long fieldId) {
        ContentValues cv = new ContentValues();
        // Soft delete: every crop of the field gets Status 1, which the list, count and overlap
        // queries then skip. Rows are not removed.
        cv.put("Status", Integer.valueOf(1));

        cr.update(TABLES.FIELD_CROPS.getUri(), cv, lanviLinDBMetadata.FIELD_CROPS_TABLE.FIELDID.getName() + " = ?",
                new String[]{String.valueOf(fieldId)});

    }

    /*
     * Get last actual field crops list which are not covered by the crop history period
    */
    public static FieldCrop[] getFieldCropOutTimeInterval(ContentResolver cr, int operationID) {
        FieldCrop[] data = null;
        Cursor c;
        try {

            StringBuffer sql = new StringBuffer();
            sql.append("select ");
            sql.append("lfc._id as _id, ");
            sql.append("lfc.CropId as CropId, ");
            sql.append("lfc.CropName as CropName, ");
            sql.append("lfc.CropSeedDate as CropSeedDate, ");
            sql.append("lfc.CropCollectDate as CropCollectDate, ");
            sql.append("lfc.FieldId as FieldId, ");
            sql.append("lfc.FieldName as FieldName from  ");
            sql.append("workplanOperations wo, ");
            sql.append("workplanOperationFields wof, ");
            sql.append("vw_lastFieldCrop lfc ");
            sql.append("where ");
            sql.append("wo._id = wof.OperationId and  ");
            sql.append("wof.FieldId = lfc.FieldId and ");
            // A last crop is returned when the operation's StartDate..EndDate is not wholly inside
            // its seed..collect period. For example, a crop 100..200 is returned for an operation
            // 150..250 but not for one at 120..180.
            sql.append("not ((lfc.CropSeedDate <= wo.[StartDate]) and (wo.[EndDate] <= lfc.[CropCollectDate])) and ");
            sql.append(String.format("wo._id = %d", operationID));

            c = cr.query(TABLES.RAW_QUERY.getUri(), null, sql.toString(), null, null);

            // The array is sized from the row count, so the loop index never passes its end. An
            // empty result gives a zero-length array.
            data = new FieldCrop[c.getCount()];
            try {
                c.moveToFirst();
                int i = 0;
                while (!c.isAfterLast()) {
                    data[i] = FieldCrop.cursorToFieldCrop(c);
                    c.moveToNext();
                    i++;
                }
            } finally {
                // Closed even if a row conversion throws. That exception then makes the method
                // return null.
                c.close();
            }
        } catch (Exception ex) {
            LOG.e(LOGTAG, "error get field crop list", ex);
            return null;
        }
        return data;
    }

}
