package com.lanvilin.gps_guidance.ui;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import com.lanvilin.domain.entity.layer.FieldLayerData;
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.FieldParam;
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.Pattern;
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.UTurnParam;
import com.lanvilin.gps_guidance.helpers.ImmersiveActivity;
import com.lanvilin.gps_guidance.listeners.OnTrackSelectedListener;
import com.lanvilin.gps_guidance.nav.NavConfigurator;
import com.lanvilin.gps_guidance.nav.NavHelper;
import com.lanvilin.gps_guidance.nav.NavPattern;
import com.lanvilin.gps_guidance.nav.map_builder.PassShiftValuesProvider;
import com.lanvilin.gps_guidance.nav.map_builder.RouteMapBuilderListener;
import com.lanvilin.gps_guidance.recorder.FieldRecorder;
import com.lanvilin.gps_guidance.recorder.FieldRecorderService;
import com.lanvilin.gps_guidance.recorder.FieldRecordingState;
import com.lanvilin.gps_guidance.recorder.RecorderType;
import com.lanvilin.gps_guidance.recorder.TrackRecorder;
import com.lanvilin.gps_guidance.recorder.TrackRecorderService;
import com.lanvilin.gps_guidance.recorder.TrackRecordingState;
import com.lanvilin.gps_guidance.recorder.saver.RestoreTrackSaveListener;
import com.lanvilin.gps_guidance.ui.dialog.DialogUtils;
import com.lanvilin.gps_guidance.ui.dialog.GpsSourceDialogFragment;
import com.lanvilin.gps_guidance.ui.dialog.NotClosedFieldDialogFragment;
import com.lanvilin.gps_guidance.ui.dialog.RenameTrackDialogFragment;
import com.lanvilin.gps_guidance.ui.dialog.steeradjust.NoMovementDialogFragment;
import com.lanvilin.gps_guidance.ui.dialog.steeradjust.OnSteerParamClickListener;
import com.lanvilin.gps_guidance.ui.dialog.steeradjust.view.AdjustSteeringListener;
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
import com.lanvilin.gps_guidance.ui.viewmodel.NavigationViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.PassesBuildingViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.PassesViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.RecordingStateViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel;
import com.lanvilin.task_manager.prescription_map.selection.SelectFieldMapLayerTypeListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.maps.android.data.geojson.GeoJsonLayer;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.dataviews.VehicleDataForView;
import com.alvorix.lanvilin.db.entity.poi.PointOfInterest;
import com.alvorix.lanvilin.db.entity.property.EntityType;
import com.alvorix.lanvilin.db.entity.routes.RouteEntity;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.enums.CreateFieldType;
import com.alvorix.lanvilin.filters.RecordTrackParamFilterOwner;
import com.alvorix.lanvilin.fragments.OnMapReadyListener;
import com.alvorix.lanvilin.fragments.pattern.SelectPatternCallback;
import com.alvorix.lanvilin.fragments.pattern.SelectedRouteListener;
import com.alvorix.lanvilin.helper.OnImageUploadListener;
import com.alvorix.lanvilin.location.LocationService;
import com.alvorix.lanvilin.sidebar.SidebarUpdateListener;
import com.alvorix.lanvilin.user_flow.DemoMode;
import com.alvorix.lanvilin.user_flow.UserFlow;
import com.vividsolutions.jts.geom.Coordinate;
import io.reactivex.android.schedulers.AndroidSchedulers;
import java.util.List;

import kotlin.Pair;

/**
 * Map screen that drives track, field and POI recording and guidance. It receives events from the
 * recorders, map, dialogs and control fragments through the interfaces listed here.
 */
