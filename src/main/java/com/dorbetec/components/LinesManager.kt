/*
 * Keeps keyed lines and draws them with one shared GL program, whose depth uniform location is
 * handed to each line. Lines added before the camera is ready are queued as data and built on a
 * later draw once it is ready. initialize must run before any line is built, or that line gets a
 * depth handle of -1.
 */
package com.dorbetec.components

import android.opengl.GLES30
import androidx.compose.ui.graphics.Color
import com.dorbetec.core.MapStateData
import com.dorbetec.core.createAndLinkProgram
import com.dorbetec.scene_objects.common.Line

internal class LinesManager(private val mapStateData: MapStateData, private  val viewMatrixManager: ViewMatrixManager) {
    private var glProgram = 0
    private val lineObjects = LinkedHashMap<Any, Line>()
    private val pendingLineObjects = LinkedHashMap<Any, LineData>()
    private var depthHandle: Int = -1
    private var colorHandle: Int = -1

    fun initialize() {
        glProgram = createAndLinkProgram(lineVertexShaderCode, lineFragmentShaderCode)
        depthHandle = GLES30.glGetUniformLocation(glProgram, "uDepth")
        colorHandle = GLES30.glGetUniformLocation(glProgram, "vColor")
    }

    /**
     * Removing first puts the updated line at the end of the insertion order, so it draws after
     * the others. The argument order differs from addLine's, with width before vertices.
     */
    fun updateLine(
        key: Any,
        width: Float,
        vertices: List<Pair<Double, Double>>,
        color: Color,
        depth: Float
    ) {
        removeLine(key)
        addLine(key, vertices, width, color, depth)
    }

    fun addLine(key: Any, vertices: List<Pair<Double, Double>>, width: Float, color: Color, depth: Float) {
        if (mapStateData.cameraState.isReady()) {
            addLineInternally(key, vertices, color, width, depth)
        } else {
            // A later add with the same key before readiness replaces this entry.
            pendingLineObjects[key] = LineData(key, vertices, width, color, depth)
        }
    }

    private fun addLineInternally(key: Any, vertices: List<Pair<Double, Double>>, color: Color, width: Float, depth: Float) {
        val line = Line(viewMatrixManager)
            .apply {
                setDepthHandle(depthHandle)
                // Geometry depends on the field center and camera scale current at build time.
                createVertexBuffer(
                    vertices,
                    mapStateData.fieldCoordinates.center,
                    mapStateData.cameraState.fieldScale,
                    color,
                    depth,
                    width
                )
            }
        lineObjects[key] = line
    }

    private fun addPendingPolygons() {
        // When the camera is still not ready, the queue stays for a later draw.
        if (!mapStateData.cameraState.isReady()) return
        for ((key, lineData) in pendingLineObjects) {
            addLineInternally(key, lineData.vertices, lineData.color, lineData.width, lineData.depth)
        }
        pendingLineObjects.clear()
    }

    fun removeLine(key: Any) {
        lineObjects.remove(key)
        pendingLineObjects.remove(key)
    }

    /**
     * Draw all lines
     */
    fun draw() {
        if (pendingLineObjects.isNotEmpty()) {
            addPendingPolygons()
        }
        GLES30.glUseProgram(glProgram)
        lineObjects.forEach { (_, polygon) -> polygon.draw(glProgram) }
    }

    /**
     * Empties both built and queued lines; the GL program and handles are kept.
     */
    fun clear() {
        lineObjects.clear()
        pendingLineObjects.clear()
    }
}
