/*
 * Connects the activity to the screen content: it unwraps the current BoundaryState, takes the GPS
 * status view model from the activity, and sends each user event to the activity's view model.
 */
package com.lanvilin.task_manager.fields.boundary_field

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
fun BoundaryBody(
    state: State<BoundaryState>,
    activity: BoundaryRecordingActivity,
    paddingValues: PaddingValues
) {
    BoundaryContent(
        uiState = state.value,
        paddingValues = paddingValues,
        gpsStatusViewModel = activity.gpsStatus,
        uiEvent = { event -> activity.viewModel.onUserEvent(event) }
    )
}
