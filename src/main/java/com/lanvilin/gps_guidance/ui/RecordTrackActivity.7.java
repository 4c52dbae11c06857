package com.lanvilin.gps_guidance.ui;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.LocationListener;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam;
import com.lanvilin.gps_guidance.enums.SectionControlRestoreState;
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
import com.lanvilin.gps_guidance.recorder.TrackRecorderClient;
import com.lanvilin.gps_guidance.recorder.TrackRecorderService;
import com.lanvilin.gps_guidance.recorder.TrackRecordingState;
import com.lanvilin.gps_guidance.recorder.saver.RestoreTrackSaveListener;
import com.lanvilin.gps_guidance.recorder.saver.SaveTrackResult;
import com.lanvilin.gps_guidance.ui.dialog.FieldInfoDialogFragment;
import com.lanvilin.gps_guidance.ui.dialog.GpsSourceDialogFragment;
import com.lanvilin.gps_guidance.ui.dialog.ImportSHPFileDialogFragment;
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
import com.lanvilin.gps_guidance.ui.map.RecordingCallbacks;
import com.lanvilin.gps_guidance.ui.map.TopNavWidget;
import com.lanvilin.gps_guidance.ui.route_planning.pattern.MultiHeadlandParametersOwner;
import com.lanvilin.gps_guidance.ui.viewmodel.NavConfiguratorViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.NavigationSectionControlViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.RecentTracksViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.RecordingStateViewModel;
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel;
import com.lanvilin.task_manager.fields.FieldEditActivity;
import com.lanvilin.task_manager.fields.boundary_field.BoundaryRecordingActivity;
import com.lanvilin.task_manager.prescription_map.selection.SelectFieldMapLayerTypeListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.dialogs.ProgressDialogFragment;
import com.alvorix.lanvilin.filters.RecordTrackParamFilterOwner;
import com.alvorix.lanvilin.fragments.OnMapReadyListener;
import com.alvorix.lanvilin.fragments.pattern.SelectPatternCallback;
import com.alvorix.lanvilin.fragments.pattern.SelectPatternDialogFragment;
import com.alvorix.lanvilin.fragments.pattern.SelectedRouteListener;
import com.alvorix.lanvilin.helper.OnImageUploadListener;
import com.alvorix.lanvilin.maps.model.MultiPolygonOverlay;
import com.alvorix.lanvilin.sidebar.SidebarUpdateListener;
import com.alvorix.lanvilin.user_flow.DemoMode;
import com.alvorix.lanvilin.user_flow.UserFlow;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class RecordTrackActivity extends BaseMapFragmentActivity implements SidebarUpdateListener,
        TrackRecorder.TrackRecorderListener, RecordingCallbacks, ControlsRecordingFragment.NavABWidgetCallbacks,
        RouteMapBuilderListener, GoogleMap.OnCameraIdleListener, NotClosedFieldDialogFragment.NotClosedFieldDialogFragmentCallbacks,
        TopNavWidget.TopNavWidgetCallbacks, OnImageUploadListener, NavHelper.NavListener, DemoMode.DemoModeCallbacks,
        FieldRecorder.FieldRecorderListener, FieldRecorderService.FieldSaveListener, ImmersiveActivity,
        SelectPatternCallback, RenameTrackDialogFragment.RenameTrackCallback, NavConfigurator.NavConfiguratorListener,
        Toolbar.OnMenuItemClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener,
        GpsSourceDialogFragment.OnGpsSourceSelectedListener, OnTrackSelectedListener, ControlsRecordingFragment.SelectTrackCallback,
        SharedPreferences.OnSharedPreferenceChangeListener, ControlsStartFragment.OnControlsStartClickListener,
        ControlsRecordingFragment.OnImplementChangedListener, ControlsPauseFragment.OnAdjustClickListener,
        ControlsAdjustFragment.MapAdjustmentListener, RecentTracksCallbacks, AdjustSteeringListener, OnSteerParamClickListener,
        SelectedRouteListener, NoMovementDialogFragment.NoMovementDialogFragmentCallbacks, RestoreTrackSaveListener,
        PassShiftValuesProvider, OnMapReadyListener, LocationListener, SelectFieldMapLayerTypeListener,
        MultiHeadlandParametersOwner, RecordTrackParamFilterOwner {

    private Toolbar bottomToolbar;

    private ProgressDialogFragment progressDialog;
    private FieldRecorderService.FieldRecorderServiceBinder fieldRecorderServiceBinder;
    private MultiPolygonOverlay prevTrackOverlay;
    // When true, saving a track does not wait for the section control matrix file.
    boolean isComeBackFromOpenGl;
    private boolean navEnabled;
    private TrackRecorderService.TrackRecorderServiceBinder trackRecorderServiceBinder;
    private RecordingStateViewModel recordingStateViewModel;
    private TrackParamsViewModel trackParamsViewModel;
    private RecentTracksViewModel recentTracksViewModel;
    private String trackName;
    private NavigationSectionControlViewModel navigationSectionControlViewModel;
    private NavConfiguratorViewModel navConfiguratorViewModel;
    // -1 means a new POI or field is being recorded rather than an existing one's geometry being
    // edited.
    private int poiIdEditGeometry;
    private int fieldIdEditGeometry;


    // The track binder takes precedence over the field binder. If neither is bound, nothing is
    // deleted.
    private void deleteRecording() {
        final RecorderType recorderType;
        if (trackRecorderServiceBinder != null) {
            recorderType = RecorderType.TRACK;
        } else if (fieldRecorderServiceBinder != null) {
            recorderType = fieldRecorderServiceBinder.getRecorderType();
        } else {
            recorderType = null;
        }
        if (recorderType != null) {
            switch (recorderType) {
                case FIELD:
                case POI:
                    // The UI is reset before the recording is cancelled and the service unbound.
                    resetFieldRecording();
                    fieldRecorderServiceBinder.cancelRecording();

                    unbindFieldRecorderService();
                    // When launched by an external create-field or create-POI action, deleting
                    // ends the activity without setting a result.
                    if ("com.alvorix.lanvilin.ecu.intent.action.CREATE_FIELD".equals(getIntent().getAction())
                            || "com.alvorix.lanvilin.ecu.intent.action.CREATE_POI".equals(getIntent().getAction())) {
                        finish();
                    }
                    break;
                case TRACK:
                    final Fragment fragmentContent = getSupportFragmentManager().findFragmentById(R.id.overlay_content);
                    if (fragmentContent instanceof NewTrackParamsFragment) {
                        ((NewTrackParamsFragment) fragmentContent).clearTrackGeometry();
                    }
                    // Section control observation is stopped before the recording is cancelled and
                    // the track deleted.
                    navigationSectionControlViewModel.cancelSectionControlObservation(this);
                    trackRecorderServiceBinder.cancelRecording();

                    TrackRecorderClient recorder = trackRecorderServiceBinder.getTrackRecorder();
                    if (recorder != null) {
                        recorder.deleteTrack();
                        resetTrackRecording();
                    }
                    unbindTrackRecorderService();
                    AppboyHelper.logCustomEventsWithFirebase(this, "eFP Delete track");
                    UserFlow.trackRecorded(this);
                    break;
            }
        }
    }

    // Chooses the save path by recorder type, with the same binder precedence as deleteRecording.
    // force skips the geometry checks.
    @Override
    public void onSaveRecording(boolean force) {
        final RecorderType recorderType;
        if (trackRecorderServiceBinder != null) {
            recorderType = RecorderType.TRACK;
        } else if (fieldRecorderServiceBinder != null) {
            recorderType = fieldRecorderServiceBinder.getRecorderType();
        } else {
            recorderType = null;
        }
        if (recorderType != null) {
            switch (recorderType) {
                case FIELD:
                    final FieldRecordingState fieldRecordingState = fieldRecorderServiceBinder.getRecordingState();
                    // A field is saved only with a field line and an area of at least 10, unless
                    // forced. Otherwise the not-closed dialog is shown.
                    if (force || (fieldRecordingState.fieldLine != null && fieldRecordingState.geometryArea >= 10)) {
                        // -1 means a new field: the info dialog collects name, crop and group. Any
                        // other id is an existing field whose geometry is replaced.
                        if(fieldIdEditGeometry != -1) {
                            fieldRecorderServiceBinder.stopRecording(fieldIdEditGeometry, this);
                            resetTrackRecording();
                            resetRecording();
                        } else {
                            new FieldInfoDialogFragment().show(getFragmentManager(), null);
                        }
                        break;
                    }
                    NotClosedFieldDialogFragment.newInstance().show(getSupportFragmentManager(), null);
                    break;
                case TRACK:
                    // A forced save skips the rename dialog and saves with a null name.
                    if (force) {
                        saveTrack(true, null);
                    } else {
                        final TrackRecorderClient trackRecorder = trackRecorderServiceBinder.getTrackRecorder();
                        if (trackRecorder == null) return;

                        TrackRecordingState rs = trackRecorder.getCurrentState();
                        // A track with zero length gets the no-movement dialog, showing the
                        // elapsed time, instead of the rename dialog.
                        if (force || (rs.track != null && rs.track.getTrack().getLength() != 0)) {
                            showRenameTrackDialog(false, -1);
                        } else {
                            NoMovementDialogFragment.newInstance(rs.elapsedTime).show(getFragmentManager(), null);
                            return;
                        }
                    }
                    break;
                case POI:

                    // Only an existing POI (id other than -1) is saved here. Otherwise nothing
                    // happens.
                    if(poiIdEditGeometry != -1 ) {
                        fieldRecorderServiceBinder.stopRecordingPoi(poiIdEditGeometry, this);
                    }
                    break;
            }
        }
    }

    // The dialog is prefilled with a generated track name. Pass -1 as trackId for a track that is
    // not being restored.
    private void showRenameTrackDialog(boolean restore, int trackId) {
        final RenameTrackDialogFragment renameTrackDialogFragment =
                RenameTrackDialogFragment.Companion.newInstance(
                trackParamsViewModel.generateTrackName(this),
                restore,
                trackId,
                false);

        renameTrackDialogFragment.show(getSupportFragmentManager(), null);
    }

    private void saveRecordingTrack(boolean force, String trackName) {
        final TrackRecorderClient trackRecorder = trackRecorderServiceBinder.getTrackRecorder();

        TrackRecordingState rs = trackRecorder.getCurrentState();
        rs.track.setStatus(103);
        SimpleDBHelper.update(getContentResolver(), rs.track);

        if (!force && (rs.track == null || rs.track.getTrack().getLength() == 0)) {
            NotClosedFieldDialogFragment.newInstance().show(getSupportFragmentManager(), null);
        } else {
            // Subscribe to the save-job stream before enqueueing, so this save's result reaches
            // the task, field and map refresh below.
            subscribeSaveTrackJobs();
            // The progress dialog is dismissed on both completion and error. An error also shows a
            // toast. bindToLifecycle drops the callbacks once the activity is gone.
            trackRecorderServiceBinder.enqueueSaveRecording(trackName)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .doOnEvent(throwable -> progressDialog.dismissAllowingStateLoss())
                    .subscribe(() -> {
                    }, throwable -> showSaveTrackError());
            resetTrackRecording();
            unbindTrackRecorderService();
            recentTracksViewModel.clearLastSelectedTrack();
        }
    }

    // Clears the preview geometry, then saves if a track is recording. In every branch the
    // recording state is reset and the track service unbound.
    private void saveTrack(boolean force, String trackName) {
        this.trackName = trackName;
        final Fragment fragmentContent = getSupportFragmentManager().findFragmentById(R.id.overlay_content);
        if (fragmentContent instanceof NewTrackParamsFragment) {
            ((NewTrackParamsFragment) fragmentContent).clearTrackGeometry();
        }
        if (isRecordingTrack()) {
            progressDialog.show(getFragmentManager(), null);
            // When section control is active and the activity has not come back from the OpenGL
            // view, the track save waits on the matrix-file LiveData instead of running at once.
            // The progress dialog stays up until the save chain dismisses it.
            if (navigationSectionControlViewModel.isSectionControlActive() && !isComeBackFromOpenGl) {
                // save the track only after the section control matrix file has been written
                navigationSectionControlViewModel.getSaveMatrixFileLiveData().observe(this, isFileSave -> {
                    // A LiveData observer can fire again after the track has been saved and
                    // unbound, so recording is re-checked before saving. An INIT value means the
                    // matrix file is not ready yet.
                    if (isRecordingTrack()) {
                        if (isFileSave != SectionControlRestoreState.INIT) {
                            // The lambda reads the trackName field when it fires, not when it was
                            // registered, so a later saveTrack call changes the name used here.
                            saveRecordingTrack(force, this.trackName);
                            resetTrackRecording();
                            unbindTrackRecorderService();
                            recentTracksViewModel.clearLastSelectedTrack();
                            navigationSectionControlViewModel.cancelSectionControlObservation(this);
                        }
                    }
                });
                // The observer is registered before the matrix save starts, so the save result
                // cannot be missed.
                navigationSectionControlViewModel.saveMatrix(trackName);
            } else {
                saveRecordingTrack(force, this.trackName);
                resetTrackRecording();
                unbindTrackRecorderService();
                recentTracksViewModel.clearLastSelectedTrack();
            }
        } else {
            resetTrackRecording();
            unbindTrackRecorderService();
            recentTracksViewModel.clearLastSelectedTrack();
        }
    }

    private void subscribeSaveTrackJobs() {
        if (trackRecorderServiceBinder != null) {
            trackRecorderServiceBinder.getSaveTrackManager().getSaveTrackJobs()
                    .retry()
                    .flatMap(saveTrackJobObservable -> saveTrackJobObservable)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe(saveTrackJob -> {
                        final SaveTrackResult saveTrackResult = saveTrackJob.saveTrackResult;

                        // Only jobs with status 1 and a result are applied. Other statuses are
                        // ignored here.
                        if (saveTrackJob.status == 1 && saveTrackResult != null) {
                            trackParamsViewModel.postTask(saveTrackResult.task, false);
                            // A field id of -1 means the track has no field. A field missing from
                            // the database is skipped.
                            if (saveTrackResult.track.getFieldId() != -1L) {
                                FieldEntity field = DBHelper.FIELD_DB_HELPER
                                        .getEntity(getContentResolver(), saveTrackResult.track.getFieldId());
                                if (field != null) {
                                    trackParamsViewModel.postField(field);
                                }
                            }

                            // Loaders 103 and 104 may not have been started, so each is
                            // null-checked before it is told its content changed.
                            final Loader<Cursor> fieldClusterLoader = LoaderManager
                                    .getInstance(this)
                                    .getLoader(103);
                            if (fieldClusterLoader != null) {
                                fieldClusterLoader.onContentChanged();
                            }
                            final Loader<Cursor> fieldGeometryLoader = LoaderManager
                                    .getInstance(this)
                                    .getLoader(104);
                            if (fieldGeometryLoader != null) {
                                fieldGeometryLoader.onContentChanged();
                            }
                        }
                    }, throwable -> CrashlyticsUtils.logError(LOGTAG, "subscribeSaveTrackJobs", throwable));
        }
    }

    private void showSaveTrackError() {
        MessageToast.showToastError(this, getString(R.string.save_track_error));
    }

    @Override
    public void onFieldCreate(FieldEntity.GeometrySource source) {
        // Manual and GPS creation both use request code 1.
        switch (source) {
            case MANUAL:
                final Intent fieldCreateIntent = new Intent(this, FieldEditActivity.class);
                startActivityForResult(fieldCreateIntent, 1);
                break;
            case GPS:
                onFieldCreateGps();
                break;
            case FILE:
                onFieldCreateImport();
                break;
        }
    }

    public void onFieldCreateGps() {
        final Intent intent = new Intent(this, BoundaryRecordingActivity.class);
        startActivityForResult(intent, 1);
    }

    public void onFieldCreateImport() {
        ImportSHPFileDialogFragment.newInstance(R.string.import_file_message_lanvilin, R.string.import_shp_url_lanvilin).show(getFragmentManager(), null);
    }

    @Override
    public void onFieldAdd(final String name, final String description, final int cropId, int groupId) {
        // The progress dialog shown here is dismissed in onFieldSaved. UI reset and unbinding
        // follow the stop request.
        if (fieldRecorderServiceBinder != null) {
            progressDialog.show(getFragmentManager(), null);
            resetFieldRecording();
            fieldRecorderServiceBinder.stopRecording(name, description, cropId, this, groupId);
            unbindFieldRecorderService();
        }
    }

    // For external create actions, the saved id is returned to the caller's package. The intent
    // action is cleared so it is not acted on again. A fields-changed broadcast follows. Otherwise
    // only the map loaders are refreshed.
    @Override
    public void onFieldSaved(long id) {
        progressDialog.dismiss();
        if ("com.alvorix.lanvilin.ecu.intent.action.CREATE_FIELD".equals(getIntent().getAction())) {
            Intent intent = new Intent();
            intent.putExtra("EXTRA_SAVED_FIELD_ID", id);
            intent.setPackage("com.alvorix.lanvilin.ecu");
            setResult(Activity.RESULT_OK, intent);
            // Clearing the action stops deleteRecording and later saves from treating this
            // activity as launched for creation.
            getIntent().setAction(null);
            finish();
            sendBroadcast(new Intent("com.alvorix.lanvilin.ecu.BROADCAST.FIELDS_CHANGED"));
        } else if ("com.alvorix.lanvilin.ecu.intent.action.CREATE_POI".equals(getIntent().getAction())) {
            Intent intent = new Intent();
            intent.putExtra("EXTRA_SAVED_POI_ID", id);
            intent.setPackage("com.alvorix.lanvilin.ecu");
            setResult(Activity.RESULT_OK, intent);
            getIntent().setAction(null);
            finish();
            sendBroadcast(new Intent("com.alvorix.lanvilin.ecu.BROADCAST.FIELDS_CHANGED"));
        } else {
            LoaderManager.getInstance(this).getLoader(103).onContentChanged();
            LoaderManager.getInstance(this).getLoader(104).onContentChanged();
        }
    }

    @Override
    public void onFieldDelete() {
        if (fieldRecorderServiceBinder != null) {
            deleteRecording();
        } else {
            if (bottomToolbar != null) {
                bottomToolbar.setVisibility(View.GONE);
            }
            if (isMeasuring()) {
                stopMeasure();
            }
        }
    }

    protected void removeOverlays() {
        prevTrackOverlay = removeOverlay(prevTrackOverlay);
        getMapFragment().removeRouteMapOverlay();
        getMapFragment().removeOverlays();
        // Loader 100 is destroyed together with the overlays it feeds.
        LoaderManager.getInstance(this).destroyLoader(100);
    }

    @Override
    public void stopNav() {
        if (navEnabled) {
            if (isRecordingTrack()) {
                trackRecorderServiceBinder.stopNav();
            }
            if (getMapFragment().getMyLocation() != null) {
                getMapFragment().getMyLocation().setIcon(BitmapDescriptorFactory.fromResource(R.drawable.navigation_icon_new));
            }
            recordingStateViewModel.setPlannedAreaHeadland(0d);
        }
    }

    @Override
    public void selectPattern() {
        final SelectPatternDialogFragment selectPatternDialog = new SelectPatternDialogFragment();
        selectPatternDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void onPatternSelected(NavPattern pattern) {
        // Changing the pattern while recording with navigation on deletes the AB line, so the user
        // must confirm first.
        if (isRecordingTrack() && Boolean.TRUE.equals(recordingStateViewModel.isNavEnabledLiveData().getValue())) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.nav_cancel_confirmation_message)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(R.string.nav_cancel_confirmation_delete, (dialog, which) -> resetPattern(pattern))
                    .show();
        } else {
            getMapFragment().removeRecentRoutesMap();
            setPatternValue(pattern);
            MultiHeadlandParam multiHeadlandParameters = null;

            // The service is told about the new pattern only while recording. Multi-headland
            // parameters are passed only for MULTI_HEADLAND, otherwise null.
            if (trackRecorderServiceBinder != null && trackRecorderServiceBinder.isRecording()) {
                if (pattern == NavPattern.MULTI_HEADLAND) {
                    multiHeadlandParameters = trackParamsViewModel.getMultiHeadland().getValue();
                }
                trackRecorderServiceBinder.resetPattern(pattern, multiHeadlandParameters);
            }
        }
    }

    // Reached only from the confirmation in onPatternSelected, which requires a recording track,
    // so the binder is used without a null check. The AB line is deleted before the new pattern is
    // applied.
    private void resetPattern(NavPattern pattern) {
        navConfiguratorViewModel.deleteAb();
        setPatternValue(pattern);

        MultiHeadlandParam multiHeadlandParameters = null;
        if (pattern == NavPattern.MULTI_HEADLAND) {
            multiHeadlandParameters = trackParamsViewModel.getMultiHeadland().getValue();
        }

        trackRecorderServiceBinder.resetPattern(pattern, multiHeadlandParameters);
    }

}
