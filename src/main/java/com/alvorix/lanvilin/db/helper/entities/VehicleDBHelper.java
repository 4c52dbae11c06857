/*
 * Reads and writes vehicle records held in two tables, rb_vehicles and gl_vehicles, through a
 * ContentResolver, and turns their cursors into VehicleDataForView, RbVehicleEntity and
 * GlVehicleEntity objects. Row-reading helpers walk a cursor from first to last row and close it
 * before returning, and most lookups go through them. Lookups that join or filter by hand build
 * SQL text and send it to the RAW_QUERY table URI. Insert, update and delete calls also have
 * RxJava wrappers that run the same static method on the DBHelper read or write scheduler.
 * Deleting a vehicle marks the rb row and then its linked gl row, and queues a deletion document
 * for each with DocumentSync.
 */
package com.alvorix.lanvilin.db.helper.entities;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.lanvilin.domain.entity.vehicle.VehicleType;
import com.alvorix.lanvilin.db.entity.dataviews.VehicleDataForView;
import com.alvorix.lanvilin.db.entity.vehicle.GlVehicleEntity;
import com.alvorix.lanvilin.db.entity.vehicle.RbVehicleEntity;
import com.alvorix.lanvilin.db.helper.CommonTable;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.enums.CategoryTypeHelper;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.utils.ArrayUtils;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.exception.DocumentProccessException;

public class VehicleDBHelper {

    /**
     * Tag used for every log call in this class.
     */
    private static final String LOGTAG = VehicleDBHelper.class.getSimpleName();

    /**
     * Turns each cursor row into a VehicleDataForView and always closes the cursor, even if a row
     * fails to convert. The array is sized from getCount() before the walk, so an empty cursor
     * yields a zero-length array.
     */
    public static VehicleDataForView[] getVehicleListFromCorsor(Cursor c) {
        VehicleDataForView vehiles[] = new VehicleDataForView[c.getCount()];
        try {
            int i = 0;
            c.moveToFirst();
            while (c.isAfterLast() == false) {
                vehiles[i] = new VehicleDataForView(c);
                c.moveToNext();
                i++;
            }
            return vehiles;
        } finally {
            c.close();
        }
    }

    /**
     * Returns the view data for one rb_vehicles row whose _id matches and whose status is not 1,
     * or null when the id is -1, the match is not exactly one row, or the query throws.
     */
    public static VehicleDataForView getVehicleDataByRbVehicleFoId(ContentResolver cr, int rbVehicleFoId) {
        VehicleDataForView vehicle = null;
        Cursor c = null;
        // An id of -1 returns null at once, without querying.
        if (rbVehicleFoId == -1) {
            return vehicle;
        }
        try {
            // The id and the status are formatted as %d, so only integers reach the SQL text.
            String sql = String.format("select t.* " +
                            "from rb_vehicles t where t._id = %d and t.status <> %d",
                    rbVehicleFoId, 1);

            c = cr.query(TABLES.RAW_QUERY.getUri(), null, sql, null, null);
            // Exactly one row is required; zero rows also fall into the else branch and are logged
            // there.
            if (c.getCount() == 1) {
                c.moveToFirst();
                vehicle = new VehicleDataForView(c);
            } else {
                Log.e(LOGTAG, "Vehicle : two or more rows in DB");
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "error load getVehicleDataByRbVehicleFoId", e);
            return null;
        } finally {
            // The cursor is closed here on every path, including the early return in the catch
            // block.
            if (c != null && !c.isClosed()) c.close();
        }
        return vehicle;
    }

