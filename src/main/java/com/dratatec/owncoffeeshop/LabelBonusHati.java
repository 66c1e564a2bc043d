/*
 * A bar-shaped UI label shows a heart icon beside text taken from Warung's heart display value.
 * The background is a left cap, a stretched middle piece and a right cap. update refreshes the
 * text and re-applies the whole layout each time it runs, so positions set elsewhere are
 * overwritten.
 */
package com.dratatec.owncoffeeshop;

import com.dratatec.engine.graphics.OwnGraphics;
import com.dratatec.engine.graphics.ui.OwnLabel;
import com.dratatec.engine.graphics.ui.OwnUIContainer;
import com.dratatec.engine.graphics.ui.OwnUIStaticImage;
import com.dratatec.engine.graphics.ui.OwnView;

public class LabelBonusHati extends OwnUIContainer {
    private OwnUIStaticImage imgLeft;
    private OwnUIStaticImage imgMid;
    private OwnUIStaticImage imgRight;
    private OwnUIStaticImage icon;
    private OwnLabel label;

    public LabelBonusHati(int x, int y) {
        super(x, y);

        imgLeft = new OwnUIStaticImage(ImagePool.getInstance().loadImage("ui/label multi/ui_lblEfek_kiri.png"), 0, 0);
        imgMid = new OwnUIStaticImage(ImagePool.getInstance().loadImage("ui/label multi/ui_lblEfek_tengah.png"), 0, 0);
        imgRight = new OwnUIStaticImage(ImagePool.getInstance().loadImage("ui/label multi/ui_lblEfek_kanan.png"), 0, 0);
        // The right cap is anchored by its top-right corner, so setting its x to 366 in update
        // places its right edge there.
        imgRight.setPivot(OwnView.Alignment.TOPRIGHT);

        icon = new OwnUIStaticImage(
                ImagePool.getInstance().loadImage("hati/valentine heart0000.png"),
                0, 17
        );
        icon.setPivot(OwnView.Alignment.LEFT);
        // Halves the icon on both axes, passing the image's half size with each scale.
        icon.setScaleX(0.5f, icon.getWidth() / 2);
        icon.setScaleY(0.5f, icon.getHeight() / 2);

        // "00:00" is only initial text, and update replaces it.
        label = new OwnLabel(233, 30, "00:00", GameUtil.getInstance().textFont, 0xffffff, 20);
        label.setPivot(OwnView.Alignment.TOPLEFT);

        addChild(imgLeft);
        addChild(imgMid);
        addChild(imgRight);
        addChild(icon);
        addChild(label);
    }

    @Override
    protected void update() {
        super.update();

        label.changeText("" + (Warung.getInstance().getDisplayTextHati()));

        icon.setIsVisible(true);
        label.setIsVisible(true);

        icon.setX(-14);
        label.setX(64);

        imgMid.setScaleX(334, 0.0f);
        // The middle piece starts where the left cap ends, so the three parts join.
        imgMid.setX(imgLeft.getWidth());

        imgRight.setX(366);

        setIsVisible(true);
    }

    @Override
    public void paint(OwnGraphics graphics) {
        super.paint(graphics);
    }
}
