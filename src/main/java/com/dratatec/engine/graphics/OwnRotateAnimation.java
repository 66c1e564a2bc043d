/*
 * Turns an object's rotation angle toward a target around a fixed pivot. play captures the current
 * degrees as start and writes them back after the base setup. Each frame adds v·DTIME to the
 * angle, snaps to target once the stop condition holds, then adds a·DTIME to v. The angle is
 * truncated to int before it is set.
 */
package com.dratatec.engine.graphics;

import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.OwnObject;

public class OwnRotateAnimation extends OwnAnimation {
    private float pivotRotateX;
    private float pivotRotateY;

    /**
     * The first float goes in the base target position and A in the duration position.
     */
    public OwnRotateAnimation(OwnObject obj, float t, float A, float pivotRotateX, float pivotRotateY) {
        this(obj, t, A, Ease.NORMAL, pivotRotateX, pivotRotateY);
    }

    public OwnRotateAnimation(OwnObject obj, float t, float A, Ease type, float pivotRotateX, float pivotRotateY) {
        super(obj, t, A, type);
        this.pivotRotateX = pivotRotateX;
        this.pivotRotateY = pivotRotateY;
    }

    @Override
    public boolean play() {
        start = obj.getDegrees();
        current = obj.getDegrees();
        boolean result = super.play();
        obj.setDegrees((int) start, pivotRotateX, pivotRotateY);
        return result;
    }

    @Override
    public void doAnimationOnEveryFrame() {
        current += v * OwnGameController.DTIME;
        // The snap comes before v changes, so the last frame sets exactly the target angle.
        if (stopAnimationCondition()) {
            current = target;
        }
        v += a * OwnGameController.DTIME;
        obj.setDegrees((int) current, pivotRotateX, pivotRotateY);
    }

}
