package com.dorbetec.core

/** One character of a bitmap font atlas (BMFont "char" line), in atlas pixels. */
data class Glyph(
    val id: Int,
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int,
    val xOffset: Int,
    val yOffset: Int,
    val xAdvance: Int,
)
