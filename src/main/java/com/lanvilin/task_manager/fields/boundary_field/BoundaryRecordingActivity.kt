package com.lanvilin.task_manager.fields.boundary_field

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.location.Location
import android.location.LocationListener
import android.os.Bundle
import android.os.IBinder

import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.fragment.app.FragmentActivity

import com.lanvilin.gps_guidance.exception.applyLocale
import com.lanvilin.gps_guidance.recorder.FieldRecorder
import com.lanvilin.gps_guidance.recorder.FieldRecorderService
import com.lanvilin.gps_guidance.recorder.FieldRecordingState
import com.lanvilin.gps_guidance.recorder.RecorderType
import com.lanvilin.gps_guidance.recorder.TrackRecorderService
import com.lanvilin.gps_guidance.ui.TrackRecorderServiceProvider
import com.lanvilin.gps_guidance.ui.dialog.DialogUtils
import com.lanvilin.gps_guidance.ui.viewmodel.GpsStatusViewModel
import com.lanvilin.task_manager.core.SelectListener
import com.lanvilin.task_manager.crop.ChooseCropDialog
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.google.android.gms.maps.GoogleMap.MAP_TYPE_SATELLITE
import com.google.android.gms.maps.LocationSource
import com.alvorix.lanvilin.core.LOG
import com.alvorix.lanvilin.location.LocationService
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.alvorix.lanvilin.utils.DefaultIntSharedPrefsDelegate

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Screen for recording a field boundary. It feeds GPS fixes to the map as its LocationSource, and
 * it listens to the bound FieldRecorderService for recording state.
 */
