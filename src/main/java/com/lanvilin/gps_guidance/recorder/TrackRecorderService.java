/*
 * Runs one field track recording as an Android service. Static helpers pack task, field,
 * implement, U-turn and headland settings into intents. onStartCommand then starts a new
 * TrackRecorder, resumes the last temporary track from the database, or hands a stored track to
 * SaveTrackManager for recovery. Bound clients reach the recorder, the save manager and the
 * optional autosteer component through TrackRecorderServiceBinder, and commands from the shared
 * DataHub are applied to the current recorder. Starting a recording turns on location updates, a
 * notification, a wakelock and boundary voice alerts; saving or cancelling undoes them in
 * onTrackRecordingFinished, after which checkStopSelf stops the service once no recorder exists
 * and no save is pending.
 */
package com.lanvilin.gps_guidance.recorder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.lanvilin.gps_guidance.data_mediators.DataHub;
import com.lanvilin.gps_guidance.data_mediators.NavigationOpenGLDataObservable;
import com.lanvilin.gps_guidance.data_mediators.NavigationStateDataReceiver;
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingDataObservable;
import com.lanvilin.gps_guidance.data_mediators.SectionControlDataObservable;
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam;
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.UTurnParam;
import com.lanvilin.gps_guidance.nav.NavPattern;
import com.lanvilin.gps_guidance.nav.map_builder.AbstractRouteMapBuilder;
import com.lanvilin.gps_guidance.recorder.saver.RestoreTrackSaveListener;
import com.lanvilin.gps_guidance.recorder.saver.SaveTrackManager;
import com.lanvilin.gps_guidance.recorder.saver.SaveTrackManagerClient;
import com.lanvilin.passbuilder.pass_builder.PassType;
import com.lanvilin.passbuilder.pass_builder.UTurnParameters;
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder;
import com.lanvilin.passbuilder.u_turn.common.TurnSide;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.db.entity.field_head_lands.TrackHeadlandEntity;
import com.alvorix.lanvilin.db.entity.track.TrackUTurnParameters;
import com.alvorix.lanvilin.db.entity.track.TrackUTurnParametersProvider;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.location.LocationService;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentAttachmentSyncWorker;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.vividsolutions.jts.geom.LineString;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import kotlin.Pair;

/**
 * Also speaks an alert when the recorder reports an implement lift-up, through onImplementLiftUp
 * at the end of the class.
 */
public class TrackRecorderService extends RecorderService implements ImplementLiftUpListener {
    public static final int DISTANCE_FOR_ALERT = 30;
    /**
     * Minimum gap between spoken field boundary alerts; it drives the throttleFirst step in
     * onTrackRecordingStarted.
     */
    private static final long BOUNDARY_ALERT_THROTTLE_MS = 1500;
    /**
     * Static so it can be set from outside an instance; handleActionSaveTracks passes whatever
     * value it holds at that moment to the save manager.
     */
    public static RestoreTrackSaveListener restoreTrackSaveListener;
    /**
     * Process-wide flag read by isRunning; set true when a record intent is handled and false in
     * onTrackRecordingFinished.
     */
    private static boolean running = false;
    private AutosteerServiceComponent autosteerService;
    /**
     * Guards the binder's startNav against repeat calls; cleared by the binder's stopNav and when
     * a recording finishes.
     */
    private boolean isNavStarted = false;
    private static final String ACTION_RECORD_TRACK = "com.alvorix.lanvilin.ecu.intent.action.RECORD_TRACK";
    private static final String ACTION_SAVE_TRACKS = "com.alvorix.lanvilin.ecu.intent.action.SAVE_TRACKS";
    private static final String EXTRA_TASK_ID = "task_id";
    private static final String EXTRA_TASK_TYPE_ID = "task_type_id";
    private static final String EXTRA_FIELD_ID = "field_id";
    private static final String EXTRA_VEHICLE_ID = "vehicle_id";
    private static final String EXTRA_IMPLEMENT_ID = "implement_id";
    private static final String EXTRA_ROUTE_ID = "route_id";
    private static final String EXTRA_DISTANCE_TO_IMPLEMENT = "distance_to_implement";
    private static final String EXTRA_IMPLEMENT_OFFSET = "implement_offset";
    private static final String EXTRA_TRACK_WIDTH = "track_width";
    private static final String EXTRA_IS_REVERSIBLE_IMPLEMENT = "is_reversible_implement";
    private static final String EXTRA_IS_CONTINUE = "is_continue";
    private static final String EXTRA_IS_AUTO_CREATE_FIELD = "is_auto_create_field";
    private static final String EXTRA_RESTORE_TRACK = "restore_track";
    private static final String EXTRA_RESTORE_TRACK_NAME = "restore_track_name";
    private static final String EXTRA_RESTORE_TRACK_ID = "restore_track_id";
    private static final String EXTRA_GPS_SOURCE_DEVICE = "gps_source_device";
    private static final String EXTRA_HEADLAND_TYPE_NAME = "headland_type_name";
    private static final String EXTRA_HEADLAND_IDS = "headland_ids";
    private static final String EXTRA_U_TURN_PARAMETERS = "u_turn_parameters";
    private static final String EXTRA_TRAM_LINE_ID = "tram_line_id";
    private static final String EXTRA_FIELD_MAP_LAYER_ID = "headland_type";
    /**
     * Speech parameters shared by every TextToSpeech.speak call; onCreate sets the volume key to
     * full volume.
     */
    private Bundle params = new Bundle();
    private TrackRecorder recorder;
    private TrackRecorderServiceBinder binder;
    private SaveTrackManager saveTrackManager;
    private TrackRecorderLogger trackRecorderLogger = new TrackRecorderLogger();
    private TextToSpeech textToSpeech;
    private Disposable ttsDisposable;
    /**
     * Set only when a recording resumes from the last temporary track, and reported to clients
     * through the binder's isRestore.
     */
    private boolean isRestoreTrack;
    /**
     * Latest section control matrix file name received from the DataHub; passed with the track
     * when a save is enqueued, and empty if none arrived.
     */
    String trackMatrixFileName = "";

