/*
 * Composes the GL track screen: the map, a field loading dialog over it, and at most one dialog
 * chosen from a DialogState snapshot. Every change replaces the whole DialogState, so opening one
 * dialog clears any other flag. A separate Back handler turns a pending Back press into the exit
 * dialog. PatternWidget keeps its own staged pattern until the user confirms it.
 */
package com.lanvilin.gps_guidance.ui.map.glmap

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.alvorix.lanvilin.R
import com.lanvilin.gps_guidance.ui.dialog.field.InvalidFieldGeometryDialog
import com.lanvilin.gps_guidance.ui.dialog.field.InvalidTrackFieldGeometryDialog
import com.lanvilin.gps_guidance.ui.dialog.safety.SoundBipNotificationItem
import com.lanvilin.gps_guidance.ui.map.glmap.dialog.BaseAlertInfoDialog
import com.lanvilin.gps_guidance.ui.map.glmap.dialog.ExitDialog
import com.lanvilin.gps_guidance.ui.map.glmap.dialog.PatternInfoDialog
import com.lanvilin.gps_guidance.ui.map.glmap.dialog.ResetPatternConfirmationDialog
import com.lanvilin.gps_guidance.ui.map.glmap.dialog.ResetPatternType
import com.lanvilin.gps_guidance.ui.map.glmap.dialog.SaveTrackDialog
import com.lanvilin.gps_guidance.ui.map.glmap.dialog.SnapToBoundaryPopup
import com.lanvilin.gps_guidance.ui.map.glmap.dialog.SoundVoiceAlert
import com.lanvilin.gps_guidance.ui.map.glmap.screens.PatternSelectionScreen
import com.lanvilin.gps_guidance.ui.map.glmap.view.MapScreen
import com.lanvilin.gps_guidance.ui.map.glmap.view.RealTimeShiftWarning
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.LoadFieldState
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.OpenGlFieldState
import com.lanvilin.gps_guidance.ui.map.section_control.SectionControlErrorDialog
import com.lanvilin.gps_guidance.ui.map.section_control.SectionControlInitializingDialog
import com.lanvilin.gps_guidance.nav.NavPattern
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The GL screen: the map with its overlays, the field loading dialog and whichever dialog
 * [dialogState] names. Closing a dialog resets [dialogState] to DialogState().
 */
@Composable
internal fun onCreateContent(
    activity: RecordTrackOpenglMapActivity,
    state: State<OpenGlFieldState>,
    loadingFieldState: State<LoadFieldState>,
    dialogState: MutableState<DialogState>,
) {
    val viewModel = activity.viewModel
    // Remembered once, so every dialog gets the same lambda instance. It keeps writing to the
    // dialogState of the first composition, so callers pass one MutableState for the life of the
    // screen.
    val closeDialog = remember { { dialogState.value = DialogState() } }
    Box(modifier = Modifier.fillMaxSize()) {
        // The map can open any dialog by handing over a complete DialogState, which replaces the
        // current one.
        MapScreen(viewModel, activity, state.value) { dialogState.value = it }

        // Later children of a Box draw over earlier ones, so the loading dialog lies above the map
        // and the chosen dialog above both.
        activity.LoadFieldDialog(loadingFieldState.value)

        // Reading the value here subscribes this composable, so each new DialogState recomposes it
        // and picks a branch afresh.
        val dialogs = dialogState.value
        // The first true condition wins, so this order sets priority: with showExitDialog and
        // showSaveTrackDialog both true, only the exit dialog shows.
        when {
            // Save and delete each replace the exit dialog with a fresh DialogState that holds
            // only their own flag.
            dialogs.showExitDialog -> ExitDialog(
                onDismiss = closeDialog,
                onSaveTrack = { dialogState.value = DialogState(showSaveTrackDialog = true) },
                onDeleteTrack = { dialogState.value = DialogState(showDeleteTrackDialog = true) }
            )

            dialogs.showSaveTrackDialog -> {
                val context = LocalContext.current
                // The name offered is "<track> (HH:mm)"; the coverage is saved under the name
                // given and the activity then leaves with it.
                val name = remember {
                    // remember runs once while this branch stays composed, so a dialog opened at
                    // 14:05 keeps 14:05 even if left open past that minute; reopening it computes
                    // the time again. HH is the 24-hour clock, so 2:05 pm reads 14:05.
                    context.getString(R.string.track) + " (" +
                            SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date()) + ")"
                }
                SaveTrackDialog(name, onDismiss = closeDialog) { trackName ->
                    closeDialog()
                    viewModel.saveMatrix(trackName)
                }
            }

            // A confirmed delete leaves with RESULT_CANCELED, which deletes the recording.
            dialogs.showDeleteTrackDialog -> BaseAlertInfoDialog(
                title = stringResource(R.string.dlg_track_delete_title),
                message = stringResource(R.string.dlg_track_delete_message),
                confirmButtonText = stringResource(R.string.common_delete),
                cancelButtonText = stringResource(R.string.common_cancel),
                onConfirmClick = {
                    closeDialog()
                    activity.setResult(android.app.Activity.RESULT_CANCELED)
                    activity.finish()
                },
                onCancelClick = closeDialog
            )

            // Passes every SoundBipNotificationItem entry, in declaration order.
            dialogs.showSoundAlertsDialog -> SoundVoiceAlert(
                bipItems = SoundBipNotificationItem.entries.toList(),
                onDismiss = closeDialog
            )

            dialogs.showPatternWidget -> PatternWidget(activity, state.value, closeDialog)

            // align comes from the Box scope and pins the warning to the top centre over the map.
            dialogs.showRealTimeShiftIsNotAvailable -> RealTimeShiftWarning(
                modifier = Modifier.align(Alignment.TopCenter),
                message = stringResource(R.string.glmap_real_time_shift_not_available),
                timeShowing = RecordTrackOpenglMapActivity.WARNING_ANIMATION_DURATION,
                onDismiss = closeDialog
            )

            dialogs.changeNavigationControlMode -> PatternInfoDialog(
                onDismiss = closeDialog,
                title = stringResource(R.string.section_control_issue),
                message = stringResource(R.string.automatic_section_control_only_work_with_fielfd)
            )

            // Confirming closes the dialog first, then switches the POI layer on in the view
            // model; cancelling only closes.
            dialogs.isTurnOnPoiLayer -> BaseAlertInfoDialog(
                title = stringResource(R.string.glmap_turn_on_poi_layer_title),
                message = stringResource(R.string.glmap_turn_on_poi_layer_message),
                confirmButtonText = stringResource(R.string.glmap_turn_on_poi_layer_confirm),
                cancelButtonText = stringResource(R.string.common_cancel),
                onConfirmClick = {
                    closeDialog()
                    viewModel.updatedSelectedPoiLayer(true)
                },
                onCancelClick = closeDialog
            )

            // This check comes before the error branch, so an error set while the init flag is
            // still true stays hidden until that flag clears.
            dialogs.initializeSectionControlInProgress -> SectionControlInitializingDialog(onDismiss = closeDialog)

            // dialogs is a local snapshot of an immutable DialogState, so the null check above
            // also holds for the error passed here.
            dialogs.showSectionControlError != null -> SectionControlErrorDialog(
                error = dialogs.showSectionControlError,
                onDismiss = closeDialog
            )

            // All three callbacks only close the dialog, and nothing else follows.
            dialogs.showInvalidFieldDialog -> InvalidTrackFieldGeometryDialog(
                dialogType = InvalidFieldGeometryDialog.DialogType.TRACK_FIELD_PARAMETER,
                onPositive = closeDialog,
                onNegative = closeDialog,
                onDismiss = closeDialog
            )

            dialogs.showSnapAlertDialog != null -> {
                // The tapped point comes from this snapshot, so both answers resolve the same
                // point even after dialogState is reset.
                val tap = dialogs.showSnapAlertDialog
                // Yes also asks the view model to magnify, while No uses the call's default. Both
                // close first, so a dialog opened by the resolve call is not overwritten by the
                // close.
                SnapToBoundaryPopup(
                    onYes = {
                        closeDialog()
                        viewModel.resolveSnapToBoundaryResult(tap, isNeedToMagnify = true)
                    },
                    onNo = {
                        closeDialog()
                        viewModel.resolveSnapToBoundaryResult(tap)
                    }
                )
            }
        }
    }
}

