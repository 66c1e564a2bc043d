/*
 * Drives the game by building an OpenGL ES 2.0 GLSurfaceView inside the host activity and serving
 * as its renderer, activity listener and key listener. onSurfaceCreated sets the camera and
 * triggers the activity's initialization, and onSurfaceChanged builds an orthographic projection
 * in canvas units. Each onDrawFrame measures time, dispatches touches, runs the subclass's
 * mainLoop or pauseLoop, then updates animations. Frame time is shared through static fields, and
 * touches are rescaled from view pixels to canvas coordinates before they reach OwnTouchHelper.
 */
package com.dratatec.engine;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dratatec.engine.graphics.GraphicUtilities;
import com.dratatec.engine.graphics.OwnGLSurfaceView;
import com.dratatec.engine.graphics.OwnGraphics;
import com.dratatec.engine.graphics.OwnImage;
import com.dratatec.engine.sound.OwnBGMPlayer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class OwnGameController implements GLSurfaceView.Renderer, OwnActivityListener, View.OnKeyListener {
	
	private enum GameState{
		RUN,PAUSE,STOP
	}	

	private OwnGLSurfaceView mGLSurfaceView; 
	
	public static int DRAWCALL = 0;
	public static OwnGameController Instance = null;
	/**
	 * Multiplies each frame's dTime, so a value of 0.5 halves the speed of everything driven by
	 * DTIME.
	 */
	public static float GLOBAL_SPEED_MULTIPLIER = 1;
	
	private GameState state;	
	protected float dTime;
	private long curTime;
	private static long deltaTime;
	protected OwnGraphics gameGraphics;

	/**
	 * Copy of the last frame's scaled dTime, read statically by OwnObject.update and
	 * pixelMovement.
	 */
	public static float DTIME;
	public float limit = 0.03f; // 30ms
	public float[] mProjectionMatrix = new float[16];
    public float[] mViewMatrix = new float[16];
    public float[] mProjectionViewMatrix = new float[16];
    public float[] mProjectionMatrixObject = new float[16];
    public float[] mProjectionViewMatrixObject = new float[16];

 	protected int wCanvas;
	protected int hCanvas;

	protected OwnTouchHelper touchHelper;
	protected OwnActivity parentActivity;

	private boolean systemStateRunning;

	/**
	 * Order matters: the static instance and GraphicUtilities must be ready before rendering
	 * starts. The EGL version and config chooser must also be set before setRenderer, as
	 * GLSurfaceView requires.
	 */
	public OwnGameController(OwnActivity parentActivity,
							 int wCanvas, int hCanvas){
		Instance = this;
		parentActivity.setOwnActivityListener(this);
		GraphicUtilities.initializeGraphics(parentActivity, wCanvas, hCanvas);
		OwnUtilities.Initialize(parentActivity);
		OwnBGMPlayer.initialize(parentActivity.getAssets(), parentActivity);

		this.parentActivity = parentActivity;

		touchHelper = OwnTouchHelper.getInstance();
		this.systemStateRunning = true;

		mGLSurfaceView = new OwnGLSurfaceView(parentActivity);
		mGLSurfaceView.setEGLContextClientVersion(2);
		mGLSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);

		mGLSurfaceView.setRenderer(this);
        mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		parentActivity.addLayout(mGLSurfaceView);

		this.wCanvas = wCanvas;
		this.hCanvas = hCanvas;
	}

	public OwnGLSurfaceView getmGLSurfaceView(){
		return mGLSurfaceView;
	}

	public ViewGroup getWrapper(){
		return parentActivity.getRelativeLayout();
	}

	public int gethCanvas(){
		return hCanvas;
	}

	public void addBanner(View banner){
		parentActivity.addLayout(banner);
	}

	public Bitmap getCurrentScreen() {
		int mWidth = GraphicUtilities.getInstance().getWidthScreen();
		int mHeight = GraphicUtilities.getInstance().getHeightScreen();
		int screenshotSize = mWidth * mHeight;
		// Four bytes per pixel. glReadPixels needs the GL context to be current, so call this on
		// the renderer thread.
		ByteBuffer bb = ByteBuffer.allocateDirect(screenshotSize * 4);
		bb.order(ByteOrder.nativeOrder());
		GLES20.glReadPixels(0, 0, GraphicUtilities.getInstance().getWidthScreen(), 
				GraphicUtilities.getInstance().getHeightScreen(), GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, bb);
		int pixelsBuffer[] = new int[screenshotSize];
		bb.asIntBuffer().get(pixelsBuffer);
		for (int i = 0; i < screenshotSize; ++i) {
			// The alpha and green channels' positions are preserved while the red and blue are swapped
			pixelsBuffer[i] = ((pixelsBuffer[i] & 0xff00ff00)) | ((pixelsBuffer[i] & 0x000000ff) << 16) | ((pixelsBuffer[i] & 0x00ff0000) >> 16);
		}
		// negative stride starting at the last row flips the image vertically
		Bitmap bitmap = Bitmap.createBitmap(GraphicUtilities.getInstance().getWidthScreen(), 
				GraphicUtilities.getInstance().getHeightScreen(), Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixelsBuffer, screenshotSize - GraphicUtilities.getInstance().getWidthScreen(), 
				-GraphicUtilities.getInstance().getWidthScreen(), 0, 0, 
				GraphicUtilities.getInstance().getWidthScreen(), 
				GraphicUtilities.getInstance().getHeightScreen());
		return bitmap;
	}


	/**
	 * Until this is called, state is null, so onDrawFrame still handles timing, touches and
	 * animations but runs neither mainLoop nor pauseLoop.
	 */
	public void start(){
		state = GameState.RUN;
	}
	
	/**
	 * Converts a per-second speed into this frame's whole pixels; for example, 120 at a DTIME of
	 * 0.03 gives 3, and the 0.6 is dropped.
	 */
	public static int pixelMovement(int pixelPerSecond){
		return (int) (pixelPerSecond * DTIME);
	}

	public void onPause(){
		OwnBGMPlayer.getInstance().onPause();
	}

	public void onResume(){
		OwnBGMPlayer.getInstance().onResume();
	}

	// ================================================================================
	// GameLoop
	// ================================================================================

	public abstract void mainLoop();
	public abstract void pauseLoop();
	// ================================================================================
	// TouchEvent Handler
	// ================================================================================
	public void OnTouchBegin(int x, int y, int id) {
		// Scales view pixels to canvas units with integer division; with a canvas width of 720 and
		// a view width of 1080, x of 540 becomes 360.
		x = (x * GraphicUtilities.getInstance().getWidth()) / getmGLSurfaceView().getWidth();
		y = (y * GraphicUtilities.getInstance().getHeight()) / getmGLSurfaceView().getHeight();

		touchHelper.handleOnTouchBegin(x, y, id);
	}
	
	public void OnTouchDragged(int x, int y, int id) {
		x = (x * GraphicUtilities.getInstance().getWidth()) / getmGLSurfaceView().getWidth();
		y = (y * GraphicUtilities.getInstance().getHeight()) / getmGLSurfaceView().getHeight();

		touchHelper.handleOnTouchDragged(x, y, id);
	}
	
	public void OnTouchEnded(int x, int y, int id) {
		x = (x * GraphicUtilities.getInstance().getWidth()) / getmGLSurfaceView().getWidth();
		y = (y * GraphicUtilities.getInstance().getHeight()) / getmGLSurfaceView().getHeight();

		touchHelper.handleOnTouchEnded(x, y, id);
	}

	// ================================================================================
	// Overrided
	// ================================================================================

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		GLES20.glClearColor(0.5f, 0.5f, 0.5f, 0.5f);

		// Set the eye origin.
        Matrix.setLookAtM(mViewMatrix, 0, 0f, 0f, 2.f, 0f, 0f, 0f, 0f, 1.0f, 0.0f);
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);

		gameGraphics = OwnGraphics.getInstance();

		// Calls into the activity here, on the GL thread, so OwnTouchManager exists before the
		// first onDrawFrame reads it.
		parentActivity.surfaceCreated();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
		for(int i=0;i<16;i++) {
			mProjectionMatrix[i] = 0.0f;
			mProjectionMatrixObject[i] = 0.0f;
		}
		// Setting left to 0, right to wCanvas, bottom to hCanvas and top to 0 puts the origin at
		// the top-left with y growing downward, in canvas units whatever the physical surface
		// size.
		Matrix.orthoM(mProjectionMatrix, 0, 0f, wCanvas, hCanvas, 0, 0f, 50f);
		Matrix.orthoM(mProjectionMatrixObject, 0, 0f, wCanvas, hCanvas, 0, 0f, 50f);

		// Combined with the view matrix from onSurfaceCreated, whose eye sits at z 2 looking at
		// the origin.
		Matrix.multiplyMM(mProjectionViewMatrix, 0, mProjectionMatrix, 0, mViewMatrix, 0);
		Matrix.multiplyMM(mProjectionViewMatrixObject, 0, mProjectionMatrixObject, 0, mViewMatrix, 0);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		DRAWCALL = 0;
		if(state != GameState.STOP){

			// The first frame has no previous timestamp, so it counts as 0 and then falls into the
			// minimum-step branch.
			if (curTime==0) deltaTime = 0;
			else deltaTime = System.nanoTime() - curTime;
			dTime = deltaTime / 1E9f;
			// A frame shorter than limit sleeps off the rest and is then treated as exactly limit;
			// for example, 0.01 s sleeps 20 ms and dTime becomes 0.03.
			if (dTime < limit){
				long sleep = (long) ((0.03f - dTime)*1000);
				try {
					Thread.sleep(sleep);
				} catch (Exception e) {
				}finally{
					dTime = limit;
				}
			}
			dTime = dTime * GLOBAL_SPEED_MULTIPLIER;
			DTIME = dTime;
			
			OwnTouchManager.TouchObject[] string = OwnTouchManager.Instance.getTouch();
			if (string != null) {
				for (int i = 0; i < string.length; i++) {
					OwnTouchManager.TouchObject obj = string[i];

					// 0 = down, 1 = up, 2 = move
					switch (obj.state) {
						case 0:
							OnTouchBegin(obj.x, obj.y, obj.id);
							break;
						case 1:
							OnTouchEnded(obj.x, obj.y, obj.id);
							break;
						case 2:
							OnTouchDragged(obj.x, obj.y, obj.id);
							break;
					}

				}
			} else {
				touchHelper.reset();
			}
			
			// Emptied before the game loop runs, so entries from the previous frame are not
			// carried into this one.
			OwnImage.listToDraw.clear();
			// The timestamp is taken before the game logic, so the next delta covers the logic,
			// the drawing and the wait for the next frame.
			curTime = System.nanoTime();
			
			if(state == GameState.RUN)
				mainLoop();
			
			if(state == GameState.PAUSE)
				pauseLoop();

			// Animations advance after the game logic, and the touch state is reset at the end of
			// every frame.
			OwnAnimationManager.getInstance().update();
			OwnTouchHelper.getInstance().reset();
		}
	}

	protected GLSurfaceView getMySurfaceView() {
		return mGLSurfaceView;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		Log.d("onKey", keyCode + " " + event);
		// Consumes only key-down events after logging the code; other actions return false so the
		// view passes them on.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			Log.d("Key pressed", "key code: " + keyCode);
			return true;
		}
		return false;
	}
}
