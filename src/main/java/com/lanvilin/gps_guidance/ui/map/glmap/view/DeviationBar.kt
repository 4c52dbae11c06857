/*
 * Draws a horizontal deviation indicator: a center badge showing the pass index, with a side panel
 * on each side that holds a tinted arrow and, when the amount is non-zero, a distance label.
 * DeviationBar reads a DeviationBarState, picks a tint from the deviation level, and uses the
 * direction to decide which side panels show: LEFT shows only the left panel, RIGHT only the
 * right, and NONE shows both without any amount. The center's bottom corners animate between
 * square and rounded so the center joins flush with whichever panel is shown. DeviationSide is a
 * RowScope extension, so it can only be called inside a Row.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.lanvilin.gps_guidance.ui.map.glmap.view.DeviationBarState.DeviationDirection
import com.lanvilin.gps_guidance.ui.map.glmap.view.DeviationBarState.DeviationLevel
import com.selrivel.core.ui.compose.theme.LocalGLColors
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.R

@Composable
fun DeviationBar(
    modifier: Modifier = Modifier,
    deviationBarState: DeviationBarState
) {
    val deviationLevel = deviationBarState.deviationLevel
    // GREEN and RED take theme colors, while ORANGE uses a fixed amber. The same tint colors the
    // arrow and the label on both sides.
    val activeColorTint = when (deviationLevel) {
        DeviationLevel.GREEN -> LocalGLColors.current.engage
        DeviationLevel.ORANGE -> Color(0xFFE6A23C)
        DeviationLevel.RED -> LocalGLColors.current.disengage
    }
    // The center and both side panels share this 80% opaque surface color, so the three pieces
    // read as one strip.
    val backgroundColor = MaterialTheme.colorScheme.surface.copy(alpha = .8f)

    val isLeftSideVisible =
        deviationBarState.deviationDirection == DeviationDirection.LEFT
    val isRightSideVisible =
        deviationBarState.deviationDirection == DeviationDirection.RIGHT
    val isBothSideVisible =
        deviationBarState.deviationDirection == DeviationDirection.NONE

    // A bottom corner of the center is square when a panel sits beside it and 4dp round when that
    // side is empty. For example, with direction RIGHT this one targets 4dp and the right corner
    // targets 0dp, so the open bottom-left is rounded. Changes ease over 300ms.
    val animatedLeftCorner by animateDpAsState(
        targetValue = when {
            isLeftSideVisible -> 0.dp
            isBothSideVisible -> 0.dp
            else -> 4.dp
        },
        animationSpec = tween(durationMillis = 300),
        label = ""
    )
    val animatedRightCorner by animateDpAsState(
        targetValue = when {
            isRightSideVisible -> 0.dp
            isBothSideVisible -> 0.dp
            else -> 4.dp
        },
        animationSpec = tween(durationMillis = 300),
        label = ""
    )

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // Only the side that matches the direction gets the real amount. With NONE both sides get
        // 0, and DeviationSide then hides the label and shows only the arrows.
        DeviationSide(
            isVisible = isLeftSideVisible || isBothSideVisible,
            isLeftSide = true,
            deviationAmount = if (isLeftSideVisible) deviationBarState.deviationAmount else 0,
            deviationUnit = deviationBarState.deviationUnit,
            activeColorTint = activeColorTint,
            backgroundColor = backgroundColor,
        )

        DeviationCenter(
            backgroundColor = backgroundColor,
            animatedLeftCorner = animatedLeftCorner,
            animatedRightCorner = animatedRightCorner,
            passIndex = deviationBarState.passIndex,
        )

        DeviationSide(
            isVisible = isRightSideVisible || isBothSideVisible,
            isLeftSide = false,
            deviationAmount = if (isRightSideVisible) deviationBarState.deviationAmount else 0,
            deviationUnit = deviationBarState.deviationUnit,
            activeColorTint = activeColorTint,
            backgroundColor = backgroundColor
        )
    }

}

/**
 * Lays out a column that fills the row height: a 10x12dp stub, the pass-index badge, then another
 * stub. The top corners are always square, and only the bottom corners follow the animated values.
 */
