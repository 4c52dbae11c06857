package com.lanvilin.gps_guidance.ui;

import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import com.lanvilin.gps_guidance.data_mediators.NavigationStateDataReceiver;
import com.lanvilin.gps_guidance.helpers.ImmersiveActivity;
import com.lanvilin.gps_guidance.listeners.OnTrackSelectedListener;
import com.lanvilin.gps_guidance.loader.ClosestFieldLoader;
import com.lanvilin.gps_guidance.nav.NavConfigurator;
import com.lanvilin.gps_guidance.nav.NavHelper;
import com.lanvilin.gps_guidance.nav.map_builder.PassShiftValuesProvider;
import com.lanvilin.gps_guidance.nav.map_builder.RouteMapBuilderListener;
import com.lanvilin.gps_guidance.recorder.FieldRecorder;
import com.lanvilin.gps_guidance.recorder.FieldRecorderService;
import com.lanvilin.gps_guidance.recorder.TrackRecorder;
import com.lanvilin.gps_guidance.recorder.TrackRecorderService;
import com.lanvilin.gps_guidance.recorder.saver.RestoreTrackSaveListener;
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
import com.lanvilin.gps_guidance.ui.map.RecordTrackMapFragment;
import com.lanvilin.gps_guidance.ui.map.RecordingCallbacks;
import com.lanvilin.gps_guidance.ui.map.TopNavWidget;
import com.lanvilin.gps_guidance.ui.route_planning.pattern.MultiHeadlandParametersOwner;
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.prescription_map.selection.SelectFieldMapLayerTypeListener;
import com.selrivel.nmea_parser.nmea.model.GpsFixQuality;
import com.selrivel.nmea_parser.nmea.sentence.GGASentence;
import com.selrivel.nmea_parser.nmea.sentence.Sentence;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.maps.android.clustering.ClusterManager;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.clusters_new.ClusterItemAsyncTaskLoader;
import com.alvorix.lanvilin.clusters_new.ClusterableFieldEntity;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.filters.RecordTrackParamFilterOwner;
import com.alvorix.lanvilin.fragments.OnMapReadyListener;
import com.alvorix.lanvilin.fragments.pattern.SelectPatternCallback;
import com.alvorix.lanvilin.fragments.pattern.SelectedRouteListener;
import com.alvorix.lanvilin.helper.OnImageUploadListener;
import com.alvorix.lanvilin.location.LocationService;
import com.alvorix.lanvilin.location.NmeaListener;
import com.alvorix.lanvilin.mapadditionals.MapMeasurePanelInfo;
import com.alvorix.lanvilin.maps.measure.MapMeasureManager;
import com.alvorix.lanvilin.sidebar.SidebarUpdateListener;
import com.alvorix.lanvilin.user_flow.DemoMode;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import java.util.List;

/**
 * Map screen for recording tracks and fields. It coordinates the bound recorder services, the
 * ruler measurement, field clustering and the various control fragments.
 */
