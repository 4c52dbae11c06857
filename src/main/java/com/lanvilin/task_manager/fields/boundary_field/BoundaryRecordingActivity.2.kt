package com.lanvilin.task_manager.fields.boundary_field

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.asFlow
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.gps_guidance.ui.dialog.field.InvalidFieldGeometryDialog
import com.lanvilin.gps_guidance.ui.dialog.field.InvalidTrackFieldGeometryDialog
import com.lanvilin.gps_guidance.ui.viewmodel.GpsStatusViewModel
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
    val uiEventChanelFLow = viewModel.uiEventChanelFLow
    // Keyed on every callback, so the handler lambda is rebuilt only when one of them changes.
    // Otherwise the same instance is passed to ObserveAsEvents on every recomposition.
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
    val context = LocalContext.current
    // The branches are checked in order and only the first raised flag shows a dialog. If several
    // flags are true at once, later dialogs wait until the earlier ones clear their flag.
    when {
        showEditOffsetDialog.value -> OffsetMeasurementDialog(
            previousOffset = offsetValue,
            lengthUnits = lengthUnits,
            uiEvent = uiEvent,
            onDismiss = remember(showEditOffsetDialog) { { showEditOffsetDialog.value = false } }
        )

        // areaValue is in system units. It is converted to the user's area unit and rounded to two
        // places with HALF_EVEN, so a converted 2.375 becomes 2.38 and 1.125 becomes 1.12.
        showAreaEditDialog.value -> AreaMeasurementDialog(
            initialArea = BigDecimal(MetricConverter.getArea(context).toUserSystem(areaValue)).setScale(2, RoundingMode.HALF_EVEN).toDouble(),
            onAreaCalculated = uiEvent,
            onDismiss = remember(showAreaEditDialog) { { showAreaEditDialog.value = false } }
        )

        // With confirmButtonText null, onConfirm is a remembered no-op and only cancel closes the
        // dialog.
        showTipsDialog.value -> InfoDialogWithImage(
            image = painterResource(R.drawable.ic_boundary_recording),
            title = stringResource(R.string.gps_measuring_info_dialog_title),
            message = stringResource(R.string.gps_measuring_info_dialog_message),
            confirmButtonText = null,
            cancelButtonText = stringResource(R.string.common_cancel),
            onConfirm = remember { {} },
            onCancel = remember(showTipsDialog) { { showTipsDialog.value = false } }
        )

        showNotValidGeometry.value -> InfoDialogWithImage(
            image = painterResource(R.drawable.ic_not_full_geometry),
            title = stringResource(R.string.gps_measuring_not_full_geometry),
            message = stringResource(R.string.no_perim_field_gps),
            confirmButtonText = stringResource(R.string.common_continue),
            cancelButtonText = stringResource(R.string.exit_now),
            onConfirm = remember(showNotValidGeometry, uiEvent) {
                {
                    // The flag is lowered before the event is sent, so the dialog does not stay up
                    // while recording resumes.
                    showNotValidGeometry.value = false
                    uiEvent(BoundaryInnerEvent.StartStopRecording(BoundaryScreenMode.BOUNDARY_RECORDING))
                }
            },
            onCancel = remember(showNotValidGeometry, uiEvent) {
                {
                    // Leaves without resuming; the Finish event is sent after the dialog is
                    // hidden.
                    showNotValidGeometry.value = false
                    uiEvent(BoundaryInnerEvent.Finish)
                }
            }
        )

        showExitDialog.value -> BaseAlertDialog(
            title = stringResource(R.string.dlg_track_delete_title),
            message = stringResource(R.string.dlg_track_delete_message),
            positiveButtonText = stringResource(R.string.common_continue),
            negativeButtonText = stringResource(R.string.common_delete),
            onPositiveButtonClick = remember(showExitDialog) { { showExitDialog.value = false } },
            onNegativeButtonClick = remember(showExitDialog, uiEvent) {
                {
                    // The negative button is labelled delete and finishes the screen. The positive
                    // button and dismiss only close the dialog.
                    showExitDialog.value = false
                    uiEvent(BoundaryInnerEvent.Finish)
                }
            },
            onDismiss = remember(showExitDialog) { { showExitDialog.value = false } }
        )

        showAreaWarningDialog.value -> BaseAlertDialog(
            title = stringResource(R.string.common_warning),
            message = stringResource(R.string.area_persent_warning),
            positiveButtonText = stringResource(R.string.common_ok),
            negativeButtonText = stringResource(R.string.common_cancel),
            onPositiveButtonClick = remember(showAreaWarningDialog, uiEvent) {
                {
                    // The area edit is only requested after the warning is confirmed; cancel and
                    // dismiss just hide it.
                    showAreaWarningDialog.value = false
                    uiEvent(BoundaryInnerEvent.OnAreaEditClicked)
                }
            },
            onDismiss = remember(showAreaWarningDialog) { { showAreaWarningDialog.value = false } },
            onNegativeButtonClick = remember(showAreaWarningDialog) { { showAreaWarningDialog.value = false } },
        )

        // The toast is raised during composition, and the flag is cleared in the same pass. The
        // next recomposition then skips this branch, so each time the flag is set, the toast shows
        // once.
        showErrorToast.value -> {
            ShowToast(stringResource(R.string.gps_measuring_field_couldnt_save))
            showErrorToast.value = false
        }

        showInvalidGeometryDialog.value -> InvalidTrackFieldGeometryDialog(
            dialogType = InvalidFieldGeometryDialog.DialogType.CREATING_GPS_FIELD,
            onContinueClick = remember(uiEvent, showInvalidGeometryDialog) {
                {
                    // The recording is restarted before offset mode is started, so the new
                    // recording begins from the restarted state.
                    uiEvent(BoundaryInnerEvent.OnRestartFieldRecording)
                    uiEvent(BoundaryInnerEvent.StartStopRecording(BoundaryScreenMode.OFFSET_MODE))
                    showInvalidGeometryDialog.value = false
                }
            },
            onOkClick = remember(uiEvent, showInvalidGeometryDialog) {
                {
                    // Keeps the field even though its geometry was reported as invalid.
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
    // The very short length unit suffix is passed to both layouts as the measurement label.
    val unitPostfix = MetricConverter.getVeryShortLength(context).unit

    // Shows an empty string until the status LiveData emits its first value.
    val gpsStatusDetails by gpsStatusViewModel.statusDetail.asFlow().collectAsState("")

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
    ) {
        // Tablets get the landscape layout and everything else gets the portrait one. Both receive
        // the same state, unit and status.
        if (isTablet()) {
            BoundaryLandscapeScreen(
                state = uiState,
                measurementUnit = unitPostfix,
                uiEvent = uiEvent,
                statusDetail = gpsStatusDetails
            )
        } else {
            BoundaryPortraitScreen(
                uiState = uiState,
                measurementUnit = unitPostfix,
                statusDetail = gpsStatusDetails,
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
