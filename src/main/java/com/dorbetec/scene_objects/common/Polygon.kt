/*
 * Builds a filled triangle mesh with a per-object depth value from a list of two-dimensional field
 * points. createVertexBuffer converts the points around a center and scale, then stores the color,
 * the first triangle and a direct float buffer in the base class. It also records a hash of its
 * inputs, which isSameVertices compares against so a caller can skip rebuilding. The depth reaches
 * the shader only through customDraw, so setDepthHandle must be given the uniform location first.
 */
package com.dorbetec.scene_objects.common

import android.opengl.GLES30
import androidx.compose.ui.graphics.Color
import com.dorbetec.components.ViewMatrixManager
import com.dorbetec.geom.FieldCoordinatesConverter
import com.dorbetec.scene_objects.MapInteraction
import com.dorbetec.scene_objects.OpenGL3DTransformObject
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

class Polygon(viewMatrixManager: ViewMatrixManager) : OpenGL3DTransformObject(viewMatrixManager),
    MapInteraction {

    /**
     * Sum of the hash codes of the last vertices, center and scale; isSameVertices recomputes the
     * same sum to compare.
     */
    private var vertextBufferHash: Int = 0
    private var verticesCount = 0
    override val firstTriangle = mutableListOf<Float>()
    private var depth = 0f
    /**
     * Stays -1 until setDepthHandle is called, and GL ignores a uniform upload to location -1.
     */
    private var depthHandle: Int = -1

    fun createVertexBuffer(
        newVertices: List<Pair<Double, Double>>,
        center: Pair<Double, Double>,
        fieldScaleFactor: Float,
        color: Color,
        depth: Float
    ): FloatBuffer {
        super.setColor(floatArrayOf(color.red, color.green, color.blue, color.alpha))
        this.depth = depth

        val converter = FieldCoordinatesConverter(
            center.first,
            center.second,
            fieldScaleFactor
        )

        val normalizedVertices = converter.convertAll(newVertices)
        setFirstTriangle(normalizedVertices)
        // Create a vertex buffer based on the normalized shape
        val byteAmount = normalizedVertices.size * 4
        // Four bytes per float, in direct native-order memory as the GL vertex pointer calls
        // expect.
        val bb = ByteBuffer.allocateDirect(byteAmount)
        bb.order(ByteOrder.nativeOrder())

        val buffer = bb.asFloatBuffer()
        buffer.put(normalizedVertices.map { it.toFloat() }.toFloatArray())
        buffer.position(0)
        setVertexBuffer(buffer)

        // Converted values are flat x, y, z triples, so 18 floats give 6 vertices, which
        // GL_TRIANGLES draws as 2 triangles.
        verticesCount = normalizedVertices.size / 3
        vertextBufferHash =
            newVertices.hashCode() + center.hashCode() + fieldScaleFactor.hashCode()

        return getVertexBuffer()
    }

    override fun getVerticesCount(): Int {
        return verticesCount
    }

    override fun getDrawMode(): Int {
        return GLES30.GL_TRIANGLES
    }

    fun isSameVertices(
        newVertices: List<Pair<Double, Double>>,
        center: Pair<Double, Double>,
        fieldScaleFactor: Float
    ): Boolean {
        val newHash = newVertices.hashCode() + center.hashCode() + fieldScaleFactor.hashCode()
        return newHash == vertextBufferHash
    }

    fun setDepthHandle(depthHandle: Int) {
        this.depthHandle = depthHandle
    }

    override fun customDraw(program: Int) {
        GLES30.glUniform1f(
            depthHandle,
            depth
        )
    }

}
