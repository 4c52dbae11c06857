package com.lanvilin.gps_guidance.ui;

import android.app.AppOpsManager;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;
import android.util.Rational;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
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
import com.lanvilin.gps_guidance.recorder.TrackRecorderClient;
import com.lanvilin.gps_guidance.recorder.TrackRecorderService;
import com.lanvilin.gps_guidance.recorder.saver.RestoreTrackSaveListener;
import com.lanvilin.gps_guidance.ui.dialog.GPSFilterDialog;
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
import com.lanvilin.gps_guidance.ui.map.NewTrackParamsFragment;
import com.lanvilin.gps_guidance.ui.map.RecentTracksCallbacks;
import com.lanvilin.gps_guidance.ui.map.RecentTracksFragment;
import com.lanvilin.gps_guidance.ui.map.RecordTrackMapFragment;
import com.lanvilin.gps_guidance.ui.map.RecordingCallbacks;
import com.lanvilin.gps_guidance.ui.map.TopNavWidget;
import com.lanvilin.gps_guidance.ui.route_planning.pattern.MultiHeadlandParametersOwner;
import com.lanvilin.gps_guidance.ui.viewmodel.RecordingStateViewModel;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.prescription_map.selection.SelectFieldMapLayerTypeListener;
import com.selrivel.nmea_parser.nmea.model.GpsFixQuality;
import com.google.android.gms.maps.GoogleMap;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.billing.ServicePackagesUpdate;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.enums.EMapMeasurement;
import com.alvorix.lanvilin.filters.GPSFilter;
import com.alvorix.lanvilin.filters.RecordTrackParamFilterOwner;
import com.alvorix.lanvilin.fragments.GoogleMapFragment;
import com.alvorix.lanvilin.fragments.OnMapReadyListener;
import com.alvorix.lanvilin.fragments.pattern.SelectPatternCallback;
import com.alvorix.lanvilin.fragments.pattern.SelectedRouteListener;
import com.alvorix.lanvilin.helper.OnImageUploadListener;
import com.alvorix.lanvilin.helper.SnackbarHelper;
import com.alvorix.lanvilin.helper.ToolbarHelper;
import com.alvorix.lanvilin.location.LocationService;
import com.alvorix.lanvilin.maps.Utils;
import com.alvorix.lanvilin.maps.measure.MapMeasureManager;
import com.alvorix.lanvilin.sidebar.SidebarUpdateListener;
import com.alvorix.lanvilin.user_flow.DemoMode;
import com.alvorix.lanvilin.util.DataBaseExporter;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.alvorix.lanvilin.utils.SharedPrefUtils;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import java.util.HashMap;

/**
 * Activity that controls TrackRecorderService and FieldRecorderService.
 */