    /**
     * Fills name and vehicle_type for each rb_vehicles row whose vehicle_type is null, taking both
     * from the gl_vehicles row it points to through glVehicleId.
     */
    public static void migrateVehicle(ContentResolver cr) {
        Cursor c = null;
        try {
            String checkSql = "select t.* from rb_vehicles t where t.vehicle_type is null";
            c = cr.query(TABLES.RAW_QUERY.getUri(), null, checkSql, null, null);
            // getVehicleListFromCorsor closes c once it has read all rows, so the updates below
            // run over an array and not over an open cursor.
            VehicleDataForView[] vehicles = getVehicleListFromCorsor(c);
            for (VehicleDataForView v : vehicles) {
                // The update is limited to one row by _id. CategoryId 1 gives 'VEHICLE', 10 gives
                // 'TRAILER', and any other value gives an empty string. For example, a gl row with
                // CategoryId 10 sets the rb row's vehicle_type to 'TRAILER'. A non-null result,
                // even '', keeps the row out of the next run's check query.
                String sql = "update rb_vehicles set name = " +
                        "(select g.name from gl_vehicles g where g._id = rb_vehicles.glVehicleId )," +
                        " vehicle_type = (" +
                        " select case g.CategoryId WHEN 1 THEN 'VEHICLE' WHEN 10 THEN 'TRAILER' ELSE '' END as vehicle_type" +
                        " from gl_vehicles g where g._id = rb_vehicles.glVehicleId) where _id = " + v.getRbVehicleId();
                // The update statement is sent through query() on the raw-query URI, and the
                // cursor that comes back is closed right away.
                Cursor u = cr.query(TABLES.RAW_QUERY.getUri(), null, sql, null, null);
                if (u != null) u.close();
            }
        } catch (Exception e) {
            // An exception stops the loop, so rows not reached yet keep their null vehicle_type
            // until the next call.
            Log.e(LOGTAG, "error load migrateVehicle", e);
        } finally {
            if (c != null && !c.isClosed()) c.close();
        }
    }

    /**
     * The id is cast to int before the lookup, so a long above the int range is cut to its low 32
     * bits. A null result makes the Maybe complete empty instead of emitting a value.
     */
    public static Maybe<VehicleDataForView> getVehicleDataByRbVehicleFoIdSingle(final ContentResolver cr, final long id) {
        return Maybe.fromCallable(() -> getVehicleDataByRbVehicleFoId(cr, (int) id)).subscribeOn(DBHelper.DB_SCHEDULER_READ);
    }

    /**
     * Joins gl_vehicles and rb_vehicles for one category and sorts the rows by gl name. The
     * subquery adds catType from the categories row whose Name equals the enum name.
     */
    public static VehicleDataForView[] getVehicles(ContentResolver cr, CategoryTypeHelper.CategoryTypeEnum categoryType) {
        String sql = "select" +
                " gl.CategoryId  categoryId, " +
                "(" +
                " select c.CategoryType" +
                " from categories c where c.Name = '%s') " +
                " catType, " +
                " gl._id  glVehicleId, " +
                " gl.Name, " +
                " rb._id  rbVehicleId, " +
                " rb.InventoryNumber, " +
                " rb.RegistrationNumber, " +
                " rb.Desc," +
                "rb.VehicleYear," +
                "rb.CoverageWidth" +
                " from gl_vehicles gl, rb_vehicles rb " +
                "where gl.Status <> %d " +
                "and rb.glVehicleId = gl._id " +
                "and rb.Status <> %d " +
                "and gl.CategoryId = %d " +
                "order by gl.name ";
        // The four placeholders get, in order, the enum name, 1 for the gl status, 1 for the rb
        // status and the enum ordinal as CategoryId. For example, an enum constant at ordinal 3
        // matches only gl rows with CategoryId 3.
        sql = String.format(sql, categoryType.name(), 1, 1, categoryType.ordinal());
        Cursor c = cr.query(TABLES.RAW_QUERY.getUri(), null, sql, null, null);
        return getVehicleListFromCorsor(c);

    }

    /**
     * Returns the rb_vehicles row with this _id, or null when there is no such row or the query
     * throws.
     */
    public static RbVehicleEntity getRbVehicleByFoId(ContentResolver cr, int foId) {
        RbVehicleEntity rbVehicle = null;
        Cursor c;
        try {
            c = cr.query(TABLES.RB_VEHICLES.getUri(),
                    null,
                    CommonTable.ID_COLUMN.getName() + " = ?",
                    new String[]{String.valueOf(foId)},
                    null);
            try {
                c.moveToFirst();
                // If several rows match, each one overwrites the last, so the last row wins.
                while (c.isAfterLast() == false) {
                    rbVehicle = new RbVehicleEntity(c);
                    c.moveToNext();
                }
            } finally {
                c.close();
            }
        } catch (Exception ex) {
            Log.e(LOGTAG, "error get RbVehicle by id", ex);
            rbVehicle = null;
        }
        return rbVehicle;
    }

