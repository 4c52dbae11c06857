/*
 * Runs the GPS guidance map screen. From it the user records tracks along navigation patterns,
 * records field boundaries and points of interest, measures a distance or an area with a ruler,
 * and shifts passes in adjust mode. The screen state is the name of the top fragment back-stack
 * entry, or "init" when the stack is empty; navigateToScreenState pushes or pops those entries,
 * and a back-stack listener calls onScreenStateChanged to set the title, bars and menu. Recording
 * runs in TrackRecorderService and FieldRecorderService, bound on resume or on start and unbound
 * on pause unless the screen stays visible. Chosen parameters flow from TrackParamsViewModel into
 * the recorder, and recorder callbacks are posted back into view models. Field clusters, field
 * geometry, the closest field and the visible clusters come from LoaderManager loaders with fixed
 * ids.
 */
package com.lanvilin.gps_guidance.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import com.lanvilin.gps_guidance.data_mediators.DataHub;
import com.lanvilin.gps_guidance.data_mediators.NavigationStateDataReceiver;
import com.lanvilin.gps_guidance.helpers.ImmersiveActivity;
import com.lanvilin.gps_guidance.listeners.OnTrackSelectedListener;
import com.lanvilin.gps_guidance.nav.NavConfigurator;
import com.lanvilin.gps_guidance.nav.NavHelper;
import com.lanvilin.gps_guidance.nav.map_builder.PassShiftValuesListener;
import com.lanvilin.gps_guidance.nav.map_builder.PassShiftValuesProvider;
import com.lanvilin.gps_guidance.nav.map_builder.RouteMapBuilderListener;
import com.lanvilin.gps_guidance.recorder.FieldRecorder;
import com.lanvilin.gps_guidance.recorder.FieldRecorderService;
import com.lanvilin.gps_guidance.recorder.RecorderType;
import com.lanvilin.gps_guidance.recorder.TrackRecorder;
import com.lanvilin.gps_guidance.recorder.TrackRecorderService;
import com.lanvilin.gps_guidance.recorder.saver.RestoreTrackSaveListener;
import com.lanvilin.gps_guidance.ui.dialog.GpsSourceDialogFragment;
import com.lanvilin.gps_guidance.ui.dialog.NotClosedFieldDialogFragment;
import com.lanvilin.gps_guidance.ui.dialog.RenameTrackDialogFragment;
import com.lanvilin.gps_guidance.ui.dialog.steeradjust.AdjustParamModel;
import com.lanvilin.gps_guidance.ui.dialog.steeradjust.NoMovementDialogFragment;
import com.lanvilin.gps_guidance.ui.dialog.steeradjust.OnSteerParamClickListener;
import com.lanvilin.gps_guidance.ui.dialog.steeradjust.view.AdjustSteeringListener;
import com.lanvilin.gps_guidance.ui.dialog.steeradjust.view.SteerAdjustListDialogFragment;
import com.lanvilin.gps_guidance.ui.map.BaseMapFragmentActivity;
import com.lanvilin.gps_guidance.ui.map.ControlsAdjustFragment;
import com.lanvilin.gps_guidance.ui.map.ControlsPauseFragment;
import com.lanvilin.gps_guidance.ui.map.ControlsRecordingFragment;
import com.lanvilin.gps_guidance.ui.map.ControlsStartFragment;
import com.lanvilin.gps_guidance.ui.map.RecentTracksCallbacks;
import com.lanvilin.gps_guidance.ui.map.RecordingCallbacks;
import com.lanvilin.gps_guidance.ui.map.TopNavWidget;
import com.lanvilin.gps_guidance.ui.route_planning.pattern.MultiHeadlandParametersOwner;
import com.lanvilin.gps_guidance.ui.viewmodel.GeoJsonReaderViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.GoogleMapPropertiesViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.NavConfiguratorViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.NavHintViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.NavigationSectionControlViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.NavigationViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.PassesBuildingViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.PassesViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.RecentTracksViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.RecordingStateViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel;
import com.lanvilin.task_manager.prescription_map.selection.SelectFieldMapLayerTypeListener;
import com.lanvilin.task_manager.user.SynchronizeStatusViewModel;
import com.selrivel.nmea_parser.nmea.model.GpsFixQuality;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.maps.android.clustering.ClusterManager;
import com.alvorix.lanvilin.clusters_new.ClusterableFieldEntity;
import com.alvorix.lanvilin.clusters_new.TextClusterItemClusterRenderer;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.dialogs.ProgressDialogFragment;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.enums.EMapMeasurement;
import com.alvorix.lanvilin.filters.GPSFilter;
import com.alvorix.lanvilin.filters.RecordTrackParamFilterOwner;
import com.alvorix.lanvilin.fragments.OnMapReadyListener;
import com.alvorix.lanvilin.fragments.pattern.SelectPatternCallback;
import com.alvorix.lanvilin.fragments.pattern.SelectedRouteListener;
import com.alvorix.lanvilin.helper.OnImageUploadListener;
import com.alvorix.lanvilin.maps.RulerHelper;
import com.alvorix.lanvilin.maps.measure.MapMeasureManager;
import com.alvorix.lanvilin.maps.model.MultiPolygonOverlay;
import com.alvorix.lanvilin.sidebar.SidebarUpdateListener;
import com.alvorix.lanvilin.user_flow.DemoMode;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.operators.completable.CompletableTimer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import android.app.AppOpsManager;
import android.app.PictureInPictureParams;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Rational;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.loader.content.Loader;
import com.lanvilin.gps_guidance.recorder.TrackRecorderClient;
import com.lanvilin.gps_guidance.ui.dialog.GPSFilterDialog;
import com.lanvilin.gps_guidance.ui.map.NewTrackParamsFragment;
import com.lanvilin.gps_guidance.ui.map.RecentTracksFragment;
import com.lanvilin.gps_guidance.ui.map.RecordTrackMapFragment;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.billing.ServicePackagesUpdate;
import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.fragments.GoogleMapFragment;
import com.alvorix.lanvilin.helper.SnackbarHelper;
import com.alvorix.lanvilin.helper.ToolbarHelper;
import com.alvorix.lanvilin.location.LocationService;
import com.alvorix.lanvilin.maps.Utils;
import com.alvorix.lanvilin.util.DataBaseExporter;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.alvorix.lanvilin.utils.SharedPrefUtils;
import java.util.HashMap;
import android.location.Location;
import android.text.Html;
import android.text.TextUtils;
import androidx.annotation.Nullable;
import com.lanvilin.gps_guidance.loader.ClosestFieldLoader;
import com.selrivel.nmea_parser.nmea.sentence.GGASentence;
import com.selrivel.nmea_parser.nmea.sentence.Sentence;
import com.google.android.gms.maps.model.LatLngBounds;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.clusters_new.ClusterItemAsyncTaskLoader;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.location.NmeaListener;
import com.alvorix.lanvilin.mapadditionals.MapMeasurePanelInfo;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.widget.ImageButton;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.ViewModelProvider;
import com.lanvilin.gps_guidance.ui.dialog.FieldInfoDialogFragment;
import com.lanvilin.gps_guidance.ui.map.ControlsBaseFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.maps.android.clustering.Cluster;
import com.alvorix.lanvilin.clusters_new.ClusterableEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.enums.MapTileExtraType;
import com.alvorix.lanvilin.loader.FieldClusterLoader;
import com.alvorix.lanvilin.utils.ActivityUtils;
import android.graphics.Color;
import com.lanvilin.domain.entity.layer.FieldLayerData;
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.FieldParam;
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.Pattern;
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.UTurnParam;
import com.lanvilin.gps_guidance.nav.NavPattern;
import com.lanvilin.gps_guidance.recorder.FieldRecordingState;
import com.lanvilin.gps_guidance.recorder.TrackRecordingState;
import com.lanvilin.gps_guidance.ui.dialog.DialogUtils;
import com.google.maps.android.data.geojson.GeoJsonLayer;
import com.alvorix.lanvilin.db.entity.dataviews.VehicleDataForView;
import com.alvorix.lanvilin.db.entity.poi.PointOfInterest;
import com.alvorix.lanvilin.db.entity.property.EntityType;
import com.alvorix.lanvilin.db.entity.routes.RouteEntity;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.enums.CreateFieldType;
import com.alvorix.lanvilin.user_flow.UserFlow;
import com.vividsolutions.jts.geom.Coordinate;
import kotlin.Pair;
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam;
import com.lanvilin.gps_guidance.ui.route_planning.SelectedHeadland;
import com.lanvilin.passbuilder.pass_builder.PassType;
import com.lanvilin.passbuilder.pass_builder.UTurnParameters;
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersEntity;
import com.alvorix.lanvilin.db.entity.track.TrackUTurnParameters;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import java.util.Map;
import android.database.Cursor;
import com.lanvilin.gps_guidance.enums.SectionControlRestoreState;
import com.lanvilin.gps_guidance.recorder.saver.SaveTrackResult;
import com.lanvilin.gps_guidance.ui.dialog.ImportSHPFileDialogFragment;
import com.lanvilin.task_manager.fields.FieldEditActivity;
import com.lanvilin.task_manager.fields.boundary_field.BoundaryRecordingActivity;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.alvorix.lanvilin.fragments.pattern.SelectPatternDialogFragment;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import com.lanvilin.gps_guidance.nav.ConfigurationStep;
import com.lanvilin.gps_guidance.nav.NavState;
import com.lanvilin.gps_guidance.nav.RouteType;
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.Side;
import com.alvorix.lanvilin.filters.RecordTrackParamFilter;
import com.alvorix.lanvilin.fragments.pattern.RecentPatternDialog;
import com.alvorix.lanvilin.location.LocationProvider;
import com.alvorix.lanvilin.maps.model.MapOverlay;
import android.view.WindowManager;
import androidx.fragment.app.FragmentTransaction;
import com.lanvilin.asb_connect.presentation.task_move_dialog.TaskMoveDialogFragment;
import com.lanvilin.gps_guidance.ui.map.ControlsRulerFragment;
import com.lanvilin.gps_guidance.ui.map.MultiHeadlandParametersFragment;
import com.lanvilin.gps_guidance.ui.map.glmap.RecordTrackOpenglMapActivity;
import com.lanvilin.gps_guidance.ui.track.SavedTrackDialog;
import com.selrivel.section_control.service.SectionControlService;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.lanvilin.asb_connect.databinding.DialogQuickStartModeBinding;
import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType;
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.ImplementParam;
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.RouteParam;
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.TaskParam;
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.VehicleParam;
import com.lanvilin.gps_guidance.ui.dialog.powersteer_adjust.PowersteerAdjustPopupWindow;
import com.lanvilin.task_manager.tasks.task_edit.TaskEditActivityN;
import android.net.Uri;
import android.provider.Settings;
import com.lanvilin.passbuilder.pass_builder.PassUseType;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Consumer;

/**
 * Implements the callback interfaces of its fragments, dialogs, recorders and the map so each can
 * call straight into the activity. Many of these callbacks first check that the track recorder
 * binder is set and recording, and do nothing otherwise. Callbacks that have nothing to do here
 * are left with empty bodies.
 */
