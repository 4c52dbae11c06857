/*
 * Shows a blocking dialog holding only a progress spinner. Dismissal is disabled for back press,
 * outside taps and dismiss requests, so the caller must close it by removing it from composition.
 * A density preview renders it.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.dialog

import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.selrivel.core.ui.compose.DensityPreviews

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProgressTrackSaveDialog() = BasicAlertDialog(
    onDismissRequest = {},
    properties = DialogProperties(
        dismissOnBackPress = false,
        dismissOnClickOutside = false
    )
) {
    // Height wraps the spinner and width is capped at 290 dp, keeping the card compact.
    Surface(
        modifier = Modifier
            .wrapContentHeight()
            .widthIn(max = 290.dp)
    ) {
        CircularProgressIndicator()
    }
}

@DensityPreviews
@Composable
fun ProgressTrackSaveDialogPreview() = ProgressTrackSaveDialog()
