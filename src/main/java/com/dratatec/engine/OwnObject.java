/*
 * Base for on-screen objects, holding position, size, scale, rotation, alpha, tint, cropping and
 * depth, and moving by a per-second velocity. Subclasses do the actual drawing. paint first
 * advances the position with update, then, if the object is visible, resolves the crop region and
 * calls draw.
 */
package com.dratatec.engine;

import android.graphics.Matrix;

import com.dratatec.engine.graphics.OwnGraphics;

public abstract class OwnObject {

	protected int width;
	protected int height;
	protected int x;
	protected int y;
	protected float scaleX = 1f;
	protected float scaleY = 1f;
	protected int alpha = 255;
	protected boolean isVisible = true;
	protected boolean notCappedX = true;
	protected boolean notCappedY = true;

	//variables for draw
	protected int capWidth;
	protected int capHeight;
	protected int startXDraw;
	protected int startYDraw;
	
	protected int pScaleY = 0;
	protected int pScaleX = 0;
	protected int degrees = 0;
	protected int pRotateY = 0;
	protected int pRotateX = 0;

	protected boolean isDirty = true;
	protected Matrix matrix;

	/**
	 * width and height are still 0 when this initializer runs, so every entry starts as 0.
	 */
	protected float srcPoints[] = {
			0.0f, 0.0f, width, 0.0f,
			width, height, 0.0f, height
	};

	protected float imagePoints[] = {
			0.0f, 0.0f, width, 0.0f,
			width, height, 0.0f, height
	};

	protected int vx = 0;
	protected int vy = 0;
	/**
	 * Sub-pixel remainders carried between frames so that slow velocities still produce movement.
	 */
	private float tempVX;
	private float tempVY;

	protected float rTint = 0.0f;
	protected float gTint = 0.0f;
	protected float bTint = 0.0f;

	protected float zSort = 0.0f;


	public float getrTint() {
		return rTint;
	}
	public float getgTint() {
		return gTint;
	}
	public float getbTint() {
		return bTint;
	}
	public void setrTint(float rTint) {
		this.rTint = rTint;
	}
	public void setgTint(float gTint) {
		this.gTint = gTint;
	}
	public void setbTint(float bTint) {
		this.bTint = bTint;
	}


	protected void initMatrix(){
		matrix = new Matrix();
		isDirty = false;
	}
	
	public int getWidth(){
		return width;
	}
	
	public int getHeight(){
		return height;
	}
	
	protected abstract void draw(OwnGraphics g);
	
	/**
	 * Adds velocity times DTIME and moves by the whole part, keeping the fraction. For example, a
	 * vx of 50 at a DTIME of 0.03 adds 1.5, moves 1 and keeps 0.5; the next frame reaches 2.0 and
	 * moves 2. For negative values % keeps the sign, so -1.5 moves -1 and keeps -0.5.
	 */
	protected void update(){
		if(vx != 0){
			tempVX += vx * OwnGameController.DTIME;

			if(Math.abs(tempVX) >= 1){
				int val = (int) tempVX;
				setX(x + val);
				tempVX = (tempVX % 1.0f);
			}

		}

		if(vy != 0){
			tempVY += vy * OwnGameController.DTIME;

			if(Math.abs(tempVY) >= 1){
				int val = (int) tempVY;
				setY(y + val);
				tempVY = (tempVY % 1.0f);
			}
		}
	}
	
	protected void paintOnly(OwnGraphics g){
		if(isVisible) {
			// Without a cap the full size is used, refreshed on every paint so that size changes
			// are followed.
			if(notCappedX){
				capWidth = width;
				startXDraw = 0;
			}
			if(notCappedY){
				capHeight = height;
				startYDraw = 0;
			}

            draw(g);
		}
	}
	
	/**
	 * Hidden objects still move, because update runs before the visibility check.
	 */
	public void paint(OwnGraphics g){
		update();
		paintOnly(g);
	}
	
	/**
	 * Clamps the visible width to the object's width, so 300 on a 200-wide object becomes 200;
	 * start is stored unchecked.
	 */
	public void setCapWidth(int start, int width){
		capWidth = width;

		if(capWidth > this.width)
			capWidth = this.width;

		startXDraw = start;
		notCappedX = false;
	}
	
	public void setCapHeight(int start, int height){
		this.capHeight = height;
		this.startYDraw = start;
		notCappedY = false;
	}
	
	public int getX(){
		return x;
	}
	
	public int getY(){
		return y;
	}
	
	public void setX(int x){
		this.x = x;
	}
	
	public void setY(int y){
		this.y = y;
	}
	
	public float getScaleX(){
		return scaleX;
	}
	
	/**
	 * The pivot is truncated to an int, so 10.7 becomes 10.
	 */
	public void setScaleX(float scaleX, float pivotX){
		this.scaleX = scaleX;
		pScaleX = (int) pivotX;
		isDirty = true;
	}
	
	public float getScaleY(){
		return scaleY;
	}
	
	public void setScaleY(float scaleY, float pivotY){
		this.scaleY = scaleY;
		pScaleY = (int) pivotY;
		isDirty = true;
	}
	
	public float getDegrees(){
		return degrees;
	}
	
	public void setDegrees(int degrees, float pivotX, float pivotY){
		this.degrees = degrees;
		pRotateX = (int) pivotX;
		pRotateY = (int) pivotY;
		isDirty = true;
	}
	
	public int getAlpha(){
		return alpha;
	}
	
	public void setAlpha(int alpha){
		this.alpha = alpha;
	}

	public void hide(){
		isVisible = false;
	}

	public boolean isVisible(){
		return isVisible;
	}

	public void setIsVisible(boolean visible){
		this.isVisible = visible;
	}
	
	/**
	 * Reports the full width until setCapWidth has been called.
	 */
	public int getCapWidth(){
		if(notCappedX)
			return width;
		else
			return capWidth;
		
	}

	public void setZ(float z){
		zSort = z;
	}

	public float getZ(){
		return zSort;
	}

	public void setVx(int vx){
		this.vx = vx;

	}

	public void setVy(int vy){
		this.vy = vy;
	}

	public int getVx(){
		return vx;
	}

	public int getVy(){
		return vy;
	}
}
