/*
 * Draws an image followed by a row or column of more images, so one object paints a tiled strip.
 * Orientation 0 gives a horizontal strip and any other value a vertical one. The
 * setAsRepeatedImage variants fill the tile list, either with this image or with sibling files
 * named from the path. Both paint overrides draw the base image first and then place each tile
 * right after the one before it. divisor crops the texture region to its bottom part through
 * resetUvBuffer.
 */
package com.dratatec.owncoffeeshop;

import com.dratatec.engine.graphics.OwnGraphics;
import com.dratatec.engine.graphics.OwnImage;

import java.util.ArrayList;

public class CompiledImage extends OwnImage
{

    public int divisor = 1;
    private ArrayList<OwnImage> extraImages;
    private boolean orientation;
    private String path;

    public CompiledImage(String path, int orientation)
    {
        super(path);
        this.path = path;
        this.extraImages = new ArrayList<>();
        this.orientation = orientation == 0;

    }

    /**
     * Fills the tile list with totalImage references to this image, so the strip shows
     * totalImage+1 copies.
     */
    public void setAsRepeatedImage(int totalImage)
    {
        this.extraImages = new ArrayList<>();
        for(int i = 0; i < totalImage; i++)
        {
            this.extraImages.add(this);
        }
    }

    public void setAsRepeatedImage(String[] stringTemplateArray, int totalImage)
    {
        this.extraImages = new ArrayList<>();
        // A sibling name puts a template between the text before the first dot and the text after
        // it: path bar.png with template _2 gives bar_2.png.
        String[] path = this.path.split("\\.");
        boolean isNonFlippingImageAdded = false;
        boolean isFirst = true;

        for(int i = 0; i < totalImage; i++)
        {
            for(int j = 0; j < stringTemplateArray.length; j++)
            {
                // Only the very first template entry of the first repetition is skipped.
                if(isFirst)
                {
                    isFirst = false;
                    continue;
                }

                // Once two neighbouring entries are equal the flag stays set, so that entry and
                // every later one, in all repetitions, is loaded flipped on x. For example,
                // templates a,b,b repeated twice give b, then flipped b, a, b, b.
                if(j > 0 && stringTemplateArray[j - 1].compareTo(stringTemplateArray[j]) == 0)
                {
                    isNonFlippingImageAdded = true;
                }

                if(isNonFlippingImageAdded)
                {
                    this.extraImages.add(ImagePool.getInstance().loadFlipXImage(path[0] + stringTemplateArray[j] + "." + path[1]));
                }
                else
                {
                    this.extraImages.add(new OwnImage(path[0] + stringTemplateArray[j] + "." + path[1]));
                }
            }
        }
    }

    @Override
    public void paint(OwnGraphics g, int x, int y, float rotation)
    {
        super.paint(g, x, y, rotation);
        if(this.orientation)
        {
            // Extra images follow this one from x (or y) in the direction set by the orientation.
            int xtemp = x + this.getWidth();
            // Each tile starts where the previous one ended, using its own width, and is drawn at
            // full alpha with the same rotation.
            for(int i = 0; i < this.extraImages.size(); i++)
            {
                OwnImage compiledImage = this.extraImages.get(i);
                compiledImage.paint(g, xtemp, y, 255, rotation);
                xtemp += compiledImage.getWidth();
            }
        }
        else
        {
            int ytemp = y + this.getHeight();
            for(int i = 0; i < this.extraImages.size(); i++)
            {
                OwnImage compiledImage = this.extraImages.get(i);
                compiledImage.paint(g, x, ytemp, 255, rotation);
                ytemp += compiledImage.getHeight();
            }
        }
    }

    @Override
    public void paint(OwnGraphics g, int x, int y, float vx, float vy, int skewx, int skewy, int rotdegrees,
                      int pivotx, int pivoty, int alpha, float rtint, float gtint, float btint, float rotasi)
    {
        super.paint(g, x, y, vx, vy, skewx, skewy, rotdegrees, pivotx, pivoty, alpha, rtint, gtint, btint, rotasi);
        // Extra tiles get only position, full alpha and rotasi; scale, skew, pivot and tint apply
        // to the base image alone.
        if(this.orientation)
        {
            int xtemp = x + this.getWidth();
            for(int i = 0; i < this.extraImages.size(); i++)
            {
                OwnImage compiledImage = this.extraImages.get(i);
                compiledImage.paint(g, xtemp, y, 255, rotasi);
                xtemp += compiledImage.getWidth();
            }
        }
        else
        {
            int ytemp = y + this.getHeight();
            for(int i = 0; i < this.extraImages.size(); i++)
            {
                OwnImage compiledImage = this.extraImages.get(i);
                compiledImage.paint(g, x, ytemp, 255, rotasi);
                ytemp += compiledImage.getHeight();
            }
        }
    }

    @Override
    protected void resetUvBuffer(int x, int y, int width, int height)
    {
        // Keeps only the bottom height/divisor rows: height 120 and divisor 3 start 80 rows down
        // and take 40. divisor must not be 0.
        super.resetUvBuffer(x, y + (height - (height / divisor)), width, height / divisor);
    }

    @Override
    protected void resetUvBuffer(float x, float y, int width, int height)
    {
        super.resetUvBuffer(x, y + (height - (height / divisor)), width, height / divisor);
    }
}
