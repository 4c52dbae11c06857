/*
 * Holds GLSL ES 3.00 source strings for two shader pairs: a flat-colour pair and a textured pair.
 */
package com.dorbetec.shaders

val vertexShaderCode =
"""#version 300 es
precision mediump float;

uniform mat4 uProjectionMatrix;

in vec4 vPosition;

void main() {
    gl_Position = uProjectionMatrix * vPosition;
}"""

/**
 * uAspectRatio scales only the x texture coordinate, for example 1.5 turns x = 1.0 into 1.5.
 */
val vertexTextureShaderCode =
"""#version 300 es
precision mediump float;

uniform mat4 uProjectionMatrix;
uniform float uAspectRatio;

in vec4 vPosition;
in vec2 aTexCoord;

out vec2 vTexCoord;

void main() {
    gl_Position = uProjectionMatrix * vPosition;
    vTexCoord   = vec2(aTexCoord.x * uAspectRatio, aTexCoord.y);
}"""

/**
 * Writes a fixed depth of 0.2 for every pixel, whatever its position.
 */
val fragmentShaderCode =
"""#version 300 es
precision mediump float;

uniform vec4 vColor;

out vec4 outColor;

void main() {
    outColor = vColor;
    gl_FragDepth = 0.2;
}"""

/**
 * UVs outside 0..1, such as the stretched x from the vertex shader, give transparent black instead
 * of a texture sample.
 */
val fragmentTextureShaderCode =
"""#version 300 es
precision mediump float;

uniform sampler2D uTexture;

in vec2 vTexCoord;
out vec4 outColor;

void main() {
    if (vTexCoord.x < 0.0 || vTexCoord.x > 1.0 ||
        vTexCoord.y < 0.0 || vTexCoord.y > 1.0) {
        outColor = vec4(0.0, 0.0, 0.0, 0.0);
    } else {
        outColor = texture(uTexture, vTexCoord);
    }
}"""
