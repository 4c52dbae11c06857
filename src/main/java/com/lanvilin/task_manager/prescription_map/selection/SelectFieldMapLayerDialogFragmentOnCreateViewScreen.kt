/*
 * Renders the dialog fragment's Compose screen from the fragment's view model state. The collected
 * state is shared by the Scaffold's top bar and content, which are built by separate factories.
 * The delete-layer dialog is shown from the caller-owned showDeleteMapLayerDialog holder, and its
 * events are forwarded to the view model. Back presses are intercepted to pass the map type on and
 * then either save or dismiss.
 */
package com.lanvilin.task_manager.prescription_map.selection

import androidx.activity.compose.BackHandler
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import kotlin.properties.ReadWriteProperty

internal class SelectFieldMapLayerDialogFragmentOnCreateViewScreen(
    private val fragment: SelectFieldMapLayerDialogFragment,
    private val showDeleteMapLayerDialog: MutableState<Pair<Int, String>?>,
    private val mapTypePref: ReadWriteProperty<Any, Int>
) {
    // Reads the current map type from the preference delegate on each access
    private val mapType: Int by mapTypePref

    @Composable
    fun Content() {
        // collectAsState recomposes this screen on every state emission, and the same State object
        // feeds both the top bar and the content.
        val state = fragment.viewModel.state.collectAsState()
        Scaffold(
            topBar = SelectFieldMapLayerDialogFragmentOnCreateViewTopBar(
                state = state,
                fragment = fragment,
                mapTypePref = mapTypePref,
            ), content = SelectFieldMapLayerDialogFragmentOnCreateViewContent(
                state = state,
                fragment = fragment,
            )
        )
        with(fragment) {
            // The event lambda is remembered per fragment, so the dialog receives the same
            // callback across recompositions.
            HandleSelectFieldMapLayerDialog(
                showDeleteMapLayerDialog = showDeleteMapLayerDialog,
                event = remember(this) { { it: SelectFieldMapLayerEvent -> viewModel.sendEvent(it) } },
            )
        }
        // mapType is read only when back is pressed, so the listener gets the preference value
        // current at that moment, not the one at composition.
        BackHandler(onBack = remember(fragment, mapTypePref) {
            {
                if (fragment.viewModel.parentType == SelectFieldMapLayerParent.NAVIGATION) {
                    // This runs before the Save or dismiss branch, so the listener is updated on
                    // both paths.
                    with(SelectFieldMapLayerTypeListener) { fragment.findSelectFieldMapLayerTypeListener() }
                        .setMapType(
                            mapType,
                        )
                }
                // After any deletion, Save is sent instead of dismissing here.
                if (fragment.viewModel.currentState.isAnyMapDeleted) {
                    fragment.viewModel.sendEvent(SelectFieldMapLayerEvent.Save)
                } else {
                    fragment.dismiss()
                }
            }
        })
    }
}
