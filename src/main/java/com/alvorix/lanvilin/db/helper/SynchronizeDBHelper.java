/*
 * Reads and writes sync bookkeeping through a ContentResolver. It keeps per-signature last-sync
 * timestamps in SYNCH_STATUSES, maps a row's local _id to and from its server uri, upserts
 * received entities by uri, and selects rows pending insert, update, delete or migration by
 * status, uri and org id. Row-selecting methods hand their Cursor to getEntitiesFromCursor, which
 * builds one entity per row for the table the sample entity reports and closes the cursor. The
 * timestamp readers insert a zero row on first access, so a later updateLastSynchTime has a row to
 * update. Many methods log failures and return a default instead of throwing.
 */
package com.alvorix.lanvilin.db.helper;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.db.entity.routes.RouteEntity;
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity;
import com.alvorix.lanvilin.objects.response.CropHistory;
import com.alvorix.lanvilin.objects.response.HandbookCategoryEntity;
import com.alvorix.lanvilin.objects.response.HandbookOperationEntity;
import com.alvorix.lanvilin.objects.response.OrderOperAttachEntity;
import com.alvorix.lanvilin.objects.response.SynchronizableEntity;

import java.util.Date;

import org.json.JSONArray;

public class SynchronizeDBHelper {

    private static final String LOGTAG = SynchronizeDBHelper.class.getSimpleName();

    /**
     * Writes time as the last-modified value of the row matching both signature and orgId. It only
     * updates, so nothing is written when no such row exists. Calling getLastSynchTime(cr, orgId,
     * signature) first creates that row.
     */
    public static void updateLastSynchTime(ContentResolver cr, long orgId, String signature,
            long time) {
        ContentValues cv = new ContentValues();
        cv.put(lanviLinDBProvider.SYNCH_SIGNATURES_COLUMNS.ORG_ID, orgId);
        cv.put(lanviLinDBProvider.SYNCH_SIGNATURES_COLUMNS.LAST_MODIFIED, time);
        cr.update(TABLES.SYNCH_STATUSES.getUri(), cv,
                lanviLinDBProvider.SYNCH_SIGNATURES_COLUMNS.OBJECT_SIGNATURE + " = ? and "
                        + lanviLinDBProvider.SYNCH_SIGNATURES_COLUMNS.ORG_ID + " = ?",
                new String[]{signature, String.valueOf(orgId)});
    }

