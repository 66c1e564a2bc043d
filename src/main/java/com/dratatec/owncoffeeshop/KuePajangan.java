/*
 * Displays a cake decoration with a sparkle sprite. setActive moves it, swaps its image and shows
 * or hides the sparkle, and paint draws the sparkle after the cake so it lies on top.
 */
package com.dratatec.owncoffeeshop;

import com.dratatec.engine.graphics.OwnGraphics;
import com.dratatec.engine.graphics.OwnImage;

public class KuePajangan extends Dekorasi{
	private OwnSprite cling2;
	
	public KuePajangan(OwnImage img){
		super(img);
		setPivot(0.5f,1f);
		
		cling2 = new OwnSprite(new OwnImage[]{ImagePool.getInstance().loadImage("kue baru/snack_blingfx_1.png"),ImagePool.getInstance().loadImage("kue baru/snack_blingfx_2.png")},0,0,0.2f);
		cling2.setPivot(0.5f, 0.5f);
		cling2.hide();
		cling2.setRepeat(-1);		
	}
	
	public void setActive(String imageName,int x, int y,boolean efek){
		setX(x);
		setY(y);
		
		changeImage(imageName);
		
		if(efek){
			cling2.setIsVisible(true);
			cling2.setX(x);
			// The cake's pivot is at its bottom, so this centres the sparkle halfway up the cake.
			cling2.setY(y - getHeight()/2);
		}else{
			cling2.hide();
		}
	}
	
	public void paint(OwnGraphics og){
		super.paint(og);
		cling2.paint(og);
	}
}
