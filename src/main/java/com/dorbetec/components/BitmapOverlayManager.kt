/*
 * Keeps keyed bitmap overlays and draws them with one shared GL program. Overlays added before the
 * camera is ready are queued as data and built on the first draw after it is ready. initialize
 * must run before draw. Each draw flushes the queue, then draws the overlays in insertion order.
 */
package com.dorbetec.components

import android.graphics.Bitmap
import android.opengl.GLES30
import androidx.compose.ui.graphics.Color
import com.dorbetec.core.MapStateData
import com.dorbetec.core.createAndLinkProgram
import com.dorbetec.scene_objects.custom.BitmapPolygonOverlay

internal class BitmapOverlayManager(private val mapStateData: MapStateData, private  val viewMatrixManager: ViewMatrixManager) {
    private var glProgram = 0
    /**
     * Insertion-ordered, so draw order follows the first add; re-adding an existing key replaces
     * the object but keeps its place.
     */
    private val bitmapObjects = LinkedHashMap<Any, BitmapPolygonOverlay>()
    private val pendingBitmapObjects = LinkedHashMap<Any, BitmapOverlayData>()

    fun initialize() {
        glProgram = createAndLinkProgram(vertexTextureShaderCode, fragmentTextureShaderCode)
    }

    /**
     * Add a new bitmap contour
     *
     * @param bitmap The bitmap to be displayed on the contour.
     * @param bounds The bounds of the contour.
     * @param color Color to mix with bitmap.
     */
    fun addBitmapOverlay(key: Any, bitmap: Bitmap, bounds: List<Pair<Double, Double>>, color:Color? = null) {
        if (mapStateData.cameraState.isReady()) {
            addBitmapObjectInternally(key, bitmap, bounds, color)
        } else {
            // Queued by key, so a second add with the same key before readiness overwrites the
            // first.
            pendingBitmapObjects[key] = BitmapOverlayData(key, bitmap, bounds, color)
        }
    }

    private fun addBitmapObjectInternally(key: Any, bitmap: Bitmap, bounds: List<Pair<Double, Double>>, color:Color? = null) {
        val bitmapObject = BitmapPolygonOverlay(viewMatrixManager)
            .apply {
                setBounds(bounds)
                setColor(color)
                // Vertices depend on the field center and camera scale current at build time.
                createVertexBuffer(mapStateData.fieldCoordinates.center, mapStateData.cameraState.fieldScale)
                loadTexture(bitmap)
            }
        bitmapObjects[key] = bitmapObject
    }

    private fun addPendingBitmaps() {
        // If the camera is still not ready, the queue is kept for a later draw.
        if (!mapStateData.cameraState.isReady()) return
        for ((key, bitmapData) in pendingBitmapObjects) {
            addBitmapObjectInternally(key, bitmapData.bitmap, bitmapData.bounds, bitmapData.color)
        }
        pendingBitmapObjects.clear()
    }

    fun removeBitmapOverlay(key: Any) {
        bitmapObjects.remove(key)
        pendingBitmapObjects.remove(key)
    }

    /**
     * Draw all bitmap overlays
     */
    fun draw() {
        if (pendingBitmapObjects.isNotEmpty()) {
            addPendingBitmaps()
        }
        GLES30.glUseProgram(glProgram)
        bitmapObjects.forEach { (_, bitmapObj) -> bitmapObj.draw(glProgram) }
    }
}
