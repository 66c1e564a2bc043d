/*
 * Counts a label's integer text toward a target number, writing the truncated current value back
 * into the label at play and on every frame.
 */
package com.dratatec.engine.graphics;

import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.graphics.ui.OwnLabel;

class OwnChangeNumberTextAnimation extends OwnAnimation
{
	
	private OwnLabel label;
	
	public OwnChangeNumberTextAnimation(OwnLabel label, int target, float duration, Ease ease) {
		super(label, target, duration, ease);
		this.label = label;
	}

	@Override
	public boolean play() {
		//Mulai
		start = Integer.parseInt(label.getText());
		current = Integer.parseInt(label.getText());
		boolean b = super.play();
		label.changeText(((int)current)+"");
		return b;
	}
	
	@Override
	public void doAnimationOnEveryFrame() {
		current += velocity * OwnGameController.DTIME;
		velocity += acceleration * OwnGameController.DTIME;
		
		if(stopAnimationCondition())
			current = target;
		
		label.changeText(((int)current)+"");
	}
	
}
