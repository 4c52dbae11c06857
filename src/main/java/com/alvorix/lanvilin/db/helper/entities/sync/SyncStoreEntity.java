/*
 * Represents one row of the sync store table, a JSON payload keyed by a UUID with a numeric id.
 * Static helpers insert, delete and list those rows through the content resolver, and listing
 * returns them in id order. getSyncStoreEntityCursor turns a cursor into entities and closes it.
 * The instance method insert writes straight into a supplied SQLite database instead, using values
 * without the id.
 */
package com.alvorix.lanvilin.db.helper.entities.sync;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.helper.CommonTable;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider;
import com.alvorix.lanvilin.objects.response.CommonEntity;

import java.util.ArrayList;
import java.util.List;

import org.spatialite.database.SQLiteDatabase;

public class SyncStoreEntity {

    private static final String LOGTAG = SyncStoreEntity.class.getSimpleName();

    private int id;
    private String syncJson;
    private String syncUUID;

    /**
     * Leaves id at 0. getContentValues still sends that 0, while getContentValuesTransaction
     * leaves the id out.
     */
    public SyncStoreEntity(String syncJson, String syncUUID) {
        this.syncJson = syncJson;
        this.syncUUID = syncUUID;
    }

    /**
     * A null or closed cursor leaves every field at its default: id 0 and null strings. Otherwise
     * the current row is read by column name.
     */
    public SyncStoreEntity(Cursor c) {
        if (c != null && !c.isClosed()) {
            setId(CommonEntity.getIntByName(c, lanviLinDBMetadata.SYNC_STORE_TABLE.ID_COLUMN.getName()));
            setSyncJson(CommonEntity.getStringByName(c, lanviLinDBMetadata.SYNC_STORE_TABLE.SYNC_JSON.getName()));
            setSyncUUID(CommonEntity.getStringByName(c, lanviLinDBMetadata.SYNC_STORE_TABLE.SYNC_UUID.getName()));
        }
    }

    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put(lanviLinDBMetadata.SYNC_STORE_TABLE.SYNC_JSON.getName(), getSyncJson());
        cv.put(lanviLinDBMetadata.SYNC_STORE_TABLE.ID_COLUMN.getName(), getId());
        cv.put(lanviLinDBMetadata.SYNC_STORE_TABLE.SYNC_UUID.getName(), getSyncUUID());
        return cv;
    }

    /**
     * Omits the id column so that the database assigns the id on insert; used by insert.
     */
    public ContentValues getContentValuesTransaction() {
        ContentValues cv = new ContentValues();
        cv.put(lanviLinDBMetadata.SYNC_STORE_TABLE.SYNC_JSON.getName(), getSyncJson());
        cv.put(lanviLinDBMetadata.SYNC_STORE_TABLE.SYNC_UUID.getName(), getSyncUUID());
        return cv;
    }

    public String getSyncJson() {
        return syncJson;
    }

    public void setSyncJson(String syncJson) {
        this.syncJson = syncJson;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSyncUUID() {
        return syncUUID;
    }

    public void setSyncUUID(String syncUUID) {
        this.syncUUID = syncUUID;
    }

    /**
     * Reads from the first row to the end and closes the cursor in finally, even when a row fails
     * to parse. A null cursor throws at moveToFirst, and getSyncStoreEntity catches that.
     */
    private static List<SyncStoreEntity> getSyncStoreEntityCursor(Cursor c) {
        List<SyncStoreEntity> res = new ArrayList<SyncStoreEntity>();
        try {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                res.add(new SyncStoreEntity(c));
                c.moveToNext();
            }
        } finally {
            if (c != null && !c.isClosed())
                c.close();
        }
        return res;
    }

    public static int insertSyncStore(final ContentResolver cr, SyncStoreEntity entity) {
        Uri id = cr.insert(TABLES.SYNC_STORE.getUri(), entity.getContentValues());
        return (int) ContentUris.parseId(id);
    }

    /**
     * A null uuid deletes nothing and returns 0 without a query. Otherwise the method returns the
     * number of rows removed for that uuid.
     */
    public static int deleteSyncStore(final ContentResolver cr, String uuid) {
        if (uuid == null) {
            return 0;
        }
        return cr.delete(TABLES.SYNC_STORE.getUri(), lanviLinDBMetadata.SYNC_STORE_TABLE.SYNC_UUID.getName() + " = ?", new String[]{uuid});
    }

    /**
     * Returns every stored row ordered by id. When the query or the reading fails, it returns
     * null, not an empty list.
     */
    public static List<SyncStoreEntity> getSyncStoreEntity(final ContentResolver cr) {
        try {
            Cursor c = cr.query(TABLES.SYNC_STORE.getUri(), null, null, null, lanviLinDBMetadata.SYNC_STORE_TABLE.ID_COLUMN.getName());
            return getSyncStoreEntityCursor(c);
        } catch (Exception ex) {
            LOG.e(LOGTAG, "error get sync list", ex);
            return null;
        }
    }

    /**
     * Insert data into DB
     */
    public long insert(Context context, SQLiteDatabase sqLiteDatabase) {
        // Writes through the given database handle instead of the content resolver, so the caller
        // controls the transaction. Returns the provider helper's long result.
        return lanviLinDBProvider.insert(sqLiteDatabase, lanviLinDBMetadata.getInstance(context)
                .getTableContent(TABLES.SYNC_STORE), CommonTable.ID_COLUMN.getName(),
                getContentValuesTransaction());
    }
}
