/*
 * Shows a balloon image that pops in at a given point, stays about three quarters of a second,
 * then floats upward while fading and hides itself. tryActivate acts only while the balloon is
 * hidden, so a caller can try several instances until one returns true. Visibility is the only
 * busy flag: the fade's finish listener clearing it is what frees the balloon for another
 * activation.
 */
package com.dratatec.owncoffeeshop;

import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.graphics.OwnAnimation;
import com.dratatec.engine.graphics.OwnAnimationListener;
import com.dratatec.engine.graphics.OwnMultipleAnimation;
import com.dratatec.engine.graphics.OwnSequenceAnimation;
import com.dratatec.engine.graphics.ui.OwnUIStaticImage;
import com.dratatec.engine.graphics.ui.OwnView;

public class Balon extends OwnUIStaticImage {

    private float lamaDiLayar = 0f;
    private int tinggiKeluar = 0;

    /**
     * Starts hidden with the coin image and a bottom pivot, so it stays idle until tryActivate.
     */
    public Balon() {
        super(ImagePool.getInstance().loadImage("ui/balon/fx_skill_balon_duit.png"), 0, 0);

        this.setPivot(OwnView.Alignment.BOTTOM);
        this.hide();
    }

    public boolean tryActivate(int tipeBalon, int x, int y) {
        if (!this.isVisible()) {
            this.x = x;
            this.y = y;
            this.setAlpha(255);
            this.setIsVisible(true);
            lamaDiLayar = 0f;
            tinggiKeluar = -200;

            // Scale starts at zero so the sequence below grows it to 1.2 and settles back to 1, a
            // quarter second each.
            setScaleX(0, getWidth()/2);
            setScaleY(0, getHeight()/2);

            // Any other tipeBalon keeps whichever image was shown last.
            if(tipeBalon == 0) { // Balon Koin
                changeImage(ImagePool.getInstance().loadImage("ui/balon/fx_skill_balon_duit.png"));
            } else if(tipeBalon == 1 ) { // Balon Hati
                changeImage(ImagePool.getInstance().loadImage("ui/balon/fx_skill_balon_hati.png"));
            } else if(tipeBalon == 2) { // Balon Musik
                changeImage(ImagePool.getInstance().loadImage("ui/balon/fx_skill_balon_speaker.png"));
            }

            OwnSequenceAnimation sequenceAnimation = new OwnSequenceAnimation(new OwnAnimation[] {
                    new OwnMultipleAnimation(new OwnAnimation[] {
                            OwnAnimation.createScaleYAnimation(this, 1.2f, 0.25f, getHeight() / 2),
                            OwnAnimation.createScaleXAnimation(this, 1.2f, 0.25f, getWidth() / 2)
                    }),
                    new OwnMultipleAnimation(new OwnAnimation[] {
                            OwnAnimation.createScaleYAnimation(this, 1f, 0.25f, getHeight() / 2),
                            OwnAnimation.createScaleXAnimation(this, 1f, 0.25f, getWidth() / 2)
                    })
            });

            sequenceAnimation.play();

            return true;
        }

        return false;
    }

    @Override
    protected void update() {
        super.update();

        if (this.isVisible()) {

            if(lamaDiLayar < 0.75f) {
                lamaDiLayar += OwnGameController.DTIME;
            }

            // Pinning the timer to exactly 0.75 makes both checks false on later frames, so the
            // fade is created once per activation; e.g. 0.74 plus 0.016 gives 0.756, which is
            // pinned and starts the fade.
            if (lamaDiLayar > 0.75f) {
                lamaDiLayar = 0.75f;

                // Fades to alpha 0 while rising by its own height plus 150 over half a second; the
                // listener then hides the balloon, which lets tryActivate use it again.
                OwnMultipleAnimation m = new OwnMultipleAnimation(new OwnAnimation[] {
                        OwnAnimation.createAlphaAnimation(this, 0, 0.5f),
                        OwnAnimation.createMoveYAnimation(this, this.getY() - this.getHeight() - 150, 0.5f)
                });

                m.setListener(new OwnAnimationListener() {
                    @Override
                    public void onAnimationFinished(OwnAnimation animation) {
                        setIsVisible(false);
                    }
                });
                m.play();
            }

        }
    }
}
