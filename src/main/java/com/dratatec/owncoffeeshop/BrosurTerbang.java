/*
 * A looping five-frame sprite that, once started, crosses the screen back and forth at 100 px per
 * second while bobbing vertically around baseY, and opens a popup when tapped. It stays hidden
 * until playBrosur puts it just off the left edge. update reverses direction past either edge,
 * picks half or full scale from the Warung id, and takes y from the sine table.
 */
package com.dratatec.owncoffeeshop;

import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.OwnTouchHelper;
import com.dratatec.engine.graphics.GraphicUtilities;
import com.dratatec.engine.graphics.OwnGraphics;
import com.dratatec.engine.graphics.OwnImage;
import com.dratatec.engine.graphics.OwnSinTable;

public class BrosurTerbang extends OwnSprite {
	private int baseY;
	private boolean isLeft;
	
	private int amplitude;
	
	private float time, lastTime;
	
	public BrosurTerbang(){
		super(new OwnImage[]{ImagePool.getInstance().loadImage("triggered ads/brosurtrigger0.png"),
				ImagePool.getInstance().loadImage("triggered ads/brosurtrigger1.png"),
				ImagePool.getInstance().loadImage("triggered ads/brosurtrigger2.png"),
				ImagePool.getInstance().loadImage("triggered ads/brosurtrigger3.png"),
				ImagePool.getInstance().loadImage("triggered ads/brosurtrigger4.png")},0,0,0.2f);
		setPivot(0.5f,0.5f);
		setRepeat(-1);
		
		this.vx = 0;
		
		this.isLeft = true;
		hide();
		
		this.amplitude = 120;
	}
	
	public void playBrosur(int y){
		isLeft = true;
		this.vx = 100;

		setY(y);
		this.baseY = y;
		
		// Starts one full width left of the screen, so it enters from out of view.
		x = -width;
		this.time = 0;
		this.lastTime = 0;
		
		setIsVisible(true);
	}
	
	public void setBaseY(int y){
		this.baseY = y;
	}
	
	@Override
	protected void update() {
		super.update();
		
		if(isVisible()){	
			
			if(Warung.getInstance().getId() == 9){
				setScaleX(0.5f, 0);
				setScaleY(0.5f, 0);
			}
			else{
				setScaleX(1,0);
				setScaleY(1,0);
			}
			
			
			if(isLeft){
				// Turns back after passing the right edge, and again after passing fully beyond
				// the left edge.
				if(x > GraphicUtilities.getInstance().getWidth()){
					vx = -100;
					isLeft = false;
				}
			}else{
				if(x < -width){
					vx = 100;
					isLeft = true;
				}
			}
			
			// time grows 90 units per second and is used as the sine table index; amplitude 120
			// scales the table value added to baseY.
			time += OwnGameController.DTIME * 90;
			if(time - lastTime >= 2){
				lastTime = time;
			}			
			this.setY(baseY + 
					(int)(amplitude * OwnSinTable.getTable().getSine((int)time)));
			
			// A tap hides the sprite and opens the popup, but only while notBlockDekor is true and
			// isDemamKopi is false.
			if(((MainGame)OwnGameController.Instance).notBlockDekor()
					&& !((MainGame)OwnGameController.Instance).isDemamKopi()){
				if(OwnTouchHelper.getInstance().isTap(this.getXPaint(), this.getYPaint(), this.getWidth(), this.getHeight())){
					this.hide();
					((MainGame)OwnGameController.Instance).displayPopUpBrosur();
				}
			}
		}
	}
	
	@Override
	public void paint(OwnGraphics g) {
		super.paint(g);
	}
}