public class RecordTrackActivity extends BaseMapFragmentActivity implements SidebarUpdateListener,
        TrackRecorder.TrackRecorderListener, RecordingCallbacks,
        ControlsRecordingFragment.NavABWidgetCallbacks, RouteMapBuilderListener,
        GoogleMap.OnCameraIdleListener, NotClosedFieldDialogFragment.NotClosedFieldDialogFragmentCallbacks,
        TopNavWidget.TopNavWidgetCallbacks,
        OnImageUploadListener, NavHelper.NavListener, DemoMode.DemoModeCallbacks,
        FieldRecorder.FieldRecorderListener, FieldRecorderService.FieldSaveListener,
        ImmersiveActivity, SelectPatternCallback, RenameTrackDialogFragment.RenameTrackCallback,
        NavConfigurator.NavConfiguratorListener, Toolbar.OnMenuItemClickListener, GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMapClickListener, GpsSourceDialogFragment.OnGpsSourceSelectedListener,
        OnTrackSelectedListener, ControlsRecordingFragment.SelectTrackCallback,
        SharedPreferences.OnSharedPreferenceChangeListener, ControlsStartFragment.OnControlsStartClickListener,
        ControlsRecordingFragment.OnImplementChangedListener, ControlsPauseFragment.OnAdjustClickListener,
        ControlsAdjustFragment.MapAdjustmentListener, RecentTracksCallbacks, AdjustSteeringListener,
        OnSteerParamClickListener, SelectedRouteListener, NoMovementDialogFragment.NoMovementDialogFragmentCallbacks,
        RestoreTrackSaveListener, PassShiftValuesProvider, OnMapReadyListener, LocationListener,
        SelectFieldMapLayerTypeListener, MultiHeadlandParametersOwner, RecordTrackParamFilterOwner {

    // Boolean result extra checked in onActivityResult. A RESULT_OK result that carries it as true
    // reloads the recent tracks list, whatever the request code.
    public static final String UPDATE_RECENT_TRACK = "UPDATE_RECENT_TRACK";

    // When this boolean extra is true, readExtras opens the GPS source picker before the rest of
    // the extras are handled.
    public static final String START_GPS_SOURCE = "START_GPS_SOURCE";
    // Read in initControls. A launch with no extras counts as coming from the app, but a launch
    // whose extras lack this key counts as not, because Bundle.getBoolean defaults to false.
    public static final String IS_FROM_APP = "IS_FROM_APP";
    public static final String LOAD_TASK = "LOAD_TASK";
    // The field, task and track ids read by processIntentAction for ACTION_RECORD_TRACK_PARAMS.
    // Each defaults to -1 when absent, and a track id other than -1 makes the new recording
    // continue that track.
    public static final String TASK_FIELD_ID = "TASK_FIELD_ID";
    public static final String TASK_ID = "TASK_ID";
    public static final String TRACK_ID = "TRACK_ID";
    // Broadcast sent by onFieldSaved after a create-field or create-POI launch. The activity
    // registers fieldAddedReceiver for the same action string, so its own saves also reload the
    // field cluster and geometry loaders.
    public static final String BROADCAST_FIELDS_CHANGED = "com.alvorix.lanvilin.ecu.BROADCAST.FIELDS_CHANGED";
    // Result extras that carry the id of the saved field or POI back to the caller that launched a
    // create action.
    public static final String EXTRA_SAVED_FIELD_ID = "EXTRA_SAVED_FIELD_ID";
    public static final String EXTRA_SAVED_POI_ID = "EXTRA_SAVED_POI_ID";

    // With this action, processIntentAction reads the file named by EXTRA_GEOJSON_FILEPATH, adds
    // it to the map as a GeoJSON layer and moves the camera to it. It also sets isGeoJsonView so
    // the recent track geometry is not drawn over it.
    public static final String ACTION_SHOW_GEO_JSON = "com.alvorix.lanvilin.ecu.intent.action.SHOW_GEOJSON";
    public static final String EXTRA_GEOJSON_FILEPATH = "RecordTrackActivity.EXTRA_GEOJSON_FILEPATH";

    // With this action and EXTRA_CREATE_FIELD_MODE set to CreateFieldType.GPS, field recording
    // starts once the map is ready. Deleting or saving the recording then finishes the activity
    // and returns the result.
    public static final String ACTION_CREATE_FIELD = "com.alvorix.lanvilin.ecu.intent.action.CREATE_FIELD";
    public static final String EXTRA_CREATE_FIELD_MODE = "create_field_mode";
    public static final String EXTRA_FIELD_ID = "field_id";

    // Same flow as ACTION_CREATE_FIELD but for a point of interest. The action also makes the
    // field recorder service run with RecorderType.POI when it connects.
    public static final String ACTION_CREATE_POI = "com.alvorix.lanvilin.ecu.intent.action.CREATE_POI";
    public static final String EXTRA_TASK_ID = "task_id";

    // Opens the track parameters screen prefilled from the launch extras. onCreate skips the
    // initial recent-tracks setup for this action, because the parameters screen is pushed once
    // the map is ready.
    public static final String ACTION_RECORD_TRACK_PARAMS = "com.alvorix.lanvilin.ecu.intent.action.RECORD_TRACK_PARAMS";

    // Request codes for starting activities. The code passes the literal values 1 and 2 to
    // startActivityForResult, and onActivityResult matches the same literals, so a change here
    // must also be made there.
    private static final int REQUEST_ADD_FIELD = 1;
    private static final int REQUEST_EDIT_TASK = 2;
    // Extras naming an existing field or POI whose geometry is being re-recorded; -1 means a new
    // one. They are read in readExtras and saved across recreation only while a ruler measurement
    // exists.
    public static final String FIELD_ID_FOR_GEOMETRY = "FIELD_ID_FOR_GEOMETRY";
    public static final String POI_ID_FOR_GEOMETRY = "POI_ID_FOR_GEOMETRY";

    // Saved-state keys for the ruler and camera. onSaveInstanceState writes the same strings as
    // literals, so a change to a value here must be made there too.
    private final String SI_MEASURE_TYPE = "measure_type";
    private final String SI_MEASURE_GPS = "measure_gps";
    private final String SI_MEASURE_RULER = "measure_ruler";
    private final String SI_MEASURE_MARKERS = "measure_markers";
    private final String SI_MEASURE_EDITGEOMETRY = "measure_editgeometry";
    private final String SI_CAMERA = "camera";
    // Keys in the camera-position preferences file. onBackPressed writes them and onMapReady reads
    // them back, both using the literal strings.
    private final String PREF_ZOOM = "cameraZoom";
    private final String PREF_LAT = "cameraLat";
    private final String PREF_LON = "cameraLon";
    // After the first back press at the root, onBackPressed posts message 1 with a 5000 ms delay
    // to clear isBackClick. The user therefore has five seconds to press back again and leave.
    private static final int MSG_BACK_EXIT_REARM = 1;
    private static final long BACK_EXIT_REARM_DELAY = 5000;

    // Loader ids must stay distinct, because initLoader and restartLoader with a shared id would
    // reuse or replace the other loader. removeOverlays destroys loader 100 by its literal value.
    private static final int TRACK_LOADER_ID = 100;
    private static final int CLUSTER_LOADER_ID = 106;
    private static final int FIELD_CLUSTER_LOADER_ID = 103;
    private static final int FIELD_GEOMETRY_LOADER_ID = 104;
    private static final int CLOSEST_FIELD_LOADER_ID = 105;
    private static final int RECOVER_TRACK_LOADER_ID = 102;
    // Fragment tag of the steer-adjust list dialog. When the track service reconnects, the dialog
    // restored with the activity is found by this tag and its subscriptions are rebuilt.
    public static final String ADJUST_DIALOG = "ADJUST_DIALOG";

    // Subscription made on each resume and disposed on each pause. The flowable it subscribes to
    // is built once in onCreate and shared.
    private Disposable gpsFixQualityDisposable;
    private Flowable<GpsFixQuality> gpsFixQualityFlowable;
    // Rebuilt on each resume and again when the GPS quality filter preference changes, so the
    // snackbar check uses the current filter settings.
    private GPSFilter gpsFixQualityFilter;
    private PassesBuildingViewModel passesBuildingViewModel;
    // Subscription to the recorder's current task, made in onTrackRecorderReady and disposed in
    // resetTrackRecording while a track is recording.
    private Disposable getRecordingTaskDisposable;
    // Back-stack entry names that make up the screen state. Much of the class compares against the
    // same literal strings, so these values must not change on their own.
    private final String SCREEN_STATE_INIT = "init";
    private final String SCREEN_STATE_TRACK_PARAMS = "track params";
    private final String SCREEN_STATE_TRACK_RECORDING = "track recording";
    private final String SCREEN_STATE_TRACK_RECORDING_PAUSE = "track recording pause";
    private final String SCREEN_STATE_FIELD_RECORDING = "field recording";
    private final String SCREEN_STATE_FIELD_RECORDING_PAUSE = "field recording pause";
    private final String SCREEN_STATE_RULER_AREA = "ruler area";
    private final String SCREEN_STATE_RULER_DISTANCE = "ruler distance";
    private final String SCREEN_STATE_ADJUST = "adjust";
    // Mirrors the nav-enabled live data through an observer added in onResume. stopNav only acts
    // while it is true, and the CREATED step of the navigation configurator starts navigation only
    // while it is false, unless the pattern is manual AB.
    private boolean navEnabled;
    // Parameter selected in the steer-adjust dialog. While it is null, subscribeAdjust drops every
    // incoming parameter value.
    private AdjustParamModel adjustParamModel;
    // Singleton hub used to send the cancel-backwards event when the user taps the own-location
    // marker during a track recording.
    private NavigationStateDataReceiver navigationStateDataReceiver = DataHub.INSTANCE;

    // Latest list from the field cluster loader. onCameraIdle passes it to the visible-bounds
    // cluster loader.
    private List<ClusterableFieldEntity> clusterableFieldEntities;
    // Rebuilt on every field cluster load and set to null when the loader is reset or a new load
    // arrives. It can be null between removal and map readiness, so each use checks it first.
    private ClusterManager<ClusterableFieldEntity> fieldClusterManager;
    private TextClusterItemClusterRenderer clusterRenderer;
    private boolean isFilterOff;
    private MapMeasureManager measureManager;
    private RulerHelper rulerHelper;
    private Marker endMarker;
    private PolygonOptions editFieldGeometry;
    // Set when a ruler starts and cleared in stopMeasure. onRulerSelect shows a toast instead of
    // starting a second ruler while it is set.
    private boolean isRullerRun;
    // Bottom toolbar for ruler marker navigation. createMeasureBottomBar inflates it the first
    // time a ruler runs, and later rulers only make it visible again.
    private Toolbar bottomToolbar;
    private boolean isFieldPanelShowing = false;
    private int fieldIdEditGeometry = -1;
    private int poiIdEditGeometry = -1;
    // True during the five-second window after the first back press at the root; a second press
    // within the window finishes the activity.
    private boolean isBackClick = false;
    // While true, the fix-quality stream drops every value, so only one filtered-data snackbar
    // shows until timerToast completes.
    private boolean isToastShow;
    private Toast backClickToast;
    // Re-arms the back-press exit confirmation
    private Handler backClickHandler = new Handler(msg -> {
        isBackClick = false;
        return true;
    });
    // A cold timer, so each subscribe starts a fresh 5000 ms countdown; on completion the
    // fix-quality handler clears isToastShow.
    Completable timerToast = CompletableTimer.timer(BACK_EXIT_REARM_DELAY, TimeUnit.MILLISECONDS);
    private BottomSheetBehavior recentTrackBehavior;
    private RecentTracksViewModel recentTracksViewModel;

    // Set when a GeoJSON file is shown, so map readiness does not draw the first recent track
    // geometry over the imported layer.
    private boolean isGeoJsonView = false;
    private MultiPolygonOverlay prevTrackOverlay;
    private ProgressDialogFragment progressDialog;
    private boolean isBottomBarCreated;
    // True once setupScreenState added the recent tracks panel and start controls for the init
    // state. initRecentTrackFragment sets the panel up only while this is false.
    private boolean isRecentTrackFragmentInit;
    // Kept in a field so the same instance is unregistered in onDestroy, since SharedPreferences
    // does not hold a strong reference to its listeners. Any of the three autosteer keys re-posts
    // the autosteer-enabled value from settings; other keys are ignored.
    private final SharedPreferences.OnSharedPreferenceChangeListener autosteerEnabledChangeListener = (sharedPreferences, key) -> {
        switch (key) {
            case "autosteer_enable":
            case "autosteer_device_ssid":
            case "autosteer_device_connection_type": {
                this.recordingStateViewModel.isAutosteerEnabled().postValue(lanviLinSettings.isAutosteerEnabled());
                break;
            }
            default: {
            }
        }
    };

    // Guards saveTempTrack against starting a second restore save. It is cleared when the rename
    // dialog is cancelled or when the restored track is reported saved.
    private boolean isRestoringTrack = false;

    // True between onAdjustModeStarted for a track and onAdjustModeFinished. onBackPressed and
    // onMenuSaveClick also treat the adjust screen as active while it is set.
    private boolean isInAdjustMode = false;
    private NavHintViewModel navHintViewModel;
    private TrackParamsViewModel trackParamsViewModel;
    private NavConfiguratorViewModel navConfiguratorViewModel;
    // Set once a parameter value reaches the steer-adjust dialog. Later values are filtered out
    // until onSteerAdjustFinished clears it, so the dialog shows the first value after each query.
    private boolean steerAdjustActive;
    private SteerAdjustListDialogFragment steerAdjustListDialogFragment;
    private SynchronizeStatusViewModel synchronizeStatusViewModel;
    private boolean isPaused;
    private GeoJsonReaderViewModel geoJsonReaderViewModel;
    private ActivityResultLauncher<Intent> startForResult;
    // Result handed back from the OpenGL navigation screen. isOpenGlPipMode says one is pending,
    // resultPipMode chooses save (true) or delete (false), and trackNameFromGlPipMode is the name
    // used for a save. checkStateAfterOpenGlPipMode applies them and clears all three.
    private boolean isOpenGlPipMode = false;
    private boolean resultPipMode = false;
    private String trackNameFromGlPipMode;
    // Name kept for a deferred save. saveTrack may save later from the matrix-file observer, which
    // reads this field.
    private String trackName = "";
    private PassShiftValuesListener passShiftValuesListener;
    private GoogleMapPropertiesViewModel mapPropertiesViewModel;
    private NavigationSectionControlViewModel navigationSectionControlViewModel;

    // Set in onSaveInstanceState and cleared on resume. navigateToScreenState does nothing while
    // it is set, because committing a fragment transaction after state is saved throws
    // IllegalStateException.
    private boolean isSaveInstanceStateDone;
    // Set when a recent track is restored, so the parameters screen loads that track's saved
    // segments for restoredTrackId.
    private boolean isRestoreTrack;
    // When true, starting a track recording resumes the unfinished track in the service instead of
    // starting a new one. onRecentTrackRestoreClick sets it; startRecording and saveTempTrack
    // clear it.
    private boolean isTrackRecorderCrashed;
    protected boolean isFromApp;

    private RecordingStateViewModel recordingStateViewModel;
    private NavigationViewModel navigationViewModel;
    // Non-null only between onServiceConnected and unbindTrackRecorderService. isRecordingTrack
    // and many recorder calls check it before use.
    private TrackRecorderService.TrackRecorderServiceBinder trackRecorderServiceBinder;
    private FieldRecorderService.FieldRecorderServiceBinder fieldRecorderServiceBinder;
    // Static, so the last camera position outlives a recreation of the activity within the same
    // process. onMapReady uses it before the saved preferences.
    private static CameraPosition startCamera;
    // Id of the track being restored or continued, -1 for none. It is used when the parameters
    // screen is pushed during a restore.
    private long restoredTrackId = -1;
    private PassesViewModel passesViewModel;
    // Set whenever the OpenGL screen returns a result. While it is set, saveTrack saves right away
    // instead of waiting for the section control matrix file.
    boolean isComeBackFromOpenGl = false;
    // On connection, re-attaches an open steer-adjust dialog to the new binder. Then it either
    // applies a pending OpenGL result or resumes the recording UI, or, when no track is recording,
    // resets the track screen.
    final ServiceConnection trackRecorderServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LOG.i(LOGTAG, "Service disconnected " + name);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LOG.i(LOGTAG, "Service connected " + name);
            // The service returns its own binder type, so this cast holds only for
            // TrackRecorderService.
            trackRecorderServiceBinder = (TrackRecorderService.TrackRecorderServiceBinder) service;
            // A steer-adjust dialog restored with the activity has lost its streams. Its state is
            // reset, all parameter streams are subscribed again, and the dialog is asked to post
            // its selected parameter so the value is queried again.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(ADJUST_DIALOG);
            if (fragment instanceof SteerAdjustListDialogFragment) {
                steerAdjustListDialogFragment = (SteerAdjustListDialogFragment) fragment;
                onSteerAdjustFinished();
                subscribeAdjust();
                steerAdjustListDialogFragment.postSelectedAdjust();
            }
            // checkStateAfterOpenGlPipMode returns false after it saves or deletes the track, so
            // the recording screen is rebuilt only when no OpenGL result was waiting.
            if (isRecordingTrack()){
                Log.d("screenState","isRestore");
                if(checkStateAfterOpenGlPipMode()){
                    startRecording(RecorderType.TRACK);
                    passesBuildingViewModel.notifyState();
                }
            }
            else{
                Log.d("screenState","resetTrackRecording");
                // No recording is active, so the UI returns to init. Save jobs are subscribed so
                // that a save finished in the background still refreshes the task, the field and
                // the field loaders.
                resetTrackRecording();
                subscribeSaveTrackJobs();
            }
        }
    };

    final ServiceConnection fieldRecorderServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LOG.i(LOGTAG, "Service disconnected " + name);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LOG.i(LOGTAG, "Service connected " + name);
            fieldRecorderServiceBinder = (FieldRecorderService.FieldRecorderServiceBinder) service;
            // The recorder type follows the launching intent: CREATE_POI records a point of
            // interest, anything else records a field.
            fieldRecorderServiceBinder.setRecorderType(ACTION_CREATE_POI.equals(getIntent().getAction())
                    ? RecorderType.POI : RecorderType.FIELD);
            fieldRecorderServiceBinder.addRecordingListener(RecordTrackActivity.this);
            // Moves into a recording screen only from the start or parameters screen, so a field
            // recording screen already on the back stack is left in place.
            if (SCREEN_STATE_INIT.equals(getScreenState()) || SCREEN_STATE_TRACK_PARAMS.equals(getScreenState())) {
                navigateToScreenState(fieldRecorderServiceBinder.isRecording()
                        ? SCREEN_STATE_FIELD_RECORDING : SCREEN_STATE_FIELD_RECORDING_PAUSE);
            }
            // Pushes the service's current state at once, without waiting for the next listener
            // callback.
            onFieldRecordingStateChanged(fieldRecorderServiceBinder.getRecordingState());
        }
    };

    // Reloads the field clusters and geometry when fields change
    private BroadcastReceiver fieldAddedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getLoader returns the loaders created by initLoader in onCreate; onContentChanged
            // makes each one reload while it is started.
            LoaderManager.getInstance(RecordTrackActivity.this).getLoader(FIELD_CLUSTER_LOADER_ID).onContentChanged();
            LoaderManager.getInstance(RecordTrackActivity.this).getLoader(FIELD_GEOMETRY_LOADER_ID).onContentChanged();
        }
    };

    // Reads the edit-geometry ids, which are -1 when absent, and opens the GPS source picker when
    // START_GPS_SOURCE is set, then defers to the base class.
    @Override
    protected boolean readExtras(Bundle extras) {
        if (extras != null) {
            fieldIdEditGeometry = extras.getInt(FIELD_ID_FOR_GEOMETRY, -1);
            poiIdEditGeometry = extras.getInt(POI_ID_FOR_GEOMETRY, -1);
            if (extras.getBoolean(START_GPS_SOURCE)) {
                GpsSourceDialogFragment fragment = new GpsSourceDialogFragment();
                fragment.show(getFragmentManager(), null);
            }
        }
        return super.readExtras(extras);
    }

    // Restores the camera and, if a ruler was running, a RulerHelper holding its type, flags and
    // markers. The measure manager itself is rebuilt from that helper when the field clusters load
    // and the map is ready.
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // onSaveInstanceState writes the camera only when the map was ready, so this value may
            // be null.
            zoomToCamera((CameraPosition) savedInstanceState.getParcelable(SI_CAMERA));

            // A missing key reads as -1. Only a type other than UNKNOWN restores the ruler, and
            // the edit-geometry ids are restored only in that case.
            EMapMeasurement measure = EMapMeasurement.toEnum(savedInstanceState.getInt(SI_MEASURE_TYPE, -1));
            if (measure != EMapMeasurement.UNKNOWN) {
                rulerHelper = new RulerHelper(measure);
                rulerHelper.setGeometryId(savedInstanceState.getInt(SI_MEASURE_EDITGEOMETRY, -1));
                rulerHelper.setGps(savedInstanceState.getBoolean(SI_MEASURE_GPS, false));
                rulerHelper.setRuler(savedInstanceState.getBoolean(SI_MEASURE_RULER, false));
                ArrayList<LatLng> positions = savedInstanceState.getParcelableArrayList(SI_MEASURE_MARKERS);

                fieldIdEditGeometry = savedInstanceState.getInt(FIELD_ID_FOR_GEOMETRY, -1);
                poiIdEditGeometry = savedInstanceState.getInt(POI_ID_FOR_GEOMETRY, -1);

                rulerHelper.setPositions(positions);
            }
        }
    }

    // Marks state as saved so navigateToScreenState stops committing transactions. Ruler state is
    // stored only while a measure manager exists, and the camera only once the map is ready.
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        isSaveInstanceStateDone = true;
        final MapMeasureManager measureManager = getMeasureManager();
        if (measureManager != null) {
            outState.putInt("measure_type", measureManager.getMeasurementType().getID());
            outState.putBoolean("measure_gps", measureManager.isGPS());
            outState.putBoolean("measure_ruler", measureManager.isRuler());
            outState.putParcelableArrayList("measure_markers", measureManager.getPositions());
            outState.putInt("measure_editgeometry", measureManager.getEditGeometryId());
            outState.putInt("FIELD_ID_FOR_GEOMETRY", fieldIdEditGeometry);
            outState.putInt("POI_ID_FOR_GEOMETRY", poiIdEditGeometry);
        }
        if (getMapFragment().isMapReady()) {
            outState.putParcelable("camera", getMapFragment().getMap().getCameraPosition());
        }
    }

    // Decides isFromApp from the launch extras, defaulting to true when the intent has no extras.
    @Override
    public void initControls(Bundle savedInstanceState) {
        super.initControls(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        isFromApp = true;
        if (bundle != null) {
            isFromApp = bundle.getBoolean("IS_FROM_APP");
        }

        if (!isFromApp) {
            new HashMap<String, String>();
        }
    }

    // A ruler counts as running only while a manager exists with a known measurement type;
    // stopMeasure sets the manager to null.
    private boolean isMeasuring() {
        return measureManager != null && measureManager.getMeasurementType() != EMapMeasurement.UNKNOWN;
    }

    // The manager draws on the current map and shows its info panel from R.layout.measure_panel.
    // runRuler passes isGPS false and isRuler true, which lets onMapClick add markers by tap.
    private MapMeasureManager createMeasureManager(EMapMeasurement type, boolean isGPS, boolean isRuler) {
        LOG.d(LOGTAG, "create measure manager");
        return new MapMeasureManager(
                getMapFragment().getMap(),
                type,
                isGPS,
                isRuler,
                R.layout.measure_panel
        );
    }

    private MapMeasureManager getMeasureManager() {
        return measureManager;
    }

    // Tells the recent tracks panel a ruler is on, then pushes the matching ruler screen and
    // creates the manager only when none exists. The bottom toolbar is inflated the first time and
    // made visible again on later runs.
    private void runRuler(EMapMeasurement type) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_recent_tracks);
        if (fragment instanceof RecentTracksFragment) {
            ((RecentTracksFragment) fragment).setRulerState(true);
        }

        if (measureManager == null) {
            if (type == EMapMeasurement.AREA) {
                navigateToScreenState("ruler area");
            } else if (type == EMapMeasurement.LINE) {
                navigateToScreenState("ruler distance");
            }
            measureManager = createMeasureManager(type, false, true);
            measureManager.showPanelInfo(this);
        }
        if (!isBottomBarCreated) {
            createMeasureBottomBar();
        } else {
            updateMeasureBottomBar();
        }
    }

    private void updateMeasureBottomBar() {
        bottomToolbar.setVisibility(View.VISIBLE);
    }

    // Enters picture-in-picture only during an unpaused recording, on a device with the feature,
    // when the app op allows it and the activity is resumed. The recording controls hide their
    // dialogs and the map padding is reset first. Any exception is logged and not rethrown.
    private void pictureInPictureMode() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            try {
                boolean isSupportPip = isNeedPipMode() &&
                        isSupportPictureInPicture() &&
                        hasPipPermission() && getLifecycle().getCurrentState() == Lifecycle.State.RESUMED;
                if (isSupportPip) {
                    PictureInPictureParams.Builder pictureInPictureParamsBuilder =
                            new PictureInPictureParams.Builder();
                    pictureInPictureParamsBuilder.setAspectRatio(getPipRatio());
                    Fragment fragment = getSupportFragmentManager().
                            findFragmentById(R.id.controls_container);
                    if (fragment instanceof ControlsRecordingFragment) {
                        ((ControlsRecordingFragment)fragment).changeVisibilityAllDialogs(false);
                    }
                    setGoogleLogoToNavigateState();
                    enterPictureInPictureMode(pictureInPictureParamsBuilder.build());
                }
            } catch (Exception ex) {
                CrashlyticsUtils.logThrowable(ex);
            }
        }
    }

    private boolean isSupportPictureInPicture() {
        return getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
    }

    // The picture-in-picture app op can be turned off per app in system settings even when the
    // device supports the feature, so only MODE_ALLOWED counts.
    private boolean hasPipPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        AppOpsManager appOps = (AppOpsManager)
                getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                android.os.Process.myUid(), getPackageName());

        return mode == AppOpsManager.MODE_ALLOWED;
    }

    // Uses the map view's width:height as the picture-in-picture ratio; the 0.41841..2.39 bounds
    // match the platform limit of 1:2.39 to 2.39:1. For example, a 1080×1920 view gives 0.5625 and
    // is used, while a 2400×900 view gives about 2.67 and falls back to 9:16.
    private Rational getPipRatio() {
        Rational aspectRatio = null;

        double ratioMin = 0.41841;
        double ratioMax = 2.39;
        int Rational1 = 9;
        int Rational2 = 16;
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mapfragment);
        if (fragment != null && fragment.getView() != null) {
            aspectRatio = new Rational(fragment.getView().getWidth(), fragment.getView().getHeight());
        }
        // fall back to 9:16 when the map size is unknown or outside the allowed range
        if (aspectRatio == null || (aspectRatio.doubleValue() > ratioMax ||
                aspectRatio.doubleValue() < ratioMin)) {
            aspectRatio = new Rational(Rational1, Rational2);
        }
        return aspectRatio;
    }

    // Picture-in-picture is wanted on API 26 and later, only while a track or field is recording
    // and neither pause screen is on top.
    private boolean isNeedPipMode() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && isRecording()
                && !getScreenState().equals("track recording pause")
                && !getScreenState().equals("field recording pause");
    }

    // Hides the controls container while in picture-in-picture and shows it again, with the
    // recording dialogs, when leaving. In both cases the map fragment is told the mode, drops its
    // old navigation marker and toggles the GPS status button. The map fragment is assumed to be a
    // RecordTrackMapFragment.
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        Fragment mapFragment = getSupportFragmentManager().findFragmentById(R.id.mapfragment);
        if (mapFragment == null) {
            return;
        }
        ((RecordTrackMapFragment) mapFragment).setEnablePipMode(isInPictureInPictureMode);
        if (isInPictureInPictureMode) {
            findViewById(R.id.controls_container).setVisibility(View.GONE);
        } else {
            findViewById(R.id.controls_container).setVisibility(View.VISIBLE);
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.controls_container);
            if (fragment instanceof ControlsRecordingFragment) {
                ((ControlsRecordingFragment)fragment).changeVisibilityAllDialogs(true);
            }
        }
        ((RecordTrackMapFragment) mapFragment).removeOldNavMarker();
        updateZoomAfterPip();
        ((GoogleMapFragment)mapFragment).isShowGpsStatusButton(!isInPictureInPictureMode);
    }

    // Looks for a track left unfinished by a crash. If one is found it is dropped, the flag is
    // cleared so the next start records a new track rather than a restore, and a dialog tells the
    // user the track could not be saved.
    @Override
    protected void initData() {
        DataBaseExporter de = new DataBaseExporter(this);
        de.checkCrash(di -> {
            isTrackRecorderCrashed = de.checkUnfinishedTrack();
            if (isTrackRecorderCrashed) {
                DataBaseExporter.dropUnfinishedTracks(RecordTrackActivity.this);
                isTrackRecorderCrashed = false;

                new AlertDialog.Builder(RecordTrackActivity.this)
                        .setPositiveButton(translate(R.string.got_it), (dialog, which) -> dialog.dismiss()).
                        setTitle(R.string.track_saving_error).
                        setMessage(R.string.track_saving_error_message).
                        show();
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Registers this activity for map readiness, where onMapReady restores the camera and
        // attaches the idle, marker and click listeners.
        getMapFragment().setOnMapReadyListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        // The filter-off preference is re-read on each resume, because the preference listener is
        // unregistered while the activity is paused.
        isFilterOff = SharedPrefUtils.isGPSFilterOff();

        //
        //  Init shared preferences listeners
        //--------------------------------------------------
        SharedPreferences sharedPreferences = lanviLinApplication.getInstance()
                .getSharedPreferences(lanviLinApplication.getInstance().
                        getString(R.string.global_sp_setting), Context.MODE_PRIVATE);
        // Registered on every resume and unregistered in releaseServicesAndListeners, so the
        // activity does not hear preference changes while its services are released.
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);

        //
        // Init Track record services
        //--------------------------------------------------
        if (TrackRecorderService.isRunning()) {
            // The flag is kept while an OpenGL result is pending, so the save it triggers on
            // connection does not wait. The service is rebound on every resume.
            if (isComeBackFromOpenGl && !isOpenGlPipMode) {
                isComeBackFromOpenGl = false;
            }
            bindTrackRecorderService();
        } else {
            // The service stopped while the activity was away. If a track recording entry is still
            // on the back stack, the screen is reset to init.
            resetTrackRecordingWithScreenStateCheck();
        }

        if (FieldRecorderService.isRunning()) {
            // A running field service is rebound through startRecording, which starts the service
            // only if it has stopped and then binds to it.
            startRecording("com.alvorix.lanvilin.ecu.intent.action.CREATE_POI".equals(getIntent().getAction())?RecorderType.POI:RecorderType.FIELD);
        } else {
            resetFieldRecordingWithScreenStateCheck();
        }

        // Location updates feed onLocationChanged, which picks the closest field automatically
        // while nothing is recording.
        if (permissionChecker.isLocationPermissionGranted()) {
            LocationService.requestUpdates(this, this);
        }

        gpsFixQualityFilter = new GPSFilter(SharedPrefUtils.getGPSFilter());
        gpsFixQualityFilter.setTimeOff(true);
        // INVALID fixes never reach the subscriber, and nothing does while a snackbar is up. A fix
        // the user's filter rejects shows a snackbar with an edit action, then mutes further
        // snackbars for 5000 ms through timerToast. Errors are logged.
        gpsFixQualityDisposable = gpsFixQualityFlowable.filter(gpsFixQuality -> !isToastShow).filter(gpsFixQuality -> gpsFixQuality != GpsFixQuality.INVALID)
                .subscribe(gpsFixQuality -> {
                    if (!gpsFixQualityFilter.isValid(gpsFixQuality) && gpsFixQuality != GpsFixQuality.INVALID) {
                        SnackbarHelper.makeJustMessage(this, LocalizationUtilKt.translate("Data was filtered\n" + Utils.toDisplayName
                                (gpsFixQuality)))
                                .setAction(LocalizationUtilKt.translate("edit"), v -> new GPSFilterDialog(this, gpsFixQualityFilter).create().show())
                                .show();
                        isToastShow = true;
                        timerToast.subscribe(() -> isToastShow = false);
                    }
                }, CrashlyticsUtils::logThrowable);

        // The observer from an earlier resume is removed first. It is owned by this activity, so
        // it stops at destroy.
        recordingStateViewModel.isNavEnabledLiveData().removeObservers(this);
        recordingStateViewModel.isNavEnabledLiveData().observe(this, isEnabled -> navEnabled = isEnabled);

        // Clears the state-saved flag so screen navigation works again after the return.
        isSaveInstanceStateDone = false;
        FragmentManager fm = getSupportFragmentManager();
        // More than one back-stack entry means the screen is past its first step, where the GPS
        // status indicator stays hidden.
        if (fm.getBackStackEntryCount() > 1) {
            getMapFragment().visibleGpsStatus(false);
        }
        checkAndSetMapType();
        ServicePackagesUpdate.update(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LoaderManager loaderManager = LoaderManager.getInstance(this);
        // The field cluster and geometry loaders must be initialised before onStart. Otherwise getLoader
        // returns null and forceLoad throws.
        Loader loaderShiftAll = loaderManager.getLoader(FIELD_CLUSTER_LOADER_ID);
        Loader loaderGeometry = loaderManager.getLoader(FIELD_GEOMETRY_LOADER_ID);
        // Reloading both loaders each time the activity becomes visible picks up fields added or
        // changed while it was stopped.
        loaderShiftAll.forceLoad();
        loaderGeometry.forceLoad();
    }

    // Called when the user leaves the activity, for example with the Home button; this is where
    // picture-in-picture is entered if wanted.
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        pictureInPictureMode();
    }

    @Override
    protected void onPause() {
        // Services are released unless picture-in-picture or multi-window keeps the screen
        // visible. The fix-quality subscription is disposed in every case and made again on
        // resume.
        unbindServices();
        isPaused = true;
        gpsFixQualityDisposable.dispose();
        super.onPause();
    }

    @Override
    protected void onStop() {
        updateZoomAfterPip();
        super.onStop();
    }

    private void updateZoomAfterPip() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mapfragment);
        if (fragment == null) {
            return;
        }
    }

    private void unbindServices() {
        // Keeps the services bound while the activity stays visible in picture-in-picture on API
        // 26+ or in multi-window mode. Since && binds tighter than ||, the multi-window check
        // applies at any API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isInPictureInPictureMode() || isInMultiWindowMode()) {
            return;
        }

        releaseServicesAndListeners();
    }

    /** Unbinds the recorder services and drops the preference listener and the location updates. */
    private void releaseServicesAndListeners() {
        unbindTrackRecorderService();
        unbindFieldRecorderService();
        lanviLinApplication.getInstance()
                .getSharedPreferences
                        (lanviLinApplication.getInstance().getString(R.string.global_sp_setting),
                                Context.MODE_PRIVATE)
                .unregisterOnSharedPreferenceChangeListener(this);
        LocationService.removeUpdates(this, this);
    }

    // Inflates the ruler menu into the bottom toolbar once, routes its clicks to onMenuItemClick
    // and spreads the items evenly.
    private void createMeasureBottomBar() {
        bottomToolbar = findViewById(R.id.bottom_toolbar);
        bottomToolbar.inflateMenu(R.menu.draw_field);
        bottomToolbar.setVisibility(View.VISIBLE);
        bottomToolbar.setOnMenuItemClickListener(this);
        ToolbarHelper.distributeMenuItemsEvenly(bottomToolbar);
        isBottomBarCreated = true;
    }

    private void bindTrackRecorderService() {
        try {
            LOG.d(LOGTAG, "Bind " + TrackRecorderService.class.getSimpleName());
            // Flags 0 means no BIND_AUTO_CREATE: the bind never creates the service, and
            // onServiceConnected runs only once the service has been started.
            bindService(new Intent(this, TrackRecorderService.class),
                    trackRecorderServiceConnection,
                    0);
        } catch (Exception e) {
            CrashlyticsUtils.logThrowable(e);
        }
    }

    // Detaches this activity from the recorder, its nav hints and the route map builder before
    // unbinding. It is only reached with a non-null binder, and an IllegalStateException raised
    // while detaching is ignored so unbinding can go on.
    private void removeListenerFromRouteMapBuilder() {
        try {
            TrackRecorderClient trackRecorder = trackRecorderServiceBinder.getTrackRecorder();
            if (trackRecorder == null) return;

            trackRecorder.removeRecordingListener(this);
            trackRecorder.removeNavHintListener(this);

            if (trackRecorder.getNavConfigurator() != null) {
                if (trackRecorder.getNavConfigurator().getRouteMapBuilder() != null) {
                    trackRecorder.getNavConfigurator().getRouteMapBuilder().removeListener(this);
                }
            }
        } catch (java.lang.IllegalStateException e) {
        }
    }

    // Discards the track without saving: clears any previewed geometry, cancels the recording in
    // the service, resets the screen to init and unbinds.
    @Override
    public void onExitNowClick() {
        Fragment fragmentContent = getSupportFragmentManager().findFragmentById(R.id.overlay_content);
        if (fragmentContent instanceof NewTrackParamsFragment) {
            ((NewTrackParamsFragment) fragmentContent).clearTrackGeometry();
        }
        if (trackRecorderServiceBinder != null) {
            trackRecorderServiceBinder.cancelRecording();
        }
        resetTrackRecording();
        unbindTrackRecorderService();
    }

    private void bindFieldRecorderService() {
        try {
            LOG.d(LOGTAG, "Bind " + FieldRecorderService.class.getSimpleName());
            bindService(new Intent(this, FieldRecorderService.class), fieldRecorderServiceConnection, 0);
        } catch (Exception e) {
            CrashlyticsUtils.logThrowable(e);
        }
    }

    // Unbinds only when a binder is held, then stops listening, clears the binder and turns
    // immersive mode off. Errors are logged.
    private void unbindFieldRecorderService() {
        if (fieldRecorderServiceBinder != null) {
            try {
                LOG.d(LOGTAG, "Unbind " + FieldRecorderService.class.getSimpleName());
                unbindService(fieldRecorderServiceConnection);
                fieldRecorderServiceBinder.removeRecordingListener(this);
                fieldRecorderServiceBinder = null;
                setImmersiveEnabled(false);
            } catch (Exception e) {
                LOG.e(LOGTAG, "Error unbinding " + FieldRecorderService.class.getSimpleName(), e);
            }
        }

    }

    // Pops the ruler screen if it is on top, centres on the user's location, clears the markers
    // and panel, and drops the manager so isMeasuring turns false and a new ruler may start. The
    // bottom toolbar is hidden too.
    private void stopMeasure() {
        if ("ruler area".equals(getScreenState()) || "ruler distance".equals(getScreenState())) {
            getSupportFragmentManager().popBackStack();
        }

        if (measureManager != null) {
            getMapFragment().centerOnMyLocation();
            measureManager.clean();
            measureManager.hidePanelInfo();
            measureManager = null;
            isRullerRun = false;
        }

        if (bottomToolbar != null) {
            bottomToolbar.setVisibility(View.GONE);
        }
    }

    // Forwards the idle event to the map fragment and the cluster manager, then re-clusters the
    // fields inside the new visible bounds in a background loader.
    @Override
    public void onCameraIdle() {
        getMapFragment().onCameraIdle();
        if (fieldClusterManager != null) {
            fieldClusterManager.onCameraIdle();
        }
        getMapFragment().getMapAsync(gMap -> {

            if (startCamera != null) {
                startCamera = gMap.getCameraPosition();
            }

            try {
                if (gMap.getProjection() == null
                        || gMap.getProjection().getVisibleRegion() == null
                        || gMap.getProjection().getVisibleRegion().latLngBounds == null) {
                    Log.d("onCameraIdle", "gMap Frustum is null");
                } else {
                    final LatLngBounds latLngBounds = gMap.getProjection().getVisibleRegion().latLngBounds;
                    // restartLoader cancels any earlier cluster load with the same id, so only the
                    // most recent visible bounds are processed. The closest-field
                    // lookup has its own id, so the two loaders never replace each other.
                    LoaderManager.getInstance(this).restartLoader(
                            CLUSTER_LOADER_ID, null,
                            new LoaderManager.LoaderCallbacks<Boolean>() {
                                @NonNull
                                @Override
                                public Loader<Boolean> onCreateLoader(int id, Bundle args) {
                                    return new ClusterItemAsyncTaskLoader<>(RecordTrackActivity.this,
                                            fieldClusterManager,
                                            latLngBounds,
                                            clusterableFieldEntities);
                                }

                                @Override
                                public void onLoadFinished(@NonNull Loader<Boolean> loader, Boolean data) {
                                    // A false result, or a cluster manager dropped while the
                                    // loader ran, skips the re-cluster.
                                    if (data && fieldClusterManager != null) {
                                        fieldClusterManager.cluster();
                                    }
                                }

                                @Override
                                public void onLoaderReset(@NonNull Loader<Boolean> loader) {

                                }
                            });
                }
            } catch (Exception e) {
                Log.e("GOGLE_VisibleRegion", e.getLocalizedMessage());
            }
        });
    }

    // Tapping the own-location marker cancels reverse driving in the track and field recorders.
    // The return value tells whether the cluster manager consumed the tap; false lets the map
    // apply its default marker behaviour.
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.equals(getMapFragment().getMyLocation())) {
            if (isRecordingTrack()) {
                navigationStateDataReceiver.receiveCancelBackwardsEvent(true);
            }
            if (fieldRecorderServiceBinder != null) {
                fieldRecorderServiceBinder.cancelReverse();
            }

        }

        if (isFieldPanelShowing) {
            isFieldPanelShowing = false;
        }

        return fieldClusterManager != null && fieldClusterManager.onMarkerClick(marker);
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        Log.d("IsLocationStart", location.toString());
        // The nearest field is chosen only while no recorder service runs, so the field of an
        // active recording is never replaced.
        if (isAutoFieldActive() && !FieldRecorderService.isRunning() && !TrackRecorderService.isRunning()) {
            autoSelectField(location);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    protected void autoSelectField(@NonNull Location location) {
        Bundle args = new Bundle();
        // The location travels in the Bundle, and onCreateLoader reads it from args. Restarting its id
        // drops any pending lookup, so only the latest location's result is posted.
        args.putParcelable("location", location);
        LoaderManager.getInstance(this).restartLoader(CLOSEST_FIELD_LOADER_ID, args,
                new LoaderManager.LoaderCallbacks<FieldEntity.WithDistance>() {
                    @NonNull
                    @Override
                    public Loader<FieldEntity.WithDistance> onCreateLoader(int id, Bundle args) {
                        Location location = args.getParcelable("location");
                        return new ClosestFieldLoader(RecordTrackActivity.this, location);
                    }

                    @Override
                    public void onLoadFinished(@NonNull Loader<FieldEntity.WithDistance> loader, FieldEntity.WithDistance data) {
                        // The nearest field and its distance go to the parameters view model,
                        // which updates the chosen field.
                        trackParamsViewModel.postField(data);

                    }

                    @Override
                    public void onLoaderReset(@NonNull Loader<FieldEntity.WithDistance> loader) {

                    }
                });
    }

    // During a track recording the tap goes to the map fragment. A ruler not driven by GPS also
    // takes the tap as a new marker.
    @Override
    public void onMapClick(LatLng latLng) {
        if (isRecordingTrack()) {
            passMapClickToFragment(latLng);
        }
        final MapMeasureManager manager = getMeasureManager();
        if (manager != null && !manager.isGPS()) {
            manager.addMarker(latLng, true);
        }
    }

    // The map fragment is cast to RecordTrackMapFragment; a missing fragment drops the tap.
    private void passMapClickToFragment(@Nullable LatLng latLng) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mapfragment);
        if (fragment == null)
            return;
        final RecordTrackMapFragment RecordTrackMapFragment = (RecordTrackMapFragment) fragment;

        RecordTrackMapFragment.onMapClick(latLng);
    }

    // Back is handled in order of priority. A running ruler asks to exit, a recording asks to save
    // or delete, and an expanded recent-tracks sheet collapses. Adjust mode is cancelled.
    // Otherwise the camera is saved and the back stack popped, and at the root two presses within
    // five seconds are needed to finish.
    @Override
    public void onBackPressed() {
        if (isMeasuring()) {
            new AlertDialog.Builder(this)
                    .setNegativeButton(translate(R.string.stay_here), (d, w) -> onMeasureDialogDismissed())
                    .setOnCancelListener(d -> onMeasureDialogDismissed())
                    .setPositiveButton(translate(R.string.exit_now), (d, w) -> {
                        stopMeasure();
                    })
                    .setTitle(translate(R.string.dlg_ruler_title))
                    .setMessage(Html.fromHtml(translate(R.string.dlg_ruler_message)))
                    .show();
            return;
        }
        final String screenState = getScreenState();
        if (
                TextUtils.equals("track recording", screenState) ||
                        TextUtils.equals("track recording pause", screenState) ||
                        TextUtils.equals("field recording", screenState) ||
                        TextUtils.equals("field recording pause", screenState)
        ) {
            showSidebar = false;
            new AlertDialog.Builder(this)
                    .setTitle(LocalizationUtilKt.translate(getString(R.string.dlg_track_delete_title)))
                    .setMessage(LocalizationUtilKt.translate(getString(R.string.dlg_track_delete_message)))
                    .setNegativeButton(LocalizationUtilKt.translate(getString(R.string.common_delete)),
                            (dialog, which) -> {
                                // Delete clears the chosen track parameters before discarding the
                                // recording, so the next track starts from empty parameters.
                                trackParamsViewModel.clearTrackParams();
                                deleteRecording();
                            })
                    .setPositiveButton(LocalizationUtilKt.translate(getString(R.string.common_save)),
                            (dialog, which) -> {
                                // An unforced save checks the recording first. For a track it
                                // shows the rename dialog, or the no-movement dialog when the
                                // track has zero length; for a field it checks that the boundary
                                // is closed.
                                onSaveRecording(false);
                            }).show();
            return;
        }
        if ("init".equals(screenState)) {
            if (recentTrackBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                recentTrackBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                return;
            }
        }

        // Exit from adjust mode if exist
        if ("adjust".equals(screenState) || isInAdjustMode) {
            // Cancelling the adjust fragment drops the unsaved shift; the back press is consumed
            // even when no adjust fragment is found.
            ControlsAdjustFragment fragment = getControlsAdjustFragment();
            if (fragment != null) {
                fragment.cancel();
                toggleToBackMode();
                setTitle(R.string.shift_lines);
            }
            return;
        }

        // Sets up the recent tracks panel if still missing and clears any previewed track
        // geometry. It also saves the camera so the next launch opens at the same place.
        if (getMapFragment().isMapReady()) {
            initRecentTrackFragment();
            getMapFragment().visibleGpsStatus(true);
            Fragment fragmentContent = getSupportFragmentManager().findFragmentById(R.id.overlay_content);
            if (fragmentContent instanceof NewTrackParamsFragment) {
                ((NewTrackParamsFragment) fragmentContent).clearTrackGeometry();
                removeOverlays();
            }

            // save position of the camera into SharedPreferences
            startCamera = getMapFragment().getMap().getCameraPosition();
            SharedPreferences somePreferences = getSharedPreferences("lanviLin.CamPos", 0);
            // Latitude and longitude are stored as floats, about seven significant digits, which
            // onMapReady reads back with -1 defaults.
            somePreferences.edit().putFloat("cameraZoom", startCamera.zoom)
                    .putFloat("cameraLat", (float) startCamera.target.latitude)
                    .putFloat("cameraLon", (float) startCamera.target.longitude).apply();
        }

        // A non-empty back stack is popped by the framework; the pop then changes the screen state
        // through the back-stack listener.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            try {
                super.onBackPressed();
            } catch (Exception e) {
                Log.e("ERR", "Backstack pop failed", e);
            }
            return;
        }
        // The first press at the root arms the exit and shows a hint, and message 1 after 5000 ms
        // disarms it. A press within that window removes the pending message and finishes.
        if (!isBackClick && backStackSize == 1) {
            isBackClick = true;
            MessageToast.showToastInfo(this,
                    getString(R.string.record_track_back_click_message), 1);
            backClickHandler.sendEmptyMessageDelayed(1, 5000);
        } else {
            backClickHandler.removeMessages(1);
            if (backClickToast != null) {
                backClickToast.cancel();
            }
            finish();
        }
    }

    // Finds the adjust controls by their tag; returns null outside adjust mode.
    @Nullable
    private ControlsAdjustFragment getControlsAdjustFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Fragment fragmentByTag = supportFragmentManager.findFragmentByTag(ControlsAdjustFragment.getTAG());
        if (fragmentByTag == null)
            return null;
        return (ControlsAdjustFragment) fragmentByTag;
    }

    // Listeners are removed while the binder is still usable. The finally block clears the binder
    // even if unbindService throws, so isRecordingTrack reports false afterwards.
    private void unbindTrackRecorderService() {
        if (trackRecorderServiceBinder == null) {
            // Service is already unbound
            return;
        }
        removeListenerFromRouteMapBuilder();
        try {
            LOG.d(LOGTAG, "Unbind " + TrackRecorderService.class.getSimpleName());
            unbindService(trackRecorderServiceConnection);
        } catch (Exception e) {
            LOG.e(LOGTAG, "Error unbinding " + TrackRecorderService.class.getSimpleName(), e);
        } finally {
            trackRecorderServiceBinder = null;
        }
    }

    // True while either a track or a field/POI recording is running in a bound service.
    private boolean isRecording() {
        return isRecordingTrack() || isRecordingField();
    }

    private boolean isRecordingTrack() {
        // False whenever the service is unbound, even if it keeps recording in the background.
        return trackRecorderServiceBinder != null && trackRecorderServiceBinder.isRecording();
    }

    private boolean isRecordingTrackRestore() {
        return trackRecorderServiceBinder != null && !trackRecorderServiceBinder.isRecording() && isRestoreTrack;
    }

    private boolean isRecordingField() {
        return fieldRecorderServiceBinder != null && fieldRecorderServiceBinder.isRecording();

    }

    // The ruler info panel is hidden or shown according to the sidebar state, and only while a
    // ruler is running.
    @Override
    public void onSidebarSlide(boolean isClosed) {
        if (measureManager == null)
            return;
        MapMeasurePanelInfo panel = measureManager.getPanel();
        if (panel != null) {
            panel.setVisibility(isClosed ? View.GONE : View.VISIBLE);
        }
    }

    // Wraps an NMEA listener in a stream. It registers on subscribe and unregisters on dispose, or
    // at the first sentence after disposal. DROP discards sentences the main thread has not taken
    // yet, bindToLifecycle ends the stream with the activity, and only GGA sentences yield a fix
    // quality. share lets subscribers use a single registration.
    private Flowable<GpsFixQuality> getGpsFixQualityFlow() {
        Observable<Sentence> observable = Observable.create(emitter -> {
            final NmeaListener listener = new NmeaListener() {
                @Override
                public void onNmeaReceived(@NonNull Sentence nmea, @Nullable String deviceSuffix) {
                    if (!emitter.isDisposed()) {
                        emitter.onNext(nmea);
                    } else {
                        LocationService.unregisterNmeaListener(this);
                    }
                }

                @Override
                public void onDataReceived(@NonNull String data, @Nullable String deviceSuffix) {
                }
            };

            emitter.setCancellable(() -> LocationService.unregisterNmeaListener(listener));
            LocationService.registerNmeaListener(listener);
        });

        return observable
                .toFlowable(BackpressureStrategy.DROP)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .ofType(GGASentence.class)
                .map(GGASentence::getFixQuality)
                .share();
    }

