package com.lanvilin.gps_guidance.ui.map.glmap.view

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.zIndex
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.OpenGlFieldState
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.RecordTrackGlViewModel
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.TopBarState
import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.BuildConfig
import com.alvorix.lanvilin.R

/**
 * The state default collects viewModel.uiState here, so callers that pass no state recompose on
 * every emission. The previews pass a fixed state instead.
 */
@Composable
fun MapControls(
    modifier: Modifier = Modifier,
    viewModel: RecordTrackGlViewModel,
    state: OpenGlFieldState = viewModel.uiState.collectAsState().value,
    isPortrait: Boolean,
    steerButtonState: SteerButton.State,
    onSteerButtonStateClick: () -> Unit,
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .padding(LocalSizes.current.paddingExtraMedium),
        contentAlignment = when (isPortrait) {
            true -> Alignment.TopCenter
            false -> Alignment.TopStart
        }
    ) {
        when (isPortrait) {
            true -> {
                RightSideControlsPortrait(
                    viewModel = viewModel,
                    state = state,
                    steerButtonState = steerButtonState,
                    onSteerButtonStateClick = onSteerButtonStateClick
                )
            }

            false -> {
                LeftSideControls(
                    viewModel = viewModel,
                    steerButtonState = steerButtonState,
                    topBarState = state.topBarState,
                    state = state
                )
            }
        }
    }

}

@Composable
fun LeftSideControls(
    modifier: Modifier = Modifier,
    viewModel: RecordTrackGlViewModel,
    steerButtonState: SteerButton.State,
    topBarState: TopBarState,
    state: OpenGlFieldState
) {
    Column(
        modifier = Modifier.padding(LocalSizes.current.paddingExtraLarge),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // On phones the deviation bar sits above the controls, so leave room for it
        val paddingForTopBar =
            if (isTablet()) LocalSizes.current.paddingMedium else (LocalSizes.current.deviationBarHeight + LocalSizes.current.paddingMedium)
        // A square spacer is used only for its height. On phones it is deviation bar height plus
        // medium padding; on tablets it is medium padding only.
        Spacer(modifier = Modifier.size(paddingForTopBar))
        ShiftToCurrentPositionBtn(viewModel, steerButtonState, state)
        // The shift-lines entry is hidden while the shift-line top bar is already shown, so the
        // same view cannot be opened twice.
        AnimatedVisibility(
            visible = state.isShiftInPauseAvailable() && topBarState !is TopBarState.ShiftLineTopBarState,
            enter = fadeIn().plus(slideInHorizontally {it / 2}),
            exit = fadeOut()
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                DynamicIconButton(
                    colorContainer = MaterialTheme.colorScheme.surface,
                    drawableResId = R.drawable.ic_btn_shift_passes,
                    drawableColoredResId = R.drawable.ic_btn_implement_down,
                    textColor = MaterialTheme.colorScheme.onSurface,
                    isPrimary = true,
                    onClick = remember(viewModel) {{ viewModel.showShiftLineView(true) }}
                )
                Spacer(modifier = Modifier.wrapContentHeight().width(PaddingsDefaults.paddingMedium))
                Box(
                    modifier = Modifier.width(140.dp)
                        .background(color = MaterialTheme.colorScheme.surface, shape = RoundedCornerShape(6.dp))
                        .padding(vertical = 7.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(R.string.shift_lines),
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        }
        // The weighted spacer takes all leftover height, which pushes the recording controls and
        // the location button to the bottom of the column.
        Spacer(modifier = Modifier.weight(1f))
        // Backward-cancel and POI controls exist only while recording, so nothing here is composed
        // when idle.
        if (state.isRecording()) {
            // The cancel button appears only while the track reports reverse movement. Its
            // trailing spacer animates out with it, so no gap is left behind.
            AnimatedVisibility(
                visible = state.trackInfoState.goesReverse,
                enter = fadeIn().plus(scaleIn()),
                exit = fadeOut().plus(scaleOut())
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    CancelBackwardMovementBtn(onCancelMovementClick = remember(viewModel) {{ viewModel.cancelBackwardMovement() }})
                    Spacer(modifier = Modifier.height(PaddingsDefaults.paddingMedium))
                }
            }
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                SetPoiByUserLocationButton(
                    onSpeakerClick = remember(viewModel) {{ viewModel.savePoiPointOnCurrentLocation() }}
                )
                // The POI type picker is compiled into debug builds only; release builds show just
                // the single POI button.
                if (BuildConfig.DEBUG) {
                    Spacer(modifier = Modifier.width(LocalSizes.current.paddingMedium))
                    ExpandablePoiButton(state.poiState.poiSelectedType) {
                        viewModel.updatePoiEntityType(it)
                    }
                }
            }
            Spacer(
                modifier = Modifier.wrapContentWidth()
                    .height(PaddingsDefaults.paddingMedium)
            )
        }
        // The location button is always shown. Each click moves to the next map orientation mode.
        LocationButton(
            mapSettings = state.mapSettings,
            bearing = state.trackInfoState.userLocation.bearing,
            onClick = remember(viewModel) {{ viewModel.nextMapOrientationMode() }}
        )
    }
}

