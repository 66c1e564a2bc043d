package com.dratatec.engine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.function.BooleanSupplier;

/**
 * Runs the engine as a device would for a test: a small OwnActivity / OwnGameController pair,
 * with the GL callbacks that Robolectric's GLSurfaceView never makes called by hand.
 */
public final class EngineHarness {
	public static final int W = 720, H = 1280; // canvas units

	public final ActivityController<TestActivity> controller;
	public final TestActivity activity;
	public final TestGame game;

	public static class TestActivity extends OwnActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			new TestGame(this, W, H);
		}

		@Override
		public void onFinishInitialize() {
		}
	}

	public static class TestGame extends OwnGameController {
		/** What the game's mainLoop does this test. */
		public Runnable loop;

		public TestGame(OwnActivity activity, int w, int h) {
			super(activity, w, h);
		}

		@Override
		public void mainLoop() {
			if (loop != null) loop.run();
		}

		@Override
		public void pauseLoop() {
		}

		@Override
		public void onBackPressed() {
		}
	}

	public EngineHarness() {
		resetEngineStatics();
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1, 0));
		controller = Robolectric.buildActivity(TestActivity.class).setup();
		activity = controller.get();
		game = (TestGame) OwnGameController.Instance;
		View gl = game.getmGLSurfaceView();
		game.onSurfaceCreated(null, null);
		game.onSurfaceChanged(null, gl.getWidth(), gl.getHeight());
		game.start();
	}

	/** Engine singletons outlive a test in one sandbox; start each test from none. */
	private static void resetEngineStatics() {
		String[][] fields = {
				{"com.dratatec.engine.OwnGameController", "Instance"},
				{"com.dratatec.engine.OwnTouchManager", "Instance"},
				{"com.dratatec.engine.OwnTouchHelper", "Instance"},
				{"com.dratatec.engine.OwnAnimationManager", "Instance"},
				{"com.dratatec.engine.OwnUtilities", "Instance"},
				{"com.dratatec.engine.graphics.GraphicUtilities", "Instance"},
				{"com.dratatec.engine.graphics.OwnGraphics", "Instance"},
				{"com.dratatec.engine.graphics.OwnGLTexturePool", "Instance"},
				{"com.dratatec.engine.sound.OwnBGMPlayer", "instance"}};
		try {
			for (String[] f : fields) {
				java.lang.reflect.Field field = Class.forName(f[0]).getDeclaredField(f[1]);
				field.setAccessible(true);
				field.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public void frame() {
		game.onDrawFrame(null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs frames until the condition holds; fails after max frames. */
	public int framesUntil(BooleanSupplier done, int max) {
		for (int i = 1; i <= max; i++) {
			frame();
			if (done.getAsBoolean()) return i;
		}
		throw new AssertionError("not done after " + max + " frames");
	}

	/** Delivers a MotionEvent at canvas point (x, y) to the activity's window, as a finger would. */
	public void touch(int action, int x, int y) {
		View gl = game.getmGLSurfaceView();
		float px = (x + 0.5f) * gl.getWidth() / W, py = (y + 0.5f) * gl.getHeight() / H;
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, px, py, 0);
		activity.getWindow().getDecorView().dispatchTouchEvent(e);
		e.recycle();
	}

	public void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frame();
		touch(MotionEvent.ACTION_UP, x, y);
		frame();
	}

	public void close() {
		controller.pause().stop().destroy();
	}
}
