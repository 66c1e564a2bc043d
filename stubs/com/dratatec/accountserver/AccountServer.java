package com.dratatec.accountserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Stand-in for the studio's account server (the game's own server is not part of this project).
 * It listens on 127.0.0.1 only and speaks the account SDK's wire format: a form POST of two fields,
 * a JSON array XOR-ed with a key and Base64-coded, and the key itself (25 characters from '0' to '[').
 * It answers {@code [payload, key]} coded the same way, or {@code [error]}.
 *
 * The client hides its paths, form-field names and JSON keys, so this server reads none of them:
 * it tells calls apart by the shape of the request alone (the way the payload is coded, how many
 * values it holds, their order and types) and by values the game passes in plain (the game key,
 * user codes this server gave out). Paths are ignored.
 *
 * What it keeps lives in memory while it runs: accounts, user codes, player names, friendly gifts
 * and their claims, used vouchers, the receipts it was sent and the game opens. It never confirms
 * a purchase receipt. Settings (system properties):
 * <ul>
 * <li>{@code accountserver.port}: port for {@link #main}, 0 (any free port) by default;</li>
 * <li>{@code accountserver.vouchers}: valid voucher codes, {@code CODE=value,CODE2=value2};</li>
 * <li>{@code accountserver.gamekey}: the game key the game sends, {@code OWNCONNECT_GAME_KEY} by default;</li>
 * <li>{@code accountserver.gameid}: the game id a login answers, 1 by default.</li>
 * </ul>
 * The game finds it through the Remote Config setting {@code url_connect}
 * ({@code -Dremoteconfig.url_connect=<the address start() returns>}).
 */
public class AccountServer {

    private static class Account {
        int id;
        String nama;
        String password;
        String userCode;
    }

    private static HttpServer server;
    private static final List<Account> accounts = new ArrayList<>();
    private static final Set<String> userCodes = new HashSet<>();
    private static final Map<String, String> playerNames = new HashMap<>();
    private static final Map<String, String> googlePlay = new HashMap<>();
    private static final Map<String, Integer> gifts = new HashMap<>();
    private static final Set<String> usedVouchers = new HashSet<>();
    private static final List<String> receipts = new ArrayList<>();
    private static int gameOpens;
    private static long nextUserCode;

    /** Starts the server on 127.0.0.1 (port 0 = any free port) with empty records; returns its address. */
    public static synchronized String start(int port) throws IOException {
        stop();
        accounts.clear();
        userCodes.clear();
        playerNames.clear();
        googlePlay.clear();
        gifts.clear();
        usedVouchers.clear();
        receipts.clear();
        gameOpens = 0;
        nextUserCode = 100001;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", AccountServer::handle);
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        log("listening on " + url);
        return url;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("accountserver.port", 0);
        System.out.println(start(port));
    }

    private static void log(String s) {
        System.out.println("AccountServer: " + s);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            answer = answer(readBody(exchange.getRequestBody()));
        } catch (Exception e) {
            log("bad request (" + e.getClass().getSimpleName() + ")");
            answer = new JSONArray().put("bad_request").toString();
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n != -1; n = in.read(buffer))
            out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }

    // ---- the protocol's coding ----

    private static boolean isKey(String s) {
        if (s.length() != 25)
            return false;
        Set<Character> seen = new HashSet<>();
        for (char c : s.toCharArray())
            if (c < '0' || c > '[' || !seen.add(c))
                return false;
        return true;
    }

    private static String xor(String s, String key) {
        char[] buf = s.toCharArray();
        for (int i = 0; i < buf.length; i++)
            buf[i] = (char) (buf[i] ^ key.charAt(i % key.length()));
        return new String(buf);
    }

    private static String unbase64(String s) {
        return new String(Base64.getDecoder().decode(s), StandardCharsets.UTF_8);
    }

    private static String base64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String randomKey() {
        Random r = new Random();
        StringBuilder sb = new StringBuilder();
        while (sb.length() < 25) {
            char c = (char) ('0' + r.nextInt(44));
            if (sb.indexOf(String.valueOf(c)) < 0)
                sb.append(c);
        }
        return sb.toString();
    }

    /** Codes the inner answer as [payload, key]; twice is the coding that Base64-s the JSON first. */
    private static String encode(JSONArray inner, boolean twice) {
        String key = randomKey();
        String text = twice ? base64(inner.toString()) : inner.toString();
        return new JSONArray().put(base64(xor(text, key))).put(key).toString();
    }

    // ---- requests ----

    private static synchronized String answer(String form) throws JSONException {
        List<String> values = new ArrayList<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            values.add(URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        if (values.size() != 2)
            return new JSONArray().put("bad_request").toString();
        // the key is the value that looks like one; the client sends it second
        int k = isKey(values.get(1)) || !isKey(values.get(0)) ? 1 : 0;
        String key = values.get(k);
        String payload = values.get(1 - k);

        boolean twice = false;
        JSONArray request;
        try {
            request = new JSONArray(xor(unbase64(payload), key));
        } catch (JSONException e) {
            request = new JSONArray(unbase64(xor(unbase64(payload), key)));
            twice = true;
        }
        JSONObject obj = request.getJSONObject(0);
        List<Object> v = new ArrayList<>();
        StringBuilder shape = new StringBuilder();
        for (Iterator<String> it = obj.keys(); it.hasNext(); ) {
            Object o = obj.get(it.next());
            v.add(o);
            shape.append(o instanceof Number ? 'N' : 'S');
        }
        String s = shape.toString();
        String gameKey = System.getProperty("accountserver.gamekey", "OWNCONNECT_GAME_KEY");

        if (twice && v.size() == 8)
            return encode(sendIAP(v), false);
        if (twice && s.equals("SSS"))
            return encode(setPlayerName(str(v, 0), str(v, 1)), true);
        if (s.length() >= 4 && s.charAt(0) == 'N' && s.charAt(s.length() - 1) == 'N')
            return encode(login(v), false);
        switch (s) {
            case "SSSS":
                return encode(register(str(v, 0), str(v, 1), str(v, 3)), false);
            case "SNSS":
                return encode(checkVoucher(((Number) v.get(1)).intValue(), str(v, 2)), false);
            case "SSSN":
                return encode(updateGooglePlay(str(v, 1), str(v, 2)), false);
            case "SSS":
                return encode(friendGetGift(str(v, 2)), false);
            case "S":
            case "SN":
                return encode(newUserCode(0, Long.MAX_VALUE), false);
            case "SNN":
                return encode(newUserCode(((Number) v.get(1)).longValue(), ((Number) v.get(2)).longValue()), false);
            case "SSN":
                if (gameKey.equals(str(v, 0))) {
                    // the user-code check of login(): its answers are status codes hidden in the
                    // client, which this server does not know
                    log("user-code check: not answered");
                    return encode(gagal("check_not_available"), false);
                }
                return encode(updateUserCode(str(v, 1), ((Number) v.get(2)).intValue()), false);
            case "SS":
                // a gift claim sends (game key, user code), a game open (user code, game key)
                boolean bukaGame = gameKey.equals(str(v, 1))
                        || (!gameKey.equals(str(v, 0)) && !userCodes.contains(str(v, 1)) && userCodes.contains(str(v, 0)));
                return encode(bukaGame ? bukaGame() : claimGift(str(v, 1)), false);
        }
        log("unknown request shape " + s);
        return new JSONArray().put("unknown_request").toString();
    }

    private static String str(List<Object> v, int i) {
        return i < v.size() ? String.valueOf(v.get(i)) : "";
    }

    private static JSONArray gagal(String code) {
        return new JSONArray().put(0).put(code);
    }

    private static JSONArray gagal(String code, String msg) {
        return gagal(code).put(msg);
    }

    private static Account findAccount(String nama) {
        for (Account a : accounts)
            if (a.nama.equalsIgnoreCase(nama))
                return a;
        return null;
    }

    private static JSONArray userData(Account a) {
        int gameId = Integer.getInteger("accountserver.gameid", 1);
        return new JSONArray().put(a.nama).put(String.valueOf(a.id)).put("").put("").put(gameId).put(a.userCode);
    }

    private static JSONArray register(String nama, String password, String userCode) {
        if (nama.isEmpty() || password.isEmpty()) {
            log("register: empty field");
            return gagal("empty_field", "Name and password are needed.");
        }
        if (findAccount(nama) != null) {
            log("register: name taken");
            return gagal("name_taken", "That name is already taken.");
        }
        Account a = new Account();
        a.id = accounts.size() + 1;
        a.nama = nama;
        a.password = password;
        a.userCode = userCode;
        if (!userCode.isEmpty())
            userCodes.add(userCode);
        accounts.add(a);
        log("register: account " + a.id);
        return new JSONArray().put(1).put(userData(a));
    }

    private static JSONArray login(List<Object> v) {
        List<String> s = new ArrayList<>();
        for (Object o : v)
            if (!(o instanceof Number))
                s.add(String.valueOf(o));
        Account a = s.size() >= 2 ? findAccount(s.get(0)) : null;
        if (a == null) {
            log("login: no such account");
            return gagal("no_account", "There is no account with that name.");
        }
        if (!a.password.equals(s.get(1))) {
            log("login: wrong password");
            return gagal("wrong_password", "Wrong password.");
        }
        if (a.userCode.isEmpty() && s.size() >= 4 && !s.get(3).isEmpty()) {
            a.userCode = s.get(3);
            userCodes.add(a.userCode);
        }
        log("login: account " + a.id);
        return new JSONArray().put(1).put(userData(a));
    }

    /** A new user code: the next one, or the first free one from..to. */
    private static JSONArray newUserCode(long from, long to) {
        long code = from > 0 ? from : nextUserCode;
        while (code <= to && userCodes.contains(String.valueOf(code)))
            code++;
        if (code > to) {
            log("user code: range full");
            return gagal("no_user_code");
        }
        if (from <= 0)
            nextUserCode = code + 1;
        userCodes.add(String.valueOf(code));
        log("user code: " + code);
        return new JSONArray().put(1).put(String.valueOf(code));
    }

    private static JSONArray updateUserCode(String userCode, int idUser) {
        for (Account a : accounts)
            if (a.userCode.equals(userCode) && a.id != idUser)
                return gagal("user_code_taken").put(a.nama);
        for (Account a : accounts)
            if (a.id == idUser)
                a.userCode = userCode;
        userCodes.add(userCode);
        log("update user code");
        return new JSONArray().put(1).put(userCode);
    }

    private static JSONArray setPlayerName(String userCode, String nama) {
        for (Map.Entry<String, String> e : playerNames.entrySet())
            if (e.getValue().equalsIgnoreCase(nama) && !e.getKey().equals(userCode))
                return gagal("name_taken").put(nama);
        playerNames.put(userCode, nama);
        userCodes.add(userCode);
        log("player name set");
        return new JSONArray().put(1).put(userCode).put(nama);
    }

    private static JSONArray updateGooglePlay(String userCode, String id) {
        googlePlay.put(userCode, id);
        log("google play id kept");
        return new JSONArray().put(1).put(userCode);
    }

    private static JSONArray friendGetGift(String userCode) {
        if (userCode.isEmpty()) {
            log("friendly gift: no user code");
            return gagal("no_user_code");
        }
        gifts.put(userCode, gifts.getOrDefault(userCode, 0) + 1);
        log("friendly gift for " + userCode);
        return new JSONArray().put(1).put(userCode);
    }

    private static JSONArray claimGift(String userCode) {
        Integer n = gifts.remove(userCode);
        if (n == null) {
            log("claim: nothing to claim");
            return gagal("no_gift");
        }
        log("claim: " + n);
        return new JSONArray().put(1).put(n);
    }

    private static JSONArray checkVoucher(int idUser, String code) {
        String value = null;
        for (String entry : System.getProperty("accountserver.vouchers", "").split(",")) {
            int eq = entry.indexOf('=');
            if (eq > 0 && entry.substring(0, eq).trim().equalsIgnoreCase(code.trim()))
                value = entry.substring(eq + 1).trim();
        }
        if (value == null) {
            log("voucher: not valid");
            return gagal("voucher_not_valid");
        }
        if (!usedVouchers.add(code.trim().toUpperCase() + "|" + idUser)) {
            log("voucher: already used");
            return gagal("voucher_used");
        }
        log("voucher: valid");
        return new JSONArray().put(1).put(value);
    }

    private static JSONArray sendIAP(List<Object> v) {
        receipts.add(String.valueOf(v));
        log("receipt kept, not confirmed");
        return gagal("receipt_not_verified");
    }

    private static JSONArray bukaGame() {
        gameOpens++;
        log("game open " + gameOpens);
        return new JSONArray().put(1).put(gameOpens);
    }
}
