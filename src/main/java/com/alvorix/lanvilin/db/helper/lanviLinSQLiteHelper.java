/*
 * Builds and migrates the app's local SpatiaLite database. A fresh database gets spatial metadata
 * first, and then every table listed in the TABLES enum whose constant is not marked deprecated,
 * using DDL taken from lanviLinDBMetadata. An existing database runs each updateDBVN step newer
 * than its stored version, in ascending order, and then drops the tables of deprecated constants.
 * All steps share the metadata instance and the small private helpers for plain DDL, added columns
 * and SpatiaLite function calls. Version 70 also reads installation rows from a second database
 * obtained through the context.
 */
package com.alvorix.lanvilin.db.helper;

import android.content.Context;
import android.database.Cursor;

import com.lanvilin.datastore.SelriVelSpatiaDatabase;
import com.lanvilin.datastore.model.ASBInstallation;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.measure_unit.MeasureUnitType;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.spatialite.database.SQLiteDatabase;
import org.spatialite.database.SQLiteOpenHelper;

/**
 * SQLiteOpenHelper over a SpatiaLite database. It creates the schema from lanviLinDBMetadata and
 * upgrades it step by step up to the version passed in getLanvilinSQLiteHelper.
 */
public class lanviLinSQLiteHelper extends SQLiteOpenHelper {

    private static final String LOGTAG = lanviLinSQLiteHelper.class.getSimpleName();

    /**
     * Kept so that onCreate can reload the metadata and updateDBV70 can reach the application
     * context for the other database.
     */
    private Context context;

    /**
     * Source of each table's DDL and of the ALTER statements for added columns; it is fetched
     * again in onCreate.
     */
    private lanviLinDBMetadata metadata;



    public lanviLinSQLiteHelper(Context context, String name, int version) {
        // The name is resolved to a full path under the app's database directory, so the helper
        // opens that exact file.
        super(context, context.getDatabasePath(name).getPath(), null, version);


        this.context = context;
        this.metadata = lanviLinDBMetadata.getInstance(context);
        // Creates the database directory if it is missing. This runs before any caller asks the
        // helper for a database.
        context.getDatabasePath(name).getParentFile().mkdirs();
        LOG.i(LOGTAG, "create lanviLinSQLiteHelper");
    }

    /**
     * Runs a SQL expression, such as a SpatiaLite function call, as "SELECT <function>". The
     * cursor is moved once so that the statement is evaluated, and its result row is ignored. For
     * example, "InitSpatialMetadata('WGS84 ONLY')" runs as "SELECT InitSpatialMetadata('WGS84
     * ONLY')".
     */
    private void executeSqlFunction(SQLiteDatabase db, String function, String[] selectionArgs) {
        Cursor cursor = db.rawQuery("SELECT " + function, selectionArgs);
        while (cursor.moveToNext()) {
            break;
        }
        cursor.close();
    }

    /**
     * Creates one table in two phases: first its plain DDL statements, then its geometry
     * statements, each run through executeSqlFunction because they are SELECT-style SpatiaLite
     * calls. If the metadata has no entry for the constant, only a warning is logged and the
     * schema is left unchanged.
     */
    private void createTable(SQLiteDatabase db, TABLES tableEnum) {
        CommonTable table = metadata.getTableContent(tableEnum);
        if (table != null) {
            List<String> statements = table.getDDL();
            if (statements != null) {
                for (String statement : statements) {
                    db.execSQL(statement);
                }
            }

            // Geometry statements run after the DDL, because they refer to a table that must
            // already exist.
            for (String geomStatement : table.getGeometryDDL()) {
                String sql = geomStatement;
                executeSqlFunction(db, sql, null);
            }
        } else {
            LOG.w(LOGTAG, String.format("table %s is absent in metadata",
                    tableEnum.getName()));
        }
    }

    private void deleteTable(SQLiteDatabase db, String tableName) {
        LOG.v(LOGTAG, String.format("DELETE TABLE: %s", tableName));
        // "if exists" lets this run on databases where the table was never created or is already
        // gone, as in deleteDeprecatedTables.
        String sql = String.format("drop table if exists %s", tableName);
        db.execSQL(sql);
    }

