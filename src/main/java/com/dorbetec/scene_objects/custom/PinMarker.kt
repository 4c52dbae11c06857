package com.dorbetec.scene_objects.custom

import android.graphics.RectF
import android.opengl.GLES30
import android.opengl.Matrix
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import com.dorbetec.components.PinCircleHandleHolder
import com.dorbetec.components.PinHandleHolder
import com.dorbetec.components.PinNameHandleHolder
import com.dorbetec.components.ViewMatrixManager
import com.dorbetec.core.CameraState
import com.dorbetec.core.FontTextureLoader
import com.dorbetec.core.Glyph
import com.dorbetec.core.ZIndexPriority
import com.dorbetec.geom.FieldCoordinatesConverter
import com.dorbetec.scene_objects.OpenGL3DTransformObject
import com.dorbetec.util.toFloatArray
import com.dorbetec.util.toFloatBuffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import kotlin.math.max
import kotlin.math.min

/**
 * Represents a 3D pin marker on the map with an icon, text label, and background.
 *
 * This class handles the creation of all necessary vertex buffers (geometry), UV buffers
 * (texture mapping), and positioning for a marker that displays a unicode/emoji character
 * on a colored background.
 *
 * @param position The coordinates of the pin.
 * @param center The geographic coordinates of the field's center point for positioning.
 * @param fieldScaleFactor The scale factor to apply to the marker's geometry.
 * @param fontLoader The preloaded font atlas containing the text and icon glyphs.
 * @param labelText The character to display in the center of the pin.
 * @param viewMatrixManager The central manager for view and projection matrices.
 * @param textColor The [Color] for the text and icon glyph.
 * @param backgroundColor The [Color] for the pin background; also used, half transparent, for the helper circle border.
 * @param getFreshCameraState A lambda to get the latest camera state.
 */
