package com.lanvilin.gps_guidance.ui.map.glmap.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.OpenGlFieldState
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.PassShiftWindowState
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.RecordTrackGlViewModel
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.RecordTrackUserEvent
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.TopBarState
import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.selrivel.core.ui.compose.utils.isTablet

// Shows the tablet or the portrait map controls depending on the device.
@Composable
fun MapControls(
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
    // No orientation check is made here, so every device for which isTablet() is false gets the
    // portrait controls.
    if (isTablet()) {
        // Arguments go by position. gridSpacing and cellPixelSize are both Float, so a parameter
        // reorder in either callee would still compile but swap them. Keep both calls matching
        // their signatures.
        TabletMapControls(
            modifier,
            state,
            steerButtonState,
            topBarState,
            shiftWindowState,
            viewModel,
            gridSpacing,
            cellPixelSize,
            glActivityCallback,
            recordTrackUserEvent
        )
    } else {
        PortraitMapControls(
            modifier,
            state,
            steerButtonState,
            topBarState,
            shiftWindowState,
            viewModel,
            gridSpacing,
            cellPixelSize,
            glActivityCallback,
            recordTrackUserEvent,
        )
    }
}
