/*
 * Builds a decoration shop card with a front face, made of an icon and a buy button showing the
 * price, and a back face reached through the info button that reveals the description. The
 * constructor lays out widgets over images shared by all cards and shrinks large icons to fit.
 * refresh rebuilds the button and price from the item. checkClick sends an info click to the flip
 * and otherwise reports buy clicks, while the scale overrides pass the card's scale to every child
 * so the flip squeezes the whole card.
 */
package com.dratatec.owncoffeeshop;

import com.dratatec.engine.graphics.OwnAnimation;
import com.dratatec.engine.graphics.OwnAnimationListener;
import com.dratatec.engine.graphics.OwnImage;
import com.dratatec.engine.graphics.OwnSequenceAnimation;
import com.dratatec.engine.graphics.ui.OwnButton;
import com.dratatec.engine.graphics.ui.OwnButtonWithEmbededText;
import com.dratatec.engine.graphics.ui.OwnLabel;
import com.dratatec.engine.graphics.ui.OwnUIStaticImage;
import com.dratatec.engine.graphics.ui.OwnUIText;
import com.dratatec.engine.graphics.ui.OwnView;

public class BoxLabelDekorasi extends BaseLabelItem {

    /**
     * Loaded by the first card and then shared by every instance; baseLayoutFlip is the same
     * image, so a flip changes which widgets show but not the background.
     */
    private static OwnImage baseLayout = null,
                            btn,
                            baseLayoutFlip,
                            btnDisabled;

    private OwnUIStaticImage baseImage, imgKoin, icon;
    private OwnButton btnInfo;

    private boolean isFlipping, isFront;
    private float iconScale = 1.0f;

    public BoxLabelDekorasi(int x, int y, ItemDataHelper helper) {
        super(x, y, helper);

        if(baseLayout == null) {
            baseLayout = ImagePool.getInstance().loadImage("ui/ui_lblItemDekorKotak.png");
            baseLayoutFlip = baseLayout;

            btn = ImagePool.getInstance().loadImage("ui/dummy ui/tb2ui_btn_std.png");
            btnDisabled = ImagePool.getInstance().loadImage("ui/dummy ui/tb2ui_btn_beli_disabled.png");

        }

        baseImage = new OwnUIStaticImage(baseLayout, 0, 0);
        this.addChild(baseImage);

        this.setWidth(baseImage.getWidth());
        this.setHeight(baseImage.getHeight());

        // Centred horizontally and placed 15 pixels above the bottom edge of the card background.
        btnBuy = new OwnButtonWithEmbededText(btn, null, btnDisabled,
                (baseLayout.getWidth()/2 - btn.getWidth()/2), (baseLayout.getHeight() - btn.getHeight() - 15),
                OwnView.Alignment.TOPLEFT,
                MainGame.sfxButton,
                XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "String", "name", "beli"),
                0xFFFFFF,
                0,
                0f,
                gameUtil.titleFont,
                30);

        // Not added as a child; its visible flag serves as the marker for which price position is
        // chosen below.
        OwnUIStaticImage koin = new OwnUIStaticImage(new OwnImage("ui/dummy ui/tb2ui_smallCoin.png"), 175, 85);

        title = new OwnLabel(20, 47, helper.getTitle(), gameUtil.textFont, 0x000000, 30);
        content = new OwnUIText(15, 86, helper.getDeskripsi(), 30, gameUtil.textFont, 360, 0);

        String harga = helper.getPrice();
        price = new OwnLabel(846, 112, ""+harga, gameUtil.titleFont, 0xFFFFFF, 35);
        price.setX(1046);

        icon = new OwnUIStaticImage(helper.getIcon(), baseLayout.getWidth()/2 - helper.getIcon().getWidth()/2, 75 -helper.getIcon().getHeight()/2);

        // Fits the icon inside 110 by 140. E.g. a 220 by 140 icon gives a width ratio of 0.5 and a
        // height ratio of 1.0, so it scales by 0.5. Icons already inside the box keep scale 1.
        float maxScaleHeight = 140f / icon.getHeight();
        float maxScaleWidth = 110f / icon.getWidth();

        float scale = Math.min(maxScaleWidth, maxScaleHeight);

        if(icon.getHeight() > 140 || icon.getWidth() > 110) {
            iconScale = scale;
            icon.setScaleX(scale, icon.getWidth() / 2);
            icon.setScaleY(scale, icon.getHeight() / 2);
        }

        btnInfo = new OwnButton(ImagePool.getInstance().loadImage("ui/dummy ui/tb2ui_btn_info.png"), null, baseImage.getWidth() - 8, 8, OwnView.Alignment.TOPRIGHT);

        this.addChild(icon);
        this.addChild(title);
        this.addChild(content);
        this.addChild(btnBuy);
        this.addChild(btnInfo);
        // An empty description hides the info button, so that card cannot flip.
        if(helper.getDeskripsi().compareTo("") == 0) {
            btnInfo.hide();
        }
        content.hide();
        imgKoin = koin;

