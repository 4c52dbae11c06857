package com.dorbetec.components

import android.opengl.GLES30
import androidx.compose.ui.graphics.Color
import com.dorbetec.core.MapStateData
import com.dorbetec.core.createAndLinkProgram
import com.dorbetec.scene_objects.common.Polygon

/**
 * Manages a collection of polygon objects.
 *
 * @param mapStateData Holds the current map state, such as camera and field coordinates.
 * @param viewMatrixManager Handles matrix calculations and frustum culling for rendering.
 */
class PolygonsManager(
    private val mapStateData: MapStateData,
    private val viewMatrixManager: ViewMatrixManager
) {
    private var glProgram = 0
    private val polygonObjects = mutableMapOf<Any, Polygon>()
    private val pendingPolygonObjects = mutableMapOf<Any, PolygonData>() // Pending objects for deferred initialization
    private var depthHandle: Int = -1
    private var colorHandle: Int = -1

    /**
     * Initialize OpenGL program and shader locations.
     * Must be called after OpenGL context is ready.
     */
    fun initialize() {
        glProgram = createAndLinkProgram(polygonVertexShaderCode, polygonFragmentShaderCode)

        // glGetUniformLocation returns -1 when the name is not an active uniform in the linked
        // program.
        depthHandle = GLES30.glGetUniformLocation(glProgram, "uDepth")
        colorHandle = GLES30.glGetUniformLocation(glProgram, "vColor")
    }

    /**
     * Updates an existing polygon or adds a new one with provided parameters.
     *
     * @param key  Unique identifier for the polygon.
     * @param vertices List of coordinate pairs defining the polygon boundary.
     * @param color    Fill color of the polygon.
     * @param depth    Depth value (z-order) for rendering layering.
     */
    fun updatePolygon(
        key: Any,
        vertices: List<Pair<Double, Double>>,
        color: Color,
        depth: Float
    ) {
        // Simplest approach -> remove and add polygon
        removePolygon(key)
        // Because this goes through addPolygon, an update before the camera is ready replaces the
        // queued entry instead of creating a polygon.
        addPolygon(key, vertices, color, depth)
    }

    /**
     * Adds a polygon to the collection.
     * If the camera is not ready, stores in pendingPolygonObjects for deferred creation.
     */
    fun addPolygon(
        key: Any,
        vertices: List<Pair<Double, Double>>,
        color: Color,
        depth: Float
    ) {
        // If the camera is already ready, create the polygon immediately
        if (mapStateData.cameraState.isReady) {
            // The vertex buffer is built from the field center and fieldScale as they are at this
            // call.
            addPolygonInternally(key, vertices, color, depth)
        } else {
            // Otherwise, queue the polygon for creation later
            pendingPolygonObjects[key] = PolygonData(key, vertices, color, depth)
        }
    }

    /**
     * Creates a Polygon instance and adds it to the collection.
     */
    private fun addPolygonInternally(
        key: Any,
        vertices: List<Pair<Double, Double>>,
        color: Color,
        depth: Float
    ) {
        val polygon = Polygon(viewMatrixManager)
        // The handle is copied as an int, so initialize() must run first; before that the polygon
        // receives -1.
        polygon.setDepthHandle(depthHandle)

        polygon.createVertexBuffer(
            vertices,
            mapStateData.fieldCoordinates.center,
            mapStateData.cameraState.fieldScale,
            color,
            depth
        )
        // An existing polygon under the same key is replaced.
        polygonObjects[key] = polygon
    }

    /**
     * Create all polygons that were added before the camera became ready.
     */
    private fun addPendingPolygons() {
        // Without a ready camera the queue is kept untouched, and draw() retries on every frame
        // until the camera is ready.
        if (!mapStateData.cameraState.isReady) return
        for ((key, data) in pendingPolygonObjects) {
            addPolygonInternally(key, data.vertices, data.color, data.depth)
        }
        // Cleared after the loop rather than during it, because removing entries while iterating
        // the map throws ConcurrentModificationException.
        pendingPolygonObjects.clear()
    }

    /**
     * Removes a polygon from the collection (or pending list).
     *
     * @param key Unique identifier of the polygon to remove.
     */
    fun removePolygon(key: Any) {
        // Removing from both maps keeps a queued copy from being created later under a key that
        // was already removed.
        polygonObjects.remove(key)
        pendingPolygonObjects.remove(key)
    }

    /**
     * Draws all polygons using the configured program and shader uniforms.
     */
    fun draw() {
        // Deferred polygons are only created from draw(), never when the camera state changes.
        if (pendingPolygonObjects.isNotEmpty()) {
            addPendingPolygons()
        }

        // All polygons share one program, bound once before the loop.
        GLES30.glUseProgram(glProgram)

        // Render all polygons
        for (pol in polygonObjects.values) {
            pol.draw(glProgram)
        }
    }

    /**
     * Clears all polygons and any pending polygon data.
     */
    fun clear() {
        polygonObjects.clear()
        pendingPolygonObjects.clear()
    }

    /**
     * Retrieves a polygon by its unique key.
     *
     * @param key Unique identifier of the polygon to retrieve.
     * @return Polygon instance if found; otherwise null.
     */
    fun getPolygonByKey(key: Any): Polygon? {
        return polygonObjects[key]
    }
}
