/*
 * Base for shop item cards. It holds the item data and the buy button, price, title and
 * description widgets, which subclasses create and keep in sync through refresh, updateHarga and
 * updateDeskripsi. Cards scrolled out of view are not drawn, with the upper cutoff depending on
 * whether the card sits in the bottom menu box.
 */
package com.dratatec.owncoffeeshop;

import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.graphics.GraphicUtilities;
import com.dratatec.engine.graphics.OwnGraphics;
import com.dratatec.engine.graphics.ui.OwnButtonWithEmbededText;
import com.dratatec.engine.graphics.ui.OwnLabel;
import com.dratatec.engine.graphics.ui.OwnUIContainer;
import com.dratatec.engine.graphics.ui.OwnUIText;

public abstract class BaseLabelItem extends OwnUIContainer {

    protected OwnButtonWithEmbededText btnBuy;
    protected OwnLabel price, title;
    protected OwnUIText content;
    protected ItemDataHelper item;
    protected GameUtil gameUtil;

    protected String baseTitle;
    protected String baseDesc;

    /**
     * When true, draw uses the bottom menu box's Y as the upper cutoff instead of 30 pixels above
     * the screen.
     */
    protected boolean isUsedByBoxMenuBawah;

    public void setUsedByBoxMenuBawah(boolean isUsedByBoxMenuBawah) {
        this.isUsedByBoxMenuBawah = isUsedByBoxMenuBawah;
    }

    /**
     * Subclasses must assign btnBuy, title, content and price, since the methods here use them
     * directly.
     */
    public BaseLabelItem(int x, int y, ItemDataHelper item) {
        super(x, y);
        this.item = item;
        baseTitle = item.getTitle();
        baseDesc = item.getDeskripsi();
        gameUtil = GameUtil.getInstance();
        isUsedByBoxMenuBawah = false;
    }

    /**
     * Enables the buy button just long enough to read a click, even for a disabled item, then
     * leaves it disabled whatever its earlier state.
     */
    public boolean forceCheck() {
        btnBuy.setInteractable(true);
        boolean ret = btnBuy.checkClick();
        btnBuy.setInteractable(false);
        return ret;
    }

    public abstract boolean checkClick();

    protected abstract void refresh();

    public void changeDescription(String text) {
        content.changeText(text);
    }

    public void changeTitle(String text) {
        title.changeText(text);
    }

    public void changeButtonText(String text) {
        btnBuy.changeText(text);
    }

    public abstract void updateHarga();

    public abstract void updateDeskripsi(int angka);

    public ItemDataHelper getDetailItem() {
        return item;
    }

    @Override
    protected void draw(OwnGraphics g) {
        if(!isUsedByBoxMenuBawah) {
            // The empty if-branch skips drawing when the card's draw Y is more than 30 pixels
            // above or below the screen.
            if (getYDraw() < -30 || getYDraw() > GraphicUtilities.getInstance().getHeight() + 30);
            else {
                super.draw(g);
            }
        } else {
            // The cast assumes the running controller is a MainGame.
            if (getYDraw() < ((MainGame) OwnGameController.Instance).getBoxMenuBawah().getY() || getYDraw() > GraphicUtilities.getInstance().getHeight() + 30);
            else {
                super.draw(g);
            }
        }
    }
}
