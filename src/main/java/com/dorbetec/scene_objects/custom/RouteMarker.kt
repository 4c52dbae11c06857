/*
 * Builds a text label from font-atlas glyphs plus a padded rectangle behind it, and draws both at
 * one translated position on the field. The constructor has to run setupTextBuffers first, because
 * it fills boundingBox and setupBackgroundGeometry reads that box to size the background. drawText
 * and drawBubble share modelMatrix and each rebuilds the MVP from viewMatrixManager on every call.
 * The caller must bind a matching shader program and pass its handles in. updateMarkerLocation
 * resets modelMatrix before translating again, so moves never stack.
 */
package com.dorbetec.scene_objects.custom

import android.graphics.RectF
import android.opengl.GLES30
import android.opengl.Matrix
import com.dorbetec.components.HandlerPointerHolder
import com.dorbetec.components.ViewMatrixManager
import com.dorbetec.core.FontTextureLoader
import com.dorbetec.core.ZIndexPriority
import com.dorbetec.geom.FieldCoordinatesConverter
import com.dorbetec.scene_objects.OpenGL3DTransformObject
import com.dorbetec.util.toFloatBuffer
import java.nio.FloatBuffer
import kotlin.math.max
import kotlin.math.min

/**
 * A marker displaying a text label with a background bubble.
 */
