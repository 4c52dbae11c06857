/*
 * Line converts a list of field points into NDC coordinates around a center and scale, then draws
 * them as one line strip with its own color, width and depth. Call createVertexBuffer first so the
 * buffer and vertex count exist, and call setDepthHandle so draw can write the depth uniform.
 */
package com.dorbetec.scene_objects.common

import android.opengl.GLES30
import androidx.compose.ui.graphics.Color
import com.dorbetec.components.ViewMatrixManager
import com.dorbetec.geom.FieldCoordinatesConverter
import com.dorbetec.scene_objects.OpenGL3DTransformObject
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

open class Line(viewMatrixManager: ViewMatrixManager) : OpenGL3DTransformObject(viewMatrixManager) {

    var depth = 0f
    private var verticesCount = 0
    override fun getVerticesCount() = verticesCount
    var lineWidth: Float = 1f
    override fun getDrawMode(): Int {
            return GLES30.GL_LINE_STRIP
        }

    private var vertexStart: Pair<Double, Double> = Pair(0.0, 0.0)
    private var vertexEnd: Pair<Double, Double> = Pair(0.0, 0.0)
    private var depthHandle = -1

    fun createVertexBuffer(
        vertecies: List<Pair<Double, Double>>,
        center: Pair<Double, Double>,
        fieldScale: Float,
        color: Color,
        depth: Float,
        width: Float
    ): FloatBuffer {

        super.setColor(floatArrayOf(color.red, color.green, color.blue, color.alpha))
        this.lineWidth = width

        this.depth = depth
        // 1) Преобразуем все вершины в координаты NDC
        val normalizedVertecies = FieldCoordinatesConverter(center.first, center.second, fieldScale)
            .convertAll(vertecies)

        // 3) Создаём буфер вершин (x_ndc, y_ndc, z=0)
        val bb = ByteBuffer.allocateDirect(normalizedVertecies.size * 4) // 4 байта на float
        // The direct buffer uses native byte order so GL reads the floats correctly; each float
        // takes 4 bytes.
        bb.order(ByteOrder.nativeOrder())
        vertexBuffer = bb.asFloatBuffer().apply {
            val ndcVertices = normalizedVertecies.map { it.toFloat() }.toFloatArray()
            put(ndcVertices)
            // Rewinding after put makes GL read from the first vertex instead of the buffer's end.
            position(0)
        }

        // 4) Число вершин — по три координаты на вершину
        verticesCount = normalizedVertecies.size / 3

        // The start and end points are kept only when at least two points are given; otherwise the
        // earlier values stay.
        if (vertecies.size > 1) {
            this.vertexStart = vertecies.first()
            this.vertexEnd = vertecies.last()
        }

        return vertexBuffer!!
    }

    fun setDepthHandle(depthHandle: Int) {
        this.depthHandle = depthHandle
    }

    override fun draw(program: Int) {
        GLES30.glLineWidth(this.lineWidth)
        // With the default handle of -1, GL ignores this uniform write.
        GLES30.glUniform1f(this.depthHandle, this.depth)
        super.draw(program)
    }
}