    private void deleteView(SQLiteDatabase db, String viewName) {
        LOG.v(LOGTAG, String.format("DELETE VIEW: %s", viewName));
        String sql = String.format("drop view %s", viewName);
        db.execSQL(sql);
    }

    private void addColumn(SQLiteDatabase db, TABLES tableEnum,
                           CommonColumnTable column) {
        // The log text is built locally, but the SQL that runs comes from
        // metadata.getAddColumnDDL, so the two can differ.
        LOG.v(LOGTAG, String.format("ALTER TABLE %s ADD COLUMN %s %s",
                tableEnum.getName(), column.getName(), column.getType()));
        String sql = metadata.getAddColumnDDL(tableEnum, column);
        db.execSQL(sql);
    }

    /**
     * Registers a 2D (XY) geometry column with SRID 4326, the WGS 84 system that
     * initSpatialMetadata loads. For example, ("fields", "geom", "POLYGON") runs SELECT
     * AddGeometryColumn('fields', 'geom', 4326, 'POLYGON', 'XY').
     */
    private void addGeometryColumn(SQLiteDatabase db, String tableName,
                                   String geometryName, String geometryType) {
        String sql = String.format("AddGeometryColumn('%s', '%s', 4326, '%s', 'XY')", tableName, geometryName, geometryType);
        executeSqlFunction(db, sql, null);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LOG.i(LOGTAG, "Create database");
        metadata = lanviLinDBMetadata.getInstance(context);

        // Spatial metadata must exist before any geometry DDL in createTable can register a
        // column.
        initSpatialMetadata(db);
        try {
            // tables whose enum constant is marked @Deprecated are not created
            for (TABLES table : TABLES.values()) {
                // Annotations on enum constants sit on the matching public static fields, so the
                // field is looked up by the constant's name.
                Field field = table.getClass().getField(table.name());
                if (!field.isAnnotationPresent(Deprecated.class)) {
                    createTable(db, table);
                }
            }
        } catch (NoSuchFieldException e) {
        }
    }

    /**
     * Initializes SpatiaLite's metadata tables, with only WGS 84 reference systems, inside its own
     * committed transaction.
     */
    private void initSpatialMetadata(SQLiteDatabase db) {
        db.beginTransaction();
        String sql = "InitSpatialMetadata('WGS84 ONLY')";
        executeSqlFunction(db, sql, null);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each step is gated only by oldVersion, and steps run in ascending order. Later steps
        // rely on the columns and tables added by earlier ones. To add version N, write
        // updateDBVN, append its check here, and raise the version in getLanvilinSQLiteHelper.
        LOG.i(LOGTAG, "Upgrading database from version: " + oldVersion + " to version: " + newVersion);
        if (oldVersion < 36)
            updateDBV36(db);
        if (oldVersion < 37) {
            updateDBV37(db);
        }
        if (oldVersion < 38) {
            updateDBV38(db);
        }
        if (oldVersion < 39) {
            updateDBV39(db);
        }
        if (oldVersion < 40)
            updateDBV40(db);
        if (oldVersion < 41)
            updateDBV41(db);
        if (oldVersion < 42)
            updateDBV42(db);
        if (oldVersion < 43)
            updateDBV43(db);
        if (oldVersion < 44)
            updateDBV44(db);
        if (oldVersion < 45)
            updateDBV45(db);
        if (oldVersion < 46)
            updateDBV46(db);
        if (oldVersion < 47)
            updateDBV47(db);
        if (oldVersion < 48)
            updateDBV48(db);
        if (oldVersion < 49)
            updateDBV49(db);
        if (oldVersion < 50)
            updateDBV50(db);
        if (oldVersion < 51)
            updateDBV51(db);
        if (oldVersion < 52)
            updateDBV52(db);
        if (oldVersion < 53)
            updateDBV53(db);
        if (oldVersion < 54)
            updateDBV54(db);
        if (oldVersion < 55)
            updateDBV55(db);
        if (oldVersion < 56)
            updateDBV56(db);
        if (oldVersion < 57)
            updateDBV57(db);
        if (oldVersion < 58)
            updateDBV58(db);
        if (oldVersion < 59)
            updateDBV59(db);
        if (oldVersion < 60)
            updateDBV60(db);
        if (oldVersion < 61)
            updateDBV61(db);
        if (oldVersion < 62)
            updateDBV62(db);
        if (oldVersion < 63)
            updateDBV63(db);
        if (oldVersion < 64)
            updateDBV64(db);
        if (oldVersion < 65)
            updateDBV65(db);
        if (oldVersion < 66)
            updateDBV66(db);
        if (oldVersion < 67)
            updateDBV67(db);
        if (oldVersion < 68)
            updateDBV68(db);
        if (oldVersion < 69)
            updateDBV69(db);
        if (oldVersion < 70)
            updateDBV70(db);
        if (oldVersion < 71)
            updateDBV71(db);
        if (oldVersion < 72)
            updateDBV72(db);
        if (oldVersion < 73)
            updateDBV73(db);
        if (oldVersion < 74)
            updateDBV74(db);
        if (oldVersion < 75)
            updateDBV75(db);
        if (oldVersion < 76)
            updateDBV76(db);
        if (oldVersion < 77)
            updateDBV77(db);
        if (oldVersion < 78)
            updateDBV78(db);
        if (oldVersion < 79)
            updateDBV79(db);
        if (oldVersion < 80)
            updateDBV80(db);
        if (oldVersion < 81)
            updateDBV81(db);
        if (oldVersion < 82)
            updateDBV82(db);
        if (oldVersion < 83)
            updateDBV83(db);
        if (oldVersion < 84)
            updateDBV84(db);
        if (oldVersion < 85)
            updateDBV85(db);

        // Runs after every upgrade, whatever the starting version, so tables whose constants are
        // newly deprecated are dropped once all migration steps are done.
        deleteDeprecatedTables(db);
    }

