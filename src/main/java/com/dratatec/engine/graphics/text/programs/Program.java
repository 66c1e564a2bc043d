/*
 * Compiles a vertex and a fragment shader from source and links them, with optional attribute
 * bindings, into one GLES 2.0 program whose handle subclasses read through getHandle.
 */
package com.dratatec.engine.graphics.text.programs;

import android.opengl.GLES20;

import com.dratatec.engine.graphics.text.AttribVariable;
import com.dratatec.engine.graphics.text.Utilities;

public abstract class Program {

	private int programHandle;
	private int vertexShaderHandle;
	private int fragmentShaderHandle;
	
	private boolean mInitialized = false;
	
	public void init()
	{
		this.init(null, null, null);
	}
	
	public void init(String vertexShader, String fragmentShader, AttribVariable[] bindings)
	{
		vertexShaderHandle   = Utilities.loadShader ( GLES20.GL_VERTEX_SHADER,   vertexShader );
        fragmentShaderHandle = Utilities.loadShader ( GLES20.GL_FRAGMENT_SHADER, fragmentShader );
        // Linking uses the two handles loaded just above, so both shader loads must come before
        // it.
        programHandle        = Utilities.createProgram ( vertexShaderHandle, fragmentShaderHandle, bindings );
        
        mInitialized = true;
        
	}
	
	/**
	 * @return program handle
	 */
	public int getHandle()
	{
		// Returns 0 until init has run, since the field keeps Java's default int value.
		return programHandle;
	}
}
