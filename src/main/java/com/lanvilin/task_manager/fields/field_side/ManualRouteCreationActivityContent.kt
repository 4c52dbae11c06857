/*
 * Builds the Compose UI for manual route creation: a themed Scaffold whose top bar, snackbar host
 * and screen share one Koin-supplied view model and its collected view state. Three remembered
 * flags drive the instruction and greeting dialogs, and the view-model event handler sets them to
 * true. Both finishing paths here, save and back, set an activity result that carries the current
 * map type before calling finish. Back first collapses an expanded map and only leaves on a later
 * press.
 */
package com.lanvilin.task_manager.fields.field_side

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.lanvilin.ui.extensions.toast
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.alvorix.lanvilin.R
import kotlin.properties.ReadWriteProperty
import org.koin.androidx.compose.koinViewModel

/**
 * Holds the map type delegate, the initial greeting flag and the owning activity; invoke() is the
 * composable entry point, so it must be called from within a composition.
 */
internal class ManualRouteCreationActivityContent(
    private val mapTypePrefDelegate: ReadWriteProperty<Any?, Int>,
    private val isGreetingDialogNeedToShow: Boolean,
    private val activity: ManualRouteCreationActivity
) {

    /**
     * Delegated, so every read goes through mapTypePrefDelegate and returns its current value, not
     * a value captured at construction.
     */
    private val mapTypePref: Int by mapTypePrefDelegate

    @Composable
    operator fun invoke() {
        val viewModel = koinViewModel<ManualRouteCreationViewModel>()
        val state = viewModel.viewState.collectAsState()

        // Keyed on the map type read during composition, so the effect restarts only when a
        // recomposition sees a different value; the view model gets the delegate itself rather
        // than the value.
        LaunchedEffect(mapTypePref) {
            viewModel.manualRouteCreationEffect(mapTypePrefDelegate)
        }

        val showInstructionDialogForStraightSelect = remember { mutableStateOf(false) }
        val showInstructionDialogForCopySelect = remember { mutableStateOf(false) }
        // The constructor flag seeds the state only on first composition; after that, remember
        // keeps the current dialog value.
        val showGreetingDialog = remember { mutableStateOf(isGreetingDialogNeedToShow) }

        val snackbarHostState = remember { SnackbarHostState() }

        ApplicationTheme {
            Scaffold(
                topBar = {
                    ManualRouteCreationTopBar(
                        activity = activity,
                        state = state,
                        mapTypePref = mapTypePrefDelegate,
                        viewModel = viewModel
                    )
                },
                snackbarHost = { ManualRouteSnackbarHost(snackbarHostState) },
                content = { paddingValues ->
                    ManualRouteCreationScreen(
                        paddingValues = paddingValues,
                        state = state,
                        viewModel = viewModel,
                        showInstructionDialogForCopySelect = showInstructionDialogForCopySelect,
                        showInstructionDialogForStraightSelect = showInstructionDialogForStraightSelect,
                        showGreetingDialog = showGreetingDialog
                    )
                }
            )

            val onShowStraightInfo: () -> Unit = { showInstructionDialogForStraightSelect.value = true }
            val onShowCopySideInfo: () -> Unit = { showInstructionDialogForCopySelect.value = true }
            val onShowGreetingInfo: () -> Unit = { showGreetingDialog.value = true }

            // With shouldAddSide true, the result is RESULT_OK with the line id, which may be
            // null, and the map type; with false, it is RESULT_CANCELED with only the map type.
            // Both branches then finish the activity.
            val onSave: (Boolean, Int?) -> Unit = { shouldAddSide, lineId ->
                if (shouldAddSide) {
                    Intent().apply {
                        putExtra("HIGHLIGHTED_ITEM_ID_KEY", lineId)
                        putExtra("EXTRA_MAP_TILE_TYPE", mapTypePref)
                    }.also {
                        activity.setResult(Activity.RESULT_OK, it)
                    }
                } else {
                    Intent().apply {
                        putExtra("EXTRA_MAP_TILE_TYPE", mapTypePref)
                    }.also {
                        activity.setResult(Activity.RESULT_CANCELED, it)
                    }
                }

                activity.finish()
            }

            val onError: () -> Unit = {
                activity.toast(activity.getString(R.string.common_generic_error))
            }

            // Hands the dialog, finish and toast callbacks defined above, along with the snackbar
            // host, to the view-model event handling.
            HandleViewModelEvents(
                viewModel = viewModel,
                snackbarHostState = snackbarHostState,
                onShowInfoDialogStraight = onShowStraightInfo,
                onShowInfoDialogCoySide = onShowCopySideInfo,
                onShowInfoDialogGreeting = onShowGreetingInfo,
                onFinish = onSave,
                onShowToastError = onError
            )

            // When the map is expanded, back only collapses it, so leaving from that state takes
            // two presses; otherwise it cancels with the map type, as onSave does.
            val onBack: () -> Unit = {
                if (viewModel.viewState.value.isMapExpanded) {
                    viewModel.onUserEvent(ManualRouteCreationUserEvent.OnCollapseMap)
                } else {
                    Intent().apply {
                        putExtra("EXTRA_MAP_TILE_TYPE", mapTypePref)
                    }.also {
                        activity.setResult(Activity.RESULT_CANCELED, it)
                    }
                    activity.finish()
                }
            }
            // Intercepts system back for as long as this composition is active, so the activity's
            // default back behaviour does not run.
            BackHandler { onBack() }
        }
    }
}
