/*
 * Defines the set of colours a map is drawn with and the composable helpers that build it from the
 * Material theme. defaultMapColors reads the colour scheme once and caches the result in a
 * top-level variable. mapColors copies that default and replaces only the colours the caller
 * passes, so any colour left as Color.Unspecified keeps its default.
 */
package com.dorbetec.composable

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse

public class MapColors internal constructor(
    public val backgroundColor: Color,
    public val activeFieldColor: Color,
    public val inactiveFieldColor: Color,
    public val fieldBorderColor: Color,
    public val gridColor: Color
) {
    /**
     * Any argument left as Color.Unspecified falls back to this instance's colour through
     * takeOrElse, so passing Unspecified never clears a colour.
     */
    public fun copy(
        backgroundColor: Color = this.backgroundColor,
        activeFieldColor: Color = this.activeFieldColor,
        inactiveFieldColor: Color = this.inactiveFieldColor,
        fieldBorderColor: Color = this.fieldBorderColor,
        gridColor: Color = this.gridColor
    ): MapColors = MapColors(
        backgroundColor = backgroundColor.takeOrElse { this.backgroundColor },
        activeFieldColor = activeFieldColor.takeOrElse { this.activeFieldColor },
        inactiveFieldColor = inactiveFieldColor.takeOrElse { this.inactiveFieldColor },
        fieldBorderColor = fieldBorderColor.takeOrElse { this.fieldBorderColor },
        gridColor = gridColor.takeOrElse { this.gridColor }
    )

    /**
     * Two instances are equal when all five colours match; hashCode mixes the same five colours
     * with the multiplier 31, so equal instances hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is MapColors) return false

        if (this.backgroundColor != other.backgroundColor) return false
        if (this.activeFieldColor != other.activeFieldColor) return false
        if (this.inactiveFieldColor != other.inactiveFieldColor) return false
        if (this.fieldBorderColor != other.fieldBorderColor) return false
        if (this.gridColor != other.gridColor) return false
        return true
    }

    override fun hashCode(): Int {
        var result = this.backgroundColor.hashCode()
        result = 31 * result + this.activeFieldColor.hashCode()
        result = 31 * result + this.inactiveFieldColor.hashCode()
        result = 31 * result + this.fieldBorderColor.hashCode()
        result = 31 * result + this.gridColor.hashCode()
        return result
    }
}

/**
 * This is null until defaultMapColors is first read, and the stored instance is returned on every
 * later read, so theme changes are not picked up unless it is set back to null.
 */
var defaultMapColorsCached: MapColors? = null

@Composable
fun mapColors(
    backgroundColor: Color = Color.Unspecified,
    activeFieldColor: Color = Color.Unspecified,
    inactiveFieldColor: Color = Color.Unspecified,
    fieldBorderColor: Color = Color.Unspecified,
    gridColor: Color = Color.Unspecified
): MapColors {
    // The arguments are passed by position and line up with the parameter order of copy, so
    // reordering either signature would swap colours.
    val colors = defaultMapColors.copy(
        backgroundColor,
        activeFieldColor,
        inactiveFieldColor,
        fieldBorderColor,
        gridColor
    )

    return colors
}

/** Map colours from the GL palette: [gl] is the map background, [slave] the grid. */
@Composable
fun mapColors(gl: Color, slave: Color): MapColors = mapColors(backgroundColor = gl, gridColor = slave)

/**
 * Java callers see this as provideDefaultMapColors, and it returns the same cached instance as
 * defaultMapColors.
 */
@Composable
@JvmName("provideDefaultMapColors")
fun getDefaultMapColors(): MapColors = defaultMapColors

val defaultMapColors: MapColors
    @Composable
    get() {
        return defaultMapColorsCached ?: MapColors(
            backgroundColor = MaterialTheme.colorScheme.surface,
            activeFieldColor = MaterialTheme.colorScheme.primary,
            inactiveFieldColor = MaterialTheme.colorScheme.surfaceVariant,
            fieldBorderColor = MaterialTheme.colorScheme.outline,
            gridColor = MaterialTheme.colorScheme.outlineVariant
        ).also { defaultMapColorsCached = it }
    }
