/*
 * Compose top bar and snackbar host for the headland editor. The title is the edited headland's
 * name. Back goes through the activity's back dispatcher. A map type choice is written to the
 * stored preference and also sent as OnChangeMapMode. Save sends OnSave to HeadLandViewModel, and
 * errors appear in the snackbar host.
 */
package com.lanvilin.task_manager.fields.headland

import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.alvorix.lanvilin.R
import com.lanvilin.task_manager.prescription_map.edit.CommonMapLayerMenu
import com.lanvilin.task_manager.prescription_map.edit.getMapTypeMenuItems
import com.lanvilin.task_manager.view.HomeButtonIcon
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.components.BeeDarkTopAppBar
import kotlin.properties.ReadWriteProperty

/**
 * Top bar of the headland editor: back (through the activity's back handling), the map type menu
 * (stored in the map type preference) and save.
 */
@Composable
internal fun headlandTopBar(
    activity: HeadlandEditActivity,
    state: State<HeadlandState>,
    mapTypePrefDelegate: ReadWriteProperty<Any?, Int>,
    viewModel: HeadLandViewModel,
) {
    // Assigning to this delegated variable writes the preference through mapTypePrefDelegate. The
    // menu's checked entry still comes from state.value.mapType, so the event sent next is what
    // updates the visible choice.
    var mapTypePref by mapTypePrefDelegate
    // orEmpty keeps the title blank while fieldHeadLand is still null, rather than showing the
    // text null.
    BeeDarkTopAppBar(
        title = {
            Text(text = state.value.fieldHeadLand?.name.orEmpty())
        },
        navigationIcon = {
            HomeButtonIcon { activity.onBackPressedDispatcher.onBackPressed() }
        },
        actions = {
            CommonMapLayerMenu(
                mapType = state.value.mapType,
                mapTypeMenuItems = getMapTypeMenuItems(),
                onMapTypeChange = { mapType ->
                    mapTypePref = mapType
                    viewModel.onUserEvent(HeadLandViewmodelUserEvent.OnChangeMapMode(mapType))
                })
            BeeButton(
                text = { Text(text = stringResource(id = R.string.action_save).uppercase()) },
                onClick = { viewModel.onUserEvent(HeadLandViewmodelUserEvent.OnSave) },
                modifier = Modifier.wrapContentSize()
            )
        }
    )
}

/** Host of the editor's error messages. */
@Composable
internal fun headlandSnackbarHost(snackbarHostState: SnackbarHostState) {
    SnackbarHost(hostState = snackbarHostState)
}
