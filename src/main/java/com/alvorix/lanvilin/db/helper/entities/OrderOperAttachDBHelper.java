/*
 * Stores attachment records of order operations through a ContentResolver, each mapped to and from
 * an OrderOperAttachEntity. Listing by operation and lookup by id build entities from cursors and
 * close them; updates and deletes match rows on the ID column using a foId. Both removal methods
 * first delete the local file named by getPathAttach. One then deletes the row, and the other
 * passes its id to lanviLinDBHelper.updateForDelete.
 */
package com.alvorix.lanvilin.db.helper.entities;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.objects.response.OrderOperAttachEntity;

import java.io.File;

public class OrderOperAttachDBHelper {
    private static String LOGTAG = OrderOperAttachDBHelper.class.getSimpleName();

    public static OrderOperAttachEntity[] getOrderOperAttachsByOrderOpFoId(ContentResolver cr, int orderOpFoId) {
        // Rows with status 1 are left out. Because NULL <> 1 is not true in SQL, rows with a NULL
        // status are left out as well. Results are ordered newest load time first.
        Cursor c = cr.query(TABLES.ORDER_OPERATIONATTACHMENTS.getUri(),
                null,
                lanviLinDBMetadata.ORDER_OPERATIONATTACHMENTS_TABLE.ORDER_OPERATION_FOID.getName() + " = ? and " + lanviLinDBMetadata.ORDER_OPERATIONATTACHMENTS_TABLE.STATUS.getName() + " <> 1",
                new String[]{String.valueOf(orderOpFoId)},
                lanviLinDBMetadata.ORDER_OPERATIONATTACHMENTS_TABLE.LOAD_DATETIME.getName() + " " + "desc");
        OrderOperAttachEntity[] attachs = new OrderOperAttachEntity[c.getCount()];
        // Unlike the other readers here, failures are not caught and reach the caller; only
        // closing the cursor is guaranteed.
        try {
            c.moveToFirst();
            int i = 0;
            while (!c.isAfterLast()) {
                attachs[i] = new OrderOperAttachEntity(c);
                c.moveToNext();
                i++;
            }
        } finally {
            c.close();
        }
        return attachs;
    }

    /**
     * On any failure this returns null instead of a partial array, and it closes the cursor either
     * way.
     */
    private static OrderOperAttachEntity[] getOrderOperAttachsFromCursor(Cursor c) {
        OrderOperAttachEntity[] operAttachs = null;
        try {
            operAttachs = new OrderOperAttachEntity[c.getCount()];
            c.moveToFirst();
            int i = 0;
            while (!c.isAfterLast()) {
                operAttachs[i] = new OrderOperAttachEntity(c);
                c.moveToNext();
                i++;
            }
        } catch (Exception ex) {
            Log.e(LOGTAG, "error get operAttachs list", ex);
            operAttachs = null;
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return operAttachs;
    }

    public static OrderOperAttachEntity getOrderOperAttachByFoId(ContentResolver cr, int foId) {
        OrderOperAttachEntity attach = null;
        try {
            Cursor c = cr.query(TABLES.ORDER_OPERATIONATTACHMENTS.getUri(), null, lanviLinDBMetadata.ORDER_OPERATIONATTACHMENTS_TABLE.ID_COLUMN.getName() + " = ?", new String[]{String.valueOf(foId)}, null);
            try {
                c.moveToFirst();
                // If several rows share the id, the last one read is kept. No row, or any error,
                // gives null.
                while (!c.isAfterLast()) {
                    attach = new OrderOperAttachEntity(c);
                    c.moveToNext();
                }
            } finally {
                c.close();
            }
        } catch (Exception ex) {
            Log.e(LOGTAG, "error get attach", ex);
            attach = null;
        }
        return attach;
    }

    public static int saveOrderOperAttachEntity(ContentResolver cr, OrderOperAttachEntity entity) {
        Uri id = cr.insert(TABLES.ORDER_OPERATIONATTACHMENTS.getUri(), entity.getContentValues());
        // The new row's id is parsed from the URI that insert returns and narrowed to int.
        return (int) ContentUris.parseId(id);
    }

    public static void updateOrderOperAttachByFoId(ContentResolver cr, OrderOperAttachEntity entity) {
        cr.update(TABLES.ORDER_OPERATIONATTACHMENTS.getUri(), entity.getContentValues(), lanviLinDBMetadata.ORDER_OPERATIONATTACHMENTS_TABLE.ID_COLUMN.getName() + " = ?", new String[]{String.valueOf(entity.getFoId())});
    }

    public static void updateOrderOperAttachDescByFoId(ContentResolver cr, int id, String desc) {
        // Only the description column is written, so the row's other fields stay as they are.
        ContentValues cv = new ContentValues();
        cv.put(lanviLinDBMetadata.ORDER_OPERATIONATTACHMENTS_TABLE.DESC.getName(), desc);
        cr.update(TABLES.ORDER_OPERATIONATTACHMENTS.getUri(), cv, lanviLinDBMetadata.ORDER_OPERATIONATTACHMENTS_TABLE.ID_COLUMN.getName() + " = ?", new String[]{String.valueOf(id)});
    }

    public static int removeOrderOperAttachByFoId(ContentResolver cr, int foId) {
        return cr.delete(TABLES.ORDER_OPERATIONATTACHMENTS.getUri(), lanviLinDBMetadata.ORDER_OPERATIONATTACHMENTS_TABLE.ID_COLUMN.getName() + " = ?", new String[]{String.valueOf(foId)});
    }

    public static int removeOrderOperAttach(ContentResolver cr, OrderOperAttachEntity attach) {
        try {
            // A null path skips the file step. A SecurityException while checking or deleting the
            // file is logged, and the row is still deleted. The result of file.delete is not
            // checked.
            File file = attach.getPathAttach() != null ? new File(attach.getPathAttach()) : null;
            if (file != null && file.exists()) {
                file.delete();
            }
        } catch (SecurityException e) {
            Log.e(LOGTAG, "Error attach remove");
        }
        return cr.delete(TABLES.ORDER_OPERATIONATTACHMENTS.getUri(), lanviLinDBMetadata.ORDER_OPERATIONATTACHMENTS_TABLE.ID_COLUMN.getName() + " = ?", new String[]{String.valueOf(attach.getFoId())});
    }

    public static int updateForRemoveOrderOperAttach(ContentResolver cr, OrderOperAttachEntity attach) {
        // Here a SecurityException from the file step is not caught, so it propagates and
        // updateForDelete is never reached.
        if (attach.getPathAttach() != null) {
            File file = new File(attach.getPathAttach());
            if (file.exists()) {
                file.delete();
            }
        }
        // The row is passed by id to updateForDelete instead of being deleted with cr.delete as in
        // removeOrderOperAttach.
        return lanviLinDBHelper.updateForDelete(cr, TABLES.ORDER_OPERATIONATTACHMENTS.getUri(), attach.getFoId());
    }
}
