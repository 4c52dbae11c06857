/*
 * Saves a recorded track in two stages: a temporary stage while recording and a final stage that
 * publishes the track for sync. setTrackParamsIds inserts the track as a temporary row with status
 * 102. It also starts a background job that loads or creates the task, and stores that task helper
 * on the main thread. While recording, a route can be registered, and its temporary copy and route
 * maps are kept up to date through TempRouteRepository. saveFinalTrack then runs a fixed chain on
 * the background scheduler: task, track, auto-created field, sync of track and related documents,
 * U-turn parameters, tram line. setTrackParamsIds must run first, or getTask, getTaskType and
 * saveFinalTrack fail with an IllegalStateException inside the returned Single.
 */
package com.lanvilin.gps_guidance.recorder.saver;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.lanvilin.datastore.SelriVelSpatiaDatabase;
import com.lanvilin.datastore.model.track.TramLine;
import com.lanvilin.gps_guidance.data.mapper.LocalDocumentMapperKt;
import com.lanvilin.gps_guidance.data_mediators.DataHub;
import com.lanvilin.gps_guidance.data_mediators.TrackParametersDataReceiver;
import com.lanvilin.gps_guidance.data_mediators.TrackParametersEventType;
import com.lanvilin.gps_guidance.data_mediators.TrackUTurnParametersEvent;
import com.lanvilin.gps_guidance.domain.entity.LogTrackParamsEntity;
import com.lanvilin.gps_guidance.domain.repository.AppBoyHelperRepository;
import com.lanvilin.gps_guidance.nav.route_map_manager.PatternMapper;
import com.lanvilin.gps_guidance.nav.route_map_manager.RouteMapParameters;
import com.lanvilin.gps_guidance.recorder.TrackRecorderLogger;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.db.entity.attachment.DocumentAttachmentEntity;
import com.alvorix.lanvilin.db.entity.attachment.FileNamesPrefix;
import com.alvorix.lanvilin.db.entity.field_head_lands.TrackHeadlandEntity;
import com.alvorix.lanvilin.db.entity.property.EntityType;
import com.alvorix.lanvilin.db.entity.property.EntityTypeCode;
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper;
import com.alvorix.lanvilin.db.entity.routes.RouteEntity;
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity;
import com.alvorix.lanvilin.db.entity.routes.RouteSourceType;
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper.TaskInsertUpdateHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.db.entity.tasks.machinery.TaskMachineryEntity;
import com.alvorix.lanvilin.db.entity.tasks.operation.ProgressDBHelper;
import com.alvorix.lanvilin.db.entity.track.TrackSegment;
import com.alvorix.lanvilin.db.entity.vehicle.RbVehicleEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.FieldDBHelper;
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider;
import com.alvorix.lanvilin.db.helper.entities.HandbookOperationDBHelper;
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper;
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper;
import com.alvorix.lanvilin.db.helper.entities.VehicleDBHelper;
import com.alvorix.lanvilin.db.helper.entities.WorkerDBHelper;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.enums.FieldOperationType;
import com.alvorix.lanvilin.enums.TaskStatus;
import com.alvorix.lanvilin.fragments.attache.SaveFileHelper;
import com.alvorix.lanvilin.geometry_preview.GeometryToBitmapConverter;
import com.alvorix.lanvilin.geometry_preview.PolygonToBitmapConverter;
import com.alvorix.lanvilin.location.LocationProvider;
import com.alvorix.lanvilin.objects.response.HandbookOperationEntity;
import com.alvorix.lanvilin.objects.response.OrganizationEntity;
import com.alvorix.lanvilin.objects.response.WorkerEntity;
import com.alvorix.lanvilin.synchronize.SyncTracks;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentAttachmentSyncWorker;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Polygon;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import mobi.lanvilin.sync.data.TramLineSync;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.koin.java.KoinJavaComponent;

public class TrackSaver {

    private static final String LOGTAG = TrackSaver.class.getSimpleName();

    private final Context context;
    private final TrackEntity track;
    private final TrackRecorderLogger trackRecorderLogger;
    /**
     * Segment and stop ids are only appended here, through addTrackSegment and addTrackStop.
     */
    private final List<Integer> trackSegmentsId = new ArrayList<>();
    private final List<Integer> trackStopsId = new ArrayList<>();
    /**
     * Disposed by removeTempTrack when removeAll tears down the recording.
     */
    private final CompositeDisposable saveTempTrackDisposable = new CompositeDisposable();
    /**
     * Receives the track's U-turn parameters as CREATE on the first temporary insert, UPDATE
     * during the final save and DELETE in deleteTrack.
     */
    private final TrackParametersDataReceiver trackParametersDataReceiver;
    /**
     * Null when no route is registered; most route methods return early in that case.
     */
    private RouteEntity route;
    /**
     * Created only in the new-route branch of registerRouteEntity. Until then
     * addTempRouteDisposable drops disposables, and removeTempRoute does not remove the temporary
     * route.
     */
    private CompositeDisposable saveTempRouteDisposable;
    private Disposable loadOrCreateTaskDisposable;
    /**
     * Set on the main thread by setTaskHelper once the task job succeeds; getTaskHelper prefers it
     * over re-subscribing to taskHelperSingle.
     */
    private TaskInsertUpdateHelper taskHelper;
    /**
     * Stays null until setTrackParamsIds calls loadOrCreateTask, which is how getTaskHelper
     * detects a missing setup call.
     */
    private Single<TaskInsertUpdateHelper> taskHelperSingle;
    private final TempRouteRepository routeRepository;

    /**
     * Without a logger, saveLogs skips saving attachments but still starts the attachment sync
     * worker.
     */
    public TrackSaver(Context context, TrackEntity track) {
        this(context, track, null);
    }

    public TrackSaver(Context context, TrackEntity track,
                      TrackRecorderLogger trackRecorderLogger) {
        trackParametersDataReceiver = DataHub.INSTANCE;
        this.context = context;
        this.track = track;
        // Stamps the GPS source device from the "wifi_device_id" preference, falling back to "__"
        // when it is unset.
        this.track.setGpsSourceDevice(lanviLinSettings.getPref("wifi_device_id", "__"));
        this.trackRecorderLogger = trackRecorderLogger;
        routeRepository = new TempRouteRepository(context);
        trackRouteSaver = new TrackRouteSaver(context);
    }

