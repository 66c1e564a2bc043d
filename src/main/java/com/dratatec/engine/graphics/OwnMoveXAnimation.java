/*
 * Moves an object's X coordinate toward a target in one of two modes. In the duration mode, play
 * and the per-frame step rely on the base class's start, current, v and a fields, and the stopping
 * frame snaps X to the target. In the speed mode, play derives a constant acceleration and a run
 * time t from the start speed, the end speed and the distance. That mode stops once the summed
 * play time reaches t. Each frame adds v·DTIME to the position, then adds a·DTIME to v.
 */
package com.dratatec.engine.graphics;

import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.OwnObject;

/**
 * Class for di chuyen doi tuong theo tu X sang gia tri X
 *
 */
class OwnMoveXAnimation extends OwnAnimation {
    private int vo, vt; // van toc ban dau, cuoi cung
    /**
     * True when built from start and end speeds; it selects the kinematic setup in play, the speed
     * clamp and the time-based stop test.
     */
    private boolean isV;
    /**
     * Seconds since play, summed from DTIME each frame; only the speed mode's stop test reads it.
     */
    private float playTime;

    public OwnMoveXAnimation(OwnObject obj, int target, float duration) {
        this(obj, target, duration, Ease.NORMAL);
    }

    public OwnMoveXAnimation(OwnObject obj, int target, float duration, Ease type) {
        super(obj, target, duration, type);
        start = obj.getX();
        isV = false;
    }

    /**
     * Vo va vt tinh bang pixel/s.
     */
    public OwnMoveXAnimation(OwnObject obj, int target, int vo, int vt) {
        // The duration of 1 does not end this mode, because stopAnimationCondition compares
        // playTime with the computed t instead.
        super(obj, target, 1, Ease.NORMAL);
        start = obj.getX();

        isV = true;
        this.vt = vt;
        this.vo = vo;
    }

    @Override
    public boolean play() {
        playTime = 0;

        if (!isV) {
            start = obj.getX();
            current = obj.getX();
            boolean result = super.play();

            // After the base setup, X is written back as the start read here, so the first frame
            // moves from that position.
            obj.setX((int) start);
            return result;
        }

        start = obj.getX();
        current = obj.getX();
        boolean result = super.play();

        v = vo;
        // Follows vt² = vo² + 2·a·d: vo=100, vt=300 and a distance of 200 give
        // a=(90000-10000)/400=200, then t=(300-100)/200=1 second.
        a = (vt * vt - vo * vo) / (2 * (this.target - start));
        if (a != 0)
            t = (vt - vo) / a;
        else
            t = (this.target - start) / v;
        obj.setX((int) start);

        return result;
    }

    @Override
    public void doAnimationOnEveryFrame() {
        current += v * OwnGameController.DTIME;

        v += a * OwnGameController.DTIME;

        // Since a is added in whole frame steps, v could pass vt, so it is held at vt from
        // whichever side it approaches.
        if (isV) {
            // gioi han van toc o gia tri vt
            if (a < 0)
            {
                if (v < vt)
                    v = vt;
            } else if (a > 0)
            {
                if (v > vt)
                    v = vt;
            }
        }
        playTime += OwnGameController.DTIME;
        // The duration mode lands exactly on target on its stopping frame; the speed mode keeps
        // the integrated position.
        if (stopAnimationCondition() && !isV == true) {
            current = target;
        }
        obj.setX((int) current);
    }

    @Override
    public boolean stopAnimationCondition() {
        if (isV)
            return playTime >= t;
        else
            return super.stopAnimationCondition();
    }

}
