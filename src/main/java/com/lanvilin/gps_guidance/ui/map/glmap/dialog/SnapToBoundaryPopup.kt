/*
 * Shows a card-style popup that asks the user a yes/no question, with the snap-to-boundary prompt
 * from string resources as the default title and body. The caller supplies the yes and no
 * callbacks, and the popup's dismiss requests are routed to a third callback. The popup's width
 * comes from the current screen configuration, and the preview renders it inside the app theme
 * with no-op callbacks.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.lanvilin.gps_guidance.ui.map.glmap.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup

import com.selrivel.core.ui.compose.DensityPreviews
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.components.BeeOutlinedButton
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.selrivel.core.ui.compose.utils.isTablet
import com.selrivel.core.ui.compose.utils.toPx
import com.alvorix.lanvilin.R

/**
 * Because onDismiss defaults to onNo, closing the popup counts as declining unless the caller
 * passes a separate handler.
 */
@Composable
fun SnapToBoundaryPopup(
    modifier: Modifier = Modifier,
    title: String = stringResource(id = R.string.snap_to_boundary_question),
    body: String = stringResource(id = R.string.snap_to_Boundary_message),
    onYes: () -> Unit,
    onNo: () -> Unit,
    onDismiss: () -> Unit = onNo,
) {
    val screenWidthDp = LocalConfiguration.current.screenWidthDp.dp
    // For example, a 360dp-wide phone gives a 240dp popup and an 800dp tablet gives 320dp, so
    // tablets use a smaller share of the width.
    val squarePopupWidth =
        when {
            isTablet() -> screenWidthDp * 2 / 5
            else -> screenWidthDp * 2 / 3
        }

    // The offset is in pixels. A negative x moves the popup left from the right edge by the medium
    // padding, and y pushes it below the expanded top app bar height plus the small padding. toInt
    // truncates any fractional pixel.
    Popup(
        alignment = Alignment.TopEnd,
        offset =
            IntOffset(
                -LocalSizes.current.paddingMedium.toPx().toInt(),
                (TopAppBarDefaults.TopAppBarExpandedHeight + LocalSizes.current.paddingSmall).toPx().toInt(),
            ),
        onDismissRequest = onDismiss,
    ) {
        // Modifier order matters here: clip comes before background so the surface colour gets
        // rounded corners, and padding comes after background so the inset stays inside the
        // coloured card.
        Column(
            modifier =
                modifier
                    .width(squarePopupWidth)
                    .clip(MaterialTheme.shapes.large)
                    .background(MaterialTheme.colorScheme.surface)
                    .padding(LocalSizes.current.paddingLarge),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = title,
                style = MaterialTheme.typography.titleMedium,
            )
            Spacer(Modifier.height(LocalSizes.current.paddingExtraSmall))
            Text(
                text = body,
                style = MaterialTheme.typography.bodyMedium,
            )
            Spacer(Modifier.height(LocalSizes.current.paddingExtraSmall))

            // With end arrangement, the outlined No button and the filled Yes button sit together
            // at the right edge, and No is spaced from Yes by extra-small padding.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                BeeOutlinedButton(
                    onClick = onNo,
                    modifier = Modifier.padding(end = LocalSizes.current.paddingExtraSmall),
                ) {
                    Text(stringResource(id = R.string.snap_to_Boundary_message_btn_no))
                }

                BeeButton(
                    onClick = onYes,
                ) {
                    Text(stringResource(id = R.string.snap_to_Boundary_message_btn_yes))
                }
            }
        }
    }
}

@DensityPreviews
@Composable
fun SnapToBoundaryPopupPreview() {
    ApplicationTheme {
        SnapToBoundaryPopup(
            onYes = { },
            onNo = { },
            onDismiss = { },
        )
    }
}
