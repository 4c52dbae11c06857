package com.lanvilin.task_manager.fields.tramlines

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.lanvilin.task_manager.fields.tramlines.view.TramLineManagerLandscapeScreen
import com.lanvilin.task_manager.fields.tramlines.view.TramLineManagerPortraitScreen
import com.selrivel.core.ui.compose.utils.ObserveAsEvents
import com.selrivel.core.ui.compose.utils.isTablet

@Composable
fun HandleViewModelEvents(
    viewModel: TramLineManagerViewModel,
    onSaved: () -> Unit,
) {
    // remember(onSaved) keeps one handler instance across recompositions and rebuilds it only when
    // onSaved changes.
    viewModel.uiEventChanelFlow.ObserveAsEvents(
        remember(onSaved) {
            { event ->
                when (event) {
                    TramlineEvents.OnSave -> onSaved()
                }
            }
        }
    )
}

@Composable
fun TramlineContent(
    uiState: TramLineManagerState,
    paddingValues: PaddingValues,
    uiEvent: (TramLineManagerUserEvent) -> Unit,
) {
    // Padding applies the caller's insets before choosing a layout.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues),
        contentAlignment = Alignment.TopStart,
    ) {
        // Device class picks the layout: tablets always get the landscape screen, other devices
        // the portrait one, whatever the current rotation.
        if (isTablet()) {
            TramLineManagerLandscapeScreen(uiState, uiEvent)
        } else {
            TramLineManagerPortraitScreen(uiState, uiEvent)
        }
    }
}