    /**
     * Recording settings copied from the record intent by recordNewTrack; configureAutosteer and
     * the restore path read some of them back from here.
     */
    double distanceToImplement;
    long fieldId;
    int fieldMapLayerID;
    String gpsSourceDevice;
    List<Integer> headlandIds;
    String headlandType;
    long implementId;
    double implementOffset;
    boolean isAutoCreateField;
    boolean isContinue;
    boolean isReversibleImplement;
    long routeId;
    long taskId;
    long taskTypeId;
    double trackWidth;
    int tramLineId;
    long vehicleId;

    /**
     * All four fields refer to the same DataHub singleton, each typed by the interface its use
     * needs.
     */
    private final PassesBuildingDataObservable passesBuildingDataObservable = DataHub.INSTANCE;
    private final NavigationStateDataReceiver navigationStateDataReceiver = DataHub.INSTANCE;
    private final NavigationOpenGLDataObservable navigationOpenGLDataObservable = DataHub.INSTANCE;
    private final SectionControlDataObservable sectionControlDataObservable = DataHub.INSTANCE;
    /**
     * Holds the binder's pass-built subscriptions; checkStopSelf disposes it when no client is
     * bound, and a disposed CompositeDisposable at once disposes anything added to it later.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Holds the DataHub command subscriptions made in onCreate; disposed only in onDestroy.
     */
    private final CompositeDisposable serviceControlDisposables = new CompositeDisposable();

    /**
     * Stored by the binder's startNav and read by resetAutosteerLastPass to find the current route
     * map and pass.
     */
    private AbstractRouteMapBuilder routeMapBuilder;
    private OnSelectedPassChanged onSelectedPassChanged;

    public TrackRecorderService() {
        // LOGTAG is inherited from RecorderService and names this class in log output.
        LOGTAG = TrackRecorderService.class.getSimpleName();
    }

    /**
     * Handed out by onBind; one instance is kept per service and returned to every bind.
     */
    public class TrackRecorderServiceBinder extends Binder {

        /**
         * Emits the recorder when onTrackRecordingStarted creates it, so getTrackRecorderAsync can
         * wait for a recording that has not started yet. As a PublishSubject it gives nothing to a
         * subscriber that arrives after the emission.
         */
        private PublishSubject<TrackRecorderClient> trackRecorderClientSubject = PublishSubject.create();

        public SaveTrackManagerClient getSaveTrackManager() {
            return saveTrackManager;
        }

        public TrackRecorderClient getTrackRecorder() {
            return recorder;
        }

        /**
         * Succeeds at once when a recorder exists. When recorder is null, fromCallable signals an
         * error in RxJava 2, and the chain instead waits for the next recorder emitted by
         * onTrackRecordingStarted. ambWith races that wait against a 10 second timer, so if no
         * recording starts in time the Single fails with TimeoutException.
         */
        public Single<TrackRecorderClient> getTrackRecorderAsync() {
            return Single
                    .fromCallable(this::getTrackRecorder)
                    .onErrorResumeNext(
                            trackRecorderClientSubject
                                    .take(1)
                                    .singleOrError()
                                    .ambWith(Single.timer(10L, TimeUnit.SECONDS)
                                            .flatMap(aLong -> Single.error(new TimeoutException()))));
        }

        public boolean isRestore() {
            return isRestoreTrack;
        }

        /**
         * Only checks that a recorder object exists, not that it is actively running.
         */
        public boolean isRecording() {
            return TrackRecorderService.this.isRecording();
        }

        /**
         * Returns a cached Completable whose save has already begun, so subscribing is optional
         * and does not save twice.
         */
        public Completable enqueueSaveRecording(String trackName) {
            return TrackRecorderService.this.enqueueSaveRecording(trackName);
        }

        public void cancelRecording() {
            TrackRecorderService.this.cancelRecording();
        }

        public boolean isAutosteerEnabled() {
            return TrackRecorderService.this.autosteerService != null;
        }

        public AutosteerProvider getAutosteerProvider() {
            return autosteerService;
        }

        /**
         * Works with or without a recording; clearing isNavStarted lets a later startNav run
         * again.
         */
        public void stopNav() {
            TrackRecorderService.this.isNavStarted = false;
            if (recorder != null) {
                recorder.stopNav();
            }
            if (autosteerService != null) {
                autosteerService.stopNav();
            }
        }

