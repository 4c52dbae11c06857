package com.lanvilin.gps_guidance.ui;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.util.Log;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam;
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
import com.lanvilin.gps_guidance.recorder.RecorderType;
import com.lanvilin.gps_guidance.recorder.TrackRecorder;
import com.lanvilin.gps_guidance.recorder.TrackRecorderClient;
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
import com.lanvilin.gps_guidance.ui.map.RecentTracksCallbacks;
import com.lanvilin.gps_guidance.ui.map.RecordingCallbacks;
import com.lanvilin.gps_guidance.ui.map.TopNavWidget;
import com.lanvilin.gps_guidance.ui.route_planning.SelectedHeadland;
import com.lanvilin.gps_guidance.ui.route_planning.pattern.MultiHeadlandParametersOwner;
import com.lanvilin.gps_guidance.ui.viewmodel.GoogleMapPropertiesViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.NavConfiguratorViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.RecordingStateViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel;
import com.lanvilin.passbuilder.pass_builder.PassType;
import com.lanvilin.passbuilder.pass_builder.UTurnParameters;
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder;
import com.lanvilin.task_manager.prescription_map.selection.SelectFieldMapLayerTypeListener;
import com.google.android.gms.maps.GoogleMap;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.db.entity.routes.RouteEntity;
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersEntity;
import com.alvorix.lanvilin.db.entity.track.TrackUTurnParameters;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.filters.RecordTrackParamFilterOwner;
import com.alvorix.lanvilin.fragments.OnMapReadyListener;
import com.alvorix.lanvilin.fragments.pattern.SelectPatternCallback;
import com.alvorix.lanvilin.fragments.pattern.SelectedRouteListener;
import com.alvorix.lanvilin.helper.OnImageUploadListener;
import com.alvorix.lanvilin.sidebar.SidebarUpdateListener;
import com.alvorix.lanvilin.user_flow.DemoMode;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordTrackActivity extends BaseMapFragmentActivity implements
        SidebarUpdateListener,
        TrackRecorder.TrackRecorderListener,
        RecordingCallbacks,
        ControlsRecordingFragment.NavABWidgetCallbacks,
        RouteMapBuilderListener,
        GoogleMap.OnCameraIdleListener,
        NotClosedFieldDialogFragment.NotClosedFieldDialogFragmentCallbacks,
        TopNavWidget.TopNavWidgetCallbacks,
        OnImageUploadListener,
        NavHelper.NavListener, DemoMode.DemoModeCallbacks,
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
        LocationListener, SelectFieldMapLayerTypeListener, MultiHeadlandParametersOwner,
        RecordTrackParamFilterOwner {

    private TrackRecorderService.TrackRecorderServiceBinder trackRecorderServiceBinder;

    private RecordingStateViewModel recordingStateViewModel;
    private TrackParamsViewModel trackParamsViewModel;
    private GoogleMapPropertiesViewModel mapPropertiesViewModel;
    private NavConfiguratorViewModel navConfiguratorViewModel;

    private Disposable getRecordingTaskDisposable;
    private FieldRecorderService.FieldRecorderServiceBinder fieldRecorderServiceBinder;

    // Wires this activity to a ready track recorder. It registers listeners, mirrors the
    // recorder's task into the view model, resolves the route to follow, builds the U-turn
    // settings, and hands everything to the recorder's route map manager.
    private void onTrackRecorderReady(TrackRecorderClient recorder) {
        recorder.addRecordingListener(this);
        recorder.addNavHintListener(this);
        // On error the task is posted as null, so the view model never keeps a stale task. The
        // subscription is disposed in resetTrackRecording.
        getRecordingTaskDisposable = recorder.getTask().subscribe(
                task -> trackParamsViewModel.postTask(task, false),
                throwable -> trackParamsViewModel.postTask(null, false)
        );

        onTrackRecordingStateChanged(recorder.getCurrentState());
        // -1 stands for "no field".
        final long fieldId = getField() == null ? -1 : getField().getFoId();
        final Pattern pattern = getNavPattern();

        NavPattern navPattern = pattern.getNavPattern();
        final double passWidth = getVehicleWidth();

        RouteEntity routeEntity = null;
        if (trackParamsViewModel.getRoute().getValue() != null) {
            routeEntity = trackParamsViewModel.getRoute().getValue().getRoute();
        }
        // Only a continued track reuses a route saved with its track. Headland segment and
        // headland ring patterns never take this path, so they always use the route from the view
        // model or none.
        if (trackParamsViewModel.getIsContinueTrack().getValue() != null &&
                trackParamsViewModel.getIsContinueTrack().getValue()
                && trackParamsViewModel.getPattern().getValue().getNavPattern() != NavPattern.HEADLAND_SEGMENT
                && trackParamsViewModel.getPattern().getValue().getNavPattern() != NavPattern.HEADLAND_RING) {
            // -1 means no track is selected, so the route lookup by track is skipped.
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
                // Rows loaded by route id replace the entity's route map only when the entity's
                // own map is null or empty and the query found rows. A non-empty map on the entity
                // is kept as is.
                if ((routeEntity.getRouteMap() == null
                        || routeEntity.getRouteMap().isEmpty())
                        && (routeMapByRouteId != null
                        && !routeMapByRouteId.isEmpty())) {
                    routeEntity.setRouteMap(routeMapByRouteId);
                }
                // For a multi-headland route, the saved route is dropped when its inner pattern or
                // its headland count differs from the current multi-headland parameters. Headlands
                // are counted as route map rows whose pass type is 1. For example, three such rows
                // against a request for two headlands discards the route, and the route from the
                // view model below is used instead.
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
        // This is the fallback when no route was resolved above or the multi-headland check
        // discarded it. An empty route map is reloaded from the database. If that is still empty,
        // tram lines are used and the tram line id is set to 0.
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

        // Filtering applies to whichever route was chosen above.
        if (routeEntity != null) {
            routeEntity.setRouteMap(filterRouteMap(routeEntity.getRouteMap()));
        }
        // Add pass confirm listener
        trackRecorderServiceBinder.listenPassesBuilt(getMapFragment()::setPassConfirmed);
        UTurnParam uTurnParam = trackParamsViewModel.getUTurn().getValue();
        UTurnParameters uturnParameters = null;
        SelectedHeadland selectedHeadland = trackParamsViewModel.getSelectedHeadlandLiveData().getValue();

        // U-turn parameters are built only when U-turn settings exist; otherwise null is passed
        // on. A missing implement distance counts as 0.0.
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

        // True only when an implement entry exists, holds an implement, and that implement is
        // reversible.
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
        // U-turn parameters saved with a track are passed only when continuing that track.
        TrackUTurnParameters trackUTurnParameters = null;
        if (trackParamsViewModel.getIsContinueTrack().getValue()) {
            if (trackParamsViewModel.getTrack().getValue() != null
                    && trackParamsViewModel.getTrack().getValue().getTrack() != null) {
                trackUTurnParameters = trackParamsViewModel.getTrack()
                        .getValue()
                        .getTrack()
                        .getTrackUTurnParameters();
            }
        }

        final MultiHeadlandParam multiHeadlandParam = trackParamsViewModel.getMultiHeadland().getValue();

        // False when there are no multi-headland parameters.
        final boolean isMultiHeadlandRoundedCorners = (multiHeadlandParam != null && multiHeadlandParam.isRoundedCorners()) ? true : false;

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
        // Only the initial screen moves on, to the recording or pause screen matching the
        // recorder. Any other screen state is left as it is.
        if ("init".equals(getScreenState())) {
            navigateToScreenState(recorder.isRecording() ?
                    "track recording" :
                    "track recording pause");
        }
    }


    // Builds pass type -> pass index -> connected pass indexes from the route map. It returns null
    // when there is no route or the map is null or empty. Rows without connections are skipped,
    // and a later row with the same pass type and index overwrites an earlier one. For example, a
    // row of type X, index 4, connected {Y: [5, 6]} yields {X: {4: {Y: [5, 6]}}}.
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

            // PassType.valueOf throws IllegalArgumentException when the stored name matches no
            // constant.
            PassType passType = PassType.valueOf(routeMapEntity.getPassTypeStr());
            if (!result.containsKey(passType) || result.get(passType) == null) {
                result.put(passType, new HashMap<>());
            }

            Map<Integer, Map<PassType, List<Integer>>> originatePassIndexes = result.get(passType);
            originatePassIndexes.put(routeMapEntity.getPassIndex(), routeMapEntity.getConnectedPassesIndexes());
        }

        return result;
    }

    // Does nothing without a task or without a worker entry for that task.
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

    // The track binder takes priority: when it is bound, the type is always TRACK. Otherwise the
    // field binder decides between FIELD and POI, and with neither bound nothing happens.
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
                        // The recorder is only started or paused while a track is being recorded.
                        // The screen state and view model are updated either way.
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
                // POI recording changes no screen state; only starting it turns immersive mode on.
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

    // Clears overlays, map state and recording state, then returns to the initial screen.
    // My-location is enabled right away when permission is granted. Otherwise it is deferred to
    // grantedCallback, which runs once the permission result arrives.
    private void resetRecording() {
        GoogleMap googleMap = getMapFragment().getMap();
        if (permissionChecker.isLocationPermissionGranted()) {
            if (googleMap != null) {
                googleMap.setMyLocationEnabled(true);
            }
        } else {
            permissionChecker.requestAllLocationsPermissions();
            // The map captured here is the one present at reset time, not when permission is
            // granted.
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

    // Listeners are removed and the task subscription disposed only while a track is being
    // recorded. Navigation is always disabled.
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

    // Resets at most once, and only if a track recording or track pause screen is anywhere on the
    // back stack. The scan goes from the top down and stops at the first match.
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

    // Same as the track check, but for the field recording screens.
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

    // Only the first grant result is checked. The pending callback is cleared after it runs, so it
    // fires once per request.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 3 is the location permission request
        if (requestCode == 3 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            AppboyHelper.PERMISSION.grantedLocation(this);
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
}
