package com.lanvilin.gps_guidance.ui;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationListener;
import android.os.Bundle;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lanvilin.asb_connect.databinding.DialogQuickStartModeBinding;
import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType;
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.FieldParam;
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.ImplementParam;
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.Pattern;
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.RouteParam;
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.TaskParam;
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.UTurnParam;
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.VehicleParam;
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
import com.lanvilin.gps_guidance.recorder.TrackRecorderService;
import com.lanvilin.gps_guidance.recorder.saver.RestoreTrackSaveListener;
import com.lanvilin.gps_guidance.ui.dialog.GpsSourceDialogFragment;
import com.lanvilin.gps_guidance.ui.dialog.NotClosedFieldDialogFragment;
import com.lanvilin.gps_guidance.ui.dialog.RenameTrackDialogFragment;
import com.lanvilin.gps_guidance.ui.dialog.powersteer_adjust.PowersteerAdjustPopupWindow;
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
import com.lanvilin.gps_guidance.ui.map.RecordingCallbacks;
import com.lanvilin.gps_guidance.ui.map.TopNavWidget;
import com.lanvilin.gps_guidance.ui.route_planning.pattern.MultiHeadlandParametersOwner;
import com.lanvilin.gps_guidance.ui.viewmodel.RecentTracksViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.prescription_map.selection.SelectFieldMapLayerTypeListener;
import com.lanvilin.task_manager.tasks.task_edit.TaskEditActivityN;
import com.lanvilin.task_manager.user.SynchronizeStatusViewModel;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.dataviews.VehicleDataForView;
import com.alvorix.lanvilin.db.entity.property.EntityType;
import com.alvorix.lanvilin.db.entity.routes.RouteEntity;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.filters.RecordTrackParamFilterOwner;
import com.alvorix.lanvilin.fragments.OnMapReadyListener;
import com.alvorix.lanvilin.fragments.pattern.SelectPatternCallback;
import com.alvorix.lanvilin.fragments.pattern.SelectedRouteListener;
import com.alvorix.lanvilin.helper.OnImageUploadListener;
import com.alvorix.lanvilin.location.LocationProvider;
import com.alvorix.lanvilin.sidebar.SidebarUpdateListener;
import com.alvorix.lanvilin.user_flow.DemoMode;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import io.reactivex.Completable;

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
        ControlsAdjustFragment.MapAdjustmentListener, RecentTracksCallbacks,
        AdjustSteeringListener, OnSteerParamClickListener, SelectedRouteListener,
        NoMovementDialogFragment.NoMovementDialogFragmentCallbacks, RestoreTrackSaveListener,
        PassShiftValuesProvider, OnMapReadyListener, LocationListener,
        SelectFieldMapLayerTypeListener, MultiHeadlandParametersOwner, RecordTrackParamFilterOwner {

    private boolean steerAdjustActive;

    // Null whenever no steer adjust session is running; onSteerAdjustFinished resets it together
    // with steerAdjustActive.
    @Nullable
    private AdjustParamModel adjustParamModel;

    @Nullable
    private SteerAdjustListDialogFragment steerAdjustListDialogFragment;
    private long restoredTrackId;

    private SynchronizeStatusViewModel synchronizeStatusViewModel;
    private RecentTracksViewModel recentTracksViewModel;

    private TrackParamsViewModel trackParamsViewModel;

    private void setupScreenState(final boolean isInitState) {
        Fragment frg = getSupportFragmentManager().findFragmentById(R.id.container_recent_tracks);
        // When the recent tracks container already holds a fragment, nothing below runs: no
        // fragments are added, and neither the init flag nor the bottom sheet state changes.
        if (frg != null) return;


        if(isInitState) {
            addRecentTracksFragment();
            addOrShowControlsFragment();
        }

        // With isInitState false no fragments are added, yet the bottom sheet is still collapsed.
        isRecentTrackFragmentInit = isInitState;
        recentTrackBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    private void addRecentTracksFragment() {
        RecentTracksFragment fragment = new RecentTracksFragment();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction()
                .add(R.id.container_recent_tracks, fragment);

        // commitNow attaches the fragment synchronously, so it is already added when the observers
        // below are registered with it.
        fragmentTransaction.commitNow();

        observeTaskToClose(fragment);
        observeQuickStartMode();
    }

    private void addOrShowControlsFragment() {
        // An existing controls fragment is found by tag and shown again instead of being added a
        // second time.
        Fragment controlsContainerFragment = getSupportFragmentManager().findFragmentByTag("controls_container");

        if (controlsContainerFragment == null) {
            controlsContainerFragment = new ControlsStartFragment();
        }

        Bundle bundle = new Bundle();
        String action = getIntent().getAction();

        if (action != null) {
            // Tips are shown for every action except CREATE_FIELD. With no intent action no
            // arguments are set, so an existing fragment keeps whatever arguments it had.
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
        // Replaces without a tag, so the fragment cannot be found later by findFragmentByTag.
        replaceControlsFragment(ft, fragment, null);
    }

    private void replaceControlsFragment(FragmentTransaction ft, Fragment fragment, String tag) {
        ft.replace(R.id.controls_container, fragment, tag);
    }

    private void removeRecentTracks(FragmentTransaction ft) {
        Fragment frg = getSupportFragmentManager().findFragmentById(R.id.container_recent_tracks);
        if (frg != null && frg.isAdded()) {
            // The exit animation fades this fragment out, and popping the back stack fades it back
            // in. This only queues the removal; the caller commits.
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

        // Removal and replacement share one back stack entry, so a single back press brings back
        // both the recent tracks and the previous controls.
        ft.addToBackStack(tag).commit();
    }

    private void removeOverlayContent() {
        Fragment frg = getSupportFragmentManager().findFragmentById(R.id.overlay_content);

        if (frg != null && frg.isAdded()) {
            // Unlike the other removals this is committed at once and is not put on the back
            // stack, so back does not bring the overlay back.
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
        // The field must already be posted; a null LiveData value throws NullPointerException.
        // getVehicle below has the same precondition.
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

    // An unset distance counts as 0.0; getImplementOffset uses the same default.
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

    // False when no implement param is set or the param holds no implement.
    private boolean isReversibleImplement(){
        return trackParamsViewModel.getImplement().getValue() != null &&
                trackParamsViewModel.getImplement().getValue().getImplement() != null ?
                trackParamsViewModel.getImplement().getValue().getImplement().isReversible()
                :
                false;
    }

    private double getVehicleWidth(){
        Double width = trackParamsViewModel.getVehicleWidth().getValue();
        // An unset width falls back to the app's default track width.
        return width == null ? lanviLinSettings.getDefaultTrackWidth() : width;
    }

    @Nullable
    private Pattern getNavPattern() {
        return trackParamsViewModel.getPattern().getValue();
    }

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
            // Request code 2 identifies the task edit result; nothing opens when the recent track
            // has no task.
            startActivityForResult(intent, 2);
        }
    }

    @Override
    public void onRecentTrackContinueClick(RecentTracksViewModel.RecentTrack recentTrack) {
        // Params are cleared first so a task or field from an earlier selection is not kept when
        // the recent track has none; task and field are posted only when present.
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
        // -1 marks that no restored track is in play for this continuation.
        restoredTrackId = -1;
        navigateToScreenState("track params");

        // The route is looked up by the track's foId only after the other params are posted and
        // the screen has switched.
        trackParamsViewModel.postRouteByTrack(recentTrack.getTrack().getFoId());
    }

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

    private TrackRecorderService.TrackRecorderServiceBinder trackRecorderServiceBinder;

    @Override
    public TrackRecorderService.TrackRecorderServiceBinder getTrackRecorderService() {
        return trackRecorderServiceBinder;
    }

    private BottomSheetBehavior recentTrackBehavior;
    private boolean isRecentTrackFragmentInit;

    @Override
    public void adjustSteerClick(View view) {

        // Short-circuit order matters: for ASB-type providers the binder is never touched, so the
        // popup branch works without a bound recorder service. The list dialog is used only for
        // other providers with autosteer enabled.
        if (!isAsb() && trackRecorderServiceBinder.isAutosteerEnabled()) {

            steerAdjustListDialogFragment = new SteerAdjustListDialogFragment();
            steerAdjustListDialogFragment.show(getSupportFragmentManager(), "ADJUST_DIALOG");

            subscribeAdjust();

        } else {

            AlgorithmType algorithmType = trackParamsViewModel.getAlgorithmTypeLiveData().getValue();
            VehicleParam vehicle = trackParamsViewModel.getVehicle().getValue();
            ImplementParam implemnt = trackParamsViewModel.getImplement().getValue();
            // -1 stands for no vehicle; the implement id below uses the same rule.
            int vehicleId = vehicle == null || vehicle.getVehicle() == null ? -1 : vehicle.getVehicle().getRbVehicleId();
            int implemntId = implemnt == null || implemnt.getImplement() == null ? -1 : implemnt.getImplement().getRbVehicleId();
            PowersteerAdjustPopupWindow.Companion.show(this, view, algorithmType, vehicleId, implemntId);
        }
    }

    private boolean isAsb() {
        // ASB, STEER_READY and ASB_L2 all count as ASB here.
        return lanviLinSettings.getProviderType() ==  LocationProvider.ProviderType.ASB || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.STEER_READY || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB_L2;
    }

    private void onQuickStartIconClick(){
        // The state is read once when the dialog opens, so the button always applies the opposite
        // of that value, even if the setting changes while the dialog is open.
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
                // Both the stored setting and the view model are updated, so observers of the view
                // model see the change without reading settings again.
                lanviLinSettings.setQuickStartMode(!activated);
                synchronizeStatusViewModel.isQuickStartModeEnabled().setValue(!activated);
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    @Override
    public void onSteerAdjustValueChanged(int param, int value) {
        // Changes arriving while autosteer is off are dropped silently; nothing is queued for
        // later.
        if (trackRecorderServiceBinder.isAutosteerEnabled()) {
            @NonNull Completable completable;
            // Param is an index from 0 to 6 in this fixed order: motor aggressiveness, steering
            // freeplay, steering response, heading aggressiveness, cross track error, line
            // acquisition, reverse response. Any other value throws IllegalArgumentException
            // before anything is subscribed.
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

            // The subscription is tied to the activity lifecycle, and a failed write is only
            // logged, so the adjust dialog gets no error back.
            completable.compose(bindToLifecycle())
                    .subscribe(() -> {
                    }, CrashlyticsUtils::logThrowable);
        }
    }

    @Override
    public void onSteerAdjustFinished() {
        // Ends the session by clearing both pieces of state so the next adjust starts fresh.
        steerAdjustActive = false;
        adjustParamModel = null;
    }

}
