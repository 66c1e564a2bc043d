/*
 * Drives the game frame by frame through GameHarness under Robolectric and checks the stall from a
 * fresh start. A customer in queue 0 pays, is served, drinks and leaves. A tap near the stall
 * raises the money. After buying an item and reopening, the stall's fields and queue size match.
 * Each test builds its own harness in h, and tearDown closes whichever one h holds last.
 */
package com.dratatec.owncoffeeshop;

import static com.dratatec.owncoffeeshop.GameHarness.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.dratatec.engine.graphics.ui.OwnButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigInteger;

/** The stall's own jobs, from the start: customers come, are served and pay; a tap earns; a save and a load give the same stall. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WarungTest {
    private GameHarness h;

    /**
     * Runs after each test; h is still null only when the harness was never built.
     */
    @After
    public void tearDown() {
        if (h != null)
            h.close();
    }

    /**
     * Money is read through its string form into a BigInteger, so amounts compare with compareTo
     * whatever type getUang returns.
     */
    private static BigInteger uang() {
        return new BigInteger(GameUtil.getInstance().getUang().toString());
    }

    @Test
    public void customersComeAreServedAndPay() {
        h = new GameHarness();
        h.waitSplash();
        BigInteger before = uang();
        h.framesUntil(() -> !Warung.getInstance().getListPembeliAktif(0).isEmpty(), 1200);
        // Takes the first customer of queue 0 once one arrives, then follows that same object
        // through its states.
        Pembeli p = Warung.getInstance().getListPembeliAktif(0).peek();
        h.framesUntil(() -> uang().compareTo(before) > 0, 1500);
        assertTrue("the customer paid without a tap", uang().compareTo(before) > 0);
        h.framesUntil(() -> p.getState() == 4, 1500);
        assertEquals("a barista served the coffee and the customer drinks it", 4, p.getState());
        GameHarness.setField(p, "lamaNunggu", 12f); // it waited 12 s for its coffee
        // Waits until the customer has left both state 4 and state 7. Five frames later it must be
        // in state 5 and moving with positive x velocity.
        h.framesUntil(() -> p.getState() != 4 && p.getState() != 7, 600);
        h.frames(5);
        assertEquals("after drinking it walks away, however long it waited", 5, p.getState());
        assertTrue(p.getVx() > 0);
        h.framesUntil(() -> !Warung.getInstance().getListPembeliAktif(0).contains(p), 2000);
        assertFalse("the customer left the queue", Warung.getInstance().getListPembeliAktif(0).contains(p));
    }

    @Test
    public void aTapOnTheStallEarns() {
        h = new GameHarness();
        h.waitSplash();
        BigInteger before = uang();
        // The point is at x 384, 300 pixels above the stall's y. The money check follows at once,
        // so the tap must pay within this call.
        h.tap(384, Warung.getInstance().getY() - 300);
        assertTrue("a tap on the stall pays", uang().compareTo(before) > 0);
    }

    @Test
    public void aSaveAndALoadGiveTheSameStall() {
        h = new GameHarness();
        h.waitSplash();
        // Gives enough money that the purchase below is not refused.
        GameUtil.getInstance().addUang("100000");
        BoxMenuBawah menu = h.game.getBoxMenuBawah();
        h.tapView(((OwnButton[]) field(menu, "buttons"))[0]);
        // Waits for the menu to hold items and reach y 701, then eight more frames before the
        // first item's buy button is tapped.
        h.framesUntil(() -> field(menu, "aktifItem") != null && menu.getY() == 701, 120);
        h.frames(8);
        h.tapView(((BaseLabelItem[]) field(menu, "aktifItem"))[0].btnBuy);
        h.back();
        h.framesUntil(() -> !Warung.getInstance().getListPembeliAktif(0).isEmpty(), 1200);
        Warung w = Warung.getInstance();
        // The fields are joined into one string, so a mismatch after reload shows every value at
        // once.
        String stall = w.getId() + " " + w.getLevelTapPower() + " " + w.getLevelKopi2an() + " " + w.getLevelPelanggan()
                + " " + w.getPenjual() + " " + w.getListPoster() + " " + w.getListFurniture() + " " + w.getTargetPembeli();
        int queue = w.getListPembeliAktif(0).size();
        assertEquals(1, w.getLevelTapPower());

        // reopen replaces h, so tearDown closes the new harness. The stall is fetched again from
        // Warung.getInstance() rather than reusing w.
        h = h.reopen(null);
        w = Warung.getInstance();
        assertEquals("the customers on screen come back", queue, w.getListPembeliAktif(0).size());
        assertEquals(stall, w.getId() + " " + w.getLevelTapPower() + " " + w.getLevelKopi2an() + " " + w.getLevelPelanggan()
                + " " + w.getPenjual() + " " + w.getListPoster() + " " + w.getListFurniture() + " " + w.getTargetPembeli());
    }
}
