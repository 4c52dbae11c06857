package com.alvorix.lanvilin.db.helper;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public enum TABLES {

    ORGANIZATIONS("organizations"),
    RSSNEWS("rssNews"),
    @Deprecated
    GEODATA("geodata"),
    @Deprecated
    CLASTERS("clasters"),
    GEOMETRY("geometry"),
    GEOMETRYPOINTS("geometry_points"),
    UNITS("units"),
    /**
     * Holds the per-signature, per-org last sync times that SynchronizeDBHelper reads and writes.
     */
    SYNCH_STATUSES("synchStatuses"),
    CROPS("crops"),
    FIELD_CROPS("fieldCrops"),
    EXTENDED_OPERATIONS("extendedOperations"),
    WMS_MAPTILES("wmsMapTiles"),
    NAVIGATION_DEVICE("navigationDevice"),
    NAVIGATION_DEVICE_PURPOSE("navigationDevicePurpose"),
    @Deprecated
    TRACKSH("tracksH"),
    @Deprecated
    TRACKSR("tracksR"),
    WORKERS("workers"),
    SHIFTS("shifts"),
    SHIFTS_WEEK_DAYS("shifts_week_days"),
    SHIFTS_EXCEPT_DAYS("shifts_except_days"),
    GL_VEHICLES("gl_vehicles"),
    RB_VEHICLES("rb_vehicles"),
    AGGREGATES("aggregates"),
    ORDERS("orders"),
    ORDER_OPERATIONS("orderOperations"),
    ORDER_WORKERS("orderWorkers"),
    ORDER_OPERATIONMATERIAL("orderOperationMaterial"),
    @Deprecated
    ORDER_OPERATIONTRACKS("orderOperationTracks"),
    ORDER_OPERATIONATTACHMENTS("orderOperationAttachments"),
    PRODUCTS("products"),
    STORAGES("storages"),
    REGISTRIES("registries"),
    REGISTRY_OPERATIONS("registry_operations"),
    @Deprecated
    RULER_HISTORYH("rulerHistoryH"),
    @Deprecated
    RULER_HISTORYR("rulerHistoryR"),
    METRIC_SYSTEM_ITEMS("metricSystemItems"),
    CATEGORIES("categories"),
    @Deprecated
    USER_ROLE("availableFunctions"),
    @Deprecated
    SERVICES("services"),
    @Deprecated
    SERVICE_PACKAGE_TICKETS("service_package_tickets"),
    PROCESSED_AREASH("processed_areas_header"),
    PROCESSED_AREASR("processed_areas_record"),
    ANALYTIC_REPORTS("analytic_reports"),
    MATERIALS("materials"),
    GPSMEASURING("gps_measuring"),
    @Deprecated
    BUFFERPOINTS("buffer_points"),
    OPERATION_ACCOUNTING_PRODUCTION("operationAccountingProducts"),
    USERS("users"),
    FILTER_SETTINGS("filter_settings"),
    /**
     * SynchronizeDBHelper.updateSyncEntityByFoId passes hand-built SQL through a query on this
     * uri.
     */
    RAW_QUERY("raw_table"),
    @Deprecated
    CAPTAIN_UP("captain_up"),
    TRACKS("tracks"),
    @Deprecated
    TRACK_COVERAGES("track_coverages"),
    ROUTES("routes"),
    ROUTE_MAPS("route_maps"),
    FIELDS("fields"),

    TRACK_SEGMENT("track_segment"),
    TRACK_SEGMENT_ROUTE("track_segment_route"),
    TRACK_STOP("track_stop"),
    ENTITY_TYPES("entity_types"),
    PROPERTY_TYPES("property_types"),
    ENTITY_PROPERTIES("entity_properties"),
    PROPERTY("property"),
    PROPERTY_VALUES("property_values"),
    TASK("task"),
    TASK_FIELDS("task_fields"),
    TASK_MATERIALS("task_materials"),
    TASK_VEHICLES("task_vehicles"),
    TASK_WORKERS("task_workers"),
    OPERATION_PARAMETER_TYPES("operation_parameter_types"),
    OPERATION_PARAMETERS("operation_parameters"),
    TASK_OPERATION_PARAMETER_VALUE("task_operation_parameter_value"),
    TASK_MATERIAL_VALUES("task_material_values"),
    MEASURE_UNIT_TYPE("measure_unit_type"),
    TASK_MATERIAL_RATE("task_material_rate"),
    SYNC_STORE("sync_store"),
    POIS("pois"),
    POI_CATEGORIES("poiCategories"),
    ACTIVE_FEATURES("active_features"),
    SERVICE_PACKAGES("service_packages"),
    DOCUMENT_ATTACHMENTS("document_attachments"),
    USER_DEVICES("user_devices"),
    MEASURE_UNITS_CONVERTER("measure_units_converter"),
    MEASURE_UNITS_SETTINGS("measure_units_settings"),
    SEASONS("seasons"),
    FIELD_CROP_HISTORY("fields_crop_history"),
    FIELD_HEAD_LENDS("fields_head_lends"),
    TRACK_HEAD_LENDS("track_head_lends"),
    MAP_LAYER_POLYGON("map_layer_polygon");

    /**
     * Every uri from getUri uses this authority, so a ContentResolver routes the calls to
     * whichever provider holds it.
     */
    public static final String CONTENT_AUTHORITY = "com.alvorix.lanvilin.ecu";

    /**
     * Published with a single assignment after the map is filled; volatile makes any thread that
     * sees the reference also see the filled entries.
     */
    private static volatile Map<Uri, TABLES> uriMap;
    private String name;

    private TABLES(String name) {
        this.name = name;
    }

    /**
     * Returns null for any uri that matches no constant.
     */
    public static TABLES getTable(Uri uri) {
        if (uriMap == null)
            initURLMapping();
        return uriMap.get(uri);
    }

    public static TABLES getTable(String name) {
        return getTable(getUri(name));
    }

    /**
     * Fills a local map first and assigns the field last, so lookups never see a half-built map.
     * If two threads both find null, each builds an equal map and the later assignment stays.
     */
    private static void initURLMapping() {
        Map<Uri, TABLES> map = new HashMap<>();
        for (TABLES t : TABLES.values()) {
            map.put(t.getUri(), t);
        }
        uriMap = map;
    }

    public String getName() {
        return name;
    }

    /**
     * Builds a new Uri on each call.
     */
    public Uri getUri() {
        return getUri(name);
    }

    /**
     * The name is put into the path as it stands, with no escaping.
     */
    private static Uri getUri(String name) {
        // build URI
        return Uri.parse(String.format("content://%s/%s", CONTENT_AUTHORITY, name));
    }
}
