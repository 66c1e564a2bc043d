/*
 * Tests the start of the game, the HUD and bottom menu, popups, a broken hand-off save, the news
 * ticker, saving on pause and offline earnings. Each test drives the game through GameHarness as a
 * device would and reads the game's private state by reflection. Tests that restart the game close
 * their harness and build a new one in the same sandbox; the second start sees the first start's
 * state only through the save file and the advanced shadow clock.
 */
package com.dratatec.owncoffeeshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.graphics.GraphicUtilities;
import com.dratatec.engine.graphics.ui.OwnDisplayInteger;
import com.dratatec.engine.graphics.ui.OwnUIText;
import com.dratatec.engine.graphics.ui.OwnView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** The start and MainGame's own layers, driven as a device would through {@link GameHarness}. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MainGameTest {
    private GameHarness h;

    /**
     * Closing stops the account server and clears the controller instance, so the next test builds
     * a new game.
     */
    @After
    public void tearDown() {
        if (h != null)
            h.close();
    }

    /**
     * Returned as OwnDisplayInteger so tests can compare amounts with compareTo and add to them.
     */
    private static OwnDisplayInteger uang() {
        return GameUtil.getInstance().getUang();
    }

    @Test
    public void startShowsTheStallWithItsHudAndBottomMenu() {
        h = new GameHarness();
        // The harness builds nothing itself: the game and activity have to be the ones
        // MainActivity registered statically.
        assertTrue("MainActivity made the game", h.game == OwnGameController.Instance && h.activity == MainActivity.mainActivity);
        assertNotNull("the stall exists before the first frame", Warung.getInstance());
        assertTrue("the splash shows first", h.game.isShowSplash());
        assertFalse(h.game.notBlock());

        h.frame();
        // A single frame is enough to make draw calls.
        assertTrue("frames draw", OwnGameController.DRAWCALL > 0);
        h.waitSplash();
        assertTrue("after the splash the stall takes taps", h.game.notBlock());
        assertNotNull(h.game.getBoxMenuBawah());
        assertNotNull(h.game.getMenuStatistik());
        assertFalse(h.game.getBoxMenuBawah().isShowing());

        // the HUD button opens the statistics panel, and back closes it
        h.tap(GraphicUtilities.getInstance().getWidth() - 40, 40);
        // The tap 40 in from the top-right corner of the canvas landed on the HUD button.
        assertTrue("the HUD opens MenuStatistik", h.game.getMenuStatistik().isVisible());
        assertFalse(h.game.notBlock());
        h.back();
        // Closing takes frames, so the test waits up to 60 of them.
        h.framesUntil(() -> !h.game.getMenuStatistik().isVisible(), 60);

        // the first tab of the bottom menu opens its panel
        h.tap(40, GraphicUtilities.getInstance().getHeight() - 40);
        // The tap 40 in from the bottom-left corner hits the first tab, and the panel can take up
        // to 120 frames to open.
        h.framesUntil(() -> h.game.getBoxMenuBawah().isShowing(), 120);
        h.back();
        // back() runs one frame after the key, and that is enough to close the menu.
        assertFalse("back closes the bottom menu", h.game.getBoxMenuBawah().isShowing());
    }

    @Test
    public void popUpClosesWithItsButtonAndWithBack() {
        h = new GameHarness();
        h.waitSplash();
        int[] oks = {0};

        h.game.forceShowInfoPopUp("Title", "A message", "OK", "test");
        // The popup counts as open at once, before any frame has drawn it.
        assertTrue(h.game.checkPopUpOpened());
        assertFalse("a popup blocks the stall", h.game.notBlock());
        h.framesUntil(this::popUpReady, 60);

        // OK, the button at the popup's bottom centre
        PopUpEngine view = topView();
        // OK sits at the popup's horizontal centre. Its bottom edge is 121 above the popup's
        // bottom, one button height higher, and the tap goes to the middle of the button.
        int okX = view.getX() + view.getWidth() / 2;
        int okBottom = view.getY() + view.getHeight() - 121 - PopUpEngine.btnActiveImage.getHeight();
        h.tap(okX, okBottom - PopUpEngine.btnActiveImage.getHeight() / 2);
        assertFalse("OK closed it", h.game.checkPopUpOpened());
        assertTrue(h.game.notBlock());

        h.game.forceShowInfoPopUp("Title", "Closed with back");
        h.framesUntil(this::popUpReady, 60);
        h.back();
        assertFalse("back closed it", h.game.checkPopUpOpened());

        // a two-button popup: its second button closes it without acting
        h.game.forceShowInfoPopUp2Button("Title", "Two buttons", "Yes", "No", "keluar");
        h.framesUntil(this::popUpReady, 60);
        // The last argument is the popup's kode, which is how the test tells which popup is on
        // top.
        assertEquals("keluar", h.game.getTopPopUpKode());
        view = topView();
        // MainGame puts its own buttons 30 under the text (one line, 30 high, from y 160)
        h.tap(view.getX() + view.getWidth() * 3 / 4, view.getY() + 190 + 30 + PopUpEngine.btnActiveImage.getHeight() / 2);
        assertFalse("its own button closed it", h.game.checkPopUpOpened());
        // The second button only closed the popup: the activity is not finishing, even for the
        // "keluar" kode.
        assertFalse(h.activity.isFinishing());
    }

    private boolean popUpReady() {
        PopUpEngine v = topView();
        // PopUpEngine takes taps only once its show animation has settled near scale 1
        return v != null && v.isVisible() && v.getScaleX() > 0.98f && v.getScaleX() < 1.02f;
    }

    /**
     * The top popup is the last entry in MainGame's popups list. Null means no popup is open.
     */
    private PopUpEngine topView() {
        try {
            java.lang.reflect.Field f = MainGame.class.getDeclaredField("popups");
            f.setAccessible(true);
            java.util.LinkedList<?> list = (java.util.LinkedList<?>) f.get(h.game);
            if (list.isEmpty())
                return null;
            Object p = list.getLast();
            java.lang.reflect.Field v = p.getClass().getDeclaredField("view");
            v.setAccessible(true);
            return (PopUpEngine) v.get(p);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void unreadableHandOffSaveStartsANewGameAndSaysSo() {
        // The hand-off save is not valid JSON, so loading it has to fail.
        h = new GameHarness("https://games-backend.example/instant", "{not json");
        h.waitSplash();
        assertTrue(GameUtil.getInstance().isNewGame());
        h.framesUntil(() -> "info".equals(h.game.getTopPopUpKode()), 30);
        String said = null;
        // The last text child of the popup holds the message shown.
        for (OwnView v : topView().allChild())
            if (v instanceof OwnUIText)
                said = ((OwnUIText) v).getText();
        // The expected text is the data_rusak popup's description in the game's current language.
        assertEquals("the corrupt-save popup", XMLParser.getInstance().getString(XMLParser.getInstance().getNode(
                GameUtil.getInstance().getDocLang(), "popup", "name", "data_rusak"), "deskripsi"), said);
        h.tapView(h.popUpButton(-1));
        // After the popup is dismissed, a new game still asks for the stall's name before its
        // tutorial.
        h.waitStart(); // the new stall's name
        h.framesUntil(h.game::isPlayingStory, 30); // the new game's tutorial, with its barista
        h.frames(30);
    }

    @Test
    public void newsTickerTakesRemoteConfigLinesOfTheActiveLanguage() {
        // Both lines are set before the harness starts. One is English, the other Indonesian.
        System.setProperty("remoteconfig.opsi_berita_1_en", "Free refills on Friday!");
        System.setProperty("remoteconfig.opsi_berita_2_id", "Isi ulang gratis hari Jumat!");
        try {
            h = new GameHarness();
            h.waitSplash();
            List<?> berita = (List<?>) GameHarness.field(GameHarness.field(h.game, "newsTv"), "poolListBerita");
            assertTrue("the English line joins the ticker", berita.contains("Free refills on Friday!"));
            assertFalse("the other language's line does not", berita.contains("Isi ulang gratis hari Jumat!"));
            // 6 is the five lines the ticker holds plus the English one set here. The Indonesian
            // property does not count.
            assertEquals("the five lines and the one set; the empty one stays out", 6, berita.size());
        } finally {
            System.clearProperty("remoteconfig.opsi_berita_1_en");
            System.clearProperty("remoteconfig.opsi_berita_2_id");
        }
    }

    @Test
    public void pauseSaves() {
        h = new GameHarness();
        h.waitSplash();
        // Deleting the file first means a non-empty file can only come from the pause.
        File save = new File(h.activity.getFilesDir(), "imcasees.owndata");
        save.delete();
        GameUtil.getInstance().addUang("777000");

        h.controller.pause();
        assertTrue("pausing saved the game", save.length() > 0);
        // The next harness in this sandbox finds the game again only through this file.
        h.close();

        h = new GameHarness();
        assertFalse("the next start loads that save", GameUtil.getInstance().isNewGame());
        // At least the added amount, since the loaded money can be higher than 777000.
        assertTrue(uang().compareTo(OwnDisplayInteger.valueOf(777000)) >= 0);
    }

    @Test
    public void offlineEarningsAreCreditedAfterALoad() {
        h = new GameHarness();
        h.waitSplash();
        h.frames(30);
        h.controller.pause(); // saves
        h.close();

        // The shadow clock moves two hours between the save and the next start.
        ShadowSystemClock.advanceBy(Duration.ofHours(2));
        h = new GameHarness();
        // Read before any frame runs, so this is the money as loaded, before the offline credit.
        OwnDisplayInteger loaded = uang();
        // No popup is shown before the first frame.
        assertNull(h.game.getTopPopUpKode());
        h.framesUntil(() -> "uang_offline".equals(h.game.getTopPopUpKode()), 300);

        String credited = null;
        // The amount is the first word after the log prefix. The last such log line wins.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainGame"))
            if (item.msg.startsWith("offline earnings credited: "))
                credited = item.msg.substring("offline earnings credited: ".length()).split(" ")[0];
        assertNotNull(credited);
        OwnDisplayInteger amount = OwnDisplayInteger.valueOf(credited);
        assertTrue("two hours of the stall's income", amount.compareTo(OwnDisplayInteger.valueOf(0)) > 0);
        // The money after the credit is at least the loaded amount plus the amount credited.
        assertTrue("credited to the money", uang().compareTo(loaded.add(amount.toString())) >= 0);
    }
}
