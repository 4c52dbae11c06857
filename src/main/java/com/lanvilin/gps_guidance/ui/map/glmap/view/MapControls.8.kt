package com.lanvilin.gps_guidance.ui.map.glmap.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import com.selrivel.core.ui.compose.theme.LocalSizes
import kotlinx.coroutines.delay

// Scale bar that fades in whenever the grid spacing changes and fades out after a few seconds.
@Composable
fun MapScaleView(
    modifier: Modifier = Modifier,
    gridSpacing: Float,
    cellPixelSize: Float
) {
    var visibility by remember { mutableStateOf(false) }

    // Keyed on gridSpacing, so a new spacing cancels the pending delay and restarts the 3000 ms
    // timer. The bar stays up while spacing keeps changing and fades 3 s after the last change.
    LaunchedEffect(gridSpacing) {
        visibility = true
        delay(3000)
        visibility = false
    }

    AnimatedVisibility(
        visible = visibility,
        enter = fadeIn(animationSpec = tween(500)),
        exit = fadeOut(animationSpec = tween(500)),
    ) {
        // Values of 1 and above drop their fraction, so 2.5 shows "2". Smaller values keep one
        // truncated decimal, so 0.25 shows "0.2" and 0 shows "0.0".
        val gridSpacingDisplayText = if (gridSpacing >= 1f) gridSpacing.toInt().toString() else "0.${(gridSpacing * 10).toInt()}"
        Box(
            modifier = modifier
        ) {
            Column {
                Text(
                    text = "$gridSpacingDisplayText m",
                    color = Color.LightGray
                )

                Row(
                    modifier = Modifier.height(LocalSizes.current.paddingMedium)
                ) {
                    // Five cells, each cellPixelSize pixels wide and converted to dp. Even indices
                    // are dark, so the bar reads dark-light-dark-light-dark.
                    repeat(5) { index ->
                        val color = if (index % 2 == 0) Color.DarkGray else Color.LightGray
                        Box(
                            modifier = Modifier
                                .fillMaxHeight()
                                .width(with(LocalDensity.current) { cellPixelSize.toDp() })
                                .background(color)
                        )
                    }
                }

                // One fifth of gridSpacing, printed as a raw Float, so 10 gives "2.0 m".
                Text(
                    text = "${gridSpacing / 5} m",
                    color = Color.LightGray,
                    style = MaterialTheme.typography.bodySmall
                )
            }

        }
    }
}
