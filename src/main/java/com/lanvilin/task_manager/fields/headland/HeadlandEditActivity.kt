/*
 * Builds the headland editing screen as Compose UI inside an activity. HandleViewModelEvents turns
 * the view model's one-shot events into calls to dialog callbacks, snackbar messages or a finish
 * callback. HandleDialogs shows the info and measurement dialogs while their MutableState values
 * say so, and closes them by resetting that state. HandlandContent picks a tablet or phone layout
 * and passes both the same state and event sink. The activity creates a map-type preference
 * delegate and hands it, with itself, to the content builder it sets as its UI.
 */
package com.lanvilin.task_manager.fields.headland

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
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.task_manager.fields.headland.view.HandlinePortraitScreen
import com.lanvilin.task_manager.fields.headland.view.HeadlandLandscapeScreen
import com.lanvilin.task_manager.fields.headland.view.InfoDialog
import com.lanvilin.task_manager.fields.headland.view.InfoDialogPage
import com.lanvilin.task_manager.fields.headland.view.MeasurementsDialog
import com.selrivel.core.ui.compose.utils.ObserveAsEvents
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.utils.DefaultIntSharedPrefsDelegate
import com.google.android.gms.maps.GoogleMap
import kotlinx.coroutines.launch

/**
 * Both dialogs can be open at once. A caller opens a dialog only by writing to its state, and
 * dismissing the dialog writes that state back.
 */
@Composable
fun HandleDialogs(
    infoDialogPages: MutableState<List<InfoDialogPage>>,
    showEditMeasureDialog: MutableState<Boolean>,
    displayNotShowAgain: Boolean,
    onChangeNotShowAgain: (Boolean) -> Unit = {},
    distanceFromCorner: Int,
    lengthUnits: LengthUnits,
    uiEvent: (HeadLandViewmodelUserEvent) -> Unit,
) {

    // A non-empty page list acts as the open flag. Dismissing resets it to emptyList, so the
    // dialog leaves the composition on the next recomposition.
    if (infoDialogPages.value.isNotEmpty()) {
        InfoDialog(
            pages = infoDialogPages.value,
            displayDoNotShowAgain = displayNotShowAgain,
            onChangeNotShowAgain = onChangeNotShowAgain,
            onDismiss = { infoDialogPages.value = emptyList() },
        )
    }

    if (showEditMeasureDialog.value) {
        MeasurementsDialog(
            value = distanceFromCorner,
            uiEvent = uiEvent,
            lengthUnits = lengthUnits,
            onDismiss = { showEditMeasureDialog.value = false },
        )
    }
}

/**
 * The strings are resolved here during composition because stringResource is composable and cannot
 * be called inside the event lambda. Each snackbar runs in its own coroutine because showSnackbar
 * suspends until the snackbar is gone.
 */
@Composable
fun HandleViewModelEvents(
    viewModel: HeadLandViewModel,
    snackbarHostState: SnackbarHostState,
    onShowInfoDialog: (List<InfoDialogPage>, Boolean) -> Unit,
    onShowEditMeasureDialog: (Int) -> Unit,
    onFinish: (Boolean) -> Unit,
) {

    // The scope is bound to this composition, so pending snackbar coroutines are cancelled when it
    // leaves.
    val scope = rememberCoroutineScope()
    /**
     * Headland view events
     */
    val errorPointInBetweenMessage =
        stringResource(R.string.headland_cant_add_point_in_the_middle_error)
    val errorMaximumPointsReachedMessage =
        stringResource(R.string.headland_cant_add_point_maximum_reached_error)
    val notEnoughPointsMessage = stringResource(R.string.headland_not_enough_points_error)
    val notValidHeadland = stringResource(R.string.headland_not_valid_error)
    val exceptionError = stringResource(R.string.headland_topology_exception_toast)

    val uiEventChanelFlow = viewModel.uiEventChanelFlow
    uiEventChanelFlow.ObserveAsEvents { event ->
        when (event) {
            is HeadlandEvents.ShowTutorialDialog -> {
                // The Boolean is true for a tutorial the view model asked to show on demand and
                // false for the one shown on start. What it controls is left to onShowInfoDialog.
                onShowInfoDialog(event.dialogPages, true)
            }

            is HeadlandEvents.ShowTutorialDialogOnStart -> {
                onShowInfoDialog(event.dialogPages, false)

            }

            is HeadlandEvents.ShowEditMeasureDialog -> {
                // The value is passed on in system units. Any conversion for display happens
                // outside this function.
                onShowEditMeasureDialog(event.currentValueInSystemUnits)
            }

            is HeadlandEvents.ShowUnableAddPointAtTheMiddle -> {
                // Snackbars launched close together wait for each other, because SnackbarHostState
                // shows one at a time.
                scope.launch {
                    snackbarHostState.showSnackbar(errorPointInBetweenMessage)
                }
            }

            is HeadlandEvents.PointsLimitExceeded -> {
                scope.launch {
                    snackbarHostState.showSnackbar(errorMaximumPointsReachedMessage)
                }
            }

            is HeadlandEvents.ShowNotEnoughPointsError -> {
                scope.launch {
                    snackbarHostState.showSnackbar(notEnoughPointsMessage)
                }
            }

            is HeadlandEvents.NotValidHeadlandError -> {
                scope.launch {
                    snackbarHostState.showSnackbar(notValidHeadland)
                }
            }

            is HeadlandEvents.ShowExceptionError -> {
                scope.launch {
                    snackbarHostState.showSnackbar(exceptionError)
                }
            }

            is HeadlandEvents.Finish -> {
                // The save flag from the event is forwarded unchanged. The caller decides what
                // finishing with or without saving means.
                onFinish(event.save)
            }
        }
    }
}

@Composable
fun HandlandContent(
    uiState: HeadlandState,
    paddingValues: PaddingValues,
    uiEvent: (HeadLandViewmodelUserEvent) -> Unit
) {
    val context = LocalContext.current
    // The unit label for very short lengths depends on the context's settings. The `!!` below
    // throws if no unit is returned.
    val unitPostfix = MetricConverter
        .getVeryShortLength(context)
        .unit
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues),
        contentAlignment = Alignment.TopStart
    ) {
        // Tablets get the landscape screen and all other devices get the portrait one.
        if (isTablet()) {
            HeadlandLandscapeScreen(
                uiState = uiState,
                unitDimensionPostfix = unitPostfix!!,
                uiEvent = uiEvent,
            )
        } else {
            HandlinePortraitScreen(
                uiState = uiState,
                unitDimensionPostfix = unitPostfix!!,
                uiEvent = uiEvent,
            )
        }
    }
}

/**
 * Headland editor of one field (extras EXTRA_FIELD_ID and EXTRA_HEADLAND_ID, -1 for a new one).
 * The result carries the map tile type under EXTRA_MAP_TILE_TYPE.
 */
class HeadlandEditActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the "map_type" preference. When it has no stored value, the satellite map type is
        // used.
        val mapTypePrefDelegate = DefaultIntSharedPrefsDelegate(this, "map_type", GoogleMap.MAP_TYPE_SATELLITE)
        // The content lambda is built once per onCreate, outside setContent, so recomposition does
        // not rebuild it.
        val content = HeadlandEditActivityOnCreateContent(mapTypePrefDelegate, this)
        setContent { content() }
    }
}
