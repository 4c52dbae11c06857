/*
 * Provides three independent map UI helpers: a round, shadowed icon button whose drawable switches
 * on a boolean; a kebab overflow menu with two actions; and a suspend function that loads an image
 * into a Bitmap with Coil. The button and the menu hold no state of their own. The caller owns the
 * flag and the click handlers, and recomposes them with new values. Only the loader does I/O, so
 * it must be called from a coroutine.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.view

import android.content.Context
import android.graphics.Bitmap

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap

import coil.ImageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult

import com.lanvilin.task_manager.fields.field_info.view.field_layer.CommonOverflowMenu
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.alvorix.lanvilin.R

@Composable
fun DynamicIconButton(
    modifier: Modifier = Modifier,
    color: Color,
    drawableOn: Int,
    drawableOff: Int,
    tint: Color,
    booleanSelector: Boolean,
    onChange: () -> Unit
) {
    val sizes = LocalSizes.current
    // Shadow and background share CircleShape, so the button appears as one round fab sized by
    // mapBigFabSize.
    val dynamicModifier = modifier
        .size(sizes.mapBigFabSize)
        .shadow(elevation = 4.dp, shape = CircleShape)
        .background(color, shape = CircleShape)

    IconButton(
        onClick = { onChange() },
        modifier = dynamicModifier
    ) {
        // When booleanSelector is true the button shows drawableOn, otherwise drawableOff. Both
        // get the same tint, so only the icon shape changes with state.
        Image(
            painterResource(id = if (booleanSelector) drawableOn else drawableOff),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            colorFilter = ColorFilter.tint(tint)
        )
    }
}
@Composable
fun PauseKebabOverflowMenu(
    modifier: Modifier,
    onSoundAlertsClick: () -> Unit,
    onLowSpeedClick: () -> Unit
) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // Each item first runs its callback and then calls onDismiss, so the menu closes after the
        // action has been triggered.
        CommonOverflowMenu(icon = R.drawable.ic_three_dots) { onDismiss ->
            DropdownMenuItem(
                text = {
                    Text(text = "Sound Alerts")
                },
                onClick = {
                    onSoundAlertsClick.invoke()
                    onDismiss()
                },
                modifier = Modifier
            )

            DropdownMenuItem(
                text = {
                    Text(text = "Low Speed Copy")
                },
                onClick = {
                    onLowSpeedClick.invoke()
                    onDismiss()
                },
                modifier = Modifier
            )
        }
    }
}
/** Loads the image at [url]; returns null when the request does not succeed. */
suspend fun loadBitmap(context: Context, url: String): Bitmap? {
    // A new ImageLoader is built on every call.
    val loader = ImageLoader(context)
    val request = ImageRequest.Builder(context)
        .data(url)
        .build()

    // execute suspends until the request finishes. An error result fails the safe cast to
    // SuccessResult, so the function returns null instead of throwing.
    val result = (loader.execute(request) as? SuccessResult)?.drawable
    return result?.toBitmap()
}
