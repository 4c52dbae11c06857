package com.lanvilin.gps_guidance.ui.map.glmap.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp

import com.lanvilin.gps_guidance.ui.map.glmap.dialog.isAsb
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.OpenGlFieldState
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.PassShiftWindowState
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.RecordTrackGlViewModel
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.RecordTrackUserEvent
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.TopBarState
import com.lanvilin.gps_guidance.ui.map.section_control.section_control_view.SectionControlView
import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.selrivel.core.ui.compose.theme.LocalSizes

/**
 * Chooses one of three layouts and passes every argument through unchanged, so a new parameter has
 * to be added to all three calls.
 */
@Composable
fun MapControlsOverlay(
    modifier: Modifier = Modifier,
    state: OpenGlFieldState,
    steerButtonState: SteerButton.State,
    topBarState: TopBarState = TopBarState(),
    shiftWindowState: PassShiftWindowState,
    viewModel: RecordTrackGlViewModel,
    gridSpacing: Float,
    cellPixelSize: Float,
    glActivityCallback: (GLActivityCallback) -> Unit,
    recordTrackUserEvent: (RecordTrackUserEvent) -> Unit,
) {
    // The tablet check comes before orientation, so a tablet gets this layout in both portrait and
    // landscape.
    if (isTablet()) {
        TabletMapControls(
                modifier = modifier,
                state = state,
                steerButtonState = steerButtonState,
                shiftWindowState = shiftWindowState,
                viewModel = viewModel,
                gridSpacing = gridSpacing,
                cellPixelSize = cellPixelSize,
                topBarState = topBarState,
                glActivityCallback = glActivityCallback,
                recordTrackUserEvent = recordTrackUserEvent
        )

    } else {
        // Only phones are split by orientation.
        if (LocalConfiguration.current.isPortrait) {
            PortraitMapControls(
                modifier = modifier,
                state = state,
                steerButtonState = steerButtonState,
                shiftWindowState = shiftWindowState,
                viewModel = viewModel,
                gridSpacing = gridSpacing,
                cellPixelSize = cellPixelSize,
                topBarState = topBarState,
                glActivityCallback = glActivityCallback,
                recordTrackUserEvent = recordTrackUserEvent
            )
        } else {
            LandscapeMapControls(
                modifier = modifier,
                state = state,
                steerButtonState = steerButtonState,
                shiftWindowState = shiftWindowState,
                viewModel = viewModel,
                gridSpacing = gridSpacing,
                cellPixelSize = cellPixelSize,
                topBarState = topBarState,
                glActivityCallback = glActivityCallback,
                recordTrackUserEvent = recordTrackUserEvent
            )
        }
    }
}

/**
 * Unlike the overlay, this accepts a null steer button state and passes it on as is.
 */
