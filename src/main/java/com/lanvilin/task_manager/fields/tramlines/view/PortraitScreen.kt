/*
 * Lays out the tram line manager for portrait as one vertically scrolling column, with a map above
 * the edit panel and both fed from the same TramLineManagerState. Nothing is stored here: the
 * panel hands each user event to onUserAction, and any change comes back as a new uiState that
 * redraws both parts.
 */
package com.lanvilin.task_manager.fields.tramlines.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import com.lanvilin.task_manager.fields.tramlines.TramLineManagerState
import com.lanvilin.task_manager.fields.tramlines.TramLineManagerUserEvent
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.R

/**
 * Children of a verticalScroll column get unbounded height, so the map gets a fixed 300 dp and the
 * panel is passed scrollable = false.
 */
@Composable
internal fun TramLineManagerPortraitScreen(
    uiState: TramLineManagerState,
    onUserAction: (TramLineManagerUserEvent) -> Unit,
) = Column(
    modifier = Modifier
        .fillMaxSize()
        .verticalScroll(rememberScrollState()),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
) {
    // The map takes a Compose Color built from uiState.color, while the panel below gets the raw
    // value; a null baseRoute draws no base line.
    TramLineMap(
        modifier = Modifier
            .height(300.dp)
            .fillMaxWidth(),
        mapType = 2,
        field = uiState.fieldPerimeter,
        paths = uiState.paths,
        selectedIndexes = uiState.tramLineIndices,
        selectedTramLineColor = Color(uiState.color),
        startLineIndex = uiState.startLineIndex,
        // JTS coordinates keep longitude in x and latitude in y
        baseLine = uiState.baseRoute?.coordinates?.map { LatLng(it.y, it.x) } ?: emptyList(),
    )
    // offsetWidth is half the implement width, truncated by toInt: a width of 12.5 gives 6.25 and
    // then 6, and lineOffset is truncated toward zero the same way.
    TramLineEditPanel(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = 0.dp,
                vertical = dimensionResource(R.dimen.def_padding_4)
            ),
        scrollable = false,
        startLineIndex = uiState.startLineIndex,
        selectedTramLineColor = uiState.color,
        skipLineCount = uiState.skipLineNumber,
        lineIndices = uiState.pathIndices,
        lineOffset = uiState.lineOffset.toInt(),
        offsetWidth = (uiState.implementWidth * 0.5f).toInt(),
        tramLineName = uiState.name,
        implementWidth = uiState.implementWidth,
        isExistingTramLine = uiState.existing,
        showNameError = uiState.showNameError,
        onUserAction = { onUserAction(it) },
    )
}
