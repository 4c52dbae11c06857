/*
 * Renders one preview of four BeeButton samples in a flow column, one per look: normal, disabled,
 * error and success. All four share the application theme and the DensityPreviews annotation.
 */
package com.selrivel.core.ui.compose.components

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowColumn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selrivel.core.ui.compose.DensityPreviews
import com.selrivel.core.ui.compose.theme.ApplicationTheme

/**
 * FlowColumn is an experimental Compose layout API, so this opt-in is needed for the preview to
 * compile.
 */
@OptIn(ExperimentalLayoutApi::class)
@DensityPreviews
@Composable
private fun BeeButtonPreview() =
    ApplicationTheme {
        FlowColumn {
            // All four samples share this 5 dp padding, so changing it changes every gap at once.
            val modifier = Modifier.padding(5.dp)
            BeeButton(modifier = modifier, onClick = {}) {
                Text("Normal")
            }
            // This sample differs from the first only in the enabled flag. Every click lambda is
            // empty because the preview needs no behavior.
            BeeButton(modifier = modifier, onClick = {}, enabled = false) {
                Text("Disabled")
            }
            BeeButton(
                modifier = modifier,
                onClick = {},
                state = BeeButtonState.Error,
            ) {
                Text("Error")
            }
            BeeButton(
                modifier = modifier,
                onClick = {},
                state = BeeButtonState.Success,
            ) {
                Text("Success")
            }
        }
    }
