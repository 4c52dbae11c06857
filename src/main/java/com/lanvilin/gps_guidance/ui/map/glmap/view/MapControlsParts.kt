/*
 * Small Compose parts of the GL map controls: icons for two buttons and a caption and value cell
 * for the POI details panel. Their colours come from inverseOnSurface or the icon tint.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import com.alvorix.lanvilin.R
import com.selrivel.core.ui.compose.theme.PaddingsDefaults

/** Icon of the "shift lines to the current position" button. */
@Composable
fun ButtonShiftToCurrentFieldIcon(
    modifier: Modifier = Modifier,
    tint: Color = Color.Unspecified,
) {
    // With the default Color.Unspecified no tint is applied, so the drawable keeps its own
    // colours.
    Icon(
        painter = painterResource(id = R.drawable.ic_btn_shift_to_current_position),
        contentDescription = null,
        modifier = modifier,
        tint = tint,
    )
}

/** Icon of the "cancel backward movement" button. */
@Composable
fun CancelMovementIcon(
    modifier: Modifier = Modifier,
) {
    // No tint is passed, so the icon takes Icon's default tint, the current content colour.
    Icon(
        painter = painterResource(id = R.drawable.ic_cancel_tool),
        contentDescription = null,
        modifier = modifier,
    )
}

/** One caption/value cell of the POI details panel, both ellipsized to one line. */
@Composable
fun PoiDetailsViewDetailItem(
    modifier: Modifier,
    name: String,
    value: String,
) {
    // The padding is added after the caller's modifier, so it sits inside any size or background
    // the caller set.
    Column(
        modifier = modifier.padding(horizontal = PaddingsDefaults.paddingSmall),
        horizontalAlignment = Alignment.Start
    ) {
        // The caption is drawn at 60% alpha of inverseOnSurface, which makes it fainter than the
        // value.
        Text(
            text = name,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            fontSize = MaterialTheme.typography.bodySmall.fontSize,
            color = MaterialTheme.colorScheme.inverseOnSurface.copy(.6f)
        )
        // Only the font size is taken from bodyMedium, not its weight or line height.
        Text(
            text = value,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            fontSize = MaterialTheme.typography.bodyMedium.fontSize,
            color = MaterialTheme.colorScheme.inverseOnSurface,
        )
    }
}
