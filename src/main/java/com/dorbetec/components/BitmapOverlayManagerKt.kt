/*
 * GLSL ES 3.0 shader sources for textured bitmap overlays.
 */
@file:JvmName("BitmapOverlayManagerKt")

package com.dorbetec.components

/**
 * Projects each position by uProjectionMatrix and passes the texture coordinate through.
 */
val vertexTextureShaderCode = """#version 300 es
precision mediump float;

uniform mat4 uProjectionMatrix;

in vec4 vPosition;
in vec2 aTexCoord;      

out vec2 vTexCoord;     

void main() {
    gl_Position = uProjectionMatrix * vPosition;
    vTexCoord = aTexCoord;
}"""

/**
 * Texture coordinates outside 0..1 are transparent; with uColorFlag nonzero, uColor shows only
 * where texture alpha reaches 0.3 (alpha 0.5 keeps uColor.a, 0.2 gives 0).
 */
val fragmentTextureShaderCode = """#version 300 es
precision mediump float;

in vec2 vTexCoord;

uniform sampler2D uTexture;
uniform vec4 uColor;
uniform float uColorFlag;

out vec4 outColor;      

void main() {
    if (vTexCoord.x < 0.0 || vTexCoord.x > 1.0 || vTexCoord.y < 0.0 || vTexCoord.y > 1.0) {
        outColor = vec4(0.0, 0.0, 0.0, 0.0);
    } else {
        vec4 textureColor = texture(uTexture, vTexCoord);

        if (uColorFlag != 0.0) {
            outColor = vec4(uColor.rgb, uColor.a * step(0.3, textureColor.a));
        } else {
            outColor = textureColor;
        }
    }

    gl_FragDepth = 0.00058;
}"""
