/*
 * Exercises the account SDK end to end: each test calls SDKMethods, or clicks LoginActivity's
 * buttons, against AccountServer on 127.0.0.1. It then waits for the named callback to reach
 * Rekaman, which writes each one into events as a string. setUp starts the server with empty
 * records, routes its address through Remote Config into Connect.host, resets the SDK's static
 * login state and registers Rekaman for all six listener kinds. tunggu then spins the main looper
 * until the expected string appears. The server's counters restart for each test, so expected
 * numbers such as user code 100001 and game open 1 hold from the first call.
 */
package com.dratatec.ownconnectsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dratatec.accountserver.AccountServer;
import com.dratatec.owncoffeeshop.Connect;
import com.dratatec.owncoffeeshop.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The account jobs, through SDKMethods and Connect, against the stand-in account server. */
@RunWith(RobolectricTestRunner.class)
public class SDKMethodsTest {
    /**
     * Matches AccountServer's default accountserver.gamekey, which the server uses to tell apart
     * requests of the same shape.
     */
    private static final String GAME_KEY = "OWNCONNECT_GAME_KEY";

    private Application app;
    /**
     * Every callback Rekaman hears, in order, as name or name:detail; tunggu and count read it.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Makes KOPIGRATIS a valid voucher worth 7200; the server reads this property on each
        // voucher check.
        System.setProperty("accountserver.vouchers", "KOPIGRATIS=7200");
        // the server's address reaches the SDK only as Remote Config's url_connect, the way
        // RemoteConfigManager sets Connect.host after a fetch
        System.setProperty("remoteconfig.url_connect", AccountServer.start(0));
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.fetch(0);
        remoteConfig.activate();
        Connect.host = remoteConfig.getString("url_connect");

        app = RuntimeEnvironment.getApplication();
        // isLogin and idUser are static and outlive a test, so both are reset before Initialize to
        // keep one test's login from leaking into the next.
        SDKMethods.isLogin = false;
        SDKMethods.idUser = -1;
        // the game hands the SDK its activity, from which the login screen is started
        SDKMethods.Initialize(Robolectric.buildActivity(Activity.class).setup().get());
        // One recorder serves as all six listeners, so every outcome lands in the same events
        // list.
        Rekaman rekaman = new Rekaman();
        SDKMethods.getInstance().setLoginAndRegisterListener(rekaman);
        SDKMethods.getInstance().setUserCodeListener(rekaman);
        SDKMethods.getInstance().setFriendlyGiftListener(rekaman);
        SDKMethods.getInstance().setVoucherListener(rekaman);
        SDKMethods.getInstance().setIapListener(rekaman);
        SDKMethods.getInstance().setBukaGameListener(rekaman);
    }

    @After
    public void tearDown() {
        AccountServer.stop();
        // Clears the address property so no later test reads this run's server address.
        System.clearProperty("remoteconfig.url_connect");
    }

    @Test
    public void registerThenLoginWithTheKeptAccount() {
        // With no account kept yet, the test expects login to start LoginActivity.
        SDKMethods.getInstance().login(GAME_KEY, "en", "", false);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

        // The first account registered gets id 1 from the server (its account count plus one),
        // which the test expects in idUser.
        daftar(intent, "budi", "rahasia");
        tunggu("isLoginSuccess");
        assertTrue(events.contains("isRegisterSuccess"));
        assertTrue(SDKMethods.isLogin);
        assertEquals(1, SDKMethods.idUser);

        // the next login() uses the kept account without opening the login screen
        SDKMethods.isLogin = false;
        // events is cleared so tunggu waits for a new isLoginSuccess rather than the earlier one.
        events.clear();
        SDKMethods.getInstance().login(GAME_KEY, "en", "", false);
        tunggu("isLoginSuccess");
        assertTrue(SDKMethods.isLogin);
        // null means the second login started no further activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordAndEmptyFieldsDoNotLogIn() {
        // Registers sari first, with a plain intent, so the wrong password below is tested against
        // an existing account.
        daftar(new Intent(app, LoginActivity.class), "sari", "benar");
        tunggu("isLoginSuccess");
        SDKMethods.isLogin = false;
        events.clear();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class)).setup().get();
        // With both fields empty the click shows the fill-everything message and leaves the screen
        // open.
        login.findViewById(R.id.login_masuk).performClick();
        assertEquals(app.getString(R.string.login_isi_semua),
                ((TextView) login.findViewById(R.id.login_pesan)).getText().toString());
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.login_nama)).setText("sari");
        ((EditText) login.findViewById(R.id.login_password)).setText("salah");
        login.findViewById(R.id.login_masuk).performClick();
        // The server answers wrong_password when the name exists but the password differs. The
        // test expects that code in the callback and LoginActivity started again.
        tunggu("isLoginFailed:wrong_password");
        assertFalse(SDKMethods.isLogin);
        Intent reopened = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), reopened.getComponent().getClassName());
    }

    @Test
    public void userCodeIsGivenOutOnce() {
        // The first code comes from the server's counter, which start() sets to 100001.
        SDKMethods.getInstance().getUserCode("getUser");
        tunggu("getUserCodeSuccess:100001");
        // With a range of 500 to 500 the only candidate is 500. Once it is given out, the next
        // request finds the range full and gets no_user_code.
        SDKMethods.getInstance().getUserCode("getUser", 500L, 500L);
        tunggu("getUserCodeSuccess:500");
        SDKMethods.getInstance().getUserCode("getUser", 500L, 500L);
        tunggu("isGetUserCodeFailed:no_user_code");
    }

    @Test
    public void playerNameIsKeptAndNotTakenTwice() {
        // The server refuses a name already held by a different user code, ignoring case. The
        // failure carries the name back, hence name_taken:Kopi.
        SDKMethods.getInstance().setPlayerName("100001", "Kopi", "");
        tunggu("isSetPlayerNameSuccess");
        SDKMethods.getInstance().setPlayerName("100002", "Kopi", "");
        tunggu("isSetPlayerNameFailed:name_taken:Kopi");
    }

    @Test
    public void friendlyGiftIsSharedThenClaimedOnce() {
        // Each gift for the same user code adds one to its count, so two sends leave 2. tunggu(2,
        // ...) is needed because the first success is already in events.
        SDKMethods.getInstance().friendGetGift("fg", GAME_KEY, "100001");
        tunggu("friendGetGiftSuccess");
        SDKMethods.getInstance().friendGetGift("fg", GAME_KEY, "100001");
        tunggu(2, "friendGetGiftSuccess");

        // A claim removes the whole count and returns it, so the second claim finds nothing and
        // gets no_gift.
        SDKMethods.getInstance().playerClaimGift(GAME_KEY, "100001");
        tunggu("playerClaimGiftSuccess:2");
        SDKMethods.getInstance().playerClaimGift(GAME_KEY, "100001");
        tunggu("playerClaimGiftFailed:no_gift");
    }

    @Test
    public void voucherIsValidOncePerPlayer() {
        // The server marks a voucher used per code and user id (here 1), so the same code again is
        // voucher_used. A code not listed in accountserver.vouchers is voucher_not_valid.
        SDKMethods.getInstance().checkVoucher("ocsCoupon.php", GAME_KEY, 1, "1.0", "KOPIGRATIS");
        tunggu("isVoucherValid:7200");
        SDKMethods.getInstance().checkVoucher("ocsCoupon.php", GAME_KEY, 1, "1.0", "KOPIGRATIS");
        tunggu("isVoucherNotValid:voucher_used");
        SDKMethods.getInstance().checkVoucher("ocsCoupon.php", GAME_KEY, 1, "1.0", "SALAH");
        tunggu("isVoucherNotValid:voucher_not_valid");
    }

    @Test
    public void purchaseReceiptIsSentAndRefused() {
        // The server keeps every receipt but always answers receipt_not_verified, so a success
        // must never be heard.
        SDKMethods.getInstance().sendIAP("{\"productId\":\"paket_kopi\"}", "c2lnbmF0dXJl", "YOUR_SDK_KEY",
                "100001", "paket_kopi", 15000, "IDR", "token");
        tunggu("isSendIAPFailed:receipt_not_verified");
        assertFalse(events.contains("isSendIAPSuccess"));
    }

    @Test
    public void gameOpensAreLogged() {
        // Each game open raises one server counter that starts at 0 per test, so the ids are 1
        // then 2.
        SDKMethods.getInstance().sendEventBukaGame(GAME_KEY, "100001");
        tunggu("getIdLogMain:1");
        SDKMethods.getInstance().sendEventBukaGame(GAME_KEY, "100001");
        tunggu("getIdLogMain:2");
    }

    /**
     * Fills name and password in a fresh LoginActivity and clicks register; the screen must
     * finish. Callers still wait for the callback with tunggu.
     */
    private void daftar(Intent intent, String nama, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.login_nama)).setText(nama);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_daftar).performClick();
        assertTrue(login.isFinishing());
    }

    private void tunggu(String event) {
        tunggu(1, event);
    }

    /** Runs the main looper until the listener has heard event n times. */
    private void tunggu(int n, String event) {
        // A 10-second wall-clock limit, so a callback that never comes fails with the events heard
        // so far instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (count(event) < n) {
            if (System.currentTimeMillis() > end)
                fail("no " + event + "; heard " + events);
            // Idling the main looper runs anything posted to it. The sleep then gives other
            // threads time before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Counts exact matches only, so a failure string must match down to its detail after the
     * colon.
     */
    private int count(String event) {
        int n = 0;
        for (String e : events)
            if (e.equals(event))
                n++;
        return n;
    }

    /**
     * Each callback adds its name, plus the detail after a colon for failures and returned values.
     * isupdateUserCodeFailed keeps only its message and drops the user code.
     */
    private class Rekaman implements LoginAndRegisterListener, UserCodeListener, FriendlyGiftListener,
            VoucherListener, IAPListener, BukaGameListener {
        @Override public void isLoginSuccess(JSONArray userData) { events.add("isLoginSuccess"); }
        @Override public void isLoginNotActivated(JSONArray userData) { events.add("isLoginNotActivated"); }
        @Override public void isLoginFailed(String msg) { events.add("isLoginFailed:" + msg); }
        @Override public void isRegisterSuccess(JSONArray userData) { events.add("isRegisterSuccess"); }
        @Override public void isRegisterFailed(String msg) { events.add("isRegisterFailed:" + msg); }
        @Override public void isLoginBanned(JSONArray userData) { events.add("isLoginBanned"); }
        @Override public void getUserCodeSuccess(String userCode) { events.add("getUserCodeSuccess:" + userCode); }
        @Override public void isGetUserCodeFailed(String msg) { events.add("isGetUserCodeFailed:" + msg); }
        @Override public void isCheckUserCodeFailed(String msg) { events.add("isCheckUserCodeFailed:" + msg); }
        @Override public void isupdateUserCodeSuccess(JSONArray childJson) { events.add("isupdateUserCodeSuccess"); }
        @Override public void isupdateUserCodeFailed(String msg, String userCode) { events.add("isupdateUserCodeFailed:" + msg); }
        @Override public void isSetPlayerNameSuccess(JSONArray childJson) { events.add("isSetPlayerNameSuccess"); }
        @Override public void isSetPlayerNameFailed(String msg, String playerName) { events.add("isSetPlayerNameFailed:" + msg + ":" + playerName); }
        @Override public void friendGetGiftSuccess(JSONArray userData) { events.add("friendGetGiftSuccess"); }
        @Override public void friendGetGiftFailed(String msg) { events.add("friendGetGiftFailed:" + msg); }
        @Override public void playerClaimGiftSuccess(int rewardAmount, JSONArray userData) { events.add("playerClaimGiftSuccess:" + rewardAmount); }
        @Override public void playerClaimGiftFailed(String msg) { events.add("playerClaimGiftFailed:" + msg); }
        @Override public void isVoucherValid(String voucherTime) { events.add("isVoucherValid:" + voucherTime); }
        @Override public void isVoucherNotValid(String voucherTime) { events.add("isVoucherNotValid:" + voucherTime); }
        @Override public void isSendIAPSuccess(JSONArray data) { events.add("isSendIAPSuccess"); }
        @Override public void isSendIAPFailed(String error) { events.add("isSendIAPFailed:" + error); }
        @Override public void getIdLogMain(int idLogMain) { events.add("getIdLogMain:" + idLogMain); }
        @Override public void isInsertLogMainFailed(String msg) { events.add("isInsertLogMainFailed:" + msg); }
    }
}