    private void updateDBV36(SQLiteDatabase db) {
        // Soft delete: rows already flagged is_delete = 1 get Status 1.
        String sqlUpdateToSoftRemove = "UPDATE fields SET Status = 1 WHERE is_delete = 1";
        db.execSQL(sqlUpdateToSoftRemove);
    }


    private void updateDBV37(SQLiteDatabase db) {
        // Drops and recreates the table, so any existing service package rows are discarded.
        deleteTable(db, TABLES.SERVICE_PACKAGES.getName());
        createTable(db, TABLES.SERVICE_PACKAGES);
        createTable(db, TABLES.ACTIVE_FEATURES);
    }


    private void updateDBV38(SQLiteDatabase db) {
        createTable(db, TABLES.DOCUMENT_ATTACHMENTS);
    }


    private void updateDBV39(SQLiteDatabase db) {
        addColumn(db, TABLES.WORKERS, lanviLinDBMetadata.WORKERS_TABLE.DESCRIPTION);

        // Both POI tables are rebuilt from the current metadata, and their previous rows are not
        // kept.
        deleteTable(db, TABLES.POIS.getName());
        deleteTable(db, TABLES.POI_CATEGORIES.getName());

        createTable(db, TABLES.POI_CATEGORIES);
        createTable(db, TABLES.POIS);

        addColumn(db, TABLES.SERVICE_PACKAGES,
                lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.TRIAL_DAYS);
        addColumn(db, TABLES.SERVICE_PACKAGES,
                lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.TRIAL_EXPIRE_DATE);
    }


    private void updateDBV40(SQLiteDatabase db) {
        // Inserts one metricSystemItems row with metric system id 0, factor type 9 and factor
        // 0.01, using the column names from lanviLinDBProvider.
        String updateSQL = String
                .format("INSERT INTO metricSystemItems (%s, %s, %s) VALUES (%d, %d, 0.01)",
                        lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.METRIC_SYSTEM_ID,
                        lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR_TYPE,
                        lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR, 0, 9);
        db.execSQL(updateSQL);
    }


