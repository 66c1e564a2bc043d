/*
 * Keeps one map from a name to an uploaded GL texture and its size. loadTexture decodes an image
 * by path only on a cache miss, while putToPool always uploads the bitmap it is given under an id.
 * Both set linear filtering and edge clamping, then return the stored triple.
 */
package com.dratatec.engine.graphics;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * Caches GL textures by name; each entry is {textureId, width, height}
 */
class OwnGLTexturePool
{
	/**
	 * Path names from loadTexture and ids from putToPool share one key space.
	 */
	public HashMap<String, int[]> texturePool;
	
	private static OwnGLTexturePool Instance;
	public static OwnGLTexturePool getInstance(){
		// Created on the first call; later calls return the same pool.
		if(Instance == null){
			Instance = new OwnGLTexturePool();
		}
		return Instance;
	}
	
	private OwnGLTexturePool(){
		texturePool = new HashMap<String, int[]>();
	}
	
	public int[] loadTexture(String pathName){
		int[] ret = null;
		
		// A hit returns the array the pool holds, without touching GL.
		ret = texturePool.get(pathName);
		if(ret != null)
			return ret;
		
		Bitmap bitmap = GraphicUtilities.getInstance().loadImage(pathName);		
		// The GL calls below need an OpenGL ES context current on this thread.
		int[] textures = new int[1];
		
		// Generate nama
		GLES20.glGenTextures(1, textures, 0);
		GLES20.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);

		// Filtering
		GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

		// Clamp : sisi luar texture ga ikutan keselapin
		// Clamp ke sisi = GL10.GL_CLAMP_TO_EDGE
		GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		int width = bitmap.getWidth();
		int heigth = bitmap.getHeight();
		// texImage2D has copied the pixels into GL, so the bitmap is released; its size is read
		// just before.
		bitmap.recycle();
		int[] ret2 = {textures[0], width, heigth};
		texturePool.put(pathName, ret2);
		return ret2;
	}
	
	public int[] getFromPool(String pathName){
		return texturePool.get(pathName);
	}
	
	/**
	 * The passed bitmap is recycled, so the caller must not use it afterwards; an entry already
	 * under id is replaced.
	 */
	public int[] putToPool(String id, Bitmap bitmap){
		int[] textures = new int[1];
		
		// Generate nama
		GLES20.glGenTextures(1, textures, 0);
		GLES20.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);

		// Filtering
		GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

		// Clamp : sisi luar texture ga ikutan keselapin
		// Clamp ke sisi = GL10.GL_CLAMP_TO_EDGE
		GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		int width = bitmap.getWidth();
		int heigth = bitmap.getHeight();
		bitmap.recycle();
		int[] ret2 = {textures[0], width, heigth};
		texturePool.put(id, ret2);
		return ret2;
	}
	
}
