/*
 * Connects the game with Android and the account SDK. A text box placed off-screen collects typed
 * text and hands it to the game when an editor action fires. The constructor registers SDK
 * listeners that forward login, gift, voucher and user-code answers. Answers that touch game state
 * are moved onto the game thread with runOnGameThread. Calls that touch views, or SDK calls such
 * as checkVoucher, are moved onto the UI thread with runOnUiThread. Initialize must run after
 * OwnGameController.Instance exists, because the constructor adds the text box to its wrapper.
 * Pop-up titles and texts come from the language document through XMLParser.
 */
package com.dratatec.owncoffeeshop;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.dratatec.ownconnectsdk.BukaGameListener;
import com.dratatec.ownconnectsdk.FriendlyGiftListener;
import com.dratatec.ownconnectsdk.LoginAndRegisterListener;
import com.dratatec.ownconnectsdk.SDKMethods;
import com.dratatec.ownconnectsdk.UserCodeListener;
import com.dratatec.ownconnectsdk.VoucherListener;
import com.dratatec.engine.OwnGameController;

import java.util.Calendar;

import org.json.JSONArray;
import org.w3c.dom.Node;

@Keep
public class JavaHelper implements TextView.OnEditorActionListener {
    /**
     * Null until Initialize runs; getInstance returns it as is.
     */
    private static JavaHelper Instance;
    private MainActivity mainActivity;

    //Main Game Components
    public void getGameResult(int result) {
        ((MainGame) OwnGameController.Instance).onMiniGameResult(result);
    }

    // Enter ends the input and hands the text to the game (the stall's name); the voucher popup
    // reads it with getCurrentTextBoxNamaString
    public void onTextBoxReturnValue(String text) {
        // Hiding is posted to the UI thread; the text is forwarded to the game on the calling
        // thread right away.
        hideKeyboardInput();
        ((MainGame) OwnGameController.Instance).onTextBoxReturnValue(text);
    }
    //Main Game Components

    private TextBoxNama textBoxNama;

    /**
     * One Calendar, in the default time zone, reused by every getTimeMillis call.
     */
    private Calendar calendar = Calendar.getInstance();

    public void setGetGift(String param) {
        ((MainGame) OwnGameController.Instance).setGetGift(param);
    }


