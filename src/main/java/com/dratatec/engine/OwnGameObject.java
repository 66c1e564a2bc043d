/*
 * An OwnObject drawn from one OwnImage. Its size comes from the image, and draw passes position,
 * scale, rotation, alpha, tint, crop and z values to image.paint.
 */
package com.dratatec.engine;

import com.dratatec.engine.graphics.OwnGraphics;
import com.dratatec.engine.graphics.OwnImage;

public class OwnGameObject extends OwnObject {

	protected OwnImage image;
	
	public OwnGameObject(OwnImage image){
		this.image = image;
		this.width = image.getWidth();
		this.height = image.getHeight();
		initMatrix();
	}

	@Override
	protected void draw(OwnGraphics g) {
		image.paint(g, getX(), getY(),
				scaleX, scaleY,
				pScaleX, pScaleY,
				degrees, pRotateX, pRotateY, alpha, rTint, gTint, bTint,
				false, startXDraw, startYDraw, capWidth, capHeight, zSort);
	}

}
