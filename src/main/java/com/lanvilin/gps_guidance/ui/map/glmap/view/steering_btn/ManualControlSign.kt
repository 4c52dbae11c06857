/*
 * Draws an empty card with the theme's large shape and a secondary-colored border, plus a preview
 * that renders it inside the application theme.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.view.steering_btn

import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.selrivel.core.ui.compose.DensityPreviews
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.theme.LocalSizes

@Composable
public fun ManualControlSign() {
    // The content lambda is empty, so only the outline and card surface appear.
    Card(
        shape = MaterialTheme.shapes.large,
        border = BorderStroke(LocalSizes.current.defaultStrokeWidth, MaterialTheme.colorScheme.secondary),
        content = {}
    )
}

@DensityPreviews
@Composable
public fun ManualControlSignPreview() {
    ApplicationTheme {
        ManualControlSign()
    }
}
