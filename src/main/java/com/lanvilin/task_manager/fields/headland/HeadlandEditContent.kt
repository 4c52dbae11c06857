/*
 * Builds the headland editing screen as a Scaffold with a top bar, a snackbar host, the main body
 * and its dialogs, and adds an intro tutorial dialog on top. All user events from the body and
 * dialogs go to viewModel.onUserEvent. Values are read from state.value inside composition, so the
 * screen recomposes when the view model publishes new state.
 */
package com.lanvilin.task_manager.fields.headland

import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.lanvilin.task_manager.fields.headland.view.InfoDialog
import com.lanvilin.task_manager.fields.headland.view.InfoDialogPage
import kotlin.properties.ReadWriteProperty

/**
 * Holds no state of its own: every dialog flag and distance lives in holders the caller passes in.
 */
@Composable
internal fun HeadlandEditContent(
    state: State<HeadlandState>,
    viewModel: HeadLandViewModel,
    activity: HeadlandEditActivity,
    mapTypePrefDelegate: ReadWriteProperty<Any?, Int>,
    snackbarHostState: SnackbarHostState,
    infoDialogPages: MutableState<List<InfoDialogPage>>,
    showEditMeasureDialog: MutableState<Boolean>,
    showSegmentDialogDelegate: ReadWriteProperty<Any?, Boolean>,
    currentDistanceDelegate: MutableIntState,
    displayNotShowAgainCheckDelegate: MutableState<Boolean>,
) {
    // Delegating lets the callback below write through to the caller's holder; the callback stores
    // the negation, so receiving true sets showSegmentDialog to false.
    var showSegmentDialog by showSegmentDialogDelegate

    // The Scaffold passes paddingValues to the body so it is laid out clear of the top bar.
    Scaffold(
        topBar = {
            headlandTopBar(
                activity = activity,
                state = state,
                mapTypePrefDelegate = mapTypePrefDelegate,
                viewModel = viewModel,
            )
        },
        snackbarHost = {
            headlandSnackbarHost(snackbarHostState)
        },
        content = { paddingValues ->
            HandlandContent(
                uiState = state.value,
                uiEvent = { event -> viewModel.onUserEvent(event) },
                paddingValues = paddingValues,
            )
            HandleDialogs(
                infoDialogPages,
                showEditMeasureDialog,
                displayNotShowAgainCheckDelegate.value,
                { showSegmentDialog = !it },
                currentDistanceDelegate.intValue,
                state.value.lengthUnits,
                viewModel::onUserEvent,
            )
        },
    )

    // Dismissing only sends the event; the dialog stays composed until state.value.showTutorial
    // becomes false.
    if (state.value.showTutorial) {
        InfoDialog(
            pages = TutorialDialogTypes.INTRO_DIALOG.dialogPages,
            onDismiss = {
                viewModel.onUserEvent(HeadLandViewmodelUserEvent.OnWelcomeTutorialShown)
            },
        )
    }
}