    private TrackRouteSaver trackRouteSaver;

    /**
     * Deferred deletion of this route's route maps with status 101, run ahead of the temporary
     * route save. A null list from the DB helper makes requireNonNull throw, and the Completable
     * then ends in the logged error path of saveTempRoute.
     */
    private Completable clearTempRouteMaps(Context context) {
        return Completable.fromAction(() -> {
            for (RouteMapEntity routeMapEntity : Objects.requireNonNull(DBHelper.ROUTE_MAP_DB_HELPER.getRouteMapList(context.getContentResolver(), route.getFoId()))) {
                if (routeMapEntity.getStatus() == 101) DBHelper.ROUTE_MAP_DB_HELPER.delete(context.getContentResolver(), routeMapEntity);
            }
        });
    }

    /**
     * Binds the track to its task, field, vehicle and implement and inserts the temporary track
     * first, so its id can be used for the headland rows. It then starts the asynchronous task
     * load and returns before that job finishes. Vehicle and implement ids are cast to int.
     */
    public void setTrackParamsIds(long taskId, long taskTypeId, long fieldId, long vehicleId, long implementId, List<Integer> headlandIds, String trackHeadLandType, int fieldLayerId) {
        track.setTaskId(taskId);
        track.setFieldId(fieldId);
        track.setVehicleId((int) vehicleId);
        track.setImplementId((int) implementId);
        track.setGpsSourceDevice(lanviLinSettings.getPref("wifi_device_id", "__"));

        final WorkerEntity workerEntity = WorkerDBHelper.getSelfWorker
                (context.getContentResolver(),
                        UserDBHelper.getCurrentUserId(context.getContentResolver()));
        // The worker is attached only when the current user has a self-worker record; otherwise
        // the track keeps whatever worker id it had.
        if (workerEntity != null) {
            track.setWorkerId(workerEntity.getFoId());
        }

        // Returns the existing id without writing when the track was already inserted, so calling
        // it again does not create a second row.
        int trackId = saveTempTrack();
        if (route != null) {
            route.setTaskId(taskId);
            route.setFieldId(fieldId);
            saveTempRoute();
        }

        loadOrCreateTask(taskId, taskTypeId, fieldId, vehicleId, implementId, fieldLayerId);
        // A null list means no headlands were chosen, so no temporary headland rows are written.
        if (headlandIds != null) {
            saveTrackFieldHeadlandTemp(trackId, headlandIds, trackHeadLandType);
        }
    }

    /**
     * Writes one temporary headland link per id with status 102. A duplicate id in the list
     * produces a duplicate row.
     */
    private void saveTrackFieldHeadlandTemp(int trackId, List<Integer> headlandsId, String trackHeadLandType) {
        for (Integer headlendId : headlandsId) {
            final TrackHeadlandEntity trackHeadlandEntity = new TrackHeadlandEntity();
            trackHeadlandEntity.setStatus(102);
            trackHeadlandEntity.setTrackId(trackId);
            trackHeadlandEntity.setHeadlandId(headlendId);
            trackHeadlandEntity.setTrackHeadLandType(trackHeadLandType);
            DBHelper.TRACK_HEAD_LENDS_DB_HELPER.insert(context.getContentResolver(), trackHeadlandEntity);
        }
    }

    /**
     * Promotes this track's temporary headland links: each gets its metadata filled, status 0, a
     * creation offered to DocumentSync, and then a DB update. A DocumentProccessException stops
     * the loop, so later links keep status 102.
     */
    private void saveTrackFieldHeadlandFinal(int trackId) throws DocumentProccessException {
        final List<TrackHeadlandEntity> entities = DBHelper.TRACK_HEAD_LENDS_DB_HELPER.getTrackHeadLandByTrackId(context.getContentResolver(), trackId);
        for (TrackHeadlandEntity trackHeadland : entities) {
            trackHeadland.fillMoData(context.getContentResolver());
            trackHeadland.setStatus(0);
            DocumentSync.INSTANCE.offer(DocumentChange.creation(trackHeadland));
            DBHelper.TRACK_HEAD_LENDS_DB_HELPER.update(context.getContentResolver(), trackHeadland);
        }
    }

    /**
     * Completes only after the task job has produced a helper, or at once when one is already
     * stored.
     */
    public Single<TaskEntity> getTask() {
        return getTaskHelper().map(TaskInsertUpdateHelper::getTask);
    }

    public Single<EntityType> getTaskType() {
        return getTaskHelper().map(TaskInsertUpdateHelper::getOperationType);
    }

