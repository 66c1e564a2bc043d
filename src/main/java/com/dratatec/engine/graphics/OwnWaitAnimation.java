package com.dratatec.engine.graphics;

import com.dratatec.engine.OwnGameController;

class OwnWaitAnimation extends OwnAnimation {

    public OwnWaitAnimation(float t) {
        // The duration is passed as the target value; obj is null, so no object method is called.
        super(null, 0, t, Ease.NORMAL);
    }

    @Override
    public boolean play() {
        start = 0; // su dung bien start lam bo dem khi dien animation;
        return super.play();
    }

    @Override
    public void doAnimationOnEveryFrame() {
        start += OwnGameController.DTIME; // use start variable as elapsed time counter
    }

    @Override
    public boolean stopAnimationCondition() {

        // start is the elapsed seconds and t the stored duration from the base class.
        return start >= t;
    }

}