        /**
         * Returns at once if navigation has started, so repeated pass-built events start it only
         * once. The builder and callback are stored before the recorder check, so they are kept
         * even when requireRecorderNotNull throws IllegalStateException because nothing is
         * recording. A null builder skips the recorder but is still passed to autosteer.
         */
        public void startNav(AbstractRouteMapBuilder routeMapBuilder, OnSelectedPassChanged onSelectedPassChanged) {
            if (TrackRecorderService.this.isNavStarted) {
                return;
            }

            TrackRecorderService.this.routeMapBuilder = routeMapBuilder;
            TrackRecorderService.this.onSelectedPassChanged = onSelectedPassChanged;

            requireRecorderNotNull();
            if (routeMapBuilder != null) {
                recorder.startNav(routeMapBuilder);
            }
            if (autosteerService != null) {
                autosteerService.startNav(routeMapBuilder, onSelectedPassChanged);
            }
            isNavStarted = true;
        }

        /**
         * Does nothing until autosteer is enabled and startNav has stored a non-null route map
         * builder; it then resets the inner pass at the builder's current route map and pass
         * indices.
         */
        public void resetAutosteerLastPass() {
            if (autosteerService != null && routeMapBuilder != null) {
                autosteerService.resetPass(PassType.INNER, routeMapBuilder.currentRouteMapIndex, routeMapBuilder.getCurrentPassIndex());
            }
        }

        /**
         * Precondition: a recording is active, since the recorder is called directly.
         */
        public void resetPattern(NavPattern pattern,
                                 MultiHeadlandParam multiHeadlandParameters) {
            recorder.resetPattern(pattern, multiHeadlandParameters);
        }

        public void setLowSpeed(boolean lowSpeed) {
            recorder.setIsLowSpeed(lowSpeed);
        }

        /**
         * Both pass-built streams call startNav with a null builder, so only the first true value
         * from either stream starts navigation; later ones stop at the isNavStarted guard. The
         * subscriptions go into disposables and end when checkStopSelf or onDestroy disposes it.
         */
        public void listenPassesBuilt(OnSelectedPassChanged onSelectedPassChanged) {
            disposables.add(passesBuildingDataObservable.observeAnyPassesBuilt().subscribe(areBuilt -> {
                if (areBuilt) {
                    startNav(null, onSelectedPassChanged);
                }
            }, t -> Log.e(LOGTAG, "passesBuildingDataObservable.observeAnyPassesBuilt() got err: " + t.toString())));

            disposables.add(passesBuildingDataObservable.observeArePassesBuilt().subscribe(areBuilt -> {
                if (areBuilt) {
                    startNav(null, onSelectedPassChanged);
                }
            }, t -> Log.e(LOGTAG, "passesBuildingDataObservable.observeArePassesBuilt() got err: " + t.toString())));
        }
    }

    /**
     * Sends the start intent for a new recording. The headland pair is split: its first element
     * travels as the headland type name and its second is copied into an ArrayList, as
     * putIntegerArrayListExtra requires. The U-turn settings travel as a Serializable extra and
     * are cast back in recordNewTrack.
     */
    public static void startNewTrackRecording(
            final Context context,
            final double coverageWidth,
            final long taskId,
            final long taskTypeId,
            final long fieldId,
            final long vehicleId,
            final long implementId,
            final long routeId,
            final double distanceToImplement,
            final double implementOffset,
            final boolean isReversibleImplement,
            final String gpsSourceDevice,
            final boolean isContinue,
            final boolean isAutoCreateField,
            final UTurnParam uTurnParam,
            final Pair<String, List<Integer>> headlandIds,
            final int tramLineId,
            final int fieldMapLayerID) {
        final ArrayList<Integer> headlandIdsArray = new ArrayList<>(headlandIds.getSecond());
        context.startService(new Intent(context, TrackRecorderService.class)
                .setAction(ACTION_RECORD_TRACK)
                .putExtra(EXTRA_TRACK_WIDTH, coverageWidth)
                .putExtra(EXTRA_DISTANCE_TO_IMPLEMENT, distanceToImplement)
                .putExtra(EXTRA_IMPLEMENT_OFFSET, implementOffset)
                .putExtra(EXTRA_IS_REVERSIBLE_IMPLEMENT, isReversibleImplement)
                .putExtra(EXTRA_TASK_ID, taskId)
                .putExtra(EXTRA_TASK_TYPE_ID, taskTypeId)
                .putExtra(EXTRA_FIELD_ID, fieldId)
                .putExtra(EXTRA_VEHICLE_ID, vehicleId)
                .putExtra(EXTRA_IMPLEMENT_ID, implementId)
                .putExtra(EXTRA_ROUTE_ID, routeId)
                .putExtra(EXTRA_GPS_SOURCE_DEVICE, gpsSourceDevice)
                .putExtra(EXTRA_IS_CONTINUE, isContinue)
                .putExtra(EXTRA_IS_AUTO_CREATE_FIELD,isAutoCreateField)
                .putExtra(EXTRA_U_TURN_PARAMETERS, uTurnParam)
                .putIntegerArrayListExtra(EXTRA_HEADLAND_IDS, headlandIdsArray)
                .putExtra(EXTRA_HEADLAND_TYPE_NAME, headlandIds.getFirst())
                .putExtra(EXTRA_TRAM_LINE_ID, tramLineId)
                .putExtra(EXTRA_FIELD_MAP_LAYER_ID, fieldMapLayerID));
    }

