/*
 * Moves an object's Y coordinate toward a target with the base class's start, current, v and a
 * fields. play records the current Y as start, lets the base class set up, then writes start back
 * so motion begins there. Each frame adds v·DTIME to the position, writes it, then adds a·DTIME to
 * v. On the stopping frame in the non-speed mode, Y is set exactly to target.
 */
package com.dratatec.engine.graphics;

import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.OwnObject;

/**
 * Animation for move object to pointY
 *
 */
class OwnMoveYAnimation extends OwnAnimation {
    private int vo, vt; // van toc ban dau, cuoi cung
    private boolean isV;
    private float playTime;

    public OwnMoveYAnimation(OwnObject obj, int target, float duration) {
        this(obj, target, duration, Ease.NORMAL);
    }

    public OwnMoveYAnimation(OwnObject obj, int target, float duration, Ease type) {
        super(obj, target, duration, type);
    }

    @Override
    public boolean play() {
        playTime = 0;

        if (!isV) {
            start = obj.getY();
            current = obj.getY();
            boolean result = super.play();
            obj.setY((int) start);
            return result;
        }

        start = obj.getY();
        current = obj.getY();
        boolean result = super.play();
        v = vo;

        // Constant acceleration from vt² = vo² + 2·a·d, with d the distance from start to target.
        a = (vt * vt - vo * vo) / (2 * (this.target - start));
        if (a != 0)
            t = (vt - vo) / a;
        else
            t = (this.target - start) / v;

        obj.setY((int) start);

        return result;
    }

    @Override
    public void doAnimationOnEveryFrame() {
        current += v * OwnGameController.DTIME;
        // Y is written before v changes, so each frame moves by the speed left from the previous
        // frame.
        obj.setY((int) current);
        v += a * OwnGameController.DTIME;
        playTime += OwnGameController.DTIME;

        // The snap overrides the value just written, so rounding of per-frame steps cannot leave Y
        // short of target.
        if (stopAnimationCondition() && !isV == true) {
            obj.setY((int) target);
        }
    }

    @Override
    public boolean stopAnimationCondition() {
        if (isV)
            return playTime >= t;
        else
            return super.stopAnimationCondition();
    }
}
