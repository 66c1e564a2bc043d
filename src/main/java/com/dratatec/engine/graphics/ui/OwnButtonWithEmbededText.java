/*
 * Extends the image button with a text label drawn over it. The label is built from the text and
 * style by embedTextToImage and rebuilt by changeText from the stored style; each draw re-centres
 * it on the button, shifts it by dxText and dyText, and paints it right after the button at a
 * depth 0.001 past the button's zSort. Scale changes on the button, including those made by the
 * press animations, are forwarded to the label so the text follows them.
 */
package com.dratatec.engine.graphics.ui;

import android.graphics.Typeface;

import com.dratatec.engine.graphics.GraphicUtilities;
import com.dratatec.engine.graphics.OwnGraphics;
import com.dratatec.engine.graphics.OwnImage;

public class OwnButtonWithEmbededText extends OwnButton {
    private Typeface typeface;
    private OwnLabel textLabel;
    private int color;
    private int shadowColor;
    private float dShadow;
    private int fontSize;
    private OwnImage baseNormal, baseSelected;

    private int dxText, dyText;

    public OwnButtonWithEmbededText(OwnImage normal, OwnImage selected,
                                    String text, int color, int shadowColor, float spreadShadow, Typeface typeface, int fontSize) {
        this(normal, selected, 0, 0, Alignment.TOPLEFT, text,
                color, shadowColor, spreadShadow, typeface, fontSize);
    }

    public OwnButtonWithEmbededText(OwnImage normal, OwnImage selected,
                                    int x, int y, Alignment pivot, String text,
                                    int color, int shadowColor, float spreadShadow, Typeface typeface, int fontSize) {
        this(normal, selected, x, y, pivot, -1, text, color, shadowColor, spreadShadow, typeface, fontSize);
    }

    /**
     * The disabled image is assigned after the delegated constructor returns, so it is set on the
     * finished button.
     */
    public OwnButtonWithEmbededText(OwnImage normal, OwnImage selected, OwnImage disabled,
                                    int x, int y, Alignment pivot, String text,
                                    int color, int shadowColor, float spreadShadow, Typeface typeface, int fontSize) {
        this(normal, selected, x, y, pivot, -1, text, color, shadowColor, spreadShadow, typeface, fontSize);
        this.disabledImage = disabled;

    }

    public OwnButtonWithEmbededText(OwnImage normal, OwnImage selected,
                                    int x, int y, Alignment pivot, int sfx, String text,
                                    int color, int shadowColor, float spreadShadow, Typeface typeface, int fontSize) {
        // textLabel does not exist until embedTextToImage runs right after this call, and the
        // setScaleX and setScaleY overrides dereference it, so no scale change may come before it.
        super(normal, selected, x, y, pivot, sfx);

        this.embedTextToImage(text, color, shadowColor, spreadShadow, typeface, fontSize);

        dxText = 0;
        // Default vertical nudge is minus half the font size; with fontSize 40 it is -20.
        dyText = -fontSize / 2;
    }

    public OwnButtonWithEmbededText(OwnImage normal, OwnImage selected, OwnImage disabled,
                                    int x, int y, Alignment pivot, int sfx, String text,
                                    int color, int shadowColor, float spreadShadow, Typeface typeface, int fontSize) {
        super(normal, selected, x, y, pivot, sfx);

        this.embedTextToImage(text, color, shadowColor, spreadShadow, typeface, fontSize);
        dxText = 0;
        dyText = -fontSize / 2;

        this.disabledImage = disabled;

    }

    public void setDxText(int dxText) {
        this.dxText = dxText;
    }

    public void setDyText(int dyText) {
        this.dyText = dyText;
    }

    private void embedTextToImage(String text,
                                  int color, int shadowColor, float radiusShadow, Typeface typeface, int fontSize) {
        this.color = color;
        this.shadowColor = shadowColor;
        this.dShadow = radiusShadow;
        this.typeface = typeface;
        this.fontSize = fontSize;

        // Only the first call records the base images, so later calls through changeText keep the
        // images the button was created with.
        if (baseNormal == null) {
            this.baseNormal = normalImage;
            this.baseSelected = selectedImage;
        }

        // Label centred on the button
        GraphicUtilities gu = GraphicUtilities.getInstance();
        int textWidth = gu.getTextLength(text, fontSize, typeface);
        // The starting position centres the text from its measured length, e.g. button width 200
        // and text length 80 give x 60; draw overwrites both coordinates every frame.
        textLabel = new OwnLabel(this.width / 2 - textWidth / 2,
                this.height / 2 + fontSize * 3 / 8, text, typeface, color, fontSize);

    }

    @Override
    public void setScaleX(float scale, float pX) {
        super.setScaleX(scale, pX);
        // The label uses its own full width as the scale pivot, not the pivot the button was
        // given.
        this.textLabel.setScaleX(scale, textLabel.getWidth());
    }

    @Override
    public void setScaleY(float scale, float pY) {
        super.setScaleY(scale, pY);
        this.textLabel.setScaleY(scale, textLabel.getHeight());
    }

    @Override
    protected void draw(OwnGraphics g) {
        super.draw(g);

        this.textLabel.setX(this.getXDraw() + this.getWidth() / 2 - textLabel.getWidth() / 2 + dxText);
        // With scale 1 and the default dyText, the label height and the nudge give yDraw +
        // height/2 + fontSize/2; for button height 100 and fontSize 40 that is yDraw + 70.
        this.textLabel.setY(this.getYDraw() + textLabel.getHeight() + this.getHeight() / 2 + dyText);

        // Set Sort depth

        this.textLabel.setZ(this.zSort + 0.001f);
        this.textLabel.paint(g);
    }

    public void changeText(String text) {
        // Builds a fresh label from the stored colour, typeface and font size, measured for the
        // new text.
        this.embedTextToImage(text, color, shadowColor, dShadow, typeface, fontSize);
    }
}
