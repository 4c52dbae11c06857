package com.lanvilin.gps_guidance.ui.map.glmap.view.steering_btn

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.alvorix.lanvilin.R

/**
 * Composable function that displays a steering adjustment button.
 *
 * @param modifier Optional parameter for modifying the composable's layout or appearance.
 * @param onSteerAdjustClicked Lambda function to be invoked when the button is clicked,
 *    providing the view that was clicked as a parameter.
 */
@Composable
public fun SteeringAdjustmentButton(modifier: Modifier = Modifier, onSteerAdjustClicked: (View) -> Unit) {
    // Cache the view factory; it is rebuilt only when the callback changes
    val currentOnSteerAdjustClicked = rememberUpdatedState(onSteerAdjustClicked)
    val viewFactory = remember(onSteerAdjustClicked) {
        { context: Context ->
            FrameLayout(context).apply {
                // The view's own drawable is drawn over the Compose background set on the modifier
                // below.
                background = ContextCompat.getDrawable(context, R.drawable.fab_background)
                addView(ImageView(context).apply {
                    setImageResource(R.drawable.ic_btn_adjustments)
                    imageTintList = ContextCompat.getColorStateList(context, R.color.black)
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    // The image fills the frame with no margins, and FIT_CENTER scales the icon to
                    // fit while keeping its aspect ratio.
                    layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT).apply {
                        setMargins(0, 0, 0, 0)
                    }
                })
                setOnClickListener {
                    // Passes the FrameLayout container, not the inner ImageView.
                    currentOnSteerAdjustClicked.value(this)
                }
            }
        }
    }
    // Size and clip come before background in the modifier chain, so the container color is drawn
    // as a circle of mapBigFabSize.
    AndroidView(
        factory = viewFactory,
        modifier = modifier
            .size(LocalSizes.current.mapBigFabSize)
            .clip(CircleShape)
            .background(MaterialTheme.colorScheme.secondaryContainer),
    )
}
