package com.dratatec.owncoffeeshop;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dratatec.accountserver.AccountServer;
import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.graphics.GraphicUtilities;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

/**
 * Plays the host's part for the game, as a device would: launches MainActivity, makes the GL
 * surface callbacks Robolectric's GLSurfaceView never makes (onSurfaceCreated, onSurfaceChanged,
 * then onDrawFrame frame after frame, on this thread), and delivers taps as MotionEvents to the
 * activity's window. It creates no game class itself: MainActivity does. The start runner
 * ({@link Start}) and the tests use it alike.
 */
public final class GameHarness {
    /** Engine and game singletons that outlive a run in one Robolectric sandbox. */
    private static final String[] SINGLETONS = {
            "com.dratatec.engine.OwnGameController", "com.dratatec.engine.OwnTouchManager",
            "com.dratatec.engine.OwnTouchHelper", "com.dratatec.engine.OwnAnimationManager",
            "com.dratatec.engine.OwnUtilities", "com.dratatec.engine.graphics.GraphicUtilities",
            "com.dratatec.engine.graphics.OwnGraphics", "com.dratatec.engine.graphics.OwnGLTexturePool",
            "com.dratatec.engine.sound.OwnBGMPlayer", "com.dratatec.engine.googlesdk.OwnAnalytics",
            "com.dratatec.owncoffeeshop.MainActivity", "com.dratatec.owncoffeeshop.GameUtil",
            "com.dratatec.owncoffeeshop.Warung", "com.dratatec.owncoffeeshop.TransisiObject",
            "com.dratatec.owncoffeeshop.ImagePool", "com.dratatec.owncoffeeshop.XMLParser",
            "com.dratatec.owncoffeeshop.RemoteConfigManager", "com.dratatec.owncoffeeshop.IAPManager",
            "com.dratatec.owncoffeeshop.GPlayService", "com.dratatec.owncoffeeshop.PopUpEngine",
            "com.dratatec.owncoffeeshop.OwnNewsTv", "com.dratatec.ownconnectsdk.SDKMethods",
            "com.google.firebase.remoteconfig.FirebaseRemoteConfig"};

    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final MainGame game;
    private final View gl;
    public int frame;

    /** Starts the game with no link. */
    public GameHarness() {
        this(null, null);
    }

    /**
     * Starts the game the way the launcher, or a link, would.
     *
     * @param url      optional VIEW intent URL (a fg.php?u= gift link, or an instant hand-off URL)
     * @param saveData optional extra "saveData" of the instant hand-off
     */
    public GameHarness(String url, String saveData) {
        resetSingletons();
        startAccountServer();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1, 0));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (url != null) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            if (saveData != null)
                intent.putExtra("saveData", saveData);
        }
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        game = activity.mainGame;
        gl = game.getmGLSurfaceView();
        // what the GL thread of a device does once the surface exists
        game.onSurfaceCreated(null, null);
        game.onSurfaceChanged(null, gl.getWidth(), gl.getHeight());
    }

    /** The account stand-in server on this machine; the game finds it through Remote Config. */
    private static void startAccountServer() {
        try {
            System.setProperty("remoteconfig.url_connect", AccountServer.start(0));
        } catch (java.io.IOException e) {
            throw new IllegalStateException("account stand-in server", e);
        }
    }

    private static void resetSingletons() {
        for (String name : SINGLETONS) {
            try {
                Class<?> c = Class.forName(name);
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                            && !f.getType().isPrimitive() && !f.getType().isArray()
                            && (f.getType() == c || name.endsWith("PopUpEngine") || name.endsWith("OwnNewsTv"))) {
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

    /** One frame, as the GL thread draws it, then whatever the main looper has queued. */
    public void frame() {
        game.onDrawFrame(null);
        shadowOf(Looper.getMainLooper()).idle();
        frame++;
    }

    public void frames(int n) {
        for (int i = 0; i < n; i++)
            frame();
    }

    /** Runs frames until the condition holds; fails after max frames. */
    public int framesUntil(BooleanSupplier done, int max) {
        for (int i = 1; i <= max; i++) {
            frame();
            if (done.getAsBoolean())
                return i;
        }
        throw new AssertionError("not done after " + max + " frames");
    }

    /** Runs frames until the start splash is gone. */
    public void waitSplash() {
        framesUntil(() -> !game.isShowSplash(), 400);
    }

    /** Delivers a MotionEvent at canvas point (x, y) to the activity's window, as a finger would. */
    public void touch(int action, int x, int y) {
        float px = (x + 0.5f) * gl.getWidth() / GraphicUtilities.getInstance().getWidth();
        float py = (y + 0.5f) * gl.getHeight() / GraphicUtilities.getInstance().getHeight();
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, px, py, 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(e);
        e.recycle();
    }

    /** Finger down before one frame and up before the next: the tap is seen in the second. */
    public void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frame();
        touch(MotionEvent.ACTION_UP, x, y);
        frame();
    }

    /** The back key, then the frame that handles it. */
    public void back() {
        activity.onBackPressed();
        frame();
    }

    public void close() {
        controller.pause().stop().destroy();
        AccountServer.stop();
        System.clearProperty("remoteconfig.url_connect");
        OwnGameController.Instance = null;
    }
}
