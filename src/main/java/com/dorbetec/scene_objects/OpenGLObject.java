package com.dorbetec.scene_objects;

import java.nio.FloatBuffer;

/**
 * Base of every object drawn in the map scene: its vertex buffer (x, y, z per vertex), RGBA colour
 * and the GL program it was initialised with. Subclasses tell how many vertices to draw and in
 * which primitive mode. Written in Java so that Kotlin subclasses can use the members both as
 * properties ({@code vertexBuffer = ...}) and as accessors ({@code setVertexBuffer(...)}).
 */
public abstract class OpenGLObject {

    private FloatBuffer vertexBuffer;
    private float[] color = new float[]{1f, 1f, 1f, 1f};
    private int program = -1;

    public FloatBuffer getVertexBuffer() {
        return vertexBuffer;
    }

    public void setVertexBuffer(FloatBuffer vertexBuffer) {
        this.vertexBuffer = vertexBuffer;
    }

    public float[] getColor() {
        return color;
    }

    public void setColor(float[] color) {
        this.color = color;
    }

    /** The program given to {@link #initialize(int)}, or -1 before that. */
    public int getProgram() {
        return program;
    }

    public void setProgram(int program) {
        this.program = program;
    }

    public abstract int getVerticesCount();

    /** GL primitive mode, e.g. GL_TRIANGLES. */
    public abstract int getDrawMode();

    /** Remembers the program; subclasses look up their attribute and uniform locations in it. */
    public void initialize(int program) {
        this.program = program;
    }

    /** Subclasses issue the GL calls; the program must be current. */
    public void draw(int program) {
    }
}
