package com.dorbetec.components

import androidx.compose.ui.graphics.Color
import com.dorbetec.scene_objects.custom.RouteMarker

/**
 * Attribute and uniform locations of the route marker programs (text and bubble), looked up once
 * after linking. -1 is a name the program does not use; GL ignores calls made with it.
 */
class HandlerPointerHolder(
    val textureCoordHandle: Int = -1,
    val projectionMatrix: Int = -1,
    val viewMatrix: Int = -1,
    val positionHandle: Int = -1,
    val colorHandle: Int = -1,
    val resolutionHandle: Int = -1,
    cameraDistance: Int = -1,
    uOffset: Int = -1,
    depth: Int = -1,
) {
    val cameraDistanceHandle = cameraDistance
    val offsetHandle = uOffset
    val depthHandle = depth
}

/** Locations in the pin program (icon glyph on the masked background). */
class PinHandleHolder(
    val textureCoordHandle: Int = -1,
    val projectionMatrix: Int = -1,
    val viewMatrix: Int = -1,
    val positionHandle: Int = -1,
    val colorHandle: Int = -1,
    val cameraDistanceHandle: Int = -1,
    val depthHandle: Int = -1,
    val bgColorHandle: Int = -1,
    val textBoundsHandle: Int = -1,
    val textTextureHandle: Int = -1,
    val backgroundTextureHandle: Int = -1,
    val backgroundTexureCoordHandle: Int = -1,
    val strokeColorHandle: Int = -1,
)

/** Locations in the pin name balloon program. */
class PinNameHandleHolder(
    val backgroundColor: Int = -1,
    val projectionMatrix: Int = -1,
    val depthHandle: Int = -1,
    val viewMatrix: Int = -1,
    val cameraDistanceHandle: Int = -1,
    val positionHandle: Int = -1,
    val textTextureHandle: Int = -1,
    val textureCoordHandle: Int = -1,
    val textColoHandle: Int = -1,
    val backgroundTexureCoordHandle: Int = -1,
    val sizeHandle: Int = -1,
)

/** Locations in the program of the circle drawn around a pin. */
class PinCircleHandleHolder(
    val positionHandle: Int = -1,
    val mvpMatrixHandle: Int = -1,
    val fillColorHandle: Int = -1,
    val borderColorHandle: Int = -1,
    val depthHandle: Int = -1,
    val textureCoordHandle: Int = -1,
    val radiusCorrectionHandle: Int = -1,
)

/** A pin marker asked for before the font atlas was loaded. */
internal data class PinMarkerData(
    val key: Any,
    val position: Pair<Double, Double>,
    val radius: Double,
    val label: Char,
    val backgroundColor: Color,
    val strokeColor: Color,
    val textColor: Color,
    val showName: Boolean,
    val name: String,
    val nameBackgroundColor: Color,
)

/** A route marker asked for before the font atlas was loaded. */
internal data class MarkerData(
    val key: Any,
    val positionA: Pair<Double, Double>,
    val positionB: Pair<Double, Double>,
    val routeIndex: Int,
    val fieldCenter: Pair<Double, Double>,
    val active: Boolean,
)

/** Both ends of one route pass, each with its on-screen flag from the last frustum check. */
internal class MarkerItem(
    val markerA: RouteMarker,
    val markerB: RouteMarker,
    var visibleA: Boolean = true,
    var visibleB: Boolean = true,
)
