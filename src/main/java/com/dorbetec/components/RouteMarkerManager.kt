package com.dorbetec.components

import android.content.Context
import android.opengl.GLES30
import androidx.compose.ui.graphics.Color
import com.dorbetec.core.FontTextureLoader
import com.dorbetec.core.MapStateData
import com.dorbetec.core.createAndLinkProgram
import com.dorbetec.scene_objects.custom.RouteMarker
import com.dorbetec.util.toFloatArray

/**
 * Manages route markers for displaying and updating a list of markers.
 *
 * @param mapStateData Holds the current map state, including scale, grid spacing, and implement width.
 * @param viewMatrixManager Handles matrix calculations and frustum culling for rendering.
 */
class RouteMarkerManager(
    private val mapStateData: MapStateData,
    private val viewMatrixManager: ViewMatrixManager
) {
    private var fontTextureLoader: FontTextureLoader? = null
    private var visibleOnlyActiveMarker: Boolean = false

    private var activeIndexColor: Color = Color(0.584f, 0.733f, 0.972f, 0.9f)
    private var indexColor = Color.White

    private val routeMarkers = mutableMapOf<Any, MarkerItem>()  // Collection of route markers: Key -> Marker Item
    private val pendingMarkers = mutableListOf<MarkerData>() // Pending markers for deferred initialization

    /**
     * A fresh object matches no map key, so active-only mode draws nothing until some marker is
     * set active.
     */
    private var lastActiveKey: Any = Any()

    private var textGLProgram = 0
    private var backgroundGLProgram = 0

    private var textAttributeHandler = HandlerPointerHolder()
    private var backgroundAttributeHandler = HandlerPointerHolder()

    /**
     * Initializes OpenGL shader programs and prepares the font texture loader.
     *
     * @param context Android context used for accessing assets.
     */
    fun initialize(context: Context) {
        textGLProgram = createAndLinkProgram(vertexBillboardShader, fragmentTextShaderCode)
        backgroundGLProgram = createAndLinkProgram(vertexBillboardShader, fragmentBubbleBgShaderCode)

        fontTextureLoader = FontTextureLoader(context, fontBitmapName, fontBitmapFnt)

        initializeTextHandles(textGLProgram)
        initializeBackgroundHandles(backgroundGLProgram)

        // Process any pending markers that were created before font texture loader was ready
        addPendingMarkers()
    }

    /**
     * Adds markers that were queued before initialization completed.
     */
    private fun addPendingMarkers() {
        // Queued entries are built in insertion order, so for a repeated key the last queued entry
        // wins.
        for (markerData in pendingMarkers) {
            createMarkerInternally(markerData.key,
                markerData.positionA,
                markerData.positionB,
                markerData.routeIndex,
                markerData.fieldCenter,
                markerData.active)
        }
        pendingMarkers.clear()

        // Recomputes the flags so markers built from the queue are culled correctly before the
        // first draw.
        updateMarkersVisibility()
    }

    /**
     * Draws visible markers with their background bubbles and text labels.
     */
    fun draw() {
        // Culling is redone only when the view matrix changed; updateMarker() recomputes it on its
        // own.
        if (viewMatrixManager.isDirty) {
            updateMarkersVisibility()
        }

        // Determine which markers should be rendered
        val visibleMarkers = if (visibleOnlyActiveMarker) {
            // If the active marker was removed, the lookup is null and nothing is drawn.
            val activeMarker = routeMarkers[lastActiveKey]
            if (activeMarker != null) listOf(activeMarker) else emptyList()
        } else {
            routeMarkers.values.filter { it.visibleA || it.visibleB }
        }

        // Draw background bubbles
        GLES30.glUseProgram(backgroundGLProgram)

        // In active-only mode the per-end visibleA/visibleB flags still decide what is drawn, but
        // they keep the values from the last full visibility pass.
        visibleMarkers.forEach { markerItem ->
            if (markerItem.visibleA) {
                markerItem.markerA.drawBubble(backgroundAttributeHandler)
            }
            if (markerItem.visibleB) {
                markerItem.markerB.drawBubble(backgroundAttributeHandler)
            }
        }

        // Draw text labels
        GLES30.glUseProgram(textGLProgram)

        val uTextureLoc = GLES30.glGetUniformLocation(textGLProgram, "uTexture")
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0)
        // Throws if draw() is called before initialize() has created the loader.
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, fontTextureLoader!!.textureId)
        // The sampler is set to unit 0 to match the texture unit activated above.
        GLES30.glUniform1i(uTextureLoc, 0)

        visibleMarkers.forEach { markerItem ->
            if (markerItem.visibleA) {
                markerItem.markerA.drawText(textAttributeHandler)
            }
            if (markerItem.visibleB) {
                markerItem.markerB.drawText(textAttributeHandler)
            }
        }
    }

    /**
     * Creates a new marker or stores it in pending list if font loader is unavailable.
     */
    fun createMarker(
        key: Any,
        positionA: Pair<Double, Double>,
        positionB: Pair<Double, Double>,
        routeIndex: Int,
        fieldCenter: Pair<Double, Double>,
        active: Boolean,
    ) {
        // A null loader means initialize() has not run; the marker is queued and built once the
        // font texture exists.
        if (fontTextureLoader == null) {
            pendingMarkers.add(MarkerData(key,
                positionA,
                positionB,
                routeIndex,
                fieldCenter,
                active))
        } else {
            createMarkerInternally(key,
                positionA,
                positionB,
                routeIndex,
                fieldCenter,
                active)
        }
    }

    /**
     * Removes a marker by its unique key.
     *
     * @param key Unique key identifying the marker.
     */
    fun removeRouteMarker(key: Any) {
        // Built markers are removed, and data still queued before initialize() is dropped as well.
        routeMarkers.remove(key)
        pendingMarkers.removeAll { it.key == key }
    }

    /**
     * Updates visibility flags for all route markers based on their position
     * and the implement width (only the active marker is visible when it is narrow).
     */
    private fun updateMarkersVisibility() {
        // Only show active marker when implementWidthMeters is less than half of gridSpacing
        if (mapStateData.implementWidthMeters < mapStateData.gridSpacing/2) {
            // The early return leaves each marker's visibleA/visibleB unchanged. With
            // implementWidthMeters 3 and gridSpacing 10, 3 < 5, so only the active marker is
            // shown.
            visibleOnlyActiveMarker = true
            return
        }
        visibleOnlyActiveMarker = false

        // Update visibility for all markers based on their position in camera view
        routeMarkers.values.forEach {markerItem ->
            val visibleA = viewMatrixManager.isPointInsideFrustum(markerItem.markerA.normalizedPosition.first.toFloat(), markerItem.markerA.normalizedPosition.second.toFloat(), 0f)
            // Markers lie in the map plane, hence z = 0.
            val visibleB = viewMatrixManager.isPointInsideFrustum(markerItem.markerB.normalizedPosition.first.toFloat(), markerItem.markerB.normalizedPosition.second.toFloat(), 0f)
            markerItem.visibleA = visibleA
            markerItem.visibleB = visibleB
        }
    }

    /**
     * Updates color and position for a specific marker.
     *
     * @param key        Unique key of the marker.
     * @param active     Whether the marker is currently active.
     * @param locationA  New A-end position.
     * @param locationB  New B-end position.
     */
    fun updateMarker(
        key: Any,
        active: Boolean,
        locationA: Pair<Double, Double>,
        locationB: Pair<Double, Double>
    ) {
        // lastActiveKey is set even when the key has no marker, and an update with active = false
        // never clears it.
        if (active) lastActiveKey = key

        val color = (if (active) activeIndexColor else indexColor).toFloatArray()
        // An unknown key creates nothing here, but visibility is still recomputed below.
        routeMarkers[key]?.also {
            it.markerA.apply {
                textColor = color
                updateMarkerLocation(locationA, mapStateData.fieldCoordinates.center, mapStateData.cameraState.fieldScale)
            }

            it.markerB.apply {
                textColor = color
                updateMarkerLocation(locationB, mapStateData.fieldCoordinates.center, mapStateData.cameraState.fieldScale)
            }
        }
        updateMarkersVisibility()
    }

    /**
     * Internal marker creation logic.
     */
    private fun createMarkerInternally(
        key: Any,
        positionA: Pair<Double, Double>,
        positionB: Pair<Double, Double>,
        routeIndex: Int,
        fieldCenter: Pair<Double, Double>,
        active: Boolean,
    ) {
        // Both ends show the same routeIndex label, and an existing item under the same key is
        // replaced.
        RouteMarker(positionA, fieldCenter, mapStateData.cameraState.fieldScale, fontTextureLoader!!, routeIndex.toString(), viewMatrixManager ).also {
            it.textColor = (if (active) activeIndexColor else indexColor).toFloatArray()
        }.let { markerA ->
            RouteMarker(positionB, fieldCenter, mapStateData.cameraState.fieldScale, fontTextureLoader!!, routeIndex.toString(), viewMatrixManager).also {
                it.textColor = (if (active) activeIndexColor else indexColor).toFloatArray()
            }.let { markerB ->
                if (active) {
                    lastActiveKey = key
                }

                routeMarkers[key] = MarkerItem(markerA, markerB)
            }
        }
    }

    /**
     * Releases OpenGL resources used by the manager.
     */
    fun release() {
        fontTextureLoader?.release()
        GLES30.glDeleteProgram(textGLProgram)
        GLES30.glDeleteProgram(backgroundGLProgram)
        textGLProgram = 0
        backgroundGLProgram = 0
    }

    private fun initializeTextHandles(program: Int) {
        // Assign attribute and uniform locations
        val aTextCoordHandler  = GLES30.glGetAttribLocation(program, "aTexCoord")
        val uProjHandler       = GLES30.glGetUniformLocation(program, "uProjectionMatrix")
        val uColorHandler      = GLES30.glGetUniformLocation(program, "uTextColor")
        val vPositionHandler   = GLES30.glGetAttribLocation(program, "vPosition")
        val uViewMatrixHandler = GLES30.glGetUniformLocation(program, "uViewMatrix")
        val uOffsetHandler     = GLES30.glGetUniformLocation(program, "uOffset")
        val uCamDistHandler    = GLES30.glGetUniformLocation(program, "uCameraDistance")
        val uDepthHandler      = GLES30.glGetUniformLocation(program, "uDepth")

        // Locations are -1 for names that are not active in the program; the text program takes no
        // uResolution, so the rest are passed by name.
        textAttributeHandler = HandlerPointerHolder(aTextCoordHandler, uProjHandler, uViewMatrixHandler, vPositionHandler, uColorHandler, cameraDistance = uCamDistHandler, uOffset = uOffsetHandler, depth = uDepthHandler)
    }

    private fun initializeBackgroundHandles(program: Int) {
        // Assign attribute and uniform locations
        val aTextCoordHandler  = GLES30.glGetAttribLocation(program, "aTexCoord")
        val uProjHandler       = GLES30.glGetUniformLocation(program, "uProjectionMatrix")
        val uColorHandler      = GLES30.glGetUniformLocation(program, "uColor")
        val uResolutionHandler = GLES30.glGetUniformLocation(program, "uResolution")
        val vPositionHandler   = GLES30.glGetAttribLocation(program, "vPosition")
        val uViewMatrixHandler = GLES30.glGetUniformLocation(program, "uViewMatrix")
        val uOffsetHandler     = GLES30.glGetUniformLocation(program, "uOffset")
        val uCamDistHandler    = GLES30.glGetUniformLocation(program, "uCameraDistance")
        val uDepthHandler      = GLES30.glGetUniformLocation(program, "uDepth")

        backgroundAttributeHandler = HandlerPointerHolder(aTextCoordHandler, uProjHandler, uViewMatrixHandler, vPositionHandler, uColorHandler, uResolutionHandler, uCamDistHandler, uOffsetHandler, uDepthHandler)
    }

    companion object {
        /**
         * Asset names handed to FontTextureLoader together with the context.
         */
        val fontBitmapName = "opengl_font.png"
        val fontBitmapFnt = "opengl_font.fnt"
    }
}

