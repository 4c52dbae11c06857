package com.lanvilin.gps_guidance.ui.map.glmap

/**
 * Demo drive for [MockTrackInfo]: one point a metre along five 100 m passes, 6 m apart, driven up
 * and down in turn, in scene metres from the field origin. Each line is "x, y, bearing" with the
 * bearing in degrees; there is no trailing newline.
 */
internal val mockPath: String = (0 until 5).flatMap { pass ->
    val x = pass * 6.0
    val up = pass % 2 == 0
    (0..100).map { step ->
        val y = if (up) step.toDouble() else 100.0 - step
        "$x, $y, ${if (up) 0f else 180f}"
    }
}.joinToString("\n")
