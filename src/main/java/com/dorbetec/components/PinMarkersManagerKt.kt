/*
 * GLSL ES 3.00 sources for the three programs PinMarkersManager links: a camera-facing pin that
 * lays a font glyph over a mask texture, a name label whose rounded box and tail are computed in
 * the shader, and a flat ring with a border. Each fragment shader writes the uDepth uniform to
 * gl_FragDepth, so every draw lands at one depth chosen by the caller.
 */
package com.dorbetec.components

/**
 * Rows of the view matrix's 3×3 part give the camera's right and up axes; the quad's x and y are
 * spread along them and multiplied by uCameraDistance, so the quad faces the camera and its world
 * placement comes only from uMVPMatrix.
 */
internal val vertexShader = """#version 300 es
precision mediump float;

uniform mat4 uMVPMatrix;  
uniform mat4 uViewMatrix;
uniform float uCameraDistance;

in vec4 vPosition;  
in vec2 vTexCoord;  
in vec2 bTexCoord;  

out vec2 v_TexCoord;
out vec2 v_BackgroundCoord;

void main() {
    vec3 right = vec3(uViewMatrix[0][0], uViewMatrix[1][0], uViewMatrix[2][0]);
    vec3 up    = vec3(uViewMatrix[0][1], uViewMatrix[1][1], uViewMatrix[2][1]);

    vec3 billboardPos = (right * vPosition.x + up * vPosition.y) * uCameraDistance;

    vec4 finalPos = vec4(billboardPos, 1.0);

    gl_Position = uMVPMatrix * finalPos;

    v_TexCoord       = vTexCoord;
    v_BackgroundCoord = bTexCoord;
}"""


/**
 * The mask is sampled as-is for the outer shape and again with coordinates scaled about the
 * centre, which shrinks it; outer minus inner leaves a rim in the mask's colour, and the inner
 * part is tinted with backgroundColor. Luma then gates alpha: a colour of (0.1, 0.1, 0.1) gives
 * 0.1 and alpha 0, while 0.2 or above is fully opaque.
 */
internal val fragmentShader = """#version 300 es
precision mediump float;

uniform vec4 textColor;
uniform vec4 backgroundColor;
uniform vec4 strokeColor;
uniform sampler2D uTextTexture;
uniform sampler2D uBackgroundTexture;
uniform float uDepth;

in vec2 v_TexCoord;
in vec2 v_BackgroundCoord;

out vec4 outColor;

void main() {
    vec4 textSample = texture(uTextTexture, v_TexCoord);

    vec4 backgroundSampleStroke = texture(uBackgroundTexture, v_BackgroundCoord);

    vec2 scale = vec2(1.06, 1.04);
    vec2 translation = (vec2(1.0) - scale) * 0.5;
    vec4 backgroundSample = texture(uBackgroundTexture, v_BackgroundCoord * scale + translation);

    backgroundSampleStroke *= vec4(1.0);
    backgroundSampleStroke -= backgroundSample;
    backgroundSampleStroke += backgroundSample * backgroundColor;

    vec4 image = mix(backgroundSampleStroke, textColor * textSample, textSample.a);

    float brightness = dot(image.rgb, vec3(0.299, 0.587, 0.114));
    float alpha = step(0.2, brightness);

    outColor = vec4(image.rgb, alpha);

    gl_FragDepth = uDepth;
}"""


/**
 * Same camera-facing transform as vertexShader, used for the name label quad.
 */
internal val vertexNameShader = """#version 300 es
precision mediump float;

uniform mat4 uMVPMatrix;
uniform mat4 uViewMatrix;
uniform float uCameraDistance;

in vec4 vPosition;
in vec2 vTexCoord;
in vec2 bTexCoord;

out vec2 v_TexCoord;
out vec2 v_BackgroundCoord;

void main() {
    vec3 right = vec3(uViewMatrix[0][0], uViewMatrix[1][0], uViewMatrix[2][0]);
    vec3 up    = vec3(uViewMatrix[0][1], uViewMatrix[1][1], uViewMatrix[2][1]);

    vec3 billboardPos = (right * vPosition.x + up * vPosition.y) * uCameraDistance;
    vec4 finalPos     = vec4(billboardPos, 1.0);

    gl_Position       = uMVPMatrix * finalPos;
    v_TexCoord        = vTexCoord;
    v_BackgroundCoord = bTexCoord;
}"""

/**
 * uv.x is stretched by size.x/size.y so corners stay round on a wide label. box is a
 * rounded-rectangle signed distance, here centred at uv.y -0.1 with half height 0.35, that fades
 * out over 0.03. Tail adds a diamond which at uv.x 0 reaches |uv.y| 0.46, past the box edge at
 * 0.25.
 */
internal val fragmentNameShader = """#version 300 es
precision mediump float;

uniform vec4 textColor;
uniform vec4 backgroundColor;
uniform vec4 strokeColor;
uniform sampler2D uTextTexture;
uniform sampler2D uBackgroundTexture;
uniform float uDepth;
uniform vec2 size;

in vec2 v_TexCoord;
in vec2 v_BackgroundCoord;

out vec4 outColor;

float box(vec2 position, vec2 halfSize, float cornerRadius) {
    position = abs(position) - halfSize + cornerRadius;
    return length(max(position, 0.0)) + min(max(position.x, position.y), 0.0) - cornerRadius;
}

float Tail(vec2 uv) {
    return smoothstep(0.25, 0.23, abs(uv.x) + 0.5 * length(uv.y));
}

void main() {
    vec4 textSample = texture(uTextTexture, v_TexCoord);

    vec2 uv = v_BackgroundCoord - vec2(0.5);
    float ratio = size.x / size.y;
    uv.x *= ratio;
    
    float mask = smoothstep(0.03, 0.0,
                            box(uv + vec2(0.0, 0.1),
                                vec2(0.45 * ratio, 0.35),
                                0.15));
    mask += Tail(uv);

    outColor = mix(backgroundColor, textColor * textSample, textSample.a);
    outColor.a *= mask;

    gl_FragDepth = uDepth;
}"""

internal val circleVertexShader = """ #version 300 es
precision mediump float;

uniform mat4 uMVPMatrix;

in vec4 aPosition;
in vec2 aTexCoord;

out vec2 v_TexCoord;

void main() {
    gl_Position = uMVPMatrix * aPosition;
    v_TexCoord  = aTexCoord;
}"""

/**
 * radiusCorrection shrinks as uRadius grows: at uRadius 1 it is 0.02, so the outer edge fades
 * between 0.5 and 0.48, the fill between 0.46 and 0.44, and the border colour covers the band
 * between.
 */
internal val circleFragmentShader = """#version 300 es
precision mediump float;

uniform vec4 uFillColor;
uniform vec4 uBorderColor;
uniform float uDepth;
uniform float uRadius;

in vec2 v_TexCoord;

out vec4 outColor;

void main() {
    vec2 uv = v_TexCoord - 0.5;

    float radiusCorrection = 1.0 / (50.0 * uRadius);

    float circle1 = smoothstep(0.5, 0.5 - radiusCorrection, length(uv));
    float circle2 = smoothstep(0.5 - 2.0 * radiusCorrection,
                               0.5 - 3.0 * radiusCorrection,
                               length(uv));

    vec3 col = uBorderColor.rgb * (circle1 - circle2) +
               uFillColor.rgb   * circle2;

    float alpha = circle1 * max(uBorderColor.a, uFillColor.a);

    outColor = vec4(col, alpha);

    gl_FragDepth = uDepth;
}"""
