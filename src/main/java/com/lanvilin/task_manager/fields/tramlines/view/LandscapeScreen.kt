/*
 * Lays out the landscape tram-line manager screen: an edit panel on the left and a map on the
 * right, both fed from one TramLineManagerState. TramLineManagerLandscapeScreen reads the state,
 * converts a few values into the forms the panel and map take, and sends every panel event back
 * out through onUserAction. TramLineDistanceTypeSwitcher shows two TramLineSkipLineToggle tiles
 * with indices 0 and 1. It keeps the chosen index locally and reports each tap through onToggled.
 * Each tile highlights itself only when the index it is given equals its own.
 */
package com.lanvilin.task_manager.fields.tramlines.view

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.lanvilin.task_manager.fields.tramlines.TramLineManagerState
import com.lanvilin.task_manager.fields.tramlines.TramLineManagerUserEvent
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.R

/**
 * @param uiState Contains Tram Line Manager state.
 * @param onUserAction Callback function for handling user interactions in the compose hierarchy.
 */
@Composable
fun TramLineManagerLandscapeScreen(
    uiState: TramLineManagerState,
    onUserAction: (TramLineManagerUserEvent) -> Unit
) {
    val startLine = uiState.startLineIndex
    val lineColor = uiState.color
    val skipCount = uiState.skipLineNumber
    val existingIndices = uiState.pathIndices
    val distance = uiState.lineOffset
    // The conversion to Int drops the fraction, so an offset of 3.7 reaches the panel as 3.
    val smallIntDistance: Int = distance.toInt()
    val implementWidth = uiState.implementWidth
    // Halving is followed by truncation, so a width of 9 gives 4.5 and then 4.
    val implementHalfWidth: Int = (implementWidth * 0.5f).toInt()
    val name = uiState.name
    val implementWidthDouble = implementWidth.toDouble()
    val existing = uiState.existing
    val showWarning = uiState.showNameError
    val fieldPerimeter = uiState.fieldPerimeter
    val tramLineQuays = uiState.paths
    val tramLines = uiState.tramLineIndices
    val baseRoute = uiState.baseRoute
    // Route coordinates are stored as x = longitude, y = latitude
    val route: List<LatLng> = baseRoute?.coordinates?.map { LatLng(it.y, it.x) } ?: emptyList()

    // Row weights are relative to each other. The 0.33 and 0.66 weights split the width about one
    // third to the panel and two thirds to the map.
    Row(
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // After the named modifier, every argument is positional. Their order must follow
        // TramLineEditPanel's parameter list, or values of the same type (such as the several
        // Ints) would silently swap. The final lambda forwards each panel event unchanged to
        // onUserAction.
        TramLineEditPanel(
            modifier = Modifier
                .fillMaxHeight()
                .weight(0.33f)
                .padding(vertical = dimensionResource(R.dimen.def_padding_4)),
            false,
            startLine,
            skipCount,
            lineColor,
            name,
            smallIntDistance,
            existingIndices,
            implementHalfWidth,
            implementWidthDouble,
            existing, showWarning,
            { onUserAction(it) }
        )

        // The stored line colour is wrapped in a Compose Color here, while the panel above
        // receives the raw value. The map also gets the route already converted to LatLng.
        TramLineMap(
            modifier = Modifier
                .fillMaxHeight()
                .weight(0.66f),
            mapType = 2,
            fieldPerimeter,
            tramLineQuays,
            tramLines,
            Color(lineColor),
            startLine,
            route
        )

    }
}

@Composable
fun TramLineSkipLineToggle(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int = R.drawable.handland_rect_area,
    currentIndex: Int,
    index: Int,
    label: String,
    onClicked: (Int) -> Unit = {}
) {
    val selectedColor = MaterialTheme.colorScheme.primary
    val selectedBackground = MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.2f)
    val normalColor = MaterialTheme.colorScheme.outlineVariant
    val normalBackground = MaterialTheme.colorScheme.surface

    // Keyed on currentIndex, the flag is recomputed whenever the parent passes a new current
    // index. This lets the tile's highlight follow the switcher's selection.
    val isSelected by remember(currentIndex) {
        mutableStateOf(currentIndex == index)
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The modifier order matters. Background and border are drawn first. Clipping comes before
        // clickable so the touch ripple stays inside the small rounded shape.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = if (isSelected) selectedBackground else normalBackground,
                    shape = MaterialTheme.shapes.small,
                )
                .border(
                    width = dimensionResource(if (isSelected) R.dimen.stroke_selected else R.dimen.stroke_default),
                    color = if (isSelected) selectedColor else normalColor,
                    shape = MaterialTheme.shapes.small,
                )
                .clip(MaterialTheme.shapes.small)
                .clickable(onClick = { onClicked(index) }),
            contentAlignment = Alignment.Center
        ) {
            // With a null content description, accessibility services treat the icon as
            // decorative. The icon fills 70% of the box height.
            Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxHeight(0.7f),
                tint = MaterialTheme.colorScheme.onPrimary
            )
        }

        // Only the font style of bodySmall is applied, not the full text style.
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = label,
            textAlign = TextAlign.Center,
            fontStyle = MaterialTheme.typography.bodySmall.fontStyle,
        )
    }
}

@Composable
fun TramLineDistanceTypeSwitcher(
    modifier: Modifier = Modifier,
    selectedIndex: Int,
    onToggled: (Int) -> Unit
) {
    // This local copy updates at once on a tap, so the highlight moves before the parent reacts.
    // Because it is keyed on selectedIndex, it resets to the parent's value whenever that value
    // changes.
    var selected by remember(selectedIndex) { mutableIntStateOf(selectedIndex) }

    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.side_padding)),
        verticalAlignment = Alignment.Top
    ) {
        // Index 0 is the width/distance tile. Tapping it stores 0 and then passes 0 to onToggled.
        TramLineSkipLineToggle(
            modifier = Modifier
                .height(dimensionResource(id = R.dimen.tramline_toggle_mode_button_height))
                .weight(1f),
            iconRes = R.drawable.tram_line_select_distance,
            currentIndex = selected,
            index = 0,
            label = stringResource(id = R.string.tramline_width_button_label),
            onClicked = { index ->
                selected = index
                onToggled(selected)
            }
        )
        // Index 1 is the skip-lines tile. Since both tiles read the same selected value, at most
        // one of them is highlighted at a time.
        TramLineSkipLineToggle(
            modifier = Modifier
                .height(dimensionResource(id = R.dimen.tramline_toggle_mode_button_height))
                .weight(1f),
            iconRes = R.drawable.tram_line_select_lines,
            currentIndex = selected,
            index = 1,
            label = stringResource(id = R.string.tramline_skip_lines_button_label),
            onClicked = { index ->
                selected = index
                onToggled(selected)
            }
        )
    }
}
