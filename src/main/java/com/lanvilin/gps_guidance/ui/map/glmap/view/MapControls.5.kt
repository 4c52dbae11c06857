package com.lanvilin.gps_guidance.ui.map.glmap.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.lanvilin.gps_guidance.R
import com.lanvilin.gps_guidance.R.drawable
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.OpenGlFieldState
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.PoiState
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.RecordTrackGlViewModel
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.RecordTrackUserEvent
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.selrivel.core.ui.compose.theme.PaddingsDefaults

@Composable
@Suppress("UnusedDeclaration")
private fun PoiDetailsView(
    modifier: Modifier,
    isMainPoi: Boolean,
    mainPoi: PoiState.PoiPoint?,
    onDelete: (String) -> Unit,
) {
    // Caption above a single-line value, both ellipsized
    @Composable
    fun DetailItem(
        modifier: Modifier,
        name: String,
        value: String,
    ) {
        Column(modifier = modifier
            .padding(horizontal = PaddingsDefaults.paddingSmall),
            horizontalAlignment = Alignment.Start
        ){
            Text(
                text = name ,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                fontSize = MaterialTheme.typography.bodySmall.fontSize,
                color = MaterialTheme.colorScheme.inverseOnSurface.copy(.6f)
            )
            Text(
                text = value,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                color = MaterialTheme.colorScheme.inverseOnSurface,
            )
        }
    }

    Box(modifier) {
        // matchParentSize adds nothing to the Box's own size, so the caller's modifier must give
        // this view a bounded size or the overlay collapses.
        Row(Modifier.matchParentSize()) {
            // The 1:2 weights leave the left third empty and place the panel in the right two
            // thirds, e.g. 300dp wide gives a 100dp gap and a 200dp panel.
            Spacer(
                modifier = Modifier.weight(1f)
            )
            Column(
                modifier = Modifier.weight(2f),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // With the 1:10 split below, the delete strip takes one eleventh of the height,
                // e.g. 22dp of 242dp.
                Box(modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()) {
                    // The slot keeps its weighted height even when empty, so the details below do
                    // not jump when the delete strip appears.
                    if (isMainPoi && mainPoi != null) {
                        // The bottom padding sits before clip and background, so the 2dp gap stays
                        // transparent. The later padding sits inside the rounded background.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(bottom = 2.dp)
                                .clip(MapDefaults.Shapes.small)
                                .background(
                                    MaterialTheme.colorScheme.surface.copy(.9f),
                                    MapDefaults.Shapes.small
                                )
                                .padding(horizontal =  PaddingsDefaults.paddingSmall, vertical = 2.dp)
                                .clickOnce(onClick = { onDelete(mainPoi.id) }),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = stringResource(id = R.string.poi_delete),
                                color = MaterialTheme.colorScheme.onSurface,
                                textAlign = TextAlign.Center,
                                style = MaterialTheme.typography.titleSmall,
                            )
                        }
                    }
                }
                Row(modifier = Modifier.weight(10f)) {
                    // The weights 1, .2 and .25 sum to 1.45, so the details get about 69% of the
                    // row width, e.g. 100dp of 145dp.
                    Box(modifier = Modifier.weight(1f)){
                        if (isMainPoi && mainPoi != null) {
                            // The safe cast yields null for any other data type, and the else
                            // branch then runs even when the shape is COLUMN.
                            val wp = mainPoi.data as? PoiState.WayPoint
                            Column(
                                modifier = Modifier
                                    .matchParentSize()
                                    .background(
                                        MaterialTheme.colorScheme.onSurface.copy(.9f),
                                        MapDefaults.Shapes.small
                                    )
                                    .padding(4.dp),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // Column, row and height details need both the COLUMN shape and
                                // WayPoint data.
                                if (mainPoi.shape == PoiState.PoiShape.COLUMN && wp != null) {
                                    DetailItem(
                                        modifier = Modifier.fillMaxWidth(),
                                        name = stringResource(id = R.string.info_marker_column),
                                        value = wp.column.toString()
                                    )
                                    // A row of zero or less is hidden rather than shown as a
                                    // number.
                                    AnimatedVisibility(visible = wp.row > 0) {
                                        Column(
                                            horizontalAlignment = Alignment.CenterHorizontally
                                        ) {
                                            DetailItem(
                                                modifier = Modifier.fillMaxWidth(),
                                                name = stringResource(id = R.string.info_marker_row),
                                                value = wp.row.toString()
                                            )
                                        }
                                    }
                                    // A height of zero or less is hidden. A positive value is
                                    // shown in whole text with a fixed cm suffix.
                                    AnimatedVisibility(visible = wp.height > 0) {
                                        Column(
                                            horizontalAlignment = Alignment.CenterHorizontally
                                        ) {
                                            DetailItem(
                                                modifier = Modifier.fillMaxWidth(),
                                                name = stringResource(id = R.string.info_marker_height),
                                                value = "${wp.height} cm"
                                            )
                                        }
                                    }
                                } else {
                                    // This shows the shape's name exactly as declared, not a
                                    // translated label.
                                    DetailItem(
                                        modifier = Modifier.fillMaxWidth(),
                                        name = stringResource(id = R.string.report),
                                        value = mainPoi.shape.name
                                    )
                                    // A null, empty or whitespace-only note hides the item.
                                    AnimatedVisibility(visible = !mainPoi.note.isNullOrBlank()) {
                                        Column(
                                            horizontalAlignment = Alignment.CenterHorizontally
                                        ) {
                                            DetailItem(
                                                modifier = Modifier.fillMaxWidth(),
                                                name = stringResource(id = R.string.note),
                                                value = mainPoi.note ?: ""
                                            )
                                        }
                                    }
                                }
                            }
                        }

                    }
                    Spacer(
                        modifier = Modifier
                            .weight(.2f)
                            .fillMaxHeight()
                    )
                    Box(
                        modifier = Modifier.Companion
                            .padding(PaddingsDefaults.paddingSmall)
                            .background(
                                MaterialTheme.colorScheme.onSurface.copy(.9f),
                                shape = MaterialTheme.shapes.large
                            )
                            .weight(.25f)
                    ) {

                    }
                }
            }
        }
    }
}

@Composable
fun LeftSideShiftingControls(
    viewModel: RecordTrackGlViewModel,
    state: OpenGlFieldState,
    modifier: Modifier = Modifier,
    recordTrackUserEvent: (RecordTrackUserEvent) -> Unit,
) {
    // The weighted Spacer makes the Column take the full height it is offered. This pins the shift
    // button to the top and LocationButton to the bottom.
    Column(
        modifier = modifier.padding(20.dp),
        horizontalAlignment = Alignment.Start
    ) {
        IconButton(
            onClick = { recordTrackUserEvent(RecordTrackUserEvent.ShiftLineToMyPosition) },
            modifier = Modifier
                .size(LocalSizes.current.mapBigFabSize)
                .shadow(
                    elevation = 4.dp,
                    shape = CircleShape,
                )
                .clip(CircleShape),
            colors = IconButtonDefaults.iconButtonColors(
                containerColor = MaterialTheme.colorScheme.surface,
                contentColor = MaterialTheme.colorScheme.onSurface
            )
        ) {
            Icon(painter = painterResource(id = drawable.ic_challenge_shift), contentDescription = null)
        }
        Spacer(modifier = Modifier.weight(1f))
        // The bearing comes from the latest user location in state. Taps go straight to the view
        // model's orientation-mode switch.
        LocationButton(
            mapSettings = state.mapSettings,
            bearing = state.trackInfoState.userLocation.bearing,
            onClick = viewModel::nextMapOrientationMode
        )
    }
}
