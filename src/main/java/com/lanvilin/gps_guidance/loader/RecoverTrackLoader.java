/*
 * Loader that looks for an order operation with status 101 and a track with status 101 belonging
 * to it. It then sets status 101 back to 0 in all four tables in TEMP_TABLES. That reset runs
 * whether or not an operation is found. It returns both ids when both rows exist, and null
 * otherwise.
 */
package com.lanvilin.gps_guidance.loader;

import android.content.AsyncTaskLoader;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.alvorix.lanvilin.db.helper.SelectionQueryBuilder;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.SynchronizableTable;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;

@Deprecated
public class RecoverTrackLoader extends AsyncTaskLoader<RecoverTrackLoader.RecoveredTrackInfo> {
    /**
     * Every table here is swept by validateTempEntities; each must have the
     * SynchronizableTable.STATUS column.
     */
    final private TABLES[] TEMP_TABLES = {TABLES.ORDER_OPERATIONS, TABLES.TRACKS, TABLES.ROUTES, TABLES.ROUTE_MAPS};

    /**
     * As a non-static inner class, each instance holds a reference to the loader that created it.
     */
    public class RecoveredTrackInfo {
        public final long operationId;
        public final long trackId;

        public RecoveredTrackInfo(long operationId, long trackId) {
            this.operationId = operationId;
            this.trackId = trackId;
        }
    }

    public RecoverTrackLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public RecoveredTrackInfo loadInBackground() {
        // Status 101 marks temporary entities
        ContentValues operationCv = SimpleDBHelper.getEntityContentValues(getContext().getContentResolver(),
                TABLES.ORDER_OPERATIONS,
                lanviLinDBMetadata.ORDER_OPERATIONS_TABLE.STATUS,
                String.valueOf(101));
        // Null when no operation has status 101.
        if (operationCv != null) {
            long operationId = operationCv.getAsLong(lanviLinDBMetadata.ORDER_OPERATIONS_TABLE.ID_COLUMN.getName());
            // The track must match both status 101 and the operation's id.
            SelectionQueryBuilder qb = new SelectionQueryBuilder()
                    .expr(lanviLinDBMetadata.TRACKS_TABLE.STATUS.getName(), " = ", 101)
                    .expr(lanviLinDBMetadata.TRACKS_TABLE.OPERATION_ID.getName(), " = ", operationId);
            ContentValues trackCv = SimpleDBHelper.getEntityContentValues(getContext().getContentResolver(),
                    TABLES.TRACKS,
                    qb);
            // The reset runs only after both lookups. If it ran earlier, the status-101 filters
            // would no longer match and nothing would be recovered.
            validateTempEntities();
            // An operation without a matching track still returns null, but its statuses have
            // already been reset.
            if (trackCv != null) {
                return new RecoveredTrackInfo(operationId,
                        trackCv.getAsLong(lanviLinDBMetadata.TRACKS_TABLE.ID_COLUMN.getName()));
            }
        } else {
            validateTempEntities();
        }
        return null;
    }

    /**
     * Uses one parameterized update per table ("status = ?" with "101") to set status to 0. It
     * runs on the caller's thread, which is the loader's background thread here.
     */
    private void validateTempEntities() {
        ContentValues cv = new ContentValues();
        cv.put(SynchronizableTable.STATUS.getName(), Integer.valueOf(0));

        String where = SynchronizableTable.STATUS.getName() + " = ?";
        String[] whereArgs = {String.valueOf(101)};

        ContentResolver cr = getContext().getContentResolver();
        for (TABLES table : TEMP_TABLES) {
            cr.update(table.getUri(), cv, where, whereArgs);
        }

    }

}
