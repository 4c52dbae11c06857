/*
 * Reads and writes tasks and their linked rows through the content provider, raw SQL and the layer
 * database, and offers inserts, changes and deletions to DocumentSync. Most list queries append
 * filters to one shared select that computes plan and actual area, field count and operation type
 * per task, and pass the cursor to a single reader that builds TaskEntity objects. The RxJava
 * wrappers run those reads on DBHelper.DB_SCHEDULER_READ. TaskInsertUpdateHelper holds one task
 * being created or edited together with its fields, operation, machinery and map layers, and its
 * saveTask writes the task row first, then the links that need its id. deleteTask works the other
 * way, removing linked rows before the task row.
 */
package com.alvorix.lanvilin.db.entity.tasks;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;

import com.lanvilin.datastore.SelriVelSpatiaDatabase;
import com.lanvilin.datastore.model.field_layer.FieldMapLayers;
import com.lanvilin.datastore.model.field_layer.TaskFieldLayers;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.property.EntityType;
import com.alvorix.lanvilin.db.entity.property.EntityTypeCode;
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.machinery.TaskMachineryDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.machinery.TaskMachineryEntity;
import com.alvorix.lanvilin.db.entity.tasks.operation.ProgressDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskMaterialsDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersEntity;
import com.alvorix.lanvilin.db.entity.vehicle.RbVehicleEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.FieldDBHelper;
import com.alvorix.lanvilin.db.helper.SelectionQueryBuilder;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.SynchronizableTable;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider;
import com.alvorix.lanvilin.db.helper.entities.HandbookOperationDBHelper;
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper;
import com.alvorix.lanvilin.db.helper.entities.VehicleDBHelper;
import com.alvorix.lanvilin.enums.FieldOperationType;
import com.alvorix.lanvilin.enums.TaskStatus;
import com.alvorix.lanvilin.maps.Utils;
import com.alvorix.lanvilin.objects.response.CommonEntity;
import com.alvorix.lanvilin.objects.response.HandbookOperationEntity;
import com.alvorix.lanvilin.objects.response.OrganizationEntity;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.track.TracksFilterSettings;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.alvorix.lanvilin.worker.WorkerAssigneesStatus;
import com.vividsolutions.jts.io.ParseException;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;

import mobi.lanvilin.sync.data.TaskFieldLayersSync;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.exception.DocumentProccessException;

/**
 * Holds only static helpers and the nested TaskInsertUpdateHelper; it keeps no state beyond its
 * two constants.
 */
public class TaskDBHelper {

    private final static String LOGTAG = TaskDBHelper.class.getSimpleName();
    /**
     * Property name matched with LIKE in the plan and actual subqueries and handed to
     * ProgressDBHelper, so task area values are the parameter values stored under this property.
     */
    private static final String PROPERTY_AREA = "Area";

