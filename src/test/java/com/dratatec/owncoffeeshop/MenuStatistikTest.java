/*
 * Robolectric tests that drive the running game through GameHarness and the statistics panel it
 * opens from the HUD. Each test opens the panel by tapping the HUD button. It then taps cards and
 * settings buttons and checks labels, the top pop-up code, saved volume levels, the active
 * language and the activities started for news and comics. Private fields of the panel and game
 * are read by reflection through field(), so the checks rely on field names such as btnSettings,
 * labels, labelKomik, labelDiary, alertNews, alertKomik and root. The harness is built lazily on
 * the first open and closed after every test.
 */
package com.dratatec.owncoffeeshop;

import static com.dratatec.owncoffeeshop.GameHarness.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dratatec.engine.graphics.ui.OwnButton;
import com.dratatec.engine.graphics.ui.OwnLabel;
import com.dratatec.engine.graphics.ui.OwnUIContainer;
import com.dratatec.engine.graphics.ui.OwnView;
import com.dratatec.engine.sound.OwnBGMPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The statistics and settings panel (MenuStatistik), from the HUD of the running game. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MenuStatistikTest {
    /**
     * Built by the first bukaPanel call; soundLevelsAreAppliedKeptAndSaved replaces it with the
     * reopened harness, so tearDown closes the live one.
     */
    private GameHarness h;

    @After
    public void tearDown() {
        // System properties are JVM-wide, so the news id one test sets is cleared here and does
        // not show a badge in a later test.
        System.clearProperty("remoteconfig.last_news_id");
        // Null if a test failed before its first bukaPanel call built the harness.
        if (h != null)
            h.close();
    }

    private MenuStatistik menu() {
        return h.game.getMenuStatistik();
    }

    /** Starts the game and opens the panel with the HUD button. */
    private void bukaPanel() {
        // Only the first call starts the game and waits out the splash; later calls, after the
        // panel was closed or the stall changed, reuse the same game.
        if (h == null) {
            h = new GameHarness();
            h.waitSplash();
        }
        // The same HUD button both opens and closes the panel, so a second call only opens it if
        // it was closed first.
        h.tapView((OwnView) field(h.game, "btnStatistik"));
        // Opening is animated: this waits up to 60 frames until the panel's top reaches 156 plus
        // the notch height, where the panel rests when open.
        h.framesUntil(() -> menu().getY() == 156 + h.activity.getNotchHeight(), 60);
    }

    private OwnButton settings(int i) {
        // As the tests use them, index 0 opens the settings pop-up, 1 the credits and 2 the news
        // page.
        return ((OwnButton[]) field(menu(), "btnSettings"))[i];
    }

    private String label(int i) {
        // Labels 0 to 2 read "title: value" for all-time money, coffee price and ppm, so checks
        // match the part after ": " and hold in either language.
        return ((OwnLabel[]) field(menu(), "labels"))[i].getText();
    }

    @Test
    public void hudButtonOpensAndClosesThePanel() {
        bukaPanel();
        assertTrue(menu().isVisible());
        assertFalse("the stall waits while the panel is open", h.game.notBlock());

        h.tapView((OwnView) field(h.game, "btnStatistik"));
        h.framesUntil(() -> !menu().isVisible(), 60);
        assertTrue(h.game.notBlock());
    }

    @Test
    public void bookShowsTheStallsNumbersAndRefreshes() {
        bukaPanel();
        assertTrue(label(0).endsWith(": " + GameUtil.getInstance().getUangAllTime().printNumber()));
        assertTrue(label(1).endsWith(": " + Warung.getInstance().getDisplayHargaKopi()));
        assertTrue(label(2).endsWith(": " + Warung.getInstance().getDisplayPpm()));
        h.back();
        h.framesUntil(() -> !menu().isVisible(), 60);

        // Money and the stall (1, 1, 0) both change before the panel is opened again, to show it
        // re-reads them on each open.
        GameUtil.getInstance().addUang("123456789");
        GameUtil.getInstance().doLoadNewWarung(1, 1, 0); // the shop
        bukaPanel();
        assertTrue("opening the book again shows the new total",
                label(0).endsWith(": " + GameUtil.getInstance().getUangAllTime().printNumber()));
        // judul_statistik is a format string whose slot is filled with the stall's name, toko for
        // this stall.
        assertEquals("and the title of the stall shown", String.format(XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(),
                "String", "name", "judul_statistik"), XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "String", "name", "toko")),
                ((OwnLabel) field(menu(), "textStatistik")).getText());
    }

    @Test
    public void soundLevelsAreAppliedKeptAndSaved() {
        bukaPanel();
        h.tapView(settings(0));
        assertEquals("pengaturan", h.game.getTopPopUpKode());
        // Both levels are read first so the expected values hold from any starting level.
        int musik = GameUtil.getInstance().getBgmVolume(), efek = GameUtil.getInstance().getSfxVolume();

        h.tapView(h.popUpButton(0));
        // Each tap steps the music level by 2 and wraps at 12: from 4 it goes to 6, from 10 to 0.
        assertEquals((musik + 2) % 12, GameUtil.getInstance().getBgmVolume());
        // The player gets level / 10, so level 6 plays at 0.6.
        assertEquals(GameUtil.getInstance().getBgmVolume() / 10f, OwnBGMPlayer.getInstance().getBGMVolume(), 0.001f);
        assertEquals("the panel shows again with the new level", "pengaturan", h.game.getTopPopUpKode());
        h.tapView(h.popUpButton(1));
        assertEquals((efek + 2) % 12, GameUtil.getInstance().getSfxVolume());
        assertEquals(GameUtil.getInstance().getSfxVolume() / 10f, OwnBGMPlayer.getInstance().getSFXVolume(), 0.001f);

        // reopen gives back a new harness for the restarted game; reassigning h keeps tearDown
        // closing the right one.
        h = h.reopen(null); // leaving the game saves it
        assertEquals((musik + 2) % 12, GameUtil.getInstance().getBgmVolume());
        assertEquals((efek + 2) % 12, GameUtil.getInstance().getSfxVolume());
        assertEquals("the next start plays at the kept level",
                GameUtil.getInstance().getBgmVolume() / 10f, OwnBGMPlayer.getInstance().getBGMVolume(), 0.001f);
    }

    @Test
    public void languageSwitchRefreshesTheOpenTexts() {
        bukaPanel();
        // Picks whichever of id and en is not active, so the switch shows from either starting
        // language.
        String lain = GameUtil.getInstance().getActiveLang().equals("id") ? "en" : "id";
        // Kept to prove label 0 was rewritten, not only left with its old value.
        String total = label(0);
        h.tapView(settings(0));
        h.tapView(h.popUpButton(2));

        assertEquals(lain, GameUtil.getInstance().getActiveLang());
        String judul = XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "String", "name", "total_penghasilan");
        assertTrue("the book", label(0).startsWith(judul + ": ") && !label(0).equals(total));
        String komik = XMLParser.getInstance().getString(XMLParser.getInstance().getNode(
                GameUtil.getInstance().getDocLang(), "label", "name", "label_komik_strip"), "title");
        assertEquals("the cards", komik, ((OwnLabel) field(field(menu(), "labelKomik"), "title")).getText());
        // The HUD ticker's pool must hold berita_1 in the new language, so the switch reaches
        // views outside the panel too.
        assertTrue("the HUD news", ((List<?>) field(field(h.game, "newsTv"), "poolListBerita")).contains(
                XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "String", "name", "berita_1")));
        assertEquals("the settings panel shows again", "pengaturan", h.game.getTopPopUpKode());
    }

    @Test
    public void creditsShow() {
        bukaPanel();
        h.tapView(settings(1));
        assertEquals("info", h.game.getTopPopUpKode());
        h.popUpButton(-1);
        // Back closes only the top pop-up, leaving the panel under it.
        h.back();
        assertFalse(h.game.checkPopUpOpened());
        assertTrue("the panel stays open under it", menu().isVisible());
    }

    @Test
    public void diaryCardShowsItsPopUpAtTheMainShop() {
        bukaPanel();
        // At the starting stall the diary card is hidden; it is tapped only after stall (1, 1, 0)
        // is loaded.
        assertFalse("no diary at a kiosk", ((OwnView) field(menu(), "labelDiary")).isVisible());
        h.back();
        h.framesUntil(() -> !menu().isVisible(), 60);

        GameUtil.getInstance().doLoadNewWarung(1, 1, 0);
        bukaPanel();
        h.tapView((OwnView) field(field(menu(), "labelDiary"), "btnBuy"));
        assertEquals("info", h.game.getTopPopUpKode());
    }

    @Test
    public void newsOpensItsPageAndClearsTheBadge() {
        // With a last news id of 5 the player has unread news; noNewsNoBadge runs without this
        // property.
        System.setProperty("remoteconfig.last_news_id", "5");
        bukaPanel();
        OwnUIContainer root = (OwnUIContainer) field(menu(), "root");
        Object badge = field(menu(), "alertNews");
        assertTrue(GameUtil.getInstance().needShowAlertStatistik());
        // The badge counts as shown only while it is a child of the panel's root container.
        assertTrue("a news item not yet read has its badge", root.allChild().contains(badge));

        h.tapView(settings(2));
        Intent news = shadowOf(h.activity).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(RemoteConfigManager.getInstance().getString("news_url"), news.getStringExtra("url"));
        // One frame must pass before the badge is taken out of root.
        h.frame();
        assertFalse(root.allChild().contains(badge));
        assertFalse("the HUD badge too", GameUtil.getInstance().needShowAlertStatistik());

        Activity page = Robolectric.buildActivity(NewsActivity.class, news).setup().get();
        assertEquals(news.getStringExtra("url"), shadowOf((android.webkit.WebView) field(page, "view")).getLastLoadedUrl());
        page.onBackPressed();
        assertTrue("back closes the page", page.isFinishing());
        // Brings the game activity back after the external page finished, so the panel's state can
        // be checked again.
        h.returnToGame();
        assertTrue("back in the game, the panel still open", menu().isVisible());
    }

    @Test
    public void noNewsNoBadge() {
        bukaPanel();
        assertFalse(GameUtil.getInstance().needShowAlertStatistik());
        assertFalse(((OwnUIContainer) field(menu(), "root")).allChild().contains(field(menu(), "alertNews")));
    }

    @Test
    public void comicOpensItsPageWithItsMondayBadge() {
        bukaPanel();
        Object card = field(menu(), "labelKomik");
        // The expected badge follows isMonday710 at run time, so the test holds on any day.
        assertEquals("a badge from Monday 07:10 (the new strip)", TimeUtil.getInstance().isMonday710(),
                ((OwnUIContainer) card).allChild().contains(field(menu(), "alertKomik")));

        h.tapView((OwnView) field(card, "btnBuy"));
        Intent comic = shadowOf(h.activity).getNextStartedActivity();
        assertEquals(ComicActivity.class.getName(), comic.getComponent().getClassName());
        assertEquals(RemoteConfigManager.getInstance().getString("news_url_2"), comic.getStringExtra("url"));
        // Unlike the news badge, this one is gone right after the tap, with no frame in between.
        assertFalse("read: no badge", ((OwnUIContainer) card).allChild().contains(field(menu(), "alertKomik")));

        Activity page = Robolectric.buildActivity(ComicActivity.class, comic).setup().get();
        page.onBackPressed();
        assertTrue(page.isFinishing());
        h.returnToGame();
        assertTrue(menu().isVisible());
    }
}
