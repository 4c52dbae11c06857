package com.lanvilin.gps_guidance.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationListener;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import com.lanvilin.asb_connect.presentation.task_move_dialog.TaskMoveDialogFragment;
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.TrackParam;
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
import com.lanvilin.gps_guidance.ui.map.ControlsRulerFragment;
import com.lanvilin.gps_guidance.ui.map.ControlsStartFragment;
import com.lanvilin.gps_guidance.ui.map.MultiHeadlandParametersFragment;
import com.lanvilin.gps_guidance.ui.map.NewTrackParamsFragment;
import com.lanvilin.gps_guidance.ui.map.RecentTracksCallbacks;
import com.lanvilin.gps_guidance.ui.map.RecentTracksFragment;
import com.lanvilin.gps_guidance.ui.map.RecordingCallbacks;
import com.lanvilin.gps_guidance.ui.map.TopNavWidget;
import com.lanvilin.gps_guidance.ui.map.glmap.RecordTrackOpenglMapActivity;
import com.lanvilin.gps_guidance.ui.route_planning.pattern.MultiHeadlandParametersOwner;
import com.lanvilin.gps_guidance.ui.track.SavedTrackDialog;
import com.lanvilin.gps_guidance.ui.viewmodel.NavigationSectionControlViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.PassesBuildingViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel;
import com.lanvilin.task_manager.prescription_map.selection.SelectFieldMapLayerTypeListener;
import com.lanvilin.task_manager.user.SynchronizeStatusViewModel;
import com.selrivel.section_control.service.SectionControlService;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.filters.GPSFilter;
import com.alvorix.lanvilin.filters.RecordTrackParamFilterOwner;
import com.alvorix.lanvilin.fragments.OnMapReadyListener;
import com.alvorix.lanvilin.fragments.pattern.RecentPatternDialog;
import com.alvorix.lanvilin.fragments.pattern.SelectPatternCallback;
import com.alvorix.lanvilin.fragments.pattern.SelectedRouteListener;
import com.alvorix.lanvilin.helper.OnImageUploadListener;
import com.alvorix.lanvilin.location.LocationProvider;
import com.alvorix.lanvilin.maps.measure.MapMeasureManager;
import com.alvorix.lanvilin.sidebar.SidebarUpdateListener;
import com.alvorix.lanvilin.user_flow.DemoMode;
import com.alvorix.lanvilin.user_flow.UserFlow;
import com.alvorix.lanvilin.utils.ActivityUtils;
import com.alvorix.lanvilin.utils.SharedPrefUtils;
import java.util.List;

