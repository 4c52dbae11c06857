/*
 * Shows both tram line screens in the IDE preview with TramLineManagerState.EMPTY inside
 * ApplicationTheme, and drops every user event.
 */
package com.lanvilin.task_manager.fields.tramlines.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.tooling.preview.PreviewScreenSizes
import com.lanvilin.task_manager.fields.tramlines.TramLineManagerState
import com.selrivel.core.ui.compose.theme.ApplicationTheme

/**
 * Renders once in light and once in dark mode.
 */
@PreviewLightDark
@Composable
fun PortraitScreenPreview() = ApplicationTheme {
    TramLineManagerPortraitScreen(
        uiState = TramLineManagerState.EMPTY,
        onUserAction = { }
    )
}

/**
 * Renders across several preset device screen sizes.
 */
@PreviewScreenSizes
@Composable
fun LandscapeScreenPreview() = ApplicationTheme {
    TramLineManagerLandscapeScreen(
        uiState = TramLineManagerState.EMPTY,
        onUserAction = { }
    )
}
