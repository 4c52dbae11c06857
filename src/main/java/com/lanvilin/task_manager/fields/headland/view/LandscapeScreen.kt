/*
 * Lays out the headland editor for landscape orientation. An optional management panel sits on the
 * left; to its right, the map is stacked above a fixed-height history panel. Every child gets the
 * same uiState and uiEvent callback, so user actions from any panel go back through one handler,
 * and each state change recomposes all three.
 */
package com.lanvilin.task_manager.fields.headland.view

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.dimensionResource

import com.lanvilin.task_manager.fields.headland.HeadLandViewmodelUserEvent
import com.lanvilin.task_manager.fields.headland.HeadlandState
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.alvorix.lanvilin.R

@Composable
fun HeadlandLandscapeScreen(
    uiState: HeadlandState,
    unitDimensionPostfix: String,
    uiEvent: (HeadLandViewmodelUserEvent) -> Unit,
) {
    // Fades toward 1 over 300 ms once fieldLineString is non-null, and back toward 0 if it becomes
    // null. Only the management panel reads this value, so the map and history stay fully opaque.
    val alpha: State<Float> = animateFloatAsState(
        targetValue = if (uiState.fieldLineString != null) 1f else 0f,
        animationSpec = tween(300),
        label = "enterAnimation"
    )

    Row(
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The management panel is composed only while fieldHeadLand is non-null; without it, the
        // map column takes the whole row width.
        uiState.fieldHeadLand?.let {
            // fillMaxWidth(0.33f) takes a third of the row width, e.g. 300 dp of a 900 dp row. A
            // null name is shown as an empty string.
            ManagementPanel(
                modifier = Modifier
                    .fillMaxWidth(0.33f)
                    .fillMaxHeight()
                    .padding(vertical = PaddingsDefaults.paddingMedium)
                    .alpha(alpha.value),
                headlandName = it.name.orEmpty(),
                distance = uiState.distanceInSystemUnit,
                mode = it.headLandType,
                unitDimensionPostfix = unitDimensionPostfix,
                errors = uiState.saveHeadlandErrors,
                uiEvent = uiEvent,
            )
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) gives the map the height left over after the history panel's fixed
            // dimension height, e.g. 280 dp in a 400 dp column with a 120 dp panel.
            HeadlandMap(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                uiState = uiState,
                uiEvent = uiEvent
            )
            HistoryPanel(
                modifier = Modifier
                    .height(dimensionResource(R.dimen.headland_history_panel_height))
                    .fillMaxWidth(),
                uiState = uiState,
                uiEvent = uiEvent
            )
        }
    }
}
