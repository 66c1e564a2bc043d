/*
 * Client-side link between the app and a remote server. One SDKMethods instance, created by
 * Initialize or lazily by getInstance, holds the listener callbacks. Static fields hold the
 * Context, SharedPreferences and the logged-in user's ids. Each request method packs its arguments
 * into a one-object JSONArray, XORs the text with a fresh 25-character random key, and posts
 * ciphertext and key through Connect with an AsyncResponse callback. Each callback treats a
 * one-element reply as a bare error code; otherwise it decrypts element 0 with the key in element
 * 1, branches on the first decrypted value (0 failure, 1 success) and notifies the matching
 * listener. Two preference keys holding stored credentials, written by register through simpanAkun
 * and removed by lupakanAkun, decide which path login takes.
 */
package com.dratatec.ownconnectsdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;
import android.widget.Toast;

import com.dratatec.owncoffeeshop.Connect;
import com.dratatec.owncoffeeshop.R;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The static fields (context, preferences, ids, login state) are shared by every instance, while
 * the listeners and errorMessages belong to one instance. Callbacks reach the listeners through
 * getInstance() when the reply arrives, not through the instance that sent the request. So
 * listeners must be registered on whatever Instance holds at reply time. Calling Initialize again
 * in between replaces Instance with one whose listeners all start null.
 */
public class SDKMethods {

    public BackPressedListener getBackPressedListener() {
        return backPressedListener;
    }

    private BackPressedListener backPressedListener;

    /**
     * Starts at -1 and is written from element 4 of the login user data, in both the
     * blocked-account path and the normal success path.
     */
    public static int idGame = -1;
    /**
     * Starts at -1 and is written only by login callbacks. login's clearDB check requires idUser >
     * 0, so the initial -1 never triggers a wipe. updateGooglePlay sends whatever value it holds.
     */
    public static int idUser = -1;
    /**
     * Set by the constructor and read by getInstance, getContext, every toast and every Intent
     * built here. When it is null the constructor leaves sharedpreferences null and creates no
     * dbHelper.
     */
    public static Context context;
    /**
     * The private preferences file that holds the stored credentials, loginFrom and the user
     * entries that login writes. It is null when the instance was built without a Context, and
     * every method that reads it checks for that first.
     */
    public static SharedPreferences sharedpreferences;
    /**
     * Filled once by initErrorMessages, and only when the constructor receives a non-null Context.
     * Otherwise it stays empty and checkErrorCode always returns its fallback.
     */
    Map<String, String> errorMessages = new HashMap<>();
    LoginAndRegisterListener loginAndRegisterListener;
    SignOffListener signOffListener;
    ReportListener reportListener;
    private UserCodeListener userCodeListener;
    private VoucherListener voucherListener;
    private IAPListener iapListener;
    private FriendlyGiftListener friendlyGiftListener;
    private ExcListener excListener;
    private BukaGameListener bukaGameListener;
    /**
     * Set true after a successful login reply and false when the reply marks the account with
     * either blocked status. Nothing else in this class changes it.
     */
    public static boolean isLogin;
    /**
     * Replaced after a successful login by the value stored in preferences under the key read at
     * the end of the login callback.
     */
    public static String username = new String(deobfuscate(new int[]{},
            new int[]{}));
    /**
     * Assigned only on a successful login, from element 5 of the returned user data when that
     * element exists.
     */
    public static String userCode;
    /**
     * The current instance. Initialize replaces it outright; getInstance creates it on demand when
     * it is null.
     */
    public static SDKMethods Instance;
    /**
     * Created only when the constructor receives a non-null Context. The login callback uses it to
     * clear local data when a different user id logs in.
     */
    private DBHelper dbHelper;

    static {
        new String(deobfuscate(new int[]{}, new int[]{}));
    }

    /**
     * Always builds a new instance, so any listeners set on the previous one are lost. Call it
     * before registering listeners.
     */
    public static void Initialize(Context c) {
        Instance = new SDKMethods(c);
    }
    /**
     * Stores the Context in the static field and hands it to Connect before anything else. It then
     * opens preferences, creates the database helper and fills the error map. With a null Context
     * only the null assignment to sharedpreferences happens, so the instance has no database
     * helper and an empty errorMessages.
     */
    private SDKMethods(Context c) {
        context = c;
        // Connect receives the same Context; every request below goes through Connect.host and
        // Connect's post methods.
        Connect.setContext(c);
        if (c != null) {
            sharedpreferences = c.getSharedPreferences(
                    new String(deobfuscate(new int[]{-1175493536,
                            498522656, -563096041, -714413165,
                            46839289, -1726800825, 1079613890,
                            1553307564, -1293122835, 924529132},
                            new int[]{23, 6, 4, 3,
                                    17, 22, 2, 22,
                                    23, 11})), Context.MODE_PRIVATE);
            dbHelper = new DBHelper(context);
            // Must run after context is assigned, because initErrorMessages reads its strings
            // through getContext().
            initErrorMessages();

        } else sharedpreferences = null;

    }

    public static String deobfuscate(int[] obfuscated, int[] secrets) {
        byte[] res2 = new byte[obfuscated.length];
        for (int i=0; i<obfuscated.length; i++) {
            res2[i] = (byte) (obfuscated[i]>>>secrets[i]);
        }
        return new String(res2);
    }
    /**
     * Creates an instance from the static context when none exists yet. If Initialize was never
     * called that context is null, which gives an instance with no preferences, no database helper
     * and no error messages.
     */
    public static SDKMethods getInstance() {
        if(Instance == null)
            Instance = new SDKMethods(context);
        return Instance;
    }

    /**
     * Characters are drawn from the 44 code points 48 to 91, and any already in the buffer is
     * rejected. All characters are therefore distinct, so length must be at most 44 or the
     * do-while never ends; every caller here passes 25. Rejections grow as the buffer fills: with
     * 24 characters taken, a draw succeeds with probability 20/44.
     */
    public static String randomString(int length) {
        Random rand = new Random();
        StringBuilder buf = new StringBuilder();
        char new_char;

        for (int i = 0; i < length; i++) {
            do {
                // nextInt(44) gives 0 to 43; adding 48 gives 48 to 91, all below 128.
                new_char = (char) (rand.nextInt(44) + 48);
            } while (buf.indexOf(Character.toString(new_char)) >= 0); // character
            // existed,repeat
            // action
            buf.append(new_char);
        }

        return buf.toString();
    }

    /**
     * Reverses xor_encrypt. It Base64-decodes s, turns the bytes into chars with the default
     * charset, then XORs each char with key[i % keyl], repeating the key. With a 25-char key,
     * position 30 uses key[5]. XOR undoes itself: 'a' (97) ^ 'K' (75) = 42, and 42 ^ 75 = 97. Null
     * arguments return null, and so does any exception, such as malformed Base64 or an empty key,
     * where i % 0 throws.
     */
    public static String xor_decrypt(String s, String k) {
        try {
            if (s == null || k == null) {
                return null;
            }

            s = new String(Base64.decode(s, Base64.NO_WRAP));

            char[] key = k.toCharArray();
            char[] buf = s.toCharArray();
            int i, bufl, keyl;
            bufl = buf.length;
            keyl = key.length;
            for (i = 0; i < bufl; i++) {
                buf[i] = (char) (buf[i] ^ key[i % keyl]);
            }

            return new String(buf);
        } catch (Exception ex) {
        }

        return null;
    }
    /**
     * Reverses xor_encrypt_2 in three steps: Base64-decode, XOR with the repeating key, then
     * Base64-decode again, because the XORed text is itself Base64. Base64 characters and
     * randomString keys are all below 128, so each XOR result stays below 128. Null arguments or
     * any exception, including an inner result that is not valid Base64, give null.
     */
    public static String xor_decrypt_2(String s, String k) {
        try {
            if (s == null || k == null) {
                return null;
            }

            s = new String(Base64.decode(s, Base64.NO_WRAP));

            char[] key = k.toCharArray();
            char[] buf = s.toCharArray();
            int i, bufl, keyl;
            bufl = buf.length;
            keyl = key.length;
            for (i = 0; i < bufl; i++) {
                buf[i] = (char) (buf[i] ^ key[i % keyl]);
            }
            // The inner decoded bytes are turned into text with the default charset.
            return new String(Base64.decode(new String(buf), Base64.NO_WRAP));
        } catch (Exception ex) {
        }

        return null;
    }

