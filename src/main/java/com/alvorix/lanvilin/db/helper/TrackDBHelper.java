/*
 * Reads and writes rows of the tracks table for TrackEntity on top of the shared DBHelper base.
 * Most methods build raw SQL strings, run them with lanviLinDBHelper.rawQuery, and turn the cursor
 * into entities through makeEntity. A temporary track (status 102) is recovered in a fixed order:
 * its line, length and area are rebuilt from its segments, a task is attached or created, the
 * track is saved and synced, and area progress is recorded. The listing methods merge temp and
 * finished tracks, put favorites ahead of other tracks, and fill preview-image attachments after
 * the query. The Single wrappers run the same synchronous methods on the shared database
 * schedulers when subscribed.
 */
package com.alvorix.lanvilin.db.helper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.lanvilin.gps_guidance.recorder.saver.TrackSaver;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.db.entity.attachment.AttachmentDBHelper;
import com.alvorix.lanvilin.db.entity.attachment.FileNamesPrefix;
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.db.entity.tasks.operation.ProgressDBHelper;
import com.alvorix.lanvilin.enums.FieldOperationType;
import com.alvorix.lanvilin.enums.TaskStatus;
import com.alvorix.lanvilin.maps.model.MapOptionsFactory;
import com.alvorix.lanvilin.maps.model.MultiPolygonOverlay;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.io.ParseException;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.exception.DocumentProccessException;

public class TrackDBHelper extends DBHelper<TrackEntity> {

    /**
     * The constructor is protected, so instances can only be created inside this package or by
     * subclasses.
     */
    protected TrackDBHelper() {
    }

