/*
 * Turns a screen touch into a point on the map plane. The touch is mapped to normalized device
 * coordinates, then unprojected through the inverted projection-view matrix into near and far
 * world points. Those points become a normalized ray, which is intersected with the plane taken
 * from the MapInteraction. The matrices are read from the ViewMatrixManager on each call, so the
 * result follows the current camera. The callback runs synchronously and only when a hit exists.
 */
package com.dorbetec.ray_marching

import android.opengl.Matrix
import androidx.compose.ui.geometry.Offset
import com.dorbetec.components.ViewMatrixManager
import com.dorbetec.scene_objects.MapInteraction

class RayMarchingConverter(private val plane: MapInteraction, private val viewMatrixManager: ViewMatrixManager, private val viewSize: Pair<Int, Int>) {
    /**
     * Only the world X and Y of the hit reach the callback, and Z is dropped. If the ray misses
     * the plane or points away from it, onResultReady is never called.
     */
    fun getOpenGlCoordinates(position: Offset, onResultReady: (tapCoordinates: Pair<Float, Float>) -> Unit){
        val touchX = position.x
        val touchY = position.y
        val screenWidth = viewSize.first
        val screenHeight = viewSize.second
        // The first element of the pair serves as a point on the plane and the second as its
        // normal; only indices 0 to 2 of each are read later.
        val planePoint = plane.getPlaneAndNormalTriangles().first.toFloatArray()
        val planeNormal = plane.getPlaneAndNormalTriangles().second.toFloatArray()

        val intersectionPoint = getTouchPointOnPlane(
            touchX, touchY, screenWidth, screenHeight, viewMatrixManager.projectionMatrix, viewMatrixManager.viewMatrix, planePoint, planeNormal
        )

        if (intersectionPoint != null) {
            val (worldX, worldY, worldZ) = intersectionPoint
            onResultReady(worldX to worldY)
        }
    }

    private fun screenToNDC(x: Float, y: Float, screenWidth: Int, screenHeight: Int): Pair<Float, Float> {
        // Example: with a width of 1080, x 540 gives 0 and x 0 gives -1; on a height of 1920, y 0
        // gives 1 and y 1920 gives -1.
        val ndcX = 2.0f * x / screenWidth - 1.0f
        val ndcY = 1.0f - 2.0f * y / screenHeight // Flip Y-axis
        return ndcX to ndcY
    }

    private fun unproject(ndcX: Float, ndcY: Float, projectionMatrix: FloatArray, viewMatrix: FloatArray): Pair<FloatArray, FloatArray> {
        // The product is projection times view, so its inverse carries clip-space points back into
        // world space.
        val invertedMatrix = FloatArray(16)
        val transformMatrix = FloatArray(16)
        val nearPoint = FloatArray(4)
        val farPoint = FloatArray(4)
        val resultNear = FloatArray(4)
        val resultFar = FloatArray(4)

        // Combine projection and view matrices
        Matrix.multiplyMM(transformMatrix, 0, projectionMatrix, 0, viewMatrix, 0)

        // Invert the combined matrix
        Matrix.invertM(invertedMatrix, 0, transformMatrix, 0)

        // Near plane point (z = -1)
        nearPoint[0] = ndcX
        nearPoint[1] = ndcY
        nearPoint[2] = -1.0f
        // A w of 1 makes this a homogeneous point, so the translation part of the inverse matrix
        // applies to it.
        nearPoint[3] = 1.0f

        // Far plane point (z = 1)
        farPoint[0] = ndcX
        farPoint[1] = ndcY
        farPoint[2] = 1.0f
        farPoint[3] = 1.0f

        // Transform points back to world space
        Matrix.multiplyMV(resultNear, 0, invertedMatrix, 0, nearPoint, 0)
        Matrix.multiplyMV(resultFar, 0, invertedMatrix, 0, farPoint, 0)

        // Perspective divide
        if (resultNear[3] != 0.0f) {
            // When w is zero, the division is skipped and the raw homogeneous values are kept.
            resultNear[0] /= resultNear[3]
            resultNear[1] /= resultNear[3]
            resultNear[2] /= resultNear[3]
        }
        if (resultFar[3] != 0.0f) {
            resultFar[0] /= resultFar[3]
            resultFar[1] /= resultFar[3]
            resultFar[2] /= resultFar[3]
        }

        return resultNear to resultFar
    }

    private fun createRay(nearPointWorld: FloatArray, farPointWorld: FloatArray): Ray {
        val rayOrigin = FloatArray(3)
        val rayDirection = FloatArray(3)

        rayOrigin[0] = nearPointWorld[0]
        rayOrigin[1] = nearPointWorld[1]
        rayOrigin[2] = nearPointWorld[2]

        // The direction points from the near point to the far point, so a positive t lies in front
        // of the camera.
        rayDirection[0] = farPointWorld[0] - nearPointWorld[0]
        rayDirection[1] = farPointWorld[1] - nearPointWorld[1]
        rayDirection[2] = farPointWorld[2] - nearPointWorld[2]

        // Normalize the direction vector
        val length = Matrix.length(rayDirection[0], rayDirection[1], rayDirection[2])
        rayDirection[0] /= length
        rayDirection[1] /= length
        rayDirection[2] /= length

        return Ray(rayOrigin, rayDirection)
    }

    private fun getTouchPointOnPlane(x: Float, y: Float, screenWidth: Int, screenHeight: Int, projectionMatrix: FloatArray, viewMatrix: FloatArray, planePoint: FloatArray, planeNormal: FloatArray): FloatArray? {
        val (ndcX, ndcY) = screenToNDC(x, y, screenWidth, screenHeight)
        val (nearPointWorld, farPointWorld) = unproject(ndcX, ndcY, projectionMatrix, viewMatrix)
        val ray = createRay(nearPointWorld, farPointWorld)
        return intersectRayWithPlane(ray, planePoint, planeNormal)
    }

    /**
     * Solves (origin + t·direction − planePoint)·normal = 0 for t, which gives t = (planePoint −
     * origin)·normal / (direction·normal).
     */
    private fun intersectRayWithPlane(ray: Ray, planePoint: FloatArray, planeNormal: FloatArray): FloatArray? {
        val denominator = dotProduct(ray.direction, planeNormal)
        // Only an exact zero is rejected; a nearly parallel ray yields a very large t.
        if (denominator == 0.0f) return null // Ray is parallel to the plane

        val diff = floatArrayOf(
            planePoint[0] - ray.origin[0],
            planePoint[1] - ray.origin[1],
            planePoint[2] - ray.origin[2]
        )

        // Example: origin (0,0,5), direction (0,0,-1), plane point (0,0,0) and normal (0,0,1) give
        // diff·normal = -5 and a denominator of -1, so t = 5 and the hit is (0,0,0).
        val t = dotProduct(diff, planeNormal) / denominator
        if (t < 0) return null // Intersection is behind the ray's origin

        // Because the direction is normalized, t is the world distance from the near point to the
        // hit.
        val intersection = floatArrayOf(
            ray.origin[0] + t * ray.direction[0],
            ray.origin[1] + t * ray.direction[1],
            ray.origin[2] + t * ray.direction[2]
        )

        return intersection
    }

    /**
     * Reads only the first three components, so a longer array counts as its xyz part.
     */
    private fun dotProduct(a: FloatArray, b: FloatArray): Float {
        return a[0] * b[0] + a[1] * b[1] + a[2] * b[2]
    }
}
