/*
 * Keeps the camera's view and perspective projection matrices for a map-like scene and tests
 * points against the view frustum. setCameraParameters stores position, zoom, tilt and heading
 * from a CameraState, rebuilds viewMatrix and then re-extracts the six frustum planes.
 * setupProjectionMatrix rebuilds projectionMatrix and re-extracts the planes as well, so the
 * planes always match whichever matrices were set last. isDirty is raised on every camera change
 * and stays raised until clearDirty is called, so a render loop can poll it for updates.
 */
package com.dorbetec.components

import android.opengl.Matrix
import com.dorbetec.core.CameraState
import kotlin.math.cos
import kotlin.math.sin

class ViewMatrixManager {
    var isDirty: Boolean = false
        private set
    private var rotationAngle: Float = 0f
    private var tiltAngle: Float = 0f
    val viewMatrix = FloatArray(16)
    val projectionMatrix = FloatArray(16)
    private val cameraPosition = FloatArray(3)
    private val lookAtPoint = FloatArray(3)
    private var distance: Float = 1f
    private var currentPosition = 0f to 0f
    /**
     * Stored by setFieldScale and returned by provideFieldScale; setCameraParameters scales the
     * position by the CameraState value, not by this field.
     */
    private var fieldScale: Float = 1f
    private val frustumPlanes = Array(6) { Plane(0f, 0f, 0f, 0f) }

    init {
        cameraPosition[2] = distance
    }

    fun setFieldScale(scale: Float) {
        fieldScale = scale
    }

    private fun updateViewMatrix() {
        // The camera moves on a circle of radius distance in the Y-Z plane around the target: tilt
        // 0 puts it straight above, and larger tilts pull it back along negative Y. Example:
        // distance 10 and tilt 30 give tiltY 5 and tiltZ about 8.66, so the camera sits at (x, y -
        // 5, 8.66).
        val tiltRad = Math.toRadians(tiltAngle.toDouble())

        val tiltY = distance * sin(tiltRad).toFloat() // Наклон
        val tiltZ = distance * cos(tiltRad).toFloat() // Z координата камеры

        cameraPosition[0] = currentPosition.first
        cameraPosition[1] = currentPosition.second - tiltY
        cameraPosition[2] = tiltZ

        // Only X and Y follow the target; lookAtPoint[2] is never written and stays 0, so the
        // camera always aims at the Z = 0 plane.
        lookAtPoint[0] = currentPosition.first
        lookAtPoint[1] = currentPosition.second

        Matrix.setLookAtM(
            viewMatrix, 0,
            cameraPosition[0], cameraPosition[1], cameraPosition[2],
            lookAtPoint[0], lookAtPoint[1], lookAtPoint[2],
            0f, 1f, 0f
        )
        // rotateM post-multiplies, so the heading in degrees turns world coordinates about the Z
        // axis through the origin before the look-at transform is applied.
        Matrix.rotateM(viewMatrix, 0, rotationAngle, 0f, 0f, 1f)

        updateFrustumPlanes()
    }

    fun setupProjectionMatrix(aspectRatio: Float) {

        // Параметры перспективы
        val fov = 45f          // Угол обзора в градусах
        val near = 0.01f       // Ближняя плоскость отсечения
        val far = 1000f        // Дальняя плоскость отсечения

        Matrix.perspectiveM(projectionMatrix, 0, fov, aspectRatio, near, far)
        updateFrustumPlanes()
    }
    fun isPointInsideFrustum(x: Float, y: Float, z: Float): Boolean {
        // Returns false at the first plane that reports the point outside, so a point counts as
        // inside only if all six planes accept it.
        frustumPlanes.forEach {
            if (!it.isInside(x, y, z)) {
                return false
            }
        }
        return true
    }

    fun setCameraParameters(cameraState: CameraState) {
        isDirty = true
        // The position is stored already scaled, so provideCurrentPosition returns scaled values;
        // for example, position (2, 3) with fieldScale 10 becomes (20, 30).
        currentPosition = cameraState.cameraPosition.first * cameraState.fieldScale to
                cameraState.cameraPosition.second * cameraState.fieldScale
        distance = cameraState.zoomFactor
        tiltAngle = cameraState.tilt
        rotationAngle = cameraState.heading
        updateViewMatrix()
    }

    fun provideTiltAngle(): Float {
        return tiltAngle
    }

    fun provideRotationAngle(): Float {
        return rotationAngle
    }

    fun provideDistance(): Float {
        return distance
    }

    fun provideCurrentPosition(): Pair<Float, Float> {
        return currentPosition
    }

    fun provideFieldScale(): Float {
        return fieldScale
    }

    fun clearDirty() {
        isDirty = false
    }

    private fun updateFrustumPlanes() {
        val vpMatrix = FloatArray(16)
        // android.opengl.Matrix stores matrices column-major, so indices 3, 7, 11 and 15 form the
        // fourth row of projection times view, and each plane is that row plus or minus row 1, 2
        // or 3, in the order left, right, bottom, top, near, far.
        Matrix.multiplyMM(vpMatrix, 0, projectionMatrix, 0, viewMatrix, 0)

        // Левая плоскость
        frustumPlanes[0].a = vpMatrix[3] + vpMatrix[0]
        frustumPlanes[0].b = vpMatrix[7] + vpMatrix[4]
        frustumPlanes[0].c = vpMatrix[11] + vpMatrix[8]
        frustumPlanes[0].d = vpMatrix[15] + vpMatrix[12]

        // Правая плоскость
        frustumPlanes[1].a = vpMatrix[3] - vpMatrix[0]
        frustumPlanes[1].b = vpMatrix[7] - vpMatrix[4]
        frustumPlanes[1].c = vpMatrix[11] - vpMatrix[8]
        frustumPlanes[1].d = vpMatrix[15] - vpMatrix[12]

        // Нижняя плоскость
        frustumPlanes[2].a = vpMatrix[3] + vpMatrix[1]
        frustumPlanes[2].b = vpMatrix[7] + vpMatrix[5]
        frustumPlanes[2].c = vpMatrix[11] + vpMatrix[9]
        frustumPlanes[2].d = vpMatrix[15] + vpMatrix[13]

        // Верхняя плоскость
        frustumPlanes[3].a = vpMatrix[3] - vpMatrix[1]
        frustumPlanes[3].b = vpMatrix[7] - vpMatrix[5]
        frustumPlanes[3].c = vpMatrix[11] - vpMatrix[9]
        frustumPlanes[3].d = vpMatrix[15] - vpMatrix[13]

        // Ближняя плоскость
        frustumPlanes[4].a = vpMatrix[3] + vpMatrix[2]
        frustumPlanes[4].b = vpMatrix[7] + vpMatrix[6]
        frustumPlanes[4].c = vpMatrix[11] + vpMatrix[10]
        frustumPlanes[4].d = vpMatrix[15] + vpMatrix[14]

        // Дальняя плоскость
        frustumPlanes[5].a = vpMatrix[3] - vpMatrix[2]
        frustumPlanes[5].b = vpMatrix[7] - vpMatrix[6]
        frustumPlanes[5].c = vpMatrix[11] - vpMatrix[10]
        frustumPlanes[5].d = vpMatrix[15] - vpMatrix[14]

        frustumPlanes.forEach {
            it.normalize()
        }
    }
}