public class RecordTrackActivity extends BaseMapFragmentActivity implements SidebarUpdateListener,
        TrackRecorder.TrackRecorderListener, RecordingCallbacks, ControlsRecordingFragment.NavABWidgetCallbacks,
        RouteMapBuilderListener, GoogleMap.OnCameraIdleListener,
        NotClosedFieldDialogFragment.NotClosedFieldDialogFragmentCallbacks, TopNavWidget.TopNavWidgetCallbacks,
        OnImageUploadListener, NavHelper.NavListener, DemoMode.DemoModeCallbacks, FieldRecorder.FieldRecorderListener,
        FieldRecorderService.FieldSaveListener, ImmersiveActivity, SelectPatternCallback,
        RenameTrackDialogFragment.RenameTrackCallback, NavConfigurator.NavConfiguratorListener,
        Toolbar.OnMenuItemClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener,
        GpsSourceDialogFragment.OnGpsSourceSelectedListener, OnTrackSelectedListener,
        ControlsRecordingFragment.SelectTrackCallback, SharedPreferences.OnSharedPreferenceChangeListener,
        ControlsStartFragment.OnControlsStartClickListener, ControlsRecordingFragment.OnImplementChangedListener,
        ControlsPauseFragment.OnAdjustClickListener, ControlsAdjustFragment.MapAdjustmentListener,
        RecentTracksCallbacks, AdjustSteeringListener, OnSteerParamClickListener, SelectedRouteListener,
        NoMovementDialogFragment.NoMovementDialogFragmentCallbacks, RestoreTrackSaveListener, PassShiftValuesProvider,
        OnMapReadyListener, LocationListener, SelectFieldMapLayerTypeListener, MultiHeadlandParametersOwner,
        RecordTrackParamFilterOwner {

    // Last camera position. It is static, so it is shared by every instance in the process.
    private static CameraPosition startCamera;

    private boolean isFieldPanelShowing;
    private boolean isBackClick;
    private Toast backClickToast;
    private Handler backClickHandler;


    private BottomSheetBehavior recentTrackBehavior;
    private boolean isInAdjustMode;
    private ClusterManager<ClusterableFieldEntity> fieldClusterManager;
    private List<ClusterableFieldEntity> clusterableFieldEntities;

    private TrackRecorderService.TrackRecorderServiceBinder trackRecorderServiceBinder;
    private FieldRecorderService.FieldRecorderServiceBinder fieldRecorderServiceBinder;
    private NavigationStateDataReceiver navigationStateDataReceiver;
    private boolean isRestoreTrack;
    final ServiceConnection trackRecorderServiceConnection;

    private MapMeasureManager measureManager;
    private boolean isRullerRun;

    private Toolbar bottomToolbar;


    private TrackParamsViewModel trackParamsViewModel;


    // The back stack is popped only for the two ruler screen states. The map is centred before the
    // manager is cleaned. Nulling measureManager makes repeated calls skip the cleanup.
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


    @Override
    public void onCameraIdle() {
        getMapFragment().onCameraIdle();
        if (fieldClusterManager != null) {
            fieldClusterManager.onCameraIdle();
        }
        // startCamera is only refreshed once it has been set by a back press. After that it
        // follows every camera move. The field is static, so it survives across instances of this
        // activity in the same process.
        getMapFragment().getMapAsync(gMap -> {

            if (startCamera != null) {
                startCamera = gMap.getCameraPosition();
            }

            // Any exception from the projection is logged, and no reload happens for this camera
            // position.
            try {
                if (gMap.getProjection() == null
                        || gMap.getProjection().getVisibleRegion() == null
                        || gMap.getProjection().getVisibleRegion().latLngBounds == null) {
                    Log.d("onCameraIdle", "gMap Frustum is null");
                } else {
                    final LatLngBounds latLngBounds = gMap.getProjection().getVisibleRegion().latLngBounds;
                    // restartLoader cancels any earlier cluster load with the same id, so only the
                    // most recent visible bounds are processed. Id 105 is used by the field
                    // lookup, so the two loaders never replace each other.
                    LoaderManager.getInstance(this).restartLoader(
                            106, null,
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
                                    // Re-clustering happens only when the loader reports that the
                                    // visible items changed.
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

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Tapping the own-location marker cancels backwards or reverse movement for both the track
        // recorder and the field recorder.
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

        // Returning false lets the map apply its default marker behaviour.
        return fieldClusterManager != null && fieldClusterManager.onMarkerClick(marker);
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        Log.d("IsLocationStart", location.toString());
        // Auto field selection pauses while either recorder service runs, so the field cannot
        // change during a recording.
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
        // The location travels in the Bundle, and onCreateLoader reads it from args. Restarting id
        // 105 drops any pending lookup, so only the latest location's result is posted.
        args.putParcelable("location", location);
        LoaderManager.getInstance(this).restartLoader(105, args,
                new LoaderManager.LoaderCallbacks<FieldEntity.WithDistance>() {
                    @NonNull
                    @Override
                    public Loader<FieldEntity.WithDistance> onCreateLoader(int id, Bundle args) {
                        Location location = args.getParcelable("location");
                        return new ClosestFieldLoader(RecordTrackActivity.this, location);
                    }

                    @Override
                    public void onLoadFinished(@NonNull Loader<FieldEntity.WithDistance> loader, FieldEntity.WithDistance data) {
                        trackParamsViewModel.postField(data);

                    }

                    @Override
                    public void onLoaderReset(@NonNull Loader<FieldEntity.WithDistance> loader) {

                    }
                });
    }




    @Override
    public void onMapClick(LatLng latLng) {
        if (isRecordingTrack()) {
            passMapClickToFragment(latLng);
        }
        final MapMeasureManager manager = getMeasureManager();
        // Taps add measure points only in manual mode; in GPS mode the points come from the
        // location.
        if (manager != null && !manager.isGPS()) {
            manager.addMarker(latLng, true);
        }
    }

    private void passMapClickToFragment(@Nullable LatLng latLng) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mapfragment);
        if (fragment == null)
            return;
        // The fragment in R.id.mapfragment must be a RecordTrackMapFragment, or this cast throws.
        final RecordTrackMapFragment RecordTrackMapFragment = (RecordTrackMapFragment) fragment;

        RecordTrackMapFragment.onMapClick(latLng);
    }


    @Override
    public void onBackPressed() {
        // Measuring is checked first, so the ruler dialog takes priority over the recording
        // dialog.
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
        // While recording or paused, back never leaves directly; the user must either delete or
        // save. Cancelling the dialog any other way leaves the recording untouched.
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
                                // Track params are cleared before the recording is deleted.
                                trackParamsViewModel.clearTrackParams();
                                deleteRecording();
                            })
                    .setPositiveButton(LocalizationUtilKt.translate(getString(R.string.common_save)),
                            (dialog, which) -> {
                                onSaveRecording(false);
                            }).show();
            return;
        }
        // In the init state, an expanded recent-tracks sheet collapses first, and that press goes
        // no further.
        if ("init".equals(screenState)) {
            if (recentTrackBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                recentTrackBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                return;
            }
        }

        // Exit from adjust mode if exist
        if ("adjust".equals(screenState) || isInAdjustMode) {
            ControlsAdjustFragment fragment = getControlsAdjustFragment();
            if (fragment != null) {
                fragment.cancel();
                toggleToBackMode();
                setTitle(R.string.shift_lines);
            }
            return;
        }

        // Ordinary back handling only runs when none of the modes above has already consumed the
        // press.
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
            // Mode 0 is MODE_PRIVATE.
            SharedPreferences somePreferences = getSharedPreferences("lanviLin.CamPos", 0);
            somePreferences.edit().putFloat("cameraZoom", startCamera.zoom)
                    .putFloat("cameraLat", (float) startCamera.target.latitude)
                    .putFloat("cameraLon", (float) startCamera.target.longitude).apply();
        }

        // Back-stack entries are popped before exit is considered. Any exception from the pop is
        // logged and swallowed, and the press still counts as handled.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            try {
                super.onBackPressed();
            } catch (Exception e) {
                Log.e("ERR", "Backstack pop failed", e);
            }
            return;
        }
        // Double-press to exit. The first press only sets isBackClick and schedules message 1
        // after 5000 ms. A press while that flag is set, or any press when backStackSize is not 1,
        // cancels the pending message and finishes the activity.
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

    @Nullable
    private ControlsAdjustFragment getControlsAdjustFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Fragment fragmentByTag = supportFragmentManager.findFragmentByTag(ControlsAdjustFragment.getTAG());
        if (fragmentByTag == null)
            return null;
        return (ControlsAdjustFragment) fragmentByTag;
    }

    private void unbindTrackRecorderService() {
        if (trackRecorderServiceBinder == null) {
            // Service is already unbound
            return;
        }
        // The listener is removed before unbinding, so the route map builder stops calling back
        // into this activity.
        removeListenerFromRouteMapBuilder();
        try {
            LOG.d(LOGTAG, "Unbind " + TrackRecorderService.class.getSimpleName());
            unbindService(trackRecorderServiceConnection);
        } catch (Exception e) {
            LOG.e(LOGTAG, "Error unbinding " + TrackRecorderService.class.getSimpleName(), e);
        } finally {
            // The binder is cleared even if unbinding throws, so the isRecording checks report
            // false and a second call returns early.
            trackRecorderServiceBinder = null;
        }
    }

    private boolean isRecording() {
        return isRecordingTrack() || isRecordingField();
    }

    private boolean isRecordingTrack() {
        return trackRecorderServiceBinder != null && trackRecorderServiceBinder.isRecording();
    }

    // True when the service is bound but not recording and a track restore is pending.
    private boolean isRecordingTrackRestore() {
        return trackRecorderServiceBinder != null && !trackRecorderServiceBinder.isRecording() && isRestoreTrack;
    }

    private boolean isRecordingField() {
        return fieldRecorderServiceBinder != null && fieldRecorderServiceBinder.isRecording();

    }

    @Override
    public void onSidebarSlide(boolean isClosed) {
        if (measureManager == null)
            return;
        MapMeasurePanelInfo panel = measureManager.getPanel();
        if (panel != null) {
            // The measure panel is hidden while the sidebar is closed and shown while it is open.
            panel.setVisibility(isClosed ? View.GONE : View.VISIBLE);
        }
    }


    // Each subscription registers its own NMEA listener, and share() lets all current subscribers
    // use one registration. DROP discards sentences that arrive while the main thread is still
    // busy, so subscribers see the most recent fix quality rather than every sentence. Only GGA
    // sentences carry the fix quality; all other types are filtered out.
    private Flowable<GpsFixQuality> getGpsFixQualityFlow() {
        Observable<Sentence> observable = Observable.create(emitter -> {
            final NmeaListener listener = new NmeaListener() {
                @Override
                public void onNmeaReceived(@NonNull Sentence nmea, @Nullable String deviceSuffix) {
                    // A sentence can still arrive after disposal; the listener then removes itself
                    // instead of emitting.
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

            // The cancel hook is installed before registering, so disposing the stream always
            // unregisters the listener, even if disposal happens right after the first sentence.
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

}
