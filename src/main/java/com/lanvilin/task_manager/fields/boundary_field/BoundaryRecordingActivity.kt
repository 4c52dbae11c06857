/*
 * Runs the boundary recording screen. The activity hosts Compose content driven by
 * BoundaryViewModel state. HandleBoundaryViewModelEvent turns the view model's one-off
 * BoundaryUiEvents into callbacks that either set remembered dialog flags or drive
 * FieldRecorderService. HandleBoundaryDialogs renders one dialog from such flags and clears the
 * flag on dismissal, sending inner events back to the view model. Recording goes through a service
 * binder that is held only from onServiceConnected until unbinding, so a start requested before
 * the connection is parked in isStartRecordingPending. Location fixes come in through
 * LocationListener and go to both the map's LocationSource listener and the view model, while
 * recorder state changes come back through FieldRecorderListener.
 */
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
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.asFlow
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.gps_guidance.ui.dialog.field.InvalidFieldGeometryDialog
import com.lanvilin.gps_guidance.ui.dialog.field.InvalidTrackFieldGeometryDialog
import com.lanvilin.task_manager.fields.boundary_field.view.AreaMeasurementDialog
import com.lanvilin.task_manager.fields.boundary_field.view.BaseAlertDialog
import com.lanvilin.task_manager.fields.boundary_field.view.BoundaryLandscapeScreen
import com.lanvilin.task_manager.fields.boundary_field.view.BoundaryPortraitScreen
import com.lanvilin.task_manager.fields.boundary_field.view.InfoDialogWithImage
import com.lanvilin.task_manager.fields.boundary_field.view.OffsetMeasurementDialog
import com.lanvilin.ui.extensions.toast
import com.selrivel.core.ui.compose.utils.ObserveAsEvents
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import java.math.BigDecimal
import java.math.RoundingMode

@Composable
fun HandleBoundaryViewModelEvent(
    viewModel: BoundaryViewModel,
    startRecording: () -> Unit,
    pauseRecording: () -> Unit,
    continueRecording: () -> Unit,
    stopRecording: () -> Unit,
    resetRecording: () -> Unit,
    onShowEditeMeasurementDialog: (Double) -> Unit,
    onShowAreaDialog: (Double) -> Unit,
    onShowCropTypeDialog: () -> Unit,
    onShowGroupTypeDialog: () -> Unit,
    onShowTipsDialog: () -> Unit,
    onShowNotValidGeometry: () -> Unit,
    onShowAreaWarningDialog: () -> Unit,
    onShowGpsStatusDialog: () -> Unit,
    onShowErrorToast: () -> Unit,
    onFinish: (Boolean) -> Unit,
    onShowInvalidGeometryDialog: () -> Unit
) {
    // The view model exposes this flow of one-off UI events, and the dispatcher built below is
    // attached to it at the end of this function.
    val uiEventChanelFLow = viewModel.uiEventChanelFLow
    // The dispatcher lambda is keyed on every callback, so it is rebuilt only when one of them
    // changes identity. Each BoundaryUiEvent maps to exactly one callback, and payload values such
    // as the current measurement or area are passed through unchanged.
    val function = remember(
        onShowEditeMeasurementDialog,
        onFinish,
        onShowTipsDialog,
        onShowAreaDialog,
        onShowCropTypeDialog,
        onShowGroupTypeDialog,
        onShowNotValidGeometry,
        onShowAreaWarningDialog,
        onShowGpsStatusDialog,
        onShowErrorToast,
        startRecording,
        pauseRecording,
        continueRecording,
        stopRecording,
        resetRecording,
        onShowInvalidGeometryDialog
    ) {
        { event: BoundaryUiEvent ->
            when (event) {
                is BoundaryUiEvent.ShowEditMeasureDialog -> onShowEditeMeasurementDialog(event.currentValueInSystemUnits)
                is BoundaryUiEvent.Finish -> onFinish(event.save)
                is BoundaryUiEvent.ShowInfoDialog -> onShowTipsDialog()
                is BoundaryUiEvent.ShowEditAreaDialog -> onShowAreaDialog(event.area)
                is BoundaryUiEvent.ShowCropTypePickerDialog -> onShowCropTypeDialog()
                is BoundaryUiEvent.ShowGroupTypePickerDialog -> onShowGroupTypeDialog()
                is BoundaryUiEvent.ShowNotValidGeometry -> onShowNotValidGeometry()
                is BoundaryUiEvent.ShowAreaWarningDialog -> onShowAreaWarningDialog()
                is BoundaryUiEvent.ShowGpsStatusDialog -> onShowGpsStatusDialog()
                is BoundaryUiEvent.ErrorSavingField -> onShowErrorToast()
                is BoundaryUiEvent.StartRecording -> startRecording()
                is BoundaryUiEvent.PauseRecording -> pauseRecording()
                is BoundaryUiEvent.ContinueRecording -> continueRecording()
                is BoundaryUiEvent.StopRecording -> stopRecording()
                is BoundaryUiEvent.ResetRecording -> resetRecording()
                is BoundaryUiEvent.ShowInvalidGeometryDialog -> onShowInvalidGeometryDialog()
            }
        }
    }
    // Attaches the dispatcher to the view model's event flow through the ObserveAsEvents
    // extension.
    uiEventChanelFLow.ObserveAsEvents(function)
}

