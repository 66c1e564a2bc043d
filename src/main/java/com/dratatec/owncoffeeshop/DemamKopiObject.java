/*
 * Plays the coffee-fever banner. muncul() drops the cup sprite from above into place, nudges it,
 * starts its eight cup frames and unrolls a text label. When that sequence ends, putarBalik()
 * redraws the label on a second banner, plays the frames in reverse, and calls
 * MainGame.startDemamKopi() after 0.5 s. Once the label's 10-second cap animation ends, the object
 * slides back above the screen and hides. draw() places the sprite and label relative to the
 * object each frame. isKeluar picks the label offset: 72 pixels down while entering, 109 while
 * leaving.
 */
package com.dratatec.owncoffeeshop;

import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.OwnObject;
import com.dratatec.engine.graphics.GraphicUtilities;
import com.dratatec.engine.graphics.OwnAnimation;
import com.dratatec.engine.graphics.OwnAnimationListener;
import com.dratatec.engine.graphics.OwnGraphics;
import com.dratatec.engine.graphics.OwnImage;
import com.dratatec.engine.graphics.OwnSequenceAnimation;
import com.dratatec.ownengineui.OwnUIImage;

public class DemamKopiObject extends OwnObject{
	private String textDemamKopi;
	
	private OwnSprite spriteKopi = new OwnSprite(new OwnImage[] {
			ImagePool.getInstance().loadImage("ui/demam kopi/dK_cup1.png"),
			ImagePool.getInstance().loadImage("ui/demam kopi/dK_cup2.png"),
			ImagePool.getInstance().loadImage("ui/demam kopi/dK_cup3.png"),
			ImagePool.getInstance().loadImage("ui/demam kopi/dK_cup4.png"),
			ImagePool.getInstance().loadImage("ui/demam kopi/dK_cup5.png"),
			ImagePool.getInstance().loadImage("ui/demam kopi/dK_cup6.png"),
			ImagePool.getInstance().loadImage("ui/demam kopi/dK_cup7.png"),
			ImagePool.getInstance().loadImage("ui/demam kopi/dK_cup8.png")}, 0, 0, 0.1f);
	
	private OwnImage imgLabelKopiMaju = ImagePool.getInstance().loadImage("ui/demam kopi/dk_bannerMuncul.png");
	private OwnImage imgLabelKopiMundur = ImagePool.getInstance().loadImage("ui/demam kopi/dk_bannerMundur.png");
	private OwnUIImage labelKopi = new OwnUIImage(imgLabelKopiMaju, 187, 72);
	
	private boolean isKeluar;
	
	public DemamKopiObject(){
		spriteKopi.setRepeat(-1);
		
		isKeluar = false;
		
		// The object stays hidden until muncul() is called.
		hide();
	}
	
	public void muncul(String text, int position){
		setIsVisible(true);
		textDemamKopi = text;
		
		// A one-frame order holds the first cup still during the drop. The full eight-frame order
		// is set only after the nudge finishes.
		spriteKopi.setUrutan(new int[]{0});
		
		// The label image is rebuilt with the given text on each appearance.
		OwnImage gambar = GraphicUtilities.getInstance().addTextToImage(imgLabelKopiMaju, text, 40, 95, GameUtil.getInstance().titleFont, 40, 0x510200);
		labelKopi.changeImage(gambar);
		labelKopi.setCapLength(0, labelKopi.getWidth());
		
		// Starting exactly one sprite height above y = 0 makes the move animation slide the cup
		// down into view at position.
		setY(-spriteKopi.getHeight());
		
		new OwnSequenceAnimation(new OwnAnimation[]{
			OwnAnimation.createMoveYAnimation(this, position, 0.5f),
			OwnAnimation.createNudgeAnimation(this, 5, 0.2f).setListener(new OwnAnimationListener(){
				public void onAnimationFinished(OwnAnimation animation) {
					spriteKopi.setUrutan(new int[]{0, 1, 2, 3, 4, 5, 6, 7});
				}
			}),
			OwnAnimation.createCapLengthAnimation(labelKopi, labelKopi.getWidth(), labelKopi.getWidth(), 0.5f, OwnAnimation.Ease.NORMAL)
		}).setListener(new OwnAnimationListener(){
			public void onAnimationFinished(OwnAnimation animation) {
				putarBalik();
			}
		}).play();
		
		// This is set after the sequence starts playing, so every draw during the entry uses the
		// 72-pixel label offset.
		isKeluar = true;
	}
	
	public void putarBalik(){
		OwnImage gambar = GraphicUtilities.getInstance().addTextToImage(imgLabelKopiMundur, textDemamKopi, 40, 58, GameUtil.getInstance().titleFont, 40, 0x510200);
		labelKopi.changeImage(gambar);
		
		final DemamKopiObject thisObj = this;
		
		// The reversed order plays the cup animation backwards for the exit.
		spriteKopi.setUrutan(new int[]{7, 6, 5, 4, 3, 2, 1, 0});
		labelKopi.changeImage(gambar);
		labelKopi.setY(109);
		new OwnSequenceAnimation(new OwnAnimation[]{
			OwnAnimation.createWaitAnimation(0.5f).setListener(new OwnAnimationListener(){
				// The game starts the event 0.5 s into the exit, long before the object leaves the
				// screen.
				public void onAnimationFinished(OwnAnimation animation) {
					((MainGame)OwnGameController.Instance).startDemamKopi();
				}
			}),
			OwnAnimation.createCapLengthAnimation(labelKopi, 0, labelKopi.getWidth(), 10, OwnAnimation.Ease.NORMAL).setListener(new OwnAnimationListener(){
				public void onAnimationFinished(OwnAnimation animation) {
					// The cup freezes on whatever frame is showing before it slides back up to one
					// sprite height above the top, where it hides.
					spriteKopi.setUrutan(new int[]{spriteKopi.getCur_image()});
					OwnAnimation.createMoveYAnimation(thisObj, -spriteKopi.getHeight(), 0.5f).setListener(new OwnAnimationListener(){
						public void onAnimationFinished(OwnAnimation animation) {
							hide();
						}
					}).play();
				}
			})
		}).play();
		
		// Cleared right after the exit starts, so draw() moves the label to the 109 offset that
		// the second banner uses.
		isKeluar = false;
	}
	
	@Override
	protected void draw(OwnGraphics graphics) {
		spriteKopi.setX(x);
		spriteKopi.setY(y);
		
		// The label sits 187 pixels to the right of the cup. Its y is recomputed every frame,
		// which overrides any setY made elsewhere.
		labelKopi.setX(x + 187);
		if(isKeluar){
			labelKopi.setY(y + 72);
		}else{
			labelKopi.setY(y + 109);
		}
		labelKopi.paint(graphics);
		
		spriteKopi.paint(graphics);
	}
}
