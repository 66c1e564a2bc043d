/*
 * Builds and lays out, every frame, a strip of bonus indicators (Tako timer, Kopi timer, Kios or
 * FT multiplier) on a stretchable left/middle/right background. update() reads state from Warung
 * and GameUtil singletons, shows each active indicator and advances a shared x cursor by a fixed
 * step, so active items sit left to right with no gaps. The final cursor value sizes the middle
 * piece and places the right cap. The shouldHide flag, kept in step by the hide() and
 * setIsVisible() overrides, stops update() from showing the strip again after outside code hid it.
 */
package com.dratatec.owncoffeeshop;

import com.dratatec.engine.graphics.ui.OwnDisplayInteger;
import com.dratatec.engine.graphics.ui.OwnLabel;
import com.dratatec.engine.graphics.ui.OwnUIContainer;
import com.dratatec.engine.graphics.ui.OwnUIStaticImage;
import com.dratatec.engine.graphics.ui.OwnView;

public class LabelBonusAtas extends OwnUIContainer {

    /**
     * Left cap, middle filler and right cap of the background; update() stretches the middle piece
     * and moves the right cap to fit the visible indicators.
     */
    private OwnUIStaticImage imgLeft = new OwnUIStaticImage(ImagePool.getInstance().loadImage("ui/label multi/ui_lblEfek_kiri.png"),0,0);
    private OwnUIStaticImage imgMid = new OwnUIStaticImage(ImagePool.getInstance().loadImage("ui/label multi/ui_lblEfek_tengah.png"),0,0);
    private OwnUIStaticImage imgRight = new OwnUIStaticImage(ImagePool.getInstance().loadImage("ui/label multi/ui_lblEfek_kanan.png"),0,0);

    private OwnUIStaticImage imgTako;
    private OwnUIStaticImage imgKios;
    private OwnUIStaticImage imgKopi;
    private OwnUIStaticImage imgBadgeFTKotak;
    private OwnUIStaticImage imgBadgeFTGalaxy;

    private OwnLabel labelTako;
    private OwnLabel labelKios;
    private OwnLabel labelKopi;
    /**
     * True once the strip was hidden through hide() or setIsVisible(false); while set, update()
     * does not make the strip visible again.
     */
    private boolean shouldHide;

    public LabelBonusAtas(int width, int height) {
        super(width, height);

        // Pivot at the top right so that update() can place the cap's right edge at the end of the
        // cursor.
        imgRight.setPivot(OwnView.Alignment.TOPRIGHT);

        imgTako = new OwnUIStaticImage(ImagePool.getInstance().loadImage("ui/label multi/ic_takoMult.png"),0,17);
        imgTako.setPivot(OwnView.Alignment.LEFT);

        imgKios = new OwnUIStaticImage(ImagePool.getInstance().loadImage("ui/ic_multKiosk.png"),0,17);
        imgKios.setPivot(OwnView.Alignment.LEFT);

        imgKopi = new OwnUIStaticImage(ImagePool.getInstance().loadImage("ui/label multi/ic_kopiPremium.png"),0,17);
        imgKopi.setPivot(OwnView.Alignment.LEFT);

        imgBadgeFTKotak = new OwnUIStaticImage(ImagePool.getInstance().loadImage("ui/ic_badge_truckketi.png"),0,45);
        imgBadgeFTGalaxy = new OwnUIStaticImage(ImagePool.getInstance().loadImage("ui/ic_badge_truckspace.png"),65,45);

        labelTako = new OwnLabel(233, 30, "00:00", GameUtil.getInstance().textFont, 0xFFFFFF, 20);
        labelTako.setPivot(OwnView.Alignment.TOPLEFT);

        labelKios = new OwnLabel(233, 30, "00:00", GameUtil.getInstance().textFont, 0xFFFFFF, 20);
        labelKios.setPivot(OwnView.Alignment.TOPLEFT);

        labelKopi = new OwnLabel(233, 30, "00:00", GameUtil.getInstance().textFont, 0xFFFFFF, 20);
        labelKopi.setPivot(OwnView.Alignment.TOPLEFT);
        
        addChild(imgLeft);
        addChild(imgMid);
        addChild(imgRight);

        addChild(imgTako);
        addChild(imgKios);
        addChild(imgKopi);

        addChild(labelTako);
        addChild(labelKios);
        addChild(labelKopi);
        addChild(imgBadgeFTGalaxy);
        addChild(imgBadgeFTKotak);

        shouldHide = false;
    }