    /**
     * XORs each char of s with the repeating key, then Base64-encodes the default-charset bytes of
     * the result without line breaks, giving a single line that xor_decrypt reverses. For example,
     * key char 'K' (75) turns 'a' (97) into 42 before encoding. Returns null for null arguments or
     * any exception, for example an empty key with non-empty text, where i % 0 throws.
     */
    public static String xor_encrypt(String s, String k) {
        try {
            if (s == null || k == null) {
                return null;
            }
            char[] key = k.toCharArray();
            char[] buf = s.toCharArray();
            int i, bufl, keyl;
            bufl = buf.length;
            keyl = key.length;
            for (i = 0; i < bufl; i++) {
                buf[i] = (char) (buf[i] ^ key[i % keyl]);
            }

            String temp = new String(buf);

            return new String(Base64.encodeToString(temp.getBytes(), Base64.NO_WRAP));
        } catch (Exception e) {
        }

        return null;
    }
    public static String xor_encrypt_2(String s, String k) {
        if (s == null || k == null) {
            return null;
        }
        String temp = new String(s);
        // If the charset name is unsupported, the stack trace is printed and rec stays an empty
        // array, so the outer layers encode nothing.
        byte[] rec = new byte[0];
        try {
            rec = temp.getBytes(new String(deobfuscate(new int[]{-1125470967,
                    -1441108941, -543075954, -1958440369,
                    -1267691534},
                    new int[]{13, 23, 6, 22, 17})));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        temp = Base64.encodeToString(rec, Base64.NO_WRAP);
        char[] key = k.toCharArray();
        char[] buf = temp.toCharArray();
        int i, bufl, keyl;
        bufl = buf.length;
        keyl = key.length;
        for (i = 0; i < bufl; i++) {
            buf[i] = (char) (buf[i] ^ key[i % keyl]);
        }

        temp = new String(buf);
        // Same fallback as above: an unsupported charset leaves rec2 empty.
        byte[] rec2 = new byte[0];
        try {
            rec2 = temp.getBytes(new String(deobfuscate(new int[]{-1125470967,
                    -1441108941, -543075954, -1958440369,
                    -1267691534},
                    new int[]{13, 23, 6, 22, 17})));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new String(Base64.encodeToString(rec2, Base64.NO_WRAP));
    }

    public String checkErrorCode(String errorcode) {
        if (errorMessages.containsKey(errorcode)) {
            return errorMessages.get(errorcode);
        } else {
            return new String(deobfuscate(new int[]{},
                    new int[]{}));
        }
    }

    /**
     * Sends mpin appended to the URL, plus four fields: tag, tipe, snilai and stag. Unlike most
     * calls here it goes through Connect.getDataWithPOSTJson rather than the WithoutLoading
     * variant. Its callback calls voucherListener with no null check, so setVoucherListener must
     * be called on the current instance before the reply arrives.
     */
    public void checkVoucher(String mpin, String tag, int tipe, String stag, String snilai) {
        String url = Connect.host + new String(deobfuscate(new int[]{-1872529826,
                        -1091248359, 13515491, -365273033, 2056701320, -727468061,
                        1290909504, -1607356739, 1606772218},
                        new int[]{16, 9, 7, 15, 2, 7, 7, 16, 5})) + mpin;
        // The body is an array holding a single object; every request method here uses this shape.
        JSONArray arrayObj = new JSONArray();
        JSONObject jsonObj = new JSONObject();

        // A JSONException only prints its stack trace; the request is still sent with whatever
        // fields were added before it.
        try {
            jsonObj.put(new String(deobfuscate(new int[]{-1889135739,
                    267763961, 758790342, -1301558430, -934501786,
                    1239769640}, new int[]{12, 10, 21, 16, 13, 18})), tag);
            jsonObj.put(new String(deobfuscate(new int[]{1233276213, -1724509672, -1426826561, 1194768129, -1569089879, 202368228},
                            new int[]{5, 22, 23, 20, 10, 1})), tipe);
            jsonObj.put(new String(deobfuscate(new int[]{1926259649,
                            -732178426, 983856861, 1550867324,
                            -776104381, 1423785054},
                            new int[]{8, 14, 23, 16, 18, 17})), snilai);
            jsonObj.put(new String(deobfuscate(new int[]{1983017984, 476383593,
                            34268493, -24844698, 1663306149},
                            new int[]{24, 16, 9, 9, 2})), stag);
            arrayObj.put(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A new 25-character key for each request. It is sent next to the ciphertext, and the
        // reply brings back its own key in element 1.
        String rnd = randomString(25);
        String jsx = xor_encrypt(arrayObj.toString(), rnd);
        // Two parameter names, paired by position with db_value: the first carries the ciphertext,
        // the second the key. Most methods reuse this exact pair. setPlayerName, the stat overload
        // of getUserCode and the userCode check inside login each build a different pair.
        String[] parameters = {new String(deobfuscate(new int[]{813911386,
                485585895, 1985207266, -1955677049},
                new int[]{5, 22, 6, 16})), new String(deobfuscate(new int[]{359490203},
                        new int[]{13}))};
        String[] db_value = {jsx, rnd};
        System.out.println("PRINT CHECKVOUCHER JSON "+jsx);
        // processFinish declares JSONException instead of catching it, so a reply that fails to
        // parse ends the callback before any listener is called.
        Connect.getDataWithPOSTJson(new AsyncResponse() {
            @Override
            public void processFinish(JSONArray jsonArray) throws JSONException {
                // A one-element reply is not encrypted; its only element is passed on as the error
                // code.
                if(jsonArray.length() == 1){
                    getInstance().voucherListener.isVoucherNotValid(jsonArray.getString(0));
                    return;
                }
                // Otherwise element 0 is the ciphertext and element 1 the key to decrypt it. The
                // decrypted text is a JSONArray whose first value is the outcome.
                String K = jsonArray.getString(1);
                String B = jsonArray.getString(0);

                String decrpyt = xor_decrypt(B, K);
                JSONArray json = new JSONArray(decrpyt);
                int condition = json.getInt(0);

                // A condition other than 0 or 1 falls through without notifying anyone.
                if (condition == 0) { // FAILED
                    String error_code = json.getString(1);
                    getInstance().voucherListener.isVoucherNotValid(error_code);
                } else if(condition == 1){
                    // SUCCESS
                    String voucher_id = json.getString(1);
                    getInstance().voucherListener.isVoucherValid(voucher_id);
                }
            }
        }, url, parameters, db_value);
    }

    /**
     * Sends the tag username, code and gift id, and routes the result to FriendlyGiftListener.
     * That listener is called without a null check, so it must be set before the reply arrives. On
     * success the whole decrypted array is passed on, outcome flag included.
     */
    public void friendGetGift(String tag_username, String mpin, String id_gift) {
        String url = Connect.host + new String(deobfuscate(new int[]{-1025880878,
                270298705, -1491545592, 1500383574, -612302472,
                1683034386, 1485736308, 1285035609, -276060882,
                1680402017, -1291555118, -1933497286, 557422405,
                386221722, -1283191359, 1394295436, 1460026050},
                new int[]{5, 5, 9, 22, 22, 24, 17, 4, 11, 13, 1,
                        21, 4, 23, 19, 11, 20}));
        JSONArray arrayObj = new JSONArray();
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put(new String(deobfuscate(new int[]{-1889135739,
                    267763961, 758790342, -1301558430, -934501786,
                    1239769640}, new int[]{12, 10, 21, 16, 13, 18})),tag_username);
            jsonObj.put(new String(deobfuscate(new int[]{-662498389,
                    -1696201460, 749712154, 590938751, -1199122762,
                    1079622724, 26432399, -860151191, -826642271,
                    -1691293520, 1402743851, -718328669, -1294328245,
                    -1048105748},
                    new int[]{3, 17, 21, 15, 17, 10, 18, 21, 1, 22,
                            5, 13, 23, 12})),mpin);
            jsonObj.put(new String(deobfuscate(new int[]{-371728859,
                    942733774, -1536828770, 1149949387, -2086657564,
                    -555816976, 909933970, 270675108, 1388086373,
                    1970432042, 699707026, -1862416803, -1535264328,
                    1693376002},
                    new int[]{18, 2, 16, 2, 7, 17, 2, 5, 4, 16, 15,
                            4, 10, 24})),id_gift);
            arrayObj.put(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rnd = randomString(25);
        String jsx = xor_encrypt(arrayObj.toString(), rnd);
        String[] parameters = {new String(deobfuscate(new int[]{813911386,
                485585895, 1985207266, -1955677049},
                new int[]{5, 22, 6, 16})), new String(deobfuscate(new int[]{359490203},
                new int[]{13}))};
        String[] db_value = {jsx, rnd};
        // Unlike checkVoucher, this goes through the WithoutLoading variant of Connect's post
        // method.
        Connect.getDataWithPOSTJsonWithoutLoading(new AsyncResponse() {
            @Override
            public void processFinish(JSONArray jsonArray) throws JSONException {
                if(jsonArray.length() == 1){
                    String error_code = jsonArray.getString(0);
                    getInstance().getFriendlyGiftListener().friendGetGiftFailed(error_code);
                } else{
                    String K = jsonArray.getString(1);
                    String B = jsonArray.getString(0);

                    String decrpyt = xor_decrypt(B, K);
                    JSONArray json = new JSONArray(decrpyt);
                    int condition = json.getInt(0);

                    if (condition == 0) { // FAILED
                        String error_code = json.getString(1);
                        getInstance().getFriendlyGiftListener().friendGetGiftFailed(error_code);
                    } else if(condition == 1){
                        // SUCCESS
                        getInstance().getFriendlyGiftListener().friendGetGiftSuccess(json);
                    }
                }
            }
        }, url, parameters, db_value);

    }


    /**
     * A single-field request that reports to UserCodeListener. The listener is checked for null
     * before every call, so a missing listener silently drops the result. On success element 1
     * holds the new code as a string.
     */
    public void getUserCode(String username) {
        String url = Connect.host + new String(deobfuscate(new int[]{377413500,
                        -1570389201, 1364502993, -1011142998, 1993110386,
                        -1691524629, 1774950014, -789658015, 1131278386,
                        2139943717, 375066113, -87317499, -1967626374,
                        1751987464, 1660310978},
                        new int[]{20, 16, 2, 1, 8, 19, 11, 22, 13, 3,
                                20, 14, 15, 24, 2}));
        JSONArray arrayObj = new JSONArray();
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put(new String(deobfuscate(new int[]{-1889135739,
                    267763961, 758790342, -1301558430, -934501786,
                    1239769640}, new int[]{12, 10, 21, 16, 13, 18})), username);
            arrayObj.put(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String rnd = randomString(25);
        String jsx = xor_encrypt(arrayObj.toString(), rnd);
        String[] parameters = {new String(deobfuscate(new int[]{813911386,
                485585895, 1985207266, -1955677049},
                new int[]{5, 22, 6, 16})), new String(deobfuscate(new int[]{359490203},
                new int[]{13}))};
        String[] db_value = {jsx, rnd};
        Connect.getDataWithPOSTJsonWithoutLoading(new AsyncResponse() {
            @Override
            public void processFinish(JSONArray jsonArray) throws JSONException {
                if(jsonArray.length() == 1){
                    String error_code = jsonArray.getString(0);
                    if(getInstance().getUserCodeListener() != null)
                        getInstance().getUserCodeListener().isGetUserCodeFailed(error_code);
                } else {
                    String K = jsonArray.getString(1);
                    String B = jsonArray.getString(0);

                    String decrpyt = xor_decrypt(B, K);
                    JSONArray json = new JSONArray(decrpyt);
                    int condition = json.getInt(0);

                    if (condition == 0) { // FAILED
                        String error_code = json.getString(1);
                        if(getInstance().getUserCodeListener() != null)
                            getInstance().getUserCodeListener().isGetUserCodeFailed(error_code);
                    } else if(condition == 1){
                        // SUCCESS
                        String new_user_code = json.getString(1);
                        if(getInstance().getUserCodeListener() != null)
                            getInstance().getUserCodeListener().getUserCodeSuccess(new_user_code);
                    }
                }
            }
        }, url, parameters, db_value);
    }

    /**
     * Same endpoint and reply handling as getUserCode(String), with start and end added as long
     * fields under their own keys.
     */
    public void getUserCode(String username, long start, long end) {
        String url = Connect.host + new String(deobfuscate(new int[]{377413500,
                        -1570389201, 1364502993, -1011142998, 1993110386,
                        -1691524629, 1774950014, -789658015, 1131278386,
                        2139943717, 375066113, -87317499, -1967626374,
                        1751987464, 1660310978},
                        new int[]{20, 16, 2, 1, 8, 19, 11, 22, 13, 3,
                                20, 14, 15, 24, 2}));
        JSONArray arrayObj = new JSONArray();
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put(new String(deobfuscate(new int[]{-1889135739,
                    267763961, 758790342, -1301558430, -934501786,
                    1239769640}, new int[]{12, 10, 21, 16, 13, 18})), username);
            jsonObj.put(new String(deobfuscate(new int[]{-2116276590,
                    1166399104, 78502016, 665767325, 1506555703,
                    431203716, 969382705, 1480803983, -647646152,
                    -1864574757, -446589098, 725344484, 1814160428,
                    -1449858978, 1144966082, 1318410532},
                    new int[]{5, 18, 13, 2, 22, 2, 6, 1, 22, 17,
                            10, 1, 21, 9, 9, 6})), start);
            jsonObj.put(new String(deobfuscate(new int[]{471127337,
                            -1238028806, 1264652379, 239918565, -2016763007,
                            592356541, 515824583, -1404577387},
                            new int[]{22, 23, 16, 2, 11, 19, 9, 2})), end);
            arrayObj.put(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String rnd = randomString(25);
        String jsx = xor_encrypt(arrayObj.toString(), rnd);
        String[] parameters = {new String(deobfuscate(new int[]{813911386,
                485585895, 1985207266, -1955677049},
                new int[]{5, 22, 6, 16})), new String(deobfuscate(new int[]{359490203},
                new int[]{13}))};
        String[] db_value = {jsx, rnd};
        Connect.getDataWithPOSTJsonWithoutLoading(new AsyncResponse() {
            @Override
            public void processFinish(JSONArray jsonArray) throws JSONException {
                if(jsonArray.length() == 1){
                    String error_code = jsonArray.getString(0);
                    if(getInstance().getUserCodeListener() != null)
                        getInstance().getUserCodeListener().isGetUserCodeFailed(error_code);
                } else {
                    String K = jsonArray.getString(1);
                    String B = jsonArray.getString(0);

                    String decrpyt = xor_decrypt(B, K);
                    JSONArray json = new JSONArray(decrpyt);
                    int condition = json.getInt(0);

                    if (condition == 0) { // FAILED
                        String error_code = json.getString(1);
                        if(getInstance().getUserCodeListener() != null)
                            getInstance().getUserCodeListener().isGetUserCodeFailed(error_code);
                    } else if(condition == 1){
                        // SUCCESS
                        String new_user_code = json.getString(1);
                        if(getInstance().getUserCodeListener() != null)
                            getInstance().getUserCodeListener().getUserCodeSuccess(new_user_code);
                    }
                }
            }
        }, url, parameters, db_value);

    }

    public void updateUserCode(String user_code_old, String user_code_new, int flag) {
        String url = Connect.host + new String(deobfuscate(new int[]{1465490975,
                        -1970385383, -765903653, 1093016208, 1840935666,
                        813063332, 1409641146, 1326161260, -81062954,
                        1889312717, -1725312820, 1738136440, 684230869,
                        -1772825132, 281030356, -575049658, -590235831,
                        -152337010},
                        new int[]{20, 5, 14, 12, 15, 12, 5, 11, 19, 14, 6,
                                3, 17, 20, 8, 8, 17, 11}));
        JSONArray arrayObj = new JSONArray();
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put(new String(deobfuscate(new int[]{-1889135739,
                            267763961, 758790342, -1301558430, -934501786,
                            1239769640},
                            new int[]{12, 10, 21, 16, 13, 18})), user_code_old);
            jsonObj.put(new String(deobfuscate(new int[]{-289474516,
                            221892045, 258295707, 1925482197, 608114389,
                            1195437553, -703543124, 1529829207},
                            new int[]{21, 10, 16, 24, 20, 5, 9, 19})), user_code_new);
            jsonObj.put(new String(deobfuscate(new int[]{1233276213,
                            -1724509672, -1426826561, 1194768129, -1569089879,
                            202368228}, new int[]{5, 22, 23, 20, 10, 1})), flag);
            arrayObj.put(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String rnd = randomString(25);
        String jsx = xor_encrypt(arrayObj.toString(), rnd);
        String[] parameters = {new String(deobfuscate(new int[]{813911386,
                485585895, 1985207266, -1955677049},
                new int[]{5, 22, 6, 16})), new String(deobfuscate(new int[]{359490203},
                new int[]{13}))};
        String[] db_value = {jsx, rnd};
        Connect.getDataWithPOSTJsonWithoutLoading(new AsyncResponse() {
            @Override
            public void processFinish(JSONArray jsonArray) throws JSONException {
                if(jsonArray.length() == 1){
                    String error_code = jsonArray.getString(0);
                    if(getInstance().getUserCodeListener() != null)
                        getInstance().getUserCodeListener().isupdateUserCodeFailed(error_code, new String(deobfuscate(new int[]{}, new int[]{})));

                } else {
                    String K = jsonArray.getString(1);
                    String B = jsonArray.getString(0);

                    String decrpyt = xor_decrypt(B, K);
                    JSONArray json = new JSONArray(decrpyt);
                    System.out.println("PRINT OUTPUT UPDATEUSERCODE "+json.toString());

                    int condition = json.getInt(0);

                    if (condition == 0) { // FAILED
                        String error_code = json.getString(1);
                        String username = new String(deobfuscate(new int[]{}, new int[]{}));
                        // Element 2 is optional; checking the length first avoids a JSONException
                        // from getString on a missing index.
                        if(json.length() > 2)
                            username = json.getString(2);
                        if(getInstance().getUserCodeListener() != null)
                            getInstance().getUserCodeListener().isupdateUserCodeFailed(error_code, username);

                    } else if(condition == 1){
                        // SUCCESS
                        if(getInstance().getUserCodeListener() != null)
                            getInstance().getUserCodeListener().isupdateUserCodeSuccess(json);

                    }
                }
            }
        }, url, parameters, db_value);
    }

    /**
     * Sends user code, name and password using the two-layer xor_encrypt_2 and its own pair of
     * parameter names. The reply is decrypted with xor_decrypt_2, so the server must answer in the
     * same two-layer format. Failure and success are reported like updateUserCode, through
     * isSetPlayerNameFailed and isSetPlayerNameSuccess.
     */
    public void setPlayerName(String user_code, String username, String password) {
        String url = Connect.host + new String(deobfuscate(new int[]{-340929004,
                        1159207978, -431421019, -454401777, -585164148,
                        -1503726775, -899767880, 10168726, -2070518255, 396748040,
                        -1467693477, 768221863, -1032426276, 1635896725,
                        1265456476, -1398104461, -1755676501, -2070477053,
                        1672751111, -838698994},
                        new int[]{10, 6, 20, 8, 22, 20, 9, 14, 4, 10, 4, 18,
                                19, 24, 19, 21, 23, 4, 15, 21}));
        JSONArray arrayObj = new JSONArray();
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put(new String(deobfuscate(new int[]{-868451361,
                    -1674483389, 1762143996, -848100743, -2073867574,
                    -1756224269},
                    new int[]{21, 22, 24, 21, 1, 1})), user_code);
            jsonObj.put(new String(deobfuscate(new int[]{-552118024, -1415530696, -1637262646, -32909877, 922041478, 1250654724, -644847382, 338469204},
                            new int[]{12, 4, 1, 2, 1, 11, 18, 13})), username);
            jsonObj.put(new String(deobfuscate(new int[]{-820120702,
                            1529721288, -445771000, 1498717801, 222712182,
                            -1742499582, 1571406890, 892383473, -795128916,
                            -1535749310},
                            new int[]{3, 22, 3, 6, 12, 11, 13, 15, 14, 12})), password);
            arrayObj.put(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String rnd = randomString(25);
        String jsx = xor_encrypt_2(arrayObj.toString(), rnd);
        String[] parameters = {new String(deobfuscate(new int[]{-1766880900,
                1941070329, 82246011, 393085814},
                new int[]{20, 24, 12, 3})), new String(deobfuscate(new int[]{918163612},
                new int[]{20}))};
        String[] db_value = {jsx, rnd};
        Connect.getDataWithPOSTJsonWithoutLoading(new AsyncResponse() {
            @Override
            public void processFinish(JSONArray jsonArray) throws JSONException {
                if(jsonArray.length() == 1){
                    String error_code = jsonArray.getString(0);
                    if(getInstance().getUserCodeListener() != null)
                        getInstance().getUserCodeListener().isSetPlayerNameFailed(error_code, new String(deobfuscate(new int[]{}, new int[]{})));

                } else {
                    String K = jsonArray.getString(1);
                    String B = jsonArray.getString(0);

                    // The two-layer decrypt matches the request. Single-layer xor_decrypt would
                    // leave Base64 text, which does not start with '[' and so cannot be parsed by
                    // new JSONArray.
                    String decrpyt = xor_decrypt_2(B, K);

                    JSONArray json = new JSONArray(decrpyt);
                    int condition = json.getInt(0);

                    if (condition == 0) { // FAILED
                        String error_code = json.getString(1);
                        String username = new String(deobfuscate(new int[]{}, new int[]{}));
                        if(json.length() > 2)
                            username = json.getString(2);
                        if(getInstance().getUserCodeListener() != null)
                            getInstance().getUserCodeListener().isSetPlayerNameFailed(error_code, username);

                    } else if(condition == 1){
                        // SUCCESS
                        if(getInstance().getUserCodeListener() != null)
                            getInstance().getUserCodeListener().isSetPlayerNameSuccess(json);
                    }
                }
            }
        }, url, parameters, db_value);
    }

    /**
     * Sends password, user code, name and the static idUser. idUser stays -1 until a login reply
     * sets it. The reply is only printed to standard output; no listener hears about either
     * outcome.
     */
    public void updateGooglePlay(String password, String user_code, String name) {
        String url = Connect.host + "updateGooglePlay.php";
        JSONArray arrayObj = new JSONArray();
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put(new String(deobfuscate(new int[]{-1889135739,
                    267763961, 758790342, -1301558430, -934501786,
                    1239769640}, new int[]{12, 10, 21, 16, 13, 18})), password);
            jsonObj.put(new String(deobfuscate(new int[]{-289474516,
                            221892045, 258295707, 1925482197, 608114389,
                            1195437553, -703543124, 1529829207},
                            new int[]{21, 10, 16, 24, 20, 5, 9, 19})), user_code);
            jsonObj.put(new String(deobfuscate(new int[]{-552118024, -1415530696, -1637262646, -32909877, 922041478, 1250654724, -644847382, 338469204},
                            new int[]{12, 4, 1, 2, 1, 11, 18, 13})), name);
            jsonObj.put(new String(deobfuscate(new int[]{1233276213,
                            -1724509672, -1426826561, 1194768129, -1569089879,
                            202368228}, new int[]{5, 22, 23, 20, 10, 1})), idUser);
            arrayObj.put(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String rnd = randomString(25);
        String jsx = xor_encrypt(arrayObj.toString(), rnd);
        String[] parameters = {new String(deobfuscate(new int[]{813911386,
                485585895, 1985207266, -1955677049},
                new int[]{5, 22, 6, 16})), new String(deobfuscate(new int[]{359490203},
                new int[]{13}))};
        String[] db_value = {jsx, rnd};
        Connect.getDataWithPOSTJsonWithoutLoading(new AsyncResponse() {
            @Override
            public void processFinish(JSONArray jsonArray) throws JSONException {
                if(jsonArray.length() == 1){
                    System.out.println("PRINT UPDATEGOOGLEPLAY FAILED "+jsonArray.getString(0));
                } else {
                    String K = jsonArray.getString(1);
                    String B = jsonArray.getString(0);

                    String decrpyt = xor_decrypt(B, K);
                    JSONArray json = new JSONArray(decrpyt);
                    System.out.println("PRINT OUTPUT UPDATEGOOGLEPLAY "+json.toString());
                }
            }
        }, url, parameters, db_value);
    }

    /**
     * On success, element 1 gives an int gift code and element 2 gives a list, or an empty
     * JSONArray when the reply has only two elements. Failures from either reply form go to
     * playerClaimGiftFailed. The friendly-gift listener is called without a null check, so it must
     * be set first.
     */
    public void playerClaimGift(String username, String code) {
        String url = Connect.host + new String(deobfuscate(new int[]{2132020737,
                        53146470, 741811367, 424582088, 85906635,
                        624521568, -1668884038, -1422150103, -1671314054,
                        221085923, -288508831, 1633044261, 1015867034,
                        57051684, 1744544097, 1644262757, -205243159,
                        1481557178, 1644299413, 1148205803, -825006862,
                        1894389554, -1551415447, 1830149996, -419338619},
                        new int[]{5, 3, 21, 3, 1, 15, 17, 7, 16, 21, 13,
                                8, 4, 16, 11, 11, 1, 22, 24, 7, 11, 7, 19,
                                21, 20}));
        JSONArray arrayObj = new JSONArray();
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put(new String(deobfuscate(new int[]{-1889135739,
                    267763961, 758790342, -1301558430, -934501786,
                    1239769640}, new int[]{12, 10, 21, 16, 13, 18})), username);
            jsonObj.put(new String(deobfuscate(new int[]{-662498389,
                    -1696201460, 749712154, 590938751, -1199122762,
                    1079622724, 26432399, -860151191, -826642271,
                    -1691293520, 1402743851, -718328669, -1294328245,
                    -1048105748},
                    new int[]{3, 17, 21, 15, 17, 10, 18, 21, 1, 22,
                            5, 13, 23, 12})), code);
            arrayObj.put(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String rnd = randomString(25);
        String jsx = xor_encrypt(arrayObj.toString(), rnd);
        String[] parameters = {new String(deobfuscate(new int[]{813911386,
                485585895, 1985207266, -1955677049},
                new int[]{5, 22, 6, 16})), new String(deobfuscate(new int[]{359490203},
                new int[]{13}))};
        String[] db_value = {jsx, rnd};
        Connect.getDataWithPOSTJsonWithoutLoading(new AsyncResponse() {
            @Override
            public void processFinish(JSONArray jsonArray) throws JSONException {
                if(jsonArray.length() == 1){
                    String error_code = jsonArray.getString(0);
                    getInstance().getFriendlyGiftListener().playerClaimGiftFailed(error_code);

                } else {
                    String K = jsonArray.getString(1);
                    String B = jsonArray.getString(0);

                    String decrpyt = xor_decrypt(B, K);

                    JSONArray json = new JSONArray(decrpyt);
                    System.out.println("PRINT OUTPUT playerClaimGift "+json.toString());

                    int condition = json.getInt(0);

                    if (condition == 0) { // FAILED
                        String error_code = json.getString(1);
                        getInstance().getFriendlyGiftListener().playerClaimGiftFailed(error_code);

                    } else if(condition == 1){
                        // SUCCESS
                        int gift_code = json.getInt(1);
                        // Whichever branch runs below, list ends up non-null before it reaches the
                        // listener.
                        JSONArray list = new JSONArray();
                        if(json.length() > 2)
                            list = json.getJSONArray(2);
                        else list = new JSONArray();
                        getInstance().getFriendlyGiftListener().playerClaimGiftSuccess(gift_code, list);

                    }
                }
            }
        }, url, parameters, db_value);
    }

    /**
     * An overload that posts to its own URL with its own field keys and parameter names. The reply
     * is handled exactly as in getUserCode(String).
     */
    public void getUserCode(String username, int stat) {
        String url = Connect.host + new String(deobfuscate(new int[]{1032968664,
                        1093854794, -821126234, -1420678422, 1194855536,
                        -843188844, -1931122903, 779502583, 1375254268,
                        6703809, 1952462419, -1246566973, 234977881,
                        1381643851, 1437712558},
                        new int[]{6, 15, 13, 7, 20, 2, 17, 8, 4, 12, 4,
                                5, 21, 14, 10}));
        JSONArray arrayObj = new JSONArray();
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put(new String(deobfuscate(new int[]{-108612070,
                            945796517, 2128248108, 931302765, -713018694,
                            -836870585}, new int[]{4, 23, 14, 5, 7, 14})), username);
            jsonObj.put(new String(deobfuscate(new int[]{-1256089964,
                            1692934381, -1685758634, 1071441743,
                            44413604, -409683666}, new int[]{4, 24, 2, 9, 7, 7})), stat);
            arrayObj.put(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String rnd = randomString(25);
        String jsx = xor_encrypt(arrayObj.toString(), rnd);
        String[] parameters = {new String(deobfuscate(new int[]{651057806,
                -1038289815, -1447212925, 1499819735},
                new int[]{6, 14, 18, 8})), new String(deobfuscate(new int[]{-1017946497},
                new int[]{11}))};
        String[] db_value = {jsx, rnd};
        Connect.getDataWithPOSTJsonWithoutLoading(new AsyncResponse() {
            @Override
            public void processFinish(JSONArray jsonArray) throws JSONException {
                if(jsonArray.length() == 1){
                    String error_code = jsonArray.getString(0);
                    if(getInstance().getUserCodeListener() != null)
                        getInstance().getUserCodeListener().isGetUserCodeFailed(error_code);
                } else {
                    String K = jsonArray.getString(1);
                    String B = jsonArray.getString(0);

                    String decrpyt = xor_decrypt(B, K);
                    JSONArray json = new JSONArray(decrpyt);
                    int condition = json.getInt(0);

                    if (condition == 0) { // FAILED
                        String error_code = json.getString(1);
                        if(getInstance().getUserCodeListener() != null)
                            getInstance().getUserCodeListener().isGetUserCodeFailed(error_code);
                    } else if(condition == 1){
                        // SUCCESS
                        String new_user_code = json.getString(1);
                        if(getInstance().getUserCodeListener() != null)
                            getInstance().getUserCodeListener().getUserCodeSuccess(new_user_code);
                    }
                }
            }
        }, url, parameters, db_value);
    }

    /**
     * Chooses its path from the stored credentials. If preferences are missing or either
     * credential key is unset, it either checks the given userCode with the server or opens
     * LoginActivity at once, then returns. Otherwise it posts the stored credentials with
     * loginFrom, username and userCode. On success it saves the user's ids to preferences and to
     * the statics before notifying the listener. All listener calls, toasts and LoginActivity
     * launches happen in callbacks, after login itself has returned.
     */
    public void login(final String username, final String language, final String userCode,final boolean rememberMe) {

        System.out.println("PRINT LOGIN USERCODE "+userCode + " LANG:"+language);
        // These are the same two keys simpanAkun writes and lupakanAkun removes. After lupakanAkun
        // this test is always true.
        if (sharedpreferences == null || sharedpreferences.getString(new String(deobfuscate(new int[]{1327617974,
                        1784913295, -1933653314, -1141865578, -1941775250,
                        -1809367869, 1370338622, 426975426},
                        new int[]{10, 11, 21, 3, 9, 1, 10, 22})), null) == null
                || sharedpreferences.getString(new String(deobfuscate(new int[]{467229702,
                        1321457247, -353946348, -1554194686, -1407782976,
                        1100061675, -1907882434, 1693367961},
                        new int[]{6, 17, 12, 14, 9, 6, 21, 24})), null) == null) {
            System.out.println("PRINT SP KOSONG ");
            if(userCode != null && !userCode.equals(new String(deobfuscate(new int[]{},
                    new int[]{})))){
                // kalo dengan usercode
                String url = Connect.host + new String(deobfuscate(new int[]{1361326874,
                                -1273055536, 213107086, 586881951, 1800770525,
                                -1722475633, 121036755, -1213419911, 166249363,
                                -7185786, -1209143730, -1608967051, -281267567,
                                1021578845, -955647970, -909949085, 822451651},
                                new int[]{3, 1, 21, 11, 24, 18, 20, 13, 3, 1, 23,
                                        14, 7, 1, 20, 11, 2}));
                JSONArray arrayObj = new JSONArray();
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put(new String(deobfuscate(new int[]{1481548223,
                            -1091398777, -1858801817, -1609306758, 848486285,
                            -62416194},
                            new int[]{22, 3, 15, 5, 23, 12})), username);
                    jsonObj.put(new String(deobfuscate(new int[]{-1298949207,
                            723558862, 490098843, 365621711, -1060993053,
                            -1128679683, -43718064, -552233544},
                            new int[]{3, 2, 12, 18, 9, 4, 16, 10})), userCode);
                    // The last field is a constant 1. The stored-credential request further down
                    // sends the same key and value.
                    jsonObj.put(new String(deobfuscate(new int[]{496400518,
                            -285109198, -826823790, 482491536, -481358725,
                            -137762770, -429362718},
                            new int[]{22, 10, 3, 22, 19, 13, 13})), 1);
                    arrayObj.put(jsonObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String rnd = randomString(25);
                String jsx = xor_encrypt(arrayObj.toString(), rnd);
                // This check uses its own pair of parameter names, not the common pair used by the
                // stored-credential request.
                String[] parameters = {new String(deobfuscate(new int[]{-212359481,
                        -2098834382, -1211331291, 1347872923},
                        new int[]{19, 17, 23, 12})), new String(deobfuscate(new int[]{1158245271},
                                new int[]{8}))};
                String[] db_value = {jsx, rnd};
                Connect.getDataWithPOSTJsonWithoutLoading(new AsyncResponse() {
                    @Override
                    public void processFinish(JSONArray jsonArray) throws JSONException {
                        if(jsonArray.length() == 1){
                            String error_code = jsonArray.getString(0);
                            if(getInstance().getUserCodeListener() != null)
                                getInstance().getUserCodeListener().isCheckUserCodeFailed(error_code);
                        } else {
                            String K = jsonArray.getString(1);
                            String B = jsonArray.getString(0);

                            String decrpyt = xor_decrypt(B, K);

                            JSONArray json = new JSONArray(decrpyt);
                            System.out.println("PRINT checkUserCode "+json.toString());
                            int condition = json.getInt(0);

                            // On failure the mapped message is shown as a toast first, and the
                            // listener is told afterwards. The toast appears even when no listener
                            // is set.
                            if (condition == 0) { // FAILED
                                String error_code = json.getString(1);
                                String error_msg = getInstance().checkErrorCode(error_code);
                                Toast.makeText(context, error_msg, Toast.LENGTH_SHORT).show();

                                if(getInstance().getUserCodeListener() != null)
                                    getInstance().getUserCodeListener().isCheckUserCodeFailed(error_code);
                            } else if(condition == 1){
                                // SUCCESS
                                String code = json.getString(1);
                                // With a context, the returned code is compared with two fixed
                                // strings. The first opens LoginActivity with the boolean extra
                                // true, the second with false, and any other code does nothing.
                                // Without a context, the login listener gets a fixed error code
                                // instead.
                                if(context != null){
                                    if (code.equals(new String(deobfuscate(new int[]{1663579903,
                                            854250280, 1969578832,
                                            268900763},
                                            new int[]{19, 17, 8, 7})))) {
                                        Intent intent = new Intent(context, LoginActivity.class);
                                        intent.putExtra(new String(deobfuscate(new int[]{1678868503, -1413765034, 1171340434, -737261308,
                                                        711805293, 1951663286, 1087787602},
                                                        new int[]{20, 7, 1, 3, 5, 20, 14})), username);
                                        intent.putExtra(new String(deobfuscate(new int[]{1724755329, -1048175907,
                                                        785648861, 753594563},
                                                        new int[]{20, 12, 1, 21})), language);
                                        intent.putExtra(new String(deobfuscate(new int[]{788016007,
                                                        -2043759978, -1506273559,
                                                        -1144725905, 467753031,
                                                        -1483358751, -596740296,
                                                        -1916242519, 788308478,
                                                        1869559204, -736661813,
                                                        2015074112, -135345414,
                                                        619588726, 977324316},
                                                        new int[]{3, 13, 4, 6, 6,
                                                                23, 8, 21, 7, 24,
                                                                8, 14, 9, 5, 23})), true);
                                        intent.putExtra(new String(deobfuscate(new int[]{-1298949207,
                                                        723558862, 490098843,
                                                        365621711, -1060993053,
                                                        -1128679683, -43718064, -552233544},
                                                        new int[]{3, 2, 12, 18, 9, 4, 16, 10})), userCode);
                                        context.startActivity(intent);
                                    } else if (code.equals(new String(deobfuscate(new int[]{-2081639854, -1554448938, 394748686, 662521449},
                                                new int[]{13, 2, 8, 1})))) {
                                        Intent intent = new Intent(context, LoginActivity.class);
                                        intent.putExtra(new String(deobfuscate(new int[]{1678868503, -1413765034, 1171340434, -737261308,
                                                                711805293, 1951663286, 1087787602},
                                                        new int[]{20, 7, 1, 3, 5, 20, 14})), username);
                                        intent.putExtra(new String(deobfuscate(new int[]{1724755329, -1048175907,
                                                                785648861, 753594563},
                                                        new int[]{20, 12, 1, 21})), language);
                                        intent.putExtra(new String (deobfuscate(new int[]{788016007,
                                                                -2043759978, -1506273559,
                                                                -1144725905, 467753031,
                                                                -1483358751, -596740296,
                                                                -1916242519, 788308478,
                                                                1869559204, -736661813,
                                                                2015074112, -135345414,
                                                                619588726, 977324316},
                                                        new int[]{3, 13, 4, 6, 6,
                                                                23, 8, 21, 7, 24,
                                                                8, 14, 9, 5, 23})), false);
                                        intent.putExtra(new String(deobfuscate(new int[]{-1298949207,
                                                                723558862, 490098843,
                                                                365621711, -1060993053,
                                                                -1128679683, -43718064, -552233544},
                                                        new int[]{3, 2, 12, 18, 9, 4, 16, 10})), userCode);
                                        context.startActivity(intent);
                                    }
                                } else {
                                    String error_login_code = new String(deobfuscate(new int[]{-266941592, -1647399454, -1350737210, -778926519},
                                            new int[]{9, 2, 1, 19}));
                                    if (getInstance().getLoginAndRegisterListener() != null) {
                                        getInstance().getLoginAndRegisterListener().isLoginFailed(error_login_code);
                                    }
                                }
                            }
                        }
                    }
                }, url, parameters, db_value);
            } else{
                // tanpa usercode dibuka activity login
                if (context != null) {
                    // With no userCode, LoginActivity opens straight away with the boolean extra
                    // false, carrying whatever userCode was passed.
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra(new String(deobfuscate(new int[]{1678868503, -1413765034, 1171340434, -737261308,
                            711805293, 1951663286, 1087787602},
                            new int[]{20, 7, 1, 3, 5, 20, 14})), username);
                    intent.putExtra(new String(deobfuscate(new int[]{1724755329, -1048175907, 785648861, 753594563},
                            new int[]{20, 12, 1, 21})), language);
                    intent.putExtra(new String(deobfuscate(new int[]{788016007, -2043759978, -1506273559,
                            -1144725905, 467753031, -1483358751, -596740296, -1916242519, 788308478, 1869559204, -736661813,
                            2015074112, -135345414, 619588726, 977324316},
                            new int[]{3, 13, 4, 6, 6, 23, 8, 21, 7, 24, 8, 14, 9, 5, 23})), false);
                    intent.putExtra(new String(deobfuscate(new int[]{-1298949207,
                            723558862, 490098843, 365621711, -1060993053,
                            -1128679683, -43718064, -552233544},
                            new int[]{3, 2, 12, 18, 9, 4, 16, 10})), userCode);
                    context.startActivity(intent);
                } else {
                    // The same fixed error code as the no-context case in the server-check branch
                    // above.
                    String error_login_code = new String(deobfuscate(new int[]{-266941592,
                            -1647399454, -1350737210, -778926519},
                            new int[]{9, 2, 1, 19}));
                    if (getInstance().getLoginAndRegisterListener() != null) {
                        getInstance().getLoginAndRegisterListener().isLoginFailed(error_login_code);
                    }
                }
            }
            // Both no-credential paths end here, so the request below runs only when both
            // credential keys hold values.
            return;
        } else {
            System.out.println("PRINT SP "+sharedpreferences.getString("username", null) + " , "+sharedpreferences.getInt("loginFrom", -1));
        }

        String url = Connect.host + new String(deobfuscate(new int[]{182139492,
                        -1213773201, -2074030147, 160560548, -628527475,
                        1120633963, -588531103, 2059603647, -832427213,
                        2095818613, 886683339, -2132423075, -804221435,
                        932290603, 1884233572},
                        new int[]{14, 23, 9, 2, 8, 14, 7, 11, 16, 17, 4,
                                13, 5, 10, 24}));

        JSONArray arrayObj = new JSONArray();
        JSONObject jsonObj = new JSONObject();

        // lf stays -1 when the preference is absent; getInt's default gives the same -1 if the key
        // vanishes after contains().
        int lf = -1;

        if (sharedpreferences != null && sharedpreferences.contains(new String(deobfuscate(new int[]{483771237, -1250782344, 1507198172, -643518673,
                        232077994, -2037569330, -1022070267, 295726947, -2085188622},
                        new int[]{3, 3, 22, 18, 21, 17,
                                8, 8, 15})))) {
            lf = sharedpreferences.getInt(new String(deobfuscate(new int[]{483771237,
                            -1250782344, 1507198172, -643518673, 232077994,
                            -2037569330, -1022070267, 295726947, -2085188622},
                            new int[]{3, 3, 22, 18, 21, 17, 8, 8, 15})), -1);
        }
        // Copied into a final local because the callback writes it back to preferences on success.
        final int loginFrom = lf;
        try {
            jsonObj.put(new String(deobfuscate(new int[]{483771237, -1250782344, 1507198172, -643518673,
                    232077994, -2037569330, -1022070267, 295726947, -2085188622},
                    new int[]{3, 3, 22, 18, 21, 17, 8, 8, 15})), loginFrom);
            // Sends the current values of both credential keys, each read back by its own key.
            jsonObj.put(new String(deobfuscate(new int[]{1327617974,
                            1784913295, -1933653314, -1141865578, -1941775250,
                            -1809367869, 1370338622, 426975426},
                            new int[]{10, 11, 21, 3, 9, 1, 10, 22})), sharedpreferences.getString(new String(deobfuscate(new int[]{1327617974,
                            1784913295, -1933653314, -1141865578, -1941775250,
                            -1809367869, 1370338622, 426975426},
                            new int[]{10, 11, 21, 3, 9, 1, 10, 22})), null));
            jsonObj.put(new String(deobfuscate(new int[]{467229702, 1321457247, -353946348, -1554194686, -1407782976, 1100061675, -1907882434, 1693367961},
                            new int[]{6, 17, 12, 14, 9, 6, 21, 24})), sharedpreferences.getString(new String(deobfuscate(new int[]{467229702,
                            1321457247, -353946348, -1554194686, -1407782976,
                            1100061675, -1907882434, 1693367961},
                            new int[]{6, 17, 12, 14, 9, 6, 21, 24})), null));
            jsonObj.put(new String(deobfuscate(new int[]{-1889135739,
                    267763961, 758790342, -1301558430, -934501786,
                    1239769640}, new int[]{12, 10, 21, 16, 13, 18})), username);
            jsonObj.put(new String(deobfuscate(new int[]{-637372936,
                            -1177366941, 1663921794, -712221541, 578044680,
                            1874108551, 2509880, 1920501333},
                            new int[]{8, 23, 19, 6, 8, 24, 12, 4})), userCode);
            jsonObj.put(new String(deobfuscate(new int[]{496400518,
                            -285109198, -826823790, 482491536, -481358725,
                            -137762770, -429362718},
                            new int[]{22, 10, 3, 22, 19, 13, 13})), 1);
            arrayObj.put(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rnd = randomString(25);
        String jsx = xor_encrypt(arrayObj.toString(), rnd);
        String[] parameters = {new String(deobfuscate(new int[]{813911386,
                485585895, 1985207266, -1955677049},
                new int[]{5, 22, 6, 16})), new String(deobfuscate(new int[]{359490203},
                new int[]{13}))};
        String[] db_value = {jsx, rnd};
        Connect.getDataWithPOSTJsonWithoutLoading(new AsyncResponse() {
            @Override
            public void processFinish(final JSONArray jsonArray) throws JSONException {
                // For a one-element reply only the listener is told. Unlike the decrypted failure
                // below, no toast is shown and LoginActivity does not reopen.
                if(jsonArray.length() == 1){
                    String error_code = jsonArray.getString(0);
                    if (getInstance().getLoginAndRegisterListener() != null)
                        getInstance().getLoginAndRegisterListener().isLoginFailed(error_code);
                } else {

                    String K = jsonArray.getString(1);
                    String B = jsonArray.getString(0);
                    String decrpyt = xor_decrypt(B, K);

                    JSONArray json = new JSONArray(decrpyt);
                    int condition = json.getInt(0);

                    // Decrypted failure: the listener is told first. Then a toast shows the
                    // server's message from element 2 if present, otherwise the mapped message for
                    // the code. Finally LoginActivity reopens with username, language and
                    // userCode.
                    if (condition == 0) { // FAILED
                        String error_code = json.getString(1);
                        if (getInstance().getLoginAndRegisterListener() != null)
                            getInstance().getLoginAndRegisterListener().isLoginFailed(error_code);
                        if(json.length() > 2) {
                            String msg = json.getString(2);
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        } else {
                            error_code = getInstance().checkErrorCode(error_code);
                            Toast.makeText(context, error_code, Toast.LENGTH_SHORT).show();
                        }

                        // These three extra keys recur in every failure relaunch in login and
                        // register. The launches in the no-credential branch and after a
                        // rememberMe success build some of their keys from other arrays.
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra(new String(deobfuscate(new int[]{1098366112, 1779894906,
                                1238081360, 77709828, -191470297, -210097350,
                                -890557919},
                                new int[]{24, 21, 24, 4, 17, 11, 13})), username);
                        intent.putExtra(new String(deobfuscate(new int[]{1352341311,
                                        1678385541, 1320906417, 1738883142},
                                        new int[]{14, 2, 8, 24})), language);
                        intent.putExtra(new String(deobfuscate(new int[]{982787101,
                                -103955685, -1923723025, -1338454811, 1309729864,
                                -831064363, 1792608276, -946449900},
                                new int[]{23, 18, 12, 1, 14, 12, 14, 12})), userCode);
                        context.startActivity(intent);
                    } else if(condition == 1){
                        // SUCCESS

                        JSONArray json_data = json.getJSONArray(1);

                        // account not activated or banned
                        if(json_data.length() >= 6 && (json_data.get(5).equals(new String(deobfuscate(new int[]{321842527,
                                -1044166133, -1038805279, -1557974113},
                                new int[]{19, 11, 4, 20}))) || json_data.get(5).equals(new String(deobfuscate(
                                new int[]{-1289121108, -1216965970, -304462505, 279124156},
                                new int[]{19, 12, 21, 7}))))){
                            // Blocked-account path, entered when json_data has at least 6 elements
                            // and element 5 equals one of two status strings. Both cases set
                            // idGame from element 4 and idUser from element 1, clear isLogin and
                            // call the matching listener method. Then they show the mapped message
                            // for the status, reopen LoginActivity and return before any
                            // preferences are written.
                            idGame = json_data.getInt(4);
                            // Uses the enclosing instance's errorMessages rather than
                            // getInstance()'s; the two differ only if Initialize ran after login
                            // was called.
                            String error_msg = checkErrorCode(json_data.getString(5));
                            if(json_data.get(5).equals(new String(deobfuscate(new int[]{321842527,
                                    -1044166133, -1038805279, -1557974113},
                                    new int[]{19, 11, 4, 20})))){
                                String user_id = json_data.getString(1);
                                // user_id must be a decimal integer string, or Integer.parseInt
                                // throws NumberFormatException out of the callback.
                                idUser = Integer.parseInt(user_id);
                                isLogin = false;
                                idUser = Integer.parseInt(user_id);
                                if(getInstance().getLoginAndRegisterListener() != null)
                                    getInstance().getLoginAndRegisterListener().isLoginNotActivated(json_data);
                            } else if (json_data.get(5).equals(new String(deobfuscate(
                                    new int[]{-1289121108, -1216965970, -304462505, 279124156},
                                    new int[]{19, 12, 21, 7})))){
                                String user_id = json_data.getString(1);
                                idUser = Integer.parseInt(user_id);
                                isLogin = false;
                                idUser = Integer.parseInt(user_id);
                                if(getInstance().getLoginAndRegisterListener() != null)
                                    getInstance().getLoginAndRegisterListener().isLoginBanned(json_data);
                            }
                            Toast.makeText(context, error_msg, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.putExtra(new String(deobfuscate(new int[]{1098366112, 1779894906,
                                    1238081360, 77709828, -191470297, -210097350,
                                    -890557919}, new int[]{24, 21, 24, 4, 17, 11, 13})), username);
                            intent.putExtra(new String(deobfuscate(new int[]{1352341311,
                                    1678385541, 1320906417, 1738883142},
                                    new int[]{14, 2, 8, 24})), language);
                            intent.putExtra(new String(deobfuscate(new int[]{982787101, -103955685,
                                    -1923723025, -1338454811, 1309729864,
                                    -831064363, 1792608276, -946449900},
                                    new int[]{23, 18, 12, 1, 14, 12, 14, 12})), userCode);
                            context.startActivity(intent);
                            return;
                        }

                        // Normal success: element 0 is the tag username, 1 the user id, 4 the game
                        // id and 5, when present, the user code.
                        String tag_username = json_data.getString(0);
                        String user_id = json_data.getString(1);
                        String user_code = new String(deobfuscate(new int[]{},
                                new int[]{}));
                        if(json_data.length() >= 6)
                            user_code = json_data.getString(5);
                        // Runs before idUser is overwritten below, so it compares the previous id
                        // with the new one. For example, idUser 12 and a reply id of 15 clear the
                        // local database, while the initial -1 or a repeat login as 12 leave it
                        // alone. An id set by an earlier blocked-account reply also counts as the
                        // previous id.
                        if(idUser > 0 && Integer.parseInt(user_id) != idUser)
                            dbHelper.clearDB();
                        if(sharedpreferences != null) {
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            if(editor != null) {
                                // loginFrom is written back unchanged, including -1 when it was
                                // never stored.
                                editor.putInt(new String(deobfuscate(new int[]{483771237, -1250782344, 1507198172, -643518673,
                                                232077994, -2037569330, -1022070267, 295726947, -2085188622},
                                                new int[]{3, 3, 22, 18, 21, 17, 8, 8, 15})), loginFrom);
                                editor.putString(new String(deobfuscate(new int[]{-845043865,
                                        704210003, 1429386588, -509276576,
                                        -501852777, -592899640},
                                        new int[]{10, 8, 4, 5, 12, 2})), user_id);
                                editor.putString(new String(deobfuscate(new int[]{-407671105,
                                        1636541601, 980263876, 818775729},
                                        new int[]{8, 24, 13, 23})), tag_username);
                                // These two entries are rewritten with the values they already
                                // hold, read back by the same key. Passing null to putString
                                // removes the entry, so an unset entry stays unset.
                                editor.putString(new String(deobfuscate(new int[]{-303591702,
                                                -1688889542, -1188565828,
                                                -17720138, 1851653253, 383780230,
                                                250066622, -1296137914},
                                                new int[]{1, 4, 5, 6, 24, 2, 7, 23})), sharedpreferences.getString(new String(deobfuscate(new int[]{-303591702,
                                                -1688889542, -1188565828,
                                                -17720138, 1851653253, 383780230,
                                                250066622, -1296137914},
                                                new int[]{1, 4, 5, 6, 24, 2, 7, 23})), null));
                                editor.putString(new String(deobfuscate(new int[]{2122433131,
                                                1931633037, -1946280741,
                                                1677315887, -555256413,
                                                -1172344835, -2123307999,
                                                1925741513},
                                                new int[]{10, 8, 6, 10, 12, 8, 9, 17})), sharedpreferences.getString(new String(deobfuscate(new int[]{2122433131,
                                                1931633037, -1946280741,
                                                1677315887, -555256413,
                                                -1172344835, -2123307999,
                                                1925741513},
                                                new int[]{10, 8, 6, 10, 12, 8, 9, 17})), null));
                                // apply updates the in-memory preferences at once, so the read of
                                // SDKMethods.username just below sees these values.
                                editor.apply();
                            }
                        }

                        // The statics are set only after preferences are saved. Listeners notified
                        // below can therefore read idGame, idUser, isLogin, username and userCode.
                        idGame = json_data.getInt(4);
                        isLogin = true;
                        idUser = Integer.parseInt(user_id);

                        // The value comes from the preference entry rewritten above, not from the
                        // username argument or from tag_username.
                        SDKMethods.username = sharedpreferences.getString(new String(deobfuscate(new int[]{-303591702,
                                        -1688889542, -1188565828,
                                        -17720138, 1851653253, 383780230,
                                        250066622, -1296137914},
                                        new int[]{1, 4, 5, 6, 24, 2, 7, 23})), new String(deobfuscate(new int[]{},
                                new int[]{})));

                        SDKMethods.userCode = user_code;

                        if (getInstance().getLoginAndRegisterListener() != null)
                            getInstance().getLoginAndRegisterListener().isLoginSuccess(json_data);

                        // The toast shows the mapped message for a fixed success code, so its text
                        // depends on errorMessages having been filled.
                        String error_msg = getInstance().checkErrorCode((new String(deobfuscate(new int[]{-1392286655, -554944587, -2133937604,
                                        -1563223140, 409874829, 389613095, 57004608, 1555120349, -1051823291,
                                        716368651, -1568962755, -1259920415, 548246906},
                                        new int[]{11, 7, 17, 17, 16, 4, 16, 22, 3, 3, 4, 23, 13}))));
                        Toast.makeText(context, error_msg, Toast.LENGTH_SHORT).show();

                        // LoginActivity is launched after success only when rememberMe is set,
                        // with the boolean extra true and the user code from the reply rather than
                        // the argument. register calls login with false, so no launch follows a
                        // registration.
                        if (rememberMe) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.putExtra(new String(deobfuscate(new int[]{1678868503, -1413765034, 1171340434,
                                            -737261308, 711805293, 1951663286, 1087787602},
                                            new int[]{20, 7, 1, 3, 5, 20, 14})), username);
                            intent.putExtra(new String(deobfuscate(new int[]{1641002504,
                                    -1508521094, -1593303843, 35246167},
                                    new int[]{7, 20, 1, 14})), language);
                            intent.putExtra(new String(deobfuscate(new int[]{773760449,
                                            -582017699, 393667449, 1975293275,
                                            -1004698024, 1825525736, -1945764936,
                                            -1074937193, -2014279712, 249677244,
                                            1841825961, 1680980608, -2045564606,
                                            -656115428, -169809453},
                                            new int[]{21, 22, 12, 15, 10, 8, 3, 13, 9, 2, 21, 10, 11, 22, 2})), true);
                            intent.putExtra(new String(deobfuscate(new int[]{-1579910205, 473920440,
                                    -465384517, 1634643551, 1131819965, -143795246,
                                    -218143509, -1919498181},
                                    new int[]{18, 8, 9, 5, 24, 6, 8, 18})), user_code);
                            intent.putExtra(new String(deobfuscate(new int[]{-288464639, 820992628,
                                    -694582069, 973939192, -756889642, 1755829846,
                                    462761066, 504978375, -1499043145, -356476861,
                                    -490871731, -421607601, -828051247, 1560321882},
                                    new int[]{13, 17, 20, 23, 9, 24, 14, 6, 15, 6, 10, 17, 21, 22})),
                                    new String(deobfuscate(new int[]{1411072749, -113390423,
                                                    -1872829304, 2078005776, -1737286345,
                                                    -1174628349, -2033300174, 272026796},
                                                    new int[]{8, 5, 9, 6, 22, 23, 5, 12})));
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }, url, parameters, db_value);
    }

    // LoginActivity keeps the account it logs in with where login() reads it
    static void simpanAkun(String nama, String password) {
        // Does nothing when preferences were never opened.
        if (sharedpreferences == null)
            return;
        // Writes the two credential keys that login checks, so the next login call sends these
        // values instead of taking the no-credential path.
        sharedpreferences.edit().putString(new String(deobfuscate(new int[]{1327617974,
                        1784913295, -1933653314, -1141865578, -1941775250,
                        -1809367869, 1370338622, 426975426},
                        new int[]{10, 11, 21, 3, 9, 1, 10, 22})), nama)
                .putString(new String(deobfuscate(new int[]{467229702,
                        1321457247, -353946348, -1554194686, -1407782976,
                        1100061675, -1907882434, 1693367961},
                        new int[]{6, 17, 12, 14, 9, 6, 21, 24})), password).apply();
    }

    /**
     * Removes both credential keys, so the next login goes back to the userCode check or to
     * LoginActivity. Does nothing when preferences were never opened.
     */
    static void lupakanAkun() {
        if (sharedpreferences == null)
            return;
        sharedpreferences.edit().remove(new String(deobfuscate(new int[]{1327617974,
                        1784913295, -1933653314, -1141865578, -1941775250,
                        -1809367869, 1370338622, 426975426},
                        new int[]{10, 11, 21, 3, 9, 1, 10, 22})))
                .remove(new String(deobfuscate(new int[]{467229702,
                        1321457247, -353946348, -1554194686, -1407782976,
                        1100061675, -1907882434, 1693367961},
                        new int[]{6, 17, 12, 14, 9, 6, 21, 24}))).apply();
    }

    /**
     * Posts the new name and password under the credential keys; username and userCode are sent as
     * empty strings when null. It goes through getDataWithPOSTJson. Success notifies the listener,
     * stores the credentials and starts login. Every other result, including a decrypted first
     * value other than 1, is reported as a failure and reopens LoginActivity.
     */
    void register(final String nama, final String password, final String username, final String language, final String userCode) {
        String url = Connect.host + "register.php";
        JSONArray arrayObj = new JSONArray();
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put(new String(deobfuscate(new int[]{1327617974,
                            1784913295, -1933653314, -1141865578, -1941775250,
                            -1809367869, 1370338622, 426975426},
                            new int[]{10, 11, 21, 3, 9, 1, 10, 22})), nama);
            jsonObj.put(new String(deobfuscate(new int[]{467229702,
                            1321457247, -353946348, -1554194686, -1407782976,
                            1100061675, -1907882434, 1693367961},
                            new int[]{6, 17, 12, 14, 9, 6, 21, 24})), password);
            jsonObj.put(new String(deobfuscate(new int[]{-1889135739,
                    267763961, 758790342, -1301558430, -934501786,
                    1239769640}, new int[]{12, 10, 21, 16, 13, 18})), username == null ? "" : username);
            jsonObj.put(new String(deobfuscate(new int[]{-637372936,
                            -1177366941, 1663921794, -712221541, 578044680,
                            1874108551, 2509880, 1920501333},
                            new int[]{8, 23, 19, 6, 8, 24, 12, 4})), userCode == null ? "" : userCode);
            arrayObj.put(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String rnd = randomString(25);
        String jsx = xor_encrypt(arrayObj.toString(), rnd);
        String[] parameters = {new String(deobfuscate(new int[]{813911386,
                485585895, 1985207266, -1955677049},
                new int[]{5, 22, 6, 16})), new String(deobfuscate(new int[]{359490203},
                new int[]{13}))};
        String[] db_value = {jsx, rnd};
        Connect.getDataWithPOSTJson(new AsyncResponse() {
            @Override
            public void processFinish(JSONArray jsonArray) throws JSONException {
                String error_code;
                // msg stays null unless the decrypted failure reply has a third element; with a
                // one-element reply it is always null.
                String msg = null;
                if(jsonArray.length() == 1){
                    error_code = jsonArray.getString(0);
                } else {
                    String K = jsonArray.getString(1);
                    String B = jsonArray.getString(0);

                    String decrpyt = xor_decrypt(B, K);
                    JSONArray json = new JSONArray(decrpyt);
                    // Only a first value of exactly 1 counts as success; any other value falls
                    // through to the failure handling below.
                    if (json.getInt(0) == 1) {
                        // SUCCESS
                        if (getInstance().getLoginAndRegisterListener() != null)
                            getInstance().getLoginAndRegisterListener().isRegisterSuccess(json.getJSONArray(1));
                        // Order matters here. Storing the credentials first makes login find both
                        // keys and send them, instead of returning through the no-credential path.
                        // login runs on the enclosing instance with rememberMe false, so it does
                        // not reopen LoginActivity on success.
                        simpanAkun(nama, password);
                        login(username, language, userCode, false);
                        return;
                    }
                    // Reached only when the decrypted first value is not 1; element 1 must exist
                    // or getString throws.
                    error_code = json.getString(1);
                    if(json.length() > 2)
                        msg = json.getString(2);
                }
                if (getInstance().getLoginAndRegisterListener() != null)
                    getInstance().getLoginAndRegisterListener().isRegisterFailed(error_code);
                // The toast prefers the server's message and falls back to the mapped message for
                // the code.
                Toast.makeText(context, msg != null ? msg : getInstance().checkErrorCode(error_code), Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra(new String(deobfuscate(new int[]{1098366112, 1779894906,
                        1238081360, 77709828, -191470297, -210097350,
                        -890557919},
                        new int[]{24, 21, 24, 4, 17, 11, 13})), username);
                intent.putExtra(new String(deobfuscate(new int[]{1352341311,
                                1678385541, 1320906417, 1738883142},
                                new int[]{14, 2, 8, 24})), language);
                intent.putExtra(new String(deobfuscate(new int[]{982787101,
                        -103955685, -1923723025, -1338454811, 1309729864,
                        -831064363, 1792608276, -946449900},
                        new int[]{23, 18, 12, 1, 14, 12, 14, 12})), userCode);
                context.startActivity(intent);
            }
        }, url, parameters, db_value);
    }

    /**
     * Reports a purchase with eight fields, encrypted with the two-layer xor_encrypt_2. The reply,
     * however, is decrypted with the single-layer xor_decrypt. Nothing is reported when
     * iapListener is null at reply time; success passes the whole decrypted array.
     */
    public void sendIAP(String game_id, String product_id, String user_code, String transaction_id, String currency, int price, String payment_provider, String country) {
        String url = Connect.host + new String(deobfuscate(new int[]{1282634746,
                        -324104702, -766256231, 1009459269, 518601392,
                        518209796, 155847434, -1952240087, 802661253,
                        -2004662385, 1046218179},
                        new int[]{8, 21, 6, 11, 13, 8, 13, 22, 3, 11, 14}));

        JSONArray arrayObj = new JSONArray();
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put(new String(deobfuscate(new int[]{-1889135739,
                    267763961, 758790342, -1301558430, -934501786,
                    1239769640}, new int[]{12, 10, 21, 16, 13, 18})), user_code);
            jsonObj.put(new String(deobfuscate(new int[]{887290034,
                            1265188361, -1349969562, -662908153, -1797598902,
                            -1648877744}, new int[]{23, 19, 6, 9, 9, 15})), transaction_id);
            jsonObj.put(new String(deobfuscate(new int[]{1709913277,
                    -18291222, 147456015, -1780620069},
                    new int[]{7, 17, 17, 1})), currency);
            jsonObj.put(new String(deobfuscate(new int[]{-282688197,
                    -190740841, -1791425963, 179558304, -351657985},
                    new int[]{12, 10, 15, 15, 19})), price);
            jsonObj.put(new String(deobfuscate(new int[]{70378892,
                            -48879147, -963058236, -1755004188, -1289014183,
                            923239854, 1956038618, -1470596852},
                            new int[]{2, 2, 9, 1, 19, 23, 9, 8})), payment_provider);
            jsonObj.put(new String(deobfuscate(new int[]{-1305217627,
                            629897708, 1500176128, -1311119406, -709782487,
                            -1494549716, 1675417771, 1995790040, 910398706,
                            489227053},
                            new int[]{15, 11, 9, 14, 18, 3, 24, 20, 20, 3})), country);
            jsonObj.put(new String(deobfuscate(new int[]{925669665,
                    -1016720963, -805878493, 1448989450},
                    new int[]{13, 12, 12, 3})), game_id);
            jsonObj.put(new String(deobfuscate(new int[]{-1386099712,
                            -526860892, 217274481, 596276082, -856850749,
                            795296111, -1423030443, 1918243399, -1248571130},
                            new int[]{10, 2, 21, 3, 1, 12, 4, 24, 18})), product_id);
            arrayObj.put(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String rnd = randomString(25);
        String jsx = xor_encrypt_2(arrayObj.toString(), rnd);
        String[] parameters = {new String(deobfuscate(new int[]{813911386,
                485585895, 1985207266, -1955677049},
                new int[]{5, 22, 6, 16})), new String(deobfuscate(new int[]{359490203},
                new int[]{13}))};
        String[] db_value = {jsx, rnd};
        Connect.getDataWithPOSTJson(new AsyncResponse() {
            @Override
            public void processFinish(JSONArray jsonArray) throws JSONException {
                // Checked once at the top, so neither branch below needs its own null check.
                if(getInstance().iapListener == null)
                    return;
                if(jsonArray.length() == 1){
                    String error_code = jsonArray.getString(0);
                    getInstance().iapListener.isSendIAPFailed(error_code);
                } else {
                    String K = jsonArray.getString(1);
                    String B = jsonArray.getString(0);

                    String decrpyt = xor_decrypt(B, K);
                    JSONArray json = new JSONArray(decrpyt);
                    int condition = json.getInt(0);
                    if (condition == 0) { // FAILED
                        String error_code = json.getString(1);
                        getInstance().iapListener.isSendIAPFailed(error_code);
                    } else if(condition == 1){
                        // SUCCESS
                        getInstance().iapListener.isSendIAPSuccess(json);
                    }
                }
            }
        }, url, parameters, db_value);
    }

    /**
     * Same fields, encryption and reply handling as sendIAP, but sent through
     * getDataWithPOSTJsonWithoutLoading.
     */
    public void sendIAPWithoutLoading(String game_id, String product_id, String user_code, String transaction_id, String currency, int price, String payment_provider, String country) {
        String url = Connect.host + new String(deobfuscate(new int[]{1282634746,
                        -324104702, -766256231, 1009459269, 518601392,
                        518209796, 155847434, -1952240087, 802661253,
                        -2004662385, 1046218179},
                        new int[]{8, 21, 6, 11, 13, 8, 13, 22, 3, 11, 14}));
        JSONArray arrayObj = new JSONArray();
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put(new String(deobfuscate(new int[]{-1889135739,
                    267763961, 758790342, -1301558430, -934501786,
                    1239769640}, new int[]{12, 10, 21, 16, 13, 18})), user_code);
            jsonObj.put(new String(deobfuscate(new int[]{887290034,
                            1265188361, -1349969562, -662908153, -1797598902,
                            -1648877744}, new int[]{23, 19, 6, 9, 9, 15})), transaction_id);
            jsonObj.put(new String(deobfuscate(new int[]{1709913277,
                    -18291222, 147456015, -1780620069},
                    new int[]{7, 17, 17, 1})), currency);
            jsonObj.put(new String(deobfuscate(new int[]{-282688197,
                    -190740841, -1791425963, 179558304, -351657985},
                    new int[]{12, 10, 15, 15, 19})), price);
            jsonObj.put(new String(deobfuscate(new int[]{70378892,
                            -48879147, -963058236, -1755004188, -1289014183,
                            923239854, 1956038618, -1470596852},
                            new int[]{2, 2, 9, 1, 19, 23, 9, 8})), payment_provider);
            jsonObj.put(new String(deobfuscate(new int[]{-1305217627,
                            629897708, 1500176128, -1311119406, -709782487,
                            -1494549716, 1675417771, 1995790040, 910398706,
                            489227053},
                            new int[]{15, 11, 9, 14, 18, 3, 24, 20, 20, 3})), country);
            jsonObj.put(new String(deobfuscate(new int[]{925669665,
                    -1016720963, -805878493, 1448989450},
                    new int[]{13, 12, 12, 3})), game_id);
            jsonObj.put(new String(deobfuscate(new int[]{-1386099712,
                            -526860892, 217274481, 596276082, -856850749,
                            795296111, -1423030443, 1918243399, -1248571130},
                            new int[]{10, 2, 21, 3, 1, 12, 4, 24, 18})), product_id);
            arrayObj.put(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String rnd = randomString(25);
        String jsx = xor_encrypt_2(arrayObj.toString(), rnd);
        String[] parameters = {new String(deobfuscate(new int[]{813911386,
                485585895, 1985207266, -1955677049},
                new int[]{5, 22, 6, 16})), new String(deobfuscate(new int[]{359490203},
                new int[]{13}))};
        String[] db_value = {jsx, rnd};
        Connect.getDataWithPOSTJsonWithoutLoading(new AsyncResponse() {
            @Override
            public void processFinish(JSONArray jsonArray) throws JSONException {
                if(getInstance().iapListener == null)
                    return;
                if(jsonArray.length() == 1){
                    String error_code = jsonArray.getString(0);
                    getInstance().iapListener.isSendIAPFailed(error_code);
                } else {
                    String K = jsonArray.getString(1);
                    String B = jsonArray.getString(0);

                    String decrpyt = xor_decrypt(B, K);
                    JSONArray json = new JSONArray(decrpyt);
                    int condition = json.getInt(0);
                    if (condition == 0) { // FAILED
                        String error_code = json.getString(1);
                        getInstance().iapListener.isSendIAPFailed(error_code);
                    } else if(condition == 1){
                        // SUCCESS
                        getInstance().iapListener.isSendIAPSuccess(json);
                    }
                }
            }
        }, url, parameters, db_value);
    }

    /**
     * Logs a game event together with mpin. The listener is null-checked, and gets either an error
     * code or the int in element 1 of the decrypted reply.
     */
    public void sendEventBukaGame(String mpin, String game_event) {
        String url = Connect.host + new String(deobfuscate(new int[]{-921019672, 1214738169,
                        2127996726, 1300417070, -171402719, -42694837, 1393103790,
                        1503380392, -1852103046, -133535284, -1240321249, 641412411,
                        951522856, -634034611, 2073521415, -603484448, 1285165718, -228673457},
                        new int[]{14, 8, 4, 9, 18, 16, 22, 14, 4, 11, 20, 5,
                                15, 5, 15, 22, 14, 7}));
        JSONArray arrayObj = new JSONArray();
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put(new String(deobfuscate(new int[]{-289474516, 221892045, 258295707,
                            1925482197, 608114389, 1195437553, -703543124, 1529829207},
                            new int[]{21, 10, 16, 24, 20, 5, 9, 19})), game_event);
            jsonObj.put(new String(deobfuscate(new int[]{-1889135739, 267763961, 758790342,
                            -1301558430, -934501786, 1239769640},
                            new int[]{12, 10, 21, 16, 13, 18})), mpin);
            arrayObj.put(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String rnd = randomString(25);
        String jsx = xor_encrypt(arrayObj.toString(), rnd);
        String[] parameters = {new String(deobfuscate(new int[]{813911386, 485585895,
                1985207266, -1955677049},
                new int[]{5, 22, 6, 16})), new String(deobfuscate(
                        new int[]{359490203},
                        new int[]{13}))};
        String[] db_value = {jsx, rnd};
        Connect.getDataWithPOSTJsonWithoutLoading(new AsyncResponse() {
            @Override
            public void processFinish(JSONArray jsonArray) throws JSONException {
                if(jsonArray.length() == 1){
                    if(getInstance().bukaGameListener != null)
                        getInstance().bukaGameListener.isInsertLogMainFailed(jsonArray.getString(0));
                    return;
                }
                String K = jsonArray.getString(1);
                String B = jsonArray.getString(0);
                String decrpyt = xor_decrypt(B, K);
                JSONArray json = new JSONArray(decrpyt);
                int condition = json.getInt(0);

                if (condition == 0) { // FAILED
                    String error_code = json.getString(1);
                    if(getInstance().bukaGameListener != null)
                        getInstance().bukaGameListener.isInsertLogMainFailed(error_code);
                } else {
                    // Any condition other than 0 is treated as success here, whereas the other
                    // callbacks require exactly 1.
                    int id_logmain = json.getInt(1);
                    if(getInstance().bukaGameListener != null)
                        getInstance().bukaGameListener.getIdLogMain(id_logmain);
                }
            }
        }, url, parameters, db_value);
    }

    /**
     * Listeners are stored on this instance only. Callbacks look them up through getInstance(), so
     * set them on the instance getInstance() returns.
     */
    public void setLoginAndRegisterListener(LoginAndRegisterListener loginAndRegisterListener) {
        this.loginAndRegisterListener = loginAndRegisterListener;
    }

    /**
     * Returns the static context, shared by every instance.
     */
    public Context getContext() {
        return context;
    }

    /**
     * Callbacks in login and register check this for null before each call, so leaving it unset
     * just suppresses those notifications.
     */
    public LoginAndRegisterListener getLoginAndRegisterListener() {
        return loginAndRegisterListener;
    }

    public void setUserCodeListener(UserCodeListener userCodeListener) {
        this.userCodeListener = userCodeListener;
    }

    /**
     * Every UserCodeListener call in this class is guarded by a null check on this getter.
     */
    public UserCodeListener getUserCodeListener() {
        return userCodeListener;
    }

    public void setVoucherListener(VoucherListener voucherListener) {
        this.voucherListener = voucherListener;
    }

    public void setIapListener(IAPListener iapListener) {
        this.iapListener = iapListener;
    }

    public FriendlyGiftListener getFriendlyGiftListener() {
        return friendlyGiftListener;
    }

    public void setFriendlyGiftListener(FriendlyGiftListener friendlyGiftListener) {
        this.friendlyGiftListener = friendlyGiftListener;
    }

    public ExcListener getExcListener() {
        return excListener;
    }


    public void setBukaGameListener(BukaGameListener bukaGameListener) {
        this.bukaGameListener = bukaGameListener;
    }

    /**
     * Maps server codes to localized strings from resources. The loop appends 1 through 8 to one
     * prefix, so a prefix P gives keys P1 to P8, all mapped to R.string.e1sd8. Each remaining put
     * maps a single code to its own resource, and a later put with an existing key would replace
     * the earlier message. It reads resources through getContext(), which the constructor has set
     * by the time this runs.
     */
    private void initErrorMessages() {
        for(int i = 1; i <= 8; i++)
            errorMessages.put(new String(deobfuscate(new int[]{1436016070},
                    new int[]{18})) + i, getContext().getString(R.string.e1sd8));

        errorMessages.put(new String(deobfuscate(new int[]{-1298490517, -1083013222, 1709378766,
                        1333647567, 181670282},
                        new int[]{23, 16, 24, 1, 3})), getContext().getString(R.string.ereg1));
        errorMessages.put(new String(deobfuscate(new int[]{-1072589306, -1135643983, 1805215146,
                        -1934364174, 840915868},
                        new int[]{10, 8, 8, 15, 24})), getContext().getString(R.string.ereg2));
        errorMessages.put(new String(deobfuscate(new int[]{374689943,
                -476649241, 991321410, 904967147, 1545200830},
                new int[]{20, 19, 12, 7, 15})), getContext().getString(R.string.ereg3));
        errorMessages.put(new String(deobfuscate(new int[]{892783311,
                1768314635, -304325707, -1315399238},
                new int[]{9, 24, 21, 15})), getContext().getString(R.string.ein1));
        errorMessages.put(new String(deobfuscate(new int[]{-183868113,
                        -1103848581, 1079750098, 1905700084},
                        new int[]{8, 15, 5, 19})), getContext().getString(R.string.ein2));
        errorMessages.put(new String(deobfuscate(new int[]{528459353,
                379069139, 215502044, 1812565222},
                new int[]{4, 20, 1, 6})), getContext().getString(R.string.ein3));
        errorMessages.put(new String(deobfuscate(new int[]{-1787861551,
                416473065, -754230367, -858683168},
                new int[]{8, 17, 6, 18})), getContext().getString(R.string.ein4));
        errorMessages.put(new String(deobfuscate(new int[]{1306891886,
                469160615, 1676819316, 2119355719},
                new int[]{10, 9, 3, 6})), getContext().getString(R.string.ein5));
        errorMessages.put(new String(deobfuscate(new int[]{321737791,
                567042698, 14726844, -899534512},
                new int[]{19, 13, 17, 8})), getContext().getString(R.string.ecp1));
        errorMessages.put(new String(deobfuscate(new int[]{-1383798317,
                        -864619229, -1742621068, 1284196553, 77820207,
                        1784833178, 850705353, 1640559697, 1078434629,
                        1136013478, 1194482607, -1996565081, -1823007977},
                        new int[]{21, 12, 4, 11, 11, 16, 23, 18, 3, 7, 20, 2, 6})),
                getContext().getString(R.string.loginberhasil));
        errorMessages.put(new String(deobfuscate(new int[]{-1975751530,
                        1216462349, -1153494737, -2143826832, 1422734027,
                        -2040348244, -1319517207, 1703510955, 964602427,
                        1147713547, -451312520, -1967533038, 1768266352, -1920456738},
                        new int[]{8, 10, 19, 15, 17, 20, 23, 24, 23, 16, 10, 15, 6, 21})),
                getContext().getString(R.string.logoffberhasil));
        errorMessages.put(new String(deobfuscate(new int[]{431275513,
                1107355822, 1622500751}, new int[]{18, 9, 2})),
                getContext().getString(R.string.maintenance));
        errorMessages.put(new String(deobfuscate(new int[]{-474865034, -639594040, 797915610},
                new int[]{19, 2, 7})), getContext().getString(R.string.versiupdate));
    }

}