    public JavaHelper(MainActivity activity){
        mainActivity = activity;

        //create text box
        textBoxNama = new TextBoxNama(activity);
        textBoxNama.setSingleLine();
        textBoxNama.setInputType(InputType.TYPE_CLASS_TEXT);
        // The input accepts at most 11 characters.
        textBoxNama.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11) });
        // Editor actions (such as Enter) go to onEditorAction below.
        textBoxNama.setOnEditorActionListener(this);
        textBoxNama.setHint("Insert Text..");
        // Moves the box above the visible area; it can still take focus and keyboard input.
        textBoxNama.setY(-500);
        textBoxNama.setFocusable(true);
        textBoxNama.setFocusableInTouchMode(true);
        // Needs the game controller to exist already, since the box is added to its wrapper view.
        OwnGameController.Instance.getWrapper().addView(textBoxNama);


        // Of these callbacks, only isLoginSuccess and isLoginFailed do anything; the other four
        // are ignored.
        SDKMethods.getInstance().setLoginAndRegisterListener(new LoginAndRegisterListener() {
            @Override
            public void isLoginSuccess(JSONArray userData) {
                loginSuccess();
            }

            @Override
            public void isLoginNotActivated(JSONArray userData) {

            }

            @Override
            public void isLoginFailed(String msg) {
                loginFailed(msg);
            }

            @Override
            public void isRegisterSuccess(JSONArray userData) {

            }

            @Override
            public void isRegisterFailed(String msg) {

            }

            @Override
            public void isLoginBanned(JSONArray userData) {

            }
        });

        // Sending a gift only logs its outcome; a successful claim pays the player; a failed claim
        // is ignored.
        SDKMethods.getInstance().setFriendlyGiftListener(new FriendlyGiftListener() {
            @Override
            public void friendGetGiftSuccess(JSONArray userData) {
                nativeFriendGetGiftSuccess();
            }

            @Override
            public void friendGetGiftFailed(String msg) {
                nativeFriendGetGiftFailed(msg);
            }

            @Override
            public void playerClaimGiftSuccess(int rewardAmount, JSONArray userData) {
                nativePlayerClaimGiftSuccess(rewardAmount);
            }

            @Override
            public void playerClaimGiftFailed(String msg) {

            }
        });

        SDKMethods.getInstance().setVoucherListener(new VoucherListener() {
            @Override
            public void isVoucherValid(String voucherTime) {
                nativeVoucherValid(voucherTime);
            }

            @Override
            public void isVoucherNotValid(String voucherTime) {
                nativeVoucherNotValid(voucherTime);
            }
        });

        // Only getUserCodeSuccess and isGetUserCodeFailed act; the other five callbacks are empty.
        SDKMethods.getInstance().setUserCodeListener(new UserCodeListener() {
            @Override
            public void getUserCodeSuccess(String userCode) {
                userCodeSuccess(userCode);
            }

            @Override
            public void isGetUserCodeFailed(String msg) {
                userCodeFailed(msg);
            }
            @Override
            public void isCheckUserCodeFailed(String msg) {

            }

            @Override
            public void isupdateUserCodeSuccess(JSONArray childJson) {

            }

            @Override
            public void isupdateUserCodeFailed(String msg, String userCode) {

            }

            @Override
            public void isSetPlayerNameSuccess(JSONArray childJson) {

            }

            @Override
            public void isSetPlayerNameFailed(String msg, String playerName) {

            }
        });

        SDKMethods.getInstance().setBukaGameListener(new BukaGameListener() {
            @Override
            public void getIdLogMain(int idLogMain) {
            }

            @Override
            public void isInsertLogMainFailed(String msg) {
            }
        });
    }

    /**
     * Each call builds a new helper with its own text box and registers the SDK listeners again.
     */
    public static void Initialize(MainActivity activity){
        Instance = new JavaHelper(activity);
    }

    public static JavaHelper getInstance(){
        return Instance;
    }

    // The account's user code becomes the game's; an account without one is given the game's. The
    // player is shown the code.
    public void loginSuccess() {
        final MainGame game = (MainGame) OwnGameController.Instance;
        // Read on the callback's thread before posting, so the game thread works with the code as
        // it was at login.
        final String kodeAkun = SDKMethods.userCode;
        game.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // There are three cases. If the account has a code, it is adopted and saved. If
                // not, and the game has one, the game's code is uploaded. If neither has one,
                // nothing is stored. The pop-up follows in every case.
                if (kodeAkun != null && !kodeAkun.isEmpty()) {
                    GameUtil.getInstance().setUserCode(kodeAkun);
                    GameUtil.getInstance().doSave();
                } else if (GameUtil.getInstance().isHaveUserCode()) {
                    updateUserCode("updateUserCode.php", GameUtil.getInstance().getUserCode());
                }
                game.getMenuStatistik().refresh();
                // Any format specifier in the "deskripsi" text receives the game's user code.
                Node node = XMLParser.getInstance().getNode(GameUtil.getInstance().getDocLang(), "popup", "name", "login_berhasil");
                game.forceShowInfoPopUp(XMLParser.getInstance().getString(node, "title"),
                        String.format(XMLParser.getInstance().getString(node, "deskripsi"), GameUtil.getInstance().getUserCode()));
            }
        });
    }
    public void loginFailed(String msg) {
        tampilkanPopUp("popup", "popup_tawar_fg", msg);
    }

    public void callGetUserCode(String getUserURL, String minUcode, String maxUcode) {
        // The range is used only when both bounds are non-empty; they must then be decimal
        // numbers, or parseLong throws. For example, "1000" and "9999" request a code between
        // those values.
        if(minUcode.compareTo("") != 0 && maxUcode.compareTo("") != 0){
            long user_code_min = Long.parseLong(minUcode);
            long user_code_max = Long.parseLong(maxUcode);

            SDKMethods.getInstance().getUserCode(getUserURL, user_code_min, user_code_max);
        }else{
            SDKMethods.getInstance().getUserCode(getUserURL);
        }
    }
    public void updateUserCode(String updateUserCodeURL, String userCode){
        // Ties the code to the logged-in account through SDKMethods.idUser.
        SDKMethods.getInstance().updateUserCode(updateUserCodeURL, userCode, SDKMethods.idUser);
    }
    public void userCodeFailed(String msg) {
        tampilkanPopUp("label", "friendly_gift", msg);
    }
    public void userCodeSuccess(final String userCode) {
        ((MainGame) OwnGameController.Instance).runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // Saved before the open event is sent, so the game keeps the code even if sending
                // fails.
                GameUtil.getInstance().setUserCode(userCode);
                GameUtil.getInstance().doSave();
                // this start's game open, now that the player has a code
                sendEventBukaGame("OWNCONNECT_GAME_KEY", userCode);
            }
        });
    }

    public void checkVoucher(final String apiKey, final String versi, final String textKodeVoucher){
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
        // The answer comes back through the VoucherListener registered in the constructor.
        SDKMethods.getInstance().checkVoucher("ocsCoupon.php", apiKey, SDKMethods.idUser, versi, textKodeVoucher);
            }
        });
    }
    // A valid voucher pays voucherTimeLeft seconds of income, as a friendly gift does (MainGame.giveIncome)
    public void nativeVoucherValid(final String voucherTimeLeft) {
        final MainGame game = (MainGame) OwnGameController.Instance;
        game.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                Node node = XMLParser.getInstance().getNode(GameUtil.getInstance().getDocLang(), "label", "name", "label_kode_voucher");
                // The time string is passed to giveIncome as received.
                game.giveIncome(voucherTimeLeft, XMLParser.getInstance().getString(node, "title"), XMLParser.getInstance().getString(node, "diterima"));
            }
        });
    }
    public void nativeVoucherNotValid(String voucherTimeLeft) {
        tampilkanPopUp("label", "label_kode_voucher", voucherTimeLeft);
    }
    public void tryLoginOcon(String la, String userField, String passField, boolean checked) {
        // The result arrives through the LoginAndRegisterListener set in the constructor.
        SDKMethods.getInstance().login(la, userField, passField, checked);

    }
    public void clearTextBoxNama(){
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread because the view may only be changed there.
                textBoxNama.setText("");
            }
        });
    }

    public void friendGetGift(String fURL, String fApiKey, String fUserCode){
        SDKMethods.getInstance().friendGetGift(fURL, fApiKey, fUserCode);
    }
    public void nativeFriendGetGiftSuccess() {
        Log.i("JavaHelper", "friendly gift sent");
    }
    public void nativeFriendGetGiftFailed(String msg) {
        Log.w("JavaHelper", "friendly gift failed: " + msg);
    }

    public void playerClaimGift(final String fApiKey, final String fUserCode){
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKMethods.getInstance().playerClaimGift(fApiKey, fUserCode);
            }
        });
    }

    public void sendEventBukaGame(final String apiKey, final String usercode){
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKMethods.getInstance().sendEventBukaGame(apiKey, usercode);
            }
        });
    }
    public void nativePlayerClaimGiftSuccess(final int giftAmount) {
        final MainGame game = (MainGame) OwnGameController.Instance;
        game.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                game.giveFriendGifts(giftAmount);
            }
        });
    }

    // Shows an account answer on a pop-up titled from the language document; error codes become
    // the SDK's messages
    private void tampilkanPopUp(final String tag, final String name, String pesan) {
        // checkErrorCode maps an SDK code to a message; when it yields nothing, the raw message is
        // shown.
        String pesanSdk = SDKMethods.getInstance().checkErrorCode(pesan);
        final String isi = pesanSdk.isEmpty() ? pesan : pesanSdk;
        final MainGame game = (MainGame) OwnGameController.Instance;
        game.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // The title comes from the node whose "name" attribute matches, under the given
                // tag in the language document.
                Node node = XMLParser.getInstance().getNode(GameUtil.getInstance().getDocLang(), tag, "name", name);
                game.forceShowInfoPopUp(XMLParser.getInstance().getString(node, "title"), isi);
            }
        });
    }
    public boolean isLogin(){
        SDKMethods.getInstance();
        // Reports the SDK's static login flag.
        return SDKMethods.isLogin;
    }


    //TEXT BOX COMPONENTS
    public void setBundleAktif(boolean bndlAktif){
        SharedPreferences mSettings;
        // Stored under "bundle_aktif" in the "OCS_DATA" preferences; apply() writes to disk in the
        // background.
        mSettings = AppOpenManager.getInstance().getMyApplication().getSharedPreferences("OCS_DATA",
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = mSettings.edit();
        editor.putBoolean("bundle_aktif", bndlAktif);
        editor.apply();

    }
    public void hideKeyboardInput(){
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // HIDE_IMPLICIT_ONLY pairs with the SHOW_IMPLICIT used in showKeyboardInputNama.
                // setImmersive then restores full-screen mode after the keyboard closes.
                imm.hideSoftInputFromWindow(textBoxNama.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
                mainActivity.setImmersive();
            }
        });
    }

    public void showKeyboardInputNama(){
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Focus has to move to the box first so the keyboard types into it.
                textBoxNama.requestFocus();
                InputMethodManager imm = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(textBoxNama, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    public String getCurrentTextBoxNamaString(){
        String s="";

        try{
            // Reads the view from the calling thread; any exception leaves s at its initial value.
            s=textBoxNama.getText().toString();
        }catch(Exception e){

        }

        return s;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        InputMethodManager imm = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(textView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        mainActivity.setImmersive();
        onTextBoxReturnValue(textView.getText().toString());
        return false;
    }


    public void openNewsWebView(final String newsUrl){
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent i=new Intent(mainActivity, NewsActivity.class);
                // The target activity reads the address from the "url" extra.
                i.putExtra("url", newsUrl);
                mainActivity.startActivity(i);
            }
        });
    }

    public void openComicWebView(final String comicUrl){
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent i=new Intent(mainActivity, ComicActivity.class);
                i.putExtra("url", comicUrl);
                mainActivity.startActivity(i);
            }
        });
    }

    /**
     * Wall-clock time, which changes when the device clock is changed.
     */
    public long getCurrentTimeMillis(){
        return System.currentTimeMillis();
    }
    /**
     * Milliseconds since boot, including sleep, unaffected by clock changes.
     */
    public long getCurrentElapsedRealtime(){
        return SystemClock.elapsedRealtime();
    }


    public void sendEmailToGameMaster(){
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this

        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"gamemaster@studio.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Own Coffee Shop Contact");

        // Without this check, startActivity would throw when no app handles mailto links.
        if (intent.resolveActivity(mainActivity.getPackageManager()) != null) {
            mainActivity.startActivity(intent);
        }
    }

    public long getTimeMillis(int y,int m,int d,int gHour,int gMins,int gSecs){
        // The month is zero-based (Calendar.JANUARY is 0), and the time is read in the device's
        // time zone.
        calendar.set(y,m,d,gHour,gMins,gSecs);
        // set() leaves the milliseconds from the last value untouched, so they are cleared to make
        // the result whole seconds.
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