class PinMarker(
    position: Pair<Double, Double>,
    center: Pair<Double, Double>,
    private val radius: Double,
    fieldScaleFactor: Float,
    private val fontLoader: FontTextureLoader,
    private val labelText: Char,
    private val viewMatrixManager: ViewMatrixManager,
    showName: Boolean,
    name: String,
    textColor: Color,
    backgroundColor: Color,
    nameBackgroundColor: Color,
    strokeColor: Color,
    private val getFreshCameraState: () -> CameraState,
) : OpenGL3DTransformObject(viewMatrixManager) {

    private val textColorFloatArray = toFloatArray(textColor) //text color
    private val backgroundColorFloatArray = toFloatArray(backgroundColor)// back ground color for pin main icon
    private val circleFillColorFloatArray = toFloatArray(backgroundColor.copy(alpha = 0.5f)) // background of circle helper
    private val strokeColorFloatArray = toFloatArray(strokeColor) // circle helper stroke
    val nameBackgroundColorFloatArray = toFloatArray(nameBackgroundColor)// back ground for name
    var showMarkerName = showName
    private var pinHeight = 0.1f
    private var nameHeight = pinHeight * 0.45f
    private var markerBox = RectF()
    private var nameBox = RectF()
    private val pinCircleMainColor = floatArrayOf(0.5f, 0.5f, 0.5f, 0.4f)

    private var iconUvBuffer: FloatBuffer? = null
    private var pinBackgroundUvBuffer: FloatBuffer? = null
    private var vertexCount: Int = 0


    private var circleVertexBuffer: FloatBuffer? = null
    private var circleVertexCount: Int = 0 // Number of vertices for rendering

    private var texCircleCoordBuffer = listOf(
        0.0f, 1.0f,  // Bottom-left
        0.0f, 0.0f,  // Top-left
        1.0f, 0.0f,  // Top-right
        1.0f, 1.0f   // Bottom-right
    )

    private lateinit var nameBalloonVertexBuffer: FloatBuffer
    private lateinit var nameBalloonTextUvBuffer: FloatBuffer
    private lateinit var nameBalloonBackgroundUvBuffer: FloatBuffer
    private var nameVertexCount: Int = 0

    /**
     * The primary constructor for the PinMarker class.
     */
    init {
        // 1. Get UV data for the icon from the font loader.
        val iconGlyphData = getGlyphData(labelText)
        // When the font has no glyph for labelText, no pin geometry is built: vertexCount stays 0
        // so draw() draws nothing, and markerBox stays an empty RectF at the origin.
        if (iconGlyphData != null) {
            // Prepend a null UV pair to make the UV list correspond to the geometry vertex list.
            val nullData = MutableList(12) { 0.0f } // 6 vertices * 2 floats
            val iconUvList = nullData + iconGlyphData.second
            iconUvBuffer = iconUvList.toFloatBuffer()
            setupTextAndPlaneGeometry(pinHeight, iconGlyphData.first)
        }
        // 2. Truncate long names and build the name balloon geometry.

        var markerNameUi = if (name.length > 10) {
            name.substring(0, 10) + "..."
        } else name

        setupNameGeometry(pinHeight, nameHeight, markerNameUi)
        // 3. Set the static model matrix using the provided field center.
        calculatePositionAndOffset(position, center, fieldScaleFactor)

        // Radius is scaled by the same fieldScaleFactor that the converter applies to the
        // position.
        val (buffer, count) = generateCircleGeometry(radius.toFloat() * fieldScaleFactor)
        circleVertexBuffer = buffer
        circleVertexCount = count
    }

    private fun setupNameGeometry(
        pinHeight: Float,
        nameBalloonHeight: Float,
        markerName: String,
    ) {
        val verticalPadding = 0.015f
        val horizontalPadding = 0.025f

        //  text uv
        val uvCoordinates1 = listOf(0f, 0f)
        val uvCoordinates2 = listOf(1.0f, 0f)
        val uvCoordinates3 = listOf(1f, 1f)
        val uvCoordinates4 = listOf(0f, 1f)

        val listOfGlyphs = mutableListOf<Glyph>()
        // Starts with 12 zeros for the 6 balloon vertices. A character without a glyph is skipped
        // here and in listOfGlyphs alike, so the text UVs stay aligned with the glyph quads.
        val resultUv = MutableList(12) { 0.0f }
        var sumWidthChar = 0.0f
        var maxCharHeight = 0.0f

        markerName.forEach { name ->
            val letterData = getGlyphData(name)
            letterData?.let { (glyph, letterUv) ->
                listOfGlyphs.add(glyph)
                sumWidthChar += glyph.xAdvance.toFloat()
                maxCharHeight = max(maxCharHeight, glyph.height.toFloat())
                resultUv += letterUv // Собираем UV для каждой буквы
            }
        }
        // Converts font pixels to model units so that one line fills the balloon minus its
        // vertical padding. With the defaults, (0.045 - 2 * 0.015) / lineHeight = 0.015 /
        // lineHeight, which is about 0.000234 per pixel for a lineHeight of 64.
        val scalingFactor = (nameBalloonHeight - 2 * verticalPadding) / fontLoader.lineHeight

        val textWidth = sumWidthChar * scalingFactor

        //general fon name balloon background
        val nameBalloonWidth = textWidth + 2 * horizontalPadding

        // Verticies --------------------------------------------------------

        //  borders from left and right
        val bottomLeft = listOf(-nameBalloonWidth * 0.5f, pinHeight, 0f)
        val bottomRight = listOf(nameBalloonWidth * 0.5f, pinHeight, 0f)
        val topLeft = listOf(-nameBalloonWidth * 0.5f, pinHeight + nameBalloonHeight, 0f)
        val topRight = listOf(nameBalloonWidth * 0.5f, pinHeight + nameBalloonHeight, 0f)


        // Verticies
        var nameBalloonVerticies = topLeft + bottomRight + bottomLeft + topLeft + topRight + bottomRight

        var textStartX = topLeft[0] + horizontalPadding
        // Baseline sits at the balloon's vertical middle, lowered by a quarter of the scaled line
        // height and raised by the scaled font base.
        var textBaselineY =
            (topLeft[1] + bottomRight[1]) * 0.5f - (fontLoader.lineHeight * scalingFactor * 0.25f) + (fontLoader.base * scalingFactor)

        // The nudge is 3% of the baseline's own Y. Because that Y includes pinHeight, the shift
        // comes to about 0.004 with the defaults and does not depend on the font.
        val correction = textBaselineY * 0.03f
        textBaselineY += correction

        // text glyphs verticies
        var nameBalloonTextVerticies = mutableListOf<Float>()

        listOfGlyphs.forEach { glyph ->
            val glyphPixelWidth = glyph.width * scalingFactor
            val glyphPixelHeight = glyph.height * scalingFactor

            // Корректируем Y-координаты
            val glyphBottomY = textBaselineY - (glyph.yOffset * scalingFactor)
            // World Y points up, so glyphTopY is the lower edge. The vertices named bottom* sit on
            // that lower edge and take v1, the glyph's lower row in the atlas.
            val glyphTopY = glyphBottomY - glyphPixelHeight

            // X-координаты (по-прежнему от левого края)
            val glyphLeftX = textStartX + (glyph.xOffset * scalingFactor)
            val glyphRightX = glyphLeftX + glyphPixelWidth

            // Вершины с правильным Y
            val topLeft = listOf(glyphLeftX, glyphBottomY, 0f)
            val bottomLeft = listOf(glyphLeftX, glyphTopY, 0f)
            val topRight = listOf(glyphRightX, glyphBottomY, 0f)
            val bottomRight = listOf(glyphRightX, glyphTopY, 0f)

            // Добавляем вершины (порядок: BL, TL, TR, BL, TR, BR)
            nameBalloonTextVerticies.addAll(
                bottomLeft + topLeft + topRight + bottomLeft + topRight + bottomRight
            )

            // The pen advances by xAdvance, the same measure summed into sumWidthChar, so the last
            // glyph ends inside the right padding.
            textStartX += glyph.xAdvance * scalingFactor
        }
        // Общий список вершин = фон + текст
        val nameVertices = nameBalloonVerticies + nameBalloonTextVerticies

        // Six UV pairs map the balloon quad in its vertex order (TL gets 0,0 and BR gets 1,1).
        // Every text vertex after it reads the constant pair 0.5, 0.5, and the padding length
        // follows resultUv.size so it covers all glyph vertices.
        nameBalloonBackgroundUvBuffer =
            (
                    uvCoordinates1 + uvCoordinates3 + uvCoordinates4 +
                            uvCoordinates1 + uvCoordinates2 + uvCoordinates3 +
                            MutableList(resultUv.size) { 0.5f }
                    )
                .toFloatBuffer()
        nameBalloonTextUvBuffer = resultUv.toFloatBuffer()
        nameBalloonVertexBuffer = nameVertices.toFloatBuffer()
        nameVertexCount = nameVertices.size / 3
        // RectF's top holds the lower Y here, so width() and height() come out positive: the
        // balloon width and 0.045. drawName passes these to sizeHandle.
        nameBox = RectF(topLeft[0],bottomRight[1], bottomRight[0], topLeft[1])
    }

    private fun calculatePositionAndOffset(
        position: Pair<Double, Double>,
        center: Pair<Double, Double>,
        fieldScaleFactor: Float,
    ) {
        val (x, y) = FieldCoordinatesConverter(center.first, center.second, fieldScaleFactor).convert(
            lat = position.first,
            lng = position.second
        )

        // The model matrix holds only a translation, set once in init. Moving the pin means
        // building a new PinMarker.
        Matrix.setIdentityM(this.modelMatrix, 0)
        Matrix.translateM(this.modelMatrix, 0, x.toFloat(), y.toFloat(), 0f)
    }

    private fun setupTextAndPlaneGeometry(pinHeight: Float, glyph: Glyph) {
        // Align "wide" or "tall" objects
        val pinWidth = pinHeight / 1.37f
        val glyphWidth = glyph.width
        val glyphHeight = glyph.height
        val radio = (glyphWidth.toFloat()) / (glyphHeight.toFloat())

        /**
         * preconditions
         * pin height and width
         * make offsets
         */
        val offsetXTextSquare = pinWidth * 0.25f
        val offsetYbottomTextSquare = pinHeight * 0.43f
        val offsetYtopTextSquare = pinHeight * 0.15f

        /**
         * plane verticies
         */
        val bottomLeft = listOf(-pinWidth * 0.5f, 0f, 0f)
        val bottomRight = listOf(pinWidth * 0.5f, 0f, 0f)
        val topLeft = listOf(-pinWidth * 0.5f, pinHeight, 0f)
        val topRight = listOf(pinWidth * 0.5f, pinHeight, 0f)

        /**
         * text verticies
         */
        val textTopLeft = listOf(topLeft[0] + offsetXTextSquare, topLeft[1] - offsetYtopTextSquare, 0f)
        val textBottomLeft = listOf(topLeft[0] + offsetXTextSquare, 0f + offsetYbottomTextSquare, 0f)
        val textTopRight = listOf(topRight[0] - offsetXTextSquare, topLeft[1] - offsetYtopTextSquare, 0f)
        val textBottomRight = listOf(topRight[0] - offsetXTextSquare, 0f + offsetYbottomTextSquare, 0f)


        val textCenterX = 0f
        // With the defaults, 0.043 + (0.085 - 0.043) / 2 = 0.064, the vertical centre of the inset
        // box.
        val textCenterY = 0f + offsetYbottomTextSquare + (textTopLeft[1] - textBottomLeft[1]) * 0.5f
        val textCenter = listOf(textCenterX, textCenterY, 0f)

        val stretchedTextBottomLeft: List<Float>
        val stretchedTextBottomRight: List<Float>
        val stretchedTextTopLeft: List<Float>
        val stretchedTextTopRight: List<Float>
        // The glyph keeps its aspect ratio. A wide glyph spans the full inset width and takes its
        // height from the ratio. A tall or square glyph spans the full inset height and takes its
        // width from the ratio.
        if (glyphWidth > glyphHeight) {
            // "wide"
            val squareWidth = textTopRight[0] - textBottomLeft[0]
            val squareHeight = squareWidth / radio

            stretchedTextTopLeft = listOf(textTopLeft[0], textCenter[1] + squareHeight * 0.5f, 0f)
            stretchedTextBottomRight = listOf(textTopRight[0], textCenter[1] - squareHeight * 0.5f, 0f)
            stretchedTextBottomLeft = listOf(textTopLeft[0], textCenter[1] - squareHeight * 0.5f, 0f)
            stretchedTextTopRight = listOf(textTopRight[0], textCenter[1] + squareHeight * 0.5f, 0f)
        } else {
            // "tall"
            val squareHeight = textTopRight[1] - textBottomLeft[1]
            val squareWidth = squareHeight * radio

            stretchedTextTopLeft = listOf(textCenter[0] - squareWidth * 0.5f, textTopLeft[1], 0f)
            stretchedTextBottomRight = listOf(textCenter[0] + squareWidth * 0.5f, textBottomRight[1], 0f)
            stretchedTextBottomLeft = listOf(textCenter[0] - squareWidth * 0.5f, textBottomLeft[1], 0f)
            stretchedTextTopRight = listOf(textCenter[0] + squareWidth * 0.5f, textTopRight[1], 0f)
        }

        /**
         * plane UV
         */
        val uvCoordinates1 = listOf(0f, 0f) // bl
        val uvCoordinates2 = listOf(1.0f, 0f) // br
        val uvCoordinates3 = listOf(1f, 1f) // tr
        val uvCoordinates4 = listOf(0f, 1f) // tl


        // Verticies
        val verticies = topLeft + bottomRight + bottomLeft + topLeft + topRight + bottomRight +
                stretchedTextBottomLeft + stretchedTextTopLeft + stretchedTextTopRight +
                stretchedTextBottomLeft + stretchedTextTopRight + stretchedTextBottomRight


        pinBackgroundUvBuffer = (
                uvCoordinates1 + uvCoordinates3 + uvCoordinates4 +
                        uvCoordinates1 + uvCoordinates2 + uvCoordinates3
                )
            .toFloatBuffer()

        this.vertexBuffer = verticies.toFloatBuffer()


        this.vertexCount = verticies.size / 3

        // top is pinHeight and bottom is 0, so height() is negative. Only the four corners are
        // read later, and min and max are taken afterwards, so the sign does not matter there.
        markerBox = RectF(topLeft[0], topLeft[1], bottomRight[0], bottomRight[1])

    }

    /**
     * Extracts the texture coordinates for a specific character from the font loader.
     * Helper class method
     */
    private fun getGlyphData(c: Char): Pair<Glyph, MutableList<Float>>? {
        val uv = mutableListOf<Float>() // 12 floats
        val glyph = fontLoader.getGlyph(c) ?: return null

        // Pixel rectangles are normalised by the atlas size, with v0 on the glyph's upper row. For
        // example, x=32 and width=16 in a 256-wide atlas give u0 = 0.125 and u1 = 0.1875.
        val u0 = glyph.x.toFloat() / fontLoader.atlasWidth
        val v0 = glyph.y.toFloat() / fontLoader.atlasHeight
        val u1 = (glyph.x + glyph.width).toFloat() / fontLoader.atlasWidth
        val v1 = (glyph.y + glyph.height).toFloat() / fontLoader.atlasHeight

        uv.addAll(
            listOf(
                u0, v1, // Нижний левый
                u0, v0, // Верхний левый
                u1, v0, // Верхний правый

                u0, v1, // Нижний левый
                u1, v0, // Верхний правый
                u1, v1  // Нижний правый
            )
        )

        return glyph to uv;
    }

    /**
     * Checks if a tap at the given screen location falls within this marker's projected bounds.
     *
     * The tap is converted to normalized device coordinates and compared against the
     * marker box projected to the screen.
     *
     * @param tapLocation The tap position in surface pixels.
     * @return `true` if the tap is within the marker's bounds, `false` otherwise.
     */
    fun isMarkerTapped(tapLocation: Offset): Boolean {
        /** initial data for transformation **/
        val cameraState = getFreshCameraState()

        // Surface pixels map to NDC in the range -1..1, with Y flipped because screen Y grows
        // downward. On a 1080x1920 surface, a tap at (540, 960) becomes (0, 0).
        val x = (2.0f * tapLocation.x) / cameraState.surfaceSize.first - 1.0f
        val y = 1.0f - (2.0f * tapLocation.y) / cameraState.surfaceSize.second

        /** work with tap zone */
        val (minMarkerV, maxMarkerV) = transformMarkerBoundsToNDC()

        // Both ranges are inclusive. The test uses the axis-aligned bounds of the four projected
        // corners, so a tilted projection gives a hit area larger than the drawn quad.
        return (x in minMarkerV[0]..maxMarkerV[0]) && (y in minMarkerV[1]..maxMarkerV[1])
    }

    /**
     * Rebuilds the marker box as a screen-facing quad: each corner is offset from the world centre
     * along the camera's right and up axes and multiplied by the camera distance. The hit area
     * therefore grows with distance in world units instead of following the model matrix.
     */
    private fun transformMarkerBoundsToNDC(): Pair<FloatArray, FloatArray> {
        // 1. Get all the matrices ONCE.
        val viewMatrix = viewMatrixManager.viewMatrix
        val projMatrix = viewMatrixManager.projectionMatrix
        val modelMatrix = this.modelMatrix
        val distance = viewMatrixManager.provideDistance()

        val cameraRight = FloatArray(3)
        val cameraUp = FloatArray(3)

        // The first row of the view matrix is the camera's right vector.
        cameraRight[0] = viewMatrix[0]
        cameraRight[1] = viewMatrix[4]
        cameraRight[2] = viewMatrix[8]
        // The second row is the up vector.
        cameraUp[0] = viewMatrix[1]
        cameraUp[1] = viewMatrix[5]
        cameraUp[2] = viewMatrix[9]

        // 3. Calculate the marker's center in world space.
        val localCenter = floatArrayOf(0f, 0f, 0f, 1f)
        val worldCenter = FloatArray(4)
        Matrix.multiplyMV(worldCenter, 0, modelMatrix, 0, localCenter, 0)

        // 4. Combine the projection and view matrices.
        val viewProjMatrix = FloatArray(16)
        // Computed once here rather than for each of the four corners.
        Matrix.multiplyMM(viewProjMatrix, 0, projMatrix, 0, viewMatrix, 0)

        // 5. Correctly calculate the world-space offset for each corner.
        val localCorners = listOf(
            markerBox.left to markerBox.bottom,
            markerBox.left to markerBox.top,
            markerBox.right to markerBox.top,
            markerBox.right to markerBox.bottom
        )

        val ndcCorners = localCorners.map { (localX, localY) ->


            // 2. Calculate the offset from the center in world units (meters).
            // This is a simple 2D offset along the camera axes, not a 3D matrix transform.
            val worldOffsetX = cameraRight[0] * localX + cameraUp[0] * localY
            val worldOffsetY = cameraRight[1] * localX + cameraUp[1] * localY
            val worldOffsetZ = cameraRight[2] * localX + cameraUp[2] * localY

            val worldOffset = floatArrayOf(
                worldOffsetX * distance, // Multiply by distance to match the world scale
                worldOffsetY * distance,
                worldOffsetZ * distance,
                1f
            )

            // 3. Apply the world offset to the marker's center to get the final world coordinate.
            val finalWorldCorner = floatArrayOf(
                worldCenter[0] + worldOffset[0],
                worldCenter[1] + worldOffset[1],
                worldCenter[2] + worldOffset[2],
                1f
            )

            // 4. Project from world space to Normalized Device Coordinates (NDC).
            val ndcResult = FloatArray(4)
            Matrix.multiplyMV(ndcResult, 0, viewProjMatrix, 0, finalWorldCorner, 0)

            // 5. Perform perspective divide to get the final 2D NDC coordinates.
            floatArrayOf(ndcResult[0] / ndcResult[3], ndcResult[1] / ndcResult[3])
        }

        // 6. Find the min and max coordinates from the resulting NDC corners.
        val minNdc = ndcCorners.reduce { acc, next ->
            floatArrayOf(min(acc[0], next[0]), min(acc[1], next[1]))
        }
        val maxNdc = ndcCorners.reduce { acc, next ->
            floatArrayOf(max(acc[0], next[0]), max(acc[1], next[1]))
        }


        return minNdc to maxNdc
    }

    /**
     * Draws the pin's textured background quad together with its icon glyph.
     *
     * This method passes all necessary uniforms and vertex attributes to the currently bound shaders.
     *
     * @param attributes An object containing the OpenGL locations for all shader variables.
     */
    fun draw(attributes: PinHandleHolder) {
        // No pin geometry was built when the font has no glyph for labelText.
        if (iconUvBuffer == null || pinBackgroundUvBuffer == null) return
        // The MVP matrix is (Projection * View * Model)
        Matrix.multiplyMM(viewModelMatrix, 0, viewMatrixManager.viewMatrix, 0, modelMatrix, 0)
        Matrix.multiplyMM(this.mvpMatrix, 0, viewMatrixManager.projectionMatrix, 0, viewModelMatrix, 0)

        //matrix set
        GLES30.glUniformMatrix4fv(attributes.viewMatrix, 1, false, viewMatrixManager.viewMatrix, 0)
        // The projectionMatrix uniform receives the full MVP; the view matrix is also passed on
        // its own.
        GLES30.glUniformMatrix4fv(attributes.projectionMatrix, 1, false, this.mvpMatrix, 0)

        //color set
        GLES30.glUniform4fv(attributes.colorHandle, 1, textColorFloatArray, 0)
        GLES30.glUniform4fv(attributes.bgColorHandle, 1, backgroundColorFloatArray, 0)
        GLES30.glUniform4fv(attributes.strokeColorHandle, 1, strokeColorFloatArray, 0)
        // All three draws use the ObjectsLayer depth value.
        GLES30.glUniform1f(attributes.depthHandle, ZIndexPriority.ObjectsLayer.value)
        GLES30.glUniform1f(attributes.cameraDistanceHandle, viewMatrixManager.provideDistance())

        // Enable vertex attribute arrays
        GLES30.glEnableVertexAttribArray(attributes.positionHandle)
        GLES30.glEnableVertexAttribArray(attributes.textureCoordHandle)
        GLES30.glEnableVertexAttribArray(attributes.backgroundTexureCoordHandle)

        // Provide the position and texture coordinate data to the vertex shader
        GLES30.glVertexAttribPointer(
            attributes.positionHandle,
            3,
            GLES30.GL_FLOAT,
            false,
            0,
            this.vertexBuffer
        )
        // Provide the UV "map" to the shader's texture coordinate attribute
        GLES30.glVertexAttribPointer(
            attributes.textureCoordHandle,
            2,
            GLES30.GL_FLOAT,
            false,
            0,
            iconUvBuffer
        )

        GLES30.glVertexAttribPointer(
            attributes.backgroundTexureCoordHandle,
            2,
            GLES30.GL_FLOAT,
            false,
            0,
            pinBackgroundUvBuffer
        )

        // Draw the pin background quad
        GLES30.glDrawArrays(GLES30.GL_TRIANGLES, 0, this.verticesCount)


        // Disable vertex attribute arrays
        GLES30.glDisableVertexAttribArray(attributes.positionHandle)
        GLES30.glDisableVertexAttribArray(attributes.textureCoordHandle)
        GLES30.glDisableVertexAttribArray(attributes.backgroundTexureCoordHandle)
    }

    fun drawName(nameAttributes: PinNameHandleHolder) {
        // The MVP matrix is (Projection * View * Model)
        Matrix.multiplyMM(viewModelMatrix, 0, viewMatrixManager.viewMatrix, 0, modelMatrix, 0)
        Matrix.multiplyMM(this.mvpMatrix, 0, viewMatrixManager.projectionMatrix, 0, viewModelMatrix, 0)


        //matrix set
        GLES30.glUniformMatrix4fv(nameAttributes.viewMatrix, 1, false, viewMatrixManager.viewMatrix, 0)
        GLES30.glUniformMatrix4fv(nameAttributes.projectionMatrix, 1, false, this.mvpMatrix, 0)

        //uniforms
        GLES30.glUniform4fv(nameAttributes.backgroundColor, 1, nameBackgroundColorFloatArray, 0)
        GLES30.glUniform1f(nameAttributes.depthHandle, ZIndexPriority.ObjectsLayer.value)
        GLES30.glUniform4fv(nameAttributes.textColoHandle, 1, textColorFloatArray, 0)
        GLES30.glUniform1f(nameAttributes.cameraDistanceHandle, viewMatrixManager.provideDistance())
        GLES30.glUniform2f(nameAttributes.sizeHandle, nameBox.width(), nameBox.height())

        // Enable vertex attribute arrays
        GLES30.glEnableVertexAttribArray(nameAttributes.positionHandle)
        GLES30.glEnableVertexAttribArray(nameAttributes.textureCoordHandle)
        GLES30.glEnableVertexAttribArray(nameAttributes.backgroundTexureCoordHandle)

        // Provide the position and texture coordinate data to the vertex shader
        GLES30.glVertexAttribPointer(
            nameAttributes.positionHandle,
            3,
            GLES30.GL_FLOAT,
            false,
            0,
            nameBalloonVertexBuffer
        )
        // Provide the UV "map" to the shader's texture coordinate attribute
        GLES30.glVertexAttribPointer(
            nameAttributes.textureCoordHandle,
            2,
            GLES30.GL_FLOAT,
            false,
            0,
            nameBalloonTextUvBuffer
        )

        GLES30.glVertexAttribPointer(
            nameAttributes.backgroundTexureCoordHandle,
            2,
            GLES30.GL_FLOAT,
            false,
            0,
            nameBalloonBackgroundUvBuffer
        )

        // Draw the name balloon and its text
        GLES30.glDrawArrays(GLES30.GL_TRIANGLES, 0, nameVertexCount)

        // Disable vertex attribute arrays
        GLES30.glDisableVertexAttribArray(nameAttributes.positionHandle)
        GLES30.glDisableVertexAttribArray(nameAttributes.textureCoordHandle)
        GLES30.glDisableVertexAttribArray(nameAttributes.backgroundTexureCoordHandle)
    }

    /**
     * Generates the static vertex buffer for the background circle quad.
     */
    private fun generateCircleGeometry(radius: Float): Pair<FloatBuffer, Int> {

        // A square of side 2 * radius centred on the origin, with corners (-r, r), (-r, -r), (r,
        // -r), (r, r). texCircleCoordBuffer pairs them in that order, so UV (0,0) lands on (-r,
        // -r).
        val radio = radius

        /**
         * plane verticies, top-left, bottom-left, bottom-right, top-right
         */
        val topLeft = -radio
        val topRight = radio
        val bottomRight = -radio
        val bottomLeft = radio

        val squareCoordinates = floatArrayOf(
            topLeft, topRight, 0f,
            topLeft, bottomRight, 0f,
            bottomLeft, bottomRight, 0f,
            bottomLeft, topRight, 0f
        )

        // Four bytes per float. The buffer is direct and in native order, as GL client-side vertex
        // arrays need.
        val bb = ByteBuffer.allocateDirect(squareCoordinates.size * 4)
        bb.order(ByteOrder.nativeOrder())
        val vb = bb.asFloatBuffer()
        vb.put(squareCoordinates)
        vb.position(0) // Reset buffer position for reading
        val count = squareCoordinates.size / 3

        return vb to count
    }

    fun drawCircle(circleHandles: PinCircleHandleHolder, circleProgramId: Int) {
        // circleVertexBuffer is set in init, so this guard only satisfies the nullable type.
        if (circleVertexBuffer == null) return

        val tempMatrix = FloatArray(16)
        // View and Projection matrices are updated per-frame for camera movement
        Matrix.multiplyMM(tempMatrix, 0, viewMatrixManager.viewMatrix, 0, modelMatrix, 0)
        val finalMvp = FloatArray(16)
        Matrix.multiplyMM(finalMvp, 0, viewMatrixManager.projectionMatrix, 0, tempMatrix, 0)

        // Switch to circle program
        GLES30.glUseProgram(circleProgramId)

        // Pass uniforms
        GLES30.glUniformMatrix4fv(circleHandles.mvpMatrixHandle, 1, false, finalMvp, 0)
        GLES30.glUniform4fv(circleHandles.fillColorHandle, 1, pinCircleMainColor, 0)
        // The fill uses the fixed grey at 0.4 alpha, while the border uses the pin background
        // colour at half alpha.
        GLES30.glUniform4fv(circleHandles.borderColorHandle, 1, circleFillColorFloatArray, 0)
        // Clamped to at least 1.0: a radius of 0.4 sends 1.0, and a radius of 25 sends 25.
        GLES30.glUniform1f(
            circleHandles.radiusCorrectionHandle,
            (radius.takeIf { it >= 1.0 } ?: 1.0).toFloat())
        GLES30.glUniform1f(circleHandles.depthHandle, ZIndexPriority.ObjectsLayer.value)

        // --- Setup Vertex Attributes ---
        GLES30.glEnableVertexAttribArray(circleHandles.positionHandle)
        GLES30.glEnableVertexAttribArray(circleHandles.textureCoordHandle)

        GLES30.glVertexAttribPointer(
            circleHandles.positionHandle, 3, GLES30.GL_FLOAT, false, 0,
            circleVertexBuffer
        )
        GLES30.glVertexAttribPointer(
            circleHandles.textureCoordHandle, 2, GLES30.GL_FLOAT, false, 0,
            texCircleCoordBuffer.toFloatBuffer()
        )

        // --- Draw ---
        GLES30.glDrawArrays(GLES30.GL_TRIANGLE_FAN, 0, circleVertexCount)

        // --- Cleanup ---
        GLES30.glDisableVertexAttribArray(circleHandles.positionHandle)
        GLES30.glDisableVertexAttribArray(circleHandles.textureCoordHandle)
    }

    override fun getDrawMode(): Int = GLES30.GL_TRIANGLES

    override fun getVerticesCount(): Int = vertexCount
}
