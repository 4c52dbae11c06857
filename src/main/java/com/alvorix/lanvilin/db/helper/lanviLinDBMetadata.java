/*
 * Keeps the SQLite schema as Java metadata. A single lazily created registry maps every TABLES
 * constant to a table descriptor object. Each nested descriptor class publishes its columns as
 * static CommonColumnTable constants, built by the CommonColumnTable factory methods. The
 * constructor fills the map once, giving each descriptor its constant's ordinal as id and its
 * name. getBaseDDL gathers all descriptors' getDDL statements, getAddColumnDDL renders one ALTER
 * TABLE statement with a DEFAULT clause that depends on the column type, and getTableContent and
 * getTables expose the map. A few descriptors override preloadTable to add a trigger or insert
 * starting rows, and TRACKS_TABLE offers a separate trigger list through getDB48Update.
 */
package com.alvorix.lanvilin.db.helper;

import android.content.Context;
import android.database.DatabaseUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Shared registry of table descriptors, reached only through getInstance because the constructor
 * is private. Its single piece of state is the tables map, built once by initialization and read
 * by every public method below.
 */
public class lanviLinDBMetadata {

    /**
     * The one shared registry, created by the first getInstance call; nothing in this class resets
     * it afterwards.
     */
    private static lanviLinDBMetadata instance = null;
    /**
     * Maps each TABLES constant to its descriptor, or to null when the constant falls to the
     * switch's default branch. Only initialization writes to it, and getTableContent and getTables
     * hand it out as is.
     */
    private Map<TABLES, CommonTable> tables = new HashMap<>();

    /**
     * Builds the full table map before the object can be returned, so every caller of getInstance
     * sees a complete registry.
     */
    private lanviLinDBMetadata() {
        initialization();
    }

    /**
     * Walks TABLES.values() in declaration order and builds one descriptor per constant, passing
     * entity.ordinal() as the id and entity.getName() as the table name. The first declared
     * constant therefore gets id 0 and the fifth gets id 4, so inserting a new constant before
     * existing ones shifts the ids of every later table. A new constant needs its own case here,
     * or it reaches default and maps to null.
     */
    private void initialization() {
        CommonTable table;
        for (TABLES entity : TABLES.values()) {
            // Reset at the top of every pass so that one constant's descriptor can never be stored
            // again under the next constant when that constant takes the default branch.
            table = null;
            // Case labels and class names do not always match: SHIFTS builds WORKING_SHIFTS_TABLE,
            // CATEGORIES builds HANDBOOK_CATEGORIES_TABLE, POIS builds POI_TABLE and
            // TASK_MATERIAL_VALUES builds TASK_MATERIAL_VALUE_TABLE, so look a table up by its
            // case label.
            switch (entity) {
                case FIELDS:
                    table = new FIELDS_TABLE(entity.ordinal(), entity.getName());
                    break;
                case GEOMETRY:
                    table = new GEOMETRY_TABLE(entity.ordinal(), entity.getName());
                    break;
                case GEOMETRYPOINTS:
                    table = new GEOMETRY_POINTS_TABLE(entity.ordinal(), entity.getName());
                    break;
                case ANALYTIC_REPORTS:
                    table = new ANALYTIC_REPORTS_TABLE(entity.ordinal(), entity.getName());
                    break;
                case CATEGORIES:
                    table = new HANDBOOK_CATEGORIES_TABLE(entity.ordinal(), entity.getName());
                    break;
                case CROPS:
                    table = new CROPS_TABLE(entity.ordinal(), entity.getName());
                    break;
                case NAVIGATION_DEVICE:
                    table = new NAVIGATION_DEVICE_TABLE(entity.ordinal(), entity.getName());
                    break;
                case NAVIGATION_DEVICE_PURPOSE:
                    table = new NAVIGATION_DEVICE_PURPOSE_TABLE(entity.ordinal(), entity.getName());
                    break;
                case EXTENDED_OPERATIONS:
                    table = new EXTENDED_OPERATIONS_TABLE(entity.ordinal(), entity.getName());
                    break;
                case FIELD_CROPS:
                    table = new FIELD_CROPS_TABLE(entity.ordinal(), entity.getName());
                    break;
                case METRIC_SYSTEM_ITEMS:
                    table = new METRIC_SYSTEM_ITEMS_TABLE(entity.ordinal(), entity.getName());
                    break;
                case ORDERS:
                    table = new ORDERS_TABLE(entity.ordinal(), entity.getName());
                    break;
                case ORDER_OPERATIONATTACHMENTS:
                    table = new ORDER_OPERATIONATTACHMENTS_TABLE(entity.ordinal(), entity.getName());
                    break;
                case ORDER_OPERATIONMATERIAL:
                    table = new ORDER_OPERATION_MATERIAL_TABLE(entity.ordinal(), entity.getName());
                    break;
                case OPERATION_ACCOUNTING_PRODUCTION:
                    table = new OPERATION_ACCOUNTING_PRODUCTION_TABLE(entity.ordinal(), entity.getName());
                    break;
                case ORDER_OPERATIONS:
                    table = new ORDER_OPERATIONS_TABLE(entity.ordinal(), entity.getName());
                    break;
                case ORDER_WORKERS:
                    table = new ORDER_WORKERS_TABLE(entity.ordinal(), entity.getName());
                    break;
                case ORGANIZATIONS:
                    table = new ORGANIZATIONS_TABLE(entity.ordinal(), entity.getName());
                    break;
                case POI_CATEGORIES:
                    table = new POI_CATEGORIES_TABLE(entity.ordinal(), entity.getName());
                    break;
                case POIS:
                    table = new POI_TABLE(entity.ordinal(), entity.getName());
                    break;
                case PROCESSED_AREASH:
                    table = new PROCESSED_AREASH_TABLE(entity.ordinal(), entity.getName());
                    break;
                case PROCESSED_AREASR:
                    table = new PROCESSED_AREASR_TABLE(entity.ordinal(), entity.getName());
                    break;
                case PRODUCTS:
                    table = new PRODUCTS_TABLE(entity.ordinal(), entity.getName());
                    break;
                case REGISTRIES:
                    table = new REGISTRIES_TABLE(entity.ordinal(), entity.getName());
                    break;
                case REGISTRY_OPERATIONS:
                    table = new REGISTRY_OPERATIONS_TABLE(entity.ordinal(), entity.getName());
                    break;
                case RSSNEWS:
                    table = new RSSNEWS_TABLE(entity.ordinal(), entity.getName());
                    break;
                case SHIFTS:
                    table = new WORKING_SHIFTS_TABLE(entity.ordinal(), entity.getName());
                    break;
                case SHIFTS_EXCEPT_DAYS:
                    table = new WORKING_SHIFTS_EXCEPT_DAYS_TABLE(entity.ordinal(), entity.getName());
                    break;
                case SHIFTS_WEEK_DAYS:
                    table = new WORKING_SHIFTS_WEEK_DAYS_TABLE(entity.ordinal(), entity.getName());
                    break;
                case STORAGES:
                    table = new STORAGES_TABLE(entity.ordinal(), entity.getName());
                    break;
                case SYNCH_STATUSES:
                    table = new SYNCH_STATUSES_TABLE(entity.ordinal(), entity.getName());
                    break;
                case TRACKSH:
                    table = new TRACKSH_TABLE(entity.ordinal(), entity.getName());
                    break;
                case TRACKSR:
                    table = new TRACKSR_TABLE(entity.ordinal(), entity.getName());
                    break;
                case UNITS:
                    table = new UNITS_TABLE(entity.ordinal(), entity.getName());
                    break;
                case GL_VEHICLES:
                    table = new GL_VEHICLES_TABLE(entity.ordinal(), entity.getName());
                    break;
                case RB_VEHICLES:
                    table = new RB_VEHICLES_TABLE(entity.ordinal(), entity.getName());
                    break;
                case AGGREGATES:
                    table = new AGGREGATES_TABLE(entity.ordinal(), entity.getName());
                    break;
                case WMS_MAPTILES:
                    table = new WMS_MAPTILES_TABLE(entity.ordinal(), entity.getName());
                    break;
                case WORKERS:
                    table = new WORKERS_TABLE(entity.ordinal(), entity.getName());
                    break;
                case MATERIALS:
                    table = new MATERIALS_TABLE(entity.ordinal(), entity.getName());
                    break;
                case GPSMEASURING:
                    table = new GPS_MEASURING_TABLE(entity.ordinal(), entity.getName());
                    break;
                case USERS:
                    table = new USERS_TABLE(entity.ordinal(), entity.getName());
                    break;
                case FILTER_SETTINGS:
                    table = new FILTER_SETTINGS_TABLE(entity.ordinal(), entity.getName());
                    break;
                // CAPTAIN_UP_TABLE is marked deprecated, yet it is still built here like every
                // other descriptor, so it takes part in getBaseDDL and getTables.
                case CAPTAIN_UP:
                    table = new CAPTAIN_UP_TABLE(entity.ordinal(), entity.getName());
                    break;
                case TRACKS:
                    table = new TRACKS_TABLE(entity.ordinal(), entity.getName());
                    break;
                case TRACK_COVERAGES:
                    table = new TRACK_COVERAGES_TABLE(entity.ordinal(), entity.getName());
                    break;
                case ROUTES:
                    table = new ROUTES_TABLE(entity.ordinal(), entity.getName());
                    break;
                case ROUTE_MAPS:
                    table = new ROUTE_MAPS_TABLE(entity.ordinal(), entity.getName());
                    break;
                case ENTITY_TYPES:
                    table = new ENTITY_TYPES_TABLE(entity.ordinal(), entity.getName());
                    break;
                case PROPERTY_TYPES:
                    table = new PROPERTY_TYPES_TABLE(entity.ordinal(), entity.getName());
                    break;
                case ENTITY_PROPERTIES:
                    table = new ENTITY_PROPERTIES_TABLE(entity.ordinal(), entity.getName());
                    break;
                case PROPERTY:
                    table = new PROPERTY_TABLE(entity.ordinal(), entity.getName());
                    break;
                case PROPERTY_VALUES:
                    table = new PROPERTY_VALUES_TABLE(entity.ordinal(), entity.getName());
                    break;
                case TASK:
                    table = new TASK_TABLE(entity.ordinal(), entity.getName());
                    break;
                case TASK_FIELDS:
                    table = new TASK_FIELDS_TABLE(entity.ordinal(), entity.getName());
                    break;
                case TASK_MATERIALS:
                    table = new TASK_MATERIALS_TABLE(entity.ordinal(), entity.getName());
                    break;
                case TASK_VEHICLES:
                    table = new TASK_VEHICLES_TABLE(entity.ordinal(), entity.getName());
                    break;
                case TASK_WORKERS:
                    table = new TASK_WORKERS_TABLE(entity.ordinal(), entity.getName());
                    break;
                case OPERATION_PARAMETER_TYPES:
                    table = new OPERATION_PARAMETER_TYPES_TABLE(entity.ordinal(), entity.getName());
                    break;
                case OPERATION_PARAMETERS:
                    table = new OPERATION_PARAMETERS_TABLE(entity.ordinal(), entity.getName());
                    break;
                case TASK_OPERATION_PARAMETER_VALUE:
                    table = new TASK_OPERATION_PARAMETER_VALUE_TABLE(entity.ordinal(), entity.getName());
                    break;
                case TASK_MATERIAL_VALUES:
                    table = new TASK_MATERIAL_VALUE_TABLE(entity.ordinal(), entity.getName());
                    break;
                case MEASURE_UNIT_TYPE:
                    table = new MEASURE_UNIT_TYPE_TABLE(entity.ordinal(), entity.getName());
                    break;
                case TASK_MATERIAL_RATE:
                    table = new TASK_MATERIAL_RATE_TABLE(entity.ordinal(), entity.getName());
                    break;
                case SYNC_STORE:
                    table = new SYNC_STORE_TABLE(entity.ordinal(), entity.getName());
                    break;
                case SERVICE_PACKAGES:
                    table = new SERVICE_PACKAGES_TABLE(entity.ordinal(), entity.getName());
                    break;
                case ACTIVE_FEATURES:
                    table = new ACTIVE_FEATURES_TABLE(entity.ordinal(), entity.getName());
                    break;
                case DOCUMENT_ATTACHMENTS:
                    table = new DOCUMENT_ATTACHMENTS_TABLE(entity.ordinal(), entity.getName());
                    break;
                case USER_DEVICES:
                    table = new USER_DEVICES_TABLES(entity.ordinal(), entity.getName());
                    break;
                case MEASURE_UNITS_CONVERTER:
                    table = new MEASURE_UNITS_CONVERTER_TABLE(entity.ordinal(), entity.getName());
                    break;
                case MEASURE_UNITS_SETTINGS:
                    table = new MEASURE_UNITS_SETTINGS_TABLE(entity.ordinal(), entity.getName());
                    break;
                case SEASONS:
                    table = new SEASONS_TABLES(entity.ordinal(), entity.getName());
                    break;
                case FIELD_CROP_HISTORY:
                    table = new FIELD_CROP_HISTORY_TABLES(entity.ordinal(), entity.getName());
                    break;
                case TRACK_SEGMENT:
                    table = new TRACK_SEGMENT_TABLE(entity.ordinal(), entity.getName());
                    break;
                case TRACK_STOP:
                    table = new TRACK_STOP_TABLE(entity.ordinal(), entity.getName());
                    break;
                case TRACK_SEGMENT_ROUTE:
                    table = new TRACK_SEGMENT_ROUTE_TABLE(entity.ordinal(), entity.getName());
                    break;
                case FIELD_HEAD_LENDS:
                    table = new FIELD_HEAD_LENDS_TABLE(entity.ordinal(), entity.getName());
                    break;
                case TRACK_HEAD_LENDS:
                    table = new TRACK_HEAD_LENDS_TABLE(entity.ordinal(), entity.getName());
                    break;
                case MAP_LAYER_POLYGON:
                    table = new MAP_LAYER_POLYGON_TABLE(entity.ordinal(), entity.getName());
                    break;
                // An unmatched constant still gets a key mapped to null, so it shows up in
                // getTables with a null value, getTableContent returns null for it, and getBaseDDL
                // skips it.
                default:
                    tables.put(entity, null);
                    break;
            }
            // Only real descriptors are stored here; together with the default branch this gives
            // every constant exactly one entry in the map.
            if (table != null) {
                tables.put(entity, table);
            }
        }
    }

    /**
     * Creates the registry on the first call and returns that same object on every later call, so
     * all callers share one map of descriptors.
     */
    public static lanviLinDBMetadata getInstance(Context context) {
        if (instance == null) {
            instance = new lanviLinDBMetadata();
        }
        return instance;
    }

    /**
     * Builds a new list holding the DDL of every stored descriptor. Null descriptors are skipped,
     * and so are descriptors whose getDDL returns null or an empty list. Statements from one table
     * stay together and in that table's own order. With nothing to add, the result is an empty
     * list, never null.
     */
    public ArrayList<String> getBaseDDL() {
        ArrayList<String> ddl = new ArrayList<>();
        List<String> tableDDL;
        CommonTable value;
        // The entry set is visited in HashMap iteration order, which is not the declaration order
        // of TABLES, so the position of one table's statements relative to another's is not fixed
        // by this loop.
        for (Map.Entry<TABLES, CommonTable> table : tables.entrySet()) {
            value = table.getValue();
            if (value != null) {
                tableDDL = value.getDDL();
                if (tableDDL != null && tableDDL.size() > 0) {
                    ddl.addAll(tableDDL);
                }
            }
        }
        return ddl;
    }

