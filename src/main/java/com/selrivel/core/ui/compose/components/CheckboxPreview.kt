/*
 * Preview showing a checked BeeCheckbox inside ApplicationTheme, with an empty change callback so
 * it stays checked.
 */
package com.selrivel.core.ui.compose.components

import androidx.compose.runtime.Composable
import com.selrivel.core.ui.compose.DensityPreviews
import com.selrivel.core.ui.compose.theme.ApplicationTheme

@DensityPreviews
@Composable
private fun BeeIconButtonPreview() =
    ApplicationTheme {
        BeeCheckbox(checked = true, onCheckedChange = {})
    }
