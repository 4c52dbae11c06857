/*
 * Draws a user-position marker: a flat square in world space that the fragment shader turns into a
 * dark disc with a white ring, at a fixed depth. initialize() compiles the shaders, looks up
 * uDepth and passes the program to the base class. loadVertexBuffer() builds the scaled square and
 * sets the flag that draw(program) checks. draw() renders nothing until loadVertexBuffer() has run
 * at least once, and depthHandle stays -1 until initialize() has run.
 */
package com.dorbetec.scene_objects.custom

import android.opengl.GLES30
import android.opengl.Matrix
import androidx.compose.ui.graphics.Color
import com.dorbetec.components.ViewMatrixManager
import com.dorbetec.core.ZIndexPriority
import com.dorbetec.core.createAndLinkProgram
import com.dorbetec.scene_objects.OpenGL3DTransformObject
import com.dorbetec.util.toFloatBuffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * The uProjectionMatrix uniform receives the full model-view-projection product computed in
 * draw(program), not the projection alone.
 */
val vertexShaderUserPoint = """#version 300 es
precision mediump float;

uniform mat4 uProjectionMatrix;

in vec4 vPosition;
in vec2 aTexCoord;

out vec2 v_TexCoord;

void main() {
    gl_Position = uProjectionMatrix * vPosition;
    v_TexCoord  = aTexCoord;
}"""
/**
 * uv is centred on the quad, so length(uv) is the distance from its middle. circle1 is 1 up to
 * radius 0.49, circle2 is 1 up to 0.43, so at 0.46 the pixel is white stroke and at 0.2 it is grey
 * fill. Alpha is circle1, so corners past 0.5 are discarded. gl_FragDepth overrides the geometric
 * depth with uDepth.
 */
val fragmentShaderUserPoint = """#version 300 es
precision mediump float;

uniform float uDepth;

in vec2 v_TexCoord;
out vec4 outColor;

void main() {
    vec2 uv = v_TexCoord - 0.5;

    float circle1 = smoothstep(0.5, 0.49, length(uv));
    float circle2 = smoothstep(0.44, 0.43, length(uv));

    vec3 circleColor = vec3(0.2);
    vec3 strokeColor = vec3(1.0);
    vec3 col = strokeColor * (circle1 - circle2) + circleColor * circle2;
    vec4 color = vec4(col, circle1);
    if (color.a < 0.01) discard;
    outColor = color;
    gl_FragDepth = uDepth;
}"""

class UserPoint(private val viewMatrixManager: ViewMatrixManager) : OpenGL3DTransformObject(viewMatrixManager) {
    /**
     * The square has half-size 0.4 before scaling, listed in the same corner order as
     * texCoordBuffer so that each corner gets its matching UV.
     */
    private val userPointCoords = floatArrayOf(
        -0.4F,  0.4F, 0.0F,  // top left
        -0.4F, -0.4F, 0.0F,  // bottom left
         0.4F, -0.4F, 0.0F,  // bottom right
         0.4F,  0.4F, 0.0F   // top right
    )
    private var texCoordBuffer: List<Float> = listOf(
         0.0F, 1.0F,
         0.0F, 0.0F,
         1.0F, 0.0F,
         1.0F, 1.0F
    )
    private var wasInitied: Boolean = false
    private var depthHandle = -1

    fun loadVertexBuffer(fieldScale: Float) {
        color = floatArrayOf(Color.Black.red, Color.Black.green, Color.Black.blue, Color.Black.alpha)

        // Allocate a byte buffer for the float array (4 bytes per float)
        val bb = ByteBuffer.allocateDirect(userPointCoords.size * 4)
        // OpenGL reads this memory directly, so the floats must be in the device's native byte
        // order.
        bb.order(ByteOrder.nativeOrder())

        // Create a FloatBuffer from the ByteBuffer
        val buffer1: FloatBuffer = bb.asFloatBuffer().apply {
            put(userPointCoords.map { it * fieldScale }.toFloatArray())
            // Rewinds the buffer so GL reads from the first vertex, not from after the last write.
            position(0)
        }
        vertexBuffer = buffer1

        wasInitied = true
    }

    fun initialize() {
        program = createAndLinkProgram(
            vertexShaderUserPoint,
            fragmentShaderUserPoint,
        )

        depthHandle = GLES30.glGetUniformLocation(program, "uDepth")

        super.initialize(program)
    }

    fun draw() {
        GLES30.glUseProgram(program)

        draw(program)
    }

    /**
     * 12 floats over 3 components gives 4 corners.
     */
    override fun getVerticesCount(): Int = userPointCoords.size / 3

    override fun getDrawMode(): Int = GLES30.GL_TRIANGLE_FAN

    override fun draw(program: Int) {
        if (verticesCount == 0 || !wasInitied) return

        // Calculate the projection and view transformation
        Matrix.multiplyMM(viewModelMatrix, 0, viewMatrixManager.viewMatrix, 0, modelMatrix, 0)
        // mvp = projection × view × model, so the model transform is applied first.
        Matrix.multiplyMM(mvpMatrix, 0, viewMatrixManager.projectionMatrix, 0, viewModelMatrix, 0)

        // get handle to vertex shader's aTexCoord member
        val texCoordHandle = GLES30.glGetAttribLocation(program, "aTexCoord")

        // Enable a handle to the triangle vertices
        GLES30.glEnableVertexAttribArray(positionHandle)
        GLES30.glEnableVertexAttribArray(texCoordHandle) // Enable texture coordinate attribute

        // Prepare the triangle coordinate data
        GLES30.glVertexAttribPointer(positionHandle, 3, GLES30.GL_FLOAT,
            false, 3 * 4, vertexBuffer
        )
        // Stride 0 means the two-float UVs are tightly packed; the list is converted to a buffer
        // again on every draw.
        GLES30.glVertexAttribPointer(texCoordHandle, 2, GLES30.GL_FLOAT, false, 0, toFloatBuffer(texCoordBuffer))

        // Every fragment gets a depth 0.01 less than the UserLocationLayer value.
        GLES30.glUniform1f(depthHandle, ZIndexPriority.UserLocationLayer.value - 0.01f)

        // get handle to shape's transformation matrix
        val mvpMatrixHandle = GLES30.glGetUniformLocation(program, "uProjectionMatrix")

        // Apply the projection and view transformation
        GLES30.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0)

        // Draw the triangle
        GLES30.glDrawArrays(drawMode, 0, verticesCount)

        // Disable vertex array
        GLES30.glDisableVertexAttribArray(positionHandle)
        // Turns both attributes off again so that their enabled state does not carry over into the
        // next object drawn.
        GLES30.glDisableVertexAttribArray(texCoordHandle)
    }
}