/**
 * Output is the texture sample tinted by uTextColor. gl_FragDepth is forced to uDepth, so every
 * fragment of one draw gets the same depth.
 */
internal val fragmentTextShaderCode = """
    #version 300 es
    precision mediump float;

    uniform sampler2D uTexture;
    uniform vec4 uTextColor;
    uniform float uDepth;

    in vec2 v_TexCoord;          
    out vec4 outColor;          

    void main() {
        vec4 sampled = texture(uTexture, v_TexCoord);
        outColor = sampled * uTextColor;
        gl_FragDepth = uDepth;
    }
""".trimIndent()

/**
 * right and up are the first two rows of the view matrix's rotation part, i.e. the camera axes in
 * world space. The quad is laid out in that plane and scaled by uCameraDistance.
 */
internal val vertexBillboardShader = """
    #version 300 es
    precision mediump float;

    uniform mat4 uProjectionMatrix;
    uniform mat4 uViewMatrix;
    uniform float uCameraDistance;

    in vec4 vPosition;      
    in vec2 aTexCoord;

    out vec2 v_TexCoord;

    void main() {
        vec3 right = vec3(uViewMatrix[0][0], uViewMatrix[1][0], uViewMatrix[2][0]);
        vec3 up    = vec3(uViewMatrix[0][1], uViewMatrix[1][1], uViewMatrix[2][1]);

        vec3 billboardPos = (right * vPosition.x + up * vPosition.y) * uCameraDistance;

        vec4 finalPos = vec4(billboardPos, 1.0);

        gl_Position = uProjectionMatrix * finalPos;
        v_TexCoord  = aTexCoord;
    }
""".trimIndent()

