/*
 * Runs several animations side by side and counts as finished only once every child reports its
 * stop condition. play, reset and endAnimation are forwarded to each child before the base class
 * handles the group. The per-frame step here only polls the children and does not call their
 * per-frame steps.
 */
package com.dratatec.engine.graphics;

public class OwnMultipleAnimation extends OwnAnimation {
    private OwnAnimation animations[];
    private boolean stop;

    public OwnMultipleAnimation(OwnAnimation[] animations) {
        this.animations = animations;
        stop = false;
    }

    @Override
    public void doAnimationOnEveryFrame() {
        // Assume finished, then the first child still running clears the flag and ends the scan;
        // an empty array reports stopped on its first frame.
        stop = true;
        for (int i = 0; i < animations.length; i++) {
            if (!animations[i].stopAnimationCondition()) {
                stop = false;
                break;
            }
        }
    }

    @Override
    public void reset() {
        for (int i = 0; i < animations.length; i++) {
            animations[i].reset();
        }
        super.reset();
    }

    @Override
    public boolean play() {
        stop = false;
        for (int i = 0; i < animations.length; i++) {
            animations[i].play();
        }
        return super.play();
    }

    @Override
    public void endAnimation() {
        for (int i = 0; i < animations.length; i++) {
            animations[i].endAnimation();
        }
        super.endAnimation();
    }

    @Override
    public boolean stopAnimationCondition() {
        return stop;
    }
}
