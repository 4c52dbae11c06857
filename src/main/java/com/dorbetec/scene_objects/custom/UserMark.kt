package com.dorbetec.scene_objects.custom

import android.graphics.Bitmap
import android.opengl.GLES30
import android.opengl.GLUtils
import com.dorbetec.components.ViewMatrixManager
import com.dorbetec.core.createAndLinkProgram
import com.dorbetec.core.ZIndexPriority
import com.dorbetec.scene_objects.OpenGL3DTransformObject
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

private val vertexShaderCode = """#version 300 es
precision mediump float;

uniform mat4 uProjectionMatrix;

in vec4 vPosition;
in vec2 aTexCoord;

out vec2 vTexCoord;

void main() {
    gl_Position = uProjectionMatrix * vPosition;
    vTexCoord   = aTexCoord;
}"""

/**
 * Discarded fragments write neither colour nor gl_FragDepth, so texels outside 0..1 or nearly
 * transparent leave whatever is behind them visible.
 */
private val fragmentShaderCode = """#version 300 es
precision mediump float;

uniform sampler2D uTexture;
uniform float uDepth;

in vec2 vTexCoord;
out vec4 outColor;

void main() {
    if (vTexCoord.x < 0.0 || vTexCoord.x > 1.0 ||
        vTexCoord.y < 0.0 || vTexCoord.y > 1.0) {
        discard;
    }

    vec4 tex = texture(uTexture, vTexCoord);

    if (tex.a < 0.01) {
        discard;
    }

    outColor = tex;
    gl_FragDepth = uDepth;
}"""

/**
 * Represents a stylized location marker on the map.
 */
class UserMark(viewMatrixManager: ViewMatrixManager) : OpenGL3DTransformObject(viewMatrixManager) {

    private var textureId = 0
    private var textureAspectRatio = 1.0f

    // Flag indicating whether the instance has been initialised and is ready to draw.
    private var isInited = false

    private var textureBuffer: FloatBuffer? = null

    private var depthHandle: Int = -1

    /** Quad geometry (x, y, z). */
    private val userMarkCoords = floatArrayOf(
            // x,     y,    z
            -1.5f, 3.65f, 0f, // top left
            -1.5f, -0.35f, 0f, // bottom left
            1.5f, -0.35f, 0f, // bottom right
            1.5f, 3.65f, 0f  // top right
    )

    // Matching texture coordinates for the quad.
    private val texCoords = floatArrayOf(
            0f, 0f, // top left     (u, v)
            0f, 1f, // bottom left
            1f, 1f, // bottom right
            1f, 0f  // top right
    )

    /**
     * Prepare the vertex/texture buffers and colours for the user-location marker.
     *
     * @param fieldScale Scale factor applied to the marker geometry.
     */
    fun loadVertexBuffer(fieldScale: Float) {
        setColor(floatArrayOf(0.85f, 0.85f, 0.85f, 1.0f))

        val localVertexBuffer =
                ByteBuffer.allocateDirect(userMarkCoords.size * 4).apply {
                    order(ByteOrder.nativeOrder())
                }.asFloatBuffer()
        localVertexBuffer.put(userMarkCoords.map { it * fieldScale }.toFloatArray())
        // put advanced the position, so rewinding lets GL read from the first float.
        localVertexBuffer.position(0)
        vertexBuffer = localVertexBuffer

        // Texture buffer.
        val texBuffer =
                ByteBuffer.allocateDirect(texCoords.size * 4).apply {
                    order(ByteOrder.nativeOrder())
                }.asFloatBuffer()
        texBuffer.put(texCoords)
        texBuffer.position(0)
        textureBuffer = texBuffer

        isInited = true
    }

    /**
     * Creates the shader program and uploads the bitmap as the marker texture.
     */
    fun initializeWithBitmap(userBitmap: Bitmap) {
        initialize()
        loadTexture(userBitmap)
    }

    fun initialize() {
        program = createAndLinkProgram(vertexShaderCode, fragmentShaderCode)
        depthHandle = GLES30.glGetUniformLocation(program, "uDepth")
        initialize(program)
    }

    override fun draw(program: Int) {
        // Both initialize (program) and loadVertexBuffer (buffers) must have run before anything
        // is drawn.
        if (this.program == -1 || !isInited) {
            return
        }

        // Always uses its own program, whatever is passed in, and makes it current before the base
        // draw.
        GLES30.glUseProgram(this.program)
        super.draw(this.program)
    }

    override fun customDraw(program: Int) {
        val texHandle = GLES30.glGetAttribLocation(program, "aTexCoord")
        GLES30.glEnableVertexAttribArray(texHandle)
        GLES30.glVertexAttribPointer(texHandle, 2, GLES30.GL_FLOAT, false, 0, textureBuffer)

        // Bind the texture to texture-unit 0.
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0)
        // Unit 0 matches the value given to uTexture below.
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId)

        val texUniform = GLES30.glGetUniformLocation(program, "uTexture")
        GLES30.glUniform1i(texUniform, 0)

        GLES30.glUniform1f(depthHandle, ZIndexPriority.UserLocationLayer.value)
    }

    override fun getVerticesCount(): Int = userMarkCoords.size / 3

    override fun getDrawMode(): Int = GLES30.GL_TRIANGLE_FAN

    /**
     * Each call creates a new texture name and replaces textureId.
     */
    fun loadTexture(bitmap: Bitmap) {
        val textures = IntArray(1)
        GLES30.glGenTextures(1, textures, 0)
        textureId = textures[0]

        // Parameters and upload apply to the bound texture. No mipmaps are generated, so the
        // minification filter must not be a mipmap mode or the texture is incomplete.
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId)

        // Linear filtering for both minification and magnification.
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MIN_FILTER, GLES30.GL_LINEAR)
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MAG_FILTER, GLES30.GL_LINEAR)

        GLUtils.texImage2D(GLES30.GL_TEXTURE_2D, 0, bitmap, 0)
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0)

        textureAspectRatio = bitmap.width.toFloat() / bitmap.height.toFloat()
    }
}