    /**
     * Sends only the task type and the restore flag. If no temporary track is stored,
     * handleActionRecordTrack falls back to recordNewTrack, which then reads defaults such as
     * width 0 and ids of -1.
     */
    public static void startRestoreTrackRecording(
            final Context context,
            final long taskTypeId) {
        context.startService(new Intent(context, TrackRecorderService.class)
                .setAction(ACTION_RECORD_TRACK)
                .putExtra(EXTRA_TASK_TYPE_ID, taskTypeId)
                .putExtra(EXTRA_RESTORE_TRACK, true));
    }

    /**
     * A restoredTrackId of -1 recovers the last track; any other value recovers the track with
     * that id.
     */
    public static void startSaveTracks(
            final Context context,
            final String trackName,
            final int restoredTrackId) {
        context.startService(new Intent(context, TrackRecorderService.class)
                .setAction(ACTION_SAVE_TRACKS)
                .putExtra(EXTRA_RESTORE_TRACK_NAME, trackName)
                .putExtra(EXTRA_RESTORE_TRACK_ID, restoredTrackId));
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs before the null check, so the locale is applied on every start command.
        setServiceLocale();
        if (intent == null) {
            return START_NOT_STICKY;
        }

        // Both actions are accepted only while no recorder exists. Any other action, or either
        // action during a recording, only runs the stop check, which keeps the service while a
        // recorder or a save is active.
        if (ACTION_RECORD_TRACK.equals(intent.getAction()) && !isRecording()) {
            handleActionRecordTrack(intent);
        } else if (!isRecording() && ACTION_SAVE_TRACKS.equals(intent.getAction())) {
            handleActionSaveTracks(intent);
        } else {
            checkStopSelf();
        }
        return START_NOT_STICKY;
    }


    private void handleActionRecordTrack(Intent intent) {
        // The restore flag alone is not enough: without a stored temporary track the intent is
        // treated as a new recording.
        boolean restoreTrack = intent.getBooleanExtra(EXTRA_RESTORE_TRACK, false);
        final TrackEntity lastTempTrackEntity = DBHelper.TRACK_DB_HELPER.getLastTempTrack(getContentResolver());
        if (restoreTrack && lastTempTrackEntity != null) {
            restoreLastTempTrackRecording(intent, lastTempTrackEntity);
        } else {
            recordNewTrack(intent);
        }
        // Set after either branch; restoreLastTempTrackRecording also sets it before its database
        // reads.
        running = true;
    }

    private void restoreLastTempTrackRecording(Intent intent, TrackEntity lastTempTrackEntity) {
        // The only intent value used on this path; the other settings come from the stored track
        // entity.
        taskTypeId = intent.getLongExtra(EXTRA_TASK_TYPE_ID, -1);
        running = true;
        // The stored segments supply both the track geometry and the segment ids. The area is
        // written to both the coverage and the track, so the two agree when recording continues.
        final Pair<List<Integer>, LineString> res = DBHelper.TRACK_SEGMENT_DB_HELPER.getTrackSegmentsIdis(getContentResolver(), lastTempTrackEntity.getFoId());
        lastTempTrackEntity.setTrack(res.getSecond());
        lastTempTrackEntity.setSegmentsId(res.getFirst());
        final float area = DBHelper.TRACK_SEGMENT_DB_HELPER.getTrackSegmentsArea(getContentResolver(), lastTempTrackEntity.getFoId());
        final float length = DBHelper.TRACK_SEGMENT_DB_HELPER.getTrackSegmentsLength(getContentResolver(), lastTempTrackEntity.getFoId());
        lastTempTrackEntity.getTrackCoverage().setArea(area);
        lastTempTrackEntity.setLength(length);
        lastTempTrackEntity.setArea(area);
        startRestoreTrackRecording(lastTempTrackEntity);
    }

