package com.lanvilin.gps_guidance.ui;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import com.lanvilin.gps_guidance.helpers.ImmersiveActivity;
import com.lanvilin.gps_guidance.listeners.OnTrackSelectedListener;
import com.lanvilin.gps_guidance.nav.NavConfigurator;
import com.lanvilin.gps_guidance.nav.NavHelper;
import com.lanvilin.gps_guidance.nav.map_builder.PassShiftValuesProvider;
import com.lanvilin.gps_guidance.nav.map_builder.RouteMapBuilderListener;
import com.lanvilin.gps_guidance.recorder.FieldRecorder;
import com.lanvilin.gps_guidance.recorder.FieldRecorderService;
import com.lanvilin.gps_guidance.recorder.RecorderType;
import com.lanvilin.gps_guidance.recorder.TrackRecorder;
import com.lanvilin.gps_guidance.recorder.saver.RestoreTrackSaveListener;
import com.lanvilin.gps_guidance.ui.dialog.FieldInfoDialogFragment;
import com.lanvilin.gps_guidance.ui.dialog.GpsSourceDialogFragment;
import com.lanvilin.gps_guidance.ui.dialog.NotClosedFieldDialogFragment;
import com.lanvilin.gps_guidance.ui.dialog.RenameTrackDialogFragment;
import com.lanvilin.gps_guidance.ui.dialog.steeradjust.NoMovementDialogFragment;
import com.lanvilin.gps_guidance.ui.dialog.steeradjust.OnSteerParamClickListener;
import com.lanvilin.gps_guidance.ui.dialog.steeradjust.view.AdjustSteeringListener;
import com.lanvilin.gps_guidance.ui.map.BaseMapFragmentActivity;
import com.lanvilin.gps_guidance.ui.map.ControlsAdjustFragment;
import com.lanvilin.gps_guidance.ui.map.ControlsBaseFragment;
import com.lanvilin.gps_guidance.ui.map.ControlsPauseFragment;
import com.lanvilin.gps_guidance.ui.map.ControlsRecordingFragment;
import com.lanvilin.gps_guidance.ui.map.ControlsStartFragment;
import com.lanvilin.gps_guidance.ui.map.NewTrackParamsFragment;
import com.lanvilin.gps_guidance.ui.map.RecentTracksCallbacks;
import com.lanvilin.gps_guidance.ui.map.RecentTracksFragment;
import com.lanvilin.gps_guidance.ui.map.RecordingCallbacks;
import com.lanvilin.gps_guidance.ui.map.TopNavWidget;
import com.lanvilin.gps_guidance.ui.route_planning.pattern.MultiHeadlandParametersOwner;
import com.lanvilin.gps_guidance.ui.viewmodel.GeoJsonReaderViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.GoogleMapPropertiesViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.NavConfiguratorViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.NavHintViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.NavigationSectionControlViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.RecentTracksViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.RecordingStateViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel;
import com.lanvilin.task_manager.prescription_map.selection.SelectFieldMapLayerTypeListener;
import com.lanvilin.task_manager.user.SynchronizeStatusViewModel;
import com.selrivel.nmea_parser.nmea.model.GpsFixQuality;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.clusters_new.ClusterableEntity;
import com.alvorix.lanvilin.clusters_new.ClusterableFieldEntity;
import com.alvorix.lanvilin.clusters_new.TextClusterItemClusterRenderer;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.dialogs.ProgressDialogFragment;
import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.enums.MapTileExtraType;
import com.alvorix.lanvilin.filters.RecordTrackParamFilterOwner;
import com.alvorix.lanvilin.fragments.OnMapReadyListener;
import com.alvorix.lanvilin.fragments.pattern.SelectPatternCallback;
import com.alvorix.lanvilin.fragments.pattern.SelectedRouteListener;
import com.alvorix.lanvilin.helper.OnImageUploadListener;
import com.alvorix.lanvilin.loader.FieldClusterLoader;
import com.alvorix.lanvilin.maps.RulerHelper;
import com.alvorix.lanvilin.maps.measure.MapMeasureManager;
import com.alvorix.lanvilin.sidebar.SidebarUpdateListener;
import com.alvorix.lanvilin.user_flow.DemoMode;
import com.alvorix.lanvilin.utils.ActivityUtils;
import io.reactivex.Flowable;
import java.util.List;

