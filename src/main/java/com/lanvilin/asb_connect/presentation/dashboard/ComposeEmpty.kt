package com.lanvilin.asb_connect.presentation.dashboard

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable

/** Draws nothing: set once so Compose is loaded before the first Compose dialog opens. */
@Composable
fun ComposeEmpty() {
    Box {}
}
