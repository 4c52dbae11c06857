/*
 * Provides two Material 3 buttons that share a minimum size from SquareBeeButtonDefaults and the
 * medium shape: one filled with the light scheme's primary color and black text, one white with a
 * 1 dp outline-variant border and onPrimary text. Each passes the caller's modifier, label,
 * enabled flag and click handler to Button, and a preview stacks both, centred in a column.
 */
package com.lanvilin.ui.buttons

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.selrivel.core.ui.compose.DensityPreviews
import com.selrivel.core.ui.compose.theme.selrivelLightColorScheme
import com.selrivel.core.ui.compose.theme.shapes

@Composable
fun SquareBeeButton(
    modifier: Modifier = Modifier,
    text: String,
    isEnabled: Boolean = true,
    onClick: () -> Unit,
) {
    // Reads the light scheme directly instead of the ambient MaterialTheme colors, so the theme in
    // effect does not change these colors.
    val colorScheme = selrivelLightColorScheme
    // The caller's modifier comes first, so its size constraints come before the minimum;
    // defaultMinSize only raises a size the incoming constraints leave unspecified.
    val buttonModifier =
        modifier
            .defaultMinSize(
                minWidth = SquareBeeButtonDefaults.minWidth(),
                minHeight = SquareBeeButtonDefaults.minHeight(),
            )
    Button(
        onClick = onClick,
        modifier = buttonModifier,
        enabled = isEnabled,
        shape = shapes.medium,
        colors =
            ButtonDefaults.buttonColors(
                containerColor = colorScheme.primary,
                contentColor = Color.Black,
            ),
    ) {
        Text(text = text)
    }
}

@Composable
fun SquareWhiteButton(
    modifier: Modifier = Modifier,
    text: String,
    isEnabled: Boolean = true,
    onClick: () -> Unit,
) {
    val colorScheme = selrivelLightColorScheme
    // The border uses the same medium shape as the button so the outline follows its corners.
    val buttonModifier =
        modifier
            .defaultMinSize(
                minWidth = SquareBeeButtonDefaults.minWidth(),
                minHeight = SquareBeeButtonDefaults.minHeight(),
            )
            .border(
                width = 1.dp,
                color = colorScheme.outlineVariant,
                shape = shapes.medium,
            )
    Button(
        onClick = onClick,
        modifier = buttonModifier,
        enabled = isEnabled,
        shape = shapes.medium,
        colors =
            ButtonDefaults.buttonColors(
                containerColor = Color.White,
                contentColor = colorScheme.onPrimary,
            ),
    ) {
        Text(text = text)
    }
}

@DensityPreviews
@Composable
private fun Preview() {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The click handlers are empty because the preview only renders the buttons.
        SquareBeeButton(
            text = "SquareBeeButton",
            onClick = { } ,
        )

        SquareWhiteButton(
            text = "SquareWhiteButton",
            onClick = { } ,
        )
    }
}