@Composable
fun HandleBoundaryDialogs(
    offsetValue: Double,
    areaValue: Double,
    lengthUnits: LengthUnits,
    showEditOffsetDialog: MutableState<Boolean>,
    showAreaEditDialog: MutableState<Boolean>,
    showTipsDialog: MutableState<Boolean>,
    showNotValidGeometry: MutableState<Boolean>,
    showExitDialog: MutableState<Boolean>,
    showAreaWarningDialog: MutableState<Boolean>,
    showErrorToast: MutableState<Boolean>,
    showInvalidGeometryDialog: MutableState<Boolean>,
    uiEvent: (BoundaryInnerEvent) -> Unit
) {
    // The context is needed to pick the user's area unit when converting the area shown in the
    // edit dialog.
    val context = LocalContext.current
    // A when with no subject shows at most one dialog, and the first true flag in this order wins.
    // For example, if the tips flag and the exit flag are both true, only the tips dialog appears;
    // the exit dialog shows once tips is dismissed.
    when {
        showEditOffsetDialog.value -> OffsetMeasurementDialog(
            value = offsetValue,
            lengthUnits = lengthUnits,
            uiEvent = uiEvent,
            onDismiss = remember(showEditOffsetDialog) { { showEditOffsetDialog.value = false } }
        )

        // The area arrives in system units and is converted to the user's unit, then rounded to
        // two decimals with HALF_EVEN. BigDecimal(Double) keeps the exact binary value, so 2.125
        // becomes 2.12 and 2.375 becomes 2.38.
        showAreaEditDialog.value -> AreaMeasurementDialog(
            value = BigDecimal(MetricConverter.getArea(context).toUserSystem(areaValue)).setScale(2, RoundingMode.HALF_EVEN).toDouble(),
            uiEvent = uiEvent,
            onDismiss = remember(showAreaEditDialog) { { showAreaEditDialog.value = false } }
        )

        // The tips dialog has no confirm button, because btnYesText is null and onYesClick does
        // nothing; only cancel closes it.
        showTipsDialog.value -> InfoDialogWithImage(
            image = painterResource(R.drawable.ic_boundary_recording),
            title = stringResource(R.string.gps_measuring_info_dialog_title),
            subtitle = stringResource(R.string.gps_measuring_info_dialog_message),
            btnYesText = null,
            btnNoText = stringResource(R.string.common_cancel),
            onYesClick = remember { {} },
            onNoClick = remember(showTipsDialog) { { showTipsDialog.value = false } }
        )

        showNotValidGeometry.value -> InfoDialogWithImage(
            image = painterResource(R.drawable.ic_not_full_geometry),
            title = stringResource(R.string.gps_measuring_not_full_geometry),
            subtitle = stringResource(R.string.no_perim_field_gps),
            btnYesText = stringResource(R.string.common_continue),
            btnNoText = stringResource(R.string.exit_now),
            onYesClick = remember(showNotValidGeometry, uiEvent) {
                {
                    // The flag is cleared before the event is sent, so the dialog is gone on the
                    // next composition whatever the view model does.
                    showNotValidGeometry.value = false
                    // Continue resumes boundary recording instead of leaving the screen.
                    uiEvent(BoundaryInnerEvent.StartStopRecording(BoundaryScreenMode.BOUNDARY_RECORDING))
                }
            },
            onNoClick = remember(showNotValidGeometry, uiEvent) {
                {
                    showNotValidGeometry.value = false
                    // Exit ends the screen through the view model's Finish handling rather than by
                    // closing the activity directly.
                    uiEvent(BoundaryInnerEvent.Finish)
                }
            }
        )

        // Confirming here only keeps the user on the screen. Only the delete button sends Finish,
        // so recorded data is discarded only on that explicit choice.
        showExitDialog.value -> BaseAlertDialog(
            title = stringResource(R.string.dlg_track_delete_title),
            subtitle = stringResource(R.string.dlg_track_delete_message),
            btnYesText = stringResource(R.string.common_continue),
            btnNoText = stringResource(R.string.common_delete),
            onYesClick = remember(showExitDialog) { { showExitDialog.value = false } },
            onNoClick = remember(showExitDialog, uiEvent) {
                {
                    showExitDialog.value = false
                    uiEvent(BoundaryInnerEvent.Finish)
                }
            },
            onDismiss = remember(showExitDialog) { { showExitDialog.value = false } }
        )

        // The area warning guards area editing: OnAreaEditClicked is sent only after OK, while
        // cancel and dismiss just close the dialog.
        showAreaWarningDialog.value -> BaseAlertDialog(
            title = stringResource(R.string.common_warning),
            subtitle = stringResource(R.string.area_persent_warning),
            btnYesText = stringResource(R.string.common_ok),
            btnNoText = stringResource(R.string.common_cancel),
            onYesClick = remember(showAreaWarningDialog, uiEvent) {
                {
                    showAreaWarningDialog.value = false
                    uiEvent(BoundaryInnerEvent.OnAreaEditClicked)
                }
            },
            onDismiss = remember(showAreaWarningDialog) { { showAreaWarningDialog.value = false } },
            onNoClick = remember(showAreaWarningDialog) { { showAreaWarningDialog.value = false } },
        )

        // The toast has no dialog of its own. It is fired during this composition and the flag is
        // reset at once, so the next recomposition skips this branch and the toast is not shown
        // again.
        showErrorToast.value -> {
            ShowToast(stringResource(R.string.gps_measuring_field_couldnt_save))
            showErrorToast.value = false
        }

        // Both buttons clear the flag only after sending their events.
        showInvalidGeometryDialog.value -> InvalidTrackFieldGeometryDialog(
            dialogType = InvalidFieldGeometryDialog.DialogType.CREATING_GPS_FIELD,
            onNegative = remember(uiEvent, showInvalidGeometryDialog) {
                {
                    // Restart first resets the recorded field, then switches recording into
                    // OFFSET_MODE. The view model receives these in that order.
                    uiEvent(BoundaryInnerEvent.OnRestartFieldRecording)
                    uiEvent(BoundaryInnerEvent.StartStopRecording(BoundaryScreenMode.OFFSET_MODE))
                    showInvalidGeometryDialog.value = false
                }
            },
            onPositive = remember(uiEvent, showInvalidGeometryDialog) {
                {
                    // The positive choice keeps the geometry and asks the view model to save it as
                    // it is.
                    uiEvent(BoundaryInnerEvent.OnSaveInvalidField)
                    showInvalidGeometryDialog.value = false
                }
            }
        )
    }
}

