/*
 * A floating heart sprite drifts between random points until it is tapped, then plays closing
 * frames and hides. tryActivate shows a hidden heart at a random spot, removeTarget queues a
 * wait-then-move animation toward a new random point, and paint retargets when the heart arrives.
 * checkClick reports taps, doRemove switches the heart to its closing frames, and paint hides it
 * once those frames finish. Stored y is flipped against Warung's y only while drawing and
 * hit-testing.
 */
package com.dratatec.owncoffeeshop;

import com.dratatec.engine.OwnTouchHelper;
import com.dratatec.engine.OwnUtilities;
import com.dratatec.engine.graphics.OwnAnimation;
import com.dratatec.engine.graphics.OwnGraphics;
import com.dratatec.engine.graphics.OwnImage;
import com.dratatec.engine.graphics.OwnMultipleAnimation;
import com.dratatec.engine.graphics.OwnSequenceAnimation;

public class Hati extends OwnSprite {
    /**
     * This is the point the current move animation ends at, and paint compares the position with
     * it exactly to choose the next point.
     */
    private int targetX, targetY;
    private OwnAnimation ownAnimation;
    /**
     * True while the closing frames play; it blocks taps and retargeting until paint hides the
     * sprite.
     */
    private boolean removeMe;

    public Hati() {
        super(new OwnImage[] {
                        ImagePool.getInstance().loadImage("hati/valentine heart0000.png"),
                        ImagePool.getInstance().loadImage("hati/valentine heart0001.png"),
                        ImagePool.getInstance().loadImage("hati/valentine heart0002.png"),
                        ImagePool.getInstance().loadImage("hati/valentine heart0003.png"),
                        ImagePool.getInstance().loadImage("hati/valentine heart0004.png")
                },
                0, 0, 0.2f);

        // Frames 0 and 1 form the drifting cycle with repeat -1, and frames 2 to 4 are kept for
        // doRemove.
        setUrutan(new int[] { 0, 1 });
        setRepeat(-1);

        setPivot(0.5f, 0.5f);

        removeTarget();

        hide();
    }

    public boolean tryActivate() {
        // Only a hidden heart can be reused; a visible one is left alone and false is returned.
        if (!isVisible()) {
            setX(OwnUtilities.getInstance().getRandom(0, 768));
            setY(OwnUtilities.getInstance().getRandom(200, 768));

            setUrutan(new int[] { 0, 1 });
            setRepeat(-1);

            removeTarget();

            removeMe = false;

            setIsVisible(true);

            return true;
        }

        return false;
    }

    public void removeTarget() {
        targetX = OwnUtilities.getInstance().getRandom(0, 768);
        targetY = OwnUtilities.getInstance().getRandom(200, 768);

        // A random 10 to 15 divided by 10 gives a duration such as 1.2, which is used for the
        // pause and for each axis of the move, so x and y arrive together.
        float waitTime = OwnUtilities.getInstance().getRandom(10, 15) / 10f;
        ownAnimation = new OwnSequenceAnimation(
                new OwnAnimation[] {
                        OwnAnimation.createWaitAnimation(waitTime),
                        new OwnMultipleAnimation(
                                new OwnAnimation[]{
                                        OwnAnimation.createMoveXAnimation(this, targetX, waitTime),
                                        OwnAnimation.createMoveYAnimation(this, targetY, waitTime)
                                }
                        )
                }
        );

        ownAnimation.play();
    }

    public void doRemove() {
        // Position is saved around endAnimation so the heart stays where it was tapped, whatever
        // ending the animation does to it.
        int posX = x;
        int posY = y;
        ownAnimation.endAnimation();
        setX(posX);
        setY(posY);

        setUrutan(new int[] { 2, 3, 4 });
        setRepeat(1);

        removeMe = true;
    }

    public boolean checkClick() {
        if (isVisible()
                && !removeMe
                && OwnTouchHelper.getInstance().isTap(x - getWidth() / 2, Warung.getInstance().getY() - y - getHeight() / 2, getWidth(), getHeight())) {
            return true;
        }

        return false;
    }

    @Override
    public void paint(OwnGraphics graphics) {
        if (!isVisible()) {
            return;
        }

        int tempY = y;
        // Draws at the flipped y, then restores the stored y so animations and the target check
        // keep working in unflipped coordinates.
        setY(Warung.getInstance().getY() - tempY);
        super.paint(graphics);
        setY(tempY);

        if (!removeMe) {
            if (x == targetX && y == targetY) {
                removeTarget();
            }
        } else {
            // Once the single pass of frames 2 to 4 finishes, the heart hides and clears removeMe,
            // so tryActivate can bring it back.
            if (isFinish()) {
                hide();
                removeMe = false;
            }
        }

    }
}