public class RecordTrackActivity extends BaseMapFragmentActivity implements SidebarUpdateListener,
        TrackRecorder.TrackRecorderListener, RecordingCallbacks,
        ControlsRecordingFragment.NavABWidgetCallbacks, RouteMapBuilderListener,
        GoogleMap.OnCameraIdleListener,
        NotClosedFieldDialogFragment.NotClosedFieldDialogFragmentCallbacks, TopNavWidget.TopNavWidgetCallbacks,
        OnImageUploadListener, NavHelper.NavListener, DemoMode.DemoModeCallbacks, FieldRecorder.FieldRecorderListener,
        FieldRecorderService.FieldSaveListener, ImmersiveActivity, SelectPatternCallback,
        RenameTrackDialogFragment.RenameTrackCallback, NavConfigurator.NavConfiguratorListener,
        Toolbar.OnMenuItemClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener,
        GpsSourceDialogFragment.OnGpsSourceSelectedListener, OnTrackSelectedListener,
        ControlsRecordingFragment.SelectTrackCallback, SharedPreferences.OnSharedPreferenceChangeListener,
        ControlsStartFragment.OnControlsStartClickListener, ControlsRecordingFragment.OnImplementChangedListener,
        ControlsPauseFragment.OnAdjustClickListener, ControlsAdjustFragment.MapAdjustmentListener,
        RecentTracksCallbacks,
        AdjustSteeringListener, OnSteerParamClickListener, SelectedRouteListener,
        NoMovementDialogFragment.NoMovementDialogFragmentCallbacks, RestoreTrackSaveListener, PassShiftValuesProvider,
        OnMapReadyListener, LocationListener, SelectFieldMapLayerTypeListener, MultiHeadlandParametersOwner,
        RecordTrackParamFilterOwner {
    private TrackRecorderService.TrackRecorderServiceBinder trackRecorderServiceBinder;
    private FieldRecorderService.FieldRecorderServiceBinder fieldRecorderServiceBinder;

    private MapMeasureManager measureManager;
    private Toolbar bottomToolbar;
    boolean isComeBackFromOpenGl;
    private boolean isFilterOff;
    private Flowable<GpsFixQuality> gpsFixQualityFlowable;
    private boolean isToastShow;
    private boolean isTrackRecorderCrashed;
    private Disposable gpsFixQualityDisposable;
    Completable timerToast;
    private boolean isBottomBarCreated;
    private boolean isSaveInstanceStateDone;
    private boolean isPaused;
    private GPSFilter gpsFixQualityFilter;
    private RecordingStateViewModel recordingStateViewModel;
    private boolean navEnabled;
    private int fieldIdEditGeometry;
    private int poiIdEditGeometry;

    protected boolean isFromApp;

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Set after every state save and cleared in onResume, so it is true only between a save
        // and the next resume.
        isSaveInstanceStateDone = true;
        final MapMeasureManager measureManager = getMeasureManager();
        if (measureManager != null) {
            outState.putInt("measure_type", measureManager.getMeasurementType().getID());
            outState.putBoolean("measure_gps", measureManager.isGPS());
            outState.putBoolean("measure_ruler", measureManager.isRuler());
            outState.putParcelableArrayList("measure_markers", measureManager.getPositions());
            outState.putInt("measure_editgeometry", measureManager.getEditGeometryId());
            // The geometry edit ids are saved only together with the measure manager state, not on
            // their own.
            outState.putInt("FIELD_ID_FOR_GEOMETRY", fieldIdEditGeometry);
            outState.putInt("POI_ID_FOR_GEOMETRY", poiIdEditGeometry);
        }
        // The camera is saved only once the map is ready, because getMap is used for it.
        if (getMapFragment().isMapReady()) {
            outState.putParcelable("camera", getMapFragment().getMap().getCameraPosition());
        }
    }

    final ServiceConnection trackRecorderServiceConnection;

    final ServiceConnection fieldRecorderServiceConnection;

    @Override
    public void initControls(Bundle savedInstanceState) {
        super.initControls(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        isFromApp = true;
        if (bundle != null) {
            // With extras present but no IS_FROM_APP key, getBoolean yields false. Only a missing
            // extras bundle keeps the default of true.
            isFromApp = bundle.getBoolean("IS_FROM_APP");
        }

        if (!isFromApp) {
            new HashMap<String, String>();
        }
    }


    private boolean isMeasuring() {
        // Measuring means a manager exists and its type is not UNKNOWN.
        return measureManager != null && measureManager.getMeasurementType() != EMapMeasurement.UNKNOWN;
    }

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

    private void runRuler(EMapMeasurement type) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_recent_tracks);
        if (fragment instanceof RecentTracksFragment) {
            ((RecentTracksFragment) fragment).setRulerState(true);
        }

        // The measure manager is created once. Later calls reuse it with its original type, and
        // the screen state changes only for AREA or LINE.
        if (measureManager == null) {
            if (type == EMapMeasurement.AREA) {
                navigateToScreenState("ruler area");
            } else if (type == EMapMeasurement.LINE) {
                navigateToScreenState("ruler distance");
            }
            // A ruler measurement, not GPS-driven: isGPS is false and isRuler is true.
            measureManager = createMeasureManager(type, false, true);
            measureManager.showPanelInfo(this);
        }
        // The menu is inflated only the first time. Afterwards the bar is just made visible again
        // so menu items are not added twice.
        if (!isBottomBarCreated) {
            createMeasureBottomBar();
        } else {
            updateMeasureBottomBar();
        }
    }

    private void updateMeasureBottomBar() {
        bottomToolbar.setVisibility(View.VISIBLE);
    }

    private void pictureInPictureMode() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            try {
                // Entering picture-in-picture needs an active recording, the device feature, the
                // per-app permission and a RESUMED lifecycle. Any exception from the platform call
                // is logged and the activity stays full-screen.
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

    private boolean hasPipPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        AppOpsManager appOps = (AppOpsManager)
                getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow returns a mode instead of throwing. The user can turn picture-in-picture
        // off per app even when the device supports it.
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                android.os.Process.myUid(), getPackageName());

        return mode == AppOpsManager.MODE_ALLOWED;
    }

    // The map view's own proportions are used when they fit 0.41841 to 2.39, where 0.41841 is
    // 1/2.39. A 1080x1920 map gives 0.5625 and is kept. A 400x1200 map gives 0.333, and a view not
    // yet laid out with width 0 gives 0; both fall back to 9:16.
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

    private boolean isNeedPipMode() {
        // Picture-in-picture is offered only while recording, never in either pause screen state.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && isRecording()
                && !getScreenState().equals("track recording pause")
                && !getScreenState().equals("field recording pause");
    }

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

    @Override
    protected void initData() {
        DataBaseExporter de = new DataBaseExporter(this);
        de.checkCrash(di -> {
            // Unfinished tracks are dropped before the dialog is shown, so the error appears once
            // and not on every launch.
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

        // The map-ready listener is registered after super.onPostCreate, once the map fragment
        // exists.
        getMapFragment().setOnMapReadyListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        isFilterOff = SharedPrefUtils.isGPSFilterOff();

        //
        //  Init shared preferences listeners
        //--------------------------------------------------
        SharedPreferences sharedPreferences = lanviLinApplication.getInstance()
                .getSharedPreferences(lanviLinApplication.getInstance().
                        getString(R.string.global_sp_setting), Context.MODE_PRIVATE);
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);

        //
        // Init Track record services
        //--------------------------------------------------
        if (TrackRecorderService.isRunning()) {
            // The flag is consumed once. Returning from the OpenGL screen skips one rebind and
            // clears it so the next resume binds normally.
            if (isComeBackFromOpenGl) {
                isComeBackFromOpenGl = false;
            } else {
                bindTrackRecorderService();
            }
        } else {
            resetTrackRecordingWithScreenStateCheck();
        }

        if (FieldRecorderService.isRunning()) {
            // The CREATE_POI intent action selects POI recording; any other action resumes field
            // recording.
            startRecording("com.alvorix.lanvilin.ecu.intent.action.CREATE_POI".equals(getIntent().getAction())?RecorderType.POI:RecorderType.FIELD);
        } else {
            resetFieldRecordingWithScreenStateCheck();
        }

        // Location updates are requested only with permission. They are removed in unbindServices.
        if (permissionChecker.isLocationPermissionGranted()) {
            LocationService.requestUpdates(this, this);
        }

        // The filter is rebuilt on every resume, so edits made in settings while away take effect.
        gpsFixQualityFilter = new GPSFilter(SharedPrefUtils.getGPSFilter());
        gpsFixQualityFilter.setTimeOff(true);
        // isToastShow throttles the warning to one snackbar at a time. Fix qualities are dropped
        // while it is set, until timerToast completes. INVALID fixes never produce a warning.
        gpsFixQualityDisposable = gpsFixQualityFlowable.filter(gpsFixQuality -> !isToastShow).filter(gpsFixQuality -> gpsFixQuality != GpsFixQuality.INVALID)
                .subscribe(gpsFixQuality -> {
                    if (!gpsFixQualityFilter.isValid(gpsFixQuality) && gpsFixQuality != GpsFixQuality.INVALID) {
                        SnackbarHelper.makeJustMessage(this, LocalizationUtilKt.translate("Data was filtered\n" + Utils.toDisplayName
                                (gpsFixQuality)))
                                .setAction(LocalizationUtilKt.translate("edit"), v -> new GPSFilterDialog(this, gpsFixQualityFilter).create().show())
                                .show();
                        isToastShow = true;
                        // The flag is cleared only when timerToast completes, which re-enables the
                        // next warning.
                        timerToast.subscribe(() -> isToastShow = false);
                    }
                }, CrashlyticsUtils::logThrowable);

        // Observed with this activity as owner, so the observer stops at destroy.
        recordingStateViewModel.isNavEnabledLiveData().observe(this, isEnabled -> navEnabled = isEnabled);

        isSaveInstanceStateDone = false;
        FragmentManager fm = getSupportFragmentManager();
        // More than one back stack entry means an overlay screen is open, so the GPS status button
        // is hidden.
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
        // Loaders 103 and 104 must already be initialised before onStart. Otherwise getLoader
        // returns null and forceLoad throws.
        Loader loaderShiftAll = loaderManager.getLoader(103);
        Loader loaderGeometry = loaderManager.getLoader(104);
        loaderShiftAll.forceLoad();
        loaderGeometry.forceLoad();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // The user leaving with Home is the trigger for picture-in-picture during recording.
        pictureInPictureMode();
    }

    @Override
    protected void onPause() {
        // Services are unbound before super.onPause, while the activity still holds its bindings.
        unbindServices();
        isPaused = true;
        // The subscription is created anew in every onResume, so it is disposed on every pause to
        // avoid stacking subscribers.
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
        // Unbinding is skipped in picture-in-picture (API 26+) or in multi-window mode, because
        // the activity is paused but still visible there. In that case the services, the
        // preference listener and the location updates all stay attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isInPictureInPictureMode() || isInMultiWindowMode()) {
            return;
        }

        unbindTrackRecorderService();
        unbindFieldRecorderService();
        lanviLinApplication.getInstance()
                .getSharedPreferences
                        (lanviLinApplication.getInstance().getString(R.string.global_sp_setting),
                                Context.MODE_PRIVATE)
                .unregisterOnSharedPreferenceChangeListener(this);
        LocationService.removeUpdates(this, this);
    }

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
            // Flag 0 omits BIND_AUTO_CREATE, so this attaches only to a service that is already
            // running and never starts one.
            bindService(new Intent(this, TrackRecorderService.class),
                    trackRecorderServiceConnection,
                    0);
        } catch (Exception e) {
            CrashlyticsUtils.logThrowable(e);
        }
    }

    private void removeListenerFromRouteMapBuilder() {
        try {
            // The binder must be non-null here. Only the recorder and its route builder chain are
            // null-checked.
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

    @Override
    public void onExitNowClick() {
        // Steps run in order: clear the pending geometry, cancel in the service, reset the screen,
        // then unbind.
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
            // Flag 0 binds only to an already running service, as for the track recorder.
            bindService(new Intent(this, FieldRecorderService.class), fieldRecorderServiceConnection, 0);
        } catch (Exception e) {
            CrashlyticsUtils.logThrowable(e);
        }
    }

    private void unbindFieldRecorderService() {
        // A non-null binder means bound. Nulling it makes a second call a no-op; if unbindService
        // throws, the binder stays set and a later call retries.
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
}