public class RecordTrackActivity extends BaseMapFragmentActivity implements SidebarUpdateListener,
        TrackRecorder.TrackRecorderListener, RecordingCallbacks,
        ControlsRecordingFragment.NavABWidgetCallbacks, RouteMapBuilderListener,
        GoogleMap.OnCameraIdleListener, NotClosedFieldDialogFragment.NotClosedFieldDialogFragmentCallbacks,
        TopNavWidget.TopNavWidgetCallbacks, OnImageUploadListener, NavHelper.NavListener,
        DemoMode.DemoModeCallbacks, FieldRecorder.FieldRecorderListener,
        FieldRecorderService.FieldSaveListener, ImmersiveActivity, SelectPatternCallback,
        RenameTrackDialogFragment.RenameTrackCallback, NavConfigurator.NavConfiguratorListener,
        Toolbar.OnMenuItemClickListener, GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMapClickListener, GpsSourceDialogFragment.OnGpsSourceSelectedListener,
        OnTrackSelectedListener, ControlsRecordingFragment.SelectTrackCallback,
        SharedPreferences.OnSharedPreferenceChangeListener,
        ControlsStartFragment.OnControlsStartClickListener, ControlsRecordingFragment.OnImplementChangedListener,
        ControlsPauseFragment.OnAdjustClickListener, ControlsAdjustFragment.MapAdjustmentListener,
        RecentTracksCallbacks, AdjustSteeringListener, OnSteerParamClickListener, SelectedRouteListener,
        NoMovementDialogFragment.NoMovementDialogFragmentCallbacks, RestoreTrackSaveListener, PassShiftValuesProvider,
        OnMapReadyListener, LocationListener, SelectFieldMapLayerTypeListener, MultiHeadlandParametersOwner,
        RecordTrackParamFilterOwner {

    private SynchronizeStatusViewModel synchronizeStatusViewModel;
    private boolean isFilterOff = false;
    private TrackParamsViewModel trackParamsViewModel;
    private TrackRecorderService.TrackRecorderServiceBinder trackRecorderServiceBinder;
    private FieldRecorderService.FieldRecorderServiceBinder fieldRecorderServiceBinder;
    private final SharedPreferences.OnSharedPreferenceChangeListener autosteerEnabledChangeListener;
    private boolean isRecentTrackFragmentInit;
    private NavigationSectionControlViewModel navigationSectionControlViewModel;
    private PassesBuildingViewModel passesBuildingViewModel;
    private GPSFilter gpsFixQualityFilter;
    private boolean isPaused;
    private boolean isRestoreTrack;
    private boolean isSaveInstanceStateDone;
    private MapMeasureManager measureManager;
    private ActivityResultLauncher<Intent> startForResult;
    private long restoredTrackId;
    private BroadcastReceiver fieldAddedReceiver;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PreferenceManager.getDefaultSharedPreferences(this)
                .unregisterOnSharedPreferenceChangeListener(autosteerEnabledChangeListener);
        // Receivers and the preference listener are unregistered here to match their registration.
        // The section control service started for track recording is stopped as well, so it does
        // not outlive the screen.
        unregisterReceiver(fieldAddedReceiver);
        navigationSectionControlViewModel.cancelSectionControlObservation(this);
        Intent intent = new Intent(this, SectionControlService.class);
        stopService(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 with OK makes loaders 103 and 104 reload. Request 2 uses result code 1, not
        // RESULT_OK, to ask for a reload of recent tracks. Any other OK result reloads them only
        // if it carries UPDATE_RECENT_TRACK set to true.
        if (resultCode == RESULT_OK && requestCode == 1) {
            LoaderManager.getInstance(this).getLoader(103).onContentChanged();
            LoaderManager.getInstance(this).getLoader(104).onContentChanged();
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

    @Override
    public void restoreImmersive() {
        // Immersive mode is restored only while a track or field recorder service is bound.
        if (trackRecorderServiceBinder != null || fieldRecorderServiceBinder != null) {
            setImmersiveEnabled(true);
        }
    }

    @Override
    public void onImageUpload(List<String> imageUrl) {
    }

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
        // Returning false leaves the click unconsumed after the measure manager has handled it.
        return false;
    }

    @Override
    public void onGpsSourceSelected(RecorderType recorderType, LocationProvider.ProviderType source) {
        // A null recorder type cancels the start. Otherwise recording begins only if the user-flow
        // checks allow it for the current nav pattern.
        if (recorderType == null) return;
        if (UserFlow.startRecording(this, recorderType, getNavPattern())) {
            startRecording(recorderType);
        }

    }

    @Override
    public void onTrackSelected(int trackID) {
        final TrackEntity track = DBHelper.TRACK_DB_HELPER
                .getEntity(getContentResolver(), trackID);
        // An id with no stored track leaves the current pattern untouched.
        if (track == null) {
            return;
        }
        trackParamsViewModel.
                postNavPattern(NavPattern.TRACK_FOLLOW, trackID, track.getName());
        // While recording, only the saved geometry is sent to pass building, so the running
        // coverage width and offsets stay as they are. Outside recording, the track's own width,
        // offset and implement distance are copied into the params and its route is shown.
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
        // With a field selected, the dialog is limited to that field's patterns.
        if (getField() != null) {
            RecentPatternDialog.newInstance(getField().getFoId(), true, true)
                    .show(getSupportFragmentManager(), null);
        } else {
            RecentPatternDialog.newInstance(true, true).show(getSupportFragmentManager(), null);
        }
    }

    @Override
    public void showSelectTrackFragment() {
        FieldEntity field = getField();
        // Saved tracks are listed per field, so without a field only a warning is shown. -1 is
        // passed as the task id when there is no task or it has no id.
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


    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        //turn on or turn off filter option depends on switcher position
        if (key.equals(lanviLinApplication.getInstance()
                        .getString(R.string.sp_settings_gps_quality_filter_off))) {
            // The quality filter switch is stored as a plain flag. A change of the filter setting
            // itself rebuilds the filter from the saved preferences.
            isFilterOff = sharedPreferences.getBoolean(key, false);
        } else if (key.equals(lanviLinApplication.getInstance()
                .getString(R.string.sp_settings_gps_quality_filter))) {
            //refresh GPS filter if user change setting
            gpsFixQualityFilter = new GPSFilter(SharedPrefUtils.getGPSFilter());
        }
    }

    @Override
    public void onNewTrackClick() {
        // Params are cleared before the params screen opens, so a new track does not inherit
        // values from the previous one.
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

    // Returns the name of the top back-stack entry, or "init" when the stack is empty. This works
    // only because every transaction below is added to the back stack under its state name.
    private String getScreenState() {

        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() == 0) {
            return "init";
        }

        return fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();
    }

    // A null state is ignored, and names not listed here leave the UI unchanged.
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

    // Both playing and paused recording keep the screen on and stay immersive. Only playing hides
    // the action bar. Pause shows it again with the navigation title.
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

    // Screen states are the names of fragment back-stack entries, so moving to a state either pops
    // back to an existing entry or pushes a new one under that name. Nothing is done once instance
    // state is saved, since committing a fragment transaction after that throws
    // IllegalStateException.
    private void navigateToScreenState(String screenState) {
        if (isSaveInstanceStateDone) {
            return;
        }
        if (screenState.equals(getScreenState())) {
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        // If the requested state is already on the back stack, pop to it. Flag 0 keeps that entry,
        // so it becomes the top and nothing is rebuilt.
        for (int i = fm.getBackStackEntryCount() - 1; i >= 0; i--) {
            if (screenState.equals(fm.getBackStackEntryAt(i).getName())) {
                fm.popBackStack(screenState, 0);
                return;
            }
        }
        FragmentTransaction ft;

        Log.d("screenState", screenState);
        switch (screenState) {
            case "init":
                // The top entry is read before popping so that adjust mode or a ruler measurement
                // is closed properly, not just discarded with its fragment.
                String currentScreenState = getScreenState();

                if ("adjust".equals(currentScreenState)) {
                    onAdjustModeFinished(false);
                } else if ("ruler area".equals(currentScreenState) ||
                        "ruler distance".equals(currentScreenState)) {
                    stopMeasure();
                }

                if (fm.getBackStackEntryCount() > 0) {
                    getMapFragment().visibleGpsStatus(true);
                    // Popping the first entry inclusively empties the whole back stack in one
                    // step, which returns to the initial layout.
                    fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    initRecentTrackFragment();
                }
                break;
            case "track params":
                NewTrackParamsFragment paramsFragment = new NewTrackParamsFragment();

                getMapFragment().visibleGpsStatus(true);
                paramsFragment.setGoogleMap(getMapFragment().getMap());
                // -1 means no restored track. Its segments are loaded only when a restore was
                // requested and an id is present.
                if (restoredTrackId != -1 && isRestoreTrack) {
                    getMapFragment().loadSegmentsByTrackId((int) restoredTrackId);
                    paramsFragment.setRestoredTrackId(restoredTrackId);
                }

                // The params panel slides in from the bottom on entry and slides back out when
                // popped.
                ft = getSupportFragmentManager().
                        beginTransaction().
                        setCustomAnimations(R.anim.slide_in_bottom, 0, 0, R.anim.slide_out_bottom).
                        add(R.id.overlay_content, paramsFragment);

                removeRecentTracks(ft);
                removeControls(ft);

                ft.addToBackStack("track params").commit();
                break;
            case "track recording":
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


    private void initRecentTrackFragment() {
        // This assumes the recent-tracks container already holds a RecentTracksFragment, because
        // the cast is not checked.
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

    private void observeTaskToClose(RecentTracksFragment fragment) {
        synchronizeStatusViewModel.getTaskMovementLiveData().observe(this, count -> {
            // The menu items may not exist yet when data arrives. The item is shown only when
            // there are tasks to move, and the click listener is set again on every update.
            if (menuTaskToDone != null) {
                menuTaskToDone.setVisible(count > 0);
                menuTaskToDone.setOnMenuItemClickListener(menuItem -> {
                    TaskMoveDialogFragment.showTaskMoveDialog(getSupportFragmentManager(), () -> fragment.reloadTracks());
                    return true;
                });
            }
        });
    }

    private void observeQuickStartMode() {
        synchronizeStatusViewModel.isQuickStartModeEnabled().observe(this, isActivated -> {
            if (menuQuickStartMode != null) {
                menuQuickStartMode.setVisible(isActivated);
            }
        });
    }

    private void navigateToRecordingScreenState(RecorderType recorderType, String tag) {

        boolean isGlChecked = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("gl_map_type_navigation", false);
        // Section control starts only for track recording on the regular map, and not when
        // returning from pause. On the GL path it is not started here.
        if (!isGlChecked && !isPaused) {
            if (recorderType == RecorderType.TRACK) {
                // Launch section control
                navigationSectionControlViewModel.initializeAndStartSectionControl(this);
            }
        }
        FragmentTransaction ft = null;
        // Fragment-based controls are used unless the GL map preference is on. Field and POI
        // recording always stay here. Only track recording with the GL map opens the separate
        // OpenGL activity, and nothing happens for it while paused.
        if (!isGlChecked || recorderType == RecorderType.FIELD || recorderType == RecorderType.POI) {
            ft = getSupportFragmentManager().beginTransaction();
            removeOverlayContent();
            removeRecentTracks(ft);
            replaceControlsFragment(ft, ControlsRecordingFragment.Companion.newInstance(recorderType));
            ft.addToBackStack(tag).commit();
            setGoogleLogoToNavigateState();

        } else if (!isPaused) {
            Intent intent = new Intent(RecordTrackActivity.this, RecordTrackOpenglMapActivity.class);
            // The track id is passed only when the current track params hold a track. Otherwise
            // the OpenGL activity starts without the "track.id" extra.
            if (trackParamsViewModel.getTrack().getValue() != null && ((TrackParam) trackParamsViewModel.getTrack().getValue()).getTrack() != null)
                intent.putExtra("track.id", ((TrackParam) trackParamsViewModel.getTrack().getValue()).getTrack().getFoId());
            startForResult.launch(intent);
        }
    }

    private void setGoogleLogoToNavigateState() {
        View googleLogo = getMapFragment().getGoogleLogo();
        GoogleMap map = getMapFragment().getMap();
        if (map == null)
            return;
        // Map padding is reset so that only the logo view's own padding decides where it sits.
        map.setPadding(0, 0, 0, 0);
        if (googleLogo != null) {
            if (lanviLinApplication.isPhone) {
                // On phones the logo is shifted right past the side controls. That is one app-bar
                // height in portrait and two in landscape, plus the controls margin. For example,
                // with a 56px app bar and a 16px margin, landscape gives 56 * 2 + 16 = 128px.
                googleLogo.setPadding(getResources().getDimensionPixelSize(R.dimen.app_bar_height) * (ActivityUtils.isLandscape(this) ? 2 : 1) +
                        getResources().getDimensionPixelSize(R.dimen.map_controls_margin), 0, 0, 0);
            } else {
                googleLogo.setPadding(getResources().getDimensionPixelSize(R.dimen.app_bar_height) + getResources().getDimensionPixelSize(R.dimen.side_padding), 0, 0, 0);
            }
        }
    }
}
