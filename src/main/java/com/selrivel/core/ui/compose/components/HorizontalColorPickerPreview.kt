/*
 * Preview of HorizontalColorPicker labelled Color, fed the tram line colors from LocalMapColors
 * with index 0 selected, inside ApplicationTheme.
 */
package com.selrivel.core.ui.compose.components

import androidx.compose.runtime.Composable
import com.selrivel.core.ui.compose.DensityPreviews
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.theme.LocalMapColors

@DensityPreviews
@Composable
fun HorizontalColorPickerPreview() =
    ApplicationTheme {
        HorizontalColorPicker(text = "Color", colors = LocalMapColors.current.tramLinesColors, selectedIndex = 0)
    }