@Composable
fun TabletMapControls(
    modifier: Modifier = Modifier,
    state: OpenGlFieldState,
    steerButtonState: SteerButton.State?,
    topBarState: TopBarState,
    shiftWindowState: PassShiftWindowState,
    viewModel: RecordTrackGlViewModel,
    gridSpacing: Float,
    cellPixelSize: Float,
    glActivityCallback: (GLActivityCallback) -> Unit,
    recordTrackUserEvent: (RecordTrackUserEvent) -> Unit,
) {
    // The weighted Box below takes whatever height remains after BottomNavigationWidget is
    // measured at its own height, so the bottom bar is never squeezed.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier = Modifier.fillMaxWidth().weight(1f),
            contentAlignment = Alignment.TopStart,
        ) {
            // While line shifting is active, the left side shows the shifting controls and the
            // right-side navigation below is left out.
            if (shiftWindowState.active) {
                LeftSideShiftingControls(
                    viewModel = viewModel,
                    state = state,
                    recordTrackUserEvent = recordTrackUserEvent
                )

            } else {
                LeftSideControls(
                    viewModel = viewModel,
                    steerButtonState = steerButtonState,
                    topBarState = topBarState,
                    state = state
                )
            }

            // The section panel is composed only when there is at least one section, so an empty
            // list takes no space at all.
            if (state.sectionUiState.sections.isNotEmpty()) {
                Column(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .fillMaxHeight()
                        .padding(top = 20.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The weighted spacer pushes the section panel to the bottom of this column,
                    // just above the bottom bar.
                    Spacer(modifier = Modifier.weight(1f))
                    // The end inset widens from 110 dp to 200 dp only when isAsb() holds and route
                    // passes exist. The panel then spans the width minus 170 dp on the start side
                    // and that inset on the end.
                    val endPadding = if (isAsb() && state.routePasses.isNotEmpty()) {
                        200.dp
                    } else {
                        110.dp
                    }
                    SectionControlView(
                        modifier = Modifier
                            .wrapContentHeight()
                            .fillMaxWidth()
                            .padding(start = 170.dp, end = endPadding),
                        isExpanded = state.sectionUiState.expanded,
                        mode = state.sectionUiState.sectionControlMode,
                        sections = state.sectionUiState.sections,
                        healthStatus = state.sectionUiState.healthStatus,
                        onEnableAllClick = remember(viewModel) { { viewModel.turnOnOffSections(true) } },
                        onDisableAllClick = remember(viewModel) { { viewModel.turnOnOffSections(false) } },
                        onExpandClick = remember(viewModel) { { viewModel.collapseSectionViews(it) } },
                        onSectionClick = remember(viewModel) { { viewModel.sendUpdatedSections(it) } }
                    )
                }
            }

            if (!shiftWindowState.active) {
                RightSideNavigationControls(
                    modifier = Modifier.align(Alignment.TopEnd),
                    viewModel = viewModel,
                    state = state,
                    glActivityCallback = glActivityCallback,
                    recordTrackUserEvent = recordTrackUserEvent,
                    steerButtonState = steerButtonState,
                    topBarState = topBarState,
                )
            }

            // This full-size Box is the Box's last child, so the scale bar and POI details are
            // drawn over the earlier controls.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                MapScaleView(
                    modifier = Modifier
                        .padding(start = 130.dp, top = LocalSizes.current.paddingMedium)
                        .align(Alignment.TopStart)
                        .width(240.dp),
                    gridSpacing = gridSpacing,
                    cellPixelSize = cellPixelSize,
                )

                Row(
                    modifier = Modifier.align(Alignment.BottomCenter),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    AnimatedVisibility(visible = state.poiState.showSelectedPoi) {
                        // The view shows nothing when the visibility flag is set but no POI is
                        // selected.
                        state.poiState.selectedPoi?.let { poi ->
                            PoiDetailsView(
                                modifier = Modifier
                                    .fillMaxWidth(0.6f)
                                    .padding(bottom = 20.dp)
                                    .height(80.dp),
                                poi = poi,
                                onDelete = remember(viewModel) { { viewModel.deletePoiPoint(it) } }
                            )
                        }
                    }
                }
            }
        }
        BottomNavigationWidget(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            bottomBarState = state.bottomBarState,
            multiHeadlandState = state.multiHeadlandState,
            onGpsWidgetClicked = remember(glActivityCallback) { { glActivityCallback(GLActivityCallback.OnGpsWidgetClicked) } },
            onPatternWidgetClicked = remember(glActivityCallback) { { glActivityCallback(GLActivityCallback.OnPatternWidgetClick) } }
        )
    }
    // The shift window is emitted after the Column as a second root node with the same modifier,
    // so its placement is decided by the caller's layout.
    if (shiftWindowState.active) {
        ShiftLinesWindow(
            modifier = modifier,
            state = shiftWindowState,
            onConcreteShiftClick = remember(viewModel) { { dist, side, converter -> viewModel.shiftLines(dist, side, converter) } }
        )
    }
}
