/*
 * Turns the first triangle of a polygon into a plane, given as a reference point and a unit
 * normal. The triangle is stored as nine floats (x, y, z for three vertices in order), so
 * setFirstTriangle must run before getPlaneAndNormalTriangles, which throws while the list is
 * empty.
 */
package com.dorbetec.scene_objects

import com.dorbetec.util.Vertex
import kotlin.math.sqrt

interface MapInteraction {

        /**
         * setFirstTriangle appends to this list, so a second call leaves 18 entries and only the
         * first nine are ever read.
         */
        val firstTriangle: MutableList<Float>

        fun getPlaneAndNormalTriangles(): Pair<Vertex, Vertex>{
                if(firstTriangle.isEmpty()) throw IllegalArgumentException("There is not initialized first triangle in polygon ")

                val (x0, y0, z0) = firstTriangle.slice(0..2)
                val (x1, y1, z1) = firstTriangle.slice(3..5)
                val (x2, y2, z2) = firstTriangle.slice(6..8)

                val v0 = floatArrayOf(x0, y0, z0)  // Опорна точка p0
                val v1 = floatArrayOf(x1, y1, z1)
                val v2 = floatArrayOf(x2, y2, z2)

                // Example: v0=(0,0,0), v1=(1,0,0), v2=(0,1,0) gives edges (1,0,0) and (0,1,0),
                // cross product (0,0,1) and length 1; swapping v1 and v2 flips the normal, so the
                // winding order sets its direction.
                val edge1 = floatArrayOf(v1[0] - v0[0], v1[1] - v0[1], v1[2] - v0[2]) // v1 - v0
                val edge2 = floatArrayOf(v2[0] - v0[0], v2[1] - v0[1], v2[2] - v0[2]) // v2 - v0
                val normal = crossProduct(edge1, edge2) // Векторний добуток

                // Collinear or repeated vertices give a length of zero, and the divisions below
                // then make every component NaN.
                val length = sqrt((normal[0] * normal[0] + normal[1] * normal[1] + normal[2] * normal[2]).toDouble()).toFloat()
                normal[0] /= length
                normal[1] /= length
                normal[2] /= length

                return Pair(Vertex(v0[0], v0[1], v0[2]), Vertex(normal[0], normal[1], normal[2]))
        }

        fun setFirstTriangle(normalizedVertices: List<Double>) {
                // Reads indices 0 to 8, so the list needs at least nine values, and each one is
                // narrowed from Double to Float.
                for (i in 0..8) {
                        firstTriangle.add(normalizedVertices[i].toFloat())
                }
        }


        private fun crossProduct(a: FloatArray, b: FloatArray): FloatArray {
                return floatArrayOf(
                        a[1] * b[2] - a[2] * b[1],
                        a[2] * b[0] - a[0] * b[2],
                        a[0] * b[1] - a[1] * b[0]
                )
        }



}
