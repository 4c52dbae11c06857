package com.dorbetec.composable

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse

/**
 * Class defining colors for different parts of the field map rendering.
 * 
 * This class allows customization of colors for various map elements including
 * background, field shapes, borders, and grid lines.
 *
 * @property backgroundColor Background color of the entire map canvas
 * @property activeFieldColor Color used for currently active/selected fields  
 * @property inactiveFieldColor Color used for fields that are not currently active
 * @property fieldBorderColor Color used for field boundary lines and outlines
 * @property gridColor Color used for grid lines and measurement markers
 */
class MapColors(
    val backgroundColor: Color,
    val activeFieldColor: Color,
    val inactiveFieldColor: Color,
    val fieldBorderColor: Color,
    val gridColor: Color
) {
    /**
     * Creates a copy of MapColors with optionally overridden color values.
     * 
     * Parameters with Color.Unspecified will keep their original values.
     * This provides a convenient way to update specific colors while preserving others.
     *
     * @param backgroundColor New background color, or Color.Unspecified to keep current
     * @param activeFieldColor New active field color, or Color.Unspecified to keep current  
     * @param inactiveFieldColor New inactive field color, or Color.Unspecified to keep current
     * @param fieldBorderColor New border color, or Color.Unspecified to keep current
     * @param gridColor New grid color, or Color.Unspecified to keep current
     * @return A new MapColors instance with the specified color overrides
     */
    fun copy(
        backgroundColor: Color = Color.Unspecified,
        activeFieldColor: Color = Color.Unspecified,
        inactiveFieldColor: Color = Color.Unspecified,
        fieldBorderColor: Color = Color.Unspecified,
        gridColor: Color = Color.Unspecified
    ) = MapColors(
        backgroundColor.takeOrElse { this.backgroundColor },
        activeFieldColor.takeOrElse { this.activeFieldColor },
        inactiveFieldColor.takeOrElse { this.inactiveFieldColor },
        fieldBorderColor.takeOrElse { this.fieldBorderColor },
        gridColor.takeOrElse { this.gridColor },
    )
}

/**
 * Holds the instance built on the first read of defaultMapColors; while it is null, the next read
 * builds one from the current MaterialTheme.
 */
var defaultMapColorsCached: MapColors? = null

/**
 * Each color left as Color.Unspecified falls back to defaultMapColors. For example,
 * mapColors(gridColor = Color.Red) keeps the four default colors and replaces only the grid color.
 */
@Composable
fun mapColors(
    backgroundColor: Color = Color.Unspecified,
    activeFieldColor: Color = Color.Unspecified,
    inactiveFieldColor: Color = Color.Unspecified,
    fieldBorderColor: Color = Color.Unspecified,
    gridColor: Color = Color.Unspecified
): MapColors {
    // Arguments are passed by position, so their order must match the parameter order of
    // MapColors.copy.
    val colors = defaultMapColors.copy(
        backgroundColor,
        activeFieldColor,
        inactiveFieldColor,
        fieldBorderColor,
        gridColor
    )

    return colors
}

val defaultMapColors: MapColors
    @Composable
    get() {
        // MaterialTheme.colorScheme can only be read in composition, which is why this getter is
        // @Composable. After the first call the cached instance is returned and the theme is not
        // read again.
        return defaultMapColorsCached ?: MapColors(
            backgroundColor = MaterialTheme.colorScheme.primary,
            activeFieldColor = MaterialTheme.colorScheme.primary,
            inactiveFieldColor = MaterialTheme.colorScheme.primary,
            fieldBorderColor = MaterialTheme.colorScheme.primary,
            gridColor = MaterialTheme.colorScheme.primary
        ).also { defaultMapColorsCached = it }
    }