    /**
     * Loads all rb_vehicles rows whose _id is in foIds, in one query with one bound placeholder
     * per id.
     */
    public static List<RbVehicleEntity> getRbVehiclesByFoIds(ContentResolver cr, int[] foIds) {
        // An empty array returns an empty list without a query; this also avoids building an empty
        // IN () clause.
        if (foIds.length == 0) return Collections.emptyList();
        final List<RbVehicleEntity> rbVehicles = new ArrayList<>();
        try {
            final Cursor c = cr.query(TABLES.RB_VEHICLES.getUri(),
                    null,
                    CommonTable.ID_COLUMN.getName() + " in (" + ArrayUtils.generatePlaceholdersString(foIds.length) + ")",
                    ArrayUtils.toStringArray(foIds),
                    null);
            try {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    rbVehicles.add(new RbVehicleEntity(c));
                    c.moveToNext();
                }
            } finally {
                c.close();
            }
        } catch (Exception ex) {
            // On an exception the rows added before the failure are still returned, so the list
            // may be partial.
            Log.e(LOGTAG, "error get RbVehicle by ids", ex);
        }
        return rbVehicles;
    }

    /**
     * Same lookup as getRbVehicleByFoId, but it matches on the VEHICLE_ID column with the gl
     * vehicle id. When several rb rows match, the last one is returned.
     */
    public static RbVehicleEntity getRbVehicleByGlVehicleFoId(ContentResolver cr, int glVehicleFoId) {
        RbVehicleEntity rbVehicle = null;
        Cursor c;
        try {
            c = cr.query(TABLES.RB_VEHICLES.getUri(),
                    null,
                    lanviLinDBMetadata.RB_VEHICLES_TABLE.VEHICLE_ID.getName() + " = ?",
                    new String[]{String.valueOf(glVehicleFoId)},
                    null);
            try {
                c.moveToFirst();
                while (c.isAfterLast() == false) {
                    rbVehicle = new RbVehicleEntity(c);
                    c.moveToNext();
                }
            } finally {
                c.close();
            }
        } catch (Exception ex) {
            Log.e(LOGTAG, "error get RbVehicle by id", ex);
            rbVehicle = null;
        }
        return rbVehicle;
    }

    /**
     * Turns each row of the given cursor into a GlVehicleEntity and always closes the cursor. A
     * failure partway is logged, and the rows read so far are returned.
     */
    public static List<GlVehicleEntity> getGlVehicle(Cursor c) {
        List<GlVehicleEntity> glVehicleList = new ArrayList<>();
        try {
            c.moveToFirst();
            while (c.isAfterLast() == false) {
                glVehicleList.add(new GlVehicleEntity(c));
                c.moveToNext();
            }
        } catch (Exception ex) {
            Log.e(LOGTAG, "error get RbVehicle by id", ex);
        } finally {
            c.close();
        }
        return glVehicleList;
    }

    /**
     * Same as getGlVehicle but builds RbVehicleEntity objects; the cursor is closed here in every
     * case.
     */
    public static List<RbVehicleEntity> getRbVehicle(Cursor c) {
        List<RbVehicleEntity> rbVehicleList = new ArrayList<>();
        try {
            c.moveToFirst();
            while (c.isAfterLast() == false) {
                rbVehicleList.add(new RbVehicleEntity(c));
                c.moveToNext();
            }
        } catch (Exception ex) {
            Log.e(LOGTAG, "error get RbVehicle by id", ex);
        } finally {
            c.close();
        }
        return rbVehicleList;
    }


    /**
     * Returns the first gl_vehicles row whose URI column equals uri, or null if none matches.
     */
    public static GlVehicleEntity getGlVehicleByUri(ContentResolver cr, String uri) {
        Cursor c = cr.query(TABLES.GL_VEHICLES.getUri(), null,
                lanviLinDBMetadata.GL_VEHICLES_TABLE.URI_COLUMN.getName() + " = ?",
                new String[]{uri}, null);
        List<GlVehicleEntity> glVehicleList = getGlVehicle(c);
        if (glVehicleList.size() == 0) return null;
        return glVehicleList.get(0);
    }

    public static List<GlVehicleEntity> getGlVehicles(ContentResolver cr) {
        Cursor c = cr.query(TABLES.GL_VEHICLES.getUri(),
                null,
                null, null, null);
        return getGlVehicle(c);
    }

    /**
     * Returns all rb_vehicles rows whose status is not 1, with no sort order given.
     */
    public static List<RbVehicleEntity> getRBVehicles(ContentResolver cr) {
        Cursor c = cr.query(TABLES.RB_VEHICLES.getUri(),
                null,
                lanviLinDBMetadata.RB_VEHICLES_TABLE.STATUS.getName() + " <> ?", new String[]{String.valueOf(1)}, null);
        return getRbVehicle(c);
    }

    /**
     * The status test and the type test are bound as two arguments, in the same order as the
     * placeholders in selection.
     */
    public static List<RbVehicleEntity> getRBVehiclesWithType(ContentResolver cr, VehicleType vehicleType) {
        String selection = lanviLinDBMetadata.RB_VEHICLES_TABLE.STATUS.getName() + " <> ? AND " +
                lanviLinDBMetadata.RB_VEHICLES_TABLE.VEHICLE_TYPE.getName() + " = ?";
        final Cursor c = cr.query(TABLES.RB_VEHICLES.getUri(),
                null,
                selection,
                new String[]{
                        String.valueOf(1),
                        vehicleType.name(),
                },
                null);
        return getRbVehicle(c);
    }

    /**
     * Returns non-status-1 rows whose vehicle_type is VEHICLE or COMBINE, sorted by ascending _id.
     * The three arguments fill the status placeholder and then the two IN placeholders.
     */
    public static List<RbVehicleEntity> getRBVehiclesWithCombinesType(ContentResolver cr) {
        final String selection = lanviLinDBMetadata.RB_VEHICLES_TABLE.STATUS.getName() + " <> ? AND "
                + lanviLinDBMetadata.RB_VEHICLES_TABLE.VEHICLE_TYPE.getName() + " IN (?, ?) ";
        final String sortOrder = lanviLinDBMetadata.RB_VEHICLES_TABLE.ID_COLUMN.getName() + " ASC";
        final Cursor c = cr.query(TABLES.RB_VEHICLES.getUri(),
                null,
                selection,
                new String[]{String.valueOf(1), VehicleType.VEHICLE.name(), VehicleType.COMBINE.name()},
                sortOrder);
        return getRbVehicle(c);
    }

    /**
     * Returns the gl_vehicles row with this id, or null on no match or on an exception. When
     * several rows match, the last one wins.
     */
    public static GlVehicleEntity getGlVehicleByGlVehicleFoId(ContentResolver cr, int glVehicleId) {
        GlVehicleEntity glVehicle = null;
        Cursor c;
        try {
            c = cr.query(TABLES.GL_VEHICLES.getUri(),
                    null,
                    lanviLinDBMetadata.GL_VEHICLES_TABLE.ID_COLUMN.getName() + " = ?",
                    new String[]{String.valueOf(glVehicleId)},
                    null);
            try {
                c.moveToFirst();
                while (c.isAfterLast() == false) {
                    glVehicle = new GlVehicleEntity(c);
                    c.moveToNext();
                }

            } finally {
                c.close();
            }
        } catch (Exception ex) {
            Log.e(LOGTAG, "error get RbVehicle by id", ex);
            glVehicle = null;
        }
        return glVehicle;
    }

    public static Single<Integer> saveGlVehicleSingle(final ContentResolver cr, final GlVehicleEntity entity) {
        return Single.fromCallable(() -> saveGlVehicle(cr, entity)).subscribeOn(DBHelper.DB_SCHEDULER);
    }

    /**
     * Inserts the entity and returns the new row id parsed from the URI that insert returns. The
     * cast keeps only the low 32 bits of that id.
     */
    public static int saveGlVehicle(ContentResolver cr, GlVehicleEntity entity) {
        Uri id = cr.insert(TABLES.GL_VEHICLES.getUri(), entity.getContentValues());
        return (int)ContentUris.parseId(id);
    }

    public static Single<Integer> updateGlVehicleSingle(final ContentResolver cr, final GlVehicleEntity entity) {
        return Single.fromCallable(() -> updateGlVehicle(cr, entity)).subscribeOn(DBHelper.DB_SCHEDULER);
    }

    /**
     * Updates the gl row whose _id equals entity.getFoId(). The value returned is the number of
     * rows changed, not a row id.
     */
    public static int updateGlVehicle(ContentResolver cr, GlVehicleEntity entity) {
        int id = cr.update(TABLES.GL_VEHICLES.getUri(), entity.getContentValues(), CommonTable.ID_COLUMN.getName() + " = ?", new String[]{String.valueOf(entity.getFoId()), });
        return id;
    }

    public static Single<Integer> saveRbVehicleSingle(final ContentResolver cr, final RbVehicleEntity entity) {
        return Single.fromCallable(() -> saveRbVehicle(cr, entity)).subscribeOn(DBHelper.DB_SCHEDULER);
    }

    /**
     * Same insert path as saveGlVehicle, on the rb_vehicles table.
     */
    public static int saveRbVehicle(ContentResolver cr, RbVehicleEntity entity) {
        Uri id = cr.insert(TABLES.RB_VEHICLES.getUri(), entity.getContentValues());
        return (int)ContentUris.parseId(id);
    }

    public static Single<Integer> updateRbVehicleSingle(final ContentResolver cr, final RbVehicleEntity entity) {
        return Single.fromCallable(() -> updateRbVehicle(cr, entity)).subscribeOn(DBHelper.DB_SCHEDULER);
    }

    /**
     * Returns the count of rb rows changed, matched on _id = entity.getFoId(); 0 means no row had
     * that id.
     */
    public static int updateRbVehicle(ContentResolver cr, RbVehicleEntity entity) {
        int id = cr.update(TABLES.RB_VEHICLES.getUri(), entity.getContentValues(), CommonTable.ID_COLUMN.getName() + " = ?", new String[]{String.valueOf(entity.getFoId()), });
        return id;
    }

    /**
     * Returns the first rb_vehicles row whose URI column matches, or null if none does.
     */
    public static RbVehicleEntity getRbVehicleByUri(ContentResolver cr, String uri) {
        Cursor c = cr.query(TABLES.RB_VEHICLES.getUri(), null,
                lanviLinDBMetadata.RB_VEHICLES_TABLE.URI_COLUMN.getName() + " = ? ",
                new String[]{uri}, null);
        List<RbVehicleEntity> rbVehicleList = getRbVehicle(c);
        if (rbVehicleList.size() == 0) return null;
        return rbVehicleList.get(0);
    }

    public static Completable deleteVehicleCompletable(final Context context, final int rbVehicleFoId) {
        // Any exception thrown by deleteVehicle, including DocumentProccessException, reaches the
        // subscriber as an error.
        return Completable.fromAction(() -> deleteVehicle(context, rbVehicleFoId)).subscribeOn(DBHelper.DB_SCHEDULER);
    }

    /**
     * The rb row is read before it is marked, so the deletion document and the gl id both come
     * from the row as it was before updateForDelete. Nothing is changed when no rb row exists.
     * When the linked gl row is missing, only the rb side is marked and queued.
     */
    public static void deleteVehicle(final Context context, final int rbVehicleFoId) throws DocumentProccessException {
        final ContentResolver cr = context.getContentResolver();
        final RbVehicleEntity rbVehicleEntity = getRbVehicleByFoId(cr, rbVehicleFoId);
        if (rbVehicleEntity == null) return;

        lanviLinDBHelper.updateForDelete(cr, TABLES.RB_VEHICLES.getUri(), rbVehicleFoId);
        // Each deletion is offered to DocumentSync only after its own table update has run, and
        // the rb deletion comes before the gl one.
        DocumentSync.INSTANCE.offer(DocumentChange.deletion(rbVehicleEntity));

        final GlVehicleEntity glVehicleEntity = getGlVehicleByGlVehicleFoId(cr, rbVehicleEntity.getGlVehicleFoId());
        if (glVehicleEntity == null) return;

        lanviLinDBHelper.updateForDelete(cr, TABLES.GL_VEHICLES.getUri(), glVehicleEntity.getFoId());
        DocumentSync.INSTANCE.offer(DocumentChange.deletion(glVehicleEntity));
    }

    /**
     * Returns non-status-1 rb rows that have a nonzero wheel_base and wheel_angle but a
     * min_turn_radius that is 0 or NULL. The count found is logged at error level before the list
     * is returned.
     */
    public static List<RbVehicleEntity> getVehiclesMinimalTurnRadiusZero(ContentResolver cr) {

        String query = String.format("select t.* from rb_vehicles t " +
                "where t.Status <> %d and t.wheel_base <> 0 and t.wheel_angle <> 0 and (min_turn_radius == 0 or min_turn_radius is NULL) ", 1);
        final Cursor c = lanviLinDBHelper.rawQuery(cr, query);
        List<RbVehicleEntity> rbVehicleList = new ArrayList<>();
        try {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                rbVehicleList.add(new RbVehicleEntity(c));
                c.moveToNext();
            }
        } catch (Exception ex) {
            Log.e(LOGTAG, "error get RbVehicle by id", ex);
        } finally {
            c.close();
        }
        Log.e(LOGTAG, "$" + rbVehicleList.size());
        return rbVehicleList;
    }
}
