@file:JvmName("GLCoordsTypeConverterKt")

package com.dorbetec.components

import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.TwoWayConverter

/** The user's position on the map (scene x, y) and heading in degrees. */
data class GLLocation(
    val coordinate: Pair<Double, Double> = Pair(0.0, 0.0),
    val bearing: Float = 0f,
)

/** Lets Compose animate a map coordinate. */
val GLCoordsTypeConverter: TwoWayConverter<Pair<Double, Double>, AnimationVector2D> = TwoWayConverter(
    convertToVector = { AnimationVector2D(it.first.toFloat(), it.second.toFloat()) },
    convertFromVector = { Pair(it.v1.toDouble(), it.v2.toDouble()) },
)
