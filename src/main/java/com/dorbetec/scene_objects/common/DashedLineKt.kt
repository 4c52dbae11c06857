/*
 * Provides the GLSL ES 3.00 shader pair used by DashedLine. The vertex shader multiplies vPosition
 * by uProjectionMatrix, which DashedLine fills with the full MVP, and passes aDistance on
 * interpolated.
 */
@file:JvmName("DashedLineKt")

package com.dorbetec.scene_objects.common

val vertexDashedShader =
    """
    #version 300 es
    precision mediump float;
    
    uniform mat4 uProjectionMatrix;
    
    in vec4 vPosition;
    in float aDistance; 
    
    out float vDistance; 
    
    void main() {
        gl_Position = uProjectionMatrix * vPosition;
        vDistance = aDistance;
    }
""".trimIndent()

/**
 * Keeps a fragment only while distance mod (dash + gap) is below dash. Example: dash 2, gap 1 and
 * distance 7.5 gives 1.5, which is drawn, while 8.5 gives 2.5, which is discarded. Kept fragments
 * write one fixed depth whatever their z.
 */
val fragmentDashedShader =
    """
    #version 300 es
    precision mediump float;

    uniform vec4 vColor;
    uniform float dashSize;
    uniform float gapSize;

    in float vDistance;
    out vec4 outColor;

    void main() {
        float totalSize = dashSize + gapSize;
        float distance  = mod(vDistance, totalSize);

        if (distance < dashSize) {
            outColor = vColor;
            gl_FragDepth = 0.00059;
        } else {
            gl_FragDepth = 0.00059;
            discard;
        }
    }
    """.trimIndent()
