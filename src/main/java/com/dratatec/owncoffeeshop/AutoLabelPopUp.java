/*
 * Groups a pointer image, a label, a text and an OK button into one pop-up, and on each update
 * runs the supplied callback when the OK button reports a click.
 */
package com.dratatec.owncoffeeshop;

import com.dratatec.engine.OwnCallable;
import com.dratatec.engine.graphics.ui.OwnButton;
import com.dratatec.engine.graphics.ui.OwnLabel;
import com.dratatec.engine.graphics.ui.OwnUIContainer;
import com.dratatec.engine.graphics.ui.OwnUIText;
import com.dratatec.ownengineui.OwnUIImage;

public class AutoLabelPopUp extends OwnUIContainer {

    private OwnCallable doNext;

    private OwnButton btnLabel;

    public AutoLabelPopUp(int x, int y, OwnUIImage poin, OwnLabel lb, OwnUIText text, OwnButton btnOk, OwnCallable call) {
        super(x, y);

        this.addChild(poin);
        this.addChild(lb);
        this.addChild(text);
        this.addChild(btnOk);

        this.btnLabel = btnOk;
        this.doNext = call;
    }

    @Override
    protected void update() {
        super.update();

        // Children are updated by super.update() before the click is read; a null callback passed
        // to the constructor would throw here on the first click.
        if(btnLabel.checkClick()) {
            doNext.doNext();
        }
    }
}
