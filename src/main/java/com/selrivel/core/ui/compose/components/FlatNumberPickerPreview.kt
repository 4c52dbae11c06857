/*
 * Preview of FlatNumberPicker over the range 0 to 10 at value 5, inside ApplicationTheme; the
 * empty callback keeps the value fixed.
 */
package com.selrivel.core.ui.compose.components

import androidx.compose.runtime.Composable
import com.selrivel.core.ui.compose.DensityPreviews
import com.selrivel.core.ui.compose.theme.ApplicationTheme

@DensityPreviews
@Composable
fun FlatNumberPickerPreview() =
    ApplicationTheme {
        FlatNumberPicker(range = 0..10, value = 5, onValueChange = {})
    }
