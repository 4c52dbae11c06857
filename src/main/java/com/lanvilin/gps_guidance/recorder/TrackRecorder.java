/*
 * Records a vehicle's GPS track while it drives a field, and connects that recording to pass-based
 * navigation. Each fix enters onLocationChanged. The bearing is settled on the caller's thread.
 * The rest runs on a single worker thread: accuracy filter, movement recognition, antenna
 * displacement and implement point, ending in recordPoint, which feeds the TrackBuilderWorker. The
 * builder's results come back through DataHub streams subscribed in observePassesData. These
 * update length, area and coverage, keep the route entity in step with built or shifted passes for
 * the TrackSaver, and finish the recording. onInitialStart must run first, because it creates
 * trackManager, routeMapManager, navHelper and trackSaver, which most other methods use without a
 * null check.
 */
package com.lanvilin.gps_guidance.recorder;

import android.content.Context;
import android.location.Location;
import android.text.format.DateFormat;
import android.util.Log;

import com.lanvilin.datastore.SelriVelSpatiaDatabase;
import com.lanvilin.datastore.model.track.TramLine;
import com.lanvilin.domain.entity.headland.FieldHeadLand;
import com.lanvilin.gps_guidance.data_mediators.CurrentPassDataObserver;
import com.lanvilin.gps_guidance.data_mediators.CurrentPointData;
import com.lanvilin.gps_guidance.data_mediators.DataHub;
import com.lanvilin.gps_guidance.data_mediators.ExceptionLogger;
import com.lanvilin.gps_guidance.data_mediators.NavigationCurrentDataObservable;
import com.lanvilin.gps_guidance.data_mediators.NavigationCurrentDataReceiver;
import com.lanvilin.gps_guidance.data_mediators.NavigationStateDataObservable;
import com.lanvilin.gps_guidance.data_mediators.NavigationStateDataReceiver;
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingDataObservable;
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestDataObservable;
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestResultDataObservable;
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestResultDataReceiver;
import com.lanvilin.gps_guidance.data_mediators.PassesDataObserver;
import com.lanvilin.gps_guidance.data_mediators.SectionControlDataObservable;
import com.lanvilin.gps_guidance.data_mediators.TrackGeometryDataObservable;
import com.lanvilin.gps_guidance.data_mediators.TrackParametersDataReceiver;
import com.lanvilin.gps_guidance.data_mediators.TrackParametersEventType;
import com.lanvilin.gps_guidance.data_mediators.TrackParametersFilterObservable;
import com.lanvilin.gps_guidance.data_mediators.TrackUTurnParametersEvent;
import com.lanvilin.gps_guidance.data_mediators.entity.ABPointEntity;
import com.lanvilin.gps_guidance.data_mediators.entity.FieldWorkAreaEntity;
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam;
import com.lanvilin.gps_guidance.maps.model.TrackBuilderWorker;
import com.lanvilin.gps_guidance.maps.model.section_control.NavigationSectionControl;
import com.lanvilin.gps_guidance.nav.MovementRecognition;
import com.lanvilin.gps_guidance.nav.NavConfigurator;
import com.lanvilin.gps_guidance.nav.NavHelper;
import com.lanvilin.gps_guidance.nav.NavPattern;
import com.lanvilin.gps_guidance.nav.map_builder.AbstractRouteMapBuilder;
import com.lanvilin.gps_guidance.nav.map_builder.PassShiftValuesListener;
import com.lanvilin.gps_guidance.nav.route_map_manager.DefaultRouteMapManager;
import com.lanvilin.gps_guidance.nav.route_map_manager.PatternMapper;
import com.lanvilin.gps_guidance.nav.route_map_manager.RouteMapManager;
import com.lanvilin.gps_guidance.nav.route_map_manager.RouteMapMapper;
import com.lanvilin.gps_guidance.nav.route_map_manager.RouteMapParameters;
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.Side;
import com.lanvilin.gps_guidance.nav.track_manager.TrackManager;
import com.lanvilin.gps_guidance.recorder.saver.TrackSaver;
import com.lanvilin.gps_guidance.ui.dialog.preference.GpsDialogPreference;
import com.lanvilin.gps_guidance.ui.route_planning.SelectedHeadland;
import com.lanvilin.gps_guidance.utils.ObjectCounter;
import com.lanvilin.passbuilder.geometry_displace.DisplacementParameters;
import com.lanvilin.passbuilder.geometry_displace.factory.GeometryDisplacerFactory;
import com.lanvilin.passbuilder.pass_builder.HeadlandParameters;
import com.lanvilin.passbuilder.pass_builder.PassParameters;
import com.lanvilin.passbuilder.pass_builder.PassType;
import com.lanvilin.passbuilder.pass_builder.PassUseType;
import com.lanvilin.passbuilder.pass_builder.UTurnParameters;
import com.lanvilin.passbuilder.pattern.NavigationPattern;
import com.lanvilin.passbuilder.u_turn.common.TurnSide;
import com.lanvilin.passbuilder.util.ExtentionsKt;
import com.lanvilin.passbuilder.util.GeodeticUtils;
import com.lanvilin.passbuilder.util.GeometryUtils;
import com.lanvilin.passbuilder.util.SpatialUtils;
import com.selrivel.nmea_parser.provider.event.efr.SteeringStateEvent;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.BuildConfig;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.db.entity.field_head_lands.FieldHeadLandsEntity;
import com.alvorix.lanvilin.db.entity.field_head_lands.HeadLandType;
import com.alvorix.lanvilin.db.entity.routes.RouteEntity;
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity;
import com.alvorix.lanvilin.db.entity.routes.RouteSourceType;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.db.entity.track.TrackUTurnParameters;
import com.alvorix.lanvilin.db.entity.vehicle.RbVehicleEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.entities.VehicleDBHelper;
import com.alvorix.lanvilin.lanviLinHelper;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.fragments.PatternDisplayValues;
import com.alvorix.lanvilin.location.LocationProvider;
import com.alvorix.lanvilin.maps.Utils;
import com.alvorix.lanvilin.spatial.DisplaceOp;
import com.alvorix.lanvilin.spatial.LatLngSequence;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.CompletableSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Pair;

/**
 * A Recorder whose state snapshots are TrackRecordingState objects delivered to
 * TrackRecorderListener, and which also serves the TrackRecorderClient calls made by navigation
 * and UI code. Several fields below are volatile because the location worker thread writes them
 * while stream callbacks and client calls read them.
 */
