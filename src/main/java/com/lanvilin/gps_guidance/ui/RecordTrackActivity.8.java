package com.lanvilin.gps_guidance.ui;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.location.LocationListener;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.Pattern;
import com.lanvilin.gps_guidance.helpers.ImmersiveActivity;
import com.lanvilin.gps_guidance.listeners.OnTrackSelectedListener;
import com.lanvilin.gps_guidance.nav.ConfigurationStep;
import com.lanvilin.gps_guidance.nav.NavConfigurator;
import com.lanvilin.gps_guidance.nav.NavHelper;
import com.lanvilin.gps_guidance.nav.NavPattern;
import com.lanvilin.gps_guidance.nav.NavState;
import com.lanvilin.gps_guidance.nav.RouteType;
import com.lanvilin.gps_guidance.nav.map_builder.PassShiftValuesListener;
import com.lanvilin.gps_guidance.nav.map_builder.PassShiftValuesProvider;
import com.lanvilin.gps_guidance.nav.map_builder.RouteMapBuilderListener;
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.Side;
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
import com.lanvilin.gps_guidance.ui.map.ControlsStartFragment;
import com.lanvilin.gps_guidance.ui.map.RecentTracksCallbacks;
import com.lanvilin.gps_guidance.ui.map.RecordingCallbacks;
import com.lanvilin.gps_guidance.ui.map.TopNavWidget;
import com.lanvilin.gps_guidance.ui.route_planning.pattern.MultiHeadlandParametersOwner;
import com.lanvilin.gps_guidance.ui.viewmodel.GoogleMapPropertiesViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.NavConfiguratorViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.NavHintViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.RecordingStateViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel;
import com.lanvilin.passbuilder.pass_builder.PassType;
import com.lanvilin.task_manager.prescription_map.selection.SelectFieldMapLayerTypeListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.enums.EMapMeasurement;
import com.alvorix.lanvilin.filters.RecordTrackParamFilter;
import com.alvorix.lanvilin.filters.RecordTrackParamFilterOwner;
import com.alvorix.lanvilin.fragments.OnMapReadyListener;
import com.alvorix.lanvilin.fragments.pattern.RecentPatternDialog;
import com.alvorix.lanvilin.fragments.pattern.SelectPatternCallback;
import com.alvorix.lanvilin.fragments.pattern.SelectedRouteListener;
import com.alvorix.lanvilin.helper.OnImageUploadListener;
import com.alvorix.lanvilin.location.LocationProvider;
import com.alvorix.lanvilin.maps.model.MapOverlay;
import com.alvorix.lanvilin.sidebar.SidebarUpdateListener;
import com.alvorix.lanvilin.user_flow.DemoMode;
import com.alvorix.lanvilin.utils.ActivityUtils;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Map screen that drives track and field recording through bound recorder services. Recorder calls
 * are made only when the matching service binder is present or a track is recording.
 */
