/*
 * Drives purchases through GameHarness and checks what the game grants. Each test sets the Remote
 * Config system properties or GameHarness.paidStore it needs before building its harness, because
 * the harness binds billing when it starts. The usual path is: open a store row or popup, tap its
 * buy button, check the last IntentSender request the activity made, let answerPurchase deliver
 * the store's result, then run a few frames so the game can act on it. tearDown undoes every
 * static setting, so the next test in the same sandbox starts with the default store.
 */
package com.dratatec.owncoffeeshop;

import static com.dratatec.owncoffeeshop.GameHarness.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.dratatec.engine.graphics.ui.OwnDisplayInteger;
import com.dratatec.engine.graphics.ui.OwnLabel;
import com.dratatec.engine.graphics.ui.OwnView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;


/** Purchases through the billing stand-in (unpaid) or, where a test says so, a paid store, and their checks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class IapTest {
    /**
     * Null until a test builds a harness, so tearDown closes only one that exists.
     */
    private GameHarness h;

    @After
    public void tearDown() {
        if (h != null)
            h.close();
        // registerBilling reads this static on every new harness, so a paid store left here would
        // answer later tests as paid.
        GameHarness.paidStore = null;
        // Tests set these before their harness starts; clearing them keeps later games on the
        // default promo settings.
        System.clearProperty("remoteconfig.list_iap_promo_id");
        System.clearProperty("remoteconfig.is_ada_promo");
    }

    /**
     * Compared as text, so a test can check that the money is exactly unchanged after a refused or
     * cancelled purchase.
     */
    private static String uang() {
        return GameUtil.getInstance().getUang().toString();
    }

    /**
     * Null while no purchase screen has been asked for, and the same object until a new one is,
     * which lets a test prove no new request was made.
     */
    private ShadowActivity.IntentSenderRequest lastStoreRequest() {
        return shadowOf(h.activity).getLastIntentSenderRequest();
    }

    /** The row of the special tab (3) that sells item id. */
    private LabelItem premiumRow(String id) {
        // Tab 3 is the special tab. The wait ends once the panel is showing on that tab, and 30
        // more frames pass before its rows are read.
        h.game.getBoxMenuBawah().setOpenIdMenu(3);
        h.framesUntil(() -> h.game.getBoxMenuBawah().isShowing() && BoxMenuBawah.getActiveTab() == 3, 120);
        h.frames(30);
        // Only LabelItem rows with an IAP item can match. Other row kinds are skipped, and the
        // search fails if no row sells the id.
        for (BaseLabelItem row : (BaseLabelItem[]) field(h.game.getBoxMenuBawah(), "aktifItem"))
            if (row instanceof LabelItem && row.getDetailItem().getIAPItem() != null
                    && row.getDetailItem().getIAPItem().getIapID().equals(id))
                return (LabelItem) row;
        throw new AssertionError("no row for " + id);
    }

    @Test
    public void premiumRowShowsItsStorePriceAndItsPurchaseIsAnsweredUnpaid() {
        h = new GameHarness();
        h.waitSplash();
        LabelItem row = premiumRow("tako");
        // The price text is the one the default billing service reports for this id.
        assertEquals("the price comes from the billing stand-in", "$0.99", ((OwnLabel) field(row, "price")).getText());

        String money = uang();
        // btnI opens the detail popup, and the popup's OK button (index -1) starts the purchase.
        h.tapView((OwnView) field(row, "btnI"));
        assertEquals("the row opens its detail popup", "belanja_iap", h.game.getTopPopUpKode());
        h.tapView(h.popUpButton(-1));
        // The game stays in act 20 until the store's answer arrives; afterwards it is back at 0.
        assertEquals("a purchase is running", 20, h.game.getCurAct());
        assertNotNull("the store's purchase screen was asked for", lastStoreRequest());

        // The default service answers unpaid, so the delivered result is RESULT_CANCELED.
        assertEquals("unpaid: the store answers cancelled", Activity.RESULT_CANCELED, h.answerPurchase());
        h.frames(2);
        assertFalse("nothing granted", GameUtil.getInstance().isBeliTako());
        assertEquals(money, uang());
        assertNull("no thank-you popup", h.game.getTopPopUpKode());
        assertEquals("the game left the purchase state", 0, h.game.getCurAct());
    }

    @Test
    public void offerPopUpStartsAPurchaseAnsweredUnpaid() {
        // Set before the harness so the game sees the promo flag when it starts.
        System.setProperty("remoteconfig.is_ada_promo", "true");
        h = new GameHarness();
        h.waitSplash();
        h.game.runOnGameThread(() -> GameUtil.getInstance().doLoadNewWarung(1, 1, 0)); // past the first stall
        h.frames(30);
        String money = uang();
        // The price is far above what the stall holds, so paying fails and the offer popup is
        // shown.
        h.game.runOnGameThread(() -> GameUtil.getInstance().tryPay("9000000", "a shop"));
        h.frames(2);
        assertEquals("short of money: a discounted pack is offered", "tawaran_iap", h.game.getTopPopUpKode());

        h.tapView(h.popUpButton(0));
        // Button 0 of the offer's own row is its price button. The purchase intent's extras name a
        // discounted item, seen by the "disc" text.
        assertTrue("its price button starts the purchase of the discounted item",
                shadowOf(((RoboIntentSender) lastStoreRequest().intentSender).getPendingIntent())
                        .getSavedIntent().getExtras().toString().contains("disc"));
        assertEquals(Activity.RESULT_CANCELED, h.answerPurchase());
        h.frames(2);
        assertEquals("nothing granted", money, uang());
        assertNull(h.game.getTopPopUpKode());
    }

    @Test
    public void giftStockIsUsedWithoutBilling() {
        h = new GameHarness();
        h.waitSplash();
        IAPItem kopi = GameUtil.getInstance().getIapItemForId("kopi01");
        // One gift in stock makes btnBuy use that gift instead of asking the store.
        kopi.setStockHadiah(1);
        LabelItem row = premiumRow("kopi01");
        h.tapView((OwnView) field(row, "btnBuy"));
        h.frames(2);
        assertEquals("the gift is used", "0", kopi.getStockHadiah().toString());
        assertNull("without the store", lastStoreRequest());
        assertEquals("and bought", "info", h.game.getTopPopUpKode());
    }

    @Test
    public void paidPurchaseIsGrantedOnlyAfterTheReceiptCheckOrAsAnOwnedItemConsumed() {
        System.setProperty("remoteconfig.list_iap_promo_id",
                "{\"list-item\":[{\"id\":\"promo_test\",\"icon\":\"\",\"reward\":\"uang:5000\",\"end-time\":\"1-1-2099\","
                        + "\"title-eng\":\"Test bundle\",\"text-eng\":\"5000 coins\",\"info-eng\":\"5000 coins\"}]}");
        // Set before the harness so registerBilling binds this paid store in place of the default
        // one.
        GameHarness.paidStore = new PaidStore();
        h = new GameHarness();
        h.waitSplash();
        IAPItem promo = GameUtil.getInstance().getIapPromosItemForId("promo_test");
        String money = uang();

        // paid: the receipt goes to the account server (cek_iap_3), which refuses it: nothing granted
        h.game.showPopUpDelegateBelanjaIAP(promo);
        h.tapView(h.popUpButton(-1));
        // The paid store answers RESULT_OK. Its receipt then has to pass the account server before
        // anything is granted.
        assertEquals(Activity.RESULT_OK, h.answerPurchase());
        // The "IAP SENDING" log marks that the receipt was sent. Two more frames let the refusal
        // arrive before the money is checked.
        h.framesUntil(() -> ShadowLog.getLogsForTag("IAP SENDING").size() > 0, 300);
        h.frames(2);
        assertEquals("receipt refused: nothing granted", money, uang());
        assertNull(h.game.getTopPopUpKode());

        // bought again: the owned item is consumed and its reward given
        ShadowActivity.IntentSenderRequest store = lastStoreRequest();
        // The item is still owned after the refusal, so buying it again consumes it without a new
        // purchase screen.
        h.game.showPopUpDelegateBelanjaIAP(promo);
        h.tapView(h.popUpButton(-1));
        h.frames(2);
        assertSame("no new purchase screen", store, lastStoreRequest());
        // The promo's reward "uang:5000" is added to the money held before the first purchase.
        assertEquals("consumed and rewarded", OwnDisplayInteger.valueOf(money).add("5000").toString(), uang());
        assertEquals("info", h.game.getTopPopUpKode());
        assertEquals(13, h.game.getCurAct());
        // A granted bundle sets bundle_aktif in the OCS_DATA preferences.
        assertTrue("a bundle: no more app-open ads",
                h.activity.getSharedPreferences("OCS_DATA", Context.MODE_PRIVATE).getBoolean("bundle_aktif", false));
    }
}
