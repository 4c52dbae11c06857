/*
 * Lays out the landscape manual route creation screen: an info panel on the left and a column with
 * the map above an optional history panel on the right. Every value shown is read from uiState,
 * and every user action goes back through the single uiEvent callback, so the layout itself keeps
 * no state besides remembered click lambdas. The history panel appears only in creation mode.
 */
package com.lanvilin.task_manager.fields.field_side.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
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

@Composable
fun ManualRouteCreationLandScape(
    uiState: ManualRouteCreationState,
    uiEvent: (ManualRouteCreationUserEvent) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // fillMaxWidth(0.33f) takes a third of the Row's width, e.g. about 297dp of a 900dp
        // screen, and the column after it fills the rest.
        ManualRouteCreationInfoPanel(
            modifier = Modifier
                .fillMaxWidth(fraction = 0.33f)
                .fillMaxHeight()
                .padding(vertical = PaddingsDefaults.paddingMedium),
            guidanceLineName = uiState.routeName,
            showNameError = uiState.showErrorName,
            fieldName = uiState.fieldName,
            buildingMode = uiState.creationMode,
            isLoading = uiState.isLoading,
            viewMode = uiState.mode,
            uiEvent = uiEvent,
        )
        Column (
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // weight(1f) gives the map all height left after the history panel's fixed height, and
            // the whole column when that panel is hidden.
            ManualRouteCreationMap(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                uiState = uiState,
                uiEvent = uiEvent,
            )
            if (uiState.mode == ManualRouteCreationMode.CREATION) {
                // Delete is enabled only while a point is selected; the click lambdas are
                // remembered with uiEvent as key, so recompositions reuse the same instances until
                // the callback itself changes.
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
        }
    }
}
