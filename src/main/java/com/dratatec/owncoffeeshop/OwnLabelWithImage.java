/*
 * Lays out text and coin images in one horizontal line and sizes the container to their combined
 * width. The first constructor places two labels around a given image. The other two split a
 * string on & and turn each koin token (and, in the label variant, each koinb token) into a coin
 * image and every other token into text. They then chain each element's x to the right edge of the
 * one before it, and the paragraph variant uses wrapping OwnUIText pieces instead of single-line
 * labels.
 */
package com.dratatec.owncoffeeshop;

import android.graphics.Typeface;

import com.dratatec.engine.graphics.OwnImage;
import com.dratatec.engine.graphics.ui.OwnLabel;
import com.dratatec.engine.graphics.ui.OwnUIContainer;
import com.dratatec.engine.graphics.ui.OwnUIStaticImage;
import com.dratatec.engine.graphics.ui.OwnUIText;
import com.dratatec.engine.graphics.ui.OwnView;

public class OwnLabelWithImage extends OwnUIContainer {
    /**
     * Used only by the &-split label constructor; null after the other two.
     */
    private OwnLabel[] label;
    /**
     * Used only by the paragraph constructor.
     */
    private OwnUIText[] labelUIText;
    /**
     * These three are set only by the two-string constructor.
     */
    private OwnLabel firstLabel;
    private OwnUIStaticImage image;
    private OwnLabel secondLabel;

    public OwnLabelWithImage(int width, int height,String string1,String string2,OwnImage image,Typeface font,int textColor,int textSize) {
        super(width, height);
        this.setPivot(OwnView.Alignment.CENTER);
        firstLabel = new OwnLabel(0,0,string1,font,textColor,textSize);
        // Places the image 10px after the first label; the width set below includes that
        // 10px gap.
        this.image = new OwnUIStaticImage(image,this.firstLabel.getX()+this.firstLabel.getWidth()+10,0);
        this.image.setPivot(OwnView.Alignment.BOTTOMLEFT);
        // The second label starts at the image's right edge with no gap.
        this.secondLabel = new OwnLabel(this.image.getX()+this.image.getWidth(),0,string2,font,textColor,textSize);
        this.addChild(firstLabel);
        this.addChild(this.image);
        this.addChild(this.secondLabel);
        this.setWidth(firstLabel.getWidth()+10+this.image.getWidth()+this.secondLabel.getWidth());
    }

    public OwnLabelWithImage(int width, int height,String string,Typeface font,int textColor,int textSize) {
        super(width, height);
        this.setPivot(OwnView.Alignment.CENTER);
        // Tokens are matched whole and case-sensitively; "Buy 100&koin" yields a label followed by
        // a small coin. String.split drops trailing empty tokens, but an empty token between two &
        // still becomes an empty label.
        String str[] = string.split("&");
        OwnUIStaticImage image[] = new OwnUIStaticImage[str.length];
        label = new OwnLabel[str.length];
        for(int i=0;i< str.length;i++)
        {
            if(str[i].compareTo("koin") == 0)
            {

                // Coin images are anchored by their bottom-left corner at y = height, the same y
                // the text labels use.
                image[i] = new OwnUIStaticImage(ImagePool.getInstance().loadImage("ui/dummy ui/tb2ui_smallCoin.png"),0,height);
                image[i].setPivot(OwnView.Alignment.BOTTOMLEFT);
                // continue leaves label[i] null, which is how the layout pass tells an image slot
                // from a text slot.
                continue;
            }
            else if(str[i].compareTo("koinb") == 0)
            {

                image[i] = new OwnUIStaticImage(ImagePool.getInstance().loadImage("ui/ui_Koin_L.png"),0,height);
                image[i].setPivot(OwnView.Alignment.BOTTOMLEFT);
                continue;
            }
            label[i] = new OwnLabel(0,height,str[i],font,textColor,textSize);
        }
        int width2 = 0;
        // Second pass: each element starts where the previous element ends, whichever array holds
        // that element. With "Buy 100&koin" and a 90px label, the coin goes to x 90 and the
        // container width becomes 90 plus the coin's width.
        for(int i=0;i<str.length;i++)
        {
            if(label[i] != null) {
                if (i == 0) {
                    // The first element keeps x 0.
                    this.addChild(label[i]);
                } else {
                    if (label[i - 1] != null) {
                        label[i].setX(label[i - 1].getX() + label[i - 1].getWidth());
                    } else if (image[i - 1] != null) {
                        label[i].setX(image[i - 1].getX() + image[i - 1].getWidth());
                    }
                    this.addChild(label[i]);
                }
                width2 += label[i].getWidth();
            } else if(image[i] != null) {
                if (i == 0) {
                    this.addChild(image[i]);
                } else {
                    if (label[i - 1] != null) {
                        image[i].setX(label[i - 1].getX() + label[i - 1].getWidth());
                    } else if (image[i - 1] != null) {
                        image[i].setX(image[i - 1].getX() + image[i - 1].getWidth());
                    }
                    this.addChild(image[i]);
                }
                width2 += image[i].getWidth();
            }
        }
        // The summed width replaces the width given to super.
        this.setWidth(width2);
    }

    public int getYDraw(){
        return super.getYDraw();
    }

    public int getXDraw(){
        return super.getXDraw();
    }

    public OwnLabelWithImage(int width, int height,String string,Typeface font,int textColor,int textSize, boolean withParagraph, int maxWidth) {
        super(width, height);
        this.setPivot(OwnView.Alignment.CENTER);
        String str[] = string.split("&");
        OwnUIStaticImage image[] = new OwnUIStaticImage[str.length];
        labelUIText = new OwnUIText[str.length];
        for(int i=0;i< str.length;i++)
        {
            // Only koin becomes an image here; koinb stays as text.
            if(str[i].compareTo("koin") == 0)
            {
                image[i] = new OwnUIStaticImage(ImagePool.getInstance().loadImage("ui/dummy ui/tb2ui_smallCoin.png"),0,height);
                image[i].setPivot(OwnView.Alignment.BOTTOMLEFT);
                continue;
            }
            labelUIText[i] = new OwnUIText(0,height,str[i],textSize,font,maxWidth,textColor);
            // withParagraph is passed to setCenter on every text piece.
            labelUIText[i].setCenter(withParagraph);
        }
        int width2 = 0;
        // Same chaining as the label constructor, using each OwnUIText's width.
        for(int i=0;i<str.length;i++)
        {
            if(labelUIText[i] != null) {
                if (i == 0) {
                    this.addChild(labelUIText[i]);
                } else {
                    if (labelUIText[i - 1] != null) {
                        labelUIText[i].setX(labelUIText[i - 1].getX() + labelUIText[i - 1].getWidth());
                    } else if (image[i - 1] != null) {
                        labelUIText[i].setX(image[i - 1].getX() + image[i - 1].getWidth());
                    }
                    this.addChild(labelUIText[i]);
                }
                width2 += labelUIText[i].getWidth();
            } else if(image[i] != null) {
                if (i == 0) {
                    this.addChild(image[i]);
                } else {
                    if (labelUIText[i - 1] != null) {
                        image[i].setX(labelUIText[i - 1].getX() + labelUIText[i - 1].getWidth());
                    } else if (image[i - 1] != null) {
                        image[i].setX(image[i - 1].getX() + image[i - 1].getWidth());
                    }
                    this.addChild(image[i]);
                }
                width2 += image[i].getWidth();
            }
        }
        this.setWidth(width2);
    }

}
