/*
 * Provides one shared screen-covering curtain built from a top image, a middle image stretched to
 * screen height, and a bottom image. doMove plays a sound and slides it down from fully above the
 * screen to y -228. It then waits 1 second, runs the callback while the screen is covered, and
 * slides off the bottom. The hold variants stop while covered until doRestMove or doRestMoveFrappe
 * slides the curtain out. The frappe pair swaps in other images and restores the default ones once
 * the curtain has left.
 */
package com.dratatec.owncoffeeshop;

import com.dratatec.engine.OwnCallable;
import com.dratatec.engine.graphics.GraphicUtilities;
import com.dratatec.engine.graphics.OwnAnimation;
import com.dratatec.engine.graphics.OwnAnimationListener;
import com.dratatec.engine.graphics.OwnSequenceAnimation;
import com.dratatec.engine.graphics.ui.OwnUIContainer;
import com.dratatec.engine.graphics.ui.OwnUIStaticImage;
import com.dratatec.engine.sound.OwnBGMPlayer;
import com.dratatec.ownengineui.OwnUIImage;

public class TransisiObject extends OwnUIContainer {
	
	/**
	 * Created on the first getInstance call and reused for every later transition.
	 */
	private static TransisiObject Instance;
	
	private OwnUIStaticImage bagianAtas;
	private OwnUIStaticImage bagianTengah;
	private OwnUIStaticImage bagianBawah;
	
	public static TransisiObject getInstance () {
		if (Instance == null)
			Instance = new TransisiObject();
		
		return Instance;
	}
	
	private TransisiObject() {
		super (0, 0);
		x=0;
		width = GraphicUtilities.getInstance().getWidth();
		bagianAtas = new OwnUIStaticImage("transisi/transisi_atas.png", 0, 0);
		bagianTengah = new OwnUIImage("transisi/transisi_tengah.png", 0, bagianAtas.getHeight());
		// The middle piece is scaled to screen height, so the three pieces span the screen plus
		// the top and bottom piece heights.
		bagianTengah.setScaleY((GraphicUtilities.getInstance().getHeight() * 1f) / (bagianTengah.getHeight()), 0);
		bagianBawah = new OwnUIStaticImage("transisi/transisi_bawah.png", 0, bagianAtas.getHeight()+ GraphicUtilities.getInstance().getHeight());
		
		addChild(bagianAtas);
		addChild(bagianTengah);
		addChild(bagianBawah);
		
		// height covers all three pieces, and y = -height puts the whole curtain above the screen.
		height = bagianAtas.getHeight() + GraphicUtilities.getInstance().getHeight() + bagianBawah.getHeight();
		y = - height;
	}
	
	/**
	 * This is true whenever any part overlaps the screen, including while a hold variant rests at
	 * -228.
	 */
	public boolean isMoving() {
		return ((y > -height) && (y < GraphicUtilities.getInstance().getHeight()));
	}
	
	public void doMove(final OwnCallable doOnFinish) {
		OwnBGMPlayer.getInstance().playSFX(MainGame.sfxTransisi);
		// Resets to fully above the screen, so a curtain left below the screen by a previous
		// transition starts again from the top.
		setY(- height);
		// The sequence moves to y -228 in 0.5 s, then waits 1 s, then slides to screen height in
		// 0.5 s. The callback fires when the wait ends, before the slide out.
		OwnSequenceAnimation animation = new OwnSequenceAnimation(OwnAnimation.createMoveYAnimation(this, -228, 0.5f),
				OwnAnimation.createWaitAnimation(1f).setListener(
						new OwnAnimationListener() {

							@Override
							public void onAnimationFinished(OwnAnimation anim) {
								if (doOnFinish != null)
									doOnFinish.doNext();								
							}
						}),
				OwnAnimation.createMoveYAnimation(this, GraphicUtilities.getInstance().getHeight(), 0.5f));
		
		animation.play();
	}
	
	/**
	 * Must be followed by doRestMoveFrappe, because the default images come back only when that
	 * slide out finishes.
	 */
	public void doHoldMoveFrappe(final OwnCallable doOnFinish) {
		bagianAtas.changeImage(ImagePool.getInstance().loadImage("transisi/transisi_frappe_atas.png"));
		bagianTengah.changeImage(ImagePool.getInstance().loadImage("transisi/transisi_frappe_tengah.png"));
		bagianBawah.changeImage(ImagePool.getInstance().loadImage("transisi/transisi_frappe_bawah.png"));
		
		OwnBGMPlayer.getInstance().playSFX(MainGame.sfxTransisi);
		setY(- height);
		OwnSequenceAnimation animation = new OwnSequenceAnimation(OwnAnimation.createMoveYAnimation(this, -228, 0.5f),
				OwnAnimation.createWaitAnimation(1f).setListener(
						new OwnAnimationListener() {

							@Override
							public void onAnimationFinished(OwnAnimation anim) {
								if (doOnFinish != null)
									doOnFinish.doNext();								
							}
						})
				);
		
		animation.play();
	}
	
	public void doRestMoveFrappe() {
		OwnSequenceAnimation animation = new OwnSequenceAnimation(OwnAnimation.createMoveYAnimation(this, GraphicUtilities.getInstance().getHeight(), 0.5f));
		// Restores the default images after the curtain has left, so a later doMove or doHoldMove
		// shows them.
		animation.setListener( new OwnAnimationListener() {

				@Override
				public void onAnimationFinished(OwnAnimation anim) {				
					bagianAtas.changeImage(ImagePool.getInstance().loadImage("transisi/transisi_atas.png"));
					bagianTengah.changeImage(ImagePool.getInstance().loadImage("transisi/transisi_tengah.png"));
					bagianBawah.changeImage(ImagePool.getInstance().loadImage("transisi/transisi_bawah.png"));
				}
			});
		animation.play();
	}
	
	/**
	 * Like doMove, but it stops covered at -228 until doRestMove is called.
	 */
	public void doHoldMove(final OwnCallable doOnFinish) {
		OwnBGMPlayer.getInstance().playSFX(MainGame.sfxTransisi);
		setY(- height);
		OwnSequenceAnimation animation = new OwnSequenceAnimation(OwnAnimation.createMoveYAnimation(this, -228, 0.5f),
				OwnAnimation.createWaitAnimation(1f).setListener(
						new OwnAnimationListener() {

							@Override
							public void onAnimationFinished(OwnAnimation anim) {
								if (doOnFinish != null)
									doOnFinish.doNext();								
							}
						})
				);
		
		animation.play();
	}
	
	public void doRestMove() {
		// Slides from wherever the curtain is to screen height. It has no callback.
		OwnSequenceAnimation animation = new OwnSequenceAnimation(OwnAnimation.createMoveYAnimation(this, GraphicUtilities.getInstance().getHeight(), 0.5f));
		
		animation.play();
	}

}
