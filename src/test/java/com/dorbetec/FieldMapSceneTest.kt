/*
 * Runs the 3D field map's camera, tap picking and renderer logic on the JVM, without a GL surface.
 * The camera helper builds a ViewMatrixManager from a CameraState, and the tap helper casts a
 * screen point onto the ground plane through RayMarchingConverter, returning the scene point or
 * null. The renderer tests build a FieldRendererImpl and read back its cameraState after heading,
 * follow and drag calls. The map scope test puts a reflection Proxy behind FieldRenderer and a
 * stub MapSurface, so each scope call is recorded by method name and arguments.
 */
package com.dorbetec

import android.content.ContextWrapper
import android.graphics.RectF
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import com.dorbetec.components.GLLocation
import com.dorbetec.components.ViewMatrixManager
import com.dorbetec.composable.MapColors
import com.dorbetec.core.CameraState
import com.dorbetec.core.FieldCoordinates
import com.dorbetec.core.FieldRendererImpl
import com.dorbetec.core.ZIndexPriority
import com.dorbetec.geom.FieldCoordinatesConverter
import com.dorbetec.ray_marching.RayMarchingConverter
import com.dorbetec.scene_objects.MapInteraction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.lang.reflect.Proxy

/**
 * Job 151, 3D field map: the camera state drives the view/projection matrices, a tap on the screen
 * is cast onto the ground plane and converted back to field coordinates (as FieldRendererImpl's
 * onUserTap does), the renderer moves and turns its camera state, and the map scope sends scene objects to the renderer measured from the field
 * centre. The GL drawing itself does not run off a device.
 */
class FieldMapSceneTest {

    /**
     * Used both by camera() and by the expected hits, so a camera at 100 to 50 field units should
     * look at 1.0 to 0.5 in the scene.
     */
    private val fieldScale = 0.01f
    /**
     * Square 800 by 800, so Offset(400, 400) is the screen centre, and the aspect ratio of 1
     * passed to setupProjectionMatrix matches it.
     */
    private val surface = 800 to 800

    /** The ground plane z = 0, as the field polygon gives it. */
    private val ground = object : MapInteraction {
        // Starts empty; the apply block passes the vertices (0,0,0), (1,0,0) and (0,1,0) to
        // setFirstTriangle, and those three points fix the plane each tap ray is cast onto.
        override val firstTriangle = mutableListOf<Float>()
    }.apply { setFirstTriangle(listOf(0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 1.0, 0.0)) }

    /**
     * Zoom factor is fixed at 5 for every test; the camera parameters are set before the
     * projection matrix is built.
     */
    private fun camera(position: Pair<Float, Float>, tilt: Float = 0f) = ViewMatrixManager().apply {
        setCameraParameters(
            CameraState(fieldScale = fieldScale, zoomFactor = 5f, tilt = tilt, cameraPosition = position)
        )
        setupProjectionMatrix(1f)
    }

    private fun tap(viewMatrixManager: ViewMatrixManager, at: Offset): Pair<Float, Float>? {
        var hit: Pair<Float, Float>? = null
        // The result comes only through the callback; hit is read once the call returns, so if the
        // callback has not run, tap returns null.
        RayMarchingConverter(ground, viewMatrixManager, surface).getOpenGlCoordinates(at) { hit = it }
        return hit
    }

    @Test
    fun tapInTheMiddleOfTheScreenGivesThePointTheCameraLooksAt() {
        val viewMatrixManager = camera(position = 100f to 50f)

        val hit = tap(viewMatrixManager, Offset(400f, 400f))!!

        // Camera position is in field units; the scene is scaled by fieldScale.
        assertEquals(1.0f, hit.first, 1e-3f)
        assertEquals(0.5f, hit.second, 1e-3f)
        // A point at 50, 50 in scene units is far from the looked-at point 1, 0.5, so it must fall
        // outside the frustum.
        assertTrue(viewMatrixManager.isPointInsideFrustum(1.0f, 0.5f, 0f))
        assertFalse(viewMatrixManager.isPointInsideFrustum(50f, 50f, 0f))
    }

