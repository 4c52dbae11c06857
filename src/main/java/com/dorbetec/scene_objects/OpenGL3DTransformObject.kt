/*
 * Base for drawable objects with their own model matrix, which is combined on each draw with the
 * shared view and projection matrices from ViewMatrixManager. changePosition rebuilds the model
 * matrix, initialize looks up the position attribute and colour uniform, and draw builds the MVP
 * matrix, lets a subclass hook in through customDraw, binds vertexBuffer as packed xyz floats and
 * issues glDrawArrays. initialize must run with the same program before draw, or the handles stay
 * at -1.
 */
package com.dorbetec.scene_objects

import android.opengl.GLES30
import android.opengl.Matrix

import com.dorbetec.components.ViewMatrixManager

abstract class OpenGL3DTransformObject(
    private val viewMatrixManager: ViewMatrixManager
) : OpenGLObject() {
    protected val modelMatrix = FloatArray(16)
    protected val mvpMatrix = FloatArray(16)
    protected val viewModelMatrix = FloatArray(16)
    protected var positionHandle = -1
    protected var colorHandle = -1
    var currentPosition: Pair<Double, Double> = Pair(0.0, 0.0)
        protected set
    var currentModelPosition: Pair<Double, Double> = Pair(0.0, 0.0)
        protected set

    init {
        Matrix.setIdentityM(modelMatrix, 0)
    }

    internal open fun updateViewMatrix() {
    }

    open fun customDraw(program: Int) { /* Базовая реализация ничего не делает */
    }

    fun changePosition(newPosition: Pair<Double, Double>, newRotation: Float) {
        // Resetting to identity first keeps repeated moves from stacking. Translating before
        // rotating spins the object about its own origin around Z, with the angle in degrees.
        Matrix.setIdentityM(modelMatrix, 0)
        currentPosition = newPosition
        Matrix.translateM(
            modelMatrix,
            0,
            newPosition.first.toFloat(),
            newPosition.second.toFloat(),
            0f
        )
        Matrix.rotateM(modelMatrix, 0, newRotation, 0f, 0f, 1f)

    }

    override fun initialize(program: Int) {
        super.initialize(program)
        GLES30.glUseProgram(program)
        positionHandle = GLES30.glGetAttribLocation(program, "vPosition")
        colorHandle = GLES30.glGetUniformLocation(program, "vColor")

    }

    override fun draw(program: Int) {
        super.draw(program)
        if (verticesCount == 0) return

        // The result is projection * view * model, so vertices are moved into the world first and
        // then into view and clip space.
        Matrix.multiplyMM(viewModelMatrix, 0, viewMatrixManager.viewMatrix, 0, modelMatrix, 0)
        Matrix.multiplyMM(mvpMatrix, 0, viewMatrixManager.projectionMatrix, 0, viewModelMatrix, 0)

        GLES30.glEnableVertexAttribArray(positionHandle)
        // Runs after the position attribute is enabled but before the pointer and colour are set,
        // so a subclass can set extra uniforms here; any vColor it sets is overwritten just below.
        customDraw(program)
        // A stride of 3 floats (12 bytes) means vertexBuffer must hold tightly packed x, y, z
        // values with nothing between vertices.
        GLES30.glVertexAttribPointer(
            positionHandle, 3,
            GLES30.GL_FLOAT, false, 3 * Float.SIZE_BYTES, vertexBuffer
        )

        GLES30.glUniform4fv(colorHandle, 1, color, 0)

        val mvpMatrixHandle = GLES30.glGetUniformLocation(program, "uProjectionMatrix")
        GLES30.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0)

        GLES30.glDrawArrays(drawMode, 0, verticesCount)
        GLES30.glDisableVertexAttribArray(positionHandle)

    }
}
