/*
 * Keeps the map's pin markers under caller-supplied keys and renders them with three GL programs:
 * a circle pass, a textured pin pass and a single name label. initialize must run before draw does
 * anything. It links the programs, creates the font loader, uploads the mask texture and looks up
 * shader handles, then turns markers queued by createPinMarker into PinMarker objects. Until the
 * font loader exists, new markers wait in pendingPinMarkers and draw returns at once. Taps are
 * resolved by asking each marker in turn whether it was hit.
 */
package com.dorbetec.components

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.opengl.GLES30
import android.opengl.GLUtils
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import com.dorbetec.core.FontTextureLoader
import com.dorbetec.core.MapStateData
import com.dorbetec.core.createAndLinkProgram
import com.dorbetec.scene_objects.custom.PinMarker
import com.offmind.dorbetec.R

class PinMarkersManager(
    private val mapStateData: MapStateData,
    private val viewMatrixManager: ViewMatrixManager
) {
    /**
     * mutableMapOf keeps insertion order, and that order decides draw order, which marker wins a
     * tap and which name label is shown; replacing a key keeps its original position.
     */
    private val pinMarkers = mutableMapOf<Any, PinMarker>()
    /**
     * May hold several entries for one key; replaying them in order leaves the last one in
     * pinMarkers.
     */
    private val pendingPinMarkers = mutableListOf<PinMarkerData>()
    /**
     * Null until initialize, and its presence is what lets markers be built and drawn.
     */
    private var fontTextureLoader: FontTextureLoader? = null

    /**
     * Placeholder holders, replaced by initializeHandles once the programs are linked.
     */
    private var attributeHandler = PinHandleHolder()
    private var nameAttributeHandler = PinNameHandleHolder()
    private var circleAttributeHandler = PinCircleHandleHolder()

    /**
     * Program ids stay 0 until initialize links the shaders.
     */
    private var glProgram = 0
    private var nameProgram = 0
    private var circleProgram = 0

    /**
     * Stays -1 until loadBackgroundMask generates the texture.
     */
    private var backgroundMasktextureId = -1
    private var backgroundMaskAspectRatio = 1f

    fun initialize(context: Context) {
        // GLES calls need a current GL context, so this has to run on the render thread.
        glProgram = createAndLinkProgram(vertexShader, fragmentShader)
        nameProgram = createAndLinkProgram(vertexNameShader, fragmentNameShader)
        circleProgram = createAndLinkProgram(circleVertexShader, circleFragmentShader)

        fontTextureLoader = FontTextureLoader(context, fontBitmapName, fontBitmapFnt)
        val bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.marker_mask)

        // Handles are looked up only after linking, and pending markers are replayed last because
        // addPinMarkerInternally dereferences fontTextureLoader with !!.
        loadBackgroundMask(bitmap)
        initializeHandles(glProgram, nameProgram, circleProgram)
        addPendingMarkers()
    }



    private fun loadBackgroundMask(bitmap: Bitmap) {
        val textureIds = IntArray(1)
        GLES30.glGenTextures(1, textureIds, 0)
        backgroundMasktextureId = textureIds[0]

        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, backgroundMasktextureId)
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
        // Clamping matters because the pin fragment shader samples the mask at coordinates scaled
        // by 1.06 and 1.04, so an edge coordinate of 0 becomes -0.03, outside the 0..1 range.
        GLES30.glTexParameteri(
            GLES30.GL_TEXTURE_2D,
            GLES30.GL_TEXTURE_WRAP_S,
            GLES30.GL_CLAMP_TO_EDGE
        )
        GLES30.glTexParameteri(
            GLES30.GL_TEXTURE_2D,
            GLES30.GL_TEXTURE_WRAP_T,
            GLES30.GL_CLAMP_TO_EDGE
        )
        GLUtils.texImage2D(GLES30.GL_TEXTURE_2D, 0, bitmap, 0)
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0)

        // For example, a 64×128 bitmap gives 0.5.
        backgroundMaskAspectRatio = bitmap.width.toFloat() / bitmap.height.toFloat()
    }

    // Markers created before initialize() are queued until the font texture is loaded
    fun createPinMarker(
        key: Any,
        position: Pair<Double, Double>,
        radius: Double,
        label: Char,
        backgroundColor: Color,
        strokeColor: Color,
        textColor: Color,
        showName: Boolean,
        name: String,
        nameBackgroundColor: Color
    ) {
        // addPinMarkerInternally returns Unit, so the elvis branch runs only when the loader is
        // null, never after a successful add.
        fontTextureLoader?.let {
            addPinMarkerInternally(
                key,
                position,
                radius,
                label,
                backgroundColor,
                strokeColor,
                textColor,
                showName,
                name,
                nameBackgroundColor
            )
        }
            ?: pendingPinMarkers.add(
                PinMarkerData(
                    key,
                    position,
                    radius,
                    label,
                    backgroundColor,
                    strokeColor,
                    textColor,
                    showName,
                    name,
                    nameBackgroundColor
                )
            )
    }


    private fun addPinMarkerInternally(
        key: Any,
        position: Pair<Double, Double>,
        radius: Double,
        label: Char,
        backgroundColor: Color,
        strokeColor: Color,
        textColor: Color,
        showName: Boolean,
        name: String,
        nameBackgroundColor: Color
    ) {
        // center is always 0,0 here; fieldScaleFactor is read once at creation, while
        // getFreshCameraState lets the marker read the current camera state later.
        val pin = PinMarker(
            position = position,
            center = 0.0 to 0.0,
            radius = radius,
            fieldScaleFactor = mapStateData.getCameraState().fieldScale,
            fontLoader = fontTextureLoader!!,
            labelText = label,
            viewMatrixManager = viewMatrixManager,
            showName = showName,
            name = name,
            textColor = textColor,
            backgroundColor = backgroundColor,
            nameBackgroundColor = nameBackgroundColor,
            strokeColor = strokeColor,
            getFreshCameraState = { mapStateData.getCameraState() }
        )

        // An existing marker under the same key is replaced.
        pinMarkers[key] = pin
    }

    fun updatePinMarker(key: Any, showName: Boolean) {
        // Unknown keys are ignored, and a still-queued marker with this key keeps the showName it
        // was created with.
        val pin = pinMarkers[key] ?: return
        pin.showMarkerName = showName
    }

    fun removePinMarker(key: Any) {
        pinMarkers.remove(key)
        // Clearing the queue too stops a marker created before initialize from appearing after it.
        pendingPinMarkers.removeAll { it.key == key }
    }

    private fun addPendingMarkers() {
        pendingPinMarkers.forEach { markerData ->
            addPinMarkerInternally(
                markerData.key,
                markerData.position,
                markerData.radius,
                markerData.label,
                markerData.backgroundColor,
                markerData.strokeColor,
                markerData.textColor,
                markerData.showName,
                markerData.name,
                markerData.nameBackgroundColor
            )
        }
        // Cleared so the queue only holds markers that have not been built yet.
        pendingPinMarkers.clear()
    }

    fun onUserTap(tapLocation: Offset): Any? {
        // Returns the key of the first hit marker in insertion order, or null when nothing is hit
        // or the map is empty.
        return pinMarkers.entries.find { (_, pin) -> pin.isMarkerTapped(tapLocation) }?.key
    }

    fun draw() {
        // Before initialize has created the font loader, nothing is drawn.
        val fontLoader = fontTextureLoader ?: return

        // Every circle is drawn before any pin body, and each marker is handed the circle program
        // id.
        pinMarkers.values.forEach { pin ->
            pin.drawCircle(circleAttributeHandler, circleProgram)
        }

        // glUniform1i writes to the program in use, so glUseProgram must come before the sampler
        // assignments; the font goes to unit 0 and the mask to unit 1.
        GLES30.glUseProgram(glProgram)
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0)
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, fontLoader.textureId)
        GLES30.glUniform1i(attributeHandler.textTextureHandle, 0)

        GLES30.glActiveTexture(GLES30.GL_TEXTURE1)
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, backgroundMasktextureId)
        GLES30.glUniform1i(attributeHandler.backgroundTextureHandle, 1)

        // Only the last marker with its name enabled gets the name label drawn
        var selectedPin: PinMarker? = null

        // selectedPin ends as the last marker in map order whose showMarkerName is true, so with
        // two names enabled only the later-added one is labelled.
        pinMarkers.values.forEach { pin ->
            pin.draw(attributeHandler)
            if (pin.showMarkerName) selectedPin = pin
        }

        selectedPin?.let {
            // The name program's uTextTexture sampler is left at its default of unit 0, which
            // still holds the font texture bound above.
            GLES30.glUseProgram(nameProgram)
            selectedPin?.let { pin -> pin.drawName(nameAttributeHandler) }
        }
    }

    private fun initializeHandles(
        program: Int,
        nameProgram: Int,
        circleProgram: Int,
    ) {
        // Arguments are positional, so their order must match the holder's constructor; a name the
        // linker did not keep active yields -1.
        attributeHandler = PinHandleHolder(
            GLES30.glGetAttribLocation(program, "vTexCoord"),
            GLES30.glGetUniformLocation(program, "uMVPMatrix"),
            GLES30.glGetUniformLocation(program, "uViewMatrix"),
            GLES30.glGetAttribLocation(program, "vPosition"),
            GLES30.glGetUniformLocation(program, "textColor"),
            GLES30.glGetUniformLocation(program, "uCameraDistance"),
            GLES30.glGetUniformLocation(program, "uDepth"),
            GLES30.glGetUniformLocation(program, "backgroundColor"),
            GLES30.glGetUniformLocation(program, "textBounds"),
            GLES30.glGetUniformLocation(program, "uTextTexture"),
            GLES30.glGetUniformLocation(program, "uBackgroundTexture"),
            GLES30.glGetAttribLocation(program, "bTexCoord"),
            GLES30.glGetUniformLocation(program, "strokeColor")

        )

        nameAttributeHandler = PinNameHandleHolder(
            GLES30.glGetUniformLocation(nameProgram, "backgroundColor"),
            GLES30.glGetUniformLocation(nameProgram, "uMVPMatrix"),
            GLES30.glGetUniformLocation(nameProgram, "uDepth"),
            GLES30.glGetUniformLocation(nameProgram, "uViewMatrix"),
            GLES30.glGetUniformLocation(nameProgram, "uCameraDistance"),
            GLES30.glGetAttribLocation(nameProgram, "vPosition"),
            GLES30.glGetUniformLocation(nameProgram, "uTextTexture"),
            GLES30.glGetAttribLocation(nameProgram, "vTexCoord"),
            GLES30.glGetUniformLocation(nameProgram, "textColor"),
            GLES30.glGetAttribLocation(nameProgram, "bTexCoord"),
            GLES30.glGetUniformLocation(nameProgram, "size")
        )

        circleAttributeHandler = PinCircleHandleHolder(
            GLES30.glGetAttribLocation(circleProgram, "aPosition"),
            GLES30.glGetUniformLocation(circleProgram, "uMVPMatrix"),
            GLES30.glGetUniformLocation(circleProgram, "uFillColor"),
            GLES30.glGetUniformLocation(circleProgram, "uBorderColor"),
            GLES30.glGetUniformLocation(circleProgram, "uDepth"),
            GLES30.glGetAttribLocation(circleProgram, "aTexCoord"),
            GLES30.glGetUniformLocation(circleProgram, "uRadius")
        )
    }

    fun release() {
        fontTextureLoader?.release()
    }

    companion object {
        /**
         * File names passed to FontTextureLoader in initialize.
         */
        val fontBitmapName = "gl_font.png"
        val fontBitmapFnt = "gl_font.fnt"
    }
}
