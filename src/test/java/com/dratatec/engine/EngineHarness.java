package com.dratatec.engine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dratatec.engine.graphics.GraphicUtilities;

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
		resetSingletons(ENGINE_SINGLETONS);
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1, 0));
		controller = Robolectric.buildActivity(TestActivity.class).setup();
		activity = controller.get();
		game = (TestGame) OwnGameController.Instance;
		View gl = game.getmGLSurfaceView();
		game.onSurfaceCreated(null, null);
		game.onSurfaceChanged(null, gl.getWidth(), gl.getHeight());
		game.start();
	}

	/** The engine's singletons, which outlive a test in one sandbox. */
	public static final String[] ENGINE_SINGLETONS = {
			"com.dratatec.engine.OwnGameController", "com.dratatec.engine.OwnTouchManager",
			"com.dratatec.engine.OwnTouchHelper", "com.dratatec.engine.OwnAnimationManager",
			"com.dratatec.engine.OwnUtilities", "com.dratatec.engine.graphics.GraphicUtilities",
			"com.dratatec.engine.graphics.OwnGraphics", "com.dratatec.engine.graphics.OwnGLTexturePool",
			"com.dratatec.engine.sound.OwnBGMPlayer"};

	/**
	 * Starts a run from no singletons: clears each named class's static fields of its own type, and
	 * every static object field of the classes named in allStatics. Classes not in the build are skipped.
	 */
	public static void resetSingletons(String[] names, String... allStatics) {
		for (String name : names) {
			try {
				Class<?> c = Class.forName(name);
				for (java.lang.reflect.Field f : c.getDeclaredFields()) {
					int m = f.getModifiers();
					if (java.lang.reflect.Modifier.isStatic(m) && !java.lang.reflect.Modifier.isFinal(m)
							&& !f.getType().isPrimitive() && !f.getType().isArray()
							&& (f.getType() == c || java.util.Arrays.asList(allStatics).contains(name))) {
						f.setAccessible(true);
						f.set(null, null);
					}
				}
			} catch (ClassNotFoundException e) {
				// not part of this build
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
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

	public void touch(int action, int x, int y) {
		touch(activity, action, x, y);
	}

	/** Delivers a MotionEvent at canvas point (x, y) to the activity's window, as a finger would. */
	public static void touch(Activity activity, int action, int x, int y) {
		View gl = OwnGameController.Instance.getmGLSurfaceView();
		float px = (x + 0.5f) * gl.getWidth() / GraphicUtilities.getInstance().getWidth();
		float py = (y + 0.5f) * gl.getHeight() / GraphicUtilities.getInstance().getHeight();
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
