/*
 * Shows the dark top bar for every screen mode except active boundary recording. Its Back and Done
 * buttons go through the activity's back dispatcher, so they reach the same collapse-or-confirm
 * back handling. A map type menu stores the chosen type and sends it to the view model, and a Save
 * button appears only in FIELD_EDIT mode.
 */
package com.lanvilin.task_manager.fields.boundary_field

import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

import com.lanvilin.task_manager.prescription_map.edit.CommonMapLayerMenu
import com.lanvilin.task_manager.prescription_map.edit.getMapTypeMenuItems
import com.lanvilin.task_manager.view.HomeButtonIcon
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.components.BeeDarkTopAppBar

@Composable
fun BoundaryTopBar(
    state: State<BoundaryState>,
    activity: BoundaryRecordingActivity,
    onMapTypePrefChange: (Int) -> Unit,
) {
    // Returning nothing during BOUNDARY_RECORDING removes the bar entirely, leaving the recording
    // screen without back or map controls up here.
    if (state.value.boundaryScreenMode != BoundaryScreenMode.BOUNDARY_RECORDING) {
        BeeDarkTopAppBar(
            title = {
            },
            navigationIcon = {
                HomeButtonIcon { activity.onBackPressedDispatcher.onBackPressed() }
            },
            actions = {
                if (state.value.boundaryScreenMode == BoundaryScreenMode.BOUNDARY_PAUSE) {
                    // Done does not save directly. Like the home icon, it triggers the back
                    // dispatcher, which either collapses the map or opens the exit dialog.
                    IconButton(onClick = { activity.onBackPressedDispatcher.onBackPressed() }) {
                        Icon(Icons.Filled.Done, contentDescription = "Done")
                    }
                }
                CommonMapLayerMenu(
                    mapType = state.value.mapType,
                    mapTypeMenuItems = getMapTypeMenuItems(),
                    onMapTypeChange = { mapType ->
                        onMapTypePrefChange(mapType)
                        activity.viewModel.onUserEvent(BoundaryInnerEvent.OnChangeMapMode(mapType))
                    })
                if (state.value.boundaryScreenMode == BoundaryScreenMode.FIELD_EDIT) {
                    // Saving is offered only in FIELD_EDIT mode and is handled by the view model's
                    // OnFieldSave event.
                    BeeButton(
                        text = { Text(text = "Save") },
                        onClick = {
                            activity.viewModel.onUserEvent(BoundaryInnerEvent.OnFieldSave)
                        },
                        modifier = Modifier.wrapContentSize()
                    )
                }
            }
        )
    }
}
