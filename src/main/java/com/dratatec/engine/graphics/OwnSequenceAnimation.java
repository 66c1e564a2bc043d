/*
 * Plays a list of animations one after another and can repeat the whole list. play resets every
 * child and starts the first. Each frame checks only the current child; once it stops, the
 * sequence ends it and moves to the next index, wrapping to 0 and using up one pass at the list's
 * end. It then notifies the listener and starts that child unless the passes are used up. With -1
 * passes the count is never decremented, and the children's own per-frame steps are not called
 * from here.
 */
package com.dratatec.engine.graphics;

import android.util.Log;

/**
 * Animation is control whole list of animations
 *
 */
public class OwnSequenceAnimation extends OwnAnimation {
    /**
     * Receives the index the sequence just moved to, including 0 after a wrap and after the final
     * pass.
     */
    public interface OwnSequenceAnimationNextListener {
        void playNextAnimation(int pos);
    }

    public boolean debug;
    private OwnAnimation animations[];
    /**
     * Passes left; stopAnimationCondition is true once it is zero or less.
     */
    private int repeat;
    /**
     * Pass count that play copies back into repeat, so replaying starts the full count again.
     */
    private int realRepeat;

    private int cur_animation;

    private boolean isForever; // neu gia tri repeat = -1

    // moi lan chuyen current animation sang animation ke tiep, vi the se tao
    // event khi co nhan
    private OwnSequenceAnimationNextListener nextListener;

    public OwnSequenceAnimation(OwnAnimation... animations) {
        this(animations, 1);
    }

    public OwnSequenceAnimation(OwnAnimation animations[], int repeat) {
        this.animations = animations;
        cur_animation = 0;
        isForever = false;
        setRepeat(repeat);
    }

    /**
     * setRepeat(3) gives three passes; setRepeat(-1) stores 1 and sets isForever, so only
     * endAnimation, which zeroes repeat, stops the sequence.
     */
    public void setRepeat(int repeat) {
        realRepeat = repeat;
        this.repeat = repeat;
        if (repeat == -1) {
            isForever = true;
            this.repeat = 1;
            realRepeat = this.repeat;
        }
    }

    @Override
    public void doAnimationOnEveryFrame() {
        if (debug)
            Log.d("PLAY SEQUENCE ANIMATION", "DO ANIMATION ON EVERY FRAME");
        // kiem tra trang thai cua animation hien tai trong sequence
        // neu chay xong
        if (animations[cur_animation].stopAnimationCondition() && repeat > 0) {
            if (debug)
                Log.d("PLAY SEQUENCE ANIMATION", "STOP CONDITION: " + cur_animation);
            animations[cur_animation].endAnimation();
            cur_animation++;

            // With two children and two passes, the index runs 0,1, wraps with repeat 1, runs 0,1
            // again, and wraps with repeat 0, so no child starts.
            if (cur_animation == animations.length) {
                if (!isForever)
                    repeat--;
                cur_animation = 0;
            }
            if (nextListener != null) {
                nextListener.playNextAnimation(this.cur_animation);
            }
            if (!stopAnimationCondition()) {
                // A child that already ended in an earlier pass is reset first, so it plays from a
                // fresh state.
                if (animations[cur_animation].state == State.ENDED)
                    animations[cur_animation].reset();
                animations[cur_animation].play();
            }
        }
    }

    @Override
    public void endAnimation() {
        repeat = 0;
        for (int i = 0; i < animations.length; i++) {
            animations[i].endAnimation();
        }
        super.endAnimation();
    }

    @Override
    public boolean play() {
        if (debug)
            Log.d("PLAY SEQUENCE ANIMATION", "Method Play");

        cur_animation = 0;
        repeat = realRepeat;
        for (int i = 0; i < animations.length; i++) {
            animations[i].reset();
        }
        // The array must hold at least one animation, since index 0 is started directly.
        animations[0].play();

        return super.play();
    }

    @Override
    public boolean stopAnimationCondition() {
        return repeat <= 0;
    }
}