    @Override
    protected void update() {
        super.update();

        int currentX = 0;

        // Each active indicator takes 183 pixels: 64 for the icon and 119 for the label.
        if (Warung.getInstance().getTako().isActive()) {

            // A bought Tako shows the localized "selamanya" string instead of a countdown.
            if (GameUtil.getInstance().isBeliTako()) {
                labelTako.changeText(XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "String", "name", "selamanya"));
            } else {
                labelTako.changeText("" + TimeUtil.getInstance().printTimeLeftHour(Warung.getInstance().getTako().getSisaWaktu()));
            }

            imgTako.setIsVisible(true);
            labelTako.setIsVisible(true);

            imgTako.setX(currentX);
            currentX += 64;

            labelTako.setX(currentX);
            currentX += 119;
        }
        else {
            imgTako.hide();
            labelTako.hide();
        }


        // Only a Kopi timer above zero is shown, with a step of 54 plus 129, which is also 183
        // pixels.
        if (GameUtil.getInstance().getTimerBonusKopi().compareTo(OwnDisplayInteger.valueOf(0)) > 0) {
            labelKopi.changeText(GameUtil.getInstance().getDisplayTimerBonusKopi());
            imgKopi.setIsVisible(true);
            labelKopi.setIsVisible(true);

            imgKopi.setX(currentX);
            currentX += 54;

            labelKopi.setX(currentX);
            currentX += 129;
        } else {
            imgKopi.setIsVisible(false);
            labelKopi.setIsVisible(false);
        }


        // One icon/label pair serves two cases. A Warung id other than 1 or 9 with at least one
        // kiosk count shows the kiosk multiplier. Id 9 shows the FT multiplier minus 100, but only
        // when the multiplier is above 100; for example, 150 prints "x50%". Both cases take 72
        // plus 111 pixels.
        if (Warung.getInstance().getId() != 1 && Warung.getInstance().getId() != 9 && GameUtil.getInstance().getJumlahBeresinKiosk() > 0) {
            // The image is reloaded on every frame because the id 9 branch may have swapped in the
            // truck icon.
            imgKios.changeImage(ImagePool.getInstance().loadImage("ui/ic_multKiosk.png"));
            labelKios.changeText("x" + GameUtil.getInstance().getMultiplierBonus().printNumber() + "%");
            imgKios.setIsVisible(true);
            labelKios.setIsVisible(true);

            imgKios.setX(currentX);
            currentX += 72;

            labelKios.setX(currentX);
            currentX += 111;
        } else if (Warung.getInstance().getId() == 9 && GameUtil.getInstance().getMulitplierFT().compareTo(OwnDisplayInteger.valueOf(100)) > 0){
            imgKios.changeImage(ImagePool.getInstance().loadImage("ui/ic_multTruk.png"));
            labelKios.changeText("x" + GameUtil.getInstance().getMulitplierFT().subtract("100").printNumber() + "%");

            imgKios.setIsVisible(true);
            labelKios.setIsVisible(true);

            imgKios.setX(currentX);
            currentX += 72;

            labelKios.setX(currentX);
            currentX += 111;
        } else {
            imgKios.setIsVisible(false);
            labelKios.setIsVisible(false);
        }

        // Both badges are reset to hidden on every frame, so they show only while Warung id is 9
        // and the matching skin is bought.
        imgBadgeFTKotak.setIsVisible(false);
        imgBadgeFTGalaxy.setIsVisible(false);

        if (Warung.getInstance().getId() == 9){
            if (GameUtil.getInstance().isBeliSkinKotak()){
                imgBadgeFTKotak.setIsVisible(true);
            }

            if (GameUtil.getInstance().isBeliSkinGalaxy()){
                imgBadgeFTGalaxy.setIsVisible(true);
            }
        }

        // With all three indicators active, currentX is 549, so the middle piece gets 517 and the
        // right cap sits at 549. With only one indicator, currentX is 183, so the middle gets 151.
        imgMid.setScaleX(currentX-32, 0f);
        imgMid.setX(imgLeft.getWidth());

        imgRight.setX(currentX);

        // A cursor of 0 means no indicator is active, so the whole strip is hidden.
        if (currentX == 0) {
            if (!shouldHide) {
                hide();
                shouldHide = false;
            }
        } else {
            if (!shouldHide) {
                setIsVisible(true);
            }
        }
    }

    @Override
    public void hide() {
        // Records the hide so that the next update() does not show the strip again.
        super.hide();
        shouldHide = true;
    }

    @Override
    public void setIsVisible(boolean visibility) {
        // Keeps shouldHide as the inverse of the requested visibility; calling this with true is
        // the way to let update() manage the strip again.
        super.setIsVisible(visibility);

        if (!visibility) {
            shouldHide = true;
        } else {
            shouldHide = false;
        }
    }
}