class BoundaryRecordingActivity : FragmentActivity(), LocationListener, SelectListener, TrackRecorderServiceProvider,
    FieldRecorder.FieldRecorderListener, LocationSource {

    companion object {
        const val DEFAULT_ANIM_DURATION = 400
    }

    private var fieldRecorderServiceBinder: FieldRecorderService.FieldRecorderServiceBinder? = null
    private var onLocationChangedListener: LocationSource.OnLocationChangedListener? = null
    private var chooseCropDialog: ChooseCropDialog? = null
    private var chooseGroupDialog: ChooseCropDialog? = null
    val viewModel: BoundaryViewModel by viewModel()
    val gpsStatus: GpsStatusViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyLocale(this)
        // The map type is stored in shared preferences under "map_type", with satellite as the
        // default. Assigning through onMapTypePrefChange writes it back.
        var mapTypePref: Int by DefaultIntSharedPrefsDelegate(this, "map_type", MAP_TYPE_SATELLITE)
        setContent {
            val state = viewModel.viewState.collectAsState()
            // Sends the stored map type to the view model on first composition, so the map opens
            // in the last chosen mode.
            LaunchedEffect(mapTypePref) {
                viewModel.onUserEvent(BoundaryInnerEvent.OnChangeMapMode(mapTypePref))
            }
            val showEditMeasureDialog = remember { mutableStateOf(false) }
            val showAreaEditDialog = remember { mutableStateOf(false) }
            val showTipsDialog = remember { mutableStateOf(false) }
            val currentDistance = remember { mutableDoubleStateOf(0.0) }
            val currentArea = remember { mutableDoubleStateOf(0.0) }
            val currentLengthUtils = remember { mutableStateOf(viewModel.currentState.lengthUnits) }
            val showNotValidGeometryDialog = remember { mutableStateOf(false) }
            val showExitDialog = remember { mutableStateOf(false) }
            val showAreaWarningDialog = remember { mutableStateOf(false) }
            val showErrorToast = remember { mutableStateOf(false) }
            val showInvalidGeometryDialog = remember { mutableStateOf(false) }
            ApplicationTheme {
                BoundaryRecordingContent(
                    showEditMeasureDialog = showEditMeasureDialog,
                    showAreaEditDialog = showAreaEditDialog,
                    showTipsDialog = showTipsDialog,
                    showNotValidGeometryDialog = showNotValidGeometryDialog,
                    showExitDialog = showExitDialog,
                    showAreaWarningDialog = showAreaWarningDialog,
                    showErrorToast = showErrorToast,
                    showInvalidGeometryDialog = showInvalidGeometryDialog,
                    boundaryRecordingActivity = this@BoundaryRecordingActivity,
                    state = state,
                    onMapTypePrefChange = { mapTypePref = it },
                    currentDistance = currentDistance,
                    currentArea = currentArea,
                    currentLengthUtils = currentLengthUtils
                )
            }
            HandleBoundaryViewModelEvent(
                boundaryViewModel = viewModel,
                onInitFieldRecorderService = {
                    if (!FieldRecorderService.isRunning()) {
                        // The service is started before binding because bindService is called with
                        // flags 0, without auto-create, and so only connects to a service that is
                        // already running.
                        FieldRecorderService.startField(this@BoundaryRecordingActivity)
                    }
                    bindFieldRecorderService()
                    fieldRecorderServiceBinder?.startRecording()
                },
                onStartRecording = {
                    fieldRecorderServiceBinder?.startRecording()
                },
                onPauseRecording = {
                    fieldRecorderServiceBinder?.pauseRecording()
                },
                onCancelRecording = {
                    fieldRecorderServiceBinder?.cancelRecording()
                    unbindFieldRecorderService()
                },
                onPauseRecordingRequest = {
                    fieldRecorderServiceBinder?.pauseRecording()
                },
                onDistanceEdit = { editingDistance ->
                    currentDistance.doubleValue = editingDistance
                    showEditMeasureDialog.value = true
                },
                onAreaEdit = { editingArea ->
                    currentArea.doubleValue = editingArea
                    showAreaEditDialog.value = true
                },
                onShowCropTypeDialog = {
                    chooseCropDialog = ChooseCropDialog(this@BoundaryRecordingActivity, true)
                    chooseCropDialog?.create()
                    chooseCropDialog?.setAlertDialog(chooseCropDialog?.show())
                },
                onShowGroupTypeDialog = {
                    chooseGroupDialog = ChooseCropDialog(this@BoundaryRecordingActivity, false, false, false)
                    chooseGroupDialog?.create()
                    chooseGroupDialog?.setAlertDialog(chooseGroupDialog?.show())
                },
                onShowTips = {
                    showTipsDialog.value = true
                },
                onNotValidGeometry = {
                    showNotValidGeometryDialog.value = true
                },
                onShowAreaWarning = {
                    showAreaWarningDialog.value = true
                },
                onShowProviderStatus = {
                    DialogUtils.showProviderStatusDialog(supportFragmentManager)
                },
                onShowErrorToast = {
                    showErrorToast.value = true
                },
                onExit = { isSaveFieldData ->
                    fieldRecorderServiceBinder?.cancelRecording()
                    unbindFieldRecorderService()
                    if (isSaveFieldData) {
                        // Without this call the caller gets the default cancelled result, so
                        // RESULT_OK means the field data is being saved.
                        setResult(Activity.RESULT_OK, Intent())
                    }
                    finish()
                },
                onInvalidGeometry = {
                    showInvalidGeometryDialog.value = true
                }
            )
            // Back first collapses an expanded map. Only when the map is collapsed does it ask to
            // confirm leaving.
            BackHandler {
                if (viewModel.currentState.isMapExpanded) {
                    viewModel.onUserEvent(BoundaryInnerEvent.OnCollapseMap)
                } else {
                    showExitDialog.value = true
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebinds only to a running service. Binding with flags 0 would not create one, and a
        // connection to a stopped service would never complete.
        if (FieldRecorderService.isRunning()) {
            bindFieldRecorderService()
        }
        // Reattaches the GPS status listener on every resume so the status shown is current after
        // returning to the screen.
        gpsStatus.reconnectLocationListener(this, this)
    }

    override fun onPause() {
        // Unbinding also removes this activity as a recording listener, so a paused screen gets no
        // state callbacks. The started service itself keeps running.
        unbindFieldRecorderService()
        super.onPause()
    }

    //  SelectListener
    override fun activateSelect() {}
    /**
     * Whichever dialog is open receives the selection, and its reference is then cleared. Both
     * checks run, so if both dialogs were open, both would get the same value.
     */
    override fun onSelect(which: Int) {
        if (chooseCropDialog != null) {
            chooseCropDialog?.alertDialog?.dismiss()
            viewModel.onUserEvent(BoundaryInnerEvent.OnCropTypeIdUpdated(which))
            chooseCropDialog = null
        }
        if (chooseGroupDialog != null) {
            chooseGroupDialog?.alertDialog?.dismiss()
            viewModel.onUserEvent(BoundaryInnerEvent.OnGroupTypeIdUpdated(which))
            chooseGroupDialog = null
        }
    }

    //FieldRecorderService
    private val fieldRecorderServiceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName) {
            LOG.i(this::class.java.simpleName, "Service disconnected $name")
        }

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            LOG.i(this::class.java.simpleName, "Service connected $name")
            // The service must return a FieldRecorderServiceBinder here, otherwise the cast
            // throws.
            fieldRecorderServiceBinder = service as FieldRecorderService.FieldRecorderServiceBinder
            fieldRecorderServiceBinder?.recorderType = RecorderType.FIELD
            fieldRecorderServiceBinder?.addRecordingListener(this@BoundaryRecordingActivity)
            // Pushes the current state straight away so the UI syncs without waiting for the next
            // change.
            onFieldRecordingStateChanged(fieldRecorderServiceBinder?.recordingState)
        }
    }


    private fun bindFieldRecorderService() {
        try {
            LOG.i(this::class.java.simpleName, "Bind ${FieldRecorderService::class.java.simpleName}")
            val intent = Intent(this, FieldRecorderService::class.java)
            // Bind failures are logged instead of thrown, so a failed bind leaves the binder null
            // and the recording calls do nothing.
            bindService(intent, fieldRecorderServiceConnection, 0)
        } catch (e: Exception) {
            CrashlyticsUtils.logThrowable(e)
        }
    }

    private fun unbindFieldRecorderService() {
        // Nothing is unbound unless a binder is held, so repeated calls from onPause, cancel and
        // exit do not unbind twice.
        fieldRecorderServiceBinder?.let { fieldRecorderService ->
            try {
                LOG.d(this::class.java.simpleName, "Unbind ${FieldRecorderService::class.java.simpleName}")
                unbindService(fieldRecorderServiceConnection)
                fieldRecorderService.removeRecordingListener(this)
                // Cleared only after a successful unbind. If unbindService throws, the binder is
                // kept.
                fieldRecorderServiceBinder = null
            } catch (e: Exception) {
                LOG.e(
                    this::class.java.simpleName, "Error unbinding ${FieldRecorderService::class.java.simpleName}", e
                )
            }
        }
    }
    /**
     * This screen records fields only and never exposes a track recorder.
     */
    override val trackRecorderService: TrackRecorderService.TrackRecorderServiceBinder?
        get() = null

    override fun onFieldRecordingStateChanged(fieldRecordingState: FieldRecordingState?) {
        // Null states are ignored, and so are all states while the view model disallows
        // recording-service updates.
        if (fieldRecordingState != null && viewModel.currentState.isRecordingServiceAllowed) {
            viewModel.onUserEvent(BoundaryInnerEvent.OnRecordingPositionChanged(fieldRecordingState))
        }
    }

    //  LocationListener
    override fun onLocationChanged(location: Location) {
        // A fix reaches the map and the view model only when no recording-state update is pending
        // and streaming is allowed. Otherwise it is dropped.
        if (!viewModel.currentState.isNeedToUpdateRecordingState) {
            if (viewModel.currentState.isLocationServiceStreamingAllowed) {
                onLocationChangedListener?.onLocationChanged(location)
                viewModel.onUserEvent(BoundaryInnerEvent.OnPositionChanged(location))
            }
        }
    }

    // Location Source
    override fun activate(onLocationChangedListener: LocationSource.OnLocationChangedListener) {
        this.onLocationChangedListener = onLocationChangedListener
        // The map calls activate when it starts using this source, and location updates are
        // requested only from then until deactivate.
        LocationService.requestUpdates(this, this)
    }

    override fun deactivate() {
        this.onLocationChangedListener = null
        LocationService.removeUpdates(this, this)
    }
}
