/*
 * Lays out the boundary screen for landscape orientation as a row: an optional side panel on the
 * left and the map filling the rest. The screen mode in BoundaryState picks the panel, which is
 * offset controls or the field save form, and any other mode shows only the map. Every child
 * receives the same uiEvent callback, so user actions go back to the caller instead of being
 * handled here.
 */
package com.lanvilin.task_manager.fields.boundary_field.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.lanvilin.task_manager.fields.boundary_field.BoundaryInnerEvent
import com.lanvilin.task_manager.fields.boundary_field.BoundaryScreenMode
import com.lanvilin.task_manager.fields.boundary_field.BoundaryState
import com.selrivel.core.ui.compose.theme.PaddingsDefaults

@Composable
fun BoundaryLandscapeScreen(
    uiState: BoundaryState,
    unitDimensionPostfix: String,
    uiEvent: (BoundaryInnerEvent) -> Unit,
    gpsStatusState: CharSequence
) {
    Row(
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The panel takes a third of the row's width, and the map column after it fills what
        // remains. On a 900dp-wide screen, for example, that is about 297dp for the panel and
        // 603dp for the map.
        when (uiState.boundaryScreenMode) {
            BoundaryScreenMode.OFFSET_MODE -> {
                BoundaryOffsetPanel(
                    modifier = Modifier
                        .fillMaxWidth(0.33f)
                        .fillMaxHeight()
                        .padding(vertical = PaddingsDefaults.paddingMedium),
                    unitDimensionPostfix = unitDimensionPostfix,
                    offsetPosition = uiState.offset.offsetPosition,
                    offsetDistance = uiState.offset.offsetDistance,
                    lengthUnits = uiState.lengthUnits,
                    uiEvent = uiEvent
                )
            }

            BoundaryScreenMode.FIELD_EDIT -> {
                // With no polygon builder or no polygon, the isValidGeometry expression is null ==
                // false, which is false, and negating it gives true. So the form stays savable
                // before any geometry exists.
                FieldSavePanel(
                    modifier = Modifier
                        .fillMaxWidth(0.33f)
                        .fillMaxHeight()
                        .padding(vertical = PaddingsDefaults.paddingMedium),
                    fieldName = uiState.fieldName,
                    description = uiState.description,
                    area = uiState.area,
                    cropType = uiState.cropType,
                    groupType = uiState.groupType,
                    // Saving is blocked only when a field polygon exists and is invalid
                    isValidGeometry = !(uiState.polygonBuilder?.fieldPolygon?.isValid == false),
                    fieldNameState = uiState.fieldNameState,
                    uiEvent = uiEvent
                )
            }

            else -> Unit
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The map is the column's only child, so weight(1f) gives it the column's full height.
            BoundaryMap(modifier = Modifier
                .weight(1f)
                .fillMaxSize(),
                gpsStatus = gpsStatusState,
                uiState = uiState,
                uiEvent = uiEvent
            )

        }
    }
}
