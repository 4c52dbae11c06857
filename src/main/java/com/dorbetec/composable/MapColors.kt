package com.dorbetec.composable

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse

/**
 * The constructor is module-internal, so code outside the module derives new instances through
 * copy.
 */
public class MapColors internal constructor(
    public val backgroundColor: Color,
    public val activeFieldColor: Color,
    public val inactiveFieldColor: Color,
    public val fieldBorderColor: Color,
    public val gridColor: Color
) {
    /**
     * Passing Color.Unspecified for any argument keeps this instance's current color. The result
     * therefore never holds an unspecified color unless this instance already did.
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
     * Compares all five colors. equals and hashCode must cover the same fields, so a new color
     * needs adding to both.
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
