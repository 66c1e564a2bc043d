/*
 * Moves a small animal sprite across the screen. When the sprite is hidden, tryActivate revives it
 * with a random bird, cat or dog image pair, a random starting side and a ground or flying mode.
 * doJump then starts it moving horizontally after a short delay. update hides it once it passes
 * the far edge. In flying mode, update swings its drawn height along a sine wave through dy, which
 * getYPaint adds. setBaseY lets the owner move the base line while keeping the sprite's offset
 * from it.
 */
package com.dratatec.owncoffeeshop;

import com.dratatec.engine.OwnCallable;
import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.OwnScheduler;
import com.dratatec.engine.OwnUtilities;
import com.dratatec.engine.graphics.GraphicUtilities;
import com.dratatec.engine.graphics.OwnGraphics;
import com.dratatec.engine.graphics.OwnImage;
import com.dratatec.engine.graphics.OwnSinTable;

public class Kelinci extends OwnSprite{
	private boolean isLeft;
	private float lastTime;
	private int grav;
	private int baseY;
	private boolean isJumping;
	private int tipe;//1 terbang 0 biasa
	private int dy;
	/**
	 * Amplitude of the flying swing, set to 120 by doJump.
	 */
	private int r;
	private float time;
	
	public Kelinci(){
		super(new OwnImage[]{ImagePool.getInstance().loadImage("kelinci/bunny biru 0.png"),
			ImagePool.getInstance().loadImage("kelinci/bunny biru 1.png")},0,0,0.2f);
		setPivot(0.5f, 1f);
		setRepeat(-1);
		setUrutan(new int[]{1});
		hide();
	}
	public int getTipe(){
		return tipe;
	}
	
	/**
	 * Returns false without change while the sprite is visible. One random roll picks both the
	 * image and the mode: below 33 gives the bird pair and flying mode.
	 */
	public boolean tryActivate(int ysekarang) {
		if(!isVisible()){
			int rand = OwnUtilities.getInstance().getRandom(0, 100);
			if(Warung.getInstance().getId() == 9){
				if(rand < 33){
					setImages(new OwnImage[]{ImagePool.getInstance().loadScaledImage("kelinci/bird 0.png",0.5f),
							ImagePool.getInstance().loadScaledImage("kelinci/bird 1.png",0.5f)});	
				}else if(rand<66){
					setImages(new OwnImage[]{ImagePool.getInstance().loadScaledImage("kelinci/cat 0.png",0.5f),
							ImagePool.getInstance().loadScaledImage("kelinci/cat 1.png",0.5f)});	
				}else{
					setImages(new OwnImage[]{ImagePool.getInstance().loadScaledImage("kelinci/dog 0.png",0.5f),
							ImagePool.getInstance().loadScaledImage("kelinci/dog 1.png",0.5f)});	
				}
			}
			else{
				if(rand < 33){
					setImages(new OwnImage[]{ImagePool.getInstance().loadImage("kelinci/bird 0.png"),
							ImagePool.getInstance().loadImage("kelinci/bird 1.png")});	
				}else if(rand<66){
					setImages(new OwnImage[]{ImagePool.getInstance().loadImage("kelinci/cat 0.png"),
							ImagePool.getInstance().loadImage("kelinci/cat 1.png")});	
				}else{
					setImages(new OwnImage[]{ImagePool.getInstance().loadImage("kelinci/dog 0.png"),
							ImagePool.getInstance().loadImage("kelinci/dog 1.png")});	
				}
			}
			// A sprite starting on the left is placed just off the left edge and mirrored, and
			// doJump later moves it right at 128.
			isLeft = OwnUtilities.getInstance().getRandom(0, 100) > 50;
			setIsVisible(true);
			
			if(isLeft){
				x = -width/2;
				setScaleX(-1,0.5f);
			} else {
				x = GraphicUtilities.getInstance().getWidth() + width/2;
				setScaleX(1,0);
			}
			
			y = ysekarang;
			if(rand < 33){
				// Fliers get a base 500 plus a random 100 to 300 above the given y.
				baseY = ysekarang - 500 - OwnUtilities.getInstance().getRandom(100, 300);
				tipe = 1;
			}else{
				baseY = ysekarang;
				tipe = 0;
			}
			doJump();
			return true;
		}
		return false;
	}
	/**
	 * Keeps the sprite's offset from its base. Example: y 300 on base 300, moved to base 400,
	 * lands at 400. Flying sprites keep their base 500 above the given y.
	 */
	public void setBaseY(int y){
		int d = this.y - baseY;
		baseY = y;
		if(tipe == 1)
			baseY -= 500;
		setY(baseY + d);
	}
	private void doJump(){
		y = baseY;
		isJumping = false;
		vx = vy = grav = 0;
		lastTime = 0f;
		time = 0f;
		dy = 0;
		r =120;
		setUrutan(new int[]{1});
		// After 0.1 s the sprite starts toward the opposite edge and switches to the two-frame
		// animation.
		new OwnScheduler(new OwnCallable() {
			
			@Override
			public void doNext() {
				if(!isLeft) {
					vx = -128;
				} else {
					vx = 128;
				}
				
				setUrutan(new int[]{0, 1});
			}
		}, 0.1f);
	}
	
	protected void update() {
		if(isVisible()) {
			super.update();
			
			if(isJumping) {
				vy += grav * OwnGameController.DTIME;
				
				if(getYPaint() + getHeight()/2 >= baseY && vy > 0) {
					doJump();
				}
				
				if(!isLeft && x < -width/2
						|| isLeft && x > GraphicUtilities.getInstance().getWidth()+width/2) {
					hide();
					isJumping = false;
				}
				
				if(isLeft) {
					setDegrees((int)Math.toDegrees(Math.atan2(vy, vx)), 0.5f, 1f);
				} else {
					setDegrees((int)Math.toDegrees(Math.atan2(vy*-1, Math.abs(vx))), 0.5f, 1f);
					
				}
			} else {
				
				if(tipe == 1){
					// Time advances 90 table steps per second, and dy is r times the table's sine
					// at that step.
					time += 90f*OwnGameController.DTIME;
					dy = (int)(r * OwnSinTable.getTable().getSine((int)time));
					
				}
				if(!isLeft && x < -width/2
						|| isLeft && x > GraphicUtilities.getInstance().getWidth()+width/2) {
					hide();
				}
			}
		
		}
	}
	
	@Override
	protected int getYPaint() {
		return super.getYPaint() + dy;
	}
	
	public void paint(OwnGraphics g) {
		super.paint(g);
	}
}
