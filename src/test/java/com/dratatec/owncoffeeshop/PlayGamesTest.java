package com.dratatec.owncoffeeshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.Signature;

import com.dratatec.engine.graphics.GraphicUtilities;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Play Games through its stand-in: sign-in, achievements, leaderboard, and the cloud save. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PlayGamesTest {
    private static final String SAVE = "own_coffee_shop_data.own";
    private GameHarness h;

    @After
    public void tearDown() {
        if (h != null)
            h.close();
    }

    private static boolean connected() {
        return GPlayService.getInstance().isGoogleAccountConnected();
    }

    private static long playTime() {
        return Long.parseLong(GameUtil.getInstance().getPlayTime().toString());
    }

    /** A new start of the game on this device (the pause of the last one saved it). */
    private void restart() {
        h.close();
        h = new GameHarness();
        h.waitSplash();
    }

    /** Button i of the panel's Play Games row: sign in/out, achievements, leaderboards, cloud. */
    private void tapPlayGames(int i) {
        if (!h.game.getMenuStatistik().isVisible()) {
            h.tap(GraphicUtilities.getInstance().getWidth() - 40, 40);
            h.frames(20);
        }
        h.tap(8 + i * 94 + 43, 156 + h.activity.getNotchHeight() + 60 + 43);
    }

    /** The sign-in screen the game started is answered: the player is signed in. */
    private void signIn() {
        assertEquals(1, h.answerScreens().size());
        assertTrue(connected());
    }

    /** The one screen the game started (answered as the player leaves it). */
    private Intent screen() {
        List<Intent> screens = h.answerScreens();
        assertEquals(1, screens.size());
        return screens.get(0);
    }

    /** The saved game in the cloud (the stand-in's copy), or null. */
    private String cloud() {
        try {
            File f = new File(h.activity.getFilesDir(), "play-games-stand-in/snapshots/" + SAVE + ".data");
            return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : null;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The play time of the cloud copy (-1 for none), the value the game compares. */
    private long cloudPlayTime() {
        try {
            return cloud() == null ? -1 : new JSONObject(new JSONObject(cloud()).getString("geinaksf")).getLong("alvpeamvve");
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The local save files of this device. */
    private Map<String, byte[]> localSave() throws Exception {
        Map<String, byte[]> files = new HashMap<>();
        for (File f : h.activity.getFilesDir().listFiles())
            if (f.getName().endsWith(".owndata"))
                files.put(f.getName(), Files.readAllBytes(f.toPath()));
        return files;
    }

    /**
     * A saved, signed-in game whose cloud copy is newer (longer played) than this device's save,
     * as when another device went on with it. Returns the device's play time.
     */
    private long newerCloudCopy() throws Exception {
        h = new GameHarness();
        h.waitSplash();
        signIn();
        restart();
        Map<String, byte[]> older = localSave();
        long local = playTime();
        GameUtil.getInstance().addPlayTime(600);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        GameUtil.getInstance().doSave();
        h.framesUntil(() -> cloudPlayTime() > local, 60);
        h.close();
        for (Map.Entry<String, byte[]> e : older.entrySet())
            Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), e.getKey()).toPath(), e.getValue());
        return local;
    }

    @Test
    public void playGamesButtonSignsInAndOut() {
        h = new GameHarness();
        h.waitSplash();
        assertFalse(connected());
        signIn(); // a new game signs in at start (GameUtil.isDoAutoSignIn)

        tapPlayGames(0);
        h.frame();
        assertFalse("the button signs out", connected());
        assertNull(GoogleSignIn.getLastSignedInAccount(h.activity));
        tapPlayGames(0);
        signIn();

        tapPlayGames(0);
        restart();
        assertTrue("signed out when it was saved: no sign-in at start", h.answerScreens().isEmpty());
        assertFalse(connected());
    }

    @Test
    public void aGameSignedWithAnotherCertificateDoesNotSignIn() {
        // the APK as installed carries a certificate other than the one registered for Play Games
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .signatures = new Signature[]{new Signature("0102030405")};
        h = new GameHarness();
        h.waitSplash();
        assertEquals("the sign-in screen runs", 1, h.answerScreens().size());
        assertFalse("and sign-in fails", connected());
        assertEquals("There was an issue with sign in. Please try again later.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        tapPlayGames(1); // achievements sign in first, and fail again
        assertTrue("no achievements screen", h.answerScreens().isEmpty());
        assertFalse(connected());
    }

    @Test
    public void achievementsAndLeaderboardsOpenAndGetTheScore() {
        h = new GameHarness();
        h.waitSplash();
        signIn();
        tapPlayGames(1);
        assertEquals(AchievementsClient.ACTION_SHOW_ACHIEVEMENTS, screen().getAction());
        tapPlayGames(2);
        assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARDS, screen().getAction());

        // in the second stall the all-time money, in millions, goes to the leaderboard
        GameUtil.getInstance().doLoadNewWarung(1, 1, 0);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        GameUtil.getInstance().addUang("7000000000");
        assertTrue(Games.getLeaderboardsClient(h.activity, null).getAllLeaderboardsIntent().getResult()
                .getStringArrayListExtra("leaderboards").contains("YOUR_LEADERBOARD_ID=7000"));
    }

    @Test
    public void cloudButtonLoadsTheSavedGame() throws Exception {
        h = new GameHarness();
        h.waitSplash();
        signIn();
        restart(); // a loaded save: the cloud save is on, and the save goes up a minute later
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        GameUtil.getInstance().doSave();
        h.framesUntil(() -> cloud() != null, 60);
        long saved = cloudPlayTime();
        // the copy is one of the first version's saves, whose load sends the achievements
        JSONObject copy = new JSONObject(cloud());
        copy.getJSONObject("geinaksf").put("nvsmdls", "1.0.0");
        SnapshotsClient client = Games.getSnapshotsClient(h.activity, null);
        Snapshot snapshot = client.open(SAVE, false).getResult().getData();
        snapshot.getSnapshotContents().writeBytes(copy.toString().getBytes(StandardCharsets.UTF_8));
        client.commitAndClose(snapshot, new SnapshotMetadataChange.Builder().build());
        GameUtil.getInstance().addPlayTime(600);

        tapPlayGames(3);
        assertEquals(SnapshotsClient.ACTION_SELECT_SNAPSHOT, screen().getAction()); // the player picks it
        h.framesUntil(() -> playTime() == saved, 60);
        assertTrue(Games.getAchievementsClient(h.activity, null).getAchievementsIntent().getResult()
                .getStringArrayListExtra("achievements").contains("ACHIEVEMENT_ID_1"));
    }

    @Test
    public void savingUploadsWhenCloudSaveIsOn() {
        h = new GameHarness();
        h.waitSplash();
        signIn();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        closeBottomMenu();
        assertNull("a new game keeps its save on the device", cloud());

        restart(); // signs in again by itself; a loaded save has the cloud save on
        assertTrue(connected());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        GameUtil.getInstance().addPlayTime(5);
        closeBottomMenu();
        h.framesUntil(() -> cloudPlayTime() == playTime(), 60);
    }

    /** Opens the first tab of the bottom menu and closes it again: the close saves. */
    private void closeBottomMenu() {
        h.tap(40, GraphicUtilities.getInstance().getHeight() - 40);
        h.framesUntil(() -> h.game.getBoxMenuBawah().isShowing(), 120);
        h.back();
        h.frames(20);
    }

    @Test
    public void afterSignInANewerCloudSaveAsksWhichToKeep() throws Exception {
        long local = newerCloudCopy();
        long cloud = local + 600;
        h = new GameHarness();
        h.waitSplash();
        assertEquals(local, playTime());
        h.framesUntil(() -> "cloud_conflict".equals(h.game.getTopPopUpKode()), 60);
        h.tapView(h.popUpButton(0)); // the cloud's
        assertEquals(cloud, playTime());
        assertEquals(0, h.game.getPopUpCount());
    }

    @Test
    public void theCopyPlayedLongerIsTheNewerOne() throws Exception {
        // the device's copy kept: it goes to the cloud
        long cloud = newerCloudCopy() + 600;
        h = new GameHarness();
        h.waitSplash();
        h.framesUntil(() -> "cloud_conflict".equals(h.game.getTopPopUpKode()), 60);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        h.tapView(h.popUpButton(1));
        h.framesUntil(() -> cloudPlayTime() < cloud, 60);
        assertTrue(playTime() < cloud);

        // a cloud copy played no longer than the device's is replaced without asking
        restart();
        h.frames(30);
        assertFalse("cloud_conflict".equals(h.game.getTopPopUpKode()));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        GameUtil.getInstance().addPlayTime(5);
        GameUtil.getInstance().doSave();
        h.framesUntil(() -> cloudPlayTime() == playTime(), 60);
    }
}
