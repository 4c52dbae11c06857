/*
 * Reads and writes field records in a spatial SQLite store reached through a ContentResolver,
 * turning cursor rows into FieldEntity objects through makeEntity. Location lookups build SQL that
 * tests Contains or ST_Distance against a point made from the caller's coordinates. These lookups
 * are narrowed either by a task's field links or by the crop, group and season filters kept in
 * default SharedPreferences. The Rx wrappers run the same queries on DB schedulers. Inserts and
 * geometry edits derive area, perimeter and geometry from a PolygonBuilder, write the row, offer a
 * creation or modification document to DocumentSync, and then write the row again. Many reads skip
 * rows whose status column equals 1.
 */
package com.alvorix.lanvilin.db.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.lanvilin.gps_guidance.maps.model.PolygonBuilder;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.passbuilder.extention.JtsExtentionKt;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.crop_rotation.FieldCropHistoryDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.db.entity.tasks.operation.TaskOperationParameterValueDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.operation.TaskOperationParameterValueEntity;
import com.alvorix.lanvilin.db.helper.entities.CropDBHelper;
import com.alvorix.lanvilin.lanviLinHelper;
import com.alvorix.lanvilin.enums.CategoryTypeHelper;
import com.alvorix.lanvilin.fields.FieldsFilterSettings;
import com.alvorix.lanvilin.objects.response.CropEntity;
import com.alvorix.lanvilin.objects.response.HandbookCategoryEntity;
import com.alvorix.lanvilin.spatial.LatLngSequence;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.io.ParseException;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.exception.DocumentProccessException;

public class FieldDBHelper extends DBHelper<FieldEntity> {

    /**
     * Column aliases in the distance SQL. CONTAINS names the ST_Contains result, which the outer
     * CASE and the ORDER BY read. POINT names the derived point column. The SQL text also spells
     * both names as literals, so any change here must be made there too.
     */
    private final String CONTAINS = "contains";
    private final String POINT = "point";

