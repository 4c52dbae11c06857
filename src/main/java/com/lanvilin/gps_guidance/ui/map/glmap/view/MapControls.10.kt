package com.lanvilin.gps_guidance.ui.map.glmap.view

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.dorbetec.core.SurfaceSettings
import com.alvorix.lanvilin.R

private val MAP_CONTROL_ICONS_CACHE_LOOK_NUM = 50

private val imageBitmaps = mutableMapOf<Int, ImageBitmap>()

@Composable
fun MapIconsPreloader() {
    val context = LocalContext.current
    // The range is inclusive, so it makes 51 lookups. getIdentifier returns 0 for a name that does
    // not exist, and those are skipped. The loop runs again on every recomposition and overwrites
    // entries with the same key.
    for (i in 0..MAP_CONTROL_ICONS_CACHE_LOOK_NUM) {
        val resId = context.resources.getIdentifier("cached_icon_${i}", "drawable", context.packageName)
        if (resId != 0) {
            imageBitmaps[resId] = ImageBitmap.imageResource(resId)
        }
    }
}

/**
 * Build outlined text
 */
@Composable
fun outlinedText(
    value: String,
    boxModifier: Modifier,
    textModifier: Modifier = Modifier, // e.g. may use font size
) {
    val foregroundColor = MaterialTheme.colorScheme.primary
    val backgroundColor = MaterialTheme.colorScheme.surface
    val triangleSize = LocalSizes.current.mapControlsMediumTriangleSize

    // The outer padding leaves a foreground-colored band around the surface-colored text, which
    // forms the outline.
    Box(
        modifier = boxModifier
            .drawBehind {
                // The triangle is drawn above the box at negative y, which works because
                // drawBehind does not clip. Its tip touches the top edge and its base is
                // triangleSize wide, triangleSize / 2 above. For example, 16px gives a 16px base
                // 8px up.
                val triangleHeight = triangleSize.toPx()
                val trianglePath = Path().apply {
                    moveTo(size.width / 2f, 0f)
                    lineTo(
                        size.width / 2f - triangleHeight / 2,
                        -triangleHeight / 2
                    )
                    lineTo(
                        size.width / 2f + triangleHeight / 2,
                        -triangleHeight / 2
                    )
                    close()
                }
                drawPath(path = trianglePath, foregroundColor)
            }
            .background(foregroundColor)
            .padding(all = triangleSize / 4),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = value,
            color = foregroundColor,
            modifier = Modifier
                .background(backgroundColor)
                .padding(all = triangleSize / 8)
                .then(textModifier)
        )
    }
}

/**
 * Returns the signed turn from one angle to another, brought into -180..180 by at most one wrap
 * each way. For example, from 350 to 10 gives -340 + 360 = 20. Differences beyond ±540 are not
 * fully reduced.
 */
fun getShortestAngle(from: Float, to: Float): Float {
    var diff = to - from
    if (diff > 180) diff -= 360
    if (diff < -180) diff += 360
    return diff
}

@Composable
fun LocationButton(
    mapSettings: SurfaceSettings = SurfaceSettings.DEFAULT,
    bearing: Float,
    onClick: () -> Unit,
) {
    // The initial bearing is taken only once. After that the value changes only through the effect
    // below.
    val currentBearing = remember { mutableFloatStateOf(bearing) }

    // Keyed on both values, so a new bearing is ignored while auto-follow is off and the arrow
    // keeps its last angle.
    LaunchedEffect(mapSettings.autoFollowUserLocation, bearing) {
        if (mapSettings.autoFollowUserLocation) {
            // Adding the shortest signed difference instead of assigning the bearing makes the
            // animation take the short way round. For example, going from 350 to 10 adds +20 and
            // moves to 370 instead of turning -340. The stored value is never wrapped back into
            // 0..360.
            currentBearing.floatValue += getShortestAngle(currentBearing.floatValue, bearing)
        }
    }

    val icon =
        when {
            mapSettings.autoFollowUserLocation -> {
                // A nonzero tilt shows the compass icon instead of the active-location icon.
                if (mapSettings.tiltAngle != 0f) {
                    R.drawable.compas
                } else {
                    R.drawable.my_location_active
                }
            }

            else -> R.drawable.my_location_inactive
        }

    // The rotation is negated so the arrows turn against the bearing.
    val rotation = animateFloatAsState(
        targetValue = -currentBearing.floatValue,
        animationSpec = tween(durationMillis = 500, delayMillis = 0, easing = FastOutSlowInEasing),
        label = ""
    ).value

    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        IconButton(
            onClick = onClick,
            modifier = Modifier
                .size(LocalSizes.current.mapBigFabSize)
                .shadow(4.dp, CircleShape)
                .clip(CircleShape),
            colors = IconButtonDefaults.iconButtonColors(
                containerColor = MaterialTheme.colorScheme.surface,
                contentColor = MaterialTheme.colorScheme.onSurface,
            ),
        ) {
            Image(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier.size(LocalSizes.current.mapControlsFabIconSize),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface),
            )
        }
        Spacer(modifier = Modifier.size(LocalSizes.current.paddingMedium))
        Box(
            modifier = Modifier
                .size(LocalSizes.current.mapControlsMediumFabSize)
                .clip(CircleShape)
                .background(MaterialTheme.colorScheme.inverseSurface)
                .padding(4.dp),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = painterResource(R.drawable.compas_arrows),
                contentDescription = null,
                modifier = Modifier
                    .size(LocalSizes.current.mapControlsFabIconSize)
                    .graphicsLayer {
                        rotationZ = rotation
                    }
            )
        }
    }
}

@Composable
fun MagnificationButton(
    mapSettings: SurfaceSettings = SurfaceSettings.DEFAULT,
    showBoundingBox: Boolean,
    onClick: () -> Unit,
) {
    Row {
        IconButton(
            onClick = onClick,
            modifier = Modifier
                .size(LocalSizes.current.mapSmallFabSize)
                .shadow(4.dp, CircleShape)
                .clip(CircleShape),
            colors = IconButtonDefaults.iconButtonColors(
                containerColor = if (mapSettings.autoFollowUserLocation) {
                    MaterialTheme.colorScheme.primary
                } else {
                    MaterialTheme.colorScheme.background
                },
                contentColor = if (mapSettings.autoFollowUserLocation) {
                    MaterialTheme.colorScheme.onPrimary
                } else {
                    MaterialTheme.colorScheme.onSurface
                },
            ),
        ) {
            val iconRes = if (showBoundingBox) R.drawable.zoom_out else R.drawable.zoom_in
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(LocalSizes.current.mapControlsSmallFabIconSize),
                colorFilter = ColorFilter.tint(
                    if (mapSettings.autoFollowUserLocation) {
                        MaterialTheme.colorScheme.onPrimary
                    } else {
                        MaterialTheme.colorScheme.onSurface
                    }
                ),
            )
        }
    }
}

@Preview
@Composable
fun MapControlsPreview() {
    Column(
        verticalArrangement = Arrangement.spacedBy(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Gray),
    ) {
        MagnificationButton(
            showBoundingBox = false,
            onClick = {},
        )

        LocationButton(
            mapSettings = SurfaceSettings.DEFAULT,
            bearing = 45f,
            onClick = {},
        )
    }
}