/**
 * The button is hidden while the shift-line top bar is shown. Otherwise it needs a defined tool
 * scheme, an inactive sprayer, stepDiff greater than 2, a position outside traversed ground, and a
 * located user. All of these must hold at once.
 */
@Composable
fun ShiftToCurrentPositionBtn(
    viewModel: RecordTrackGlViewModel,
    steerButtonState: SteerButton.State,
    state: OpenGlFieldState
) {
    // Show button only when amount of shifted rows mor than 1
    // and when current sprayer do not spray, for example,
    // during shift rows or when tractor in the sharp turn
    val isVisible = when (state.topBarState) {
        is TopBarState.ShiftLineTopBarState -> false
        else -> (state.isToolSchemeDefined() &&
                !state.trackInfoState.isSprayerActive &&
                state.trackInfoState.stepDiff > 2 &&
                !state.distanceWarningState.isInTraversed &&
                state.trackInfoState.userLocation.isLocated)
    }
    AnimatedVisibility(
        modifier = Modifier.wrapContentSize(),
        visible = isVisible,
        enter = fadeIn() + scaleIn(),
        exit = fadeOut() + scaleOut(),
    ) {
        Row(
            Modifier.wrapContentSize(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A fixed 96×56 dp size keeps the button the same whether or not the status dot is
            // shown.
            IconButton(
                modifier = Modifier.width(96.dp).height(56.dp),
                shape = RoundedCornerShape(8.dp),
                color = MaterialTheme.colorScheme.surface,
                contentColor = MaterialTheme.colorScheme.onSurface,
                onClick = remember(viewModel) {{viewModel.shiftToCurrentPosition()}}
            ) {
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier.size(36.dp)
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_btn_shift_to_current_position),
                        contentDescription = "Shift to current position",
                        modifier = Modifier.fillMaxSize(),
                        tint = MaterialTheme.colorScheme.onSurface
                    )
                    // The green dot overlays the icon's corner only while the steer button is
                    // Active.
                    AnimatedVisibility(
                        modifier = Modifier.wrapContentSize().padding(start = 2.dp),
                        visible = steerButtonState == SteerButton.State.Active,
                        enter = scaleIn(),
                        exit = scaleOut()
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.green_dot),
                            contentDescription = "Steer button active status",
                            modifier = Modifier.size(36.dp / 3),
                            tint = Color.Unspecified
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun CancelBackwardMovementBtn(
    onCancelMovementClick: () -> Unit
) {
    // The width is twice the big button height, e.g. 2 × 56 dp = 112 dp. The zIndex draws it above
    // siblings in the same parent.
    IconButton(
        shape = RoundedCornerShape(8.dp),
        color = MaterialTheme.colorScheme.surface,
        onClick = onCancelMovementClick,
        modifier = Modifier
            .width(LocalSizes.current.heightButtonBig * 2)
            .height(LocalSizes.current.heightButtonBig)
            .padding(8.dp)
            .zIndex(1f)
    ) {
        Text(
            style = MaterialTheme.typography.labelLarge,
            text = stringResource(id = R.string.backward_cancel)
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Preview(showBackground = true)
@Composable
fun LeftSideControlsPortraitPreview() {
    PreviewTheme(theme = ColorTheme.Light) {
        // This portrait preview discards the scaffold's inner padding, so the controls may overlap
        // the bottom bar. The landscape preview applies it.
        Scaffold(
            modifier = Modifier
                .fillMaxSize()
                .safeDrawingPadding(),
            bottomBar = {
                SelriVelBottomBarNav()
            }
        ) { _->
            MapControls(
                modifier = Modifier.fillMaxSize(),
                viewModel = previewViewModel(),
                state = previewFieldStateStartedWithAllControls(),
                isPortrait = true,
                steerButtonState = SteerButton.State.Active,
                onSteerButtonStateClick = {}
            )
        }
    }
}

@SuppressLint("NewApi")
@OptIn(ExperimentalMaterial3Api::class)
@Preview(
    showBackground = true,
    widthDp = 932,
    heightDp = 430
)
@Composable
fun LeftSideControlsLandscapePreview() {
    PreviewTheme(theme = ColorTheme.Light) {
        Scaffold(
            modifier = Modifier
                .fillMaxSize()
                .safeDrawingPadding(),
            bottomBar = {
                SelriVelBottomBarNav()
            }
        ) { innerPadding ->
            MapControls(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
                viewModel = previewViewModel(),
                state = previewFieldStateStartedWithAllControls(),
                isPortrait = false,
                steerButtonState = SteerButton.State.Active,
                onSteerButtonStateClick = {}
            )
        }
    }
}
