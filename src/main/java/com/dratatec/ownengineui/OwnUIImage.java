/*
 * Static UI image whose reported size includes its scale factors: a 100-wide image with scaleX 1.5
 * reports 150, and the int cast drops any fraction.
 */
package com.dratatec.ownengineui;

import com.dratatec.engine.graphics.OwnImage;
import com.dratatec.engine.graphics.ui.OwnUIStaticImage;

public class OwnUIImage extends OwnUIStaticImage {
    @Override
    public int getWidth()
    {
        return (int)(super.getWidth()*scaleX);
    }
    @Override
    public int getHeight()
    {
        return (int)(super.getHeight()*scaleY);
    }
    public OwnUIImage(OwnImage image, int x, int y) {
        super(image, x, y);
    }
    public OwnUIImage(String name, int x, int y) {
        super(name, x, y);
    }
}