class RouteMarker(
        position: Pair<Double, Double>,
        center: Pair<Double, Double>,
        fieldScaleFactor: Float,
        private val fontLoader: FontTextureLoader,
        private val labelText: String,
        private val viewMatrixManager: ViewMatrixManager,
) : OpenGL3DTransformObject(viewMatrixManager) {

    /**
     * Holds the converted field position, the same values that calculatePositionAndOffset writes
     * into the translation.
     */
    var normalizedPosition = Pair(0.0, 0.0)
        private set

    /**
     * RGBA colour that drawText reads on every call, so changing it takes effect on the next
     * frame.
     */
    var textColor = floatArrayOf(1.0f, 1.0f, 1.0f, 0.9f)
    private var bgColor = floatArrayOf(0.2f, 0.2f, 0.2f, 1.0f)

    /**
     * Two floats per vertex, in the same order as vertexBuffer.
     */
    private var texCoordBuffer: FloatBuffer? = null
    /**
     * Six vertices for each character that has a glyph, or 0 if none do; getVerticesCount returns
     * it.
     */
    private var vertexCount = 0

    private var bgVertexBuffer: FloatBuffer? = null
    private var bgTexCoordBuffer: FloatBuffer? = null
    private var bgVertexCount = 0

    /**
     * RectF.set stores minY in top and maxY in bottom, so after centring, top is 0 and bottom is
     * the text height.
     */
    private val boundingBox = RectF()
    private val backgroundBox = RectF()
    /**
     * Margin in model units added to every side of the text box to form the background.
     */
    val padding = 0.015f

    init {
        setupTextBuffers()
        setupBackgroundGeometry(boundingBox)
        calculatePositionAndOffset(position, center, fieldScaleFactor)
    }

    fun updateMarkerLocation(
            position: Pair<Double, Double>,
            center: Pair<Double, Double>,
            fieldScaleFactor: Float,
    ) {
        // Without this reset, translateM would multiply onto the previous translation and each
        // move would add to the old offset.
        Matrix.setIdentityM(modelMatrix, 0)
        calculatePositionAndOffset(position, center, fieldScaleFactor)
    }

    private fun calculatePositionAndOffset(
            position: Pair<Double, Double>,
            center: Pair<Double, Double>,
            fieldScaleFactor: Float,
    ) {
        normalizedPosition =
                FieldCoordinatesConverter(center.first, center.second, fieldScaleFactor)
                        .convert(position.first, position.second)

        Matrix.translateM(
                modelMatrix,
                0,
                normalizedPosition.first.toFloat(),
                normalizedPosition.second.toFloat(),
                0f
        )
    }

    /**
     * Lays out the glyphs left to right from x=0, then shifts all vertices and boundingBox
     * together so the text is centred on x=0 and rests on y=0.
     */
    private fun setupTextBuffers() {
        val vertices = ArrayList<Float>()
        val texCoords = ArrayList<Float>()
        var cursorX = 0f
        val cursorY = 0f
        // Turns atlas pixel metrics into model units; for example, a glyph 40 pixels wide becomes
        // 0.02.
        val scale = 0.0005f

        var minX = Float.MAX_VALUE
        var maxX = -Float.MAX_VALUE
        var minY = Float.MAX_VALUE
        var maxY = -Float.MAX_VALUE

        for (char in labelText) {
            // Characters with no glyph are skipped and do not move the cursor.
            val glyph = fontLoader.getGlyph(char) ?: continue
            val x = cursorX + (glyph.xOffset * scale)
            val y = cursorY - (glyph.yOffset * scale)
            val w = glyph.width * scale
            val h = glyph.height * scale

            val left = x
            val right = x + w
            val bottom = y
            // Here "bottom" is the larger y and "top" is the smaller one.
            val top = y - h

            // Taking min and max of both edges keeps the box correct whichever edge is greater.
            minX = min(minX, min(left, right))
            maxX = max(maxX, max(left, right))
            minY = min(minY, min(top, bottom))
            maxY = max(maxY, max(top, bottom))

            // Normalised atlas coordinates; for example, glyph.x 128 in a 512-wide atlas gives u
            // 0.25.
            val u1 = glyph.x.toFloat() / fontLoader.atlasWidth
            val v1 = glyph.y.toFloat() / fontLoader.atlasHeight
            val u2 = (glyph.x + glyph.width).toFloat() / fontLoader.atlasWidth
            val v2 = (glyph.y + glyph.height).toFloat() / fontLoader.atlasHeight

            // Two triangles per glyph, (left,bottom)-(left,top)-(right,top) and
            // (left,bottom)-(right,top)-(right,bottom), each vertex with its matching texture
            // coordinate.
            vertices.addAll(listOf(left, bottom, 0f))
            texCoords.addAll(listOf(u1, v1))
            vertices.addAll(listOf(left, top, 0f))
            texCoords.addAll(listOf(u1, v2))
            vertices.addAll(listOf(right, top, 0f))
            texCoords.addAll(listOf(u2, v2))

            vertices.addAll(listOf(left, bottom, 0f))
            texCoords.addAll(listOf(u1, v1))
            vertices.addAll(listOf(right, top, 0f))
            texCoords.addAll(listOf(u2, v2))
            vertices.addAll(listOf(right, bottom, 0f))
            texCoords.addAll(listOf(u2, v1))

            // Steps by xAdvance rather than width, so spacing follows the font's metrics.
            cursorX += glyph.xAdvance * scale
        }

        vertexCount = vertices.size / 3
        boundingBox.set(minX, minY, maxX, maxY)

        // Center text horizontally and align so that its bottom is at y=0
        val width = maxX - minX
        val height = maxY - minY
        // Example: minX 0.001 and maxX 0.041 give width 0.04 and dx -0.021, so the text then spans
        // -0.02 to 0.02.
        val dx = -(minX + width / 2f)
        val dy = -minY

        // Steps over x,y,z triples and leaves z at 0.
        for (i in vertices.indices step 3) {
            vertices[i] += dx
            vertices[i + 1] += dy
        }
        // Applies the same shift to the box so that the background lines up with the moved glyphs.
        boundingBox.offset(dx, dy)

        vertexBuffer = vertices.toFloatBuffer()
        texCoordBuffer = texCoords.toFloatBuffer()
    }

    /**
     * Example: text height 0.03 after centring gives y from -0.015 to 0.045, and the width grows
     * by 0.03.
     */
    private fun setupBackgroundGeometry(boundingBox: RectF) {
        val bgVertices = ArrayList<Float>()
        val bgTexCoords = ArrayList<Float>()

        // "bottom" comes from boundingBox.top, which holds the smaller y, and "top" from
        // boundingBox.bottom.
        val left = boundingBox.left - padding
        val bottom = boundingBox.top - padding
        val right = boundingBox.right + padding
        val top = boundingBox.bottom + padding

        // Triangle 1
        bgVertices.addAll(listOf(left, bottom, 0f))
        // Across the background, u runs from 0 to 1 and v runs from -0.12 on the lower edge to 1
        // on the upper edge.
        bgTexCoords.addAll(listOf(0f, -0.12f))
        bgVertices.addAll(listOf(left, top, 0f))
        bgTexCoords.addAll(listOf(0f, 1f))
        bgVertices.addAll(listOf(right, top, 0f))
        bgTexCoords.addAll(listOf(1f, 1f))

        // Triangle 2
        bgVertices.addAll(listOf(left, bottom, 0f))
        bgTexCoords.addAll(listOf(0f, -0.12f))
        bgVertices.addAll(listOf(right, top, 0f))
        bgTexCoords.addAll(listOf(1f, 1f))
        bgVertices.addAll(listOf(right, bottom, 0f))
        bgTexCoords.addAll(listOf(1f, -0.12f))

        // Always 6 vertices, one quad.
        bgVertexCount = bgVertices.size / 3
        bgVertexBuffer = bgVertices.toFloatBuffer()
        bgTexCoordBuffer = bgTexCoords.toFloatBuffer()
        // Stored with the smaller y as top, so width() and height() come out positive for the
        // resolution uniform.
        backgroundBox.set(left, bottom, right, top)
    }

    /**
     * Recomputes view×model and then projection×that on every call, so camera changes apply at
     * once. glUniform calls affect the program already in use, so the caller must bind the text
     * program before this call.
     */
    fun drawText(textAttributes: HandlerPointerHolder) {
        Matrix.multiplyMM(
                viewModelMatrix,
                0,
                viewMatrixManager.viewMatrix,
                0,
                modelMatrix,
                0
        )
        Matrix.multiplyMM(
                mvpMatrix,
                0,
                viewMatrixManager.projectionMatrix,
                0,
                viewModelMatrix,
                0
        )

        // The uniform at the projectionMatrix handle gets the full MVP product, not the projection
        // matrix alone.
        GLES30.glUniformMatrix4fv(
                textAttributes.projectionMatrix,
                1,
                false,
                mvpMatrix,
                0
        )
        GLES30.glUniformMatrix4fv(
                textAttributes.viewMatrix,
                1,
                false,
                viewMatrixManager.viewMatrix,
                0
        )

        GLES30.glUniform4fv(textAttributes.colorHandle, 1, textColor, 0)
        GLES30.glUniform1f(
                textAttributes.cameraDistanceHandle,
                viewMatrixManager.provideDistance()
        )
        // Both draws write the same depth value, so the caller's call order decides which one
        // shows on top.
        GLES30.glUniform1f(textAttributes.depthHandle, ZIndexPriority.ObjectsLayer.value)

        GLES30.glEnableVertexAttribArray(textAttributes.positionHandle)
        GLES30.glEnableVertexAttribArray(textAttributes.textureCoordHandle)
        // Stride 0 means tightly packed data, read straight from client-side buffers.
        GLES30.glVertexAttribPointer(
                textAttributes.positionHandle,
                3,
                GLES30.GL_FLOAT,
                false,
                0,
                vertexBuffer
        )
        GLES30.glVertexAttribPointer(
                textAttributes.textureCoordHandle,
                2,
                GLES30.GL_FLOAT,
                false,
                0,
                texCoordBuffer
        )

        GLES30.glDrawArrays(GLES30.GL_TRIANGLES, 0, vertexCount)

        // Disabling the arrays afterwards keeps later draws from reading this marker's buffers.
        GLES30.glDisableVertexAttribArray(textAttributes.positionHandle)
        GLES30.glDisableVertexAttribArray(textAttributes.textureCoordHandle)
    }

    /**
     * Does the same steps as drawText, using the background buffers, bgColor and an extra
     * resolution uniform.
     */
    fun drawBubble(backgroundAttributes: HandlerPointerHolder) {
        Matrix.multiplyMM(
                viewModelMatrix,
                0,
                viewMatrixManager.viewMatrix,
                0,
                modelMatrix,
                0
        )
        Matrix.multiplyMM(
                mvpMatrix,
                0,
                viewMatrixManager.projectionMatrix,
                0,
                viewModelMatrix,
                0
        )

        GLES30.glUniformMatrix4fv(
                backgroundAttributes.projectionMatrix,
                1,
                false,
                mvpMatrix,
                0
        )
        GLES30.glUniformMatrix4fv(
                backgroundAttributes.viewMatrix,
                1,
                false,
                viewMatrixManager.viewMatrix,
                0
        )

        GLES30.glUniform4fv(backgroundAttributes.colorHandle, 1, bgColor, 0)
        // Sends the background size in model units; for example, text 0.04 wide gives 0.07 with
        // padding.
        GLES30.glUniform2f(
                backgroundAttributes.resolutionHandle,
                backgroundBox.width(),
                backgroundBox.height()
        )
        GLES30.glUniform1f(
                backgroundAttributes.cameraDistanceHandle,
                viewMatrixManager.provideDistance()
        )
        GLES30.glUniform1f(backgroundAttributes.depthHandle, ZIndexPriority.ObjectsLayer.value)

        GLES30.glEnableVertexAttribArray(backgroundAttributes.positionHandle)
        GLES30.glEnableVertexAttribArray(backgroundAttributes.textureCoordHandle)
        GLES30.glVertexAttribPointer(
                backgroundAttributes.positionHandle,
                3,
                GLES30.GL_FLOAT,
                false,
                0,
                bgVertexBuffer
        )
        GLES30.glVertexAttribPointer(
                backgroundAttributes.textureCoordHandle,
                2,
                GLES30.GL_FLOAT,
                false,
                0,
                bgTexCoordBuffer
        )

        GLES30.glDrawArrays(GLES30.GL_TRIANGLES, 0, bgVertexCount)

        GLES30.glDisableVertexAttribArray(backgroundAttributes.positionHandle)
        GLES30.glDisableVertexAttribArray(backgroundAttributes.textureCoordHandle)
    }

    /**
     * Counts only the text vertices; the background keeps its own count in bgVertexCount.
     */
    override fun getVerticesCount(): Int = vertexCount

    override fun getDrawMode(): Int = GLES30.GL_TRIANGLES
}