@Composable
fun BoundaryContent(
    uiState: BoundaryState,
    paddingValues: PaddingValues,
    gpsStatusViewModel: GpsStatusViewModel,
    uiEvent: (BoundaryInnerEvent) -> Unit,
) {
    val context = LocalContext.current
    // The very-short length unit gives the suffix shown next to dimension values, such as the
    // offset.
    val unitPostfix = MetricConverter.getVeryShortLength(context).unit

    // The GPS status detail is LiveData, so it is turned into a flow and collected with an empty
    // string until the first value arrives.
    val gpsStatusDetails by gpsStatusViewModel.statusDetail.asFlow().collectAsState("")

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
    ) {
        // Tablets get the landscape layout and other devices the portrait one. Both receive the
        // same state, unit suffix, GPS text and event sink.
        if (isTablet()) {
            BoundaryLandscapeScreen(
                uiState = uiState,
                unitDimensionPostfix = unitPostfix,
                uiEvent = uiEvent,
                gpsStatusState = gpsStatusDetails
            )
        } else {
            BoundaryPortraitScreen(
                uiState = uiState,
                unitDimensionPostfix = unitPostfix,
                gpsStatusState = gpsStatusDetails,
                uiEvent = uiEvent
            )
        }
    }
}

@Composable
fun ShowToast(message: String) {
    val context = LocalContext.current
    context.toast(message)
}

/**
 * The activity is also the SelectListener for the crop and group pickers and the LocationSource
 * for the map, and it reports itself as having no track recorder binder.
 */
