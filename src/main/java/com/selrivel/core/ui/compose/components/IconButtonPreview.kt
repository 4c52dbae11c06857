/*
 * Previews of the icon button components inside ApplicationTheme. One preview keeps a saveable
 * Boolean and feeds it back into BeeIconButton, so each click swaps the ToggleOn and ToggleOff
 * icons. The other calls BeeCheckedIconToggleButtonPreview once with true and once with false.
 * This stacks two rows that place the plain, filled, tonal and outlined toggle variants side by
 * side for the same checked value.
 */
package com.selrivel.core.ui.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ToggleOff
import androidx.compose.material.icons.filled.ToggleOn
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selrivel.core.ui.compose.DensityPreviews
import com.selrivel.core.ui.compose.theme.ApplicationTheme

@DensityPreviews
@Composable
private fun BeeIconButtonPreview() =
    ApplicationTheme {
        // rememberSaveable keeps the flag across recompositions and saved-state restoration;
        // destructuring yields the current value and its setter, starting at false.
        val (state, setState) = rememberSaveable { mutableStateOf(false) }
        // Writing the new value back through setState is what makes the button change: checked and
        // the icon choice below both read state, so without it they would stay at false.
        BeeIconButton(
            checked = state,
            onCheckedChange = { setState(it) },
            content = {
                if (state) {
                    Icon(
                        Icons.Default.ToggleOn,
                        contentDescription = "Icon button checked",
                    )
                } else {
                    Icon(
                        Icons.Default.ToggleOff,
                        contentDescription = "Icon button unchecked",
                    )
                }
            },
        )
    }

@DensityPreviews
@Composable
private fun BeeIconToggleButtonPreview() =
    ApplicationTheme {
        Column(
            modifier = Modifier.padding(8.dp),
        ) {
            // The same row is drawn with checked true and then false, so both states of all four
            // variants show at once, one row above the other.
            BeeCheckedIconToggleButtonPreview(true)
            BeeCheckedIconToggleButtonPreview(false)
        }
    }

/**
 * Internal rather than private, so it can be reached from elsewhere in the module; the callbacks
 * do nothing, so each row stays fixed at the given checked value.
 */
@Composable
internal fun BeeCheckedIconToggleButtonPreview(checked: Boolean) {
    Row(
        modifier = Modifier.padding(8.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Each variant gets the same checked value and the same ToggleOn/ToggleOff icon pair, so
        // rows differ only by checked state and columns only by button style.
        BeeIconToggleButton(
            checked = checked,
            onCheckedChange = {},
            checkedContent = {
                Icon(
                    Icons.Default.ToggleOn,
                    contentDescription = "Icon button checked",
                )
            },
            uncheckedContent = {
                Icon(
                    Icons.Default.ToggleOff,
                    contentDescription = "Icon button unchecked",
                )
            },
        )

        BeeFilledIconToggleButton(
            checked = checked,
            onCheckedChange = { },
            checkedContent = {
                Icon(
                    Icons.Default.ToggleOn,
                    contentDescription = "Icon button checked",
                )
            },
            uncheckedContent = {
                Icon(
                    Icons.Default.ToggleOff,
                    contentDescription = "Icon button unchecked",
                )
            },
        )

        BeeTonalIconToggleButton(
            checked = checked,
            onCheckedChange = {},
            checkedContent = {
                Icon(
                    Icons.Default.ToggleOn,
                    contentDescription = "Icon button checked",
                )
            },
            uncheckedContent = {
                Icon(
                    Icons.Default.ToggleOff,
                    contentDescription = "Icon button unchecked",
                )
            },
        )

        BeeOutlinedIconToggleButton(
            checked = checked,
            onCheckedChange = {},
            checkedContent = {
                Icon(
                    Icons.Default.ToggleOn,
                    contentDescription = "Icon button checked",
                )
            },
            uncheckedContent = {
                Icon(
                    Icons.Default.ToggleOff,
                    contentDescription = "Icon button unchecked",
                )
            },
        )
    }
}
