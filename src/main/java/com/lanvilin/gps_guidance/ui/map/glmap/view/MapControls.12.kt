package com.lanvilin.gps_guidance.ui.map.glmap.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.OpenGlFieldState
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.RecordTrackGlViewModel
import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.selrivel.core.ui.compose.theme.LocalSizes

@Composable
fun ShiftToCurrentPositionBtn(
    viewModel: RecordTrackGlViewModel,
    steerButtonState: SteerButton.State?,
    state: OpenGlFieldState,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // shift to current position
        AnimatedVisibility(
            visible = state.isBtnShiftToCurrentPositionVisible(),
        ) {
            IconButton(
                modifier = Modifier
                    .size(LocalSizes.current.mapBigFabSize)
                    .shadow(4.dp, CircleShape)
                    .background(MaterialTheme.colorScheme.surface, CircleShape),
                enabled = state.isBtnShiftToCurrentPositionEnabled() &&
                    // Enabled only when steering is off or a real-time shift is possible
                    (steerButtonState == SteerButton.State.DISABLED ||
                        state.isRealTimeShiftAvailable()),
                onClick = { viewModel.onShiftToCurrentPosition() },
            ) {
                ButtonShiftToCurrentFieldIcon(
                    modifier = Modifier.size(24.dp),
                    tint = Color.Black,
                )
            }
        }
        // The gap below the button follows visibility at once rather than animating, so it is
        // present only while the button is meant to show.
        if (state.isBtnShiftToCurrentPositionVisible()) {
            Spacer(Modifier.height(LocalSizes.current.paddingMedium))
        }
    }
}

@Composable
fun CancelBackwardMovementBtn(
    onCancelMovementClick: () -> Unit,
) {
    IconButton(
        modifier = Modifier
            .size(LocalSizes.current.mapBigFabSize)
            .shadow(4.dp, CircleShape)
            .background(MaterialTheme.colorScheme.surface, CircleShape),
        onClick = { onCancelMovementClick() },
    ) {
        CancelMovementIcon(
            modifier = Modifier.size(24.dp),
        )
    }
}

/**
 * Returns the signed turn in degrees from `from` to `to` along the shorter way; positive means
 * increasing angle.
 */
fun getShortestAngle(from: Float, to: Float): Float {
    val full = 360f

    // Kotlin's % keeps the sign of the dividend, so delta lies in (-360, 360) whatever range the
    // inputs use.
    var delta = (to - from) % full

    // Fold into [-180, 180]: from 350 to 10 gives -340, then +20. Exactly 180 or -180 is left as
    // is.
    if (delta > 180f) delta -= full
    else if (delta < -180f) delta += full

    return delta
}
