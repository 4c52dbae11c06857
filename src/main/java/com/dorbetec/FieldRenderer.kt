/*
 * Every scene object is added, updated and removed under a key of any type chosen by the caller,
 * so the calls for one object must use the same key. Point-based objects take field-coordinate
 * pairs together with the field centre, which the renderer uses to place them in the scene.
 * Camera, zoom and user-location calls change the view rather than keyed objects.
 */
package com.dorbetec

import android.graphics.Bitmap
import androidx.compose.ui.graphics.Color
import com.dorbetec.components.GLLocation
import com.dorbetec.core.ZIndexPriority

/**
 * Scene operations of the field map renderer. Positions are field coordinates; [center] and
 * fieldCenter are the field's centre, from which scene coordinates are measured. Calls must run on
 * the GL thread (see [MapSurface.performRendererAction]).
 */
interface FieldRenderer {
    val zoomBounds: Pair<Float, Float>

    /**
     * The current scale, set through setScaleFactor.
     */
    fun getScaleFactor(): Float

    // Camera
    fun rotateToTrack(heading: Float)
    fun tiltCamera(tiltAngle: Float)
    fun setScaleFactor(scaleFactor: Float)
    /**
     * Two ways to move the view: updateCameraPosition moves the camera and
     * changeCameraCenterPosition moves its centre, each by a dx, dy offset.
     */
    fun updateCameraPosition(dx: Float, dy: Float)
    fun changeCameraCenterPosition(dx: Float, dy: Float)

    // User
    fun updateUserLocation(userLocation: GLLocation)
    /**
     * Sets the image drawn at the user's location, which updateUserLocation positions.
     */
    fun updateUserLocationBitmap(bitmap: Bitmap)

    // Lines
    fun addLine(key: Any, points: MutableList<Pair<Double, Double>>, center: Pair<Double, Double>, color: Color, width: Float, zIndexPriority: ZIndexPriority)
    /**
     * Takes the same arguments as addLine, under the key used in addLine.
     */
    fun updateLine(key: Any, trackPoints: MutableList<Pair<Double, Double>>, center: Pair<Double, Double>, color: Color, width: Float, zIndexPriority: ZIndexPriority)
    fun removeLine(key: Any)

    /**
     * addDashedLine takes a read-only List, while updateDashedLine takes a MutableList.
     */
    fun addDashedLine(key: Any, points: List<Pair<Double, Double>>, center: Pair<Double, Double>, color: Color, width: Float, dashSize: Float, gapSize: Float)
    fun updateDashedLine(key: Any, trackPoints: MutableList<Pair<Double, Double>>, center: Pair<Double, Double>, color: Color, width: Float, dashSize: Float, gapSize: Float)
    fun removeDashedLine(key: Any)

    // Polygons and models
    fun addPolygon(key: Any, points: MutableList<Pair<Double, Double>>, center: Pair<Double, Double>, color: Color, zIndexPriority: ZIndexPriority)
    fun updatePolygon(key: Any, points: MutableList<Pair<Double, Double>>, center: Pair<Double, Double>, color: Color, zIndexPriority: ZIndexPriority)
    /**
     * Polygons are removed with delete, not remove. The key is the one given to addPolygon.
     */
    fun deletePolygon(key: Any)

    /**
     * The cone's own centre and the field centre are separate arguments, and radius and segments
     * define its shape.
     */
    fun addConeModel(key: Any, center: Pair<Double, Double>, fieldCenter: Pair<Double, Double>, radius: Float, segments: Int, color: Color)
    fun updateConeModel(key: Any, center: Pair<Double, Double>, fieldCenter: Pair<Double, Double>, radius: Float, segments: Int, color: Color)
    /**
     * Deletes the cone added under this key by addConeModel, despite the polygon in the name.
     */
    fun deleteConePolygon(key: Any)

    /**
     * The cube is built from 2D vertices raised to cubeHeight.
     */
    fun addCubeModel(key: Any, newVertices2D: MutableList<Pair<Double, Double>>, cubeHeight: Double, fieldCenter: Pair<Double, Double>, color: Color)
    fun updateCubeModel(key: Any, newVertices2D: MutableList<Pair<Double, Double>>, cubeHeight: Double, fieldCenter: Pair<Double, Double>, color: Color)
    fun deleteCubeModel(key: Any)

    // Markers
    fun createMarker(key: Any, position: Pair<Double, Double>, pivot: Pair<Float, Float>, fieldCenter: Pair<Double, Double>, heightOffset: Double, bitmap: Bitmap)
    fun removeMarker(key: Any)

    /**
     * Takes no field centre, unlike createMarker. Its colours, symbol and name are all fixed at
     * creation.
     */
    fun createPinMarker(key: Any, location: Pair<Double, Double>, radius: Double, backgroundColor: Color, strokeColor: Color, textColor: Color, symbol: Char, showName: Boolean, nameBackgroundColor: Color, name: String)
    /**
     * Changes only whether the name is shown.
     */
    fun updatePinMarker(key: Any, showName: Boolean)
    fun removePinMarker(key: Any)

    /**
     * Placed from two positions, with routeIndex as its number.
     */
    fun createRouteIndexMarker(key: Any, positionA: Pair<Double, Double>, positionB: Pair<Double, Double>, routeIndex: Int, fieldCenter: Pair<Double, Double>, active: Boolean)
    /**
     * The update takes no field centre, only the new active flag and the two positions.
     */
    fun updateRouteIndexMarker(key: Any, active: Boolean, locationA: Pair<Double, Double>, locationB: Pair<Double, Double>)
    fun removeRouteIndexMarker(key: Any)

    // Bitmap overlays
    fun createBitmapOverlay(key: Any, bounds: List<Pair<Double, Double>>, center: Pair<Double, Double>, bitmap: Bitmap, color: Color?)
    /**
     * Takes no tint argument, unlike createBitmapOverlay.
     */
    fun updateBitmapOverlay(key: Any, points: List<Pair<Double, Double>>, center: Pair<Double, Double>, bitmap: Bitmap)
    fun removeBitmapOverlay(key: Any)

    fun release()
}
