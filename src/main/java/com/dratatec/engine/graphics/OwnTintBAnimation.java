/*
 * Moves an object's blue tint toward a target value. The constructor and play read the current
 * blue tint as start, and play writes it back after the base setup. Each frame adds v·DTIME, adds
 * a·DTIME to v, and on the stopping frame sets the exact target.
 */
package com.dratatec.engine.graphics;

import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.OwnObject;

/**
 * Effect tint blue
 *
 */
public class OwnTintBAnimation extends OwnAnimation {
    /**
     * Bcuoi goes in the base target position and t in the duration position.
     */
    public OwnTintBAnimation(OwnObject obj, float t, float Bcuoi, Ease type) {
        super(obj, t, Bcuoi, type);
        start = obj.getbTint();
    }

    @Override
    public boolean play() {
        start = obj.getbTint();
        current = obj.getbTint();
        boolean result = super.play();
        obj.setbTint(start);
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

        obj.setbTint(current);
    }
}
