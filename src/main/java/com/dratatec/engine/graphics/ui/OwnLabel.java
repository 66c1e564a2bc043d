/*
 * A single-line text view measured with one TextPaint shared by all labels, each measurement first
 * setting this label's typeface and scaled size on it. Style changes set the reset flag, which
 * makes getWidth measure again and add the font's glyph spacing; draw hands the text to
 * OwnGraphics only when its box overlaps the canvas.
 */
package com.dratatec.engine.graphics.ui;

import android.graphics.Typeface;
import android.text.TextPaint;

import com.dratatec.engine.graphics.GraphicUtilities;
import com.dratatec.engine.graphics.OwnGraphics;

public class OwnLabel extends OwnView {

    /**
     * Shared by all labels, so every measurement sets typeface and size first instead of relying
     * on what another label left behind.
     */
    private static TextPaint paint = new TextPaint();
    private boolean reset;
    private Typeface typeface;
    private int color;
    private int fontSize;
    private String text;
    private int cacheWidth;

    public OwnLabel(String text, Typeface typeface, int color, int fontSize) {
        setTypeface(typeface);
        setPivot(Alignment.TOPLEFT);

        this.color = color;
        this.fontSize = fontSize;
        // The height field holds the unscaled font size; getHeight applies the scale.
        height = fontSize;

        reset = true;
        changeText(text);
    }

    @Override
    public void setScaleY(float scaleY, float pivotY) {
        super.setScaleY(scaleY, pivotY);
        reset = true;
    }

    @Override
    public int getHeight() {
        // Height follows scaleY, e.g. fontSize 40 at scale 0.8 gives 32.
        return (int) (fontSize * scaleY);
    }

    @Override
    public int getWidth() {
        if (reset) {
            paint.setTypeface(typeface);
            paint.setTextSize(fontSize * scaleY);
            width = (int) paint.measureText(text);

            // Adds the GL font's spacing once per gap between characters, so "abc" gains two
            // spaces.
            cacheWidth = this.width + ((int) GraphicUtilities.getInstance().getGLText(typeface).getSpace()) * (text.length() - 1);
        }

        return cacheWidth;
    }

    public OwnLabel(int x, int y, String text, Typeface typeface, int color, int fontSize) {
        super(x, y, Alignment.TOPLEFT);
        // The typeface is set before changeText because changeText measures with it.
        setTypeface(typeface);
        this.color = color;
        this.fontSize = fontSize;
        height = fontSize;

        changeText(text);
        reset = true;
    }

    public void changeText(String text) {
        this.text = text;

        paint.setTypeface(typeface);
        paint.setTextSize(fontSize * scaleY);
        width = (int) paint.measureText(text);
        reset = true;
    }

    public void changeColor(int color) {
        this.color = color;
    }

    public void changeFontSize(int fontSize) {
        this.fontSize = fontSize;
        reset = true;
    }

    public String getText() {
        return this.text;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        reset = true;
    }

    @Override
    protected void draw(OwnGraphics g) {
        // Memeriksa apakah font berada didalam layar
        int x1, x2, y1, y2;
        x1 = getXDraw();
        y1 = getYDraw();
        x2 = x1 + this.getWidth();
        y2 = y1 + this.getHeight();

        // Skips drawing only when the label lies wholly outside the canvas from GraphicUtilities,
        // testing all four edges.
        if (x2 >= 0 && x1 <= GraphicUtilities.getInstance().getWidth() && y1 <= GraphicUtilities.getInstance().getHeight() && y2 >= 0) {
            g.drawString(text, typeface, getXDraw(), getYDraw(), color, (int) (fontSize * scaleY), getAlpha(), this.zSort);
        }
    }
}
