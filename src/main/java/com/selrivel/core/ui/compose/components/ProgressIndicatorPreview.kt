/*
 * Renders each progress wrapper inside the application theme for every density preview, with
 * progress fixed at half.
 */
package com.selrivel.core.ui.compose.components

import androidx.compose.runtime.Composable
import com.selrivel.core.ui.compose.DensityPreviews
import com.selrivel.core.ui.compose.theme.ApplicationTheme

@DensityPreviews
@Composable
fun BeeCircularProgressIndicatorPreview() {
    // A constant lambda returning 0.5f draws the indicator half filled, so the preview never
    // changes.
    ApplicationTheme { BeeCircularProgressIndicator(progress = { 0.5f }) }
}

@DensityPreviews
@Composable
fun BeeLinearProgressIndicatorPreview() {
    ApplicationTheme { BeeLinearProgressIndicator(progress = { 0.5f }) }
}
