/*
 * Reads and writes crop rows through a ContentResolver with static methods on the CROPS table URI.
 * Each lookup builds a selection with bound string arguments and hands the cursor to
 * getCropFromCursor or getCropsFromCursor, which convert it and always close it. The Single
 * variants wrap the synchronous methods in Single.fromCallable and subscribe on
 * DBHelper.DB_SCHEDULER, so the resolver call runs on that scheduler only after a subscription.
 * Writes return the resolver's row count, or the id parsed from the inserted URI.
 */
package com.alvorix.lanvilin.db.helper.entities;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.SelectionQueryBuilder;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.objects.response.CropEntity;

import io.reactivex.Single;

public class CropDBHelper {

    private static final String LOGTAG = CropDBHelper.class.getSimpleName();

    /**
     * Returns a populated entity only when exactly one row exists. With zero rows, with two or
     * more rows (a warning is logged), or with an exception, it returns a blank CropEntity, never
     * null. The cursor is closed in every case.
     */
    private static CropEntity getCropFromCursor(Cursor c) {
        CropEntity crop = new CropEntity();
        try {
            switch (c.getCount()) {
                case 0: // not found
                    break;
                case 1:
                    c.moveToFirst();
                    crop = new CropEntity(c);
                    break;
                default:
                    LOG.w(LOGTAG, "Two or more crops with the same ID are existed in DB");
                    break;
            }
        } catch (Exception ex) {
            LOG.e(LOGTAG, "error get crop", ex);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return crop;
    }

    /**
     * The array is sized to the row count. If the cursor is null, getCount throws and the initial
     * empty array is returned. If a row fails to convert, the array comes back with the rest of
     * its slots null.
     */
    private static CropEntity[] getCropsFromCursor(Cursor c) {
        CropEntity[] crops = new CropEntity[]{};
        try {
            crops = new CropEntity[c.getCount()];
            c.moveToFirst();
            int i = 0;
            while (!c.isAfterLast()) {
                crops[i] = new CropEntity(c);
                c.moveToNext();
                i++;
            }
        } catch (Exception ex) {
            LOG.e(LOGTAG, "error get crops list", ex);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return crops;
    }

    /**
     * Matches the name column with a bound argument. A missing or duplicated name yields the FO id
     * of the blank entity that getCropFromCursor returns.
     */
    public static int getCropIDByName(ContentResolver cr, String name) {
        final Cursor c = cr.query(TABLES.CROPS.getUri(),
                null,
                lanviLinDBMetadata.CROPS_TABLE.NAME.getName() + " = ?",
                new String[]{name},
                null);
        final CropEntity crop = getCropFromCursor(c);
        return crop != null ? crop.getFoId() : -1;
    }

    /**
     * The filter comes from querySyncReadonlyNoDelete, and results are sorted by name in ascending
     * order.
     */
    public static CropEntity[] getCrops(ContentResolver cr) {
        final SelectionQueryBuilder sb = lanviLinDBHelper.querySyncReadonlyNoDelete();
        final Cursor c = cr.query(TABLES.CROPS.getUri(),
                null,
                sb.toString(),
                sb.getArgsArray(),
                lanviLinDBMetadata.CROPS_TABLE.NAME.getName() + " asc");
        return getCropsFromCursor(c);
    }

    /**
     * Nothing runs until a subscription; the lookup then runs on DB_SCHEDULER.
     */
    public static Single<CropEntity> getCropByFoIdSingle(ContentResolver cr, int id) {
        return Single
                .fromCallable(() -> getCropByFoId(cr, id))
                .subscribeOn(DBHelper.DB_SCHEDULER);
    }

    public static CropEntity getCropByFoId(ContentResolver cr, int id) {
        final Cursor c = cr.query(TABLES.CROPS.getUri(),
                null,
                lanviLinDBMetadata.CROPS_TABLE.ID_COLUMN.getName() + " = ?",
                new String[]{String.valueOf(id)}, null);
        return getCropFromCursor(c);
    }

    public static CropEntity getCropByUri(ContentResolver cr, String uri) {
        final Cursor c = cr.query(TABLES.CROPS.getUri(),
                null,
                lanviLinDBMetadata.CROPS_TABLE.URI_COLUMN.getName() + " = ?",
                new String[]{uri}, null);
        return getCropFromCursor(c);
    }

    public static Single<Integer> saveCropSingle(ContentResolver cr, CropEntity crop) {
        return Single
                .fromCallable(() -> saveCrop(cr, crop))
                .subscribeOn(DBHelper.DB_SCHEDULER);
    }

    /**
     * The id parsed from the inserted URI is a long and is narrowed to int here.
     */
    public static int saveCrop(ContentResolver cr, CropEntity crop) {
        Uri id = cr.insert(TABLES.CROPS.getUri(), crop.getContentValues());
        return (int) ContentUris.parseId(id);
    }

    public static Single<Integer> updateCropByFoIdSingle(ContentResolver cr, CropEntity crop) {
        return Single
                .fromCallable(() -> updateCropByFoId(cr, crop))
                .subscribeOn(DBHelper.DB_SCHEDULER);
    }

    /**
     * Writes all of the crop's content values to rows whose ID column equals its FO id, with the
     * id bound as a string. Returns the number of rows updated.
     */
    public static int updateCropByFoId(ContentResolver cr, CropEntity crop) {
        return cr.update(TABLES.CROPS.getUri(),
                crop.getContentValues(),
                lanviLinDBMetadata.CROPS_TABLE.ID_COLUMN.getName() + " = ?",
                new String[]{String.valueOf(crop.getFoId())});
    }

    /**
     * Returns the number of deleted rows, which is 0 when the id is absent.
     */
    public static int removeCropByFoId(ContentResolver cr, int Id) {
        return cr.delete(TABLES.CROPS.getUri(),
                lanviLinDBMetadata.CROPS_TABLE.ID_COLUMN.getName() + " = ?",
                new String[]{String.valueOf(Id)});
    }

}
