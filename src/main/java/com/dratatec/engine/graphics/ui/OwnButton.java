/*
 * An image button that is polled once per frame through checkClick, which reads hold and tap state
 * from the shared touch helper for the button's drawn rectangle and reports whether it was tapped.
 * When no selected image is given, pressing plays a shrink-and-darken animation and releasing
 * plays an overshoot-and-settle animation; with a selected image, holding simply swaps the drawn
 * image. draw picks the normal, selected or disabled image from the interactable and hold flags
 * that checkClick leaves behind, then paints an optional icon centred over it.
 */
package com.dratatec.engine.graphics.ui;

import com.dratatec.engine.OwnTouchHelper;
import com.dratatec.engine.graphics.GraphicUtilities;
import com.dratatec.engine.graphics.OwnAnimation;
import com.dratatec.engine.graphics.OwnGraphics;
import com.dratatec.engine.graphics.OwnImage;
import com.dratatec.engine.graphics.OwnMultipleAnimation;
import com.dratatec.engine.graphics.OwnSequenceAnimation;
import com.dratatec.engine.sound.OwnBGMPlayer;

public class OwnButton extends OwnView {

    /**
     * Fraction of scale lost while pressed and gained in the release overshoot; with 0.2 the
     * button shrinks to 0.8, springs to 1.2, then settles at 1.0.
     */
    public static float DEFAULT_SIZE = 0.2f;
    protected OwnAnimation shrinkingAnimation, expandingAnimation;
    protected OwnImage normalImage, selectedImage, disabledImage;
    private OwnImage iconImage;
    private int dxIcon, dyIcon;
    /**
     * isHold and isClicked are written by checkClick and read by draw; hasStarted records that a
     * shrink began, so that a later release elsewhere can expand the button back.
     */
    private boolean isClicked, hasStarted, isHold, interactable;
    /**
     * Sound id passed to the BGM player on tap; -1 means no sound is played.
     */
    private int sfx;
    private float percentageScale;

    public OwnButton(OwnImage normal, OwnImage selected) {
        this(normal, selected, null);
    }

    public OwnButton(OwnImage normal, OwnImage selected, int x, int y, Alignment pivot) {
        this(normal, selected, x, y, pivot, -1);
    }

    public OwnButton(OwnImage normal, OwnImage selected, int x, int y, Alignment pivot, int sfx) {
        this(normal, selected, null, x, y, pivot, sfx);
    }

    public OwnButton(OwnImage normal, OwnImage selected, OwnImage disabled, int x, int y, Alignment pivot, int sfx) {
        this(normal, selected, disabled, x, y, pivot, sfx, DEFAULT_SIZE);
    }

    public OwnButton(OwnImage normal, OwnImage selected, OwnImage disabled, int x, int y, Alignment pivot, int sfx, float size) {
        super(x, y, pivot);

        this.normalImage = normal;
        this.selectedImage = selected;
        this.disabledImage = disabled;
        this.width = normal.getWidth();
        this.height = normal.getHeight();

        this.setPivot(pivot);

        this.sfx = sfx;

        interactable = true;
        percentageScale = size;

        this.tryCreateButtonAnimation();
    }

    public OwnButton(OwnImage normal, OwnImage selected, OwnImage disabled) {
        this(normal, selected, disabled, 0.2f);
    }

    /**
     * Unlike the other constructors this one passes no position or pivot to OwnView, and it sets
     * no sound.
     */
    public OwnButton(OwnImage normal, OwnImage selected, OwnImage disabled, float size) {
        this.normalImage = normal;
        this.selectedImage = selected;
        this.disabledImage = disabled;
        this.width = normal.getWidth();
        this.height = normal.getHeight();

        sfx = -1;

        interactable = true;
        percentageScale = size;

        this.tryCreateButtonAnimation();
    }

    /**
     * Builds animations only when there is no selected image; otherwise both stay null, and every
     * use of them in checkClick sits behind the same null check on selectedImage. Shrinking runs
     * scale X and Y to 1 - percentageScale about the centre and a tint to 0.5, all in parallel
     * over 0.3. Expanding runs scale to 1 + percentageScale with the tint back to 0 over 0.2,
     * followed by scale 1.0 over 0.1.
     */
    protected void tryCreateButtonAnimation() {
        // CREATE SHRINKING ANIMATION

        if (selectedImage == null) {
            this.shrinkingAnimation = new OwnMultipleAnimation(new OwnAnimation[]{
                    OwnAnimation.createScaleXAnimation(this, 1.0f - this.percentageScale, 0.3f, this.width / 2),
                    OwnAnimation.createScaleYAnimation(this, 1.0f - this.percentageScale, 0.3f, this.height / 2),
                    OwnAnimation.createTintAnimation(this, 0.5f, 0.5f, 0.5f, 0.3f)});

            this.expandingAnimation =
                    new OwnSequenceAnimation(new OwnAnimation[]
                            {
                                    new OwnMultipleAnimation(new OwnAnimation[]
                                            {OwnAnimation.createScaleXAnimation(this, 1.0f + this.percentageScale, 0.2f, this.width / 2),
                                                    OwnAnimation.createScaleYAnimation(this, 1.0f + this.percentageScale, 0.2f, this.height / 2),
                                                    OwnAnimation.createTintAnimation(this, 0.0f, 0.0f, 0.0f, 0.2f)}),
                                    new OwnMultipleAnimation(new OwnAnimation[]
                                            {OwnAnimation.createScaleXAnimation(this, 1.0f, 0.1f, this.width / 2),
                                                    OwnAnimation.createScaleYAnimation(this, 1.0f, 0.1f, this.height / 2)})
                            }

                    );
        }

    }

