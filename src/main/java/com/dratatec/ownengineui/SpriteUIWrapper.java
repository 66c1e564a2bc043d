/*
 * Lets an OwnSprite sit in the UI as an OwnView. Scale, cap, alpha, tint and rotation setters go
 * straight to the sprite, while position stays on the view. draw copies the view's draw position
 * onto the sprite and paints it. It then adds any move the sprite made while painting to the
 * view's own x and y.
 */
package com.dratatec.ownengineui;

import com.dratatec.engine.graphics.OwnGraphics;
import com.dratatec.engine.graphics.ui.OwnView;
import com.dratatec.owncoffeeshop.OwnSprite;

public class SpriteUIWrapper extends OwnView {

    private OwnSprite sprite;

    public SpriteUIWrapper(OwnSprite uiSprite)
    {
        this.sprite = uiSprite;
    }
    @Override
    public void setX(int x)
    {
        super.setX(x);
    }
    @Override
    public void setY(int y)
    {
        super.setY(y);
    }
    @Override
    public void setScaleY(float scaleY,float globalY)
    {
        // super is not called, so the scale is stored only on the sprite and the view's own scale
        // is left unchanged.
        this.sprite.setScaleY(scaleY,globalY);
    }
    @Override
    public void setScaleX(float scaleX,float globalX)
    {
        this.sprite.setScaleX(scaleX,globalX);
    }

    @Override
    public void setCapWidth(int left,int right)
    {
        sprite.setCapWidth(left,right);
    }
    @Override
    public void setAlpha(int alpha)
    {
        this.sprite.setAlpha(alpha);
    }
    @Override
    public void setbTint(float value)
    {
        this.sprite.setbTint(value);
    }
    @Override
    public void setCapHeight(int top,int bottom)
    {
        this.sprite.setCapHeight(top,bottom);
    }
    @Override
    public void setDegrees(int angle,float pivotX,float pivotY)
    {
        this.sprite.setDegrees(angle,pivotX,pivotY);
    }
    @Override
    public void setgTint(float value)
    {
        this.sprite.setgTint(value);
    }
    @Override
    public void setrTint(float value)
    {
        this.sprite.setrTint(value);
    }
    @Override
    protected void draw(OwnGraphics g) {
        // Records the draw position before painting so that any change the sprite makes can be
        // measured afterwards.
        int oldx = this.getXDraw();
        int oldy = this.getYDraw();
        sprite.setX(this.getXDraw());
        sprite.setY(this.getYDraw());
        sprite.paint(g);
        // Carry over any movement the sprite made while painting
        if(sprite.getX()!=oldx)
        {
            // The delta is applied to getX(), not to the draw coordinate; for example, drawn at
            // 100 and ending at 104, the view's x grows by 4.
            this.setX(this.getX()+(sprite.getX()-oldx));
        }
        if(sprite.getY()!=oldy)
        {
            this.setY(this.getY()+(sprite.getY()-oldy));
        }
    }

    /**
     * Gives direct access to the wrapped sprite, so changes made through it skip the wrapper.
     */
    public OwnSprite getSprite()
    {
        return sprite;
    }
}