    @Test
    fun tapIsConvertedBackToFieldCoordinatesAroundTheFieldCentre() {
        val center = 48.5 to 32.25
        // convert takes the point's offset from the centre into scene units; dividing by
        // fieldScale turns it into the field-unit camera position that camera() expects.
        val converter = FieldCoordinatesConverter(center.first, center.second, fieldScale.toDouble())
        val (x, y) = converter.convert(48.6, 32.45)
        val viewMatrixManager = camera(position = (x / fieldScale).toFloat() to (y / fieldScale).toFloat())

        val hit = tap(viewMatrixManager, Offset(400f, 400f))!!
        val (lat, lng) = converter.inverseConvert(hit.first.toDouble(), hit.second.toDouble())

        // A centre tap is expected to invert back to the starting latitude and longitude within
        // 1e-4.
        assertEquals(48.6, lat, 1e-4)
        assertEquals(32.45, lng, 1e-4)
    }

    @Test
    fun tapRightOfCentreLiesEastAndTapAboveLiesNorth() {
        val viewMatrixManager = camera(position = 0f to 0f)

        // 300 px right of the centre; the next tap is 300 px above it, because screen y grows
        // downward while the scene's second coordinate grows north.
        val right = tap(viewMatrixManager, Offset(700f, 400f))!!
        val up = tap(viewMatrixManager, Offset(400f, 100f))!!

        assertTrue(right.first > 0.1f)
        assertEquals(0f, right.second, 1e-3f)
        assertTrue(up.second > 0.1f)
    }

    @Test
    fun tiltedCameraStillLooksAtItsTargetAndSeesFurtherAhead() {
        val flat = camera(position = 0f to 0f)
        val tilted = camera(position = 0f to 0f, tilt = 60f)

        // At a 60 degree tilt the centre ray still has to land on the camera target, 0 to 0.
        val centre = tap(tilted, Offset(400f, 400f))!!
        assertEquals(0f, centre.first, 1e-3f)
        assertEquals(0f, centre.second, 1e-3f)
        // The same tap near the top edge reaches further ahead when the camera is tilted.
        assertTrue(tap(tilted, Offset(400f, 50f))!!.second > tap(flat, Offset(400f, 50f))!!.second)
    }

    @Test
    fun tapAboveTheHorizonHitsNothing() {
        // At an 80 degree tilt the ray through the top edge, y = 0, runs above the horizon and
        // never meets z = 0, so the callback never fires.
        val tilted = camera(position = 0f to 0f, tilt = 80f)

        assertNull(tap(tilted, Offset(400f, 0f)))
    }

    @Test(expected = IllegalArgumentException::class)
    fun preciseZIndexOutsideZeroToOneIsRejected() {
        // The constructor throws for values outside 0..1, so 1.5 fails before any renderer is
        // involved.
        ZIndexPriority.Precise(1.5f)
    }

