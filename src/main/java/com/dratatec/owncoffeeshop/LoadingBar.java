/*
 * Animated loading indicator: a centred Loading label above a row of five bean icons, one drawn
 * filled and the rest empty, with the filled one stepping right every half second and wrapping
 * back to the first.
 */
package com.dratatec.owncoffeeshop;

import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.graphics.OwnGraphics;
import com.dratatec.engine.graphics.OwnImage;
import com.dratatec.engine.graphics.ui.OwnLabel;
import com.dratatec.engine.graphics.ui.OwnUIContainer;
import com.dratatec.engine.graphics.ui.OwnView;

public class LoadingBar extends OwnUIContainer {

    private OwnImage bijiIsi = ImagePool.getInstance().loadImage("ui/label multi/ic_kopiPremium.png");
    private OwnImage bijiKosong= ImagePool.getInstance().loadImage("ui/loading_bar_kosong.png");
    private int nBiji =5;
    private int index = 0;
    private float waitTime = 0;
    private OwnLabel textLoading = new OwnLabel(0,0,"Loading",GameUtil.getInstance().titleFont,0x4C0000,35);
    public LoadingBar(int width, int height) {
        super(width, height);
        textLoading.setPivot(OwnView.Alignment.CENTER);
        addChild(textLoading);
    }

    @Override
    public void paint(OwnGraphics g) {
        super.paint(g);
        if(isVisible) {
            // Icons are 50px apart, starting nBiji * 25 = 125px left of the draw x, so the five
            // slots sit at offsets -125, -75, -25, 25 and 75.
            for (int i = 0; i < nBiji; i++) {
                if (i == index)
                    bijiIsi.paint(g, getXDraw() + i * 50- nBiji*25, getYDraw() + 50);
                else
                    bijiKosong.paint(g, getXDraw() + i * 50- nBiji*25, getYDraw() + 50);

            }
            // The timer advances only while the bar is visible and being painted. Resetting it to
            // 0 drops any time beyond 0.5 s.
            waitTime  += OwnGameController.DTIME;
            if(waitTime>=0.5f) {
                waitTime = 0f;
                index++;
                index %= nBiji;
            }
        }
    }
}