    /**
     * Resets the offsets so an offset set for an earlier icon does not carry over.
     */
    public void setIconImage(OwnImage image) {
        this.iconImage = image;
        this.dxIcon = 0;
        this.dyIcon = 0;
    }

    /**
     * x and y shift the icon away from the button centre, in drawing units.
     */
    public void setIconImage(OwnImage image, int x, int y) {
        this.dxIcon = x;
        this.dyIcon = y;
        this.iconImage = image;
    }

    public void setInteractable(boolean inter) {
        this.interactable = inter;
    }

    /**
     * Must be called every frame because it also updates the hold state that draw uses; a
     * non-interactable button returns at once and leaves isHold at its last value.
     */
    public boolean checkClick() {
        if (!interactable)
            return false;


        this.isHold = OwnTouchHelper.getInstance().isHold(getXDraw(), getYDraw(), getWidth(), getHeight());
        boolean pressed = isHold;
        this.isClicked = OwnTouchHelper.getInstance().isTap(getXDraw(), getYDraw(), getWidth(), getHeight());

        // A tap takes priority over a hold detected in the same frame.
        if (this.isClicked) {
            // If sound cocok
            if (sfx != -1) {
                OwnBGMPlayer.getInstance().playSFX(sfx);
            }

            // Ends any running shrink and snaps the scale to the fully shrunk size, so the expand
            // always starts from the same point however far the shrink had got.
            if (this.selectedImage == null) {
                shrinkingAnimation.endAnimation();
                hasStarted = false;
                this.setScaleX(1.0f - this.percentageScale, this.width / 2);
                this.setScaleY(1.0f - this.percentageScale, this.height / 2);
                this.expandingAnimation.play();
            }
        } else if (this.isHold) {
            // If Button memang dipencet

            if (selectedImage == null) {
                // Starting only when not already running keeps a held finger from restarting the
                // shrink on every frame.
                if (shrinkingAnimation.state != OwnAnimation.State.RUNNING) {
                    hasStarted = true;
                    shrinkingAnimation.play();
                }
            }
        } else if (OwnTouchHelper.getInstance().isTap(0, 0, GraphicUtilities.getInstance().getWidth(), GraphicUtilities.getInstance().getHeight())) {

            // A tap anywhere on the canvas that is not on this button counts as a release outside
            // it; only a button whose shrink has started expands back, and it is not reported as
            // clicked.
            if (this.hasStarted) {
                if (selectedImage == null) {
                    hasStarted = false;
                    shrinkingAnimation.endAnimation();
                    this.setScaleX(1.0f - this.percentageScale, this.width / 2);
                    this.setScaleY(1.0f - this.percentageScale, this.height / 2);
                    this.expandingAnimation.play();
                }
            }
        }

        // Sound and animations still run for an invisible button, but it never reports a click.
        return isVisible() && isClicked;
    }

    public void setNormalImage(OwnImage img) {
        this.normalImage = img;
        this.width = img.getWidth();
        this.height = img.getHeight();
    }

    @Override
    protected void draw(OwnGraphics g) {

        // Holding only changes the image when a selected image exists; otherwise the shrink
        // animation already shows the press through scale and tint on the normal image.
        if (interactable) {
            if (this.isHold) {
                if (selectedImage != null)
                    selectedImage.paint(g, this.getXDraw(), this.getYDraw(), this.scaleX, this.scaleY,
                            this.pScaleX, this.pScaleY, this.degrees,
                            this.pRotateX, this.pRotateY,
                            this.alpha, this.rTint, this.gTint, this.bTint, this.zSort);
                else
                    normalImage.paint(g, this.getXDraw(), this.getYDraw(), this.scaleX, this.scaleY,
                            this.pScaleX, this.pScaleY, this.degrees,
                            this.pRotateX, this.pRotateY,
                            this.alpha, this.rTint, this.gTint, this.bTint, this.zSort);
            } else {
                normalImage.paint(g, this.getXDraw(), this.getYDraw(), this.scaleX, this.scaleY,
                        this.pScaleX, this.pScaleY, this.degrees,
                        this.pRotateX, this.pRotateY,
                        this.alpha, this.rTint, this.gTint, this.bTint, this.zSort);
            }
        } else {
            if (disabledImage != null) {
                disabledImage.paint(g, this.getXDraw(), this.getYDraw(), this.scaleX, this.scaleY,
                        this.pScaleX, this.pScaleY, this.degrees,
                        this.pRotateX, this.pRotateY,
                        this.alpha, this.rTint, this.gTint, this.bTint, this.zSort);
            } else {
                // Without a disabled image the normal image is painted through the paint overload
                // that takes an extra 0.5, 0.5, 0.5 triple after the tint values.
                normalImage.paint(g, this.getXDraw(), this.getYDraw(), this.scaleX, this.scaleY,
                        this.pScaleX, this.pScaleY, this.degrees,
                        this.pRotateX, this.pRotateY,
                        this.alpha, this.rTint, this.gTint, this.bTint, 0.5f, 0.5f, 0.5f, this.zSort);
            }
        }

        if (iconImage != null) {
            // Centres the icon on the button, then adds the offsets; for a 200-wide button and a
            // 60-wide icon the icon starts 70 + dxIcon right of the button's draw x. It scales
            // with the button about its own centre and ignores the button's rotation.
            iconImage.paint(g, this.getXDraw() + (this.getWidth() / 2 - iconImage.getWidth() / 2 + dxIcon),
                    this.getYDraw() + (this.getHeight() / 2 - iconImage.getHeight() / 2 + dyIcon),
                    this.scaleX, this.scaleY,
                    iconImage.getWidth() / 2, iconImage.getHeight() / 2, 0, 0, 0, this.getAlpha(), this.zSort);
        }
    }
}
