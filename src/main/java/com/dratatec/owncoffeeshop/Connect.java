/*
 * Sends form-encoded POST requests to a backend and turns each reply into a JSONArray, either
 * blocking the caller (getDataWithPOST) or on a worker thread whose result is posted to the main
 * looper (getDataWithPOSTJson and getDataWithPOSTJsonWithoutLoading). getListAds builds an ads
 * request, XOR-masks it with a fresh random key from randomString, Base64-encodes it through
 * xor_encrypt, sends payload and key together, and unmasks the reply with xor_decrypt. The static
 * context stored by setContext decides whether getDataWithPOSTJson shows a progress dialog.
 * Transport failures do not throw; they come back as the string "exc" wrapped as the first element
 * of the returned array.
 */
package com.dratatec.owncoffeeshop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import androidx.annotation.Keep;

import com.dratatec.ownconnectsdk.AsyncResponse;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class Connect {
    /**
     * Base URL of the backend; getListAds appends "getAds.php" to it.
     */
    public static String host = "https://games-backend.example/api/";
    /**
     * Null until setContext runs, in which case getDataWithPOSTJson shows no dialog.
     */
    static Context context;

    /**
     * Holds the result of the latest getDataWithPOST call; each call replaces it and returns the
     * array it just stored.
     */
    static JSONArray jsonarr = new JSONArray();
    /**
     * For each position, shifts indices[x] right (unsigned) by maskArray[x] and keeps the low 8
     * bits as a byte, e.g. 0x4100 >>> 8 gives 0x41. The bytes are decoded with the platform
     * default charset. maskArray must be at least as long as indices, or the loop throws.
     */
    public static String deobfuscate(int[] indices, int[] maskArray)
    {
        byte[] _tmpBA = new byte[indices.length];
        for (int x = 0; x < indices.length; x++) {
            _tmpBA[x] = (byte)(indices[x] >>> maskArray[x]);
        }
        return new String(_tmpBA);
    }
    public static Context getContext(){
        return context;
    }
    /**
     * The request runs on its own thread, but join() makes this call block until the thread ends,
     * so the caller gets the parsed reply directly. Parameters are sent as name=value pairs built
     * by getQuery.
     */
    public static JSONArray getDataWithPOST(final String url, final String[] parameter,final String[] value) {
        // Shared between the worker and the caller; join() guarantees the caller sees what the
        // worker appended.
        final StringBuilder res=new StringBuilder();




        Thread mythread = new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                HttpURLConnection urlConnection = null;
                try {
                    URL url_ = new URL(url);
                    urlConnection = (HttpURLConnection) url_.openConnection();
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);
                    // Only the connect phase has a time limit; reading the reply has none set
                    // here.
                    urlConnection.setConnectTimeout(3000);


                    OutputStream os = urlConnection.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    // The body must be fully written and the writer closed before the reply is
                    // read.
                    writer.write(getQuery(parameter, value));
                    writer.flush();
                    writer.close();
                    urlConnection.connect();

                    // For an HTTP error status getInputStream throws, so the catch below turns it
                    // into "exc".
                    InputStream inputStream=urlConnection.getInputStream();
                    if (inputStream != null) {
                        result = new String(deobfuscate(new int[]{}, new int[]{}));
                        BufferedInputStream streamReader = new BufferedInputStream(inputStream);
                        int bytesRead;
                        byte[] buffer = new byte[1024];
                        // Reads in 1024-byte chunks, decoding each chunk as UTF-8 and appending it
                        // to result, until read returns -1.
                        for(bytesRead = streamReader.read(buffer); bytesRead != -1; bytesRead = streamReader.read(buffer) ) {
                            result += new String(buffer, 0, bytesRead, "UTF-8");

                        }
                        inputStream.close();

                    } else
                        result = "0";
                }
                catch ( Exception e )
                {
                    e.printStackTrace();
                    System.out.println("PRINT EXC");
                    // Any failure (bad URL, timeout, error status, I/O error) is reported as "exc"
                    // instead of an exception.
                    result = "exc";
                }
                finally
                {
                    if (urlConnection != null) urlConnection.disconnect();
                }
                res.append( result );
            }
        });
        mythread.start();


        try {
            // If interrupted, the wait ends early and res may not yet hold the reply when it is
            // parsed below.
            mythread.join();
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        try {
            // A reply that is a JSON array is returned as is.
            jsonarr=new JSONArray(res.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            // Any other reply, such as "exc" or "0", is wrapped as ["exc"] or ["0"], so callers
            // test element 0.
            jsonarr=new JSONArray().put(res.toString());
        }

        return jsonarr;
    }

    /**
     * Same request as getDataWithPOSTJsonWithoutLoading, with a progress dialog shown while it
     * runs. When context is an Activity, the call has to come from the UI thread, because it shows
     * a dialog.
     */
    public static void getDataWithPOSTJson(final AsyncResponse delegate, final String url, final String[] parameter, final String[] value) {
        final ProgressDialog loading = context instanceof Activity ? ProgressDialog.show(context, null, null, true) : null;
        getDataWithPOSTJsonWithoutLoading(new AsyncResponse() {
            @Override
            public void processFinish(JSONArray jsonArray) throws JSONException {
                // Runs on the main looper, so the dialog is dismissed before the caller's delegate
                // sees the result.
                if (loading != null) loading.dismiss();
                delegate.processFinish(jsonArray);
            }
        }, url, parameter, value);
    }

    /**
     * Returns at once. The worker thread performs the POST and posts the parsed JSONArray to the
     * main looper for delegate.processFinish. Unlike getDataWithPOST, it reads the error stream
     * for statuses of 400 and above, so the server's error body reaches the delegate.
     */
    public static void getDataWithPOSTJsonWithoutLoading(final AsyncResponse delegate, final String url, final String[] parameter, final String[] value) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                HttpURLConnection urlConnection = null;
                try {
                    urlConnection = (HttpURLConnection) new URL(url).openConnection();
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);
                    urlConnection.setConnectTimeout(3000);

                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8"));
                    writer.write(getQuery(parameter, value));
                    writer.close();

                    // getErrorStream can return null; the null check below then leaves no bytes to
                    // decode.
                    InputStream inputStream = urlConnection.getResponseCode() >= 400
                            ? urlConnection.getErrorStream() : urlConnection.getInputStream();
                    // Collects every chunk first and decodes the whole body once as UTF-8.
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    if (inputStream != null) {
                        byte[] buffer = new byte[1024];
                        for (int bytesRead = inputStream.read(buffer); bytesRead != -1; bytesRead = inputStream.read(buffer))
                            bytes.write(buffer, 0, bytesRead);
                        inputStream.close();
                    }
                    result = bytes.toString("UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    result = "exc";
                } finally {
                    if (urlConnection != null) urlConnection.disconnect();
                }
                final String body = result;
                // JSON parsing and the delegate both run on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        JSONArray jsonArray;
                        try {
                            jsonArray = new JSONArray(body);
                        } catch (JSONException e) {
                            // A body that is not a JSON array becomes a one-element array holding
                            // the raw text.
                            jsonArray = new JSONArray().put(body);
                        }
                        try {
                            delegate.processFinish(jsonArray);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Blocks until the server answers. Returns 2*nAds strings in pairs: image at even index, link
     * at the next odd index. For example, with nAds = 3 there are 6 slots, and the second ad (j =
     * 1) fills slots 2 and 3.
     */
    public static String[] getListAds(String apiKey,int nAds){
        String[] adStr=new String[2*nAds];

        //set to empty
        for(int i=0;i<adStr.length;i++){
            adStr[i]="";
        }
        String url_=Connect.host+"getAds.php";
        System.out.println("PRINT HOST "+ url_);

        // The request body is a one-element array: [{"apikey": ..., "nAds": ...}].
        JSONObject jsonobj=new JSONObject();
        JSONArray jsonarr=new JSONArray();

        try {
            jsonobj.put("apikey",apiKey);
            jsonobj.put("nAds",nAds);
            jsonarr.put(jsonobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray jsonRes;

        // A 25-character key; it is sent as parameter "k" next to the masked JSON, so the server
        // can reverse the XOR.
        String randomTxt = randomString(25);
        String json_encrypted = xor_encrypt(jsonarr.toString(), randomTxt);

        jsonRes=getDataWithPOST(url_, new String[]{"json", "k"}, new String[] {json_encrypted, randomTxt});
        System.out.println("PRINT OUTPUT GETLISTADS "+jsonRes.toString());
        try {
            // "exc" means the transport failed; every slot keeps its initial value.
            if (jsonRes.get(0).equals("exc")) {
            } else {
                try {
                    // The reply is expected as [masked text, key]; element 1 is the key for
                    // unmasking element 0.
                    String p1 = jsonRes.getString(1);
                    String p0 = jsonRes.getString(0);
                    String options = xor_decrypt(p0, p1);
                    JSONArray arr1 = new JSONArray(options);
                    // Status 0 leaves the slots unchanged; status 1 carries the ad list at index
                    // 1.
                    int status = arr1.getInt(0);
                    if (status == 0) {
                    } else if (status == 1) {
                        JSONArray arr2 = arr1.getJSONArray(1);
                        if (arr2.length() > 0) {
                            for (int j = 0; j < arr2.length(); j++) {
                                JSONObject jObj = arr2.getJSONObject(j);
                                String image = jObj.getString("image");
                                String link = jObj.getString("link");
                                adStr[j*2]=image;
                                adStr[(j*2)+1]=link;
                                System.out.println("PRINT ADS " + image + " dan " + link);
                            }
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch ( JSONException e1 ) {
            e1.printStackTrace();
        }
        return adStr;
    }

    /**
     * Joins the pairs as name=value separated by "&", each side URL-encoded as UTF-8 (spaces
     * become "+"). For example, {"json","k"} gives "json=...&k=...". content must be at least as
     * long as params.
     */
    private static String getQuery(String[] params, String[] content) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for(int x=0;x<params.length;x++){
            if (first)
                first = false;
            else
                result.append("&");
            result.append(URLEncoder.encode(params[x], "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(content[x], "UTF-8"));
        }

        return result.toString();
    }


    /**
     * Builds size distinct characters with codes 48 to 91: nextInt(44) gives 0..43, and adding 48
     * shifts that range. The do-while redraws any character already present, so size must not
     * exceed 44.
     */
    public static String randomString(int size){
        Random r=new Random();

        StringBuilder sb=new StringBuilder();
        for(int i=0;i<size;i++){
            Character c;
            do{
                c=(char)(r.nextInt(10+10+24)+48);
            }while(sb.indexOf(c.toString())>-1);
            sb.append(c);
        }
        return sb.toString();
    }
    public static void setContext(Context ctx){
        context=ctx;
    }
    /**
     * Base64-decodes value, then XORs each char with the key char at i % key length; with a
     * 25-char key, position 30 uses key[5]. Returns null when either argument is null or anything
     * throws, including bad Base64 or an empty key, which makes the modulo divide by zero.
     */
    public static String xor_decrypt(String value, String key) {
        if (value != null && key != null) {
            try {
                String default_result = new String( Base64.decode(value, Base64.NO_WRAP) );
                char[] keys = key.toCharArray();
                char[] values = default_result.toCharArray();
                int lenv = values.length;
                int lenk = keys.length;
                char[] output = new char[lenv];
                for ( int i = 0; i < lenv; i++ ) {
                    output[i] = (char) (values[i] ^ keys[i % lenk]);
                }
                default_result = new String(output);
                return default_result;
            }
            catch ( Exception e ) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Same steps as xor_decrypt, followed by a second Base64 decode of the unmasked text. This
     * reverses xor_encrypt_2.
     */
    public static String xor_decrypt_2(String value, String key) {
        if (value != null && key != null) {
            try {
                String default_result = new String( Base64.decode(value, Base64.NO_WRAP) );
                char[] keys = key.toCharArray();
                char[] values = default_result.toCharArray();
                int lenv = values.length;
                int lenk = keys.length;
                char[] output = new char[lenv];
                for ( int i = 0; i < lenv; i++ ) {
                    output[i] = (char) (values[i] ^ keys[i % lenk]);
                }
                default_result = new String(output);
                default_result = new String( Base64.decode(default_result, Base64.NO_WRAP) );
                return default_result;
            }
            catch ( Exception e ) {
                return null;
            }
        } else {
            return null;
        }
    }



    /**
     * Inverse of xor_decrypt: XOR with the cycled key, then Base64 of the default-charset bytes.
     * For ASCII input and keys from randomString, every XORed char stays below 128, so the byte
     * round trip keeps it unchanged. Returns null on null input or any exception.
     */
    public static String xor_encrypt(String value, String key) {
        if (value != null && key != null) {
            try {
                char[] keys = key.toCharArray();
                char[] values = value.toCharArray();
                int lenv = values.length;
                int lenk = keys.length;
                char[] output = new char[lenv];
                for ( int i = 0; i < lenv; i++ ) {
                    output[i] = (char) (values[i] ^ keys[i % lenk]);
                }
                String default_result = new String(output);
                default_result = new String( Base64.encodeToString(default_result.getBytes(), Base64.NO_WRAP) );
                return default_result;
            }
            catch ( Exception e ) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Encodes in four steps: UTF-8 bytes, Base64, XOR with the cycled key, then UTF-8 bytes again
     * and Base64 again. Because Base64 output is ASCII, XOR with an ASCII key stays ASCII.
     * xor_decrypt_2 undoes these steps in reverse order.
     */
    public static String xor_encrypt_2(String value, String key) {
        if (value != null && key != null) {
            String default_result = value;

            byte[] default_result_byte = new byte[0];
            try {
                default_result_byte = default_result.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            default_result = Base64.encodeToString(default_result_byte, Base64.NO_WRAP);

            char[] keys = key.toCharArray();
            char[] values = default_result.toCharArray();
            int lenv = values.length;
            int lenk = keys.length;
            char[] output = new char[lenv];
            for ( int i = 0; i < lenv; i++ ) {
                output[i] = (char) (values[i] ^ keys[i % lenk]);
            }
            default_result = new String(output);
            byte[] default_result_byte_2 = new byte[0];
            try {
                default_result_byte_2 = default_result.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            default_result = Base64.encodeToString(default_result_byte_2, Base64.NO_WRAP);
            return default_result;
        } else {
            return null;
        }
    }
}
