@file:JvmName("LinesManagerKt")

package com.dorbetec.components

// Vertex shader code
val lineVertexShaderCode = """#version 300 es
precision mediump float;

uniform mat4 uProjectionMatrix;

in vec4 vPosition;

void main() {
    gl_Position = uProjectionMatrix * vPosition;
}"""

// Fragment shader code
val lineFragmentShaderCode = """#version 300 es
precision mediump float;

uniform vec4 vColor;
uniform float uDepth;

out vec4 outColor;

void main() {
    outColor = vColor;
    gl_FragDepth = uDepth;
}"""
