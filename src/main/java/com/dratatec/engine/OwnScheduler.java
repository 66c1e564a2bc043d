/*
 * Calls an OwnCallable after a delay by playing a one-step wait animation and reacting when it
 * finishes; playback starts in the constructor.
 */
package com.dratatec.engine;

import com.dratatec.engine.graphics.OwnAnimation;
import com.dratatec.engine.graphics.OwnAnimationListener;
import com.dratatec.engine.graphics.OwnSequenceAnimation;

public class OwnScheduler implements OwnAnimationListener{
	private OwnCallable scheduledMethod;
	private OwnSequenceAnimation animation;
	private int repeat; //harus berupa angka positif 
	 
	public OwnScheduler(OwnCallable method, float timeInSecond){
		this.scheduledMethod = method;
		this.animation = new OwnSequenceAnimation(
				new OwnAnimation[]{OwnAnimation.createWaitAnimation(timeInSecond)}, 1);
		this.animation.setListener(this);
		this.animation.play();
		this.repeat = 1;
	}
	
	public void setRepeat(int repeat){
		this.repeat = repeat;
	}
	
	public void stop(){
		repeat = 1;//inisialisasi repeat
		animation.endAnimation();
	}

	@Override
	public void onAnimationFinished(OwnAnimation animation) {
		this.repeat--;
		scheduledMethod.doNext();
		if(this.repeat != 0){
			animation.play();
		}
	}
}
