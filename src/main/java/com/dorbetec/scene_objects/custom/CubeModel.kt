/*
 * Builds a closed solid from a flat outline: each converted outline point becomes a bottom vertex
 * at z 0 and a top vertex at the scaled height, and the triangulated result is packed into a
 * direct float buffer drawn as GL_TRIANGLES. A hash of the last outline and scale lets callers
 * decide whether a rebuild is needed.
 */
package com.dorbetec.scene_objects.custom

import android.opengl.GLES30
import androidx.compose.ui.graphics.Color
import com.dorbetec.components.ViewMatrixManager
import com.dorbetec.geom.FieldCoordinatesConverter
import com.dorbetec.scene_objects.OpenGL3DTransformObject
import com.dorbetec.util.Vertex
import com.dorbetec.util.triangulateCube
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

class CubeModel(
    viewMatrixManager: ViewMatrixManager
) : OpenGL3DTransformObject(viewMatrixManager) {
    /**
     * Flat x, y, z list of every triangle corner from the last build, cleared and refilled on each
     * createVertexBuffer call.
     */
    val cubeVertex = mutableListOf<Float>()
    private var verticesCount: Int = 0
    private var vertextBufferHash: Int = 0

    fun createVertexBuffer(
        newVertices2D: List<Pair<Double, Double>>,
        cubeHeight: Double,
        fieldCenter: Pair<Double, Double>,
        color: Color,
        fieldScaleFactor: Float
    ): FloatBuffer {
        this.color = floatArrayOf(
            color.red,
            color.green,
            color.blue,
            color.alpha
        )
        // Преобразуем точки контура в 2D (x, y)
        val vertices2D = FieldCoordinatesConverter(
            fieldCenter.first,
            fieldCenter.second,
            fieldScaleFactor
        ).convertAll(newVertices2D)

        val vertices3D = mutableListOf<Vertex>()

        // Нижняя плоскость (z = 0)
        vertices2D.chunked(2).forEach {v -> vertices3D.add(Vertex(v[0].toFloat(), v[1].toFloat(), 0f)) }

        // Верхняя плоскость (z = height)
        vertices2D.chunked(2).forEach {v -> vertices3D.add(Vertex(v[0].toFloat(), v[1].toFloat(), (cubeHeight*fieldScaleFactor).toFloat())) }

        cubeVertex.clear()
        triangulateCube(vertices3D)
            .flatten()
            .forEach {
                cubeVertex.add(it.x)
                cubeVertex.add(it.y)
                cubeVertex.add(it.z)
            }

        // Four bytes per float in native order for GL client arrays; position(0) rewinds so
        // drawing reads from the start.
        val bb = ByteBuffer.allocateDirect(cubeVertex.size * 4)
        bb.order(ByteOrder.nativeOrder())
        vertexBuffer = bb.asFloatBuffer().apply {
            put(cubeVertex.toFloatArray())
            position(0)
        }
        // Three floats per vertex, e.g. 36 floats give 12 vertices, four triangles.
        verticesCount =  cubeVertex.size / 3
        vertextBufferHash = newVertices2D.hashCode() + fieldScaleFactor.hashCode()
        return vertexBuffer
    }

    fun isSameVertices(newVertices: List<Pair<Double, Double>>, fieldScaleFactor: Float): Boolean {
        val newHash = newVertices.hashCode() + fieldScaleFactor.hashCode()
        // Only the combined hash is compared, not the points themselves.
        return newHash == vertextBufferHash
    }

    override fun getVerticesCount(): Int {
        return verticesCount
    }

    override fun getDrawMode(): Int {
        return GLES30.GL_TRIANGLES
    }
}
