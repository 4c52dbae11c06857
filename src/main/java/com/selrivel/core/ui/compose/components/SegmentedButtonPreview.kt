/*
 * Shows the segmented row under the application theme for each density preview; the function is
 * private to this file.
 */
package com.selrivel.core.ui.compose.components

import androidx.compose.runtime.Composable
import com.selrivel.core.ui.compose.DensityPreviews
import com.selrivel.core.ui.compose.theme.ApplicationTheme

@DensityPreviews
@Composable
private fun BeeSegmentedButtonPreview() {
    ApplicationTheme {
        BeeSegmented()
    }
}
