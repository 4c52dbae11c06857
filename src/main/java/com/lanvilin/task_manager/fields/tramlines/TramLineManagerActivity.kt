/*
 * Hosts the tramline create/edit screen as a Compose activity. The Koin view model's state drives
 * the title and body, and user actions go back through onUserEvent. There are two ways to leave:
 * confirming the exit dialog finishes without a result, and a save event from the view model sets
 * RESULT_OK and then finishes. Tablets get the landscape layout and other devices the portrait
 * one.
 */
package com.lanvilin.task_manager.fields.tramlines

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.lanvilin.task_manager.fields.tramlines.view.TramLineManagerLandscapeScreen
import com.lanvilin.task_manager.fields.tramlines.view.TramLineManagerPortraitScreen
import com.selrivel.core.ui.compose.utils.ObserveAsEvents
import com.selrivel.core.ui.compose.utils.isTablet
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.res.stringResource
import com.lanvilin.task_manager.fields.tramlines.view.CloseWithoutChangesDialog
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.components.BeeDarkTopAppBar
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.alvorix.lanvilin.R
import org.koin.androidx.compose.koinViewModel

/**
 * Turns one-off view model events into callbacks, so the caller decides what a completed save
 * means for navigation.
 */
@Composable
fun HandleViewModelEvents(
    viewModel: TramLineManagerViewModel,
    onSaved: () -> Unit,
) {
    // Keying remember on onSaved rebuilds the handler only when a new callback arrives, so the
    // observer never calls a stale lambda.
    viewModel.uiEventChanelFlow.ObserveAsEvents(
        remember(onSaved) {
            { event ->
                when (event) {
                    TramlineEvents.OnSave -> onSaved()
                }
            }
        }
    )
}

/**
 * The padding keeps the content below the top bar, and both layouts receive the same state and
 * event sink.
 */
@Composable
fun TramlineContent(
    uiState: TramLineManagerState,
    paddingValues: PaddingValues,
    uiEvent: (TramLineManagerUserEvent) -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues),
        contentAlignment = Alignment.TopStart,
    ) {
        if (isTablet()) {
            TramLineManagerLandscapeScreen(uiState, uiEvent)
        } else {
            TramLineManagerPortraitScreen(uiState, uiEvent)
        }
    }
}

class TramLineManagerActivity : ComponentActivity() {

    companion object {
        const val ROUTE_ID = "route_id_extra_key"
        const val TRACK_ID = "track_id_extra_key"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            // koinViewModel is scoped to the activity, so recompositions and configuration changes
            // get the same instance.
            val vm = koinViewModel<TramLineManagerViewModel>()
            val state = vm.viewState.collectAsState()

            // Plain remember is not saved across activity recreation, so an open dialog starts
            // closed again afterwards.
            val showExitDialog = remember { mutableStateOf(false) }

            ApplicationTheme {
                Scaffold(
                    topBar = {
                        BeeDarkTopAppBar(
                            title = {
                                Text(
                                    text = when {
                                        // existing selects the edit title, and any other state
                                        // shows the create title.
                                        state.value.existing -> stringResource(id = R.string.tramline_edit_activity_title)
                                        else -> stringResource(id = R.string.tramline_create_activity_title)
                                    },
                                )
                            },
                            navigationIcon = {
                                IconButton(onClick = { showExitDialog.value = true }) {
                                    Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
                                }
                            },
                            actions = {
                                BeeButton(
                                    modifier = Modifier.wrapContentSize(),
                                    onClick = { vm.onUserEvent(TramLineManagerUserEvent.OnSave) },
                                    content = { Text(stringResource(id = R.string.action_save).uppercase()) }
                                )
                            }
                        )
                    }
                ) {
                    // it is the scaffold's inner padding, and vm::onUserEvent lets the layouts
                    // send events without holding the view model.
                    TramlineContent(state.value, it, vm::onUserEvent)
                }
            }
            // Confirming calls finish without setResult, so the caller receives the default
            // RESULT_CANCELED.
            if (showExitDialog.value) CloseWithoutChangesDialog(
                onDone = { finish() },
                onDismiss = { showExitDialog.value = false }
            )

            // Back toggles the "close without saving" confirmation
            BackHandler {
                // Because the value is flipped, a second back press while the dialog is open hides
                // it instead of leaving.
                showExitDialog.value = !showExitDialog.value
            }

            // The save button only sends OnSave, and the activity closes with RESULT_OK once the
            // view model emits the save event back.
            HandleViewModelEvents(vm) {
                setResult(RESULT_OK)
                finish()
            }
        }
    }
}
