/*
 * These Robolectric tests play the bottom menu of the running game through a GameHarness: they
 * open tabs, tap rows, drag the row list and read the private fields of BoxMenuBawah (rows, tabs,
 * labels, gift buttons) by reflection. Each test starts a fresh game; Remote Config values go in
 * as "remoteconfig." system properties that are set before start and cleared right after, because
 * the game reads them while it starts. openTab is the usual entry point: it taps a tab and waits
 * until the box rests at y 701 with the tab's rows built, and most asserts then read rows(). Price
 * rules are also checked on ItemDataHelper and DataTajil objects directly, and time is moved
 * either by editing saved times or with ShadowSystemClock across a close and restart.
 */
package com.dratatec.owncoffeeshop;

import static com.dratatec.owncoffeeshop.GameHarness.field;
import static com.dratatec.owncoffeeshop.GameHarness.rolls;
import static com.dratatec.owncoffeeshop.GameHarness.setField;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.dratatec.engine.graphics.GraphicUtilities;
import com.dratatec.engine.graphics.ui.OwnButton;
import com.dratatec.engine.graphics.ui.OwnDisplayInteger;
import com.dratatec.engine.graphics.ui.OwnLabel;
import com.dratatec.engine.graphics.ui.OwnUIContainer;
import com.dratatec.engine.graphics.ui.OwnView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;

