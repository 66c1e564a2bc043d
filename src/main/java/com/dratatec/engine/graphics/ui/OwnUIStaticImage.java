/*
 * Shows one image as a view whose size always follows the current image; drawing passes the view's
 * position, scale, rotation, alpha, tint, crop start and cap to the image's paint call.
 */
package com.dratatec.engine.graphics.ui;

import com.dratatec.engine.graphics.OwnGraphics;
import com.dratatec.engine.graphics.OwnImage;

public class OwnUIStaticImage extends OwnView
{
    private OwnImage image;

    public OwnUIStaticImage(OwnImage image, int x, int y)
    {
        super(x, y, Alignment.TOPLEFT);
        this.image = image;
        // Size comes from the image, so the base view's pivot offsets are measured in the image's
        // pixels.
        this.width = image.getWidth();
        this.height = image.getHeight();
    }

    public OwnUIStaticImage(String filepath, int x, int y)
    {
        this(new OwnImage(filepath), x, y);
    }

    public void setCapLength(int w, int h)
    {
        super.setCapWidth(h, w);
    }

    @Override
    protected void draw(OwnGraphics graphics)
    {
        // The crop start is passed as a fraction of the view size, for example a startXDraw of 16
        // on a 64-wide view gives 0.25.
        image.paint(graphics, getXDraw(), getYDraw(), this.scaleX, this.scaleY, pScaleX, pScaleY, this.degrees, this.pRotateX, this.pRotateY, this.alpha, this.rTint, this.gTint, this.bTint, true, (startXDraw * 1f) / getWidth(), (startYDraw * 1f) / getHeight(), this.capWidth, this.capHeight, this.zSort);
    }

    public void changeImage(OwnImage image)
    {
        this.image = image;
        this.width = image.getWidth();
        this.height = image.getHeight();
    }

}