    @Test
    fun mapScopeSendsObjectsToTheRendererMeasuredFromTheFieldCentre() {
        val calls = mutableListOf<Pair<String, List<Any?>>>()
        // Every FieldRenderer call is appended to calls as its name and argument list, and the
        // proxy returns null for each one.
        val renderer = Proxy.newProxyInstance(
            FieldRenderer::class.java.classLoader, arrayOf(FieldRenderer::class.java)
        ) { _, method, args ->
            // Color is an inline class: its parameter mangles the method name and arrives as its raw Long.
            calls += method.name.substringBefore('-') to (args?.toList() ?: emptyList())
            null
        } as FieldRenderer
        // This centre is the one expected among the recorded polygon and marker arguments.
        val field = FieldCoordinates(center = 48.5 to 32.25, canvasBounds = RectF(), fieldCoordinates = emptyList())
        var redraws = 0
        val surface = object : MapSurface {
            // Each action runs at once against the field and the proxy; only calls with
            // requestRender set increase the redraw count.
            override fun performRendererAction(action: (FieldCoordinates, FieldRenderer) -> Unit, requestRender: Boolean) {
                action(field, renderer)
                if (requestRender) redraws++
            }
        }
        val scope = SelrivelMapScope(surface)
        val outline = listOf(48.5 to 32.25, 48.6 to 32.25, 48.6 to 32.35)

        scope.addPolygon("field", outline, Color.Green, ZIndexPriority.GroundZero)
        scope.createRouteMapMarker("route", 48.5 to 32.25, 48.6 to 32.35, 3, active = true)
        scope.removePolygon("field")

        // The scope's removePolygon reaches the renderer as deletePolygon, and
        // createRouteMapMarker as createRouteIndexMarker.
        assertEquals(listOf("addPolygon", "createRouteIndexMarker", "deletePolygon"), calls.map { it.first })
        // In order: the id, the outline unchanged, the field centre, the colour as its raw Long,
        // then the z-index.
        assertEquals(listOf("field", outline, 48.5 to 32.25, Color.Green.value.toLong(), ZIndexPriority.GroundZero), calls[0].second)
        // The marker index 3 and the active flag travel with the field centre, which sits between
        // them.
        assertEquals(listOf("route", 48.5 to 32.25, 48.6 to 32.35, 3, 48.5 to 32.25, true), calls[1].second)
        // Each of the three scope calls asked for a render.
        assertEquals(3, redraws)
    }

    /**
     * Built with a ContextWrapper around null and, by default, a 100 by 100 bounds box centred on
     * the origin.
     */
    private fun renderer(bounds: RectF = RectF(-50f, -50f, 50f, 50f)) = FieldRendererImpl(
        ContextWrapper(null),
        MapColors(Color.Black, Color.Green, Color.Gray, Color.White, Color.DarkGray),
        emptyList(),
        bounds
    )

    @Test
    fun rendererTurnsTheFollowedPositionByTheHeadingAndTellsWhereTheUserIs() {
        val renderer = renderer()
        var report: Pair<Pair<Double, Double>, Double>? = null
        // Only the direction and the distance are kept from the callback; its first argument is
        // ignored.
        renderer.setUserOutOfBoundsCallback { _, direction, distance -> report = direction to distance }

        // The heading is set first, so the followed position 1, 0 is turned by 90 degrees to 0, 1,
        // and the user at 0, 4 is then measured from there.
        renderer.rotateToTrack(90f)
        renderer.updateCameraPosition(1f, 0f)
        renderer.updateUserLocation(GLLocation(0.0 to 4.0, 0f))

        val position = renderer.cameraState.cameraPosition
        assertEquals(0f, position.first, 1e-5f)
        assertEquals(1f, position.second, 1e-5f)
        // From the camera at (0, 1) the user lies straight ahead, 3 units away.
        val (direction, distance) = report!!
        assertEquals(0.0, direction.first, 1e-6)
        assertEquals(1.0, direction.second, 1e-6)
        assertEquals(3.0, distance, 1e-5)
    }

    @Test
    fun followedPositionIsClampedToTheSceneAroundTheField() {
        val renderer = renderer()

        // Traced: x = 5 is beyond the scene edge at 1 and is cut to 1, while y = -0.5 lies inside
        // -1..1 and is kept.
        renderer.updateCameraPosition(5f, -0.5f)

        // Field scale 1 before the surface exists: the scene spans -1..1 around a centred field.
        assertEquals(1f to -0.5f, renderer.cameraState.cameraPosition)
    }

    @Test
    fun draggingAddsScaledStepsAndStopsAtTheEdge() {
        val renderer = renderer()

        // Screen steps are scaled here by 0.01, so a drag of 50, -20 moves the camera to 0.5,
        // -0.2.
        renderer.changeCameraCenterPosition(50f, -20f)
        assertEquals(0.5f, renderer.cameraState.cameraPosition.first, 1e-6f)
        assertEquals(-0.2f, renderer.cameraState.cameraPosition.second, 1e-6f)

        // Three more steps of +0.5 would carry x to 2.0, but it stops at the edge, 1.
        repeat(3) { renderer.changeCameraCenterPosition(50f, 0f) }
        assertEquals(1f, renderer.cameraState.cameraPosition.first, 1e-6f)
    }
}
