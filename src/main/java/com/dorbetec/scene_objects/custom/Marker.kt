/*
 * Draws one textured square marker at a point on the field. createVertexBuffer converts the point
 * to field coordinates, optionally shifts it by a pivot, fills the quad and texture-coordinate
 * buffers and moves modelMatrix there. loadTexture uploads a bitmap to GL and records its aspect
 * ratio. draw binds both buffers, the texture and the matrices to the given program and emits a
 * four-vertex triangle fan; it returns early until createVertexBuffer has set the
 * texture-coordinate buffer.
 */
package com.dorbetec.scene_objects.custom

import android.graphics.Bitmap
import android.opengl.GLES30
import android.opengl.GLUtils
import android.opengl.Matrix
import com.dorbetec.components.ViewMatrixManager
import com.dorbetec.geom.FieldCoordinatesConverter
import com.dorbetec.scene_objects.OpenGL3DTransformObject
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * Объект маркера в 3D-сцене.
 */
class Marker(
    private val viewMatrixManager: ViewMatrixManager
) : OpenGL3DTransformObject(viewMatrixManager) {
    /**
     * Square of side 0.06 centred on the origin, corners top-left, bottom-left, bottom-right,
     * top-right, so a fan from the first corner covers it with two triangles.
     */
    private val rectCoords = floatArrayOf(
        -0.03f, 0.03f, 0.0f,
        -0.03f, -0.03f, 0.0f,
        0.03f, -0.03f, 0.0f,
        0.03f, 0.03f, 0.0f
    )
    /**
     * One s, t pair per corner of rectCoords, in the same order.
     */
    private val texCoords = floatArrayOf(
        0f, 0f,
        0f, 1f,
        1f, 1f,
        1f, 0f)

    private var textureId: Int = 0

    private var textureBuffer: FloatBuffer? = null
    /**
     * Bitmap width over height; stays 1 until loadTexture runs.
     */
    private var textureAspectRatio = 1f
    private var height: Float = 0f
    private var normalizedPosition = Pair(0.0, 0.0)

    fun createVertexBuffer(
        position: Pair<Double, Double>,
        pivot: Pair<Float, Float>,
        center: Pair<Double, Double>,
        heightOffset: Double,
        fieldScaleFactor: Float,
    ): FloatBuffer {
        // Only compared with zero, to choose between the shifted and unshifted position.
        height = (heightOffset * fieldScaleFactor).toFloat()

        // Преобразуем точки контура в 2D (x, y)
        normalizedPosition = FieldCoordinatesConverter(
            center.first,
            center.second,
            fieldScaleFactor
        ).convert(position.second, position.first)

        // 1. Создание буфера вершин
        val bb = ByteBuffer.allocateDirect(rectCoords.size * 4) // 4 байта на float
        bb.order(ByteOrder.nativeOrder())
        vertexBuffer = bb.asFloatBuffer().apply {
            put(rectCoords)
            position(0)
        }

        val markerWidth = 0.06
        val markerHeight = 0.06
        // Pivot 0.5 keeps the centre; e.g. pivot (0.5, 0.0) gives offsetX 0 and offsetY -0.5 *
        // 0.06 = -0.03, moving the point down half the marker height.
        val offsetX = (pivot.first - 0.5) * markerWidth // Смещение по X
        val offsetY = (pivot.second - 0.5) * markerHeight // Смещение по Y

        val adjustedPosition = Pair(
            normalizedPosition.first + offsetX,
            normalizedPosition.second + offsetY
        )

        // The pivot shift is used only when heightOffset times the scale is exactly zero.
        currentModelPosition = if (height == 0f) {
            adjustedPosition
        } else {
            normalizedPosition
        }

        color = floatArrayOf(0.85f, 0.85f, 0.85f, 1.0f) // Серый цвет

        // 2. Создание буфера текстурных координат
        val texBuffer = ByteBuffer.allocateDirect(texCoords.size * 4)
        texBuffer.order(ByteOrder.nativeOrder())
        textureBuffer = texBuffer.asFloatBuffer().apply {
            put(texCoords)
            position(0)
        }

        val translation = if (height == 0f) adjustedPosition else normalizedPosition
        // translateM multiplies into the existing modelMatrix, so this translation composes with
        // whatever it already holds; z stays 0 whatever the height.
        Matrix.translateM(modelMatrix, 0, translation.first.toFloat(), translation.second.toFloat(), 0.0f)

        return vertexBuffer
    }

    fun loadTexture(bitmap: Bitmap) {
        // Создаем текстуру через GLES30
        val textures = IntArray(1)
        // GL calls need the thread that owns the current GL context; the generated id is kept in
        // textureId for draw.
        GLES30.glGenTextures(1, textures, 0)
        textureId = textures[0]

        // Привязываем текстуру
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId)

        // Настройка параметров текстуры
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MIN_FILTER, GLES30.GL_LINEAR)
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MAG_FILTER, GLES30.GL_LINEAR)

        // Загрузка данных текстуры в GPU
        GLUtils.texImage2D(GLES30.GL_TEXTURE_2D, 0, bitmap, 0)

        // Отвязываем текстуру
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0)

        // Сохраняем информацию о текстуре
        textureAspectRatio = bitmap.width.toFloat() / bitmap.height.toFloat()
    }

    override fun draw(program: Int) {
        val textureBuffer = textureBuffer
        // No texture coordinates means createVertexBuffer has not run yet.
        if (textureBuffer == null) {
            return
        }

        if (verticesCount == 0) {
            return
        }

        GLES30.glUseProgram(program)

        val aspectRatioHandle =
            GLES30.glGetUniformLocation(program, "uAspectRatio")
        GLES30.glUniform1f(aspectRatioHandle, textureAspectRatio)

        // Активация смешивания
        GLES30.glEnable(GLES30.GL_BLEND)
        // Alpha blending lets transparent texels show the scene behind; blending stays enabled
        // after draw returns.
        GLES30.glBlendFunc(GLES30.GL_SRC_ALPHA, GLES30.GL_ONE_MINUS_SRC_ALPHA)

        Matrix.multiplyMM(viewModelMatrix, 0, viewMatrixManager.viewMatrix, 0, modelMatrix, 0)
        // mvpMatrix is projection * view * model and is sent as uProjectionMatrix.
        Matrix.multiplyMM(mvpMatrix, 0, viewMatrixManager.projectionMatrix, 0, viewModelMatrix, 0)

        val uViewMatrix = GLES30.glGetUniformLocation(program, "uViewMatrix")
        GLES30.glUniformMatrix4fv(uViewMatrix, 1, false, viewMatrixManager.viewMatrix, 0)

        val uCameraDistance = GLES30.glGetUniformLocation(program, "uCameraDistance")
        GLES30.glUniform1f(uCameraDistance, viewMatrixManager.provideDistance())

        // Получение дескриптора вершинного атрибута
        positionHandle = GLES30.glGetAttribLocation(program, "vPosition")
        GLES30.glEnableVertexAttribArray(positionHandle)
        // Stride of 12 bytes, three floats per position.
        GLES30.glVertexAttribPointer(
            positionHandle, 3,
            GLES30.GL_FLOAT, false,
            3 * 4, vertexBuffer
        )

        // Передача цвета в шейдер
        colorHandle = GLES30.glGetUniformLocation(program, "vColor")
        GLES30.glUniform4fv(colorHandle, 1, color, 0)

        // Передача матрицы MVP в шейдер
        val mvpMatrixHandle = GLES30.glGetUniformLocation(program, "uProjectionMatrix")
        GLES30.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0)

        // Передача текстурных координат в шейдер
        val texCoordHandle =
            GLES30.glGetAttribLocation(program, "aTexCoord")
        GLES30.glEnableVertexAttribArray(texCoordHandle)
        // Stride 0 means tightly packed pairs.
        GLES30.glVertexAttribPointer(
            texCoordHandle, 2,
            GLES30.GL_FLOAT, false, 0, textureBuffer
        )

        // Активация текстуры
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0)
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId)

        // Передача текстуры в шейдер
        val textureHandle = GLES30.glGetUniformLocation(program, "uTexture")
        // Unit 0 matches the GL_TEXTURE0 activated above.
        GLES30.glUniform1i(textureHandle, 0)

        // Отрисовка
        GLES30.glDrawArrays(drawMode, 0, verticesCount)

        // Деактивация вершинного атрибута
        GLES30.glDisableVertexAttribArray(positionHandle)

        // Деактивация текстурного атрибута
        GLES30.glDisableVertexAttribArray(texCoordHandle)
    }


    override fun getVerticesCount(): Int {
        // 12 floats / 3 gives 4 corners.
        return rectCoords.size / 3
    }

    override fun getDrawMode(): Int {
        return GLES30.GL_TRIANGLE_FAN
    }
}