    /**
     * Reloads the track row in GeoJSON form and publishes it together with its route, segments,
     * previews and section matrix file. A failed or empty lookup is only logged, and null is
     * returned with nothing synced.
     */
    public static TrackEntity syncTrack(Context context, TrackEntity trackEntity, String trackMatrixFileName) throws DocumentProccessException {
        TrackEntity syncTrackEntity = null;
        try {
            syncTrackEntity = DBHelper.TRACK_DB_HELPER
                    .getEntity(context.getContentResolver(), lanviLinDBProvider.GeomFormat.GEO_JSON, trackEntity.getFoId());
        } catch (Exception ex) {
            Log.v("saveFinalTrack", "SAVE TRACK:  ---- " + ex.getMessage());
        }

        Log.v("saveFinalTrack", "SAVE TRACK:  ---- " + (syncTrackEntity != null ? syncTrackEntity.getUri() : null));
        if (syncTrackEntity != null) {
            // The area comes from the passed entity rather than from the reloaded row.
            syncTrackEntity.setArea(trackEntity.getArea());
            syncTrackEntity.fillMoData(context.getContentResolver());
            DocumentSync.INSTANCE.offer(DocumentChange.creation(syncTrackEntity));
            Log.v("saveFinalTrack", "SAVE TRACK: " + syncTrackEntity.getUri() );
            syncTrackEntity.setArea(trackEntity.getArea());
            long upd = DBHelper.TRACK_DB_HELPER.update(context.getContentResolver(), syncTrackEntity);
            Log.v("saveFinalTrack", "UPDATE TRACK: ID = " + upd);
            // This second read is used only to log the URI stored after the update.
            TrackEntity syncTrackEntity_1 = DBHelper.TRACK_DB_HELPER
                    .getEntity(context.getContentResolver(), lanviLinDBProvider.GeomFormat.GEO_JSON, trackEntity.getFoId());
            Log.v("saveFinalTrack", "XXX: URI = " + syncTrackEntity_1.getUri() );

            TrackRouteSaver trackRouteSaver = new TrackRouteSaver(context);
            // The route sync runs after the track update, so the route can reference the track's
            // URI.
            trackRouteSaver.syncTrackRoute(syncTrackEntity);

            syncTrackSegments(context.getContentResolver(), syncTrackEntity);


            generateTrackPreview(context, syncTrackEntity);

            // The matrix file attachment is keyed by the track URI with the description "FieldId =
            // <id>", for example "FieldId = 42".
            SaveFileHelper.setFkUri(syncTrackEntity.getUri(), "FieldId = " + syncTrackEntity.getFieldId());
            SaveFileHelper.addSectionMatrixFile(context, trackMatrixFileName);
        }
        return syncTrackEntity;
    }

    /**
     * Loads the line and buffer geometry from the DB when the entity lacks them, then caches a
     * line preview. A buffer preview is added only when the buffer's envelope has a non-zero area;
     * a single point or an axis-parallel segment gives area 0 and is skipped.
     */
    public static void generateTrackPreview(Context context, TrackEntity syncTrackEntity) {
        if (syncTrackEntity.getTrack() == null) {
            syncTrackEntity.setTrack(DBHelper.TRACK_DB_HELPER.loadTrackLine(context.getContentResolver(), syncTrackEntity.getFoId()));
        }
        if (syncTrackEntity.getBuffer() == null || syncTrackEntity.getBuffer().isEmpty()) {
            syncTrackEntity.setBuffer(DBHelper.TRACK_DB_HELPER.loadTrackBuffer(context.getContentResolver(), syncTrackEntity.getFoId()));
        }
        Bitmap bitmap = GeometryToBitmapConverter.makeTrackLinePreview(syncTrackEntity.getTrack());
        SaveFileHelper.setFkUri(syncTrackEntity.getUri());
        SaveFileHelper.addCashedImage(context, bitmap, FileNamesPrefix.LINE);
        if (syncTrackEntity.getBuffer() != null) {
            Geometry geometry = syncTrackEntity.getBuffer().getEnvelope();
            if (geometry.getArea() != 0) {
                // The bounding-box size is padded by 1000 in each dimension before rendering.
                Pair<Integer, Integer> size = PolygonToBitmapConverter.calcBBOXSize(geometry);

                bitmap = PolygonToBitmapConverter.makeTrackBufferAreaPreview(syncTrackEntity.getBuffer(),
                        size.getFirst() + 1000,
                        size.getSecond() + 1000, PolygonToBitmapConverter.getDEFAULT_FILL_BUFFER_COLOR());
                // A JTS envelope polygon lists its corners starting at (minx, miny), so index 0 is
                // the minimum corner and index 2 the maximum corner. The area check above
                // guarantees that five coordinates exist. For x 10..12 and y 50..51 the
                // description is "50.0;10.0;51.0;12.0", with y before x.
                String fkNameDescription = String.format("%s;%s;%s;%s",
                        geometry.getCoordinates()[0].y,
                        geometry.getCoordinates()[0].x,
                        geometry.getCoordinates()[2].y,
                        geometry.getCoordinates()[2].x);

                SaveFileHelper.setFkUri(syncTrackEntity.getUri(), fkNameDescription);
                SaveFileHelper.addCashedImage(context, bitmap, FileNamesPrefix.BUFFER);
            }
        }

    }

    public RouteEntity getRoute() {
        return route;
    }

    /**
     * Only stores the reference: it neither saves the route nor creates the temporary-route
     * disposable that registerRouteEntity sets up.
     */
    public void setRoute(RouteEntity route) {
        this.route = route;
    }

    /**
     * The temporary route is removed before the reference is cleared, because removeTempRoute
     * needs the route object.
     */
    public void unregisterRouteEntity() {
        removeTempRoute();
        route = null;
    }

    /**
     * Save the track into temporary DB
     *
     * @return temporary saved track id
     */

    public int saveTempTrack() {
        // An id other than -1 means the track is already in the DB; nothing is written and no
        // CREATE event is sent again.
        if (track.getFoId() != -1) {
            return track.getFoId();
        }
        // Status 102 marks the temporary row; the final stages move related rows to status 0.
        track.setStatus(102);
        int foId = (int) DBHelper.TRACK_DB_HELPER.insert(context.getContentResolver(), track);
        track.setFoId(foId);

        // The U-turn CREATE event is sent only on this first insert.
        if(track.getTrackUTurnParameters() != null){
            trackParametersDataReceiver.receiveTrackUTurnParametersEvent(new TrackUTurnParametersEvent(TrackParametersEventType.CREATE, track.getTrackUTurnParameters()));
        }
        return foId;
    }

