package com.lanvilin.gps_guidance.ui.map.glmap.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.OpenGlFieldState
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.RecordTrackGlViewModel
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.selrivel.core.ui.compose.utils.isTablet

/**
 * This file holds part of the MapControls functions: the manual point button
 * and the padding used by the points-of-interest window.
 */

@Composable
fun ManualPointButton(state: OpenGlFieldState, viewModel: RecordTrackGlViewModel) {
    AnimatedVisibility(
        visible = state.isManualPointButtonVisible,
        enter = fadeIn() + scaleIn(),
        exit = fadeOut() + scaleOut(),
    ) {
        // The click lambda is remembered per viewModel, so recompositions that only change state
        // reuse the same instance instead of building a new one each time.
        Button(
            onClick = remember(viewModel) { { viewModel.onManualPointSelected() } },
            modifier = Modifier
                .size(LocalSizes.current.mapBigFabSize)
                .shadow(4.dp, CircleShape)
                .background(
                    color = MaterialTheme.colorScheme.secondary,
                    shape = CircleShape
                ),
            colors = ButtonDefaults.buttonColors(
                containerColor = MaterialTheme.colorScheme.secondary,
                contentColor = MaterialTheme.colorScheme.onSecondary,
            ),
        ) {
            ManualPointButtonContent(state)
        }
    }
}

/**
 * Composable because it reads LocalSizes.current, which needs a composition.
 */
@Composable
fun getPoiWindowPaddingValues(
    isRecording: Boolean,
): PaddingValues {
    // Cases are checked in order, so the recording cases must stay before the general tablet case.
    // On a phone, the side padding is twice the big FAB size when idle and one FAB size while
    // recording. For example, a 56.dp FAB gives 112.dp idle and 56.dp recording.
    return when {
        isTablet() && isRecording -> PaddingValues(start = 170.dp, top = 20.dp, end = 110.dp, bottom = 20.dp)
        // The end inset of three FAB widths keeps the window clear of the right-hand control
        // column.
        isTablet() -> PaddingValues(
            start = 170.dp, top = 20.dp, end = LocalSizes.current.mapBigFabSize * 3, bottom = 20.dp)
        !isTablet() && isRecording -> PaddingValues(
            horizontal = LocalSizes.current.mapBigFabSize, vertical = 20.dp)
        else -> PaddingValues(horizontal = LocalSizes.current.mapBigFabSize * 2, vertical = 20.dp)
    }
}
