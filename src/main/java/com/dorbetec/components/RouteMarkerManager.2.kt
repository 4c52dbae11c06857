package com.dorbetec.components

/**
 * Output is the texture sample tinted by uTextColor. gl_FragDepth is forced to uDepth, so every
 * fragment of one draw gets the same depth.
 */
internal val fragmentTextShaderCode = """
    #version 300 es
    precision mediump float;

    uniform sampler2D uTexture;
    uniform vec4 uTextColor;
    uniform float uDepth;

    in vec2 v_TexCoord;          
    out vec4 outColor;          

    void main() {
        vec4 sampled = texture(uTexture, v_TexCoord);
        outColor = sampled * uTextColor;
        gl_FragDepth = uDepth;
    }
""".trimIndent()

/**
 * right and up are the first two rows of the view matrix's rotation part, i.e. the camera axes in
 * world space. The quad is laid out in that plane and scaled by uCameraDistance.
 */
internal val vertexBillboardShader = """
    #version 300 es
    precision mediump float;

    uniform mat4 uProjectionMatrix;
    uniform mat4 uViewMatrix;
    uniform float uCameraDistance;

    in vec4 vPosition;      
    in vec2 aTexCoord;

    out vec2 v_TexCoord;

    void main() {
        vec3 right = vec3(uViewMatrix[0][0], uViewMatrix[1][0], uViewMatrix[2][0]);
        vec3 up    = vec3(uViewMatrix[0][1], uViewMatrix[1][1], uViewMatrix[2][1]);

        vec3 billboardPos = (right * vPosition.x + up * vPosition.y) * uCameraDistance;

        vec4 finalPos = vec4(billboardPos, 1.0);

        gl_Position = uProjectionMatrix * finalPos;
        v_TexCoord  = aTexCoord;
    }
""".trimIndent()

/**
 * x is multiplied by the aspect ratio so corner radius 0.2 stays round on non-square quads. Box is
 * a signed distance, negative inside. smoothstep(0.0, -0.02) gives a 0.02-wide soft edge. The tail
 * is a diamond centred 0.48 below the middle.
 */
internal val fragmentBubbleBgShaderCode = """
        #version 300 es
        precision mediump float;

        uniform vec4 uColor;
        uniform vec2 uResolution;
        uniform float uDepth;

        in vec2 v_TexCoord;
        out vec4 outColor;

        float Box(vec2 position, vec2 halfSize, float cornerRadius) {
            position = abs(position) - halfSize + cornerRadius;
            return length(max(position, 0.0)) +
                   min(max(position.x, position.y), 0.0) - cornerRadius;
        }

        float Tail(vec2 uv) {
            float distance = abs(uv.x) + length(uv.y);
            return smoothstep(0.1, 0.08, distance);
        }

        void main() {
            vec2 uv = v_TexCoord - 0.5;
            float ratio = uResolution.x / uResolution.y;
            uv.x *= ratio;

            float roundedBoxMask = Box(uv, vec2(0.5 * ratio, 0.5), 0.2);

            float tail = Tail((uv + vec2(0.0, 0.48)) * vec2(0.75, 0.75));

            float a = mix(0.0, 1.0, smoothstep(0.0, -0.02, roundedBoxMask) + tail);

            outColor = vec4(uColor.rgb, a);
            gl_FragDepth = uDepth;
        }
    """.trimIndent()
