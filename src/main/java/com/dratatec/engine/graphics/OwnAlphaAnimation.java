/*
 * Fades an OwnObject's alpha using the velocity v and acceleration a held by OwnAnimation,
 * advancing them by OwnGameController.DTIME each frame and snapping to target once
 * stopAnimationCondition holds.
 */
package com.dratatec.engine.graphics;

import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.OwnObject;

public class OwnAlphaAnimation extends OwnAnimation {
	
	public OwnAlphaAnimation(OwnObject obj, float start, float target) {
		this(obj, start, target, OwnAnimation.Ease.NORMAL);
	}

	public OwnAlphaAnimation(OwnObject obj, float start, float target,
			Ease ease) {
		super(obj, start, target, ease);
	}

	@Override
	public boolean play() {
		// The start value given to the constructor is replaced by the object's current alpha when
		// play runs.
		start = obj.getAlpha();
		current = obj.getAlpha();
		
		boolean toret = super.play();
		
		obj.setAlpha((int) start);
		return toret;
	}
	
	@Override
	public void doAnimationOnEveryFrame() {
		// Position moves with the old velocity before the velocity is updated.
		current += v * OwnGameController.DTIME;
		v += a * OwnGameController.DTIME;
		
		// Snapping to the target keeps the last step from overshooting it.
		if (stopAnimationCondition())
			current = target;
		
		// Alpha is truncated to an int each frame.
		obj.setAlpha((int)(current));

	}
}
