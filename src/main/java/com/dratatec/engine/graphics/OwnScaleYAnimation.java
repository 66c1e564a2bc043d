/*
 * Scales an object vertically toward a target around a pivot. play records the current scale Y as
 * start and current and writes it back after the base setup. Each frame adds v·DTIME to the stored
 * current, snaps to target when stopping, then adds a·DTIME to v before applying the value.
 */
package com.dratatec.engine.graphics;

import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.OwnObject;

class OwnScaleYAnimation extends OwnAnimation {
    private float pivotScaleY;

    public OwnScaleYAnimation(OwnObject obj, float t, float A, float pivotScaleY) {
        this(obj, t, A, Ease.NORMAL, pivotScaleY);
    }

    public OwnScaleYAnimation(OwnObject obj, float t, float A, Ease type, float pivotScaleY) {
        super(obj, t, A, type);
        this.pivotScaleY = pivotScaleY;
    }

    @Override
    public boolean play() {
        start = obj.getScaleY();
        current = obj.getScaleY();
        boolean result = super.play();
        obj.setScaleY(start, pivotScaleY);
        return result;
    }

    @Override
    public void doAnimationOnEveryFrame() {
        current += v * OwnGameController.DTIME;
        // On the stopping frame the exact target replaces the integrated value, so step rounding
        // leaves no remainder.
        if (stopAnimationCondition()) {
            current = target;
        }
        v += a * OwnGameController.DTIME;
        obj.setScaleY(current, pivotScaleY);
    }

}