class BoundaryRecordingActivity : FragmentActivity(), LocationListener, SelectListener, TrackRecorderServiceProvider,
    FieldRecorder.FieldRecorderListener, LocationSource {

    companion object {
        const val DEFAULT_ANIM_DURATION = 400
    }

    /**
     * Non-null only between onServiceConnected and a successful unbind; every recorder call goes
     * through this with a null-safe call.
     */
    private var fieldRecorderServiceBinder: FieldRecorderService.FieldRecorderServiceBinder? = null
    /**
     * Set when a start is requested before the binder exists. onServiceConnected consumes it, and
     * reset clears it so that a late connection does not start recording.
     */
    private var isStartRecordingPending = false
    /**
     * Set by the map through activate and cleared by deactivate; fixes are forwarded to it only
     * while it is set.
     */
    private var onLocationChangedListener: LocationSource.OnLocationChangedListener? = null
    /**
     * Each picker field is non-null only while its dialog is open, which lets onSelect tell which
     * picker produced a selection.
     */
    private var chooseCropDialog: ChooseCropDialog? = null
    private var chooseGroupDialog: ChooseCropDialog? = null
    val viewModel: BoundaryViewModel by viewModel()
    val gpsStatus: GpsStatusViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyLocale()
        // The map type is a local property delegated to shared preferences under "map_type",
        // defaulting to satellite. Writes made through onMapTypePrefChange persist it.
        var mapTypePref: Int by DefaultIntSharedPrefsDelegate(this, "map_type", MAP_TYPE_SATELLITE)
        setContent {
            val state = viewModel.viewState.collectAsState()
            // Sends the stored map type to the view model on first composition, and again when a
            // recomposition reads a different stored value.
            LaunchedEffect(mapTypePref) {
                viewModel.onUserEvent(BoundaryInnerEvent.OnChangeMapMode(mapTypePref))
            }
            // All dialog flags are remembered here, so the event callbacks below and the dialog
            // host share the same MutableState instances.
            val showEditMeasureDialog = remember { mutableStateOf(false) }
            val showAreaEditDialog = remember { mutableStateOf(false) }
            val showTipsDialog = remember { mutableStateOf(false) }
            val currentDistance = remember { mutableDoubleStateOf(0.0) }
            val currentArea = remember { mutableDoubleStateOf(0.0) }
            // Initialised once from the view model's current state; nothing shown here updates it
            // afterwards.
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
                viewModel = viewModel,
                startRecording = {
                    if (!FieldRecorderService.isRunning()) {
                        // bindFieldRecorderService binds with no flags, which does not create the
                        // service, so it has to be started first if it is not running.
                        FieldRecorderService.startField(this@BoundaryRecordingActivity)
                    }
                    bindFieldRecorderService()
                    if (fieldRecorderServiceBinder != null) {
                        // Binding completes asynchronously, so right after the first bind the
                        // binder is usually still null and the start is deferred to
                        // onServiceConnected through the pending flag.
                        fieldRecorderServiceBinder?.startRecording()
                    } else {
                        // Deferred start: onServiceConnected sees this flag, clears it and starts
                        // recording.
                        isStartRecordingPending = true
                    }
                },
                continueRecording = {
                    fieldRecorderServiceBinder?.startRecording()
                },
                pauseRecording = {
                    fieldRecorderServiceBinder?.pauseRecording()
                },
                resetRecording = {
                    isStartRecordingPending = false
                    fieldRecorderServiceBinder?.cancelRecording()
                    unbindFieldRecorderService()
                },
                stopRecording = {
                    fieldRecorderServiceBinder?.pauseRecording()
                },
                onShowEditeMeasurementDialog = { editingDistance ->
                    currentDistance.doubleValue = editingDistance
                    showEditMeasureDialog.value = true
                },
                onShowAreaDialog = { editingArea ->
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
                onShowTipsDialog = {
                    showTipsDialog.value = true
                },
                onShowNotValidGeometry = {
                    showNotValidGeometryDialog.value = true
                },
                onShowAreaWarningDialog = {
                    showAreaWarningDialog.value = true
                },
                onShowGpsStatusDialog = {
                    DialogUtils.showProviderStatusDialog(supportFragmentManager)
                },
                onShowErrorToast = {
                    showErrorToast.value = true
                },
                onFinish = { isSaveFieldData ->
                    fieldRecorderServiceBinder?.cancelRecording()
                    unbindFieldRecorderService()
                    if (isSaveFieldData) {
                        // RESULT_OK is set only when the field was saved; otherwise the activity
                        // keeps its default result, RESULT_CANCELED.
                        setResult(Activity.RESULT_OK, Intent())
                    }
                    finish()
                },
                onShowInvalidGeometryDialog = {
                    showInvalidGeometryDialog.value = true
                }
            )
            // Back never closes the screen directly: it collapses an expanded map first, and
            // otherwise asks for confirmation through the exit dialog.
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
        // Rebinds only if the service is running, because a bind with no flags does not create it.
        // This restores the binder dropped in onPause.
        if (FieldRecorderService.isRunning()) {
            bindFieldRecorderService()
        }
        gpsStatus.reconnectLocationListener(this, this)
    }

    override fun onPause() {
        // Unbinding before super.onPause stops recorder callbacks from reaching the activity while
        // it is paused.
        unbindFieldRecorderService()
        super.onPause()
    }

    //  SelectListener
    override fun activateSelect() {}
    /**
     * The picker index is passed on as the type id. Both fields are checked in turn, and each is
     * cleared after use so that a later selection is routed only to a picker that is still open.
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
        // Only logs here; the binder field and the registered listener are left as they are.
        override fun onServiceDisconnected(name: ComponentName) {
            LOG.i(this::class.java.simpleName, "Service disconnected $name")
        }

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            LOG.i(this::class.java.simpleName, "Service connected $name")
            // The binder is stored and configured as a FIELD recorder before this activity
            // registers for state changes.
            fieldRecorderServiceBinder = service as FieldRecorderService.FieldRecorderServiceBinder
            fieldRecorderServiceBinder?.recorderType = RecorderType.FIELD
            fieldRecorderServiceBinder?.addRecordingListener(this@BoundaryRecordingActivity)
            // Consumes a start that was requested before the connection existed.
            if (isStartRecordingPending) {
                isStartRecordingPending = false
                fieldRecorderServiceBinder?.startRecording()
            }
            // Pushes the current recording state right away so the UI catches up without waiting
            // for the next change.
            onFieldRecordingStateChanged(fieldRecorderServiceBinder?.recordingState)
        }
    }

    private fun bindFieldRecorderService() {
        try {
            LOG.i(this::class.java.simpleName, "Bind ${FieldRecorderService::class.java.simpleName}")
            val intent = Intent(this, FieldRecorderService::class.java)
            // Flags 0 omit BIND_AUTO_CREATE, so the bind connects only to a service that is
            // already running. Any exception is reported to Crashlytics and swallowed.
            bindService(intent, fieldRecorderServiceConnection, 0)
        } catch (e: Exception) {
            CrashlyticsUtils.logThrowable(e)
        }
    }

    private fun unbindFieldRecorderService() {
        // Does nothing when no binder is held, which includes a bind that is still pending. If
        // unbindService throws, the remaining steps are skipped and the error is only logged.
        fieldRecorderServiceBinder?.let { fieldRecorderService ->
            try {
                LOG.d(this::class.java.simpleName, "Unbind ${FieldRecorderService::class.java.simpleName}")
                unbindService(fieldRecorderServiceConnection)
                fieldRecorderService.removeRecordingListener(this)
                fieldRecorderServiceBinder = null
            } catch (e: Exception) {
                LOG.e(
                    this::class.java.simpleName, "Error unbinding ${FieldRecorderService::class.java.simpleName}", e
                )
            }
        }
    }
    /**
     * This screen records fields only, so it offers no track recorder binder.
     */
    override val trackRecorderService: TrackRecorderService.TrackRecorderServiceBinder?
        get() = null

    override fun onFieldRecordingStateChanged(fieldRecordingState: FieldRecordingState?) {
        // Null states are dropped, and states are forwarded only while the view model allows
        // service-driven updates.
        if (fieldRecordingState != null && viewModel.currentState.isRecordingServiceAllowed) {
            viewModel.onUserEvent(BoundaryInnerEvent.OnRecordingPositionChanged(fieldRecordingState))
        }
    }

    //  LocationListener
    override fun onLocationChanged(location: Location) {
        // A fix is used only when the view model is not waiting on a recording state update and
        // location streaming is allowed. When both hold, the map's blue dot and the view model get
        // the same Location.
        if (!viewModel.currentState.isNeedToUpdateRecordingState) {
            if (viewModel.currentState.isLocationServiceStreamingAllowed) {
                onLocationChangedListener?.onLocationChanged(location)
                viewModel.onUserEvent(BoundaryInnerEvent.OnPositionChanged(location))
            }
        }
    }

    // Location Source
    override fun activate(onLocationChangedListener: LocationSource.OnLocationChangedListener) {
        // The map calls this when it turns on its location layer; this activity then asks
        // LocationService for updates to itself.
        this.onLocationChangedListener = onLocationChangedListener
        LocationService.requestUpdates(this, this)
    }

    /**
     * Called when the map stops needing locations; updates are removed and the map listener is
     * dropped so later fixes reach only the view model path.
     */
    override fun deactivate() {
        this.onLocationChangedListener = null
        LocationService.removeUpdates(this, this)
    }
}
