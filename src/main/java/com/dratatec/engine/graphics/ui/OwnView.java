/*
 * Base for UI elements that places each view by a pivot and a chain of parents. The pivot is a
 * fraction of the view's size and is subtracted from its position, the raw x and y of every
 * ancestor are added, and alpha is multiplied down the same chain. Subclasses draw at getXDraw and
 * getYDraw.
 */
package com.dratatec.engine.graphics.ui;

import com.dratatec.engine.OwnObject;

public abstract class OwnView extends OwnObject
{
    /**
     * setPivot maps each value to a pivot of 0, 0.5 or 1 on each axis.
     */
    public static enum Alignment
    {
        TOPLEFT,    // 0
        TOP,        // 1
        TOPRIGHT,   // 2
        LEFT,       // 3
        CENTER,     // 4
        RIGHT,      // 5
        BOTTOMLEFT, // 6
        BOTTOM,     // 7
        BOTTOMRIGHT // 8
    };

    /**
     * Null for a top-level view; position and alpha walk this link up to the root.
     */
    protected OwnView parent;
    protected float pivotX;
    protected float pivotY;

    /**
     * Empty Constructor
     */
    public OwnView()
    {
        this.x = this.y = 0;
        this.pivotX = this.pivotY = 0;
        this.parent = null;
        this.isVisible = true;
        this.alpha = 255;
    }

    /**
     * Create a view at the given position with the given pivot
     * @param x
     * @param y
     * @param pivot
     */
    public OwnView(int x, int y, Alignment pivot)
    {
        setPivot(pivot);
        this.x = x;
        this.y = y;
        this.parent = null;
        this.isVisible = true;
        this.alpha = 255;
    }

    /**
     * Set pivot from an alignment
     * @param pivot
     */
    public void setPivot(Alignment pivot)
    {
        switch (pivot)
        {
            case TOPLEFT:
                pivotX = 0;
                pivotY = 0;
                break;
            case TOP:
                pivotX = (float) 0.5;
                pivotY = 0;
                break;
            case TOPRIGHT:
                pivotX = 1;
                pivotY = 0;
                break;
            case LEFT:
                pivotX = 0;
                pivotY = (float) 0.5;
                break;
            case CENTER:
                pivotX = (float) 0.5;
                pivotY = (float) 0.5;
                break;
            case RIGHT:
                pivotX = 1;
                pivotY = (float) 0.5;
                break;
            case BOTTOMLEFT:
                pivotX = 0;
                pivotY = 1;
                break;
            case BOTTOM:
                pivotX = (float) 0.5;
                pivotY = 1;
                break;
            case BOTTOMRIGHT:
                pivotX = 1;
                pivotY = 1;
                break;
        }
    }

    protected int getXDraw()
    {
        OwnView p = parent;
        int addBaseX = 0;
        while (p != null)
        {
            addBaseX += p.getX();
            p = p.parent;
        }
        // Example: a CENTER pivot, x of 100 and width of 40, under ancestors at x 10 and 5, gives
        // 100 - 20 + 15 = 95. Ancestors add their getX, so their own pivots do not shift their
        // children.
        return (int) (x - getWidth() * pivotX + addBaseX);
    }

    protected int getYDraw()
    {
        OwnView p = parent;
        int addBaseY = 0;
        while (p != null)
        {
            addBaseY += p.getY();
            p = p.parent;
        }
        return (int) (y - getHeight() * pivotY + addBaseY);
    }

    @Override
    public int getAlpha()
    {
        // Alphas are scaled to 0..1 and multiplied, using each ancestor's own alpha field; a view
        // at 128 under a parent at 128 ends at 64.
        float resAlpha = alpha / 255.f;
        OwnView p = parent;
        while (p != null)
        {
            resAlpha *= p.alpha / 255.f;
            p = p.parent;
        }

        return (int)(resAlpha * 255);
    }

}