public class RecordTrackActivity extends BaseMapFragmentActivity implements SidebarUpdateListener,
        TrackRecorder.TrackRecorderListener,
        RecordingCallbacks,
        ControlsRecordingFragment.NavABWidgetCallbacks,
        RouteMapBuilderListener,
        GoogleMap.OnCameraIdleListener,
        NotClosedFieldDialogFragment.NotClosedFieldDialogFragmentCallbacks,
        TopNavWidget.TopNavWidgetCallbacks,
        OnImageUploadListener,
        NavHelper.NavListener,
        DemoMode.DemoModeCallbacks,
        FieldRecorder.FieldRecorderListener,
        FieldRecorderService.FieldSaveListener,
        ImmersiveActivity,
        SelectPatternCallback,
        RenameTrackDialogFragment.RenameTrackCallback,
        NavConfigurator.NavConfiguratorListener,
        Toolbar.OnMenuItemClickListener,
        GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMapClickListener,
        GpsSourceDialogFragment.OnGpsSourceSelectedListener,
        OnTrackSelectedListener,
        ControlsRecordingFragment.SelectTrackCallback,
        SharedPreferences.OnSharedPreferenceChangeListener,
        ControlsStartFragment.OnControlsStartClickListener,
        ControlsRecordingFragment.OnImplementChangedListener,
        ControlsPauseFragment.OnAdjustClickListener,
        ControlsAdjustFragment.MapAdjustmentListener,
        RecentTracksCallbacks,
        AdjustSteeringListener,
        OnSteerParamClickListener,
        SelectedRouteListener,
        NoMovementDialogFragment.NoMovementDialogFragmentCallbacks,
        RestoreTrackSaveListener,
        PassShiftValuesProvider,
        OnMapReadyListener,
        LocationListener,
        SelectFieldMapLayerTypeListener,
        MultiHeadlandParametersOwner,
        RecordTrackParamFilterOwner {

    private TextClusterItemClusterRenderer clusterRenderer;
    private List<ClusterableFieldEntity> clusterableFieldEntities;
    private PolygonOptions editFieldGeometry;
    private ClusterManager<ClusterableFieldEntity> fieldClusterManager;
    private GeoJsonReaderViewModel geoJsonReaderViewModel;
    private Flowable<GpsFixQuality> gpsFixQualityFlowable;
    private GoogleMapPropertiesViewModel mapPropertiesViewModel;
    private MapMeasureManager measureManager;
    private NavConfiguratorViewModel navConfiguratorViewModel;
    private NavHintViewModel navHintViewModel;
    private NavigationSectionControlViewModel navigationSectionControlViewModel;
    private ProgressDialogFragment progressDialog;
    private BottomSheetBehavior recentTrackBehavior;
    private RecentTracksViewModel recentTracksViewModel;
    private RecordingStateViewModel recordingStateViewModel;
    private RulerHelper rulerHelper;
    private ActivityResultLauncher<Intent> startForResult;
    private SynchronizeStatusViewModel synchronizeStatusViewModel;
    private String trackNameFromGlPipMode;
    private TrackParamsViewModel trackParamsViewModel;
    private boolean isGeoJsonView;
    private final SharedPreferences.OnSharedPreferenceChangeListener autosteerEnabledChangeListener;
    private boolean isOpenGlPipMode;
    private boolean resultPipMode;
    private String trackName;
    boolean isComeBackFromOpenGl;
    private BroadcastReceiver fieldAddedReceiver;

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.activity_navigation);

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

    recentTrackBehavior = BottomSheetBehavior.from(findViewById(R.id.container_recent_tracks));

    String action = getIntent().getAction();
    // A fresh launch starts in the initial screen state. A recreated activity, or one opened with
    // the RECORD_TRACK_PARAMS action, keeps its existing state instead. It then calls
    // onScreenStateChanged directly, because no back-stack change will fire to do it.
    if (savedInstanceState == null && !"com.alvorix.lanvilin.ecu.intent.action.RECORD_TRACK_PARAMS".equals(action)) {
        setupScreenState(true);
    } else {
        setupScreenState(false);
        onScreenStateChanged(getScreenState());
    }

    getSupportFragmentManager().addOnBackStackChangedListener(() -> {
        onScreenStateChanged(getScreenState());
    });

    // Recording starts only when the polled content is exactly TRUE. Null or FALSE content does
    // nothing.
    trackParamsViewModel.getTrackParamsConfirmed().observe(this, confirmed -> {
        if (Boolean.TRUE.equals(confirmed.pollContent())) {
            startRecordingWithChecks(RecorderType.TRACK);
        }
    });


    // initLoader reuses loader 103 if it already exists, so onLoadFinished can run again with the
    // same list after recreation. Each delivery first drops the previous cluster manager, then
    // builds a fresh one once the map is ready.
    LoaderManager.getInstance(this).initLoader((103), null, new LoaderManager.LoaderCallbacks<List<ClusterableFieldEntity>>() {
        @Override
        public Loader<List<ClusterableFieldEntity>> onCreateLoader(int i, Bundle bundle) {
            return new FieldClusterLoader(RecordTrackActivity.this);
        }

        @Override
        public void onLoadFinished(Loader<List<ClusterableFieldEntity>> loader, List<ClusterableFieldEntity> clusterableFieldEntities) {
            if (getMapFragment() == null) {
                return;
            }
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
                    // Map and logo padding are applied only when the controls fragment exposes a
                    // location button. Otherwise the map keeps its current padding.
                    if (locationButton != null) {
                        int paddingBottom;
                        // The bottom padding reserves room for the peeking recent-tracks sheet
                        // only in the "init" state. The top padding always equals the peek height.
                        // With a peek height of 120 px, padding is (0, 120, 0, 120) in "init" and
                        // (0, 120, 0, 0) otherwise.
                        if ("init".equals(getScreenState())) {
                            paddingBottom = recentTrackBehavior.getPeekHeight();
                        } else {
                            paddingBottom = 0;
                        }

                        googleMap.setPadding(0, recentTrackBehavior.getPeekHeight(), 0, paddingBottom);
                        if (googleLogoView != null)
                            if (lanviLinApplication.isPhone) {
                                // On a phone in landscape, the button's right edge is doubled.
                                // With right = 100 px and a margin of 16 px, the logo is pushed
                                // 216 px in landscape and 116 px in portrait.
                                googleLogoView.setPadding(locationButton.getRight() * (ActivityUtils.isLandscape(RecordTrackActivity.this) ? 2 : 1) + getResources().getDimensionPixelSize(R.dimen.map_controls_margin),
                                        0, 0, 0);
                            } else {
                                googleLogoView.setPadding(locationButton.getRight() + getResources().getDimensionPixelSize(R.dimen.map_controls_margin),
                                        0, 0, 0);
                            }
                    }

                    // This runs inside the map-ready callback, so the intent action is handled
                    // only once a GoogleMap instance exists.
                    processIntentAction();

                    Fragment overlayFragment = getSupportFragmentManager().findFragmentById(R.id.overlay_content);
                    if (overlayFragment instanceof NewTrackParamsFragment) {
                        ((NewTrackParamsFragment) overlayFragment).setGoogleMap(googleMap);
                    }

                    Fragment recentTrackFragment = getSupportFragmentManager().findFragmentById(R.id.container_recent_tracks);
                    // In the GeoJSON view, the recent-tracks fragment is not given the map, and
                    // its first geometry is not shown.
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
                            // The camera fits the south-west and north-east corners of every field
                            // in the cluster, with zero padding. Returning true consumes the
                            // click, so the default cluster behaviour does not run.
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
                        // While recording, tapping a field opens no dialog and does not move the
                        // camera. The click is still consumed.
                        if (!isRecording()) {
                            FieldInfoDialogFragment.newInstance(clusterItem.getId())
                                    .show(getFragmentManager(), null);
                            getMapFragment().getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(clusterItem.getBounds(), 0));
                        }
                        return true;
                    });
                    RecordTrackActivity.this.clusterableFieldEntities = clusterableFieldEntities;
                    // POIs and crop fill both default to shown when their preference has never
                    // been set.
                    boolean isShowPoi = PreferenceManager.getDefaultSharedPreferences(RecordTrackActivity.this).getBoolean(MapTileExtraType.POI.getName(), true);
                    if (isShowPoi) {
                        getMapFragment().addPois(DBHelper.POI_DB_HELPER.getPoiByFilter(RecordTrackActivity.this));
                    }
                    // A field geometry being edited and any ruler measurement are redrawn on the
                    // map each time the clusters are rebuilt.
                    if (editFieldGeometry != null) {
                        getMapFragment().getMap().addPolygon(editFieldGeometry);
                    }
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

        // Clearing the items and re-clustering removes the markers from the map. Nulling the
        // manager lets the next load build a new one bound to the current map.
        private void removeCluster() {
            if (fieldClusterManager != null) {
                fieldClusterManager.clearItems();
                fieldClusterManager.cluster();
                fieldClusterManager = null;
            }
        }
    });
    boolean isShowCrop = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(MapTileExtraType.CROPS.getName(), true);
    Bundle bundle = new Bundle();
    // The crop preference is passed to field-geometry loader 104 as a bundle argument. It
    // therefore applies when the loader is first created, not when the preference changes later.
    bundle.putBoolean("SHOW_FILL_COLOR", isShowCrop);

    LoaderManager.getInstance(this).initLoader(104, bundle,
            getMapFragment().createFieldGeometryLoaderCallback(getApplicationContext()));
    // From API 34, a receiver registered at runtime for a non-system broadcast must declare
    // whether it is exported. NOT_EXPORTED restricts it to broadcasts from this app.
    if (Build.VERSION.SDK_INT >= 34)
        registerReceiver(fieldAddedReceiver, new IntentFilter("com.alvorix.lanvilin.ecu.BROADCAST.FIELDS_CHANGED"), RECEIVER_NOT_EXPORTED);
    else registerReceiver(fieldAddedReceiver, new IntentFilter("com.alvorix.lanvilin.ecu.BROADCAST.FIELDS_CHANGED"));
    FirebaseAuth auth = FirebaseAuth.getInstance();
    FirebaseUser firebaseUser = auth.getCurrentUser();
    if (firebaseUser != null) {
        // Firebase Auth sends its emails in the app's localization, and only when a user is signed
        // in.
        auth.setLanguageCode(lanviLinSettings.getAppLocalization());
        firebaseUser.isEmailVerified();
    }
    // SharedPreferences holds listeners weakly. The listener is kept in a final field so it stays
    // registered for the activity's lifetime.
    PreferenceManager.getDefaultSharedPreferences(this)
            .registerOnSharedPreferenceChangeListener(autosteerEnabledChangeListener);

    // registerForActivityResult has to be called before the activity is started, which is why it
    // is set up in onCreate.
    startForResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        // This is set before the result is handled, so later lifecycle code can tell the activity
        // is returning from the OpenGL screen.
        isComeBackFromOpenGl=true;
        // RESULT_OK with data saves the track under the returned "track.name". RESULT_OK without
        // data deletes the recording, and so does RESULT_CANCELED. Any other code neither saves
        // nor deletes. In every case the activity then navigates back.
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                String trackName = data.getStringExtra("track.name");
                saveTrack(false, trackName);
            } else {
                deleteRecording();
            }
        }
        if (result.getResultCode()== Activity.RESULT_CANCELED){
            deleteRecording();
        }
        onBackPressed();
    });


    // Any non-null extras bundle marks the launch as a return from OpenGL picture-in-picture mode.
    // A missing "result" reads as false, which means the recording is deleted.
    Bundle bundleFromShift = getIntent().getExtras();
    if (bundleFromShift != null) {
        isOpenGlPipMode = true;

        resultPipMode = bundleFromShift.getBoolean("result");
        trackNameFromGlPipMode = bundleFromShift.getString("track.name");

    }

}

// Applies the save/delete result passed back from the OpenGL picture-in-picture mode.
private boolean checkStateAfterOpenGlPipMode(){
    // The PiP result is applied only when the launch was flagged as PiP and the OpenGL navigation
    // map preference is on. That preference defaults to off.
    boolean isGlChecked= PreferenceManager.getDefaultSharedPreferences(RecordTrackActivity.this).getBoolean("gl_map_type_navigation",false);
    if (isOpenGlPipMode && isGlChecked) {
            if (resultPipMode)
                saveTrack(false,trackNameFromGlPipMode);
            else
                deleteRecording();
            // The recorder is reset after either saving or deleting, so no recording stays active.
            resetTrackRecording();

            // These fields are cleared so the same PiP result is applied once only. Later calls
            // then return true.
            isOpenGlPipMode = false;
            resultPipMode = false;
            trackNameFromGlPipMode = null;
        // Returning false tells the caller that the PiP result has been handled here. Returning
        // true means nothing was done.
        return false;
    }
    return true;
}



}
