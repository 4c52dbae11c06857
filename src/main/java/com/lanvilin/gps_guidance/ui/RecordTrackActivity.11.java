package com.lanvilin.gps_guidance.ui;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationListener;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import com.lanvilin.gps_guidance.helpers.ImmersiveActivity;
import com.lanvilin.gps_guidance.listeners.OnTrackSelectedListener;
import com.lanvilin.gps_guidance.nav.NavConfigurator;
import com.lanvilin.gps_guidance.nav.NavHelper;
import com.lanvilin.gps_guidance.nav.NavPattern;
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
import com.lanvilin.gps_guidance.ui.map.RecentTracksFragment;
import com.lanvilin.gps_guidance.ui.map.RecordTrackMapFragment;
import com.lanvilin.gps_guidance.ui.map.RecordingCallbacks;
import com.lanvilin.gps_guidance.ui.map.TopNavWidget;
import com.lanvilin.gps_guidance.ui.route_planning.pattern.MultiHeadlandParametersOwner;
import com.lanvilin.gps_guidance.ui.viewmodel.PassesBuildingViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.RecentTracksViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.RecordingStateViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel;
import com.lanvilin.passbuilder.pass_builder.PassUseType;
import com.lanvilin.task_manager.prescription_map.selection.SelectFieldMapLayerTypeListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.routes.RouteEntity;
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.filters.RecordTrackParamFilterOwner;
import com.alvorix.lanvilin.fragments.OnMapReadyListener;
import com.alvorix.lanvilin.fragments.pattern.SelectPatternCallback;
import com.alvorix.lanvilin.fragments.pattern.SelectedRouteListener;
import com.alvorix.lanvilin.helper.OnImageUploadListener;
import com.alvorix.lanvilin.sidebar.SidebarUpdateListener;
import com.alvorix.lanvilin.user_flow.DemoMode;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import io.reactivex.Completable;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that allows to record a track.
 */

