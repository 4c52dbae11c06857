/*
 * Builds raw SQL strings and runs them through the content resolver to read track data. One query
 * finds the largest MoId among track rows linked to track headers with a given IMEI. The other
 * pair builds a joined track select and maps a single result row to a TrackDataForView. Each
 * method catches its own exceptions, logs them and falls back to 0 or null, and cursors are closed
 * in finally blocks.
 */
package com.alvorix.lanvilin.db.helper.entities;

import android.content.ContentResolver;
import android.database.Cursor;
import android.text.TextUtils;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.helper.CommonTable;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.track.TrackDataForView;

@Deprecated
public class TrackDBHelper {

    private final static String LOGTAG = TrackDBHelper.class.getSimpleName();

    @Deprecated
    public static long getMaxIdDeviceTrackByImei(final ContentResolver cr, String imei) {
        // Stays 0 when the query fails or returns anything but one row, so 0 means both "no
        // tracks" and "lookup failed".
        long result = 0;

        try {
            // escape quotes so the value cannot break out of the SQL literal
            String safeImei = imei == null ? null : imei.replace("'", "''");
            // MAX over no matching rows is NULL and COALESCE turns that into 0, so an IMEI with no
            // tracks yields a row holding 0.
            StringBuffer sql = new StringBuffer("select coalesce(max(tr.[MoId]), 0 ) as id from tracksH th, tracksR tr ");
            sql.append(String.format("where tr.[TrackId] = th.[_id] and th.[Imei] = '%s' ", safeImei));
            sql.append("order by tr.[_id] desc limit 1");

            Cursor c = lanviLinDBHelper.rawQuery(cr, sql.toString());

            try {
                switch (c.getCount()) {
                    case 0:
                        LOG.e(LOGTAG, "no rows from in DB for max id device track from imei :" + imei);
                        break;
                    case 1:
                        c.moveToFirst();
                        // my ID
                        result = c.getLong(0);
                        // Closed early here; the finally block then sees isClosed() and skips a
                        // second close.
                        c.close();
                        break;
                    default:
                        LOG.e(LOGTAG, "Two or more rows in DB for max id device track from imei :" + imei);
                }
            } finally {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            }

        } catch (Exception ex) {
            LOG.e(LOGTAG, "error get max id from device track imei : " + imei, ex);
        }

        return result;
    }


    /**
     * A non-empty selection is ANDed onto the fixed filters, and a limit is added only when there
     * is no selection and limit is not -1, e.g. (null, 10) gives "limit 10" while ("t.x = 5", 10)
     * gives no limit clause.
     */
    private static StringBuilder getSqlForTrackData(String selection, int limit) {
        StringBuilder sql = new StringBuilder();
        StringBuilder selectionClause = new StringBuilder();
        StringBuilder limits = new StringBuilder();


        if (!TextUtils.isEmpty(selection)) {
            selectionClause.append(" and ").append(selection);
        }

        if (TextUtils.isEmpty(selection) && limit != -1) {
            limits.append(String.format(" limit %d ", limit));
        }

        // The inner join drops tracks whose operation_id has no extendedOperations row, while the
        // left join keeps tracks without a field and leaves fieldName null.
        sql.append(String.format("select t._id,t.Uri, t.operation_id operId, t.name Name, t.area Area, t.length Length, t.start_time StartTime," +
                                " t.end_time EndTime, t.duration duration, t.task_id task_id, t.field_id field_id, t.vehicle_id vehicle_id," +
                                " t.coverage_width coverage_width, t.avg_speed avg_speed, t.desc, fld.Name fieldName, oo.Name operName" +
                                " from tracks t join  extendedOperations oo on oo._id = t.operation_id " +
                                " left join fields fld on fld._id = t.field_id" +
                                " where t.Status <> 1 and t.operation_id <> -1   %s order by t.end_time desc, t.start_time desc %s ",
                        selectionClause.toString(), limits.toString()));

        return sql;
    }

    /**
     * Runs the SQL through the raw query URI and returns an entity only for exactly one row; a
     * null cursor, no rows, several rows or an exception all give null.
     */
    private static TrackDataForView getTrackDataFromCursor(ContentResolver cr, StringBuilder sql) {
        Cursor c = null;
        TrackDataForView entity = null;
        try {
            c = cr.query(TABLES.RAW_QUERY.getUri(), null, sql.toString(), null, null);

            if (c == null || c.getCount() <= 0) {
                return entity;
            }

            switch (c.getCount()) {
                case 0:
                    break;
                case 1:
                    c.moveToFirst();
                    entity = new TrackDataForView(c);
                    break;
                default:
                    LOG.w(LOGTAG, "Two or more tracks with the same ID are existed in DB");
            }

        } catch (Exception e) {
            LOG.e(LOGTAG, "error load track by id", e);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return entity;
    }

    public static TrackDataForView getTracksDataForViewByTrackId(final ContentResolver cr, final int id) {
        // For id 42 the selection is " t.<id column> = 42" and limit -1, so the query filters on
        // that id with no limit clause.
        StringBuilder sql = getSqlForTrackData(String.format(" t.%s = %d", CommonTable.ID_COLUMN.getName(), id), -1);
        return getTrackDataFromCursor(cr, sql);
    }
}
