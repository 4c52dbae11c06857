package com.dorbetec.util

import androidx.compose.ui.graphics.Color
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/** A point in scene space. */
data class Vertex(val x: Float, val y: Float, val z: Float) {
    fun toFloatArray(): FloatArray = floatArrayOf(x, y, z)
}

/** x, y, z of each vertex in turn. */
fun List<Vertex>.toFloatArray(): FloatArray = FloatArray(size * 3).also { out ->
    forEachIndexed { i, v ->
        out[i * 3] = v.x
        out[i * 3 + 1] = v.y
        out[i * 3 + 2] = v.z
    }
}

/** Red, green, blue and alpha, as GL colour uniforms take them. */
fun Color.toFloatArray(): FloatArray = floatArrayOf(red, green, blue, alpha)

@JvmName("colorToFloatArray")
fun toFloatArray(color: Color): FloatArray = color.toFloatArray()

/** A direct buffer in native byte order, positioned at 0, as GL vertex attributes need. */
fun toFloatBuffer(values: FloatArray): FloatBuffer =
    ByteBuffer.allocateDirect(values.size * Float.SIZE_BYTES)
        .order(ByteOrder.nativeOrder())
        .asFloatBuffer()
        .apply {
            put(values)
            position(0)
        }

@JvmName("floatArrayToFloatBuffer")
fun FloatArray.toFloatBuffer(): FloatBuffer = toFloatBuffer(this)

fun List<Float>.toFloatBuffer(): FloatBuffer = toFloatBuffer(toFloatArray())

@JvmName("floatListToFloatBuffer")
fun toFloatBuffer(values: List<Float>): FloatBuffer = toFloatBuffer(values.toFloatArray())
