/*
 * Draws sample headland screens and panels inside ApplicationTheme(false), using fixed values and
 * event callbacks that do nothing, so each piece can be viewed without a live state holder.
 * HeadLandScreenPortrait puts them together: ManagementPanelPreview on the left, HeadlandMap
 * filling the rest of a Row, and MeasurementsDialog on top when asked for. HeadlandTogglePreview
 * is the only one that keeps local state, so its switcher really changes selection when tapped.
 */
package com.lanvilin.task_manager.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.lanvilin.domain.entity.headland.FieldHeadLand
import com.lanvilin.domain.entity.headland.HeadLandType
import com.lanvilin.domain.entity.headland.TraverseDirection
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.task_manager.fields.headland.HeadlandState
import com.lanvilin.task_manager.fields.headland.view.DistancePanel
import com.lanvilin.task_manager.fields.headland.view.HandledTypeSwitcher
import com.lanvilin.task_manager.fields.headland.view.ManagementPanel
import com.lanvilin.task_manager.fields.headland.view.MeasurementsDialog
import com.lanvilin.task_manager.fields.headland.view.HeadlandMap
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.google.android.gms.maps.model.LatLng
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.GeometryFactory

/**
 * The caller's modifier comes first and the white background and full height are added after it,
 * so a width set by the caller, such as the 0.32 fraction in HeadLandScreenPortrait, still
 * applies.
 */
@Composable
fun ManagementPanelPreview(modifier: Modifier = Modifier) {
    ApplicationTheme(false) {
        // The distance of 1000 and the "cm" postfix are plain sample values, and uiEvent ignores
        // every event, so tapping the panel changes nothing.
        ManagementPanel(
            modifier = modifier
                .background(Color.White)
                .fillMaxHeight(),
            headlandName = "TestHeadland",
            distance = 1000,
            mode = HeadLandType.RING,
            unitDimensionPostfix = "cm",
            uiEvent = {},
        )
    }
}

@Composable
fun HeadlandTogglePreview() {
    // remember keeps the selection across recompositions and starts it at RING; without it, every
    // toggle would be reset on the next recomposition.
    var selectedToggle by remember { mutableStateOf(HeadLandType.RING) }
    ApplicationTheme(false) {
        // onToggled writes the chosen type back into selectedToggle, which feeds selectedType, so
        // the switcher shows each new choice.
        HandledTypeSwitcher(selectedType = selectedToggle, onToggled = { selectedToggle = it })
    }
}

@Composable
fun DistancePanelPreview() {
    ApplicationTheme(false) {
        // The Box fills the screen in white so the panel is seen against a full backdrop rather
        // than alone.
        Box(
            modifier = Modifier
                .background(Color.White)
                .fillMaxSize()
        ) {
            // Padding comes before background, so the 16 dp margin lies outside the white area the
            // panel paints.
            DistancePanel(
                distance = 1000,
                distanceUnitsPostfix = "cm",
                modifier = Modifier
                    .padding(16.dp)
                    .background(Color.White),
                onClick = {}
            )
        }
    }
}

@Composable
fun HeadLandScreenPortrait(showDialog: Boolean = false) {
    // This factory only builds the empty line strings that FieldHeadLand requires for its line
    // fields in fieldHeadLand.
    val globe = GeometryFactory()
    ApplicationTheme(false) {
        // The Box stacks the Row and the optional dialog in one area, both anchored at the top
        // start.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The panel takes 32% of the Row's width and the map's weight(1f) takes what is
                // left; on a 1000 px row, that is 320 px for the panel and 680 px for the map.
                ManagementPanelPreview(
                    modifier = Modifier.fillMaxWidth(0.32f)
                )
                // The outline repeats its first point as its last so the drawn ring closes. The
                // selected point is the second entry of segmentLinePoints.
                HeadlandMap(
                    modifier = Modifier.weight(1f),
                    uiEvent = {},
                    uiState = HeadlandState.EMPTY.copy(
                        segmentLinePoints = listOf(
                            LatLng(17.0003, 30.0002), LatLng(17.0005, 30.0)
                        ),
                        center = LatLng(17.0003, 30.0002),
                        mapGraphic = HeadlandState.MapGraphic(
                            listOf(
                                LatLng(17.0003, 30.0002),
                                LatLng(17.0005, 30.0),
                                LatLng(17.0010, 30.0008),
                                LatLng(17.0003, 30.0002),
                            )
                        ),
                        selectedPoint = LatLng(17.0005, 30.0),
                        fieldHeadLand = FieldHeadLand(0, "", "", headLandType = HeadLandType.SIDE_LINE, traverseDirection = TraverseDirection.DESCENDING, distanceFromCorner = 0.0, fieldId = 0, headLandLine = globe.createLineString(arrayOf<Coordinate>()) , headLandOnPerimeterSegment = globe.createLineString(arrayOf<Coordinate>()))
                    ),
                )
            }
            // showDialog defaults to false, so the dialog appears only when the caller passes
            // true; it then shows a value of 100 in centimetres and ignores both dismissal and
            // events.
            if (showDialog) {
                MeasurementsDialog(
                    value = 100,
                    onDismiss = {},
                    lengthUnits = LengthUnits.CENTIMETERS,
                    uiEvent = { },
                )
            }
        }
    }
}
