package com.lanvilin.task_manager.prescription_map.selection

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/** Body of the layer selection dialog: the layer list of the state, its events go to the view model. */
internal class SelectFieldMapLayerDialogFragmentOnCreateViewContent(
    private val state: State<SelectFieldMapLayerState>,
    private val fragment: SelectFieldMapLayerDialogFragment,
) : @Composable (PaddingValues) -> Unit {

    @Composable
    override fun invoke(paddingValues: PaddingValues) {
        SelectFieldMapLayerScreen(
            state = state.value,
            paddingValues = paddingValues,
            event = { fragment.viewModel.sendEvent(it) },
        )
    }
}
