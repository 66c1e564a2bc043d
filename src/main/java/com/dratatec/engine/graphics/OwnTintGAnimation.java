/*
 * Moves an object's green tint toward a target value. play reads the current green tint as start
 * and writes it back after the base setup. Each frame adds v·DTIME, then adds a·DTIME to v, and
 * the stopping frame sets exactly the target.
 */
package com.dratatec.engine.graphics;

import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.OwnObject;

public class OwnTintGAnimation extends OwnAnimation {
    /**
     * Gcuoi goes in the base target position and t in the duration position.
     */
    public OwnTintGAnimation(OwnObject obj, float t, float Gcuoi, Ease type) {
        super(obj, t, Gcuoi, type);
        start = obj.getgTint();
    }

    @Override
    public boolean play() {
        start = obj.getgTint();
        current = obj.getgTint();
        boolean result = super.play();
        obj.setgTint(start);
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

        obj.setgTint(current);
    }
}