    @Override
    protected TrackEntity makeEntity(Cursor c) {
        // The entity constructor parses stored geometry and can throw the checked ParseException.
        // It is wrapped in an unchecked error so the override keeps the base signature, and that
        // error reaches whoever is reading the cursor.
        try {
            return new TrackEntity(c);
        } catch (ParseException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    protected TABLES getTable() {
        // The table returned here drives getProjection(getTable()) and the table name that is
        // spliced into the SQL strings below.
        return TABLES.TRACKS;
    }

    public List<TrackEntity> getEntityWithEmptyUri(ContentResolver cr) {
        // A null uri and an empty-string uri both count as missing. The full projection is
        // rendered into the select list so getEntityList can map every column.
        String sql = String.format("select %s from tracks where tracks.uri is null or tracks.uri = ''",
                SimpleDBHelper.projectionToString(getProjection(getTable())));
        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        // The cursor is put on the first row before mapping; when nothing matches, moveToFirst
        // returns false.
        c.moveToFirst();
        return getEntityList(c);
    }

    public ContentValues getEntityContentValuesByOpId(ContentResolver cr, int operationId, lanviLinDBProvider.GeomFormat geomFormat, SimpleDBHelper.ColumnWrapper colWrapper) {
        // Looks the track up by its OPERATION_ID column, with the int id passed as its string
        // form.
        return super.getEntityContentValues(cr, lanviLinDBMetadata.TRACKS_TABLE.OPERATION_ID, String.valueOf(operationId), geomFormat, colWrapper);
    }

    public List<TrackEntity> getTrackByTaskId(ContentResolver cr, int taskId) {
        // The left outer join keeps tracks that have no matching field, which then get a null
        // field_name. Tracks with status 1 are skipped, and the highest ids come first. Example:
        // taskId 7 produces "where tracks.task_id = 7".
        String sql = String.format("select %s, f.name AS field_name from %s LEFT OUTER JOIN fields f ON tracks.field_id  = f._id where tracks.task_id = %s and tracks.status <> 1 order by tracks._id desc",
                SimpleDBHelper.projectionToString(getProjection(getTable())), getTable().getName(), String.valueOf(taskId));
        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        c.moveToFirst();
        return getEntityList(c);
    }

    public static void deleteNullLine(ContentResolver cr)


    {
        // Removes every temporary track in a single statement; the cursor returned by rawQuery is
        // closed when it is not null.
        String sql = "delete from tracks where Status = 102";
        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        if (c != null) c.close();
    }

    public List<TrackEntity> getTrackByTaskIdNotInTrack(ContentResolver cr,
                                                        int taskId,
                                                        int notInTrack,
                                                        int fieldId) {
        // A notInTrack of -1 returns null rather than an empty list, so callers must check for
        // null.
        if (notInTrack == -1) return null;
        // Selects the task's tracks on one field, leaving out statuses 1 and 101 and the single id
        // notInTrack. Example: taskId 3, notInTrack 12 and fieldId 5 produce "... _id not in (12)
        // and tracks.field_id = 5".
        String sql = String.format("select %s from %s where tracks.task_id = %s and tracks.Status not in (1, 101) and tracks._id not in (%s) and tracks.field_id = %s",
                SimpleDBHelper.projectionToString(getProjection(getTable())), getTable().getName(), taskId, notInTrack, fieldId);
        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        c.moveToFirst();
        return getEntityList(c);
    }

    public String getLastTrackName(ContentResolver cr)
    {
        Cursor cur = null;
        try {
            // Goes through the ContentResolver and reads only the name column. Rows whose location
            // provider starts with DEMO are left out through a bound LIKE pattern, and rows are
            // sorted by end time, newest first. The LIMIT 1 rides on the end of the sort-order
            // string.
            cur = cr.query(TABLES.TRACKS.getUri(), new String[]{
                            lanviLinDBMetadata.TRACKS_TABLE.NAME.getName()
                    }, lanviLinDBMetadata.TRACKS_TABLE.LOCATION_PROVIDER.getName() + " NOT LIKE ?",
                    new String[]{"DEMO%"},
                    lanviLinDBMetadata.TRACKS_TABLE.END_TIME.getName() + " DESC LIMIT 1");
            // A null cursor and an empty result both give null.
            if (cur == null) {
                return null;
            }
            if (!cur.moveToFirst()) {
                return null;
            }
            return cur.getString(0);
        } finally {
            // The finally block closes the cursor on every path, including the early returns
            // above.
            if (cur != null) {
                cur.close();
            }
        }
    }

    // Status 102 marks a temporary track
    private SelectionQueryBuilder getTempTrackSelection() {
        // This status test against 102 is shared by getTempTracks and getLastTempTrack, so both
        // see the same set of temp rows.
        return new SelectionQueryBuilder().expr(
                lanviLinDBMetadata.TRACKS_TABLE.STATUS.getName(),
                " IS ",
                102
        );
    }

    public ArrayList<TrackEntity> getTempTracks(ContentResolver cr) {
        // Returns every temp track, in no stated order.
        return getEntityList(cr, getTempTrackSelection());
    }

    public TrackEntity getLastTempTrack(ContentResolver cr) {
        SelectionQueryBuilder qb = getTempTrackSelection();
        // Sorting by id descending with LIMIT 1 picks the temp track with the largest id.
        return getEntity(query(
                cr,
                getProjection(getTable()),
                qb.toString(),
                qb.getArgsArray(),
                lanviLinDBMetadata.TRACKS_TABLE.ID_COLUMN.getName() + " DESC LIMIT 1"
        ));
    }

    public TrackEntity recoverLastTempTrack(
            Context context,
            String trackName
    ) throws DocumentProccessException {
        // recoverTrack reads the track straight away, so a temp track must exist when this is
        // called.
        TrackEntity track = getLastTempTrack(context.getContentResolver());
        return recoverTrack(context, trackName, track);
    }

    public TrackEntity recoverTempTrack(
            Context context,
            String trackName,
            int trackId
    ) throws DocumentProccessException {
        // Loads the track by primary key instead of taking the newest temp track; a track with
        // this id must exist.
        TrackEntity track = getEntity(context.getContentResolver(), trackId);
        return recoverTrack(context, trackName, track);
    }

    /**
     * Order matters here. Geometry, statistics and task links are set on the entity before
     * saveTrack writes it, the sync runs after the save, and progress is recorded last, from the
     * final area and task id.
     */
    private TrackEntity recoverTrack(
            Context context,
            String trackName,
            TrackEntity track
    ) throws DocumentProccessException {
        // A single segment lookup returns both values in a Pair: the merged line as the second
        // value and the list of segment ids as the first.
        Pair<List<Integer>, LineString> pair =
                TRACK_SEGMENT_DB_HELPER.getTrackSegmentsIdis(context.getContentResolver(), track.getFoId());
        track.setTrack(pair.getSecond());
        track.setSegmentsId(pair.getFirst());

        // Status 0 is what getNormalRecentTrackQuery selects, so once saved the track leaves the
        // temp set (102/103) and is listed with the finished tracks.
        track.setStatus(0);
        // Start and end time both become the moment of recovery, read from two separate Calendar
        // calls.
        track.setStartTime(Calendar.getInstance().getTime());
        track.setEndTime(Calendar.getInstance().getTime());
        // Length and area are recomputed from the track's segments by its id, not kept from the
        // temp row.
        track.setLength(
                TRACK_SEGMENT_DB_HELPER.getTrackSegmentsLength(context.getContentResolver(), track.getFoId()));
        float area = TRACK_SEGMENT_DB_HELPER.getTrackSegmentsArea(context.getContentResolver(),
                track.getFoId());
        Log.v("SAVE_TRACK_R", "-->" + area);
        track.setArea(area);

        // A task id of -1 gets a new task with the OTHER operation, in-work status and trackName
        // as its name. The track takes the task's id, name and uri only if saveTask succeeds.
        if (track.getTaskId() == -1) {
            final TaskDBHelper.TaskInsertUpdateHelper taskHelper = new TaskDBHelper.TaskInsertUpdateHelper(context, -1L);
            taskHelper.newOperation(FieldOperationType.OTHER.getOperationName());
            taskHelper.setTaskStatus(TaskStatus.IN_WORK_ON_FO.ordinal());
            taskHelper.setTaskName(trackName);

            // If the save fails, the track keeps task id -1 and its previous name, and the field
            // step below still runs.
            if (taskHelper.saveTask()) {
                track.setTaskId(taskHelper.getTask().getFoId());
                track.setName(taskHelper.getTask().getTaskName());
                track.setTaskUri(taskHelper.getTask().getUri());
            }

            // When the track's field is found, it is linked to the task and its uri is copied onto
            // the track; when the lookup gives null, the field is skipped.
            final FieldEntity fieldEntity =
                    FieldDBHelper.FIELD_DB_HELPER.getEntity(
                            context.getContentResolver(),
                            track.getFieldId());
            if (fieldEntity != null) {
                taskHelper.setFields(fieldEntity.getFoId());
                taskHelper.saveFields();
                track.setFieldUri(fieldEntity.getUri());
            }
        } else {
            // For an existing task, the id is narrowed to int for the lookup. The track name is
            // always replaced by trackName, and the task uri is copied only when the task row
            // exists.
            final TaskEntity task = TaskDBHelper.getTaskEntitiesById(context.getContentResolver(), (int) track.getTaskId());
            track.setName(trackName);

            if (task != null) {
                track.setTaskUri(task.getUri());
            }
        }

        // Writes the rebuilt track through the segment helper, then passes it to TrackSaver for
        // syncing, with null as the third argument.
        TRACK_SEGMENT_DB_HELPER.saveTrack(context, track);
        TrackSaver.syncTrack(context, track, null);
        // Both progress records are saved under the "Area" key with the recovered area: one per
        // worker for the task, one for the task and field pair.
        final ProgressDBHelper progressDBHelper = new ProgressDBHelper("Area", context.getContentResolver());
        progressDBHelper.saveTaskWorkerProgress((int) track.getTaskId(), track.getArea());
        progressDBHelper.saveTaskFieldProgress((int) track.getTaskId(), (int) track.getFieldId(), track.getArea());
        return track;
    }

    public List<TrackEntity> getRecentTracks(
            ContentResolver cr,
            long limit,
            long endTime
    ) {
        // UNION ALL merges the temp tracks with the finished tracks of open tasks, so both selects
        // must list the same columns in the same order. The outer query sorts by _id and caps the
        // rows at limit; for example, limit 20 returns at most the 20 highest ids. Only the
        // finished half is filtered by endTime.
        String sql = "select q.* from (" + getTempTrackQuery() + " UNION ALL " + getNormalRecentTrackQuery(endTime) + ") q  ORDER BY  q._id  DESC LIMIT " + limit;
        final List<TrackEntity> res = getEntityList(lanviLinDBHelper.rawQuery(cr, sql));
        // Attachments are loaded after the query, with two lookups for each returned track.
        return loadTrackAttachment(cr, res);
    }

    private String getNormalRecentTrackQuery(long endTime) {
        String endTimeQuery = "";
        // An endTime of 0 means no time bound. Otherwise only tracks ending before it are kept;
        // for example, 5000 adds " AND end_time < 5000".
        if (endTime != 0) {
            endTimeQuery = " AND " + lanviLinDBMetadata.TRACKS_TABLE.END_TIME.getName() + " < " + String.valueOf(endTime);
        }

        // The column list matches getTempTrackQuery position by position, as the UNION needs.
        // is_has_geom is 1 when the track geometry is present, so the geometry itself is never
        // fetched. Only status 0 tracks whose task is not status 1 and not EXECUTED qualify.
        return "SELECT t._id, t.Status, t.name, t.task_id, t.field_id, t.vehicle_id, t.implement_id, t.distance_to_implement, t.implement_offset, t.gps_source_device, t.favorite,  t.coverage_width, t.area, t.operation_id, t.start_time, t.length, t.desc, t.end_time, t.task_id, t.vehicle_id, t.Uri, t.bbox, t.worker_id, t.avg_speed, (CASE WHEN t.track IS NULL THEN 0 ELSE 1 END) is_has_geom " +
                " FROM " + getTable().getName() + " t JOIN " + TABLES.TASK.getName() + " tt ON tt." + lanviLinDBMetadata.TASK_TABLE.ID_COLUMN.getName() + " = " + lanviLinDBMetadata.TRACKS_TABLE.TASK_ID.getName() +
                " WHERE t." + lanviLinDBMetadata.TRACKS_TABLE.STATUS.getName() + " = 0 AND tt." + lanviLinDBMetadata.TASK_TABLE.STATUS.getName() + " <> 1 AND tt." + lanviLinDBMetadata.TASK_TABLE.TASK_STATUS.getName() + " <> " + TaskStatus.EXECUTED.ordinal() + endTimeQuery;


    }

    private String getTempTrackQuery() {

        // Rows with status 102 or 103 are labelled 'Temp track' instead of their own name. Their
        // area, length and end time come from sums and a max over their track_segment rows, not
        // from the track's own columns, and GROUP BY keeps one row per track id.
        return "SELECT t._id, t.Status, (CASE WHEN t.Status in (102,103) THEN 'Temp track' ELSE t.name END) name, t.task_id, t.field_id, t.vehicle_id, t.implement_id, " +
                "t.distance_to_implement, t.implement_offset, t.gps_source_device, t.favorite,  t.coverage_width, (select sum(ts.area) from track_segment ts where ts.track_id = t._id) area, t.operation_id, t.start_time, (select sum(ts.length) from track_segment ts where ts.track_id = t._id)  length, " +
                "t.desc, (select max(ts.end_time) from track_segment ts where ts.track_id = t._id) end_time,  t.task_id, t.vehicle_id, t.Uri, t.bbox, t.worker_id, t.avg_speed, (CASE WHEN t.track IS NULL THEN 0 ELSE 1 END) is_has_geom " +
                " FROM " + getTable().getName() + " t WHERE t.Status in (102,103)  " +
                "GROUP BY t._id ";

    }

    /**
     * Sets the line preview and the buffer preview for each entity from its attachments, found by
     * FoId. The same list is changed in place and returned.
     */
    private List<TrackEntity> loadTrackAttachment(ContentResolver cr, List<TrackEntity> res) {
        for (TrackEntity it : res) {
            it.setTrackPreviewImage(AttachmentDBHelper.ATTACHMENT_DB_HELPER.getTrackAttachment(cr, it.getFoId(), FileNamesPrefix.LINE));
            it.setBufferPreviewImage(AttachmentDBHelper.ATTACHMENT_DB_HELPER.getTrackAttachment(cr, it.getFoId(), FileNamesPrefix.BUFFER));
        }
        return res;
    }

    /**
     * Fills only the buffer preview; this is used where the query selected just _id and uri.
     */
    private List<TrackEntity> loadTrackAttachmentBuffer(ContentResolver cr, List<TrackEntity> res) {
          for (TrackEntity it : res) {
            it.setBufferPreviewImage(AttachmentDBHelper.ATTACHMENT_DB_HELPER.getTrackAttachment(cr, it.getFoId(), FileNamesPrefix.BUFFER));
        }
        return res;
    }

    public int getRecentTracksCount(
            ContentResolver cr,
            long endTime
    ) {
        String endTimeQuery = "";
        if (endTime != 0) {
            endTimeQuery = " AND " + lanviLinDBMetadata.TRACKS_TABLE.END_TIME.getName() + " < " + String.valueOf(endTime);
        }

        // Counts the same finished-track set as getNormalRecentTrackQuery but never temp tracks,
        // so it can be lower than what getRecentTracks returns. In this query the task table is
        // aliased t and tracks is not aliased, the reverse of that query.
        String sql = "SELECT count(t._id) as count FROM " + getTable().getName() +
                " JOIN "+ TABLES.TASK.getName() +" t " +
                "ON t." + lanviLinDBMetadata.TASK_TABLE.ID_COLUMN.getName() + " = " + lanviLinDBMetadata.TRACKS_TABLE.TASK_ID.getName() + " " +
                "WHERE " + getTable().getName() + "." + lanviLinDBMetadata.TRACKS_TABLE.STATUS.getName() + " = 0 AND t." + lanviLinDBMetadata.TASK_TABLE.STATUS.getName() + " <> 1 AND t." + lanviLinDBMetadata.TASK_TABLE.TASK_STATUS.getName() + " <> " + TaskStatus.EXECUTED.ordinal() +
                endTimeQuery +
                " ORDER BY " + lanviLinDBMetadata.TRACKS_TABLE.END_TIME.getName();

        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        c.moveToFirst();
        // Reads the count by its alias; the cursor is closed on both branches, and 0 is returned
        // when the column is not found.
        final int index = c.getColumnIndex("count");
        if (index > -1) {
            int result = c.getInt(index);
            c.close();
            return result;
        }
        c.close();
        return 0;
    }

    public int getTaskTracksCount(
            ContentResolver cr,
            int taskId
    ) {
        if (taskId == -1) { // Tracks without task
           return 1;
        } else {
        // Counts every track of the task whatever its status, unlike the recent-track count.
        String sql = String.format("SELECT count(t._id) as count from tracks t where t.task_id = %d", taskId);
        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        c.moveToFirst();
        final int index = c.getColumnIndex("count");
        if (index > -1) {
            int result = c.getInt(index);
            c.close();
            return result;
            }
        c.close();
        }

        return 0;
    }


    public TrackEntity getRecentTrackGeometry(
            ContentResolver cr,
            int trackId
    ) {
        // Calls getProjection with its second argument true, unlike the other full-row queries
        // here, and selects the single row with this track id.
        String sql = "SELECT " + SimpleDBHelper.projectionToString(getProjection(getTable(), true)) + " " +
                "FROM " + getTable().getName() + " WHERE " +
                getTable().getName() + "." + lanviLinDBMetadata.TRACKS_TABLE.ID_COLUMN.getName() + " = " + String.valueOf(trackId);

        return getEntity(lanviLinDBHelper.rawQuery(cr, sql));
    }

    public Single<Integer> getRecentTracksCountSingle(
            ContentResolver cr,
            long endTime
    ) {
        // Nothing runs until subscription; the count query then runs on DB_SCHEDULER_READ.
        return Single
                .fromCallable(() -> getRecentTracksCount(cr, endTime))
                .subscribeOn(DB_SCHEDULER_READ)
                ;
    }

    public Single<List<TrackEntity>> getRecentTracksSingle(
            ContentResolver cr,
            long limit,
            long endTime
    ) {
        // Deferred in the same way, on DB_SCHEDULER_READ, including the per-track attachment
        // lookups.
        return Single
                .fromCallable(() -> getRecentTracks(cr, limit, endTime))
                .subscribeOn(DB_SCHEDULER_READ)
                ;
    }

    public Single<Map<Integer, MultiPolygonOverlay>> getTrackByTaskMultypolygonSingle(
            ContentResolver cr,
            int taskId,
            int fieldId,
            int trackId
    ) {
        // Runs on DB_SCHEDULER rather than the read scheduler. A ParseException thrown by the
        // callable reaches subscribers through onError.
        return Single
                .fromCallable(() -> trackByTaskMultypolygon(cr, taskId, fieldId, trackId))
                .subscribeOn(DB_SCHEDULER);
    }

    public Map<Integer, MultiPolygonOverlay> trackByTaskMultypolygon(
            ContentResolver cr,
            int taskId,
            int fieldId,
            int trackId
    ) throws ParseException {
        // ST_Collect gathers the matching buffers and CastToMultiPolygon turns them into one
        // multipolygon. Because this aggregate has no GROUP BY, SQLite returns a single row whose
        // _id comes from one of the matching tracks.
        String sql = String.format(
                "SELECT t._id, CastToMultiPolygon(ST_Collect(t.buffer)) buffer"
                        + "  FROM tracks t where t.task_id = %s ",
                String.valueOf(taskId));
        // A fieldId or trackId of -1 drops that filter. Example: taskId 4, fieldId -1 and trackId
        // 9 produce "where t.task_id = 4  and t._id = 9".
        if (fieldId != -1) {
            sql += String.format(" and t.field_id = %s", String.valueOf(fieldId));
        }
        if (trackId != -1) {
            sql += String.format(" and t._id = %s", String.valueOf(trackId));
        }
        Cursor c = null;
        final Map<Integer, MultiPolygonOverlay> res = new HashMap<>();
        try {
            c = lanviLinDBHelper.rawQuery(cr, sql);
            c.moveToFirst();
            // Each row is keyed by its _id, column 1 is parsed from WKB and cast to MultiPolygon,
            // and the result is drawn with the track-coverage map options.
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                res.put(c.getInt(0),
                        new MultiPolygonOverlay(
                                MapOptionsFactory.newTrackCoverageOptions(),
                                (MultiPolygon) SpatialUtils.fromWKB(c.getBlob(1))));
            }
        } finally {
            // The cursor is closed in finally, so it is also released when WKB parsing throws.
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return res;
    }


    // Kotlin callers pass Int ids, which Kotlin does not widen to long.
    public List<TrackEntity> getTrackWithOperation(ContentResolver cr, int taskId, int fieldId, boolean isSortDataAscending) {
        return getTrackWithOperation(cr, (long) taskId, (long) fieldId, isSortDataAscending);
    }

    public List<TrackEntity> getTrackWithOperation(ContentResolver cr,
                                                          long taskId,
                                                          long fieldId,
                                                          boolean isSortDataAscending ) {

        // Favorites come first and all other tracks follow. Both queries take tracks on the field
        // that belong to other tasks (task_id != taskId), have geometry, and do not have status 1.
        // isSortDataAscending changes only the order of the non-favorite part; favorites always
        // come newest end time first.
        List <TrackEntity> favorite = loadTrackAttachment(
                cr,
                getEntityList(lanviLinDBHelper.rawQuery(
                        cr,
                        getSortedBySaveTrackByFavorite(
                                taskId,
                                fieldId,
                                isSortDataAscending
                        )
                ))
        );
        List <TrackEntity> other = loadTrackAttachment(
                cr,
                getEntityList(lanviLinDBHelper.rawQuery(
                        cr,
                        getSortedBySaveTrackByDate(
                                taskId,
                                fieldId,
                                isSortDataAscending
                        )
                ))
        );
        // The favorite list itself is extended with the other tracks and returned.
        favorite.addAll(other);
        return favorite;
    }

    private String getSortedBySaveTrackByFavorite(
            long taskId,
            long fieldId,
            boolean isSortDataAscending

    ) {
        // Selects explicit columns, including the track geometry as WKB under the alias track. The
        // operation_type name is resolved from the task's task_operation_type through
        // extendedOperations and entity_types, and only rows with favorite = 1 are kept.
        return "SELECT t.area, t.avg_speed, t.bbox, t.coverage_width, t.desc, t.distance_to_implement, " +
                "t.duration, t.end_time, t.field_id, t.implement_id, t.implement_offset, t.length, " +
                "t.location_provider, " + lanviLinDBProvider.GeomFormat.WKB.geomQuery("t.track", "track") + ", t.name, t.operation_id, " +
                "t.start_time, t.task_id, t.vehicle_id, t.Status, t.Uri, t.OrgId, t._id, t.favorite," +
                " t.worker_id, (select et.entity_type_name from extendedOperations e, entity_types et where e._id = ts.task_operation_type and et._id = e.entity_type_id) operation_type "
                +
                "FROM tracks t, task ts " +
                " WHERE t.field_id = " + fieldId +
                " AND t.task_id != " + taskId +
                " AND t.track IS NOT NULL " +
                "and ts._id = t.task_id" +
                " and t.status != 1 " +
                "and t.favorite = 1 ORDER BY t.end_time DESC ";
    }

    public LineString loadTrackLine(
            ContentResolver cr,
            int trackId
    ) {
        // Only the WKB geometry column is selected, so the entity carries just the line. The first
        // row's line is returned, or null when no row matches.
        String sql = "select " + lanviLinDBProvider.GeomFormat.WKB.geomQuery("t.track", "track") + " from tracks t where t._id = " + String.valueOf(trackId);
        final List<TrackEntity> list = getEntityList(lanviLinDBHelper.rawQuery(cr, sql));
        if (list.size() > 0) {
            return list.get(0).getTrack();
        } else {
            return null;
        }
    }


    public MultiPolygon loadBuffer(
            ContentResolver cr,
            int trackId
    ) {
        // Collects the track's buffer and casts it to a single multipolygon before WKB encoding;
        // returns null when no row comes back.
        String sql = "select " + lanviLinDBProvider.GeomFormat.WKB.geomQuery("CastToMultiPolygon(ST_Collect(t.buffer))", "buffer") + " from tracks t where t._id = " + String.valueOf(trackId);
        final List<TrackEntity> list = getEntityList(lanviLinDBHelper.rawQuery(cr, sql));
        if (list.size() > 0) {
            return list.get(0).getBuffer();
        } else {
            return null;
        }
    }

    public Cursor loadBufferCursor(
            ContentResolver cr,
            int trackId
    ) {
        // The raw cursor is handed back unread, and the caller must close it.
        String sql = "select " + lanviLinDBProvider.GeomFormat.WKB.geomQuery("t.buffer", "buffer") + " from tracks t where t._id = " + String.valueOf(trackId);
        return lanviLinDBHelper.rawQuery(cr, sql);
    }

    public MultiPolygon loadTrackBuffer(
            ContentResolver cr,
            int trackId
    ) {
        // Same as loadBuffer but reads the stored buffer column without collecting or casting it.
        // The debug log records how many rows came back for the id.
        String sql = "select " + lanviLinDBProvider.GeomFormat.WKB.geomQuery("t.buffer", "buffer") + " from tracks t where t._id = " + String.valueOf(trackId);

        final List<TrackEntity> list = getEntityList(lanviLinDBHelper.rawQuery(cr, sql));
        Log.d("BUFFER_BBOX", String.valueOf(trackId) + " --> " + String.valueOf(list.size()));
        if (list.size() > 0) {
            return list.get(0).getBuffer();
        } else {
            return null;
        }
    }

    public List<TrackEntity> loadTrackHistoryByTaskIdNotInTrack(
            ContentResolver cr,
            int taskId,
            int notInTrack,
            int fieldId
    ) {
        // Shares the null return for -1 and the status filter with getTrackByTaskIdNotInTrack, but
        // selects only _id and uri, so each entity holds only those columns plus its buffer
        // preview.
        if (notInTrack == -1) return null;
        String sql = String.format("select _id, uri from %s where tracks.task_id = %s and tracks.Status not in (101, 1) and tracks._id not in (%s) and tracks.field_id = %s",
                getTable().getName(), taskId, notInTrack, fieldId);
        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        c.moveToFirst();
        final List<TrackEntity> list = getEntityList(c);
        loadTrackAttachmentBuffer(cr, list);
        return list;
    }

    private String getSortedBySaveTrackByDate(
            long taskId,
            long fieldId,
            boolean isSortDataAscending
    ) {
        // Non-favorite counterpart of getSortedBySaveTrackByFavorite, with the sort direction
        // taken from isSortDataAscending. A row whose favorite is null matches neither favorite =
        // 1 nor favorite <> 1, so it appears in neither list.
        return "SELECT t.area, t.avg_speed, t.bbox, t.coverage_width, t.desc, " +
                "t.distance_to_implement, t.duration, t.end_time, t.field_id, t.implement_id, " +
                "t.implement_offset, t.length, t.location_provider, "
                + lanviLinDBProvider.GeomFormat.WKB.geomQuery("t.track", "track") + ", t.name, t.operation_id, t.start_time, " +
                "t.task_id, t.vehicle_id, t.Status, t.Uri, t.OrgId, t._id, t.favorite, t.worker_id, " +
                "(select et.entity_type_name from extendedOperations e, entity_types et where e._id = ts.task_operation_type and et._id = e.entity_type_id) operation_type " +
                "FROM tracks t, task ts " +
                " WHERE t.field_id = " + fieldId +
                " AND t.task_id != " + taskId +
                " AND t.track IS NOT NULL " +
                "and ts._id = t.task_id" +
                " and t.status != 1 " +
                "and t.favorite <> 1 ORDER BY t.end_time "+ ((isSortDataAscending) ? "ASC " : "DESC ");
    }

    public void updateBBOX(
            ContentResolver cr,
            long taskId,
            String bbox) {
        // The taskId argument is compared with tracks._id, and the bbox text is embedded inside
        // single quotes.
        String sql = String.format("UPDATE tracks SET bbox = '%s' WHERE _id = %s", bbox, taskId);
        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        if (c != null) c.close();
    }

    public List<TrackEntity> getTrackNoTask (ContentResolver cr) {
        // Selects tracks that have neither a task nor an operation, with both ids equal to -1.
        String sql = String.format("select %s from tracks where tracks.task_id = -1 and tracks.operation_id == -1",
                SimpleDBHelper.projectionToString(getProjection(getTable())));
        Cursor c = lanviLinDBHelper.rawQuery(cr, sql);
        c.moveToFirst();
        return getEntityList(c);
    }

    public Single<TrackEntity> updateTrackNameSingle(
            final ContentResolver cr,
            final int trackId,
            final String trackName
    ) {
        // Deferred and run on DB_SCHEDULER; a DocumentProccessException thrown by the rename
        // reaches subscribers through onError.
        return Single
                .fromCallable(() -> updateTrackName(cr, trackId, trackName))
                .subscribeOn(DB_SCHEDULER)
                ;
    }

    private TrackEntity
    updateTrackName(
            final ContentResolver cr,
            final int trackId,
            final String trackName
    ) throws DocumentProccessException {
        // An unknown id returns null and changes nothing. Otherwise the DocumentChange is started
        // on the entity before setName and ended after it, the change is offered to DocumentSync,
        // and then the row is updated.
        TrackEntity trackEntity = getEntity(cr, trackId);
        if (trackEntity != null) {
            final DocumentChange documentChange = DocumentChange.startModification(trackEntity);
            trackEntity.setName(trackName);
            DocumentSync.INSTANCE.offer(documentChange.endModification(trackEntity));
            update(cr, trackEntity);
        }
        return trackEntity;
    }


}
