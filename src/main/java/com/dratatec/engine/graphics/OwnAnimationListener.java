/*
 * Callback that endAnimation calls after setting the animation's state to ENDED.
 */
package com.dratatec.engine.graphics;

public interface OwnAnimationListener {

	void onAnimationFinished(OwnAnimation animation);
	
}