public class RecordTrackActivity extends BaseMapFragmentActivity
        implements SidebarUpdateListener, TrackRecorder.TrackRecorderListener, RecordingCallbacks,
        ControlsRecordingFragment.NavABWidgetCallbacks,
        RouteMapBuilderListener, GoogleMap.OnCameraIdleListener,
        NotClosedFieldDialogFragment.NotClosedFieldDialogFragmentCallbacks,
        TopNavWidget.TopNavWidgetCallbacks,
        OnImageUploadListener, NavHelper.NavListener,
        DemoMode.DemoModeCallbacks, FieldRecorder.FieldRecorderListener, FieldRecorderService.FieldSaveListener,
        ImmersiveActivity, SelectPatternCallback,
        RenameTrackDialogFragment.RenameTrackCallback, NavConfigurator.NavConfiguratorListener,
        Toolbar.OnMenuItemClickListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener,
        GpsSourceDialogFragment.OnGpsSourceSelectedListener, OnTrackSelectedListener,
        ControlsRecordingFragment.SelectTrackCallback,
        SharedPreferences.OnSharedPreferenceChangeListener,
        ControlsStartFragment.OnControlsStartClickListener,
        ControlsRecordingFragment.OnImplementChangedListener,
        ControlsPauseFragment.OnAdjustClickListener, ControlsAdjustFragment.MapAdjustmentListener,
        RecentTracksCallbacks, AdjustSteeringListener, OnSteerParamClickListener, SelectedRouteListener,
        NoMovementDialogFragment.NoMovementDialogFragmentCallbacks, RestoreTrackSaveListener,
        PassShiftValuesProvider,
        OnMapReadyListener, LocationListener, SelectFieldMapLayerTypeListener, MultiHeadlandParametersOwner,
        RecordTrackParamFilterOwner {

    private NavigationViewModel navigationViewModel;
    private PassesViewModel passesViewModel;
    private TrackParamsViewModel trackParamsViewModel;
    private PassesBuildingViewModel passesBuildingViewModel;
    private PolygonOptions editFieldGeometry;
    private long restoredTrackId;
    private RecordingStateViewModel recordingStateViewModel;
    private int fieldIdEditGeometry;
    private int poiIdEditGeometry;
    private GeoJsonReaderViewModel geoJsonReaderViewModel;
    private boolean isGeoJsonView;
    private boolean isTrackRecorderCrashed;
    private TrackRecorderService.TrackRecorderServiceBinder trackRecorderServiceBinder;

    // Handles the launching intent's action: track parameters, GPS field or POI creation, GeoJSON
    // display, or else driver mode.
    private void processIntentAction() {
        String action = getIntent().getAction();
        if ("com.alvorix.lanvilin.ecu.intent.action.RECORD_TRACK_PARAMS".equals(action)) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                trackParamsViewModel.clearParams();
                int taskId = extras.getInt("TASK_ID", -1);
                int trackId = extras.getInt("TRACK_ID", -1);
                int fieldId = extras.getInt("TASK_FIELD_ID", -1);
                // The int -1 widens to -1L when no track id was passed.
                this.restoredTrackId = trackId;
                trackParamsViewModel.postTaskId(taskId);
                trackParamsViewModel.postFieldId(fieldId);
                trackParamsViewModel.loadVehicleAndParamsFromTrack(trackId);
                trackParamsViewModel.postTrack(trackId);
                // A trackId of -1 means the TRACK_ID extra was absent, so the session is a new
                // track rather than a continuation.
                trackParamsViewModel.postIsContinueTrack(trackId != -1);
                navigateToScreenState("track params");
                // A continued track takes its route from the stored track. A new one resolves the
                // route from the task and field, either of which may be -1.
                if (trackId != -1) {
                    trackParamsViewModel.postRouteByTrack(trackId);
                } else {
                    trackParamsViewModel.postRouteByTask(taskId, fieldId);
                }
            }
            // The action is cleared even when extras are missing, so a later call with this same
            // intent no longer matches the track-params branch and does not reset the parameters
            // again.
            getIntent().setAction("");
        } else if ("com.alvorix.lanvilin.ecu.intent.action.CREATE_FIELD".equals(getIntent().getAction())) {
            // Enum deserialization returns the same constant, so == works here. A missing extra
            // gives null and starts nothing.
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
            geoJsonReaderViewModel.importedJsonObjectLiveData().observe(this, jsnObject -> {
                GeoJsonLayer layer = new GeoJsonLayer(getMapFragment().getMap(), jsnObject);
                layer.addLayerToMap();
                geoJsonReaderViewModel.calculateCameraPositionByGeoJson(layer);
            });
            geoJsonReaderViewModel.cameraUpdateLiveData()
                    .observe(this, cameraUpdate -> {
                        GoogleMap map = getMapFragment().getMap();
                        // The camera update is skipped while the map is not yet available.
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

    // After the measure dialog closes, the title is restored to match whichever ruler mode is
    // still active.
    private void onMeasureDialogDismissed() {
        toggleToBackMode();
        if (getScreenState().equals("ruler area")) {
            setTitle(translate(R.string.actionmenu_rulerarea));
        } else if (getScreenState().equals("ruler distance")) {
            setTitle(translate(R.string.actionmenu_rulerpath));
        }
    }

    @Override
    public void onTrackRecordingStateChanged(TrackRecordingState trackState) {
        Log.d("M_PG_TEST_1", trackState.toString());
        // Recorder state is forwarded to the view model, and observers update the UI from there.
        recordingStateViewModel.postTrackRecordingState(trackState);
    }

    @Override
    public void onFieldRecordingStateChanged(FieldRecordingState state) {
        recordingStateViewModel.postFieldRecordingState(state);
    }

    // The checks run in order: the user-flow gate, then location permission, then location service
    // readiness. The first one that fails shows its own prompt and nothing is recorded.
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

    // The start-driving hint is shown only for headland patterns.
    public void showStartMoveMessage(NavPattern navPattern) {
        if (navPattern == NavPattern.HEADLAND_STRAIGHT
                || navPattern == NavPattern.HEADLAND_CURVE) {
            MessageToast.showToastInfo(this, translate(R.string.msg_start_driving));
        }
    }

    public void startRecording(RecorderType recorderType) {
        if (permissionChecker.isLocationPermissionGranted()) {
            switch (recorderType) {
                case FIELD:
                    // -1 means no existing field geometry is being edited. Otherwise the stored
                    // outline is drawn as a polygon to guide re-recording.
                    if (fieldIdEditGeometry != -1) {
                        FieldEntity field = DBHelper.FIELD_DB_HELPER.getEntity(getContentResolver(),
                                fieldIdEditGeometry);
                        Coordinate[] coordinates = field.getGeometry().getCoordinates();
                        editFieldGeometry = new PolygonOptions();
                        for (Coordinate coordinate : coordinates) {
                            // JTS coordinates hold longitude in x and latitude in y, so they are
                            // swapped into LatLng order.
                            LatLng latLng = new LatLng(coordinate.y, coordinate.x);
                            editFieldGeometry.add(latLng);
                        }
                        editFieldGeometry.strokeColor(Color.BLACK);
                        editFieldGeometry.strokeWidth(3);
                        editFieldGeometry.fillColor(getResources()
                                .getColor(R.color.geometry_fill_color));
                    }
                    // The service is started only once, but binding happens on every call so this
                    // activity always receives recorder callbacks.
                    if (!FieldRecorderService.isRunning()) {
                        FieldRecorderService.startField(this);
                    }
                    bindFieldRecorderService();
                    break;
                case TRACK:
                    // A zero vehicle width blocks the track start before any screen change or
                    // service call.
                    if (getVehicleWidth() == 0) {
                        MessageToast.showToastError(this,
                                getString(R.string.vehicle_width_not_valid), Toast.LENGTH_LONG);
                        return;
                    }
                    // Re-entering the pause or adjust state keeps that state. Any other state
                    // switches to active recording.
                    if (getScreenState().equals("track recording pause")) {
                        navigateToScreenState("track recording pause");
                    } else if (getScreenState().equals("adjust")) {
                        navigateToScreenState("adjust");
                    } else {
                        navigateToScreenState("track recording");
                    }
                    // The recorder service is started only when nothing is recording yet. If the
                    // previous recorder crashed, the saved track is restored instead of starting a
                    // new one.
                    if (!isRecordingTrack()) {
                        if (isTrackRecorderCrashed) {
                            // Restoring clears restoredTrackId and the map overlays first, so the
                            // old track is not shown alongside the restored recording.
                            restoredTrackId = -1;
                            getMapFragment().removeOverlays();
                            TrackRecorderService.startRestoreTrackRecording(this,
                                    getTaskType() != null
                                            ? getTaskType().getFoId() : -1L);
                            // The crash flag is reset here so the next start creates a fresh track
                            // instead of restoring again.
                            isTrackRecorderCrashed = false;
                        } else {
                            startNewTrackRecording();
                        }
                        // The task status is checked only when a recording actually starts, not
                        // when the screen reattaches to one already running.
                        checkAndUpdateTaskStatus();
                    }
                    // This runs even when a recording is already active, so the UI reconnects to
                    // the running recorder.
                    initRecordingTrack();
                    break;
                case POI:
                    if (poiIdEditGeometry != -1) {
                        PointOfInterest poi = DBHelper.POI_DB_HELPER.getEntity(getContentResolver(),
                                poiIdEditGeometry);
                        // A POI may have no stored geometry, in which case no outline is drawn.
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
            // After the user grants the permission, the stored callback retries this call with the
            // same recorder type.
            permissionChecker.requestAllLocationsPermissions();
            grantedCallback = () -> startRecording(recorderType);
        }
    }

    // These view models are scoped to this activity, so the same instances survive configuration
    // changes.
    private void initPassesViewModels() {
        passesBuildingViewModel = new ViewModelProvider(this).get(PassesBuildingViewModel.class);
        passesViewModel = new ViewModelProvider(this).get(PassesViewModel.class);
        navigationViewModel = new ViewModelProvider(this).get(NavigationViewModel.class);
    }

    // Collects the selected session parameters and asks the service to start a new track with
    // them.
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
        // If reading the route throws, both ids end as -1: routeId is reset, and tramLineId is
        // never assigned past its -1 default.
        if(route != null) {
            try {
                routeId = route.getFoId();
                tramLineId = route.getTramLineId();
            } catch (Exception e) {
                routeId = -1;
            }
        }

        // The service auto-creates a field only when the selected field's geometry source is
        // AUTO_TRACK.
        boolean isAutoCreateField = trackParamsViewModel.getField().getValue().getNewField()
                == FieldEntity.GeometrySource.AUTO_TRACK;

        FieldLayerData layerData = trackParamsViewModel.getFieldLayerDataStateFlow().getValue();
        // -1 tells the service that no field map layer is selected.
        int fieldMapLayerId = layerData != null ? layerData.getFieldMapLayer().getId(): -1;
        // The operation type comes from the selected task type's id, then the task's own operation
        // type, then -1. Every other absent id is passed as -1.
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
                trackParamsViewModel.getIsContinueTrack().getValue(),
                isAutoCreateField, uTurnParam, headlandIds, tramLineId, fieldMapLayerId
        );

        trackParamsViewModel.logStartTrackParams();
    }

    private void initRecordingTrack() {
        getTask();
        FieldEntity field = getField();
        // With no field selected, the planned area is 0.0.
        recordingStateViewModel.setPlannedAreaField(field == null ? 0.0 : field.getArea());
        // Without a binder the service is bound first. Otherwise the recorder is fetched
        // asynchronously, delivered on the main thread, and the subscription ends with the
        // activity lifecycle.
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
}
