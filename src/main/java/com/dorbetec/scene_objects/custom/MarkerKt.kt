/*
 * GLSL ES 3.00 shader pair used by Marker.draw: the vertex stage places vPosition with the matrix
 * sent as uProjectionMatrix and scales s by uAspectRatio; the fragment stage samples uTexture and
 * outputs transparent black outside 0..1.
 */
@file:JvmName("MarkerKt")

package com.dorbetec.scene_objects.custom

/**
 * With uAspectRatio 2, s runs 0..2 across the quad, so the image fills its left half.
 */
val markerVertexTextureShaderCode = """#version 300 es
precision mediump float;

uniform mat4 uViewMatrix;
uniform float uCameraDistance;

uniform mat4 uProjectionMatrix;
uniform float uAspectRatio;

in vec4 vPosition;
in vec2 aTexCoord;

out vec2 vTexCoord;

void main() {
    vec3 right = vec3(uViewMatrix[0][0], uViewMatrix[1][0], uViewMatrix[2][0]);
    vec3 up    = vec3(uViewMatrix[0][1], uViewMatrix[1][1], uViewMatrix[2][1]);
    vec3 billboardPos = (right * vPosition.x + up * vPosition.y) * uCameraDistance;
    vec4 finalPos     = vec4(billboardPos, 1.0);

    // gl_Position = uProjectionMatrix * finalPos; 
    gl_Position = uProjectionMatrix * vPosition;

    vTexCoord = vec2(aTexCoord.x * uAspectRatio, aTexCoord.y);
}"""

/**
 * Every fragment writes depth 0.1.
 */
val markerFragmentTextureShaderCode = """#version 300 es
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

    gl_FragDepth = 0.1;
}"""