/** The bottom menu's jobs, played through the running game with taps on its tabs and rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class BottomMenuTest {
    /**
     * One day in milliseconds: 24 x 3,600,000 = 86,400,000.
     */
    private static final long DAY = 24 * 3600_000L;
    private GameHarness h;

    @After
    public void tearDown() {
        if (h != null)
            h.close();
    }

    @Test
    public void tabsOpenSwitchScrollAndCloseWithASave() {
        start();
        openTab(0);
        assertTrue(box().isShowing());
        assertEquals("Magic Finger", rows()[0].getDetailItem().getTitle());

        // another tab swaps the rows in place
        openTab(1);
        assertEquals(1, BoxMenuBawah.getActiveTab());
        // 701 is the y at which the open box rests; openTab waits for the same value.
        assertEquals(701, box().getY());
        assertEquals(Warung.getInstance().getDataHelpers(1)[0].getTitle(), rows()[0].getDetailItem().getTitle());

        // a drag scrolls the rows
        openTab(0);
        int y = menu().getY();
        drag(1200, 700);
        assertTrue("dragged up", menu().getY() < y);

        // the same tab again closes the box, and the game is saved once it is down
        File save = new File(h.activity.getFilesDir(), "imcasees.owndata");
        // The save is deleted first, so a length above zero after the close proves that the close
        // wrote it again.
        save.delete();
        h.tapView(tabs()[0]);
        assertFalse(box().isShowing());
        // The save happens only once the box is fully down, so the test waits up to 60 frames for
        // that before it checks the file.
        h.framesUntil(box()::isFullyClosed, 60);
        assertTrue("saved on close", save.length() > 0);

        // back closes it too
        openTab(2);
        h.back();
        assertFalse(box().isShowing());
    }

    @Test
    public void buyingARowPaysRaisesItsLevelAndRefreshesTheRow() {
        start();
        // The 100000 added here is enough for every buy in this test; the later asserts work from
        // it, e.g. 100000 - 10 = 99990.
        uang("100000");
        openTab(0);
        LabelItem row = (LabelItem) rows()[0];
        assertEquals("10", row.getDetailItem().getPrice());
        h.tapView(row.btnBuy);
        assertEquals(1, Warung.getInstance().getLevelTapPower());
        assertEquals("99990", GameUtil.getInstance().getUang().toString());
        // The row is read again through rows() because a buy refreshes the row, and the button now
        // reads "Upgrade".
        assertEquals("11", rows()[0].getDetailItem().getPrice());
        assertEquals("Upgrade", text(rows()[0].btnBuy));

        // a coffee and a customer
        openTab(1);
        BaseLabelItem coffee = rows()[0];
        int coffeeLevel = coffee.getDetailItem().getCurLevel();
        h.tapView(coffee.btnBuy);
        assertEquals(coffeeLevel + 1, rows()[0].getDetailItem().getCurLevel());
        openTab(2);
        h.tapView(rows()[1].btnBuy);
        // The first customer bought raises the customer target to 1, and the tab then lists three
        // rows.
        assertEquals("the first customer bought unlocks the next", 1, Warung.getInstance().getTargetPembeli());
        assertEquals(3, rows().length);

        // not enough money: the popup, and nothing bought
        GameUtil.getInstance().tryPay(GameUtil.getInstance().getUang().toString(), "");
        openTab(0);
        h.tapView(rows()[1].btnBuy);
        assertEquals("info", h.game.getTopPopUpKode());
        assertEquals(0, Warung.getInstance().getLevelMejaKassa());
    }

    @Test
    public void buyMultiplierCyclesThroughMaxAndMultipliesThePrices() {
        start();
        uang("1000000");
        openTab(0);
        // The multiplier starts at x1, so four taps go x5, x10, xMAX and back to x1.
        String[] labels = {"x5", "x10", "xMAX", "x1"};
        String[] prices = new String[labels.length];
        for (int i = 0; i < labels.length; i++) {
            tapMultiplier();
            assertEquals(labels[i], ((OwnLabel) field(box(), "buyMultiplierLabel")).getText());
            prices[i] = rows()[0].getDetailItem().getPrice();
        }
        assertEquals(1, BoxMenuBawah.getCurMultiplier());
        // 10 x 1.15^n for n = 0..4, and up to the next ten levels for x10 and MAX
        assertEquals("60", prices[0]);
        assertEquals("163", prices[1]);
        // xMAX matches x10 here because both stop at the next multiple of ten levels, which is
        // level 10 for a row at level 0.
        assertEquals(prices[1], prices[2]);
        assertEquals("10", prices[3]);

        // Two taps from x1 select x10, so this buy costs the 163 read above and takes the row from
        // level 0 to level 10.
        tapMultiplier();
        tapMultiplier();
        h.tapView(rows()[0].btnBuy);
        assertEquals("x10 buys ten levels", 10, Warung.getInstance().getLevelTapPower());
        assertEquals("" + (1000000 - 163), GameUtil.getInstance().getUang().toString());
    }

    @Test
    public void lockedRowsAndInfoButtonsOpenTheirPopups() {
        start();
        openTab(4);
        BaseLabelItem locked = rows()[1];
        assertFalse(locked.getDetailItem().isAble());
        h.tapView(locked.btnBuy);
        assertEquals("info", h.game.getTopPopUpKode());
        // The locked row only shows an info popup; the game stays at stall 0.
        assertEquals(0, Warung.getInstance().getId());
        closePopUp();

        // a store row's info button
        openTab(3);
        LabelItem iap = null;
        // The first row with a store item is the one that has an info button.
        for (BaseLabelItem r : rows())
            if (r.getDetailItem().hasItem()) {
                iap = (LabelItem) r;
                break;
            }
        assertNotNull(iap);
        scrollTo(iap);
        h.tapView((OwnView) field(iap, "btnI"));
        assertEquals("belanja_iap", h.game.getTopPopUpKode());
    }

    @Test
    public void specialCustomersOpenBuyFromTheInventoryAndGoBack() {
        start();
        openTab(2);
        assertEquals("View", text(rows()[0].btnBuy));
        h.tapView(rows()[0].btnBuy);
        // "View" swaps in the special-customer rows; the test waits up to 60 frames for six of
        // them and then 10 more frames for the layout.
        h.framesUntil(() -> rows() != null && rows().length == 6, 60);
        h.frames(10);
        assertTrue(Warung.getInstance().isPembeliSpesial());
        // A single OwnButton among the menu's children means the list now holds only the back
        // button.
        assertEquals("one back button", 1, count(menu(), OwnButton.class));

        // a special customer costs one from the inventory
        assertEquals("x0", rows()[0].getDetailItem().getPrice());
        // With zero in the inventory the buy does nothing; after the inventory is set to 2, one
        // buy gives level 1 and leaves 1, shown as "x1".
        h.tapView(rows()[0].btnBuy);
        assertEquals(0, GameUtil.getInstance().getLevelPelangganSpesial()[0]);
        GameUtil.getInstance().getInventoryPelangganSpesial()[0] = 2;
        h.tapView(rows()[0].btnBuy);
        assertEquals(1, GameUtil.getInstance().getLevelPelangganSpesial()[0]);
        assertEquals(1, GameUtil.getInstance().getInventoryPelangganSpesial()[0]);
        assertEquals("x1", rows()[0].getDetailItem().getPrice());

        OwnButton back = (OwnButton) field(box(), "btnBackPelanggan");
        scrollTo(back);
        h.tapView(back);
        assertFalse(Warung.getInstance().isPembeliSpesial());
        assertEquals("View", text(rows()[0].btnBuy));
    }

    @Test
    public void dailyGiftsAreClaimedOneAfterAnotherEveryThreeHours() {
        start();
        finishTutorial();
        openTab(3);
        OwnDisplayInteger before = GameUtil.getInstance().getTimerBonusKopi();

        // 1..100 rolls: 100 is the premium coffee, 65 the watch, 1 the money
        rolls(99);
        claim(0);
        assertTrue(GameUtil.getInstance().getAmbilDailyGift()[0]);
        // 15 minutes is 900 s; comparing with 890 allows for the timer having counted down during
        // the frames of the claim.
        assertTrue("15 minutes of premium coffee", GameUtil.getInstance().getTimerBonusKopi().compareTo(before.add("890")) >= 0);

        // the next one waits three hours
        h.frame();
        // Gift 1 is tapped before its time, so it must stay unclaimed.
        h.tapView(((DailyGift[]) field(box(), "btnDailyGift"))[1].btnClaimDailyGift);
        assertFalse(GameUtil.getInstance().getAmbilDailyGift()[1]);
        threeHoursPass(1);
        rolls(64);
        claim(1);
        assertTrue(GameUtil.getInstance().getAmbilDailyGift()[1]);

        threeHoursPass(2);
        // The claim below must not lower the money; the test checks only that.
        rolls(0);
        OwnDisplayInteger money = GameUtil.getInstance().getUang();
        claim(2);
        assertTrue(GameUtil.getInstance().getAmbilDailyGift()[2]);
        assertTrue(GameUtil.getInstance().getUang().compareTo(money) >= 0);

        // the daily raw-bean row
        h.tapView(((BaseLabelItem) field(box(), "lblDGRaw")).btnBuy);
        assertEquals("daily_gift", h.game.getTopPopUpKode());
    }

    @Test
    public void missionsVisitAnotherStallAndTheTabShowsItsBadge() {
        // A start date far in the future makes this an event still to come, which is what lights
        // the badge.
        System.setProperty("remoteconfig.id_event_bazaar_to_show", "1");
        System.setProperty("remoteconfig.bazaar_data", "{\"tanggal_mulai\":\"2099-01-01 00:00:00\"}");
        try {
            start();
            h.frames(10);
        } finally {
            System.clearProperty("remoteconfig.id_event_bazaar_to_show");
            System.clearProperty("remoteconfig.bazaar_data");
        }
        // Badge 4 belongs to the mission tab, the tab that openTab(4) opens.
        OwnView badge = ((OwnView[]) field(box(), "alert"))[4];
        assertTrue("an event to come shows the mission tab's badge", badge.isVisible());
        openTab(4);
        assertFalse("opening the tab clears it", badge.isVisible());

        BaseLabelItem shop = rows()[0];
        assertTrue(shop instanceof LabelMission);
        assertEquals("Visit", text(shop.btnBuy));
        h.tapView(shop.btnBuy);
        // "Visit" moves the game to stall 1; the 30 extra frames let the move finish before the
        // box is checked.
        h.framesUntil(() -> Warung.getInstance().getId() == 1, 200);
        h.frames(30);
        assertFalse(box().isShowing());
    }

    @Test
    public void eventRowStartsVisitsAndClosesTheEventStall() {
        System.setProperty("remoteconfig.id_event_bazaar_to_show", "5");
        System.setProperty("remoteconfig.bazaar_data", "{\"title-en\":[\"Bazaar\"],\"desk-en\":[\"d\"],\"info-en\":[\"i\"],"
                + "\"tanggal_mulai\":\"2000-01-01 00:00:00\",\"tanggal_berakhir\":\"2099-01-01 00:00:00\"}");
        try {
            start();
        } finally {
            System.clearProperty("remoteconfig.id_event_bazaar_to_show");
            System.clearProperty("remoteconfig.bazaar_data");
        }
        openTab(4);
        assertTrue(rows()[0] instanceof LabelEvent);
        assertEquals("Start", text(rows()[0].btnBuy));
        h.tapView(rows()[0].btnBuy);
        // "Start" opens the event stall, whose id is 6.
        h.framesUntil(() -> Warung.getInstance().getId() == 6, 200);
        h.frames(30);

        // from the event stall to another, then the row visits it
        openTab(4);
        BaseLabelItem away = rows()[0];
        // The loop keeps the last able row, which the next assert requires not to be the event
        // row.
        for (BaseLabelItem r : rows())
            if (r.getDetailItem().isAble())
                away = r;
        assertFalse(away instanceof LabelEvent);
        h.tapView(away.btnBuy);
        h.framesUntil(() -> Warung.getInstance().getId() != 6, 200);
        h.frames(30);
        openTab(4);
        assertEquals("Visit", text(rows()[0].btnBuy));

        // once it has ended, "done" closes it for good
        try {
            // Moves the stored end date into the past; put declares a checked JSONException, which
            // is turned into a test failure.
            GameUtil.getInstance().getLastDataBazaar().put("tanggal_berakhir", "2001-01-01 00:00:00");
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
        // Back closes the box, and opening the tab again builds rows that see the new end date.
        h.back();
        openTab(4);
        assertEquals("Done", text(rows()[0].btnBuy));
        h.tapView(rows()[0].btnBuy);
        h.frames(5);
        // "Done" deletes stall 6's save data, and the event row is no longer first.
        assertFalse(GameUtil.getInstance().hasSaveData(6));
        assertFalse(rows()[0] instanceof LabelEvent);
    }

    @Test
    public void snackSaleIsBoughtCountsDownAndIsCollected() {
        start();
        uang("100000");
        openTab(3);
        LabelItem snack = snackRow();
        scrollTo(snack);
        String price = snack.getDetailItem().getPrice();
        h.tapView(snack.btnBuy);
        // Money after the buy = 100000 minus the row's price.
        assertEquals(OwnDisplayInteger.valueOf(100000).subtract(price).toString(), GameUtil.getInstance().getUang().toString());

        // its story asks which of the three kinds
        playStoryUntil(() -> "tajil".equals(h.game.getTopPopUpKode()));
        // Button 1 picks the second of the three kinds offered by the story.
        h.tapView(h.popUpButton(1));
        DataTajil tajil = Warung.getInstance().getDataTajil();
        assertTrue(tajil.isActive());
        // 7200 s is two hours; the delta of 1 allows one second of countdown.
        assertEquals("two hours", 7200, tajil.getActiveTime(), 1);
        playStoryUntil(() -> !h.game.isPlayingStory());
        openTab(3);
        snack = snackRow();
        assertEquals("Collect", text(snack.btnBuy));
        // While the sale runs, the row's price field shows the time left and its button reads
        // "Collect".
        assertEquals(TimeUtil.getInstance().printTimeLeftHour(tajil.getActiveTime()), snack.getDetailItem().getPrice());

        long left = tajil.getActiveTime();
        h.frames(70);
        assertTrue("it counts down", tajil.getActiveTime() < left);

        // still collecting: the popup with the time left
        scrollTo(snackRow());
        h.tapView(snackRow().btnBuy);
        assertEquals("info", h.game.getTopPopUpKode());
        closePopUp();

        // two hours later (the game saved and started again), the profit is collected
        OwnDisplayInteger profit = tajil.getKeuntunganTajil();
        // Pause and close before the clock moves, so the game saves; three hours is more than the
        // sale's two, so it has ended at the next start.
        h.controller.pause();
        h.close();
        ShadowSystemClock.advanceBy(Duration.ofHours(3));
        start();
        // The offline-money popup comes first after the restart and is closed before the row is
        // used.
        h.framesUntil(() -> "uang_offline".equals(h.game.getTopPopUpKode()), 300);
        closePopUp();
        assertEquals(0, Warung.getInstance().getDataTajil().getActiveTime());
        OwnDisplayInteger money = GameUtil.getInstance().getUang();
        openTab(3);
        scrollTo(snackRow());
        h.tapView(snackRow().btnBuy);
        assertFalse(Warung.getInstance().getDataTajil().isActive());
        // The collected money must be at least the money before plus the profit read before the
        // restart.
        assertTrue(GameUtil.getInstance().getUang().compareTo(money.add(profit.toString())) >= 0);
    }

    @Test
    public void aCashTableLevelBringsCustomersSoonerAndTheCashMachinesTenthIsPaid() {
        start();
        uang("100000");
        openTab(0);
        h.tapView(rows()[1].btnBuy);
        Warung w = Warung.getInstance();
        assertEquals("Cash Table level 1", 1, w.getLevelMejaKassa());
        // 6.1 customers a minute: the next one comes 600 / 61 = 9.84 s after the last (10 s at level 0)
        int antri = w.getListPembeliAktif(0).size();
        // Setting the timer just to the level-1 interval makes one more customer join queue 0 on
        // the next frame.
        setField(w, "timerPembeli", 9.84f);
        h.frame();
        assertEquals(antri + 1, w.getListPembeliAktif(0).size());

        // the cash machine's +10% on a price of 1: ten taps pay 11
        scrollTo(rows()[4]);
        h.tapView(rows()[4].btnBuy);
        assertEquals(1, w.getLevelMesinKasir());
        h.back();
        h.framesUntil(box()::isFullyClosed, 60);
        // Customers are stopped so that only the ten taps change the money.
        noCustomers();
        OwnDisplayInteger money = GameUtil.getInstance().getUang();
        for (int i = 0; i < 10; i++)
            h.tap(384, w.getY() - 300);
        assertEquals(money.add("11").toString(), GameUtil.getInstance().getUang().toString());
    }

    @Test
    public void aTapOnTheTabsOfTheOpenMenuIsNoStallTap() {
        start();
        openTab(0);
        noCustomers();
        String money = GameUtil.getInstance().getUang().toString();
        openTab(1);
        // This tab tap closes the box; neither it nor the tab switch before it may count as a
        // stall tap.
        h.tapView(tabs()[1]);
        h.framesUntil(box()::isFullyClosed, 60);
        assertEquals("nothing paid", money, GameUtil.getInstance().getUang().toString());
        assertEquals("no coffee-fever tap", 0, field(h.game, "tapDemamKopi"));
    }

    @Test
    public void atTheShopEachCashMachineRowFollowsItsOwnLevel() {
        start();
        openTab(4);
        h.tapView(rows()[0].btnBuy);
        h.framesUntil(() -> Warung.getInstance().getId() == 1, 200);
        h.frames(30);
        // The levels are set directly so the row texts can be read at high values: tap power level
        // 50 reads "x51".
        setField(Warung.getInstance(), "levelMesinKasir", 100);
        setField(Warung.getInstance(), "levelTapPower", 50);
        setField(Warung.getInstance(), "levelMejaKassa", 100);
        openTab(0);
        // Row 4 is the first cash machine and row 5 the second; only the second still shows a
        // "Next" value.
        assertEquals("the first machine is at its top level: its value, no Next", "Auto tips +1000%", content(rows()[4]));
        assertTrue("the second one is not", content(rows()[5]).contains("Next"));
        assertEquals("Tap power x51", content(rows()[0]));
        assertEquals("+10.0 customers per minute", content(rows()[1]));
        openTab(4);
        boolean kios = false;
        for (BaseLabelItem r : rows())
            kios |= r.getDetailItem().getTitle().equals("Go to kiosk 1");
        assertTrue("the first stall's row", kios);
    }

    @Test
    public void theNeedMoreCoinsPopupMultipliesBeforeItDivides() {
        start();
        finishTutorial();
        assertEquals("7 coins a minute", "7", Warung.getInstance().getPpm().toString());
        // Asks for 16 more coins than held; at 7 coins a minute the popup's wait is 16 x 60 / 7 =
        // 960 / 7 = 137 s in integer division.
        GameUtil.getInstance().tryPay(GameUtil.getInstance().getUang().add("16").toString(), "x");
        assertTrue(h.popUpText(), h.popUpText().contains("(Wait about " + TimeUtil.getInstance().printLargestPrefixPembulatan(16 * 60 / 7) + ".)"));
    }

    // ------------------------------------------------------------------ rules the prices rest on

    @Test
    public void multiplierCapsAtTheNextTenAndPricesSumTheLevels() {
        start();
        // harga[i] = i, so each summed price shows which levels were counted: a row at level n
        // pays harga[n + 1] for its next level.
        String[] harga = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16"};
        ItemDataHelper at7 = level(7, 16, harga);
        // The cap from setBatas(10) is 10, so from level 7 only 3 of the 5 levels are bought: 8 +
        // 9 + 10 = 27.
        at7.multiplyHarga(5);
        assertEquals("7 + 5 crosses 10: capped to 3", 3, at7.getMultiplier());
        assertEquals("" + (8 + 9 + 10), at7.getHarga());
        ItemDataHelper at10 = level(10, 16, harga);
        at10.multiplyHarga(10);
        assertEquals("on a multiple of ten only one level", 1, at10.getMultiplier());
        assertEquals("11", at10.getHarga());
        ItemDataHelper at15 = level(15, 16, harga);
        // -1 selects MAX; at level 15 of 16 only one level is left, priced 16.
        at15.multiplyHarga(-1);
        assertEquals("MAX sums up to the last level", "16", at15.getHarga());
        // At the top level there is no next price: the raw price is "-1", the shown one "N/A", and
        // the row cannot be bought.
        ItemDataHelper last = level(16, 16, harga);
        assertEquals("-1", last.getHarga());
        assertEquals("N/A", last.getPrice());
        assertFalse(last.isAble());

        ItemDataHelper single = level(3, 16, harga);
        single.setGabisaDimultiply(true);
        single.multiplyHarga(5);
        assertEquals("a row that can't be multiplied prices one level", "4", single.getHarga());

        // not enough money: nothing paid, the delegate does not run, the popup shows
        int[] ran = {0};
        // A row at level 0 of 1 whose next level costs 5000; its delegate only counts how often it
        // runs.
        ItemDataHelper dear = new ItemDataHelper("ui/icon/ic_jari_ajaib.png", "Dear", "", 0, 1, new String[]{"0", "5000"}, null, () -> ran[0]++);
        // 4999 is one short, so nothing is paid and only the info popup shows; after 1 more the
        // buy takes exactly the 5000 and leaves 0.
        uang("4999");
        dear.tryDelegate();
        assertEquals(0, ran[0]);
        assertEquals("4999", GameUtil.getInstance().getUang().toString());
        assertEquals("info", h.game.getTopPopUpKode());
        uang("1");
        closePopUp();
        dear.tryDelegate();
        assertEquals(1, ran[0]);
        assertEquals("0", GameUtil.getInstance().getUang().toString());
    }

    @Test
    public void snackSaleAndDailyGiftsFollowTheirOnceADayRules() {
        start();
        DataTajil tajil = Warung.getInstance().getDataTajil();
        assertTrue("never bought: may buy", tajil.udahBisaBeliLagi());
        // Starting the sale sets 7200 s of time, and deactivate ends it, but it still counts as
        // bought today.
        tajil.startTajil(1);
        assertEquals(7200, tajil.getActiveTime());
        tajil.deactivate();
        assertFalse("bought today: not again today", tajil.udahBisaBeliLagi());
        uang("100000");
        openTab(3);
        LabelItem snack = snackRow();
        assertFalse(snack.getDetailItem().isAble());
        scrollTo(snack);
        h.tapView(snack.btnBuy);
        assertEquals("the popup tells when", "info", h.game.getTopPopUpKode());
        long besok = TimeUtil.getInstance().getMillisBesok();
        // The time left until tomorrow is checked at two adjacent seconds, because the clock can
        // tick between building the popup and reading it here.
        assertTrue("the next day: " + h.popUpText(), h.popUpText().contains(TimeUtil.getInstance().printTimeLeftHour((besok - System.currentTimeMillis()) / 1000))
                || h.popUpText().contains(TimeUtil.getInstance().printTimeLeftHour((besok - System.currentTimeMillis()) / 1000 + 1)));
        assertFalse(tajil.isActive());
        closePopUp();
        String[] saved = tajil.getStringSave().split("#");
        // Moves the sixth '#'-separated field of the save back one day before loading it again;
        // after that udahBisaBeliLagi reports that the sale may be bought again.
        saved[5] = "" + (Long.parseLong(saved[5]) - DAY);
        tajil.setStringSave(String.join("#", saved), 0);
        assertTrue("bought yesterday: may buy again", tajil.udahBisaBeliLagi());

        // all three gifts taken yesterday: after a load the cycle starts again, three hours after the last
        java.util.Arrays.fill(GameUtil.getInstance().getAmbilDailyGift(), true);
        // All three gifts are marked taken a day ago; after the restart gift 0 unlocks three hours
        // after that time and gift 1 has no time yet (-1).
        long last = System.currentTimeMillis() - DAY;
        GameUtil.getInstance().setLastRedeemTime(last);
        h.controller.pause();
        h.close();
        start();
        assertFalse(GameUtil.getInstance().getAmbilDailyGift()[0]);
        assertEquals(last + 3 * 3600_000L, GameUtil.getInstance().getTimeDailyGift()[0]);
        assertEquals(-1, GameUtil.getInstance().getTimeDailyGift()[1]);
    }

    @Test
    public void rowButtonsFollowTheirKindAndEventsCountDown() {
        start();
        // Index = row kind; the kinds 0 and 6 are not checked, and kind 10 shows the text set by
        // setButtonText.
        String[] expected = {null, "Start", "Visit", "Done", "View", "Share", null, "Hunt", "Sell", "Daily", "Custom"};
        for (int kind = 1; kind <= 10; kind++) {
            ItemDataHelper d = new ItemDataHelper("ui/ic_truck.png", "ui/lbl_default.png", "Row", "", null, null, kind);
            d.setButtonText("Custom");
            LabelMission row = new LabelMission(4, 0, d);
            if (expected[kind] != null)
                assertEquals("kind " + kind, expected[kind], text(row.btnBuy));
        }

        // The event starts one second from now and ends 3,540,000 ms (59 minutes) after its start.
        long start = System.currentTimeMillis() + 1_000;
        long before = System.currentTimeMillis();
        LabelEvent event = new LabelEvent(4, 0, new ItemDataHelper("ui/ic_truck.png", "ui/lbl_default.png", "Event", "", null, null, 1, start, start + 3_540_000));
        assertFalse("before its start only the countdown shows", event.btnBuy.isVisible());
        String countdown = ((OwnLabel) field(event, "labelTimer")).getText();
        long after = System.currentTimeMillis();
        // The countdown may have been built at either edge of the before/after window, so both
        // values are accepted.
        assertTrue(countdown, countdown.equals(TimeUtil.getInstance().printTimeLeftHour((start - before) / 1000))
                || countdown.equals(TimeUtil.getInstance().printTimeLeftHour((start - after) / 1000)));
        try {
            // Sleeping 1.1 s takes the wall clock past the start; updateHarga then shows the
            // button and the time until the end.
            Thread.sleep(1_100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        before = System.currentTimeMillis();
        event.updateHarga();
        after = System.currentTimeMillis();
        assertTrue("started: the button", event.btnBuy.isVisible());
        String left = ((OwnLabel) field(event, "labelTimerEnd")).getText();
        assertTrue(left, left.equals(TimeUtil.getInstance().printTimeSkill((start + 3_540_000 - before) / 1000))
                || left.equals(TimeUtil.getInstance().printTimeSkill((start + 3_540_000 - after) / 1000)));
    }

    @Test
    public void eggHuntFindsEggsOnStallTapsAndTheEggsSell() {
        // With both daily caps at 1, nine stall taps can find at most one golden and one common
        // egg, which is what the asserts below check.
        startWith("is_egg_hunt", "true", "is_able_redeem_egg", "true", "tap_telor", "3", "rate_dapet_telor", "100",
                "rate_telor_rare", "100", "max_telor_emas", "1", "max_telor", "1");
        GameUtil gu = GameUtil.getInstance();
        for (int i = 0; i < 9; i++) {
            // Two frames after each tap let the game process the tap before the next one.
            h.tap(384, Warung.getInstance().getY() - 300);
            h.frames(2);
        }
        assertEquals("the first find is golden", "1", gu.getnTelorRare().toString());
        assertEquals("golden ones are used up today: a common one", "1", gu.getnTelorCommon().toString());
        assertEquals("common ones are used up today too", 2, Integer.parseInt(gu.getnTelorRare().add(gu.getnTelorCommon().toString()).toString()));

        openTab(4);
        BaseLabelItem hunt = rows()[0];
        assertEquals("Hunt", text(hunt.btnBuy));
        assertEquals("1", ((OwnLabel) field(hunt, "nTelor")).getText());
        // "Hunt" only opens an info popup, and the row list is built again.
        h.tapView(hunt.btnBuy);
        assertEquals("info", h.game.getTopPopUpKode());
        closePopUp();
        BaseLabelItem sell = rows()[1]; // the rows were built again after the tap
        assertEquals("Sell", text(sell.btnBuy));
        OwnDisplayInteger before = gu.getUang();
        h.tapView(sell.btnBuy);
        // Selling adds getRevenueFor of that amount to the money and empties the common eggs.
        assertEquals(before.add(gu.getRevenueFor("" + (600 + 36000))).toString(), gu.getUang().toString());
        assertEquals("0", gu.getnTelorCommon().toString());
        assertFalse("nothing left to sell", rows()[1].getDetailItem().isAble());
    }

    @Test
    public void miniGameRowOpensTheGameAndItsScoreWinsTheRewardOnceADay() {
        startWith("is_punya_mini_game", "true", "mini_game_data", "{\"tanggal_mulai\":\"2000-01-01 00:00:00\",\"tanggal_berakhir\":\"2099-01-01 00:00:00\","
                + "\"isAvailableAndroid\":true,\"label-en\":\"Puzzle\",\"desk-en\":\"Score 1000\",\"btn-en\":\"Play!\",\"package_name\":\"org.example.puzzle\","
                + "\"activity_name\":\"org.example.puzzle.Main\",\"message\":\"hi\",\"target_score\":\"1000\","
                + "\"reward\":{\"hadiah\":[{\"tipe\":\"iap\",\"id\":\"rawbean02\",\"quantity\":\"1\"}]},"
                + "\"popup-info\":{\"title-en\":\"Puzzle\",\"info-en\":\"Play it%nnow\",\"btn-en\":\"Play\"},"
                + "\"popup-win\":{\"title-en\":\"Won\",\"info-en\":\"Score %1$s\",\"btn-en\":\"OK\"},"
                + "\"popup-lose\":{\"title-en\":\"Lost\",\"info-en\":\"Score %1$s\",\"btn-en\":\"Retry\"},"
                + "\"popup-done\":{\"title-en\":\"Done\",\"info-en\":\"Score %1$s\",\"btn-en\":\"Again\"},"
                + "\"popup-info-win\":{\"title-en\":\"Done today\",\"info-en\":\"Again?\",\"btn-en\":\"Play\"}}");
        openTab(4);
        BaseLabelItem row = rows()[0];
        assertEquals("Play!", text(row.btnBuy));
        h.tapView(row.btnBuy);
        assertEquals("mini_game", h.game.getTopPopUpKode());
        closePopUp();
        h.frames(2);
        android.content.Intent store = org.robolectric.Shadows.shadowOf(h.activity).getNextStartedActivity();
        // The app is not installed, so the row's tap leads to its store page.
        assertTrue("not installed: its store page", store.getDataString().contains("id=org.example.puzzle"));

        IAPItem bean = GameUtil.getInstance().getIapItemForId("rawbean02");
        String stock = bean.getStockHadiah().toString();
        // Request code 5000 with the score as result code: 999 is below the target of 1000, so the
        // popup offers a retry.
        h.activity.onActivityResult(5000, 999, null);
        h.frames(2);
        assertEquals("below the target: retry", "mini_game", h.game.getTopPopUpKode());
        closePopUp();
        h.frames(2);
        assertTrue(org.robolectric.Shadows.shadowOf(h.activity).getNextStartedActivity() != null);
        // A score of 1000 meets the target: an info popup, and the reward's one rawbean02 is added
        // to its stock.
        h.activity.onActivityResult(5000, 1000, null);
        h.frames(2);
        assertEquals("a win", "info", h.game.getTopPopUpKode());
        closePopUp();
        assertEquals(bean.getStockHadiah().toString(), OwnDisplayInteger.valueOf(stock).add("1").toString());
        // A second winning score on the same day shows the game popup again but adds no second
        // reward.
        h.activity.onActivityResult(5000, 1500, null);
        h.frames(2);
        assertEquals("won today already: no second reward", "mini_game", h.game.getTopPopUpKode());
        assertEquals(bean.getStockHadiah().toString(), OwnDisplayInteger.valueOf(stock).add("1").toString());
    }

    @Test
    public void dailyMissionOpensItsStallAndItsTargetIsRewardedOnceADay() {
        startWith("mission_daily", "{\"title-en\":\"Daily\",\"desk-en\":\"d\",\"info-en\":\"i\",\"tanggal_mulai\":\"2000-01-01 00:00:00\","
                + "\"tanggal_berakhir\":\"2099-01-01 00:00:00\",\"data_tot\":[{\"target\":[{\"title-en\":\"Espresso\",\"desk-en\":\"Espresso Lv. 2\","
                + "\"info-en\":\"i\",\"data\":\"kopi#1#2\"}],\"treat\":\"1\",\"trick\":{\"text-en\":\"%1$s is off\"},\"hadiah\":\"2\"}]}");
        GameUtil gu = GameUtil.getInstance();
        String beans = gu.getRawBean().toString();
        openTab(4);
        assertEquals("Daily", text(rows()[0].btnBuy));
        rolls(0); // the trick of level 0 disables the first coffee, Espresso
        h.tapView(rows()[0].btnBuy);
        // The daily mission's stall has id 14; the story lines are read so the story is done
        // before the box is used.
        h.framesUntil(() -> Warung.getInstance().getId() == 14, 200);
        h.frames(30);
        h.storyLines();

        openTab(4);
        assertEquals("Done", text(rows()[0].btnBuy));
        assertFalse("the target is not reached yet", rows()[0].getDetailItem().isAble());
        uang("1000000");
        openTab(1);
        String price = Warung.getInstance().getRealHargaKopi().toString();
        // Two level buys on the disabled coffee's row leave the real coffee price unchanged.
        h.tapView(rows()[1].btnBuy);
        h.tapView(rows()[1].btnBuy);
        assertEquals("the disabled coffee adds nothing to the price here", price, Warung.getInstance().getRealHargaKopi().toString());
        openTab(4);
        assertTrue(rows()[0].getDetailItem().isAble());
        // Once the target is reached, "Done" returns the game to stall 1, pays the mission's 2
        // beans and deletes stall 14's save.
        h.tapView(rows()[0].btnBuy);
        h.framesUntil(() -> Warung.getInstance().getId() == 1, 200);
        h.frames(30);
        assertEquals(OwnDisplayInteger.valueOf(beans).add("2").toString(), gu.getRawBean().toString());
        assertFalse("its stall is gone", gu.hasSaveData(14));
        openTab(4);
        for (BaseLabelItem r : rows())
            assertFalse("done for today", r.getDetailItem().getTitle().equals("Daily"));
    }

    @Test
    public void startingTheDailyMissionPlaysItsStoryWithItsTrickAndTreat() {
        startWith("mission_daily", "{\"title-en\":\"Daily\",\"desk-en\":\"d\",\"info-en\":\"i\",\"tanggal_mulai\":\"2000-01-01 00:00:00\","
                + "\"tanggal_berakhir\":\"2099-01-01 00:00:00\",\"data_tot\":[{\"target\":[{\"title-en\":\"Espresso\",\"desk-en\":\"d\","
                + "\"info-en\":\"i\",\"data\":\"kopi#1#2\"}],\"treat\":\"3\",\"trick\":{\"text-en\":\"%1$s is off\","
                + "\"story-en\":\"%1$s adds nothing today.\"},\"hadiah\":\"2\"}]}");
        openTab(4);
        rolls(0); // the trick of level 0 disables the first coffee, Espresso
        h.tapView(rows()[0].btnBuy);
        assertTrue(h.game.isPlayingStory());
        // Waits up to 300 frames until the story shows a message line, which happens once the game
        // is at stall 14 and no transition is moving.
        h.framesUntil(() -> ((Story) field(h.game, "story")).isPesan(), 300);
        assertEquals("its first line waits for the mission's stall", 14, Warung.getInstance().getId());
        assertFalse(TransisiObject.getInstance().isMoving());
        assertEquals(Arrays.asList("Today's daily mission has a trick: Espresso adds nothing today.",
                "Reach its target and you get 3 candy as a treat!"), h.storyLines());
    }

    @Test
    public void eventStallTakingsPlayEachStepsStoryOnce() {
        startWith("id_event", "24", "event_data", "{\"title-en\":[\"Event\"],\"desk-en\":[\"d\"],\"info-en\":[\"i\"],"
                + "\"tanggal_mulai\":\"2000-01-01 00:00:00\",\"tanggal_berakhir\":\"2099-01-01 00:00:00\"}");
        openTab(4);
        h.tapView(rows()[0].btnBuy);
        h.framesUntil(() -> Warung.getInstance().getId() == 7 && !TransisiObject.getInstance().isMoving(), 200);
        OwnDisplayInteger target = Warung.getInstance().getTargetPenjualan(7, -1);
        // Money is set to one coin short of a tenth of the target, so no story step may start yet.
        uang(target.divide("10").subtract("1").toString());
        h.frames(5);
        assertFalse("short of a tenth of the target", h.game.isPlayingStory());
        // That one coin reaches the tenth: step 1 of 5 plays once, and 30 more frames do not play
        // it again.
        uang("1");
        h.frame();
        assertEquals(1, GameUtil.getInstance().getProgressStoryEvent());
        assertEquals(Arrays.asList("Our event stall passed sales goal 1 of 5!"), h.storyLines());
        h.frames(30);
        assertFalse("not again for the same step", h.game.isPlayingStory());

        // Adding two tenths of the target to the one tenth already held makes three tenths, which
        // is step 2.
        uang(target.multiply("2").divide("10").toString());
        h.frame();
        assertEquals("three tenths: the next step", 2, GameUtil.getInstance().getProgressStoryEvent());
        assertEquals(Arrays.asList("Our event stall passed sales goal 2 of 5!"), h.storyLines());

        h.frames(30);
        // After the reopen, no step that already played may play again; two more tenths then reach
        // step 3.
        h = h.reopen(null);
        h.waitStart();
        h.frames(30);
        assertFalse("after a restart no step plays again", h.game.isPlayingStory());
        uang(target.multiply("2").divide("10").toString());
        h.frame();
        assertEquals(Arrays.asList("Our event stall passed sales goal 3 of 5!"), h.storyLines());
    }

    // ------------------------------------------------------------------ helpers

    /** Starts with these Remote Config values ("key", "value", ...) fetched. */
    private void startWith(String... config) {
        // Arguments come in pairs, key at even index and value after it; an odd count throws
        // before start.
        for (int i = 0; i < config.length; i += 2)
            System.setProperty("remoteconfig." + config[i], config[i + 1]);
        try {
            start();
        } finally {
            for (int i = 0; i < config.length; i += 2)
                System.clearProperty("remoteconfig." + config[i]);
        }
    }

    /** No customer comes or pays from here on: the queues are emptied and the next one is far off. */
    private void noCustomers() {
        // Queues 0 to 2 are emptied, and the very negative timer keeps the next customer from
        // coming during the test.
        for (int i = 0; i < 3; i++)
            Warung.getInstance().getListPembeliAktif(i).clear();
        setField(Warung.getInstance(), "timerPembeli", -100000f);
    }

    private static String content(BaseLabelItem row) {
        return ((com.dratatec.engine.graphics.ui.OwnUIText) field(row, "content")).getText();
    }

    private void uang(String add) {
        GameUtil.getInstance().addUang(add);
    }

    private OwnUIContainer menu() {
        return (OwnUIContainer) field(box(), "uiChild");
    }

    private OwnButton[] tabs() {
        return (OwnButton[]) field(box(), "buttons");
    }

    /**
     * The snack sale is found by its row id 7, since its position in the list is not fixed.
     */
    private LabelItem snackRow() {
        for (BaseLabelItem r : rows())
            if (r.getDetailItem().getId() == 7)
                return (LabelItem) r;
        throw new AssertionError("no snack row");
    }

    /** Buys the first customer, which ends the tutorial state (stall 0, target 0). */
    private void finishTutorial() {
        // 50 coins pay for the first customer, which moves the customer target to 1.
        uang("50");
        openTab(2);
        h.tapView(rows()[1].btnBuy);
        assertEquals(1, Warung.getInstance().getTargetPembeli());
    }

    private ItemDataHelper level(int cur, int max, String[] harga) {
        ItemDataHelper d = new ItemDataHelper("ui/icon/ic_jari_ajaib.png", "Row", "", cur, max, harga, null, null);
        // A cap of 10 makes multiplied buys stop at the next multiple of ten levels.
        d.setBatas(10);
        return d;
    }

    /** Taps the top popup's OK once it shows (a special popup shows it after its opening). */
    private void closePopUp() {
        // popUpButton(-1) is the OK button; its visibility is waited for because a special popup
        // shows it only after its opening.
        OwnView ok = h.popUpButton(-1);
        h.framesUntil(ok::isVisible, 60);
        h.tapView(ok);
        assertFalse(h.game.checkPopUpOpened());
    }

    /** Frames, with a tap on each story line, until done. */
    private void playStoryUntil(java.util.function.BooleanSupplier done) {
        // At most 2000 steps: a tap when a story line waits for one, otherwise one frame; the
        // final assert fails if done never turns true.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            if (h.game.isPlayingStory() && ((Story) field(h.game, "story")).isPesan())
                h.tap(384, 600);
            else
                h.frame();
        }
        assertTrue(done.getAsBoolean());
    }

    /** As if three hours had passed: the gift's unlock time moves back by three hours. */
    private void threeHoursPass(int i) {
        long[] times = GameUtil.getInstance().getTimeDailyGift();
        // Checks that the unlock is about three hours away (within a minute) before moving it back
        // three hours to now or just before.
        assertTrue(times[i] > System.currentTimeMillis() + 3 * 3600_000L - 60_000);
        times[i] -= 3 * 3600_000L;
        ((DailyGift[]) field(box(), "btnDailyGift"))[i].setTimeAbleToRedeem(times[i]);
    }

    private void claim(int i) {
        // One frame first, so the gift's claim button reflects its current time before it is
        // checked.
        h.frame();
        DailyGift gift = ((DailyGift[]) field(box(), "btnDailyGift"))[i];
        assertTrue("ready", gift.btnClaimDailyGift.isVisible());
        h.tapView(gift.btnClaimDailyGift);
        assertEquals("special", h.game.getTopPopUpKode());
        closePopUp();
    }

    private void tapMultiplier() {
        OwnLabel l = (OwnLabel) field(box(), "buyMultiplierLabel");
        // The tap lands 40 px in from the label's left edge and 60 px into the detail tab below
        // the box's top.
        h.tap(l.getX() - l.getWidth() / 2 + 40, box().getY() + ((OwnView) field(box(), "detailTab")).getY() + 60);
    }

    private static int count(OwnUIContainer c, Class<?> type) {
        int n = 0;
        for (Object v : c.allChild())
            n += type.isInstance(v) ? 1 : 0;
        return n;
    }

    /** A finger drag from y0 to y1 over the menu, then frames until the rows stand still. */
    private void drag(int y0, int y1) {
        // The finger goes down, moves in six equal steps with a frame after each, then lifts.
        h.touch(MotionEvent.ACTION_DOWN, 384, y0);
        h.frame();
        for (int k = 1; k <= 6; k++) {
            h.touch(MotionEvent.ACTION_MOVE, 384, y0 + (y1 - y0) * k / 6);
            h.frame();
        }
        h.touch(MotionEvent.ACTION_UP, 384, y1);
        // last[0] holds the menu's previous y and last[1] how many frames in a row it has not
        // changed; three still frames end the wait.
        int[] last = {Integer.MIN_VALUE, 0};
        h.framesUntil(() -> {
            last[1] = last[0] == menu().getY() ? last[1] + 1 : 0;
            last[0] = menu().getY();
            return last[1] >= 3;
        }, 200);
    }

    /** Drags the menu until the view is in the part of the box that takes taps. */
    private void scrollTo(OwnView v) {
        for (int i = 0; i < 20; i++) {
            // A view reaching within 20 px of the screen bottom is dragged up 100 px, one above
            // the box's top + 230 is dragged down; after 20 drags the test fails.
            if (drawY(v) + v.getHeight() > GraphicUtilities.getInstance().getHeight() - 20)
                drag(1250, 1150);
            else if (drawY(v) < box().getY() + 230)
                drag(1000, 1100);
            else
                return;
        }
        throw new AssertionError("not scrolled into view");
    }

    private void start() {
        h = new GameHarness();
        h.waitSplash();
    }

    private BoxMenuBawah box() {
        return h.game.getBoxMenuBawah();
    }

    private BaseLabelItem[] rows() {
        return (BaseLabelItem[]) field(box(), "aktifItem");
    }

    private static int drawY(OwnView v) {
        try {
            // getYDraw is not public, so it is called by reflection to get where the view is drawn
            // after scrolling.
            Method d = OwnView.class.getDeclaredMethod("getYDraw");
            d.setAccessible(true);
            return (Integer) d.invoke(v);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(OwnView button) {
        return ((com.dratatec.engine.graphics.ui.OwnLabel) field(button, "textLabel")).getText();
    }

    /** Taps tab i and waits until its rows are in and the box stands still. */
    private void openTab(int i) {
        h.tapView(((OwnButton[]) field(box(), "buttons"))[i]);
        // Waits up to 120 frames for the tab, its rows and the resting y of 701, then 8 more
        // frames.
        h.framesUntil(() -> BoxMenuBawah.getActiveTab() == i && rows() != null && box().getY() == 701, 120);
        h.frames(8);
    }
}