    @Deprecated
    public static void syncRoutes(ContentResolver contentResolver, TrackEntity trackEntity) {
       
        RouteEntity route = DBHelper.ROUTE_DB_HELPER.loadRouteByTrack(contentResolver, trackEntity.getFoId(), false, true);
        if (route != null) {
            try {

                // A route with track id 0 is left unsynced; the return happens inside the try, so
                // nothing is offered.
                if (route.getTrackId() == 0) return;
                // Persisting route and its route maps for sync
                route.fillMoData(contentResolver);
                route.setStatus(0);
                DocumentSync.INSTANCE.offer(DocumentChange.creation(route));
                // Route maps are read from the DB in GeoJSON form only when the loaded route holds
                // none.
                if (route.getRouteMap().isEmpty()) {
                    route.setRouteMap(DBHelper.ROUTE_MAP_DB_HELPER.getRouteMapListGeoJson(contentResolver, route.getFoId()));
                }
                DBHelper.ROUTE_DB_HELPER.update(contentResolver, route);
                for (RouteMapEntity r : route.getRouteMap()) {
                    r.fillMoData(contentResolver);
                    r.setStatus(0);
                    r.setRouteUri(route.getUri());
                    DocumentSync.INSTANCE.offer(DocumentChange.creation(r));

                    DBHelper.ROUTE_MAP_DB_HELPER.update(contentResolver, r);
                }

            } catch (DocumentProccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stamps each segment awaiting sync with the track's URI and organization URI, offers its
     * creation and saves it. Any exception ends the loop and is logged, so the remaining segments
     * stay unsynced.
     */
    public static void syncTrackSegments(ContentResolver contentResolver, TrackEntity trackEntity) {
        List<TrackSegment> trackSegments = DBHelper.TRACK_SEGMENT_DB_HELPER.getTrackSegmentsForSync(contentResolver, trackEntity.getFoId());

        try {
            for (TrackSegment traclSegment : trackSegments) {
                traclSegment.setTrackUri(trackEntity.getUri());
                traclSegment.setOrgUri(trackEntity.getOrgUri());
                DocumentSync.INSTANCE.offer(DocumentChange.creation(traclSegment));
                DBHelper.TRACK_SEGMENT_DB_HELPER.update(contentResolver, traclSegment);
            }
        } catch (Exception ex) {
            CrashlyticsUtils.logThrowable(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Builds a route from the guidance parameters and delegates to
     * registerRouteEntity(RouteEntity). The field bounds must be a Polygon, or the cast throws
     * ClassCastException.
     */
    public boolean registerRouteEntity(RouteMapParameters routeMapParameters) {
        RouteEntity route = new RouteEntity();
        route.setPattern(PatternMapper.map(routeMapParameters.getPattern()));
        route.setCoverageWidth(routeMapParameters.getImplementWidth());
        route.setPerimeter((Polygon) routeMapParameters.getFieldBounds());
        return registerRouteEntity(route);
    }

    /**
     * Cancels the pending task job, then releases the temporary track and route subscriptions.
     */
    public void removeAll() {
        if (loadOrCreateTaskDisposable != null) {
            loadOrCreateTaskDisposable.dispose();
        }
        removeTempTrack();
        if (route != null) {
            removeTempRoute();
        }
    }

    /**
     * The String parameter named route is a source type value, not a route.
     */
    public void updateRouteSourceType(String route) {
        if (this.route != null) {
            this.route.setSourceType(route);
        }
    }

    /**
     * Registers the route and returns whether anything was written. A new route, or one bound to
     * another task, is rebound to this track, task and field and saved as temporary. An existing
     * route only gets its unsaved and modified route maps written.
     */
    public boolean registerRouteEntity(RouteEntity route) {
        this.route = route;
        // A DUPLICATED route is forced to id -1, so it is always saved as a new route and never
        // overwrites the copy it came from.
        if (this.route.getSourceType().equals(RouteSourceType.DUPLICATED.name()) && route.getFoId() != -1) {
            route.setFoId(-1);
        }

        if (route.getFoId() == -1 || track.getTaskId() != route.getTaskId()) { // If new route
            route.setFoId(-1);
            this.route.setTrackId(track.getFoId());
            this.route.setTaskId(track.getTaskId());
            this.route.setFieldId(track.getFieldId());
            // Route map ids are cleared, so the maps are inserted as new rows of this route.
            this.route.cleanRouteMapId();
            // The disposable container must exist before saveTempRoute, which adds its
            // subscription to it.
            saveTempRouteDisposable = new CompositeDisposable();
            saveTempRoute();
            return true;
        } else { // If route already exists - save its unsaved and modified route maps

            if (route.getFoId() == -1) return false;
            boolean isUnsavedRouteMaps = false;
            boolean isTempModifiedRouteMaps = false;
            // Scans until both kinds are found. For maps [id 5 status 0, id -1 status 102] both
            // flags become true, and both the insert and the update run.
            for (RouteMapEntity routeMapEntity : route.getRouteMap()) {
                if (!isUnsavedRouteMaps && routeMapEntity.getFoId() == -1) isUnsavedRouteMaps = true;
                if (!isTempModifiedRouteMaps && routeMapEntity.getStatus() == 102)
                    isTempModifiedRouteMaps = true;
                if (isUnsavedRouteMaps && isTempModifiedRouteMaps) break;
            }
            if (isUnsavedRouteMaps) saveAdditionalTempRouteMap();
            if (isTempModifiedRouteMaps) updateModifiedTemporaryRouteMap();
            return isUnsavedRouteMaps || isTempModifiedRouteMaps;
        }

    }

    /**
     * Creates a task when taskId is -1; otherwise it loads the track's task, adds the field and
     * its layer when given, and saves. The work runs on the background scheduler, and the helper
     * is delivered on the main thread to setTaskHelper.
     */
    private void loadOrCreateTask(long taskId,
                                  long operationId, long fieldId,
                                  long vehicleId, long implementId, int fieldLayerId) {

        Single<TaskInsertUpdateHelper> taskLoaderSingle = Single.fromCallable(() -> {
            TaskInsertUpdateHelper taskHelper;
            if (taskId == -1L) {
                taskHelper = createNewTask(operationId, fieldId, vehicleId, implementId, track.getStartTime(), fieldLayerId);
            } else {
                taskHelper = new TaskInsertUpdateHelper(context, track.getTaskId());
                if (fieldId != -1L) {
                    taskHelper.addField(fieldId);
                    taskHelper.setNewTaskFieldLayersByFieldMapLayerId(fieldLayerId);
                }
                taskHelper.setAutoCreate(true).saveTask();
            }
            return taskHelper;
        }).subscribeOn(BackgroundSaver.scheduler()).observeOn(AndroidSchedulers.mainThread()).doOnSuccess(this::setTaskHelper);

        // cache() makes the eager subscription below do the work once and share the result with
        // later subscribers of taskHelperSingle.
        Single<TaskInsertUpdateHelper> loadOrCreateTask = taskLoaderSingle.cache();
        // Subscribing here starts the load right away; failures are only logged.
        loadOrCreateTaskDisposable = loadOrCreateTask.subscribe(taskHelper -> {
                },
                throwable -> CrashlyticsUtils.logError(LOGTAG, "Failed to create/load Task", throwable));

        // When the cached attempt failed, later subscribers re-run the uncached loader, which
        // calls setTaskHelper again if it succeeds.
        taskHelperSingle = loadOrCreateTask.onErrorResumeNext(taskLoaderSingle);
    }

    /**
     * Returns an error Single before setup. Afterwards it returns the stored helper, or the
     * pending or retrying task Single until that helper arrives.
     */
    private Single<TaskInsertUpdateHelper> getTaskHelper() {
        if (taskHelperSingle == null) {
            return Single.error(new IllegalStateException("Task parameters wasn't specified through setTrackParamsIds"));
        }

        return taskHelper != null ? Single.just(taskHelper) : taskHelperSingle;
    }

    /**
     * Copies the task and operation ids into the track. When a task was just created, its id
     * usually differs from the route's task id, so the route is re-saved with the new id.
     */
    private void setTaskHelper(TaskInsertUpdateHelper taskHelper) {
        this.taskHelper = taskHelper;
        TaskEntity entity = taskHelper.getTask();
        track.setTaskId(entity.getFoId());
        track.setOperationId(taskHelper.getOperation().getFoId());
        // save / update temp track to reflect taskHelper data
        saveTempTrack();

        if (route != null && route.getTaskId() != entity.getFoId()) {
            route.setTaskId(entity.getFoId());
            saveTempRoute();
        }
    }

    private void removeTempTrack() {
        saveTempTrackDisposable.dispose();
    }

    /**
     * The temporary route is removed only when registerRouteEntity created the disposable
     * container. Pending saves are disposed first, so they cannot write after the removal.
     */
    private void removeTempRoute() {
        if (route != null) {
            if (saveTempRouteDisposable != null) {
                saveTempRouteDisposable.dispose();
                routeRepository.remove(route).subscribe(() -> {
                }, throwable -> CrashlyticsUtils.logError(LOGTAG, "Failed to remove temp Route", throwable));
                return;
            }
        }
    }

    /**
     * Uses the route perimeter when there is one, else the convex hull of the track buffer. The
     * hull is used only when it is a Polygon, since a hull of degenerate input can be a point or a
     * line. It returns -1 when neither is available.
     */
    private long createFieldFromBounds(TrackEntity trackEntity) {
        Polygon newFieldGeometry = null;

        if (route != null && route.getPerimeter() != null) {
            newFieldGeometry = route.getPerimeter();
        } else {
            MultiPolygon buffer = trackEntity.getBuffer();
            if (buffer != null && buffer.convexHull() instanceof Polygon) {
                newFieldGeometry = (Polygon) buffer.convexHull();
            }
        }

        if (newFieldGeometry != null) {
            return FieldDBHelper.insertAutoField(context, newFieldGeometry);
        } else {
            return -1L;
        }
    }

    /**
     * Builds an unsaved task helper; saveFinalTrack saves it later when its id is still -1. The
     * operation type comes from the explicit operationId first, then the implement's type (when
     * set and not -1), then OTHER by name, and finally OTHER by task operation name when still
     * null.
     */
    private TaskInsertUpdateHelper createNewTask(long operationId, long fieldId, long vehicleId, long implementId, Date trackStartDate, int fieldLayerId) {
        //Creating new task if task ID not specified
        EntityType operationType = null;
        final RbVehicleEntity implement = VehicleDBHelper.getRbVehicleByFoId(context.getContentResolver(), (int) implementId);
        if (implement != null && implement.getOperationTypeId() != null && implement.getOperationTypeId() != -1) {
            operationType = EntityTypesDBHelper.getEntityTypeById(context.getContentResolver(), implement.getOperationTypeId());
        } else {
            operationType = EntityTypesDBHelper.getEntityTypeByName(context.getContentResolver(), EntityTypeCode.FIELD_OPERATION.name(), FieldOperationType.OTHER.getOperationName());
        }

        // An explicitly selected operation takes priority over the implement's operation

        operationType = operationId == -1L ? operationType : EntityTypesDBHelper.getEntityTypeById(context.getContentResolver(), (int) operationId);
        //if type is null, set the default type FieldOperationType.OTHER type

        if (operationType == null) {
            operationType = EntityTypesDBHelper.getEntityTypeByTaskOperationName(context.getContentResolver(), FieldOperationType.OTHER.getOperationName());
        }
        //Create task
        TaskInsertUpdateHelper taskHelper = new TaskInsertUpdateHelper(context, operationType);
        //Set handbook work name fields to the task
        String taskOperationName = operationType.getEntityTypeName();

        // A handbook operation matching the type name and id is reused; otherwise a new operation
        // is saved under that name.
        HandbookOperationEntity operationTaskEntity = HandbookOperationDBHelper.getOperationByName(context.getContentResolver(), taskOperationName, operationType.getFoId());
        if (operationTaskEntity == null) {
            taskHelper.saveTaskOperation(taskOperationName);
        } else {
            taskHelper.setOperation(operationTaskEntity);
        }
        //Set a field
        if (fieldId != -1L) {
            taskHelper.setFields(fieldId);
            taskHelper.setNewTaskFieldLayersByFieldMapLayerId(fieldLayerId);
        }
        //Create TaskMachinery
        ArrayList<TaskMachineryEntity> taskMachineryEntityList = new ArrayList<>();
        if (vehicleId != -1L || implementId != -1L) {
            // The array holds one id when either id is -1 and two when both are set. Vehicle 7
            // with implement -1 gives [7], -1 with 9 gives [9], and 7 with 9 gives [7, 9].
            int[] vehicleIds = new int[(vehicleId == -1 || implementId == -1) ? 1 : 2];
            if (vehicleId != -1L) {
                vehicleIds[0] = (int) vehicleId;
            }
            if (implementId != -1L) {
                vehicleIds[vehicleIds.length == 1 ? 0 : 1] = (int) implementId;
            }
            List<RbVehicleEntity> rbVehicleEntities = VehicleDBHelper.getRbVehiclesByFoIds(context.getContentResolver(), vehicleIds);
            // One machinery entry is added per vehicle found, so ids missing from the DB are
            // silently dropped.
            if (rbVehicleEntities.size() > 0) {
                for (int index = 0; index < rbVehicleEntities.size(); index++) {
                    //Add vehicles for taskMachine
                    TaskMachineryEntity taskMachineryEntity = new TaskMachineryEntity();
                    taskMachineryEntity.setVehicleId(rbVehicleEntities.get(index).getFoId());
                    taskMachineryEntity.setVehicleUri(rbVehicleEntities.get(index).getUri());
                    taskMachineryEntity.setTaskUri(rbVehicleEntities.get(index).getUri());
                    taskMachineryEntityList.add(taskMachineryEntity);
                }
            }
        }
        //Set task name, status, start date and machinery
        taskHelper.setTaskName(taskHelper.getOperation().getName())
                .setTaskStatus(TaskStatus.IN_WORK_ON_FO.ordinal())
                .setTaskStartDate(trackStartDate)
                .setTaskMachineryEntityList(taskMachineryEntityList)
                .setAutoCreate(true);
        return taskHelper;
    }

    /**
     * Saves the task before writing progress, so the progress rows refer to the stored task. Task
     * progress uses the helper's track and field areas, while worker and field progress use the
     * synced track's own area.
     */
    private void updateActualProgress(TrackEntity trackEntity) {
        ProgressDBHelper progressDBHelper = new ProgressDBHelper("Area", context.getContentResolver());
        taskHelper.saveTask();
        progressDBHelper.saveTaskProgress(taskHelper.getTask(), taskHelper.getTrackArea((int) track.getTaskId()), taskHelper.getFieldArea());
        progressDBHelper.saveTaskWorkerProgress((int) trackEntity.getTaskId(), trackEntity.getArea());
        progressDBHelper.saveTaskFieldProgress((int) trackEntity.getTaskId(), (int) trackEntity.getFieldId(), trackEntity.getArea());
    }

    private void sendAnalytics(LocationProvider.ProviderType providerType) {
        AppboyHelper.logTaskEntityChange(context, "Track", "Add");
        AppboyHelper.incrementAction(context, "Tracks count");

        // A missing provider type is logged as the text "null".
        AppboyHelper.logParamEventsWithFirebase(context, "eFP Save track",
                new Pair<>("GPS source", providerType == null ? "null" : providerType.name()),
                new Pair<>("GPS device", lanviLinSettings.getPref("wifi_device_id", "null"))
        );
    }

    /**
     * Deletes this route's status-101 maps before writing the temporary route. The subscription is
     * registered through doOnSubscribe, so removeTempRoute can cancel it.
     */
    public void saveTempRoute() {
        if (route == null) return;
        clearTempRouteMaps(context).andThen(routeRepository.saveTemp(route))
                .doOnSubscribe(disposable -> saveTempRouteDisposable.add(disposable))
                .subscribe(() -> {
                }, throwable -> CrashlyticsUtils.logError(LOGTAG, "Failed to save temp Route", throwable));
    }

    /**
     * Writes only the route's new route maps. The subscription is tracked only after
     * registerRouteEntity has created the container.
     */
    public void saveAdditionalTempRouteMap() {
        if (route == null) return;
        addTempRouteDisposable(routeRepository.saveAdditionalTempRouteMap(route)
                .subscribe(() -> {
                }, throwable -> CrashlyticsUtils.logError(LOGTAG, "Failed to save temp Route", throwable)));
    }

    private void addTempRouteDisposable(Disposable disposable) {
        if (saveTempRouteDisposable != null) saveTempRouteDisposable.add(disposable);
    }

    /**
     * Writes the route maps marked as temporarily modified into the temporary route.
     */
    public void updateModifiedTemporaryRouteMap() {
        if (route == null) return;
        addTempRouteDisposable(routeRepository.updateModifiedTemporaryRouteMap(route)
                .doOnSubscribe(this::addTempRouteDisposable)
                .subscribe(() -> {
                }, throwable -> CrashlyticsUtils.logError(LOGTAG, "Failed to update modified temp Route", throwable)));
    }

    /**
     * Removes the additional temporary route maps of the given pass type from the stored route.
     */
    public void clearAdditionalTempRouteMap(int passType) {
        if (route == null) return;
        addTempRouteDisposable(routeRepository.clearAdditionalTempRouteMap(route, passType)
                .doOnSubscribe(this::addTempRouteDisposable)
                .subscribe(() -> {
                }, throwable -> CrashlyticsUtils.logError(LOGTAG, "Failed to clear additional RouteMap", throwable)));
    }


    /**
     * Performs the same status-101 route map deletion as clearTempRouteMaps, but synchronously on
     * the caller's thread.
     */
    public void updateRouteMap() {
        if (route == null) return;
        for (RouteMapEntity routeMapEntity : Objects.requireNonNull(DBHelper.ROUTE_MAP_DB_HELPER.getRouteMapList(context.getContentResolver(), route.getFoId()))) {
            if (routeMapEntity.getStatus() == 101) DBHelper.ROUTE_MAP_DB_HELPER.delete(context.getContentResolver(), routeMapEntity);
        }
    }


    /**
     * Attaches the recorder logs to the track URI (or to null when there is no track) and releases
     * the logger. Errors are only logged, and the finally block starts the attachment sync worker
     * in every case.
     */
    private void saveLogs(TrackEntity trackEntity) {
        try {
            if (trackRecorderLogger != null) {
                trackRecorderLogger.saveAttachments(
                        trackEntity == null ? null : trackEntity.getUri());
                trackRecorderLogger.release();
            }
        } catch (Exception e) {
            CrashlyticsUtils.logThrowable(e);
        } finally {
            DocumentAttachmentSyncWorker.runSync(context);
        }
    }

    /**
     * Each stage is deferred, so no DB work happens before subscription, and it all runs on the
     * background scheduler. A failing stage skips every later one and emits the error. The
     * doOnEvent logs fire at error level on success as well, with a null throwable.
     */
    public Single<SaveTrackResult> saveFinalTrack(String trackName, String trackMatrixFileName) {
        if (trackName != null) {
            track.setName(trackName);
        }

        Completable saveTaskCompletable = getTaskHelper()
                .flatMapCompletable(taskHelper -> Completable.fromAction(() -> {
                    // The task is saved only when it has no id yet, which is the case for one
                    // built by createNewTask; the track then takes the new id.
                    if (taskHelper.getTask().getFoId() == -1){
                        taskHelper.saveTask();
                        track.setTaskId(taskHelper.getTask().getFoId());
                    }

                    Log.d("SaveROUTENEW", route == null ? "route = NULL" : String.valueOf(route.getFoId()));


                    // The route is saved as a normal route tied to the final task: not favorite,
                    // not a template, with the current time as its upload time.
                    if (route != null) {
                        route.setFavorite(0);
                        route.setTemplate(0);
                        route.setUploadTime(Calendar.getInstance().getTimeInMillis());
                        route.setTaskId(taskHelper.getTask().getFoId());
                        trackRouteSaver.saveTrackRoute(route);
                    }

                }));

        Completable saveTrackCompletable = Completable.defer(() -> Completable.fromAction(() -> {
            Log.d("SaveROUTENEW","INSERT TRACK");
            DBHelper.TRACK_SEGMENT_DB_HELPER.saveTrack(context, track);
        }));
        // Unlike the stages, this runs at call time on the caller's thread, and it needs the
        // track's start and end times to be set.
        logTrackParams(track);

        Completable saveUTurnParametersCompletable = Completable.defer(() -> Completable.fromAction(() -> {
            Log.d("SaveROUTENEW","saveUTurnParametersCompletable");
            if (track.getTrackUTurnParameters() != null) {
                Log.d("getTrackUTurnParameters", track.getTrackUTurnParameters().toString());
                trackParametersDataReceiver.receiveTrackUTurnParametersEvent(new TrackUTurnParametersEvent(TrackParametersEventType.UPDATE, track.getTrackUTurnParameters()));
            }
        }));

        // Publishes the tram line linked to the route. It offers the tram line document, stores
        // its sync URI, offers every tram-line route map with status 0 and the route URI, and
        // rebuilds the tram line thumbnail.
        Completable saveTramLine = Completable.defer(() -> Completable.fromAction(() -> {
            if (route != null)  {
                SelriVelSpatiaDatabase spatiaDatabase = SelriVelSpatiaDatabase.Companion.getInstance(context);
                TramLine tramLine = spatiaDatabase.tramLineDao().getTramLineByRouteId(route.getFoId());
                if (tramLine != null) {
                    ContentResolver contentResolver = context.getContentResolver();
                    OrganizationEntity org = OrganizationDBHelper.getMainOrganization(contentResolver);
                    String routeUri = SynchronizeDBHelper.getUriEntityByFoId(contentResolver, TABLES.ROUTES, route.getFoId());
                    String tramLineUri = null;
                    final TramLineSync tramLineSync = LocalDocumentMapperKt.toTramLineSync(tramLine, org.getUri(), routeUri, tramLineUri);
                    DocumentSync.INSTANCE.offer(DocumentChange.creation(tramLineSync));
                    spatiaDatabase.tramLineDao().updateTramLineSyncUri(tramLine.getId(), tramLineSync.getSyncUri());
                    final List<RouteMapEntity> routeMapEntityList = DBHelper.ROUTE_MAP_DB_HELPER.getRouteTramLinesForSync(contentResolver, route.getFoId());
                    for (RouteMapEntity rme : routeMapEntityList) {
                        rme.setStatus(0);
                        rme.setRouteUri(routeUri);
                        DocumentSync.INSTANCE.offer(DocumentChange.creation(rme));
                        DBHelper.ROUTE_MAP_DB_HELPER.update(contentResolver, rme);
                    }
                    generateAndSaveThumbnail(route.getFoId());
                }
            }
        }));

        // Runs after the track is saved, so the track buffer is available for the field geometry.
        // The field id may be -1 when no geometry exists, and it is still passed to the task.
        Completable updateFieldCompletable = Completable.defer(() -> Completable.fromAction(() -> {
            Log.v("saveFinalTrack", "saveTrack  - " + track.isFieldAutoCreate());
            if (track.isFieldAutoCreate()) {
                final long fieldId = createFieldFromBounds(track);
                track.setFieldId(fieldId);
                if (route != null) {
                    route.setFieldId(fieldId);
                }
                taskHelper.addField(fieldId);
                taskHelper.setAutoCreate(true).saveTask();
            }
        }));

        // The track row is updated before syncTrack reloads it, so the published document carries
        // the latest field and task ids. Progress, logs, analytics and headlands follow, and all
        // of them depend on the synced track.
        Completable syncTrackCompletable = Completable.defer(() -> Completable.fromAction(() -> {
            Log.v("SaveROUTENEW", "START --> syncTrackCompletable");
            DBHelper.TRACK_DB_HELPER.update(context.getContentResolver(), track);
            Log.d("SAVE_TASK_PRG_", " track " + track.getArea());


            SyncTracks.generateGeometryPreview(context, track);
            Log.v("SaveROUTENEW_", "generateGeometryPreview");
            Log.i("MATRIX_FILE_", trackMatrixFileName);
            final TrackEntity syncTrack = syncTrack(context, track, trackMatrixFileName);
            Log.v("SaveROUTENEW_", "syncTrack");
            syncTrack.setArea(track.getArea());
            Log.v("saveFinalTrack", "syncTrack  - " + track.getFoId());

            updateActualProgress(syncTrack);
            saveLogs(syncTrack);
            Log.v("SaveROUTENEW_", "saveLogs");
            sendAnalytics(syncTrack.getLocationProvider());
            saveTrackFieldHeadlandFinal(track.getFoId());
            Log.v("SaveROUTENEW", "END --> syncTrackCompletable");
        }));

        // The result pairs the stored helper's task with the track and is built only after every
        // stage has completed.
        return saveTaskCompletable
                .andThen(saveTrackCompletable)
                .doOnEvent(t -> Log.e("saveFinalTrack", "saveTrackCompletable", t))
                .andThen(updateFieldCompletable)
                .doOnEvent(t -> Log.e("saveFinalTrack", "updateFieldCompletable", t))
                .andThen(syncTrackCompletable)
                .doOnEvent(t -> Log.e("saveFinalTrack", "syncTrackCompletable", t))
                .andThen(saveUTurnParametersCompletable)
                .doOnEvent(t -> Log.e("saveFinalTrack", "saveUTurnParametersCompletable", t))
                .andThen(saveTramLine)
                .doOnEvent(t -> Log.e("saveFinalTrack", "saveTramLine", t))
                .toSingle(() -> new SaveTrackResult(taskHelper.getTask(), track))
                .subscribeOn(BackgroundSaver.scheduler())
                .doOnError(throwable -> {
                    Log.e("TRACK_SAVING_ERROR", throwable.toString());
                   CrashlyticsUtils.logError(LOGTAG, "Error saving track", throwable);
                });
    }


    TrackEntity getTrack() {
        return track;
    }

    public void addTrackSegment(int segmentId) {
        trackSegmentsId.add(segmentId);
    }

    public void addTrackStop(int stopId) {
        trackStopsId.add(stopId);
    }

    /**
     * Acts only on a track that was saved. Segments are deleted before the track row, and the
     * U-turn DELETE event is sent in between.
     */
    public void deleteTrack() {
        if (track != null && track.getFoId() != -1) {
            DBHelper.TRACK_SEGMENT_DB_HELPER.deleteTrackSegmentsByTrackId(context.getContentResolver(), track.getFoId());
            if(track.getTrackUTurnParameters() != null){
                trackParametersDataReceiver.receiveTrackUTurnParametersEvent(new TrackUTurnParametersEvent(TrackParametersEventType.DELETE, track.getTrackUTurnParameters()));
            }
            DBHelper.TRACK_DB_HELPER.delete(context.getContentResolver(), track);
        }
    }


    /**
     * Draws the route's tram-line maps in black with the field perimeter over them into a 160 by
     * 160 preview. Any existing attachment for the tram line is deleted and its deletion offered
     * first, so the tram line keeps a single thumbnail.
     */
    private void generateAndSaveThumbnail(int routeId) throws DocumentProccessException {

        final ContentResolver contentResolver = context.getContentResolver();
        final RouteEntity route = DBHelper.ROUTE_DB_HELPER.getEntity(contentResolver, routeId);
        final SelriVelSpatiaDatabase spatiaDatabase = SelriVelSpatiaDatabase.Companion.getInstance(context);
        final TramLine tramLine = spatiaDatabase.tramLineDao().getTramLineByRouteId(routeId);

        // we need to prepare list of routes to draw as preview
        final List<RouteMapEntity> routeMapsToDraw = DBHelper.ROUTE_MAP_DB_HELPER.getRouteTramLines(contentResolver, routeId);
        final List<Pair<Geometry, Integer>> routesGeoms = new ArrayList<>();

        for (RouteMapEntity rme : routeMapsToDraw) {
            routesGeoms.add(new Pair(rme.getRoute(), Color.BLACK)); // we have single color preview
        }

        // add the field boundary on top of the routes
        routesGeoms.add(new Pair(route.getPerimeter(), Color.GRAY));


        final Bitmap preview = GeometryToBitmapConverter.INSTANCE.makeFieldAreaPreview(routesGeoms,
                new Pair(160, 160),
                1f,
                2f);

        final DocumentAttachmentEntity documentAttachment = DBHelper.ATTACHMENT_DB_HELPER.getAttachmentByFkUri(contentResolver, tramLine.getUri());

        if (documentAttachment != null) {
            DocumentSync.INSTANCE.offer(DocumentChange.deletion(documentAttachment));
            DBHelper.ATTACHMENT_DB_HELPER.delete(contentResolver, documentAttachment.getFoId());
        }


        SaveFileHelper.setFkUri(tramLine.getUri());
        SaveFileHelper.addCashedImage(context, preview, FileNamesPrefix.TRAM_LINE);
    }

    public void logTrackParams(TrackEntity track) {
        // The duration is formatted as hours and minutes. For 5,400,000 ms this gives 1 hour and
        // 90 % 60 = 30 minutes, so "01:30"; hours are not wrapped, so 25 hours gives "25:00".
        final long trackTimeInMilliseconds = track.getEndTime().getTime() - track.getStartTime().getTime();
        final String trackTime = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toHours(trackTimeInMilliseconds), TimeUnit.MILLISECONDS.toMinutes(trackTimeInMilliseconds) % 60);
        final String trackArea = String.valueOf(track.getArea());
        final boolean isFieldPresent = track.getFieldId() != -1L;
        // The GPS source is read from the current settings, not from the track.
        final String gpsSource = lanviLinSettings.getProviderType().name();
        // The operation stays null without an implement, or when the implement has no operation
        // type, and becomes "not_selected" when the type id matches no entity.
        String operationType = null;
        if (track.getImplementId() != -1) {
            final RbVehicleEntity implement = VehicleDBHelper.getRbVehicleByFoId(context.getContentResolver(), track.getImplementId());
            if (implement != null && implement.getOperationTypeId() != null) {
                final EntityType operationEntity = EntityTypesDBHelper.getEntityTypeById(context.getContentResolver(), implement.getOperationTypeId());
                operationType = operationEntity != null ? operationEntity.getEntityTypeName() : "not_selected";
            }
        }

        final LogTrackParamsEntity logTrackParams = new LogTrackParamsEntity(trackArea, trackTime, operationType, isFieldPresent, gpsSource);
        final AppBoyHelperRepository appBoyHelperRepository = KoinJavaComponent.get(AppBoyHelperRepository.class);
        appBoyHelperRepository.logTrackParams(logTrackParams);
    }
}