    private void updateDBV41(SQLiteDatabase db) {
        addColumn(db, TABLES.DOCUMENT_ATTACHMENTS,
                lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.DELETE_AFTER_SEND);
    }


    private void updateDBV42(SQLiteDatabase db) {
        // Both route tables are rebuilt, and their existing rows are lost.
        deleteTable(db, TABLES.ROUTES.getName());
        deleteTable(db, TABLES.ROUTE_MAPS.getName());
        createTable(db, TABLES.ROUTES);
        createTable(db, TABLES.ROUTE_MAPS);
    }


    private void updateDBV43(SQLiteDatabase db) {
        createTable(db, TABLES.USER_DEVICES);
    }


    private void updateDBV44(SQLiteDatabase db) {
        addColumn(db, TABLES.SERVICE_PACKAGES,
                lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.ADDITIONAL_PARAMS);
    }


    private void updateDBV45(SQLiteDatabase db) {
        // The second rebuild of SERVICE_PACKAGES. Columns added in versions 39 and 44 now come
        // from the current metadata DDL instead of ALTER statements.
        deleteTable(db, TABLES.SERVICE_PACKAGES.getName());
        createTable(db, TABLES.SERVICE_PACKAGES);
    }


    private void updateDBV46(SQLiteDatabase db) {
        createTable(db, TABLES.SEASONS);
        createTable(db, TABLES.FIELD_CROP_HISTORY);
        addColumn(db, TABLES.TASK_FIELDS, lanviLinDBMetadata.TASK_FIELDS_TABLE.CROP_ID);
    }


    private void updateDBV47(SQLiteDatabase db) {
        createTable(db, TABLES.MEASURE_UNITS_CONVERTER);
        createTable(db, TABLES.MEASURE_UNITS_SETTINGS);
        // Fills UM_TYPE for each MeasureUnitType: rows whose SYSTEM_UM_CODE equals the constant's
        // default system measure get the constant's name. For example, a constant A with default
        // code 'x' turns every row with code 'x' into type 'A'. Codes that match no constant keep
        // their old value.
        for (MeasureUnitType measureUnitType : MeasureUnitType.values()) {
            db.execSQL(String.format("UPDATE %s SET %s = '%s' WHERE %s = '%s' ",
                    TABLES.MEASURE_UNIT_TYPE.getName(),
                    lanviLinDBMetadata.MEASURE_UNIT_TYPE_TABLE.UM_TYPE.getName(),
                    measureUnitType.name(),
                    lanviLinDBMetadata.MEASURE_UNIT_TYPE_TABLE.SYSTEM_UM_CODE.getName(),
                    measureUnitType.getDefSystemMeasure()));
        }
    }


