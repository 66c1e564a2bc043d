/*
 * Animates an object's cap width from whatever width it has when played toward target, passing the
 * fixed startDraw to setCapWidth at play and on every frame.
 */
package com.dratatec.engine.graphics;

import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.OwnObject;

public class OwnCapLengthAnimation extends OwnAnimation
{

	private int startDraw;

	OwnCapLengthAnimation(OwnObject obj, int target, int startDraw, float duration, Ease ease) { 
		super(obj, target, duration, ease);
		this.startDraw = startDraw;

	}

	@Override
	public boolean play() {
		//Mulai
		start = obj.getCapWidth();
		current = obj.getCapWidth();

		// start must be set before super.play, which derives velocity from target minus start;
		// with zero duration super.play sets current to target, so the width jumps there at once.
		boolean ret = super.play();

		//Apply the current width to the object
		obj.setCapWidth(startDraw, (int)current);
		return ret;
	}

	@Override
	public void doAnimationOnEveryFrame() {
		current += velocity * OwnGameController.DTIME;
		velocity += acceleration * OwnGameController.DTIME;

		if(stopAnimationCondition())
			current = target;
		obj.setCapWidth(startDraw, (int)current);
	}

}
