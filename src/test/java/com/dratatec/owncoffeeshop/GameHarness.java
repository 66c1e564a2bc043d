package com.dratatec.owncoffeeshop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.android.vending.billing.InAppBillingStandIn;
import com.dratatec.accountserver.AccountServer;
import com.dratatec.engine.EngineHarness;
import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.graphics.ui.OwnUIContainer;
import com.dratatec.engine.graphics.ui.OwnUIText;
import com.dratatec.engine.graphics.ui.OwnView;
import com.google.android.gms.auth.api.signin.SignInStandInActivity;
import com.google.android.gms.games.SnapshotsClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the host's part for the game, as a device would: launches MainActivity, makes the GL
 * surface callbacks Robolectric's GLSurfaceView never makes (onSurfaceCreated, onSurfaceChanged,
 * then onDrawFrame frame after frame, on this thread), and delivers taps as MotionEvents to the
 * activity's window. It creates no game class itself: MainActivity does. The start runner
 * ({@link Start}) and the tests use it alike.
 */
public final class GameHarness {
    /** Game singletons that outlive a run in one Robolectric sandbox, beside the engine's. */
    private static final String[] SINGLETONS = {
            "com.dratatec.engine.googlesdk.OwnAnalytics",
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
        EngineHarness.resetSingletons(EngineHarness.ENGINE_SINGLETONS);
        EngineHarness.resetSingletons(SINGLETONS, "com.dratatec.owncoffeeshop.PopUpEngine", "com.dratatec.owncoffeeshop.OwnNewsTv");
        if (!keepAccountServer)
            startAccountServer();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1, 0));
        registerBilling();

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
        View gl = game.getmGLSurfaceView();
        // what the GL thread of a device does once the surface exists
        game.onSurfaceCreated(null, null);
        game.onSurfaceChanged(null, gl.getWidth(), gl.getHeight());
        // the process came to the foreground (ProcessLifecycleOwner's ON_START, never sent under Robolectric)
        AppOpenManager.getInstance().onStart();
    }

    /** A billing service that a test puts in the Play Store's place (PaidStore); null: the stand-in, which answers unpaid. */
    static IBinder paidStore;

    /** The Play Store's billing service, as a device has it. */
    private static void registerBilling() {
        Intent bind = new Intent(InAppBillingStandIn.BIND_ACTION).setPackage(InAppBillingStandIn.PLAY_STORE_PACKAGE);
        IBinder billing = paidStore != null ? paidStore : Robolectric.setupService(InAppBillingStandIn.class).onBind(bind);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind, InAppBillingStandIn.COMPONENT, billing);
    }

    /**
     * The Play Store's purchase screen for the game's last buy request runs, and its answer goes
     * back to the game as the host delivers it (pause, activity result, resume). Returns the result code.
     */
    public int answerPurchase() {
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        Intent screen = shadowOf(((RoboIntentSender) request.intentSender).getPendingIntent()).getSavedIntent();
        controller.pause();
        Activity store;
        try {
            store = Robolectric.buildActivity(Class.forName(screen.getComponent().getClassName()).asSubclass(Activity.class), screen).create().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(activity).callOnActivityResult(request.requestCode, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        controller.resume();
        frame();
        return shadowOf(store).getResultCode();
    }

    /**
     * Answers the screens the game started for a result, as the device would, each delivered as the
     * host does (pause, activity result, resume): the sign-in screen (SignInStandInActivity) runs and
     * gives its answer; the Play Games screens, which nothing here shows, come back as the player
     * leaves them, the saved-games screen as the player picks the saved game it lists. Returns the
     * intents of the screens answered.
     */
    public List<Intent> answerScreens() {
        List<Intent> answered = new ArrayList<>();
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            answered.add(started.intent);
            int resultCode = Activity.RESULT_CANCELED;
            Intent data = null;
            controller.pause();
            if (started.intent.getComponent() != null && started.intent.getComponent().getClassName().equals(SignInStandInActivity.class.getName())) {
                SignInStandInActivity screen = Robolectric.buildActivity(SignInStandInActivity.class, started.intent).create().get();
                resultCode = shadowOf(screen).getResultCode();
                data = shadowOf(screen).getResultIntent();
            } else if (SnapshotsClient.ACTION_SELECT_SNAPSHOT.equals(started.intent.getAction())
                    && !started.intent.getStringArrayListExtra("snapshots").isEmpty()) {
                resultCode = Activity.RESULT_OK;
            }
            shadowOf(activity).callOnActivityResult(started.requestCode, resultCode, data);
            controller.resume();
        }
        if (!answered.isEmpty())
            frame();
        return answered;
    }

    /** The player leaves the game and comes back to it (the process returns to the foreground). */
    public void returnToGame() {
        controller.pause().stop();
        controller.restart().resume();
        AppOpenManager.getInstance().onStart();
        frame();
    }

    /** The account stand-in server on this machine; the game finds it through Remote Config. */
    private static void startAccountServer() {
        try {
            System.setProperty("remoteconfig.url_connect", AccountServer.start(0));
        } catch (java.io.IOException e) {
            throw new IllegalStateException("account stand-in server", e);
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

    /**
     * Runs frames until the start splash is gone (waitStart). A new game's tutorial story is ended
     * here, so a test starts at the free stall (StoryTest plays it).
     */
    public void waitSplash() {
        waitStart();
        if (game.isPlayingStory())
            game.endStory();
    }

    /**
     * Runs frames until the start splash is gone. A new game then asks for the stall's name: its OK,
     * with nothing typed, keeps the default name, and the tutorial starts at the first stall.
     */
    public void waitStart() {
        framesUntil(() -> !game.isShowSplash(), 400);
        if ("nama_toko".equals(game.getTopPopUpKode())) {
            tapView(popUpButton(0));
            frame(); // the tutorial starts with the next frame
        }
    }

    /** The keyboard types text into the game's text box (JavaHelper's TextBoxNama) and presses Enter. */
    public void type(String text) {
        EditText box = (EditText) field(JavaHelper.getInstance(), "textBoxNama");
        box.append(text);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** Delivers a MotionEvent at canvas point (x, y) to the activity's window, as a finger would. */
    public void touch(int action, int x, int y) {
        EngineHarness.touch(activity, action, x, y);
    }

    /** Finger down before one frame and up before the next: the tap is seen in the second. */
    public void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frame();
        touch(MotionEvent.ACTION_UP, x, y);
        frame();
    }

    /** Taps the middle of a view where it is drawn (OwnView.getXDraw/getYDraw, its parents included). */
    public void tapView(OwnView v) {
        try {
            Method x = OwnView.class.getDeclaredMethod("getXDraw"), y = OwnView.class.getDeclaredMethod("getYDraw");
            x.setAccessible(true);
            y.setAccessible(true);
            tap((int) x.invoke(v) + v.getWidth() / 2, (int) y.invoke(v) + v.getHeight() / 2);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A button of MainGame's top popup, once the popup's show has settled (it takes taps then):
     * button i of its own row (MainGame.pushButtons/pushRows), or its OK button for i = -1.
     */
    public OwnView popUpButton(int i) {
        framesUntil(() -> {
            PopUpEngine v = (PopUpEngine) field(((LinkedList<?>) field(game, "popups")).peekLast(), "view");
            return v != null && v.isVisible() && v.getScaleX() > 0.98f && v.getScaleX() < 1.02f;
        }, 60);
        Object top = ((LinkedList<?>) field(game, "popups")).getLast();
        return i < 0 ? (OwnView) field(field(top, "view"), "btnOke") : ((OwnView[]) field(top, "buttons"))[i];
    }

    /** The texts of the top popup (its own and those of the content laid over it). */
    public String popUpText() {
        Object view = field(((LinkedList<?>) field(game, "popups")).getLast(), "view");
        StringBuilder sb = new StringBuilder();
        teks((OwnUIContainer) view, sb);
        if (field(view, "cont") != null)
            teks((OwnUIContainer) field(view, "cont"), sb);
        return sb.toString();
    }

    private static void teks(OwnUIContainer c, StringBuilder sb) {
        for (OwnView v : c.allChild()) {
            if (v instanceof OwnUIText)
                sb.append(((OwnUIText) v).getText()).append('\n');
            else if (v instanceof OwnUIContainer)
                teks((OwnUIContainer) v, sb);
        }
    }

    /** The game's next random draws (OwnUtilities.getRandom is nextInt % range + min); the last one repeats. */
    static void rolls(int... next) {
        setField(com.dratatec.engine.OwnUtilities.getInstance(), "random", new java.util.Random() {
            int i;

            @Override
            public int nextInt(int bound) {
                return next[Math.min(i++, next.length - 1)];
            }
        });
    }

    /** A private field of o or of one of its superclasses (null for a null o). */
    static Object field(Object o, String name) {
        if (o == null)
            return null;
        try {
            return declaredField(o, name).get(o);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** Sets a private field of o or of one of its superclasses. */
    static void setField(Object o, String name, Object value) {
        try {
            declaredField(o, name).set(o, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static Field declaredField(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new AssertionError("no field " + name);
    }

    /** Plays the running story to its end, a tap on each line as a player reads it; gives the lines shown. */
    public List<String> storyLines() {
        List<String> lines = new ArrayList<>();
        Object shown = null;
        for (int i = 0; i < 3000 && game.isPlayingStory(); i++) {
            Story s = (Story) field(game, "story");
            if (s.isPesan()) {
                if (s.getCurStory() != shown)
                    lines.add(((StoryText) (shown = s.getCurStory())).getPesan());
                tap(384, 600);
            } else
                frame();
        }
        if (game.isPlayingStory())
            throw new AssertionError("the story did not end");
        return lines;
    }

    /** The back key, then the frame that handles it. */
    public void back() {
        activity.onBackPressed();
        frame();
    }

    private static boolean keepAccountServer;

    /**
     * The player closes the game and starts it again (through url, if not null); the account
     * server keeps what it was given, as the real one does.
     */
    public GameHarness reopen(String url) {
        controller.pause().stop().destroy();
        OwnGameController.Instance = null;
        keepAccountServer = true;
        try {
            return new GameHarness(url, null);
        } finally {
            keepAccountServer = false;
        }
    }

    public void close() {
        controller.pause().stop().destroy();
        AccountServer.stop();
        System.clearProperty("remoteconfig.url_connect");
        OwnGameController.Instance = null;
    }
}
