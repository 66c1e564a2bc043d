/*
 * Draws a bodyguard sprite that follows a customer (Pembeli), in front of it or behind it. Its x
 * is placed relative to the customer at construction and on reset. Shop 9 uses half-scale images
 * and halved offsets. Each update copies the customer's horizontal speed, and whenever that speed
 * changes, the customer's state decides between the walking frames and the idle frame.
 */
package com.dratatec.owncoffeeshop;

import com.dratatec.engine.graphics.OwnImage;

public class Cameo extends OwnSprite {
//animation set
private static int[] datang = new int[]{0, 1};
/**
 * Frames 0 and 1 are the arriving frames and frame 2 is idle, matching the order of the array from
 * loadImage.
 */
private static int[] idle = new int[]{2};

private Pembeli basePembeli;
private boolean isDepan;

public Cameo(Pembeli basePembeli, boolean isDepan) {
	super(loadImage(), 0, 0, 0.4f);
	setUrutan(datang);
	setRepeat(-1);
	setPivot(0f, 1f);

	this.basePembeli = basePembeli;
	this.isDepan = isDepan;
	if (Warung.getInstance().getId() == 9) {
		if(isDepan)
			setX(this.basePembeli.getX()+25);
		else
			setX(this.basePembeli.getX()-this.basePembeli.getWidth()/2-15);
	}
	else {
		if(isDepan)
			setX(this.basePembeli.getX()+50);
		else
			setX(this.basePembeli.getX()-this.basePembeli.getWidth()/2-30);
	}
}

public static OwnImage[] loadImage() {
		if (Warung.getInstance().getId() == 9) {
			return new OwnImage[]{
					ImagePool.getInstance().loadScaledImage("pembeli/"+getName(27) + " datang cameo1.png", 0.5f),
					ImagePool.getInstance().loadScaledImage("pembeli/"+getName(27) + " datang cameo2.png", 0.5f),
					ImagePool.getInstance().loadScaledImage("pembeli/"+getName(27) + " idle.png", 0.5f)
			};
		}
		else {
			return new OwnImage[]{
					ImagePool.getInstance().loadImage("pembeli/"+getName(27) + " datang cameo1.png"),
					ImagePool.getInstance().loadImage("pembeli/"+getName(27) + " datang cameo2.png"),
					ImagePool.getInstance().loadImage("pembeli/"+getName(27) + " idle.png")
			};
		}
}

public void datangLesu() {
	setUrutan(datang);
	setJeda(0.2f);
	// The rear cameo starts on frame 1 instead of 0.
	if (!isDepan)
		frameId = 1;
}

public void idle() {
	setUrutan(idle);
	setVx(0);
}

	@Override
	protected void update() {
		super.update();

		// The sprite reacts only when the speeds differ, so the animation is switched once per
		// speed change, not every frame.
		if (basePembeli.getVx() != this.getVx()) {
			setVx(basePembeli.getVx());
			// States 0, 2 and 5 use the arriving animation; every other state goes to idle, which
			// also sets vx to 0.
			if (basePembeli.getState() == 0 || 
					basePembeli.getState() == 2 || 
					basePembeli.getState() == 5)
				datangLesu();
			else
				idle();
		}
	}
	
	@Override
	public void reset() {
		if (Warung.getInstance().getId() == 9) {
			if(isDepan)
				setX(this.basePembeli.getX()+25);
			else
				setX(this.basePembeli.getX()-this.basePembeli.getWidth()/2-15);
		}
		else {
			if(isDepan)
				setX(this.basePembeli.getX()+50);
			else
				setX(this.basePembeli.getX()-this.basePembeli.getWidth()/2-30);
		}
		// After being realigned with the customer, the sprite is set to idle with zero speed.
		idle();
	}
	
	/**
	 * Only type 27 has a path prefix; any other type returns an empty string.
	 */
	private static String getName(int type) {
		switch (type) {
		case 27: {
			return "bodyguard/bodyguard";
		}

		default:
			return "";
		}
	}
}