    /**
     * Returns the stored last-modified millis for this signature and org as a Date. Date(0), the
     * epoch, is returned when no row existed yet and also on any exception, so callers see both as
     * never synced.
     */
    public static Date getLastSynchTime(ContentResolver cr, long orgId, String signature) {
        Date res = new Date(0);
        Cursor c = null;
        try {
            c = cr.query(TABLES.SYNCH_STATUSES.getUri(),
                    new String[]{lanviLinDBProvider.SYNCH_SIGNATURES_COLUMNS.LAST_MODIFIED},
                    lanviLinDBProvider.SYNCH_SIGNATURES_COLUMNS.OBJECT_SIGNATURE + " = ? and "
                            + lanviLinDBProvider.SYNCH_SIGNATURES_COLUMNS.ORG_ID + " = ?",
                    new String[]{signature, String.valueOf(orgId)}, null);
            // No row yet, so insert one with last-modified 0. The next updateLastSynchTime with
            // the same signature and org then finds a row to update.
            if (!c.moveToFirst()) {
                ContentValues cv = new ContentValues();
                cv.put(lanviLinDBProvider.SYNCH_SIGNATURES_COLUMNS.ORG_ID, orgId);
                cv.put(lanviLinDBProvider.SYNCH_SIGNATURES_COLUMNS.OBJECT_SIGNATURE, signature);
                cv.put(lanviLinDBProvider.SYNCH_SIGNATURES_COLUMNS.LAST_MODIFIED, 0);

                cr.insert(TABLES.SYNCH_STATUSES.getUri(), cv);

                return new Date(0);
            }

            // Only the first matching row is read. The projection has a single column, so index 0
            // is last-modified.
            res = new Date(c.getLong(0));
        } catch (Exception e) {
            LOG.e(LOGTAG, "Error getting synch time for " + signature, e);
            return new Date(0);
        } finally {
            // This finally block also runs before the early returns above complete, so the cursor
            // is closed on every path.
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return res;
    }

    @Deprecated
    public static void updateLastSynchTime(ContentResolver cr, String signature, long time) {
        ContentValues cv = new ContentValues();
        cv.put(lanviLinDBProvider.SYNCH_SIGNATURES_COLUMNS.LAST_MODIFIED, time);
        cr.update(TABLES.SYNCH_STATUSES.getUri(), cv,
                lanviLinDBProvider.SYNCH_SIGNATURES_COLUMNS.OBJECT_SIGNATURE + " = ?", new String[]{signature});
    }

    @Deprecated
    public static long getLastSynchTime(ContentResolver cr, String signature) {
        Cursor c = null;
        long res = -1;
        try {
            c = cr.query(TABLES.SYNCH_STATUSES.getUri(),
                    new String[]{lanviLinDBProvider.SYNCH_SIGNATURES_COLUMNS.LAST_MODIFIED},
                    lanviLinDBProvider.SYNCH_SIGNATURES_COLUMNS.OBJECT_SIGNATURE + " = ?", new String[]{signature},
                    null);
            if (!c.moveToFirst()) {
                ContentValues cv = new ContentValues();

                // This inserted row sets no org id column.
                cv.put(lanviLinDBProvider.SYNCH_SIGNATURES_COLUMNS.OBJECT_SIGNATURE, signature);
                cv.put(lanviLinDBProvider.SYNCH_SIGNATURES_COLUMNS.LAST_MODIFIED, 0);

                cr.insert(TABLES.SYNCH_STATUSES.getUri(), cv);

                return 0;
            }

            res = c.getLong(0);
        } catch (Exception e) {
            LOG.e(LOGTAG, "Error getting synch time for " + signature, e);
            return -1;
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return res;
    }

    /**
     * Finds the local _id of the row in table whose uri column equals uri. Returns -1 for a null
     * uri, for no match, for more than one match (logged as a warning) and on an exception. With
     * exactly one match the id is read as an int.
     */
    public static int getFoIdEntityByUri(ContentResolver cr, TABLES table, String uri) {
        int foId = -1;

        if (uri == null) return foId;

        Cursor c = null;
        try {
            SelectionQueryBuilder qb = new SelectionQueryBuilder();
            qb.expr(SynchronizableTable.URI_COLUMN.getName(), " = ", uri);

            c = cr.query(table.getUri(), new String[]{CommonTable.ID_COLUMN.getName()}, qb.toString(), qb.getArgsArray(), null);

            switch (c.getCount()) {
                case 1:
                    // A fresh cursor sits before the first row, so one moveToNext lands on row 0.
                    c.moveToNext();
                    foId = c.getInt(0);
                    break;
                case 0:
                    break;
                default:
                    LOG.w(LOGTAG, "selected more than one fo id entity");
                    break;
            }
        } catch (Exception ex) {
            LOG.e(LOGTAG, "error get fo id by uri", ex);
        } finally {
            // Closing has its own try, so an error while closing is logged and the computed foId
            // is still returned.
            try {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            } catch (Exception ex) {
                LOG.e(LOGTAG, "error get fo id by uri", ex);
            }
        }

        return foId;
    }

    /**
     * Reverse of getFoIdEntityByUri: returns the uri column of the row whose _id is foId. Returns
     * null when there is no match, more than one match, or an error.
     */
    public static String getUriEntityByFoId(ContentResolver cr, TABLES table, int foId) {
        String uri = null;

        Cursor c = null;
        try {
            SelectionQueryBuilder qb = new SelectionQueryBuilder();
            qb.expr(CommonTable.ID_COLUMN.getName(), " = ", foId);

            c = cr.query(table.getUri(), new String[]{SynchronizableTable.URI_COLUMN.getName()}, qb.toString(), qb.getArgsArray(), null);

            switch (c.getCount()) {
                case 1:
                    c.moveToNext();
                    uri = c.getString(0);
                    break;
                case 0:
                    break;
                default:
                    LOG.w(LOGTAG, "selected more than one uri entity");
                    break;
            }
        } catch (Exception ex) {
            LOG.e(LOGTAG, "error get uri by fo id", ex);
        } finally {
            try {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            } catch (Exception ex) {
                LOG.e(LOGTAG, "error get uri by fo id", ex);
            }
        }

        return uri;
    }

    public static int saveOrUpdateEntityByUri(ContentResolver cr, TABLES table, SynchronizableEntity entity) {
        int foId = -1;

        Cursor c = null;
        try {
            c = cr.query(table.getUri(), new String[]{CommonTable.ID_COLUMN.getName()},
                    SynchronizableTable.URI_COLUMN.getName() + " = ?", new String[]{entity.getUri()}, null);
            switch (c.getCount()) {
                case 0: {
                    // The entity's content values pass through GeomFormat.GEO_JSON.toContentValues
                    // before they are written, both here and in the update branch.
                    Uri uriId = cr.insert(table.getUri(), lanviLinDBProvider.GeomFormat.GEO_JSON.toContentValues(entity.getContentValues()));
                    foId = (int) ContentUris.parseId(uriId);
                    break;
                }
                case 1: {
                    c.moveToNext();
                    foId = c.getInt(0);
                    // The existing id is set on the entity before getContentValues is called, so
                    // the update writes values that carry the local id.
                    entity.setFoId(foId);
                    cr.update(table.getUri(), lanviLinDBProvider.GeomFormat.GEO_JSON.toContentValues(entity.getContentValues()),
                            SynchronizableTable.URI_COLUMN.getName() + " = ?", new String[]{entity.getUri()});
                    break;
                }
                default: {
                    LOG.w(LOGTAG, "Error save entity or update by uri: " + entity.getUri());
                    break;
                }
            }

        } catch (Exception ex) {
            LOG.e(LOGTAG, "error saveEntityOrUpdateByUri", ex);
        } finally {
            try {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            } catch (Exception ex) {
                LOG.e(LOGTAG, "error saveEntityOrUpdateByUri", ex);
            }
        }

        return foId;
    }

    /**
     * Sets status 0 and stores the entity's uri on the row whose _id is the entity's foId. It
     * sends a hand-built UPDATE statement as the selection of a query on the RAW_QUERY uri. A null
     * entity does nothing, and failures are only logged.
     */
    public static void updateSyncEntityByFoId(ContentResolver cr, TABLES table, SynchronizableEntity entity) {
        if(entity != null) {
            try {
                // quotes in the uri are doubled so the literal stays intact
                String sql = String.format("Update %s set %s = %d, %s = '%s' where _id = %d;",
                        table.getName(),
                        SynchronizableTable.STATUS.getName(),
                        0,
                        SynchronizableTable.URI_COLUMN.getName(),
                        String.valueOf(entity.getUri()).replace("'", "''"),
                        entity.getFoId());
                cr.query(TABLES.RAW_QUERY.getUri(), null, sql, null, null);
            } catch (Exception ex) {
                LOG.e(LOGTAG, "error updateSyncEntityByFoId", ex);
            }
        }
    }

    /**
     * Builds one entity per cursor row, choosing the concrete class from the table the sample
     * entity reports; e.g. a FIELDS sample yields FieldEntity objects read from each row. The
     * array length equals the row count. Any exception yields null instead of a partial array. The
     * cursor is closed in all cases, so callers must not reuse it.
     */
    private static SynchronizableEntity[] getEntitiesFromCursor(Cursor c, SynchronizableEntity entity) {
        SynchronizableEntity[] entities = null;
        try {
            entities = new SynchronizableEntity[c.getCount()];
            TABLES table = entity.getTableEntity();
            int i = 0;

            // On an empty cursor moveToFirst fails and isAfterLast is true, so the loop never runs
            // and an empty array is returned.
            c.moveToFirst();
            while (!c.isAfterLast()) {
                // All the branches compare the same single table value, so at most one of them
                // matches for each row.
                if (table == TABLES.FIELDS) {
                    entities[i] = new FieldEntity(c);
                }
                if (table == TABLES.FIELD_CROPS) {
                    entities[i] = new CropHistory(c);
                }
                if (table == TABLES.CATEGORIES) {
                    entities[i] = new HandbookCategoryEntity(c);
                }
                if (table == TABLES.EXTENDED_OPERATIONS) {
                    entities[i] = new HandbookOperationEntity(c);
                }
                if (table == TABLES.OPERATION_ACCOUNTING_PRODUCTION) {
                    entity.getUniformEntityType();
                }
                if (table == TABLES.ORDER_OPERATIONATTACHMENTS) {
                    entities[i] = new OrderOperAttachEntity(c);
                }
                if (table == TABLES.TRACKS) {
                    entities[i] = new TrackEntity(c);
                }
                if (table == TABLES.ROUTES) {
                    entities[i] = new RouteEntity(c);
                }
                if (table == TABLES.ROUTE_MAPS) {
                    entities[i] = new RouteMapEntity(c);
                }
                // The cursor and the slot index advance together, so entities[i] always
                // corresponds to row i.
                c.moveToNext();
                i++;
            }
        } catch (Exception ex) {
            LOG.e(LOGTAG, "error get entities list", ex);
            entities = null;
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return entities;
    }

    private static SelectionQueryBuilder getAdditionalParam(SynchronizableEntity entity) {
        SelectionQueryBuilder qb = new SelectionQueryBuilder();

        return qb;
    }

    /**
     * Selects rows whose status is neither 1 nor 101, whose uri is empty and whose org id is not
     * null, with geometry projected as GeoJSON. The query is outside any try, so a provider
     * exception reaches the caller.
     */
    public static SynchronizableEntity[] getEntitiesForInsert(ContentResolver cr, SynchronizableEntity entity) {
        TABLES table = entity.getTableEntity();

        SelectionQueryBuilder qb = new SelectionQueryBuilder();
        // The two NOT IN placeholders are filled in order by the two addArg calls that follow.
        qb.expr(SynchronizableTable.STATUS.getName(), " NOT IN (?, ?) ")
                .addArg(1)
                .addArg(101)
                .expr(SynchronizableTable.URI_COLUMN.getName(), " = ", "")
                .expr(SynchronizableTable.ORGID_COLUMN.getName(), " IS NOT ", " null " )
                .expr(getAdditionalParam(entity));

        Cursor c = cr.query(table.getUri(), DBHelper.getProjection(table, lanviLinDBProvider.GeomFormat.GEO_JSON, null),
                qb.toString(), qb.getArgsArray(), null);

        return getEntitiesFromCursor(c, entity);
    }

    /**
     * Selects rows with status 2 that already have a non-empty uri and a non-null org id. Returns
     * an empty array if building the query or querying throws, but null if getEntitiesFromCursor
     * fails while reading rows.
     */
    public static SynchronizableEntity[] getEntitiesForUpdate(ContentResolver cr, SynchronizableEntity entity) {
        try {
            TABLES table = entity.getTableEntity();

            SelectionQueryBuilder qb = new SelectionQueryBuilder();
            qb.expr(SynchronizableTable.STATUS.getName(), " = ", String.valueOf(2))
                    .expr(SynchronizableTable.URI_COLUMN.getName(), " <> ", "")
                    .expr(SynchronizableTable.ORGID_COLUMN.getName(), " IS NOT ", " null " )
                    .expr(getAdditionalParam(entity));

            Cursor c = cr.query(table.getUri(), DBHelper.getProjection(table, lanviLinDBProvider.GeomFormat.GEO_JSON, null),
                    qb.toString(), qb.getArgsArray(), null);

            return getEntitiesFromCursor(c, entity);
        } catch (Exception ex) {
            LOG.e(LOGTAG, "error get entities for update", ex);
        }

        return new SynchronizableEntity[0];
    }

    /**
     * Uses the same filters and error handling as getEntitiesForUpdate, except that it matches
     * status 1.
     */
    public static SynchronizableEntity[] getEntitiesForDelete(ContentResolver cr, SynchronizableEntity entity) {
        try {
            TABLES table = entity.getTableEntity();

            SelectionQueryBuilder qb = new SelectionQueryBuilder();
            qb.expr(SynchronizableTable.STATUS.getName(), " = ", String.valueOf(1))
                    .expr(SynchronizableTable.URI_COLUMN.getName(), " <> ", "")
                    .expr(SynchronizableTable.ORGID_COLUMN.getName(), " IS NOT ", " null " )
                    .expr(getAdditionalParam(entity));

            Cursor c = cr.query(table.getUri(), DBHelper.getProjection(table, lanviLinDBProvider.GeomFormat.GEO_JSON, null),
                    qb.toString(), qb.getArgsArray(), null);

            return getEntitiesFromCursor(c, entity);
        } catch (Exception ex) {
            LOG.e(LOGTAG, "error get entities for update", ex);
        }

        return new SynchronizableEntity[0];
    }

    /**
     * Collects only the uri column of the rows getEntitiesForDelete would select, one string per
     * row in cursor order. No rows gives an empty array, and a read failure keeps the uris added
     * so far. The cursor is closed whether or not the read fails.
     */
    public static JSONArray getEntitiesUriForDelete(ContentResolver cr, SynchronizableEntity entity) {
        TABLES table = entity.getTableEntity();

        SelectionQueryBuilder qb = new SelectionQueryBuilder();
        qb.expr(SynchronizableTable.STATUS.getName(), " = ", String.valueOf(1))
                .expr(SynchronizableTable.URI_COLUMN.getName(), " <> ", "")
                .expr(SynchronizableTable.ORGID_COLUMN.getName(), " IS NOT ", " null " )
                .expr(getAdditionalParam(entity));

        Cursor c = cr.query(table.getUri(), new String[]{SynchronizableTable.URI_COLUMN.getName()},
                qb.toString(), qb.getArgsArray(), null);

        JSONArray uriList = new JSONArray();
        try {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                uriList.put(c.getString(0));
                c.moveToNext();
            }
        } catch (Exception ex) {
            LOG.e(LOGTAG, "error get entities uri list", ex);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return uriList;
    }

    /**
     * Selects rows with a null uri and org id -1. The projection is null, so all columns are
     * returned before mapping through getEntitiesFromCursor.
     */
    public static SynchronizableEntity[] getEntitiesForMigrate(ContentResolver cr, SynchronizableEntity entity) {
        TABLES table = entity.getTableEntity();

        Cursor c = cr.query(table.getUri(), null,
                SynchronizableTable.URI_COLUMN.getName() + " is null and " + SynchronizableTable.ORGID_COLUMN.getName() + " = ?",
                new String[]{String.valueOf(-1)}, null);

        return getEntitiesFromCursor(c, entity);
    }

}