public class RecordTrackActivity extends BaseMapFragmentActivity implements
        SidebarUpdateListener, TrackRecorder.TrackRecorderListener, RecordingCallbacks,
        ControlsRecordingFragment.NavABWidgetCallbacks, RouteMapBuilderListener, GoogleMap.OnCameraIdleListener,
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
        RecordTrackParamFilterOwner
{
    // Static, so the last camera position survives recreation of this activity within the same
    // process.
    private static CameraPosition startCamera;

    private RecordingStateViewModel recordingStateViewModel;
    private TrackParamsViewModel trackParamsViewModel;
    private boolean isTrackRecorderCrashed;
    private boolean isRestoreTrack;

    private PassesBuildingViewModel passesBuildingViewModel;
    private TrackRecorderService.TrackRecorderServiceBinder trackRecorderServiceBinder;
    private boolean isRestoringTrack;
    private long restoredTrackId;


    // Asks the autosteer provider to report the current value of the chosen parameter. The reply
    // is not handled here; it arrives through the streams subscribed in subscribeAdjust.
    @Override
    public void onSteerParamClick(AdjustParamModel adjustParamModel) {
        // Without a bound service there is nothing to query. The click is ignored and the
        // selection is left unchanged.
        if (trackRecorderServiceBinder == null) {
            return;
        }
        // This must be stored before the query is sent, because the adjust filter discards values
        // while adjustParamModel is null.
        this.adjustParamModel = adjustParamModel;

        Completable disposable;
        // Keys 0 to 6 each map to one parameter query. Any other key throws before anything is
        // subscribed.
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

        // Errors are logged rather than rethrown. The query is disposed with the activity
        // lifecycle.
        disposable.compose(bindToLifecycle())
                .subscribe(
                        () -> {
                        },
                        CrashlyticsUtils::logThrowable
                );
    }

    private AdjustParamModel adjustParamModel;

    private boolean steerAdjustActive;
    private SteerAdjustListDialogFragment steerAdjustListDialogFragment;

    // Subscribes to all seven autosteer parameter streams and feeds their values into the open
    // adjustment list. It dereferences trackRecorderServiceBinder directly, so it must only run
    // once the service is bound.
    private void subscribeAdjust() {

        // The dialog gets the value truncated toward zero, so 3.7 is shown as 3. A value arriving
        // while no dialog is attached still sets steerAdjustActive.
        Consumer<Double> adjustCallback = paramValue -> {
            steerAdjustActive = true;
            if (steerAdjustListDialogFragment != null)
                steerAdjustListDialogFragment.setParams(adjustParamModel, paramValue.intValue());
        };

        // Values are dropped until a parameter has been selected through onSteerParamClick, and
        // again once steerAdjustActive is true. The first delivered value sets that flag, so later
        // emissions from any of the seven streams are ignored while it stays set.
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
            // The route map is posted only for the multi-headland pattern. That pattern also skips
            // drawing the perimeter below.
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
                // A null or empty perimeter is not drawn.
                if (route.getPerimeter() != null && !route.getPerimeter().isEmpty())
                    getMapFragment().addPerimeter(route.getPerimeter());
            }

            // The camera fits the route bounds with zero padding.
            if(route.getRoute() != null)
                getMapFragment().getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(
                        trackParamsViewModel.calculateRouteBounds(route.getRoute()).build(), 0));

        }
        else {
            // A tram line id of -1 means the route has none, so route maps are loaded by route id
            // instead of as tram lines.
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
                    // A non-empty route map with no REGULAR pass consists only of other pass
                    // types. In that case the tram line id is set to 0.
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

            // Both flags fall back to false when the multi-headland or implement value has not
            // been posted yet.
            final boolean isMultiHeadlandRoundedCorners = trackParamsViewModel.getMultiHeadland().getValue() != null
                    && trackParamsViewModel.getMultiHeadland().getValue().isRoundedCorners();
            final boolean isImplementReversible = trackParamsViewModel.getImplement().getValue() != null
                                                  && trackParamsViewModel.getImplement().getValue().getImplement() != null
                                                  && trackParamsViewModel.getImplement().getValue().getImplement().isReversible();

            trackParamsViewModel.postNavPattern(NavPattern.AB_RECENT_ROUTE, -1L, null, !isRecordingTrack());
            trackParamsViewModel.postRoute(route.getFoId(), !isRecordingTrack(), route.getTramLineId());
            trackParamsViewModel.postVehicleWidth(route.getCoverageWidth());

            // The current recorder state is posted before switching the recorder to the route map
            // manager.
            recordingStateViewModel.postTrackRecordingState(trackRecorderServiceBinder.getTrackRecorder().getCurrentState());
            trackRecorderServiceBinder.getTrackRecorder().switchToRouteMapManager(route.getFieldId(), NavPattern.AB_RECENT_ROUTE,
                    route.getCoverageWidth(), 0.0, false, route, null, isMultiHeadlandRoundedCorners, isImplementReversible);
        }
    }

    private void handleRndLine(RouteEntity routeEntity){
        trackParamsViewModel.postNavPattern(NavPattern.RND_LINE_FOLLOW, routeEntity.getFoId(), routeEntity.getName());
        passesBuildingViewModel.sendSavedTrack(routeEntity.getBaseRoute());
        if(!isRecordingTrack()) getMapFragment().showTrackRoute(routeEntity.getBaseRoute());
    }


    @Override
    public void onRestoredTrackSaved(long trackId) {
        // isRestoringTrack is cleared only when the recent tracks fragment is in its container. If
        // it is not, further saves stay blocked.
        Fragment fr = getSupportFragmentManager().findFragmentById(R.id.container_recent_tracks);
        if (fr instanceof RecentTracksFragment) {
            ((RecentTracksFragment) fr).reloadTracks();
            isRestoringTrack = false;
        }
    }


    @Override
    public void onMapReady(final GoogleMap map) {
        // A position already held in memory takes precedence over the one stored in preferences.
        if (startCamera != null) {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(startCamera));
        }
        else {
            SharedPreferences prefs = getSharedPreferences("lanviLin.CamPos", Context.MODE_PRIVATE);
            // A zoom of -1 marks that no position was saved, and then the map keeps its default
            // camera. Coordinates are read as floats, so they carry float precision only.
            float cameraZoom = prefs.getFloat("cameraZoom", -1);
            float cameraLat = prefs.getFloat("cameraLat", -1);
            float cameraLon = prefs.getFloat("cameraLon", -1);
            if (cameraZoom != -1) {
                LatLng defLatLng = new LatLng(cameraLat, cameraLon);
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(defLatLng, cameraZoom));
                // Cached with tilt 0 and bearing 0, so later map loads skip reading the
                // preferences.
                startCamera = new CameraPosition(defLatLng, cameraZoom, 0, 0);
            }
        }
        map.setOnCameraIdleListener(this);
        map.setOnMarkerClickListener(this);
        map.setOnMapClickListener(this);
    }

    @Override
    public void onRecentTrackRestoreClick(RecentTracksViewModel.RecentTrack track) {
        // Marks the recorder as crashed and restoring before moving to the track params screen.
        // That screen state is selected by name.
        isTrackRecorderCrashed = true;
        isRestoreTrack = true;
        restoredTrackId = track.getTrack().getFoId();
        navigateToScreenState("track params");
    }

    @Override
    public void onRecentTrackSaveClick(RecentTracksViewModel.RecentTrack track) {
        saveTempTrack(track.getTrack().getFoId());
    }

    // isRestoringTrack blocks a second save from starting while one is pending. It is cleared by
    // onTrackRenamedCancel, or by onRestoredTrackSaved when the recent tracks fragment is present.
    private void saveTempTrack(int restoreTrackId) {
        if (!isRestoringTrack) {
            isRestoringTrack = true;
            isTrackRecorderCrashed = false;
            // The static listener is set before binding or subscribing, so the save result can
            // reach this activity.
            TrackRecorderService.restoreTrackSaveListener = this;
            // If the service is not bound yet, binding is started here. Otherwise the save jobs
            // are subscribed to the existing binder directly.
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

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    // Returns null for null input. When REGULAR and TRAM_LINE passes are mixed, only the REGULAR
    // ones are kept. Any other list, including an empty one, is returned as a new copy. For
    // example, [REGULAR, TRAM_LINE, REGULAR] becomes the two REGULAR entries.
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

    // Uses the hybrid map type when none is saved. The map is only changed when its current type
    // differs from the saved one.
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

    public void openAppSettings(Context context) {
        String packageName = context.getPackageName();
        Uri uri = Uri.fromParts("package", packageName, null);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(uri);
        // The flag allows starting the settings screen from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onMultiHeadlandParametersReady(NavPattern navPattern) {
        onPatternSelected(navPattern);
    }

    @Override
    public void setIsLowSpeed(boolean isLowSpeed) {
        if (trackRecorderServiceBinder != null) trackRecorderServiceBinder.setLowSpeed(isLowSpeed);
    }

    // The screen state string must match exactly; any other state counts as not paused.
    public boolean isTrackRecordingInPause() {
        return getScreenState().equals("track recording pause");
    }
}
