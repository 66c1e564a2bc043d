/*
 * Moves an object's red tint toward a target value. play reads the current red tint as start and
 * writes it back after the base setup. Each frame adds v·DTIME, then adds a·DTIME to v, and the
 * stopping frame sets exactly the target.
 */
package com.dratatec.engine.graphics;

import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.OwnObject;

public class OwnTintRAnimation extends OwnAnimation {
    /**
     * Rcuoi goes in the base target position and t in the duration position.
     */
    public OwnTintRAnimation(OwnObject obj, float t, float Rcuoi, Ease type) {
        super(obj, t, Rcuoi, type);
        start = obj.getrTint();
    }

    @Override
    public boolean play() {
        start = obj.getrTint();
        current = obj.getrTint();
        boolean result = super.play();
        obj.setrTint(start);
        return result;
    }

    @Override
    public void doAnimationOnEveryFrame() {
        current += v * OwnGameController.DTIME;
        v += a * OwnGameController.DTIME;
        // The snap removes any overshoot or shortfall from integrating in frame steps.
        if (stopAnimationCondition()) {
            current = target;
        }
        obj.setrTint(current);
    }
}
