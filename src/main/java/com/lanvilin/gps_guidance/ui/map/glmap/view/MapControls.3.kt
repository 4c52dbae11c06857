package com.lanvilin.gps_guidance.ui.map.glmap.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.OpenGlFieldState
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.PassShiftWindowState
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.RecordTrackGlViewModel
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.RecordTrackUserEvent
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.TopBarState
import com.lanvilin.gps_guidance.ui.map.section_control.section_control_view.SectionControlView
import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.selrivel.core.ui.compose.theme.LocalSizes

/**
 * Portrait layout of the map overlay. The map area takes whatever height is left above the
 * optional section panel and the bottom navigation. The lines-shift window is drawn separately,
 * outside that column.
 */
@Composable
fun PortraitMapControls(
    modifier: Modifier = Modifier,
    state: OpenGlFieldState,
    steerButtonState: SteerButton.State?,
    topBarState: TopBarState,
    shiftWindowState: PassShiftWindowState,
    viewModel: RecordTrackGlViewModel,
    gridSpacing: Float,
    cellPixelSize: Float,
    glActivityCallback: (GLActivityCallback) -> Unit,
    recordTrackUserEvent: (RecordTrackUserEvent) -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) gives this box the height left over after the section panel and the bottom
        // navigation, which only wrap their content.
        Box(
            modifier = Modifier.fillMaxWidth().weight(1f),
            contentAlignment = Alignment.TopStart
        ) {

            // While the shift window is open, the left side shows the shifting controls instead of
            // the normal ones.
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

            // The right-side navigation is hidden for the whole time the shift window is open.
            if (shiftWindowState.active.not()) {
                RightSideNavigationControls(
                    modifier = Modifier.align(Alignment.TopEnd),
                    state = state,
                    topBarState = topBarState,
                    recordTrackUserEvent = recordTrackUserEvent,
                    steerButtonState = steerButtonState,
                    glActivityCallback = glActivityCallback,
                    viewModel = viewModel
                )
            }

            Box(
                Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                val sizes = LocalSizes.current
                // Starts the scale below the deviation bar, plus a medium gap, so the two do not
                // overlap.
                val topPadding =
                    sizes.deviationBarHeight + sizes.paddingMedium

                MapScaleView(
                    modifier = Modifier
                        .padding(start = 80.dp, top = topPadding)
                        .align(Alignment.TopStart).width(240.dp),
                    gridSpacing = gridSpacing,
                    cellPixelSize = cellPixelSize
                )

                Row(
                    modifier = Modifier.align(Alignment.BottomCenter),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    AnimatedVisibility(visible = state.poiState.showSelectedPoi) {
                        // If selectedPoi is null, nothing is drawn even when showSelectedPoi is
                        // true.
                        state.poiState.selectedPoi?.let { poi ->
                            PoiDetailsView(
                                modifier = Modifier
                                    .padding(
                                        getPoiWindowPaddingValues(
                                            state.isRecording
                                        )
                                    )
                                    .padding(8.dp),
                                poi = poi,
                                onDelete = remember(viewModel) { { viewModel.deletePoiPoint(it) } }
                            )
                        }
                    }
                }
            }
        }
        // The section panel takes no space at all when there are no sections.
        if (state.sectionUiState.sections.isNotEmpty()) {
            // The callbacks are remembered per viewModel, so the same lambda instances are passed
            // on each recomposition. They are only rebuilt when the viewModel changes.
            SectionControlView(
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth(),
                expanded = state.sectionUiState.expanded,
                sectionControlMode = state.sectionUiState.sectionControlMode,
                sections = state.sectionUiState.sections,
                healthStatus = state.sectionUiState.healthStatus,
                onTurnOn = remember(viewModel) { { viewModel.turnOnOffSections(true) } },
                onTurnOff = remember(viewModel) { { viewModel.turnOnOffSections(false) } },
                onExpand = remember(viewModel) { { expand -> viewModel.collapseSectionViews(expand) } },
                onSections = remember(viewModel) { { listSections -> viewModel.sendUpdatedSections(listSections) } }
            )
        }
        // Always shown, regardless of the shift window state.
        BottomNavigationWidget(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            bottomBarState = state.bottomBarState,
            multiHeadlandState = state.multiHeadlandState,
            onGpsClick = remember(glActivityCallback) {
                { glActivityCallback(GLActivityCallback.OnGpsWidgetClicked) }
            },
            onPatternClick = remember(glActivityCallback) {
                { glActivityCallback(GLActivityCallback.OnPatternWidgetClick) }
            }
        )
    }

    // Emitted after the Column with the same modifier, so the caller lays it out in the same slot.
    // In a stacking parent such as a Box it is drawn over the column.
    if (shiftWindowState.active) {
        ShiftLinesWindow(
            modifier = modifier,
            state = shiftWindowState,
            onClick = remember(viewModel) {
                { d, side, converter ->
                    viewModel.shiftLines(
                        d,
                        side,
                        converter
                    )
                }
            },
        )
    }
}