    /**
     * Builds one statement that adds the column to the table. It uses the TABLES constant's
     * getName(), then the column's getName() and getType() as text. A null default, or a TEXT
     * default that is an empty string, leaves out DEFAULT. Any withConstraint text is not
     * included. The default must match the type: String for TEXT, Long for LONG, Float for REAL,
     * Integer for every other type, or the cast throws ClassCastException. Example:
     * FIELDS_TABLE.END_PERIOD gives ALTER TABLE <fields> ADD COLUMN end_period <type> DEFAULT
     * 9223372036854775807.
     */
    public String getAddColumnDDL(TABLES table, CommonColumnTable column) {
        // The empty string stands for "no DEFAULT clause"; each branch below either leaves it
        // empty or replaces it with the rendered literal.
        String defValue = "";
        // Columns created with a null default skip the switch entirely, so FIELDS_TABLE.NAME, for
        // example, comes out without any DEFAULT clause.
        if (column.getDefault() != null) {
            switch (column.getType()) {
                case TEXT:
                    // Text defaults are written as quoted SQL strings: "UNKNOWN" produces DEFAULT
                    // 'UNKNOWN'. A text default of "" (as on bbox) yields no DEFAULT clause at all.
                    defValue = ((String) column.getDefault()).isEmpty() ? "" : DatabaseUtils.sqlEscapeString((String) column.getDefault());
                    break;
                case LONG:
                    // Long.toString keeps the sign, so TRACKSH_TABLE.TRACK_MO_ID with -1L renders
                    // as DEFAULT -1 and FIELDS_TABLE.START_PERIOD as DEFAULT 0.
                    defValue = ((Long) column.getDefault()).toString();
                    break;
                case REAL:
                    // Float.toString always prints a decimal point, so 0.0f becomes DEFAULT 0.0
                    // and 1f becomes DEFAULT 1.0. Very small or very large floats switch to
                    // exponent form, such as 1.0E-5, which SQLite also reads as a number.
                    defValue = ((Float) column.getDefault()).toString();
                    break;
                default:
                    // Catch-all for every type other than TEXT, LONG and REAL; the default is cast
                    // to Integer, so GEOMETRY_TABLE.OBJECT_ID with -1 gives DEFAULT -1 as long as
                    // its type lands here.
                    defValue = ((Integer) column.getDefault()).toString();
                    break;
            }
        }

        // Picks between the two statement forms; neither ends with a semicolon, and both leave the
        // column's constraints out.
        if (!defValue.equals("")) {
            return String.format("ALTER TABLE %s ADD COLUMN %s %s DEFAULT %s", table.getName(), column.getName(), column.getType(), defValue);
        } else {
            // Without a default, SQLite gives the new column NULL in every existing row. For
            // example, POI_CATEGORIES_TABLE.COLOR, whose default is an empty string, is added here
            // with no DEFAULT.
            return String.format("ALTER TABLE %s ADD COLUMN %s %s", table.getName(), column.getName(), column.getType());
        }
    }

    /**
     * Returns the descriptor stored for t, or null when t was mapped to null by initialization; a
     * null argument also yields null, because HashMap accepts null keys in lookups.
     */
    public CommonTable getTableContent(TABLES t) {
        return tables.get(t);
    }

    /**
     * Returns the map's live entry-set view, not a copy, so iteration follows HashMap order,
     * entries with null values are included, and removing an entry through the view removes it
     * from the registry itself.
     */
    public Set<Map.Entry<TABLES, CommonTable>> getTables() {
        return tables.entrySet();
    }

