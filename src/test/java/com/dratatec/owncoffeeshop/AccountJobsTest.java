/*
 * Plays account flows end to end on the running game. It taps views through GameHarness, fills in
 * the LoginActivity the SDK starts, and waits on conditions with until. The SDK's login state
 * lives in statics, so each test resets it before and after. Some tests replace the harness with
 * reopen to act as a new start, and get reads private fields and AccountServer's counter by
 * reflection.
 */
package com.dratatec.owncoffeeshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dratatec.accountserver.AccountServer;
import com.dratatec.engine.graphics.ui.OwnDisplayInteger;
import com.dratatec.engine.graphics.ui.OwnUIText;
import com.dratatec.engine.graphics.ui.OwnView;
import com.dratatec.ownconnectsdk.LoginActivity;
import com.dratatec.ownconnectsdk.SDKMethods;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** The account jobs (login, user code, friendly gift, voucher, game opens) from the running game. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AccountJobsTest {
    /**
     * Reassigned by reopen in some tests; tearDown closes whichever harness is current.
     */
    private GameHarness h;

    @Before
    public void setUp() {
        // a new process: nobody logged in yet (the SDK keeps this in statics)
        SDKMethods.isLogin = false;
        SDKMethods.idUser = -1;
        SDKMethods.userCode = null;
        // voucherCodeValidAndInvalid redeems KOPIGRATIS and expects the revenue for 7200, so this
        // value must stay in step with that test.
        System.setProperty("accountserver.vouchers", "KOPIGRATIS=7200");
        h = new GameHarness();
        h.waitSplash();
        // Several tests read the game's user code first, so setup waits until the game has one.
        until(() -> GameUtil.getInstance().isHaveUserCode());
    }

    @After
    public void tearDown() {
        SDKMethods.isLogin = false;
        SDKMethods.idUser = -1;
        // Cleared so the voucher setting does not leak into other tests in the same JVM.
        System.clearProperty("accountserver.vouchers");
        h.close();
    }

    private MenuStatistik menu() {
        return h.game.getMenuStatistik();
    }

    private void bukaPanel() {
        // The panel is tapped open only when hidden; either way the helper waits until the panel
        // reaches y = 156 plus the notch height before anything inside it is tapped.
        if (!menu().isVisible())
            h.tapView((OwnView) get(h.game, "btnStatistik"));
        h.framesUntil(() -> menu().getY() == 156 + h.activity.getNotchHeight(), 60);
    }

    /** The login screen the SDK opened, with a name and password typed in. */
    private LoginActivity layarLogin(String nama, String password) {
        // getNextStartedActivity hands back the next recorded start, so a later call sees the
        // start after this one.
        Intent intent = shadowOf(h.activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // Built from that same intent so the extras the SDK put on it reach LoginActivity's
        // getExtra.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.login_nama)).setText(nama);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        return login;
    }

    /** Registers from the panel's account button and waits for the game's login popup. */
    private void daftarDariPanel(String nama) {
        bukaPanel();
        h.tapView((OwnView) get(menu(), "btnOwn"));
        layarLogin(nama, "rahasia").findViewById(R.id.login_daftar).performClick();
        // Registration counts as done only once the login flag is set and the game shows its info
        // popup.
        until(() -> SDKMethods.isLogin && "info".equals(h.game.getTopPopUpKode()));
    }

    @Test
    public void panelOpensTheLoginToRegisterAndLogIn() {
        daftarDariPanel("budi");
        assertEquals("the voucher card follows the login",
                XMLParser.getInstance().getString(XMLParser.getInstance().getNode(GameUtil.getInstance().getDocLang(),
                        "label", "name", "label_kode_voucher"), "desk2"),
                ((OwnUIText) get(get(menu(), "labelKodeVoucher"), "content")).getText());
        tutupPopUp();

        // the next session: the account button logs in with the kept account, no screen
        SDKMethods.isLogin = false;
        h.tapView((OwnView) get(menu(), "btnOwn"));
        until(() -> SDKMethods.isLogin);
        Intent next = shadowOf(h.activity).getNextStartedActivity();
        // getNextStartedActivity gives null when nothing was started, so either null or a start of
        // some other screen passes.
        assertTrue("no login screen", next == null || !LoginActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    @Test
    public void wrongPasswordAndEmptyFieldsDoNotLogIn() {
        bukaPanel();
        h.tapView((OwnView) get(menu(), "btnOwn"));
        LoginActivity login = layarLogin("", "");
        login.findViewById(R.id.login_masuk).performClick();
        // Empty fields leave the message that isKosong set, and no call reaches the SDK.
        assertEquals(h.activity.getString(R.string.login_isi_semua),
                ((TextView) login.findViewById(R.id.login_pesan)).getText().toString());
        assertFalse("empty fields keep the screen", login.isFinishing());
        ((EditText) login.findViewById(R.id.login_nama)).setText("sari");
        ((EditText) login.findViewById(R.id.login_password)).setText("benar");
        // A correct registration comes first, so the wrong password below is tried on an existing
        // account.
        login.findViewById(R.id.login_daftar).performClick();
        until(() -> SDKMethods.isLogin && "info".equals(h.game.getTopPopUpKode()));
        tutupPopUp();

        SDKMethods.isLogin = false; // a later session, where the login screen comes up again
        // layarLoginBaru starts the screen with a bare intent, so its three extras come back null.
        layarLoginBaru("sari", "salah").findViewById(R.id.login_masuk).performClick();
        until(() -> "info".equals(h.game.getTopPopUpKode()));
        assertFalse(SDKMethods.isLogin);
        // The info popup carries the failure reason, and the game starts the login screen again.
        assertTrue("the player is told why: " + h.popUpText(), h.popUpText().contains("wrong_password"));
        assertEquals("and may try again", LoginActivity.class.getName(),
                shadowOf(h.activity).getNextStartedActivity().getComponent().getClassName());
    }

    private LoginActivity layarLoginBaru(String nama, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(h.activity, LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.login_nama)).setText(nama);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        return login;
    }

    @Test
    public void loggedInPlayerSeesTheUserCode() {
        // Read before registering, so the check below shows the popup displays the game's existing
        // code.
        String kode = GameUtil.getInstance().getUserCode();
        daftarDariPanel("dewi");
        assertTrue(h.popUpText().contains(kode));
        tutupPopUp();

        // the account now holds the game's code: a later login gives it back
        SDKMethods.isLogin = false;
        h.tapView((OwnView) get(menu(), "btnOwn"));
        until(() -> SDKMethods.isLogin);
        // A second login restores the same code into SDKMethods.userCode.
        assertEquals(kode, SDKMethods.userCode);
    }

    @Test
    public void friendlyGiftLinkIsSharedAndClaimed() {
        String kode = GameUtil.getInstance().getUserCode();
        daftarDariPanel("tono");
        tutupPopUp();
        // The gift card's buy button opens the share popup.
        h.tapView((OwnView) get(get(menu(), "labelFG"), "btnBuy"));
        assertEquals("share_fg", h.game.getTopPopUpKode());
        h.tapView(h.popUpButton(0));
        Intent share = shadowOf(h.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String link = share.getStringExtra(Intent.EXTRA_TEXT);
        // The shared link is the server host plus fg.php, with the player's code as u.
        assertEquals(Connect.host + "fg.php?u=" + kode, link);

        // a friend (another player, with no code yet) starts the game through the link
        GameUtil.getInstance().setUserCode(null);
        // reopen returns a new harness started from the link; h is replaced so that tearDown
        // closes the new one.
        h = h.reopen(link);
        h.waitSplash();
        // The friend's side has no popup to wait for, so the JavaHelper log entry marks that the
        // gift was sent.
        until(() -> !ShadowLog.getLogsForTag("JavaHelper").isEmpty());
        assertEquals("friendly gift sent", ShadowLog.getLogsForTag("JavaHelper").get(0).msg);

        // the player's next start claims it
        GameUtil.getInstance().setUserCode(kode);
        // Restoring the code makes this start act as the original player.
        h = h.reopen(null);
        // The money is read before the splash ends, so any rise after that point counts the
        // claimed gift.
        OwnDisplayInteger uang = GameUtil.getInstance().getUang();
        h.waitSplash();
        until(() -> GameUtil.getInstance().getUang().compareTo(uang) > 0);
        assertEquals("info", h.game.getTopPopUpKode());
    }

    @Test
    public void voucherCodeValidAndInvalid() {
        bukaPanel();
        OwnView kartu = (OwnView) get(get(menu(), "labelKodeVoucher"), "btnBuy");
        h.tapView(kartu);
        // While logged out, the voucher card offers a login instead of the code box.
        assertEquals("logged out: an offer to log in", "ownlogin_fg", h.game.getTopPopUpKode());
        h.tapView(h.popUpButton(-1));
        layarLogin("rina", "rahasia").findViewById(R.id.login_daftar).performClick();
        until(() -> SDKMethods.isLogin && "info".equals(h.game.getTopPopUpKode()));
        tutupPopUp();

        // the voucher's value is 7200 seconds of income
        OwnDisplayInteger uang = GameUtil.getInstance().getUang();
        // getRevenueFor gives the expected payout, which is formatted with printNumber(3) into the
        // label's diterima text.
        String bayar = GameUtil.getInstance().getRevenueFor("7200");
        assertEquals(String.format(XMLParser.getInstance().getString(XMLParser.getInstance().getNode(GameUtil.getInstance().getDocLang(),
                "label", "name", "label_kode_voucher"), "diterima"), OwnDisplayInteger.valueOf(bayar).printNumber(3)),
                tukarVoucher(kartu, "KOPIGRATIS"));
        // The check is at least rather than exactly equal, because income keeps accruing while
        // frames run.
        assertTrue(GameUtil.getInstance().getUang().compareTo(uang.add(bayar)) >= 0);
        assertEquals("voucher_not_valid", tukarVoucher(kartu, "SALAH"));
    }

    /** Types a code into the voucher popup (JavaHelper's text box) and returns the answer shown. */
    private String tukarVoucher(OwnView kartu, String kode) {
        // Each redemption reopens the claimVoucher popup from the card.
        h.tapView(kartu);
        assertEquals("claimVoucher", h.game.getTopPopUpKode());
        ((EditText) get(JavaHelper.getInstance(), "textBoxNama")).setText(kode);
        // Button 0 submits the code put into JavaHelper's textBoxNama.
        OwnView klaim = h.popUpButton(0);
        h.tapView(klaim);
        until(() -> "info".equals(h.game.getTopPopUpKode()));
        String jawaban = h.popUpText().trim();
        tutupPopUp();
        return jawaban;
    }

    @Test
    public void eachStartSendsOneGameOpen() {
        until(() -> gameOpens() == 1);
        h = h.reopen(null);
        until(() -> gameOpens() == 2);
        // Thirty more frames without a third count show that the open is sent once per start, not
        // once per frame.
        h.frames(30);
        assertEquals(2, gameOpens());
    }

    private static int gameOpens() {
        // AccountServer keeps the counter in a static field, which get reads when given a Class.
        return (int) get(AccountServer.class, "gameOpens");
    }

    // ---- helpers ----

    /** Closes the top popup with back, once its show has settled. */
    private void tutupPopUp() {
        int n = h.game.getPopUpCount();
        h.popUpButton(-1);
        h.back();
        // Back must remove exactly one popup.
        assertEquals(n - 1, h.game.getPopUpCount());
    }

    private void until(BooleanSupplier done) {
        // The limit is 10 seconds of wall-clock time rather than a frame count; the failure
        // message names the top popup to show where the flow stopped.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out; top popup " + h.game.getTopPopUpKode());
            h.frame();
            try {
                // A 5 ms sleep between frames lets real time pass while the condition is polled.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Reads a field by name, private fields included. A Class argument means a static field, and
     * anything else an instance field. The search runs from the object's class up through its
     * superclasses, so the nearest declaration wins.
     */
    private static Object get(Object o, String name) {
        try {
            for (Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass(); ; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getName().equals(name)) {
                        f.setAccessible(true);
                        return f.get(o instanceof Class ? null : o);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