        // The first character of the price picks the mode: a digit means a coin price, 'x'
        // switches to the use label, and anything else uses the buy label. Every branch enables
        // the button.
        if (Character.isDigit(helper.getPrice().charAt(0))) { // jadikan symbol koin
            imgKoin.setIsVisible(true);
            btnBuy.setInteractable(true);
        } else if (helper.getPrice().charAt(0) == 'x') {
            imgKoin.setIsVisible(false);
            btnBuy.setInteractable(true);
            btnBuy.changeText(XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "String", "name", "pakai"));
        } else {
            imgKoin.setIsVisible(false);
            btnBuy.setInteractable(true);
            btnBuy.changeText(XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "String", "name", "beli"));
        }

        // Overwrites whichever label was just chosen with the price text, so the button ends up
        // showing the price; an item that is not able then gets a disabled button.
        btnBuy.changeText(price.getText());
        if (!helper.isAble()) {
            btnBuy.setInteractable(false);
        }

        // The price label goes at x 242 while the coin is visible and at 192 otherwise.
        if(imgKoin.isVisible()) {
            price.setX(242);
        } else {
            price.setX(192);
        }

        btnBuy.setDyText(-20);

        isFront = true;
    }

    @Override
    public void updateHarga() {
    }

    @Override
    public void updateDeskripsi(int banyakAlatTercap) {
    }

    /**
     * Both branches enable the button and show the price, and availability then disables it. Coin
     * visibility is not recomputed, so the price position follows the flag left by construction or
     * by the last flip.
     */
    @Override
    protected void refresh() {
        if (Character.isDigit(item.getPrice().charAt(0))) {
            btnBuy.setInteractable(true);
            btnBuy.changeText(item.getPrice());
        } else {
            btnBuy.setInteractable(true);
            btnBuy.changeText(item.getPrice());
        }
        if (!item.isAble()) {
            btnBuy.setInteractable(false);
        }

        price.changeText("" + item.getPrice());
        icon.changeImage(item.getIcon());

        if(imgKoin.isVisible()) {
            price.setX(242);
        } else {
            price.setX(192);
        }

        btnBuy.setDyText(-20);
    }

    /**
     * isFlipping ignores clicks during the 0.2-second flip. The card squeezes to zero width in 0.1
     * s, the midpoint listener swaps the face, and the card widens back in 0.1 s.
     */
    private void doFlip() {
        if(isFlipping) return;
        isFlipping = true;

        OwnAnimation animation;

        animation = OwnAnimation.createScaleXAnimation(this, 0f, 0.1f, width/2);

        title.hide();
        content.hide();
        // isFront still holds the side shown before this flip, because it is toggled only at the
        // end of the method.
        if(isFront) {
            animation.setListener(new OwnAnimationListener() {
                @Override
                public void onAnimationFinished(OwnAnimation animation) {
                    baseImage.changeImage(baseLayoutFlip);
                    icon.setIsVisible(false);
                    btnBuy.setIsVisible(false);
                    imgKoin.setIsVisible(false);
                    price.setIsVisible(false);
                }
            });
        } else {
            animation.setListener(new OwnAnimationListener() {
                @Override
                public void onAnimationFinished(OwnAnimation animation) {
                    baseImage.changeImage(baseLayout);
                    icon.setIsVisible(true);
                    btnBuy.setIsVisible(true);
                    // Returning to the front always shows the coin image, whatever the price type.
                    imgKoin.setIsVisible(true);
                    price.setIsVisible(true);
                }
            });
        }

        OwnSequenceAnimation seq = new OwnSequenceAnimation(new OwnAnimation[] {
                animation,
                OwnAnimation.createScaleXAnimation(this, 1f, 0.1f, width/2)
        });

        seq.setListener(new OwnAnimationListener() {
            @Override
            public void onAnimationFinished(OwnAnimation animation) {
                isFlipping = false;

                // isFront has been toggled by now, so the description appears only when the back
                // face is up; the title returns on both sides.
                if(!isFront) {
                    content.setIsVisible(true);
                }
                title.setIsVisible(true);
            }
        });
        seq.play();

        isFront ^= true;
    }

    @Override
    public boolean checkClick() {
        // An info click consumes the tap: the card flips and no buy is reported.
        if(btnInfo.checkClick()) {
            doFlip();
            return false;
        }

        // A price of "N/A" means the buy click is never reported.
        if (item.getPrice().compareTo("N/A") != 0)  {
            return btnBuy.checkClick();
        }

        return false;
    }

    /**
     * Each child is scaled around the card's pivot shifted into the child's coordinates. The icon
     * also multiplies by iconScale so a shrunken icon keeps its fit; e.g. card scale 0.5 times
     * icon scale 0.5 gives 0.25.
     */
    @Override
    public void setScaleX(float scale, float pivotX) {
        super.setScaleX(scale, pivotX);

        for(OwnView view : allChild()) {
            view.setScaleX(view == icon ? scale * iconScale : scale, pivotX - view.getX());
        }
    }

    /**
     * Applies the card's Y scale unchanged to every child, with the pivot shifted into each
     * child's coordinates.
     */
    @Override
    public void setScaleY(float scale, float pivotY) {
        super.setScaleY(scale, pivotY);

        for(OwnView view : allChild()) {
            view.setScaleY(scale, pivotY - view.getY());
        }
    }
}