/**
 * Pattern selection over the map; a chosen pattern replaces the current one after confirmation.
 */
@Composable
private fun PatternWidget(
    activity: RecordTrackOpenglMapActivity,
    state: OpenGlFieldState,
    onClose: () -> Unit,
) {
    val viewModel = activity.viewModel
    // This lives only while the widget is composed, so closing and reopening the widget starts
    // with no staged pattern.
    var patternToConfirm by remember { mutableStateOf<NavPattern?>(null) }
    // Picking an item only stages it, but switching the inner pattern closes the widget and sends
    // the reset at once, with no confirmation.
    PatternSelectionScreen(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        selectedNavPattern = state.bottomBarState.pattern.navPattern,
        isSwitchInnerPattern = state.multiHeadlandState.isResettingInnerPattern,
        isFieldSelected = viewModel.fieldId != null,
        isMultiHeadlandAvailable = state.multiHeadlandState.isAvailable,
        selectedHeadland = state.selectedHeadland,
        onItemClick = { patternToConfirm = it },
        onSwitchInnerPattern = { pattern ->
            onClose()
            viewModel.sendResetInnerPatternEvent(pattern)
        },
        onDismissClicked = onClose
    )
    // Composed after the selection screen, so it lies on top. Dismissing clears the staged pattern
    // and keeps the selection open; confirming resets to that pattern and closes the widget.
    patternToConfirm?.let { pattern ->
        ResetPatternConfirmationDialog(
            onDismiss = { patternToConfirm = null },
            onResetConfirmed = {
                patternToConfirm = null
                onClose()
                viewModel.resetPattern(ResetPatternType.ResetSimplePattern(pattern))
            }
        )
    }
}

/**
 * Back pressed with nothing to close: ask whether to save or delete the track, and take the press
 * as handled so the next one asks again.
 */
internal fun onCreateBackPressedEffect(
    onBackActionClicked: MutableState<Boolean>,
    dialogState: MutableState<DialogState>,
) {
    // This reads the flag once per call, so the caller invokes it after each change to
    // onBackActionClicked.
    if (onBackActionClicked.value) {
        // It replaces the whole state, so any dialog open at that moment gives way to the exit
        // dialog.
        dialogState.value = DialogState(showExitDialog = true)
        // Clearing the flag makes another call do nothing until Back sets it again.
        onBackActionClicked.value = false
    }
}

/** Body of the field loading dialog: a spinner and the step being done. */
@Composable
internal fun LoadFieldDialogContent(message: String) {
    // background comes before padding in the chain, so the rounded surface colour also fills the
    // 20 dp inset around the spinner and text.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(15.dp))
            .padding(20.dp),
        horizontalArrangement = Arrangement.spacedBy(20.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        CircularProgressIndicator()
        Text(text = message, style = MaterialTheme.typography.bodyMedium)
    }
}