    /**
     * A ParseException from the cursor constructor is rethrown as ExceptionInInitializerError,
     * which is an unchecked Error. It therefore leaves the read that is building the entity
     * instead of letting that row be skipped.
     */
    @Override
    protected FieldEntity makeEntity(Cursor c) {
        try {
            return new FieldEntity(c);
        } catch (ParseException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    protected TABLES getTable() {
        return TABLES.FIELDS;
    }

    /**
     * Matches only the row with this id, and only if its geometry contains the point. MakePoint
     * takes longitude first and then latitude, in SRID 4326. The fieldId is concatenated straight
     * into the selection text.
     */
    public FieldEntity getFieldsInLocation(Context context, long fieldId, LatLng location) {
        String[] projection = getProjection(getTable(), true);
        String selection = " " + lanviLinDBMetadata.FIELDS_TABLE.ID_COLUMN.getName() + " = " + fieldId + " AND Contains(" + lanviLinDBMetadata.FIELDS_TABLE.GEOMETRY.getName() + ", MakePoint(" + location.longitude
                + ", " + location.latitude + ", 4326))  AND " + lanviLinDBMetadata.FIELDS_TABLE.GEOMETRY.getName() + " IS NOT NULL AND "
                + SynchronizableTable.STATUS.getName() + " <> " + String.valueOf(1);
        // LIMIT is carried inside the sort-order string because query takes no separate limit
        // argument. The smallest area wins, so a point inside a 5 ha field that lies within a 50
        // ha field returns the 5 ha field.
        String sortOrder = lanviLinDBMetadata.FIELDS_TABLE.AREA.getName() + " ASC LIMIT 1";

        return getEntity(query(context.getContentResolver(), projection, selection, null, sortOrder));
    }

    /**
     * With RxJava 2, a null result from the callable makes the Maybe complete empty rather than
     * fail. Callers therefore see "no field here" as completion without a value.
     */
    public Maybe<FieldEntity> getFieldsInLocation(Context context, Location location) {
        return Maybe.fromCallable(() -> getFieldsInLocation(context.getContentResolver(), location.getLatitude(), location.getLongitude()))
                .subscribeOn(DB_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same containment-and-smallest-area query as above, but across all fields. The crop colour is
     * loaded afterwards and only when a row was found, because that load needs the field itself.
     */
    public FieldEntity getFieldsInLocation(ContentResolver cr, double latitude, double longitude) {
        String[] projection = getProjection(getTable(), true);
        String selection = "Contains(" + lanviLinDBMetadata.FIELDS_TABLE.GEOMETRY.getName() + ", MakePoint(" + longitude
                + ", " + latitude + ", 4326)) AND " +
                lanviLinDBMetadata.FIELDS_TABLE.GEOMETRY.getName() + " IS NOT NULL AND "
                + SynchronizableTable.STATUS.getName() + " <> " + String.valueOf(1);
        String sortOrder = lanviLinDBMetadata.FIELDS_TABLE.AREA.getName() + " ASC LIMIT 1";

        FieldEntity field = getEntity(query(cr, projection, selection, null, sortOrder));
        if (field != null) {
            field.loadCropColor(cr);
        }
        return field;
    }

    /**
     * Appends LIMIT 1 to the full distance query and passes taskId -1, so the preference filters
     * apply. The first row of the inner ordering is taken: a containing field, reported with
     * distance 0, ranks ahead of any non-containing one, and the nearest comes after that.
     */
    public FieldEntity.WithDistance getClosestField(Context context, Location location) {
        return SimpleDBHelper.getEntity(lanviLinDBHelper.rawQuery(context.getContentResolver(), getFieldsWithDistanceQuery(context, location, -1) + " LIMIT 1"),
                FieldEntity.WithDistance.ENTITY_CREATOR);
    }

    /**
     * Returns every row of the same preference-filtered query as WithDistance entries, in the
     * inner query's order.
     */
    public List<FieldEntity.WithDistance> getClosestFields(Context context, LatLng location) {
        return SimpleDBHelper.getEntityList(lanviLinDBHelper.rawQuery(context.getContentResolver(), getFieldsWithDistanceQuery(context, location, -1)),
                FieldEntity.WithDistance.ENTITY_CREATOR);
    }

    /**
     * Runs the query on DB_SCHEDULER_READ and delivers the list on the Android main thread.
     */
    public Single<List<FieldEntity>> getFieldsWithDistanceSingle(Context context, Location location) {
        return Single.fromCallable(() -> getFieldsWithDistance(context, location))
                .subscribeOn(DB_SCHEDULER_READ)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Single<List<FieldEntity>> getFieldsWithDistanceSingle(Context context, LatLng location) {
        return Single.fromCallable(() -> getFieldsWithDistance(context, location))
                .subscribeOn(DB_SCHEDULER_READ)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Maps rows through this helper's makeEntity into plain FieldEntity objects, unlike the
     * overloads that use the WithDistance creator.
     */
    public List<FieldEntity> getFieldsWithDistance(Context context, Location location) {
        Cursor c = lanviLinDBHelper.rawQuery(context.getContentResolver(), getFieldsWithDistanceQuery(context, location, -1));
        return getEntityList(c);
    }

    public List<FieldEntity> getFieldsWithDistance(Context context, LatLng location) {
        Cursor c = lanviLinDBHelper.rawQuery(context.getContentResolver(), getFieldsWithDistanceQuery(context, location, -1));
        return getEntityList(c);
    }

    /**
     * A taskId other than -1 selects the task branch of the query builder, so only fields linked
     * to that task are returned.
     */
    public List<FieldEntity.WithDistance> getFieldsWithDistance(Context context, Location location, long taskId) {
        return SimpleDBHelper.getEntityList(lanviLinDBHelper.rawQuery(context.getContentResolver(), getFieldsWithDistanceQuery(context, location, taskId)),
                FieldEntity.WithDistance.ENTITY_CREATOR);
    }

    private String getFieldsWithDistanceQuery(Context context, Location location, long taskId) {
        return getFieldsWithDistanceQuery(context, location.getLatitude(), location.getLongitude(), taskId);
    }

    private String getFieldsWithDistanceQuery(Context context, LatLng location, long taskId) {
        return getFieldsWithDistanceQuery(context, location.latitude, location.longitude, taskId);
    }

    /**
     * Builds the text of the distance query. The three preferences default to -1 when absent, and
     * -1 means "no filter". A task id other than -1 takes precedence, so the preferences are then
     * ignored. Otherwise a season id adds a join on crop history. Without a season, only the group
     * filter applies and the crop preference is not used.
     */
    private String getFieldsWithDistanceQuery(Context context, double latitude, double longitude, long taskId) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        int cropId = preferences.getInt("FIELD_CROP_ID", -1);
        int groupId = preferences.getInt("FIELD_GROUP_ID", -1);
        int seasonId = preferences.getInt("FIELD_SEASON_ID", -1);
        String res;

        // The outer SELECT reports 0 as the distance for fields that contain the point. The
        // correlated subqueries fetch the crop name and colour and the group name by id, yielding
        // NULL when no row matches. The string ends inside the inner FROM, and each branch below
        // must supply the point source, the WHERE clause, the ORDER BY and the closing
        // parenthesis.
        res = "SELECT crop_color, crop_name , group_name, "
                + SimpleDBHelper.projectionToString(SimpleDBHelper.getProjection(getTable(), false, null, null)) +
                ",geometry, CASE WHEN contains THEN 0 ELSE distance END distance FROM (SELECT "
                + SimpleDBHelper.getProjectionString(getTable(), true) + ", ST_Contains(" + lanviLinDBMetadata.FIELDS_TABLE.GEOMETRY.getName() + ", point) "
                + CONTAINS + ", ST_Distance(point, " + lanviLinDBMetadata.FIELDS_TABLE.GEOMETRY.getName() + ", 0)"
                + " distance, (select c.Name from crops c where c._id = fields.crop_id ) crop_name" +
                " ,(select c.Color from crops c where c._id = fields.crop_id ) crop_color" +
                ", (select c.Name from categories c where c._id = fields.group_id ) group_name "
                + " FROM " + getTable().getName() + " ";

        // Task branch. The one-row point subquery is cross-joined, and task_fields is joined on
        // field id. Both the field's status and the link's status must differ from 1. With taskId
        // 12, the condition becomes task_id = 12.
        if (taskId != -1L) {
            res += String.format(", (SELECT MakePoint(%s, %s, 4326) AS " + POINT + ")", longitude, latitude ) +
                    " JOIN " + TABLES.TASK_FIELDS.getName() + " ON " + TABLES.FIELDS.getName() + "." + lanviLinDBMetadata.FIELDS_TABLE.ID_COLUMN.getName() + " = " + TABLES.TASK_FIELDS.getName() + "." + lanviLinDBMetadata.TASK_FIELDS_TABLE.FIELD_ID.getName() +
                    " WHERE " + TABLES.FIELDS.getName() + "." + lanviLinDBMetadata.FIELDS_TABLE.STATUS.getName() + " <> " + 1 + " AND " +
                    lanviLinDBMetadata.TASK_FIELDS_TABLE.TASK_ID.getName() + " = " + taskId +
                    " AND " + TABLES.TASK_FIELDS.getName() + "." + lanviLinDBMetadata.TASK_FIELDS_TABLE.STATUS.getName() + " <> " + 1 + " ORDER BY " + CONTAINS + " DESC, distance ASC)";
        } else if (seasonId != -1) {
            // Season branch. Crop history is comma-joined and tied to fields by field id, with the
            // season taken from the preference. The crop filter tests the history row's crop_id,
            // not the field's. A group preference equal to NO_GROUP_ID is written as group_id =
            // -1.
            res += ", " + TABLES.FIELD_CROP_HISTORY.getName() +
                    String.format(", (SELECT MakePoint(%s, %s, 4326) AS " + POINT + ")", longitude, latitude) +
                    " WHERE " + TABLES.FIELDS.getName() + "." + lanviLinDBMetadata.FIELDS_TABLE.STATUS.getName() + " <> " + 1 + " AND " +
                    TABLES.FIELD_CROP_HISTORY.getName() + "." + lanviLinDBMetadata.FIELD_CROP_HISTORY_TABLES.SEASON_ID.getName() + " = " + String.valueOf(seasonId) +
                    " AND " + TABLES.FIELDS.getName() + "." + lanviLinDBMetadata.FIELDS_TABLE.ID_COLUMN.getName() + " = " + TABLES.FIELD_CROP_HISTORY.getName() + "." + lanviLinDBMetadata.FIELD_CROP_HISTORY_TABLES.FIELD_ID.getName() +
                    ((cropId != -1) ? " AND " + TABLES.FIELD_CROP_HISTORY.getName() + "." + lanviLinDBMetadata.FIELD_CROP_HISTORY_TABLES.CROP_ID.getName() + " = " + String.valueOf(cropId) : "") +
                    ((groupId != -1) ? " AND " + TABLES.FIELDS.getName() + "." + lanviLinDBMetadata.FIELDS_TABLE.GROUP_ID.getName() + " = " + String.valueOf(groupId == HandbookCategoryEntity.NO_GROUP_ID ? -1 : groupId) : "") +
                    " ORDER BY " + CONTAINS + " DESC, " + "distance ASC)";
        } else {
            // Default branch. Only status and the optional group filter apply, with the same
            // NO_GROUP_ID-to--1 mapping as the season branch.
            res += String.format(", (SELECT MakePoint(%s, %s, 4326) AS " + POINT + ")", longitude, latitude) +
                    " WHERE " + TABLES.FIELDS.getName() + "." + lanviLinDBMetadata.FIELDS_TABLE.STATUS.getName() + " <> " + 1 +
                    ((groupId != -1) ? " AND " + TABLES.FIELDS.getName() + "." + lanviLinDBMetadata.FIELDS_TABLE.GROUP_ID.getName() + " = " + String.valueOf(groupId == HandbookCategoryEntity.NO_GROUP_ID ? -1 : groupId) : "") +
                    " ORDER BY " + CONTAINS + " DESC, " + "distance ASC)";
        }
        return res;
    }

    /**
     * Wraps the query with an outer WHERE on the CASE result. Containing fields, whose distance is
     * 0, therefore pass for any non-negative limit. For example, with distance 100, a field 150
     * away is dropped, but one that contains the point is kept.
     */
    public List<FieldEntity.WithDistance> getFieldsWithDistance(Context context, double latitude, double longitude, long taskId, double distance){
        String query = getFieldsWithDistanceQuery(context, latitude, longitude, taskId) + " WHERE distance <= " + distance;
        return SimpleDBHelper.getEntityList(lanviLinDBHelper.rawQuery(context.getContentResolver(), query),
                FieldEntity.WithDistance.ENTITY_CREATOR);
    }

    /**
     * The selection keeps rows whose status is not 1. This differs from getActiveFieldsGeometry
     * only in passing false as the projection flag.
     */
    public List<FieldEntity> getActiveFields(ContentResolver cr, long timestamp) {
        SelectionQueryBuilder qb = getSelectionActive();

        String[] projection = getProjection(getTable(), false);
        return getEntityList(query(cr, projection, qb.toString(), qb.getArgsArray(), null));
    }

    public List<FieldEntity> getActiveFieldsGeometry(ContentResolver cr, long timestamp) {
        SelectionQueryBuilder qb = getSelectionActive();
        String[] projection = getProjection(getTable(), true);

        return getEntityList(query(cr, projection, qb.toString(), qb.getArgsArray(), null));
    }

    /**
     * Stamps the call with the current time. There is no observeOn, so results arrive on
     * DB_SCHEDULER's thread.
     */
    public Single<List<FieldEntity>> getActiveFieldsGeometrySingle(final ContentResolver cr) {
        return Single.fromCallable(() -> getActiveFieldsGeometry(cr, System.currentTimeMillis()))
                .subscribeOn(DB_SCHEDULER);
    }

    /**
     * Splits a comma-separated id list, trims each id and binds one placeholder per id. For
     * example, "3, 7" becomes "_id in(?,?)" with arguments "3" and "7". A null projection returns
     * all columns, and status is not filtered here.
     */
    public List<FieldEntity> getFields(ContentResolver cr, String fieldIds) {
        String[] ids = fieldIds.split(",");
        String[] marks = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ids[i].trim();
            marks[i] = "?";
        }
        Cursor c = cr.query(TABLES.FIELDS.getUri(), null, lanviLinDBMetadata.FIELDS_TABLE.ID_COLUMN.getName() + " in(" + TextUtils.join(",", marks) + ")", ids, null);
        return getEntityList(c);
    }

    /**
     * True when SimpleDBHelper.count reports at least one row for this name. No status filter is
     * added here.
     */
    public boolean isDuplicateFieldName(ContentResolver cr, String name) {
        return SimpleDBHelper.count(cr, getTable(), lanviLinDBMetadata.FIELDS_TABLE.NAME, name) > 0L;
    }

    /**
     * The active-status selection, plus an optional name match from the filter settings.
     */
    public List<FieldEntity> getActiveFieldsByFilter(ContentResolver cr, FieldsFilterSettings settingsFilter) {
        SelectionQueryBuilder qb = getSelectionFieldsFilter(settingsFilter);

        String[] projection = getProjection(getTable(), false);

        return getEntityList(query(cr, projection, qb.toString(), qb.getArgsArray(), null));
    }

    /**
     * Reads a task's fields with geometry in WKB form. Per field it adds task_material_count (task
     * materials for this field and task), crop_color, and task_field_progress (the actual
     * parameter value whose fk_uri equals the field's Uri). The format arguments fill the
     * placeholders in order: alias, task id, alias, task id, and the status value 1. Only the
     * link's status is filtered, not the field's.
     */
    public ArrayList<FieldEntity> getTaskFields(ContentResolver cr, int utId) {
        String sql = String
                .format(
                        "select "
                                + lanviLinDBProvider.GeomFormat.WKB.geomQuery("f.geometry", lanviLinDBMetadata.FIELDS_TABLE.GEOMETRY.getName())
                                + ", f._id,f.area,f.description,f.end_period,f.start_period,f.name,f.Uri, f.Status,"
                                + " f.bbox,"
                                + "        ( select count(1)          from   task_materials t where t.field_id = f._id  and t.task_id = tf.task_id ) %s "
                                + ",(select c.Color from crops c where c._id = f.crop_id ) crop_color"
                                + ",(select top.task_operation_parameter_value_actual"
                                + " from task_operation_parameter_value top where top."
                                + "task_id = %s and top."
                                + "fk_uri = f.uri) %s "
                                + "from   task_fields tf,fields f "
                                + "where  tf.task_id = %s " + "and tf.Status <> %d "
                                + "and    f._id = tf.field_id",
                        "task_material_count",
                        String.valueOf(utId),
                        "task_field_progress",
                        String.valueOf(utId),
                        1);
        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        return getEntityList(c);
    }

    /**
     * No scheduler is set, so the query runs on whichever thread subscribes.
     */
    public Observable<ArrayList<FieldEntity>> getTaskFieldsObservable(ContentResolver cr, int utId){
        return Observable.fromCallable(() -> getTaskFields(cr, utId));
    }

    /**
     * Like getTaskFields, but with no geometry, crop colour or progress columns, and with crop_id
     * added. Rows are excluded when either the field or the link has status 1.
     */
    public List<FieldEntity> getTaskFieldsNoDel(ContentResolver cr, int utId) {
        String sql = String
                .format(
                        "select f._id,f.area,f.description,f.end_period,f.start_period,f.name,f.Uri, f.Status,f.crop_id, "
                                + "       ( select count(1)          from   task_materials t where t.field_id = f._id  and t.task_id = tf.task_id ) %s "
                                + "from   task_fields tf,fields f "
                                + "where  tf.task_id = %s "
                                + "and    f._id = tf.field_id " + "and    f.Status <> %d "
                                + "and    tf.Status <> %d ", "task_material_count", String.valueOf(utId),
                        1, 1);

        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        return getEntityList(c);
    }

    /**
     * Reads fields through the fieldCrops link table for one crop. Status 1 is tested on the link
     * row, not on the field.
     */
    public List<FieldEntity> getFieldByCropRotation(ContentResolver cr, int cropId) {
        String sql = String.format("select f._id,f.area,f.description,f.name,f.start_period,f.end_period,f.Uri "
                + "from fieldCrops fc,fields f " + "where fc.CropId = %d "
                + "and fc.Status <> "+ 1 + " " + "and f._id = fc.FieldId", cropId);

        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);

        return getEntityList(c);
    }

    /**
     * Starts from the active-status selection. A null settings object or a blank name leaves it
     * unchanged. Otherwise it adds LOWER(name) LIKE %term%, with the term lowercased in Java so
     * the match ignores case on both sides.
     */
    private static SelectionQueryBuilder getSelectionFieldsFilter(FieldsFilterSettings settingsFilter) {
        SelectionQueryBuilder qb = getSelectionActive();

        if (settingsFilter != null && !TextUtils.isEmpty(settingsFilter.getFieldName())) {
            qb.expr(("LOWER(" + lanviLinDBMetadata.FIELDS_TABLE.NAME.getName() + ")"), (" LIKE "), ("%" + settingsFilter.getFieldName().toLowerCase() + "%"));
        }
        return qb;
    }

    public static SelectionQueryBuilder getSelectionActive() {
        return new SelectionQueryBuilder().expr(SynchronizableTable.STATUS.getName(), " <> ", 1);
    }

    /**
     * Fills a PolygonBuilder with the given points and delegates to the builder overload.
     */
    public static long insert(ContentResolver cr, String name, String desc, int cropId,
                              FieldEntity.GeometrySource fieldSource, List<LatLng> points, int groupId) {
        final PolygonBuilder polygonBuilder = new PolygonBuilder(true);
        polygonBuilder.addAllPoints(points);
        return insert(cr, name, desc, cropId, fieldSource, polygonBuilder, groupId);
    }

    public static long insert(ContentResolver cr, String name, String desc, int cropId,
                              FieldEntity.GeometrySource fieldSource, PolygonBuilder polygonBuilder, int groupId) {
        // A fieldArea of 0.0 tells updateFieldGeometryData to take the area from the builder.
        return insert(cr, name, desc, cropId, fieldSource, polygonBuilder, groupId, 0.0);
    }

    /**
     * The order matters. The new row id becomes the foId, the row is read back by id with geometry
     * as GeoJSON, and that copy is sent as the creation document. The copy is then refreshed with
     * fillFoData and written back. Any exception is logged and -1 is returned.
     */
    public static long insert(ContentResolver cr, String name, String desc, int cropId,
                              FieldEntity.GeometrySource fieldSource, PolygonBuilder polygonBuilder, int groupId, double fieldArea) {
        try {
            final FieldEntity fieldEntity = new FieldEntity();
            fieldEntity.setName(name);
            fieldEntity.setDescription(desc);
            fieldEntity.setSource(fieldSource);
            updateFieldGeometryData(fieldEntity, polygonBuilder, fieldArea);
            fieldEntity.setCropId(cropId);
            fieldEntity.setGroupId(groupId);
            long fieldId = FIELD_DB_HELPER.insert(cr, fieldEntity);
            //create document
            fieldEntity.setFoId((int) fieldId);
            fieldEntity.fillMoData(cr);
            FieldEntity syncFieldEntity = FIELD_DB_HELPER.getEntity(cr, lanviLinDBProvider.GeomFormat.GEO_JSON, fieldId);
            if (syncFieldEntity != null) {
                syncFieldEntity.fillMoData(cr);
                DocumentSync.INSTANCE.offer(DocumentChange.creation(syncFieldEntity));
                // update fo_id
                syncFieldEntity.fillFoData(cr);
                FIELD_DB_HELPER.update(cr, syncFieldEntity);
            }
            return fieldId;
        } catch (Exception ex) {
            ex.printStackTrace();
            CrashlyticsUtils.logThrowable(ex);
        }
        return -1;
    }

    /**
     * An invalid polygon gets area 0, a perimeter equal to the geodetic length of its exterior
     * ring, and a geometry of a one-element multipolygon holding the polygon itself. A valid
     * polygon stores the builder's buffer geometry and length, with area taken from fieldArea
     * unless that is 0.0. For example, 12.5 is stored as 12.5, while 0.0 stores the builder's
     * area. The validation status is computed from the stored geometry, not the raw polygon.
     */
    private static void updateFieldGeometryData(
            FieldEntity fieldEntity,
            PolygonBuilder polygonBuilder,
            double fieldArea
    ) {
        Polygon field = polygonBuilder.getFieldPolygon();
        MultiPolygon fieldBuffer = polygonBuilder.getFieldBuffer();
        if (!field.isValid()) {
            fieldEntity.setArea(0.0);
            fieldEntity.setPerimeter(JtsExtentionKt.getGeodeticLength(field.getExteriorRing()));
            Polygon[] s = new Polygon[1];
            s[0] = field;
            fieldEntity.setGeometry(field.getFactory().createMultiPolygon(s));
        } else {
            fieldEntity.setArea(fieldArea == 0.0 ? polygonBuilder.getArea() : fieldArea);
            fieldEntity.setPerimeter(polygonBuilder.getLength());
            fieldEntity.setGeometry(fieldBuffer);
        }
        fieldEntity.setGeometryValidationStatus(
                fieldEntity.getGeometry().isValid() ?
                        FieldEntity.GeometryValidationStatus.VALID :
                        FieldEntity.GeometryValidationStatus.INVALID
        );
    }

    /**
     * Does nothing when the row cannot be read back by foId. The modification document is opened
     * on the entity before the GeoJSON, perimeter and source are set and closed after them. The
     * entity is then refreshed with fillFoData and written again. Exceptions are logged and not
     * rethrown.
     */
    private static void saveGeometry(
            ContentResolver cr,
            FieldEntity fieldEntity,
            PolygonBuilder polygonBuilder,
            FieldEntity.GeometrySource source
    ) {
        try {
            FieldEntity syncFieldEntity = FIELD_DB_HELPER.getEntity(cr, lanviLinDBProvider.GeomFormat.GEO_JSON, fieldEntity.getFoId());
            if (syncFieldEntity != null) {
                //create document
                DocumentChange documentChange = DocumentChange.startModification(fieldEntity);
                //save document
                fieldEntity.setGeometryJson(syncFieldEntity.getGeometryJson());
                fieldEntity.setPerimeter(polygonBuilder.getLength());
                fieldEntity.setSource(source);
                DocumentSync.INSTANCE.offer(documentChange.endModification(fieldEntity));
                // update fo_id
                fieldEntity.fillFoData(cr);
                FIELD_DB_HELPER.update(cr, fieldEntity);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            CrashlyticsUtils.logThrowable(ex);
        }
    }

    /**
     * A null builder leaves the entity and the row untouched. The row must be updated before
     * saveGeometry runs, because saveGeometry reads the row back to copy its geometry as GeoJSON.
     */
    public static void updateFieldGeometry(
            ContentResolver cr,
            FieldEntity fieldEntity,
            FieldEntity.GeometrySource source,
            PolygonBuilder polygonBuilder
    ) {
        if (polygonBuilder == null) {
            return;
        }
        updateFieldGeometryData(fieldEntity, polygonBuilder, 0.0);
        FIELD_DB_HELPER.update(cr, fieldEntity);
        fieldEntity.fillMoData(cr);
        saveGeometry(cr, fieldEntity, polygonBuilder, source);
    }

    /**
     * Looks up the progress record by the field's Uri and the task's foId. When none exists, 0.0
     * is passed as the actual value, so the text still shows the field's area.
     */
    public static String getTaskFieldProgress(Context context, FieldEntity field, TaskEntity task) {
        TaskOperationParameterValueEntity entity = TaskOperationParameterValueDBHelper.getTaskOperationParValueByFkUri(context.getContentResolver(),
                field.getUri(), task.getFoId());
        if (entity == null) {
            return lanviLinHelper.getProgressText(context, field.getArea(), 0.0);
        } else {
            return lanviLinHelper.getProgressText(context, field.getArea(), entity.getTasksOperationParameterValueActual());
        }
    }

    /**
     * Passes the foId to lanviLinDBHelper.updateForDelete for the fields table.
     */
    public void deleteField(ContentResolver cr, int foId) {
        lanviLinDBHelper.updateForDelete(cr, TABLES.FIELDS.getUri(), foId);
    }

    public void deleteField(ContentResolver cr, FieldEntity fieldEntity) {
        lanviLinDBHelper.updateForDelete(cr, TABLES.FIELDS.getUri(), fieldEntity.getFoId());
    }

    /**
     * Candidate names are active rows whose name starts with baseName.
     * SimpleDBHelper.getNextEntityName derives the next name from them.
     */
    public String getNextFieldName(ContentResolver cr, String baseName) {
        SelectionQueryBuilder qb = new SelectionQueryBuilder()
                .expr(lanviLinDBMetadata.FIELDS_TABLE.STATUS.getName(), " <> ", 1)
                .expr(lanviLinDBMetadata.FIELDS_TABLE.NAME.getName(), " LIKE ", baseName + "%");
        return SimpleDBHelper.getNextEntityName(
                query(cr, qb),
                lanviLinDBMetadata.FIELDS_TABLE.NAME, baseName);
    }

    /**
     * Finds a category by name with the ORG_FIELD type name and returns its foId. If none exists,
     * a new category carrying the type's ordinal and name is offered to DocumentSync before it is
     * inserted. If that offer throws DocumentProccessException, nothing is inserted and -1 is
     * returned. Otherwise the insert's return value is the result.
     */
    public long getFieldGroupId(ContentResolver cr, String groupName) {
        long categoryFoId;
        final SelectionQueryBuilder qb = new SelectionQueryBuilder()
                .expr(lanviLinDBMetadata.HANDBOOK_CATEGORIES_TABLE.NAME.getName(), " = ", groupName)
                .expr(lanviLinDBMetadata.HANDBOOK_CATEGORIES_TABLE.CATEGORY_TYPE.getName(), " = ", CategoryTypeHelper.CategoryTypeEnum.ORG_FIELD.name());
        HandbookCategoryEntity handbookCategoryEntity =  SimpleDBHelper.getEntity(
                SimpleDBHelper.query(cr, TABLES.CATEGORIES, qb),
                new SimpleDBHelper.EntityCreator<HandbookCategoryEntity>() {
                    @Override
                    public HandbookCategoryEntity makeEntity(Cursor c) {
                        return new HandbookCategoryEntity(c);
                    }
                }
        );
        if (handbookCategoryEntity != null) {
            categoryFoId = handbookCategoryEntity.getFoId();
        }
        else {
            HandbookCategoryEntity categoryEntity = new HandbookCategoryEntity();
            categoryEntity.setName(groupName);
            categoryEntity.setCategoryType(CategoryTypeHelper.CategoryTypeEnum.ORG_FIELD.ordinal());
            categoryEntity.setCategoryTypeStr(CategoryTypeHelper.CategoryTypeEnum.ORG_FIELD.name());
            try {
                DocumentSync.INSTANCE.offer(DocumentChange.creation(categoryEntity));
            } catch (DocumentProccessException e) {
                return -1;
            }
            categoryFoId = SimpleDBHelper.insert(cr, categoryEntity);
        }
        return categoryFoId;
    }

    /**
     * Java evaluates the arguments left to right, so the next field name is computed and the group
     * category may be created before the field insert runs. The crop id passed is -1. The exterior
     * ring's coordinate sequence is cast to LatLngSequence and passed where a List of LatLng is
     * expected. A failed category creation yields group id -1.
     */
    public static long insertAutoField(Context context, Polygon polygon) {
        long fieldId = insert(
                context.getContentResolver(),
                FIELD_DB_HELPER.getNextFieldName(
                        context.getContentResolver(),
                        LocalizationUtilKt.translate(context.getString(R.string.create_new_field))
                ),
                LocalizationUtilKt.translate(context.getString(R.string.auto_field_desc)),
                -1,
                FieldEntity.GeometrySource.GPS,
                (LatLngSequence) polygon.getExteriorRing().getCoordinateSequence(),
                (int) FIELD_DB_HELPER.getFieldGroupId(
                        context.getContentResolver(),
                        LocalizationUtilKt.translate(context.getString(R.string.auto_field_group_name))
                )
        );
        // The analytics event is logged whatever insert returned, including -1.
        AppboyHelper.logParamEventsWithFirebase(context, "Field", new Pair<>("Status", "New"), new Pair<>("Source", FieldEntity.GeometrySource.GPS.getName()));
        return fieldId;
    }

    /**
     * An unknown crop foId does nothing. Otherwise a minimal entity carrying only the crop and
     * field ids is handed to the crop-history helper, and an analytics event follows. Exceptions
     * are logged and not rethrown.
     */
    public void checkForInsertCropHistory(Context context, long fieldId, int cropId){
        try {
            CropEntity cropEntity = CropDBHelper.getCropByFoId(context.getContentResolver(), cropId);
            if (cropEntity != null) {
                FieldEntity fieldEntity = new FieldEntity();
                fieldEntity.setCropId(cropEntity.getFoId());
                fieldEntity.setFoId((int) fieldId);
                FieldCropHistoryDBHelper.FIELD_CROP_HISTORY_DB_HELPER.checkOrInsertFieldCropHistory(context.getContentResolver(), fieldEntity);
                AppboyHelper.logParamEventsWithFirebase(context, "Crop History", new Pair<>("Status", "New"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            CrashlyticsUtils.logThrowable(ex);
        }
    }

    /**
     * Runs getFilteredFieldList on DB_SCHEDULER_READ and delivers on the main thread.
     */
    public Single<List<FieldEntity>> getFilteredFieldListSingle(Context context){
        return Single.fromCallable(() -> getFilteredFieldList(context))
                .subscribeOn(DB_SCHEDULER_READ)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uses the same -1-means-unset preferences as the distance query. Here the crop filter also
     * applies when no season is set, in which case it tests f.crop_id.
     */
    public List<FieldEntity> getFilteredFieldList(Context context){
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        int cropId = preferences.getInt("FIELD_CROP_ID", -1);
        int groupId = preferences.getInt("FIELD_GROUP_ID", -1);
        int seasonId = preferences.getInt("FIELD_SEASON_ID", -1);
        ContentResolver cr = context.getContentResolver();

        String sql = "select f._id,f.area,f.description,f.end_period,f.start_period,f.name,f.Uri, f.Status,f.crop_id, f.group_id, "
                + "f.bbox, "
                + "(select c.Name from crops c where c._id = f.crop_id ) crop_name, "
                + "(select c.Color from crops c where c._id = f.crop_id ) crop_color ";

        if (seasonId == -1) {
            // The optional clauses expand to empty strings when unset. For example, cropId 5 and
            // groupId -1 give "f.Status <> 1 and f.crop_id = 5".
            sql = String.format(sql + "from fields f where  f.Status <> %s %s %s",
                    1,
                    (cropId != -1) ? String.format("and f.crop_id = %d", cropId) : "",
                    (groupId != -1) ? String.format("and f.group_id = %d", groupId == HandbookCategoryEntity.NO_GROUP_ID ? -1 : groupId) : "");
        } else {
            // Each optional clause ends in a space so that the following "and" stays separated.
            // For example, season 3, crop 5 and no group give "ch.season_id = 3 and ch.crop_id = 5
            // and f._id = ch.field_id".
            sql = String.format(sql + "from fields_crop_history ch, fields f where "
                            + " f.Status <> %s and ch.season_id = %d %s %sand f._id = ch.field_id ",
                    1,
                    seasonId,
                    (cropId != -1) ? String.format("and ch.crop_id = %d ", cropId) : "",
                    (groupId != -1) ? String.format("and f.group_id = %d ", groupId == HandbookCategoryEntity.NO_GROUP_ID ? -1 : groupId) : "");
        }
        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        // On an SQLite-backed cursor, getCount makes the query execute and count its rows at this
        // point. The returned count is discarded.
        if (groupId != -1 || cropId != -1 || seasonId != -1) {
            c.getCount();
        }
        return getEntityList(c);
    }

}
