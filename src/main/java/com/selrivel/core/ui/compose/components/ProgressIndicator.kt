/*
 * Wraps the Material 3 circular and linear progress indicators, passing the caller's progress
 * lambda straight through with no extra styling.
 */
package com.selrivel.core.ui.compose.components

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable

@Composable
fun BeeCircularProgressIndicator(progress: () -> Float) {
    CircularProgressIndicator(progress = progress)
}

@Composable
fun BeeLinearProgressIndicator(progress: () -> Float) {
    LinearProgressIndicator(progress = progress)
}