/**
 * x is multiplied by the aspect ratio so corner radius 0.2 stays round on non-square quads. Box is
 * a signed distance, negative inside. smoothstep(0.0, -0.02) gives a 0.02-wide soft edge. The tail
 * is a diamond centred 0.48 below the middle.
 */
internal val fragmentBubbleBgShaderCode = """
        #version 300 es
        precision mediump float;

        uniform vec4 uColor;
        uniform vec2 uResolution;
        uniform float uDepth;

        in vec2 v_TexCoord;
        out vec4 outColor;

        float Box(vec2 position, vec2 halfSize, float cornerRadius) {
            position = abs(position) - halfSize + cornerRadius;
            return length(max(position, 0.0)) +
                   min(max(position.x, position.y), 0.0) - cornerRadius;
        }

        float Tail(vec2 uv) {
            float distance = abs(uv.x) + length(uv.y);
            return smoothstep(0.1, 0.08, distance);
        }

        void main() {
            vec2 uv = v_TexCoord - 0.5;
            float ratio = uResolution.x / uResolution.y;
            uv.x *= ratio;

            float roundedBoxMask = Box(uv, vec2(0.5 * ratio, 0.5), 0.2);

            float tail = Tail((uv + vec2(0.0, 0.48)) * vec2(0.75, 0.75));

            float a = mix(0.0, 1.0, smoothstep(0.0, -0.02, roundedBoxMask) + tail);

            outColor = vec4(uColor.rgb, a);
            gl_FragDepth = uDepth;
        }
    """.trimIndent()
