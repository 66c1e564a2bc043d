/*
 * Scales an object horizontally toward a target around a pivot. play records the current scale as
 * start and restores it after the base setup. Each frame starts from the scale the object reports
 * now rather than from the stored current, adds v·DTIME, snaps to target when stopping, then adds
 * a·DTIME to v.
 */
package com.dratatec.engine.graphics;

import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.OwnObject;

class OwnScaleXAnimation extends OwnAnimation {
    private float pivotScaleX;

    public OwnScaleXAnimation(OwnObject obj, float t, float A, float pivotScaleX) {
        this(obj, t, A, Ease.NORMAL, pivotScaleX);
    }

    public OwnScaleXAnimation(OwnObject obj, float t, float A, Ease type, float pivotScaleX) {
        super(obj, t, A, type);
        this.pivotScaleX = pivotScaleX;
    }

    @Override
    public boolean play() {
        start = obj.getScaleX();
        current = obj.getScaleX();
        boolean result = super.play();
        obj.setScaleX(start, pivotScaleX);
        return result;
    }

    @Override
    public void doAnimationOnEveryFrame() {
        // Because the object's live scale is read here, any other change to scale X made in the
        // same frame is carried into this step.
        current = obj.getScaleX() + v * OwnGameController.DTIME;
        if (stopAnimationCondition()) {
            current = target;
        }
        v += a * OwnGameController.DTIME;
        obj.setScaleX(current, pivotScaleX);
    }

}
