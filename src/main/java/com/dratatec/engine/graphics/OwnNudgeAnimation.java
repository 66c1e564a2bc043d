/*
 * Shakes an object around its position for a set time. Each frame picks, separately for X and Y,
 * either the recorded coordinate minus the offset held in target or plus it, so the object jumps
 * by that fixed amount in a random direction. When the elapsed time reaches t, both coordinates
 * return to the recorded position.
 */
package com.dratatec.engine.graphics;

import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.OwnObject;
import com.dratatec.engine.OwnUtilities;

/**
 * Animation for effect nudge
 *
 */
class OwnNudgeAnimation extends OwnAnimation {
    private int startY;
    private float dTime;

    public OwnNudgeAnimation(OwnObject obj, int t, float A) {
        // The parameter t goes in the base target position and is used as the pixel offset; A goes
        // in the duration position.
        super(obj, t, A, Ease.NORMAL);
    }

    @Override
    public boolean play() {
        dTime = 0;
        start = obj.getX();
        startY = obj.getY();
        return super.play();
    }

    @Override
    public void doAnimationOnEveryFrame() {
        // lech ngau nhien theo moi truc mot khoang target
        dTime += OwnGameController.DTIME;
        // current is reused to hold the random pick, not a position; 0 selects minus and any other
        // value selects plus.
        current = OwnUtilities.getInstance().getRandom(0, 1);
        if (current == 0)
            obj.setX((int) (start - target));
        else
            obj.setX((int) (start + target));

        current = OwnUtilities.getInstance().getRandom(0, 1);
        if (current == 0)
            obj.setY((int) (startY - target));
        else
            obj.setY((int) (startY + target));
        // On the stopping frame the random offsets just written are replaced by the positions
        // captured in play.
        if (stopAnimationCondition()) {
            obj.setX((int) start);
            obj.setY(startY);
        }

    }

    @Override
    public boolean stopAnimationCondition() {
        return dTime >= t;
    }

}
