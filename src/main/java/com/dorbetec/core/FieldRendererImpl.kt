/*
 * Renders a field map with OpenGL ES 3.0 for a GLSurfaceView and keeps the camera state that every
 * drawn object reads through one shared ViewMatrixManager. Callers add, update and remove shapes
 * and markers by key. Lines, polygons, pins, route markers and bitmap overlays go to manager
 * objects, while cones, cubes, dashed lines and textured markers live in maps here and are drawn
 * in onDrawFrame. Each camera change copies CameraState, stores the copy and pushes it to the
 * ViewMatrixManager. onSurfaceChanged must run before drawing, since it computes the field scale
 * from the bounds, links the three shader programs and initializes the managers. Taps are tested
 * against pin markers first, then ray-marched onto the field polygon or the grid and converted
 * back to field coordinates.
 */
package com.dorbetec.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.opengl.GLES30
import android.opengl.GLSurfaceView
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import com.dorbetec.FieldRenderer
import com.dorbetec.components.BitmapOverlayManager
import com.dorbetec.components.GLLocation
import com.dorbetec.components.LinesManager
import com.dorbetec.components.PinMarkersManager
import com.dorbetec.components.PolygonsManager
import com.dorbetec.components.RouteMarkerManager
import com.dorbetec.components.ViewMatrixManager
import com.dorbetec.composable.MapColors
import com.dorbetec.geom.FieldCoordinatesConverter
import com.dorbetec.ray_marching.RayMarchingConverter
import com.dorbetec.scene_objects.MapInteraction
import com.dorbetec.scene_objects.common.DashedLine
import com.dorbetec.scene_objects.common.Grid
import com.dorbetec.scene_objects.common.vertexDashedShader
import com.dorbetec.scene_objects.common.fragmentDashedShader
import com.dorbetec.scene_objects.custom.ConeModel
import com.dorbetec.scene_objects.custom.CubeModel
import com.dorbetec.scene_objects.custom.Marker
import com.dorbetec.scene_objects.custom.markerVertexTextureShaderCode
import com.dorbetec.scene_objects.custom.markerFragmentTextureShaderCode
import com.dorbetec.scene_objects.custom.UserMark
import com.dorbetec.scene_objects.custom.UserPoint
import com.dorbetec.shaders.vertexShaderCode
import com.dorbetec.shaders.fragmentShaderCode
import com.dorbetec.util.length
import com.dorbetec.util.minus
import com.dorbetec.util.normalizeVector
import com.offmind.dorbetec.R
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * FieldRendererImpl
 *
 * OpenGL renderer responsible for drawing the field map and all overlay elements.
 *
 * The renderer implements [FieldRenderer], which exposes methods for controlling
 * the rendered scene.
 *
 * Responsibilities:
 *  - Manage OpenGL render loop.
 *  - Maintain camera state using [CameraState].
 *  - Draw field geometry and overlay elements.
 *  - Provide control methods exposed via [FieldRenderer].
 *  - Convert screen coordinates to map coordinates when requested.
 */
