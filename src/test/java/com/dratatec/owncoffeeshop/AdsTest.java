/*
 * These Robolectric tests play the game's ad features through a GameHarness at a fixed 360x640dp
 * xxhdpi screen: each test builds a harness, waits for the splash, then taps views and steps
 * frames while it checks game state. Ad activity is checked by counting log lines under the
 * "AdsStandIn" tag before and after an action, so earlier log lines do not affect the result.
 * Remote Config values reach the game as "remoteconfig." system properties that are set before the
 * harness is built. The per-test harness and the one property a test sets are dropped again in
 * tearDown.
 */
package com.dratatec.owncoffeeshop;

import static com.dratatec.owncoffeeshop.GameHarness.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dratatec.engine.graphics.ui.OwnButton;
import com.dratatec.engine.graphics.ui.OwnUIContainer;
import com.dratatec.engine.graphics.ui.OwnUIText;
import com.dratatec.engine.graphics.ui.OwnView;
import com.dratatec.ownengine.sdk.ads.AdsManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;


/** Rewarded videos, the flying brochure, the app-open ad and the coffee fever, through the ad stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AdsTest {
    /**
     * Built anew by each test; it stays null if a test fails before building it, which is why
     * tearDown checks for null.
     */
    private GameHarness h;

    @After
    public void tearDown() {
        if (h != null)
            h.close();
        // Clears the property that only the Tako test sets, so its wake-up time cannot reach a
        // later test in the same JVM.
        System.clearProperty("remoteconfig.efek_tako");
    }

    private static String uang() {
        return GameUtil.getInstance().getUang().toString();
    }

    /**
     * Counts the tag's log entries whose message contains the text; callers compare a count taken
     * before an action with one taken after it.
     */
    private static int adLogs(String text) {
        return (int) ShadowLog.getLogsForTag("AdsStandIn").stream().filter(l -> l.msg.contains(text)).count();
    }

    /** Waits for the sleeping Tako and taps it. */
    private Tako tapSleepingTako() {
        Tako tako = Warung.getInstance().getTako();
        // Waits up to 300 frames until Tako is visible and in state 0, which the Tako test treats
        // as asleep, then taps half its height above its y.
        h.framesUntil(() -> tako.isVisible() && tako.getState() == 0, 300);
        h.tap(tako.getX(), tako.getY() - tako.getHeight() / 2);
        return tako;
    }

    @Test
    public void sleepingTakoWakesForItsTimeAfterARewardedVideo() {
        // Its "waktu" of 2 is the value the test later expects from getSisaWaktu once the video
        // has been watched.
        System.setProperty("remoteconfig.efek_tako", "{\"title-en\":\"Wake up, Tako!\",\"deskripsi-en\":\"Coffee?\",\"tombol-en\":\"Coffee!\",\"waktu\":\"2\",\"efek\":\"2\"}");
        h = new GameHarness();
        h.waitSplash();
        Tako tako = tapSleepingTako();
        assertEquals("tapping the sleeping Tako offers a video", "tawar_tako", h.game.getTopPopUpKode());
        assertEquals("still asleep", 0, tako.getState());

        // Button 0 of the offer popup is the one that watches the video.
        h.tapView(h.popUpButton(0));
        h.frames(2);
        assertEquals("watched: Tako drinks coffee", 1, tako.getState());
        assertEquals("for efek_tako's time", 2, tako.getSisaWaktu());
        assertTrue(tako.isActive());

        // Clearing the loaded flag here lets the last assert show that the game loads a new video
        // by itself after Tako falls asleep again.
        AdsManager.getInstance().setRewardedAdsLoaded(false); // no video in hand
        h.framesUntil(() -> tako.getState() == 0, 150);
        assertFalse("time up: back to sleep", tako.isActive());
        h.frames(2);
        assertTrue("and the next video is loaded", AdsManager.getInstance().isRewardedLoaded());
    }

    @Test
    public void threeTapsOnASkillInCooldownOfferAVideoThatClearsItOnceADay() {
        h = new GameHarness();
        h.waitSplash();
        // Loads stall 9 so that a skill button is at hand; the 30 frames give the new stall time
        // to settle.
        h.game.runOnGameThread(() -> GameUtil.getInstance().doLoadNewWarung(9, 1, 6)); // the food truck
        h.frames(30);
        Skill skill = Warung.getInstance().getSkills()[0];
        OwnButton button = (OwnButton) field(skill, "btnSkill");

        // The first tap starts the skill; the taps after it land during its cooldown.
        h.tapView(button);
        assertTrue("the skill runs, then cools down", skill.isActive());
        // The first two taps in cooldown bring no popup; only the third one does.
        h.tapView(button);
        h.tapView(button);
        assertNull(h.game.getTopPopUpKode());
        h.tapView(button);
        assertEquals("the third tap in cooldown offers a video", "tawar_cooldown", h.game.getTopPopUpKode());

        h.tapView(h.popUpButton(0));
        h.frames(2);
        assertEquals("the video cleared the cooldown", 0f, (float) field(skill, "timerCooldown"), 0f);
        h.tapView(button);
        assertTrue("the skill can be used again", (float) field(skill, "timerCooldown") > 0);

        // Four more cooldown taps, one more than the three that brought the first offer, still
        // bring none because the offer is used up.
        for (int i = 0; i < 4; i++)
            h.tapView(button);
        assertNull("once a day", h.game.getTopPopUpKode());
    }

    @Test
    public void brochureFliesAndOpensTheNativeAdPopUp() {
        h = new GameHarness();
        h.waitSplash();
        BrosurTerbang brosur = (BrosurTerbang) field(h.game, "brosur");
        h.framesUntil(brosur::isVisible, 60);
        int x0 = brosur.getX();
        h.frames(30);
        assertTrue("it flies across the stall", brosur.getX() > x0);

        // Waits up to 300 frames until the brochure is more than 100 px in, then taps its
        // position.
        h.framesUntil(() -> brosur.getX() > 100, 300);
        h.tap(brosur.getX(), brosur.getY());
        OwnNativeAdsUI ui = (OwnNativeAdsUI) field(h.game, "nativeAdsUI");
        assertNotNull("the tap opens the native-ad popup", ui);
        assertTrue(ui.isVisible() && h.game.checkPopUpOpened());
        assertFalse(brosur.isVisible());
        StringBuilder texts = new StringBuilder(); // the content sits under the close button
        // The texts are read from the second-to-last child of the popup, which lies just below the
        // close button.
        for (OwnView v : ((OwnUIContainer) ui.allChild().get(ui.allChild().size() - 2)).allChild())
            if (v instanceof OwnUIText)
                texts.append(((OwnUIText) v).getText()).append('|');
        assertTrue(texts.toString(), texts.toString().contains("Stand-in ad|") && texts.toString().contains("A plain ad from the stand-in ad service."));

        h.tapView((OwnView) field(ui, "actionButton"));
        assertEquals("its button opens the ad", 1, adLogs("native ad opened"));

        // The count is taken before closing, so the check after the close sees only the load that
        // the close starts.
        int loaded = adLogs("native ");
        h.tapView((OwnView) field(ui, "closeButton"));
        assertNull("closing hides it", field(h.game, "nativeAdsUI"));
        assertFalse(brosur.isVisible());
        assertEquals("and shows the follow-up popup", "info", h.game.getTopPopUpKode());
        h.frames(2);
        assertTrue("the next ad is loaded", adLogs("native ") > loaded);
    }

    @Test
    public void appOpenAdShowsOnReturnToTheGame() {
        h = new GameHarness();
        h.waitSplash();
        int shown = adLogs("shown and dismissed");
        h.returnToGame();
        assertEquals("an app-open ad shows on return", shown + 1, adLogs("shown and dismissed"));
    }

    /** Money earned by n stall taps. */
    private long taps(int n) {
        String before = uang();
        for (int i = 0; i < n; i++)
            h.tap(600, 650); // clear of the flying brochure and of Tako
        // Gain = money after minus money before, worked out in the game's own big-number type and
        // then parsed to a long.
        return Long.parseLong(GameUtil.getInstance().getUang().subtract(before).toString());
    }

    @Test
    public void coffeeFeverComesWithQuickTapsPaysDoubleAndEnds() {
        h = new GameHarness();
        h.waitSplash();
        DemamKopiObject banner = (DemamKopiObject) field(h.game, "demamKopiObject");
        // One tap's pay = real coffee price x tap multiplier / 10, also in the game's number type;
        // the fever asserts compare against twice this value.
        long perTap = Long.parseLong(Warung.getInstance().getRealHargaKopi().multiply(Warung.getInstance().getMultiplierTap().toString()).divide("10").toString());
        // 29 quick taps leave the banner hidden; the 30th brings it.
        taps(29);
        assertFalse(banner.isVisible());
        taps(1);
        assertTrue("a quick run of 30 stall taps brings the banner", banner.isVisible());
        // The banner shows first, and the fever itself starts some frames after it.
        h.framesUntil(h.game::isDemamKopi, 60);

        assertTrue("during the fever a tap pays double", taps(10) >= 20 * perTap);
        // Waits up to 400 frames for the fever to end before the pay is measured again.
        h.framesUntil(() -> !h.game.isDemamKopi(), 400);
        assertTrue("then it ends", taps(10) < 20 * perTap);
        assertFalse("with its banner", banner.isVisible());
    }

    @Test
    public void adsAreGated() {
        h = new GameHarness();
        h.waitSplash();
        // no video loaded: the offer says so and nothing is given
        AdsManager.getInstance().setRewardedAdsLoaded(false);
        Tako tako = tapSleepingTako();
        // With no video loaded the offer's button opens an info popup and Tako stays asleep.
        h.tapView(h.popUpButton(0));
        assertEquals("no video popup", "info", h.game.getTopPopUpKode());
        h.frames(2);
        assertEquals(0, tako.getState());

        // a bundle bought: no app-open ad on return
        JavaHelper.getInstance().setBundleAktif(true);
        int shown = adLogs("shown and dismissed");
        h.returnToGame();
        assertEquals("no app-open ad with a bundle", shown, adLogs("shown and dismissed"));
    }
}
