package com.dratatec.owncoffeeshop;

import androidx.annotation.Keep;

import com.dratatec.ownengine.OwnActivity;
import com.dratatec.ownengine.OwnGameController;

import javax.microedition.khronos.opengles.GL10;

/**
 * Kept from shrinking because native code calls into this class by name.
 */
@Keep
public class MainGame extends OwnGameController {
    private int wCanvas;
    private int hCanvas;
    private int wLayar;
    private int hLayar;

    public MainGame(OwnActivity context, int canvasWidth, int canvasHeight) {
        super(context, canvasWidth, canvasHeight);
        // Keeps the GL context across pause so textures don't have to be reloaded on resume.
        this.getmGLSurfaceView().setPreserveEGLContextOnPause(true);

        this.wCanvas = canvasWidth;
        this.hCanvas = canvasHeight;

        this.wLayar = context.getWidthScreen();
        this.hLayar = context.getHeightScreen();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Each GL frame runs one native game step.
        this.main();
    }

    @Override
    public void onJavaTouchBegin(int id, int x, int y) {
        // Scales a touch from view pixels to canvas units, multiplying before dividing so integer
        // division keeps precision. Example: x=540 on a 1080-wide view with a 720 canvas gives
        // 540*720/1080 = 360.
        this.onTouchBegin(id, x * this.wCanvas / getmGLSurfaceView().getWidth(), y * this.hCanvas / getmGLSurfaceView().getHeight());
    }

    @Override
    public void onJavaTouchCanceled(int id, int x, int y) {
        this.onTouchCancelled(id, x * this.wCanvas / getmGLSurfaceView().getWidth(), y * this.hCanvas / getmGLSurfaceView().getHeight());
    }

    @Override
    public void onJavaTouchDragged(int id, int x, int y) {
        this.onTouchDragged(id, x * this.wCanvas / getmGLSurfaceView().getWidth(), y * this.hCanvas / getmGLSurfaceView().getHeight());
    }

    @Override
    public void onJavaTouchEnded(int id, int x, int y) {
        this.onTouchEnded(id, x * this.wCanvas / getmGLSurfaceView().getWidth(), y * this.hCanvas / getmGLSurfaceView().getHeight());
    }

    public native void onTouchBegin(int id, int x, int y);

    public native void onTouchEnded(int id, int x, int y);

    public native void onTouchDragged(int id, int x, int y);

    public native void onTouchCancelled(int id, int x, int y);

    public native void main();

    public native void showPopUpSettings();

    public native void showPopUpPermissionGagal();
}
