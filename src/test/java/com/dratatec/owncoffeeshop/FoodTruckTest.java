/*
 * Drives a Robolectric game harness through the food truck stall, id 9, checking its poles,
 * skills, missions and save. Each test starts a new game and switches to the truck through a row
 * of the mission tab. It then taps the screen, runs frames and reads private fields by reflection.
 * The helpers all share the one harness field, which tearDown closes after every test. tearDown
 * also resets the global speed multiplier, which some tests raise to 10 so long drives and timers
 * finish in fewer frames. Rows are found by tab index, icon path and isKunjungi button kind, so
 * the icon path is how the tests tell rows apart.
 */
package com.dratatec.owncoffeeshop;

import static com.dratatec.owncoffeeshop.GameHarness.field;
import static com.dratatec.owncoffeeshop.GameHarness.rolls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.graphics.OwnImage;
import com.dratatec.engine.graphics.ui.OwnDisplayInteger;
import com.dratatec.engine.graphics.ui.OwnLabel;
import com.dratatec.engine.graphics.ui.OwnUIContainer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;


/** The food truck (stall 9): opening it, driving to the next pole, the five skills, its missions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class FoodTruckTest {
    /**
     * Icon path that marks the truck's own rows in the bottom-menu tabs.
     */
    private static final String TRUK = "ui/ic_truck.png";
    private GameHarness h;

    @After
    public void tearDown() {
        // The multiplier is a static shared by the whole test run, so a test that fails after
        // raising it to 10 would otherwise speed up the next test.
        OwnGameController.GLOBAL_SPEED_MULTIPLIER = 1;
        if (h != null)
            h.close();
    }

    private static Warung w() {
        return Warung.getInstance();
    }

    /** The row of a bottom-menu tab with that icon and button kind (isKunjungi), or null. */
    private static ItemDataHelper row(int tab, String icon, int kunjungi) {
        // Returns the first match in the tab's list order; a row whose icon is null is skipped
        // before its path is read.
        for (ItemDataHelper d : w().getDataHelpers(tab))
            if (d.isKunjungi() == kunjungi && d.getIcon() != null && d.getIcon().getPath().equals(icon))
                return d;
        return null;
    }

    /** The mission tab's row that moves to stall k, as its button does, behind the curtain. */
    private void pindah(String icon, int k) {
        // When tab 4 has no such row, row returns null and this call throws, so a missing row
        // fails the test at once.
        row(4, icon, 2).tryDelegate();
        h.framesUntil(() -> TransisiObject.getInstance().isMoving(), 10); // the curtain covers the switch
        // Waits up to 10 frames for the transition to start, then up to 300 for the stall id to
        // match and the transition to end, so callers only see the stall after the switch has
        // finished.
        h.framesUntil(() -> w().getId() == k && !TransisiObject.getInstance().isMoving(), 300);
    }

    /** A new game, switched to the truck. */
    private void startTruck() {
        h = new GameHarness();
        // The splash has to end before any menu row is used.
        h.waitSplash();
        pindah(TRUK, 9);
    }

    /** Taps skill button i (the panel stands at 20,300; one button every 95). */
    private void tapSkill(int i) {
        // Adds 30 on each axis so the tap lands inside the button and not on its corner; for i = 2
        // the tap is at (50, 520).
        h.tap(20 + 30, 300 + i * 95 + 30);
    }

    /** Buys the skill's row in the first tab: unlocks it, then levels it up. */
    private void buySkill(int i) {
        // The large credit keeps the purchase from being held back by its price; on a locked skill
        // the first call unlocks it and each later call raises it one level.
        GameUtil.getInstance().addUang("1000000000");
        Skill s = w().getSkills()[i];
        // Every tab-0 row whose icon path equals the skill's icon is delegated once per call.
        for (ItemDataHelper d : w().getDataHelpers(0))
            if (d.getIcon() != null && d.getIcon().getPath().equals(s.getIcon()))
                d.tryDelegate();
    }

    @Test
    public void theTruckOpensFromTheMissionTab() {
        h = new GameHarness();
        h.waitSplash();
        // Stall 9 is already open in a new game, so the mission tab can switch there without
        // buying it first.
        assertTrue(GameUtil.getInstance().isOpenStall(9));
        pindah(TRUK, 9);
        assertEquals(5, w().getSkills().length);
        assertTrue("the first skill is ready", w().getSkills()[0].isUnlocked() && w().getSkills()[0].isVisible());
        assertFalse(w().getSkills()[1].isVisible());
        assertTrue("the driver seat is on the truck", w().getXJokMobil() > 0);
        // Kind 2 is the move row that pindah uses; while the truck is current, none is expected,
        // and kind 1 holds the pole mission.
        assertEquals("the truck's missions replace its own visit row", null, row(4, TRUK, 2));
        assertTrue("with the pole mission", row(4, TRUK, 1) != null);
    }

    @Test
    public void theTruckDrivesToTheNextPoleWhenItsMissionIsDone() {
        startTruck();
        ItemDataHelper misi = row(4, TRUK, 1);
        // The row's private syarat checker is read by reflection; a non-empty message means the
        // mission's condition is not met yet.
        assertNotEquals("the pole mission waits for the truck's takings", "", ((ItemDataChecker) field(misi, "syarat")).checkSyarat(0));
        OwnDisplayInteger dihitung = GameUtil.getInstance().getUangMisiSaatIni();
        // A tap on the stall earns money, which must also add to the current mission count.
        h.tap(400, 400);
        assertTrue("the truck's takings count", GameUtil.getInstance().getUangMisiSaatIni().compareTo(dihitung) > 0);
        // The top-up lets the checker return the empty string, which these tests treat as done.
        GameUtil.getInstance().addUang("100000");
        assertEquals("done", "", ((ItemDataChecker) field(misi, "syarat")).checkSyarat(0));

        // Delegating the finished pole mission starts the drive, checked through the three flags
        // below.
        misi.tryDelegate();
        // The old pole is fetched before any frame runs so its x can be compared after the drive
        // begins.
        Tiang tiang = (Tiang) field(w(), "tiangFT");
        Penjual sopir = w().getListPenjual().getFirst();
        assertTrue(w().isMundur() && w().lagiMundur() && sopir.isNyetir());
        int x = tiang.getX();
        int bob = 0;
        DekorasiFoodTruck kap = null;
        // The DekorasiFoodTruck is searched for in the private bagianBelakang list; if there are
        // several, the last one wins, and if there are none, kap stays null and getDy below fails.
        for (Object d : (java.util.List<?>) field(w(), "bagianBelakang"))
            if (d instanceof DekorasiFoodTruck)
                kap = (DekorasiFoodTruck) d;
        // Samples ten frames at normal speed and keeps the largest vertical offset of the hood or
        // the decoration, so bob > 0 shows movement in at least one frame.
        for (int i = 0; i < 10; i++) {
            h.frame();
            bob = Math.max(bob, Math.max(w().getDyKapMobil(), kap.getDy()));
        }
        assertTrue("the old pole slides away", tiang.getX() < x);
        assertTrue("the truck bobs", bob > 0);
        // Speeds frames tenfold so the drive ends within the 300-frame limit.
        OwnGameController.GLOBAL_SPEED_MULTIPLIER = 10;
        h.framesUntil(() -> !w().lagiMundur(), 300);
        // Progress is a JSON object whose tiang key reaches 2 after one drive from pole 1;
        // furthestTiang is read by reflection and parsed from its string form.
        assertEquals("reached pole 2 of stage 1", 2, w().getFoodTruckProgress().optInt("tiang"));
        assertEquals(2, Integer.parseInt(field(GameUtil.getInstance(), "furthestTiang").toString()));
        assertFalse(sopir.isNyetir());
        assertEquals("the next pole's count starts again", "0", GameUtil.getInstance().getUangMisiSaatIni().toString());
    }
    /**
     * Follows cutScene, then iCutScene, then image by reflection and returns the path of whatever
     * cut-in was shown last.
     */
    private static String cutIn() {
        Object img = field(w(), "cutScene");
        return ((OwnImage) field(field(img, "iCutScene"), "image")).getPath();
    }

    @Test
    public void eachSkillPlaysItsCutInTakesEffectThenCoolsDown() {
        startTruck();
        // Rows 1 to 4 are bought once each, which unlocks them; skill 0 is unlocked from the
        // start.
        for (int i = 1; i < 5; i++)
            buySkill(i);
        for (int l = 1; l < 5; l++)
            buySkill(1); // up to level 4 (+300%), so a one-coin price shows it
        Skill[] s = w().getSkills();
        // The per-customer payment is kept from before any skill is used, so skill 1's raise can
        // be compared once all five are active.
        OwnDisplayInteger ppm = w().getPpm();
        // Each skill is tapped while the earlier ones are still active; the cut-in file number is
        // the index plus one, so skill 0 shows skill1.
        for (int i = 0; i < 5; i++) {
            assertTrue("skill " + i + " unlocked by its row", s[i].isUnlocked() && s[i].isVisible());
            tapSkill(i);
            assertTrue("skill " + i + " active", w().isSkillAktif(i));
            assertEquals("its cut-in", "warung/food truck/cutscene/cs_barista_skill" + (i + 1) + ".png", cutIn());
        }
        assertTrue("skill 1 raises what a customer pays", w().getPpm().compareTo(ppm) > 0);
        assertTrue("skill 4 taps by itself", (Boolean) field(w(), "autoTap"));
        OwnGameController.GLOBAL_SPEED_MULTIPLIER = 10;
        // Two frames at speed 10 let new customers arrive with the balloons that skills 2 and 3
        // add.
        h.frames(2);
        boolean uang = false, hati = false;
        // Only active list 2 is checked; both flags are ORed over every customer in it, so one
        // customer of each kind is enough.
        for (Pembeli p : w().getListPembeliAktif(2)) {
            uang |= (Boolean) field(p, "haveBalonUang");
            hati |= (Boolean) field(p, "haveBalonHati");
        }
        assertTrue("skills 2 and 3 bring customers with balloons", uang && hati);

        // Waits for the last skill to end, up to 200 frames at speed 10.
        h.framesUntil(() -> !w().isSkillAktif(4), 200);
        assertFalse("auto-tap stops with the skill", (Boolean) field(w(), "autoTap"));
        assertTrue("then it cools down", s[4].getTimerCooldown() > 0);
        // Skill 0's countdown is sampled, and the next five frames must lower it.
        float cd = s[0].getTimerCooldown();
        h.frames(5);
        assertTrue("the countdown runs", s[0].getTimerCooldown() < cd);
        // The first two taps during the cooldown show no popup; only the third opens
        // tawar_cooldown, as the asserts below check.
        tapSkill(0);
        assertFalse("no use while cooling down", w().isSkillAktif(0));
        tapSkill(0);
        assertEquals(null, h.game.getTopPopUpKode());
        tapSkill(0);
        assertEquals("the third tap offers to skip the cooldown", "tawar_cooldown", h.game.getTopPopUpKode());
    }

    @Test
    public void skillTimesFollowTheirLevelAndTheBoxSkinDoublesThem() {
        startTruck();
        Skill s = w().getSkills()[0];
        // Rows are skills 0 to 4 and columns are levels 0 to 4, in the private fields' own units;
        // for example, skill 2 at level 3 has an active time of 15 and a cooldown of 2700.
        int[][] aktif = {{10, 20, 30, 45, 60}, {10, 15, 20, 25, 30}, {10, 10, 15, 15, 20}, {10, 20, 30, 40, 50}, {10, 15, 20, 25, 30}};
        int[][] cooldown = {{300, 450, 600, 750, 900}, {600, 900, 1200, 1500, 1800}, {900, 1350, 1800, 2700, 3600},
                {1800, 3600, 4500, 6300, 7200}, {3600, 5400, 9000, 12600, 14400}};
        for (int t = 0; t < 5; t++) {
            Skill k = w().getSkills()[t];
            for (int l = 0; l < 5; l++) {
                k.setLevelSkill(l);
                // A delta of 0 means setLevelSkill must set each value exactly from the table.
                assertEquals(aktif[t][l], (Float) field(k, "baseTimerAktif"), 0);
                assertEquals(cooldown[t][l], (Float) field(k, "cooldownTime"), 0);
            }
            // Each skill is put back to level 0 so that later checks start from the base.
            k.setLevelSkill(0);
        }
        // the row of a locked skill unlocks it at level 0; each later buy is one level
        Skill k = w().getSkills()[1];
        buySkill(1);
        assertTrue(k.isUnlocked());
        assertEquals(0, k.getLevelSkill());
        buySkill(1);
        assertEquals(1, k.getLevelSkill());

        // At level 0, skill 0 runs for 10 with a 300 cooldown; the 0.5 tolerance allows for time
        // passing during the tap.
        s.setLevelSkill(0);
        tapSkill(0);
        assertEquals(10f, (Float) field(s, "timerAktif"), 0.5f);
        assertEquals("the cooldown is set at use", 300f, s.getTimerCooldown(), 0);
        // watchAds clears the cooldown, which the second tap below relies on; two frames let that
        // take effect.
        s.watchAds();
        h.frames(2);
        // With the box skin bought, the same level-0 skill runs for 20 instead of 10.
        GameUtil.getInstance().setBeliSkinKotak(true);
        tapSkill(0);
        assertEquals("the box skin doubles the active time", 20f, (Float) field(s, "timerAktif"), 0.5f);
    }

    /**
     * Icon path of the truck's story-mission rows in tab 4.
     */
    private static final String MISI = "ui/ui_ic_mission.png";

    private static boolean able(ItemDataHelper d) {
        // A row counts as able when its syarat checker returns the empty string for argument 0.
        return "".equals(((ItemDataChecker) field(d, "syarat")).checkSyarat(0));
    }

    @Test
    public void theHighestDifficultyRollStillGivesBothMissions() {
        startTruck();
        rolls(100); // 100 % 100: the top of the roll, in the last difficulty
        // Setting the furthest point draws the missions, and both slots 1 and 2 must then be
        // filled even at the top roll.
        GameUtil.getInstance().trySetFurthest(OwnDisplayInteger.valueOf(2), OwnDisplayInteger.valueOf(1));
        assertTrue(GameUtil.getInstance().getMisiAchievement(1) != null && GameUtil.getInstance().getMisiAchievement(2) != null);
    }

    @Test
    public void theTrucksMissionsCountTheirTakingsAndGiveTheirRewards() {
        startTruck();
        GameUtil gu = GameUtil.getInstance();
        assertEquals("no missions before stage 2", null, row(4, MISI, 1));
        gu.trySetFurthest(OwnDisplayInteger.valueOf(2), OwnDisplayInteger.valueOf(1)); // as the drive to stage 2 does
        row(4, MISI, 1).tryDelegate(); // "mulai"
        // Plays out the story that starting the mission shows.
        h.storyLines();
        // The first mission runs under id 2; 0, checked after the finish, means no mission is
        // running.
        assertEquals("the first mission runs", 2, gu.getIdMisiAktif());
        assertFalse("one mission at a time", able(row(4, MISI, 1)));
        // Kind 0 is the running mission's finish row, and kind 1 is the start rows.
        ItemDataHelper misi = row(4, MISI, 0);
        assertFalse(able(misi));
        h.tap(400, 400);
        assertTrue("the truck's takings count for the mission", gu.getUangMisiSaatIni().compareTo(OwnDisplayInteger.valueOf(0)) > 0);
        // While a mission runs, takings go to the mission and not to the pole count.
        assertEquals("not for the pole meanwhile", "0", gu.getUangMisi()[0].toString());

        JSONObject besar = gu.getRewardBesarMisi();
        // The balance is set one point short of the big reward; for example, with perlu 10 the
        // balance is 9, and a mission worth 5 takes it to 14, minus 10 for the reward, leaving 4,
        // which is poin - 1.
        int perlu = Integer.parseInt(besar.optString("mission_point"));
        gu.setMissionPointFT("" + (perlu - 1));
        // A thousand customer payments are added so the money condition is met.
        gu.addUang(w().getPpm().multiply("1000").toString());
        assertTrue(able(misi));
        misi.tryDelegate(); // "selesai"
        int poin = gu.getMisiAchievement(1).optJSONArray("reward").optJSONObject(0).optInt("quantity");
        assertTrue(gu.getMisiAchievement(1).has("done"));
        assertEquals(0, gu.getIdMisiAktif());
        assertEquals("its points, less the big reward's", "" + (poin - 1), gu.getMissionPointFT().toString());
        assertNotEquals("the next big reward", besar, gu.getRewardBesarMisi());
        // The one MISI row left is the other mission's start row.
        assertEquals("the other mission is left", 1, countRows(MISI));

        // The multiplier is set before the reopen, so the HUD has to show it from the save.
        gu.addMultiplierFT("25");
        h = h.reopen(null); // leaving the game saves it
        h.waitSplash();
        // The singleton is fetched again after the reopen so the checks read the reloaded state.
        gu = GameUtil.getInstance();
        assertEquals(9, w().getId());
        assertTrue(gu.getMisiAchievement(1).has("done"));
        assertEquals("" + (poin - 1), gu.getMissionPointFT().toString());
        // One frame lets the HUD refresh before its label is read; a multiplier of 25 shows as
        // x25%.
        h.frame();
        OwnUIContainer bonus = (OwnUIContainer) field(h.game, "labelBonusAtas");
        assertEquals("the truck's multiplier on the HUD", "x25%", ((OwnLabel) field(bonus, "labelKios")).getText());
    }

    @Test
    public void startingATruckMissionPlaysItsStoryWithTheMissionsValues() throws Exception {
        startTruck();
        GameUtil gu = GameUtil.getInstance();
        gu.trySetFurthest(OwnDisplayInteger.valueOf(2), OwnDisplayInteger.valueOf(1));
        gu.addMultiplierFT("25");
        row(4, MISI, 1).tryDelegate(); // "mulai"
        JSONObject misi = gu.getMisiAchievement(1);
        JSONObject target = misi.getJSONObject("target");
        // The pole name is the language string tiang_<stage>_<pole> from the mission's target; for
        // example, stage 2 pole 3 gives tiang_2_3.
        String tiang = XMLParser.getInstance().getString(gu.getDocLang(), "string", "name",
                "tiang_" + target.getInt("id_stage") + "_" + target.getInt("id_tiang"));
        JSONArray hadiah = misi.getJSONArray("reward");
        // The story names reward 1 before reward 0 and reports the 25% set above.
        assertEquals(Arrays.asList("Our truck's new mission: " + misi.getString("title-en") + "!",
                "We drive to " + tiang + " for it.",
                "It pays " + h.game.getItemName(hadiah.getJSONObject(1)) + " and " + h.game.getItemName(hadiah.getJSONObject(0)) + ".",
                "The truck's bonus stands at 25%."), h.storyLines());
    }

    @Test
    public void aTruckMissionsDailyGiftPaysAsThatDailyGiftDoes() throws Exception {
        GameUtil gu = startFirstMission();
        JSONArray hadiah = gu.getMisiAchievement(1).getJSONArray("reward");
        // Each daily_gift reward of the running mission is set to id 3 in place, so finishing it
        // pays gift 3.
        for (int i = 0; i < hadiah.length(); i++)
            if (hadiah.getJSONObject(i).getString("tipe").equals("daily_gift"))
                hadiah.getJSONObject(i).put("id", "3");
        gu.getRewardBesarMisi().put("mission_point", "1000000"); // no big reward meanwhile
        gu.addUang(w().getPpm().multiply("1000").toString());
        OwnDisplayInteger before = gu.getUang();
        // Money is read after the top-up, so the exact difference after the finish is the gift
        // alone: one hour of revenue, requested as 3600.
        String jam = gu.getRevenueFor("3600");
        row(4, MISI, 0).tryDelegate();
        assertEquals("gift 3: an hour of income", before.add(jam).toString(), gu.getUang().toString());
        assertEquals("with its popup", "special", h.game.getTopPopUpKode());
    }

    /** The truck at stage 2 (as the drive there leaves it), its first mission started. */
    private GameUtil startFirstMission() {
        startTruck();
        GameUtil gu = GameUtil.getInstance();
        gu.trySetFurthest(OwnDisplayInteger.valueOf(2), OwnDisplayInteger.valueOf(1));
        row(4, MISI, 1).tryDelegate();
        // The story is played out so the mission starts with no open popup.
        h.storyLines(); // its story
        return gu;
    }

    private static int countRows(String icon) {
        // Counts every tab-4 row with that icon, whatever its button kind.
        int n = 0;
        for (ItemDataHelper d : w().getDataHelpers(4))
            if (d.getIcon() != null && d.getIcon().getPath().equals(icon))
                n++;
        return n;
    }

    @Test
    public void anExpiredTruckMissionMakesWayForANewOne() throws Exception {
        GameUtil gu = startFirstMission();
        JSONObject lama = gu.getMisiAchievement(1);
        // A start date long past expires the mission, and reading the tab again is expected to
        // replace it, which gives two start rows.
        lama.put("tanggal_mulai", "2020-01-01 00:00:00");
        assertEquals("the mission ends after its time", 2, countRows(MISI));
        assertNotEquals(lama, gu.getMisiAchievement(1));
        assertEquals("and stops counting", 0, gu.getIdMisiAktif());
        JSONObject done = gu.getMisiAchievement(2);
        // Mission 2, marked done at the current time, waits for its time, so only one MISI row
        // remains.
        done.put("done", System.currentTimeMillis());
        assertEquals("a finished mission waits for its time", 1, countRows(MISI));
    }

    @Test
    public void switchingAwayAndBackKeepsTheTruck() {
        startTruck();
        // Skill 2 is unlocked and skill 0 started before the switch; the pole drive below moves
        // progress to pole 2.
        buySkill(2);
        tapSkill(0);
        GameUtil.getInstance().addUang("100000");
        row(4, TRUK, 1).tryDelegate();
        OwnGameController.GLOBAL_SPEED_MULTIPLIER = 10;
        h.framesUntil(() -> !w().lagiMundur(), 300);
        OwnGameController.GLOBAL_SPEED_MULTIPLIER = 1;
        String progress = w().getFoodTruckProgress().toString();

        // Switching to stall 0 leaves no skills array.
        pindah("ui/ui_ic_KioskShop.png", 0);
        assertEquals(null, w().getSkills());
        pindah(TRUK, 9);
        assertEquals(2, w().getFoodTruckProgress().optInt("tiang"));
        assertTrue(w().getSkills()[2].isUnlocked());
        assertTrue("still cooling down", w().getSkills()[0].getTimerCooldown() > 0);
        // After the round trip, the progress JSON must match except for the cooldown values, which
        // keep counting down; the regex removes every cooldown entry from both strings.
        assertEquals(progress.replaceAll("\"cooldown\":\"[^\"]*\"", ""), w().getFoodTruckProgress().toString().replaceAll("\"cooldown\":\"[^\"]*\"", ""));
    }
}