public class RecordTrackActivity
        extends BaseMapFragmentActivity
        implements SidebarUpdateListener, TrackRecorder.TrackRecorderListener,
                   RecordingCallbacks, ControlsRecordingFragment.NavABWidgetCallbacks,
                   RouteMapBuilderListener, GoogleMap.OnCameraIdleListener,
                   NotClosedFieldDialogFragment.NotClosedFieldDialogFragmentCallbacks,
                   TopNavWidget.TopNavWidgetCallbacks,
                   OnImageUploadListener, NavHelper.NavListener, DemoMode.DemoModeCallbacks,
                   FieldRecorder.FieldRecorderListener, FieldRecorderService.FieldSaveListener, ImmersiveActivity,
                   SelectPatternCallback,
                   RenameTrackDialogFragment.RenameTrackCallback,
                   NavConfigurator.NavConfiguratorListener, Toolbar.OnMenuItemClickListener,
                   GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener,
                   GpsSourceDialogFragment.OnGpsSourceSelectedListener,
                   OnTrackSelectedListener, ControlsRecordingFragment.SelectTrackCallback,
                   SharedPreferences.OnSharedPreferenceChangeListener,
                   ControlsStartFragment.OnControlsStartClickListener,
                   ControlsRecordingFragment.OnImplementChangedListener,
                   ControlsPauseFragment.OnAdjustClickListener,
                   ControlsAdjustFragment.MapAdjustmentListener, RecentTracksCallbacks,
                   AdjustSteeringListener, OnSteerParamClickListener, SelectedRouteListener,
                   NoMovementDialogFragment.NoMovementDialogFragmentCallbacks,
                   RestoreTrackSaveListener, PassShiftValuesProvider,
                   OnMapReadyListener, LocationListener, SelectFieldMapLayerTypeListener,
                   MultiHeadlandParametersOwner, RecordTrackParamFilterOwner {

    // Set when a ruler starts and checked before starting another.
    private boolean isRullerRun = false;
    private boolean navEnabled = false;
    // True only while a track recorder is in adjust mode.
    private boolean isInAdjustMode = false;
    private TrackParamsViewModel trackParamsViewModel;
    private RecordingStateViewModel recordingStateViewModel;
    private GoogleMapPropertiesViewModel mapPropertiesViewModel;
    private NavHintViewModel navHintViewModel;
    private NavConfiguratorViewModel navConfiguratorViewModel;
    // Holds a single listener; registering another replaces the previous one.
    private PassShiftValuesListener passShiftValuesListener;
    private FieldRecorderService.FieldRecorderServiceBinder fieldRecorderServiceBinder;
    private TrackRecorderService.TrackRecorderServiceBinder trackRecorderServiceBinder;

    private void setPatternValue(NavPattern pattern) {
        if (pattern == NavPattern.AB_RECENT_ROUTE) {
            AppboyHelper.GUIDANCE.selectRecentUsed(getApplication());
        }
        if (pattern.routeType.equals(RouteType.RECENT)) {
            // Saved and Recent patterns for current field
            if (getField() != null) {
                RecentPatternDialog.newInstance(getField().getFoId(), trackParamsViewModel.getIsCurveAvailable().getValue(), false)
                        .show(getSupportFragmentManager(), null);
            } else {
                // Saved and Recent patterns
                RecentPatternDialog.newInstance(trackParamsViewModel.getIsCurveAvailable().getValue(), false)
                        .show(getSupportFragmentManager(), null);
            }
        } else if (pattern.routeType.equals(RouteType.TRACK)) {
            // Under an autosteer provider, a saved-track pattern needs confirmation first; Cancel
            // only dismisses the dialog, and no track or line selector opens.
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
            // Only patterns that are neither RECENT nor TRACK are posted and saved as the last
            // pattern here; the other two wait for a later selection.
            trackParamsViewModel.postNavPattern(pattern);
            lanviLinSettings.setLastNavPattern(pattern);
        }
    }

    private void handleTrackRouteTypePatternSelected(NavPattern pattern) {
        // RND_LINE_FOLLOW opens the line picker; every other TRACK pattern opens the track picker.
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
        // Pass updates may arrive off the UI thread; runOnUiThread posts them, or runs them at
        // once if already on it.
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

    @Override
    public void setCurrentPass(PassType passType, int listIndex, int passIndex) {
        // The map fragment is only touched on the main thread, whatever thread the route builder
        // reports from.
        Completable.fromAction(() -> getMapFragment().setCurrentPass(passType, listIndex, passIndex))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    @Override
    public void clearCurrentPass() {
    }


    @Override
    public void onContinueRecordingClick() {
        // Recording resumes only if the field recorder service is bound, and the UI is told about
        // it only after recording has started.
        if (fieldRecorderServiceBinder != null) {
            fieldRecorderServiceBinder.startRecording();
            onRecordingRunningChanged(true);
        }
    }

    public void setImmersiveEnabled(boolean isEnabled) {
        // Sticky immersive mode hides the navigation bar until the user swipes. Passing VISIBLE
        // clears every system UI flag at once.
        getWindow().getDecorView().setSystemUiVisibility(isEnabled
                ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                : View.SYSTEM_UI_FLAG_VISIBLE);
    }

    public void setStatusbarColorRecording(boolean isRecording) {
        if (isRecording) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.top_nav_widget_bg));
        } else {
            //get theme statusbar color
            TypedValue typedValue = new TypedValue();
            // The colour comes from the theme's statusBarColor attribute; if the theme does not
            // define it, the colour set while recording stays.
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

    @Override
    public boolean onReturnToPassClicked() {
        // The click counts as handled whenever a track is recording, even if no projected point
        // exists yet.
        if (isRecordingTrack()) {
            final LatLng projectedPoint = trackRecorderServiceBinder.getTrackRecorder().getProjectedPoint();
            if (projectedPoint != null) {
                mapPropertiesViewModel.postInitReturnToPassLiveData(projectedPoint);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onPassesToLocation() {
        // Moving passes needs a route map builder; without one the click is reported as unhandled.
        if (isRecordingTrack() && trackRecorderServiceBinder.getTrackRecorder()
                .getNavConfigurator()
                .getRouteMapBuilder() != null) {
            trackRecorderServiceBinder.getTrackRecorder().movePassesToLocation();
            return true;
        }
        return false;
    }

    // When both recorders are bound, the track recorder takes precedence. With neither bound,
    // nothing changes, not even the location marker.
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
        // The location marker is hidden for the whole adjust session and shown again in
        // onAdjustModeFinished.
        if (getMapFragment().getMyLocation() != null) {
            getMapFragment().getMyLocation().setVisible(false);
        }
        switch (recorderType) {
            case TRACK:
                trackRecorderServiceBinder.getTrackRecorder().requestCurrentData();
                // The adjust flag is set only for a track recorder; field recording enters adjust
                // mode without it.
                isInAdjustMode = true;
                break;
            case FIELD:
            default:
                break;
        }
    }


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
                    // The displacement is applied only when the user chose to save and a track is
                    // still recording; otherwise the shift is dropped.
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
        // Leaving the adjust screen pops its fragment and restores the layer menu hidden in
        // onCreateOptionsMenu.
        if ("adjust".equals(getScreenState())) {
            getSupportFragmentManager().popBackStack();
            getMapFragment().hideMenuLayers(false);
        }
        // The flag is cleared even when no recorder is bound.
        isInAdjustMode = false;
    }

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

    @Override
    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
        removeDoneText();
    }

    /**
     * Remove text from action mode done button
     */
    private void removeDoneText() {
        // The framework close button id is looked up by name at runtime. Each guard below returns
        // quietly if that view is absent or laid out differently, so the text is cleared only when
        // child 1 is a TextView.
        final int actionModeCloseButtonId = Resources.getSystem().getIdentifier("action_mode_close_button", "id", "android");
        final View actionMode = findViewById(actionModeCloseButtonId);
        if (actionMode == null) return;

        if (!(actionMode instanceof ViewGroup)) return;
        final ViewGroup container = (ViewGroup) actionMode;
        if (container.getChildCount() < 2) return;

        final View childView = container.getChildAt(1);
        if (childView == null) return;
        if (!(childView instanceof TextView)) return;
        ((TextView) childView).setText("");
    }

    @Override
    public void onNavConfiguratorStateChanged(NavState navState) {
        navConfiguratorViewModel.postNavStateValue(navState);
        if (navState.boundsConfiguration != null) {
            recordingStateViewModel.setPlannedAreaHeadland(navState.boundsConfiguration.area);
        }
        // At SELECT_PATTERN the stored pattern is handed to the configurator, with its track id
        // set before the pattern itself.
        if (navState.step == ConfigurationStep.SELECT_PATTERN && trackRecorderServiceBinder != null) {
            final NavConfigurator navConfigurator = trackRecorderServiceBinder.getTrackRecorder().getNavConfigurator();
            Pattern navPattern = getNavPattern();
            navConfigurator.setSelectedTrackID(navPattern.getTrackId());
            navConfigurator.setPattern(navPattern.getNavPattern());
        } else if (navState.step == ConfigurationStep.CREATED) {
            // Navigation is wired here only once the configuration step reaches CREATED, and only
            // when navigation is not yet enabled and a track recorder is bound, or when the
            // pattern is AB_MANUAL. The activity joins the builder's listeners before navigation
            // starts, so passes the builder produces reach addRouteMap and updateRouteMap.
            if ((!navEnabled && trackRecorderServiceBinder != null) || navState.pattern == NavPattern.AB_MANUAL) {
                navState.routeMapBuilder.addListener(this);
                if (trackRecorderServiceBinder.isAutosteerEnabled()) {
                    final Fragment dataToShow = getSupportFragmentManager().findFragmentById(R.id.controls_container);
                    if (dataToShow instanceof ControlsRecordingFragment) {
                        ((ControlsRecordingFragment) dataToShow).changeVisibilityAllDialogs(true);
                    }
                }
                // The map fragment's setPassConfirmed is passed as the callback, so pass
                // confirmations from the recorder are drawn on the map.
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

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        boolean res = super.onCreateOptionsMenu(menu);

        final String screenState = getScreenState();
        // Sync-count loading stays on for every screen state except the recording pauses and
        // adjust.
        isLoadQueSyncCount = true;
        // Returning false here shows no options menu on the track params screen.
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

        // The ruler menu is offered everywhere except while a ruler measurement is on screen.
        if (!("ruler area".equals(screenState) || "ruler distance".equals(screenState)))
            getMenuInflater().inflate(R.menu.menu_ruler, menu);

        if ("adjust".equals(screenState)) {
            isLoadQueSyncCount = false;
            getMenuInflater().inflate(R.menu.menu_save_shift_line, menu);
            final MenuItem menuSave = menu.findItem(R.id.menu_save_line);
            final View actionView = menuSave.getActionView();
            if (actionView != null) {
                final Button btnSave = actionView.findViewById(R.id.btn_save);
                // Clicks on a custom action view do not reach onOptionsItemSelected, so the save
                // button needs its own listener.
                btnSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuSaveClick();
                    }
                });
            }

            // In adjust mode every item except save is hidden, including those inflated above and
            // by the superclass.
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

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_delete:
                onDeleteRecordingClick();
                return true;
            case R.id.menu_quick_start:
                onQuickStartIconClick();
                return true;
            // The buy item is consumed without any action.
            case R.id.menu_buy:
                return true;
            case R.id.menu_ruler_area:
                onRulerSelect(EMapMeasurement.AREA);
                // The event name is built from the enum name, for example "Ruler area" and "Ruler
                // line".
                AppboyHelper.logCustomEventsWithFirebase(this, "Ruler " + EMapMeasurement.AREA.name().toLowerCase());
                return true;
            case R.id.menu_ruler_path:
                onRulerSelect(EMapMeasurement.LINE);
                AppboyHelper.logCustomEventsWithFirebase(this, "Ruler " + EMapMeasurement.LINE.name().toLowerCase());
                return true;
            case R.id.menu_track_pref:
                RecordTrackParamFilter mapTileFilter = new RecordTrackParamFilter(findViewById(R.id.menu_track_pref), this);
                // The drop-down is shifted up by the action bar height.
                mapTileFilter.showDropDown(0, -((int) getResources().getDimension(R.dimen.actionbar_height)));
                return true;
            case R.id.menu_save:
                onMenuSaveClick();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void onMenuSaveClick() {
        // Saving works from the adjust screen state or while the adjust flag is set, and does
        // nothing if the adjust fragment is not present.
        if ("adjust".equals(getScreenState()) || isInAdjustMode) {
            final ControlsAdjustFragment fragment = getControlsAdjustFragment();
            if (fragment != null) {
                fragment.save();
            }
        }
    }

    public void onRulerSelect(EMapMeasurement measure) {
        // Only one ruler measurement may run at a time; a second request only shows a toast.
        if (!isRullerRun) {
            runRuler(measure);
            isRullerRun = true;
        } else {
            MessageToast.showToastInfo(RecordTrackActivity.this, translate(R.string.measure_already_run), Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onDemoModeEnabledChanged(boolean isEnabled) {
        // Turning demo mode on resets the vehicle width to the default track width; turning it off
        // leaves the width as it is.
        if (isEnabled) {
            trackParamsViewModel.postVehicleWidth(lanviLinSettings.getDefaultTrackWidth());
        }
    }

}
