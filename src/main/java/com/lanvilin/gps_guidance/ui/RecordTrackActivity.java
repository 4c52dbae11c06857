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

/**
 * Map screen that records tracks, fields and POIs and keeps a ruler or measurement across
 * recreation. It binds to the track and field recorder services and picks up its recording state
 * when each connection arrives.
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

    public static final String UPDATE_RECENT_TRACK = "UPDATE_RECENT_TRACK";

    public static final String START_GPS_SOURCE = "START_GPS_SOURCE";
    public static final String IS_FROM_APP = "IS_FROM_APP";
    public static final String LOAD_TASK = "LOAD_TASK";
    public static final String TASK_FIELD_ID = "TASK_FIELD_ID";
    public static final String TASK_ID = "TASK_ID";
    public static final String TRACK_ID = "TRACK_ID";
    public static final String BROADCAST_FIELDS_CHANGED = "com.alvorix.lanvilin.ecu.BROADCAST.FIELDS_CHANGED";
    public static final String EXTRA_SAVED_FIELD_ID = "EXTRA_SAVED_FIELD_ID";
    public static final String EXTRA_SAVED_POI_ID = "EXTRA_SAVED_POI_ID";

    public static final String ACTION_SHOW_GEO_JSON = "com.alvorix.lanvilin.ecu.intent.action.SHOW_GEOJSON";
    public static final String EXTRA_GEOJSON_FILEPATH = "RecordTrackActivity.EXTRA_GEOJSON_FILEPATH";

    public static final String ACTION_CREATE_FIELD = "com.alvorix.lanvilin.ecu.intent.action.CREATE_FIELD";
    public static final String EXTRA_CREATE_FIELD_MODE = "create_field_mode";
    public static final String EXTRA_FIELD_ID = "field_id";

    public static final String ACTION_CREATE_POI = "com.alvorix.lanvilin.ecu.intent.action.CREATE_POI";
    public static final String EXTRA_TASK_ID = "task_id";

    public static final String ACTION_RECORD_TRACK_PARAMS = "com.alvorix.lanvilin.ecu.intent.action.RECORD_TRACK_PARAMS";

    private static final int REQUEST_ADD_FIELD = 1;
    private static final int REQUEST_EDIT_TASK = 2;
    public static final String FIELD_ID_FOR_GEOMETRY = "FIELD_ID_FOR_GEOMETRY";
    public static final String POI_ID_FOR_GEOMETRY = "POI_ID_FOR_GEOMETRY";

    private final String SI_MEASURE_TYPE = "measure_type";
    private final String SI_MEASURE_GPS = "measure_gps";
    private final String SI_MEASURE_RULER = "measure_ruler";
    private final String SI_MEASURE_MARKERS = "measure_markers";
    private final String SI_MEASURE_EDITGEOMETRY = "measure_editgeometry";
    private final String SI_CAMERA = "camera";
    private final String PREF_ZOOM = "cameraZoom";
    private final String PREF_LAT = "cameraLat";
    private final String PREF_LON = "cameraLon";
    // Message code for backClickHandler. The handler ignores the code and clears isBackClick on
    // any message it gets.
    private static final int MSG_BACK_EXIT_REARM = 1;
    // Milliseconds before a second back press stops counting as an exit confirmation. Also used as
    // the length of timerToast.
    private static final long BACK_EXIT_REARM_DELAY = 5000;

    // Loader IDs must be unique within this activity's LoaderManager. fieldAddedReceiver reloads
    // the field cluster and geometry loaders by these IDs.
    private static final int TRACK_LOADER_ID = 100;
    private static final int CLUSTER_LOADER_ID = 106;
    private static final int FIELD_CLUSTER_LOADER_ID = 103;
    private static final int FIELD_GEOMETRY_LOADER_ID = 104;
    private static final int CLOSEST_FIELD_LOADER_ID = 105;
    private static final int RECOVER_TRACK_LOADER_ID = 102;
    public static final String ADJUST_DIALOG = "ADJUST_DIALOG";

    private Disposable gpsFixQualityDisposable;
    private Flowable<GpsFixQuality> gpsFixQualityFlowable;
    private GPSFilter gpsFixQualityFilter;
    private PassesBuildingViewModel passesBuildingViewModel;
    private Disposable getRecordingTaskDisposable;
    // Screen states are matched by string equality against getScreenState(), so each value must
    // stay distinct.
    private final String SCREEN_STATE_INIT = "init";
    private final String SCREEN_STATE_TRACK_PARAMS = "track params";
    private final String SCREEN_STATE_TRACK_RECORDING = "track recording";
    private final String SCREEN_STATE_TRACK_RECORDING_PAUSE = "track recording pause";
    private final String SCREEN_STATE_FIELD_RECORDING = "field recording";
    private final String SCREEN_STATE_FIELD_RECORDING_PAUSE = "field recording pause";
    private final String SCREEN_STATE_RULER_AREA = "ruler area";
    private final String SCREEN_STATE_RULER_DISTANCE = "ruler distance";
    private final String SCREEN_STATE_ADJUST = "adjust";
    private boolean navEnabled;
    private AdjustParamModel adjustParamModel;
    private NavigationStateDataReceiver navigationStateDataReceiver = DataHub.INSTANCE;

    private List<ClusterableFieldEntity> clusterableFieldEntities;
    private ClusterManager<ClusterableFieldEntity> fieldClusterManager;
    private TextClusterItemClusterRenderer clusterRenderer;
    private boolean isFilterOff;
    private MapMeasureManager measureManager;
    private RulerHelper rulerHelper;
    private Marker endMarker;
    private PolygonOptions editFieldGeometry;
    private boolean isRullerRun;
    private Toolbar bottomToolbar;
    private boolean isFieldPanelShowing = false;
    // -1 means no field geometry is being edited. It is also the default when extras or saved
    // state lack the key.
    private int fieldIdEditGeometry = -1;
    // -1 means no POI geometry is being edited.
    private int poiIdEditGeometry = -1;
    private boolean isBackClick = false;
    private boolean isToastShow;
    private Toast backClickToast;
    // Re-arms the back-press exit confirmation
    private Handler backClickHandler = new Handler(msg -> {
        isBackClick = false;
        return true;
    });
    // Completes once, BACK_EXIT_REARM_DELAY milliseconds after each subscription.
    Completable timerToast = CompletableTimer.timer(BACK_EXIT_REARM_DELAY, TimeUnit.MILLISECONDS);
    private BottomSheetBehavior recentTrackBehavior;
    private RecentTracksViewModel recentTracksViewModel;

    private boolean isGeoJsonView = false;
    private MultiPolygonOverlay prevTrackOverlay;
    private ProgressDialogFragment progressDialog;
    private boolean isBottomBarCreated;
    private boolean isRecentTrackFragmentInit;
    // Only the autosteer enable, SSID and connection-type keys refresh the view model. Every other
    // key is ignored. postValue lets the change arrive from any thread.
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

    private boolean isRestoringTrack = false;

    private boolean isInAdjustMode = false;
    private NavHintViewModel navHintViewModel;
    private TrackParamsViewModel trackParamsViewModel;
    private NavConfiguratorViewModel navConfiguratorViewModel;
    private boolean steerAdjustActive;
    private SteerAdjustListDialogFragment steerAdjustListDialogFragment;
    private SynchronizeStatusViewModel synchronizeStatusViewModel;
    private boolean isPaused;
    private GeoJsonReaderViewModel geoJsonReaderViewModel;
    private ActivityResultLauncher<Intent> startForResult;
    private boolean isOpenGlPipMode = false;
    private boolean resultPipMode = false;
    private String trackNameFromGlPipMode;
    private String trackName = "";
    private PassShiftValuesListener passShiftValuesListener;
    private GoogleMapPropertiesViewModel mapPropertiesViewModel;
    private NavigationSectionControlViewModel navigationSectionControlViewModel;

    private boolean isSaveInstanceStateDone;
    private boolean isRestoreTrack;
    private boolean isTrackRecorderCrashed;
    protected boolean isFromApp;

    private RecordingStateViewModel recordingStateViewModel;
    private NavigationViewModel navigationViewModel;
    private TrackRecorderService.TrackRecorderServiceBinder trackRecorderServiceBinder;
    private FieldRecorderService.FieldRecorderServiceBinder fieldRecorderServiceBinder;
    // Static, so it is shared by every instance of this activity in the process and outlives
    // recreation.
    private static CameraPosition startCamera;
    // -1 means no track has been restored.
    private long restoredTrackId = -1;
    private PassesViewModel passesViewModel;
    boolean isComeBackFromOpenGl = false;
    final ServiceConnection trackRecorderServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LOG.i(LOGTAG, "Service disconnected " + name);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LOG.i(LOGTAG, "Service connected " + name);
            // The binder is stored before the adjust-dialog and recording steps below run.
            trackRecorderServiceBinder = (TrackRecorderService.TrackRecorderServiceBinder) service;
            // A steering-adjust dialog still attached under ADJUST_DIALOG after recreation is
            // reused. Its previous adjust session is ended, a new subscription is made and its
            // selected adjustment is posted again.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(ADJUST_DIALOG);
            if (fragment instanceof SteerAdjustListDialogFragment) {
                steerAdjustListDialogFragment = (SteerAdjustListDialogFragment) fragment;
                onSteerAdjustFinished();
                subscribeAdjust();
                steerAdjustListDialogFragment.postSelectedAdjust();
            }
            // An active recording resumes only if the check after OpenGL picture-in-picture allows
            // it. Without a recording, the track state is reset and save jobs are subscribed.
            if (isRecordingTrack()){
                Log.d("screenState","isRestore");
                if(checkStateAfterOpenGlPipMode()){
                    startRecording(RecorderType.TRACK);
                    passesBuildingViewModel.notifyState();
                }
            }
            else{
                Log.d("screenState","resetTrackRecording");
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
            // Only ACTION_CREATE_POI selects the POI recorder. Any other action, or none at all,
            // records a field.
            fieldRecorderServiceBinder.setRecorderType(ACTION_CREATE_POI.equals(getIntent().getAction())
                    ? RecorderType.POI : RecorderType.FIELD);
            // The activity listens to the recorder for as long as the binder holds it.
            fieldRecorderServiceBinder.addRecordingListener(RecordTrackActivity.this);
            // The screen switches to field recording only from init or track params. Ruler, adjust
            // and track-recording states are left as they are.
            if (SCREEN_STATE_INIT.equals(getScreenState()) || SCREEN_STATE_TRACK_PARAMS.equals(getScreenState())) {
                navigateToScreenState(fieldRecorderServiceBinder.isRecording()
                        ? SCREEN_STATE_FIELD_RECORDING : SCREEN_STATE_FIELD_RECORDING_PAUSE);
            }
            // The current recording state is applied even when the screen state was not changed
            // above.
            onFieldRecordingStateChanged(fieldRecorderServiceBinder.getRecordingState());
        }
    };

    // Reloads the field clusters and geometry when fields change
    private BroadcastReceiver fieldAddedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // onContentChanged makes each loader reload, so the clusters and geometry pick up the
            // changed fields.
            LoaderManager.getInstance(RecordTrackActivity.this).getLoader(FIELD_CLUSTER_LOADER_ID).onContentChanged();
            LoaderManager.getInstance(RecordTrackActivity.this).getLoader(FIELD_GEOMETRY_LOADER_ID).onContentChanged();
        }
    };

    @Override
    protected boolean readExtras(Bundle extras) {
        // With null extras, the edit-geometry IDs keep their current values. A missing key gives
        // -1.
        if (extras != null) {
            fieldIdEditGeometry = extras.getInt(FIELD_ID_FOR_GEOMETRY, -1);
            poiIdEditGeometry = extras.getInt(POI_ID_FOR_GEOMETRY, -1);
            // The GPS source dialog is shown only when START_GPS_SOURCE is true. A missing key
            // reads as false.
            if (extras.getBoolean(START_GPS_SOURCE)) {
                GpsSourceDialogFragment fragment = new GpsSourceDialogFragment();
                fragment.show(getFragmentManager(), null);
            }
        }
        // The superclass handles extras even when they are null, and its result is returned.
        return super.readExtras(extras);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // The camera saved under SI_CAMERA is restored before any measurement state.
            zoomToCamera((CameraPosition) savedInstanceState.getParcelable(SI_CAMERA));

            // With no saved measurement, the lookup gets -1. The ruler is rebuilt only for a
            // result other than UNKNOWN.
            EMapMeasurement measure = EMapMeasurement.toEnum(savedInstanceState.getInt(SI_MEASURE_TYPE, -1));
            if (measure != EMapMeasurement.UNKNOWN) {
                rulerHelper = new RulerHelper(measure);
                rulerHelper.setGeometryId(savedInstanceState.getInt(SI_MEASURE_EDITGEOMETRY, -1));
                rulerHelper.setGps(savedInstanceState.getBoolean(SI_MEASURE_GPS, false));
                rulerHelper.setRuler(savedInstanceState.getBoolean(SI_MEASURE_RULER, false));
                ArrayList<LatLng> positions = savedInstanceState.getParcelableArrayList(SI_MEASURE_MARKERS);

                // The edit-geometry IDs are restored only alongside a measurement. Otherwise the
                // values read from extras stand.
                fieldIdEditGeometry = savedInstanceState.getInt(FIELD_ID_FOR_GEOMETRY, -1);
                poiIdEditGeometry = savedInstanceState.getInt(POI_ID_FOR_GEOMETRY, -1);

                // The markers are applied after the ID and flag setters have run on the new
                // helper.
                rulerHelper.setPositions(positions);
            }
        }
    }
}