public class TrackRecorder extends
        Recorder<TrackRecordingState, TrackRecorder.TrackRecorderListener> implements TrackRecorderClient {
    /**
     * Minimum gap in milliseconds between two field-membership checks in checkAutoImplement. It is
     * compared against Calendar millisecond timestamps.
     */
    private static final int LOCATION_IN_FIELD_PERIOD = 1000;
    /**
     * Classifies every accepted fix by move type and turn type. Its reverse flag flips the
     * recorded bearing, switches the implement bearing logic and makes auto-implement lift the
     * implement.
     */
    private final MovementRecognition movementRecognition = new MovementRecognition();
    /**
     * Counts accepted fixes per location provider. When the track finishes, the first entry of its
     * count() result is stored on the track as the track's provider.
     */
    private final ObjectCounter<LocationProvider.ProviderType> locationProviderStats = new ObjectCounter<>();
    /**
     * Mirrors the running flag of the latest NavHelper hint, and is reported in every
     * TrackRecordingState snapshot.
     */
    private volatile boolean navigating;
    /**
     * Read from settings once, at construction. While it is false, checkAutoImplement returns at
     * once. setShouldCheckAutoImplement can change it later.
     */
    private volatile boolean shouldCheckAutoImplement = lanviLinSettings.isAutoImplementEnabled();
    /**
     * Autopilot steering flag set through autopilotState and forwarded with every point to
     * trackBuilderWorker.update.
     */
    private volatile boolean isSteer;
    /**
     * Last accepted fix before antenna displacement. It gives the direction of travel for the next
     * displacement, and returnToPass and getProjectedPoint reuse it.
     */
    private volatile LatLng lastPointRaw;
    /**
     * Last accepted tractor point after antenna displacement. Current-position requests for pass
     * building are answered with this point.
     */
    private volatile LatLng lastPointReal;
    /**
     * Most recent fix. It is stored even when the worker later rejects the fix, so the bearing
     * fallback and the route map manager's initial point use it.
     */
    private volatile Location location;
    /**
     * Whether the implement is treated as working. The first accepted fix sets it from field
     * membership, and setImplementEnabled sets it afterwards. It decides which implement bearing
     * rule applies.
     */
    private volatile boolean implementOn;
    /**
     * The state last chosen by auto-implement. onInitialStart sets it to true, so the first check
     * turns the implement off only when the point is outside the field or the vehicle is
     * reversing.
     */
    private volatile boolean isAutoImplementEnabled;
    /**
     * Cleared on start and on final stop, so that the first accepted fix of each run derives
     * implementOn again.
     */
    private volatile boolean isImplementStateInitialized;
    /**
     * Set when the builder reports a new point and cleared after listeners are notified. Each
     * state snapshot therefore says whether the track grew since the previous snapshot.
     */
    private volatile boolean trackChanged;
    /**
     * Same rule as trackChanged, for coverage polygon updates.
     */
    private volatile boolean trackCoverageChanged;
    /**
     * Previous implement position. calculateImplementPoint uses it to get the heading of an
     * implement trailing the tractor on curves.
     */
    private volatile LatLng lastImplementPoint;
    /**
     * Latest section-control list. While it is non-empty, setImplementEnabled ignores every
     * request.
     */
    private List<NavigationSectionControl> sections;
    private RouteMapManager routeMapManager;
    /**
     * A single thread, so fixes are processed one at a time in arrival order. onFinalStop shuts it
     * down and onInitialStart creates a new one.
     */
    private ExecutorService locationWorkerExecutor = Executors.newSingleThreadExecutor();
    /**
     * Antenna displacement loaded from the GPS preferences in onInitialStart. Index 0 is a
     * distance, and index 1 is an angle added to the direction of travel.
     */
    private float[] recordingDisplace;
    /**
     * Extra shift applied to every recorded point while it is non-null. Index 0 is the distance
     * and index 1 the bearing, as both setters fill it.
     */
    private float[] locationDisplace;
    public static final String TAG = "TrackRecorder";

    /**
     * Emits true when the distance to the boundary is below 30 and not exactly 0, and false
     * otherwise. Both recordPoint and the boundary-distance stream feed it, and both do so only
     * while the field boundary alert setting is on.
     */
    private final PublishSubject<Boolean> speakFieldBound = PublishSubject.create();
    /**
     * Completed by the track-finished handler. getFinishedRecording turns this completion into the
     * TrackSaver result.
     */
    private CompletableSubject recordingFinishedSubject = CompletableSubject.create();

    private NavConfigurator navConfigurator;
    private TrackManager trackManager;
    private TrackSaver trackSaver;
    private TrackChangeModel trackChangeModel;
    /**
     * -1 means no field check has run yet, so the first call to checkAutoImplement is never
     * throttled.
     */
    private long lastLocationInFieldCheckTime = -1;
    /**
     * True after a fix where the implement was lined up straight behind the tractor (implement off
     * or reversing). The next working fix then uses the tractor bearing once before switching to
     * the trailing bearing.
     */
    private boolean isImplementStrictlyBehind = false;

    /**
     * Holds every subscription made in observePassesData. onFinalStop clears it, so no stream
     * callback runs after the recording ends.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Every field in this block is the same DataHub singleton, seen through the narrow interface
     * that each stream or publish call needs.
     */
    private final PassesBuildingRequestResultDataReceiver passesBuildingRequestResultDataReceiver = DataHub.INSTANCE;
    private final PassesBuildingRequestDataObservable passesBuildingRequestDataObservable = DataHub.INSTANCE;
    private final PassesBuildingDataObservable passesBuildingDataObservable = DataHub.INSTANCE;
    private final PassesBuildingRequestResultDataObservable passesBuildingRequestResultDataObservable = DataHub.INSTANCE;
    private final NavigationStateDataObservable navigationStateDataObservable = DataHub.INSTANCE;
    private final NavigationStateDataReceiver navigationStateDataReceiver = DataHub.INSTANCE;
    private final PassesDataObserver passesDataObserver = DataHub.INSTANCE;
    private final CurrentPassDataObserver currentPassDataObserver = DataHub.INSTANCE;
    private final TrackGeometryDataObservable trackGeometryDataObservable = DataHub.INSTANCE;
    private final NavigationCurrentDataReceiver navigationDataReceiver = DataHub.INSTANCE;
    private final NavigationCurrentDataObservable navigationCurrentDataObservable = DataHub.INSTANCE;
    private final SectionControlDataObservable sectionControlDataObservable = DataHub.INSTANCE;
    private final TrackParametersFilterObservable trackParametersFilterObservable = DataHub.INSTANCE;
    private final TrackParametersDataReceiver trackParametersDataReceiver = DataHub.INSTANCE;
    /**
     * A current-position request that arrived before any tractor point existed. Only one request
     * is kept. It is answered after the next accepted fix and then reset to empty.
     */
    private String currentPositionRequestUri = "";
    /**
     * Time in milliseconds of the last fix that got past the low-speed filter. In low-speed mode
     * it limits still fixes to one per second.
     */
    private long lastStopUpdatePosition = 0;
    /**
     * Set by the route-id constructor after delegation, so it is still false while the main
     * constructor runs.
     */
    private boolean isContinue = false;
    /**
     * Starts from the APP_LOW_SPEED preference and then follows the low-speed status stream.
     */
    private boolean isLowSpeedOperation = false;
    /**
     * Current work area. It is used for auto-implement checks and passed to the route map manager.
     * While it is null, isOnTheField returns false, so the implement starts off and auto-implement
     * keeps it off.
     */
    private Geometry fieldGeometry = null;

    private final AccuracyListener accuracyListener;
    private final ImplementLiftUpListener implementLiftUpListener;
    private final TrackRecorderLogger trackRecorderLogger;
    private final TrackBuilderWorker trackBuilderWorker;
    private final TrackEntity track;
    private RouteEntity route;
    private NavHelper navHelper;

    /**
     * Copies tram line naming onto the route, stores the track in the database when it has no id
     * yet, and creates the builder worker. All of these database calls run on the caller's thread.
     */
    TrackRecorder(Context context,
                  TrackEntity track,
                  TrackRecorderLogger trackRecorderLogger,
                  AccuracyListener accuracyListener,
                  ImplementLiftUpListener implementLiftUpListener,
                  RouteEntity route) {
        super(context);
        SelriVelSpatiaDatabase database = SelriVelSpatiaDatabase.Companion.getInstance(context);

        // When a tram line is stored for this route, its name replaces the route's own name, and
        // its id marks the route as a tram line route.
        if (route != null) {
            TramLine tramLine = database.tramLineDao().getTramLineByRouteId(route.getFoId());
            if (tramLine != null) {
                route.setName(tramLine.getName());
                route.setTramLineName(tramLine.getName());
                route.setTramLineId(tramLine.getId());
            }
        }

        this.track = track;
        this.route = route;

        isLowSpeedOperation =
                lanviLinSettings.getPref("APP_LOW_SPEED", false);

        this.trackRecorderLogger = trackRecorderLogger;
        // An id of -1 marks a track that is not stored yet. The status is set before the insert so
        // that the stored row carries it, and the returned row id, cast to int, becomes the
        // track's id.
        if (this.track.getFoId() == -1) {
            track.setStatus(102);
            this.track.setFoId((int) DBHelper.TRACK_DB_HELPER.insert(context.getContentResolver(), track));
            // The U-turn parameters are announced as a CREATE event only for a newly inserted
            // track, so existing tracks do not announce theirs again.
            if (track.getTrackUTurnParameters() != null) {
                trackParametersDataReceiver.receiveTrackUTurnParametersEvent(
                        new TrackUTurnParametersEvent(TrackParametersEventType.CREATE, track.getTrackUTurnParameters())
                );
            }
        }
        // Created after the id is assigned, so the worker receives the stored track.
        this.trackBuilderWorker = new TrackBuilderWorker(context, track);
        this.accuracyListener = accuracyListener;
        this.implementLiftUpListener = implementLiftUpListener;
    }

    /**
     * Loads the route by id and delegates. When the lookup yields null, the main constructor skips
     * the tram line step.
     */
    TrackRecorder(Context context,
                  TrackEntity track,
                  TrackRecorderLogger trackRecorderLogger,
                  AccuracyListener accuracyListener,
                  ImplementLiftUpListener implementLiftUpListener,
                  long routeId,
                  boolean isContinue) {
        this(context, track, trackRecorderLogger, accuracyListener,
                implementLiftUpListener, DBHelper.ROUTE_DB_HELPER.getEntity(context.getContentResolver(), routeId));
        this.isContinue = isContinue;
    }

    /**
     * Runs when recording first starts and builds the per-run helpers. Later methods rely on
     * trackManager, routeMapManager, navHelper, trackSaver and trackChangeModel existing.
     */
    @Override
    protected void onInitialStart() {
        super.onInitialStart();
        recordingDisplace = GpsDialogPreference.getGpsDisplacePolar(context);
        // The implement counts as distanced when either its distance or its side offset is
        // non-zero. For example, distance 0 with offset 1.5 gives true.
        trackBuilderWorker.setImplementDistanced(track.getDistanceToImplement() != 0 || track.getImplementOffset() != 0);
        movementRecognition.setVehicleWidth(track.getCoverageWidth());
        navConfigurator = new NavConfigurator(context, track, trackRecorderLogger, route, isContinue);
        addListener(navConfigurator);
        observePassesData();
        // Seeded with the track's existing coordinates, so a track that already has points
        // continues from them.
        trackManager = new TrackManager((LatLngSequence) track.getTrack().getCoordinateSequence(),
                track.getCoverageWidth(), track.getImplementOffset(), track.getDistanceToImplement(),
                track.isReversibleImplement());
        routeMapManager = new DefaultRouteMapManager();
        // A fix may have arrived before the start. If so, it becomes the route map manager's
        // starting point.
        if (location != null) {
            routeMapManager.setInitialPoint(new LatLng(location.getLatitude(), location.getLongitude()));
        }
        //Creates nav hint instance
        navHelper = new NavHelper();
        // The listener keeps navigating in step with later hints, and the next line reads the
        // value that holds right now.
        navHelper.addListener(navHint -> navigating = navHint.running);
        navigating = navHelper.isRunning();
        navHelper.connectRecordingHelper(this);

        // Starting with true means the first auto-implement check acts only when the point is
        // outside the field or the vehicle is reversing.
        isAutoImplementEnabled = true;
        isImplementStateInitialized = false;
        trackSaver = new TrackSaver(context, track, trackRecorderLogger);
        // The start time is set before the logger is initialized, because the logger takes its
        // millisecond value.
        track.setStartTime(new Date());
        trackChangeModel = new TrackChangeModel(track, trackSaver);
        trackRecorderLogger.init(context, track.getStartTime().getTime(), track.getCoverageWidth());
        // onFinalStop shuts the executor down, so a new run needs a fresh executor before any fix
        // is posted.
        if (locationWorkerExecutor.isShutdown()) {
            locationWorkerExecutor = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * Subscribes this recorder to the DataHub streams for the run. Most handlers copy a value into
     * a field read later by recordPoint or getCurrentState. Errors are logged, except in the
     * track-finished handler, which rethrows.
     */
    private void observePassesData() {
        disposables.add(passesBuildingRequestDataObservable.observeRequestPointCurrentPositionManual().subscribe(
                currentPositionUri -> {
                    // Answers at once when a tractor point exists. Otherwise the uri waits for
                    // notifyReceiverAboutCurrentLocation after the next fix, and a later request
                    // replaces an earlier one.
                    if (lastPointReal != null) {
                        passesBuildingRequestResultDataReceiver.receivePointCurrentPositionSetEvent(
                                new Pair<>(currentPositionUri, SpatialUtils.toPoint(lastPointReal))
                        );
                    } else {
                        currentPositionRequestUri = currentPositionUri;
                    }
                }, t -> ExceptionLogger.logException(TAG, "passesBuildingRequestDataObservable.observeRequestPointCurrentPositionManual()", t)
        ));

        // When passes are built, the route entity is rebuilt from the route map manager and
        // registered with the saver before navigation starts. When they are not built, navigation
        // stops.
        disposables.add(passesBuildingDataObservable.observeArePassesBuilt().subscribe(areBuilt -> {
            if (areBuilt) {
                initRouteForTrackSaver();
                navHelper.startNav();
            } else {
                if (navHelper != null) {
                    navHelper.stopNav();
                }
            }
        }, t -> ExceptionLogger.logException(TAG, "passesBuildingDataObservable.observeArePassesBuilt()", t)));

        // An inner pattern reset clears the A/B points, drops the temporary additional route map
        // at index 0, and resets the route's inner routes so they are built again for the new
        // pattern.
        disposables.add(passesBuildingRequestResultDataObservable.observeInnerPatternReset().subscribe(innerPattern -> {
            passesBuildingRequestResultDataReceiver.receiveABPointEntity(new ABPointEntity());
            trackSaver.clearAdditionalTempRouteMap(0);
            route.setInnerPattern(PatternMapper.map(innerPattern));
            route.resetInnerRoutes();
        }, t -> ExceptionLogger.logException(TAG, "passesBuildingRequestResultDataObservable.observeInnerPatternReset()", t)));

        // Each new pass list is mapped to route map entities and stamped with status 102 before it
        // replaces the route's map. Lists that arrive while route is null are dropped.
        disposables.add(passesDataObserver.observePasses()
                .filter(passes -> route != null)
                .map(RouteMapMapper::map)
                .doOnNext(routeMap -> {
                    for (RouteMapEntity entity : routeMap) {
                        entity.setStatus(102);
                    }
                })
                .subscribe(routeMap -> route.setRouteMap(routeMap), t -> ExceptionLogger.logException(TAG, "passesDataObserver.observePasses()", t)));

        disposables.add(currentPassDataObserver.observePassesShifted()
                .subscribe(this::handlePassesWereShifted, t -> ExceptionLogger.logException(TAG, "passesDataObserver.observePasses()", t)));

        // The pass index and the deviation are kept in inherited fields, and the next
        // trackBuilderWorker.update call in recordPoint sends them along.
        disposables.add(currentPassDataObserver.observeCurrentPassData()
                .subscribe(passData -> {
                    currentPassNumber = passData.getPassIndex();
                }, t -> ExceptionLogger.logException(TAG, "passesDataObserver.observeCurrentPassData()", t)));

        disposables.add(currentPassDataObserver.observeCurrentPassDeviation()
                .subscribe(passDeviation -> calculatedCrossTrackError = passDeviation.floatValue(),
                        t -> ExceptionLogger.logException(TAG, "passesDataObserver.observeCurrentPassDeviation()", t))
        );

        // For example, a distance of 12.4 emits true, while 45 or exactly 0.0 emits false.
        disposables.add(navigationCurrentDataObservable.observeDistanceToBoundary().subscribe(distance -> {
            if (lanviLinSettings.getFieldBoundaryAlert()) {
                speakFieldBound.onNext(distance < 30 && distance != 0.0);
            }
        }, t -> ExceptionLogger.logException(TAG, "navigationCurrentDataObservable.observeDistanceToBoundary()", t)));

        // Side RIGHT maps to +1 and any other side to -1. Shifts are applied only while the route
        // has a line to move.
        disposables.add(navigationCurrentDataObservable.observeBaseRouteShiftValues()
                .filter(values -> route != null && route.getRoute() != null)
                .subscribe(
                        values -> displaceBaseRoute(values.getFirst() == Side.RIGHT ? 1 : -1, values.getSecond()),
                        t -> ExceptionLogger.logException(TAG, "navigationCurrentDataObservable.observeBaseRouteShiftValues()", t))
        );

        // A positive first value turns the extra shift on as a (distance, bearing) pair. Zero or a
        // negative value turns it off.
        disposables.add(navigationStateDataObservable.observeAdditionalPointDisplacement().subscribe(additionalDisplace -> {
                    if (additionalDisplace[0] > 0) {
                        this.locationDisplace = new float[]{additionalDisplace[0].floatValue(), additionalDisplace[1].floatValue()};
                    } else {
                        this.locationDisplace = null;
                    }
                }, t -> ExceptionLogger.logException(TAG, "navigationStateDataObservable.observeAdditionalPointDisplacement()", t)
        ));

        disposables.add(navigationStateDataObservable.observeCancelBackwardsEvent().subscribe(isCancelBackwardsMovement -> {
                    if (isCancelBackwardsMovement) {
                        cancelReverse();
                    }
                }, t -> ExceptionLogger.logException(TAG, "navigationStateDataObservable.observeCancelBackwardsEvent()", t))
        );

        // The coverage change is handed to TrackChangeModel for saving. The total area and the
        // changed flag go into the next state snapshot.
        disposables.add(trackGeometryDataObservable.observeTrackCoverageChange().subscribe(trackCoverageChange -> {
            Log.i("M_PG_TEST_EMIT", trackCoverageChange.getPolygon().toString());
            this.trackChangeModel.onTrackCoverageChanged(trackCoverageChange.getIndex(),
                    trackCoverageChange.getLength(),
                    trackCoverageChange.getArea(),
                    trackCoverageChange.getPolygon(),
                    trackCoverageChange.getTotalArea());
            this.geometryArea = trackCoverageChange.getTotalArea();
            this.trackCoverageChanged = true;
        }, t -> ExceptionLogger.logException("M_PG_TEST_EMIT", "trackGeometryDataObservable.observeTrackCoverageChange()", t)));

        // For each point the builder accepts, updates the length and the inherited tractor and
        // implement positions using the last fix's bearing. It then publishes the point with the
        // cross-track error and pushes a state update without waiting.
        disposables.add(trackGeometryDataObservable.observeTrackPointAdded().subscribe(trackPoint -> {
            this.geometryLength = trackPoint.getNewLength();
            this.trackChanged = true;
            this.onLatLngChanged(trackPoint.getPoint(), trackPoint.getMoveType(), location.getBearing());
            onImplementLatLngChanged(trackPoint.getPoint(), trackPoint.getImplementPoint());
            CurrentPointData cpd = new CurrentPointData(trackPoint.getPoint(), locationCrossTrackError);
            navigationDataReceiver.receiveCurrentPointData(cpd);
            updateImmediate();
        }));

        // Completes the track when the builder finishes. It fills end time, duration, route source
        // type, name and provider, lets TrackChangeModel save, and completes
        // recordingFinishedSubject, which releases getFinishedRecording's Single, before stopping.
        disposables.add(trackGeometryDataObservable.observeTrackFinished().subscribe(finish -> {
            Log.d(TAG, "observePassesData: " + finish);
            track.setEndTime(new Date());
            track.setDuration(getRunningTime());
            PassParameters passParameters = routeMapManager.getPassParameters();
            if (passParameters != null) {
                trackSaver.updateRouteSourceType(passParameters.getSourceType());
            }
            String trackName = "";
            // The name is the task type's label followed by the end time in the device time
            // format. If the task type cannot be read, the name stays empty and the failure is
            // only logged.
            try {
                trackName = String.format("%s (%s)",
                        context.getString(trackSaver.getTaskType().blockingGet().getStringName()),
                        DateFormat.getTimeFormat(context).format(track.getEndTime()));
            } catch (Exception e) {
                Log.e(lanviLinHelper.LOGTAG, e.toString());
            }
            track.setName(trackName);
            Set<ObjectCounter<LocationProvider.ProviderType>.ObjectCounterResult> providersStats = locationProviderStats.count();
            // Takes the provider of the first entry in the counter's result. When nothing was
            // counted, the track keeps its current provider.
            LocationProvider.ProviderType providerType = null;
            if (!providersStats.isEmpty()) {
                providerType = providersStats.iterator().next().obj;
            }
            if (providerType != null) {
                track.setLocationProvider(providerType);
            }
            trackChangeModel.onTrackFinished();
            recordingFinishedSubject.onComplete();
            Log.d("SAVE_TRACK_FINISH", "observePassesData: " + finish);
            stop(finish);
        }, t -> {
            Log.e(lanviLinHelper.LOGTAG, t.toString());
            throw new RuntimeException(t);
        }));

        disposables.add(trackGeometryDataObservable.observeTrackCoverageFinished().subscribe(index -> {
            trackChangeModel.onTrackCoverageFinished(index);
        }));

        // The segment id is added both to the track entity and to the saver, so both hold the same
        // segment list.
        disposables.add(trackGeometryDataObservable.observeTrackSegmentAdd().subscribe(segmentId -> {
            track.addSegmentId(segmentId);
            trackSaver.addTrackSegment(segmentId);
        }));

        disposables.add(trackGeometryDataObservable.observeTrackStopAdd().subscribe(stopId -> {
            trackSaver.addTrackStop(stopId);
        }));

        disposables.add(trackGeometryDataObservable.observeTrackSignificantlyChanged().subscribe(change -> {
            trackChangeModel.onTrackSignificantlyChanged();
        }));

        disposables.add(sectionControlDataObservable.observeSectionControlChange().subscribe(sections -> {
            this.sections = sections;
        }));

        disposables.add(trackParametersFilterObservable.observeLowSpeedModeStatus().subscribe(isLowSpeedOperation -> {
            this.isLowSpeedOperation = isLowSpeedOperation;
        }));
    }

    /**
     * Acts only on events whose first value is true. It marks the route as SHIFTED and copies the
     * new A/B points and base line. Then it either registers the route as a fresh copy, when the
     * saver holds no route yet, or has the saver store a temporary route.
     */
    private void handlePassesWereShifted(Pair<Boolean, PassParameters> shiftedRouteEvent) {
        if (!shiftedRouteEvent.getFirst()) {
            return;
        }
        route.setSourceType(RouteSourceType.SHIFTED.name());
        PassParameters updatedPassParameters = shiftedRouteEvent.getSecond();
        if (updatedPassParameters != null) {
            Log.d("PassParameters", updatedPassParameters.getBaseRoute() != null ?
                    updatedPassParameters.getBaseRoute().toString() : "null");
            route.setPointA(updatedPassParameters.getPointA());
            route.setPointB(updatedPassParameters.getPointB());
            if (updatedPassParameters.getBaseRoute() != null) {
                // The base route must be a LineString for this cast. A null base route clears the
                // route's line.
                route.setRoute((LineString) updatedPassParameters.getBaseRoute());
            } else {
                route.setRoute(null);
            }
        }

        // This value is only logged.
        boolean isRoute = trackSaver.getRoute() == null;
        Log.w("PassParameters_", "isContinue = " + isContinue + " = " + isRoute);

        if (isContinue && trackSaver.getRoute() == null) {
            this.updateCurrentRouteAsContinued();
            trackSaver.registerRouteEntity(route);
        } else if (trackSaver.getRoute() == null) {
            this.updateCurrentRouteAsContinued();
            trackSaver.registerRouteEntity(route);
        } else {
            trackSaver.saveTempRoute();
        }
    }

    /**
     * Makes the current route look unsaved, so that registering it stores a new copy. When the
     * route's pass list is empty but the route has a stored id, its passes are first loaded from
     * the database so the copy keeps them. Then the route and every pass get id -1 and status 101.
     */
    private void updateCurrentRouteAsContinued() {
        if (route == null) {
            return;
        }
        if ((route.getRouteMap() == null || route.getRouteMap().isEmpty()) &&
                route.getFoId() != -1) {
            ArrayList<RouteMapEntity> routeMap =
                    SimpleDBHelper.getEntityList(
                            SimpleDBHelper.query(
                                    context.getContentResolver(),
                                    TABLES.ROUTE_MAPS,
                                    lanviLinDBMetadata.ROUTE_MAPS_TABLE.ROUTE_ID,
                                    String.valueOf(route.getFoId())
                            ),
                            RouteMapEntity.ENTITY_CREATOR
                    );
            route.setRouteMap(routeMap);
        }
        route.setFoId(-1);
        route.setStatus(101);
        for (RouteMapEntity routeMapEntity : route.getRouteMap()) {
            routeMapEntity.setFoId(-1);
            routeMapEntity.setStatus(101);
        }
    }

    /**
     * Shifts the route's line sideways by the given distance and replaces it. The caller passes
     * side +1 for RIGHT and -1 otherwise, and the displacer factory picks the implementation from
     * the parameters.
     */
    private void displaceBaseRoute(int side, Double distance) {
        DisplacementParameters displacementParameters =
                new DisplacementParameters(route.getRoute(), 0, side, distance, false, false);
        LineString displacedRoute = (LineString) GeometryDisplacerFactory.getGeometryDisplacer(displacementParameters)
                .displace(displacementParameters);
        route.setRoute(displacedRoute);
    }

    /**
     * Builds the route entity from the route map manager's current parameters and passes, names
     * it, and registers it with the saver. It must run after passes are built, because it reads
     * the pass parameters and the pass list directly.
     */
    private void initRouteForTrackSaver() {
        PassParameters passParameters = routeMapManager.getPassParameters();
        RouteMapParameters routeMapParameters = routeMapManager.getRouteMapParameters();

        // The perimeter area is the polygon field bounds' area, computed with the implement width,
        // plus the area already covered by the track. For example, 10.0 from the bounds and 2.5
        // from the track give 12.5.
        double area = 0;
        if (routeMapParameters.getFieldBounds() != null
                && routeMapParameters.getFieldBounds() instanceof Polygon) {
            area = Utils.calculateArea((Polygon)
                    routeMapParameters.getFieldBounds(), routeMapParameters.getImplementWidth());
        }

        if (track != null) {
            area += track.getArea();
        }

        // With no route yet, a blank entity is created here and filled from the manager.
        if (route == null) {
            route = new RouteEntity();
        }
        route.setPattern(PatternMapper.map(routeMapParameters.getPattern()));

        // An inner pattern is stored only for MULTI_HEADLAND routes.
        if (route.getPattern() != null &&
                route.getPattern().equals(NavPattern.MULTI_HEADLAND)) {
            route.setInnerPattern(PatternMapper.map(routeMapParameters.getMultiHeadlandInnerPattern()));
        }

        route.setCoverageWidth(routeMapParameters.getImplementWidth());
        route.setRoute((LineString) passParameters.getBaseRoute());
        route.setPointA(passParameters.getPointA());
        route.setPointB(passParameters.getPointB());

        // The A/B points are published so that other DataHub listeners show the same points the
        // route stores.
        passesBuildingRequestResultDataReceiver.receiveABPointEntity(
                new ABPointEntity(passParameters.getPointA(), passParameters.getPointB())
        );

        // The implement's vehicle record is preferred when the track has one. An id of -1 falls
        // back to the tractor.
        RbVehicleEntity vehicle;
        if (track.getImplementId() != -1) {
            vehicle = VehicleDBHelper.getRbVehicleByFoId(context.getContentResolver(), track.getImplementId());
        } else {
            vehicle = VehicleDBHelper.getRbVehicleByFoId(context.getContentResolver(), track.getVehicleId());
        }
        // Only routes without a tram line (id -1) are renamed. The base name is the pass route
        // name, or the pattern's display name when that is empty. The vehicle name is appended
        // unless the base name already contains it: "AB line" with vehicle "T1" becomes "AB line -
        // T1".
        if (vehicle != null && route.getTramLineId() == -1) {
            String routeDisplayName = "";
            if (passParameters.getRouteName().isEmpty()) {
                routeDisplayName = context.
                        getString(PatternDisplayValues.getDisplayValues(route.getPattern()).nameResId);
            } else {
                routeDisplayName = passParameters.getRouteName();
            }
            if (routeDisplayName.contains(vehicle.getName())) {
                route.setName(routeDisplayName);
            } else {
                route.setName(routeDisplayName + " - " + vehicle.getName());
            }

        } else {
            if (route.getTramLineId() == -1) {
                route.setName(passParameters.getRouteName());
            }
        }

        // A non-polygon area geometry is rebuilt as a polygon from its coordinates, which JTS
        // accepts only when they form a closed ring.
        if (passParameters.getAreaGeometry() != null) {
            if (passParameters.getAreaGeometry() instanceof Polygon) {
                route.setPerimeter((Polygon) passParameters.getAreaGeometry());
            } else {
                Polygon perimeterPolygon =
                        passParameters.getAreaGeometry().getFactory().createPolygon(
                                passParameters.getAreaGeometry().getCoordinates()
                        );
                route.setPerimeter(perimeterPolygon);
            }
        }
        route.setPerimeterArea(area);
        route.setRouteMap(RouteMapMapper.map(routeMapManager.getPasses()));

        // The flag starts true, so a route with no REGULAR pass, including an empty pass list, is
        // saved with source type TRAM_LINE.
        boolean isOnlyTramLines = true;
        for (RouteMapEntity rm : route.getRouteMap()) {
            if (rm.getPassUseType().equals(PassUseType.REGULAR.name())) {
                isOnlyTramLines = false;
                break;
            }
        }
        if (isOnlyTramLines) {
            route.setSourceType(RouteSourceType.TRAM_LINE.name());
        } else {
            route.setSourceType(passParameters.getSourceType());
        }
        trackSaver.registerRouteEntity(route);
    }

    /**
     * Tears down the run. Shutting the executor down still lets queued fixes run, but they return
     * early because running is false. Clearing the disposables stops every stream callback before
     * the models are disposed.
     */
    @Override
    protected void onFinalStop() {
        super.onFinalStop();
        trackManager.clear();
        navHelper.stopNav();
        locationWorkerExecutor.shutdown();
        isImplementStateInitialized = false;
        disposables.clear();
        trackChangeModel.dispose();
        routeMapManager.clear();
    }

    /**
     * hide() hands out a read-only view, so callers cannot push values into the subject.
     */
    public Observable<Boolean> getSpeakFieldBound() {
        return speakFieldBound.hide();
    }


    /**
     * Delegates with coverage width -1 and implement offset 0.
     */
    void setTrackParamsIds(long tId, long tTypeId, long fieldId, long vehicleId, long implementId,
                           long routeId, UTurnParameters uturnParameters, List<Integer> headlandIds,
                           String trackHeadLandType, int tramLineId, int mapLayerId) {
        setTrackParamsIds(tId, tTypeId, fieldId, vehicleId, implementId, routeId, -1d, 0.0, uturnParameters, headlandIds, trackHeadLandType, tramLineId, mapLayerId);
    }

    /**
     * Passes the ids to the saver, then, when routeId is set, replaces this.route with the stored
     * route and its passes. tramLineId -1 loads regular passes and falls back to tram lines,
     * marking tram line id 0 when any are found. Any other tramLineId loads tram lines directly.
     */
    void setTrackParamsIds(long tId, long tTypeId, long fieldId, long vehicleId, long implementId,
                           long routeId, double coverageWidth, double impOffset, UTurnParameters uturnParameters,
                           List<Integer> headlandIds, String trackHeadLandType, int tramLineId, int mapLayerId) {
        trackSaver.setTrackParamsIds(tId, tTypeId, fieldId, vehicleId, implementId, headlandIds, trackHeadLandType, mapLayerId);


        if (routeId == -1) {
            return;
        }
        // This local shadows the field, which is assigned only at the end, so a missing route
        // leaves the previous route in place.
        RouteEntity route = DBHelper.ROUTE_DB_HELPER.getEntity(context.getContentResolver(), routeId);
        if (route == null) {
            return;
        }
        route.setTramLineId(tramLineId);
        List<RouteMapEntity> routeMap;
        if (tramLineId == -1) {
            routeMap = DBHelper.ROUTE_MAP_DB_HELPER.getRouteMapList(context.getContentResolver(), route.getFoId());
            if (routeMap != null && routeMap.isEmpty()) {
                routeMap = DBHelper.ROUTE_MAP_DB_HELPER.getRouteTramLines(context.getContentResolver(), route.getFoId());
                if (!routeMap.isEmpty()) {
                    route.setTramLineId(0);
                }
            }
        } else {
            routeMap = DBHelper.ROUTE_MAP_DB_HELPER.getRouteTramLines(context.getContentResolver(), route.getFoId());
        }
        route.setRouteMap(routeMap);
        this.route = route;
    }

    /**
     * Publishes the work area and prepares the route map manager. AB_RECENT_ROUTE uses the whole
     * field. It keeps existing passes with resetPattern while recording or paused with a base
     * route, and otherwise resets and initializes again. Other patterns skip work once the manager
     * is initialized, and may cut a ring headland out of the work area.
     */
    private void initRouteMapManager(NavPattern pattern, double coverageWidth, double impOffset, Geometry fieldGeometry, RouteEntity routeEntity,
                                     TrackEntity trackEntity, UTurnParameters uturnParameters, int headlandId, boolean isMultiHeadlandRoundedCorners, boolean isImplementReversible) {

        if (pattern == NavPattern.AB_RECENT_ROUTE) {
            DataHub.INSTANCE.receiveWorkArea(new FieldWorkAreaEntity(fieldGeometry));
            DataHub.INSTANCE.receiveWorkLazyArea(new FieldWorkAreaEntity(fieldGeometry));

            // Without a route entity, only the work area is published, and the managers keep their
            // current state.
            if (routeEntity == null) {
                return;
            }
            NavigationPattern p = PatternMapper.map(routeEntity.getPattern());
            if (p == null) {
                trackManager.reset();
                routeMapManager.reset();
                return;
            }
            if ((isRecording() || isPaused) && routeEntity.getBaseRoute() != null && !routeEntity.getBaseRoute().isEmpty()) {
                routeMapManager.resetPattern(p, routeEntity.getBaseRoute(), routeEntity, null);
            } else {
                trackManager.reset();
                routeMapManager.reset();
                routeMapManager.initialize(p, coverageWidth, impOffset, fieldGeometry, routeEntity, null, null, null, isMultiHeadlandRoundedCorners, isImplementReversible);
            }
        } else {
            if (routeMapManager.isInitialized()) {
                return;
            }

            HeadlandParameters headlandParameters = null;

            if (headlandId != -1) {
                // requireNonNull throws when no headland row exists for this id.
                FieldHeadLandsEntity fieldHeadLandsEntity = Objects.requireNonNull(DBHelper.FIELD_HEAD_LANDS_DB_HELPER.getEntity(context.getContentResolver(), headlandId));

                if (fieldHeadLandsEntity.getHeadLandType().equals(HeadLandType.RING.name())) {
                    headlandParameters = new HeadlandParameters(Objects.requireNonNull(fieldHeadLandsEntity.getHeadLandLine()),
                            fieldHeadLandsEntity.getDistanceFromCorner());

                    GeometryFactory geometryFactory = new GeometryFactory();

                    // The field outline is the shell and the ring headland line is a hole. Both
                    // must be closed rings, or JTS throws.
                    Polygon workFieldWithoutHeadlands =
                            geometryFactory.createPolygon(
                                    geometryFactory.createLinearRing(fieldGeometry.getCoordinates()),
                                    new LinearRing[]{
                                            geometryFactory.createLinearRing(fieldHeadLandsEntity.getHeadLandLine().getCoordinates())
                                    }
                            );

                    DataHub.INSTANCE.receiveWorkArea(new FieldWorkAreaEntity(workFieldWithoutHeadlands));
                    DataHub.INSTANCE.receiveWorkLazyArea(new FieldWorkAreaEntity(workFieldWithoutHeadlands));
                } else {
                    headlandParameters = new HeadlandParameters(Objects.requireNonNull(fieldHeadLandsEntity.getHeadLandLine()),
                            0.0);

                    DataHub.INSTANCE.receiveWorkArea(new FieldWorkAreaEntity(fieldGeometry));
                    DataHub.INSTANCE.receiveWorkLazyArea(new FieldWorkAreaEntity(fieldGeometry));
                }
            } else {
                DataHub.INSTANCE.receiveWorkArea(new FieldWorkAreaEntity(fieldGeometry));
                DataHub.INSTANCE.receiveWorkLazyArea(new FieldWorkAreaEntity(fieldGeometry));
            }

            // A pattern with no mapping leaves the manager uninitialized, although the work area
            // has already been published.
            NavigationPattern p = PatternMapper.map(pattern);
            if (p == null) {
                return;
            }
            routeMapManager.initialize(p, coverageWidth, impOffset, fieldGeometry, routeEntity, trackEntity, uturnParameters, headlandParameters, isMultiHeadlandRoundedCorners, isImplementReversible);
        }
    }


    /**
     * Asks the builder to finish. The returned Single emits the saver once the track-finished
     * handler completes the subject. A CompletableSubject keeps its completion, so subscribing
     * late still gets the result.
     */
    Single<TrackSaver> getFinishedRecording() {
        Log.d(TAG, "getFinishedRecording: finish");
        trackBuilderWorker.finish();
        return recordingFinishedSubject.toSingle(() -> trackSaver);
    }

    /**
     * Stops recording and navigation, clears both managers, cancels the builder, and has the saver
     * remove what it stored for this track.
     */
    void cancel() {
        stop(true);
        stopNav();
        trackManager.clear();
        routeMapManager.clear();
        trackBuilderWorker.cancel();
        trackSaver.removeAll();
    }

    void setShouldCheckAutoImplement(boolean shouldCheckAutoImplement) {
        this.shouldCheckAutoImplement = shouldCheckAutoImplement;
    }

    void setReverseMovementRecognitionEnabled(final boolean reverseMovementRecognitionEnabled) {
        movementRecognition.setReverseMovementRecognition(reverseMovementRecognitionEnabled);
    }

    /**
     * Settles the bearing on the caller's thread, then posts the rest of the work to the worker.
     * With a steering device, the inherited bearing is set and the steering state from the fix
     * extras is published. Otherwise only the published bearing changes. In the steering case the
     * bearing is published twice.
     */
    @Override
    public void onLocationChanged(final Location location) {
        super.onLocationChanged(location);

        // The previous fix is captured before it is overwritten, because the bearing fallback
        // needs both positions.
        final Location lastLocation = this.location;
        this.location = location;
        double courseBearing = location.getBearing();

        if (isAsb()) {
            SteeringStateEvent steeringState = (SteeringStateEvent) location.getExtras().getSerializable("arg.steering_state");

            // A reported bearing of exactly 0 is replaced by the geodetic bearing from the
            // previous fix, which gives about 90 for a vehicle moving due east.
            if (courseBearing == 0 && lastLocation != null) {
                courseBearing = GeodeticUtils.distanceAndBearing(lastLocation.getLatitude(), lastLocation.getLongitude(), location.getLatitude(), location.getLongitude())[1];
            }
            courseBearing = Utils.normalizeAngle360(courseBearing);
            bearing = (float) courseBearing;
            navigationDataReceiver.receiveCurrentBearing((float) courseBearing);

            if (steeringState != null) {
                Log.d("SteeringStateEvent_", steeringState.toString());
                navigationDataReceiver.receiveASBSteerState(steeringState);
            } else {
                Log.d("SteeringStateEvent_st", "NULL");
            }
        } else {
            // In debug builds the bearing is taken from consecutive fixes every time, not only
            // when the fix reports 0.
            if (courseBearing == 0 || BuildConfig.DEBUG) {

                if (lastLocation != null) {
                    courseBearing = Utils.normalizeAngle360(GeodeticUtils.distanceAndBearing(lastLocation.getLatitude(),
                            lastLocation.getLongitude(),
                            location.getLatitude(),
                            location.getLongitude())[1].doubleValue());
                }
            }
        }

        navigationDataReceiver.receiveCurrentBearing((float) courseBearing);

        Log.d("M_PG_LC", location.toString());
        locationWorkerExecutor.execute(() -> {
            Log.d("M_PG_LC", "Worker start");
            // running may turn false between posting and execution, and such late fixes are
            // skipped.
            if (!running) {
                return;
            }
            trackRecorderLogger.logLocation(location);
            // Fixes worse than the accuracy setting are rejected only once the track has points,
            // so a track can start with a poor fix. With a limit of 5 and a track that has points,
            // an accuracy of 8 is rejected and the listener is told.
            if (location.getAccuracy() > lanviLinSettings.getMinGpsAccuracy() && !isTrackEmpty()) {
                accuracyListener.onNotEnoughAccuracy();
                return;
            }
            locationProviderStats.put(LocationProvider.ProviderType.safeValueOf(location.getProvider()));
            movementRecognition.onLocationChanged(location);

            final LatLng pointRaw = Utils.toLatLng(location);

            if (!isImplementStateInitialized) {
                initImplementState(pointRaw);
            }

            // In low-speed mode, a STILL fix within 1000 ms of the last accepted one is dropped.
            // With the last at 10000, a fix at 10600 is dropped and one at 11200 is kept.
            Calendar calendar = Calendar.getInstance();
            long timeDif = calendar.getTimeInMillis() - lastStopUpdatePosition;
            boolean lowSpeed = (isLowSpeedOperation && timeDif < 1000);
            if (movementRecognition.getMoveType() == MovementRecognition.MoveType.STILL && lowSpeed) {
                return;
            }
            Log.i("POSITION_UPDATE_PERIOD_I", String.valueOf(lastStopUpdatePosition));
            lastStopUpdatePosition = calendar.getTimeInMillis();

            trackManager.onMovement();

            // The antenna displacement needs the previous raw point to know the direction of
            // travel, so the first fix is recorded undisplaced. With travel 90, angle 180 and
            // distance 2, the point moves 2 along bearing -90, which is west.
            LatLng pointDisplaced = null;
            if (recordingDisplace[0] != 0 && lastPointRaw != null) {

                float[] distanceBearing = Utils.distanceBearingBetween(lastPointRaw, pointRaw);

                pointDisplaced = DisplaceOp.displacePoint(pointRaw,
                        Utils.normalizeAngle180(Utils.normalizeAngle360(distanceBearing[1]) + recordingDisplace[1]),
                        recordingDisplace[0]);

            }
            final LatLng realTractorPoint = pointDisplaced != null ? pointDisplaced : pointRaw;
            trackManager.onCurrentPoint(realTractorPoint);

            // When reversing, the inherited bearing is turned by 180, so 350 becomes 170, and
            // later implement and offset maths use the vehicle's actual direction of motion.
            if (movementRecognition.isReverse()) {
                goesReverse = true;
                bearing = Utils.normalizeAngle360(bearing + 180);
                Log.i("TRACK_RECORD", "onLocationChanged: REVERSE");
            } else {
                goesReverse = false;
            }
            LatLng implementPoint = null;
            // An implement point is derived only when the implement sits at a distance. Otherwise
            // recordPoint treats the tractor point as the working point.
            if (track.getDistanceToImplement() != 0) {
                implementPoint = calculateImplementPoint(realTractorPoint);
                recordPoint(realTractorPoint, implementPoint);
            } else {
                Log.i("asbBearing_R", String.valueOf(location.getBearing()));
                recordPoint(realTractorPoint, null);
            }
            // The previous-point fields are updated only after recording, so during this fix they
            // still describe the one before.
            lastImplementPoint = implementPoint;
            lastPointRaw = pointRaw;
            lastPointReal = realTractorPoint;

            // Runs after lastPointReal is updated, so a pending request gets this fix's tractor
            // point.
            notifyReceiverAboutCurrentLocation();
        });
    }

    /**
     * Returns the point distanceToImplement behind the tractor, opposite implementBearing. On the
     * first fix, with the implement off, or while reversing, the tractor bearing is used. While
     * working forward, the bearing from the last implement point to the tractor is used, so the
     * implement follows curves. With bearing 90 and distance 3, the point is 3 to the west.
     */
    private LatLng calculateImplementPoint(final LatLng realTractorPoint) {
        float realTractorPointsBearing;
        if (lastPointReal == null) {
            realTractorPointsBearing = bearing;
            implementBearing = realTractorPointsBearing;
        } else {
            realTractorPointsBearing = bearing;
            // Before any implement point exists, one is placed straight behind the tractor, so the
            // trailing bearing has a starting point.
            if (lastImplementPoint == null) {
                lastImplementPoint = DisplaceOp.displacePoint(realTractorPoint,
                        Utils.normalizeAngle360(realTractorPointsBearing + 180.0), track.getDistanceToImplement());
            }

            if (lastImplementPoint != null) {
                if (implementOn && !goesReverse) {
                    float bearing;
                    // The first working fix after a straight-behind fix takes the tractor bearing,
                    // because the old implement point was placed rigidly behind the tractor and
                    // not trailed.
                    if (isImplementStrictlyBehind) {
                        implementBearing = realTractorPointsBearing;
                        isImplementStrictlyBehind = false;
                    } else {
                        bearing = Utils.distanceBearingBetween(lastImplementPoint, realTractorPoint)[1];
                        implementBearing = bearing;
                        isImplementStrictlyBehind = false;
                    }
                } else {
                    implementBearing = realTractorPointsBearing;
                    isImplementStrictlyBehind = true;
                }
            } else {
                LOG.e(TAG, "Failed to calculate lastImplementPoint at the beginning of track");
            }
        }

        final float tractorToImplementBearing = Utils.normalizeAngle360(implementBearing + 180);
        return DisplaceOp.displacePoint(realTractorPoint,
                tractorToImplementBearing,
                track.getDistanceToImplement());
    }

    /**
     * True when the track geometry has no coordinates yet. The accuracy filter uses it to let the
     * first points through.
     */
    private boolean isTrackEmpty() {
        return track.getTrack().getCoordinateSequence().size() == 0;
    }

    /**
     * A blank uri means no request is pending. A pending request is answered once, then cleared.
     */
    private void notifyReceiverAboutCurrentLocation() {
        if (currentPositionRequestUri.trim().isEmpty()) {
            return;
        }

        passesBuildingRequestResultDataReceiver.receivePointCurrentPositionSetEvent(
                new Pair<>(currentPositionRequestUri, SpatialUtils.toPoint(lastPointReal))
        );
        currentPositionRequestUri = "";
    }

    /**
     * Publishes the raw point, applies the extra shift to the tractor and implement points,
     * derives the side-offset point, then updates navigation, movement state, boundary alert and
     * auto-implement before handing everything to the builder. Both the worker and the client
     * calls returnToPass and displaceLastLocation call it.
     */
    private void recordPoint(LatLng point, LatLng implementPoint) {
        navigationDataReceiver.receiveCurrentRawPoint(point);
        Log.d("M_PG_RECORD_POINT", point.toString());
        LatLng implementOffsetPoint = null;

        if (locationDisplace != null) {
            point = DisplaceOp.displacePoint(point, locationDisplace[1], locationDisplace[0]);
            if (implementPoint != null) {
                implementPoint = DisplaceOp.displacePoint(implementPoint, locationDisplace[1], locationDisplace[0]);
            }
        }

        // A positive offset lies to the right (bearing plus 90) and a negative one to the left.
        // With bearing 0 and offset -1.2, the point lies 1.2 away at bearing 270, measured from
        // the implement point when there is one, otherwise from the tractor.
        if (recordingDisplace != null && track.getImplementOffset() != 0) {
            int offsetSideCoefficient = track.getImplementOffset() > 0 ? +1 : -1;
            double implementOffsetBearing = Utils.normalizeAngle360(bearing + offsetSideCoefficient * 90.0);
            final LatLng implementOffsetPointSource = implementPoint != null ? implementPoint : point;
            implementOffsetPoint = DisplaceOp.displacePoint(implementOffsetPointSource, implementOffsetBearing, Math.abs(track.getImplementOffset()));
        }
        final MovementRecognition.MoveType moveType = movementRecognition.getMoveType();
        if (navHelper != null) {
            navHelper.onStatusChanged(point, moveType, movementRecognition.getTurnType());
        }
        routeMapManager.setMoveType(moveType);
        navigationStateDataReceiver.receiveIsMovesBackwards(moveType == MovementRecognition.MoveType.MOVE_BACKWARD);

        // This boundary alert uses the current navigation hint, in addition to the DataHub
        // boundary stream.
        if (lanviLinSettings.getFieldBoundaryAlert() && navHelper != null) {
            final double distanceToRouteBound = navHelper.getCurrentHint().distanceToRouteBound;
            speakFieldBound.onNext(distanceToRouteBound < 30 && distanceToRouteBound != 0.0);
        }

        // Field membership is tested at the implement when it is distanced, because that is where
        // work happens.
        checkAutoImplement(implementPoint == null ? point : implementPoint);
        trackBuilderWorker.update(point, implementPoint, implementOffsetPoint, movementRecognition.getMoveType(),
                movementRecognition.getTurnType(),
                movementRecognition.getRecognitionPoint(),
                isSteer, calculatedCrossTrackError, currentPassNumber);
    }

    /**
     * Switches the implement only on transitions. It turns the implement off when it was
     * auto-enabled and the point is outside the field or reversing, and on when it was
     * auto-disabled and the point is inside and moving forward. A manual toggle therefore holds
     * until the next transition. Checks at most once per period: with the last check at 5000, 5900
     * is skipped and 6001 is checked.
     */
    private void checkAutoImplement(LatLng point) {
        if (!shouldCheckAutoImplement) {
            return;
        }

        long time = Calendar.getInstance().getTimeInMillis();
        if (lastLocationInFieldCheckTime != -1 && (time - lastLocationInFieldCheckTime) <= LOCATION_IN_FIELD_PERIOD) {
            return;
        }

        boolean isInField = isOnTheField(point);

        // The time is stored after the test, so the period counts from the previous check.
        lastLocationInFieldCheckTime = time;

        if (isAutoImplementEnabled && (!isInField || movementRecognition.isReverse())) {
            isAutoImplementEnabled = false;
            setImplementEnabled(false);
        } else if (isInField && !isAutoImplementEnabled && !movementRecognition.isReverse()) {
            isAutoImplementEnabled = true;
            setImplementEnabled(true);
        }
    }

    /**
     * The implement starts working only if the first accepted point lies in the work area. With no
     * work area it starts off.
     */
    private void initImplementState(LatLng point) {
        implementOn = isOnTheField(point);
        isImplementStateInitialized = true;
    }

    /**
     * JTS points take longitude as x and latitude as y. contains returns false for a point lying
     * exactly on the boundary.
     */
    private boolean isOnTheField(LatLng point) {
        if (fieldGeometry == null) {
            return false;
        }

        Point currPoint = GeometryUtils.defaultFactory.createPoint(new Coordinate(point.longitude, point.latitude));
        return fieldGeometry.contains(currPoint);
    }

    /**
     * The change flags are cleared after every listener has seen them, so each flag covers one
     * notification.
     */
    @Override
    protected void notifyListeners() {
        super.notifyListeners();
        this.trackChanged = false;
        this.trackCoverageChanged = false;
    }

    @Override
    protected void notifyListener(final TrackRecordingState state, final TrackRecorderListener listener) {
        listener.onTrackRecordingStateChanged(state);
    }

    /**
     * Builds a new snapshot from inherited position fields and this class's flags. The track
     * entity is passed along, not a copy of it.
     */
    @Override
    public TrackRecordingState getCurrentState() {
        return new TrackRecordingState(running, getRunningTime(), latLng, implementLatLng, bearing, implementBearing,
                fixQuality, gpsSpeed, geometryLength, geometryArea, trackChanged, trackCoverageChanged, navigating, track, lastPointRaw, implementOn, goesReverse);
    }

    @Override
    public void startRecording() {
        start();
    }

    /**
     * isPaused is set before stopping, so initRouteMapManager still treats the run as active and
     * keeps existing passes.
     */
    @Override
    public void pauseRecording() {
        isPaused = true;
        trackBuilderWorker.pause();
        stop();
    }

    @Override
    public boolean isRecording() {
        return isRunning();
    }

    @Override
    public void addRecordingListener(TrackRecorderListener listener) {
        addListener(listener);
    }

    @Override
    public void removeRecordingListener(TrackRecorderListener listener) {
        removeListener(listener);
    }

    @Override
    public void addNavHintListener(NavHelper.NavListener navListener) {
        if (navHelper != null) {
            navHelper.addListener(navListener);
        }
    }

    @Override
    public void removeNavHintListener(NavHelper.NavListener listener) {
        if (navHelper != null) {
            navHelper.removeListener(listener);
        }
    }

    /**
     * A RouteChangeModel is attached only when the saver accepts the builder's route, so later
     * route changes are saved. Navigation starts either way.
     */
    @Override
    public void startNav(AbstractRouteMapBuilder routeMapBuilder) {
        if (trackSaver.registerRouteEntity(routeMapBuilder.getRoute())) {
            RouteChangeModel routeChangeModel = new RouteChangeModel(routeMapBuilder.getRoute(), trackSaver);
            routeMapBuilder.addListener(routeChangeModel);
        }
        navHelper.startNav(routeMapBuilder);
    }

    /**
     * Clears both managers, stops hints, and detaches the route from the saver, so later passes
     * are not saved against it.
     */
    @Override
    public void stopNav() {
        trackManager.clear();
        routeMapManager.clear();
        if (navHelper != null) {
            navHelper.stopNav();
        }
        trackSaver.unregisterRouteEntity();
    }

    /**
     * Works only while stopped. It records the last raw point again, with the current extra shift
     * and offsets, so that navigation updates without new fixes.
     */
    @Override
    public void returnToPass() {
        if (!running && lastPointRaw != null) {
            recordPoint(lastPointRaw, lastImplementPoint);
        }
    }

    /**
     * Returns null while recording or before navHelper exists. Otherwise it projects the last raw
     * point using the current movement state.
     */
    @Override
    public LatLng getProjectedPoint() {
        if (!running && navHelper != null) {
            return navHelper.getPojectedPoint(lastPointRaw, movementRecognition.getMoveType(), movementRecognition.getTurnType());
        }
        return null;
    }

    /**
     * Moves the passes so they run through the projected point. Nothing happens when no projection
     * is available.
     */
    @Override
    public void movePassesToLocation() {
        LatLng projectedPoint = getProjectedPoint();
        if (projectedPoint != null) {
            navConfigurator.getRouteMapBuilder().movePassesToLocation(lastPointRaw, projectedPoint);
        }
    }

    /**
     * Stores the raw-to-projected distance and bearing only when the distance is above 0.05 and
     * below 15. 0.03 or 20 is ignored, and 4.2 is kept.
     */
    @Override
    public void setLocationDisplace(LatLng rawLocation, LatLng projectedLocation) {
        final float[] newLocationDisplace = Utils.distanceBearingBetween(rawLocation, projectedLocation);
        if (newLocationDisplace[0] > 0.05 && newLocationDisplace[0] < 15) {
            locationDisplace = newLocationDisplace;
        }
    }

    /**
     * Records the last inherited tractor position once more with the stored shift, then drops the
     * shift so later fixes are recorded unshifted.
     */
    @Override
    public void displaceLastLocation() {
        if (locationDisplace != null && locationDisplace[0] != 0 && latLng != null) {
            recordPoint(latLng, implementLatLng);
            locationDisplace = null;
        }
    }

    /**
     * Does nothing while section control is active. Otherwise it sets the implement state and
     * coverage building together, and turning off also tells the lift-up listener.
     */
    @Override
    public void setImplementEnabled(boolean enabled) {
        if (sections == null || sections.isEmpty()) {
            implementOn = enabled;
            trackBuilderWorker.setBuildCoverageEnabled(enabled);
            if (!enabled) {
                implementLiftUpListener.onImplementLiftUp();
            }
        }
    }

    @Override
    public Single<TaskEntity> getTask() {
        return trackSaver.getTask();
    }

    @Override
    public NavConfigurator getNavConfigurator() {
        return navConfigurator;
    }

    /**
     * Clears the reverse flag in movement recognition and publishes forward movement, so the next
     * fix is treated as forward until recognition decides again.
     */
    @Override
    public void cancelReverse() {
        movementRecognition.setReverse(false);
        navigationStateDataReceiver.receiveIsMovesBackwards(false);
    }

    /**
     * Flips the implement offset to the other side, so 1.5 becomes -1.5, and notifies listeners.
     * The next recorded point puts the offset point on the new side.
     */
    @Override
    public void switchImplement() {
        final double newImplementOffset = track.getImplementOffset() * -1;
        track.setImplementOffset(newImplementOffset);
        notifyListeners();
    }

    @Override
    public void autopilotState(boolean isSteer) {
        this.isSteer = isSteer;
    }

    @Override
    public void deleteTrack() {
        trackSaver.deleteTrack();
    }

    @Override
    public void setPassShiftValueListener(PassShiftValuesListener passShiftValuesListener) {
    }

    @Override
    public void requestCurrentData() {
    }

    /**
     * Delegates with no route entity.
     */
    @Override
    public void switchToRouteMapManager(long fieldId, NavPattern pattern,
                                        double coverageWidth,
                                        double implementOffset,
                                        boolean isReversibleImplement,
                                        UTurnParameters uturnParameters,
                                        boolean isMultiHeadlandRoundedCorners, boolean isImplementReversible) {
        switchToRouteMapManager(fieldId, pattern, coverageWidth, implementOffset, isReversibleImplement, null, uturnParameters, isMultiHeadlandRoundedCorners, isImplementReversible);
    }

    /**
     * Delegates with no track id, no track U-turn parameters and no headland selection.
     */
    @Override
    public void switchToRouteMapManager(long fieldId, NavPattern pattern,
                                        double coverageWidth,
                                        double implementOffset,
                                        boolean isReversibleImplement,
                                        RouteEntity routeEntity,
                                        UTurnParameters uturnParameters,
                                        boolean isMultiHeadlandRoundedCorners, boolean isImplementReversible) {
        switchToRouteMapManager(fieldId, pattern, coverageWidth, implementOffset, isReversibleImplement, routeEntity, -1, uturnParameters, null, null, isMultiHeadlandRoundedCorners, isImplementReversible);
    }

    /**
     * When fieldId is -1, or the field has no geometry, the previous fieldGeometry stays in place.
     * Any exception while building the selected work area falls back to the plain field geometry.
     */
    @Override
    public void switchToRouteMapManager(long fieldId,
                                        NavPattern pattern,
                                        double coverageWidth,
                                        double implementOffset,
                                        boolean isReversibleImplement,
                                        RouteEntity routeEntity,
                                        long trackId,
                                        UTurnParameters uturnParameters,
                                        TrackUTurnParameters trackUTurnParameters,
                                        SelectedHeadland selectedHeadland,
                                        boolean isMultiHeadlandRoundedCorners, boolean isImplementReversible) {


        // The route's field geometry is loaded from its field record, and the first part of that
        // geometry is cast to Polygon.
        if (routeEntity != null) {
            if (routeEntity.getFieldId() != -1) {
                routeEntity.setFieldGeometry(
                        (Polygon)
                                DBHelper.FIELD_DB_HELPER.getEntity(
                                        context.getContentResolver(),
                                        routeEntity.getFieldId()).getGeometry().getGeometryN(0)
                );
            }
            Log.i("loadAndPostRouteMaps_I", "${}" + routeEntity.getTramLineId());
        }

        // When the field has no geometry, an error report is sent and the previous fieldGeometry
        // stays.
        if (fieldId != -1) {
            FieldEntity field = DBHelper.FIELD_DB_HELPER.getEntity(context.getContentResolver(), fieldId);
            if (field.getGeometry() == null) {
                String login = lanviLinSettings.getLogin();
                String email = lanviLinSettings.getEmail();
                String firstName = lanviLinSettings.getFirstName();
                String lastName = lanviLinSettings.getLastName();
                String msg = "In switchToRouteMapManager() received (field.getGeometry() == null) "
                        + " field: " + field.getFoId() +
                        ", \nuser: login= " + login + ", email= " + email +
                        "firstName= " + firstName + ", last name= " + lastName;
                CrashlyticsUtils.logError("TrkRec", msg, new RuntimeException("TrackRecorder.switchToRouteMapManager(): field.getGeometry() == null"));
            } else {
                field.getGeometry().getBoundary();
                try {
                    fieldGeometry = getFieldGeometry(field, selectedHeadland);
                } catch (Exception ex) {
                    CrashlyticsUtils.logThrowable(ex);
                    fieldGeometry = field.getGeometry();
                }
            }
        }

        TrackEntity trackToFollow = null;
        TrackEntity trackToContinue = null;
        // The track id names the track to follow for TRACK_FOLLOW and the track to continue for
        // any other pattern.
        if (trackId != -1) {
            TrackEntity trackEntity = DBHelper.TRACK_DB_HELPER.getEntity(context.getContentResolver(), trackId);
            if (pattern == NavPattern.TRACK_FOLLOW) {
                trackToFollow = trackEntity;
            } else {
                trackToContinue = trackEntity;
            }
        }

        // The reversible flag is only ever set to true here, never cleared.
        if (trackToContinue != null && isReversibleImplement) {
            trackToContinue.setReversibleImplement(isReversibleImplement);
        }

        // For RND_LINE_FOLLOW, the track id is looked up as a route id, and that route replaces
        // the given route entity.
        if (pattern == NavPattern.RND_LINE_FOLLOW && trackId != -1) {
            routeEntity = DBHelper.ROUTE_DB_HELPER.getEntity(context.getContentResolver(), trackId);
            Log.e("loadAndPostRouteMaps_I", "TramLineId = " + routeEntity.getTramLineId());
        }

        double routeMapWidth = coverageWidth;
        double routeMapImplementOffset = implementOffset;

        // While recording an AB_RECENT_ROUTE, the current manager's width and offset are kept, so
        // switching does not change the pass spacing.
        if (isRecording()) {
            if (pattern == NavPattern.AB_RECENT_ROUTE && routeMapManager != null) {
                routeMapWidth = routeMapManager.getRouteMapParameters().getImplementWidth();
                routeMapImplementOffset = routeMapManager.getRouteMapParameters().getImplementOffset();
            }
        }

        final boolean uTurnParametersMatch = trackAndVmUTurnParametersMatch(trackUTurnParameters, uturnParameters);

        // When the U-turn settings differ, only HEADLAND and ADDITIONAL passes are kept, so
        // regular passes are built again. removeIf edits the route's own list, and the route line
        // falls back to the base route.
        if (routeEntity != null && !uTurnParametersMatch) {
            if (routeEntity.getRoute() == null) {
                routeEntity.setRoute(routeEntity.getBaseRoute());
            }

            List<RouteMapEntity> clearedRouteMap = routeEntity.getRouteMap();
            clearedRouteMap.removeIf(routeMapEntity ->
                    routeMapEntity.getPassType() != PassType.HEADLAND.ordinal()
                            && routeMapEntity.getPassType() != PassType.ADDITIONAL.ordinal());

            routeEntity.setRouteMap(clearedRouteMap);
        }

        // A fresh manager is needed here because initRouteMapManager's non-AB path returns early
        // for an already initialized manager.
        if (trackToContinue != null && uTurnParametersMatch && routeMapManager != null && routeMapManager.isInitialized()) {
            routeMapManager.clear();
            routeMapManager = null;
            routeMapManager = new DefaultRouteMapManager();
            if (location != null) {
                routeMapManager.setInitialPoint(new LatLng(location.getLatitude(), location.getLongitude()));
            }
        }

        // Only a single selected headland supplies an id. Other selections pass -1, and
        // initRouteMapManager then uses the whole work area.
        int headlandId = -1;
        if (selectedHeadland instanceof SelectedHeadland.SingleSelectHeadland) {
            headlandId = ((SelectedHeadland.SingleSelectHeadland) selectedHeadland).getOnlyOneHeadland().getId();
        }

        initRouteMapManager(pattern, routeMapWidth, routeMapImplementOffset,
                fieldGeometry, routeEntity, trackToFollow, uturnParameters, headlandId, isMultiHeadlandRoundedCorners, isImplementReversible);
        // After switching, the nav configurator is no longer notified, and getNavConfigurator
        // returns null.
        removeListener(navConfigurator);
        navConfigurator = null;
    }

    /**
     * Decides whether stored track U-turn settings equal the requested ones. Two nulls, or both
     * sides disabled (null counts as disabled), match. If one side is null while the other is
     * enabled, they do not. Otherwise every field is compared exactly. The track stores the turn
     * side as a name, and a null track side matches UNDEFINED.
     */
    private boolean trackAndVmUTurnParametersMatch(final TrackUTurnParameters trackUTurnParameters,
                                                   final UTurnParameters vmUTurnParameters) {
        if (trackUTurnParameters == null && vmUTurnParameters == null) {
            return true;
        }
        final boolean trackUTurnParametersEnabled = trackUTurnParameters != null && trackUTurnParameters.isEnabled() == 1;
        final boolean vmUTurnParametersEnabled = vmUTurnParameters != null && vmUTurnParameters.isEnabled();
        if (!trackUTurnParametersEnabled && !vmUTurnParametersEnabled) {
            return true;
        }
        if (trackUTurnParameters == null || vmUTurnParameters == null) {
            return trackUTurnParametersEnabled == vmUTurnParametersEnabled;
        }

        return trackUTurnParameters.isEnabled() == 1 == vmUTurnParameters.isEnabled() &&
                trackUTurnParameters.getInitialPassIndex() == vmUTurnParameters.getInitialPassIndex() &&
                trackUTurnParameters.getSkipPasses() == vmUTurnParameters.getSkipPasses() &&
                (trackUTurnParameters.getInitialTurnSide() == null
                        ? vmUTurnParameters.getInitialTurnSide() == TurnSide.UNDEFINED
                        : trackUTurnParameters.getInitialTurnSide().equals(vmUTurnParameters.getInitialTurnSide().name()))
                &&
                trackUTurnParameters.getVehicleTurnRadius() == vmUTurnParameters.getVehicleTurnRadius() &&
                trackUTurnParameters.getMinWheelTurnTime() == vmUTurnParameters.getMinWheelTurnTime() &&
                trackUTurnParameters.getMaxTurnSpeed() == vmUTurnParameters.getMaxTurnSpeed() &&
                trackUTurnParameters.isUTurnOnField() == 1 == vmUTurnParameters.isUTurnOnField();
    }

    /**
     * Chooses the work area from the selection. No selection gives a polygon from the field
     * boundary. A round work area gives its headland line. A multi-selection gives the field
     * without the merged headlands, or null for an empty list. A single headland gives its own
     * polygon. Any other selection gives the field's coordinates.
     */
    private Geometry getFieldGeometry(final FieldEntity field,
                                      final SelectedHeadland selectedHeadland) {
        if (selectedHeadland == null) {
            return GeometryUtils.defaultFactory.createPolygon(field.getGeometry().getBoundary().getCoordinates());
        }

        if (selectedHeadland instanceof SelectedHeadland.RoundWorkArea) {
            final SelectedHeadland.RoundWorkArea sswa = (SelectedHeadland.RoundWorkArea) selectedHeadland;
            return handleSingleSelectedWorkArea(sswa);
        }

        if (selectedHeadland instanceof SelectedHeadland.MultiSelectWorkArea) {
            final SelectedHeadland.MultiSelectWorkArea mswa = (SelectedHeadland.MultiSelectWorkArea) selectedHeadland;
            return handleMultiSelectWorkArea(field, mswa);
        }

        if (selectedHeadland instanceof SelectedHeadland.SingleSelectHeadland) {
            final SelectedHeadland.SingleSelectHeadland ssh = (SelectedHeadland.SingleSelectHeadland) selectedHeadland;
            return handleSingleSelectHeadland(ssh);
        }

        return GeometryUtils.defaultFactory.createPolygon(field.getGeometry().getCoordinates());
    }

    private Geometry handleSingleSelectedWorkArea(SelectedHeadland.RoundWorkArea sswa) {
        final FieldHeadLand headlandData = Objects.requireNonNull(sswa.getOnlyOneWorkArea());
        return headlandData.getHeadLandLine().getFactory()
                .createPolygon(headlandData.getHeadLandLine().getCoordinates());
    }

    /**
     * Each headland is merged with its perimeter segment before being cut from the field. A null
     * result leaves fieldGeometry null, so no point counts as inside the field.
     */
    private Geometry handleMultiSelectWorkArea(final FieldEntity field, final SelectedHeadland.MultiSelectWorkArea mswa) {
        final List<FieldHeadLand> headlandData = Objects.requireNonNull(mswa.getMultiSelectWorkAreaList());
        if (headlandData.isEmpty()) {
            return null;
        }

        List<Geometry> headlands = new ArrayList<>();
        for (FieldHeadLand headlandDatum : headlandData) {
            headlands.add(
                    ExtentionsKt.merge(headlandDatum.getHeadLandLine(), headlandDatum.getHeadLandOnPerimeterSegment()));
        }

        return ExtentionsKt.getFieldWithoutHeadlands(field.getGeometry().getBoundary(), headlands);
    }

    /**
     * A RING headland uses only its perimeter segment. Other types merge the line with the
     * segment. Only the first part of the result becomes the polygon.
     */
    private Geometry handleSingleSelectHeadland(final SelectedHeadland.SingleSelectHeadland ssh) {
        final FieldHeadLand headlandData = Objects.requireNonNull(ssh.getOnlyOneHeadland());
        List<Geometry> headlands;
        if (headlandData.getHeadLandType() == com.lanvilin.domain.entity.headland.HeadLandType.RING) {
            headlands = Collections.singletonList(headlandData.getHeadLandOnPerimeterSegment());
        } else {
            headlands = Collections.singletonList(ExtentionsKt.merge(headlandData.getHeadLandLine(), headlandData.getHeadLandOnPerimeterSegment()));
        }

        return GeometryUtils.defaultFactory.createPolygon(headlands.get(0).getGeometryN(0).getCoordinates());
    }

    /**
     * Builds the same missing-geometry report that switchToRouteMapManager sends, including the
     * account fields from settings.
     */
    private void logFieldGeometryError(final FieldEntity field) {
        String login = lanviLinSettings.getLogin();
        String email = lanviLinSettings.getEmail();
        String firstName = lanviLinSettings.getFirstName();
        String lastName = lanviLinSettings.getLastName();
        String msg = "In switchToRouteMapManager() received (field.getGeometry() == null) "
                + " field: " + field.getFoId() +
                ", \nuser: login= " + login + ", email= " + email +
                "firstName= " + firstName + ", last name= " + lastName;
        CrashlyticsUtils.logError("TrkRec", msg, new RuntimeException("TrackRecorder.switchToRouteMapManager(): field.getGeometry() == null"));
    }

    /**
     * Drops the current route and the A/B points. The manager resets to the new pattern only when
     * it maps to a navigation pattern, and it keeps no base route.
     */
    @Override
    public void resetPattern(NavPattern pattern, MultiHeadlandParam multiHeadlandParameters) {
        final NavigationPattern p = PatternMapper.map(pattern);
        route = null;
        passesBuildingRequestResultDataReceiver.receiveABPointEntity(new ABPointEntity());
        if (p != null) {
            routeMapManager.resetPattern(p, null, null, multiHeadlandParameters);
        }
    }

    /**
     * Receives a TrackRecordingState snapshot on each notification from the recorder.
     */
    public interface TrackRecorderListener {
        void onTrackRecordingStateChanged(TrackRecordingState state);
    }
}
