/*
 * Drives the game through GameHarness under Robolectric to check seasonal behaviour: event
 * customers and their art, flying hearts, the daily-gift calendar, walkers and animals, and
 * TimeUtil's date windows. Each test calls start with the Remote Config flags it needs, which
 * become remoteconfig.<flag> system properties before the harness is built. tearDown clears every
 * flag, resets the speed multiplier and closes the harness, so no state leaks into the next test.
 * Private helpers reach into the game by reflection: call invokes private Warung methods on its
 * singleton, xy reads where a view is drawn, and art and heartLabel read private fields. Tests
 * raise GLOBAL_SPEED_MULTIPLIER to shorten waits and lower it where a tap needs a target that
 * stays still.
 */
package com.dratatec.owncoffeeshop;

import static com.dratatec.owncoffeeshop.GameHarness.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dratatec.engine.OwnGameController;

import com.dratatec.engine.graphics.OwnImage;
import com.dratatec.engine.graphics.ui.OwnDisplayInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/** Seasonal and special customers, hearts, the daily-gift calendar, strollers and animals. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SeasonTest {
    /**
     * Every flag a test may turn on. tearDown clears only these, so any flag passed to start must
     * be in this list, or it stays set for later tests in the same JVM.
     */
    private static final String[] FLAGS = {"is_halloween", "is_natal", "is_hati_terbang", "is_kostum_ultah", "is_asian_games", "is_imlek"};
    /**
     * Null until a test builds a harness; tearDown closes it only when set.
     */
    private GameHarness h;

    @After
    public void tearDown() {
        // The multiplier is a static field shared by all tests, so it goes back to 1 whatever a
        // test left it at.
        OwnGameController.GLOBAL_SPEED_MULTIPLIER = 1;
        for (String f : FLAGS)
            System.clearProperty("remoteconfig." + f);
        if (h != null)
            h.close();
    }

    /** Starts the game with these Remote Config flags on; ten times the game speed. */
    private void start(String... flags) {
        // The properties are set before the harness is constructed, so the game it starts sees
        // them; start() with no arguments sets none, which is the no-event case.
        for (String f : flags)
            System.setProperty("remoteconfig." + f, "true");
        h = new GameHarness();
        h.waitSplash();
        // Speed is raised only after the splash, so the splash wait itself runs at normal speed.
        OwnGameController.GLOBAL_SPEED_MULTIPLIER = 10;
    }

    /**
     * Path of the first entry in a sprite's private images array; tests compare it by prefix or
     * suffix against the expected art folder.
     */
    private static String art(OwnSprite s) {
        return ((OwnImage[]) field(s, "images"))[0].getPath();
    }

    /**
     * Invokes a private Warung method on the singleton. The types must match the declared
     * parameters exactly, so int.class is needed for an int. Any reflection failure, including an
     * exception thrown inside the method and wrapped as InvocationTargetException, becomes an
     * AssertionError that fails the test.
     */
    private static Object call(String name, Class<?>[] types, Object... args) {
        try {
            Method m = Warung.class.getDeclaredMethod(name, types);
            m.setAccessible(true);
            return m.invoke(Warung.getInstance(), args);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The kinds the stall's customer pick gives in many draws. */
    private static Set<Integer> kinds() {
        // Collects the distinct results of 2000 calls. The set keeps each kind once, so tests
        // check only which kinds appear, not how often.
        Set<Integer> s = new HashSet<>();
        for (int i = 0; i < 2000; i++)
            s.add((Integer) call("pilihTipePembeli", new Class<?>[0]));
        return s;
    }

    /**
     * Scans queue 0 and then queue 2 (a += 2 with a < 3 visits only those two) and returns the
     * first active customer of that tipe. It returns null when none is there yet, which the
     * framesUntil conditions poll for.
     */
    private Pembeli customer(int tipe) {
        for (int a = 0; a < 3; a += 2) // the queues the barista serves
            for (Pembeli p : Warung.getInstance().getListPembeliAktif(a))
                if (p.getTipe() == tipe)
                    return p;
        return null;
    }

    /**
     * At 20x speed, waits up to 2000 frames for a kind-10 customer in state 0 and checks it is a
     * Hantu with ghost art. Then, at 10x, it checks that money grew by at least the ghost's tips
     * once its state reaches 2. Finally, its alpha must be below 255 when it reaches state -1 and
     * must not change over the next 10 frames.
     */
    @Test
    public void halloweenGhostComesFloatsAndPays() {
        start("is_halloween");
        OwnGameController.GLOBAL_SPEED_MULTIPLIER = 20;
        // A one-element array lets the lambda, which can capture only effectively final locals,
        // store the customer it finds.
        Pembeli[] ghost = new Pembeli[1];
        // The assignment keeps the latest match on every poll, and the && checks the state only
        // once a match exists.
        h.framesUntil(() -> (ghost[0] = customer(10)) != null && ghost[0].getState() == 0, 2000);
        assertTrue("the ghost is a Hantu", ghost[0] instanceof Hantu);
        assertTrue("with the ghost art", art(ghost[0]).startsWith("pembeli/hantu/"));
        OwnGameController.GLOBAL_SPEED_MULTIPLIER = 10;
        // Money is read before the ghost reaches state 2, so the later comparison measures what
        // was paid during the wait.
        OwnDisplayInteger before = GameUtil.getInstance().getUang();
        h.framesUntil(() -> ghost[0].getState() >= 2, 600);
        // compareTo >= 0 rather than equality, because other customers may pay during the same
        // frames.
        assertTrue("the ghost paid", GameUtil.getInstance().getUang().compareTo(before.add(ghost[0].getTips())) >= 0);
        h.framesUntil(() -> ghost[0].getState() == -1, 900);
        // Alpha is captured when the ghost has left (state -1), and the 10 frames after must leave
        // it unchanged.
        int alpha = ghost[0].getAlpha();
        assertTrue("the ghost floats translucent", alpha < 255);
        h.frames(10);
        assertEquals("and no fade runs on after it has gone", alpha, ghost[0].getAlpha());
    }

    /**
     * With no flags, only kind 1 may be drawn. With all six flags, each listed kind must appear in
     * 2000 draws, buatPembeli must build each special kind with art from its folder, and the
     * barista wears the flag skin. Setting event 22 with story progress 2 then adds kind 16 with
     * its ending art.
     */
    @Test
    public void eachSpecialKindComesWithItsArtWhenItsEventIsOn() {
        start();
        // Arrays.asList(1) gives the set {1}, so drawing any other kind without an event fails the
        // test.
        assertEquals("no event: only the stall's own customers", new HashSet<>(java.util.Arrays.asList(1)), kinds());
        h.close();
        // Cleared so that, if building the next harness fails, tearDown does not close the old one
        // a second time.
        h = null;
        // Passing the FLAGS array as the varargs turns on every event at once.
        start(FLAGS);
        Set<Integer> k = kinds();
        for (int t : new int[]{10, 31, 17, 100, 101, 50, 51, 26, 27, 29, 30, 44})
            assertTrue("kind " + t, k.contains(t));
        // Each row pairs a kind with the start of its art path. The kind is kept as a string
        // because the table is a String array, and Integer.parseInt turns it back into an int for
        // buatPembeli.
        String[][] art = {{"31", "pembeli/tricktreat/"}, {"26", "pembeli/coffeerightman/"}, {"27", "pembeli/queen/"}, {"50", "pembeli/couple/boy"},
                {"51", "pembeli/couple/girl"}, {"100", "kelinci/gimmickwinter dog"}, {"101", "kelinci/gimmickwinter cat"},
                {"44", "pembeli/palang/maven imlek"}};
        for (String[] a : art) {
            Pembeli p = (Pembeli) call("buatPembeli", new Class<?>[]{int.class}, Integer.parseInt(a[0]));
            assertTrue(a[0] + " " + art(p), art(p).startsWith(a[1]));
        }
        // A fresh kind-27 customer is built for this check, so it does not depend on the ones
        // built in the loop above.
        assertTrue("the queen comes with her bodyguards", !((java.util.List<?>) field(call("buatPembeli", new Class<?>[]{int.class}, 27), "poolCameoDepan")).isEmpty());
        assertTrue(call("buatPembeli", new Class<?>[]{int.class}, 26) instanceof CoffeeRightMan);
        // With the flags on, the first barista's art path must contain pegawaiog.
        assertTrue("flag skin of the barista", art(Warung.getInstance().getListPenjual().getFirst()).contains("pegawaiog"));

        // Event 22 and story progress 2 are set on the running game without a restart; kinds then
        // draws again from the same stall.
        GameUtil.getInstance().setEventData("", 22);
        GameUtil.getInstance().setProgressStoryEvent(2);
        assertTrue("elves during event 22", kinds().contains(16));
        assertTrue("in their event-22 art", art((Pembeli) call("buatPembeli", new Class<?>[]{int.class}, 16)).endsWith("elf ending1.png"));
    }
    /**
     * Reads a no-argument int getter declared on OwnView from any view; the calendar test uses
     * getXDraw and getYDraw to find where a button is drawn.
     */
    private static int xy(Object v, String m) {
        try {
            Method g = com.dratatec.engine.graphics.ui.OwnView.class.getDeclaredMethod(m);
            g.setAccessible(true);
            return (Integer) g.invoke(v);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * With is_hati_terbang on, waits for one heart and checks the HUD label matches Warung's
     * countdown text. It then parks the heart over sleeping Tako and taps it, expecting the
     * on-screen count to drop to 0 and money to rise. Finally, it waits for the next heart and
     * checks that the count of 1 survives a pause and a new harness.
     */
    @Test
    public void heartsAppearATapBurstsOneAndTheCountRisesAndIsSaved() {
        start("is_hati_terbang");
        Warung w = Warung.getInstance();
        // A fixed pool of Hati sprites; the visible one is the heart in flight.
        Hati[] hati = (Hati[]) field(w, "hati");
        assertEquals("no heart yet in a new game", 0, w.getnHatiDiLayar());
        // Two digits, a colon, two digits.
        assertTrue(w.getDisplayTextHati().matches("\\d\\d:\\d\\d"));
        OwnGameController.GLOBAL_SPEED_MULTIPLIER = 20;
        h.framesUntil(() -> w.getnHatiDiLayar() == 1, 400);
        h.frame();
        Hati heart = null;
        // Should several be visible, the last one in the array is kept; the count read just before
        // was 1.
        for (Hati x : hati)
            if (x.isVisible())
                heart = x;
        assertTrue("a heart flies", heart != null);
        assertEquals("the HUD counts down to the next heart", w.getDisplayTextHati(), heartLabel());

        Tako tako = w.getTako();
        assertTrue("Tako sleeps", tako.isVisible() && tako.getState() == 0);
        ((com.dratatec.engine.graphics.OwnAnimation) field(heart, "ownAnimation")).endAnimation(); // stops its flight, as doRemove does
        heart.setX(tako.getX()); // over the middle of Tako's hit box: the heart, drawn over Tako, takes the tap
        // The touches below use the same w.getY() minus y flip, so the tap lands where the heart
        // is put. The int division takes 3/10 of Tako's height, for example 60 for a height of
        // 200, which places the heart inside Tako's hit box.
        heart.setY(w.getY() - tako.getY() + tako.getHeight() * 3 / 10);
        heart.removeTarget(); // waits there before its next move
        OwnGameController.GLOBAL_SPEED_MULTIPLIER = 0.1f; // the heart hardly moves under the finger
        OwnDisplayInteger uang = GameUtil.getInstance().getUang();
        // The down and up events each get their own frame, so the game handles them in separate
        // frames as it would a real tap.
        h.touch(android.view.MotionEvent.ACTION_DOWN, heart.getX(), w.getY() - heart.getY());
        h.frame();
        h.touch(android.view.MotionEvent.ACTION_UP, heart.getX(), w.getY() - heart.getY());
        h.frame();
        assertEquals("the tapped heart is taken", 0, w.getnHatiDiLayar());
        assertTrue("and pays", GameUtil.getInstance().getUang().compareTo(uang) > 0);
        // An effectively final copy for the lambda, since heart was reassigned in the loop.
        Hati burst = heart;
        OwnGameController.GLOBAL_SPEED_MULTIPLIER = 10;
        // At 10x speed, the burst must hide the heart within 60 frames.
        h.framesUntil(() -> !burst.isVisible(), 60);
        OwnGameController.GLOBAL_SPEED_MULTIPLIER = 20;
        h.framesUntil(() -> w.getnHatiDiLayar() == 1, 400);
        h.controller.pause(); // saves
        h.close();
        // The new harness loads what pause saved, and Warung.getInstance() is read again from it.
        h = new GameHarness();
        assertEquals("the count survives a save", 1, Warung.getInstance().getnHatiDiLayar());
    }

    private String heartLabel() {
        // Text of the label inside the game's labelBonusHati, the HUD countdown to the next heart.
        return ((com.dratatec.engine.graphics.ui.OwnLabel) field(field(h.game, "labelBonusHati"), "label")).getText();
    }

    /**
     * Each day of getDailyGiftPermanent must carry status 3 if past, 1 if today and 0 if still to
     * come. Today is then set back to 0 so the daily_gift popup opens, and tapping its last button
     * sets status 2 and adds raw beans. Status 2 must still hold after a restart.
     */
    @Test
    public void theCalendarMarksPastTodayAndFutureAndGivesTodaysGiftOnce() {
        start();
        OwnGameController.GLOBAL_SPEED_MULTIPLIER = 1;
        ArrayList<DailyGiftHalloween> days = GameUtil.getInstance().getDailyGiftPermanent();
        Calendar now = Calendar.getInstance();
        // Stays -1 if no day matches today; the list must include today for the steps below to
        // work.
        int today = -1;
        for (int i = 0; i < days.size(); i++) {
            Calendar c = Calendar.getInstance();
            // timePrint splits on '-' into year, month and day, which go straight to Calendar.set,
            // whose month is 0-based.
            String[] d = days.get(i).timePrint().split("-");
            c.set(Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2]));
            // Orders dates by day-of-year plus 400 per year. Since day-of-year never exceeds 366,
            // a later year always outweighs it: Dec 31 of year Y gives 365 + 400Y, and Jan 1 of
            // Y+1 gives 1 + 400Y + 400, a difference of +36.
            int cmp = c.get(Calendar.DAY_OF_YEAR) + 400 * c.get(Calendar.YEAR) - now.get(Calendar.DAY_OF_YEAR) - 400 * now.get(Calendar.YEAR);
            assertEquals(days.get(i).timePrint(), cmp < 0 ? 3 : cmp == 0 ? 1 : 0, days.get(i).getStatus());
            if (cmp == 0)
                today = i;
        }
        // a day saved as still to come that has become today: the gift popup opens
        days.get(today).setStatus(0);
        h.framesUntil(() -> "daily_gift".equals(h.game.getTopPopUpKode()), 60);
        h.frames(20);
        assertTrue("the header invites to take today's beans", h.popUpText().contains("Take today's raw beans!"));
        // The popup added last to the game's popups list is taken as the gift popup.
        Object popup = ((java.util.LinkedList<?>) field(h.game, "popups")).getLast();
        com.dratatec.engine.graphics.ui.OwnButton take = null;
        // The last non-null entry of its buttons array is the one tapped.
        for (com.dratatec.engine.graphics.ui.OwnButton b : (com.dratatec.engine.graphics.ui.OwnButton[]) field(popup, "buttons"))
            if (b != null)
                take = b;
        OwnDisplayInteger beans = GameUtil.getInstance().getRawBean();
        // Taps the centre at draw x plus half the width and draw y plus half the height; a button
        // drawn at (300, 900) with size 160 by 80 is tapped at (380, 940).
        h.tap(xy(take, "getXDraw") + take.getWidth() / 2, xy(take, "getYDraw") + take.getHeight() / 2);
        assertEquals("today's gift taken", 2, days.get(today).getStatus());
        assertTrue(GameUtil.getInstance().getRawBean().compareTo(beans) > 0);
        h.close();
        // The new harness loads the save, and today's entry is read again from the fresh list.
        h = new GameHarness();
        assertEquals("and not again after a restart", 2, GameUtil.getInstance().getDailyGiftPermanent().get(today).getStatus());
    }

    /**
     * Out of season, the heart label reads 00:00. A customer at the head of queue 1 must move
     * within 3 frames and leave the queue within 200. Then the sprite in Warung's kelinci field
     * must appear, move within 3 frames and hide again.
     */
    @Test
    public void strollersAndAnimalsCrossTheStall() {
        start();
        Warung w = Warung.getInstance();
        assertEquals("no heart countdown out of season", "00:00", heartLabel());
        Pembeli[] p = new Pembeli[1];
        // peek reads the head of queue 1 without removing it.
        h.framesUntil(() -> (p[0] = w.getListPembeliAktif(1).peek()) != null, 100);
        int x = p[0].getX();
        h.frames(3);
        assertTrue("a stroller walks along the top row", p[0].getX() != x);
        h.framesUntil(() -> !w.getListPembeliAktif(1).contains(p[0]), 200);
        // The single animal sprite is read once, and k::isVisible polls that same object.
        Kelinci k = (Kelinci) field(w, "kelinci");
        h.framesUntil(k::isVisible, 200);
        x = k.getX();
        h.frames(3);
        assertTrue("an animal crosses", k.getX() != x);
        h.framesUntil(() -> !k.isVisible(), 300);
    }

    /**
     * Uses TimeUtil directly, with no harness. Months are passed 0-based, as Calendar gives them.
     */
    @Test
    public void eventWindowsFollowTheDate() {
        TimeUtil t = TimeUtil.getInstance();
        Calendar c = Calendar.getInstance();
        int d = c.get(Calendar.DATE), m = c.get(Calendar.MONTH), y = c.get(Calendar.YEAR);
        c.add(Calendar.DATE, 1);
        // As these asserts use it, beforeDateFrom takes the end date as day, month and year, then
        // the start day and month. With the end tomorrow and the start today, today lies inside
        // the window.
        assertTrue("today in [today, tomorrow)", t.beforeDateFrom(c.get(Calendar.DATE), c.get(Calendar.MONTH), c.get(Calendar.YEAR), d, m));
        // The end is today and the start is 1 January, so a window that excludes its end date does
        // not contain today.
        assertFalse("the window ends before its last date", t.beforeDateFrom(d, m, y, 1, 0));
        assertFalse("the 2017 Halloween window is over", t.beforeDateFrom(7, 10, 2017, 28, 9));
        // compareDateWithToday returns 0 for today, a negative value for a past date and a
        // positive one for a future date.
        assertTrue(t.compareDateWithToday(d, m, y) == 0 && t.compareDateWithToday(1, 0, y - 1) < 0 && t.compareDateWithToday(1, 0, y + 1) > 0);
    }
}
