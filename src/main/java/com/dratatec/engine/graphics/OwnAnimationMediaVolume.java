/*
 * Fades a music file's volume from start to target: play sets the volume to start, then each frame
 * adds the step that the base play worked out for the ease.
 */
package com.dratatec.engine.graphics;

import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.sound.OwnBGMFile;

public class OwnAnimationMediaVolume extends OwnAnimation
{

	public OwnAnimationMediaVolume(OwnBGMFile mp, float start, float target,float duration) {
		super(mp, start, target, duration);
	}

	@Override
	public boolean play() {
		mp.setVolume(start);
		current = start;
		return super.play();
	}

	@Override
	public void doAnimationOnEveryFrame() {
		// Position moves before velocity changes, so each step uses the previous frame's velocity.
		current += velocity * OwnGameController.DTIME;
		velocity += acceleration * OwnGameController.DTIME;

		if(stopAnimationCondition())
			current = target;
		mp.setVolume(current);
	}

}