// Applies the save/delete result passed back from the OpenGL picture-in-picture mode.
private boolean checkStateAfterOpenGlPipMode(){
    boolean isGlChecked= PreferenceManager.getDefaultSharedPreferences(RecordTrackActivity.this).getBoolean("gl_map_type_navigation",false);
    // Acts only while the OpenGL map preference is still on; otherwise any pending result is left
    // in place and the recording UI is rebuilt.
    if (isOpenGlPipMode && isGlChecked) {
            // A save result saves the track under the returned name without forcing it; any other
            // result deletes the recording. The screen is then reset to init.
            if (resultPipMode)
                saveTrack(false,trackNameFromGlPipMode);
            else
                deleteRecording();
            resetTrackRecording();

            isComeBackFromOpenGl = false;
            isOpenGlPipMode = false;
            resultPipMode = false;
            trackNameFromGlPipMode = null;
        return false;
    }
    return true;
}

// Creates the view models and the shared fix-quality stream, then sets up the first fragments and
// the screen state, the field loaders, the fields-changed receiver and the preference listeners.
// It also registers the launcher for the OpenGL navigation screen.
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.activity_navigation);

    // Built once here because onResume subscribes to it, so it must exist before the first resume.
    gpsFixQualityFlowable = getGpsFixQualityFlow();

    trackParamsViewModel = new ViewModelProvider(this).get(TrackParamsViewModel.class);
    navConfiguratorViewModel = new ViewModelProvider(this).get(NavConfiguratorViewModel.class);
    recordingStateViewModel = new ViewModelProvider(this).get(RecordingStateViewModel.class);
    navHintViewModel = new ViewModelProvider(this).get(NavHintViewModel.class);
    mapPropertiesViewModel = new ViewModelProvider(this).get(GoogleMapPropertiesViewModel.class);
    geoJsonReaderViewModel = new ViewModelProvider(this).get(GeoJsonReaderViewModel.class);
    recentTracksViewModel = new ViewModelProvider(this).get(RecentTracksViewModel.class);
    synchronizeStatusViewModel = new ViewModelProvider(this).get(SynchronizeStatusViewModel.class);
    synchronizeStatusViewModel.initActiveFeature(this);
    initPassesViewModels();

    progressDialog = ProgressDialogFragment.newInstance(R.string.message_wait_processing);

    navigationSectionControlViewModel = new ViewModelProvider(this).get(NavigationSectionControlViewModel.class);

    // The recent tracks container is a bottom sheet. Its peek height also sets the map padding,
    // and onBackPressed collapses it.
    recentTrackBehavior = BottomSheetBehavior.from(findViewById(R.id.container_recent_tracks));

    // A finished task move reloads the recent tracks. Registered here, so it also reaches a move
    // dialog recreated with this screen.
    TaskMoveDialogFragment.listenForTaskUpdatedDone(getSupportFragmentManager(), this, () -> {
        Fragment fragmentRecent = getSupportFragmentManager().findFragmentById(R.id.container_recent_tracks);
        if (fragmentRecent instanceof RecentTracksFragment) {
            ((RecentTracksFragment) fragmentRecent).reloadTracks();
        }
    });

    String action = getIntent().getAction();
    // A fresh launch adds the recent tracks and start controls. A recreation, or a launch for
    // track parameters, leaves the restored fragments in place and re-applies the title and bars
    // for the current screen state.
    if (savedInstanceState == null && !"com.alvorix.lanvilin.ecu.intent.action.RECORD_TRACK_PARAMS".equals(action)) {
        setupScreenState(true);
    } else {
        setupScreenState(false);
        onScreenStateChanged(getScreenState());
    }

    // Each push or pop updates the title, bars and menu for the new top entry.
    getSupportFragmentManager().addOnBackStackChangedListener(() -> {
        onScreenStateChanged(getScreenState());
    });

    trackParamsViewModel.getTrackParamsConfirmed().observe(this, confirmed -> {
        // Only content equal to TRUE starts the checked start of a track recording; null or false
        // content does nothing.
        if (Boolean.TRUE.equals(confirmed.pollContent())) {
            startRecordingWithChecks(RecorderType.TRACK);
        }
    });

    // initLoader reuses the loader if it already exists, so onLoadFinished can run again with the
    // same list after recreation. Each delivery first drops the previous cluster manager, then
    // builds a fresh one once the map is ready.
    LoaderManager.getInstance(this).initLoader(FIELD_CLUSTER_LOADER_ID, null, new LoaderManager.LoaderCallbacks<List<ClusterableFieldEntity>>() {
        @Override
        public Loader<List<ClusterableFieldEntity>> onCreateLoader(int id, Bundle args) {
            return new FieldClusterLoader(RecordTrackActivity.this);
        }

        @Override
        public void onLoadFinished(Loader<List<ClusterableFieldEntity>> loader, List<ClusterableFieldEntity> clusterableFieldEntities) {
            if (getMapFragment() == null) {
                return;
            }
            // The old manager's items are cleared before a new one is built, so stale field
            // markers do not remain on the map.
            removeCluster();
            getMapFragment().getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    View googleLogoView = getMapFragment().getGoogleLogo();

                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.controls_container);
                    ImageButton locationButton = null;
                    if (fragment instanceof ControlsBaseFragment) {
                        locationButton = ((ControlsBaseFragment) fragment).getLocationButton();
                    }
                    // Pads the map at the top by the sheet's peek height, and at the bottom by the
                    // same amount only in init, where the sheet is shown. The map logo moves right
                    // past the location button. For example, a button right edge of 150 px and a
                    // 16 px margin give 316 px on a landscape phone.
                    if (locationButton != null) {
                        int paddingBottom;
                        if ("init".equals(getScreenState())) {
                            paddingBottom = recentTrackBehavior.getPeekHeight();
                        } else {
                            paddingBottom = 0;
                        }

                        googleMap.setPadding(0, recentTrackBehavior.getPeekHeight(), 0, paddingBottom);
                        if (googleLogoView != null)
                            if (lanviLinApplication.isPhone) {
                                googleLogoView.setPadding(locationButton.getRight() * (ActivityUtils.isLandscape(RecordTrackActivity.this) ? 2 : 1) + getResources().getDimensionPixelSize(R.dimen.map_controls_margin),
                                        0, 0, 0);
                            } else {
                                googleLogoView.setPadding(locationButton.getRight() + getResources().getDimensionPixelSize(R.dimen.map_controls_margin),
                                        0, 0, 0);
                            }
                    }

                    // Intent actions need a ready map, so they are processed here, and again on
                    // each later cluster load. Only the track-parameters action is cleared once
                    // handled.
                    processIntentAction();

                    Fragment overlayFragment = getSupportFragmentManager().findFragmentById(R.id.overlay_content);
                    if (overlayFragment instanceof NewTrackParamsFragment) {
                        ((NewTrackParamsFragment) overlayFragment).setGoogleMap(googleMap);
                    }

                    Fragment recentTrackFragment = getSupportFragmentManager().findFragmentById(R.id.container_recent_tracks);
                    if (recentTrackFragment instanceof RecentTracksFragment &&
                            !isGeoJsonView) {
                        RecentTracksFragment recentTracksFragment = (RecentTracksFragment) recentTrackFragment;
                        recentTracksFragment.setGoogleMap(googleMap);
                        recentTracksFragment.showFirstGeometry();
                    }

                    fieldClusterManager = new ClusterManager<>(RecordTrackActivity.this, googleMap);
                    clusterRenderer = new TextClusterItemClusterRenderer(RecordTrackActivity.this, googleMap, fieldClusterManager);
                    fieldClusterManager.setRenderer(clusterRenderer);
                    fieldClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<ClusterableFieldEntity>() {
                        @Override
                        public boolean onClusterClick(Cluster<ClusterableFieldEntity> cluster) {
                            // Fits the camera to the whole cluster by adding the corners of each
                            // field's bounds.
                            LatLngBounds.Builder builder = LatLngBounds.builder();

                            for (ClusterableEntity clusterableEntity : cluster.getItems()) {
                                LatLngBounds latLngBounds = clusterableEntity.getBounds();
                                builder.include(latLngBounds.southwest);
                                builder.include(latLngBounds.northeast);
                            }
                            getMapFragment().getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 0));
                            return true;
                        }
                    });
                    fieldClusterManager.setOnClusterItemClickListener(clusterItem -> {
                        // Field info opens only while nothing is recording, so a tap cannot
                        // disturb a recording; the tap is consumed either way.
                        if (!isRecording()) {
                            FieldInfoDialogFragment.newInstance(clusterItem.getId())
                                    .show(getFragmentManager(), null);
                            getMapFragment().getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(clusterItem.getBounds(), 0));
                        }
                        return true;
                    });
                    RecordTrackActivity.this.clusterableFieldEntities = clusterableFieldEntities;
                    // Points of interest are drawn unless the POI map layer preference is off; the
                    // preference defaults to on.
                    boolean isShowPoi = PreferenceManager.getDefaultSharedPreferences(RecordTrackActivity.this).getBoolean(MapTileExtraType.POI.getName(), true);
                    if (isShowPoi) {
                        getMapFragment().addPois(DBHelper.POI_DB_HELPER.getPoiByFilter(RecordTrackActivity.this));
                    }
                    if (editFieldGeometry != null) {
                        getMapFragment().getMap().addPolygon(editFieldGeometry);
                    }
                    // Rebuilds the ruler saved in onSaveInstanceState now that a map exists;
                    // onRulerSelect then restores its screen state and bottom toolbar.
                    if (rulerHelper != null) {
                        measureManager = createMeasureManager(rulerHelper.getM(),
                                rulerHelper.isGps(), rulerHelper.isRuler());
                        measureManager.setEditGeometryId(rulerHelper.getGeometryId());
                        measureManager.addMarkers(rulerHelper.getPositions());
                        measureManager.showPanelInfo(RecordTrackActivity.this);
                        onRulerSelect(measureManager.getMeasurementType());
                    }
                }
            });
        }

        @Override
        public void onLoaderReset(Loader<List<ClusterableFieldEntity>> loader) {
            removeCluster();
        }

        private void removeCluster() {
            if (fieldClusterManager != null) {
                fieldClusterManager.clearItems();
                fieldClusterManager.cluster();
                fieldClusterManager = null;
            }
        }
    });
    // Field fill colour follows the crops layer preference, which defaults to on, and is passed to
    // the geometry loader in its arguments.
    boolean isShowCrop = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(MapTileExtraType.CROPS.getName(), true);
    Bundle bundle = new Bundle();
    bundle.putBoolean("SHOW_FILL_COLOR", isShowCrop);

    LoaderManager.getInstance(this).initLoader(FIELD_GEOMETRY_LOADER_ID, bundle,
            getMapFragment().createFieldGeometryLoaderCallback(getApplicationContext()));
    // From API 34 a receiver registered at runtime must state whether it is exported.
    // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app, such as the one sent by
    // onFieldSaved.
    if (Build.VERSION.SDK_INT >= 34)
        registerReceiver(fieldAddedReceiver, new IntentFilter("com.alvorix.lanvilin.ecu.BROADCAST.FIELDS_CHANGED"), RECEIVER_NOT_EXPORTED);
    else registerReceiver(fieldAddedReceiver, new IntentFilter("com.alvorix.lanvilin.ecu.BROADCAST.FIELDS_CHANGED"));
    FirebaseAuth auth = FirebaseAuth.getInstance();
    FirebaseUser firebaseUser = auth.getCurrentUser();
    if (firebaseUser != null) {
        // Firebase Auth uses the app's localization for the messages it sends.
        auth.setLanguageCode(lanviLinSettings.getAppLocalization());
        firebaseUser.isEmailVerified();
    }
    PreferenceManager.getDefaultSharedPreferences(this)
            .registerOnSharedPreferenceChangeListener(autosteerEnabledChangeListener);

    startForResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        isComeBackFromOpenGl=true;
        // RESULT_OK with data saves the track under the returned "track.name". RESULT_OK without
        // data deletes the recording, and so does RESULT_CANCELED. Any other code neither saves
        // nor deletes. The save or delete is applied once the track recorder service connects
        // again. In every case the activity then navigates back.
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                String trackName = data.getStringExtra("track.name");
                isOpenGlPipMode = true;
                resultPipMode = true;
                trackNameFromGlPipMode = trackName;
            } else {
                isOpenGlPipMode = true;
                resultPipMode = false;
            }
        }
        if (result.getResultCode()== Activity.RESULT_CANCELED){
            isOpenGlPipMode = true;
            resultPipMode = false;
        }
        onBackPressed();
    });

    // Extras holding a "result" key mark the launch as a return from OpenGL picture-in-picture
    // mode. A false "result" means the recording is deleted.
    Bundle bundleFromShift = getIntent().getExtras();
    if (bundleFromShift != null && bundleFromShift.containsKey("result")) {
        isOpenGlPipMode = true;

        resultPipMode = bundleFromShift.getBoolean("result");
        trackNameFromGlPipMode = bundleFromShift.getString("track.name");

    }
}

    // Dispatches the launching action once the map is ready. It can fill the track parameters,
    // start field or POI recording, show a GeoJSON file, or enter driver mode for a plain launch
    // with nothing recording.
    private void processIntentAction() {
        String action = getIntent().getAction();
        if ("com.alvorix.lanvilin.ecu.intent.action.RECORD_TRACK_PARAMS".equals(action)) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // Clears earlier parameters, then loads task, field, vehicle and track into the
                // view model. A track id other than -1 continues that track with its route;
                // otherwise the route comes from the task and field.
                trackParamsViewModel.clearParams();
                int taskId = extras.getInt("TASK_ID", -1);
                int trackId = extras.getInt("TRACK_ID", -1);
                int fieldId = extras.getInt("TASK_FIELD_ID", -1);
                this.restoredTrackId = trackId;
                trackParamsViewModel.postTaskId(taskId);
                trackParamsViewModel.postFieldId(fieldId);
                trackParamsViewModel.loadVehicleAndParamsFromTrack(trackId);
                trackParamsViewModel.postTrack(trackId);
                trackParamsViewModel.postIsContinueTrack(trackId != -1);
                navigateToScreenState("track params");
                if (trackId != -1) {
                    trackParamsViewModel.postRouteByTrack(trackId);
                } else {
                    trackParamsViewModel.postRouteByTask(taskId, fieldId);
                }
            }
            // Blanking the action stops this branch from running again on the next cluster load.
            getIntent().setAction("");
        } else if ("com.alvorix.lanvilin.ecu.intent.action.CREATE_FIELD".equals(getIntent().getAction())) {
            // Only the GPS create mode starts recording here; other modes leave the start controls
            // on screen.
            if (getIntent().getSerializableExtra("create_field_mode") == CreateFieldType.GPS) {
                startRecording(RecorderType.FIELD);
            }
        } else if ("com.alvorix.lanvilin.ecu.intent.action.CREATE_POI".equals(getIntent().getAction())) {
            if (getIntent().getSerializableExtra("create_field_mode") == CreateFieldType.GPS) {
                startRecording(RecorderType.POI);
            }
        } else if ("com.alvorix.lanvilin.ecu.intent.action.SHOW_GEOJSON".equals(getIntent().getAction())) {
            String filepath = getIntent().getStringExtra("RecordTrackActivity.EXTRA_GEOJSON_FILEPATH");
            isGeoJsonView = true;
            // The parsed GeoJSON is added to the map as a layer, and a camera update that fits the
            // layer is worked out and then animated when it arrives.
            geoJsonReaderViewModel.importedJsonObjectLiveData().observe(this, jsnObject -> {
                GeoJsonLayer layer = new GeoJsonLayer(getMapFragment().getMap(), jsnObject);
                layer.addLayerToMap();
                geoJsonReaderViewModel.calculateCameraPositionByGeoJson(layer);
            });
            geoJsonReaderViewModel.cameraUpdateLiveData()
                    .observe(this, cameraUpdate -> {
                        GoogleMap map = getMapFragment().getMap();
                        if (map != null) {
                            map.animateCamera(cameraUpdate);
                        }
                    });
            geoJsonReaderViewModel.readGeoJsonFromFile(filepath);
        } else if (!TrackRecorderService.isRunning() && !FieldRecorderService.isRunning()) {
            UserFlow.enterDriverMode(this);
        }
    }

    @Override
    protected void onCreateContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_record_track);
    }

    // Staying in the ruler re-applies the back-arrow mode and the ruler title for the current
    // measurement type.
    private void onMeasureDialogDismissed() {
        toggleToBackMode();
        if (getScreenState().equals("ruler area")) {
            setTitle(translate(R.string.actionmenu_rulerarea));
        } else if (getScreenState().equals("ruler distance")) {
            setTitle(translate(R.string.actionmenu_rulerpath));
        }
    }

    // Recorder callbacks only post to the view model; fragments observe it to update the recording
    // screen.
    @Override
    public void onTrackRecordingStateChanged(TrackRecordingState trackState) {
        Log.d("M_PG_TEST_1", trackState.toString());
        recordingStateViewModel.postTrackRecordingState(trackState);
    }

    @Override
    public void onFieldRecordingStateChanged(FieldRecordingState state) {
        recordingStateViewModel.postFieldRecordingState(state);
    }

    // Starts only if UserFlow allows it for the recorder type and pattern, location permission is
    // granted and the location provider is ready. A missing provider shows its status dialog, and
    // a missing permission shows a dialog leading to app settings.
    @Override
    public void startRecordingWithChecks(RecorderType recorderType) {
        Pattern pattern = getNavPattern();
        if (UserFlow.startRecording(this, recorderType, pattern)) {
            if (isLocationPermissionGranted()) {
                if (LocationService.isReady()) {
                    showStartMoveMessage(pattern.getNavPattern());
                    startRecording(recorderType);
                } else {
                    DialogUtils.showProviderStatusDialog(getSupportFragmentManager());
                }
            } else {
                showGivePermissionDialog();
            }
        }
    }

    // Only the headland straight and headland curve patterns show the start-driving hint.
    public void showStartMoveMessage(NavPattern navPattern) {
        if (navPattern == NavPattern.HEADLAND_STRAIGHT
                || navPattern == NavPattern.HEADLAND_CURVE) {
            MessageToast.showToastInfo(this, translate(R.string.msg_start_driving));
        }
    }

    // Starts or rebinds the recorder for the given type. Without location permission it requests
    // it and sets grantedCallback to repeat this call once the permission is granted.
    public void startRecording(RecorderType recorderType) {
        if (permissionChecker.isLocationPermissionGranted()) {
            switch (recorderType) {
                case FIELD:
                    // When editing an existing field, its stored outline is drawn as a
                    // black-stroked reference polygon once the map is ready. Each coordinate's y
                    // becomes latitude and x becomes longitude.
                    if (fieldIdEditGeometry != -1) {
                        FieldEntity field = DBHelper.FIELD_DB_HELPER.getEntity(getContentResolver(),
                                fieldIdEditGeometry);
                        Coordinate[] coordinates = field.getGeometry().getCoordinates();
                        editFieldGeometry = new PolygonOptions();
                        for (Coordinate coordinate : coordinates) {
                            LatLng latLng = new LatLng(coordinate.y, coordinate.x);
                            editFieldGeometry.add(latLng);
                        }
                        editFieldGeometry.strokeColor(Color.BLACK);
                        editFieldGeometry.strokeWidth(3);
                        editFieldGeometry.fillColor(getResources()
                                .getColor(R.color.geometry_fill_color));
                    }
                    // The service is started only if it is not already running and is then bound;
                    // its connection moves the screen into field recording.
                    if (!FieldRecorderService.isRunning()) {
                        FieldRecorderService.startField(this);
                    }
                    bindFieldRecorderService();
                    break;
                case TRACK:
                    // A vehicle width of zero is refused with an error, and nothing is started or
                    // navigated.
                    if (getVehicleWidth() == 0) {
                        MessageToast.showToastError(this,
                                getString(R.string.vehicle_width_not_valid), Toast.LENGTH_LONG);
                        return;
                    }
                    // Re-navigating to the current state does nothing, so a pause or adjust screen
                    // stays; any other state moves to track recording.
                    if (getScreenState().equals("track recording pause")) {
                        navigateToScreenState("track recording pause");
                    } else if (getScreenState().equals("adjust")) {
                        navigateToScreenState("adjust");
                    } else {
                        navigateToScreenState("track recording");
                    }
                    // Starts a service recording only if none is running. After a crash check or a
                    // restore click it resumes the unfinished track, using the task type id or -1;
                    // otherwise it starts a new track with the chosen parameters. Task work is
                    // then marked as started.
                    if (!isRecordingTrack()) {
                        if (isTrackRecorderCrashed) {
                            restoredTrackId = -1;
                            getMapFragment().removeOverlays();
                            TrackRecorderService.startRestoreTrackRecording(this,
                                    getTaskType() != null
                                            ? getTaskType().getFoId() : -1L);
                            isTrackRecorderCrashed = false;
                        } else {
                            startNewTrackRecording();
                        }
                        checkAndUpdateTaskStatus();
                    }
                    // Binds to the service, or, if already bound, waits for the recorder and sets
                    // up navigation on it.
                    initRecordingTrack();
                    break;
                case POI:
                    if (poiIdEditGeometry != -1) {
                        PointOfInterest poi = DBHelper.POI_DB_HELPER.getEntity(getContentResolver(),
                                poiIdEditGeometry);
                        if (poi.getGeometry() != null) {
                            Coordinate[] coordinates = poi.getGeometry().getCoordinates();
                            editFieldGeometry = new PolygonOptions();
                            for (Coordinate coordinate : coordinates) {
                                LatLng latLng = new LatLng(coordinate.y, coordinate.x);
                                editFieldGeometry.add(latLng);
                            }
                            editFieldGeometry.strokeColor(Color.BLACK);
                            editFieldGeometry.strokeWidth(3);
                            editFieldGeometry.fillColor(getResources()
                                    .getColor(R.color.geometry_fill_color));
                        }
                    }
                    if (!FieldRecorderService.isRunning()) {
                        FieldRecorderService.startField(this);
                    }
                    bindFieldRecorderService();
                    break;
                default:
                    break;
            }
        } else {
            permissionChecker.requestAllLocationsPermissions();
            // Repeated by onRequestPermissionsResult once the location permission is granted.
            grantedCallback = () -> startRecording(recorderType);
        }
    }

    private void initPassesViewModels() {
        passesBuildingViewModel = new ViewModelProvider(this).get(PassesBuildingViewModel.class);
        passesViewModel = new ViewModelProvider(this).get(PassesViewModel.class);
        navigationViewModel = new ViewModelProvider(this).get(NavigationViewModel.class);
    }

    // Collects every chosen parameter from the view model and starts a new recording in the
    // service. Missing ids become -1 and missing distances become 0.0.
    private void startNewTrackRecording() {
        FieldEntity field = getField();
        EntityType taskType = getTaskType();
        VehicleDataForView vehicle = getVehicle();
        VehicleDataForView implement = getImplement();
        TaskEntity task = getTask();
        RouteEntity route = getRoute();
        UTurnParam uTurnParam = getUTurnParam();
        Pair<String,List<Integer>> headlandIds = trackParamsViewModel.getSelectedHeadlandIds();
        String gpsSourceDialog = trackParamsViewModel.getGpsSourceDevice().getValue();

        double vehicleWidth = getVehicleWidth();
        int routeId = -1;
        int tramLineId = -1;
        // If reading the route ids throws, routeId falls back to -1 while tramLineId keeps any
        // value already read.
        if(route != null) {
            try {
                routeId = route.getFoId();
                tramLineId = route.getTramLineId();
            } catch (Exception e) {
                routeId = -1;
            }
        }

        boolean isAutoCreateField = trackParamsViewModel.getField().getValue().getNewField()
                == FieldEntity.GeometrySource.AUTO_TRACK;

        FieldLayerData layerData = trackParamsViewModel.getFieldLayerDataStateFlow().getValue();
        // The field map layer id is -1 when no layer data is selected.
        int fieldMapLayerId = layerData != null ? layerData.getFieldMapLayer().getId(): -1;
        // The task type id falls back to the task's operation type, then to -1 when there is no
        // task either.
        TrackRecorderService.startNewTrackRecording(
                this,
                vehicleWidth,
                task == null ? -1L : task.getFoId(),
                taskType == null ? (task == null ? -1 : task.getTaskOperationType()) : taskType.getFoId(),
                field == null ? -1L : field.getFoId(),
                vehicle == null ? -1L : vehicle.getRbVehicleId(),
                implement == null ? -1L : implement.getRbVehicleId(),
                routeId, getDistanceToImplement(), getImplementOffset(),
                isReversibleImplement(), gpsSourceDialog,
                trackParamsViewModel.isContinueTrack().getValue(),
                isAutoCreateField, uTurnParam, headlandIds, tramLineId, fieldMapLayerId
        );

        // Logs the start parameters after the service has been asked to start.
        trackParamsViewModel.logStartTrackParams();
    }

    // Sets the planned area from the chosen field, or 0.0 without one. If unbound it binds; if
    // already bound it waits on the main thread for the recorder and then calls
    // onTrackRecorderReady, until the activity is destroyed.
    private void initRecordingTrack() {
        getTask();
        FieldEntity field = getField();
        recordingStateViewModel.setPlannedAreaField(field == null ? 0.0 : field.getArea());
        if (trackRecorderServiceBinder == null) {
            bindTrackRecorderService();
        } else {
            trackRecorderServiceBinder.getTrackRecorderAsync()
                    .observeOn(AndroidSchedulers.mainThread())
                    .toObservable()
                    .compose(bindToLifecycle())
                    .subscribe(this::onTrackRecorderReady);
        }
    }

    // Attaches the listeners, mirrors the recorder's task and current state, then works out the
    // route and pattern to hand to switchToRouteMapManager, along with pass width, offsets and
    // U-turn settings.
    private void onTrackRecorderReady(TrackRecorderClient recorder) {
        recorder.addRecordingListener(this);
        recorder.addNavHintListener(this);
        // A failed task lookup posts a null task instead of ending in an unhandled error.
        getRecordingTaskDisposable = recorder.getTask().subscribe(
                task -> trackParamsViewModel.postTask(task, false),
                throwable -> trackParamsViewModel.postTask(null, false)
        );

        onTrackRecordingStateChanged(recorder.getCurrentState());
        final long fieldId = getField() == null ? -1 : getField().getFoId();
        final Pattern pattern = getNavPattern();

        NavPattern navPattern = pattern.getNavPattern();
        final double passWidth = getVehicleWidth();

        RouteEntity routeEntity = null;
        if (trackParamsViewModel.getRoute().getValue() != null) {
            routeEntity = trackParamsViewModel.getRoute().getValue().getRoute();
        }
        // When continuing a track other than a headland segment or ring, the route is taken from
        // the parameters or loaded by track id. Its route map is filled from the route maps table
        // when empty.
        if (trackParamsViewModel.isContinueTrack().getValue() != null &&
                trackParamsViewModel.isContinueTrack().getValue()
                && trackParamsViewModel.getPattern().getValue().getNavPattern() != NavPattern.HEADLAND_SEGMENT
                && trackParamsViewModel.getPattern().getValue().getNavPattern() != NavPattern.HEADLAND_RING) {
            int trackId = -1;
            if (trackParamsViewModel.getTrack().getValue() != null
                    && trackParamsViewModel.getTrack().getValue().getTrack() != null) {
                trackId = trackParamsViewModel.getTrack().getValue().getTrack().getFoId();
            }
            if (routeEntity == null && trackId != -1) {
                routeEntity = DBHelper.ROUTE_DB_HELPER.loadRouteByTrack(getContentResolver(),
                        trackId,
                        false,
                        false);
            }
            if (routeEntity != null) {
                // A continued track follows the pattern of its saved route
                navPattern = routeEntity.getPattern();
                final ArrayList<RouteMapEntity> routeMapByRouteId = SimpleDBHelper.getEntityList(SimpleDBHelper.query(getContentResolver(),
                        TABLES.ROUTE_MAPS,
                        lanviLinDBMetadata.ROUTE_MAPS_TABLE.ROUTE_ID,
                        String.valueOf(routeEntity.getFoId())), RouteMapEntity.ENTITY_CREATOR);
                if ((routeEntity.getRouteMap() == null
                        || routeEntity.getRouteMap().isEmpty())
                        && (routeMapByRouteId != null
                        && !routeMapByRouteId.isEmpty())) {
                    routeEntity.setRouteMap(routeMapByRouteId);
                }
                // A stored multi-headland route is reused only if its inner pattern and its count
                // of pass type 1 entries match the current parameters. For example, a route with
                // three type-1 passes but parameters asking for two headlands sets routeEntity to
                // null, so the route is built afresh.
                if (navPattern == NavPattern.MULTI_HEADLAND) {
                    MultiHeadlandParam mhlParams = trackParamsViewModel.getMultiHeadland().getValue();
                    int headlands = 0;
                    if (routeMapByRouteId != null && routeMapByRouteId.size() > 0) {
                        for (RouteMapEntity rme : routeMapByRouteId) {
                            if (rme.getPassType() == 1)
                                headlands++;
                        }
                    }
                    if (routeEntity.getInnerPattern() != mhlParams.getInnerPattern()
                            || mhlParams.getHeadlandsNumber() != headlands) {
                        routeEntity = null;
                    }
                }
            }
        }
        // Falls back to the selected route. An empty route map is loaded from the database, and if
        // still empty its tram lines are used instead, with tram line id 0.
        if (routeEntity == null
                && trackParamsViewModel.getRoute().getValue() != null) {
            if (trackParamsViewModel.getRoute().getValue().getRoute() != null) {
                routeEntity = trackParamsViewModel.getRoute().getValue().getRoute();
                if (routeEntity.getRouteMap().isEmpty()) {
                    List<RouteMapEntity> routeMap = DBHelper.ROUTE_MAP_DB_HELPER.getRouteMapList(getContentResolver(), routeEntity.getFoId());
                    routeEntity.setRouteMap(routeMap);
                    if (routeMap.isEmpty()) {
                        routeMap = DBHelper.ROUTE_MAP_DB_HELPER.getRouteTramLines(getContentResolver(), routeEntity.getFoId());
                        if (!routeMap.isEmpty()) {
                            routeEntity.setTramLineId(0);
                            routeEntity.setRouteMap(routeMap);
                        }
                    }
                }
            }
        }

        // When a route has both regular and tram-line passes, only the regular ones are kept.
        if (routeEntity != null) {
            routeEntity.setRouteMap(filterRouteMap(routeEntity.getRouteMap()));
        }
        // Add pass confirm listener
        trackRecorderServiceBinder.listenPassesBuilt(getMapFragment()::setPassConfirmed);
        UTurnParam uTurnParam = trackParamsViewModel.getUTurn().getValue();
        UTurnParameters uturnParameters = null;
        SelectedHeadland selectedHeadland = trackParamsViewModel.getSelectedHeadlandLiveData().getValue();

        // U-turn parameters are built only when U-turn settings exist. Connected-pass indexes are
        // restored from the route, and the distance to the implement defaults to 0.0.
        if (uTurnParam != null) {
            double distanceToImplement = trackParamsViewModel.getImplementDistance().getValue() != null
                    ? trackParamsViewModel.getImplementDistance().getValue() : 0.0;

            Map<PassType, Map<Integer, Map<PassType, List<Integer>>>> uTurnIndexesRelations
                    = restoreUTurnIndexesRelations(routeEntity);

            uturnParameters = new UTurnParameters(uTurnParam.isEnabled(),
                    uTurnParam.getVehicleTurnRadius(),
                    distanceToImplement,
                    uTurnParam.getMinWheelTurnTime(),
                    uTurnParam.getMaxTurnSpeed(),
                    uTurnParam.getInitialPassIndex(),
                    uTurnParam.getInitialTurnSide(),
                    uTurnParam.getSkipPasses(),
                    uTurnParam.isUTurnOnField(),
                    uTurnIndexesRelations,
                    PassBuilder.Companion.getEMPTY_POLYGON());
        }

        final boolean isImplementReversible;
        if (trackParamsViewModel.getImplement().getValue() != null) {
            if (trackParamsViewModel.getImplement().getValue().getImplement() != null
                    && trackParamsViewModel.getImplement().getValue().getImplement().isReversible()) {
                isImplementReversible = true;
            } else {
                isImplementReversible = false;
            }
        } else {
            isImplementReversible = false;
        }
        TrackUTurnParameters trackUTurnParameters = null;
        // Only a continued track reuses the U-turn parameters stored with it.
        if (trackParamsViewModel.isContinueTrack().getValue()) {
            if (trackParamsViewModel.getTrack().getValue() != null
                    && trackParamsViewModel.getTrack().getValue().getTrack() != null) {
                trackUTurnParameters = trackParamsViewModel.getTrack()
                        .getValue()
                        .getTrack()
                        .getTrackUTurnParameters();
            }
        }

        final MultiHeadlandParam multiHeadlandParam = trackParamsViewModel.getMultiHeadland().getValue();

        final boolean isMultiHeadlandRoundedCorners = (multiHeadlandParam != null && multiHeadlandParam.isRoundedCorners()) ? true : false;

        // Switches the recorder to the route map manager, which builds or reloads the passes for
        // the chosen pattern and width.
        recorder.switchToRouteMapManager(
                fieldId,
                navPattern,
                passWidth,
                getImplementOffset(),
                isReversibleImplement(),
                routeEntity,
                pattern.getTrackId(),
                uturnParameters,
                trackUTurnParameters,
                selectedHeadland,
                isMultiHeadlandRoundedCorners,
                isImplementReversible);
        Log.d("FICO_DIE", "END");
        // From init, the screen jumps to recording or pause to match the recorder's actual state.
        if ("init".equals(getScreenState())) {
            navigateToScreenState(recorder.isRecording() ?
                    "track recording" :
                    "track recording pause");
        }
    }

    // Maps each pass type to pass index to connected indexes, taken from route map entries that
    // have connections; returns null without a route or route map. For example, type A entries
    // with pass index 4 (with connections) and 5 (with none) give {A: {4: those connections}}. A
    // later entry with the same type and index replaces an earlier one.
    private Map<PassType, Map<Integer, Map<PassType, List<Integer>>>> restoreUTurnIndexesRelations(RouteEntity routeEntity) {
        if (routeEntity == null) {
            return null;
        }
        if (routeEntity.getRouteMap() == null || routeEntity.getRouteMap().isEmpty()) {
            return null;
        }

        Map<PassType, Map<Integer, Map<PassType, List<Integer>>>> result = new HashMap<>();

        for (RouteMapEntity routeMapEntity : routeEntity.getRouteMap()) {
            if (routeMapEntity.getConnectedPassesIndexes() == null ||
                    routeMapEntity.getConnectedPassesIndexes().isEmpty()) {
                continue;
            }

            // PassType.valueOf throws for a stored string that names no constant.
            PassType passType = PassType.valueOf(routeMapEntity.getPassTypeStr());
            if (!result.containsKey(passType) || result.get(passType) == null) {
                result.put(passType, new HashMap<>());
            }

            Map<Integer, Map<PassType, List<Integer>>> originatePassIndexes = result.get(passType);
            originatePassIndexes.put(routeMapEntity.getPassIndex(), routeMapEntity.getConnectedPassesIndexes());
        }

        return result;
    }

    // Marks work started only when a task is chosen and it has a worker record.
    private void checkAndUpdateTaskStatus() {
        if (getTask() == null) {
            return;
        }

        final TaskWorkersEntity entity = TaskWorkersDBHelper.getTaskWorkerByTaskId(getContentResolver(), getTask().getFoId());
        if (entity == null) {
            return;
        }

        TaskWorkersDBHelper.startWork(this, entity, getTask());
    }

    // Play and pause toggle. A bound track binder takes priority over the field binder. Fields
    // start or pause and move the screen; tracks touch the recorder only while recording, then
    // move the screen; POIs only switch immersive mode on play.
    @Override
    public void onRecordingRunningChanged(boolean running) {
        RecorderType recorderType = null;
        if (trackRecorderServiceBinder != null) {
            recorderType = RecorderType.TRACK;
        } else if (fieldRecorderServiceBinder != null) {
            recorderType = fieldRecorderServiceBinder.getRecorderType();
        }

        if (recorderType != null) {
            switch (recorderType) {
                case FIELD:
                    if (running) {
                        fieldRecorderServiceBinder.startRecording();
                        navigateToScreenState("field recording");
                    } else {
                        fieldRecorderServiceBinder.pauseRecording();
                        navigateToScreenState("field recording pause");
                    }
                    recordingStateViewModel.postFieldRecordingIsRunning(running);
                    break;
                case TRACK:
                    if (running) {
                        if (isRecordingTrack()) {
                            trackRecorderServiceBinder.getTrackRecorder().startRecording();
                        }
                        navigateToScreenState("track recording");
                    } else {
                        if (isRecordingTrack()) {
                            trackRecorderServiceBinder.getTrackRecorder().pauseRecording();
                        }
                        AppboyHelper.logCustomEventsWithFirebase(this, "eFP pause track");
                        navigateToScreenState("track recording pause");
                    }
                    recordingStateViewModel.postTrackRecordingIsRunning(running);
                    break;
                case POI:
                    if (running) {
                        setImmersiveEnabled(true);
                        fieldRecorderServiceBinder.startRecording();
                    } else {
                        fieldRecorderServiceBinder.pauseRecording();
                    }
                    recordingStateViewModel.postPoiRecordingIsRunning(running);
                    break;
            }
        }
    }

    // Returns the map and view models to the idle state and navigates to init.
    // setMyLocationEnabled needs location permission, so without it the call waits for the grant
    // callback.
    private void resetRecording() {
        GoogleMap googleMap = getMapFragment().getMap();
        if (permissionChecker.isLocationPermissionGranted()) {
            if (googleMap != null) {
                googleMap.setMyLocationEnabled(true);
            }
        } else {
            permissionChecker.requestAllLocationsPermissions();
            grantedCallback = () -> {
                if (googleMap != null) {
                    googleMap.setMyLocationEnabled(true);
                }
            };
        }

        removeOverlays();
        mapPropertiesViewModel.reset();
        recordingStateViewModel.reset();
        getMapFragment().reset();
        Log.d("screenState", "SCREEN_STATE_INIT");
        navigateToScreenState("init");
    }

    private void resetFieldRecording() {
        resetRecording();
    }

    // Also turns navigation off. Listeners, the nav configurator value and the task subscription
    // are released only while the track is still recording.
    private void resetTrackRecording() {
        resetRecording();
        recordingStateViewModel.isNavEnabledLiveData().setValue(false);
        if (isRecordingTrack()) {
            TrackRecorderClient recorder = trackRecorderServiceBinder.getTrackRecorder();
            recorder.removeRecordingListener(this);
            recorder.removeNavHintListener(this);
            setImmersiveEnabled(false);

            navConfiguratorViewModel.postNavConfiguratorValue(null);

            if (getRecordingTaskDisposable != null) {
                getRecordingTaskDisposable.dispose();
                getRecordingTaskDisposable = null;
            }
        }
    }

    // Scans the back stack from the top and resets to init only if a track recording entry remains
    // after the service stopped.
    private void resetTrackRecordingWithScreenStateCheck() {
        FragmentManager fm = getSupportFragmentManager();
        for (int i = fm.getBackStackEntryCount() - 1; i >= 0; i--) {
            String searchScreenState = fm.getBackStackEntryAt(i).getName();
            if ("track recording pause".equals(searchScreenState) ||
                    "track recording".equals(searchScreenState)) {
                resetTrackRecording();
                return;
            }
        }
    }

    // Same check as for tracks, for field recording entries left after the field service stopped.
    private void resetFieldRecordingWithScreenStateCheck() {
        FragmentManager fm = getSupportFragmentManager();
        for (int i = fm.getBackStackEntryCount() - 1; i >= 0; i--) {
            String searchScreenState = fm.getBackStackEntryAt(i).getName();
            if ("field recording pause".equals(searchScreenState) ||
                    "field recording".equals(searchScreenState)) {
                resetFieldRecording();
                return;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 3 is the location permission request
        if (requestCode == 3 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            AppboyHelper.PERMISSION.grantedLocation(this);
            // The callback is cleared after it runs, so a later grant does not repeat it.
            if (grantedCallback != null) {
                grantedCallback.onPermissionGranted();
                grantedCallback = null;
            }
        }
    }

    @Override
    public void onExitClick() {
        deleteRecording();
    }

    // The track binder takes priority. A field or POI is reset, cancelled and unbound, and a
    // create launch finishes. A track's preview and section-control observation are cleared, the
    // recording is cancelled and its track deleted, then the service is unbound and the event
    // logged.
    private void deleteRecording() {
        final RecorderType recorderType;
        if (trackRecorderServiceBinder != null) {
            recorderType = RecorderType.TRACK;
        } else if (fieldRecorderServiceBinder != null) {
            recorderType = fieldRecorderServiceBinder.getRecorderType();
        } else {
            recorderType = null;
        }
        if (recorderType != null) {
            switch (recorderType) {
                case FIELD:
                case POI:
                    resetFieldRecording();
                    fieldRecorderServiceBinder.cancelRecording();

                    unbindFieldRecorderService();
                    if ("com.alvorix.lanvilin.ecu.intent.action.CREATE_FIELD".equals(getIntent().getAction())
                            || "com.alvorix.lanvilin.ecu.intent.action.CREATE_POI".equals(getIntent().getAction())) {
                        finish();
                    }
                    break;
                case TRACK:
                    final Fragment fragmentContent = getSupportFragmentManager().findFragmentById(R.id.overlay_content);
                    if (fragmentContent instanceof NewTrackParamsFragment) {
                        ((NewTrackParamsFragment) fragmentContent).clearTrackGeometry();
                    }
                    navigationSectionControlViewModel.cancelSectionControlObservation(this);
                    trackRecorderServiceBinder.cancelRecording();

                    TrackRecorderClient recorder = trackRecorderServiceBinder.getTrackRecorder();
                    if (recorder != null) {
                        recorder.deleteTrack();
                        resetTrackRecording();
                    }
                    unbindTrackRecorderService();
                    AppboyHelper.logCustomEventsWithFirebase(this, "eFP Delete track");
                    UserFlow.trackRecorded(this);
                    break;
            }
        }
    }

    // Fields save only if forced or closed with a geometryArea of at least 10, else the not-closed
    // dialog opens; an edited field saves directly, a new one asks for details first. Forced
    // tracks save at once; others ask for a name, or show the no-movement dialog when zero length.
    // POIs save only when edited.
    @Override
    public void onSaveRecording(boolean force) {
        final RecorderType recorderType;
        if (trackRecorderServiceBinder != null) {
            recorderType = RecorderType.TRACK;
        } else if (fieldRecorderServiceBinder != null) {
            recorderType = fieldRecorderServiceBinder.getRecorderType();
        } else {
            recorderType = null;
        }
        if (recorderType != null) {
            switch (recorderType) {
                case FIELD:
                    final FieldRecordingState fieldRecordingState = fieldRecorderServiceBinder.getRecordingState();
                    if (force || (fieldRecordingState.fieldLine != null && fieldRecordingState.geometryArea >= 10)) {
                        if(fieldIdEditGeometry != -1) {
                            fieldRecorderServiceBinder.stopRecording(fieldIdEditGeometry, this);
                            resetTrackRecording();
                            resetRecording();
                        } else {
                            new FieldInfoDialogFragment().show(getFragmentManager(), null);
                        }
                        break;
                    }
                    NotClosedFieldDialogFragment.newInstance().show(getSupportFragmentManager(), null);
                    break;
                case TRACK:
                    if (force) {
                        saveTrack(true, null);
                    } else {
                        final TrackRecorderClient trackRecorder = trackRecorderServiceBinder.getTrackRecorder();
                        if (trackRecorder == null) return;

                        TrackRecordingState rs = trackRecorder.getCurrentState();
                        if (force || (rs.track != null && rs.track.getTrack().getLength() != 0)) {
                            showRenameTrackDialog(false, -1);
                        } else {
                            NoMovementDialogFragment.newInstance(rs.elapsedTime).show(getFragmentManager(), null);
                            return;
                        }
                    }
                    break;
                case POI:

                    if(poiIdEditGeometry != -1 ) {
                        fieldRecorderServiceBinder.stopRecordingPoi(poiIdEditGeometry, this);
                    }
                    break;
            }
        }
    }

    // The rename dialog proposes a generated name. On confirm it calls onTrackRenamed with the
    // restore flag and track id given here.
    private void showRenameTrackDialog(boolean restore, int trackId) {
        final RenameTrackDialogFragment renameTrackDialogFragment =
                RenameTrackDialogFragment.Companion.newInstance(
                trackParamsViewModel.generateTrackName(this),
                restore,
                trackId,
                false);

        renameTrackDialogFragment.show(getSupportFragmentManager(), null);
    }

    // An unforced save of an empty track shows the not-closed dialog instead. Otherwise the track
    // row gets status 103 in the database, save jobs are subscribed, and the save is queued; the
    // progress dialog closes on completion or error.
    private void saveRecordingTrack(boolean force, String trackName) {
        final TrackRecorderClient trackRecorder = trackRecorderServiceBinder.getTrackRecorder();

        TrackRecordingState rs = trackRecorder.getCurrentState();

        if (!force && (rs.track == null || rs.track.getTrack().getLength() == 0)) {
            NotClosedFieldDialogFragment.newInstance().show(getSupportFragmentManager(), null);
        } else {
            if (rs.track != null) {
                rs.track.setStatus(103);
                SimpleDBHelper.update(getContentResolver(), rs.track);
            }
            subscribeSaveTrackJobs();
            trackRecorderServiceBinder.enqueueSaveRecording(trackName)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .doOnEvent(throwable -> progressDialog.dismissAllowingStateLoss())
                    .subscribe(() -> {
                    }, throwable -> showSaveTrackError());
            // The queued save runs in the service, so the screen resets and unbinds without
            // waiting for it.
            resetTrackRecording();
            unbindTrackRecorderService();
            recentTracksViewModel.clearLastSelectedTrack();
        }
    }

    private void saveTrack(boolean force, String trackName) {
        // Stored so a save deferred to the matrix-file observer uses the name given now.
        this.trackName = trackName;
        final Fragment fragmentContent = getSupportFragmentManager().findFragmentById(R.id.overlay_content);
        if (fragmentContent instanceof NewTrackParamsFragment) {
            ((NewTrackParamsFragment) fragmentContent).clearTrackGeometry();
        }
        if (isRecordingTrack()) {
            progressDialog.show(getFragmentManager(), null);
            // The matrix wait is skipped when returning from the OpenGL screen or when section
            // control is not active.
            if (navigationSectionControlViewModel.isSectionControlActive() && !isComeBackFromOpenGl) {
                // save the track only after the section control matrix file has been written
                navigationSectionControlViewModel.getSaveMatrixFileLiveData().observe(this, isFileSave -> {
                    if (isRecordingTrack()) {
                        // INIT means the matrix write has not finished; any other state triggers
                        // the save and ends the observation.
                        if (isFileSave != SectionControlRestoreState.INIT) {
                            saveRecordingTrack(force, this.trackName);
                            resetTrackRecording();
                            unbindTrackRecorderService();
                            recentTracksViewModel.clearLastSelectedTrack();
                            navigationSectionControlViewModel.cancelSectionControlObservation(this);
                        }
                    }
                });
                navigationSectionControlViewModel.saveMatrix(trackName);
            } else {
                saveRecordingTrack(force, this.trackName);
                resetTrackRecording();
                unbindTrackRecorderService();
                recentTracksViewModel.clearLastSelectedTrack();
            }
        } else {
            // Nothing is recording, so the UI is only reset and unbound.
            resetTrackRecording();
            unbindTrackRecorderService();
            recentTracksViewModel.clearLastSelectedTrack();
        }
    }

    // Listens to the service's save jobs. retry resubscribes after an error, each job's inner
    // stream is flattened, and results arrive on the main thread until destroy. A job with status
    // 1 and a result updates the task and field and reloads the field loaders.
    private void subscribeSaveTrackJobs() {
        if (trackRecorderServiceBinder != null) {
            trackRecorderServiceBinder.getSaveTrackManager().getSaveTrackJobs()
                    .retry()
                    .flatMap(saveTrackJobObservable -> saveTrackJobObservable)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe(saveTrackJob -> {
                        final SaveTrackResult saveTrackResult = saveTrackJob.saveTrackResult;

                        if (saveTrackJob.status == 1 && saveTrackResult != null) {
                            trackParamsViewModel.postTask(saveTrackResult.task, false);
                            if (saveTrackResult.track.getFieldId() != -1L) {
                                FieldEntity field = DBHelper.FIELD_DB_HELPER
                                        .getEntity(getContentResolver(), saveTrackResult.track.getFieldId());
                                if (field != null) {
                                    trackParamsViewModel.postField(field);
                                }
                            }

                            final Loader<Cursor> fieldClusterLoader = LoaderManager
                                    .getInstance(this)
                                    .getLoader(FIELD_CLUSTER_LOADER_ID);
                            if (fieldClusterLoader != null) {
                                fieldClusterLoader.onContentChanged();
                            }
                            final Loader<Cursor> fieldGeometryLoader = LoaderManager
                                    .getInstance(this)
                                    .getLoader(FIELD_GEOMETRY_LOADER_ID);
                            if (fieldGeometryLoader != null) {
                                fieldGeometryLoader.onContentChanged();
                            }
                        }
                    }, throwable -> CrashlyticsUtils.logError(LOGTAG, "subscribeSaveTrackJobs", throwable));
        }
    }

    private void showSaveTrackError() {
        MessageToast.showToastError(this, getString(R.string.save_track_error));
    }

    // Manual creation opens the field editor and GPS creation opens boundary recording, both with
    // request code 1 so a successful return reloads the field loaders. File creation opens the
    // shapefile import dialog.
    @Override
    public void onFieldCreate(FieldEntity.GeometrySource source) {
        switch (source) {
            case MANUAL:
                final Intent fieldCreateIntent = new Intent(this, FieldEditActivity.class);
                startActivityForResult(fieldCreateIntent, 1);
                break;
            case GPS:
                onFieldCreateGps();
                break;
            case FILE:
                onFieldCreateImport();
                break;
        }
    }

    public void onFieldCreateGps() {
        final Intent intent = new Intent(this, BoundaryRecordingActivity.class);
        startActivityForResult(intent, 1);
    }

    public void onFieldCreateImport() {
        ImportSHPFileDialogFragment.newInstance(R.string.import_file_message_lanvilin, R.string.import_shp_url_lanvilin).show(getFragmentManager(), null);
    }

    // Shows progress, resets the screen and asks the service to save the new field with the
    // entered details; onFieldSaved receives the id. The service is then unbound.
    @Override
    public void onFieldAdd(final String name, final String description, final int cropId, int groupId) {
        if (fieldRecorderServiceBinder != null) {
            progressDialog.show(getFragmentManager(), null);
            resetFieldRecording();
            fieldRecorderServiceBinder.stopRecording(name, description, cropId, this, groupId);
            unbindFieldRecorderService();
        }
    }

    // For a create launch, returns the new id, clears the action so it is not handled again,
    // finishes and broadcasts the field change. Otherwise it reloads the field loaders here.
    @Override
    public void onFieldSaved(long id) {
        progressDialog.dismiss();
        if ("com.alvorix.lanvilin.ecu.intent.action.CREATE_FIELD".equals(getIntent().getAction())) {
            Intent intent = new Intent();
            intent.putExtra("EXTRA_SAVED_FIELD_ID", id);
            intent.setPackage("com.alvorix.lanvilin.ecu");
            setResult(Activity.RESULT_OK, intent);
            getIntent().setAction(null);
            finish();
            sendBroadcast(new Intent("com.alvorix.lanvilin.ecu.BROADCAST.FIELDS_CHANGED"));
        } else if ("com.alvorix.lanvilin.ecu.intent.action.CREATE_POI".equals(getIntent().getAction())) {
            Intent intent = new Intent();
            intent.putExtra("EXTRA_SAVED_POI_ID", id);
            intent.setPackage("com.alvorix.lanvilin.ecu");
            setResult(Activity.RESULT_OK, intent);
            getIntent().setAction(null);
            finish();
            sendBroadcast(new Intent("com.alvorix.lanvilin.ecu.BROADCAST.FIELDS_CHANGED"));
        } else {
            LoaderManager.getInstance(this).getLoader(FIELD_CLUSTER_LOADER_ID).onContentChanged();
            LoaderManager.getInstance(this).getLoader(FIELD_GEOMETRY_LOADER_ID).onContentChanged();
        }
    }

    // During a field recording this deletes it. Otherwise it hides the ruler toolbar and stops any
    // running measurement.
    @Override
    public void onFieldDelete() {
        if (fieldRecorderServiceBinder != null) {
            deleteRecording();
        } else {
            if (bottomToolbar != null) {
                bottomToolbar.setVisibility(View.GONE);
            }
            if (isMeasuring()) {
                stopMeasure();
            }
        }
    }

    // Destroying loader 100, the track loader id, stops loading the previous track overlay.
    protected void removeOverlays() {
        prevTrackOverlay = removeOverlay(prevTrackOverlay);
        getMapFragment().removeRouteMapOverlay();
        getMapFragment().removeOverlays();
        LoaderManager.getInstance(this).destroyLoader(100);
    }

    // Acts only while navigation is enabled: stops navigation in the service if recording,
    // restores the location icon and clears the planned headland area.
    @Override
    public void stopNav() {
        if (navEnabled) {
            if (isRecordingTrack()) {
                trackRecorderServiceBinder.stopNav();
            }
            if (getMapFragment().getMyLocation() != null) {
                getMapFragment().getMyLocation().setIcon(BitmapDescriptorFactory.fromResource(R.drawable.navigation_icon_new));
            }
            recordingStateViewModel.setPlannedAreaHeadland(0d);
        }
    }

    @Override
    public void selectPattern() {
        final SelectPatternDialogFragment selectPatternDialog = new SelectPatternDialogFragment();
        selectPatternDialog.show(getSupportFragmentManager(), null);
    }

    // While navigation runs during a recording, the user must confirm, because resetPattern
    // deletes the AB line. Otherwise recent routes are cleared and the pattern applied. A
    // recording service also resets to it, with multi-headland parameters for that pattern.
    @Override
    public void onPatternSelected(NavPattern pattern) {
        if (isRecordingTrack() && Boolean.TRUE.equals(recordingStateViewModel.isNavEnabledLiveData().getValue())) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.nav_cancel_confirmation_message)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(R.string.nav_cancel_confirmation_delete, (dialog, which) -> resetPattern(pattern))
                    .show();
        } else {
            getMapFragment().removeRecentRoutesMap();
            setPatternValue(pattern);
            MultiHeadlandParam multiHeadlandParameters = null;

            if (trackRecorderServiceBinder != null && trackRecorderServiceBinder.isRecording()) {
                if (pattern == NavPattern.MULTI_HEADLAND) {
                    multiHeadlandParameters = trackParamsViewModel.getMultiHeadland().getValue();
                }
                trackRecorderServiceBinder.resetPattern(pattern, multiHeadlandParameters);
            }
        }
    }

    // Deletes the AB line and applies the pattern in the view model and the service. The binder
    // must be set, as it is when confirmation is asked during a recording.
    private void resetPattern(NavPattern pattern) {
        navConfiguratorViewModel.deleteAb();
        setPatternValue(pattern);

        MultiHeadlandParam multiHeadlandParameters = null;
        if (pattern == NavPattern.MULTI_HEADLAND) {
            multiHeadlandParameters = trackParamsViewModel.getMultiHeadland().getValue();
        }

        trackRecorderServiceBinder.resetPattern(pattern, multiHeadlandParameters);
    }

    // Recent patterns open a chooser, for the current field when one is set. Track patterns may
    // show an autosteer warning first, then open a saved-track or random-line picker. Any other
    // pattern is posted directly and kept as the last pattern.
    private void setPatternValue(NavPattern pattern) {
        if (pattern == NavPattern.AB_RECENT_ROUTE) {
            AppboyHelper.GUIDANCE.selectRecentUsed(getApplication());
        }
        if (pattern.routeType.equals(RouteType.RECENT)) {
            // Saved and Recent patterns for current field
            if (getField() != null) {
                RecentPatternDialog.newInstance(getField().getFoId(), trackParamsViewModel.isCurveAvailable().getValue(), false)
                        .show(getSupportFragmentManager(), null);
            } else {
                // Saved and Recent patterns
                RecentPatternDialog.newInstance(trackParamsViewModel.isCurveAvailable().getValue(), false)
                        .show(getSupportFragmentManager(), null);
            }
        } else if (pattern.routeType.equals(RouteType.TRACK)) {
            LocationProvider.ProviderType providerType = lanviLinSettings.getProviderType();
            if (providerType.equals(LocationProvider.ProviderType.AUTOSTEER)) {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.common_warning)
                        .setMessage(translate(R.string.autosteer_warning_saved_track_pattern))
                        .setPositiveButton(R.string.common_ok, ((dialog, which) -> handleTrackRouteTypePatternSelected(pattern)))
                        .setNegativeButton(R.string.common_cancel, (dialog, which) -> dialog.dismiss())
                        .show();
            } else {
                handleTrackRouteTypePatternSelected(pattern);
            }
        } else {
            trackParamsViewModel.postNavPattern(pattern);
            lanviLinSettings.setLastNavPattern(pattern);
        }
    }

    // The random-line pattern opens the line picker; other track patterns open the saved track
    // picker.
    private void handleTrackRouteTypePatternSelected(NavPattern pattern) {
        if (pattern == NavPattern.RND_LINE_FOLLOW) {
            showRndSelectLineFragment();
        } else {
            showSelectTrackFragment();
        }
    }

    @Override
    public void addRouteMap(PassType passType, RouteMapEntity pass) {
        getMapFragment().addRouteMap(passType, pass);
    }

    @Override
    public void updateRouteMap(PassType passType, int index, RouteMapEntity pass) {
        // runOnUiThread runs the update at once on the main thread and posts it from any other
        // thread.
        runOnUiThread(() -> getMapFragment().updateRouteMap(passType, index, pass));
    }

    @Override
    public void registerPassShiftValuesListener(PassShiftValuesListener passShiftValuesListener) {
        this.passShiftValuesListener = passShiftValuesListener;
    }

    @Override
    public void clearPassShiftValuesListener() {
        passShiftValuesListener = null;
    }

    // subscribeOn(mainThread) runs the pass update on the main thread, so it may run after this
    // call returns.
    @Override
    public void setCurrentPass(PassType passType, int listIndex, int passIndex) {
        Completable.fromAction(() -> getMapFragment().setCurrentPass(passType, listIndex, passIndex))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    @Override
    public void clearCurrentPass() {
    }

    // Resumes field recording from the not-closed dialog, then runs the same UI path as a play
    // press.
    @Override
    public void onContinueRecordingClick() {
        if (fieldRecorderServiceBinder != null) {
            fieldRecorderServiceBinder.startRecording();
            onRecordingRunningChanged(true);
        }
    }

    // Sticky immersive mode hides the navigation bar until the user swipes; false restores the
    // visible system UI.
    public void setImmersiveEnabled(boolean isEnabled) {
        getWindow().getDecorView().setSystemUiVisibility(isEnabled
                ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                : View.SYSTEM_UI_FLAG_VISIBLE);
    }

    // Recording uses the navigation widget colour. Otherwise the colour comes back from the
    // theme's statusBarColor attribute, and stays unchanged if the attribute cannot be resolved.
    public void setStatusbarColorRecording(boolean isRecording) {
        if (isRecording) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.top_nav_widget_bg));
        } else {
            //get theme statusbar color
            TypedValue typedValue = new TypedValue();
            if (getTheme().resolveAttribute(android.R.attr.statusBarColor, typedValue, true)) {
                getWindow().setStatusBarColor(typedValue.data);
            }
        }
    }

    @Override
    public void onActionReturnToPassClicked() {
        if (isRecordingTrack()) {
            trackRecorderServiceBinder.getTrackRecorder().returnToPass();
        }
    }

    @Override
    public void onSbasFound() {

    }

    // Posts the recorder's projected point for the map to show. Returns true during a recording
    // even when no point is available.
    @Override
    public boolean onReturnToPassClicked() {
        if (isRecordingTrack()) {
            final LatLng projectedPoint = trackRecorderServiceBinder.getTrackRecorder().getProjectedPoint();
            if (projectedPoint != null) {
                mapPropertiesViewModel.postInitReturnToPassLiveData(projectedPoint);
            }
            return true;
        }
        return false;
    }

    // Moves the passes to the current location only when a route map builder exists, and reports
    // whether it did.
    @Override
    public boolean onPassesToLocation() {
        if (isRecordingTrack() && trackRecorderServiceBinder.getTrackRecorder()
                .getNavConfigurator()
                .getRouteMapBuilder() != null) {
            trackRecorderServiceBinder.getTrackRecorder().movePassesToLocation();
            return true;
        }
        return false;
    }

    // Hides the location marker; for a track it asks the recorder for fresh data and enters adjust
    // mode. Field adjust does nothing more.
    @Override
    public void onAdjustModeStarted() {
        RecorderType recorderType = null;
        if (trackRecorderServiceBinder != null) {
            recorderType = RecorderType.TRACK;
        } else if (fieldRecorderServiceBinder != null) {
            recorderType = RecorderType.FIELD;
        }

        if (recorderType == null) {
            return;
        }
        if (getMapFragment().getMyLocation() != null) {
            getMapFragment().getMyLocation().setVisible(false);
        }
        switch (recorderType) {
            case TRACK:
                trackRecorderServiceBinder.getTrackRecorder().requestCurrentData();
                isInAdjustMode = true;
                break;
            case FIELD:
            default:
                break;
        }
    }

    // When saving during a track recording, the shift is applied to the last location and
    // autosteer's last pass is reset. If the adjust screen is on top it is popped, the layer menu
    // is shown again, and adjust mode ends.
    @Override
    public void onAdjustModeFinished(boolean isSaveNeed) {
        RecorderType recorderType = null;

        if (trackRecorderServiceBinder != null) {
            recorderType = RecorderType.TRACK;
        } else if (fieldRecorderServiceBinder != null) {
            recorderType = RecorderType.FIELD;
        }
        if (recorderType != null) {
            if (getMapFragment().getMyLocation() != null) {
                getMapFragment().getMyLocation().setVisible(true);
            }
            switch (recorderType) {
                case TRACK:
                    if (isSaveNeed && isRecordingTrack()) {
                        trackRecorderServiceBinder.getTrackRecorder().displaceLastLocation();
                        trackRecorderServiceBinder.resetAutosteerLastPass();
                    }
                    break;
                case FIELD:
                    if (recorderType == RecorderType.TRACK) {
                        trackRecorderServiceBinder.getTrackRecorder().setPassShiftValueListener(null);
                    }
                    break;
                default:
                    break;
            }
        }
        if ("adjust".equals(getScreenState())) {
            getSupportFragmentManager().popBackStack();
            getMapFragment().hideMenuLayers(false);
        }
        isInAdjustMode = false;
    }

    // Passes the shift from the adjust screen to the recorder, only while a track is recording.
    @Override
    public void onLocationDisplaced(LatLng firstPoint, LatLng lastPoint) {
        if (isRecordingTrack()) {
            trackRecorderServiceBinder.getTrackRecorder().setLocationDisplace(firstPoint, lastPoint);
        }
    }

    @Override
    public void onPassesMoved(Side side) {
    }

    @Override
    public void onPassesMoved(Side side, double distance) {
    }

    // Forwards the implement state to the recorder and the view model only during a track
    // recording.
    @Override
    public void setImplementEnabled(boolean isEnabled) {
        if (isRecordingTrack()) {
            trackRecorderServiceBinder.getTrackRecorder().setImplementEnabled(isEnabled);
            trackParamsViewModel.onImplementStateUpdate(isEnabled);
        }
    }

    @Override
    public void switchImplement() {
        if (isRecordingTrack()) {
            trackRecorderServiceBinder.getTrackRecorder().switchImplement();
        }
    }

    @Override
    public void autosteerChange(boolean isSteer) {
        if (isRecordingTrack()) {
            trackRecorderServiceBinder.getTrackRecorder().autopilotState(isSteer);
        }
    }

    // Each new action mode has the text of its done button removed.
    @Override
    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
        removeDoneText();
    }

    /**
     * Remove text from action mode done button
     */
    private void removeDoneText() {
        // Looks the framework close button up by name at runtime; any unexpected layout leaves it
        // untouched.
        final int actionModeCloseButtonId = Resources.getSystem().getIdentifier("action_mode_close_button", "id", "android");
        final View actionMode = findViewById(actionModeCloseButtonId);
        if (actionMode == null) return;

        if (!(actionMode instanceof ViewGroup)) return;
        final ViewGroup container = (ViewGroup) actionMode;
        if (container.getChildCount() < 2) return;

        // The text label is expected as the second child of the close button container.
        final View childView = container.getChildAt(1);
        if (childView == null) return;
        if (!(childView instanceof TextView)) return;
        ((TextView) childView).setText("");
    }

    // SELECT_PATTERN pushes the chosen pattern and saved track id into the configurator. CREATED
    // attaches to the route map builder and starts navigation unless it is already enabled, though
    // manual AB always starts; with autosteer, the recording dialogs are shown first.
    @Override
    public void onNavConfiguratorStateChanged(NavState navState) {
        navConfiguratorViewModel.postNavStateValue(navState);
        if (navState.boundsConfiguration != null) {
            recordingStateViewModel.setPlannedAreaHeadland(navState.boundsConfiguration.area);
        }
        if (navState.step == ConfigurationStep.SELECT_PATTERN && trackRecorderServiceBinder != null) {
            final NavConfigurator navConfigurator = trackRecorderServiceBinder.getTrackRecorder().getNavConfigurator();
            Pattern navPattern = getNavPattern();
            navConfigurator.setSelectedTrackID(navPattern.getTrackId());
            navConfigurator.setPattern(navPattern.getNavPattern());
        } else if (navState.step == ConfigurationStep.CREATED) {
            if ((!navEnabled && trackRecorderServiceBinder != null) || navState.pattern == NavPattern.AB_MANUAL) {
                navState.routeMapBuilder.addListener(this);
                if (trackRecorderServiceBinder.isAutosteerEnabled()) {
                    final Fragment dataToShow = getSupportFragmentManager().findFragmentById(R.id.controls_container);
                    if (dataToShow instanceof ControlsRecordingFragment) {
                        ((ControlsRecordingFragment) dataToShow).changeVisibilityAllDialogs(true);
                    }
                }
                trackRecorderServiceBinder.startNav(navState.routeMapBuilder, getMapFragment()::setPassConfirmed);
            }
        }
    }

    /**
     * Remove specified {@link MapOverlay} instance from map and return null so the caller can clear its reference.
     */
    private <T extends MapOverlay> T removeOverlay(T overlay) {
        if (overlay != null) overlay.remove();
        return null;
    }

    @Override
    public void onNavHint(NavHelper.NavHint navHint) {
        navHintViewModel.postNavHintLiveData(navHint);
    }

    // Builds the menu for the current screen: none for track parameters, the task menu for init,
    // delete for pause screens, the ruler unless one is running, and only Save in adjust.
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        boolean res = super.onCreateOptionsMenu(menu);

        final String screenState = getScreenState();
        isLoadQueSyncCount = true;
        if ("track params".equals(screenState)) {
            return false;
        }

        if ("init".equals(screenState)) {
            getMenuInflater().inflate(R.menu.menu_task_navigation, menu);
            menuTaskToDone = menu.findItem(R.id.menu_task_to_done);
            menuQuickStartMode = menu.findItem(R.id.menu_quick_start);
        }

        if ("track recording pause".equals(screenState)
                || "field recording pause".equals(screenState)) {
            isLoadQueSyncCount = false;
            getMenuInflater().inflate(R.menu.gps_recording_delete_menu, menu);
        }

        if (!("ruler area".equals(screenState) || "ruler distance".equals(screenState)))
            getMenuInflater().inflate(R.menu.menu_ruler, menu);

        if ("adjust".equals(screenState)) {
            isLoadQueSyncCount = false;
            getMenuInflater().inflate(R.menu.menu_save_shift_line, menu);
            final MenuItem menuSave = menu.findItem(R.id.menu_save_line);
            // A menu item with its own action view does not reach onOptionsItemSelected, so the
            // save button gets its own click listener.
            final View actionView = menuSave.getActionView();
            if (actionView != null) {
                final Button btnSave = actionView.findViewById(R.id.btn_save);
                btnSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuSaveClick();
                    }
                });
            }

            // In adjust mode every item except save is hidden, including any added by the base
            // class.
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).getItemId() != R.id.menu_save_line) {
                    menu.getItem(i).setVisible(false);
                }
            }
            getMapFragment().hideMenuLayers(true);
            ActivityUtils.translateMenu(menu);
            menuSync.setVisible(false);
            return true;
        }
        return res;
    }

    // Routes toolbar items: delete asks for confirmation, quick start opens its dialog, ruler
    // items start a measurement and log an event, track preferences open the filter dropdown, and
    // save goes to adjust mode.
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_delete:
                onDeleteRecordingClick();
                return true;
            case R.id.menu_quick_start:
                onQuickStartIconClick();
                return true;
            case R.id.menu_buy:
                return true;
            case R.id.menu_ruler_area:
                onRulerSelect(EMapMeasurement.AREA);
                AppboyHelper.logCustomEventsWithFirebase(this, "Ruler " + EMapMeasurement.AREA.name().toLowerCase());
                return true;
            case R.id.menu_ruler_path:
                onRulerSelect(EMapMeasurement.LINE);
                AppboyHelper.logCustomEventsWithFirebase(this, "Ruler " + EMapMeasurement.LINE.name().toLowerCase());
                return true;
            case R.id.menu_track_pref:
                // The dropdown sits one action-bar height above its anchor.
                RecordTrackParamFilter mapTileFilter = new RecordTrackParamFilter(findViewById(R.id.menu_track_pref), this);
                mapTileFilter.showDropDown(0, -((int) getResources().getDimension(R.dimen.actionbar_height)));
                return true;
            case R.id.menu_save:
                onMenuSaveClick();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Saving only means something in adjust mode, where the adjust fragment applies its shift.
    private void onMenuSaveClick() {
        if ("adjust".equals(getScreenState()) || isInAdjustMode) {
            final ControlsAdjustFragment fragment = getControlsAdjustFragment();
            if (fragment != null) {
                fragment.save();
            }
        }
    }

    // Only one ruler runs at a time; a second request shows a toast.
    public void onRulerSelect(EMapMeasurement measure) {
        if (!isRullerRun) {
            runRuler(measure);
            isRullerRun = true;
        } else {
            MessageToast.showToastInfo(RecordTrackActivity.this, translate(R.string.measure_already_run), Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onDemoModeEnabledChanged(boolean isEnabled) {
        if (isEnabled) {
            // Demo mode posts the default track width so a recording can start without choosing a
            // vehicle.
            trackParamsViewModel.postVehicleWidth(lanviLinSettings.getDefaultTrackWidth());
        }
    }

    // Unlike onPause, this releases the services and listeners even in picture-in-picture, then
    // ends section control observation and stops the section control service.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PreferenceManager.getDefaultSharedPreferences(this)
                .unregisterOnSharedPreferenceChangeListener(autosteerEnabledChangeListener);
        unregisterReceiver(fieldAddedReceiver);
        releaseServicesAndListeners();
        navigationSectionControlViewModel.cancelSectionControlObservation(this);
        Intent intent = new Intent(this, SectionControlService.class);
        stopService(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 with RESULT_OK means a field was created, so the field loaders reload. The
        // task editor answers request 2 with result code 1, and any RESULT_OK result with
        // UPDATE_RECENT_TRACK set reloads the recent tracks.
        if (resultCode == RESULT_OK && requestCode == 1) {
            LoaderManager.getInstance(this).getLoader(FIELD_CLUSTER_LOADER_ID).onContentChanged();
            LoaderManager.getInstance(this).getLoader(FIELD_GEOMETRY_LOADER_ID).onContentChanged();
        } else if (resultCode == 1 && requestCode == 2) {
            Fragment fragmentRecent = getSupportFragmentManager().findFragmentById(R.id.container_recent_tracks);
            if (fragmentRecent instanceof RecentTracksFragment) {
                ((RecentTracksFragment) fragmentRecent).reloadTracks();
            }
        } else if (resultCode == RESULT_OK && data != null && data.getBooleanExtra("UPDATE_RECENT_TRACK", false)) {
            Fragment fragmentRecent = getSupportFragmentManager().findFragmentById(R.id.container_recent_tracks);
            if (fragmentRecent instanceof RecentTracksFragment) {
                ((RecentTracksFragment) fragmentRecent).reloadTracks();
            }
        }
    }

    // Immersive mode is restored only while a recorder binder is held.
    @Override
    public void restoreImmersive() {
        if (trackRecorderServiceBinder != null || fieldRecorderServiceBinder != null) {
            setImmersiveEnabled(true);
        }
    }

    @Override
    public void onImageUpload(List<String> imageUrl) {
    }

    // Ruler toolbar actions step, delete or undo markers. It returns false, so the click is not
    // marked as consumed.
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_next:
                measureManager.nextMarker();
                break;
            case R.id.menu_prev:
                measureManager.prevMarker();
                break;
            case R.id.menu_delete:
                measureManager.deleteMarker();
                break;
            case R.id.menu_undo:
                measureManager.deleteLastMarker();
                break;
        }
        return false;
    }

    // A null recorder type is ignored; otherwise UserFlow must allow the start before recording
    // begins.
    @Override
    public void onGpsSourceSelected(RecorderType recorderType, LocationProvider.ProviderType source) {
        if (recorderType == null) return;
        if (UserFlow.startRecording(this, recorderType, getNavPattern())) {
            startRecording(recorderType);
        }

    }

    // During a recording the saved track goes to the pass builder. Otherwise its width, implement
    // offset and distance fill the parameters and the track is previewed on the map. An unknown id
    // does nothing.
    @Override
    public void onTrackSelected(int trackID) {
        final TrackEntity track = DBHelper.TRACK_DB_HELPER
                .getEntity(getContentResolver(), trackID);
        if (track == null) {
            return;
        }
        trackParamsViewModel.
                postNavPattern(NavPattern.TRACK_FOLLOW, trackID, track.getName());
        if (isRecordingTrack()) {
            passesBuildingViewModel.sendSavedTrack(track.getTrack());
        } else {
            trackParamsViewModel.postVehicleWidth(track.getCoverageWidth());
            trackParamsViewModel.postImplementOffset(track.getImplementOffset());
            trackParamsViewModel.postDistanceToImplement(track.getDistanceToImplement());
            getMapFragment().showTrackRoute(track.getTrack());
        }
    }

    @Override
    public void showMultiHeadlandParameters() {
        MultiHeadlandParametersFragment multiHeadlandParametersFragment = new MultiHeadlandParametersFragment();
        multiHeadlandParametersFragment.show(getSupportFragmentManager(), null);
    }

    private void showRndSelectLineFragment() {
        if (getField() != null) {
            RecentPatternDialog.newInstance(getField().getFoId(), true, true)
                    .show(getSupportFragmentManager(), null);
        } else {
            RecentPatternDialog.newInstance(true, true).show(getSupportFragmentManager(), null);
        }
    }

    // Saved tracks are listed per field, so without one only a warning shows. The task id is -1
    // when no task or task id is set.
    @Override
    public void showSelectTrackFragment() {
        FieldEntity field = getField();
        if (field == null) {
            new MaterialAlertDialogBuilder(this)
                    .setTitle(R.string.common_warning)
                    .setMessage(R.string.track_no_field_warning)
                    .setPositiveButton(R.string.got_it, null)
                    .show();
        } else {
            SavedTrackDialog.newInstance(field.getFoId(), getTask() != null && getTask().getTaskId() != null ? getTask().getTaskId().intValue() : -1L)
                    .show(getSupportFragmentManager(), null);
        }
    }

    // Tracks the filter-off switch, and rebuilds the filter when the filter setting changes so
    // later fixes are checked against it.
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        //turn on or turn off filter option depends on switcher position
        if (key.equals(lanviLinApplication.getInstance()
                        .getString(R.string.sp_settings_gps_quality_filter_off))) {
            isFilterOff = sharedPreferences.getBoolean(key, false);
        } else if (key.equals(lanviLinApplication.getInstance()
                .getString(R.string.sp_settings_gps_quality_filter))) {
            //refresh GPS filter if user change setting
            gpsFixQualityFilter = new GPSFilter(SharedPrefUtils.getGPSFilter());
        }
    }

    // Clears earlier parameters so the new-track screen starts empty.
    @Override
    public void onNewTrackClick() {
        trackParamsViewModel.clearParams();
        navigateToScreenState("track params");
    }

    @Override
    public void onNewTaskClick() {
    }

    @Override
    public void onNewFieldClick() {
        startRecordingWithChecks(RecorderType.FIELD);
    }

    @Override
    public void onAdjustClick() {
        navigateToScreenState("adjust");
    }

    // An empty back stack is init; otherwise the screen state is the top entry's name. For
    // example, the stack [track params, track recording] gives "track recording".
    private String getScreenState() {

        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() == 0) {
            return "init";
        }

        return fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();
    }

    // Applies the window flags, bars, title and menu for the new state. Init also clears the
    // recent routes and track parameters.
    private void onScreenStateChanged(String screenState) {

        if (screenState == null) return;

        switch (screenState) {
            case "init":
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                setImmersiveEnabled(false);
                getSupportActionBar().show();

                toggleToSidebarMode();

                setTitle(R.string.activity_navigation);
                invalidateOptionsMenu();

                getMapFragment().removeRecentRoutesMap();

                trackParamsViewModel.clearTrackParams();
                break;
            case "track params":
                toggleToBackMode();
                setTitle(R.string.title_new_track);
                invalidateOptionsMenu();
                break;
            case "track recording":
            case "field recording":
                onScreenStateChangedRecording(true);
                break;
            case "track recording pause":
            case "field recording pause":
                onScreenStateChangedRecording(false);
                break;
            case "ruler area":
                toggleToBackMode();
                setTitle(R.string.actionmenu_rulerarea);
                invalidateOptionsMenu();
                break;
            case "ruler distance":
                toggleToBackMode();
                setTitle(R.string.actionmenu_rulerpath);
                invalidateOptionsMenu();
                break;
            case "adjust":
                toggleToBackMode();
                setTitle(R.string.shift_lines);
                invalidateOptionsMenu();
                break;
        }
    }

    // Keeps the screen on, sets the recording status bar colour and turns on immersive mode.
    // Playing hides the action bar; pausing shows it with the title and menu.
    private void onScreenStateChangedRecording(boolean isPlay) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setStatusbarColorRecording(true);
        setImmersiveEnabled(true);
        if (isPlay) {
            getSupportActionBar().hide();
        } else {
            getSupportActionBar().show();
            setTitle(R.string.activity_navigation);
            invalidateOptionsMenu();

        }
    }

    // Does nothing after state is saved or if already in that state. A state further down the
    // stack is popped back to, and any other state pushes a new named entry. For example, with
    // [track params, track recording] on the stack, navigating to "track params" pops the
    // recording entry.
    private void navigateToScreenState(String screenState) {
        if (isSaveInstanceStateDone) {
            return;
        }
        if (screenState.equals(getScreenState())) {
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        for (int i = fm.getBackStackEntryCount() - 1; i >= 0; i--) {
            if (screenState.equals(fm.getBackStackEntryAt(i).getName())) {
                // Flag 0 keeps the named entry and pops only those above it.
                fm.popBackStack(screenState, 0);
                return;
            }
        }
        FragmentTransaction ft;

        Log.d("screenState", screenState);
        switch (screenState) {
            case "init":
                String currentScreenState = getScreenState();

                // Leaving adjust or a ruler cleans them up first; everything is then popped
                // inclusively from the first entry, giving an empty stack.
                if ("adjust".equals(currentScreenState)) {
                    onAdjustModeFinished(false);
                } else if ("ruler area".equals(currentScreenState) ||
                        "ruler distance".equals(currentScreenState)) {
                    stopMeasure();
                }

                if (fm.getBackStackEntryCount() > 0) {
                    getMapFragment().visibleGpsStatus(true);
                    fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    initRecentTrackFragment();
                }
                break;
            case "track params":
                NewTrackParamsFragment paramsFragment = new NewTrackParamsFragment();

                getMapFragment().visibleGpsStatus(true);
                paramsFragment.setGoogleMap(getMapFragment().getMap());
                // A restore loads the saved segments of the restored track into the map and the
                // parameters screen.
                if (restoredTrackId != -1 && isRestoreTrack) {
                    getMapFragment().loadSegmentsByTrackId((int) restoredTrackId);
                    paramsFragment.setRestoredTrackId(restoredTrackId);
                }

                // The parameters overlay is added and the recent tracks and controls removed in
                // one transaction, so popping the entry restores them.
                ft = getSupportFragmentManager().
                        beginTransaction().
                        setCustomAnimations(R.anim.slide_in_bottom, 0, 0, R.anim.slide_out_bottom).
                        add(R.id.overlay_content, paramsFragment);

                removeRecentTracks(ft);
                removeControls(ft);

                ft.addToBackStack("track params").commit();
                break;
            case "track recording":
                // The GPS status indicator is hidden during track recording.
                getMapFragment().visibleGpsStatus(false);
                navigateToRecordingScreenState(RecorderType.TRACK, "track recording");
                break;
            case "track recording pause":
                navigateToRecordingPauseScreenState(RecorderType.TRACK, "track recording pause");
                break;
            case "field recording":
                navigateToRecordingScreenState(RecorderType.FIELD, "field recording");
                break;
            case "field recording pause":
                navigateToRecordingPauseScreenState(RecorderType.FIELD, "field recording pause");
                break;
            case "ruler area":
            case "ruler distance":
                ft = getSupportFragmentManager().beginTransaction();
                removeRecentTracks(ft);
                replaceControlsFragment(ft, new ControlsRulerFragment());
                ft.addToBackStack(screenState).commit();
                break;
            case "adjust":
                ft = getSupportFragmentManager().beginTransaction();
                replaceControlsFragment(ft, new ControlsAdjustFragment(), ControlsAdjustFragment.getTAG());
                ft.addToBackStack("adjust").commit();
                break;
        }
    }

    // Adds the recent tracks panel and controls if missing, shows the first geometry and starts
    // the menu observers. The panel is cast without a check.
    private void initRecentTrackFragment() {
        if (!isRecentTrackFragmentInit) {
            setupScreenState(true);

            Fragment fragmentRecent = getSupportFragmentManager().findFragmentById(R.id.container_recent_tracks);
            RecentTracksFragment fragment = ((RecentTracksFragment) fragmentRecent);
            fragment.setGoogleMap(getMapFragment().getMap());
            fragment.showFirstGeometry();
            observeTaskToClose(fragment);
            observeQuickStartMode();

        }
    }

    // Shows the move-task menu item only when the count is above zero, and opens the move dialog
    // when tapped.
    private void observeTaskToClose(RecentTracksFragment fragment) {
        synchronizeStatusViewModel.getTaskMovementLiveData().observe(this, count -> {
            if (menuTaskToDone != null) {
                menuTaskToDone.setVisible(count > 0);
                menuTaskToDone.setOnMenuItemClickListener(menuItem -> {
                    TaskMoveDialogFragment.showTaskMoveDialog(getSupportFragmentManager());
                    return true;
                });
            }
        });
    }

    // The quick start item follows the feature's enabled state; it exists only after the init menu
    // is inflated.
    private void observeQuickStartMode() {
        synchronizeStatusViewModel.isQuickStartModeEnabled().observe(this, isActivated -> {
            if (menuQuickStartMode != null) {
                menuQuickStartMode.setVisible(isActivated);
            }
        });
    }

    // A track starts section control when the OpenGL preference is off and the screen is not
    // paused. With the preference off, or for fields and POIs, the recording controls are swapped
    // in and the entry pushed. With it on, a track opens the OpenGL map for a result, without a
    // back-stack entry.
    private void navigateToRecordingScreenState(RecorderType recorderType, String tag) {

        boolean isGlChecked = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("gl_map_type_navigation", false);
        if (!isGlChecked && !isPaused) {
            if (recorderType == RecorderType.TRACK) {
                // Launch section control
                navigationSectionControlViewModel.initializeAndStartSectionControl(this);
            }
        }
        FragmentTransaction ft = null;
        if (!isGlChecked || recorderType == RecorderType.FIELD || recorderType == RecorderType.POI) {
            ft = getSupportFragmentManager().beginTransaction();
            removeOverlayContent();
            removeRecentTracks(ft);
            replaceControlsFragment(ft, ControlsRecordingFragment.Companion.newInstance(recorderType));
            ft.addToBackStack(tag).commit();
            setGoogleLogoToNavigateState();

        } else if (!isPaused) {
            Intent intent = new Intent(RecordTrackActivity.this, RecordTrackOpenglMapActivity.class);
            // The OpenGL screen receives the id of the track being continued, when there is one.
            if (trackParamsViewModel.getTrack().getValue() != null && trackParamsViewModel.getTrack().getValue().getTrack() != null)
                intent.putExtra("track.id", trackParamsViewModel.getTrack().getValue().getTrack().getFoId());
            startForResult.launch(intent);
        }
    }

    // Clears the map padding and shifts the logo right past the app bar, doubled in landscape on
    // phones.
    private void setGoogleLogoToNavigateState() {
        View googleLogo = getMapFragment().getGoogleLogo();
        GoogleMap map = getMapFragment().getMap();
        if (map == null)
            return;
        map.setPadding(0, 0, 0, 0);
        if (googleLogo != null) {
            if (lanviLinApplication.isPhone) {
                googleLogo.setPadding(getResources().getDimensionPixelSize(R.dimen.app_bar_height) * (ActivityUtils.isLandscape(this) ? 2 : 1) +
                        getResources().getDimensionPixelSize(R.dimen.map_controls_margin), 0, 0, 0);
            } else {
                googleLogo.setPadding(getResources().getDimensionPixelSize(R.dimen.app_bar_height) + getResources().getDimensionPixelSize(R.dimen.side_padding), 0, 0, 0);
            }
        }
    }

    // Does nothing once the recent tracks panel exists. An init setup adds the panel and start
    // controls synchronously, and the sheet starts collapsed.
    private void setupScreenState(final boolean isInitState) {
        Fragment frg = getSupportFragmentManager().findFragmentById(R.id.container_recent_tracks);
        if (frg != null) return;

        if(isInitState) {
            addRecentTracksFragment();
            addOrShowControlsFragment();
        }

        isRecentTrackFragmentInit = isInitState;
        recentTrackBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    private void addRecentTracksFragment() {
        RecentTracksFragment fragment = new RecentTracksFragment();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction()
                .add(R.id.container_recent_tracks, fragment);

        // commitNow makes the panel findable by id right after this call.
        fragmentTransaction.commitNow();

        observeTaskToClose(fragment);
        observeQuickStartMode();
    }

    // Reuses the tagged controls fragment if present and passes whether tips should show: every
    // action except create field shows them. It is added or shown synchronously.
    private void addOrShowControlsFragment() {
        Fragment controlsContainerFragment = getSupportFragmentManager().findFragmentByTag("controls_container");

        if (controlsContainerFragment == null) {
            controlsContainerFragment = new ControlsStartFragment();
        }

        Bundle bundle = new Bundle();
        String action = getIntent().getAction();

        if (action != null) {
            bundle.putBoolean("ControlsStartFragment.IS_NEED_SHOW_TIPS_KEY", !action.equals("com.alvorix.lanvilin.ecu.intent.action.CREATE_FIELD"));

            controlsContainerFragment.setArguments(bundle);
        }

        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        if (!controlsContainerFragment.isAdded()) {
            fragmentTransaction.add(R.id.controls_container, controlsContainerFragment, "controls_container");
        } else {
            fragmentTransaction.show(controlsContainerFragment);
        }

        fragmentTransaction.commitNow();
    }

    private void replaceControlsFragment(FragmentTransaction ft, Fragment fragment) {
        replaceControlsFragment(ft, fragment, null);
    }

    private void replaceControlsFragment(FragmentTransaction ft, Fragment fragment, String tag) {
        ft.replace(R.id.controls_container, fragment, tag);
    }

    // Adds the removal to the caller's transaction with fade animations for exit and pop enter.
    private void removeRecentTracks(FragmentTransaction ft) {
        Fragment frg = getSupportFragmentManager().findFragmentById(R.id.container_recent_tracks);
        if (frg != null && frg.isAdded()) {
            ft.setCustomAnimations(0, R.anim.fade_out, R.anim.fade_in, 0).remove(frg);
        }
    }

    private void removeControls(FragmentTransaction ft) {
        Fragment frg = getSupportFragmentManager().findFragmentById(R.id.controls_container);
        if (frg != null && frg.isAdded()) {
            ft.setCustomAnimations(0, R.anim.fade_out, R.anim.fade_in, 0).remove(frg);
        }
    }

    private void navigateToRecordingPauseScreenState(RecorderType recorderType, String tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        removeRecentTracks(ft);
        replaceControlsFragment(ft, ControlsPauseFragment.newInstance(recorderType));

        ft.addToBackStack(tag).commit();
    }

    // Committed in its own transaction outside the back-stack entry, so popping the entry does not
    // bring the overlay back.
    private void removeOverlayContent() {
        Fragment frg = getSupportFragmentManager().findFragmentById(R.id.overlay_content);

        if (frg != null && frg.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.anim.slide_out_bottom, 0, 0)
                    .remove(frg)
                    .commit();
        }
    }

    @Override
    public void onBackMenuPress() {
        onBackPressed();
    }

    // These getters read the current view model values. Nullable ones return null or defaults,
    // while getField and getVehicle require their values to be posted.
    @Nullable
    private TaskEntity getTask() {
        TaskParam task = trackParamsViewModel.getTask().getValue();
        return task == null ? null : task.getTask();
    }

    private RouteEntity getRoute(){
        RouteParam route = trackParamsViewModel.getRoute().getValue();

        return route == null ? null : route.getRoute();
    }

    @Nullable
    private UTurnParam getUTurnParam() {
        return trackParamsViewModel.getUTurn().getValue();
    }

    @Nullable
    private EntityType getTaskType() {
        TaskParam task = trackParamsViewModel.getTask().getValue();
        return task == null ? null : task.getTaskType();
    }

    private FieldEntity getField() {
        return (trackParamsViewModel.getField().getValue()).getField();
    }

    private VehicleDataForView getVehicle() {
        return (trackParamsViewModel.getVehicle().getValue()).getVehicle();
    }

    @Nullable
    private VehicleDataForView getImplement() {
        return trackParamsViewModel.getImplement().getValue() != null ?
               trackParamsViewModel.getImplement().getValue().getImplement()
              :
               null;
    }

    private Double getDistanceToImplement() {
        return trackParamsViewModel.getImplementDistance().getValue() != null ?
                trackParamsViewModel.getImplementDistance().getValue()
                :
                0.0;
    }

    private Double getImplementOffset(){
        return trackParamsViewModel.getImplementOffset().getValue() != null ?
               trackParamsViewModel.getImplementOffset().getValue()
               :
               0.0;
    }

    private boolean isReversibleImplement(){
        return trackParamsViewModel.getImplement().getValue() != null &&
                trackParamsViewModel.getImplement().getValue().getImplement() != null ?
                trackParamsViewModel.getImplement().getValue().getImplement().isReversible()
                :
                false;
    }

    // A missing width falls back to the default track width from settings.
    private double getVehicleWidth(){
        Double width = trackParamsViewModel.getVehicleWidth().getValue();
        return width == null ? lanviLinSettings.getDefaultTrackWidth() : width;
    }

    @Nullable
    private Pattern getNavPattern() {
        return trackParamsViewModel.getPattern().getValue();
    }

    // Asks for confirmation before deleting the current recording.
    private void onDeleteRecordingClick() {
        new AlertDialog.Builder(this)
                .setTitle(LocalizationUtilKt.translate(getString(R.string.dlg_track_delete_title)))
                .setMessage(LocalizationUtilKt.translate(getString(R.string.dlg_track_delete_message)))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(LocalizationUtilKt.translate(getString(R.string.common_delete)), (dialog, which) -> deleteRecording())
                .show();
    }

    @Override
    public void onRecentTrackShowTaskClick(RecentTracksViewModel.RecentTrack task) {
        if(task.getTask() != null) {
            Intent intent = new Intent(this, TaskEditActivityN.class);
            intent.putExtra("TASK_ID", task.getTask().getFoId());
            startActivityForResult(intent, 2);
        }
    }

    // Copies the recent track's task, field, vehicle, implement and geometry settings into the
    // parameters as a continued track. Its route is loaded after the parameters screen is pushed.
    @Override
    public void onRecentTrackContinueClick(RecentTracksViewModel.RecentTrack recentTrack) {
        trackParamsViewModel.clearParams();

        if(recentTrack.getTask() != null) {
            trackParamsViewModel.postTask(recentTrack.getTask(), false);
        }

        if(recentTrack.getField() != null) {
            trackParamsViewModel.postField(recentTrack.getField());
        }

        trackParamsViewModel.postVehicleId(recentTrack.getTrack().getVehicleId(), false);
        trackParamsViewModel.postImplementId(recentTrack.getTrack().getImplementId(), false);

        trackParamsViewModel.postVehicleWidth(recentTrack.getTrack().getCoverageWidth());

        trackParamsViewModel.postDistanceToImplement(recentTrack.getTrack().getDistanceToImplement());
        trackParamsViewModel.postImplementOffset(recentTrack.getTrack().getImplementOffset());

        trackParamsViewModel.postTrack(recentTrack.getTrack());
        trackParamsViewModel.postIsContinueTrack(true);
        restoredTrackId = -1;
        navigateToScreenState("track params");

        trackParamsViewModel.postRouteByTrack(recentTrack.getTrack().getFoId());
    }

    // A restore saves the restored track through the service under the new name, a plain rename
    // renames a recent track, and anything else saves the current recording.
    @Override
    public void onTrackRenamed(String name, boolean isRestore, int restoredTrackId, boolean isRenameTrack) {

        if(isRestore){
            TrackRecorderService.startSaveTracks(this, name, restoredTrackId);

        } else if(isRenameTrack){
            recentTracksViewModel.renameTrack(restoredTrackId, name);

        }else{
            saveTrack(false, name);
        }
    }

    @Override
    public TrackRecorderService.TrackRecorderServiceBinder getTrackRecorderService() {
        return trackRecorderServiceBinder;
    }

    // Under autosteer, without the listed provider types, this opens the steer parameter list and
    // subscribes to its values; it needs a bound binder. Otherwise the powersteer popup opens with
    // the algorithm and vehicle or implement ids, -1 when none.
    @Override
    public void adjustSteerClick(View view) {

        if (!isAsb() && trackRecorderServiceBinder.isAutosteerEnabled()) {

            steerAdjustListDialogFragment = new SteerAdjustListDialogFragment();
            steerAdjustListDialogFragment.show(getSupportFragmentManager(), "ADJUST_DIALOG");

            subscribeAdjust();

        } else {

            AlgorithmType algorithmType = trackParamsViewModel.getAlgorithmTypeLiveData().getValue();
            VehicleParam vehicle = trackParamsViewModel.getVehicle().getValue();
            ImplementParam implemnt = trackParamsViewModel.getImplement().getValue();
            int vehicleId = vehicle == null || vehicle.getVehicle() == null ? -1 : vehicle.getVehicle().getRbVehicleId();
            int implemntId = implemnt == null || implemnt.getImplement() == null ? -1 : implemnt.getImplement().getRbVehicleId();
            PowersteerAdjustPopupWindow.Companion.show(this, view, algorithmType, vehicleId, implemntId);
        }
    }

    private boolean isAsb() {
        return lanviLinSettings.getProviderType() ==  LocationProvider.ProviderType.ASB || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.STEER_READY || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB_L2;
    }

    // The dialog texts describe the current state. Activate stores the opposite state and updates
    // the live data that controls the menu icon.
    private void onQuickStartIconClick(){
        final boolean activated = lanviLinSettings.isQuickStartMode();
        DialogQuickStartModeBinding binding = DialogQuickStartModeBinding.inflate(getLayoutInflater());
        AlertDialog dialog = new AlertDialog.Builder(this).setView(binding.getRoot()).create();

        int imageId = activated ? R.drawable.im_quick_start_disabled : R.drawable.im_quick_start_activated;
        int titleId = activated ? R.string.app_quicl_start_mode_activated_title : R.string.app_quicl_start_mode_diabled_title;
        int messageId = activated ? R.string.app_quicl_start_mode_activated_message : R.string.app_quicl_start_mode_diabled_message;
        int iconId = activated ? R.drawable.flash_on : R.drawable.flash_off;
        int activateBtnText = activated ? R.string.common_deactivate : R.string.activate;
        binding.ivIcon.setImageResource(imageId);
        binding.tvTitle.setText(titleId);
        binding.tvMessage.setText(messageId);
        binding.ivThunder.setImageResource(iconId);
        binding.btnActivate.setText(activateBtnText);

        binding.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        binding.btnActivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lanviLinSettings.setQuickStartMode(!activated);
                synchronizeStatusViewModel.isQuickStartModeEnabled().setValue(!activated);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    // Parameter index 0 to 6 selects the autosteer setting to write: motor aggressiveness,
    // freeplay, response, heading aggressiveness, cross-track error, line acquisition or reverse
    // response. For example, param 2 with value 40 calls setSteeringResponse(40). Other indexes
    // throw, and write errors are logged.
    @Override
    public void onSteerAdjustValueChanged(int param, int value) {
        if (trackRecorderServiceBinder.isAutosteerEnabled()) {
            @NonNull Completable completable;
            switch (param) {
                case 0:
                    completable = trackRecorderServiceBinder.getAutosteerProvider().getParamObservable()
                            .flatMapCompletable(paramObservable -> paramObservable.setMotorAggressiveness(value));
                    break;
                case 1:
                    completable = trackRecorderServiceBinder.getAutosteerProvider().getParamObservable()
                            .flatMapCompletable(paramObservable -> paramObservable.setSteeringFreeplay(value));
                    break;
                case 2:
                    completable = trackRecorderServiceBinder.getAutosteerProvider().getParamObservable()
                            .flatMapCompletable(paramObservable -> paramObservable.setSteeringResponse(value));
                    break;
                case 3:
                    completable = trackRecorderServiceBinder.getAutosteerProvider().getParamObservable()
                            .flatMapCompletable(paramObservable -> paramObservable.setHeadingAggressiveness(value));
                    break;
                case 4:
                    completable = trackRecorderServiceBinder.getAutosteerProvider().getParamObservable()
                            .flatMapCompletable(paramObservable -> paramObservable.setCrossTrackError(value));
                    break;
                case 5:
                    completable = trackRecorderServiceBinder.getAutosteerProvider().getParamObservable()
                            .flatMapCompletable(paramObservable -> paramObservable.setLineAcquisition(value));
                    break;
                case 6:
                    completable = trackRecorderServiceBinder.getAutosteerProvider().getParamObservable()
                            .flatMapCompletable(paramObservable -> paramObservable.setReverseResponse(value));
                    break;
                default:
                    throw new IllegalArgumentException("No Param for value " + param);
            }

            completable.compose(bindToLifecycle())
                    .subscribe(() -> {
                    }, CrashlyticsUtils::logThrowable);
        }
    }

    // Clears the selection, so subscribeAdjust drops further values until a new parameter is
    // chosen.
    @Override
    public void onSteerAdjustFinished() {
        steerAdjustActive = false;
        adjustParamModel = null;
    }

/**
 * Activity that allows to record a track.
 */

    @Override
    public void onSteerParamClick(AdjustParamModel adjustParamModel) {
        // Remembers the selected parameter and asks the device for its current value, indexed like
        // the setters. The answer arrives through the streams made in subscribeAdjust.
        if (trackRecorderServiceBinder == null) {
            return;
        }
        this.adjustParamModel = adjustParamModel;

        Completable disposable;
        switch (adjustParamModel.getParamKey()) {
            case 0:
                disposable = trackRecorderServiceBinder
                        .getAutosteerProvider()
                        .getParamObservable()
                        .flatMapCompletable(s -> s.queryMotorAggressiveness());

                break;
            case 1:
                disposable = trackRecorderServiceBinder
                        .getAutosteerProvider()
                        .getParamObservable()
                        .flatMapCompletable(s -> s.querySteeringFreeplay());
                break;
            case 2:
                disposable = trackRecorderServiceBinder
                        .getAutosteerProvider()
                        .getParamObservable()
                        .flatMapCompletable(s -> s.querySteeringResponse());
                break;
            case 3:
                disposable = trackRecorderServiceBinder
                        .getAutosteerProvider()
                        .getParamObservable()
                        .flatMapCompletable(s -> s.queryHeadingAggressiveness());
                break;
            case 4:
                disposable = trackRecorderServiceBinder
                        .getAutosteerProvider()
                        .getParamObservable()
                        .flatMapCompletable(s -> s.queryCrossTrackError());
                break;
            case 5:
                disposable = trackRecorderServiceBinder
                        .getAutosteerProvider()
                        .getParamObservable()
                        .flatMapCompletable(s -> s.queryLineAcquisition());
                break;
            case 6:
                disposable = trackRecorderServiceBinder
                        .getAutosteerProvider()
                        .getParamObservable()
                        .flatMapCompletable(s -> s.queryReverseResponse());
                break;
            default:
                throw new IllegalArgumentException("No Param for value " + adjustParamModel.getParamKey());
        }

        disposable.compose(bindToLifecycle())
                .subscribe(
                        () -> {
                        },
                        CrashlyticsUtils::logThrowable
                );
    }

    // Subscribes to all seven parameter value streams through one callback. Values pass only while
    // a parameter is selected and none has been taken yet, so the first one fills the dialog and
    // sets steerAdjustActive, which blocks the rest.
    private void subscribeAdjust() {

        Consumer<Double> adjustCallback = paramValue -> {
            steerAdjustActive = true;
            if (steerAdjustListDialogFragment != null)
                steerAdjustListDialogFragment.setParams(adjustParamModel, paramValue.intValue());
        };

        ObservableTransformer<Double, Double> adjustComposeTransformer =
                observable -> observable
                        .filter(v -> adjustParamModel != null)
                        .filter(selectedParam -> !steerAdjustActive)
                        .compose(bindToLifecycle());

        trackRecorderServiceBinder
                .getAutosteerProvider()
                .getParamObservable()
                .flatMap(s -> s.getMotorAggressiveness())
                .compose(adjustComposeTransformer)
                .subscribe(adjustCallback,
                        CrashlyticsUtils::logThrowable);
        trackRecorderServiceBinder
                .getAutosteerProvider()
                .getParamObservable()
                .flatMap(s -> s.getSteeringFreeplay())
                .compose(adjustComposeTransformer)
                .subscribe(adjustCallback,
                        CrashlyticsUtils::logThrowable);

        trackRecorderServiceBinder
                .getAutosteerProvider()
                .getParamObservable()
                .flatMap(s -> s.getSteeringResponse())
                .compose(adjustComposeTransformer)
                .subscribe(adjustCallback,
                        CrashlyticsUtils::logThrowable);
        trackRecorderServiceBinder
                .getAutosteerProvider()
                .getParamObservable()
                .flatMap(s -> s.getHeadingAggressiveness())
                .compose(adjustComposeTransformer)
                .subscribe(adjustCallback,
                        CrashlyticsUtils::logThrowable);
        trackRecorderServiceBinder
                .getAutosteerProvider()
                .getParamObservable()
                .flatMap(s -> s.getCrossTrackError())
                .compose(adjustComposeTransformer)
                .subscribe(adjustCallback,
                        CrashlyticsUtils::logThrowable);
        trackRecorderServiceBinder
                .getAutosteerProvider()
                .getParamObservable()
                .flatMap(s -> s.getLineAcquisition())
                .compose(adjustComposeTransformer)
                .subscribe(adjustCallback,
                        CrashlyticsUtils::logThrowable);
        trackRecorderServiceBinder
                .getAutosteerProvider()
                .getParamObservable()
                .flatMap(s -> s.getReverseResponse())
                .compose(adjustComposeTransformer)
                .subscribe(adjustCallback,
                        CrashlyticsUtils::logThrowable);
    }

    // Random-line routes go to handleRndLine. When not recording, the route becomes the chosen
    // pattern and is drawn with its AB points and perimeter, then framed. During recording its
    // passes are loaded and the recorder switches to it as a recent route.
    @Override
    public void onRouteSelect(RouteEntity route, boolean isRndLine) {
        if (isRndLine) {
            handleRndLine(route);
            return;
        }

        if (!isRecordingTrack()) {
            getMapFragment().removeRecentRoutesMap();

            trackParamsViewModel.postNavPattern(route.getPattern());
            lanviLinSettings.setLastNavPattern(route.getPattern());
            boolean isPostRouteMap = route.getPattern() == NavPattern.MULTI_HEADLAND;
            trackParamsViewModel.postRoute(route.getFoId(), isPostRouteMap, route.getTramLineId());

            if (isRecordingTrack())
                trackRecorderServiceBinder.getTrackRecorder().getNavConfigurator().setPattern(route.getPattern());

            if(route.getRoute() != null)
                getMapFragment().addBaseRoute(route.getRoute());

            if(route.getPointA() != null && route.getPointB() != null)
                getMapFragment().addRecentAB(RouteEntity.getLatLngFromPoint(route.getPointA()),
                        RouteEntity.getLatLngFromPoint(route.getPointB()));

            if (route.getPattern() != NavPattern.MULTI_HEADLAND) {
                if (route.getPerimeter() != null && !route.getPerimeter().isEmpty())
                    getMapFragment().addPerimeter(route.getPerimeter());
            }

            if(route.getRoute() != null)
                getMapFragment().getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(
                        trackParamsViewModel.calculateRouteBounds(route.getRoute()).build(), 0));

        }
        else {
            if (route.getTramLineId() != -1) {
                List<RouteMapEntity> routeTramLines = DBHelper.ROUTE_MAP_DB_HELPER.getRouteTramLines(
                        getContentResolver(), route.getFoId());
                ArrayList<RouteMapEntity> filteredRouteMap = filterRouteMap(routeTramLines);
                route.setRouteMap(filteredRouteMap);
            }
            else {
                ArrayList<RouteMapEntity> routeMap = SimpleDBHelper.getEntityList(
                        SimpleDBHelper.query(
                                getContentResolver(),
                                TABLES.ROUTE_MAPS,
                                lanviLinDBMetadata.ROUTE_MAPS_TABLE.ROUTE_ID,
                                String.valueOf(route.getFoId())),
                        RouteMapEntity.ENTITY_CREATOR);
                if (!routeMap.isEmpty()) {
                    ArrayList<RouteMapEntity> filteredRouteMap = filterRouteMap(routeMap);
                    route.setRouteMap(filteredRouteMap);
                    // A route with no regular passes is treated as tram-line only and gets tram
                    // line id 0. For example, [tram, tram] sets 0, while [regular, tram] keeps the
                    // stored id.
                    boolean isTramlineOnly = true;
                    for (RouteMapEntity rme : routeMap) {
                        if (rme.getPassUseType().equals(PassUseType.REGULAR.name())) {
                            isTramlineOnly = false;
                            break;
                        }
                    }
                    if (isTramlineOnly) {
                        route.setTramLineId(0);
                    }
                }
            }

            final boolean isMultiHeadlandRoundedCorners = trackParamsViewModel.getMultiHeadland().getValue() != null
                    && trackParamsViewModel.getMultiHeadland().getValue().isRoundedCorners();
            final boolean isImplementReversible = trackParamsViewModel.getImplement().getValue() != null
                                                  && trackParamsViewModel.getImplement().getValue().getImplement() != null
                                                  && trackParamsViewModel.getImplement().getValue().getImplement().isReversible();

            trackParamsViewModel.postNavPattern(NavPattern.AB_RECENT_ROUTE, -1L, null, !isRecordingTrack());
            trackParamsViewModel.postRoute(route.getFoId(), !isRecordingTrack(), route.getTramLineId());
            trackParamsViewModel.postVehicleWidth(route.getCoverageWidth());

            recordingStateViewModel.postTrackRecordingState(trackRecorderServiceBinder.getTrackRecorder().getCurrentState());
            trackRecorderServiceBinder.getTrackRecorder().switchToRouteMapManager(route.getFieldId(), NavPattern.AB_RECENT_ROUTE,
                    route.getCoverageWidth(), 0.0, false, route, null, isMultiHeadlandRoundedCorners, isImplementReversible);
        }
    }

    // Sets the random-line pattern and sends the base route to the pass builder, previewing it on
    // the map when not recording.
    private void handleRndLine(RouteEntity routeEntity){
        trackParamsViewModel.postNavPattern(NavPattern.RND_LINE_FOLLOW, routeEntity.getFoId(), routeEntity.getName());
        passesBuildingViewModel.sendSavedTrack(routeEntity.getBaseRoute());
        if(!isRecordingTrack()) getMapFragment().showTrackRoute(routeEntity.getBaseRoute());
    }

    // Refreshes the recent tracks after a restored save and clears the restore guard, but only
    // when the recent tracks panel exists.
    @Override
    public void onRestoredTrackSaved(long trackId) {
        Fragment fr = getSupportFragmentManager().findFragmentById(R.id.container_recent_tracks);
        if (fr instanceof RecentTracksFragment) {
            ((RecentTracksFragment) fr).reloadTracks();
            isRestoringTrack = false;
        }
    }

    // Moves the camera to the static startCamera if set, or else to the saved preferences; a zoom
    // of -1 means nothing was saved. Then attaches the idle, marker and click listeners.
    @Override
    public void onMapReady(final GoogleMap map) {
        if (startCamera != null) {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(startCamera));
        }
        else {
            SharedPreferences prefs = getSharedPreferences("lanviLin.CamPos", Context.MODE_PRIVATE);
            float cameraZoom = prefs.getFloat("cameraZoom", -1);
            float cameraLat = prefs.getFloat("cameraLat", -1);
            float cameraLon = prefs.getFloat("cameraLon", -1);
            if (cameraZoom != -1) {
                LatLng defLatLng = new LatLng(cameraLat, cameraLon);
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(defLatLng, cameraZoom));
                startCamera = new CameraPosition(defLatLng, cameraZoom, 0, 0);
            }
        }
        map.setOnCameraIdleListener(this);
        map.setOnMarkerClickListener(this);
        map.setOnMapClickListener(this);
    }

    // Marks the next start as a restore of this track and opens the parameters screen.
    @Override
    public void onRecentTrackRestoreClick(RecentTracksViewModel.RecentTrack track) {
        isTrackRecorderCrashed = true;
        isRestoreTrack = true;
        restoredTrackId = track.getTrack().getFoId();
        navigateToScreenState("track params");
    }

    @Override
    public void onRecentTrackSaveClick(RecentTracksViewModel.RecentTrack track) {
        saveTempTrack(track.getTrack().getFoId());
    }

    // Runs once until finished or cancelled. It registers for the restored-save callback, binds or
    // subscribes to save jobs, and asks for a track name.
    private void saveTempTrack(int restoreTrackId) {
        if (!isRestoringTrack) {
            isRestoringTrack = true;
            isTrackRecorderCrashed = false;
            TrackRecorderService.restoreTrackSaveListener = this;
            if (trackRecorderServiceBinder == null) {
                bindTrackRecorderService();
            }
            else {
                subscribeSaveTrackJobs();
            }
            showRenameTrackDialog(true, restoreTrackId);
        }
    }

    @Override
    public void onTrackRenamedCancel() {
        isRestoringTrack = false;
    }

    @Override
    public void onRecentTrackRenameClick(RecentTracksViewModel.RecentTrack track) {
        RenameTrackDialogFragment
                .Companion
                .newInstance(track.getTrack().getName(), false, track.getTrack().getFoId(), true)
                .show(getSupportFragmentManager(), null);
    }

    // Replaces the intent so getIntent and processIntentAction see the new action.
    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    // When both regular and tram-line passes exist, only the regular ones are kept; otherwise a
    // copy of the list is returned, and null input gives null. For example, [R, T, R] gives [R,
    // R], and [T, T] gives [T, T].
    private ArrayList<RouteMapEntity> filterRouteMap(List<RouteMapEntity> baseRouteMap) {
        boolean isBaseRouteMapHasRegular = false;
        boolean isBaseRouteMapHasTramLine = false;
        if (baseRouteMap != null) {
            for (RouteMapEntity rme : baseRouteMap) {
                if (rme.getPassUseType().equals(PassUseType.REGULAR.name())) {
                    isBaseRouteMapHasRegular = true;
                }
                if (rme.getPassUseType().equals(PassUseType.TRAM_LINE.name())) {
                    isBaseRouteMapHasTramLine = true;
                }
            }
            ArrayList<RouteMapEntity> filteredRouteMap = new ArrayList<>();
            if (isBaseRouteMapHasRegular && isBaseRouteMapHasTramLine) {
                for (RouteMapEntity rme : baseRouteMap) {
                    if (rme.getPassUseType().equals(PassUseType.REGULAR.name())) {
                        filteredRouteMap.add(rme);
                    }
                }
            }
            else {
                return new ArrayList<>(baseRouteMap);
            }
            return filteredRouteMap;
        }
        return null;
    }

    @Override
    public void setMapType(int mapType) {
        RecordTrackMapFragment map = getMapFragment();
        if (map != null) map.onTileTypeChange(mapType);
    }

    // Applies the saved map type, hybrid by default, only when the map is ready and shows a
    // different type.
    private void checkAndSetMapType() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        int mapTypeFromPref = sp.getInt("map_type", GoogleMap.MAP_TYPE_HYBRID);
        final RecordTrackMapFragment map = getMapFragment();
        if (map != null && map.getMap() != null && map.getMap().getMapType() != mapTypeFromPref) {
            setMapType(mapTypeFromPref);
        }
    }

    private void showGivePermissionDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.permission_request_title)
                .setMessage(R.string.permission_request_message)
                .setPositiveButton(R.string.give_request, (dialog, id) -> {
                    openAppSettings(this);
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.common_cancel, (dialog, id) -> dialog.dismiss())
                .show();
    }

    // FLAG_ACTIVITY_NEW_TASK lets the settings screen start from any context, not only an
    // activity.
    public void openAppSettings(Context context) {
        String packageName = context.getPackageName();
        Uri uri = Uri.fromParts("package", packageName, null);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onMultiHeadlandParametersReady(NavPattern navPattern) {
        onPatternSelected(navPattern);
    }

    // Forwarded to the service only while it is bound.
    @Override
    public void setIsLowSpeed(boolean isLowSpeed) {
        if (trackRecorderServiceBinder != null) trackRecorderServiceBinder.setLowSpeed(isLowSpeed);
    }

    public boolean isTrackRecordingInPause() {
        return getScreenState().equals("track recording pause");
    }
}
