/*
 * Draws a two-segment single-choice row whose labels, selection and click handlers are hard-coded,
 * so it shows one static state and clicks do nothing.
 */
package com.selrivel.core.ui.compose.components

import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Todo Segmented Button
@Composable
fun BeeSegmented() {
    SingleChoiceSegmentedButtonRow {
        // Index 0 of count 2 gives this segment the leading item shape.
        SegmentedButton(
            selected = false,
            onClick = {},
            shape = SegmentedButtonDefaults.itemShape(
                index = 0,
                count = 2
            )
        ) {
            Text("День")
        }
        // Index 1 of 2 takes the trailing shape, and this segment is the one drawn as selected.
        SegmentedButton(
            selected = true,
            onClick = {},
            shape = SegmentedButtonDefaults.itemShape(
                index = 1,
                count = 2
            )
        ) {
            Text("Выбрать >")
        }
    }
}
