package com.dorbetec.scene_objects.common

import android.opengl.GLES30
import android.opengl.Matrix
import androidx.compose.ui.graphics.Color
import com.dorbetec.components.ViewMatrixManager
import com.dorbetec.core.ZIndexPriority
import com.dorbetec.core.createAndLinkProgram
import com.dorbetec.scene_objects.MapInteraction
import com.dorbetec.util.toFloatBuffer
import java.nio.FloatBuffer
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow
import kotlin.math.sin

/**
 * Draws a screen-covering quad whose fragment shader paints the grid lines. Spacing snaps to 1, 2
 * or 5 times a power of ten, so lines stay about desiredPixelsPerGridLine apart.
 */
internal class Grid(
    private val viewMatrixManager: ViewMatrixManager,
    gridColor: Color
    ) : MapInteraction {

    override val firstTriangle: MutableList<Float> = mutableListOf()

    private val modelMatrix: FloatArray = FloatArray(16)
    private val mvpMatrix: FloatArray = FloatArray(16)
    private val viewModelMatrix: FloatArray = FloatArray(16)
    private var colorHandle: Int = -1

    private val lookAtPoint = FloatArray(3)
    private val cameraPosition = FloatArray(3)

    private val viewMatrix = FloatArray(16)
    private val gridColor: FloatArray

    private var gridProgram: Int = -1

    private var fieldScale = 1f
    private var zoomFactor = 1f
    var gridSpacing = 1f
        private set
    private var viewportHeight = 0
    var viewportWidth = 0

    private var desiredPixelsPerGridLine = 50f

    private var fieldOffsetX = 0f
    private var fieldOffsetY = 0f
    private var rotation = 0f

    private var gridOffset = Pair(0f, 0f)
    private var currentPosition = Pair(0f, 0f)

    /**
     * Initializes the grid's color.
     */
    init {
        // Stored as RGBA floats in 0..1 so it goes straight to the vec4 uniform uMainGridColor.
        this.gridColor = floatArrayOf(gridColor.red, gridColor.green, gridColor.blue, gridColor.alpha)
    }

    /**
     * 18 floats / 3 = 6 vertices, the two triangles of the quad.
     */
    val verticesCount: Int
        get() = rectangleVertices.size / 3

    companion object {
        private const val MIN_ZOOM_METERS = 1f
        private const val MAX_ZOOM_METERS = 200f
    }

    /**
     * The quad spans -2..2, twice the -1..1 NDC range. The fragment shader rebuilds positions with
     * vTexCoord * 4 - 2, so both must change together.
     */
    private val rectangleVertices: List<Float> = listOf(
        // First triangle
        -2.0f,  2.0f, 0.0f,
         2.0f,  2.0f, 0.0f,
        -2.0f, -2.0f, 0.0f,
        // Second triangle
         2.0f,  2.0f, 0.0f,
         2.0f, -2.0f, 0.0f,
        -2.0f, -2.0f, 0.0f
    )

    /**
     * UV (0,0) sits at corner (-2,-2) and (1,1) at (2,2). The order must match rectangleVertices
     * vertex for vertex.
     */
    private val rectangleUVCoords = listOf(
        0.0f, 1.0f,
        1.0f, 1.0f,
        0.0f, 0.0f,
        1.0f, 1.0f,
        1.0f, 0.0f,
        0.0f, 0.0f
    )

    // Create a FloatBuffer for vertices
    private val vertexGridBuffer: FloatBuffer = toFloatBuffer(rectangleVertices)
    // Create a FloatBuffer for texture coordinates
    private val textureGridBuffer: FloatBuffer = toFloatBuffer(rectangleUVCoords)

    private var fieldScaleHandle = -1
    private var fieldOffsetHandle = -1
    private var gridSpacingHandle = -1
    private var rotationHandle = -1
    private var positionHandle = -1
    private var texCoordHandle = -1
    private var mvpMatrixHandle = -1
    private var depthHandle = -1

    /**
     * Initializes the program and gets attribute/uniform locations.
     */
    fun initProgram() {

        // Initialize the modelMatrix as an identity matrix
        Matrix.setIdentityM(modelMatrix, 0)

        gridProgram = createAndLinkProgram(vertexShader, fragmentShader)

        // Get uniform locations
        fieldScaleHandle = GLES30.glGetUniformLocation(gridProgram, "uFieldScale")
        fieldOffsetHandle = GLES30.glGetUniformLocation(gridProgram, "uFieldOffset")
        gridSpacingHandle = GLES30.glGetUniformLocation(gridProgram, "uGridSpacing")
        rotationHandle = GLES30.glGetUniformLocation(gridProgram, "uRotation")

        // Get attribute and remaining uniform locations
        positionHandle = GLES30.glGetAttribLocation(gridProgram, "vPosition")
        texCoordHandle = GLES30.glGetAttribLocation(gridProgram, "aTexCoord")
        mvpMatrixHandle = GLES30.glGetUniformLocation(gridProgram, "uProjectionMatrix")
        colorHandle = GLES30.glGetUniformLocation(gridProgram, "uMainGridColor")
        depthHandle = GLES30.glGetUniformLocation(gridProgram, "uDepth")

        setFirstTriangle(rectangleVertices.map { it.toDouble() })
    }

    var onGridCellSizeChanged: ((Float, Float) -> Unit)? = null

    /**
     * Sets the field scale and viewport dimensions.
     */
    fun setFieldScale(
        scale: Float, viewportHeight: Int, viewportWidth: Int,
        desiredPixelsPerGridLine: Float? = null,
        onFieldGridCalculated: ((minGrid: Float, maxGrid: Float) -> Unit)? = null
    ) {

        fieldScale = scale
        this.viewportHeight = viewportHeight
        this.viewportWidth = viewportWidth
        if (desiredPixelsPerGridLine != null) {
            this.desiredPixelsPerGridLine = desiredPixelsPerGridLine
        }
        // Reapplies the current zoom so spacing, offset and cell size are recomputed for the new
        // scale and viewport.
        setZoomFactor(zoomFactor)
        updateViewMatrix() // Update view matrix with new camera parameters

        // Reports the zoom factors at which a step of MIN_ZOOM_METERS or MAX_ZOOM_METERS would be
        // exactly desiredPixelsPerGridLine apart.
        onFieldGridCalculated?.invoke(
            calculateZoomFactor(fieldScale, viewportHeight, this.desiredPixelsPerGridLine, MIN_ZOOM_METERS),
            calculateZoomFactor(fieldScale, viewportHeight, this.desiredPixelsPerGridLine, MAX_ZOOM_METERS)
        )
    }

    /**
     * Calculates zoom factor based on desired pixels per grid line and desired grid spacing.
     */
    fun calculateZoomFactor(
        fieldScale: Float,
        viewportHeight: Int,
        desiredPixelsPerGridLine: Float,
        desiredGridSpacing: Float,
    ): Float {
        // The -2..2 quad is 4 NDC units tall. Example: height 1000, scale 0.01, 50 px per line,
        // spacing 1 gives 1 * 0.01 * 250 / 50 = 0.05.
        val pixelsPerNDCUnit = viewportHeight / 4f
        return (desiredGridSpacing * fieldScale * pixelsPerNDCUnit) / (desiredPixelsPerGridLine)
    }

    /**
     * Sets the zoom factor for the grid.
     */
    fun setZoomFactor(factor: Float) {
        // Update the desired grid spacing based on the new zoom factor
        zoomFactor = factor // Update zoom factor
        // Uses fieldScale / zoomFactor, the same effective scale sent as uFieldScale in draw. A
        // zoomFactor of zero makes it infinite.
        gridSpacing = calculateGridSpacing(fieldScale / zoomFactor, viewportHeight, desiredPixelsPerGridLine)
        calculateOffset() // Update pixel offset based on new scale
        calculateCellPixelSize()
    }

    /**
     * Calculate the cell side length in pixels based on the grid spacing.
     */
    private fun calculateCellPixelSize() {
        // Example: scale 0.01, zoom 1, height 1000 gives 250 px per NDC unit and 2.5 px per unit,
        // so spacing 10 gives 25 px per cell.
        val uFieldScale = fieldScale / zoomFactor
        val pixelsPerNDCUnitY = viewportHeight / 4f
        val pixelsPerMeter = uFieldScale * pixelsPerNDCUnitY
        val cellPixelSize = gridSpacing * pixelsPerMeter
        onGridCellSizeChanged?.invoke(gridSpacing, cellPixelSize)
    }

    fun setFieldOffset(offsetX: Float, offsetY: Float) {
        gridOffset = Pair(offsetX, offsetY)
        calculateOffset()
        updateViewMatrix()
    }

    private fun updateViewMatrix() {
        // Calculate the camera position based on the tilt angle
        val tiltAngleRadians = Math.toRadians(viewMatrixManager.provideTiltAngle().toDouble())

        // The camera sits on the unit circle in the y-z plane. Tilt 0 puts it at (0, 0, 1)
        // straight above, and larger tilt moves it toward -y.
        val y = sin(tiltAngleRadians).toFloat()
        val z = cos(tiltAngleRadians).toFloat()
        cameraPosition[0] = 0f
        cameraPosition[1] = -y
        cameraPosition[2] = z

        // Set the look-at point BEFORE updating the view matrix
        lookAtPoint[0] = currentPosition.first
        lookAtPoint[1] = currentPosition.second

        // Update the view matrix with the new camera position and look-at point
        Matrix.setLookAtM(
            viewMatrix, 0,
            cameraPosition[0], cameraPosition[1], cameraPosition[2],
            lookAtPoint[0], lookAtPoint[1], lookAtPoint[2],
            0f, 1f, 0f
        )

        // Kept in degrees, since the shader converts with radians().
        rotation = viewMatrixManager.provideRotationAngle()
    }

    private fun calculateOffset() {
        // Negated and in NDC units, because the shader subtracts uFieldOffset from the NDC
        // position before dividing by the scale.
        fieldOffsetX = -gridOffset.first * fieldScale / zoomFactor
        fieldOffsetY = -gridOffset.second * fieldScale / zoomFactor
    }

    /**
     * Draws the grid.
     */
    fun draw() {
        // initProgram must run first with the GL context current; until then nothing is drawn.
        if (gridProgram == -1) return

        // Update view matrix only if viewMatrixManager state is dirty
        if (viewMatrixManager.isDirty) {
            updateViewMatrix()
        }

        GLES30.glUseProgram(gridProgram)

        // Calculate final MVP matrix: ProjectionMatrix * ViewMatrix * ModelMatrix
        // Identity modelMatrix is okay if shader applies all transformations or if grid is defined in world coords
        Matrix.multiplyMM(viewModelMatrix, 0, viewMatrix, 0, modelMatrix, 0) // viewModelMatrix = viewMatrix * modelMatrix
        Matrix.multiplyMM(mvpMatrix, 0, viewMatrixManager.projectionMatrix, 0, viewModelMatrix, 0) // mvpMatrix = projectionMatrix * viewModelMatrix

        // Enable generic vertex attribute arrays for position and texture coordinate attributes.
        GLES30.glEnableVertexAttribArray(positionHandle)
        GLES30.glEnableVertexAttribArray(texCoordHandle)

        // Set the uniform values in the shader.
        GLES30.glUniform1f(fieldScaleHandle, fieldScale / zoomFactor) // Adjust scale based on zoom
        GLES30.glUniform2f(fieldOffsetHandle, fieldOffsetX, fieldOffsetY)
        GLES30.glUniform1f(gridSpacingHandle, gridSpacing)
        GLES30.glUniform1f(rotationHandle, rotation) // Pass the rotation
        GLES30.glUniform4fv(colorHandle, 1, gridColor, 0)

        // The fragment shader writes this through gl_FragDepth, so layer order comes from
        // ZIndexPriority, not from the quad's geometry.
        GLES30.glUniform1f(depthHandle, ZIndexPriority.GridLayer.value)

        // Prepare the vertex data for rendering.
        GLES30.glVertexAttribPointer(
            positionHandle,
            3,
            GLES30.GL_FLOAT,
            false,
            3 * 4,
            vertexGridBuffer
        )
        // Stride 0 means tightly packed pairs of floats.
        GLES30.glVertexAttribPointer(texCoordHandle, 2, GLES30.GL_FLOAT, false, 0, textureGridBuffer)

        // The shader calls this uProjectionMatrix, but it receives the full projection × view ×
        // model product.
        GLES30.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0)

        // Draw the square as two triangles.
        GLES30.glDrawArrays(GLES30.GL_TRIANGLES, 0, verticesCount)

        // Disable the vertex attribute arrays.
        GLES30.glDisableVertexAttribArray(positionHandle)
        GLES30.glDisableVertexAttribArray(texCoordHandle)
    }

    /**
     * Calculates the grid spacing based on the field scale.
     */
    private fun calculateGridSpacing(fieldScale: Float, viewportHeight: Int, desiredPixelsPerGridLine: Float): Float {
        // Example: 50 px, height 1000, effective scale 0.01 gives 200 / 10 = 20, which stays 20. A
        // viewport height of 0 gives an infinite raw spacing.
        val rawSpacing = (4f * desiredPixelsPerGridLine) / (viewportHeight * fieldScale)
        return roundToNiceNumber(rawSpacing)
    }

    /**
     * Rounds the grid spacing to a "nice" number for display purposes.
     */
    private fun roundToNiceNumber(value: Float): Float {
        // The value must be positive and finite, since log10 of zero or a negative number gives no
        // usable exponent.
        val exponent = floor(log10(value)).toInt()
        val fraction = value / 10.0.pow(exponent.toDouble())
        val niceFraction = when {
            // Example: 0.037 has exponent -2 and fraction 3.7, which becomes 5, giving 0.05.
            // Fractions of 7 or more round up to the next power of ten.
            fraction < 1.5 -> 1.0
            fraction < 3.0 -> 2.0
            fraction < 7.0 -> 5.0
            else -> 10.0
        }
        return (niceFraction * 10.0.pow(exponent.toDouble())).toFloat()
    }
}