@Composable
private fun DeviationCenter(
    modifier: Modifier = Modifier,
    backgroundColor: Color,
    animatedLeftCorner: Dp,
    animatedRightCorner: Dp,
    passIndex: Int,
) {
    Column(
        modifier = modifier
            .fillMaxHeight()
            .background(
                color = backgroundColor,
                shape = RoundedCornerShape(
                    topStart = 0.dp,
                    topEnd = 0.dp,
                    bottomEnd = animatedRightCorner,
                    bottomStart = animatedLeftCorner,
                )
            )
            .padding(
                horizontal = 10.dp,
                vertical = 5.dp
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .width(10.dp)
                .height(12.dp)
                .background(
                    color = MaterialTheme.colorScheme.secondary
                )
        )
        // weight(1f) gives the badge all the height the two fixed stubs leave over. On tablets the
        // badge gets more vertical padding and a larger text style.
        Box(
            modifier = Modifier
                .weight(1f)
                .clip(RoundedCornerShape(4.dp))
                .background(color = MaterialTheme.colorScheme.secondary)
                .padding(horizontal = 10.dp, vertical = if (isTablet()) 8.dp else 2.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "$passIndex",
                color = MaterialTheme.colorScheme.onSecondary,
                style = if (isTablet())
                    MaterialTheme.typography.titleLarge
                else MaterialTheme.typography.labelLarge,
            )
        }
        Box(
            modifier = Modifier
                .width(10.dp)
                .height(12.dp)
                .background(
                    color = MaterialTheme.colorScheme.secondary
                )
        )
    }
}

/**
 * Shows one half of the bar, mirrored by isLeftSide. On the left side the label comes before the
 * arrow, and on the right side the order is reversed, so the number always sits on the outer edge.
 */
@Composable
private fun RowScope.DeviationSide(
    modifier: Modifier = Modifier,
    isVisible: Boolean,
    isLeftSide: Boolean,
    deviationAmount: Int,
    deviationUnit: String,
    activeColorTint: Color,
    backgroundColor: Color,
) {
    // The outer Box uses a fresh Modifier, and the caller's modifier goes to the inner Row. Both
    // sides carry the same weight, so they split evenly whatever width the unweighted center
    // leaves. The alignment pushes each panel against the center badge.
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .weight(1f / 2f),
        contentAlignment = if (isLeftSide) Alignment.CenterEnd else Alignment.CenterStart
    ) {
        androidx.compose.animation.AnimatedVisibility(visible = isVisible) {
            // Only the outer bottom corner is rounded. The inner edge stays square so it meets the
            // center's square corner.
            val shape = if (isLeftSide)
                RoundedCornerShape(
                    bottomStart = 4.dp
                )
            else RoundedCornerShape(
                bottomEnd = 4.dp,
            )
            Row(
                modifier = modifier
                    .fillMaxHeight()
                    .background(
                        color = backgroundColor,
                        shape = shape
                    )
                    .padding(horizontal = 5.dp, vertical = 15.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A zero amount drops both the label and its spacer, so only the arrow is left.
                if (isLeftSide && deviationAmount != 0) {
                    Text(
                        text = "$deviationAmount$deviationUnit",
                        color = activeColorTint,
                        style = if (isTablet())
                            MaterialTheme.typography.displaySmall
                        else MaterialTheme.typography.headlineSmall,
                        )
                    Spacer(modifier = Modifier.size(10.dp))
                }
                // Both sides use one drawable, rotated 180 degrees on the right so the arrow
                // points the opposite way. fillMaxHeight scales the arrow to the panel height.
                Image(
                    painter = painterResource(
                        id = R.drawable.deviation_side_arrow
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxHeight()
                        .rotate(if (isLeftSide) 0f else 180f),
                    colorFilter = ColorFilter.tint(color = activeColorTint)
                )
                // This mirrors the left-side branch: the spacer comes first here, so the gap stays
                // between the arrow and the label.
                if (!isLeftSide && deviationAmount != 0) {
                    Spacer(modifier = Modifier.size(10.dp))
                    Text(
                        text = "$deviationAmount$deviationUnit",
                        color = activeColorTint,
                        style = if (isTablet())
                            MaterialTheme.typography.displaySmall
                        else MaterialTheme.typography.headlineSmall,
                    )
                }
            }

        }
    }
}
