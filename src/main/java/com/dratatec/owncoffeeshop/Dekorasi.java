/*
 * A placed decoration drawn from one image with a fractional pivot. paint calls the parent's
 * paintOnly. draw places the image at getXPaint and getYPaint using the object's scale, rotation,
 * alpha and tint.
 */
package com.dratatec.owncoffeeshop;

import com.dratatec.engine.OwnGameObject;
import com.dratatec.engine.graphics.OwnGraphics;
import com.dratatec.engine.graphics.OwnImage;

public class Dekorasi extends OwnGameObject
{

    private String alamat;
    float xPivot = 0;
    float yPivot = 0;

    public Dekorasi(OwnImage image)
    {
        super(image);
    }

    public void setPivot(float x, float y)
    {
        this.xPivot = x;
        this.yPivot = y;
    }

    public void changeImage(String alamat)
    {
        this.alamat = alamat;
        if(Warung.getInstance().getId() == 9)
        {
            // When Warung's id is 9, the image is loaded at half scale. width and height follow
            // whichever image was loaded.
            image = ImagePool.getInstance().loadScaledImage(alamat, 0.5f);
        }
        else
        {
            image = ImagePool.getInstance().loadImage(alamat);
        }

        width = image.getWidth();
        height = image.getHeight();
    }

    public String getAlamat()
    {
        return this.alamat;
    }

    @Override
    protected void draw(OwnGraphics g)
    {
        image.paint(g, this.getXPaint(), this.getYPaint(), scaleX, scaleY, pScaleX, pScaleY, degrees, pRotateX, pRotateY, alpha, rTint, gTint, bTint, 0.0f);
    }

    public int getXPaint()
    {
        // The pivot is a fraction of the size: width 80 and xPivot 0.5 draw from x-40.
        return this.x - ((int)(this.getWidth() * xPivot));
    }

    public int getYPaint()
    {
        // In decoration mode the stall is drawn raised above the decoration menu.
        return this.y - ((int)(this.getHeight() * yPivot)) + Warung.getInstance().getDyDekor();
    }

    @Override
    public void paint(OwnGraphics g)
    {
        super.paintOnly(g);
    }

    @Override
    protected void update()
    {
        super.update();
    }

}
