/*
 * Shows a power-steering error as a card: a red steering-wheel icon, a title taken from the
 * error's status string, and the error's solution messages underneath. A close button sits in the
 * card's top-end corner and calls the supplied close callback. All text comes from string resource
 * ids held by the given AsbSteeringError, so the card reads nothing but that value and the theme.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.view.ps_error

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.AsbSteeringError
import com.selrivel.core.ui.compose.DensityPreviews
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.alvorix.lanvilin.R

@Composable
fun PowerSteerErrorComposable(
    modifier: Modifier = Modifier,
    asbError: AsbSteeringError,
    onDetailsClick: () -> Unit = { },
    onCloseClick: () -> Unit = { }
) {
    // The default card colors are copied with only the container color replaced, so the card uses
    // the theme's surface color and keeps the other default colors.
    Card(
        modifier = modifier,
        shape = MaterialTheme.shapes.extraLarge,
        colors = CardDefaults.cardColors().copy(
            containerColor = MaterialTheme.colorScheme.surface
        )
    ) {
        // The Box stacks its children, so the close button can be placed over the corner of the
        // padded column without taking space in its layout.
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            // The width is capped at 270dp, so long status or solution text wraps within the card
            // instead of widening it.
            Column(
                modifier = Modifier
                    .sizeIn(maxWidth = 270.dp)
                    .padding(LocalSizes.current.paddingExtraLarge),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                Icon(
                    painter = painterResource(R.drawable.btn_steer_wheel),
                    contentDescription = null,
                    modifier = Modifier.size(40.dp),
                    tint = MaterialTheme.colorScheme.error
                )
                Spacer(Modifier.height(LocalSizes.current.paddingMedium))
                Text(
                    text = asbError.statusResId.let { stringResource(it) },
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleSmall
                )
                Spacer(Modifier.height(LocalSizes.current.paddingMedium))
                // Each solution-message id is resolved and joined with newlines, so three ids
                // become three lines. An empty list gives empty text, but the spacer above still
                // takes its height.
                Text(
                    text = asbError.solveMsgResIds.map { stringResource(it) }.joinToString("\n"),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // Aligned TopEnd within the Box, this button overlays the column's padding area rather
            // than pushing the content down.
            IconButton(
                onClick = onCloseClick,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(LocalSizes.current.paddingMedium),
                content = {
                    Icon(
                        painter = painterResource(R.drawable.ic_x),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp)
                    )
                }
            )
        }
    }
}

/**
 * Renders the card with Status5 and no-op callbacks inside ApplicationTheme, once for each density
 * configuration in DensityPreviews.
 */
@DensityPreviews
@Composable
fun PowerSteerErrorComposablePreview() {
    ApplicationTheme {
        PowerSteerErrorComposable(
            asbError = AsbSteeringError.Status5,
            onDetailsClick = { },
            onCloseClick = { }
        )
    }
}
