/*
 * Plays a frame-by-frame sprite animation. Each draw call adds DTIME to a timer, and when the
 * timer reaches the frame delay the sprite steps to the next entry of a frame order array that
 * maps steps to images. Finishing the order uses up one repeat unless the sprite loops forever,
 * and once repeats reach zero nothing is painted. The paint position subtracts a pivot fraction of
 * the frame size and a per-image pixel offset from x and y.
 */
package com.dratatec.owncoffeeshop;

import android.util.Log;

import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.OwnObject;
import com.dratatec.engine.graphics.OwnGraphics;
import com.dratatec.engine.graphics.OwnImage;

public class OwnSprite extends OwnObject {

    private OwnImage[] images;
    private boolean isForever;
    private int repeat;
    private int realRepeat;
    private float jeda;
    private float curJeda;

    /**
     * Replaces the frames and resets the per-image offsets to zero arrays sized to them; the frame
     * order is left as it is.
     */
    public void setImages(OwnImage[] images) {
        this.images = images;
        cur_image=0;
        padX = new int[images.length];
        padY = new int[images.length];
    }

    private int[] urutan;
    protected int frameId;
    private int cur_image;
    private int[]padX;
    private int[]padY;

    public OwnSprite(OwnImage[] images, int posX, int posY, float frameDelay) {
        this(images, 1,posX,posY, frameDelay, null);
    }

    /**
     * repeat -1 plays forever, and then realRepeat is 1, so a later reset() keeps it looping.
     * A null frameOrder means frames 0..n-1 in order.
     */
    public OwnSprite(OwnImage[] image, int repeat, int posX, int posY, float frameDelay, int[] frameOrder ) {
        this.images = image;
        this.isForever=false;
        if(repeat!=-1)
        {
            this.repeat = repeat;
            // realRepeat keeps the starting count so reset() can restore it.
            realRepeat= repeat;
            this.isForever=false;

        }else
        {
            this.repeat = 1;
            realRepeat = 1;
            this.isForever=true;
        }
        this.x = posX;
        this.y = posY;
        jeda = frameDelay;
        curJeda = 0;
        if(frameOrder==null)
        {
            urutan = new int[image.length];
            for(int i = 0; i < urutan.length; i++)
                urutan[i] = i;
        }
        else
            urutan = frameOrder;
        frameId = 0;
        cur_image=urutan[frameId];
        padX = new int[images.length];
        padY = new int[images.length];
    }

    /** True once a sprite that does not loop has played all its repeats. */
    public boolean isFinish() {
        return repeat <= 0;
    }

    public void setJeda(float delay)
    {
        jeda=delay;
    }

    private float pivotX, pivotY;
    public void setPivot(float x, float y)
    {
        pivotX = x;
        pivotY = y;
    }

    public void reset()
    {
        repeat = realRepeat;
        frameId = 0;
        cur_image = urutan[frameId];
        curJeda = 0;
    }

    protected float getJedaFrame()
    {
        return jeda;
    }

    @Override
    protected void draw(OwnGraphics g) {
        if(repeat <= 0) return;
        // The timer is set back to 0 rather than reduced, so at most one frame advances per call
        // and any leftover time is lost.
        curJeda+= OwnGameController.DTIME;
        if(curJeda >= getJedaFrame()) {
            frameId++;
            // Example: with three frames and repeat 2, the order wraps after the third step and
            // repeat drops to 1; after the sixth step it reaches 0 and drawing stops.
            if (frameId >= urutan.length) {
                if(!isForever)
                     repeat--;
                frameId = 0;
            }
            curJeda = 0;
        }
        cur_image = urutan[frameId];

        if (repeat > 0) {
            // A frame order entry past the end of the image array falls back to image 0.
            if(cur_image >= images.length)
                cur_image = 0;

            images[cur_image].paint(g, getXPaint(), getYPaint(), scaleX, scaleY, pScaleX*getWidth(), pScaleY, degrees, pRotateX, pRotateY, alpha, rTint,gTint,bTint,0);
        }
    }

    protected int getXPaint() {
        // Example: x 100, pivotX 0.5, scaleX 2, image width 40 and offset 0 give 100 - 40 = 60,
        // which centres the scaled image on x.
        return (int)(x - pivotX * scaleX * images[cur_image].getWidth()-padX[cur_image]*scaleX);
    }

    protected int getYPaint() {
        // getHeight already includes scaleY, so only the offset is scaled here.
        return (int)(y - pivotY * getHeight()-padY[cur_image]*scaleY);
    }

    public int[] getUrutan()
    {
        return urutan;
    }

    @Override
    public int getWidth() {
        if(cur_image >= images.length)
            return images[cur_image-1].getWidth();
        return images[cur_image].getWidth();
    }

    @Override
    public int getHeight() {
        if(cur_image >= images.length)
            return (int)(images[cur_image-1].getHeight()*scaleY);
        return (int)(images[cur_image].getHeight() * scaleY);
    }

    public int getBaseHeight(int frame)
    {
        // Out-of-range frames report frame 0's unscaled height.
        if(frame >= images.length)
            return images[0].getHeight();
        return images[frame].getHeight();
    }

    public void setUrutan(int[] frameArr)
    {
        this.urutan = frameArr;
        // cur_image is updated from the new order on the next draw.
        frameId = 0;
    }

    public void setRepeat(int repeat)
    {
        // Only the current count changes; realRepeat still holds the constructor's value for
        // reset().
        if(repeat == -1) {
            this.isForever=true;
            this.repeat = 1;
        }
        else {
            this.repeat=repeat;
            this.isForever=false;
        }
    }

    public int getCur_image() {
        return cur_image;
    }

    public void setPadX(int[] padX) {
        this.padX = padX;
    }

    public void setPadY(int[] padY) {
        this.padY = padY;
        Log.d("ERROR",""+padY.length);
    }

    public OwnImage[] getImages() {
        return images;
    }
}
