/*
 * Tests frappes and frappe boxes through a Robolectric game harness. Covered are the coffee tab's
 * three-slot strip with its edit button, and the edit_frappe popup whose rows use frappes or open
 * boxes. Also covered are the box-opening animation, card counts and timers for each box kind and
 * level, and upgrades with their table costs. The last tests check how frappes on the stall change
 * the multiplier, tips and taps. Most tests start with openCoffeeTab, which buys the first
 * customer so the strip appears; private state is read by reflection, and popup rows are tapped by
 * index.
 */
package com.dratatec.owncoffeeshop;

import static com.dratatec.owncoffeeshop.GameHarness.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dratatec.engine.graphics.ui.OwnDisplayInteger;
import com.dratatec.engine.graphics.ui.OwnLabel;
import com.dratatec.engine.graphics.ui.OwnView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.math.BigInteger;
import java.util.HashSet;

/** Frappes and frappe boxes: the strip in the coffee tab, the editor, opening a box, upgrading. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class FrappeTest {
    private GameHarness h;

    @After
    public void tearDown() {
        if (h != null)
            h.close();
    }

    private BoxMenuBawah menu() {
        return h.game.getBoxMenuBawah();
    }

    /** The strip: three slots of this stall's frappes, then the edit button. */
    private ButtonFrappe[] strip() {
        return (ButtonFrappe[]) field(menu(), "buttonFrappe");
    }

    private AnimasiKotakFrappe box() {
        return (AnimasiKotakFrappe) field(h.game, "kotakFrappe");
    }

    private int boxState() {
        // The box's private animation state: the tests treat -1 as landed and waiting for a tap,
        // and 7 as a card shown with its buttons.
        return (int) field(box(), "stateParabola");
    }

    /**
     * A new game; its first customer is bought in the customers tab (the frappe strip shows once
     * the first stall has one), then the coffee tab is opened.
     */
    private void openCoffeeTab() {
        h = new GameHarness();
        h.waitSplash();
        // Tab index 2 is the customers tab, and index 1 is the coffee tab.
        OwnView[] tabs = (OwnView[]) field(menu(), "buttons");
        h.tapView(tabs[2]);
        h.frames(20);
        // 1000 coins pay for the first customer, whose row is aktifItem index 1.
        GameUtil.getInstance().addUang("1000");
        BaseLabelItem firstCustomer = ((BaseLabelItem[]) field(menu(), "aktifItem"))[1];
        h.tapView((OwnView) field(firstCustomer, "btnBuy"));
        assertEquals("the first customer is bought", 1, Warung.getInstance().getTargetPembeli());
        h.tapView(tabs[1]);
        h.frames(20);
    }

    private void openEditor() {
        // Strip index 3 is the edit button; the popup code confirms the editor opened.
        h.tapView(strip()[3]);
        assertEquals("edit_frappe", h.game.getTopPopUpKode());
    }

    /** The catalogue's frappe with this id. */
    private Frappe frappe(int id) {
        for (Frappe f : h.game.getAllFrappe())
            if (f.getId() == id)
                return f;
        // An unknown id fails the test with that id instead of returning null.
        throw new AssertionError("no frappe " + id);
    }

    /** Owns the frappes (level 1) and puts those of the given editor rows on the stall. */
    private void useRows(Frappe[] owned, int... rows) {
        for (Frappe f : owned)
            f.setJumlahYangDimiliki(1);
        for (int row : rows) {
            openEditor();
            h.tapView(h.popUpButton(row));
        }
    }

    /** The first coffee at level 999: a coffee costs about 1000 coins, so a few percent show. */
    private static void dearCoffee() {
        ((int[]) field(Warung.getInstance(), "levelKopi2an"))[0] = 999;
        Warung.getInstance().clearHargaKopi();
    }

    private static BigInteger uang() {
        // Money is parsed from its display string into a BigInteger so that differences are exact.
        return new BigInteger(GameUtil.getInstance().getUang().toString());
    }

    @Test
    public void editorFromTheStripPutsUpToThreeFrappesOnTheStall() {
        openCoffeeTab();
        assertTrue("the free box waits: the edit badge shows", ((OwnView) field(menu(), "alertEditFrappe")).isVisible());
        Frappe[] all = h.game.getAllFrappe();
        for (int i = 0; i < 4; i++)
            all[i].setJumlahYangDimiliki(1); // four common frappes owned, level 1
        // With no frappe used, the bonus string is 0.
        assertEquals("0", Warung.getInstance().getRealBonusUsedFrappe());

        // an empty slot opens the editor too; each owned frappe has its row, "use" puts it on
        for (int n = 0; n < 3; n++) {
            h.tapView(strip()[n]);
            assertEquals("edit_frappe", h.game.getTopPopUpKode());
            // Row n's use button puts all[n] into slot n and closes the popup, as the asserts
            // check.
            h.tapView(h.popUpButton(n));
            assertNull(h.game.getTopPopUpKode());
            assertSame(all[n], Warung.getInstance().getUsedFrappe()[n]);
            assertSame("the strip shows it", all[n], strip()[n].getFrappe());
        }
        assertEquals(Warung.getInstance().getId(), all[2].getDipakeDiIdWarung());
        assertEquals("three times +0.5 on the coffee price", "1.5", Warung.getInstance().getRealBonusUsedFrappe());

        openEditor();
        assertNotNull("a used frappe can be taken off", h.popUpButton(0));
        assertNull("no fourth frappe", h.popUpButton(3));
        h.back();

        h.tapView(strip()[0]);
        assertEquals("a filled slot shows its frappe", "detail_frappe", h.game.getTopPopUpKode());
    }

    @Test
    public void freeBoxOpensBehindTheCurtainShowsEachCardAndGivesIt() {
        openCoffeeTab();
        // The save file is deleted first, so a non-empty file afterward shows that finishing the
        // box wrote it.
        File save = new File(h.activity.getFilesDir(), "imcasees.owndata");
        save.delete();
        openEditor();
        h.tapView(h.popUpButton(0)); // nothing owned yet: the free box is the first row
        assertTrue(h.game.isFreeChestOnCooldown());
        assertTrue("the frappe curtain comes down", TransisiObject.getInstance().isMoving());
        // The box object exists only after the curtain, within 100 frames; notBlock being false
        // means input is held for it.
        h.framesUntil(() -> box() != null, 100);
        assertFalse(h.game.notBlock());

        // The cards are already credited when the box appears: each frappe's owned count equals
        // its earlier amount plus the extra.
        FrappeExtra[] cards = (FrappeExtra[]) field(box(), "frappes");
        int total = 0;
        for (FrappeExtra c : cards) {
            total += c.getExtraAmount();
            assertEquals("the cards are given", c.getCurAmount() + c.getExtraAmount(), c.getTheFrappe().getJumlahYangDimiliki());
        }
        // jumlahPerChest is indexed by box kind, then box level; the free box is kind 0.
        assertEquals(Chest.jumlahPerChest[0][h.game.getBoxLevel()], total);

        h.framesUntil(() -> boxState() == -1, 150); // landed: waits for a tap
        // The tap opens the landed box and starts the card sequence.
        h.tap(384, 300);
        OwnLabel name = (OwnLabel) field(h.game, "labelNamaFrappe");
        for (int i = 0; i < cards.length; i++) {
            // Each card waits for state 7 with its name showing, up to 150 frames.
            h.framesUntil(() -> boxState() == 7 && name.isVisible(), 150);
            assertEquals(cards[i].getTheFrappe().getNamaFrappe(), name.getText());
            assertSame(cards[i], field(box(), "theFrappe"));
            // On the first card only, the detail popup is opened and continue is tapped beneath
            // it, which must leave the box at state 7; the popup is then closed.
            if (i == 0) {
                h.tapView((OwnView) field(box(), "btnDetail"));
                assertEquals("detail_frappe", h.game.getTopPopUpKode());
                h.popUpButton(-1);
                h.tapView((OwnView) field(box(), "btnCont"));
                assertEquals("the box waits under the popup", 7, boxState());
                h.tapView(h.popUpButton(-1));
            }
            h.tapView((OwnView) field(box(), "btnCont"));
            assertFalse("continue hides the name", name.isVisible());
        }
        // After the last card the box object is cleared, and then input is unblocked.
        h.framesUntil(() -> box() == null, 150);
        assertTrue("finished: saved", save.length() > 0);
        h.framesUntil(() -> h.game.notBlock(), 60);

        h.tapView(((OwnView[]) field(menu(), "buttons"))[1]); // the bottom menu was closed for the box
        h.frames(20);
        openEditor();
        assertNull("the free box counts down", h.popUpButton(cards.length));
    }

    @Test
    public void boughtBoxLandsInASlotAndOpensAfterItsTimer() {
        openCoffeeTab();
        h.game.onItemBought("frappe_box_0", true); // what the store's answer leads to
        h.frame();
        Chest chest = h.game.getOwnedChest()[0];
        assertEquals("the mail box", 1, chest.getRarity());
        assertTrue(h.game.isHaveNewChest());
        h.tapView(h.popUpButton(-1)); // the thank-you popup

        openEditor(); // rows: the free box, then the mail box
        assertFalse("seen", h.game.isHaveNewChest());
        h.tapView(h.popUpButton(1));
        assertTrue(chest.getSedangBuka());
        // Opening starts a six-hour timer, checked to within one second of the wall clock.
        assertEquals(6 * 3600_000L, chest.getWaktuBerakhirMillis() - System.currentTimeMillis(), 1000);
        openEditor();
        // While the box counts down, its row has no button.
        assertNull("counting down", h.popUpButton(1));
        h.back();

        chest.setWaktuBerakhirMillis(System.currentTimeMillis() - 1); // six hours later (the wall clock runs on here)
        openEditor();
        h.tapView(h.popUpButton(1));
        // Opening the due box frees slot 0 at once, before its animation.
        assertNull("the slot is free again", h.game.getOwnedChest()[0]);
        h.framesUntil(() -> box() != null, 100);
        int total = 0;
        for (FrappeExtra c : (FrappeExtra[]) field(box(), "frappes"))
            total += c.getExtraAmount();
        // The card total for kind 1 at the current box level.
        assertEquals(Chest.jumlahPerChest[1][h.game.getBoxLevel()], total);
    }

    @Test
    public void upgradeFromTheDetailPopupPaysSpendsCardsAndRaisesThePrice() {
        openCoffeeTab();
        Frappe f = h.game.getAllFrappe()[0];
        f.setJumlahYangDimiliki(3);
        openEditor();
        // Row 0 puts the one owned frappe on the stall; it keeps its three cards.
        h.tapView(h.popUpButton(0));
        assertEquals("0.5", Warung.getInstance().getRealBonusUsedFrappe());
        GameUtil.getInstance().addUang("100");
        // Money and all-time earnings are recorded so that income during the taps can be taken out
        // of the cost.
        OwnDisplayInteger money = GameUtil.getInstance().getUang(), earned = GameUtil.getInstance().getUangAllTime();

        h.tapView(strip()[0]);
        h.tapView(h.popUpButton(0)); // upgrade: 2 cards and 100 coins at level 1 of a common frappe
        assertEquals(2, f.getLevelUpgrade());
        assertEquals(1, f.getJumlahYangDimiliki());
        // Cost = money before + earnings meanwhile - money after; for example, 1100 + 5 - 1005
        // gives 100.
        assertEquals("paid (the stall earns meanwhile)", "100", money.add(GameUtil.getInstance().getUangAllTime().subtract(earned.toString()).toString())
                .subtract(GameUtil.getInstance().getUang().toString()).toString());
        assertEquals("the coffee price rises", "1", Warung.getInstance().getRealBonusUsedFrappe());
        assertEquals("2", ((OwnLabel) field(strip()[0], "labelLevel")).getText());

        h.tapView(strip()[0]);
        h.tapView(h.popUpButton(0)); // 4 cards needed now
        assertEquals(2, f.getLevelUpgrade());
        assertEquals("the shortfall is told", "hover", h.game.getTopPopUpKode());
    }

    @Test
    public void boxesGiveTheCardCountOfTheirKindAndLevelAndOpenAfterTheirTime() {
        h = new GameHarness();
        // A thousand random draws per kind and level: no card may be empty, no frappe may repeat,
        // and the counts must add up to the table entry.
        for (int rarity = 0; rarity < 7; rarity++) {
            for (int level = 0; level < 4; level++) {
                for (int n = 0; n < 1000; n++) {
                    int total = 0;
                    HashSet<Frappe> kinds = new HashSet<>();
                    for (FrappeExtra c : new Chest(rarity, level).generateRandomKartu()) {
                        assertTrue("no empty card", c.getExtraAmount() > 0);
                        assertTrue("each frappe once", kinds.add(c.getTheFrappe()));
                        total += c.getExtraAmount();
                    }
                    assertEquals("box " + rarity + " level " + level, Chest.jumlahPerChest[rarity][level], total);
                }
            }
        }
        // Opening time in hours for each box kind; kind 0 opens at once.
        long[] hours = {0, 6, 12, 24, 6, 12, 24};
        for (int rarity = 0; rarity < 7; rarity++) {
            Chest c = new Chest(rarity, false, 0, 0, false);
            c.startBuka();
            // startBuka sets the end time from the current clock, checked to within one second.
            assertEquals(hours[rarity] * 3600_000L, c.getWaktuBerakhirMillis() - System.currentTimeMillis(), 1000);
        }
    }

    @Test
    public void upgradeCostsItsTableEntryAndStopsAtTheMaxLevel() {
        h = new GameHarness();
        h.waitSplash();
        GameUtil game = GameUtil.getInstance();
        for (int rarity = 0; rarity < 4; rarity++) {
            // Uses catalogue index rarity * 4 + 1, for example 5 for rarity 1, which must hold
            // that rarity.
            Frappe f = h.game.getAllFrappe()[rarity * 4 + 1];
            assertEquals(rarity, f.getRarity());
            f.setJumlahYangDimiliki(1);
            for (int level = 1; level < f.getMaxLevel(); level++) {
                // Both tables are indexed by rarity and by the level being left, minus one, so
                // going from 1 to 2 uses entry 0.
                int need = Frappe.syaratUpgradeFrappeDimiliki[rarity][level - 1];
                String coins = Frappe.syaratUpgradeFrappeCoin[rarity][level - 1];
                f.setJumlahYangDimiliki(need);
                // Subtracting the current balance sets money to 0, and the next two lines leave it
                // one coin short.
                game.addUang("-" + game.getUang()); // no money
                game.addUang(coins);
                game.addUang("-1");
                assertFalse("one coin short", f.upgrade());
                // A failed upgrade must not take any money.
                assertEquals(OwnDisplayInteger.valueOf(coins).subtract("1").toString(), game.getUang().toString());
                game.addUang("1");
                assertFalse(f.isMaxLevel());
                if (f.isHaveExtraEffect())
                    assertNotEquals("the next level's effect", "", f.getDeskripsiExtraEffectNext().replaceAll("[^1-9]", ""));
                assertTrue(f.upgrade());
                assertEquals(level + 1, f.getLevelUpgrade());
                assertEquals("the cards are spent", 0, f.getJumlahYangDimiliki());
                // Exactly the required cards and coins were given, so both end at zero.
                assertEquals("and the coins", "0", game.getUang().toString());
            }
            // A new ButtonFrappe reads the frappe's current state; at max level its progress label
            // shows MAX.
            assertEquals("MAX", ((OwnLabel) field(new ButtonFrappe(f, 0, 0), "labelProgress")).getText());
            assertTrue(f.isMaxLevel());
            f.setJumlahYangDimiliki(1000);
            game.addUang("1000000000000");
            assertFalse("no upgrade past the max", f.upgrade());
            assertEquals(f.getMaxLevel(), f.getLevelUpgrade());
            // One level below max with 1000 cards, the label shows owned/needed for the last step,
            // which is table entry maxLevel - 2.
            f.setLevelUpgrade(f.getMaxLevel() - 1);
            assertEquals("1000/" + Frappe.syaratUpgradeFrappeDimiliki[rarity][f.getMaxLevel() - 2],
                    ((OwnLabel) field(new ButtonFrappe(f, 0, 0), "labelProgress")).getText());
        }
    }

    @Test
    public void galaxyOnTheStallRaisesTheMultiplierByItsCard() {
        openCoffeeTab();
        Frappe galaxy = frappe(17);
        useRows(new Frappe[]{galaxy});
        assertEquals("owned, not on the stall", "100", GameUtil.getInstance().getMultiplierBonus().toString());
        // With nothing more to own, this only opens the editor and uses row 0, which holds galaxy.
        useRows(new Frappe[0], 0);
        assertSame(galaxy, Warung.getInstance().getUsedFrappe()[0]);
        assertEquals("All income +4% at every Kiosk.", galaxy.getDeskripsiExtraEffect());
        // The +4% raises the multiplier from 100 to 104.
        assertEquals("104", GameUtil.getInstance().getMultiplierBonus().toString());
    }

    @Test
    public void customerFrappeRaisesThePaymentOfItsKindOnly() {
        openCoffeeTab();
        Frappe gagan = frappe(4), lisa = frappe(5), gaganUnused = frappe(11);
        useRows(new Frappe[]{gagan, lisa, gaganUnused}, 0, 1); // the second Gagan frappe stays off
        assertEquals("Gagan customers pay 2% more.", gagan.getDeskripsiExtraEffect());
        dearCoffee();
        Warung w = Warung.getInstance();
        // Customers already present are excluded so that the check looks at a newly arrived one,
        // waited for up to 1500 frames.
        HashSet<Pembeli> seen = new HashSet<>(w.getListPembeliAktif(0));
        Pembeli[] p = new Pembeli[1];
        // The one-element array lets the lambda store the customer it finds.
        h.framesUntil(() -> (p[0] = w.getListPembeliAktif(0).stream().filter(c -> !seen.contains(c)).findFirst().orElse(null)) != null, 1500);
        assertEquals("only Gagan's kind comes to a new stall", 1, p[0].getTipe());
        // The base tip is ppm divided by the base coffee count per purchase; Gagan's +2% is added
        // with integer division, for example 1000 + 20 = 1020.
        BigInteger tips = new BigInteger(w.getPpm().divide(w.getBaseJumlahBeliKopi().toString()).toString());
        assertEquals(tips.add(tips.multiply(BigInteger.valueOf(2)).divide(BigInteger.valueOf(100))).toString(), p[0].getTips());
    }

    @Test
    public void tapFrappeRaisesTapsAtItsStallKindOnly() {
        openCoffeeTab();
        Frappe kiosk = frappe(8), shop = frappe(9), truck = frappe(10);
        useRows(new Frappe[]{kiosk, shop, truck}, 0, 2); // the shop's stays off
        assertEquals("Taps at the Kiosk earn 3% more.", kiosk.getDeskripsiExtraEffect());
        dearCoffee();
        Warung w = Warung.getInstance();
        // Expected tap income is coffee price × tap multiplier / 10, before the kiosk frappe's
        // +3%; for example, 2000 becomes 2000 + 60.
        BigInteger tap = new BigInteger(w.getRealHargaKopi().multiply(w.getMultiplierTap().toString()).divide("10").toString());
        h.back(); // the bottom menu closes: the stall takes the tap
        h.framesUntil(menu()::isFullyClosed, 120);
        w.getListPembeliAktif(0).clear(); // no customer pays meanwhile
        BigInteger before = uang();
        // The tap lands 300 pixels above the stall's y, on the stall itself.
        h.tap(384, w.getY() - 300);
        assertEquals(tap.add(tap.multiply(BigInteger.valueOf(3)).divide(BigInteger.valueOf(100))), uang().subtract(before));
    }
}
