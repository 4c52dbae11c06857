/*
 * Builds GL programs from GLSL source while a GL context is current. createAndLinkProgram compiles
 * each stage through loadShader and links them, then returns the program id. On a compile or link
 * error it throws an IllegalStateException that carries GL's info log, after deleting the GL
 * objects it created.
 */
package com.dorbetec.core

import android.opengl.GLES30

/**
 * Compiles both shaders, links them into a program and returns its id; a compile or link error is
 * thrown with GL's log.
 */
fun createAndLinkProgram(vertexShaderCode: String, fragmentShaderCode: String): Int {
    val vertexShader = loadShader(GLES30.GL_VERTEX_SHADER, vertexShaderCode)
    val fragmentShader = try {
        loadShader(GLES30.GL_FRAGMENT_SHADER, fragmentShaderCode)
    } catch (e: RuntimeException) {
        // The vertex shader already compiled, so it is deleted before rethrowing; no program holds
        // it yet.
        GLES30.glDeleteShader(vertexShader)
        throw e
    }
    val program = GLES30.glCreateProgram()
    GLES30.glAttachShader(program, vertexShader)
    GLES30.glAttachShader(program, fragmentShader)
    GLES30.glLinkProgram(program)
    // Once linked, the program no longer needs the shader objects, so they are detached and
    // deleted whether the link succeeded or not.
    GLES30.glDetachShader(program, vertexShader)
    GLES30.glDetachShader(program, fragmentShader)
    GLES30.glDeleteShader(vertexShader)
    GLES30.glDeleteShader(fragmentShader)
    val status = IntArray(1)
    GLES30.glGetProgramiv(program, GLES30.GL_LINK_STATUS, status, 0)
    if (status[0] == 0) {
        val log = GLES30.glGetProgramInfoLog(program)
        GLES30.glDeleteProgram(program)
        throw IllegalStateException("Program link failed: $log")
    }
    return program
}

private fun loadShader(type: Int, code: String): Int {
    val shader = GLES30.glCreateShader(type)
    GLES30.glShaderSource(shader, code)
    GLES30.glCompileShader(shader)
    val status = IntArray(1)
    GLES30.glGetShaderiv(shader, GLES30.GL_COMPILE_STATUS, status, 0)
    if (status[0] == 0) {
        val log = GLES30.glGetShaderInfoLog(shader)
        GLES30.glDeleteShader(shader)
        throw IllegalStateException("Shader compile failed: $log")
    }
    return shader
}
