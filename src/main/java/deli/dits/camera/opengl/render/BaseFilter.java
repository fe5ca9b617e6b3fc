/*
 * Compiles and links the program lazily at the first draw. Each draw then binds the camera
 * texture, uploads the transform matrix and pixel size, and draws one full-screen strip. release
 * deletes the program and makes the next draw build it again. Every method calls GL, so all of
 * them must run on the GL thread with a current context.
 */
package deli.dits.camera.opengl.render;

import static android.opengl.GLES20.*;

import android.opengl.GLES11Ext;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A GL ES 2 program that draws the camera's external texture over the whole surface. Its
 * fragment shader reads the texture at {@code v}; {@code px} is the size of a pixel. Runs on the
 * GL thread.
 */
public abstract class BaseFilter {

    /**
     * The vertex shader passes positions through unchanged and turns texture coordinates by m, the
     * SurfaceTexture matrix.
     */
    private static final String VERTEX_SHADER = "attribute vec4 pos;attribute vec4 tex;uniform mat4 m;"
            + "varying vec2 v;void main(){gl_Position=pos;v=(m*tex).xy;}";
    /** A strip over the surface: x, y, then texture s, t for each corner. */
    private static final FloatBuffer QUAD = ByteBuffer.allocateDirect(64).order(ByteOrder.nativeOrder())
            .asFloatBuffer().put(new float[]{-1, -1, 0, 0, 1, -1, 1, 0, -1, 1, 0, 1, 1, 1, 1, 1});

    private final String fragmentShader;
    private int program;
    private int[] locations;

    protected BaseFilter(String fragmentShader) {
        this.fragmentShader = fragmentShader;
    }

    /**
     * Draws with the SurfaceTexture's transform matrix; the first call builds the program.
     */
    public void draw(int texture, float[] matrix, int width, int height) {
        // A program of 0 means not built yet; release sets it back to 0.
        if (program == 0) {
            program = glCreateProgram();
            glAttachShader(program, compile(GL_VERTEX_SHADER, VERTEX_SHADER));
            glAttachShader(program, compile(GL_FRAGMENT_SHADER, fragmentShader));
            glLinkProgram(program);
            // draw reads this array by index: m, px, pos, then tex.
            locations = new int[]{glGetUniformLocation(program, "m"), glGetUniformLocation(program, "px"),
                    glGetAttribLocation(program, "pos"), glGetAttribLocation(program, "tex")};
        }
        glUseProgram(program);
        glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture);
        glUniformMatrix4fv(locations[0], 1, false, matrix, 0);
        // px is the size of one pixel in texture units, so 480x640 gives (1/480, 1/640).
        glUniform2f(locations[1], 1f / width, 1f / height);
        // Both attributes use a 16-byte stride. pos starts at float 0 and tex at float 2 of each
        // corner.
        for (int i = 0; i < 2; i++) {
            int attribute = locations[2 + i];
            // The attribute pointer reads from the buffer's current position, so setting it to 2 *
            // i selects which pair of floats is read.
            glVertexAttribPointer(attribute, 2, GL_FLOAT, false, 16, QUAD.position(2 * i));
            glEnableVertexAttribArray(attribute);
        }
        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
    }

    private static int compile(int type, String source) {
        int shader = glCreateShader(type);
        glShaderSource(shader, source);
        glCompileShader(shader);
        int[] status = new int[1];
        glGetShaderiv(shader, GL_COMPILE_STATUS, status, 0);
        // A failed compile throws with the shader's log, which stops the draw on the GL thread.
        if (status[0] == 0) {
            throw new IllegalStateException(glGetShaderInfoLog(shader));
        }
        return shader;
    }

    /**
     * Deleting program 0 is ignored by GL, so release works before any draw.
     */
    public void release() {
        glDeleteProgram(program);
        program = 0;
    }
}
