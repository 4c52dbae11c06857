/*
 * Wraps an empty Column in ApplicationTheme and exposes it as a preview through the
 * DensityPreviews annotation.
 */
package com.lanvilin.task_manager.synchronization_date

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import com.selrivel.core.ui.compose.DensityPreviews
import com.selrivel.core.ui.compose.theme.ApplicationTheme

@DensityPreviews
@Composable
fun DensityPreviewsPreview() {
    ApplicationTheme {
        Column {
        }
    }
}
