/*
 * Hosts a Compose screen for manually building a route on a field side. The activity reads the
 * stored map type and a greeting flag, builds a content object and hands it to setContent. The
 * helpers cover three jobs. Three boolean states decide which info dialog is open. View model
 * events become callbacks or snackbars. The layout is chosen by device type. Dismissing the
 * greeting writes its preference back, which changes the flag read on the next launch.
 */
package com.lanvilin.task_manager.fields.field_side

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.lanvilin.task_manager.fields.field_side.view.ManualCreationFaqDialog
import com.lanvilin.task_manager.fields.field_side.view.ManualCreationGreetingDialog
import com.lanvilin.task_manager.fields.field_side.view.ManualRouteCreationLandScape
import com.lanvilin.task_manager.fields.field_side.view.ManualRouteCreationPortrait
import com.selrivel.core.ui.compose.utils.ObserveAsEvents
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.utils.DefaultIntSharedPrefsDelegate
import com.google.android.gms.maps.GoogleMap
import kotlinx.coroutines.launch

@Composable
fun HandleDialogs(
    infoDialogCopySide: MutableState<Boolean>,
    infoDialogStraight: MutableState<Boolean>,
    infoDialogGreeting: MutableState<Boolean>
) {
    // The chain lets only one dialog show at a time, in the order copy-side, straight, greeting.
    // If two flags are true, the later dialog appears only after the earlier one is dismissed.
    if (infoDialogCopySide.value) {
        ManualCreationFaqDialog(
            mode =  ManualRouteCreationBuildingMode.COPY_SIDE,
            onDismiss = remember(infoDialogCopySide) {{ infoDialogCopySide.value = false } }
        )
    } else if (infoDialogStraight.value) {
        ManualCreationFaqDialog(
            mode = ManualRouteCreationBuildingMode.STRAIGHT,
            onDismiss = remember(infoDialogStraight) {{ infoDialogStraight.value = false }}
        )
    } else if (infoDialogGreeting.value) {
        ManualCreationGreetingDialog(
            onDismiss = remember(infoDialogGreeting) {
                {
                    infoDialogGreeting.value = false
                    // Persisting false here makes the next onCreate read false for this key, so
                    // the greeting is not shown again.
                    lanviLinSettings.setPref("MANUAL_ROUTE_CREATION_GREETING", false)
                }
            }
        )
    }
}

@Composable
fun HandleViewModelEvents(
    viewModel: ManualRouteCreationViewModel,
    snackbarHostState: SnackbarHostState,
    onShowInfoDialogStraight: () -> Unit,
    onShowInfoDialogCoySide: () -> Unit,
    onShowInfoDialogGreeting: () -> Unit,
    onFinish: (result: Boolean, savedRouteId: Int) -> Unit,
    onShowToastError: () -> Unit
) {
    // This scope is bound to the composition, so a snackbar still pending is cancelled when this
    // composable leaves it.
    val scope = rememberCoroutineScope()
    // The messages are resolved here because stringResource is composable and cannot be called
    // inside the event lambda.
    val errorMaximumPointsReachedMessage = stringResource(R.string.headland_cant_add_point_maximum_reached_error)
    val errorPutPointsMessage = stringResource(R.string.manual_route_creation_error_put_points)

    // The handler is rebuilt whenever any key changes. This stops it from calling stale callbacks
    // or showing outdated messages.
    ObserveAsEvents(
        viewModel.uiEventChanelFlow,
        remember<(ManualRouteCreationEvents) -> Unit>(
            onShowInfoDialogStraight,
            onFinish,
            onShowToastError,
            onShowInfoDialogCoySide,
            onShowInfoDialogGreeting,
            scope,
            snackbarHostState,
            errorMaximumPointsReachedMessage,
            errorPutPointsMessage
        ) { { event ->
            when (event) {
                is ManualRouteCreationEvents.ShowInfoDialogStraight -> onShowInfoDialogStraight()
                is ManualRouteCreationEvents.Finish -> onFinish(event.dataUpdated, event.savedId)
                is ManualRouteCreationEvents.ShowErrorToast -> onShowToastError()
                is ManualRouteCreationEvents.ShowInfoDialogCopySide -> onShowInfoDialogCoySide()
                is ManualRouteCreationEvents.ShowInfoDialogGreeting -> onShowInfoDialogGreeting()
                is ManualRouteCreationEvents.ShowErrorMaximumAmountOfPoints -> scope.launch {
                    // showSnackbar suspends until the snackbar is dismissed, so it runs in a
                    // launched coroutine and the handler returns at once.
                    snackbarHostState.showSnackbar(errorMaximumPointsReachedMessage)
                }
                is ManualRouteCreationEvents.ShowErrorPutPointsForSaving -> scope.launch {
                    snackbarHostState.showSnackbar(errorPutPointsMessage)
                }
            }
        }}
    )
}

@Composable
fun FieldSideContent(
    paddingValues: PaddingValues,
    uiState: ManualRouteCreationState,
    uiEvent: (ManualRouteCreationUserEvent) -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues),
        contentAlignment = Alignment.TopStart
    ) {
        // The layout follows device class, not current orientation: tablets always get the
        // landscape layout and phones the portrait one.
        if (isTablet()) {
            ManualRouteCreationLandScape(uiState, uiEvent)
        } else {
            ManualRouteCreationPortrait(uiState, uiEvent)
        }
    }
}

/**
 * Manual A-B line editor on a field's side (extras EXTRA_FIELD_ID and, to edit a saved line,
 * EXTRA_ROUTE_ID). The greeting dialog shows until the user dismisses it once.
 */
class ManualRouteCreationActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The map type is kept as an int under "map_type", with satellite as the default when
        // nothing is stored.
        val mapTypePrefDelegate = DefaultIntSharedPrefsDelegate(this, "map_type", GoogleMap.MAP_TYPE_SATELLITE)
        // The greeting flag is read once here and defaults to true until a dismissal stores false.
        val content = ManualRouteCreationActivityContent(
            mapTypePrefDelegate,
            lanviLinSettings.getPref("MANUAL_ROUTE_CREATION_GREETING", true),
            this
        )
        // The content object is created once per onCreate, outside composition, and is only
        // invoked inside setContent.
        setContent { content() }
    }
}