/**
 * Applies only the matrix; all grid lines come from the fragment shader.
 */
private val vertexShader = "#version 300 es\n" +
        "precision mediump float;\n" +
        "\n" +
        "uniform mat4 uProjectionMatrix;\n" +
        "\n" +
        "in vec4 vPosition;\n" +
        "in vec2 aTexCoord;\n" +
        "\n" +
        "out vec2 vTexCoord;\n" +
        "\n" +
        "void main() {\n" +
        "    gl_Position = uProjectionMatrix * vPosition;\n" +
        "    vTexCoord   = aTexCoord;\n" +
        "}"

/**
 * Lines appear where the position inside a cell is near zero. Each cell holds five sub-cells drawn
 * at half alpha, and a main line wins where both apply. With column-major mat2, rotate turns
 * coordinates clockwise by uRotation degrees. Pixels off every line get a fully transparent color.
 */
val fragmentShader = "#version 300 es\n" +
        "precision highp float;  \n" +
        "\n" +
        "uniform float uFieldScale;\n" +
        "uniform vec2 uFieldOffset; // In NDC coordinates\n" +
        "uniform float uGridSpacing;\n" +
        "uniform float uRotation;\n" +
        "uniform vec4 uMainGridColor;\n" +
        "uniform float uDepth;\n" +
        "\n" +
        "in vec2 vTexCoord;\n" +
        "out vec4 outColor;\n" +
        "\n" +
        "vec2 rotate(vec2 coord, float angleDegrees) {\n" +
        "    float angleRadians = radians(angleDegrees);\n" +
        "    float cosA = cos(angleRadians);\n" +
        "    float sinA = sin(angleRadians);\n" +
        "    mat2 R = mat2(cosA, -sinA, sinA, cosA);\n" +
        "    return R * coord;\n" +
        "}\n" +
        "\n" +
        "void main() {\n" +
        "    float subGridAlpha = 0.5;\n" +
        "\n" +
        "    vec2 ndc = vTexCoord * 4.0 - 2.0;\n" +
        "    ndc -= uFieldOffset;\n" +
        "\n" +
        "    vec2 fieldCoord = ndc / uFieldScale;\n" +
        "    fieldCoord = rotate(fieldCoord, uRotation);\n" +
        "\n" +
        "    vec2 cell = fract(fieldCoord / uGridSpacing);\n" +
        "    float lineWidth = 0.02;\n" +
        "    float mainLine = smoothstep(lineWidth, lineWidth - 0.1, cell.x)\n" +
        "                   + smoothstep(lineWidth, lineWidth - 0.1, cell.y);\n" +
        "\n" +
        "    float subGridCount = 5.0;\n" +
        "    float subGridSpacing = uGridSpacing / subGridCount;\n" +
        "    vec2 subCell = fract(fieldCoord / subGridSpacing);\n" +
        "    float subLineWidth = lineWidth * 2.0;\n" +
        "    float subLine = smoothstep(subLineWidth, subLineWidth - 0.1, subCell.x)\n" +
        "                  + smoothstep(subLineWidth, subLineWidth - 0.1, subCell.y);\n" +
        "\n" +
        "    vec4 mainGridColor = uMainGridColor;\n" +
        "    vec4 subGridColor  = vec4(mainGridColor.rgb, mainGridColor.a * subGridAlpha);\n" +
        "\n" +
        "    vec4 color = vec4(0.0);\n" +
        "    if (mainLine > 0.0) {\n" +
        "        color = mainGridColor;\n" +
        "    } else if (subLine > 0.0) {\n" +
        "        color = subGridColor;\n" +
        "    }\n" +
        "\n" +
        "    outColor = color;\n" +
        "    gl_FragDepth = uDepth;\n" +
        "}"
