/*
 * A view that holds child views and paints them at its own depth. An optional clip rectangle, set
 * by setBatas in canvas units, is converted to screen pixels and applied as a GL scissor box while
 * the children are drawn. Children lying wholly outside the clip, or outside the canvas when no
 * clip is set, are skipped. Each child's z is offset by the container's zSort only for its own
 * paint and then restored.
 */
package com.dratatec.engine.graphics.ui;

import android.opengl.GLES20;

import com.dratatec.engine.graphics.GraphicUtilities;
import com.dratatec.engine.graphics.OwnGraphics;

import java.util.LinkedList;
import java.util.List;

/**
 * Untuk me-render objek-objek yang berkaitan seperti Layout
 */
public class OwnUIContainer extends OwnView {

    private List<OwnView> container;

    /**
     * Scissor box in screen pixels, derived from cX, cY, cW and cH by setBatas.
     */
    protected int gX, gY, gW, gH;
    private int cX, cY, cW, cH;

    private float[] projMatrix;

    public OwnUIContainer(int x, int y) {
        super(x, y, Alignment.TOPLEFT);
        projMatrix = new float[16];
        container = new LinkedList<>();
        height = 0;
        width = 0;
        setBatas = false;
    }

    private boolean setBatas;

    public void setBatas(int x, int y, int w, int h) {
        this.setBatas = true;
        cX = x;
        cY = y;
        cW = w;
        cH = h;

        // Scales canvas units to screen pixels, multiplying before dividing so integer division
        // loses less; a canvas 1280 wide on a 1920-pixel screen maps cX 100 to gX 150.
        gX = cX * GraphicUtilities.getInstance().getWidthScreen() / GraphicUtilities.getInstance().getWidth();
        gY = cY * GraphicUtilities.getInstance().getHeightScreen() / GraphicUtilities.getInstance().getHeight();
        gW = cW * GraphicUtilities.getInstance().getWidthScreen() / GraphicUtilities.getInstance().getWidth();
        gH = cH * GraphicUtilities.getInstance().getHeightScreen() / GraphicUtilities.getInstance().getHeight();
    }

    public void addChild(OwnView gameObject) {
        // An existing parent is assumed to be an OwnUIContainer, and any other type makes this
        // cast throw ClassCastException; detaching first keeps a view in one container at a time.
        if (gameObject.parent != null)
            ((OwnUIContainer) gameObject.parent).detachChild(gameObject);

        gameObject.parent = this;
        container.add(gameObject);
    }

    public void setHeight(int h) {
        this.height = h;
    }

    public void setWidth(int w) {
        this.width = w;
    }

    public List<OwnView> allChild() {
        // Returns the live list, so changes made through it alter the container directly.
        return this.container;
    }

    public boolean detachChild(OwnView o) {
        // The parent link is cleared even when the view was not in this container.
        o.parent = null;
        return container.remove(o);
    }

    @Override
    protected void draw(OwnGraphics g) {
        if (isVisible) {
            // Jika batas dicantumkan
            if (this.setBatas) {
                // glScissor takes window pixels, which is why the converted g values are used here
                // rather than the canvas ones.
                GLES20.glScissor(gX, gY, gW, gH);
                GLES20.glEnable(GLES20.GL_SCISSOR_TEST);

                // The culling tests mirror the clip vertically through getHeight() - cY, allow 50
                // units of slack on the first test, and skip the bottom or left test for a child
                // whose height or width is 0.
                for (OwnView i : container) {
                    int yDraw = i.getYDraw();
                    int xDraw = i.getXDraw();
                    int height = i.getHeight();
                    int width = i.getWidth();

                    // Jika View Di atas Batas
                    if (yDraw > GraphicUtilities.getInstance().getHeight() - cY + 50) {
                        continue;
                    }

                    // Jika View Di samping Batas
                    if (xDraw > cX + cW) {
                        continue;
                    }

                    // Jika Height melampaui Batas Bawah
                    if (height != 0 && yDraw + height < GraphicUtilities.getInstance().getHeight() - cY - cH) {
                        continue;
                    }

                    if (width != 0 && xDraw + width < cX) {
                        continue;
                    }

                    float oriZ = i.getZ();
                    // Offsetting keeps the child's own z relative to the container, and restoring
                    // it after paint stops repeated draws from accumulating the offset.
                    i.setZ(zSort + oriZ);

                    i.paint(g);

                    i.setZ(oriZ);
                }

                // Disabling the test after the loop keeps later drawing in the frame from being
                // clipped.
                GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
            } else {
                // Without a clip the same culling uses the whole canvas, again with 50 units of
                // slack on the y test.
                for (OwnView i : container) {
                    int yDraw = i.getYDraw();
                    int xDraw = i.getXDraw();
                    int height = i.getHeight();
                    int width = i.getWidth();

                    // Jika View Di atas Batas
                    if (yDraw > GraphicUtilities.getInstance().getHeight() + 50) {
                        continue;
                    }

                    // Jika View Di samping Batas
                    if (xDraw > GraphicUtilities.getInstance().getWidth()) {
                        continue;
                    }

                    // Jika Height melampaui Batas Bawah
                    if (height != 0 && yDraw + height < 0) {
                        continue;
                    }

                    if (width != 0 && xDraw + width < 0) {
                        continue;
                    }

                    float oriZ = i.getZ();
                    i.setZ(zSort + oriZ);

                    i.paint(g);

                    i.setZ(oriZ);
                }
            }
        }
    }
}
