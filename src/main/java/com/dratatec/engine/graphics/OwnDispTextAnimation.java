/*
 * Reveals a string like a typewriter: the animated value is a character count running from 0 to
 * the string's length, and each frame shows that many leading characters.
 */
package com.dratatec.engine.graphics;

import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.graphics.ui.OwnLabel;
import com.dratatec.engine.graphics.ui.OwnUIText;

/**
 * Typewriter-style animation: reveals allString one character at a time,<br>
 * from 0 characters up to its full length over the given duration.
 */
class OwnDispTextAnimation extends OwnAnimation
{
	private String allString;
	private boolean isLabel;
	
	public OwnDispTextAnimation(OwnUIText text, int length, float duration, String allString) {
		super(text, length, duration, Ease.NORMAL);
		this.allString = allString;
		// The text is cleared when the animation is built, not when it is played.
		text.changeText("");
		this.isLabel = false;
	}
	
	@Override
	public boolean play() {
		start = 0;
		current = 0;
		return super.play();
	}

	@Override
	public void doAnimationOnEveryFrame() {
		// Only velocity is applied, since NORMAL ease has zero acceleration; for example, 5
		// characters over duration 1 gives velocity 5, and a current of 2.7 shows the first 2.
		current += velocity * OwnGameController.DTIME;
		if(stopAnimationCondition()){
			if(isLabel){
				((OwnLabel)obj).changeText(allString);
			}else{
				((OwnUIText)obj).changeText(allString);
			}
		}
		else{
			if(isLabel){
				((OwnLabel)obj).changeText(allString.substring(0, (int)current));
			}else{
				((OwnUIText)obj).changeText(allString.substring(0, (int)current));
			}
		}
	}

}
