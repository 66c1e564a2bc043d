/*
 * Shows a notification image that blinks: the container is sized to the image, and painting is
 * switched on and off every half second of game time.
 */
package com.dratatec.owncoffeeshop;

import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.graphics.OwnGraphics;
import com.dratatec.engine.graphics.ui.OwnUIContainer;
import com.dratatec.engine.graphics.ui.OwnUIStaticImage;

public class Alert extends OwnUIContainer {
    private OwnUIStaticImage gambarAlert = new OwnUIStaticImage(ImagePool.getInstance().loadImage("ui/notif_alert.png"), 0, 0);

    private float dKedip;
    private boolean doDraw;

    public Alert() {
        super(0, 0);

        addChild(gambarAlert);

        doDraw = true;

        setWidth(gambarAlert.getWidth());
        setHeight(gambarAlert.getHeight());
    }

    @Override
    public void paint(OwnGraphics g) {
        if(doDraw) {
            super.paint(g);
        }

        // The timer advances even on frames where the image is hidden, so the visible and hidden
        // phases each last about 0.5 seconds; XOR with true flips the flag.
        dKedip += OwnGameController.DTIME;

        if(dKedip >= 0.5f) {
            doDraw ^= true;
            dKedip = 0.0f;
        }
    }
}
