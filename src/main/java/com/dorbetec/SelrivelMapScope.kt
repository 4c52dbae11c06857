/*
 * Each scene call is handed to MapSurface.performRendererAction, so callers never deal with the
 * renderer or its thread. Every method goes through perform, which supplies the field centre from
 * FieldCoordinates and always requests a redraw. Most point lists are copied into new mutable
 * lists before they reach the renderer. The key is passed on unchanged, so the add, update and
 * remove calls for one object must share it.
 */
package com.dorbetec

import android.graphics.Bitmap
import androidx.compose.ui.graphics.Color
import com.dorbetec.core.ZIndexPriority

/**
 * Receiver of SelrivelMap's content: each call adds, updates or removes one keyed scene object on
 * the map surface, measured from the field's centre.
 */
class SelrivelMapScope(private val mapSurface: MapSurface) {

    /**
     * Passes fieldCoordinates.center as the renderer's centre argument and true as requestRender,
     * so every call redraws the map.
     */
    private fun perform(action: (center: Pair<Double, Double>, renderer: FieldRenderer) -> Unit) =
        mapSurface.performRendererAction({ fieldCoordinates, renderer -> action(fieldCoordinates.center, renderer) }, true)

    /**
     * toMutableList always builds a new list, so the renderer gets its own copy and never the
     * caller's list.
     */
    fun addPolygon(key: Any, points: List<Pair<Double, Double>>, color: Color, zIndexPriority: ZIndexPriority) =
        perform { center, r -> r.addPolygon(key, points.toMutableList(), center, color, zIndexPriority) }

    fun updatePolygon(key: Any, points: List<Pair<Double, Double>>, color: Color, zIndexPriority: ZIndexPriority) =
        perform { center, r -> r.updatePolygon(key, points.toMutableList(), center, color, zIndexPriority) }

    /**
     * Removal needs only the key, so the centre from perform is ignored.
     */
    fun removePolygon(key: Any) = perform { _, r -> r.deletePolygon(key) }

    /**
     * Here center is the cone's own position. The field centre comes from perform as a separate
     * argument.
     */
    fun addConeModel(key: Any, center: Pair<Double, Double>, radius: Float, segments: Int, color: Color) =
        perform { fieldCenter, r -> r.addConeModel(key, center, fieldCenter, radius, segments, color) }

    fun updateConeModel(key: Any, center: Pair<Double, Double>, radius: Float, segments: Int, color: Color) =
        perform { fieldCenter, r -> r.updateConeModel(key, center, fieldCenter, radius, segments, color) }

    fun removeConeModel(key: Any) = perform { _, r -> r.deleteConePolygon(key) }

    fun addLine(key: Any, points: List<Pair<Double, Double>>, color: Color, width: Float, zIndexPriority: ZIndexPriority) =
        perform { center, r -> r.addLine(key, points.toMutableList(), center, color, width, zIndexPriority) }

    fun updateLine(key: Any, points: List<Pair<Double, Double>>, color: Color, width: Float, zIndexPriority: ZIndexPriority) =
        perform { center, r -> r.updateLine(key, points.toMutableList(), center, color, width, zIndexPriority) }

    fun removeLine(key: Any) = perform { _, r -> r.removeLine(key) }

    /**
     * The list is passed on without copying, because addDashedLine takes a read-only List.
     * updateDashedLine copies it.
     */
    fun addDashedLine(key: Any, points: List<Pair<Double, Double>>, color: Color, width: Float, dashSize: Float, gapSize: Float) =
        perform { center, r -> r.addDashedLine(key, points, center, color, width, dashSize, gapSize) }

    fun updateDashedLine(key: Any, points: List<Pair<Double, Double>>, color: Color, width: Float, dashSize: Float, gapSize: Float) =
        perform { center, r -> r.updateDashedLine(key, points.toMutableList(), center, color, width, dashSize, gapSize) }

    fun removeDashedLine(key: Any) = perform { _, r -> r.removeDashedLine(key) }

    fun addCubeModel(key: Any, points2d: List<Pair<Double, Double>>, cubeHeight: Double, color: Color) =
        perform { center, r -> r.addCubeModel(key, points2d.toMutableList(), cubeHeight, center, color) }

    fun updateCubeModel(key: Any, points2d: List<Pair<Double, Double>>, cubeHeight: Double, color: Color) =
        perform { center, r -> r.updateCubeModel(key, points2d.toMutableList(), cubeHeight, center, color) }

    fun removeCubeModel(key: Any) = perform { _, r -> r.deleteCubeModel(key) }

    fun createMarker(key: Any, location: Pair<Double, Double>, pivot: Pair<Float, Float>, heightOffset: Double, bitmap: Bitmap) =
        perform { center, r -> r.createMarker(key, location, pivot, center, heightOffset, bitmap) }

    fun removeMarker(key: Any) = perform { _, r -> r.removeMarker(key) }

    /**
     * The parameters are in a different order from FieldRenderer.createPinMarker, and the lambda
     * reorders them by name. A change to either signature must keep this mapping, since
     * strokeColor and textColor are both Colors and a swap would still compile.
     */
    fun createPinMarker(
        key: Any,
        location: Pair<Double, Double>,
        radius: Double,
        backgroundColor: Color,
        textColor: Color,
        strokeColor: Color,
        showName: Boolean,
        name: String,
        nameBackgroundColor: Color,
        symbol: Char,
    ) = perform { _, r ->
        r.createPinMarker(key, location, radius, backgroundColor, strokeColor, textColor, symbol, showName, nameBackgroundColor, name)
    }

    fun updatePinMarker(key: Any, showName: Boolean) = perform { _, r -> r.updatePinMarker(key, showName) }

    fun removePinMarker(key: Any) = perform { _, r -> r.removePinMarker(key) }

    /**
     * The scope calls it a route map marker but maps it to the route index marker. The field
     * centre is passed only when the marker is created.
     */
    fun createRouteMapMarker(key: Any, locationA: Pair<Double, Double>, locationB: Pair<Double, Double>, index: Int, active: Boolean) =
        perform { center, r -> r.createRouteIndexMarker(key, locationA, locationB, index, center, active) }

    fun updateRouteMapMarker(key: Any, active: Boolean, locationA: Pair<Double, Double>, locationB: Pair<Double, Double>) =
        perform { _, r -> r.updateRouteIndexMarker(key, active, locationA, locationB) }

    fun removeRouteMapMarker(key: Any) = perform { _, r -> r.removeRouteIndexMarker(key) }

    /**
     * The bitmap comes before the bounds here and after them in the renderer. A null tint is
     * passed on as null.
     */
    fun createBitmapOverlay(key: Any, bitmap: Bitmap, bounds: List<Pair<Double, Double>>, tint: Color?) =
        perform { center, r -> r.createBitmapOverlay(key, bounds, center, bitmap, tint) }

    /**
     * For a Bitmap argument Kotlin picks the more specific Bitmap overload below, which removes by
     * the bitmap's hashCode rather than by the bitmap itself.
     */
    fun removeBitmapOverlay(key: Any) = perform { _, r -> r.removeBitmapOverlay(key) }

    /** Removes the overlay that BitmapFieldOverlay added for [bitmap] without a key (keyed by its hash). */
    fun removeBitmapOverlay(bitmap: Bitmap) = removeBitmapOverlay(bitmap.hashCode())
}