class FieldRendererImpl(
    private val context: Context,
    private val colors: MapColors,
    private val fieldVertices: List<Pair<Double, Double>>,
    private val fieldBounds: RectF,
) : GLSurfaceView.Renderer, FieldRenderer, MapStateData {

    //-----------------------------------------------------
    // Implement
    //-----------------------------------------------------

    private var implementWidth: Float = 0f

    //-----------------------------------------------------
    // Managers
    //-----------------------------------------------------

    private val viewMatrixManager = ViewMatrixManager()
    /**
     * Every manager and scene object receives the same viewMatrixManager, so one camera update
     * reaches all of them; the managers also receive this renderer as their MapStateData.
     */
    private val routeMarkerManager = RouteMarkerManager(this, viewMatrixManager)
    private val bitmapOverlayManager = BitmapOverlayManager(this, viewMatrixManager)
    private val polygonsManager = PolygonsManager(this, viewMatrixManager)
    private val linesManager = LinesManager(this, viewMatrixManager)
    private val pinMarkersManager = PinMarkersManager(this, viewMatrixManager)

    //-----------------------------------------------------
    // Markers
    //-----------------------------------------------------

    private val userMark = UserMark(viewMatrixManager)
    private val userPoint = UserPoint(viewMatrixManager)

    //-----------------------------------------------------
    //  Scene objects
    //-----------------------------------------------------

    private val grid = Grid(viewMatrixManager, colors.gridColor)
    /**
     * Keyed by caller-supplied keys of any type, so lookups rely on the keys' equals and hashCode;
     * putting a model under an existing key replaces and drops the earlier one.
     */
    private val coneModels = mutableMapOf<Any, ConeModel>()
    private val cubeModels = mutableMapOf<Any, CubeModel>()
    private val markers = mutableMapOf<Any, Marker>()

    //-----------------------------------------------------
    //  Dashed lines
    //-----------------------------------------------------

    private val dashedLines = mutableMapOf<Any, DashedLine>()

    //-----------------------------------------------------
    //  Programs
    //-----------------------------------------------------

    private var program = 0
    /**
     * These program ids stay 0 until onSurfaceChanged links them, and all three are linked again
     * on every surface change.
     */
    private var textureProgram = 0
    private var dashedProgram = 0

    //-----------------------------------------------------
    //  Camera
    //-----------------------------------------------------

    private var cameraState = CameraState()

    //-----------------------------------------------------
    //  Surface data
    //-----------------------------------------------------

    private var surfaceSize: Pair<Int, Int> = Pair(0, 0)

    //-----------------------------------------------------
    //  Geometry
    //-----------------------------------------------------

    private var center: Pair<Double, Double> = Pair(0.0, 0.0)

    //-----------------------------------------------------
    //  Callbacks
    //-----------------------------------------------------

    private var userOutOfBoundsCallback: (Boolean, Pair<Double, Double>, Double) -> Unit =
        { _, _, _ -> }

    /**
     * Holds FieldCoordinates.DEFAULT until loadFieldGeometry runs, so getFieldCoordinates returns
     * the default before the first surface change.
     */
    private var fieldCoordinates: FieldCoordinates = FieldCoordinates.DEFAULT


    /**
     * Fits the field bounds into OpenGL's 2-unit span and passes the resulting scale to the
     * camera, grid and user markers; it reads surfaceSize, so onSurfaceChanged assigns that first.
     */
    private fun loadFieldGeometry() {
        center = center

        // Each factor maps one side to a length of 2. For bounds 400 wide and 200 high the factors
        // are 0.005 and 0.01, and min picks 0.005, so the longer side spans exactly 2 and the
        // shorter side spans 1.
        val scaleFactorWidth = 2.0f / fieldBounds.width()
        val scaleFactorHeight = 2.0f / fieldBounds.height()

        // Bundles center, bounds and vertices for later reads through getFieldCoordinates.
        fieldCoordinates = FieldCoordinates(center, fieldBounds, fieldVertices)

        // The new fieldScale is stored before tiltCamera runs, because tiltCamera pushes the whole
        // cameraState to the view matrix manager and so carries this scale with it.
        cameraState = cameraState.copy(
            fieldLoaded = true,
            fieldScale = min(scaleFactorWidth, scaleFactorHeight)
        )

        tiltCamera(cameraState.tilt)
        // The grid reports its allowed minimum and maximum zoom through this lambda, and the
        // stored pair is what the zoomBounds property returns.
        grid.setFieldScale(
            scale = cameraState.fieldScale,
            viewportHeight = surfaceSize.second,
            viewportWidth = surfaceSize.first,
            desiredPixelsPerGridLine = null
        ) { minZoom, maxZoom ->
            cameraState = cameraState.copy(
                zoomBounds = Pair(minZoom, maxZoom)
            )
        }
        // Resyncs the grid with the current zoomFactor after the field scale has changed.
        grid.setZoomFactor(cameraState.zoomFactor)
        viewMatrixManager.setFieldScale(
            scale = cameraState.fieldScale
        )

        // The user mark and point build their vertex buffers at the current field scale, so each
        // geometry reload rebuilds them.
        userMark.loadVertexBuffer(cameraState.fieldScale)
        userPoint.loadVertexBuffer(cameraState.fieldScale)
    }

    /**
     * Replaces any callback the grid held before.
     */
    fun setGridScaleCallback(callback: (Float, Float) -> Unit) {
        grid.onGridCellSizeChanged = callback
    }

    /**
     * The default callback does nothing, so visibility results produced before this is set are
     * dropped.
     */
    fun setUserOutOfBoundsCallback(callback: (Boolean, Pair<Double, Double>, Double) -> Unit) {
        userOutOfBoundsCallback = callback
    }

    /**
     * The location is stored in cameraState but not pushed to the view matrix manager here; both
     * user markers move, and the visibility callback fires on every update.
     */
    override fun updateUserLocation(userLocation: GLLocation) {
        cameraState = cameraState.copy(
            userLocation = userLocation
        )
        userPoint.changePosition(userLocation.coordinate, userLocation.bearing)
        userMark.changePosition(
            userLocation.coordinate.first to userLocation.coordinate.second,
            userLocation.bearing
        )
        checkUserLocationVisibility()
    }

    override fun updateUserLocationBitmap(bitmap: Bitmap) {
        userMark.loadTexture(bitmap)
        // Only the texture changes, but the visibility callback is fired again with the current
        // position.
        checkUserLocationVisibility()
    }

    /**
     * checkUserLocationVisibility
     *
     * Determines whether the user marker is inside the current camera frustum.
     *
     * Invokes the callback with:
     * - visibility state
     * - direction vector toward the user
     * - distance divided by the field scale
     */
    private fun checkUserLocationVisibility() {
        // Tests the user point at ground level, z = 0, against the current view frustum.
        val isVisible = viewMatrixManager.isPointInsideFrustum(
            x = userPoint.currentPosition.first.toFloat(),
            y = userPoint.currentPosition.second.toFloat(),
            z = 0f
        )
        // The camera position comes from the view matrix manager rather than cameraState, so it
        // reflects whatever parameters the manager last received.
        val cameraPositionDouble =
            viewMatrixManager.provideCurrentPosition().first.toDouble() to viewMatrixManager.provideCurrentPosition().second.toDouble()
        val distanceVector =
            userPoint.currentPosition.minus(cameraPositionDouble)
        val direction =
            normalizeVector(distanceVector)
        // Dividing by fieldScale turns the OpenGL distance back into field units; with fieldScale
        // 0.005, a distance of 0.5 is reported as 100. The callback runs whether or not the point
        // is visible.
        val dist = distanceVector.length() / cameraState.fieldScale
        userOutOfBoundsCallback(isVisible, direction, dist)
    }

    //////////////////////////////////////////
    //  Camera controls
    //////////////////////////////////////////
    //region Camera controls

    override val zoomBounds: Pair<Float, Float>
        get() = cameraState.zoomBounds

    /**
     * addLine and updateLine make the same linesManager.addLine call, so what happens to an
     * existing key's line depends on LinesManager; zIndexPriority.value becomes the depth.
     */
    override fun addLine(
        key: Any,
        points: MutableList<Pair<Double, Double>>,
        center: Pair<Double, Double>,
        color: Color,
        width: Float,
        zIndexPriority: ZIndexPriority
    ) {
        linesManager.addLine(
            key = key,
            vertices = points,
            width = width,
            color = color,
            depth = zIndexPriority.value
        )
    }

    override fun updateLine(
        key: Any,
        trackPoints: MutableList<Pair<Double, Double>>,
        center: Pair<Double, Double>,
        color: Color,
        width: Float,
        zIndexPriority: ZIndexPriority
    ) {
        linesManager.addLine(
            key = key,
            vertices = trackPoints,
            width = width,
            color = color,
            depth = zIndexPriority.value
        )
    }

    override fun deletePolygon(key: Any) {
        polygonsManager.removePolygon(key)
    }

    override fun deleteConePolygon(key: Any) {
        coneModels.remove(key)
    }

    override fun updatePolygon(
        key: Any,
        points: MutableList<Pair<Double, Double>>,
        center: Pair<Double, Double>,
        color: Color,
        zIndexPriority: ZIndexPriority
    ) {
        polygonsManager.updatePolygon(
            key = key,
            vertices = points,
            color = color,
            depth = zIndexPriority.value
        )
    }

    override fun updateConeModel(
        key: Any,
        center: Pair<Double, Double>,
        fieldCenter: Pair<Double, Double>,
        radius: Float,
        segments: Int,
        color: Color
    ) {
        // Only a cone that already exists is rebuilt. With no model for the key, the comparison
        // below is false and the ?. call does nothing, so new cones come only from addConeModel.
        val model = coneModels[key]

        // Returns early when the model reports the same center at the current field scale. Radius,
        // segments and color are not passed to this check, so a change in only those leaves the
        // old buffer in place.
        if (model?.isSameVertices(
                center = center,
                fieldScaleFactor = cameraState.fieldScale,
            ) == true
        ) return

        coneModels[key]?.createVertexBuffer(
            center = center,
            radius = radius,
            segments = segments,
            fieldCenter = fieldCenter,
            color = color,
            fieldScaleFactor = cameraState.fieldScale,
        )
    }

    override fun addPolygon(
        key: Any,
        points: MutableList<Pair<Double, Double>>,
        center: Pair<Double, Double>,
        color: Color,
        zIndexPriority: ZIndexPriority
    ) {
        // Polygons take their depth from zIndexPriority.value, as lines do.
        polygonsManager.addPolygon(
            key = key,
            vertices = points,
            color = color,
            depth = zIndexPriority.value
        )
    }

    override fun addConeModel(
        key: Any,
        center: Pair<Double, Double>,
        fieldCenter: Pair<Double, Double>,
        radius: Float,
        segments: Int,
        color: Color
    ) {
        // The vertex buffer is built at the field scale current at creation time.
        val coneModel = ConeModel(viewMatrixManager).apply {
            createVertexBuffer(
                center = center,
                radius = radius,
                segments = segments,
                fieldCenter = fieldCenter,
                color = color,
                fieldScaleFactor = cameraState.fieldScale
            )
        }

        coneModels[key] = coneModel
    }

    /**
     * rotateToTrack
     *
     * Rotates the map to match current movement direction.
     */
    override fun rotateToTrack(heading: Float) {
        // Only the heading changes; the stored cameraPosition is not rotated again here, whereas
        // updateCameraPosition rotates its input by the heading.
        cameraState = cameraState.copy(
            heading = heading,
        )
        viewMatrixManager.setCameraParameters(cameraState = cameraState)
    }

    /**
     * tiltCamera
     *
     * Changes camera tilt angle and updates projection view matrix.
     */
    override fun tiltCamera(tiltAngle: Float) {
        cameraState = cameraState.copy(
            tilt = tiltAngle
        )
        viewMatrixManager.setCameraParameters(
            cameraState
        )
    }


    /**
     * setScaleFactor
     *
     * Sets camera zoom level.
     */
    override fun setScaleFactor(scaleFactor: Float) {
        // The factor is not clamped to zoomBounds here; the grid and the view matrix manager both
        // receive the same value.
        cameraState = cameraState.copy(
            zoomFactor = scaleFactor
        )
        grid.setZoomFactor(scaleFactor)
        viewMatrixManager.setCameraParameters(
            cameraState = cameraState
        )
    }

    /**
     * updateCameraPosition
     *
     * Sets camera position from the given offsets, clamped to scene bounds
     * and rotated by the current heading.
     */
    override fun updateCameraPosition(dx: Float, dy: Float) {
        // scale is the inverse of 100 times fieldScale. With fieldScale 0.005, scale is 2 and the
        // base range runs from -200 to 200, that is, plus or minus 1/fieldScale.
        val scale = 1 / (100 * cameraState.fieldScale)

        val minX = -100.0f * scale
        val maxX = 100.0f * scale

        // Widens the range by the absolute value of the larger scaled bound-center sum. With
        // center (0, 0), bounds center (50, -20) and scale 2, max(100, -40) is 100, so the range
        // becomes -300 to 300. abs is applied after max, so a large negative y term is never the
        // one picked.
        val correction = abs(
            max(
                (fieldBounds.centerX() + center.first) * scale,
                (fieldBounds.centerY() + center.second) * scale
            )
        ).toFloat()

        val sceneSizeArrange =
            (minX - correction)..(maxX + correction)

        // dx and dy are treated as an absolute position, not a step, and they are clamped before
        // the rotation by heading below.
        val correctedPosition =
            (dx.coerceIn(sceneSizeArrange) to dy.coerceIn(sceneSizeArrange))

        cameraState = cameraState.copy(
            cameraPosition = setPositionWithRotation(
                correctedPosition.first,
                correctedPosition.second,
                cameraState.heading
            )
        )
        // The grid receives the same rotated position that the camera stores.
        grid.setFieldOffset(
            offsetX = cameraState.cameraPosition.first,
            offsetY = cameraState.cameraPosition.second
        )
        viewMatrixManager.setCameraParameters(
            cameraState = cameraState
        )
    }

    /**
     * setImplementWidth
     *
     * Stores working implement width in meters.
     */
    fun setImplementWidth(width: Float) {
        // Only stored here and read back through getImplementWidthMeters.
        this.implementWidth = width
    }

    /**
     * setPositionWithRotation
     *
     * Rotates world coordinates by heading angle using sin/cos conversion.
     */
    private fun setPositionWithRotation(x: Float, y: Float, rotationAngle: Float): Pair<Float, Float> {
        val angleInRadians = Math.toRadians(rotationAngle.toDouble()).toFloat()
        val cosTheta = kotlin.math.cos(angleInRadians)
        val sinTheta = kotlin.math.sin(angleInRadians)
        // Standard counter-clockwise 2D rotation by the angle in degrees: (1, 0) at 90 degrees
        // becomes about (0, 1).
        val newX = x * cosTheta - y * sinTheta
        val newY = x * sinTheta + y * cosTheta
        return Pair(newX, newY)
    }


    /**
     * changeCameraCenterPosition
     *
     * Moves camera incrementally and clamps movement to allowed world bounds.
     */
    override fun changeCameraCenterPosition(dx: Float, dy: Float) {
        // Uses the same scale and range as updateCameraPosition, but here dx and dy are
        // increments.
        val scale = 1 / (100 * cameraState.fieldScale)

        val minX = -100.0f * scale
        val maxX = 100.0f * scale

        val correction = abs(
            max(
                (fieldBounds.centerX() + center.first) * scale,
                (fieldBounds.centerY() + center.second) * scale
            )
        ).toFloat()

        val sceneSizeArrange =
            (minX - correction)..(maxX + correction)

        // Each delta is multiplied by scale and added to the current position; with scale 2, a
        // drag of 10 moves the camera 20 units. Unlike updateCameraPosition, the delta is not
        // rotated by the heading.
        val newX = (cameraState.cameraPosition.first + (dx * scale))
        val newY = (cameraState.cameraPosition.second + (dy * scale))

        // Clamping after the addition makes repeated drags stop at the range edge instead of
        // building up beyond it.
        cameraState = cameraState.copy(
            cameraPosition = Pair(
                first = newX.coerceIn(sceneSizeArrange),
                second = newY.coerceIn(sceneSizeArrange)
            )
        )
        viewMatrixManager.setCameraParameters(
            cameraState = cameraState
        )
        grid.setFieldOffset(
            offsetX = cameraState.cameraPosition.first,
            offsetY = cameraState.cameraPosition.second
        )

        // Panning can bring the user into or out of view, so the visibility callback is run again.
        checkUserLocationVisibility()
    }

    //endregion

    //////////////////////////////////////////
    //  OpenGL renderer callbacks
    //////////////////////////////////////////
    //region OpenGL lifecycle

    /**
     * Sets the clear color from the map background color.
     */
    override fun onSurfaceCreated(unused: GL10, config: EGLConfig) {
        // Only the clear color is set here; programs, textures and buffers are created in
        // onSurfaceChanged.
        GLES30.glClearColor(
            colors.backgroundColor.red,
            colors.backgroundColor.green,
            colors.backgroundColor.blue,
            colors.backgroundColor.alpha,
        )
    }


    override fun onDrawFrame(unused: GL10) {
        val start = System.currentTimeMillis()

        // Both buffers are cleared, so depth comparisons start fresh every frame.
        GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT or GLES30.GL_DEPTH_BUFFER_BIT)


        GLES30.glEnable(GLES30.GL_DEPTH_TEST)
        // LEQUAL lets a fragment at the same depth as one already drawn pass, so among equal
        // depths the later draw in the sequence below wins.
        GLES30.glDepthFunc(GLES30.GL_LEQUAL)

        // Prepare blending for transparency
        GLES30.glEnable(GLES30.GL_BLEND)
        // Standard alpha blending: each result is the source times its alpha plus the existing
        // color times one minus that alpha.
        GLES30.glBlendFunc(GLES30.GL_SRC_ALPHA, GLES30.GL_ONE_MINUS_SRC_ALPHA)

        // Draw objects
        GLES30.glUseProgram(program)

        // Objects draw in this fixed order every frame. Blending depends on what is already in the
        // framebuffer, so reordering these calls changes how translucent layers combine.
        coneModels.forEach { (key, model) ->
            model.draw(program)
        }

        cubeModels.values.forEach { model ->
            model.draw(program)
        }

        linesManager.draw()

        // The dashed lines draw with their own shader program in place of program.
        GLES30.glUseProgram(dashedProgram)

        dashedLines.values.forEach { line ->
            line.draw(dashedProgram)
        }

        polygonsManager.draw()

        grid.draw()
        routeMarkerManager.draw()

        pinMarkersManager.draw()
        // program is bound again because dashedProgram was the last program this method bound;
        // userMark draws with it.
        GLES30.glUseProgram(program)
        userMark.draw(program)
        userPoint.draw()
        bitmapOverlayManager.draw()

        // Textured markers draw last, with the texture program.
        GLES30.glUseProgram(textureProgram)
        markers.values.forEach { marker ->
            marker.draw(textureProgram)
        }


        // Release state
        GLES30.glDisable(GLES30.GL_BLEND)

        // Cleared only after every object of the frame has drawn.
        viewMatrixManager.clearDirty()

        // The label is fixed, whichever GL call in the frame raised the error.
        checkGlError("glUseProgram")

        // Frame time in milliseconds goes to standard output once per frame.
        System.out.println(
            "Draw frame, millis: ${System.currentTimeMillis() - start}"
        )

    }

    /**
     * Runs on every size change, so all three programs are linked again and each manager's
     * initialize runs again each time.
     */
    override fun onSurfaceChanged(unused: GL10, width: Int, height: Int) {
        GLES30.glViewport(0, 0, width, height)

        // surfaceSize must be set before loadFieldGeometry, which passes it to the grid.
        surfaceSize = Pair(width, height)

        // Prepare variables for map managers
        loadFieldGeometry()

        // Prepare shader program for color filled shapes
        program = createAndLinkProgram(
            vertexShaderCode = vertexShaderCode,
            fragmentShaderCode = fragmentShaderCode
        )

        textureProgram = createAndLinkProgram(
            vertexShaderCode = markerVertexTextureShaderCode,
            fragmentShaderCode = markerFragmentTextureShaderCode
        )

        dashedProgram = createAndLinkProgram(
            vertexShaderCode = vertexDashedShader,
            fragmentShaderCode = fragmentDashedShader
        )


        //Load markers
        routeMarkerManager.initialize(context = context)
        grid.initProgram()
        bitmapOverlayManager.initialize()

        // The bitmap decoded from the app's user marker drawable becomes the user mark's texture.
        BitmapFactory.decodeResource(
            context.resources,
            R.drawable.gl_user_marker
        ).also { bitmap ->
            userMark.initializeWithBitmap(userBitmap = bitmap)
        }
        polygonsManager.initialize()
        linesManager.initialize()
        userPoint.initialize()

        pinMarkersManager.initialize(context = context)

        // A height of 0 falls back to a ratio of 1 to avoid dividing by zero; a 1080 by 2160
        // surface gives 0.5.
        cameraState = cameraState.copy(
            aspectRatio = if (height == 0) 1.0f else width.toFloat() / height.toFloat(),
            surfaceSize = surfaceSize
        )

        // The projection is rebuilt from the new aspect ratio after all managers are initialized.
        viewMatrixManager.setupProjectionMatrix(cameraState.aspectRatio)
    }

    private fun checkGlError(glOperation: String) {
        var error: Int
        // glGetError returns one recorded error flag per call, so it is polled until GL_NO_ERROR
        // to drain every pending flag.
        while ((GLES30.glGetError().also { error = it }) != GLES30.GL_NO_ERROR) {
            System.out.println("GLES30_ERROR: $glOperation: glError $error")
        }
    }

    /**
     * Returns the bounds-fitting fieldScale, not the zoom factor set by setScaleFactor;
     * inverseConvert relies on this value.
     */
    override fun getScaleFactor(): Float =
        cameraState.fieldScale

    override fun removeLine(key: Any) {
        linesManager.removeLine(key = key)
    }

    override fun createPinMarker(
        key: Any,
        location: Pair<Double, Double>,
        radius: Double,
        backgroundColor: Color,
        strokeColor: Color,
        textColor: Color,
        symbol: Char,
        showName: Boolean,
        nameBackgroundColor: Color,
        name: String
    ) {
        // The symbol character is passed on as the pin's label.
        pinMarkersManager.createPinMarker(
            key = key,
            position = location,
            radius = radius,
            label = symbol,
            backgroundColor = backgroundColor,
            strokeColor = strokeColor,
            textColor = textColor,
            showName = showName,
            name = name,
            nameBackgroundColor = nameBackgroundColor,
        )
    }

    override fun updatePinMarker(
        key: Any,
        showName: Boolean,
    ) {
        pinMarkersManager.updatePinMarker(
            key = key,
            showName = showName
        )
    }

    override fun createMarker(
        key: Any,
        position: Pair<Double, Double>,
        pivot: Pair<Float, Float>,
        fieldCenter: Pair<Double, Double>,
        heightOffset: Double,
        bitmap: Bitmap
    ) {
        // The texture is loaded before the vertex buffer is built, and the buffer uses the field
        // scale current at creation.
        val marker = Marker(viewMatrixManager).apply {
            loadTexture(bitmap)
            createVertexBuffer(
                position = position,
                pivot = pivot,
                center = fieldCenter,
                heightOffset = heightOffset,
                fieldScaleFactor = cameraState.fieldScale,
            )
        }

        // A marker already stored under the same key is replaced and dropped.
        markers[key] = marker
    }

    //-----------------------------------------------------
    //  Route markers
    //-----------------------------------------------------

    override fun createRouteIndexMarker(
        key: Any,
        positionA: Pair<Double, Double>,
        positionB: Pair<Double, Double>,
        routeIndex: Int,
        fieldCenter: Pair<Double, Double>,
        active: Boolean
    ) {
        routeMarkerManager.createMarker(
            key = key,
            positionA = positionA,
            positionB = positionB,
            routeIndex = routeIndex,
            fieldCenter = fieldCenter,
            active = active
        )
    }

    //-----------------------------------------------------
    //  Bitmap overlays
    //-----------------------------------------------------

    override fun createBitmapOverlay(
        key: Any,
        bounds: List<Pair<Double, Double>>,
        center: Pair<Double, Double>,
        bitmap: Bitmap,
        color: Color?
    ) {
        // The center argument is not passed on; placement comes from bounds alone.
        bitmapOverlayManager.addBitmapOverlay(
            key = key,
            bitmap = bitmap,
            bounds = bounds,
            color = color
        )
    }

    override fun removeBitmapOverlay(key: Any) {
        bitmapOverlayManager.removeBitmapOverlay(key)
    }

    override fun updateBitmapOverlay(
        key: Any,
        points: List<Pair<Double, Double>>,
        center: Pair<Double, Double>,
        bitmap: Bitmap
    ) {

    }


    //-----------------------------------------------------
    //  Cleanup
    //-----------------------------------------------------

    override fun removeRouteIndexMarker(key: Any) {
        routeMarkerManager.removeRouteMarker(key)
    }

    override fun removeMarker(key: Any) {
        markers.remove(key)
    }

    override fun removePinMarker(key: Any) {
        pinMarkersManager.removePinMarker(key)
    }

    override fun updateRouteIndexMarker(
        key: Any,
        active: Boolean,
        locationA: Pair<Double, Double>,
        locationB: Pair<Double, Double>
    ) {
        routeMarkerManager.updateMarker(
            key = key,
            active = active,
            locationA = locationA,
            locationB = locationB
        )
    }

    override fun release() {
        routeMarkerManager.release()
    }

    /**
     * Returns the current camera state.
     *
     * @return Current [CameraState].
     */
    override fun getCameraState(): CameraState {
        // Returns the stored instance. Camera changes replace it with a copy instead of changing
        // it, so a caller holding the result does not see later updates.
        return cameraState
    }

    override fun getImplementWidthMeters(): Float {
        return implementWidth
    }

    override fun getGridSpacing(): Float {
        return grid.gridSpacing
    }

    override fun addCubeModel(
        key: Any,
        newVertices2D: MutableList<Pair<Double, Double>>,
        cubeHeight: Double,
        fieldCenter: Pair<Double, Double>,
        color: Color
    ) {
        // Built at the current field scale, like cones and markers.
        val cubeModel = CubeModel(viewMatrixManager).apply {
            createVertexBuffer(
                newVertices2D = newVertices2D,
                cubeHeight = cubeHeight,
                fieldCenter = fieldCenter,
                color = color,
                fieldScaleFactor = cameraState.fieldScale
            )
        }

        cubeModels[key] = cubeModel
    }

    override fun deleteCubeModel(key: Any) {
        cubeModels.remove(key)
    }

    override fun updateCubeModel(
        key: Any,
        newVertices2D: MutableList<Pair<Double, Double>>,
        cubeHeight: Double,
        fieldCenter: Pair<Double, Double>,
        color: Color
    ) {
        // As with cones, only an existing cube is rebuilt, and the check compares only the 2D
        // vertices at the current scale, not the height or color.
        val model = cubeModels[key]

        if (model?.isSameVertices(
                newVertices = newVertices2D,
                fieldScaleFactor = cameraState.fieldScale,
            ) == true
        ) return

        cubeModels[key]?.createVertexBuffer(
            newVertices2D = newVertices2D,
            cubeHeight = cubeHeight,
            fieldCenter = fieldCenter,
            color = color,
            fieldScaleFactor = cameraState.fieldScale
        )
    }

    override fun addDashedLine(
        key: Any,
        points: List<Pair<Double, Double>>,
        center: Pair<Double, Double>,
        color: Color,
        width: Float,
        dashSize: Float,
        gapSize: Float
    ) {
        // The dash pattern, width and color are baked into the vertex buffer at the current field
        // scale.
        val dashedLine = DashedLine(
            viewMatrixManager = viewMatrixManager
        ).apply {
            createDashedVertexBuffer(
                vertices = points,
                center = center,
                fieldScale = cameraState.fieldScale,
                color = color,
                width = width,
                dashSize = dashSize,
                gapSize = gapSize
            )
        }

        dashedLines[key] = dashedLine
    }

    override fun updateDashedLine(
        key: Any,
        trackPoints: MutableList<Pair<Double, Double>>,
        center: Pair<Double, Double>,
        color: Color,
        width: Float,
        dashSize: Float,
        gapSize: Float
    ) {
        // There is no same-vertex check here, so an existing line's buffer is rebuilt on every
        // call, and a missing key does nothing.
        dashedLines[key]?.createDashedVertexBuffer(
            vertices = trackPoints,
            center = center,
            fieldScale = cameraState.fieldScale,
            color = color,
            width = width,
            dashSize = dashSize,
            gapSize = gapSize
        )
    }

    override fun removeDashedLine(key: Any) {
        dashedLines.remove(key)
    }

    fun onUserTap(position: Offset, onPoiTapped: (id: Any) -> Unit, onPositionOnMap: (position: Pair<Double, Double>) -> Unit) {
        // A pin hit takes priority: its id goes to onPoiTapped, and the method returns without
        // projecting the tap onto the map.
        pinMarkersManager.onUserTap(position)?.let { id -> return onPoiTapped.invoke(id) }

        // Tap is projected onto the field polygon when present, otherwise onto the grid
        RayMarchingConverter(
            plane = polygonsManager.getPolygonByKey(
                key = "field"
            ) ?: grid,
            viewMatrixManager = viewMatrixManager,
            viewSize = surfaceSize
        ).getOpenGlCoordinates(position = position, onResultReady = { result ->
            inverseConvert(result.first to result.second).also { converted ->
                onPositionOnMap.invoke(converted)
            }
        })
    }

    override fun getFieldCoordinates(): FieldCoordinates = fieldCoordinates

    /**
     * Builds a new converter on each call from center and the current fieldScale, so results
     * follow the latest scale; the OpenGL x and y are widened to Double first.
     */
    private fun inverseConvert(coordinates: Pair<Float, Float>): Pair<Double, Double> =
        FieldCoordinatesConverter(
            centerLat = center.first,
            centerLng = center.second,
            scale = getScaleFactor()
        ).inverseConvert(
            openGlCoordinateX = coordinates.first.toDouble(),
            openGlCoordinateY = coordinates.second.toDouble()
        )
}

//endregion
