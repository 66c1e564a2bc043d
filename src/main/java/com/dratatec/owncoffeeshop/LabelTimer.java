/*
 * Shows a countdown: an optional background image plus a text label whose content is baseText
 * formatted with the time left until waktuBerakhir, recomputed on every update().
 */
package com.dratatec.owncoffeeshop;

import android.graphics.Typeface;

import com.dratatec.engine.graphics.OwnImage;
import com.dratatec.engine.graphics.ui.OwnLabel;
import com.dratatec.engine.graphics.ui.OwnUIContainer;
import com.dratatec.engine.graphics.ui.OwnUIStaticImage;
import com.dratatec.engine.graphics.ui.OwnView;

public class LabelTimer extends OwnUIContainer {
    private OwnUIStaticImage labelImage;
    private OwnLabel textLabel;
    /**
     * End time in milliseconds on the System.currentTimeMillis() clock.
     */
    private long waktuBerakhir;
    private String baseText;

    public LabelTimer(int width, int height, OwnImage image, String baseText, int x, int y, Typeface font, int textColor, int textSize, long waktuBerakhir){
        super(width,height);
        if(image != null) {
            labelImage = new OwnUIStaticImage(image, 0, 0);
            this.addChild(labelImage);
        }
        // Milliseconds remaining divided by 1000 gives whole seconds for printTimeLeftHour; an end
        // 90,000 ms away passes 90, and an end already passed gives a negative number. baseText is
        // used as a format string, and its first specifier receives that result.
        textLabel = new OwnLabel(x,y,String.format(baseText, TimeUtil.getInstance().printTimeLeftHour((waktuBerakhir-System.currentTimeMillis())/1000)),font,textColor,textSize);
        textLabel.setPivot(OwnView.Alignment.TOP);
        this.waktuBerakhir = waktuBerakhir;
        this.baseText = baseText;
        addChild(textLabel);

    }

    @Override
    protected void update() {
        super.update();
        textLabel.changeText(String.format(baseText, TimeUtil.getInstance().printTimeLeftHour((waktuBerakhir-System.currentTimeMillis())/1000)));
    }
}
