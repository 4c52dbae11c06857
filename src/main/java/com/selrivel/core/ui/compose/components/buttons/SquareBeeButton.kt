/*
 * Provides two rounded Material 3 buttons that share the same minimum size from BeeButtonDefaults
 * and the medium shape, and differ only in colouring. One takes the current theme's default button
 * colours; the other uses a white container with a thin outline. Each button renders a single text
 * label and forwards clicks and the enabled flag to Button. A private preview shows every variant,
 * enabled and disabled, inside ApplicationTheme.
 */
package com.selrivel.core.ui.compose.components.buttons

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement.spacedBy
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.selrivel.core.ui.compose.DensityPreviews
import com.selrivel.core.ui.compose.components.BeeButtonDefaults
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.theme.selrivelLightColorScheme
import com.selrivel.core.ui.compose.theme.shapes

/**
 * No colours are passed, so the button follows the current theme's defaults. The caller's modifier
 * comes first in the chain, so sizes it already sets are seen before the default minimums are
 * applied.
 */
@Composable
fun SquareBeeButton(
    modifier: Modifier = Modifier,
    text: String,
    isEnabled: Boolean = true,
    onClick: () -> Unit
) {
    // When isEnabled is false, Button uses its disabled colours and does not call onClick.
    Button(
        modifier = modifier.defaultMinSize(
            minWidth = BeeButtonDefaults.minWidth(),
            minHeight = BeeButtonDefaults.minHeight()
        ),
        onClick = onClick,
        enabled = isEnabled,
        shape = shapes.medium,
    ) {
        Text(text = text)
    }
}

/**
 * The outline sits in the modifier rather than in the colours, so it is drawn the same way whether
 * or not the button is enabled.
 */
@Composable
fun SquareWhiteButton(
    modifier: Modifier = Modifier,
    text: String,
    isEnabled: Boolean = true,
    onClick: () -> Unit
) {
    // The border uses the same shapes.medium as the button, so the outline follows its rounded
    // corners. The colours come from selrivelLightColorScheme directly, not from the current
    // theme, so they stay the same in dark theme.
    Button(
        modifier = modifier
            .defaultMinSize(
                minWidth = BeeButtonDefaults.minWidth(),
                minHeight = BeeButtonDefaults.minHeight()
            )
            .border(
                width = 1.dp,
                shape = shapes.medium,
                color = selrivelLightColorScheme.outlineVariant
            ),
        onClick = onClick,
        enabled = isEnabled,
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.White,
            contentColor = selrivelLightColorScheme.onPrimary
        ),
        shape = shapes.medium,
    ) {
        Text(text = text)
    }
}

/**
 * Stacks the four variants 16dp apart in the centre. Their click lambdas are empty because the
 * preview only renders them.
 */
@DensityPreviews
@Composable
private fun Preview() {
    ApplicationTheme {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            contentAlignment = Alignment.Center
        ) {
            Column(
                verticalArrangement = spacedBy(16.dp)
            ) {
                SquareBeeButton(text = "Text") { }
                SquareBeeButton(text = "Text", isEnabled = false) { }
                SquareWhiteButton(text = "Text") { }
                SquareWhiteButton(text = "Text", isEnabled = false) { }
            }
        }
    }
}
