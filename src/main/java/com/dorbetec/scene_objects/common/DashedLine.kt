/*
 * Builds and draws a polyline whose vertices also carry the distance travelled along the line, so
 * the dashed fragment shader can switch between dash and gap. createDashedVertexBuffer maps each
 * (first, second) pair to a scaled x/y relative to center, adds that distance and packs four
 * floats per vertex into a direct native-order buffer. draw then binds position and distance as
 * two interleaved attributes with a 16-byte stride and draws a GL_LINE_STRIP. Nothing is drawn
 * until the buffer has been built with at least one vertex, and the program must declare dashSize,
 * gapSize and aDistance.
 */
package com.dorbetec.scene_objects.common

import android.opengl.GLES30
import android.opengl.Matrix

import androidx.compose.ui.graphics.Color

import com.dorbetec.components.ViewMatrixManager
import com.dorbetec.core.ZIndexPriority

import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.sqrt

class DashedLine(private val viewMatrixManager: ViewMatrixManager) : Line(viewMatrixManager) {
    private var dashSize: Float = 0f
    private var gapSize: Float = 0f
    /**
     * Holds the count for this class's four-float layout and is returned through getVerticesCount.
     */
    private var verticesCount: Int = 0
    override fun getVerticesCount() = verticesCount

    protected var wasInited: Boolean = false
    private val mvMatrix = FloatArray(16)

    // Генерация буфера с расстояниями
    fun createDashedVertexBuffer(
        vertices: List<Pair<Double, Double>>,
        center: Pair<Double, Double>,
        fieldScale: Float,
        color: Color,
        width: Float,
        dashSize: Float,
        gapSize: Float,
    ) {
        this.dashSize = dashSize
        this.gapSize = gapSize

        super.setColor(floatArrayOf(color.red, color.green, color.blue, color.alpha))

        this.lineWidth = width
        this.depth = ZIndexPriority.ObjectsLayer.value

        // Distances are measured in the unscaled input units, while positions below are multiplied
        // by fieldScale, so dashSize and gapSize are compared against unscaled lengths.
        val distances = calculateDistances(vertices)

        // Массив содержит 4 float'а на вершину (x, y, z, distance)
        val vertexData = FloatArray(vertices.size * 4)

        for (i in vertices.indices) {
            // The second component becomes x and the first becomes y. Example: vertex (5,3),
            // center (4,1), scale 2 gives x=(3-1)*2=4 and y=(5-4)*2=2.
            vertexData[i * 4] = (vertices[i].second - center.second).toFloat() * fieldScale          // x
            vertexData[i * 4 + 1] = (vertices[i].first - center.first).toFloat() * fieldScale        // y
            vertexData[i * 4 + 2] = 0f                                          // z
            vertexData[i * 4 + 3] = distances[i]                                // distance
        }
        verticesCount = vertices.size

        // A direct buffer in native byte order is used so that GL can read the floats straight
        // from memory.
        val byteBuffer = ByteBuffer.allocateDirect(vertexData.size * Float.SIZE_BYTES)
        byteBuffer.order(ByteOrder.nativeOrder())
        this.vertexBuffer = byteBuffer.asFloatBuffer()
        this.vertexBuffer.put(vertexData)
        this.vertexBuffer.position(0)

        wasInited = true
    }

    // Функция для расчета накопленного расстояния вдоль линии
    fun calculateDistances(vertices: List<Pair<Double, Double>>): FloatArray {
        val distances = FloatArray(vertices.size)
        var cumulativeDistance = 0.0

        // Example: (0,0), (3,4), (3,10) gives distances 0, 5 and 11; the first vertex is always 0.
        for (i in vertices.indices) {
            if (i > 0) {
                val dx = vertices[i].second - vertices[i - 1].second
                val dy = vertices[i].first - vertices[i - 1].first
                cumulativeDistance += sqrt(dx * dx + dy * dy)
            }
            distances[i] = cumulativeDistance.toFloat()
        }

        return distances
    }

    override fun draw(program: Int) {

        // Skips drawing until createDashedVertexBuffer has run with a non-empty list.
        if (this.verticesCount == 0 || !wasInited) return

        GLES30.glLineWidth(this.lineWidth)

        // Uses the base modelMatrix, which stays identity unless changePosition is called.
        Matrix.multiplyMM(mvMatrix, 0, viewMatrixManager.viewMatrix, 0, modelMatrix, 0)
        Matrix.multiplyMM(mvpMatrix, 0, viewMatrixManager.projectionMatrix, 0, mvMatrix, 0)

        // The handles are looked up on every draw, so this works with whichever program is passed
        // in.
        val dashSizeHandle = GLES30.glGetUniformLocation(program, "dashSize")
        val gapSizeHandle = GLES30.glGetUniformLocation(program, "gapSize")

        GLES30.glUniform1f(dashSizeHandle, dashSize)
        GLES30.glUniform1f(gapSizeHandle, gapSize)

        val positionHandle = GLES30.glGetAttribLocation(program, "vPosition")
        val distanceHandle = GLES30.glGetAttribLocation(program, "aDistance")

        GLES30.glEnableVertexAttribArray(positionHandle)
        GLES30.glEnableVertexAttribArray(distanceHandle)

        // Настройка атрибута позиции: 3 float'а (x, y, z), шаг 4 float'а (16 байт)
        this.vertexBuffer.position(0)
        // The buffer is rewound to 0 first because glVertexAttribPointer reads from the buffer's
        // current position.
        GLES30.glVertexAttribPointer(
            positionHandle, 3, GLES30.GL_FLOAT, false,
            4 * Float.SIZE_BYTES, // Шаг массива — 16 байт
            this.vertexBuffer
        )

        // Настройка атрибута distance: 1 float, смещаемся на 3 float вперед от начала вершины
        this.vertexBuffer.position(3)
        // With the position set to 3, this attribute starts at the fourth float and reads 12 bytes
        // into each 16-byte vertex.
        GLES30.glVertexAttribPointer(
            distanceHandle, 1, GLES30.GL_FLOAT, false,
            4 * Float.SIZE_BYTES,
            this.vertexBuffer
        )

        // colorHandle comes from the base initialize, so that must have run with this same program
        // for the colour to reach the shader's vColor.
        GLES30.glUniform4fv(colorHandle, 1, color, 0)

        val mvpMatrixHandle = GLES30.glGetUniformLocation(program, "uProjectionMatrix")
        GLES30.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0)

        // Отрисовка линии
        GLES30.glDrawArrays(GLES30.GL_LINE_STRIP, 0, verticesCount)

        // Both attributes are disabled so that the next object drawn does not inherit them.
        GLES30.glDisableVertexAttribArray(positionHandle)
        GLES30.glDisableVertexAttribArray(distanceHandle)

    }
}