    private void recordNewTrack(Intent intent) {
        // Missing extras fall back to 0 for widths and distances, false for flags and -1 for ids.
        trackWidth = intent.getDoubleExtra(EXTRA_TRACK_WIDTH, 0);
        distanceToImplement = intent.getDoubleExtra(EXTRA_DISTANCE_TO_IMPLEMENT, 0);
        implementOffset = intent.getDoubleExtra(EXTRA_IMPLEMENT_OFFSET, 0);
        isReversibleImplement = intent.getBooleanExtra(EXTRA_IS_REVERSIBLE_IMPLEMENT, false);
        taskId = intent.getLongExtra(EXTRA_TASK_ID, -1);
        taskTypeId = intent.getLongExtra(EXTRA_TASK_TYPE_ID, -1);
        fieldId = intent.getLongExtra(EXTRA_FIELD_ID, -1);
        vehicleId = intent.getLongExtra(EXTRA_VEHICLE_ID, -1);
        implementId = intent.getLongExtra(EXTRA_IMPLEMENT_ID, -1);
        routeId = intent.getLongExtra(EXTRA_ROUTE_ID, -1);
        gpsSourceDevice = intent.getStringExtra(EXTRA_GPS_SOURCE_DEVICE);
        isContinue = intent.getBooleanExtra(EXTRA_IS_CONTINUE, false);
        isAutoCreateField = intent.getBooleanExtra(EXTRA_IS_AUTO_CREATE_FIELD, false);
        // getIntegerArrayListExtra returns null when the extra is absent, so headlandIds may be
        // null here.
        headlandIds = intent.getIntegerArrayListExtra(EXTRA_HEADLAND_IDS);
        headlandType = intent.getStringExtra(EXTRA_HEADLAND_TYPE_NAME);
        tramLineId = intent.getIntExtra(EXTRA_TRAM_LINE_ID, -1);
        fieldMapLayerID = intent.getIntExtra(EXTRA_FIELD_MAP_LAYER_ID, -1);

        UTurnParam uTurnParam = null;
        // Left null when absent; startNewTrackRecording then builds no U-turn parameters.
        if (intent.hasExtra(EXTRA_U_TURN_PARAMETERS)) {
            uTurnParam = (UTurnParam) intent.getSerializableExtra(EXTRA_U_TURN_PARAMETERS);
        }
        // isContinue is not passed here; the recorder is built from the field set above, so that
        // assignment must come first.
        startNewTrackRecording(trackWidth, taskId, taskTypeId, fieldId, vehicleId, implementId, routeId,
                distanceToImplement, implementOffset, isReversibleImplement, gpsSourceDevice, isAutoCreateField, uTurnParam,
                headlandIds, headlandType, tramLineId, fieldMapLayerID);
        // Runs after the recording exists and the fields above are set, because configureAutosteer
        // reads those fields.
        configureAutosteer();
        if (autosteerService != null) {
            // The same intent is forwarded to the autosteer component.
            navigationStateDataReceiver.receiveIsAutosteerEnabled(true);
            autosteerService.onStartCommand(intent);
        }
    }

    private void handleActionSaveTracks(Intent intent) {
        final String trackName = intent.getStringExtra(EXTRA_RESTORE_TRACK_NAME);
        final int restoreTrackId = intent.getIntExtra(EXTRA_RESTORE_TRACK_ID, -1);
        // The static listener is attached before recovery starts. A restoreTrackId of -1, also the
        // default when the extra is missing, selects the last track.
        saveTrackManager.setRestoreTrackSaveListener(restoreTrackSaveListener);
        if (restoreTrackId == -1) {
            saveTrackManager.recoverLastTrack(trackName);
        } else {
            saveTrackManager.recoverTrackById(trackName, restoreTrackId);
        }
        // If the recovery is still saving, checkStopSelf waits for it before stopping the service.
        checkStopSelf();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Every speak call shares this Bundle, so alerts play at full volume.
        params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, 1.0f);
        saveTrackManager = new SaveTrackManager(this);
        // Created here only when autosteer is enabled in settings at creation time; the preference
        // listener creates or destroys it later.
        if (lanviLinSettings.isAutosteerEnabled()) {
            autosteerService = new AutosteerServiceComponent(this);
            navigationStateDataReceiver.receiveIsAutosteerEnabled(true);
            autosteerService.onCreate();
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Android keeps only a weak reference to a registered listener, so holding it in a field
        // keeps it alive for the service's lifetime.
        sharedPreferences.registerOnSharedPreferenceChangeListener(autosteerEnabledChangeListener);
        textToSpeech = new TextToSpeech(getApplicationContext(),
                status -> {
                    // The language is set from the app localization only after the engine reports
                    // successful initialisation.
                    if (status == TextToSpeech.SUCCESS) {
                        textToSpeech.setLanguage(new Locale(lanviLinSettings.getAppLocalization()));
                    }
                });
        // Implement status updates are dropped while no recording exists.
        serviceControlDisposables.add(navigationOpenGLDataObservable.observeCurrentImplementStatus().subscribe(currentData -> { if (recorder != null) recorder.setImplementEnabled(currentData); }));
        // Start and pause commands go straight to the current recorder, so they assume a recording
        // is active.
        serviceControlDisposables.add(navigationOpenGLDataObservable.observeTrackRecordStatus()
                .subscribe(currentData -> {
                    if (currentData) {
                        recorder.startRecording();
                    } else {
                        recorder.pauseRecording();
                    }
                }));
        // cancelRecording ignores the event when there is no recorder.
        serviceControlDisposables.add(navigationOpenGLDataObservable.observeCancelTrackRecording().subscribe(currentData -> cancelRecording()));
        // The Completable returned by enqueueSaveRecording is not needed here, because the save is
        // already subscribed inside that method.
        serviceControlDisposables.add(navigationOpenGLDataObservable.observeReceiveSaveTrack().subscribe(this::enqueueSaveRecording));
        serviceControlDisposables.add(navigationOpenGLDataObservable.observeReceiveResetPattern().subscribe(patternInfo -> recorder.resetPattern(patternInfo.getFirst(), patternInfo.getSecond())));
        serviceControlDisposables.add(navigationOpenGLDataObservable.observeImplementSwitchEvent().subscribe(event -> recorder.switchImplement()));
        // Rebuilds the recorder's route map manager from the event's field, pattern, coverage and
        // implement settings, route and U-turn parameters.
        serviceControlDisposables.add(navigationOpenGLDataObservable.observeSwitchRouteMapManagerEvent().subscribe(event ->
                recorder.switchToRouteMapManager(
                        event.getFieldId(),
                        event.getPattern(),
                        event.getCoverageWidth(),
                        event.getImplementOffset(),
                        event.isImplementReversible(),
                        event.getRouteEntity(),
                        event.getUturnParameters(),
                        event.isRoundedCorners(),
                        event.isImplementReversible()
                )));
        // Keeps only the latest file name, which is read when a save is enqueued.
        serviceControlDisposables.add(sectionControlDataObservable.observeMatrixFile().subscribe(event -> trackMatrixFileName = event));
    }

