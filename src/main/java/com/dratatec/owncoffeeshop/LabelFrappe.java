/*
 * Shows a default background with an EDIT button and the icons of the given Frappe array laid out
 * in a row. The only click reported is the EDIT button's.
 */
package com.dratatec.owncoffeeshop;

import com.dratatec.engine.graphics.ui.OwnButtonWithEmbededText;
import com.dratatec.engine.graphics.ui.OwnUIStaticImage;
import com.dratatec.engine.graphics.ui.OwnView;

public class LabelFrappe extends BaseLabelItem {

    private OwnButtonWithEmbededText buttonEdit;

    private Frappe[] usedFrappe;

    public LabelFrappe(int width, int height, ItemDataHelper item, Frappe[] food){
        super(width,height, item);

        OwnUIStaticImage bg = new OwnUIStaticImage(ImagePool.getInstance().loadImage("ui/lbl_default.png"),0,0);
        addChild(bg);
        setHeight(bg.getHeight());
        setWidth(bg.getWidth());

        buttonEdit = new OwnButtonWithEmbededText(ImagePool.getInstance().loadImage("ui/btn_visitMission.png"), null, 644, 8, OwnView.Alignment.TOP,
                "EDIT", 0xFFFFFF, 0, 0f, gameUtil.titleFont, 30);

        this.usedFrappe = food;

        addChild(buttonEdit);

        // Each icon's x comes from its array index, so a null entry leaves a gap. For example,
        // with 80-pixel icons, index 0 goes to x = 10 and index 2 to x = 190. Every icon is
        // centered vertically.
        for(int i = 0; i < food.length; i++) {
            if (food[i] != null) {
                OwnUIStaticImage image = food[i].getIcon();
                image.setY(getHeight() / 2 - (image.getHeight() / 2));
                image.setX((image.getWidth()+10)*i + 10);
                addChild(image);
            }
        }
    }

    @Override
    public boolean checkClick(){
        return buttonEdit.checkClick();
    }

    @Override
    protected void refresh() {

    }

    @Override
    public void updateDeskripsi(int levelDeskripsi) {

    }

    @Override
    public void updateHarga() {

    }
}
