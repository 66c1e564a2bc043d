/*
 * A decoration that cycles its image array as a flip book, one frame per 0.4 s of drawing time. It
 * places itself by its own pivot fractions: x is shifted left by pivotX times the current frame's
 * width, and y up by pivotY times getHeight(). setGambar must be called before the first draw,
 * because images starts unset.
 */
package com.dratatec.owncoffeeshop;

import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.graphics.OwnGraphics;
import com.dratatec.engine.graphics.OwnImage;

public class DekorasiSprite extends Dekorasi{

	// Images
	private OwnImage [] images;
	
	// Animation
	private float jeda = 0.4f;
	private float curJeda = 0.0f;
	private int frameId = 0;
	
	private float pivotX = 0.0f;
	private float pivotY = 0.0f;
	
	public DekorasiSprite(OwnImage image) {
		super(image);
	}
	
	public void setGambar(OwnImage[] images){
		this.images = images;
	}

	@Override
	protected void draw(OwnGraphics graphics) {
		if(curJeda >= jeda){
			frameId++;
			
			if(frameId >= images.length){
				frameId = 0;
			}
			
			curJeda = 0.0f;
		}
		
		images[frameId].paint(graphics, (int)(x - pivotX*images[frameId].getWidth()), (int)(y - pivotY*getHeight()), scaleX, scaleY, pScaleX, pScaleY, degrees, pRotateX, pRotateY, alpha, rTint, gTint, bTint, 0.0f);
		
		curJeda += OwnGameController.DTIME;
		
	}
	
	public int getXPaint(){
		return (int)(x - pivotX*images[frameId].getWidth());
	}
	
	public int getYPaint(){
		return (int)(y - pivotY*getHeight());
	}
	
	@Override
	public void setPivot(float pivotX, float pivotY){
		this.pivotX = pivotX;
		this.pivotY = pivotY;
	}
}
