/*
 * Lays out the boundary editing screen in portrait: a map on top and, below it, a panel chosen by
 * the screen mode. Every child gets the same uiState and uiEvent callback, so user actions go out
 * as BoundaryInnerEvent and come back as a new uiState to redraw.
 */
package com.lanvilin.task_manager.fields.boundary_field.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.lanvilin.task_manager.fields.boundary_field.BoundaryInnerEvent
import com.lanvilin.task_manager.fields.boundary_field.BoundaryScreenMode
import com.lanvilin.task_manager.fields.boundary_field.BoundaryState

@Composable
fun BoundaryPortraitScreen(
    uiState: BoundaryState,
    unitDimensionPostfix: String,
    gpsStatusState: CharSequence,
    uiEvent: (input: BoundaryInnerEvent) -> Unit,
) {

    val scrollState = rememberScrollState()

    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Column weights split the spare height in proportion. With the edit panel at 1f, the map
        // gets 0.4/1.4, about 29%. In offset mode both are 0.4f, so each gets half. In any other
        // mode the map is the only weighted child and fills the column.
        BoundaryMap(
            modifier = Modifier
                .weight(0.4f)
                .fillMaxSize(),
            gpsStatus = gpsStatusState,
            uiState = uiState,
            uiEvent = uiEvent
        )
        // Only FIELD_EDIT and OFFSET_MODE add a panel; any other mode shows the map alone.
        when (uiState.boundaryScreenMode) {
            BoundaryScreenMode.FIELD_EDIT -> {
                // isValidGeometry is true while there is no polygon builder or polygon yet, and
                // false only when the polygon reports itself invalid.
                FieldSavePanel(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(vertical = PaddingsDefaults.paddingMedium),
                    fieldName = uiState.fieldName,
                    description = uiState.description,
                    area = uiState.area,
                    cropType = uiState.cropType,
                    groupType = uiState.groupType,
                    isValidGeometry = uiState.polygonBuilder?.fieldPolygon?.isValid != false,
                    fieldNameState = uiState.fieldNameState,
                    uiEvent = uiEvent
                )
            }
            BoundaryScreenMode.OFFSET_MODE -> {
                BoundaryOffsetPanel(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(0.4f)
                        .padding(vertical = PaddingsDefaults.paddingMedium),
                    unitDimensionPostfix = unitDimensionPostfix,
                    offsetPosition = uiState.offset.offsetPosition,
                    offsetDistance = uiState.offset.offsetDistance,
                    lengthUnits = uiState.lengthUnits,
                    uiEvent = uiEvent
                )
            }
            else -> {}
        }
    }
}
