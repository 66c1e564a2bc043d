/*
 * Compiles GLSL shader sources and links them into a program through GLES20, logging each failure
 * under the GLText tag. loadShader is called once per stage, and createProgram takes the two
 * resulting handles plus the attribute slots to bind before linking.
 */
package com.dratatec.engine.graphics.text;

import android.opengl.GLES20;
import android.util.Log;

/**
 * Shader compile and program link helpers for the text program; the same steps OwnGraphics does
 * inline. Both return 0 on failure and only log it.
 */
public class Utilities {

	public static int loadShader(int type, String shaderCode) {
		int shader = GLES20.glCreateShader(type);
		if (shader == 0 || shaderCode == null) {
			Log.e("GLText", "FAILED SHADER " + type);
			return 0;
		}
		GLES20.glShaderSource(shader, shaderCode);
		GLES20.glCompileShader(shader);
		int[] status = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
		if (status[0] == 0) {
			Log.e("GLText", "FAILED SHADER " + type + ": " + GLES20.glGetShaderInfoLog(shader));
			// A shader that fails to compile is deleted here, so the caller gets 0 and has no
			// handle to clean up.
			GLES20.glDeleteShader(shader);
			return 0;
		}
		return shader;
	}

	public static int createProgram(int vertexShaderHandle, int fragmentShaderHandle, AttribVariable[] bindings) {
		int program = GLES20.glCreateProgram();
		if (program == 0) {
			Log.e("GLText", "FAILED PROGRAM");
			return 0;
		}
		GLES20.glAttachShader(program, vertexShaderHandle);
		GLES20.glAttachShader(program, fragmentShaderHandle);
		// Attribute locations take effect only at link time, so they must be bound before
		// glLinkProgram; a null array leaves the locations to the linker.
		if (bindings != null)
			for (AttribVariable v : bindings)
				GLES20.glBindAttribLocation(program, v.getHandle(), v.getName());
		GLES20.glLinkProgram(program);
		int[] status = new int[1];
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
		if (status[0] == 0) {
			Log.e("GLText", "FAILED PROGRAM LINK: " + GLES20.glGetProgramInfoLog(program));
			GLES20.glDeleteProgram(program);
			return 0;
		}
		return program;
	}
}
