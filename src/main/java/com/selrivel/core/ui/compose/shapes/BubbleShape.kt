/*
 * Turns three Dp settings into a speech-bubble outline. A rounded rectangle covers the top of the
 * bounds and a triangle sits below it, both added to one Path. The Dp values become pixels through
 * the density passed in.
 */
package com.selrivel.core.ui.compose.shapes

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/**
 * Speech bubble: a rounded rectangle with a triangular tail centred on its bottom edge. The tail
 * takes [tailHeight] of the height.
 */
class BubbleShape(
    private val cornerRadius: Dp = 8.dp,
    private val tailWidth: Dp = 16.dp,
    private val tailHeight: Dp = 8.dp,
) : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val radius = with(density) { cornerRadius.toPx() }
        val tailW = with(density) { tailWidth.toPx() }
        val tailH = with(density) { tailHeight.toPx() }
        // The body stops tailH above the bottom. For example, a height of 50 px and a tailH of 16
        // px give bodyBottom 34, which leaves 34 to 50 for the tail.
        val bodyBottom = size.height - tailH
        val path = Path().apply {
            addRoundRect(RoundRect(0f, 0f, size.width, bodyBottom, CornerRadius(radius, radius)))
            // The tail's base spans tailW, centred on width / 2.
            moveTo(size.width / 2 - tailW / 2, bodyBottom)
            lineTo(size.width / 2, size.height)
            lineTo(size.width / 2 + tailW / 2, bodyBottom)
            close()
        }
        return Outline.Generic(path)
    }
}
