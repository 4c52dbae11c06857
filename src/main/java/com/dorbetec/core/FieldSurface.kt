package com.dorbetec.core

import android.content.Context
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import androidx.compose.ui.geometry.Offset
import com.dorbetec.FieldRenderer
import com.dorbetec.MapSurface
import com.dorbetec.components.GLLocation
import com.dorbetec.composable.MapColors

class FieldSurface(
    context: Context,
    private val colors: MapColors,
    private val fieldCoordinates: FieldCoordinates = FieldCoordinates.DEFAULT,
) : GLSurfaceView(context), MapSurface {

    // FieldRenderer is set in the constructor method
    private val renderer: FieldRendererImpl

    /**
     * The client version must be set before setRenderer, since GLSurfaceView rejects it once a
     * renderer is attached. renderMode can only be set after setRenderer.
     */
    init {
        renderer = FieldRendererImpl(context, colors, fieldCoordinates.fieldCoordinates, fieldCoordinates.canvasBounds)

        // Use OpenGL ES 3.0.
        setEGLContextClientVersion(3)

        // Set the Renderer for drawing on the GLSurfaceView
        setRenderer(renderer)

        // Render the view only when there is a change in the drawing data
        renderMode = RENDERMODE_WHEN_DIRTY
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Call release on the renderer to stop rendering.
        renderer.release()
    }

    /**
     * Updates the scale factor of the map.
     *
     * @param scaleFactor the new scale factor
     */
    fun setScale(scaleFactor: Float) {
        // queueEvent runs the change on the GL thread. requestRender is needed because the view
        // redraws only when marked dirty.
        queueEvent {
            renderer.setScaleFactor(scaleFactor)
            requestRender()
        }
    }

    /**
     * Updates the camera position.
     *
     * @param dx the x-axis value
     * @param dy the y-axis value
     */
    fun moveCamera(dx: Float, dy: Float) {
        queueEvent {
            renderer.updateCameraPosition(dx, dy)
            requestRender()
        }
    }

    fun dragCamera(dx: Float, dy: Float) {
        queueEvent {
            renderer.changeCameraCenterPosition(dx, dy)
            requestRender()
        }
    }

    /**
     * This method is necessary to tilt the view.
     *
     * @param tiltAngle the angle to tilt the view (pitch)
     */
    fun tiltCamera(tiltAngle: Float) {
        queueEvent {
            renderer.tiltCamera(tiltAngle)
            requestRender()
        }
    }

    /**
     * Updates the location of the user's position on the map.
     *
     * @param userLocation the updated location of the user
     */
    fun updateUserLocation(userLocation: GLLocation, autoMoveCamera: Boolean = true, fieldRotation: Float = 0f) {
        // Order is rotation, then camera, then marker. The camera gets the raw coordinate, but the
        // marker gets it multiplied by the scale factor, with the bearing negated. For example,
        // (10, 20) at scale 2 is drawn at (20, 40).
        queueEvent {
            renderer.rotateToTrack(fieldRotation)
            if (autoMoveCamera) {
                renderer.updateCameraPosition(userLocation.coordinate.first.toFloat(), userLocation.coordinate.second.toFloat())
            }
            renderer.updateUserLocation(
                userLocation.copy(
                    Pair(
                        userLocation.coordinate.first * renderer.getScaleFactor(),
                        userLocation.coordinate.second * renderer.getScaleFactor(),
                    ),
                    -userLocation.bearing
                )
            )
            requestRender()
        }
    }

    /**
     * Updates the bitmap of the user's location on the map.
     *
     * @param userBitmap the updated bitmap of the user
     */
    fun updateUserBitmap(userBitmap: Bitmap) {
        queueEvent {
            renderer.updateUserLocationBitmap(userBitmap)
            requestRender()
        }
    }

    fun setImplementWidth(width: Float) {
        // Runs on the caller's thread and is not queued to the GL thread.
        renderer.setImplementWidth(width)
    }

    override fun performRendererAction(action: (FieldCoordinates, FieldRenderer) -> Unit, requestRender: Boolean) =
        queueEvent {
            // The action always receives the FieldCoordinates given at construction, and it runs
            // on the GL thread.
            action(fieldCoordinates, renderer)
            if (requestRender) requestRender()
        }


    fun onUserTap(position: Offset, onPoiTapped: (Any) -> Unit = {}, onCoordinateGet: (Pair<Double, Double>) -> Unit = {}) {
        // Runs on the caller's thread and is not queued to the GL thread.
        renderer.onUserTap(position, onPoiTapped, onCoordinateGet)
    }

    fun setOnGridChangedCallback(callback: (Float, Float) -> Unit) {
        renderer.setGridScaleCallback(callback)
    }

    fun setOnUserOutOfViewCallback(callback: (Boolean, Pair<Double, Double>, Double) -> Unit) {
        renderer.setUserOutOfBoundsCallback(callback)
    }

    fun getZoomBounds(): Pair<Float, Float> {
        return renderer.zoomBounds
    }
}