    private void updateDBV48(SQLiteDatabase db) {
        // The tracks statements from the metadata run in one transaction, so they are committed
        // together.
        db.beginTransaction();
        for (String sql : lanviLinDBMetadata.TRACKS_TABLE.getDB48Update()) {
            db.execSQL(sql);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }


    private void updateDBV49(SQLiteDatabase db) {
        addColumn(db, TABLES.DOCUMENT_ATTACHMENTS,
                lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.IMAGE_URL);
        addColumn(db, TABLES.TRACKS, lanviLinDBMetadata.TRACKS_TABLE.BBOX);
        addColumn(db, TABLES.FIELDS, lanviLinDBMetadata.FIELDS_TABLE.BBOX);
    }


    private void updateDBV50(SQLiteDatabase db) {
        // Counts existing tracks. If at least one exists, TRACK_LEARN_SHOW is set to false; with
        // zero tracks the preference is left as it was. For example, a count of 3 writes false.
        Cursor c = db.rawQuery("select count(_id) from tracks", null);
        if (c != null) {
            // getCount is the number of result rows, which is 1 for this aggregate, and getInt(0)
            // is the track count itself.
            if (c.getCount() > 0) {

                c.moveToFirst();
                if (c.getInt(0) > 0) {
                    lanviLinSettings.setPref("TRACK_LEARN_SHOW", false);
                }
            }
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
    }


    private void updateDBV51(SQLiteDatabase db) {
        // Task materials rows with field_id 0 are moved to field_id -1.
        db.execSQL("update task_materials set field_id = -1 where field_id = 0");
    }


    private void updateDBV52(SQLiteDatabase db) {

        addColumn(db, TABLES.SERVICE_PACKAGES,
                lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.START_DATE);
        addColumn(db, TABLES.SERVICE_PACKAGES,
                lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.END_DATE);
    }


    private void updateDBV53(SQLiteDatabase db) {
        // An error from this ALTER is logged and does not stop the later upgrade steps.
        try {
            addColumn(db, TABLES.WORKERS, lanviLinDBMetadata.WORKERS_TABLE.AVATAR_COLOR);
        } catch (Exception ex) {
            CrashlyticsUtils.logThrowable(ex);
        }
    }


    private void updateDBV54(SQLiteDatabase db) {
        addColumn(db, TABLES.TRACKS, lanviLinDBMetadata.TRACKS_TABLE.IMPLEMENT_ID);
        addColumn(db, TABLES.TRACKS, lanviLinDBMetadata.TRACKS_TABLE.DISTANCE_TO_IMPLEMENT);
        addColumn(db, TABLES.TRACKS, lanviLinDBMetadata.TRACKS_TABLE.IMPLEMENT_OFFSET);
    }


    private void updateDBV55(SQLiteDatabase db) {
        createTable(db, TABLES.TRACK_SEGMENT);
        createTable(db, TABLES.TRACK_SEGMENT_ROUTE);
        createTable(db, TABLES.TRACK_STOP);
    }


    private void updateDBV56(SQLiteDatabase db) {
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.DISTANCE_TO_IMPLEMENT);
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.IMPLEMENT_OFFSET);
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.IMPLEMENT_HEIGHT);