    /**
     * Descriptor for the fields table. Besides the inherited members it declares text and REAL
     * columns, a multipolygon geometry column and foreign keys to the crops table and the handbook
     * categories table.
     */
    public static class FIELDS_TABLE extends SynchronizableTable {
        public static final CommonColumnTable NAME = CommonColumnTable.createTextColumn("name", null);
        public static final CommonColumnTable AREA = CommonColumnTable.createRealColumn("area", 0.0f);
        public static final CommonColumnTable PERIMETER = CommonColumnTable.createRealColumn("perimeter", 0.0f);
        public static final CommonColumnTable DESCRIPTION = CommonColumnTable.createTextColumn("description", null);
        /**
         * The period bounds default to 0 and Long.MAX_VALUE, so an unset period runs from 0 up to
         * the largest long; through getAddColumnDDL they render as DEFAULT 0 and DEFAULT
         * 9223372036854775807.
         */
        public static final CommonColumnTable START_PERIOD = CommonColumnTable.createLongColumn("start_period", 0L);
        public static final CommonColumnTable END_PERIOD = CommonColumnTable.createLongColumn("end_period", Long.MAX_VALUE);
        public static final CommonColumnTable SOURCE = CommonColumnTable.createTextColumn("source", null);
        /**
         * Geometry column built through createColumn with a COLUMN_TYPES geometry value and no
         * default argument; how it is declared in SQL is decided inside CommonColumnTable.
         */
        public static final CommonColumnTable GEOMETRY = CommonColumnTable.createColumn("geometry", CommonColumnTable.COLUMN_TYPES.GEOMETRY_MULTIPOLYGON);
        public static final CommonColumnTable GEOMETRY_VALIDATION_STATUS = CommonColumnTable.createTextColumn("geometry_validation_status", "UNKNOWN");
        /**
         * Foreign key given as a CommonFKColumnTable holding the crops table's name and the id
         * column name taken from CROPS_TABLE.ID_COLUMN; GROUP_ID below follows the same pattern
         * for the categories table.
         */
        public static final CommonColumnTable CROP_ID = CommonColumnTable.createFKColumn("crop_id", new CommonFKColumnTable(TABLES.CROPS.getName(), CROPS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable GROUP_ID = CommonColumnTable.createFKColumn("group_id", new CommonFKColumnTable(TABLES.CATEGORIES.getName(), HANDBOOK_CATEGORIES_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable BBOX = CommonColumnTable.createTextColumn("bbox", "");
        /**
         * Marked deprecated but still public and declared; its null default means getAddColumnDDL
         * would write no DEFAULT for it.
         */
        @Deprecated
        public static final CommonColumnTable IS_DELETE = CommonColumnTable.createIntColumn("is_delete", null);

        public FIELDS_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Descriptor for geometry records whose points are stored in the geometry points table. Its
     * preloadTable adds a trigger that removes those points when a geometry row is deleted.
     */
    public static class GEOMETRY_TABLE extends SynchronizableTable {
        public static final CommonColumnTable NAME = CommonColumnTable.createTextColumn("Name", "");
        public static final CommonColumnTable DESCRIPTION = CommonColumnTable.createTextColumn("Description", "");
        /**
         * Defaults used for omitted values: ObjectId -1, and Simplified, Point_count and IsHand 0.
         * Type has no default.
         */
        public static final CommonColumnTable OBJECT_ID = CommonColumnTable.createIntColumn("ObjectId", -1);
        public static final CommonColumnTable TYPE = CommonColumnTable.createIntColumn("Type", null);
        public static final CommonColumnTable SIMPLIFIED = CommonColumnTable.createIntColumn("Simplified", 0);
        public static final CommonColumnTable POINT_COUNT = CommonColumnTable.createIntColumn("Point_count", 0);
        /**
         * The bounding box and centre are six REAL columns defaulting to 0.0, while Length and
         * Area below are LONG columns defaulting to 0, so they hold whole numbers only.
         */
        public static final CommonColumnTable BOUND_TOP_LATI = CommonColumnTable.createRealColumn("Bound_top_latitude", 0.0f);
        public static final CommonColumnTable BOUND_TOP_LONG = CommonColumnTable.createRealColumn("Bound_top_longitude", 0.0f);
        public static final CommonColumnTable BOUND_BOTTOM_LATI = CommonColumnTable.createRealColumn("Bound_bottom_latitude", 0.0f);
        public static final CommonColumnTable BOUND_BOTTOM_LONG = CommonColumnTable.createRealColumn("Bound_bottom_longitude", 0.0f);
        public static final CommonColumnTable CENTER_LATI = CommonColumnTable.createRealColumn("Center_latitude", 0.0f);
        public static final CommonColumnTable CENTER_LONG = CommonColumnTable.createRealColumn("Center_longitude", 0.0f);
        /**
         * Start_period and End_period use the same 0 and Long.MAX_VALUE defaults as the period
         * columns of FIELDS_TABLE.
         */
        public static final CommonColumnTable STARTPERIOD = CommonColumnTable.createLongColumn("Start_period", 0L);
        public static final CommonColumnTable ENDPERIOD = CommonColumnTable.createLongColumn("End_period", Long.MAX_VALUE);
        public static final CommonColumnTable LENGTH = CommonColumnTable.createLongColumn("Length", 0L);
        public static final CommonColumnTable AREA = CommonColumnTable.createLongColumn("Area", 0L);
        public static final CommonColumnTable ISHAND = CommonColumnTable.createIntColumn("IsHand", 0);

        public GEOMETRY_TABLE(int id, String name) {
            super(id, name);
        }

        /**
         * Adds a trigger to the parent's preload statements. The parent's list is reused when
         * present, so the trigger comes after its statements; a null parent result is replaced by
         * a new list, so this method never returns null.
         */
        @Override
        protected List<String> preloadTable() {
            List<String> list = super.preloadTable();
            if (list == null) {
                list = new ArrayList<>();
            }

            // BEFORE DELETE trigger on this table that deletes every geometry points row whose
            // GeometryId equals the removed row's _id, so deleting a geometry through SQLite also
            // removes its points. IF NOT EXISTS lets the statement run again on an existing
            // database without error. The table name is lower-cased and wrapped in brackets;
            // SQLite matches identifiers without regard to case, so the trigger still attaches to
            // this table.
            String index = String.format("CREATE TRIGGER IF NOT EXISTS [geom_points_del] BEFORE DELETE ON [%s] BEGIN delete from %s where %s = old._id; END; ",
                    getName().toLowerCase(),
                    TABLES.GEOMETRYPOINTS.getName(),
                    GEOMETRY_POINTS_TABLE.GEOMETRY_ID.getName());

            list.add(index);
            return list;
        }
    }

    /**
     * Descriptor for the points of one geometry, linked through GeometryId to the _id of the
     * geometry table; GEOMETRY_TABLE's trigger deletes them together with their geometry.
     */
    public static class GEOMETRY_POINTS_TABLE extends OrganizationColumnTable {
        /**
         * Defaults to -1 when omitted; the delete trigger compares this column with old._id, so a
         * point left at -1 is removed only when a geometry row with _id -1 is deleted.
         */
        public static final CommonColumnTable GEOMETRY_ID = CommonColumnTable.createIntColumn("GeometryId", -1);
        /**
         * Timestamp is LONG and defaults to 0; the position is two REAL columns and Altitude and
         * Satellites are INT, all defaulting to zero.
         */
        public static final CommonColumnTable TIMESTAMP = CommonColumnTable.createLongColumn("Timestamp", 0L);
        public static final CommonColumnTable LATITUDE = CommonColumnTable.createRealColumn("Latitude", 0.0f);
        public static final CommonColumnTable LONGITUDE = CommonColumnTable.createRealColumn("Longitude", 0.0f);
        public static final CommonColumnTable ALTITUDE = CommonColumnTable.createIntColumn("Altitude", 0);
        public static final CommonColumnTable SATELLITES = CommonColumnTable.createIntColumn("Satellites", 0);

        public GEOMETRY_POINTS_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Descriptor for stored reports, with a Name and a Content text column and no defaults, on the
     * OrganizationColumnTable base.
     */
    public static class ANALYTIC_REPORTS_TABLE extends OrganizationColumnTable {
        public static final CommonColumnTable NAME = CommonColumnTable.createTextColumn("Name", null);
        public static final CommonColumnTable CONTENT = CommonColumnTable.createTextColumn("Content", null);

        public ANALYTIC_REPORTS_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Built for the CATEGORIES constant; FIELDS_TABLE.GROUP_ID refers to it through
     * TABLES.CATEGORIES and this class's ID_COLUMN. CategoryType is a LONG column.
     */
    public static class HANDBOOK_CATEGORIES_TABLE extends SynchronizableTable {
        public static final CommonColumnTable CATEGORY_TYPE = CommonColumnTable.createLongColumn("CategoryType", null);
        public static final CommonColumnTable NAME = CommonColumnTable.createTextColumn("Name", null);
        public static final CommonColumnTable CODE = CommonColumnTable.createTextColumn("Code", null);

        public HANDBOOK_CATEGORIES_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Crop catalogue descriptor with a LONG Color and a text Catalog_uuid. FIELDS_TABLE,
     * TASK_FIELDS_TABLE and FIELD_CROP_HISTORY_TABLES all point foreign keys at it, the last one
     * twice.
     */
    public static class CROPS_TABLE extends SynchronizableTable {
        public static final CommonColumnTable NAME = CommonColumnTable.createTextColumn("Name", null);
        public static final CommonColumnTable COLOR = CommonColumnTable.createLongColumn("Color", null);
        public static final CommonColumnTable CATALOG_UUID = CommonColumnTable.createTextColumn("Catalog_uuid", null);

        public CROPS_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Navigation device descriptor with four text identifier columns and INT type and status
     * columns, all with null defaults.
     */
    public static class NAVIGATION_DEVICE_TABLE extends SynchronizableTable {
        public static final CommonColumnTable CODE = CommonColumnTable.createTextColumn("code", null);
        public static final CommonColumnTable DESCRIPTION = CommonColumnTable.createTextColumn("description", null);
        public static final CommonColumnTable INVENTORY_NMB = CommonColumnTable.createTextColumn("inventoryNmb", null);
        public static final CommonColumnTable SERIAL_NMB = CommonColumnTable.createTextColumn("serialNmb", null);
        public static final CommonColumnTable NAV_TYPE = CommonColumnTable.createIntColumn("type", null);
        public static final CommonColumnTable STATUS_DEVICE = CommonColumnTable.createIntColumn("statusDevice", null);

        public NAVIGATION_DEVICE_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Links a navigation device to a vehicle and a worker over a start and end date. The links are
     * plain INT columns, not createFKColumn references, so no target table is recorded for them.
     */
    public static class NAVIGATION_DEVICE_PURPOSE_TABLE extends SynchronizableTable {
        public static final CommonColumnTable NAV_DEVICE_ID = CommonColumnTable.createIntColumn("navigation_device_id", null);
        public static final CommonColumnTable VEHICLE_ID = CommonColumnTable.createIntColumn("vehicle_id", null);
        public static final CommonColumnTable WORKER_ID = CommonColumnTable.createIntColumn("worker_id", null);
        public static final CommonColumnTable START_DATE = CommonColumnTable.createLongColumn("StartDate", null);
        public static final CommonColumnTable END_DATE = CommonColumnTable.createLongColumn("EndDate", null);

        public NAVIGATION_DEVICE_PURPOSE_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Operation descriptor. Code, Type and SubType are marked deprecated but still declared, and
     * ENTITY_TYPE_ID is a foreign key to the entity types table. TRACKS_TABLE.OPERATION_ID and
     * OPERATION_PARAMETERS_TABLE.OPERATION_ID both point at this table.
     */
    public static class EXTENDED_OPERATIONS_TABLE extends SynchronizableTable {
        public static final CommonColumnTable MEASURE_UNIT_ID = CommonColumnTable.createLongColumn("MeasureUnitId", null);
        @Deprecated
        public static final CommonColumnTable CODE = CommonColumnTable.createTextColumn("Code", null);
        @Deprecated
        public static final CommonColumnTable TYPE = CommonColumnTable.createIntColumn("Type", null);
        @Deprecated
        public static final CommonColumnTable SUBTYPE = CommonColumnTable.createIntColumn("SubType", null);
        public static final CommonColumnTable NAME = CommonColumnTable.createTextColumn("Name", null);
        public static final CommonColumnTable DESCRIPTION = CommonColumnTable.createTextColumn("Description", null);
        public static final CommonColumnTable COLOR = CommonColumnTable.createLongColumn("Color", null);
        public static final CommonColumnTable DURATION = CommonColumnTable.createIntColumn("Duration", null);
        public static final CommonColumnTable ENTITY_TYPE_ID = CommonColumnTable.createFKColumn("entity_type_id", new CommonFKColumnTable(TABLES.ENTITY_TYPES.getName(), ENTITY_TYPES_TABLE.ID_COLUMN.getName()));

        public EXTENDED_OPERATIONS_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Field-to-crop rows keyed by plain INT FieldID and CropID columns; UnitId and Prolificness
     * default to 0 rather than null, so getAddColumnDDL renders them as DEFAULT 0.
     */
    public static class FIELD_CROPS_TABLE extends SynchronizableTable {
        public static final CommonColumnTable FIELDID = CommonColumnTable.createIntColumn("FieldID", null);
        public static final CommonColumnTable CROPID = CommonColumnTable.createIntColumn("CropID", null);
        public static final CommonColumnTable CROPSEEDATE = CommonColumnTable.createLongColumn("CropSeedDate", null);
        public static final CommonColumnTable CROPCOLLECTDATE = CommonColumnTable.createLongColumn("CropCollectDate", null);
        public static final CommonColumnTable UNIT_ID = CommonColumnTable.createLongColumn("UnitId", 0L);
        public static final CommonColumnTable PROLIFICNESS = CommonColumnTable.createLongColumn("Prolificness", 0L);

        public FIELD_CROPS_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Descriptor for factor rows keyed by a metric system id and a factor type. It is the only
     * descriptor here whose preloadTable inserts data rows.
     */
    public static class METRIC_SYSTEM_ITEMS_TABLE extends OrganizationColumnTable {
        public static final CommonColumnTable METRIC_SYSTEM_ID = CommonColumnTable.createIntColumn("MetricSystemId", null);
        public static final CommonColumnTable FACTOR_TYPE = CommonColumnTable.createIntColumn("FactorType", null);
        public static final CommonColumnTable FACTOR = CommonColumnTable.createRealColumn("Factor", null);

        public METRIC_SYSTEM_ITEMS_TABLE(int id, String name) {
            super(id, name);
        }

        /**
         * Returns a new list of sixteen INSERT statements and never calls super.preloadTable(),
         * so, unlike GEOMETRY_TABLE and TRACKS_TABLE, nothing from the parent is included. Metric
         * system 0 gets factor types 7, 1, 2, 6, 8 and 9; systems 1 and 2 each get 7, 1, 2, 6 and
         * 8. The table name is written literally as metricSystemItems, not taken from getName().
         */
        @Override
        protected List<String> preloadTable() {
            List<String> sql_lines = new ArrayList<>();
            // Each row: metric system id, factor type, factor
            sql_lines.add(String.format(
                    "INSERT INTO metricSystemItems (%s, %s, %s) VALUES (%d, %d, 1)",
                    lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.METRIC_SYSTEM_ID, lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR_TYPE, lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR,
                    0, 7
            ));

            // System 0, type 1 gets 0.001, while systems 1 and 2 get 0.0006216711 and 3.2808398
            // for the same type.
            sql_lines.add(String.format(
                    "INSERT INTO metricSystemItems (%s, %s, %s) VALUES (%d, %d, 0.001)",
                    lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.METRIC_SYSTEM_ID, lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR_TYPE, lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR,
                    0, 1
            ));

            // System 0, type 2 gets 0.0001, against 0.00024710538146717 for both system 1 and
            // system 2.
            sql_lines.add(String.format(
                    "INSERT INTO metricSystemItems (%s, %s, %s) VALUES (%d, %d, 0.0001)",
                    lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.METRIC_SYSTEM_ID, lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR_TYPE, lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR,
                    0, 2
            ));

            // System 0, type 6 gets 3.6; the rows for systems 1 and 2 use 2.236936 for this type.
            sql_lines.add(String.format(
                    "INSERT INTO metricSystemItems (%s, %s, %s) VALUES (%d, %d, 3.6)",
                    lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.METRIC_SYSTEM_ID, lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR_TYPE, lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR,
                    0, 6
            ));

            // Systems 1 and 2 both use 3.2808398 for type 7; system 2 also uses 3.2808398 for type
            // 1.
            sql_lines.add(String.format(
                    "INSERT INTO metricSystemItems (%s, %s, %s) VALUES (%d, %d, 3.2808398)",
                    lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.METRIC_SYSTEM_ID, lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR_TYPE, lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR,
                    1, 7
            ));

            sql_lines.add(String.format(
                    "INSERT INTO metricSystemItems (%s, %s, %s) VALUES (%d, %d, 0.0006216711)",
                    lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.METRIC_SYSTEM_ID, lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR_TYPE, lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR,
                    1, 1
            ));

            sql_lines.add(String.format(
                    "INSERT INTO metricSystemItems (%s, %s, %s) VALUES (%d, %d, 0.00024710538146717)",
                    lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.METRIC_SYSTEM_ID, lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR_TYPE, lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR,
                    1, 2
            ));

            sql_lines.add(String.format(
                    "INSERT INTO metricSystemItems (%s, %s, %s) VALUES (%d, %d, 2.236936)",
                    lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.METRIC_SYSTEM_ID, lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR_TYPE, lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR,
                    1, 6
            ));

            sql_lines.add(String.format(
                    "INSERT INTO metricSystemItems (%s, %s, %s) VALUES (%d, %d, 3.2808398)",
                    lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.METRIC_SYSTEM_ID, lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR_TYPE, lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR,
                    2, 7
            ));

            sql_lines.add(String.format(
                    "INSERT INTO metricSystemItems (%s, %s, %s) VALUES (%d, %d, 3.2808398)",
                    lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.METRIC_SYSTEM_ID, lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR_TYPE, lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR,
                    2, 1
            ));

            sql_lines.add(String.format(
                    "INSERT INTO metricSystemItems (%s, %s, %s) VALUES (%d, %d, 0.00024710538146717)",
                    lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.METRIC_SYSTEM_ID, lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR_TYPE, lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR,
                    2, 2
            ));

            sql_lines.add(String.format(
                    "INSERT INTO metricSystemItems (%s, %s, %s) VALUES (%d, %d, 2.236936)",
                    lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.METRIC_SYSTEM_ID, lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR_TYPE, lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR,
                    2, 6
            ));

            // Type 8 rows: 100 for system 0, and 39.3700787 for systems 1 and 2 below.
            sql_lines.add(String.format(
                    "INSERT INTO metricSystemItems (%s, %s, %s) VALUES (%d, %d, 100)",
                    lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.METRIC_SYSTEM_ID, lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR_TYPE, lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR,
                    0, 8
            ));

            sql_lines.add(String.format(
                    "INSERT INTO metricSystemItems (%s, %s, %s) VALUES (%d, %d, 39.3700787)",
                    lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.METRIC_SYSTEM_ID, lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR_TYPE, lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR,
                    1, 8
            ));

            sql_lines.add(String.format(
                    "INSERT INTO metricSystemItems (%s, %s, %s) VALUES (%d, %d, 39.3700787)",
                    lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.METRIC_SYSTEM_ID, lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR_TYPE, lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR,
                    2, 8
            ));

            // Type 9 exists only for system 0, with factor 0.01; no row is inserted for type 9
            // under system 1 or 2.
            sql_lines.add(String.format(
                    "INSERT INTO metricSystemItems (%s, %s, %s) VALUES (%d, %d, 0.01)",
                    lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.METRIC_SYSTEM_ID, lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR_TYPE, lanviLinDBProvider.METRIC_SYSTEM_ITEM_COLUMNS.FACTOR,
                    0, 9
            ));
            return sql_lines;
        }
    }

    /**
     * Order header descriptor. The order type, date, navigation device, vehicle, shift and status
     * are LONG columns and Number is text, all with null defaults.
     */
    public static class ORDERS_TABLE extends SynchronizableTable {
        public static final CommonColumnTable ORDER_TYPE = CommonColumnTable.createLongColumn("OrderType", null);
        public static final CommonColumnTable NUMBER = CommonColumnTable.createTextColumn("Number", null);
        public static final CommonColumnTable ORDER_DATE = CommonColumnTable.createLongColumn("OrderDate", null);
        public static final CommonColumnTable NAVIGATION_DEVICE_ID = CommonColumnTable.createLongColumn("NavigationDeviceId", null);
        public static final CommonColumnTable RB_VEHICLE_ID = CommonColumnTable.createLongColumn("RbVehicleId", null);
        public static final CommonColumnTable SHIFT_ID = CommonColumnTable.createLongColumn("ShiftId", null);
        public static final CommonColumnTable SHIFT_START_TIME = CommonColumnTable.createLongColumn("ShiftStartTime", null);
        public static final CommonColumnTable SHIFT_END_TIME = CommonColumnTable.createLongColumn("ShiftEndTime", null);
        public static final CommonColumnTable STATUS_ORDER = CommonColumnTable.createLongColumn("StatusOrder", null);

        public ORDERS_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * Attachment rows tied to an order operation through OrderOperationFoId, with file name, a
     * LONG file type, load time, a description stored in column Desc, and a path.
     */
    public static class ORDER_OPERATIONATTACHMENTS_TABLE extends SynchronizableTable {
        public static final CommonColumnTable ORDER_OPERATION_FOID = CommonColumnTable.createLongColumn("OrderOperationFoId", null);
        public static final CommonColumnTable FILENAME = CommonColumnTable.createTextColumn("FileName", null);
        public static final CommonColumnTable FILETYPE = CommonColumnTable.createLongColumn("FileType", null);
        public static final CommonColumnTable LOAD_DATETIME = CommonColumnTable.createLongColumn("LoadDateTime", null);
        public static final CommonColumnTable DESC = CommonColumnTable.createTextColumn("Desc", null);
        public static final CommonColumnTable PATH_ATTACH = CommonColumnTable.createTextColumn("PathAttach", null);

        public ORDER_OPERATIONATTACHMENTS_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Material lines of an order operation: planned and actual norm and volume are REAL, mType is
     * text, and MaterialFoId is INT while OrderOperationFoId is LONG.
     */
    public static class ORDER_OPERATION_MATERIAL_TABLE extends SynchronizableTable {
        public static final CommonColumnTable M_TYPE = CommonColumnTable.createTextColumn("mType", null);
        public static final CommonColumnTable ORDER_OPERATION_FOID = CommonColumnTable.createLongColumn("OrderOperationFoId", null);
        public static final CommonColumnTable MATERIAL_FOID = CommonColumnTable.createIntColumn("MaterialFoId", null);

        public static final CommonColumnTable PLAN_NORM = CommonColumnTable.createRealColumn("PlanNorm", null);
        public static final CommonColumnTable PLAN_VOLUME = CommonColumnTable.createRealColumn("PlanVolume", null);

        public static final CommonColumnTable ACTUAL_NORM = CommonColumnTable.createRealColumn("ActualNorm", null);
        public static final CommonColumnTable ACTUAL_VOLUME = CommonColumnTable.createRealColumn("ActualVolume", null);

        public ORDER_OPERATION_MATERIAL_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Production accounting lines for a work operation. Received, sent, planned and actual harvest
     * and yield figures are REAL columns without defaults, and DESCRIPTION is stored in column
     * Desc.
     */
    public static class OPERATION_ACCOUNTING_PRODUCTION_TABLE extends SynchronizableTable {
        public static final CommonColumnTable P_TYPE = CommonColumnTable.createTextColumn("pType", null);
        public static final CommonColumnTable WORK_OPERATION_FOID = CommonColumnTable.createLongColumn("WorkOperationFoId", null);
        public static final CommonColumnTable GL_PRODUCTION_FOID = CommonColumnTable.createIntColumn("glProductionFoId", null);
        public static final CommonColumnTable PRODUCTION_RECEIVED = CommonColumnTable.createRealColumn("productionReceived", null);
        public static final CommonColumnTable PRODUCTION_SENT = CommonColumnTable.createRealColumn("productionSent", null);
        public static final CommonColumnTable PLANNED_GROSS_HARVEST = CommonColumnTable.createRealColumn("plannedGrossHarvest", null);
        public static final CommonColumnTable PLANNED_YIELD = CommonColumnTable.createRealColumn("plannedYield", null);
        public static final CommonColumnTable ACTUAL_GROSS_HARVEST = CommonColumnTable.createRealColumn("actualGrossHarvest", null);
        public static final CommonColumnTable ACTUAL_YIELDS = CommonColumnTable.createRealColumn("actualYields", null);
        public static final CommonColumnTable DESCRIPTION = CommonColumnTable.createTextColumn("Desc", null);

        public OPERATION_ACCOUNTING_PRODUCTION_TABLE(int id, String name) {
            super(id, name);
        }
    }


    /**
     * Operation lines of an order. OperationDate is the only column with a non-null default, 0L;
     * every other column defaults to null, so getAddColumnDDL gives a DEFAULT clause only for
     * OperationDate.
     */
    public static class ORDER_OPERATIONS_TABLE extends SynchronizableTable {
        public static final CommonColumnTable OP_TYPE = CommonColumnTable.createLongColumn("OpType", null);
        public static final CommonColumnTable ORDER_FOID = CommonColumnTable.createLongColumn("OrderFoId", null);
        public static final CommonColumnTable FIELD_ID = CommonColumnTable.createLongColumn("FieldId", null);
        public static final CommonColumnTable OPERATION_ID = CommonColumnTable.createLongColumn("OperationId", null);
        /**
         * SQL column names come from the string argument, not the Java constant name:
         * RB_TRAILER_ID is the column TrailerId and DESCRIPTION is Desc, so SQL should be built
         * from getName().
         */
        public static final CommonColumnTable RB_TRAILER_ID = CommonColumnTable.createLongColumn("TrailerId", null);
        public static final CommonColumnTable AGGREGATE_ID = CommonColumnTable.createLongColumn("AggregateId", null);
        public static final CommonColumnTable MEASURE_ID = CommonColumnTable.createLongColumn("MeasureId", null);
        public static final CommonColumnTable PLAN_VOLUME = CommonColumnTable.createRealColumn("PlanVolume", null);
        public static final CommonColumnTable ACTUAL_VOLUME = CommonColumnTable.createRealColumn("ActualVolume", null);
        public static final CommonColumnTable S_TIME = CommonColumnTable.createLongColumn("S_Time", null);
        public static final CommonColumnTable E_TIME = CommonColumnTable.createLongColumn("E_Time", null);
        public static final CommonColumnTable DURATION = CommonColumnTable.createRealColumn("Duration", null);
        public static final CommonColumnTable DESCRIPTION = CommonColumnTable.createTextColumn("Desc", null);
        public static final CommonColumnTable STATE = CommonColumnTable.createLongColumn("State", null);
        public static final CommonColumnTable OPERATION_DATE = CommonColumnTable.createLongColumn("OperationDate", 0L);
        /**
         * Marked deprecated but still declared as a LONG column; TrackLength next to it is not
         * deprecated.
         */
        @Deprecated
        public static final CommonColumnTable TRACK_DURATION = CommonColumnTable.createLongColumn("TrackDuration", null);
        public static final CommonColumnTable TRACK_LENGTH = CommonColumnTable.createLongColumn("TrackLength", null);
        public static final CommonColumnTable PROCESSING_DEPTH = CommonColumnTable.createRealColumn("ProcessingDepth", null);
        public static final CommonColumnTable COVERAGE_WIDTH = CommonColumnTable.createRealColumn("CoverageWidth", null);
        public static final CommonColumnTable USER_CREATED_ID = CommonColumnTable.createLongColumn("userCreatedId", null);
        public static final CommonColumnTable USER_ASSIGNEE_ID = CommonColumnTable.createLongColumn("userAssigneeId", null);
        public static final CommonColumnTable RB_VEHICLE_ID = CommonColumnTable.createLongColumn("RbVehicleId", null);
        public ORDER_OPERATIONS_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * Order-worker link rows. OrderId and WorkerId are marked deprecated while OrderFoId and
     * WorkerFoId are not; all four are still declared as LONG columns with null defaults.
     */
    public static class ORDER_WORKERS_TABLE extends SynchronizableTable {
        @Deprecated
        public static final CommonColumnTable ORDER_ID = CommonColumnTable.createLongColumn("OrderId", null);
        @Deprecated
        public static final CommonColumnTable WORKER_ID = CommonColumnTable.createLongColumn("WorkerId", null);
        public static final CommonColumnTable ORDER_FOID = CommonColumnTable.createLongColumn("OrderFoId", null);
        public static final CommonColumnTable WORKER_FOID = CommonColumnTable.createLongColumn("WorkerFoId", null);

        public ORDER_WORKERS_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Organization rows with a ParentId column defaulting to -1 and Major, View, Sync and ReadOnly
     * INT columns defaulting to 0; Name and Description have no default.
     */
    public static class ORGANIZATIONS_TABLE extends SynchronizableTable {
        public static final CommonColumnTable PARENT_ID = CommonColumnTable.createIntColumn("ParentId", -1);
        public static final CommonColumnTable NAME = CommonColumnTable.createTextColumn("Name", null);
        public static final CommonColumnTable MAJOR = CommonColumnTable.createIntColumn("Major", 0);
        public static final CommonColumnTable VIEW = CommonColumnTable.createIntColumn("View", 0);
        public static final CommonColumnTable SYNC = CommonColumnTable.createIntColumn("Sync", 0);
        public static final CommonColumnTable READONLY = CommonColumnTable.createIntColumn("ReadOnly", 0);
        public static final CommonColumnTable DESCRIPTION = CommonColumnTable.createTextColumn("Description", null);

        public ORGANIZATIONS_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * POI category rows. icon_uuid and color default to empty strings, so when added through
     * getAddColumnDDL they get no DEFAULT clause and existing rows read them as NULL.
     */
    public static class POI_CATEGORIES_TABLE extends SynchronizableTable {
        public static final CommonColumnTable NAME = CommonColumnTable.createTextColumn("name", null);
        public static final CommonColumnTable ICON_UUID = CommonColumnTable.createTextColumn("icon_uuid", "");
        public static final CommonColumnTable COLOR = CommonColumnTable.createTextColumn("color", "");

        public POI_CATEGORIES_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Point of interest rows with both a point column and a general geometry column, plus foreign
     * keys to POI categories, entity types and fields. date defaults to 0 and is_obstacle to 0.
     */
    public static class POI_TABLE extends SynchronizableTable {
        public static final CommonColumnTable NAME = CommonColumnTable.createTextColumn("name", null);
        public static final CommonColumnTable DESCRIPTION = CommonColumnTable.createTextColumn("description", null);
        public static final CommonColumnTable DATE = CommonColumnTable.createLongColumn("date", 0L);
        public static final CommonColumnTable IS_OBSTACLE = CommonColumnTable.createIntColumn("is_obstacle", 0);
        public static final CommonColumnTable RADIUS = CommonColumnTable.createRealColumn("radius", null);
        public static final CommonColumnTable POINT = CommonColumnTable.createColumn("point", CommonColumnTable.COLUMN_TYPES.GEOMETRY_POINT);
        public static final CommonColumnTable GEOMETRY = CommonColumnTable.createColumn("geometry", CommonColumnTable.COLUMN_TYPES.GEOMETRY_GEOMETRY);
        public static final CommonColumnTable IMAGE_UUID = CommonColumnTable.createTextColumn("image_uuid", null);
        public static final CommonColumnTable CATEGORY_ID = CommonColumnTable.createFKColumn("category_id", new CommonFKColumnTable(TABLES.POI_CATEGORIES.getName(), POI_CATEGORIES_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable ENTITY_TYPE_ID = CommonColumnTable.createFKColumn("entity_type_id", new CommonFKColumnTable(TABLES.ENTITY_TYPES.getName(), ENTITY_TYPES_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable FIELD_ID = CommonColumnTable.createFKColumn("field_id", new CommonFKColumnTable(TABLES.FIELDS.getName(), FIELDS_TABLE.ID_COLUMN.getName()));

        public POI_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Processed area header rows on the OrganizationColumnTable base, carrying Imei text, INT
     * field and vehicle ids, REAL area and length, and INT start time, end time and area count.
     */
    public static class PROCESSED_AREASH_TABLE extends OrganizationColumnTable {
        public static final CommonColumnTable IMEI = CommonColumnTable.createTextColumn("Imei", null);
        public static final CommonColumnTable FIELDMOID = CommonColumnTable.createIntColumn("FieldMoId", null);
        public static final CommonColumnTable VEHICLEMOID = CommonColumnTable.createIntColumn("VehicleMoId", null);
        public static final CommonColumnTable PROCESSEDAREA = CommonColumnTable.createRealColumn("ProcessedArea", null);
        public static final CommonColumnTable LENGHT = CommonColumnTable.createRealColumn("Lenght", null);
        public static final CommonColumnTable STARTWORKTIME = CommonColumnTable.createIntColumn("StartWorkTime", null);
        public static final CommonColumnTable ENDWORKTIME = CommonColumnTable.createIntColumn("EndWorkTime", null);
        public static final CommonColumnTable AREACOUNT = CommonColumnTable.createIntColumn("AreaCount", null);

        public PROCESSED_AREASH_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Point rows of processed areas, each with INT AreaId and AreaNumber and REAL Latitude and
     * Longitude, none with a default.
     */
    public static class PROCESSED_AREASR_TABLE extends OrganizationColumnTable {
        public static final CommonColumnTable AREAID = CommonColumnTable.createIntColumn("AreaId", null);
        public static final CommonColumnTable AREANUMBER = CommonColumnTable.createIntColumn("AreaNumber", null);
        public static final CommonColumnTable LATITUDE = CommonColumnTable.createRealColumn("Latitude", null);
        public static final CommonColumnTable LONGITUDE = CommonColumnTable.createRealColumn("Longitude", null);

        public PROCESSED_AREASR_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Product rows linked to a crop and a measure unit through LONG CropFoId and MeasureUnitFoId;
     * Type and OutPercent are LONG as well, and DESCRIPTION is stored in column Desc.
     */
    public static class PRODUCTS_TABLE extends SynchronizableTable {
        public static final CommonColumnTable CROPFOID = CommonColumnTable.createLongColumn("CropFoId", null);
        public static final CommonColumnTable NAME = CommonColumnTable.createTextColumn("Name", null);
        public static final CommonColumnTable DESCRIPTION = CommonColumnTable.createTextColumn("Desc", null);
        public static final CommonColumnTable MEASUREUNITFOID = CommonColumnTable.createLongColumn("MeasureUnitFoId", null);
        public static final CommonColumnTable TYPE = CommonColumnTable.createLongColumn("Type", null);
        public static final CommonColumnTable OUT_PERCENT = CommonColumnTable.createLongColumn("OutPercent", null);

        public PRODUCTS_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Registry header rows with a text Number and RegisterType, LONG date, operation, crop and
     * status columns, and a Desc text column.
     */
    public static class REGISTRIES_TABLE extends SynchronizableTable {
        public static final CommonColumnTable NUMBER = CommonColumnTable.createTextColumn("Number", null);
        public static final CommonColumnTable DATE = CommonColumnTable.createLongColumn("Date", null);
        public static final CommonColumnTable OPERATION_FOID = CommonColumnTable.createLongColumn("OperationFoId", null);
        public static final CommonColumnTable CROP_FOID = CommonColumnTable.createLongColumn("CropFoId", null);
        public static final CommonColumnTable REGISTER_STATUS = CommonColumnTable.createLongColumn("RegisterStatus", null);
        public static final CommonColumnTable REGISTER_TYPE = CommonColumnTable.createTextColumn("RegisterType", null);
        public static final CommonColumnTable DESCRIPTION = CommonColumnTable.createTextColumn("Desc", null);

        public REGISTRIES_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Movement rows of a registry, with source and destination columns for field, storage,
     * counterparty and vehicle. Every column defaults to null. Weights are split between REAL
     * NetWeight, GrossWeight and ContainerWeight and a LONG BunkerWeight, and TIME is stored in
     * column DateTime.
     */
    public static class REGISTRY_OPERATIONS_TABLE extends SynchronizableTable {
        public static final CommonColumnTable REGISTRY_OPER_TYPE = CommonColumnTable.createTextColumn("RegistryOperType", null);
        public static final CommonColumnTable REGISTRY_FOID = CommonColumnTable.createLongColumn("RegistryFoId", null);
        public static final CommonColumnTable OPERATED_VEHICLE_FOID = CommonColumnTable.createLongColumn("OperatedVehicleFoId", null);
        public static final CommonColumnTable PRODUCT_FOID = CommonColumnTable.createLongColumn("ProductFoId", null);
        public static final CommonColumnTable SOURCE_FIELD_FOID = CommonColumnTable.createLongColumn("SourceFieldFoId", null);
        public static final CommonColumnTable DEST_FIELD_FOID = CommonColumnTable.createLongColumn("DestFieldFoId", null);
        public static final CommonColumnTable SOURCE_STORAGE_FOID = CommonColumnTable.createLongColumn("SourceStorageFoId", null);
        public static final CommonColumnTable DEST_STORAGE_FOID = CommonColumnTable.createLongColumn("DestStorageFoId", null);
        public static final CommonColumnTable SOURCE_CONTAGENT_FOID = CommonColumnTable.createLongColumn("SourceContragentFoId", null);
        public static final CommonColumnTable DEST_CONTAGENT_FOID = CommonColumnTable.createLongColumn("DestContragentFoId", null);
        public static final CommonColumnTable SOURCE_VEHICLE_FOID = CommonColumnTable.createLongColumn("SourceVehicleFoId", null);
        public static final CommonColumnTable WORKER_FOID = CommonColumnTable.createLongColumn("WorkerFoId", null);
        public static final CommonColumnTable COMBINER_FOID = CommonColumnTable.createLongColumn("CombinerFoId", null);
        public static final CommonColumnTable OPERATION_INDEX = CommonColumnTable.createTextColumn("OperationIndex", null);
        public static final CommonColumnTable SOURCE_STORAGE_TYPE = CommonColumnTable.createLongColumn("SourceStorageType", null);
        public static final CommonColumnTable DEST_STORAGE_TYPE = CommonColumnTable.createLongColumn("DestStorageType", null);
        public static final CommonColumnTable NET_WEIGHT = CommonColumnTable.createRealColumn("NetWeight", null);
        public static final CommonColumnTable GROSS_WEIGHT = CommonColumnTable.createRealColumn("GrossWeight", null);
        public static final CommonColumnTable CONTAINER_WEIGHT = CommonColumnTable.createRealColumn("ContainerWeight", null);
        public static final CommonColumnTable PART = CommonColumnTable.createLongColumn("Part", null);
        public static final CommonColumnTable BUNKER_WEIGHT = CommonColumnTable.createLongColumn("BunkerWeight", null);
        public static final CommonColumnTable TIME = CommonColumnTable.createLongColumn("DateTime", null);
        public static final CommonColumnTable DESC = CommonColumnTable.createTextColumn("Desc", null);


        public REGISTRY_OPERATIONS_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * News rows on the OrganizationColumnTable base. Image is a BLOB column with a null default,
     * so getAddColumnDDL never reaches its Integer cast for it and adds it without DEFAULT.
     */
    public static class RSSNEWS_TABLE extends OrganizationColumnTable {
        public static final CommonColumnTable TITLE = CommonColumnTable.createTextColumn("Title", null);
        public static final CommonColumnTable SUMMARY = CommonColumnTable.createTextColumn("Summary", null);
        public static final CommonColumnTable LINK = CommonColumnTable.createTextColumn("Link", null);
        public static final CommonColumnTable UPDATEDATE = CommonColumnTable.createLongColumn("UpdateDate", null);
        public static final CommonColumnTable IDNEW = CommonColumnTable.createTextColumn("IdNew", null);
        public static final CommonColumnTable CATEGORY = CommonColumnTable.createIntColumn("Category", null);
        public static final CommonColumnTable ISREAD = CommonColumnTable.createIntColumn("IsRead", null);
        public static final CommonColumnTable IMAGE = CommonColumnTable.createBlobColumn("Image", null);

        public RSSNEWS_TABLE(int id, String name) {
            super(id, name);
        }
    }
    /**
     * Built for the SHIFTS constant. STARTDATE and ENDDATE are stored in columns Shift_start and
     * Shift_end, and DESCRIPTION in Desc.
     */
    public static class WORKING_SHIFTS_TABLE extends SynchronizableTable {
        public static final CommonColumnTable CODE = CommonColumnTable.createTextColumn("Code", null);
        public static final CommonColumnTable NAME = CommonColumnTable.createTextColumn("Name", null);
        public static final CommonColumnTable DESCRIPTION = CommonColumnTable.createTextColumn("Desc", null);
        public static final CommonColumnTable STARTDATE = CommonColumnTable.createLongColumn("Shift_start", null);
        public static final CommonColumnTable ENDDATE = CommonColumnTable.createLongColumn("Shift_end", null);

        public WORKING_SHIFTS_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Exception days of a shift, linked by ShiftFoId, each with a LONG Except_day and its own
     * start and end times.
     */
    public static class WORKING_SHIFTS_EXCEPT_DAYS_TABLE extends SynchronizableTable {
        public static final CommonColumnTable SHIFTFOID = CommonColumnTable.createLongColumn("ShiftFoId", null);
        public static final CommonColumnTable EXCEPTDAY = CommonColumnTable.createLongColumn("Except_day", null);
        public static final CommonColumnTable STARTTIME = CommonColumnTable.createLongColumn("Start_Time", null);
        public static final CommonColumnTable ENDTIME = CommonColumnTable.createLongColumn("End_Time", null);

        public WORKING_SHIFTS_EXCEPT_DAYS_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Weekly schedule of a shift: Week_day is INT while Start_Time and End_Time are LONG, all
     * linked to the shift by ShiftFoId.
     */
    public static class WORKING_SHIFTS_WEEK_DAYS_TABLE extends SynchronizableTable {
        public static final CommonColumnTable SHIFTFOID = CommonColumnTable.createLongColumn("ShiftFoId", null);
        public static final CommonColumnTable WEEKDAY = CommonColumnTable.createIntColumn("Week_day", null);
        public static final CommonColumnTable STARTTIME = CommonColumnTable.createLongColumn("Start_Time", null);
        public static final CommonColumnTable ENDTIME = CommonColumnTable.createLongColumn("End_Time", null);

        public WORKING_SHIFTS_WEEK_DAYS_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Storage rows with only a Name column beyond the inherited members.
     */
    public static class STORAGES_TABLE extends SynchronizableTable {
        public static final CommonColumnTable NAME = CommonColumnTable.createTextColumn("Name", null);

        public STORAGES_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Per-object sync bookkeeping on the OrganizationColumnTable base: a text object signature and
     * a LONG last-modified value.
     */
    public static class SYNCH_STATUSES_TABLE extends OrganizationColumnTable {
        public static final CommonColumnTable OBJECT_SIGNATURE = CommonColumnTable.createTextColumn("ObjectSignature", null);
        public static final CommonColumnTable LAST_MODIFIED = CommonColumnTable.createLongColumn("LastModified", null);

        public SYNCH_STATUSES_TABLE(int id, String name) {
            super(id, name);
        }

        /**
         * Formats an INSERT that records ObjectSignature with LastModified 0, using this table's
         * getName() and the two column names. For example, getInsertDDL("abc") gives INSERT INTO
         * <table> (ObjectSignature, LastModified) VALUES ('abc', 0).
         */
        public String getInsertDDL(String ObjectSignature) {
            return String.format("INSERT INTO %s (%s, %s) VALUES ('%s', %d)", getName(), OBJECT_SIGNATURE.getName(), LAST_MODIFIED.getName(), ObjectSignature, 0);
        }
    }

    /**
     * Track header descriptor. TrackMoId defaults to -1L and Name to an empty string. Area,
     * AvgSpeed, AccMean and AccDeviation default to 0.0f, so through getAddColumnDDL they render
     * as DEFAULT 0.0 and TrackMoId as DEFAULT -1.
     */
    public static class TRACKSH_TABLE extends SynchronizableTable {
        public static final CommonColumnTable IMEI = CommonColumnTable.createTextColumn("Imei", null);
        public static final CommonColumnTable STARTTIME = CommonColumnTable.createLongColumn("StartTime", null);
        public static final CommonColumnTable ENDTIME = CommonColumnTable.createLongColumn("EndTime", null);
        public static final CommonColumnTable LENGTH = CommonColumnTable.createRealColumn("Length", null);
        public static final CommonColumnTable IS_SYNC_STATUS = CommonColumnTable.createLongColumn("isSyncStatus", null);
        public static final CommonColumnTable TRACK_MO_ID = CommonColumnTable.createLongColumn("TrackMoId", -1L);
        public static final CommonColumnTable NAME = CommonColumnTable.createTextColumn("Name", "");
        public static final CommonColumnTable AREA = CommonColumnTable.createRealColumn("Area", 0.0f);
        public static final CommonColumnTable AVG_SPEED = CommonColumnTable.createRealColumn("AvgSpeed", 0.0f);
        public static final CommonColumnTable DESCRIPTION = CommonColumnTable.createTextColumn("Desc", null);
        public static final CommonColumnTable TRACK_OPERATION_FOID = CommonColumnTable.createLongColumn("TrackOperationFoId", null);
        public static final CommonColumnTable ACC_MEAN = CommonColumnTable.createRealColumn("AccMean", 0.0f);
        public static final CommonColumnTable ACC_DEVIATION = CommonColumnTable.createRealColumn("AccDeviation", 0.0f);

        public TRACKSH_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Track point rows on the OrganizationColumnTable base, linked by TrackId, with altitude,
     * satellites, angle, speed, timestamp, position and a sync status; no column has a default.
     */
    public static class TRACKSR_TABLE extends OrganizationColumnTable {
        public static final CommonColumnTable TRACKID = CommonColumnTable.createIntColumn("TrackId", null);
        public static final CommonColumnTable ALTITUDE = CommonColumnTable.createIntColumn("Altitude", null);
        public static final CommonColumnTable SATELLITES = CommonColumnTable.createIntColumn("Satellites", null);
        public static final CommonColumnTable ANGLE = CommonColumnTable.createIntColumn("Angle", null);
        public static final CommonColumnTable SPEED = CommonColumnTable.createIntColumn("Speed", null);
        public static final CommonColumnTable TIMESTAMP = CommonColumnTable.createLongColumn("Timestamp", null);
        public static final CommonColumnTable LATITUDE = CommonColumnTable.createRealColumn("Latitude", null);
        public static final CommonColumnTable LONGITUDE = CommonColumnTable.createRealColumn("Longitude", null);
        public static final CommonColumnTable IS_SYNC_STATUS = CommonColumnTable.createLongColumn("isSyncStatus", null);

        public TRACKSR_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Measure unit rows. UnitId is marked deprecated but kept, with default -1, and um_type_id is
     * a foreign key to the measure unit type table. Many descriptors below point foreign key
     * columns at this table.
     */
    public static class UNITS_TABLE extends SynchronizableTable {
        @Deprecated
        public static final CommonColumnTable UNIT_ID = CommonColumnTable.createIntColumn("UnitId", -1);
        public static final CommonColumnTable NAME = CommonColumnTable.createTextColumn("Name", null);
        public static final CommonColumnTable CODE = CommonColumnTable.createTextColumn("Code", null);
        public static final CommonColumnTable DESCRIPTION = CommonColumnTable.createTextColumn("Description", null);
        public static final CommonColumnTable UM_TYPE_ID = CommonColumnTable.createFKColumn("um_type_id", new CommonFKColumnTable(TABLES.MEASURE_UNIT_TYPE.getName(), MEASURE_UNIT_TYPE_TABLE.ID_COLUMN.getName()));

        public UNITS_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * Vehicle catalogue rows with a name, LONG category and Pol ids, INT engine power, and REAL
     * processing width, performance, consumption and tank capacity.
     */
    public static class GL_VEHICLES_TABLE extends SynchronizableTable {
        public static final CommonColumnTable NAME = CommonColumnTable.createTextColumn("Name", null);
        public static final CommonColumnTable CATEGORY_ID = CommonColumnTable.createLongColumn("CategoryId", null);
        public static final CommonColumnTable POL_ID = CommonColumnTable.createLongColumn("PolId", null);
        public static final CommonColumnTable ENGINE_POWER = CommonColumnTable.createIntColumn("EnginePower", null);
        public static final CommonColumnTable PR_WIDTH = CommonColumnTable.createRealColumn("ProcessingWidth", null);
        public static final CommonColumnTable PERFORMANCE = CommonColumnTable.createRealColumn("Performance", null);
        public static final CommonColumnTable CONSUMPTION = CommonColumnTable.createRealColumn("Consumption", null);
        public static final CommonColumnTable TANK_CAPACITY = CommonColumnTable.createRealColumn("TankCapacity", null);

        public GL_VEHICLES_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Vehicle and implement descriptor. TRACKS_TABLE.VEHICLE_ID, TRACKS_TABLE.IMPLEMENT_ID and
     * TASK_VEHICLES_TABLE.VEHICLE_ID all reference it. isobus, reversible, has_sections and is_can
     * are declared REAL, not INT, and every column defaults to null.
     */
    public static class RB_VEHICLES_TABLE extends SynchronizableTable {
        @Deprecated
        public static final CommonColumnTable VEHICLE_ID = CommonColumnTable.createLongColumn("glVehicleId", null);
        public static final CommonColumnTable INVENTORY_NUMBER = CommonColumnTable.createLongColumn("InventoryNumber", null);
        public static final CommonColumnTable REGISTRATION_NUMBER = CommonColumnTable.createLongColumn("RegistrationNumber", null);
        public static final CommonColumnTable CONSUMPTION = CommonColumnTable.createRealColumn("Consumption", null);
        public static final CommonColumnTable TANK_CAPACITY = CommonColumnTable.createRealColumn("TankCapacity", null);
        public static final CommonColumnTable COVERAGE_WIDTH = CommonColumnTable.createRealColumn("CoverageWidth", null);
        public static final CommonColumnTable COLOR = CommonColumnTable.createLongColumn("Color", null);
        public static final CommonColumnTable DESCRIPTION = CommonColumnTable.createTextColumn("Desc", null);
        public static final CommonColumnTable VEHICLE_YEAR = CommonColumnTable.createLongColumn("VehicleYear", null);
        public static final CommonColumnTable DISTANCE_TO_IMPLEMENT = CommonColumnTable.createRealColumn("distance_to_implement", null);
        public static final CommonColumnTable IMPLEMENT_OFFSET = CommonColumnTable.createRealColumn("implement_offset", null);
        public static final CommonColumnTable IMPLEMENT_HEIGHT = CommonColumnTable.createRealColumn("implement_height", null);
        public static final CommonColumnTable NAME = CommonColumnTable.createTextColumn("name", null);
        public static final CommonColumnTable VEHICLE_TYPE = CommonColumnTable.createTextColumn("vehicle_type", null);
        public static final CommonColumnTable BRAND = CommonColumnTable.createTextColumn("brand", null);
        public static final CommonColumnTable MODEL = CommonColumnTable.createTextColumn("model", null);
        public static final CommonColumnTable WHEEL_DRIVE = CommonColumnTable.createTextColumn("wheel_drive", null);
        public static final CommonColumnTable WHEEL_BASE = CommonColumnTable.createRealColumn("wheel_base", null);
        public static final CommonColumnTable ISOBUS = CommonColumnTable.createRealColumn("isobus", null);
        public static final CommonColumnTable IMPLEMENT_OVERLAP_OFFSET = CommonColumnTable.createRealColumn("implement_overlap_offset", null);
        /**
         * Foreign key whose target table is ENTITY_TYPES; the id column name comes from ID_COLUMN,
         * read through EXTENDED_OPERATIONS_TABLE.
         */
        public static final CommonColumnTable OPERATION_TYPE = CommonColumnTable.createFKColumn("operation_type", new CommonFKColumnTable(TABLES.ENTITY_TYPES.getName(), EXTENDED_OPERATIONS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable IMPLEMENT_TYPE = CommonColumnTable.createRealColumn("implement_type", null);
        public static final CommonColumnTable WHEEL_ANGLE = CommonColumnTable.createRealColumn("wheel_angle", null);
        public static final CommonColumnTable ANGLE_COEFFICIENT = CommonColumnTable.createRealColumn("angle_coefficient", null);
        public static final CommonColumnTable MIN_TURN_RADIUS = CommonColumnTable.createRealColumn("min_turn_radius", null);
        public static final CommonColumnTable TURN_SPEED = CommonColumnTable.createRealColumn("turn_speed", null);
        public static final CommonColumnTable ROTATION_TIME = CommonColumnTable.createRealColumn("rotation_time", null);
        public static final CommonColumnTable HITCH_TYPE = CommonColumnTable.createTextColumn("hitch_type", null);
        public static final CommonColumnTable ASSYMETRIC_COEFFICIENT = CommonColumnTable.createRealColumn("assymetric_coefficient", null);
        public static final CommonColumnTable REVERSIBLE = CommonColumnTable.createRealColumn("reversible", null);
        public static final CommonColumnTable HAS_SECTIONS = CommonColumnTable.createRealColumn("has_sections", null);
        public static final CommonColumnTable REFBOOK_VEHICLE_ID = CommonColumnTable.createIntColumn("refbook_vehicle_id", null);
        public static final CommonColumnTable IS_CAN = CommonColumnTable.createRealColumn("is_can", null);

        public RB_VEHICLES_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Aggregate rows holding a name and LONG ids; GL_VEHICLE_ID is stored in column VehicleId and
     * GL_TRAILER_ID in TrailerId.
     */
    public static class AGGREGATES_TABLE extends SynchronizableTable {
        public static final CommonColumnTable NAME = CommonColumnTable.createTextColumn("Name", null);
        public static final CommonColumnTable OPERATION_ID = CommonColumnTable.createLongColumn("OperationId", null);
        public static final CommonColumnTable GL_VEHICLE_ID = CommonColumnTable.createLongColumn("VehicleId", null);
        public static final CommonColumnTable GL_TRAILER_ID = CommonColumnTable.createLongColumn("TrailerId", null);

        public AGGREGATES_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Map tile rows on the OrganizationColumnTable base, with zoom, tile indices, corner
     * coordinates, width, height and FilePath. Every column is created with createIntColumn and no
     * default.
     */
    public static class WMS_MAPTILES_TABLE extends OrganizationColumnTable {
        public static final CommonColumnTable ZOOM = CommonColumnTable.createIntColumn("Zoom", null);
        public static final CommonColumnTable WINDEX = CommonColumnTable.createIntColumn("WIndex", null);
        public static final CommonColumnTable HINDEX = CommonColumnTable.createIntColumn("HIndex", null);
        public static final CommonColumnTable BLLAT = CommonColumnTable.createIntColumn("BLLat", null);
        public static final CommonColumnTable BLLONG = CommonColumnTable.createIntColumn("BLLong", null);
        public static final CommonColumnTable TRLAT = CommonColumnTable.createIntColumn("TRLat", null);
        public static final CommonColumnTable TRLONG = CommonColumnTable.createIntColumn("TRLong", null);
        public static final CommonColumnTable WIDTH = CommonColumnTable.createIntColumn("Width", null);
        public static final CommonColumnTable HEIGHT = CommonColumnTable.createIntColumn("Height", null);
        public static final CommonColumnTable FILEPATH = CommonColumnTable.createIntColumn("FilePath", null);

        public WMS_MAPTILES_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Worker rows with name, post, email, description and avatar colour text, linked to a user
     * through the user_id foreign key into the users table.
     */
    public static class WORKERS_TABLE extends SynchronizableTable {
        public static final CommonColumnTable NAME = CommonColumnTable.createTextColumn("Name", null);
        public static final CommonColumnTable POST = CommonColumnTable.createTextColumn("Post", null);
        public static final CommonColumnTable USER_ID = CommonColumnTable.createFKColumn("user_id", new CommonFKColumnTable(TABLES.USERS.getName(), USERS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable EMAIL = CommonColumnTable.createTextColumn("email", null);
        public static final CommonColumnTable DESCRIPTION = CommonColumnTable.createTextColumn("description", null);
        public static final CommonColumnTable AVATAR_COLOR = CommonColumnTable.createTextColumn("avatar_color", null);

        public WORKERS_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Material rows. NormAverage is the only column with a non-null default, 0.0f, which
     * getAddColumnDDL renders as DEFAULT 0.0; DESCRIPTION is stored in column Desc.
     */
    public static class MATERIALS_TABLE extends SynchronizableTable {
        public static final CommonColumnTable TYPE = CommonColumnTable.createTextColumn("Type", null);
        public static final CommonColumnTable CROPFOID = CommonColumnTable.createLongColumn("CropFoId", null);
        public static final CommonColumnTable MEASUREUNITFOID = CommonColumnTable.createLongColumn("MeasureUnitFoId", null);
        public static final CommonColumnTable CATEGORY_FOID = CommonColumnTable.createLongColumn("CategoryFoId", null);
        public static final CommonColumnTable NAME = CommonColumnTable.createTextColumn("Name", null);
        public static final CommonColumnTable NORM_AVERAGE = CommonColumnTable.createRealColumn("NormAverage", 0.0f);
        public static final CommonColumnTable BAR_CODE = CommonColumnTable.createTextColumn("BarCode", null);
        public static final CommonColumnTable DESCRIPTION = CommonColumnTable.createTextColumn("Desc", null);
        public static final CommonColumnTable MANUFACTURER = CommonColumnTable.createTextColumn("Manufacturer", null);

        public MATERIALS_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Measurement records on the OrganizationColumnTable base. Every column has a zero default:
     * Create_timestamp 0L and the INT columns 0. PARAM1 and PARAM2 are stored in columns Para1 and
     * Para2.
     */
    public static class GPS_MEASURING_TABLE extends OrganizationColumnTable {
        public static final CommonColumnTable CREATE_TIMESTAMP = CommonColumnTable.createLongColumn("Create_timestamp", 0L);
        public static final CommonColumnTable TYPE = CommonColumnTable.createIntColumn("Type", 0);
        public static final CommonColumnTable STATE = CommonColumnTable.createIntColumn("State", 0);
        public static final CommonColumnTable PARAM1 = CommonColumnTable.createIntColumn("Para1", 0);
        public static final CommonColumnTable PARAM2 = CommonColumnTable.createIntColumn("Para2", 0);

        public GPS_MEASURING_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * User profile rows. gameFlag and the deprecated fieldGuidanceFlag default to 0, and the
     * deprecated field_guidance_trial_expire to 0L; every other column defaults to null.
     */
    public static class USERS_TABLE extends SynchronizableTable {
        public static final CommonColumnTable USER_LOGIN = CommonColumnTable.createTextColumn("login", null);
        public static final CommonColumnTable FIRST_NAME = CommonColumnTable.createTextColumn("firstName", null);
        public static final CommonColumnTable MIDDLE_NAME = CommonColumnTable.createTextColumn("middleName", null);
        public static final CommonColumnTable LAST_NAME = CommonColumnTable.createTextColumn("lastName", null);
        public static final CommonColumnTable EMAIL = CommonColumnTable.createTextColumn("email", null);
        public static final CommonColumnTable LOCATION = CommonColumnTable.createTextColumn("location", null);
        public static final CommonColumnTable USER_LOCALE_ID = CommonColumnTable.createTextColumn("localeLang", null);
        public static final CommonColumnTable USER_TIMEZONE_ID = CommonColumnTable.createTextColumn("userTimeZone", null);
        public static final CommonColumnTable PHONE_NUMBER = CommonColumnTable.createTextColumn("phoneNumber", null);
        public static final CommonColumnTable BIRTHDAY = CommonColumnTable.createLongColumn("birthday", null);
        public static final CommonColumnTable ADDRESS = CommonColumnTable.createTextColumn("address", null);
        public static final CommonColumnTable COUNTRY_CODE = CommonColumnTable.createTextColumn("countryCode", null);
        public static final CommonColumnTable PHOTO_UUID = CommonColumnTable.createTextColumn("photoUuid", null);
        public static final CommonColumnTable PHOTO_PATH = CommonColumnTable.createTextColumn("photoPath", null);
        public static final CommonColumnTable SKYPE = CommonColumnTable.createTextColumn("skype", null);
        public static final CommonColumnTable ADDITIONAL_INFO = CommonColumnTable.createTextColumn("additionalInfo", null);
        public static final CommonColumnTable GENDER = CommonColumnTable.createIntColumn("gender", null);
        public static final CommonColumnTable GAME_FLAG = CommonColumnTable.createIntColumn("gameFlag", 0);
        @Deprecated
        public static final CommonColumnTable FIELD_GUIDANCE_FLAG = CommonColumnTable.createIntColumn("fieldGuidanceFlag", 0);
        @Deprecated
        public static final CommonColumnTable FIELD_GUIDANCE_TRIAL_EXPIRE = CommonColumnTable.createLongColumn("field_guidance_trial_expire", 0L);

        public USERS_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * Filter settings stored as a text value per filter name; the class extends CommonTable
     * directly, not SynchronizableTable or OrganizationColumnTable.
     */
    public static class FILTER_SETTINGS_TABLE extends CommonTable {
        public static final CommonColumnTable FILTER_NAME = CommonColumnTable.createTextColumn("filterName", null);
        public static final CommonColumnTable SETTINGS = CommonColumnTable.createTextColumn("settings", null);

        public FILTER_SETTINGS_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * Deprecated descriptor on the CommonTable base; initialization still builds it for the
     * CAPTAIN_UP constant, so its statements appear in getBaseDDL output whenever its getDDL
     * returns any.
     */
    @Deprecated
    public static class CAPTAIN_UP_TABLE extends CommonTable {
        public static final CommonColumnTable ACTION_ID = CommonColumnTable.createIntColumn("actionId", -1);
        public static final CommonColumnTable ACTION_NAME = CommonColumnTable.createTextColumn("actionName", null);
        /**
         * pointsMultiplier defaults to 1f, which getAddColumnDDL renders as DEFAULT 1.0; actionId
         * defaults to -1.
         */
        public static final CommonColumnTable POINTS_MULTIPLIER = CommonColumnTable.createRealColumn("pointsMultiplier", 1f);

        public CAPTAIN_UP_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Track descriptor holding the track line, its buffer polygon and a bbox text, plus foreign
     * keys to operations, to the vehicles table twice (vehicle and implement) and to workers. The
     * trigger from getDB48Update sets area from buffer.
     */
    public static class TRACKS_TABLE extends SynchronizableTable {
        public static final CommonColumnTable START_TIME = CommonColumnTable.createLongColumn("start_time", null);
        public static final CommonColumnTable END_TIME = CommonColumnTable.createLongColumn("end_time", null);
        public static final CommonColumnTable DURATION = CommonColumnTable.createLongColumn("duration", null);
        /**
         * name and gps_source_device default to empty strings, avg_speed to 0.0f and favorite to
         * 0; the remaining columns default to null.
         */
        public static final CommonColumnTable NAME = CommonColumnTable.createTextColumn("name", "");
        public static final CommonColumnTable AVG_SPEED = CommonColumnTable.createRealColumn("avg_speed", 0.0f);
        public static final CommonColumnTable DESCRIPTION = CommonColumnTable.createTextColumn("desc", null);
        public static final CommonColumnTable OPERATION_ID = CommonColumnTable.createFKColumn("operation_id", new CommonFKColumnTable(TABLES.EXTENDED_OPERATIONS.getName(), EXTENDED_OPERATIONS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable COVERAGE_WIDTH = CommonColumnTable.createRealColumn("coverage_width", null);
        public static final CommonColumnTable LENGTH = CommonColumnTable.createRealColumn("length", null);
        public static final CommonColumnTable AREA = CommonColumnTable.createRealColumn("area", null);
        public static final CommonColumnTable TRACK = CommonColumnTable.createColumn("track", CommonColumnTable.COLUMN_TYPES.GEOMETRY_LINESTRING);
        /**
         * buffer is the input of the getDB48Update trigger: once that trigger exists, any UPDATE
         * that sets buffer to a non-null value also rewrites area for that row, replacing whatever
         * area the same UPDATE wrote.
         */
        public static final CommonColumnTable BUFFER = CommonColumnTable.createColumn("buffer", CommonColumnTable.COLUMN_TYPES.GEOMETRY_MULTIPOLYGON);
        public static final CommonColumnTable BBOX = CommonColumnTable.createTextColumn("bbox", "");
        public static final CommonColumnTable LOCATION_PROVIDER = CommonColumnTable.createTextColumn("location_provider", null);
        public static final CommonColumnTable TASK_ID = CommonColumnTable.createLongColumn("task_id", null);
        public static final CommonColumnTable FIELD_ID = CommonColumnTable.createLongColumn("field_id", null);
        /**
         * VEHICLE_ID and IMPLEMENT_ID both point at the vehicles table and its ID_COLUMN, so a
         * vehicle and an implement are rows of the same table.
         */
        public static final CommonColumnTable VEHICLE_ID = CommonColumnTable.createFKColumn("vehicle_id", new CommonFKColumnTable(TABLES.RB_VEHICLES.getName(), RB_VEHICLES_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable IMPLEMENT_ID = CommonColumnTable.createFKColumn("implement_id", new CommonFKColumnTable(TABLES.RB_VEHICLES.getName(), RB_VEHICLES_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable DISTANCE_TO_IMPLEMENT = CommonColumnTable.createRealColumn("distance_to_implement", null);
        public static final CommonColumnTable IMPLEMENT_OFFSET = CommonColumnTable.createRealColumn("implement_offset", null);
        public static final CommonColumnTable IMPLEMENT_OFFSET_Z = CommonColumnTable.createRealColumn("implement_offset_z", null);
        public static final CommonColumnTable GPS_SOURCE_DEVICE = CommonColumnTable.createTextColumn("gps_source_device", "");
        public static final CommonColumnTable FAVORITE = CommonColumnTable.createIntColumn("favorite", 0);
        public static final CommonColumnTable WORKER_ID = CommonColumnTable.createFKColumn("worker_id", new CommonFKColumnTable(TABLES.WORKERS.getName(), WORKERS_TABLE.ID_COLUMN.getName()));

        public TRACKS_TABLE(int id, String name) {
            super(id, name);
        }

        /**
         * Passes the parent's statements through unchanged, using an empty list in place of null
         * so callers always get a list. It adds nothing of its own, and the getDB48Update trigger
         * is not part of it.
         */
        @Override
        protected List<String> preloadTable() {
            List<String> statements = super.preloadTable();
            if (statements == null) {
                statements = new ArrayList<>();
            }
            return statements;
        }

        /**
         * Package-private; returns a list from Collections.singletonList, which is immutable, so a
         * caller must copy it before adding statements. AFTER UPDATE OF buffer fires only when an
         * UPDATE names buffer in its SET list and NEW.buffer is not null. The trigger's own UPDATE
         * sets only area, so it does not fire itself again.
         */
        static List<String> getDB48Update() {
            // Positional arguments: %1$s is the buffer column, %2$s the tracks table, %3$s the
            // area column and %4$s the id column. The buffer is passed to Transform with SRID
            // 3035, simplified with tolerance 1.0, buffered by 0.00001, and ST_Area of the result
            // is written to area for the row with the same id. These are spatial SQL functions
            // that plain SQLite does not define, so the trigger needs a spatial extension on the
            // connection.
            String trackBufferUpdateTrigger = String.format("CREATE TRIGGER IF NOT EXISTS [track_buffer_update] AFTER UPDATE OF %1$s ON %2$s WHEN NEW.%1$s IS NOT NULL " +
                            "BEGIN " +
                            "UPDATE %2$s SET %3$s = ST_Area(Buffer(Simplify(Transform(NEW.%1$s, 3035), 1.0), 0.00001)) WHERE %4$s = NEW.%4$s; " +
                            "END; ",
                    BUFFER.getName(), TABLES.TRACKS.getName(), AREA.getName(), ID_COLUMN.getName());
            return Collections.singletonList(trackBufferUpdateTrigger);
        }
    }

    /**
     * Coverage polygons of a track, with width, length and area; TRACK_ID is a plain LONG column,
     * not a createFKColumn reference, and the class extends CommonTable directly.
     */
    public static class TRACK_COVERAGES_TABLE extends CommonTable {
        public static final CommonColumnTable TRACK_ID = CommonColumnTable.createLongColumn("track_id", null);
        public static final CommonColumnTable COVERAGE_WIDTH = CommonColumnTable.createRealColumn("coverage_width", null);
        public static final CommonColumnTable LENGTH = CommonColumnTable.createRealColumn("length", null);
        public static final CommonColumnTable AREA = CommonColumnTable.createRealColumn("area", null);
        public static final CommonColumnTable GEOMETRY = CommonColumnTable.createColumn("geometry", CommonColumnTable.COLUMN_TYPES.GEOMETRY_POLYGON);

        public TRACK_COVERAGES_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Route rows with A and B points, a route line and a perimeter polygon. TASK_ID is a foreign
     * key to the task table, while TRACK_ID, FIELD_ID and MAIN_ROUTE_ID are plain LONG columns.
     * favorite and template default to 0.
     */
    public static class ROUTES_TABLE extends SynchronizableTable {
        public static final CommonColumnTable POINT_A = CommonColumnTable.createColumn("point_a", CommonColumnTable.COLUMN_TYPES.GEOMETRY_POINT);
        public static final CommonColumnTable POINT_B = CommonColumnTable.createColumn("point_b", CommonColumnTable.COLUMN_TYPES.GEOMETRY_POINT);
        public static final CommonColumnTable ROUTE = CommonColumnTable.createColumn("route", CommonColumnTable.COLUMN_TYPES.GEOMETRY_LINESTRING);
        public static final CommonColumnTable TASK_ID = CommonColumnTable.createFKColumn("task_id", new CommonFKColumnTable(TABLES.TASK.getName(), TASK_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable PERIMETER = CommonColumnTable.createColumn("perimeter", CommonColumnTable.COLUMN_TYPES.GEOMETRY_POLYGON);
        public static final CommonColumnTable PERIMETER_AREA = CommonColumnTable.createRealColumn("perimeter_area", null);
        public static final CommonColumnTable TRACK_ID = CommonColumnTable.createLongColumn("track_id", null);
        public static final CommonColumnTable FIELD_ID = CommonColumnTable.createLongColumn("field_id", null);
        public static final CommonColumnTable COVERAGE_WIDTH = CommonColumnTable.createRealColumn("coverage_width", null);
        public static final CommonColumnTable PATTERN = CommonColumnTable.createTextColumn("pattern", null);
        public static final CommonColumnTable FAVORITE = CommonColumnTable.createIntColumn("favorite", 0);
        public static final CommonColumnTable TEMPLATE = CommonColumnTable.createIntColumn("template", 0);
        public static final CommonColumnTable BOUNDARY_OFFSET = CommonColumnTable.createRealColumn("boundary_offset", null);
        public static final CommonColumnTable AMOUNT = CommonColumnTable.createLongColumn("amount", null);
        public static final CommonColumnTable MAIN_ROUTE_ID = CommonColumnTable.createLongColumn("main_route_id", null);
        public static final CommonColumnTable NAME = CommonColumnTable.createTextColumn("name", null);
        public static final CommonColumnTable INNER_PATTERN = CommonColumnTable.createTextColumn("inner_pattern", null);
        public static final CommonColumnTable SOURCE_TYPE = CommonColumnTable.createTextColumn("source_type", null);
        public static final CommonColumnTable UPLOAD_TIME = CommonColumnTable.createLongColumn("upload_time", null);

        public ROUTES_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Passes of a route, each with an index, a linestring and a pass type; pass_count and
     * pass_type default to 0. TRACK_SEGMENT_ROUTE_TABLE links track segments to these rows.
     */
    public static class ROUTE_MAPS_TABLE extends SynchronizableTable {
        public static final CommonColumnTable ROUTE_ID = CommonColumnTable.createLongColumn("route_id", null);
        public static final CommonColumnTable PASS_INDEX = CommonColumnTable.createIntColumn("pass_index", null);
        public static final CommonColumnTable PASS_COUNT = CommonColumnTable.createIntColumn("pass_count", 0);
        public static final CommonColumnTable ROUTE = CommonColumnTable.createColumn("route", CommonColumnTable.COLUMN_TYPES.GEOMETRY_LINESTRING);
        public static final CommonColumnTable PASS_TYPE = CommonColumnTable.createIntColumn("pass_type", 0);
        public static final CommonColumnTable CONNECTED_PASSES = CommonColumnTable.createTextColumn("connected_passes", null);
        public static final CommonColumnTable TRAM_LINE_ID = CommonColumnTable.createIntColumn("tram_line_id", null);
        public static final CommonColumnTable PASS_USE_TYPE = CommonColumnTable.createTextColumn("pass_use_type", null);

        public ROUTE_MAPS_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Entity type rows with name, colour, image, old name and code text; order_number defaults to
     * 1. EXTENDED_OPERATIONS_TABLE, POI_TABLE, ENTITY_PROPERTIES_TABLE and RB_VEHICLES_TABLE point
     * foreign keys at it.
     */
    public static class ENTITY_TYPES_TABLE extends SynchronizableTable {

        public static final CommonColumnTable ENTITY_TYPE_NAME = CommonColumnTable.createTextColumn("entity_type_name", null);
        public static final CommonColumnTable ENTITY_TYPE_COLOR = CommonColumnTable.createTextColumn("entity_type_color", null);
        public static final CommonColumnTable ENTITY_TYPE_IMAGE = CommonColumnTable.createTextColumn("entity_type_image", null);

        public static final CommonColumnTable ENTITY_TYPE_OLD_NAME = CommonColumnTable.createTextColumn("entity_type_old_name", null);
        public static final CommonColumnTable ENTITY_CODE = CommonColumnTable.createTextColumn("entity_type_code", null);
        public static final CommonColumnTable ORDER_NUMBER = CommonColumnTable.createIntColumn("order_number", 1);

        public ENTITY_TYPES_TABLE(int id, String tableName) {
            super(id, tableName);

        }
    }

    /**
     * Property type rows with a single name column; ENTITY_PROPERTIES_TABLE and PROPERTY_TABLE
     * reference them.
     */
    public static class PROPERTY_TYPES_TABLE extends SynchronizableTable {

        public static final CommonColumnTable PROPERTY_TYPE_NAME = CommonColumnTable.createTextColumn("property_type_name", null);


        public PROPERTY_TYPES_TABLE(int id, String tableName) {
            super(id, tableName);

        }
    }

    /**
     * Join rows pairing an entity type with a property type, both through foreign keys.
     */
    public static class ENTITY_PROPERTIES_TABLE extends SynchronizableTable {

        public static final CommonColumnTable ENTITY_TYPE_ID = CommonColumnTable.createFKColumn("entity_type_id", new CommonFKColumnTable(TABLES.ENTITY_TYPES.getName(),
                ENTITY_TYPES_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable PROPERTY_TYPE_ID = CommonColumnTable.createFKColumn("property_type_id", new CommonFKColumnTable(TABLES.PROPERTY_TYPES.getName(),
                PROPERTY_TYPES_TABLE.ID_COLUMN.getName()));


        public ENTITY_PROPERTIES_TABLE(int id, String tableName) {
            super(id, tableName);

        }
    }

    /**
     * Property definitions of a property type, with name, description and input type text, a
     * default unit that is a foreign key into the units table, and order_number defaulting to 1.
     * PROPERTY_VALUES_TABLE and TASK_OPERATION_PARAMETER_VALUE_TABLE reference this table.
     */
    public static class PROPERTY_TABLE extends SynchronizableTable {
        public static final CommonColumnTable PROPERTY_TYPE_ID = CommonColumnTable.createFKColumn("property_type_id", new CommonFKColumnTable(TABLES.PROPERTY_TYPES.getName(),
                PROPERTY_TYPES_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable PROPERTY_NAME = CommonColumnTable.createTextColumn("property_name", null);
        public static final CommonColumnTable PROPERTY_DESCRIPTION = CommonColumnTable.createTextColumn("property_description", null);
        public static final CommonColumnTable PROPERTY_INPUT_TYPE = CommonColumnTable.createTextColumn("property_input_type", null);
        public static final CommonColumnTable PROPERTY_DEFAULT_UM_ID = CommonColumnTable.createFKColumn("property_default_um_id", new CommonFKColumnTable(TABLES.UNITS.getName(), UNITS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable ORDER_NUMBER = CommonColumnTable.createIntColumn("order_number", 1);

        public PROPERTY_TABLE(int id, String tableName) {
            super(id, tableName);
        }

    }

    /**
     * Values of a property, with separate float, string, int and date columns and a unit foreign
     * key; object_uri is a text column, not a foreign key.
     */
    public static class PROPERTY_VALUES_TABLE extends SynchronizableTable {
        public static final CommonColumnTable PROPERTY_ID = CommonColumnTable.createFKColumn("property_id", new CommonFKColumnTable(TABLES.PROPERTY.getName(), PROPERTY_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable PROPERTY_VALUES_FLOAT = CommonColumnTable.createRealColumn("property_value_float", null);
        public static final CommonColumnTable PROPERTY_VALUES_STRING = CommonColumnTable.createTextColumn("property_value_string", null);
        public static final CommonColumnTable PROPERTY_VALUES_INT = CommonColumnTable.createIntColumn("property_value_int", null);
        public static final CommonColumnTable PROPERTY_VALUES_DATE = CommonColumnTable.createLongColumn("property_value_date", null);
        public static final CommonColumnTable PROPERTY_UM_ID = CommonColumnTable.createFKColumn("property_um_id", new CommonFKColumnTable(TABLES.UNITS.getName(), UNITS_TABLE.ID_COLUMN.getName()));

        public static final CommonColumnTable OBJECT_URI = CommonColumnTable.createTextColumn("object_uri", null);


        public PROPERTY_VALUES_TABLE(int id, String tableName) {
            super(id, tableName);
        }

    }

    /**
     * Task header rows. TASK_FIELDS, TASK_MATERIALS, TASK_VEHICLES, TASK_WORKERS,
     * TASK_OPERATION_PARAMETER_VALUE and ROUTES all hold foreign keys to it.
     */
    public static class TASK_TABLE extends SynchronizableTable {
        public static final CommonColumnTable TASK_NAME = CommonColumnTable.createTextColumn("task_name", null);
        public static final CommonColumnTable TASK_OPERATION_TYPE = CommonColumnTable.createIntColumn("task_operation_type", null);
        public static final CommonColumnTable TASK_CREATED_USER_ID = CommonColumnTable.createIntColumn("task_created_user_id", null);
        public static final CommonColumnTable TASK_START_DATE = CommonColumnTable.createLongColumn("task_start_date", null);
        public static final CommonColumnTable TASK_END_DATE = CommonColumnTable.createLongColumn("task_end_date", null);
        public static final CommonColumnTable TASK_STATUS = CommonColumnTable.createIntColumn("task_status", null);
        public static final CommonColumnTable TASK_DESCRIPTION = CommonColumnTable.createTextColumn("task_description", null);
        public static final CommonColumnTable INFO_USER = CommonColumnTable.createTextColumn("info_user", null);
        public static final CommonColumnTable INFO_FIELD = CommonColumnTable.createTextColumn("info_field", null);

        public TASK_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * Task-to-field rows that also name a crop; all three links are foreign keys, to tasks, fields
     * and crops.
     */
    public static class TASK_FIELDS_TABLE extends SynchronizableTable {

        public static final CommonColumnTable TASK_ID = CommonColumnTable.createFKColumn("task_id", new CommonFKColumnTable(TABLES.TASK.getName(), TASK_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable FIELD_ID = CommonColumnTable.createFKColumn("field_id", new CommonFKColumnTable(TABLES.FIELDS.getName(), FIELDS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable CROP_ID = CommonColumnTable.createFKColumn("crop_id", new CommonFKColumnTable(TABLES.CROPS.getName(), CROPS_TABLE.ID_COLUMN.getName()));

        public TASK_FIELDS_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * Materials assigned to a task and a field; fk_uri is a text link kept apart from the three
     * foreign keys. TASK_MATERIAL_VALUE_TABLE and TASK_MATERIAL_RATE_TABLE reference these rows.
     */
    public static class TASK_MATERIALS_TABLE extends SynchronizableTable {

        public static final CommonColumnTable TASK_ID = CommonColumnTable.createFKColumn("task_id", new CommonFKColumnTable(TABLES.TASK.getName(), TASK_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable MATERIAL_ID = CommonColumnTable.createFKColumn("material_id", new CommonFKColumnTable(TABLES.MATERIALS.getName(), MATERIALS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable FIELD_ID = CommonColumnTable.createFKColumn("field_id", new CommonFKColumnTable(TABLES.FIELDS.getName(), FIELDS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable FK_URI = CommonColumnTable.createTextColumn("fk_uri", null);

        public TASK_MATERIALS_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * Join rows assigning vehicles from the vehicles table to a task.
     */
    public static class TASK_VEHICLES_TABLE extends SynchronizableTable {

        public static final CommonColumnTable TASK_ID = CommonColumnTable.createFKColumn("task_id", new CommonFKColumnTable(TABLES.TASK.getName(), TASK_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable VEHICLE_ID = CommonColumnTable.createFKColumn("vehicle_id", new CommonFKColumnTable(TABLES.RB_VEHICLES.getName(), RB_VEHICLES_TABLE.ID_COLUMN.getName()));

        public TASK_VEHICLES_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * Join rows assigning workers to a task, with a shared_task_uri text and an INT
     * assignees_status.
     */
    public static class TASK_WORKERS_TABLE extends SynchronizableTable {

        public static final CommonColumnTable TASK_ID = CommonColumnTable.createFKColumn("task_id", new CommonFKColumnTable(TABLES.TASK.getName(), TASK_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable WORKER_ID = CommonColumnTable.createFKColumn("worker_id", new CommonFKColumnTable(TABLES.WORKERS.getName(), WORKERS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable SHARED_TASK_URI = CommonColumnTable.createTextColumn("shared_task_uri", null);
        public static final CommonColumnTable ASSIGNEES_STATUS = CommonColumnTable.createIntColumn("assignees_status", null);


        public TASK_WORKERS_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Parameter type rows with a name and a unit foreign key into the units table.
     */
    public static class OPERATION_PARAMETER_TYPES_TABLE extends SynchronizableTable {
        public static final CommonColumnTable OPERATION_TYPE_NAME = CommonColumnTable.createTextColumn("operation_type_name", null);
        public static final CommonColumnTable UM_ID = CommonColumnTable.createFKColumn("um_id", new CommonFKColumnTable(TABLES.UNITS.getName(), UNITS_TABLE.ID_COLUMN.getName()));


        public OPERATION_PARAMETER_TYPES_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Links an operation, through a foreign key into the extended operations table, to a parameter
     * type column.
     */
    public static class OPERATION_PARAMETERS_TABLE extends SynchronizableTable {

        public static final CommonColumnTable OPERATION_ID = CommonColumnTable.createFKColumn("operation_id", new CommonFKColumnTable(TABLES.EXTENDED_OPERATIONS.getName(), EXTENDED_OPERATIONS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable OPERATION_PARAMETER_TYPE_ID = CommonColumnTable.createFKColumn("operation_parameter_type_id", new CommonFKColumnTable(TABLES.UNITS.getName(), UNITS_TABLE.ID_COLUMN.getName()));

        public OPERATION_PARAMETERS_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Planned and actual REAL values of a property for a task, with a text fk_uri;
     * TASK_MATERIAL_RATE_TABLE references rows here.
     */
    public static class TASK_OPERATION_PARAMETER_VALUE_TABLE extends SynchronizableTable {

        public static final CommonColumnTable TASK_ID = CommonColumnTable.createFKColumn("task_id", new CommonFKColumnTable(TABLES.TASK.getName(), TASK_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable FK_URI = CommonColumnTable.createTextColumn("fk_uri", null);
        public static final CommonColumnTable PROPERTY_ID = CommonColumnTable.createFKColumn("property_id", new CommonFKColumnTable(TABLES.PROPERTY.getName(), PROPERTY_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable TASK_OPERATION_PARAMETER_VALUE_PLAN = CommonColumnTable.createRealColumn("task_operation_parameter_value_plan", null);
        public static final CommonColumnTable TASK_OPERATION_PARAMETER_VALUE_ACTUAL = CommonColumnTable.createRealColumn("task_operation_parameter_value_actual", null);

        public TASK_OPERATION_PARAMETER_VALUE_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Per-worker values of a task material with a unit reference. The plan and actual constants
     * are stored in columns named task_operation_parameter_value_plan and
     * task_operation_parameter_value_actual, so SQL must use those names.
     */
    public static class TASK_MATERIAL_VALUE_TABLE extends SynchronizableTable {

        public static final CommonColumnTable WORKER_ID = CommonColumnTable.createFKColumn("worker_id", new CommonFKColumnTable(TABLES.WORKERS.getName(), WORKERS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable FK_URI = CommonColumnTable.createTextColumn("fk_uri", null);
        public static final CommonColumnTable TASK_MATERIAL_ID = CommonColumnTable.createFKColumn("task_material_id", new CommonFKColumnTable(TABLES.TASK_MATERIALS.getName(), TASK_MATERIALS_TABLE.ID_COLUMN.getName()));

        public static final CommonColumnTable TASK_MATERIAL_UM_ID = CommonColumnTable.createFKColumn("task_material_um_id", new CommonFKColumnTable(TABLES.UNITS.getName(), UNITS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable TASK_MATERIAL_VALUE_PLAN = CommonColumnTable.createRealColumn("task_operation_parameter_value_plan", null);
        public static final CommonColumnTable TASK_MATERIAL_VALUE_ACTUAL = CommonColumnTable.createRealColumn("task_operation_parameter_value_actual", null);

        public TASK_MATERIAL_VALUE_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * Unit type rows with um_type and system_um_code text, referenced by UNITS_TABLE.UM_TYPE_ID.
     */
    public static class MEASURE_UNIT_TYPE_TABLE extends SynchronizableTable {
        public static final CommonColumnTable UM_TYPE = CommonColumnTable.createTextColumn("um_type", null);
        public static final CommonColumnTable SYSTEM_UM_CODE = CommonColumnTable.createTextColumn("system_um_code", null);


        public MEASURE_UNIT_TYPE_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Planned and actual rates, each row linking a task material value, a task material, a unit
     * and a task operation parameter value by foreign key.
     */
    public static class TASK_MATERIAL_RATE_TABLE extends SynchronizableTable {

        public static final CommonColumnTable TASK_MATERIAL_VALUE_ID = CommonColumnTable.createFKColumn("task_material_value_id", new CommonFKColumnTable(TABLES.TASK_MATERIAL_VALUES.getName(), TASK_MATERIAL_VALUE_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable TASK_MATERIAL_ID = CommonColumnTable.createFKColumn("task_material_id", new CommonFKColumnTable(TABLES.TASK_MATERIALS.getName(), TASK_MATERIALS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable TASK_MATERIAL_UM_ID = CommonColumnTable.createFKColumn("task_material_um_id", new CommonFKColumnTable(TABLES.UNITS.getName(), UNITS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable TASK_OPERATION_PARAMATER_VALUE_ID = CommonColumnTable.createFKColumn("task_operation_paramater_value_id", new CommonFKColumnTable(TABLES.TASK_OPERATION_PARAMETER_VALUE.getName(), TASK_OPERATION_PARAMETER_VALUE_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable TASK_MV_PLAN_RATE = CommonColumnTable.createRealColumn("task_mv_plan_rate", null);
        public static final CommonColumnTable TASK_MV_ACTUAL_RATE = CommonColumnTable.createRealColumn("task_mv_actual_rate", null);

        public TASK_MATERIAL_RATE_TABLE(int id, String name) {
            super(id, name);
        }

    }

    /**
     * Sync payload rows holding a sync_json text and a sync_uuid text column.
     */
    public static class SYNC_STORE_TABLE extends SynchronizableTable {
        public static final CommonColumnTable SYNC_JSON = CommonColumnTable.createTextColumn("sync_json", null);
        public static final CommonColumnTable SYNC_UUID = CommonColumnTable.createTextColumn("sync_uuid", null);

        public SYNC_STORE_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Service package rows on the CommonTable base; two columns carry SQL constraints attached
     * through withConstraint, which getAddColumnDDL does not write.
     */
    public static class SERVICE_PACKAGES_TABLE extends CommonTable {
        /**
         * UNIQUE ON CONFLICT IGNORE makes SQLite silently skip an insert whose code already
         * exists, leaving the stored row as it was, instead of raising a constraint error.
         */
        public static final CommonColumnTable CODE = CommonColumnTable.createTextColumn("code", null).withConstraint("UNIQUE ON CONFLICT IGNORE");
        public static final CommonColumnTable KEY_DESC = CommonColumnTable.createTextColumn("key_desc", null);
        public static final CommonColumnTable KEY_DESC_SHORT = CommonColumnTable.createTextColumn("key_desc_short", null);
        public static final CommonColumnTable BILLING_PERIOD = CommonColumnTable.createTextColumn("billing_period", null);
        public static final CommonColumnTable POSITION = CommonColumnTable.createIntColumn("position", null);
        public static final CommonColumnTable COLOR = CommonColumnTable.createIntColumn("color", null);
        public static final CommonColumnTable PRICE = CommonColumnTable.createRealColumn("price", null);
        public static final CommonColumnTable ICON_URL = CommonColumnTable.createTextColumn("icon_url", null);
        public static final CommonColumnTable BUY_LINK = CommonColumnTable.createTextColumn("buy_link", null);
        public static final CommonColumnTable TRIAL_DAYS = CommonColumnTable.createIntColumn("trial_days", null);
        public static final CommonColumnTable TRIAL_EXPIRE_DATE = CommonColumnTable.createLongColumn("trial_expire_date", null);
        public static final CommonColumnTable ADDITIONAL_PARAMS = CommonColumnTable.createIntColumn("additional_params", null);
        /**
         * NOT NULL with a null default: every insert must supply activation_status, or SQLite
         * rejects the row.
         */
        public static final CommonColumnTable ACTIVATION_STATUS = CommonColumnTable.createTextColumn("activation_status", null).withConstraint("NOT NULL");
        public static final CommonColumnTable START_DATE = CommonColumnTable.createLongColumn("start_date", null);
        public static final CommonColumnTable END_DATE = CommonColumnTable.createLongColumn("end_date", null);

        public SERVICE_PACKAGES_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Function and quota text pairs on the CommonTable base.
     */
    public static class ACTIVE_FEATURES_TABLE extends CommonTable {
        public static final CommonColumnTable FUNCTION = CommonColumnTable.createTextColumn("function", null);
        public static final CommonColumnTable QUOTA = CommonColumnTable.createTextColumn("quota", null);

        public ACTIVE_FEATURES_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Attachment rows linked to their owner through the fk_uri text column, with type, name, image
     * URL, storage URI and metadata text; delete_after_send defaults to 0.
     */
    public static class DOCUMENT_ATTACHMENTS_TABLE extends SynchronizableTable {
        public static final CommonColumnTable TYPE = CommonColumnTable.createTextColumn("type", null);
        public static final CommonColumnTable NAME = CommonColumnTable.createTextColumn("name", null);
        public static final CommonColumnTable FK_URI = CommonColumnTable.createTextColumn("fk_uri", null);
        public static final CommonColumnTable DELETE_AFTER_SEND = CommonColumnTable.createIntColumn("delete_after_send", 0);
        public static final CommonColumnTable IMAGE_URL = CommonColumnTable.createTextColumn("image_url", null);
        public static final CommonColumnTable FIREBASE_URI = CommonColumnTable.createTextColumn("firebase_uri", null);
        public static final CommonColumnTable METADATA = CommonColumnTable.createTextColumn("metadata", null);

        public DOCUMENT_ATTACHMENTS_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Device rows with a device uid and display name, linked to a user through a foreign key into
     * the users table.
     */
    public static class USER_DEVICES_TABLES extends SynchronizableTable {
        public static final CommonColumnTable DEVICE_UID = CommonColumnTable.createTextColumn("device_uid", null);
        public static final CommonColumnTable DISPLAY_NAME = CommonColumnTable.createTextColumn("display_name", null);
        public static final CommonColumnTable USER_ID = CommonColumnTable.createFKColumn("user_id", new CommonFKColumnTable(TABLES.USERS.getName(), USERS_TABLE.ID_COLUMN.getName()));

        public USER_DEVICES_TABLES(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Conversion rows between a source unit and a target unit; factor defaults to 1f, rendered by
     * getAddColumnDDL as DEFAULT 1.0, and international_system_type defaults to -1.
     */
    public static class MEASURE_UNITS_CONVERTER_TABLE extends SynchronizableTable {
        public static final CommonColumnTable SOURCE_MU_ID = CommonColumnTable.createFKColumn("source_mu_id", new CommonFKColumnTable(TABLES.UNITS.getName(), UNITS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable TARGET_MU_ID = CommonColumnTable.createFKColumn("target_mu_id", new CommonFKColumnTable(TABLES.UNITS.getName(), UNITS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable FACTOR = CommonColumnTable.createRealColumn("factor", 1f);
        public static final CommonColumnTable INTERNATIONAL_SYSTEM_TYPE = CommonColumnTable.createIntColumn("international_system_type", -1);

        public MEASURE_UNITS_CONVERTER_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Unit choices: five foreign keys into the units table, one each for area, length, volume,
     * weight and speed.
     */
    public static class MEASURE_UNITS_SETTINGS_TABLE extends SynchronizableTable {
        public static final CommonColumnTable AREA_MU_ID = CommonColumnTable.createFKColumn("area_mu_id", new CommonFKColumnTable(TABLES.UNITS.getName(), UNITS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable LENGTH_MU_ID = CommonColumnTable.createFKColumn("length_mu_id", new CommonFKColumnTable(TABLES.UNITS.getName(), UNITS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable VOLUME_MU_ID = CommonColumnTable.createFKColumn("volume_mu_id", new CommonFKColumnTable(TABLES.UNITS.getName(), UNITS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable WEIGH_MU_ID = CommonColumnTable.createFKColumn("weigh_mu_id", new CommonFKColumnTable(TABLES.UNITS.getName(), UNITS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable SPEED_MU_ID = CommonColumnTable.createFKColumn("speed_mu_id", new CommonFKColumnTable(TABLES.UNITS.getName(), UNITS_TABLE.ID_COLUMN.getName()));

        public MEASURE_UNITS_SETTINGS_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Season rows with name and type text; FIELD_CROP_HISTORY_TABLES references them.
     */
    public static class SEASONS_TABLES extends SynchronizableTable {
        public static final CommonColumnTable NAME = CommonColumnTable.createTextColumn("name", null);
        public static final CommonColumnTable TYPE = CommonColumnTable.createTextColumn("type", null);

        public SEASONS_TABLES(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Crop history of a field by season: foreign keys to the season, the field, and both the crop
     * and the previous crop, which both target the crops table.
     */
    public static class FIELD_CROP_HISTORY_TABLES extends SynchronizableTable {
        public static final CommonColumnTable SEASON_ID = CommonColumnTable.createFKColumn("season_id", new CommonFKColumnTable(TABLES.SEASONS.getName(), SEASONS_TABLES.ID_COLUMN.getName()));
        public static final CommonColumnTable CROP_ID = CommonColumnTable.createFKColumn("crop_id", new CommonFKColumnTable(TABLES.CROPS.getName(), CROPS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable PREV_CROP_ID = CommonColumnTable.createFKColumn("prev_crop_id", new CommonFKColumnTable(TABLES.CROPS.getName(), CROPS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable FIELD_ID = CommonColumnTable.createFKColumn("field_id", new CommonFKColumnTable(TABLES.FIELDS.getName(), FIELDS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable START_DATE = CommonColumnTable.createLongColumn("start_date", null);
        public static final CommonColumnTable END_DATE = CommonColumnTable.createLongColumn("end_date", null);

        public FIELD_CROP_HISTORY_TABLES(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Segments of a track, linked to the tracks table by foreign key and holding their own track
     * line, buffer and bbox. avg_speed defaults to 0f, is_steering to 0, and bbox and segment_type
     * to empty strings. No trigger is defined for this buffer, so area holds only what is written
     * to it.
     */
    public static class TRACK_SEGMENT_TABLE extends SynchronizableTable {
        public static final CommonColumnTable TRACK_ID = CommonColumnTable.createFKColumn("track_id", new CommonFKColumnTable(TABLES.TRACKS.getName(), TRACKS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable START_TIME = CommonColumnTable.createLongColumn("start_time", null);
        public static final CommonColumnTable END_TIME = CommonColumnTable.createLongColumn("end_time", null);
        public static final CommonColumnTable DURATION = CommonColumnTable.createLongColumn("duration", null);
        public static final CommonColumnTable AVG_SPEED = CommonColumnTable.createRealColumn("avg_speed", 0f);
        public static final CommonColumnTable LENGTH = CommonColumnTable.createRealColumn("length", null);
        public static final CommonColumnTable AREA = CommonColumnTable.createRealColumn("area", null);
        public static final CommonColumnTable TRACK = CommonColumnTable.createColumn("track", CommonColumnTable.COLUMN_TYPES.GEOMETRY_LINESTRING);
        public static final CommonColumnTable BUFFER = CommonColumnTable.createColumn("buffer", CommonColumnTable.COLUMN_TYPES.GEOMETRY_MULTIPOLYGON);
        public static final CommonColumnTable BBOX = CommonColumnTable.createTextColumn("bbox", "");
        public static final CommonColumnTable SEGMENT_TYPE = CommonColumnTable.createTextColumn("segment_type", "");
        public static final CommonColumnTable AVG_XTE = CommonColumnTable.createRealColumn("avg_xte", null);
        public static final CommonColumnTable IS_STEERING = CommonColumnTable.createIntColumn("is_steering", 0);
        public static final CommonColumnTable PASS_NUMBER = CommonColumnTable.createIntColumn("pass_number", null);

        public TRACK_SEGMENT_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Stops within a track, with start, end and duration LONG columns and a point location.
     */
    public static class TRACK_STOP_TABLE extends SynchronizableTable {
        public static final CommonColumnTable TRACK_ID = CommonColumnTable.createFKColumn("track_id", new CommonFKColumnTable(TABLES.TRACKS.getName(), TRACKS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable START_TIME = CommonColumnTable.createLongColumn("start_time", null);
        public static final CommonColumnTable END_TIME = CommonColumnTable.createLongColumn("end_time", null);
        public static final CommonColumnTable DURATION = CommonColumnTable.createLongColumn("duration", null);
        public static final CommonColumnTable STOP_LOCATION = CommonColumnTable.createColumn("stop_location", CommonColumnTable.COLUMN_TYPES.GEOMETRY_POINT);

        public TRACK_STOP_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Join rows between a track segment and a route map pass, both held as foreign keys.
     */
    public static class TRACK_SEGMENT_ROUTE_TABLE extends SynchronizableTable {
        public static final CommonColumnTable TRACK_SEGMENT_ID = CommonColumnTable.createFKColumn("track_segment_id", new CommonFKColumnTable(TABLES.TRACK_SEGMENT.getName(), TRACK_SEGMENT_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable ROUTE_MAP_ID = CommonColumnTable.createFKColumn("route_map_id", new CommonFKColumnTable(TABLES.ROUTE_MAPS.getName(), ROUTE_MAPS_TABLE.ID_COLUMN.getName()));

        public TRACK_SEGMENT_ROUTE_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Head lend definitions of a field, with two linestrings, a multipoint of original points, a
     * creation time and distance_from_corner defaulting to 0f. TRACK_HEAD_LENDS_TABLE references
     * these rows.
     */
    public static class FIELD_HEAD_LENDS_TABLE extends SynchronizableTable {
        public static final CommonColumnTable FIELD_ID = CommonColumnTable.createFKColumn("field_id", new CommonFKColumnTable(TABLES.FIELDS.getName(), FIELDS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable NAME = CommonColumnTable.createTextColumn("name", null);
        public static final CommonColumnTable DESCRIPTION = CommonColumnTable.createIntColumn("description", null);
        public static final CommonColumnTable HEAD_LEND_TYPE = CommonColumnTable.createIntColumn("head_lend_type", null);
        public static final CommonColumnTable TRAVERSE_DIRECTION = CommonColumnTable.createIntColumn("traverse_direction", null);
        public static final CommonColumnTable DISTANCE_FROM_CORNER = CommonColumnTable.createRealColumn("distance_from_corner", 0f);
        public static final CommonColumnTable HEAD_LEND_LINE = CommonColumnTable.createColumn("head_lend_line", CommonColumnTable.COLUMN_TYPES.GEOMETRY_LINESTRING);
        public static final CommonColumnTable HEAD_LEND_LINE_ON_PERIMETER = CommonColumnTable.createColumn("head_lend_line_on_perimeter", CommonColumnTable.COLUMN_TYPES.GEOMETRY_LINESTRING);
        public static final CommonColumnTable ORIGINAL_POINTS = CommonColumnTable.createColumn("original_points", CommonColumnTable.COLUMN_TYPES.GEOMETRY_MULTIPOINT);
        public static final CommonColumnTable CREATE_DATE = CommonColumnTable.createLongColumn("create_date", null);

        public FIELD_HEAD_LENDS_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Join rows between a track and a field head lend, each tagged with a text
     * track_headland_type.
     */
    public static class TRACK_HEAD_LENDS_TABLE extends SynchronizableTable {
        public static final CommonColumnTable TRACK_ID = CommonColumnTable.createFKColumn("track_id", new CommonFKColumnTable(TABLES.TRACKS.getName(), TRACKS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable HEADLAND_ID = CommonColumnTable.createFKColumn("headland_id", new CommonFKColumnTable(TABLES.FIELD_HEAD_LENDS.getName(), FIELD_HEAD_LENDS_TABLE.ID_COLUMN.getName()));
        public static final CommonColumnTable TRACK_HEAD_LEND_TYPE = CommonColumnTable.createTextColumn("track_headland_type", null);

        public TRACK_HEAD_LENDS_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Polygons of a map layer, with a rate defaulting to 0f and a colour text; field_map_layer_id
     * is a plain INT column.
     */
    public static class MAP_LAYER_POLYGON_TABLE extends SynchronizableTable {
        public static final CommonColumnTable FIELD_MAP_LAYER_ID = CommonColumnTable.createIntColumn("field_map_layer_id", null);
        public static final CommonColumnTable LAYER_POLYGON = CommonColumnTable.createColumn("layer_polygon", CommonColumnTable.COLUMN_TYPES.GEOMETRY_POLYGON);
        public static final CommonColumnTable RATE = CommonColumnTable.createRealColumn("rate", 0f);
        public static final CommonColumnTable COLOR = CommonColumnTable.createTextColumn("color", null);

        public MAP_LAYER_POLYGON_TABLE(int id, String name) {
            super(id, name);
        }
    }

    /**
     * Links an order operation to a track by LONG ids and carries an isSyncStatus column, on the
     * OrganizationColumnTable base.
     */
    public static class ORDER_OPERATION_TRACKS_TABLE extends OrganizationColumnTable {
        public static final CommonColumnTable ORDER_OPERATION_FOID = CommonColumnTable.createLongColumn("OrderOperationFoId", null);
        public static final CommonColumnTable TRACK_FOID = CommonColumnTable.createLongColumn("TrackFoId", null);
        public static final CommonColumnTable IS_SYNC_STATUS = CommonColumnTable.createLongColumn("isSyncStatus", null);

        public ORDER_OPERATION_TRACKS_TABLE(int id, String name) {
            super(id, name);
        }
    }
}