    /**
     * Autosteer keys create the component when autosteer is enabled. If the static running flag
     * shows a recording, the listener also configures the component and starts its navigation with
     * a null builder. Disabling autosteer stops and destroys the component and reports it as off.
     * The auto implement and reverse movement keys are pushed to the current recorder, if any;
     * other keys are ignored.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener autosteerEnabledChangeListener =
            (sharedPreferences, key) -> {
                switch (key) {
                    case "autosteer_enable":
                    case "autosteer_device_ssid":
                    case "autosteer_device_connection_type":
                        Log.d("A_S_D", autosteerService == null ? "create new" : "Created");
                        if (lanviLinSettings.isAutosteerEnabled()) {
                            if (autosteerService == null) {
                                autosteerService = new AutosteerServiceComponent(this);
                                navigationStateDataReceiver.receiveIsAutosteerEnabled(true);
                                autosteerService.onCreate();
                            }
                            if (running) {
                                configureAutosteer();
                                autosteerService.startNav(null, onSelectedPassChanged);
                            }

                        } else {
                            if (autosteerService != null) {
                                autosteerService.stopNav();
                                autosteerService.onDestroy();
                                autosteerService = null;
                                navigationStateDataReceiver.receiveIsAutosteerEnabled(false);
                            }
                        }
                        break;
                    case "auto_implement":
                        if (recorder != null) {
                            recorder.setShouldCheckAutoImplement(lanviLinSettings.isAutoImplementEnabled());
                        }
                        break;
                    case "REVERSE_MOVEMENT_RECOGNITION":
                        if (recorder != null) {
                            recorder.setReverseMovementRecognitionEnabled(
                                    lanviLinSettings.getReverseMovementRecognition());
                        }
                        break;
                }
            };

    @Override
    public void onDestroy() {
        // Pending save work is stopped first, before the listener and the subscriptions are
        // removed.
        saveTrackManager.stopSaving();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(autosteerEnabledChangeListener);
        if (autosteerService != null) {
            autosteerService.onDestroy();
            // Detaches the autosteer component from the recorder's navigation hints once the
            // component is destroyed.
            if (recorder != null) {
                recorder.removeNavHintListener(autosteerService);

            }
        }
        // Disposing both composites ends all DataHub and pass-built subscriptions; the speech
        // engine is shut down last.
        serviceControlDisposables.dispose();
        disposables.dispose();
        textToSpeech.shutdown();
        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        if (autosteerService != null) {
            autosteerService.onRebind(intent);
        }
        super.onRebind(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Tracks whether a client is bound; onTrackRecordingStarted and checkStopSelf read it.
        bounded = true;
        // The frame lag detector is active only while a recording runs and a client is bound;
        // onTrackRecordingStarted covers the case where binding comes first.
        if (isRecording()) {
            trackRecorderLogger.registerFrameLagDetector();
        }
        // Created lazily and reused, so all clients share one binder and its recorder subject.
        if (binder == null) {
            binder = new TrackRecorderServiceBinder();
        }
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        bounded = false;
        if (isRecording()) {
            trackRecorderLogger.unregisterFrameLagDetector();
        }
        // An IllegalArgumentException from the autosteer unbind is logged and swallowed, so
        // unbinding still completes.
        try {
            if (autosteerService != null) {
                autosteerService.onUnbind(intent);
            }
        } catch (IllegalArgumentException e) {
            CrashlyticsUtils.logThrowable(e);
        }
        return super.onUnbind(intent);
    }

    private void startNewTrackRecording(final double coverageWidth, final long taskId, final long taskTypeId,
                                        final long fieldId, final long vehicleId, final long implementId,
                                        final long routeId, final double distanceToImplement, final double implementOffset,
                                        final boolean isReversibleImplement, final String gpsSourceDevice,
                                        final boolean isAutoCreateField, final UTurnParam uTurnParam,
                                        final List<Integer> headlandIds, final String trackHeadLandType,
                                        final int tramLineId, final int fieldMapLayerId) {

        // The entity is built from the given settings; the vehicle and implement ids are narrowed
        // to int for it.
        TrackEntity trackEntity = new TrackEntity(coverageWidth, distanceToImplement,
                implementOffset, isReversibleImplement);
        trackEntity.setFieldId(fieldId);
        trackEntity.setTaskId(taskId);
        trackEntity.setVehicleId((int) vehicleId);
        trackEntity.setImplementId((int) implementId);
        trackEntity.setGpsSourceDevice(gpsSourceDevice);
        trackEntity.setFieldAutoCreate(isAutoCreateField);
        UTurnParameters uTurnParameters = null;
        // With U-turn settings, the entity gets its own stored copy, and UTurnParameters are built
        // with the implement distance from this call; the last two arguments are null and the
        // library's empty polygon.
        if (uTurnParam != null) {
            TrackUTurnParameters trackUTurnParameters = TrackUTurnParametersProvider.instantiate(trackEntity, uTurnParam);
            trackEntity.setTrackUTurnParameters(trackUTurnParameters);
            uTurnParameters = new UTurnParameters(
                    uTurnParam.isEnabled(),
                    uTurnParam.getVehicleTurnRadius(),
                    distanceToImplement,
                    uTurnParam.getMinWheelTurnTime(),
                    uTurnParam.getMaxTurnSpeed(),
                    uTurnParam.getInitialPassIndex(),
                    uTurnParam.getInitialTurnSide(),
                    uTurnParam.getSkipPasses(),
                    uTurnParam.isUTurnOnField(),
                    null,
                    PassBuilder.Companion.getEMPTY_POLYGON());
        }
        // isContinue here is the service field, set by recordNewTrack.
        recorder = new TrackRecorder(this,
                trackEntity, trackRecorderLogger, this, this, routeId, isContinue);
        // The recorder is started before its parameters are applied and before
        // onTrackRecordingStarted publishes it.
        recorder.start();
        recorder.setTrackParamsIds(taskId, taskTypeId, fieldId, vehicleId, implementId,
                routeId, coverageWidth, implementOffset, uTurnParameters, headlandIds, trackHeadLandType, tramLineId, fieldMapLayerId);
        onTrackRecordingStarted();
    }

    private void startRestoreTrackRecording(TrackEntity trackEntity) {
        // Marks the service as resuming, which clients can query through the binder.
        isRestoreTrack = true;
        recorder = new TrackRecorder(this, trackEntity, trackRecorderLogger, this, this, null);
        recorder.start();

        UTurnParameters uTurnParameters = null;
        if (trackEntity.getTrackUTurnParameters() != null) {
            TrackUTurnParameters trackUTurnParameters = trackEntity.getTrackUTurnParameters();
            // Stored flags are ints where 1 means true, and the turn side is stored as its enum
            // name; TurnSide.valueOf throws IllegalArgumentException for a name that matches no
            // constant. distanceToImplement comes from the service field, not from the entity.
            uTurnParameters = new UTurnParameters(
                    trackUTurnParameters.isEnabled() == 1,
                    trackUTurnParameters.getVehicleTurnRadius(),
                    distanceToImplement,
                    trackUTurnParameters.getMinWheelTurnTime(),
                    trackUTurnParameters.getMaxTurnSpeed(),
                    trackUTurnParameters.getInitialPassIndex(),
                    TurnSide.valueOf(trackUTurnParameters.getInitialTurnSide()),
                    trackUTurnParameters.getSkipPasses(),
                    trackUTurnParameters.isUTurnOnField() == 1,
                    null,
                    PassBuilder.Companion.getEMPTY_POLYGON());
        }
        List<TrackHeadlandEntity> trackHeadlandEntities = DBHelper.TRACK_HEAD_LENDS_DB_HELPER.getTrackHeadLandByTrackId(
                getContentResolver(), trackEntity.getFoId());
        List<Integer> headlands = new ArrayList<>();
        String trackHeadLandType = null;
        // Every headland id of the track is collected, while the type is the first non-null type
        // met. An empty list leaves headlands empty and the type null.
        for (TrackHeadlandEntity trackHeadland : trackHeadlandEntities) {
            headlands.add(trackHeadland.getHeadlandId());
            if (trackHeadLandType == null) {
                trackHeadLandType = trackHeadland.getTrackHeadLandType();
            }
        }
        // Route and tram line ids are -1 on this path; the field map layer id is whatever the
        // field holds.
        recorder.setTrackParamsIds(trackEntity.getTaskId(), taskTypeId,
                trackEntity.getFieldId(), trackEntity.getVehicleId(),
                trackEntity.getImplementId(), -1, uTurnParameters,
                headlands, trackHeadLandType, -1, fieldMapLayerID);
        onTrackRecordingStarted();
    }

    private void onTrackRecordingStarted() {

        // Speaks the boundary alert only when the value changes to true, only when alert sounds
        // are enabled, and at most once per 1500 ms window. Example: true at 0 ms, false at 300 ms
        // and true at 900 ms give one alert, because the second true falls inside the window;
        // another false and then true at 1600 ms would speak again. An error is logged and ends
        // the subscription.
        ttsDisposable = recorder
                .getSpeakFieldBound()
                .distinctUntilChanged()
                .filter(shouldSay -> shouldSay)
                .filter(b -> lanviLinSettings.isNavAlertSoundEnabled())
                .throttleFirst(BOUNDARY_ALERT_THROTTLE_MS, TimeUnit.MILLISECONDS)
                .subscribe(
                b -> speechText(getString(R.string.field_boundary_alert)),
                    e -> CrashlyticsUtils.logError(
                            "TrackRecorderService",
                            "Got exception while trying to notify about field bounds",
                            e));
        // Turns on the notification, low-precision location updates and the wakelock, then the
        // frame lag detector if a client is bound.
        sendNotify(getString(R.string.track));
        LocationService.requestUpdates(this, this, LocationService.Precision.LOW);
        acquireWakelock();
        if (bounded) {
            trackRecorderLogger.registerFrameLagDetector();
        }
        // Wakes any getTrackRecorderAsync callers waiting for a recording; skipped when no client
        // has bound yet.
        if (binder != null) {
            binder.trackRecorderClientSubject.onNext(recorder);
        }
    }


    /**
     * Speaks only when the app_voice preference is on, which it is when unset. QUEUE_FLUSH drops
     * anything still queued, and each utterance gets a random id.
     */
    private void speechText(String text) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplication());
        if (prefs.getBoolean("app_voice", true)) {
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, params, UUID.randomUUID().toString());
        }
    }

    /**
     * Shared teardown for a successful save, a failed save and a cancel. recorder is cleared
     * before checkStopSelf, so the service can stop if no save is pending; ttsDisposable is
     * disposed last.
     */
    private void onTrackRecordingFinished() {
        running = false;
        isNavStarted = false;
        recorder = null;
        LocationService.removeUpdates(this, this);
        removeNotify();
        releaseWakelock();
        checkStopSelf();
        if (bounded) {
            trackRecorderLogger.unregisterFrameLagDetector();
        }
        ttsDisposable.dispose();
    }

    @Override
    protected boolean isRecorderRunning() {
        return recorder != null && recorder.isRunning();
    }

    /**
     * Three outcomes. With no recorder and no save, it disposes the binder subscriptions if no
     * client is bound, reports autosteer off and stops the service. While a save runs, it waits
     * for the save and checks again. With a recorder and no save, it does nothing.
     */
    private void checkStopSelf() {
        if (recorder == null && !saveTrackManager.isSaving()) {
            if (!bounded) {
                disposables.dispose();
            }
            navigationStateDataReceiver.receiveIsAutosteerEnabled(false);
            stopSelf();
        } else if (saveTrackManager.isSaving()) {
            saveTrackManager.awaitSaving().subscribe(this::checkStopSelf);
        }
    }

    /**
     * Stops the recorder and autosteer navigation, then saves the finished recording with the
     * current matrix file name. cache() makes the subscription here and any caller's subscription
     * share one save. Success and failure both end in onTrackRecordingFinished, and a failure is
     * logged first. Throws IllegalStateException when nothing is recording.
     */
    private Completable enqueueSaveRecording(String trackName) {
        requireRecorderNotNull();
        recorder.stop();
        if (autosteerService != null) {
            autosteerService.stopNav();
        }

        final Completable saveRecordingCompletable = recorder.getFinishedRecording()
                .flatMapCompletable(trackSaver ->
                        Completable.fromAction(() -> saveTrackManager.addRecordedTrack(trackSaver, trackName, trackMatrixFileName)))
                .observeOn(AndroidSchedulers.mainThread()).cache();
        saveRecordingCompletable.subscribe(
                this::onTrackRecordingFinished,
                throwable -> {
                    CrashlyticsUtils.logError(LOGTAG, "Error saving recording", throwable);
                    onTrackRecordingFinished();
                });
        return saveRecordingCompletable;
    }

    /**
     * Returns quietly without a recording. After the recorder is cancelled, the logger's
     * attachments are saved, the logger is released and document sync is started on the IO
     * scheduler. Teardown then runs on the main thread whether that work succeeds or fails.
     */
    private void cancelRecording() {
        if (recorder == null) {
            return;
        }
        recorder.cancel();
        if (autosteerService != null) {
            autosteerService.stopNav();
        }
        Completable.fromAction(() -> {
            trackRecorderLogger.saveAttachments(null);
            trackRecorderLogger.release();
            DocumentAttachmentSyncWorker.runSync(this);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTrackRecordingFinished, throwable -> {
                    onTrackRecordingFinished();
                });
    }

    private boolean isRecording() {
        return recorder != null;
    }

    private void requireRecorderNotNull() {
        if (recorder == null) {
            throw new IllegalStateException("There is no recording in process");
        }
    }

    @Deprecated
    public static boolean isRunning() {
        return running;
    }

    /**
     * A no-op without autosteer. Otherwise pushes the track width and implement geometry from the
     * fields into the component, then updates its parameters and starts listening for the closest
     * point on the pass.
     */
    private void configureAutosteer() {
        if (autosteerService == null) {
            return;
        }
        autosteerService.setTrackWidth(trackWidth);
        autosteerService.setDistanceToImplement(distanceToImplement);
        autosteerService.setImplementOffset(implementOffset);
        autosteerService.setReversibleImplement(isReversibleImplement);
        autosteerService.updateAutosteerParam();
        autosteerService.listenClosestPointOnPass();
    }

    @Override
    public void onImplementLiftUp() {
        if (lanviLinSettings.getPref("IMPLEMENT_STATUS_SOUND_ALERT", true)) {
            speechText(getString(R.string.field_implement_alert));
        }

    }
}
