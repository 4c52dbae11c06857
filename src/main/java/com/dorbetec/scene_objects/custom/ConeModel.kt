/*
 * Builds the vertex buffer for a cone that stands on a circle in field coordinates. Each base
 * point is placed around the center in raw units, then converted with the same converter setup as
 * the center. buildCone joins the base points with an apex whose height is the radius times the
 * scale. The result is flattened into a direct float buffer and drawn as GL_TRIANGLES. Only the
 * center and scale go into the stored hash.
 */
package com.dorbetec.scene_objects.custom

import android.opengl.GLES30
import androidx.compose.ui.graphics.Color
import com.dorbetec.components.ViewMatrixManager
import com.dorbetec.geom.FieldCoordinatesConverter
import com.dorbetec.scene_objects.OpenGL3DTransformObject
import com.dorbetec.util.Vertex
import com.dorbetec.util.buildCone
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import kotlin.math.cos
import kotlin.math.sin

class ConeModel(viewMatrixManager: ViewMatrixManager) :
    OpenGL3DTransformObject(viewMatrixManager) {

    private var vertextBufferHash: Int = 0
    private var verticesCount = 0

    fun createVertexBuffer(
        center: Pair<Double, Double>,
        radius: Float,
        segments: Int,
        fieldCenter: Pair<Double, Double>,
        color: Color,
        fieldScaleFactor: Float
    ): FloatBuffer {
        super.setColor(floatArrayOf(color.red, color.green, color.blue, color.alpha))

        val verticesCircle = mutableListOf<Vertex>()
        val verticesCone = mutableListOf<Float>()

        val converter = FieldCoordinatesConverter(
            fieldCenter.first,
            fieldCenter.second,
            fieldScaleFactor
        )
        // The pair is passed in swapped order (second, then first), and each base point below is
        // converted with the same swap, so both land in the same frame.
        val baseCircleCenter = converter.convert(center.second, center.first)

        // The apex sits over the converted center, at a height equal to the radius scaled by
        // fieldScaleFactor.
        val vertexTop =
            Vertex(baseCircleCenter.first.toFloat(), baseCircleCenter.second.toFloat(), radius * fieldScaleFactor)

        // With segments = 4, the angles are 0, π/2, π and 3π/2, placing points at half the radius
        // to the east, north, west and south of the center.
        for (i in 0 until segments) {
            val angle = (2.0 * Math.PI * i / segments).toFloat()
            val x = (center.first + (radius/2f) * cos(angle)).toFloat()
            val y = (center.second + (radius/2f) * sin(angle)).toFloat()

            val normalizedPoint = FieldCoordinatesConverter(
                fieldCenter.first,
                fieldCenter.second,
                fieldScaleFactor
            ).convert(y.toDouble(), x.toDouble())

            verticesCircle.add(
                Vertex(
                    normalizedPoint.first.toFloat(),
                    normalizedPoint.second.toFloat(),
                    0f
                )
            )
        }

        val vertices = buildCone(verticesCircle, vertexTop)
        vertices.map {
            verticesCone.add(it.x)
            verticesCone.add(it.y)
            verticesCone.add(it.z)
        }

        // Initialize vertex buffer
        val byteAmount = verticesCone.size * 4
        val bb = ByteBuffer.allocateDirect(byteAmount)
        bb.order(ByteOrder.nativeOrder())
        val cone = bb.asFloatBuffer()
        cone.put(verticesCone.toFloatArray())
        cone.position(0)
        setVertexBuffer(cone)
        verticesCount = verticesCone.size / 3
        // Radius, segments, fieldCenter and color are left out, so isSameVertices returns true
        // when only those change.
        vertextBufferHash =
            center.hashCode() + fieldScaleFactor.hashCode()

        return getVertexBuffer()
    }

    override fun getVerticesCount(): Int {
        return verticesCount
    }

    override fun getDrawMode(): Int {
        return GLES30.GL_TRIANGLES
    }

    fun isSameVertices(
        center: Pair<Double, Double>,
        fieldScaleFactor: Float
    ): Boolean {
        val newHash =
            center.hashCode() + fieldScaleFactor.hashCode()
        return newHash == vertextBufferHash
    }

}
