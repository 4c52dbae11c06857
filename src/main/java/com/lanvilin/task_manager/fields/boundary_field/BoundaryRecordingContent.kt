/*
 * Lays out the boundary screen from a state snapshot and the activity's flags. The top bar and
 * body read the state and the activity, while one dialog handler reads the current distance, area
 * and unit together with every show flag. Answers from the dialogs go straight to the activity's
 * view model as user events.
 */
package com.lanvilin.task_manager.fields.boundary_field

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.lanvilin.domain.entity.vehicle.LengthUnits

/**
 * Whole boundary screen: the top bar and body over the state, and the dialogs the activity raises
 * through the flags it passes in.
 */
@Composable
fun BoundaryRecordingContent(
    showEditMeasureDialog: MutableState<Boolean>,
    showAreaEditDialog: MutableState<Boolean>,
    showTipsDialog: MutableState<Boolean>,
    showNotValidGeometryDialog: MutableState<Boolean>,
    showExitDialog: MutableState<Boolean>,
    showAreaWarningDialog: MutableState<Boolean>,
    showErrorToast: MutableState<Boolean>,
    showInvalidGeometryDialog: MutableState<Boolean>,
    boundaryRecordingActivity: BoundaryRecordingActivity,
    state: State<BoundaryState>,
    onMapTypePrefChange: (Int) -> Unit,
    currentDistance: MutableDoubleState,
    currentArea: MutableDoubleState,
    currentLengthUtils: MutableState<LengthUnits>,
) {
    // The padding the Scaffold computes for the top bar is handed to the body.
    Scaffold(
        topBar = { BoundaryTopBar(state, boundaryRecordingActivity, onMapTypePrefChange) }
    ) { paddingValues ->
        BoundaryBody(state, boundaryRecordingActivity, paddingValues)
    }
    // Reading the double values here makes this composable recompose when the distance or area
    // changes. The flags are passed as holders, not values, so the handler shares them with the
    // activity.
    HandleBoundaryDialogs(
        offsetValue = currentDistance.doubleValue,
        areaValue = currentArea.doubleValue,
        lengthUnits = currentLengthUtils.value,
        showEditOffsetDialog = showEditMeasureDialog,
        showAreaEditDialog = showAreaEditDialog,
        showTipsDialog = showTipsDialog,
        showNotValidGeometry = showNotValidGeometryDialog,
        showExitDialog = showExitDialog,
        showAreaWarningDialog = showAreaWarningDialog,
        showErrorToast = showErrorToast,
        showInvalidGeometryDialog = showInvalidGeometryDialog,
        uiEvent = { event -> boundaryRecordingActivity.viewModel.onUserEvent(event) }
    )
}
