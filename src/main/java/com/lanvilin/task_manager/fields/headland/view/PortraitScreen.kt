/*
 * Draws the portrait layout of the headland screen, choosing between two column layouts from the
 * map-expanded flag in HeadlandState. In the expanded layout the map fills the height left above a
 * fixed-height history panel. In the collapsed layout a scrollable column shows a map preview that
 * sends OnExpandMap, then the management panel when a headland is present. All user actions go
 * back to the caller through uiEvent.
 */
package com.lanvilin.task_manager.fields.headland.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource

import com.lanvilin.task_manager.fields.headland.HeadLandViewmodelUserEvent
import com.lanvilin.task_manager.fields.headland.HeadlandState
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.alvorix.lanvilin.R

@Composable
fun HandlinePortraitScreen(
    uiState: HeadlandState,
    unitDimensionPostfix: String,
    uiEvent: (HeadLandViewmodelUserEvent) -> Unit
) {
    // The remember key resets this value each time uiState.isMapExpanded changes, so the layout
    // follows the state on every recomposition.
    val isMapExpanded by remember(uiState.isMapExpanded) {
        mutableStateOf(uiState.isMapExpanded)
    }

    if (isMapExpanded) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // weight(1f) gives the map all the column height that the fixed-height history panel
            // leaves free.
            HeadlandMap(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                uiState = uiState,
                uiEvent = uiEvent
            )

            HistoryPanel(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.headland_history_panel_height)),
                uiState = uiState,
                uiEvent = uiEvent
            )
        }
    } else {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            CollapsedHeadlandMap(
                modifier = Modifier
                    .weight(0.4f)
                    .fillMaxWidth(),
                uiState = uiState,
                onExpand = remember(uiEvent) { { uiEvent(HeadLandViewmodelUserEvent.OnExpandMap) } }
            )

            val fieldHeadLand = uiState.fieldHeadLand
            // With no headland loaded the management panel is left out and only the map preview
            // shows. A null name is passed on as an empty string.
            if (fieldHeadLand != null) {
                ManagementPanel(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(vertical = PaddingsDefaults.paddingMedium),
                    headlandName = fieldHeadLand.name.orEmpty(),
                    distance = uiState.distanceInSystemUnit,
                    mode = fieldHeadLand.headLandType,
                    unitDimensionPostfix = unitDimensionPostfix,
                    errors = uiState.saveHeadlandErrors,
                    uiEvent = uiEvent
                )
            }
        }
    }
}
