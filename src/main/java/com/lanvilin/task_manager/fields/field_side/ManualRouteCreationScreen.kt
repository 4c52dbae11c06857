/*
 * Compose pieces of the manual route editor, which read ManualRouteCreationViewModel's state and
 * send user actions to its onUserEvent. The map type lives in two places: a ReadWriteProperty
 * preference that keeps the user's choice, and the state's mapType that the map and menu draw
 * from. A menu choice in the top bar writes both. manualRouteCreationEffect copies the stored
 * value into the view model, so the state follows the preference. The body draws the content from
 * the current state value and shows the info dialogs driven by the three MutableState flags.
 */
package com.lanvilin.task_manager.fields.field_side

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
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

/** Body of the editor with the dialogs whose flags the screen shares with the view model's events. */
@Composable
fun ManualRouteCreationScreen(
    paddingValues: PaddingValues,
    state: State<ManualRouteCreationState>,
    viewModel: ManualRouteCreationViewModel,
    showInstructionDialogForCopySelect: MutableState<Boolean>,
    showInstructionDialogForStraightSelect: MutableState<Boolean>,
    showGreetingDialog: MutableState<Boolean>,
) {
    // Reading state.value here subscribes this composable to the state, so each new state from the
    // view model redraws the content.
    FieldSideContent(
        paddingValues = paddingValues,
        uiState = state.value,
        uiEvent = { event -> viewModel.onUserEvent(event) }
    )
    // The flags are passed as MutableState objects, not as their values, so the dialogs see every
    // change the caller makes to the same flags.
    HandleDialogs(
        infoDialogCopySide = showInstructionDialogForCopySelect,
        infoDialogStraight = showInstructionDialogForStraightSelect,
        infoDialogGreeting = showGreetingDialog
    )
}

/**
 * Top bar of the editor: back (through the activity's back handling), the map type menu (stored in
 * the map type preference) and save.
 */
@Composable
fun ManualRouteCreationTopBar(
    activity: ManualRouteCreationActivity,
    state: State<ManualRouteCreationState>,
    mapTypePref: ReadWriteProperty<Any?, Int>,
    viewModel: ManualRouteCreationViewModel,
) {
    // Assigning to this delegated variable writes the stored preference. The menu's checked entry
    // comes from state.value.mapType, so the event below is still needed for the new choice to
    // show.
    var mapType by mapTypePref
    BeeDarkTopAppBar(
        title = { Text(text = state.value.fieldName) },
        navigationIcon = {
            HomeButtonIcon { activity.onBackPressedDispatcher.onBackPressed() }
        },
        actions = {
            CommonMapLayerMenu(
                mapType = state.value.mapType,
                mapTypeMenuItems = getMapTypeMenuItems(),
                onMapTypeChange = { newMapType ->
                    mapType = newMapType
                    viewModel.onUserEvent(ManualRouteCreationUserEvent.OnMapModeChanged(newMapType))
                })
            BeeButton(
                text = { Text(text = stringResource(id = R.string.action_save).uppercase()) },
                onClick = { viewModel.onUserEvent(ManualRouteCreationUserEvent.Save) },
                modifier = Modifier.wrapContentSize()
            )
        }
    )
}

/** Host of the editor's error messages. */
@Composable
fun ManualRouteSnackbarHost(snackbarHostState: SnackbarHostState) {
    SnackbarHost(hostState = snackbarHostState)
}

/** Hands the stored map type to the view model (run when the stored type changes). */
fun ManualRouteCreationViewModel.manualRouteCreationEffect(mapTypePrefDelegate: ReadWriteProperty<Any?, Int>) {
    // The delegate is read once per call and that value is sent, so this must run again whenever
    // the stored type changes for the view model to stay in step.
    val mapTypePref by mapTypePrefDelegate
    onUserEvent(ManualRouteCreationUserEvent.OnMapModeChanged(mapTypePref))
}
