/*
 * Provides geometry helpers. It gives corners of padded rectangles, point rings for circles and
 * diamonds, and splits polygon faces and cubes into triangles of Vertex. It builds cone triangles
 * from a ring and an apex, and does small Pair<Double, Double> vector arithmetic. Each function is
 * independent and keeps no shared state.
 */
package com.dorbetec.util

import android.graphics.RectF
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Returns corners in the order left-top, right-top, right-bottom, left-bottom. Padding pushes each
 * side outward, so left 0 with padding 2 gives x = -2.
 */
fun RectF.toCoordinates(padding: Float = 0f): List<Pair<Double, Double>> {
    return listOf(
        Pair(left.toDouble() - padding, top.toDouble() - padding),
        Pair(right.toDouble() + padding, top.toDouble() - padding),
        Pair(right.toDouble() + padding, bottom.toDouble() + padding),
        Pair(left.toDouble() - padding, bottom.toDouble() + padding)
    )
}

/**
 * Makes one triangle per ring edge, with the modulo closing the last point back to the first. The
 * result is flattened, so 30 ring points give 90 vertices, and an empty ring gives an empty list.
 */
fun buildCone(circle: List<Vertex>, apex: Vertex): List<Vertex> {
    val triangles = mutableListOf<List<Vertex>>()
    // Iterate through each edge of the circle
    for (i in circle.indices) {
        val nextIndex = (i + 1) % circle.size
        val p1 = circle[i]
        val p2 = circle[nextIndex]
        triangles.add(listOf(p1, p2, apex))
    }
    return triangles.flatten()
}

/**
 * Points run counterclockwise from angle 0, at (centerX + radius, centerY), and the first point is
 * not repeated at the end. numPoints 4 gives the four axis points, and 0 gives an empty list.
 */
fun createCircleForObstacle(center: Pair<Double, Double>, radius: Double, numPoints: Int = 30): List<Pair<Double, Double>> {
    val points = mutableListOf<Pair<Double, Double>>()
    val centerX = center.first
    val centerY = center.second

    for (i in 0 until numPoints) {
        val angle = 2 * PI * i / numPoints
        val x = centerX + radius * kotlin.math.cos(angle)
        val y = centerY + radius * kotlin.math.sin(angle)
        points.add(Pair(x, y))
    }

    return points
}

/**
 * Each entry of face is an index into polygonVertices and must be in range. A face with n indices
 * yields n - 2 triangles, and for a convex face these triangles cover it.
 */
fun triangulatePolygon(polygonVertices: List<Vertex>, face: List<Int>): List<List<Vertex>> {
    // A face must have at least 3 vertices to form a triangle
    if (face.size < 3) throw IllegalArgumentException("Face must have 3 points")

    val triangles = mutableListOf<List<Vertex>>()

    // If the face has exactly 3 vertices, create a triangle directly
    if (face.size == 3) {
        triangles.add(listOf(
            polygonVertices[face[0]],
            polygonVertices[face[1]],
            polygonVertices[face[2]]
        ))
        return triangles
    }

    // Create a mutable copy of the face vertices to manipulate
    val indices = face.toMutableList()

    // Repeatedly cut off the first vertex with its neighbours until three remain
    while (indices.size > 3) {
        // The loop always breaks at i = 0, so each pass emits (last, first, second) and drops the
        // first index. For [a,b,c,d,e] this gives (e,a,b), then (e,b,c), then the final (c,d,e).
        for (i in indices.indices) {
            val prev = indices[(i - 1 + indices.size) % indices.size]
            val curr = indices[i]
            val next = indices[(i + 1) % indices.size]

            // Create a triangle from the current vertex and its neighbors
            val triangle = listOf(
                polygonVertices[prev],
                polygonVertices[curr],
                polygonVertices[next]
            )

            // Add the triangle
            triangles.add(triangle)

            // Remove the current vertex
            indices.removeAt(i)

            // Break to restart the process
            break
        }
    }

    // Add the final triangle
    triangles.add(
        listOf(
            polygonVertices[indices[0]],
            polygonVertices[indices[1]],
            polygonVertices[indices[2]]
        )
    )

    return triangles
}

/**
 * Results keep face order, and a single face with fewer than 3 indices throws and aborts the whole
 * call.
 */
fun triangulateShape(vertices: List<Vertex>, faces: List<List<Int>>): List<List<Vertex>> {
    val allTriangles = mutableListOf<List<Vertex>>()

    for (face in faces) {
        allTriangles.addAll(triangulatePolygon(vertices, face))
    }

    return allTriangles
}

/**
 * Expects indices 0–3 to form one face and 4–7 the opposite one, with i and i+4 joined by an edge.
 * Each of the 6 faces becomes 2 triangles, giving 12.
 */
fun triangulateCube(cubeVertices: List<Vertex>): List<List<Vertex>> {
    if (cubeVertices.size != 8) {
        throw IllegalArgumentException("8 vertices")
    }

    return listOf(
        // Bottom face
        listOf(cubeVertices[0], cubeVertices[1], cubeVertices[2]),
        listOf(cubeVertices[0], cubeVertices[2], cubeVertices[3]),
        // Top face
        listOf(cubeVertices[4], cubeVertices[5], cubeVertices[6]),
        listOf(cubeVertices[4], cubeVertices[6], cubeVertices[7]),
        // Front face
        listOf(cubeVertices[0], cubeVertices[1], cubeVertices[5]),
        listOf(cubeVertices[0], cubeVertices[5], cubeVertices[4]),
        // Back face
        listOf(cubeVertices[3], cubeVertices[2], cubeVertices[6]),
        listOf(cubeVertices[3], cubeVertices[6], cubeVertices[7]),
        // Left face
        listOf(cubeVertices[0], cubeVertices[3], cubeVertices[7]),
        listOf(cubeVertices[0], cubeVertices[7], cubeVertices[4]),
        // Right face
        listOf(cubeVertices[1], cubeVertices[2], cubeVertices[6]),
        listOf(cubeVertices[1], cubeVertices[6], cubeVertices[5])
    )
}

/**
 * Places four points at 0°, 90°, 180° and 270°, at distance radius/2 from the centre, which gives
 * a diamond. For example, centre (0,0) and radius 2 give about (1,0), (0,1), (-1,0), (0,-1).
 */
fun createSquareFromCenterCoordinates(center: Pair<Double, Double>, radius: Double): List<Pair<Double, Double>> {
    return (0..3).map {
        val angle = 2 * PI * it / 4
        val x = center.first + radius / 2 * cos(angle)
        val y = center.second + radius / 2 * sin(angle)
        Pair(x, y)
    }
}

/**
 * Subtracts by adding the negated other vector, so (5,3) - (2,1) = (3,2).
 */
operator fun Pair<Double, Double>.minus(other: Pair<Double, Double>): Pair<Double, Double> {
    return sumOfTwoVectors(this, other.copy(-other.first, -other.second))
}

/**
 * A zero vector has length 0, so both components become 0/0, which is NaN.
 */
fun normalizeVector(vector: Pair<Double, Double>): Pair<Double, Double> {
    val length = sqrt(vector.first * vector.first + vector.second * vector.second)
    return Pair(vector.first / length, vector.second / length)
}

fun sumOfTwoVectors(vector1: Pair<Double, Double>, vector2: Pair<Double, Double>): Pair<Double, Double> {
    val xSum = vector1.first + vector2.first
    val ySum = vector1.second + vector2.second

    return Pair(xSum, ySum)
}

/**
 * Euclidean length, for example (3,4) gives 5.
 */
fun Pair<Double, Double>.length(): Double {
    return sqrt(first * first + second * second)
}
