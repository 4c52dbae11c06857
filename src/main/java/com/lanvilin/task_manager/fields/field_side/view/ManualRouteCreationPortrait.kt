/*
 * Lays out the editor's phone screen in one Column, built from the state alone, with every user
 * action passed back through uiEvent. The map and the info panel each have weight 1f, so they
 * split the height left by the fixed-height history panel evenly. When the map is expanded, the
 * info panel is left out and the map takes all of that height. The history panel appears only in
 * CREATION mode.
 */
package com.lanvilin.task_manager.fields.field_side.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationMode
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationState
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationUserEvent
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.alvorix.lanvilin.R

/**
 * Phone layout of the manual A-B editor: the map with the history panel under it, and the info
 * panel below, unless the map is expanded to the whole screen.
 */
@Composable
fun ManualRouteCreationPortrait(
    uiState: ManualRouteCreationState,
    uiEvent: (ManualRouteCreationUserEvent) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Weight 1f gives the map whatever height the history panel leaves. It shares that height
        // equally with the info panel when the panel is shown.
        ManualRouteCreationMap(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            uiState = uiState,
            uiEvent = uiEvent,
        )
        // In EDITING mode undo, redo and delete are not offered, so the column holds only the map
        // and, unless the map is expanded, the info panel.
        if (uiState.mode == ManualRouteCreationMode.CREATION) {
            // Undo and redo follow the state's history flags, and delete is enabled only while a
            // point is selected. Each click lambda is remembered with uiEvent as its key, so the
            // panel gets the same instances across recompositions until uiEvent itself changes.
            BaseHistoryPanel(
                modifier = Modifier
                    .height(dimensionResource(R.dimen.headland_history_panel_height))
                    .fillMaxWidth(),
                isUndoEnabled = uiState.historyPanelData.canUndo,
                isRedoEnabled = uiState.historyPanelData.canRedo,
                isDeleteEnabled = uiState.selectedPoint != null,
                onUndoClick = remember(uiEvent) { { uiEvent(ManualRouteCreationUserEvent.OnUndo) } },
                onRedoClick = remember(uiEvent) { { uiEvent(ManualRouteCreationUserEvent.OnRedo) } },
                onDeleteClick = remember(uiEvent) {
                    { uiEvent(ManualRouteCreationUserEvent.OnDeleteMarker) }
                },
            )
        }
        // Dropping the panel leaves the map's weight as the only weight in the column, so the map
        // fills everything under it and the history panel.
        if (!uiState.isMapExpanded) {
            ManualRouteCreationInfoPanel(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(vertical = PaddingsDefaults.paddingMedium),
                guidanceLineName = uiState.routeName,
                showNameError = uiState.showErrorName,
                fieldName = uiState.fieldName,
                buildingMode = uiState.creationMode,
                isLoading = uiState.isLoading,
                viewMode = uiState.mode,
                uiEvent = uiEvent,
            )
        }
    }
}
