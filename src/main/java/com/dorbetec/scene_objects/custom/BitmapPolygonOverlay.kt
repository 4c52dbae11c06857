/*
 * Draws a bitmap texture stretched over a triangulated area given in field coordinates, optionally
 * tinted. The order of calls matters. setBounds must come before createVertexBuffer, which builds
 * both the position buffer and a texture-coordinate buffer from those bounds. loadTexture must run
 * on a thread with a current GL context before draw can sample anything. draw sets up the shader's
 * positions, texture coordinates, tint flag and sampler from those buffers. updateViewMatrix
 * rebuilds the model matrix from the current position and the view's tilt and rotation.
 */
package com.dorbetec.scene_objects.custom

import android.graphics.Bitmap
import android.opengl.GLES30
import android.opengl.GLUtils
import android.opengl.Matrix
import androidx.compose.ui.graphics.Color
import com.dorbetec.components.ViewMatrixManager
import com.dorbetec.geom.FieldCoordinatesConverter
import com.dorbetec.scene_objects.OpenGL3DTransformObject
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

class BitmapPolygonOverlay(private val viewMatrixManager: ViewMatrixManager) :
    OpenGL3DTransformObject(
        viewMatrixManager
    ) {

    private var vertextBufferHash: Int = 0
    private var verticesCount = 0
    private var textureId = 0

    /**
     * Null until setColor gets a non-null color; draw uses it to set the shader's uColorFlag to 1
     * or 0.
     */
    private var overlayTint: FloatArray? = null

    private var textureBuffer: FloatBuffer? = null

    private var bounds = listOf<Pair<Double, Double>>()
    /**
     * Replaced in createVertexBuffer by coordinates computed from the bounds before any texture
     * buffer is built.
     */
    private var texCoords = floatArrayOf(
        0f, 0f, 0f, 1f, 1f, 1f,
        1f, 0f, 0f, 0f, 1f, 1f
    )

    private val textureMappedCoordinates = mutableListOf<Float>()

    /**
     * Treated as flat x, y, z triples after conversion; with an empty list, createVertexBuffer
     * throws because minOf and maxOf have no element.
     */
    fun setBounds(bounds: List<Pair<Double, Double>>) {
        this.bounds = bounds
    }

    /**
     * A null color leaves any earlier tint in place rather than clearing it.
     */
    fun setColor(color: Color?) {
        if (color != null) {
            this.overlayTint =
                floatArrayOf(color.red, color.green, color.blue, color.alpha)
        }
    }

    fun createVertexBuffer(
        center: Pair<Double, Double>,
        fieldScaleFactor: Float
    ): FloatBuffer {

        val converter = FieldCoordinatesConverter(
            center.first,
            center.second,
            fieldScaleFactor
        )

        val normalizedBounds = converter.convertAll(bounds)

        // Corners of the raw bounding box are converted the same way as the vertices, so texture
        // coordinates span exactly the converted extent.
        val left = bounds.minOf { it.first }
        val right = bounds.maxOf { it.first }
        val top = bounds.minOf { it.second }
        val bottom = bounds.maxOf { it.second }

        val startTex = converter.convert(left, top)
        val endTex = converter.convert(right, bottom)

        // Texture coordinates are rebuilt for the current bounds
        textureMappedCoordinates.clear()
        // Only x and y of each triple are kept, giving two texture coordinates per vertex, to
        // match the two-component aTexCoord attribute.
        normalizedBounds.chunked(3).map { triple ->
            textureMappedCoordinates.add(
                mapValue(
                    triple[0].toFloat(),
                    startTex.first.toFloat()..endTex.first.toFloat()
                )
            )
            // The range runs from the end corner to the start corner, so this axis is flipped
            // relative to x before being mapped onto 0 to 1.
            textureMappedCoordinates.add(
                mapValue(
                    triple[1].toFloat(),
                    endTex.second.toFloat()..startTex.second.toFloat()
                )
            )
        }

        texCoords = textureMappedCoordinates.toFloatArray()


        // Create a vertex buffer based on the normalized shape
        val byteAmount = normalizedBounds.size * 4
        val bb = ByteBuffer.allocateDirect(byteAmount)
        bb.order(ByteOrder.nativeOrder())

        val buffer = bb.asFloatBuffer()
        buffer.put(normalizedBounds.map { it.toFloat() }.toFloatArray())
        buffer.position(0)
        setVertexBuffer(buffer)

        // The hash covers the bounds, center and scale, but no method here reads it back.
        verticesCount = normalizedBounds.size / 3
        vertextBufferHash =
            bounds.hashCode() + center.hashCode() + fieldScaleFactor.hashCode()

        // Create a texture coordinate buffer
        val texByteAmount = texCoords.size * 4
        val texBb = ByteBuffer.allocateDirect(texByteAmount)
        texBb.order(ByteOrder.nativeOrder())

        textureBuffer = texBb.asFloatBuffer()
        textureBuffer?.put(texCoords)
        textureBuffer?.position(0)

        return getVertexBuffer()
    }

    /**
     * Generates one new texture name each call, uploads the bitmap as level 0 with linear
     * filtering, and unbinds it so later texture calls cannot change it.
     */
    fun loadTexture(bitmap: Bitmap) {
        val textures = IntArray(1)
        GLES30.glGenTextures(1, textures, 0)
        textureId = textures[0]

        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId)
        GLES30.glTexParameteri(
            GLES30.GL_TEXTURE_2D,
            GLES30.GL_TEXTURE_MIN_FILTER,
            GLES30.GL_LINEAR
        )
        GLES30.glTexParameteri(
            GLES30.GL_TEXTURE_2D,
            GLES30.GL_TEXTURE_MAG_FILTER,
            GLES30.GL_LINEAR
        )
        // Rows are read with one-byte alignment, so bitmap widths that are not multiples of four
        // are not misread.
        GLES30.glPixelStorei(GLES30.GL_UNPACK_ALIGNMENT, 1)
        GLUtils.texImage2D(GLES30.GL_TEXTURE_2D, 0, bitmap, 0)

        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0)
    }

    override fun draw(program: Int) {
        // Nothing is drawn until createVertexBuffer has built the texture-coordinate buffer and
        // produced at least one vertex.
        val texBuffer = textureBuffer ?: return

        if (verticesCount == 0) return

        val tint = overlayTint
        if (tint != null) {
            val uColorHandle = GLES30.glGetUniformLocation(program, "uColor")
            GLES30.glUniform4fv(uColorHandle, 1, tint, 0)
        }
        val uColorFlagHandle = GLES30.glGetUniformLocation(program, "uColorFlag")
        GLES30.glUniform1f(uColorFlagHandle, if (tint != null) 1.0f else 0.0f)

        // Gives projection × view × model, so the model transform reaches each vertex first and
        // the projection last.
        Matrix.multiplyMM(viewModelMatrix, 0, viewMatrixManager.viewMatrix, 0, modelMatrix, 0)
        Matrix.multiplyMM(mvpMatrix, 0, viewMatrixManager.projectionMatrix, 0, viewModelMatrix, 0)

        // Pass the vertex data to OpenGL
        positionHandle = GLES30.glGetAttribLocation(program, "vPosition")
        GLES30.glEnableVertexAttribArray(positionHandle)
        // Three floats per vertex with a stride of 12 bytes, matching the x, y, z layout of the
        // vertex buffer.
        GLES30.glVertexAttribPointer(
            positionHandle,
            3,
            GLES30.GL_FLOAT,
            false,
            3 * 4,
            vertexBuffer
        )

        // Set the color for the overlay
        colorHandle = GLES30.glGetUniformLocation(program, "vColor")
        GLES30.glUniform4fv(
            colorHandle,
            1,
            color,
            0
        )

        // Pass the projection matrix to OpenGL
        val mvpMatrixHandle = GLES30.glGetUniformLocation(program, "uProjectionMatrix")
        GLES30.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0)


        // A stride of 0 means tightly packed pairs, which is how createVertexBuffer wrote them.
        val uTextureHandle = GLES30.glGetAttribLocation(program, "aTexCoord")
        GLES30.glEnableVertexAttribArray(uTextureHandle)
        GLES30.glVertexAttribPointer(
            uTextureHandle,
            2,
            GLES30.GL_FLOAT,
            false,
            0,
            texBuffer
        )

        // Bind the texture
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0)
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId)
        // Sets the sampler to unit 0, the unit the texture was just bound to.
        GLES30.glUniform1i(
            GLES30.glGetUniformLocation(program, "uTexture"),
            0
        )

        // Draw the triangles
        GLES30.glDrawArrays(getDrawMode(), 0, getVerticesCount())

        // Disable the vertex attribute arrays
        GLES30.glDisableVertexAttribArray(positionHandle)
        GLES30.glDisableVertexAttribArray(uTextureHandle)
    }

    /**
     * Android's translateM and rotateM multiply on the right, so vertices are spun about Z by the
     * negated view rotation, then tilted about X, then moved to currentModelPosition.
     */
    override fun updateViewMatrix() {
        super.updateViewMatrix()

        // Create a model matrix to apply any transformations to the overlay
        Matrix.setIdentityM(modelMatrix, 0)

        // Translate the model matrix to the current model position
        Matrix.translateM(
            modelMatrix,
            0,
            currentModelPosition.first.toFloat(),
            currentModelPosition.second.toFloat(),
            0f
        )

        // Rotate the model matrix based on the viewpoint
        Matrix.rotateM(
            modelMatrix,
            0,
            viewMatrixManager.provideTiltAngle(),
            1f,
            0f,
            0f
        )

        // Rotate the model matrix based on the viewpoint
        Matrix.rotateM(
            modelMatrix,
            0,
            -viewMatrixManager.provideRotationAngle(),
            0f,
            0f,
            1f
        )
    }

    /**
     * Linear remap; for example, 0 in -1..1 becomes (0 + 1) / 2 × 1 + 0 = 0.5 in 0..1, and a
     * source range of zero width divides by zero, giving NaN or infinity.
     */
    private fun mapValue(
        value: Float,
        fromFloatingRange: ClosedFloatingPointRange<Float>,
        toFloatingRange: ClosedFloatingPointRange<Float> = 0f..1f
    ) = (value - fromFloatingRange.start) /
            (fromFloatingRange.endInclusive - fromFloatingRange.start) *
            (toFloatingRange.endInclusive - toFloatingRange.start) +
            toFloatingRange.start

    override fun getVerticesCount(): Int {
        return verticesCount
    }

    override fun getDrawMode(): Int {
        return GLES30.GL_TRIANGLES
    }
}
