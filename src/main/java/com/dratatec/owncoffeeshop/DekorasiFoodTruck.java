/*
 * A decoration that draws its frames as a looping flip book and, on the shop with id 9 while
 * lagiMundur() is true, bobs up and down. In that bob, dY swings between 0 and 10 pixels under
 * constant acceleration, and scaleY grows with dY above the stored base scale. An instance built
 * from the pooled scaled "jok setir" image follows the shop's getDyKapMobil() offset instead of
 * its own dY.
 */
package com.dratatec.owncoffeeshop;

import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.graphics.OwnGraphics;
import com.dratatec.engine.graphics.OwnImage;

public class DekorasiFoodTruck extends Dekorasi{

	// Images
	private OwnImage[] images;
	
	// Animation : Flip Book
	private float jeda = 0.4f;
	private float curJeda = 0.0f;
	private int frameId = 0;

	//Animation : Bobbing
	private float dY = 0.0f;
	private boolean isTurun = false;
	private float acceleration = 20.0f;
	private float velocity = 20.0f;

	private boolean doPad;
	private float baseScaleY;
	
	public DekorasiFoodTruck(OwnImage image) {
		super(image);
		
		// This is a reference comparison: doPad is true only when the passed image is the very
		// object the pool returns for this path and scale.
		if(image == ImagePool.getInstance().loadScaledImage("warung/food truck/jok setir.png", 0.5f)){
			doPad = true;
		}else{
			doPad = false;
		}
		
		baseScaleY = 1.0f;
		
		setGambar(new OwnImage[]{image});
	}
	
	@Override
	public void setY(int y) {
		super.setY(y);
	}
	
	@Override
	public void setScaleY(float scale, float pivotYAdditional) {
		super.setScaleY(scale, pivotYAdditional);
		// The new scale is kept as the base so that update() adds the bobbing stretch on top of it
		// instead of compounding it.
		baseScaleY = scale;
	}

	public void setGambar(OwnImage[] images){
		this.images = images;
	}

	public int getYPaint(){
		if(doPad){
			// Padded instances ignore their own dY and move with the shop's offset.
			return super.getYPaint() - Warung.getInstance().getDyKapMobil();
		}else{
			return super.getYPaint() - (int)dY;
		}
	}
	
	public int getDy(){
		return (int)(dY - (scaleY - 1)*getHeight());
	}
	
	public int getY(){
		return super.getY();
	}

	@Override
	protected void update(){
		super.update();
		
		if(Warung.getInstance().getId() == 9 && Warung.getInstance().lagiMundur()){
			if(isTurun){
				// On the downward phase, dY grows and velocity rises by 20 per second. Past 10 it
				// is clamped, and the upward phase starts at velocity 28.
				dY += velocity*OwnGameController.DTIME;
				velocity += acceleration*OwnGameController.DTIME;
				
				if(dY > 10){
					dY = 10;
					velocity = 28.0f;
					isTurun = false;
				}
				
				// The stretch is proportional to dY: at dY = 10, scaleY is baseScaleY + 0.1.
				scaleY = baseScaleY + (dY/10)*0.1f;
			}else{
				// On the upward phase, velocity falls by 20 per second. Below 0, dY is clamped and
				// the downward phase restarts at velocity 20.
				dY -= velocity*OwnGameController.DTIME;
				velocity -= acceleration*OwnGameController.DTIME;
				
				if(dY < 0){
					dY = 0;
					velocity = 20.0f;
					isTurun = true;
				}
				
				scaleY = baseScaleY + (dY/10)*0.1f;
			}
		}else{
			// Outside that state, the bob resets at once to its rest pose.
			dY = 0.0f;
			scaleY = baseScaleY;
		}
	}

	@Override
	public void changeImage(String path){
		super.changeImage(path);
		
		// The frame list becomes just the newly loaded image.
		setGambar(new OwnImage[]{image});
	}

	@Override
	protected void draw(OwnGraphics graphics) {
		// A frame is held until at least 0.4 s of draw time has built up. Time only counts while
		// draw() runs.
		if(curJeda >= jeda){
			frameId++;
			if(frameId >= images.length){
				frameId = 0;
			}
			curJeda = 0.0f;
		}
		
		images[frameId].paint(graphics, getXPaint(), getYPaint(), scaleX, scaleY, pScaleX, pScaleY, degrees, pRotateX, pRotateY, alpha, rTint, gTint, bTint, 0.0f);
		
		curJeda += OwnGameController.DTIME;
	}
}
