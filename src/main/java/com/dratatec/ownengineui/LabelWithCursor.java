/*
 * Label that draws a blinking cursor bar after its text while the text is shorter than maxString.
 * Each paint subtracts OwnGameController.DTIME from the kedip countdown, and when the countdown
 * reaches zero the bar toggles.
 */
package com.dratatec.ownengineui;

import android.graphics.Typeface;

import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.graphics.OwnGraphics;
import com.dratatec.engine.graphics.ui.OwnLabel;

public class LabelWithCursor extends OwnLabel {
    private float kedip;
    private boolean isShowing;
    private int theColor;
    private int theSize;
    private int maxString=0;
    public LabelWithCursor(int X, int Y, String theString, Typeface typeFace,int theColor,int theSize,int maxString) {
        super(X, Y, theString, typeFace, theColor,theSize);
        this.maxString = maxString;
        this.theColor = theColor;
        this.theSize = theSize;
        this.isShowing = true;
        kedip = 0.5f;
    }
    @Override
    public void paint(OwnGraphics g)
    {
        super.paint(g);
        // When the length reaches maxString, the bar and the timer both stop; with maxString 0 the
        // bar never shows.
        if (this.getText().length() < maxString) {
            if (isShowing) {
                // The bar is theSize/10 wide and theSize tall and sits 10 pixels right of the
                // label; for example, size 40 gives a 4-by-40 bar.
                g.fillRect(this.getXDraw() + this.width + 10,  this.getYDraw()- this.height, this.theSize / 10, this.theSize, theColor);
            }
            kedip -= OwnGameController.DTIME;
            if (kedip <= 0) {
                isShowing = !isShowing;
                // The bar stays shown for 0.5 and hidden for 0.2 of DTIME's units.
                if (isShowing)
                    kedip = 0.5f;
                else
                    kedip = 0.2f;
            }
        }
    }
}
