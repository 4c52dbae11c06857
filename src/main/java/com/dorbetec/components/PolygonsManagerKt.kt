/*
 * Provides the GLSL ES 3.00 shader sources for flat polygon fills, which PolygonsManager links
 * into one program, looking up the uniforms vColor and uDepth.
 */
@file:JvmName("PolygonsManagerKt")

package com.dorbetec.components

/**
 * Positions are multiplied by uProjectionMatrix alone.
 */
val polygonVertexShaderCode = """
        #version 300 es
        precision mediump float;
        
        uniform mat4 uProjectionMatrix;
        
        in vec4 vPosition;
        
        void main() {
            gl_Position = uProjectionMatrix * vPosition;
        }
    """.trimIndent()

/**
 * Writing uDepth to gl_FragDepth gives every fragment of a polygon the same depth, so layering
 * follows the depth value, not the geometry.
 */
val polygonFragmentShaderCode = """
        #version 300 es
        precision mediump float;
        
        uniform vec4 vColor;
        uniform float uDepth;
        
        out vec4 outColor; // вместо gl_FragColor
        
        void main() {
            outColor = vColor;
            gl_FragDepth = uDepth; // вместо gl_FragDepthEXT
        }
    """.trimIndent()