        addColumn(db, TABLES.TRACKS, lanviLinDBMetadata.TRACKS_TABLE.IMPLEMENT_OFFSET_Z);
        addColumn(db, TABLES.TRACKS, lanviLinDBMetadata.TRACKS_TABLE.GPS_SOURCE_DEVICE);

    }


    private void updateDBV57(SQLiteDatabase db) {
        addColumn(db, TABLES.ROUTES, lanviLinDBMetadata.ROUTES_TABLE.TEMPLATE);
        addColumn(db, TABLES.ROUTES, lanviLinDBMetadata.ROUTES_TABLE.FAVORITE);
        addColumn(db, TABLES.ROUTES, lanviLinDBMetadata.ROUTES_TABLE.BOUNDARY_OFFSET);
        addColumn(db, TABLES.ROUTES, lanviLinDBMetadata.ROUTES_TABLE.AMOUNT);
        addColumn(db, TABLES.ROUTES, lanviLinDBMetadata.ROUTES_TABLE.MAIN_ROUTE_ID);

    }


    private void updateDBV58(SQLiteDatabase db) {
        //organization
        String sql = "DELETE FROM organizations where organizations._id IN (select t._id  from   organizations t, (SELECT t.* from organizations t where t._id = 1) dont_del where t._id != dont_del._id and t.Uri = dont_del.Uri)";
        db.execSQL(sql);

    }


    private void updateDBV59(SQLiteDatabase db) {
        addColumn(db, TABLES.ROUTES, lanviLinDBMetadata.ROUTES_TABLE.NAME);
        addColumn(db, TABLES.TRACKS, lanviLinDBMetadata.TRACKS_TABLE.FAVORITE);

    }


    private void updateDBV60(SQLiteDatabase db) {
        addColumn(db, TABLES.ROUTE_MAPS, lanviLinDBMetadata.ROUTE_MAPS_TABLE.PASS_TYPE);
        addColumn(db, TABLES.ROUTES, lanviLinDBMetadata.ROUTES_TABLE.INNER_PATTERN);

    }


    private void updateDBV61(SQLiteDatabase db) {
        addColumn(db, TABLES.TRACKS, lanviLinDBMetadata.TRACKS_TABLE.WORKER_ID);

    }


    private void updateDBV62(SQLiteDatabase db) {
        // Resets every route map's pass_type to 0, including rows given the column in version 60.
        String sql = "update route_maps set pass_type = 0";
        db.execSQL(sql);
    }


    private void updateDBV63(SQLiteDatabase db) {
        addColumn(db, TABLES.DOCUMENT_ATTACHMENTS, lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.FIREBASE_URI);
    }


    private void updateDBV64(SQLiteDatabase db) {
        // The column has to be added before the UPDATE below, which marks every existing route as
        // 'ORIGINAL'.
        addColumn(db, TABLES.ROUTES, lanviLinDBMetadata.ROUTES_TABLE.SOURCE_TYPE);
        String sql = "update routes set source_type = 'ORIGINAL'";
        db.execSQL(sql);
    }


    private void updateDBV65(SQLiteDatabase db) {
        addColumn(db, TABLES.DOCUMENT_ATTACHMENTS, lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.METADATA);
    }


    private void updateDBV66(SQLiteDatabase db) {
        String sql = "UPDATE document_attachments SET name = 'LINE_' || name where fk_uri like 'content://TRACK/%'  and type like 'IMAGE'  and name not like 'BUFFER_%' ";
        db.execSQL(sql);
    }


    private void updateDBV67(SQLiteDatabase db) {
        addColumn(db, TABLES.ROUTES, lanviLinDBMetadata.ROUTES_TABLE.UPLOAD_TIME);
    }


    private void updateDBV68(SQLiteDatabase db) {
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.NAME);
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.BRAND);
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.MODEL);
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.VEHICLE_TYPE);
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.WHEEL_DRIVE);
        // Copies each vehicle's name from its gl_vehicles row. vehicle_type becomes 'VEHICLE' for
        // CategoryId 1, 'TRAILER' for 10, and '' for any other category. Vehicles with no matching
        // gl_vehicles row get NULL in both columns.
        String sql = "update rb_vehicles set name = (select g.name from gl_vehicles g where g._id = rb_vehicles.glVehicleId ), vehicle_type = ( select case g.CategoryId WHEN 1 THEN 'VEHICLE' WHEN 10 THEN 'TRAILER' ELSE '' END as vehicle_type from gl_vehicles g where g._id = rb_vehicles.glVehicleId) ";
        db.execSQL(sql);
    }


    private void updateDBV69(SQLiteDatabase db) {
        addColumn(db, TABLES.TRACK_SEGMENT, lanviLinDBMetadata.TRACK_SEGMENT_TABLE.AVG_XTE);
    }


    private void updateDBV70(SQLiteDatabase db) {
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.WHEEL_BASE);


        // Reads installations from a separate database, not from db, so the context field must be
        // set.
        SelriVelSpatiaDatabase room = SelriVelSpatiaDatabase.Companion.getInstance(context.getApplicationContext());
        List<ASBInstallation> asbInstallations = room.asbInstallationDao().getAllAsbInstallation();
        Set<Integer> updatedVehicle = new HashSet<>();

        // only the first installation found per vehicle sets its wheel base
        for (ASBInstallation asbInstallation : asbInstallations) {
            Integer vehicleId = asbInstallation.getVehicleId();
            if (updatedVehicle.contains(vehicleId)) {
                continue;
            }
            // Locale.US and the comma-to-dot replacement keep the number valid in SQL. For
            // example, wheel base 2.5 for vehicle 7 gives "UPDATE rb_vehicles SET wheel_base = 2.5
            // WHERE _id = 7".
            String sql = String.format(Locale.US,
                    "UPDATE rb_vehicles SET wheel_base = %s WHERE _id = %d ",
                    String.valueOf(asbInstallation.getWheelBase()).replace(",", "."),
                    asbInstallation.getVehicleId());
            db.execSQL(sql);
            updatedVehicle.add(vehicleId);
        }

    }


    private void updateDBV71(SQLiteDatabase db) {
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.ISOBUS);
    }


    private void updateDBV72(SQLiteDatabase db) {
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.IMPLEMENT_OVERLAP_OFFSET);
        addColumn(db, TABLES.TRACK_SEGMENT, lanviLinDBMetadata.TRACK_SEGMENT_TABLE.IS_STEERING);
        addColumn(db, TABLES.TRACK_SEGMENT, lanviLinDBMetadata.TRACK_SEGMENT_TABLE.PASS_NUMBER);
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.IMPLEMENT_TYPE);
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.OPERATION_TYPE);
    }


    private void updateDBV73(SQLiteDatabase db) {
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.WHEEL_ANGLE);
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.ANGLE_COEFFICIENT);
    }


    private void updateDBV74(SQLiteDatabase db) {
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.MIN_TURN_RADIUS);
    }


    private void updateDBV75(SQLiteDatabase db) {
        addColumn(db, TABLES.ROUTE_MAPS, lanviLinDBMetadata.ROUTE_MAPS_TABLE.CONNECTED_PASSES);
    }


    private void updateDBV76(SQLiteDatabase db) {
        createTable(db, TABLES.FIELD_HEAD_LENDS);
    }


    private void updateDBV77(SQLiteDatabase db) {
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.TURN_SPEED);
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.ROTATION_TIME);
    }


    private void updateDBV78(SQLiteDatabase db) {
        createTable(db, TABLES.TRACK_HEAD_LENDS);
    }


    private void updateDBV79(SQLiteDatabase db) {
        addColumn(db, TABLES.ROUTE_MAPS, lanviLinDBMetadata.ROUTE_MAPS_TABLE.TRAM_LINE_ID);
        addColumn(db, TABLES.ROUTE_MAPS, lanviLinDBMetadata.ROUTE_MAPS_TABLE.PASS_USE_TYPE);
    }


    private void updateDBV80(SQLiteDatabase db) {
        createTable(db, TABLES.MAP_LAYER_POLYGON);
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.HITCH_TYPE);
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.ASSYMETRIC_COEFFICIENT);

        // Same pattern as version 53: an error from this ALTER is logged and the upgrade goes on.
        try {
            addColumn(db, TABLES.FIELD_HEAD_LENDS, lanviLinDBMetadata.FIELD_HEAD_LENDS_TABLE.CREATE_DATE);
        } catch (Throwable ex) {
            CrashlyticsUtils.logThrowable(ex);
        }
    }


    private void updateDBV81(SQLiteDatabase db) {
        // Indexes speed up lookups of routes by task and by track, and of route maps by route.
        db.execSQL("CREATE INDEX rote_task_idx ON routes (task_id)");
        db.execSQL("CREATE INDEX rote_track_idx ON routes (track_id)");
        db.execSQL("CREATE INDEX rote_map_route_idx ON route_maps (route_id)");
    }


    private void updateDBV82(SQLiteDatabase db) {
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.REVERSIBLE);
    }


    private void updateDBV83(SQLiteDatabase db) {
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.HAS_SECTIONS);
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.REFBOOK_VEHICLE_ID);
        addColumn(db, TABLES.RB_VEHICLES, lanviLinDBMetadata.RB_VEHICLES_TABLE.IS_CAN);
    }


    private void updateDBV84(SQLiteDatabase db) {
        addColumn(db, TABLES.FIELDS,
                lanviLinDBMetadata.FIELDS_TABLE.GEOMETRY_VALIDATION_STATUS);
    }

    private void updateDBV85(SQLiteDatabase db) {

        // IF EXISTS makes this step do nothing when the trigger is absent.
        db.execSQL("DROP TRIGGER IF EXISTS track_buffer_update;");
    }

    private void deleteDeprecatedTables(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            for (TABLES table : TABLES.values()) {
                Field field = table.getClass().getField(table.name());

                if (field.isAnnotationPresent(Deprecated.class)) {
                    deleteTable(db, table.getName());
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (NoSuchFieldException e) {
        }
    }

    public static lanviLinSQLiteHelper getLanvilinSQLiteHelper(Context context) {
        // A fresh install runs only onCreate, and an older file runs each step above its stored
        // version. A database already at 85 runs neither, so the metadata DDL used by onCreate has
        // to produce the same schema as the full chain of upgrade steps.
        return new lanviLinSQLiteHelper(context, "lanvilin.db", 85);
    }
}