    /**
     * Turns each row of the cursor into a TaskEntity, starting from the first row whatever
     * position the caller left it at, and closes the cursor in finally. If building a row throws,
     * the error is logged and the rows read so far are returned; a null cursor fails at
     * moveToFirst, is caught the same way and yields an empty list.
     */
    private static List<TaskEntity> getTaskValuesCursor(Cursor c) {
        List<TaskEntity> taskEntities = new ArrayList<>();
        try {

            c.moveToFirst();
            int row = 0;
            while (c.isAfterLast() == false) {
                taskEntities.add(new TaskEntity(c));
                c.moveToNext();
                row++;
            }
        } catch (Exception ex) {
            LOG.e(LOGTAG, "error get task list", ex);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return taskEntities;
    }

    public static List<TaskEntity> getTaskEntities(ContentResolver cr) {
        // Lists every task whose Status column is not 1, latest start date first, with no
        // organization or task status filter.
        Cursor c = lanviLinDBHelper.rawQuery(cr, getTaskQuery() + "where  t.Status <> 1 order by t.task_start_date desc");
        return getTaskValuesCursor(c);
    }

    /**
     * A value of -1 (or a null track name) leaves that clause out, and the date clause needs both
     * dates set, so with no filters this returns the same tasks as getTaskEntities but unordered.
     * Here the operation id is compared with t.task_operation_type directly, unlike the later
     * filters that match an entity type id through extendedOperations. Example: dates 1000 and
     * 2000, organization -1, operation 4 and name shed's append "and t.task_start_date between
     * 1000 and 2000 and t.task_operation_type = 4 and LOWER(t.task_name) LIKE LOWER('%shed''s%')".
     */
    public static List<TaskEntity> getTaskByFilter(ContentResolver cr, TracksFilterSettings settingsFilter) {
        String dateSql = "";
        String senderSql = "";
        String operationSql = "";
        if (settingsFilter.getStartDate() != -1 && settingsFilter.getEndDate() != -1) {
            dateSql = String.format("and t.task_start_date between %s and %s ", String.valueOf(settingsFilter.getStartDate()), String.valueOf(settingsFilter.getEndDate()));
        }
        if (settingsFilter.getOrganizationId() != -1) {
            senderSql = String.format("and t.OrgId = %s ", settingsFilter.getOrganizationId());
        }
        if (settingsFilter.getOperationId() != -1) {
            operationSql = String.format("and t.task_operation_type = %s ", settingsFilter.getOperationId());
        }
        if (settingsFilter.getTrackName() != null) {
            // quotes are doubled so the name stays inside the SQL literal
            operationSql += String.format("and LOWER(t.task_name) LIKE LOWER('%%%s%%')", settingsFilter.getTrackName().replace("'", "''"));
        }
        // Each optional clause begins with "and", so any combination can follow the fixed Status
        // condition.
        String sql = getTaskQuery() + "where t.Status <> 1 " + dateSql + senderSql + operationSql;
        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        c.moveToFirst();
        return getTaskValuesCursor(c);
    }

    /**
     * Only tasks linked to the given field appear; the link row's own Status is not checked, only
     * the task's. The shared select ends at "from task t", so the appended text starts with a
     * comma to add task_fields to the FROM list.
     */
    public static List<TaskEntity> getTaskEntitiesByFieldId(ContentResolver cr, long fieldId) {
        String sql = getTaskQuery() + String.format(",task_fields tf where tf.field_id = %s and  t._id = tf.task_id and " + "  t.Status <> 1 order by t.task_start_date desc", String.valueOf(fieldId));
        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        c.moveToFirst();
        return getTaskValuesCursor(c);
    }

    /**
     * A -1 for fieldId, workerId or operationType drops that condition, while taskStatus and the
     * date range always apply and OrgId is fixed at 1. task_fields and task_workers stay joined
     * even without their filters, so only tasks with a field link and a worker row appear, and the
     * distinct select keeps one row per task. Example: fieldId -1, workerId 7, operationType 3
     * adds ", extendedOperations e", " and tw.worker_id = 7 and tw.Status <> 1 " and "and
     * e.entity_type_id = 3 and t.task_operation_type = e._id".
     */
    public static List<TaskEntity> getTaskEntitiesByFieldWorker(ContentResolver cr, long fieldId, int workerId, int taskStatus, long startDate, long endDate, int operationType) {
        String sql = getTaskDistinctQuery() + String.format(",task_fields tf,task_workers tw  %s" + "where t._id = tf.task_id %s and " + "    t.OrgId = 1 and " + "    t._id = tw.task_id %s and t.task_status = %d " + String.format("and t.task_start_date between %d and %d ", startDate, endDate) + "%s and   t.Status <> 1 order by t.task_start_date desc ", (operationType != -1) ? ", extendedOperations e " : " ", fieldId != -1 ? String.format(" and tf.field_id = %d ", fieldId) : " ", workerId != -1 ? String.format(" and tw.worker_id = %d and tw.Status <> %d ", workerId, 1) : " ", taskStatus, operationType != -1 ? String.format("and e.entity_type_id = %d and t.task_operation_type = e._id", operationType) : " ");
        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        c.moveToFirst();
        return getTaskValuesCursor(c);
    }

    /**
     * Same optional filters as getTaskEntitiesByFieldWorker, but task_fields is left outer joined,
     * so tasks without a field link still match when fieldId is -1. Instead of a status filter,
     * tasks whose task_status equals the EXECUTED ordinal are dropped. A worker row is still
     * required through task_workers. Format arguments fill, in order: the extendedOperations slot
     * after task_workers, then the field, worker and operation conditions.
     */
    public static List<TaskEntity> getFilteredTaskEntities(ContentResolver cr,
                                                           long fieldId,
                                                           int workerId,
                                                           long startDate,
                                                           long endDate,
                                                           int operationType) {
        String sql = getTaskDistinctQuery() +
                String.format(" LEFT OUTER JOIN task_fields tf ON t._id = tf.task_id " +
                                ",task_workers tw  %s" +
                                "where t.OrgId" +
                                " = 1 and " + "    t._id = tw.task_id %s " +
                                String.format("and t.task_start_date" +
                                        " between %d and %d ", startDate, endDate) + "%s %s and   t." +
                                "Status" +
                                " <> 1 and t.task_status" +
                                " <> " + TaskStatus.EXECUTED.ordinal() +
                                " order by t.task_start_date desc ",
                        (operationType != -1) ? ", extendedOperations e " : " ",
                        fieldId != -1 ? String.format(" and tf.field_id" +
                                " = %d ", fieldId) : " ", workerId != -1 ? String.format(" and tw." +
                                "worker_id = %d and tw." +
                                "Status <> %d ", workerId, 1) :
                                " ", operationType != -1 ? String.format(
                        "and e.entity_type_id = %d " +
                                "and t.task_operation_type = e._id",
                        operationType) : " ");
        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        c.moveToFirst();
        return getTaskValuesCursor(c);
    }

    /**
     * Unlike the two methods above, task_fields enters the FROM list only when fieldId is set,
     * together with its join condition, so a -1 field id neither requires nor multiplies field
     * links. Arguments fill the slots in order: optional task_fields table, optional
     * extendedOperations table, status, field condition, worker condition, operation condition.
     * Example: status 2, fieldId 15, others -1 gives "from task t , task_fields tf, task_workers
     * tw ... where t.task_status = 2 and t._id = tf.task_id and tf.field_id = 15 ...".
     */
    public static List<TaskEntity> getFilteredTaskEntitiesByStatus(ContentResolver cr,
                                                                   int taskStatus,
                                                                   long fieldId,
                                                                   int workerId,
                                                                   long startDate,
                                                                   long endDate,
                                                                   int operationType) {
        String sql = getTaskDistinctQuery() + String.format(",%s task_workers tw " +
                        " %s" + " where t.task_status" +
                        " = %s %s and " + "    t." +
                        "OrgId = 1 and " +
                        "    t._id = tw.task_id %s " + String.format("and t." +
                        "task_start_date" +
                        " between %d and %d ", startDate, endDate) +
                        "%s and   t.Status" +
                        " <> 1 order by t.task_start_date desc ",
                (fieldId != -1) ? " task_fields tf," : " ", (operationType != -1) ? ", extendedOperations e " : " ", taskStatus, fieldId != -1 ?
                        String.format("and t._id = tf.task_id and tf." +
                        "field_id = %d ", fieldId)
                        : " ", workerId != -1 ? String.format(" and tw." +
                        "worker_id = %d and tw." +
                        "Status <> %d ", workerId, 1) :
                        " ", operationType != -1 ? String.format(
                        "and e.entity_type_id" +
                                " = %d and t.task_operation_type" +
                                " = e._id", operationType) : " ");
        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        c.moveToFirst();
        return getTaskValuesCursor(c);
    }

    /**
     * Defers getFilteredTaskEntitiesByStatus until subscription and runs it on the read scheduler;
     * with no observeOn, the result is also delivered there.
     */
    public static Single<List<TaskEntity>> getFilteredTaskByStatusEntitiesSingle(ContentResolver contentResolver,
                                                                                 int status,
                                                                                 long fieldId,
                                                                                 int workerId,
                                                                                 long startDate,
                                                                                 long endDate,
                                                                                 int operationType) {
        return Single.fromCallable(() -> getFilteredTaskEntitiesByStatus(contentResolver, status,
                fieldId,
                workerId,
                startDate,
                endDate,
                operationType))
                .subscribeOn(DBHelper.DB_SCHEDULER_READ);
    }

    /**
     * Deferred form of getFilteredTaskEntities, run on the read scheduler at subscription.
     */
    public static Single<List<TaskEntity>> getFilteredTaskEntitiesSingle(ContentResolver contentResolver,
                                                                         long fieldId,
                                                                         int workerId,
                                                                         long startDate,
                                                                         long endDate,
                                                                         int operationType) {
        return Single.fromCallable(() -> getFilteredTaskEntities(contentResolver, fieldId, workerId,
                startDate, endDate, operationType))
                .subscribeOn(DBHelper.DB_SCHEDULER_READ);
    }

    /**
     * Joins fields through task_fields so the crop filter can use f.crop_id; a cropId or workerId
     * of -1 drops that condition, while status and the date range always apply. Even with cropId
     * -1, a task needs a field link and a worker row to appear.
     */
    @Deprecated
    public static List<TaskEntity> getTaskByCropWorkerFilter(ContentResolver cr, int cropId, int workerId, int taskStatus, long startDate, long endDate) {
        String sql = getTaskDistinctQuery() + String.format(" ,task_workers tw,task_fields tf,fields f where " + "t.OrgId = 1 %s and " + "  t._id = tw.task_id and " + "  t.Status <> 1 and " + " tf.task_id = t._id and f._id = tf.field_id " + String.format("and t.task_start_date between %d and %d ", startDate, endDate) + "%s and t.task_status = %d", (workerId != -1) ? String.format("and tw.worker_id = %d ", workerId) : " ", cropId != -1 ? String.format("and   f.crop_id = %d ", cropId) : " ", taskStatus);
        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        c.moveToFirst();
        return getTaskValuesCursor(c);
    }

    /**
     * The worker is required: workerId is inserted as given, so -1 matches only rows stored with
     * worker id -1. Both the task's and the worker link's Status must differ from 1; only
     * operationType can be -1 to skip its join.
     */
    public static List<TaskEntity> getTaskByWorkerFilter(ContentResolver cr, int workerId, int taskStatus, long startDate, long endDate, int operationType) {
        String sql = getTaskDistinctQuery() + String.format(" ,task_workers tw %s" + "where t.OrgId = 1 and " + "tw.worker_id = %d and " + "  t._id = tw.task_id and " + "  t.Status <> 1 and " + "  tw.Status <> 1 " + String.format("and t.task_start_date between %d and %d ", startDate, endDate) + "and t.task_status = %d %s", (operationType != -1) ? ", extendedOperations e " : " ", workerId, taskStatus, operationType != -1 ? String.format("and e.entity_type_id = %d and t.task_operation_type = e._id", operationType) : " ");
        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        c.moveToFirst();
        return getTaskValuesCursor(c);
    }

    /**
     * Lists organization 1 tasks on one field with the given task status; the join through fields
     * means the field row itself must exist. No date range or ordering is applied.
     */
    public static List<TaskEntity> getTaskByFieldFilter(ContentResolver cr, int fieldId, int taskStatus) {
        String sql = getTaskQuery() + String.format(" ,fields f,task_fields tf where t.OrgId = 1 and " + "f._id = %s and " + "  tf.field_id = f._id and " + "  t._id = tf.task_id and " + "  t.Status <> 1 " + "and t.task_status = %s", fieldId, String.valueOf(taskStatus));
        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        c.moveToFirst();
        return getTaskValuesCursor(c);
    }

    public static List<TaskEntity> getTaskEntityList(ContentResolver cr, int status, long dateMin, long dateMax, int operationType) {
        // The organization id comes from OrganizationDBHelper.getMainOrganizationID rather than
        // the fixed 1 used elsewhere, and rows are ordered by task id, highest first. A non -1
        // operationType is an entity type id, matched through e.entity_type_id.
        String sql = getTaskQuery() + String.format("%s where t.task_status = %d and t.OrgId = %d and t.task_start_date between %d and %d %sand t.Status <> 1 order by t._id desc", (operationType != -1) ? ", extendedOperations e " : " ", status, OrganizationDBHelper.getMainOrganizationID(cr), dateMin, dateMax, operationType != -1 ? String.format("and e.entity_type_id = %d and t.task_operation_type = e._id ", operationType) : " ");
        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        c.moveToFirst();
        return getTaskValuesCursor(c);
    }

    /**
     * Shared select that callers extend: it ends at "from task t", so appended text must start
     * with a where clause or more FROM entries. plan and actual are scalar subqueries reading the
     * task's Area parameter values matched by task id and Uri, null when none exists. field_count
     * counts task_fields rows whose Status is not 1, and operation_type and operation_type_id give
     * the entity type name and id reached through extendedOperations. Because these are
     * subqueries, a task with no matching operation still appears, with null type columns.
     */
    private static String getTaskQuery() {
        return String.format("select t._id,t.info_field,t.OrgId,t.task_created_user_id,t.task_description,t.task_end_date,t.task_name,t.task_operation_type,t.task_start_date,t.task_status,t.Uri,( select top.task_operation_parameter_value_plan from task_operation_parameter_value top,property p where top.task_id = t._id and   top.fk_uri = t.Uri and   p._id = top.property_id and   p.property_name like '%s')plan, ( select top.task_operation_parameter_value_actual from task_operation_parameter_value top, property p where top.task_id = t._id and   top.fk_uri = t.Uri and   p._id = top.property_id and   p.property_name like '%s')actual, ( select count(1)  from task_fields tf  where tf.task_id = t._id  and tf.Status <> %d) field_count, (select et.entity_type_name  from extendedOperations e,  entity_types et where e._id = t.task_operation_type and   et._id = e.entity_type_id ) %s, (select et._id  from extendedOperations e,  entity_types et where e._id = t.task_operation_type and   et._id = e.entity_type_id ) %s from    task t ", PROPERTY_AREA, PROPERTY_AREA, 1, "operation_type", "operation_type_id");
    }

    /**
     * Same columns as getTaskQuery but with distinct, for queries that join task_workers or
     * task_fields and could otherwise return one row per link. Both strings feed
     * getTaskValuesCursor, so their column lists must stay in step.
     */
    private static String getTaskDistinctQuery() {
        return String.format("select distinct t._id,t.info_field,t.OrgId,t.task_created_user_id,t.task_description,t.task_end_date,t.task_name,t.task_operation_type,t.task_start_date,t.task_status,t.Uri,( select top.task_operation_parameter_value_plan from task_operation_parameter_value top,property p where top.task_id = t._id and   top.fk_uri = t.Uri and   p._id = top.property_id and   p.property_name like '%s')plan, ( select top.task_operation_parameter_value_actual from task_operation_parameter_value top, property p where top.task_id = t._id and   top.fk_uri = t.Uri and   p._id = top.property_id and   p.property_name like '%s')actual, ( select count(1)  from task_fields tf  where tf.task_id = t._id  and tf.Status <> %d) field_count, (select et.entity_type_name  from extendedOperations e,  entity_types et where e._id = t.task_operation_type and   et._id = e.entity_type_id ) %s, (select et._id  from extendedOperations e,  entity_types et where e._id = t.task_operation_type and   et._id = e.entity_type_id ) %s from    task t ", PROPERTY_AREA, PROPERTY_AREA, 1, "operation_type", "operation_type_id");
    }

    public static List<TaskEntity> getTaskEntitiesByOperationId(ContentResolver cr, int operationId) {
        // Uses the provider with a null projection instead of the shared select, so plan, actual,
        // field_count and operation_type are not requested. The operation id is compared with
        // task_operation_type directly, and rows with Status 1 are not excluded.
        Cursor c = cr.query(TABLES.TASK.getUri(), null, lanviLinDBMetadata.TASK_TABLE.TASK_OPERATION_TYPE.getName() + " = ?",
                new String[]{String.valueOf(operationId)}, null);
        return getTaskValuesCursor(c);
    }

    public static Maybe<LatLng> getTrackEndPoint(ContentResolver contentResolver, int trackId) {
        // Gives the end point of the track with this id whose status is 0 or 2. The Sum aggregate
        // without GROUP BY yields one row even when no track matches; that row has a null
        // geometry, so makeEntity returns null and Maybe.fromCallable completes without a value. A
        // WKB parse failure is turned into null the same way. The query runs on the read scheduler
        // and the result arrives on the main thread.
        final SelectionQueryBuilder queryBuilder = new SelectionQueryBuilder()
                .expr(lanviLinDBMetadata.TRACKS_TABLE.ID_COLUMN.getName(), " = ", trackId)
                .expr(lanviLinDBMetadata.TRACKS_TABLE.STATUS.getName(),
                        " IN " + String.format("(%d,%d)", 0, 2));
        return Maybe.fromCallable(() -> SimpleDBHelper.getEntity(DBHelper.TRACK_DB_HELPER.query(contentResolver,
                new String[]{"AsBinary(EndPoint(" + lanviLinDBMetadata.TRACKS_TABLE.TRACK.getName() + "))",
                        "Sum(" + lanviLinDBMetadata.TRACKS_TABLE.AREA.getName() + ")"}
                , queryBuilder.toString(), queryBuilder.getArgsArray(),
                lanviLinDBMetadata.TRACKS_TABLE.END_TIME.getName() + " DESC LIMIT 1"),
                new SimpleDBHelper.EntityCreator<LatLng>() {
                    @Override
                    public LatLng makeEntity(Cursor cursor) {
                        try {
                            if (cursor.isNull(0))
                                return null;
                            else
                                return Utils.toLatLng(SpatialUtils.fromWKB(cursor.getBlob(0)).getCoordinate());
                        } catch (ParseException ignore) {
                        }
                        return null;
                    }
                }))
                .subscribeOn(DBHelper.DB_SCHEDULER_READ)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reads one task through the full computed select; returns null when no row has that id,
     * otherwise the first row.
     */
    public static TaskEntity getTaskEntitiesById(ContentResolver cr, int taskId) {
        String sql = getTaskQuery() + String.format("where t._id = %s", String.valueOf(taskId));
        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        List<TaskEntity> taskEntities = getTaskValuesCursor(c);
        if (taskEntities.size() == 0) {
            return null;
        } else {
            return taskEntities.get(0);
        }
    }

    public static Observable<TaskEntity> getTaskEntitiesByIdObservable(ContentResolver cr, int taskId) {
        // In RxJava 2, Observable.fromCallable does not accept a null result, so a missing task
        // reaches subscribers as a NullPointerException error rather than an empty stream.
        return Observable.fromCallable(() -> getTaskEntitiesById(cr, taskId)).subscribeOn(DBHelper.DB_SCHEDULER_READ);
    }

    public static TaskEntity getTaskEntitiesByUri(ContentResolver cr, String taskUri) {
        // Provider lookup by the Uri column; like getTaskEntitiesByOperationId it does not request
        // the computed columns, and it returns null when nothing matches or the first row if
        // several do.
        Cursor c = cr.query(TABLES.TASK.getUri(), null, lanviLinDBMetadata.TASK_TABLE.URI_COLUMN.getName() + " = ?"
                , new String[]{taskUri}, null);
        List<TaskEntity> taskEntities = getTaskValuesCursor(c);
        if (taskEntities.size() == 0) {
            return null;
        } else {
            return taskEntities.get(0);
        }
    }

    /**
     * Writes all of the entity's content values to the row whose _id equals getFoId and returns
     * the number of rows changed, 0 for an unknown id. No sync change is offered here;
     * TaskInsertUpdateHelper.saveTask offers its own.
     */
    public static int updateTask(ContentResolver cr, TaskEntity taskEntity) {
        return cr.update(TABLES.TASK.getUri(), taskEntity.getContentValues(),
                lanviLinDBMetadata.TASK_TABLE.ID_COLUMN.getName() + " = ?",
                new String[]{String.valueOf(taskEntity.getFoId())});
    }

    /**
     * Inserts a task row and returns the id parsed from the returned Uri, narrowed to int; no sync
     * change is offered here. A null Uri from the provider makes parseId throw.
     */
    public static int saveTask(ContentResolver cr, TaskEntity taskEntity) {
        Uri id = cr.insert(TABLES.TASK.getUri(), taskEntity.getContentValues());
        return (int) ContentUris.parseId(id);
    }

    /**
     * Same insert pattern, for a task-to-field link row.
     */
    public static int insetTaskFields(ContentResolver cr, TaskFieldsEntity taskFieldsEntity) {
        Uri id = cr.insert(TABLES.TASK_FIELDS.getUri(), taskFieldsEntity.getContentValues());
        return (int) ContentUris.parseId(id);
    }

    /**
     * Counts every task row, including those with Status 1, by fetching only the id column and
     * taking the cursor size; returns -1 if the query throws.
     */
    public static int getCount(ContentResolver cr) {
        int res = -1;
        Cursor c = null;
        try {
            c = cr.query(TABLES.TASK.getUri(), new String[]{SynchronizableTable.ID_COLUMN.getName()}, null, null, null);
            res = c.getCount();
        } catch (Exception ex) {
            Log.e(LOGTAG, "error get count organizations", ex);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return res;
    }

    public static Single<List<TaskEntity>> getTaskFieldCardListSingle(ContentResolver cr, int fieldId) {
        // Deferred form of getTaskFieldCardList(cr, fieldId), run on the read scheduler.
        return Single.fromCallable(() -> getTaskFieldCardList(cr, fieldId)).subscribeOn(DBHelper.DB_SCHEDULER_READ);
    }

    /**
     * Card rows for one field. The inner joins to extendedOperations and entity_types leave out
     * any task whose operation type has no such rows, unlike the subquery form in getTaskQuery. No
     * task status filter or ordering is applied.
     */
    public static List<TaskEntity> getTaskFieldCardList(ContentResolver cr, int fieldId) {
        String sql = String.format("%s from    entity_types et, " + "extendedOperations e, task t, task_fields tf " + "where t.Status <> 1 and " + "  tf.task_id = t._id and " + "  tf.field_id = %d and " + "  e._id = t.task_operation_type and " + "  et._id = e.entity_type_id ", getFieldCardSelection(), fieldId);
        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        c.moveToFirst();
        return getTaskValuesCursor(c);
    }

    /**
     * Counts tasks whose task_status equals the ordinal of WorkerAssigneesStatus.ACCEPTED and
     * reads new_task_count through TaskEntity.getNewCount. The cursor is closed in finally; unlike
     * getCount, exceptions reach the caller.
     */
    public static int getNewTaskCount(ContentResolver cr) {
        Cursor c = null;
        try {
            String sql = String.format("select count(t._id) new_task_count from task t where t.task_status = %s", String.valueOf(WorkerAssigneesStatus.ACCEPTED.ordinal()));
            c = lanviLinDBHelper.rawQuery(cr, sql);
            c.moveToFirst();
            return TaskEntity.getNewCount(c);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
    }

    /**
     * Here operationId is an entity type id: it is matched to et._id, and tasks come through
     * extendedOperations rows whose entity_type_id equals it. Results cover one field, exclude
     * Status 1 and are unordered.
     */
    public static List<TaskEntity> getTaskFieldCardList(ContentResolver cr, int operationId, int fieldId) {
        String sql = String.format("%s from    " + "entity_types et, extendedOperations e, " + "task t, task_fields tf " + "where et._id = %d and " + "  e." +
                "entity_type_id" +
                " = et._id and " + "  t.task_operation_type = e._id and " + "  t." +
                "Status" + " <> 1 and " +
                "  tf.task_id" +
                " = t._id and " + "  tf.field_id" + " = %d", getFieldCardSelection(), operationId, fieldId);
        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        c.moveToFirst();
        return getTaskValuesCursor(c);
    }

    public static List<TaskEntity> getTaskFieldCardListByStatus(ContentResolver cr, int status, int fieldId) {
        // Same joins as getTaskFieldCardList, but filtered by task_status and ordered by start
        // date, latest first.
        String sql = String.format("%s from task t, task_fields tf,extendedOperations e,entity_types et  " + "where t.task_status = %d and " + "  t.Status <> 1 and " + "  tf.task_id = t._id and " + "  tf.field_id = %d and " + "  e._id = t.task_operation_type and " + "  et._id = e.entity_type_id order by t.task_start_date desc", getFieldCardSelection(), status, fieldId);
        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        c.moveToFirst();
        return getTaskValuesCursor(c);
    }

    /**
     * Reduced column list for field cards: no info_field, description, creator or field_count.
     * operation_type comes from the et alias, so each caller must put entity_types et and
     * extendedOperations e in its FROM list. The plan and actual subqueries match those in
     * getTaskQuery.
     */
    private static String getFieldCardSelection() {
        return String.format("select t._id,t.OrgId,t.task_end_date,t.task_name,t.task_operation_type," + "t.task_start_date,t.task_status,t.Uri, " + "( select top.task_operation_parameter_value_plan " + "from task_operation_parameter_value top, property p " + "where top.task_id = t._id and   top.fk_uri = t.Uri " + "and   p._id = top.property_id and   p.property_name like '%s')plan, " + "( select top.task_operation_parameter_value_actual " + "from task_operation_parameter_value top, " + "property p where top.task_id = t._id and   top.fk_uri = t.Uri " + "and   p._id = top.property_id and   p.property_name like '%s')actual, " + "et.entity_type_name operation_type ", PROPERTY_AREA, PROPERTY_AREA);
    }

    /**
     * Removes the task's children before the task: materials, machinery, map layer links, field
     * links, then the task row, offering a deletion document for each. Provider rows go through
     * lanviLinDBHelper.updateForDelete, while layer links are deleted from the layer database
     * directly. If building a deletion document throws, the exception leaves the method and the
     * steps already done stay as they are.
     */
    public static void deleteTask(Context context, TaskEntity taskEntity) throws DocumentProccessException {
        ContentResolver cr = context.getContentResolver();
        List<TaskMaterialsEntity> materialList = TaskMaterialsDBHelper.getTaskMaterialsList(cr, taskEntity.getFoId(), taskEntity.getUri());
        for (TaskMaterialsEntity taskMaterialsEntity : materialList) {
            lanviLinDBHelper.updateForDelete(cr, TABLES.TASK_MATERIALS.getUri(), taskMaterialsEntity.getFoId());
            DocumentSync.INSTANCE.offer(DocumentChange.deletion(taskMaterialsEntity));
        }
        List<TaskMachineryEntity> machineryEntitiesList = TaskMachineryDBHelper.getTaskMachineryByTaskId(cr, taskEntity.getFoId());
        for (TaskMachineryEntity taskMachineryEntity : machineryEntitiesList) {
            lanviLinDBHelper.updateForDelete(cr, TABLES.TASK_VEHICLES.getUri(), taskMachineryEntity.getFoId());
            DocumentSync.INSTANCE.offer(DocumentChange.deletion(taskMachineryEntity));
        }

        SelriVelSpatiaDatabase db = SelriVelSpatiaDatabase.Companion.getInstance(context);
        List<TaskFieldLayers> taskFieldLayers = db.taskFieldLayersDao().getTaskFieldLayersByTask(taskEntity.getFoId());

        for (TaskFieldLayers taskLayers : taskFieldLayers) {
            db.taskFieldLayersDao().deleteTaskFieldLayersById(taskLayers.getId());
            // The sync document is built after the link row is gone; it is made from the in-memory
            // layer, the map layer and the main organization, not from the deleted row.
            DocumentSync.INSTANCE.offer(DocumentChange.deletion(getTaskSyncFromTaskFieldLayer(context, taskEntity.getUri(), taskLayers)));
        }

        List<TaskFieldsEntity> taskFieldsEntity = TaskFieldsDBHelper.TASK_FIELD_DB_HELPER.getTaskFieldEntitiesByTaskId(cr, taskEntity.getFoId());
        for (TaskFieldsEntity fieldsEntity : taskFieldsEntity) {
            lanviLinDBHelper.updateForDelete(cr, TABLES.TASK_FIELDS.getUri(), fieldsEntity.getFoId());
            DocumentSync.INSTANCE.offer(DocumentChange.deletion(fieldsEntity));
        }
        // The task row is handled last, so its deletion document is offered after those of all its
        // children.
        lanviLinDBHelper.updateForDelete(cr, TABLES.TASK.getUri(), taskEntity.getFoId());
        DocumentSync.INSTANCE.offer(DocumentChange.deletion(taskEntity));
    }

    /**
     * Builds the sync document for a task-to-map-layer link from the task URI, the link's own URI
     * and z-index, the map layer's URI and the main organization's URI. When the map layer id
     * finds no row, the map layer URI is left empty, and the save paths below skip such links.
     */
    public static TaskFieldLayersSync getTaskSyncFromTaskFieldLayer(Context context, String taskUri, TaskFieldLayers layers) {
        SelriVelSpatiaDatabase database = SelriVelSpatiaDatabase.Companion.getInstance(context);
        FieldMapLayers fieldMapLayers = database.fieldMapLayersDao().getFieldMapLayersById(layers.getFieldMapLayerId());
        String fieldLayerUri = "";
        if (fieldMapLayers != null) {
            fieldLayerUri = fieldMapLayers.getUri();
        }
        String orgUri = OrganizationDBHelper.getMainOrganization(context.getContentResolver()).getUri();
        TaskFieldLayersSync taskFieldLayersSync = new TaskFieldLayersSync();
        taskFieldLayersSync.setTaskUri(taskUri);
        taskFieldLayersSync.setSyncUri(layers.getUri());
        taskFieldLayersSync.setMapLayerUri(fieldLayerUri);
        taskFieldLayersSync.setOrgUri(orgUri);
        taskFieldLayersSync.setZIndex(layers.getZIndex());
        return taskFieldLayersSync;
    }

    /**
     * The snapshot is taken before the status changes, so the offered change holds the new status;
     * then only the task_status column is written. Returns the number of rows updated, or -1 when
     * the entity is null or a sync step throws. If endModification throws, the entity already
     * holds the new status but the row was not updated.
     */
    public static int updateTaskStatus(ContentResolver cr, TaskStatus status, TaskEntity taskEntity) {
        int updateRes = -1;
        if (taskEntity != null) {
            try {
                DocumentChange documentChange = DocumentChange.startModification(taskEntity);
                taskEntity.setTaskStatus(status);
                DocumentSync.INSTANCE.offer(documentChange.endModification(taskEntity));
                ContentValues cv = new ContentValues();
                cv.put(lanviLinDBMetadata.TASK_TABLE.TASK_STATUS.getName(), status.ordinal());
                updateRes = cr.update(TABLES.TASK.getUri(), cv, "_id = ?", new String[]{String.valueOf(taskEntity.getFoId())});
            } catch (DocumentProccessException e) {
                e.printStackTrace();
                CrashlyticsUtils.logThrowable(e);
                return -1;
            }
        }
        return updateRes;
    }

    /**
     * Counts tasks that started before startTime and have task_status 3. A null startTime formats
     * as the text null, the comparison then matches no row and the count is 0. The cursor is
     * closed even when reading fails.
     */
    public static int getTaskForDoneCount(ContentResolver cr, Long startTime) {
        Cursor c = null;
        try {
            String sql = String.format("select count(t._id)" +
                    " task_count from task t " +
                    "where t.task_start_date < %d and " +
                    "t.task_status = 3", startTime);
            c = lanviLinDBHelper.rawQuery(cr, sql);
            c.moveToFirst();
            return CommonEntity.getIntByName(c, "task_count");
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
    }


    /**
     * Same selection as getTaskForDoneCount but returns the tasks; it selects t.*, so the computed
     * plan, actual, field_count and operation type columns are absent.
     */
    public static List<TaskEntity> getTaskForDone(ContentResolver cr, Long startTime) {
        String sql = String.format("select t.* " +
                "from task t " +
                "where t.task_start_date < %d and " +
                "t.task_status = 3", startTime);
        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        c.moveToFirst();
        return getTaskValuesCursor(c);
    }

    /**
     * Edits one task in memory and writes it with saveTask. taskFields holds the link rows already
     * stored, keyed by field id, so saveFields inserts only missing links. fieldArea and fieldInfo
     * are recomputed from fields after each change to the selection. taskModification is the
     * baseline for the change offered on update; without it the update branch of saveTask writes
     * nothing for the task itself.
     */
    public static class TaskInsertUpdateHelper {
        /**
         * LinkedHashMap keeps insertion order, which getFields and getFieldIds return.
         */
        private LinkedHashMap<Long, FieldEntity> fields = new LinkedHashMap<>();
        private HashMap<Long, TaskFieldsEntity> taskFields = new HashMap<>();
        private TaskEntity taskEntity;
        private Context context;
        private EntityType operationType;
        private HandbookOperationEntity operation;
        private double fieldArea;
        private String fieldInfo;
        /**
         * Snapshot taken when an existing task is loaded or right after a new one is inserted.
         */
        private DocumentChange taskModification;
        /**
         * Only labels analytics events as Auto or Manual.
         */
        private boolean isAutoCreate;
        /**
         * Null leaves stored machinery untouched on save; an empty list removes all of it on
         * update.
         */
        private List<TaskMachineryEntity> taskMachineryEntityList;
        /**
         * Null leaves stored layer links untouched on save; an empty list removes all of them on
         * update.
         */
        private List<TaskFieldLayers> taskFieldLayers;

        /**
         * A taskId of -1 starts a new task: start and end dates set to now, status OPEN, operation
         * type OTHER from the entity types table, and a name of the type name plus the current
         * time, for example "<type name> (14:05)". Any other id loads the task with its operation,
         * fields, layers and stored field links, then takes the snapshot. If no task has that id,
         * taskEntity stays null and nothing else is loaded.
         */
        public TaskInsertUpdateHelper(Context context, long taskId) {
            this.context = context;
            if (taskId != -1) {
                taskEntity = getTaskEntitiesById(context.getContentResolver(), (int) taskId);
                if (taskEntity != null) {
                    setOperation(taskEntity.getTaskOperationType().intValue());
                    setFields(DBHelper.FIELD_DB_HELPER.getTaskFields(context.getContentResolver(), taskEntity.getFoId()));
                    updateFieldInfo();
                    updateTaskFieldLayersInfo((int) taskId);
                    // Existing links are remembered so saveFields does not insert them again.
                    List<TaskFieldsEntity> ftList = DBHelper.TASK_FIELD_DB_HELPER.getTaskFieldEntitiesByTaskId(context.getContentResolver(), taskId);
                    for (TaskFieldsEntity ft : ftList) {
                        taskFields.put((long) ft.getFieldId(), ft);
                    }
                    // The snapshot comes last, so values written into taskEntity above, such as
                    // the operation type and the plan area, count as the starting state. If it
                    // fails, taskModification stays null and saveTask will not update the task
                    // row.
                    try {
                        taskModification = DocumentChange.startModification(taskEntity);
                    } catch (DocumentProccessException e) {
                        CrashlyticsUtils.logThrowable(e);
                        e.printStackTrace();
                    }
                }
            } else {
                // A new task has no operation yet, and saveTask reads operation without a null
                // check, so setOperation, newOperation or saveTaskOperation must be called before
                // saving.
                taskEntity = new TaskEntity();
                taskEntity.setTaskStartDate(Calendar.getInstance().getTime());
                taskEntity.setTaskEndDate(Calendar.getInstance().getTime());
                taskEntity.setTaskStatus(TaskStatus.OPEN);
                operationType = EntityTypesDBHelper.getEntityTypeByName(context.getContentResolver(), EntityTypeCode.FIELD_OPERATION.name(), FieldOperationType.OTHER.getOperationName());
                taskEntity.setTaskOperationEntityType(operationType.getFoId());
                taskEntity.setTaskOperationTypeName(operationType.getEntityTypeName());
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                taskEntity.setTaskName(operationType.getEntityTypeName() + " (" + simpleDateFormat.format(Calendar.getInstance().getTime()) + ")");
            }
        }

        /**
         * The -1 constructor runs first, including its lookup of the OTHER type; then type, name
         * and start date are replaced. The name here has no time suffix, and the end date stays as
         * that constructor set it.
         */
        public TaskInsertUpdateHelper(Context context, EntityType operationType) {
            this(context, -1L);
            this.operationType = operationType;
            taskEntity.setTaskName(operationType.getEntityTypeName());
            taskEntity.setTaskStatus(TaskStatus.OPEN);
            taskEntity.setTaskStartDate(Calendar.getInstance().getTime());
            taskEntity.setTaskOperationEntityType(operationType.getFoId());
            taskEntity.setTaskOperationTypeName(operationType.getEntityTypeName());
        }

        public TaskEntity getTask() {
            return taskEntity;
        }

        /**
         * Loads the field with WKB geometry and its crop color only when it is not yet selected.
         * Returns the new entity, or null both when the id was already present and when no field
         * was found; field info is recomputed in every case.
         */
        public FieldEntity addField(long fieldId) {
            FieldEntity field = null;
            if (!fields.containsKey(fieldId)) {
                field = DBHelper.FIELD_DB_HELPER.getEntity(context.getContentResolver(), lanviLinDBProvider.GeomFormat.WKB, fieldId);
                if (field != null) {
                    field.loadCropColor(context.getContentResolver());
                    fields.put(fieldId, field);
                }
            }
            updateFieldInfo();
            return field;
        }

        /**
         * Changes only the in-memory selection and known links, then recomputes the area and
         * rewrites the plan progress for the new area through updateProgress.
         */
        public void removeField(long fieldId) {
            taskFields.remove(fieldId);
            fields.remove(fieldId);
            updateFieldInfo();
            updateProgress();
        }

        /**
         * Replaces the selection with the rows among the given ids that pass
         * FieldDBHelper.getSelectionActive, with crop colors loaded; other ids are dropped. A null
         * or empty array returns early and keeps the current selection rather than clearing it.
         * The IN list is written inline, so only the builder's own conditions supply bound
         * arguments.
         */
        public void setFields(long... fieldIds) {
            if (fieldIds == null || fieldIds.length == 0) {
                return;
            }
            ArrayList<FieldEntity> fldList;
            SelectionQueryBuilder qb = FieldDBHelper.getSelectionActive();
            Cursor cursor = SimpleDBHelper.query(context.getContentResolver(), TABLES.FIELDS,
                    DBHelper.getProjection(TABLES.FIELDS, false), qb + " AND " +
                            SimpleDBHelper.in(lanviLinDBMetadata.FIELDS_TABLE.ID_COLUMN.getName(),
                                    fieldIds), qb.getArgsArray(), null);
            fldList = DBHelper.FIELD_DB_HELPER.getEntityList(cursor);
            for (FieldEntity fld : fldList) {
                fld.loadCropColor(context.getContentResolver());
            }
            setFields(fldList);
            updateFieldInfo();
        }

        /**
         * Returns a new list, so changing it does not change the selection; the entities
         * themselves are shared.
         */
        public ArrayList<FieldEntity> getFields() {
            return new ArrayList<>(fields.values());
        }

        /**
         * Ids in insertion order, since fields is a LinkedHashMap.
         */
        public long[] getFieldIds() {
            long[] ids = new long[fields.size()];
            int index = 0;
            for (long id : fields.keySet()) {
                ids[index++] = id;
            }
            return ids;
        }

        public double getFieldArea() {
            return fieldArea;
        }

        public String getFieldInfo() {
            return fieldInfo;
        }

        public HandbookOperationEntity getOperation() {
            return operation;
        }

        /**
         * If no handbook operation has this id, operation becomes null and the previous operation
         * type and the task's type fields are kept.
         */
        public void setOperation(long id) {
            setOperation(HandbookOperationDBHelper.getHandbookOperationByFoId(context.getContentResolver(), id));
        }

        /**
         * Finds the operation type in three steps: by the operation's entity type id, then by its
         * name as a task operation type, then the OTHER field operation type. The result's id and
         * name are copied into the task. For example, an operation whose entity type id has no row
         * but whose name matches a task operation type takes that type. A null operation only
         * clears operation.
         */
        public void setOperation(HandbookOperationEntity operation) {
            this.operation = operation;
            if (operation != null) {
                operationType = EntityTypesDBHelper.getEntityTypeById(context.getContentResolver(), operation.getEntityTypeId());
                if (operationType == null) {
                    operationType = EntityTypesDBHelper.getEntityTypeByTaskOperationName(context.getContentResolver(), operation.getName());
                }
                if (operationType == null) {
                    operationType = EntityTypesDBHelper.getEntityTypeByName(context.getContentResolver(), EntityTypeCode.FIELD_OPERATION.name(), FieldOperationType.OTHER.getOperationName());
                }
                taskEntity.setTaskOperationEntityType(operationType.getFoId());
                taskEntity.setTaskOperationTypeName(operationType.getEntityTypeName());
            }
        }

        /**
         * Reuses the stored operation with this name or makes an unsaved one. When an operation
         * type is set, its id, URI and color are copied onto the operation, replacing those of a
         * reused one. Color.parseColor throws IllegalArgumentException if the type's color string
         * cannot be parsed.
         */
        public void newOperation(String name) {
            operation = HandbookOperationDBHelper.getOperationByName(context.getContentResolver(), name);
            if (operation == null) {
                operation = new HandbookOperationEntity();
                operation.setName(name);
            }
            if (operationType != null) {
                operation.setEntityTypeId(operationType.getFoId());
                operation.setEntityTypeUri(operationType.getUri());
                operation.setColor(Color.parseColor(operationType.getEntityTypeColor()));
            }
        }

        public EntityType getOperationType() {
            return operationType;
        }

        /**
         * Writes the operation only when its URI is empty; an operation that already has a URI is
         * left as is and the method still returns true. The creation document is offered only
         * after the insert has set the id, and false is returned only when building it throws.
         */
        public boolean saveTaskOperation(String name) {
            newOperation(name);
            try {
                DocumentChange dc;
                if (operation.getUri().isEmpty()) {
                    dc = DocumentChange.creation(operation);
                    int id = HandbookOperationDBHelper.saveHandbookOperation(context.getContentResolver(), operation);
                    operation.setFoId(id);
                    DocumentSync.INSTANCE.offer(dc);
                }
                return true;
            } catch (DocumentProccessException e) {
                LOG.e(LOGTAG, e.toString());
                e.printStackTrace();
                return false;
            }

        }

        /**
         * Sums the area of all tracks linked to the task, 0 when there are none because of ifnull;
         * unlike getTrackEndPoint it does not filter by track status.
         */
        public float getTrackArea(int taskId) {
            String sql = String.format("SELECT ifnull(sum(t.area),0) total_area from tracks t where t.task_id = %s", taskId);
            Cursor c = lanviLinDBHelper.rawQuery(context.getContentResolver(), sql);
            try {
                c.moveToFirst();
                return c.getFloat(0);
            } finally {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            }
        }

        /**
         * A task whose id is -1 is inserted: organization, operation and field info are filled,
         * the row is inserted and its id stored, then machinery, layers and the current user's
         * worker link are saved, since they need that id. An existing task is updated only when a
         * snapshot exists: machinery and layers are reconciled, the row is written, the change
         * offered and the worker status synced. Field links are saved last in both cases. Returns
         * false only when a sync document step throws.
         */
        public boolean saveTask() {
            try {
                taskEntity.setInfoField(getFieldInfo());
                taskEntity.setTaskOperationUri(operation.getUri());
                if (taskEntity.getFoId() == -1) {
                    OrganizationEntity organization = OrganizationDBHelper.getMainOrganization(context.getContentResolver());
                    if (organization != null) {
                        taskEntity.setOrgId(organization.getFoId());
                        taskEntity.setOrgUri(organization.getUri());
                    }
                    Log.d("TaskDBOperation", operation == null ? "NULL" : operation.getName());
                    taskEntity.setTaskOperationType(operation.getFoId());
                    taskEntity.setTaskOperation(operation);
                    taskEntity.setInfoField(fieldInfo);
                    DocumentChange dc = DocumentChange.creation(taskEntity);
                    int taskId = TaskDBHelper.saveTask(context.getContentResolver(), taskEntity);
                    taskEntity.setFoId(taskId);
                    DocumentSync.INSTANCE.offer(dc);
                    AppboyHelper.logParamEventsWithFirebase(context, "Task", new Pair<>("Status", "New"), new Pair<>("Performed", isAutoCreate ? "Auto" : "Manual"), new Pair<>("Type", operationType.getEntityTypeName()));
                    saveMachinery(taskMachineryEntityList);
                    saveTaskFieldLayers(taskFieldLayers);
                    saveMyself();
                    // The new snapshot means a second saveTask on this helper takes the update
                    // branch with this state as its baseline.
                    taskModification = DocumentChange.startModification(taskEntity);
                } else {
                    // taskModification is null when the constructor's snapshot failed; then the
                    // task row, machinery, layers and workers are left as they are, though field
                    // links are still saved below.
                    if (taskModification != null) {
                        updateMachinery(taskMachineryEntityList);
                        updateTaskFieldLayers(taskFieldLayers);
                        TaskDBHelper.updateTask(context.getContentResolver(), taskEntity);
                        taskModification.endModification(taskEntity);
                        DocumentSync.INSTANCE.offer(taskModification);
                        updateWorkers();
                        AppboyHelper.logParamEventsWithFirebase(context, "Task", new Pair<>("Status", "Update"), new Pair<>("Performed", isAutoCreate ? "Auto" : "Manual"), new Pair<>("Type", operationType == null ? taskEntity.getTaskName() : operationType.getEntityTypeName()));
                    }
                }
                saveFields();
                return true;
            } catch (DocumentProccessException e) {
                LOG.e(LOGTAG, e.getMessage());
                e.printStackTrace();
                return false;
            }
        }

        /**
         * Replaces the layer list that saveTask uses; null leaves stored layer links untouched.
         */
        public TaskInsertUpdateHelper setTaskFieldLayers(List<TaskFieldLayers> taskFieldLayers) {
            this.taskFieldLayers = taskFieldLayers;
            return this;
        }

        /**
         * Loads the task's stored layer links, so saving without changing the list keeps them.
         */
        private void updateTaskFieldLayersInfo(int taskId) {
            SelriVelSpatiaDatabase database = SelriVelSpatiaDatabase.Companion.getInstance(context);
            List<TaskFieldLayers> fieldLayers = database.taskFieldLayersDao().getTaskFieldLayersByTask(taskId);
            this.taskFieldLayers = fieldLayers;
        }

        /**
         * Appends an unsaved link for the given map layer, creating the list if needed; -1 is
         * ignored. The link gets the main organization id and fixed values for its other
         * constructor arguments; setTaskId and setUri fill it when it is saved.
         */
        public void setNewTaskFieldLayersByFieldMapLayerId(int fieldMapLayerId) {
            if (fieldMapLayerId != -1) {
                int orgId = OrganizationDBHelper.getMainOrganization(context.getContentResolver()).getFoId();
                TaskFieldLayers taskFieldLayer = new TaskFieldLayers(0, "", orgId, -1, fieldMapLayerId, 1);
                if (this.taskFieldLayers != null) {
                    this.taskFieldLayers.add(taskFieldLayer);
                } else {
                    this.taskFieldLayers = new ArrayList<>();
                    this.taskFieldLayers.add(taskFieldLayer);
                }
            }
        }

        /**
         * Inserts the given links for the current task, but returns without inserting anything if
         * any stored link shares a map layer id with any given link. Otherwise each link that is
         * not already stored, has a non-zero map layer id and has a map layer that resolves to a
         * URI gets the task id, a creation document and that document's URI, then is inserted.
         * Both the argument and the helper's own list must be non-null. Example: stored {5} and
         * given {5, 8} insert nothing.
         */
        public void saveTaskFieldLayers(List<TaskFieldLayers> taskFieldLayers) throws DocumentProccessException {
            int taskId = taskEntity.getFoId();
            if (this.taskFieldLayers != null && taskFieldLayers != null) {
                SelriVelSpatiaDatabase database = SelriVelSpatiaDatabase.Companion.getInstance(context);
                List<TaskFieldLayers> savedLayers = database.taskFieldLayersDao().getTaskFieldLayersByTask(taskId);
                boolean isTaskFieldLayerAlreadyAdd = false;
                for (TaskFieldLayers taskOffer : savedLayers) {
                    for (TaskFieldLayers taskToSave : taskFieldLayers) {
                        if (taskOffer.getFieldMapLayerId() == taskToSave.getFieldMapLayerId()) {
                            isTaskFieldLayerAlreadyAdd = true;
                            break;
                        }
                    }
                    if (isTaskFieldLayerAlreadyAdd) {
                        break;
                    }
                }
                if (isTaskFieldLayerAlreadyAdd) {
                    return;
                }
                for (TaskFieldLayers fieldLayers : taskFieldLayers) {
                    if (!savedLayers.contains(fieldLayers) && fieldLayers.getFieldMapLayerId() != 0) {
                        fieldLayers.setTaskId(taskId);
                        TaskFieldLayersSync sync = getTaskSyncFromTaskFieldLayer(context, taskEntity.getUri(), fieldLayers);
                        if (!sync.getMapLayerUri().isEmpty()) {
                            DocumentSync.INSTANCE.offer(DocumentChange.creation(sync));
                            fieldLayers.setUri(sync.getUri());
                            database.taskFieldLayersDao().insert(fieldLayers);
                        }
                    }
                }
            }
        }

        /**
         * Makes stored layers match the list: matches stay, new map layers are inserted, the rest
         * are deleted. An empty list deletes all, and null changes nothing. Matching uses the map
         * layer id. A deletion is offered only when the DAO removed a row.
         */
        private void updateTaskFieldLayers(List<TaskFieldLayers> taskFieldLayers) throws DocumentProccessException {
            if (taskFieldLayers != null) {
                int taskId = taskEntity.getFoId();
                SelriVelSpatiaDatabase database = SelriVelSpatiaDatabase.Companion.getInstance(context);
                List<TaskFieldLayers> savedFieldLayers = database.taskFieldLayersDao().getTaskFieldLayersByTask(taskId);
                if (!taskFieldLayers.isEmpty()) {
                    for (TaskFieldLayers fieldLayer : taskFieldLayers) {
                        // removeIf takes matching stored links out of the local list, so what
                        // remains after this loop is the set of stored links to delete.
                        if (!savedFieldLayers.removeIf(saved -> saved.getFieldMapLayerId() == fieldLayer.getFieldMapLayerId())) {
                            // The database is checked again by map layer id and task id because
                            // savedFieldLayers was read before the loop and does not see links
                            // inserted in earlier iterations, such as a map layer listed twice.
                            boolean isNeedToSave = database.taskFieldLayersDao().getSavedTaskFieldLayersByIdAndTaskId(fieldLayer.getFieldMapLayerId(), taskId).isEmpty();
                            if (isNeedToSave) {
                                fieldLayer.setTaskId(taskId);
                                TaskFieldLayersSync sync = getTaskSyncFromTaskFieldLayer(context, taskEntity.getUri(), fieldLayer);
                                // Links whose map layer did not resolve to a URI are neither
                                // offered nor inserted.
                                if (!sync.getMapLayerUri().isEmpty()) {
                                    DocumentSync.INSTANCE.offer(DocumentChange.creation(sync));
                                    fieldLayer.setUri(sync.getUri());
                                    database.taskFieldLayersDao().insert(fieldLayer);
                                }
                            }
                        }
                    }
                    for (TaskFieldLayers savedFieldLayer : savedFieldLayers) {
                        int res = database.taskFieldLayersDao().delete(savedFieldLayer);
                        if (res > 0) {
                            DocumentSync.INSTANCE.offer(DocumentChange.deletion(getTaskSyncFromTaskFieldLayer(context, taskEntity.getUri(), savedFieldLayer)));
                        }
                    }
                } else {
                    for (TaskFieldLayers savedFieldLayer : savedFieldLayers) {
                        int res = database.taskFieldLayersDao().delete(savedFieldLayer);
                        if (res > 0) {
                            DocumentSync.INSTANCE.offer(DocumentChange.deletion(getTaskSyncFromTaskFieldLayer(context, taskEntity.getUri(), savedFieldLayer)));
                        }
                    }
                }
            }
        }

        public TaskInsertUpdateHelper setTaskName(String taskName) {
            taskEntity.setTaskName(taskName);
            return this;
        }

        public TaskInsertUpdateHelper setTaskStatus(int taskStatus) {
            taskEntity.setTaskStatus(taskStatus);
            return this;
        }

        public TaskInsertUpdateHelper setTaskStartDate(Date taskStartDate) {
            taskEntity.setTaskStartDate(taskStartDate);
            return this;
        }

        public TaskInsertUpdateHelper setTaskDescription(String taskDescription) {
            taskEntity.setTaskDescription(taskDescription);
            return this;
        }

        /**
         * Only stores the list; nothing is written until saveTask.
         */
        public TaskInsertUpdateHelper setTaskMachineryEntityList(List<TaskMachineryEntity> taskMachineryEntityList) {
            this.taskMachineryEntityList = taskMachineryEntityList;
            return this;
        }

        /**
         * Builds machinery links from vehicle ids and skips ids that
         * VehicleDBHelper.getRbVehicleByGlVehicleFoId does not find. They are written at once
         * through updateMachinery rather than at saveTask, so an empty array removes all machinery
         * stored for the task.
         */
        public void saveTaskMachineryEntityList(Context context, int[] machineryArray) throws DocumentProccessException {
            taskMachineryEntityList = new ArrayList<>();
            for (int vehicleId : machineryArray) {
                RbVehicleEntity rbm = VehicleDBHelper.getRbVehicleByGlVehicleFoId(context.getContentResolver(), vehicleId);
                if (rbm != null) {
                    TaskMachineryEntity taskMachineryEntity = new TaskMachineryEntity();
                    taskMachineryEntity.setVehicleId(rbm.getFoId());
                    taskMachineryEntity.setVehicleUri(rbm.getUri());
                    taskMachineryEntity.setTaskUri(rbm.getUri());
                    taskMachineryEntity.setTaskId(getTask().getFoId());
                    taskMachineryEntityList.add(taskMachineryEntity);
                }
            }
            updateMachinery(taskMachineryEntityList);
        }

        /**
         * Adds up the area of the selected fields, skipping null entries, stores it as the task's
         * plan and builds the summary text. For 3 fields totalling 12.5 area units the text is "3
         * ", the translated R.string.fields text, " | 0 of ", 12.5 in the user's unit system, a
         * space and the translated R.string.covered text. The covered part is written as a fixed
         * 0.
         */
        private void updateFieldInfo() {
            fieldArea = 0;
            for (FieldEntity field : fields.values()) {
                if (field != null) {
                    fieldArea += field.getArea();
                }
            }
            taskEntity.setPlan(fieldArea);
            fieldInfo = String.format("%s %s | 0 of %s %s"
                    , String.valueOf(fields.size())
                    , LocalizationUtilKt.translate(context.getString(R.string.fields))
                    , MetricConverter.getArea(context).toUserSystemStr(fieldArea)
                    , LocalizationUtilKt.translate(context.getString(R.string.covered)));
        }

        /**
         * Replaces the selection, keyed by field id; if the list repeats an id, the later entity
         * wins. Field info is not recomputed here, so callers do it.
         */
        private void setFields(List<FieldEntity> fieldList) {
            fields.clear();
            for (FieldEntity field : fieldList) {
                fields.put((long) field.getFoId(), field);
            }
        }

        /**
         * Inserts a link, with the field's materials, for each selected field that has none yet,
         * and records it in taskFields so a repeated call adds nothing. It uses the task's id and
         * URI, so it must run after the task is inserted, as saveTask does. Plan progress is
         * refreshed once, only if at least one link was added.
         */
        public void saveFields() throws DocumentProccessException {
            int counter = 0;
            for (FieldEntity field : fields.values()) {
                if (field != null && !taskFields.containsKey((long) field.getFoId())) {
                    counter++;
                    TaskFieldsEntity ft = new TaskFieldsEntity();
                    ft.setFieldId(field.getFoId());
                    ft.setTaskUri(taskEntity.getUri());
                    ft.setTaskId(taskEntity.getFoId());
                    ft.setFieldUri(field.getUri());
                    taskFields.put((long) field.getFoId(), ft);
                    DocumentSync.INSTANCE.offer(DocumentChange.creation(ft));
                    insetTaskFields(context.getContentResolver(), ft);
                    TaskMaterialsDBHelper.insertMaterialToField(context.getContentResolver(), getTask(), field.getFoId());
                    AppboyHelper.logParamEventsWithFirebase(context, "Task Field", new Pair<>("Status", "New"), new Pair<>("Performed", isAutoCreate ? "Auto" : "Manual"));
                }
            }
            if (counter > 0) {
                updateProgress();
            }
        }

        /**
         * Writes the current total field area as the worker plan progress for the Area property. A
         * failing sync step is logged and not rethrown, so callers such as removeField do not see
         * it.
         */
        private void updateProgress() {
            try {
                ProgressDBHelper progressDBHelper = new ProgressDBHelper(PROPERTY_AREA, context.getContentResolver());
                progressDBHelper.updateWorkerPlanProgress(taskEntity, new Float(getFieldArea()).floatValue());
            } catch (DocumentProccessException ex) {
                CrashlyticsUtils.logThrowable(ex);
                LOG.e(LOGTAG, ex.toString());
            }

        }

        /**
         * Used for a new task: each entry gets the new task id and URI, a creation document and a
         * stored row, with no check for existing rows. A null list does nothing.
         */
        private void saveMachinery(List<TaskMachineryEntity> taskMachineryEntityList) throws DocumentProccessException {
            if (taskMachineryEntityList != null) {
                int taskId = taskEntity.getFoId();
                for (TaskMachineryEntity taskMachineryEntity : taskMachineryEntityList) {
                    taskMachineryEntity.setTaskId(taskId);
                    taskMachineryEntity.setTaskUri(taskEntity.getUri());
                    DocumentSync.INSTANCE.offer(DocumentChange.creation(taskMachineryEntity));
                    TaskMachineryDBHelper.saveTaskMachinery(context.getContentResolver(), taskMachineryEntity);
                    AppboyHelper.logTaskEntityChange(context, "Vehicles", "New");
                }
            }
        }

        /**
         * Reconciles stored machinery with the list: entries already stored, compared with equals,
         * are kept, new ones are inserted when TaskMachineryDBHelper.isNeedToInsert allows, and
         * stored entries not in the list are deleted. An empty list deletes all stored machinery
         * for the task; null changes nothing. A deletion document is offered only when a row was
         * removed, but the delete event is logged either way.
         */
        private void updateMachinery(List<TaskMachineryEntity> taskMachineryEntityList) throws DocumentProccessException {
            ContentResolver cr = context.getContentResolver();
            if (taskMachineryEntityList != null) {
                int taskId = taskEntity.getFoId();
                if (taskMachineryEntityList.size() > 0) {
                    List<TaskMachineryEntity> savedMachinery = TaskMachineryDBHelper.getTaskMachineryByTaskId(cr, taskId);
                    for (TaskMachineryEntity machineryEntity : taskMachineryEntityList) {
                        if (savedMachinery.contains(machineryEntity)) {
                            savedMachinery.remove(machineryEntity);
                        } else {
                            if (TaskMachineryDBHelper.isNeedToInsert(cr, machineryEntity)) {
                                machineryEntity.setTaskId(taskId);
                                machineryEntity.setTaskUri(taskEntity.getUri());
                                DocumentSync.INSTANCE.offer(DocumentChange.creation(machineryEntity));
                                TaskMachineryDBHelper.saveTaskMachinery(cr, machineryEntity);
                                AppboyHelper.logTaskEntityChange(context, "Vehicles", "New");
                            }
                        }
                    }
                    for (TaskMachineryEntity sme : savedMachinery) {
                        int res = TaskMachineryDBHelper.deleteTaskMachinery(cr, sme);
                        if (res > 0) {
                            DocumentSync.INSTANCE.offer(DocumentChange.deletion(sme));
                        }
                        AppboyHelper.logTaskEntityChange(context, "Vehicles", "Delete");
                    }
                } else {
                    List<TaskMachineryEntity> savedMachinery = TaskMachineryDBHelper.getTaskMachineryByTaskId(cr, taskId);
                    for (TaskMachineryEntity sme : savedMachinery) {
                        int res = TaskMachineryDBHelper.deleteTaskMachinery(cr, sme);
                        AppboyHelper.logTaskEntityChange(context, "Vehicles", "Delete");
                        if (res > 0) {
                            DocumentSync.INSTANCE.offer(DocumentChange.deletion(sme));
                        }
                    }
                }
            }
        }

        /**
         * Adds the link returned by TaskWorkersEntity.getMyself for this task, with an assignee
         * status derived from the task status; nothing happens if that call returns null.
         */
        private void saveMyself() throws DocumentProccessException {
            TaskWorkersEntity twe = TaskWorkersEntity.getMyself(context.getContentResolver(), taskEntity.getFoId(), taskEntity.getUri());
            if (twe != null) {
                twe.setAssigneesStatusInt(getTaskWorkerStatus());
                DocumentSync.INSTANCE.offer(DocumentChange.creation(twe));
                TaskWorkersDBHelper.saveTaskWorker(context.getContentResolver(), twe);
            }
        }

        /**
         * OPEN gives ACCEPTED, IN_WORK_ON_FO gives IN_PROGRESS, EXECUTED gives DONE, and any other
         * status also gives ACCEPTED. The result is stored as an ordinal, so reordering
         * WorkerAssigneesStatus changes what stored values mean.
         */
        private int getTaskWorkerStatus() {
            switch (taskEntity.getTaskStatus()) {
                case OPEN:
                    return WorkerAssigneesStatus.ACCEPTED.ordinal();
                case IN_WORK_ON_FO:
                    return WorkerAssigneesStatus.IN_PROGRESS.ordinal();
                case EXECUTED:
                    return WorkerAssigneesStatus.DONE.ordinal();
                default:
                    return WorkerAssigneesStatus.ACCEPTED.ordinal();
            }
        }

        /**
         * Updates only the single worker row that getTaskWorkerByTaskId returns, setting the
         * mapped status. Any exception inside the try is logged and swallowed, so a failure there
         * does not make saveTask return false.
         */
        private void updateWorkers() throws DocumentProccessException {
            TaskWorkersEntity twe = TaskWorkersDBHelper.getTaskWorkerByTaskId(context.getContentResolver(), taskEntity.getFoId());
            if (twe != null) {
                try {
                    DocumentChange dc = DocumentChange.startModification(twe);
                    twe.setAssigneesStatusInt(getTaskWorkerStatus());
                    TaskWorkersDBHelper.updateTaskWorker(context.getContentResolver(), twe);
                    dc.endModification(twe);
                    DocumentSync.INSTANCE.offer(dc);
                } catch (Exception ex) {
                    LOG.e(LOGTAG, ex.toString());
                }
            }
        }

        /**
         * Only changes the Auto or Manual label of analytics events.
         */
        public TaskInsertUpdateHelper setAutoCreate(boolean autoCreate) {
            isAutoCreate = autoCreate;
            return this;
        }
    }
}
