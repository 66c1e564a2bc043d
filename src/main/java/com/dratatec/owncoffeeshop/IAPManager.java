/*
 * Talks to the Google Play in-app billing service (API version 3) for the game. It binds to the
 * service on construction and, once connected, loads store prices into the game's IAP items. It
 * launches purchase flows, then either keeps a bought item (forever or subscription) or consumes
 * it before telling the registered IAPListener. Initialize creates the single instance and also
 * registers it with the SDK, so server validation results come back to isSendIAPSuccess and
 * isSendIAPFailed. buyItem starts a purchase with request code 1001, and onResultIAP handles that
 * result and stores lastSKU/lastToken for isSendIAPSuccess to consume later. Every billing call
 * goes through mService, which stays null until the service connects.
 */
package com.dratatec.owncoffeeshop;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.dratatec.engine.OwnActivity;
import com.dratatec.engine.OwnGameController;
import com.dratatec.engine.googlesdk.OwnAnalytics;
import com.dratatec.ownconnectsdk.SDKMethods;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

//Instance dari class ini selama game berjalan hanya ada 1

//Class untuk mengurus semua hal menyangkut IAP
public class IAPManager implements com.dratatec.ownconnectsdk.IAPListener {
    //Singleton Instance
    private static IAPManager instance;
    //Connection untuk bisa komunikasi dengan servis google
    private IInAppBillingService mService;
    /**
     * Callback for the billing bind: it sets mService on connect and clears it on disconnect.
     */
    private ServiceConnection mServiceConn;
    /**
     * Receiver of query-finished, bought and failed-consume events. Every call site checks it for
     * null, so events are dropped until setListener is called.
     */
    private IAPListener listener;

    private OwnActivity activity;
    /**
     * Package name sent with every billing request; it is fixed here rather than read from the
     * activity.
     */
    private String packageName = "com.dratatec.owncoffeeshop";

    /**
     * Most recent SKU and purchase token taken from onResultIAP. isSendIAPSuccess reads them
     * later, so a second purchase arriving before the server reply replaces the values that reply
     * will act on.
     */
    private String lastSKU;
    private String lastToken;


    //Menyimpan cache harga dari item IAP dan Subscription IAP
    private HashMap<String, String> cacheHarga = new HashMap();

    /**
     * Returns null until Initialize has run.
     */
    public static IAPManager getInstance(){
        return instance;
    }

    /**
     * Creates the singleton on the first call only. Later calls ignore act and return the existing
     * instance, so the first activity passed stays the one used for binding and for launching
     * purchases.
     */
    public static IAPManager Initialize(OwnActivity act){
        if(instance == null){
            instance = new IAPManager(act);
            //Set listener OwnConnectSSS, agar SSS bisa ngasih tau kalk SSS udah balikin validasi IAP antara lain
            SDKMethods.Instance.setIapListener(instance);
        }
        return instance;
    }

    /**
     * The bind is asynchronous, so mService is still null when the constructor returns. Billing
     * methods called before onServiceConnected throw inside their try blocks and return their
     * failure values.
     */
    private IAPManager(OwnActivity act){
        activity = act;

        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // With the service nulled, later billing calls throw a NullPointerException, which
                // each caller catches.
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                //Begitu sudah konek, maka
                //(1) Query semua item IAP dari GooglePlay
                //(2) Update ke GameUtil biar bisa dipakai di bagian game lain
                queryAllItem();
            }
        };

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Setting the package limits the implicit bind intent to the Play Store app.
        serviceIntent.setPackage("com.android.vending");
        act.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    //Untuk mendapatkan semua ID produk yang ada, skip item yang ID nya "id", selain itu pisahkan item IAP dan Subscription, setelah dipisah, minta detailnya ke Play Store.
    private void queryAllItem(){
        final ArrayList<String> iapSkuList = new ArrayList<>();
        final ArrayList<String> subsSkuList = new ArrayList<>();
        for(IAPItem iap : GameUtil.getInstance().getListIapItem()) {
            if(iap.getIapID().compareTo("id") != 0){
                if(iap.isSubs())subsSkuList.add(iap.getIapID());
                else iapSkuList.add(iap.getIapID());
            }
        }
        // Both billing queries are blocking remote calls, so they run on a new thread.
        // listener.finishQuery is therefore invoked from that thread, not from the UI thread.
        new Thread(new Runnable() {
            public void run() {
                // The inapp query must finish before the subs query runs. Any exception, including
                // a null mService, is swallowed, and finishQuery is then never called.
                try {
                    //Check IAP Biasa/Consumable
                    Bundle querySkus = new Bundle();
                    querySkus.putStringArrayList("ITEM_ID_LIST", iapSkuList);
                    Bundle skuDetails = mService.getSkuDetails(3,
                            packageName, "inapp", querySkus);
                    processBundle(skuDetails);

                    //Check Subs Items
                    Bundle querySkus2 = new Bundle();
                    querySkus2.putStringArrayList("ITEM_ID_LIST", subsSkuList);
                    Bundle skuDetails2 = mService.getSkuDetails(3,
                            packageName, "subs", querySkus2);
                    processBundle(skuDetails2);

                    // Runs only when both queries returned without throwing, even if a response
                    // code was non-zero.
                    if (listener != null) listener.finishQuery();
                }catch(Exception e){

                }
            }
        }).start();
    }

    /**
     * Copies prices from a getSkuDetails reply into the matching IAPItem objects. A response code
     * other than 0 leaves every price unchanged. Each DETAILS_LIST entry is a JSON object whose
     * productId selects the item and whose price string is stored as given.
     */
    private void processBundle(Bundle skuDetails){
        int response = skuDetails.getInt("RESPONSE_CODE");
        if(response == 0){
            ArrayList<String> responseList
                    = skuDetails.getStringArrayList("DETAILS_LIST");

            for (String thisResponse : responseList) {
                JSONObject object = null;
                // A malformed entry, or one whose SKU the game does not know, is skipped without
                // affecting the other entries.
                try {
                    object = new JSONObject(thisResponse);
                    String thisSKU = object.getString("productId");
                    String price = object.getString("price");
                    IAPItem item = GameUtil.getInstance().getIapItemForId(thisSKU);
                    if(item != null){
                        //Update ke data IAP item kalau udah dapat
                        item.setPrice(price);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Returns a display price for one SKU, from cacheHarga when present, otherwise from a
     * synchronous getSkuDetails call on the calling thread. Only successful lookups are cached. An
     * "N/A" result (service not connected, non-zero response, parse failure) is retried on the
     * next call.
     */
    public String getPriceFor(String sku, boolean subs){
        if(cacheHarga.get(sku) != null) {
            Log.d("CACHE IAP", "HARGA CACHE: "+sku);
            return cacheHarga.get(sku);
        }else {
            String harga = "N/A";
            ArrayList<String> list = new ArrayList();
            list.add(sku);
            Bundle querySkus = new Bundle();
            querySkus.putStringArrayList("ITEM_ID_LIST", list);
            try {
                Bundle skuDetails = mService.getSkuDetails(3,
                        packageName, subs ? "subs" : "inapp", querySkus);
                int response = skuDetails.getInt("RESPONSE_CODE");
                if (response == 0) {
                    ArrayList<String> responseList
                            = skuDetails.getStringArrayList("DETAILS_LIST");

                    for (String thisResponse : responseList) {
                        try {
                            JSONObject object = new JSONObject(thisResponse);
                            harga = object.getString("price");
                            // If the price contains code point 8377, every ₹ sign in it is
                            // replaced by "Rs.", and the rewritten string is what gets cached and
                            // returned.
                            if(harga.indexOf(8377) != -1){
                                harga = harga.replace("₹", "Rs.");
                            }
                            // With several entries the last parsed price wins; a request for one
                            // SKU normally yields at most one entry.
                            cacheHarga.put(sku, harga);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return harga;
        }
    }

    /**
     * Reports a purchase to the listener with consumeSuccess false, without making any billing
     * call.
     */
    public void callSuccessBuy(String id){
        if(listener != null){
            listener.onItemBought(id, false);
        }
    }

    /**
     * Searches the user's owned purchases of the given type for id and settles the first match.
     * Forever and subscription items are reported as bought without consuming. Other items are
     * consumed and reported only if consumePurchase returns 0. Returns true once an item is
     * reported. A failed consume sends an analytics event, calls onItemBoughtAndFailedConsume and
     * keeps searching. No match, or any exception, returns false.
     */
    public boolean tryConsume(String id, boolean subs){
        try {
            Bundle ownedItems = mService.getPurchases(3, this.packageName, subs ? "subs" : "inapp", null);
            int response = ownedItems.getInt("RESPONSE_CODE");
            if (response == 0) {
                ArrayList<String> ownedSkus =
                        ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String> purchaseDataList =
                        ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList =
                        ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                // A non-null continuation token means the owned list is paged, and the while loop
                // below fetches the remaining pages.
                String continuationToken =
                        ownedItems.getString("INAPP_CONTINUATION_TOKEN");

                // The three lists are parallel: index i of the SKU list, the purchase data list
                // and the signature list all describe the same purchase.
                for (int i = 0; i < purchaseDataList.size(); ++i) {
                    String purchaseData = purchaseDataList.get(i);
                    String signature = signatureList.get(i);
                    String ID = ownedSkus.get(i);

                    if(id.compareTo(ID) == 0){
                        JSONObject something = new JSONObject(purchaseData);
                        String token = something.getString("purchaseToken");
                        //Kalau ternyata milik kita sendiri, maka di check, ini untuk identifikasi bundle
                        IAPItem itemIAP = GameUtil.getInstance().getIapItemForId(id);
                        if(itemIAP == null){
                            itemIAP = GameUtil.getInstance().getIapPromosItemForId(id);
                            if(itemIAP == null){
                                itemIAP = GameUtil.getInstance().getStarterBundle();
                                // getStarterBundle is dereferenced directly, so it must return
                                // non-null whenever the first two lookups miss.
                                if(itemIAP.getIapID().compareTo(id) == 0){
                                }else itemIAP = null;
                            }
                        }
                        if(itemIAP != null){
                            //Ternyata milik gua, berarti ke check apakah harus consume
                            if(itemIAP.isForever() || itemIAP.isSubs()){
                                if(listener != null) listener.onItemBought(ID, true);
                                return true;
                            }else{
                                //Ternyata milik gua juga dan bukan forever, gua consume deh
                                int responseCode = mService.consumePurchase(3, packageName, token);
                                if(responseCode == 0){
                                    if(listener != null) listener.onItemBought(ID, true);
                                    return true;
                                }else{
                                    OwnAnalytics.Instance.sendEvent("FREE ITEM", "FAILED TO CONSUME "+ID, "" + responseCode, 1);
                                    Log.d("FAILED TO CONSUME", ""+responseCode);
                                    if(listener != null) listener.onItemBoughtAndFailedConsume(ID);
                                }
                            }
                        }else {
                            // Purchases whose SKU matches none of the game's items are still
                            // consumed, so they do not stay owned.
                            int responseCode = mService.consumePurchase(3, packageName, token);
                            if(responseCode == 0){
                                if(listener != null) listener.onItemBought(ID, true);
                                return true;
                            }else{
                                OwnAnalytics.Instance.sendEvent("FREE ITEM", "FAILED TO CONSUME "+ID, "" + responseCode, 1);
                                Log.d("FAILED TO CONSUME", ""+responseCode);
                                if(listener != null) listener.onItemBoughtAndFailedConsume(ID);
                            }
                        }
                    }
                }
                // Each pass fetches the next page with the token from the previous page and
                // repeats the same matching and consume logic. The loop ends when a page returns
                // no token or a match is reported.
                while (continuationToken != null) {
                    Bundle ownedItems2 = mService.getPurchases(3, this.packageName, subs ? "subs" : "inapp",
                            continuationToken);
                    if (response == 0) {
                        ArrayList<String> ownedSkus2 =
                                ownedItems2.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                        ArrayList<String> purchaseDataList2 =
                                ownedItems2.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                        ArrayList<String> signatureList2 =
                                ownedItems2.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                        continuationToken =
                                ownedItems2.getString("INAPP_CONTINUATION_TOKEN");

                        for (int i = 0; i < purchaseDataList2.size(); ++i) {
                            String purchaseData2 = purchaseDataList2.get(i);
                            String signature2 = signatureList2.get(i);
                            String ID2 = ownedSkus2.get(i);

                            if(id.compareTo(ID2) == 0){
                                JSONObject something2 = new JSONObject(purchaseData2);
                                String token2 = something2.getString("purchaseToken");
                                //Kalau ternyata milik kita sendiri, maka di check, ini untuk identifikasi bundle
                                IAPItem itemIAP2 = GameUtil.getInstance().getIapItemForId(id);
                                if(itemIAP2 == null){
                                    itemIAP2 = GameUtil.getInstance().getIapPromosItemForId(id);
                                    if(itemIAP2 == null){
                                        itemIAP2 = GameUtil.getInstance().getStarterBundle();
                                        if(itemIAP2.getIapID().compareTo(id) == 0){
                                        }else itemIAP2 = null;
                                    }
                                }
                                if(itemIAP2 != null){
                                    //Ternyata milik gua, berarti ke check apakah harus consume
                                    if(itemIAP2.isForever() || itemIAP2.isSubs()){
                                        if(listener != null) listener.onItemBought(ID2, true);
                                        return true;
                                    }else{
                                        //Ternyata milik gua juga dan bukan forever, gua consume deh
                                        int responseCode2 = mService.consumePurchase(3, packageName, token2);
                                        if(responseCode2 == 0){
                                            if(listener != null) listener.onItemBought(ID2, true);
                                            return true;
                                        }else{
                                            OwnAnalytics.Instance.sendEvent("FREE ITEM", "FAILED TO CONSUME "+ID2, "" + responseCode2, 1);
                                            if(listener != null) listener.onItemBoughtAndFailedConsume(ID2);
                                        }
                                    }
                                }else {
                                    int responseCode2 = mService.consumePurchase(3, packageName, token2);
                                    if(responseCode2 == 0){
                                        if(listener != null) listener.onItemBought(ID2, true);
                                        return true;
                                    }else{
                                        OwnAnalytics.Instance.sendEvent("FREE ITEM", "FAILED TO CONSUME "+ID2, "" + responseCode2, 1);
                                        Log.d("FAILED TO CONSUME", ""+responseCode2);
                                        if(listener != null) listener.onItemBoughtAndFailedConsume(ID2);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true if id appears among the owned purchases, comparing SKUs only. Any failure,
     * including a service that is not yet connected, returns false.
     */
    public boolean recekBoughtItem(String id, boolean subs){
        try {
            Bundle ownedItems = mService.getPurchases(3, this.packageName, subs ? "subs" : "inapp", null);
            int response = ownedItems.getInt("RESPONSE_CODE");
            if (response == 0) {
                ArrayList<String> ownedSkus =
                        ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String> purchaseDataList =
                        ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList =
                        ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                String continuationToken =
                        ownedItems.getString("INAPP_CONTINUATION_TOKEN");

                for (int i = 0; i < purchaseDataList.size(); ++i) {
                    String purchaseData = purchaseDataList.get(i);
                    String signature = signatureList.get(i);

                    if(id.compareTo(ownedSkus.get(i)) == 0){
                        return true;
                    }
                }
                while (continuationToken != null) {
                    Bundle ownedItems2 = mService.getPurchases(3, this.packageName, "inapp",
                            continuationToken);
                    if (response == 0) {
                        ArrayList<String> ownedSkus2 =
                                ownedItems2.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                        ArrayList<String> purchaseDataList2 =
                                ownedItems2.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                        ArrayList<String> signatureList2 =
                                ownedItems2.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                        continuationToken =
                                ownedItems2.getString("INAPP_CONTINUATION_TOKEN");

                        for (int i = 0; i < purchaseDataList2.size(); ++i) {
                            String purchaseData2 = purchaseDataList2.get(i);
                            String signature2 = signatureList2.get(i);

                            if(id.compareTo(ownedSkus2.get(i)) == 0){
                                return true;
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Starts a Play purchase for id. Subscriptions go straight to the purchase screen. A one-time
     * item that is already owned is not bought again; tryConsume delivers it instead, consuming it
     * when needed. The purchase screen uses request code 1001, whose result onResultIAP handles.
     */
    public void buyItem(String id, boolean subs){

        //MENANDAIN BAHWA LAGI NUNGGU IAP
        ((MainGame)OwnGameController.Instance).setCurAct(20);

        if(subs){
            try {
                Bundle buyIntentBundle = mService.getBuyIntent(3, this.packageName,
                        id, (subs ? "subs" : "inapp"), "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
                // BUY_INTENT holds the PendingIntent for the Play purchase screen. If it is
                // missing, the resulting exception is only printed and no screen opens.
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                activity.startIntentSenderForResult(pendingIntent.getIntentSender(),
                        1001, new Intent(), Integer.valueOf(0), Integer.valueOf(0),
                        Integer.valueOf(0));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{ //CHECK dulu apakah belum beli produk ini, sebelum ngebeli, tapi kalau subs bebas dan bisa dibeli berkalikali
            // This makes two service queries: recekBoughtItem checks ownership, then tryConsume
            // queries again to get the purchase token.
            if(recekBoughtItem(id, subs)){
                tryConsume(id, subs);
            }else {
                try {
                    Bundle buyIntentBundle = mService.getBuyIntent(3, this.packageName,
                            id, (subs ? "subs" : "inapp"), "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
                    PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                    activity.startIntentSenderForResult(pendingIntent.getIntentSender(),
                            1001, new Intent(), Integer.valueOf(0), Integer.valueOf(0),
                            Integer.valueOf(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //Untuk mengatur listener, listener ini harus implement interface IAPListener
    public void setListener(IAPListener x){
        // Replaces any earlier listener; passing null stops all events.
        listener = x;
    }

    /**
     * Handles the purchase screen's result. Only request code 1001 with RESULT_OK is processed, so
     * a cancelled purchase does nothing. The purchase JSON supplies the SKU and token. The game's
     * stored price string is split into an integer amount and a currency text for server
     * validation.
     */
    public void onResultIAP(int requestCode, int resultCode, Intent data){
        if(requestCode == 1001){
            try {
                if (resultCode == activity.RESULT_OK) {
                    data.getIntExtra("RESPONSE_CODE", 0);
                    String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                    String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

                    JSONObject something = new JSONObject(purchaseData);
                    String sku = something.getString("productId");
                    String token = something.getString("purchaseToken");
                    String curr = "";
                    int harga = 0;

                    String priceString = "0";
                    try{
                        priceString = GameUtil.getInstance().getIapItemForId(sku).getPrice();
                        String numbers = "";
                        // Digits build the amount, and any character other than space, comma or
                        // dot goes to the currency. For example, "Rp 15.000" gives harga 15000 and
                        // curr "Rp", and "$0.99" gives harga 99 and curr "$".
                        for (int i = 0; i < priceString.length(); ++i) {
                            if(Character.isDigit(priceString.charAt(i)))
                                numbers += priceString.charAt(i);
                            else if(priceString.charAt(i) != ' ' && priceString.charAt(i) != ',' && priceString.charAt(i) != '.'){
                                curr += priceString.charAt(i);
                            }
                        }
                        harga = Integer.parseInt(numbers);

                    }catch(Exception e){
                        // An SKU not in the regular item list gives curr "FAILED 0", since
                        // priceString was never reassigned. A price with no digits gives "FAILED "
                        // plus that price. In both cases harga stays 0.
                        curr = "FAILED "+priceString;
                    }

                    // Stored before validation is sent because isSendIAPSuccess receives no SKU or
                    // token and relies on these fields to consume the right purchase.
                    lastSKU = sku;
                    lastToken = token;

                    // When the remote flag cek_iap_3 is true, the purchase goes to the SDK's
                    // server and is settled later in isSendIAPSuccess. Otherwise it is settled
                    // right here.
                    if(RemoteConfigManager.getInstance().getBoolean("cek_iap_3")) {
                        //Kirim ke OwnConnectSSS untuk dicek
                        SDKMethods.Instance.sendIAP(purchaseData, dataSignature, "YOUR_SDK_KEY", GameUtil.getInstance().getUserCode(), sku, harga, curr, token);
                    }else{
                        //Check dulu kalau bebas, kalau ! bebas, consume
                        IAPItem itemIAP4 = GameUtil.getInstance().getIapItemForId(lastSKU);
                        if(itemIAP4 == null){
                            itemIAP4 = GameUtil.getInstance().getIapPromosItemForId(lastSKU);
                            if(itemIAP4 == null){
                                itemIAP4 = GameUtil.getInstance().getStarterBundle();
                                if(itemIAP4.getIapID().compareTo(lastSKU) == 0){
                                }else itemIAP4 = null;
                            }
                        }
                        // In this path only forever items skip consumption. Every other known
                        // item, and every unknown SKU, is consumed, and the listener hears of
                        // success or failure.
                        if(itemIAP4 != null){
                            //Ternyata milik gua, berarti ke check apakah harus consume
                            if(itemIAP4.isForever()){
                                if(listener != null) listener.onItemBought(lastSKU, true);
                            }else{
                                //Ternyata milik gua juga dan bukan forever, gua consume deh
                                int responseCode2 = mService.consumePurchase(3, packageName, lastToken);
                                if(responseCode2 == 0){
                                    if(listener != null) listener.onItemBought(lastSKU, true);
                                }else{
                                    if(listener != null) listener.onItemBoughtAndFailedConsume(lastSKU);
                                }
                            }
                        }else {
                            int responseCode2 = mService.consumePurchase(3, packageName, lastToken);
                            if(responseCode2 == 0){
                                if(listener != null) listener.onItemBought(lastSKU, true);
                            }else{
                                if(listener != null) listener.onItemBoughtAndFailedConsume(lastSKU);
                            }
                        }
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Called by the SDK after server validation succeeds; dataAll is not read. It settles the
     * purchase held in lastSKU/lastToken the same way as the local branch of onResultIAP.
     */
    @Override
    public void isSendIAPSuccess(JSONArray dataAll) {
        try {
            IAPItem itemIAP3 = GameUtil.getInstance().getIapItemForId(lastSKU);
            if(itemIAP3 == null){
                itemIAP3 = GameUtil.getInstance().getIapPromosItemForId(lastSKU);
                if(itemIAP3 == null){
                    itemIAP3 = GameUtil.getInstance().getStarterBundle();
                    if(itemIAP3.getIapID().compareTo(lastSKU) == 0){
                    }else itemIAP3 = null;
                }
            }
            if(itemIAP3 != null){
                //Ternyata milik gua, berarti ke check apakah harus consume
                if(itemIAP3.isForever()){
                    if(listener != null) listener.onItemBought(lastSKU, true);
                }else{
                    int responseCode3 = mService.consumePurchase(3, packageName, lastToken);
                    if(responseCode3 == 0){
                        if(listener != null) listener.onItemBought(lastSKU, true);
                    }else{
                        if(listener != null) listener.onItemBoughtAndFailedConsume(lastSKU);
                    }
                }
            }else {
                int responseCode3 = mService.consumePurchase(3, packageName, lastToken);
                if(responseCode3 == 0){
                    if(listener != null) listener.onItemBought(lastSKU, true);
                }else{
                    if(listener != null) listener.onItemBoughtAndFailedConsume(lastSKU);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * On failed validation the purchase is only logged: it is neither consumed nor reported. A
     * one-time SKU therefore stays owned, and a later buyItem for it will find it through
     * recekBoughtItem.
     */
    @Override
    public void isSendIAPFailed(String error) {
        Log.d("IAP SENDING", "FAILED: "+error);
    }

    /**
     * onItemBought's second argument is false only from callSuccessBuy and true on every other
     * path, including forever items that were not consumed.
     */
    interface IAPListener{
        void finishQuery();
        void onItemBought(String id, boolean consumeSuccess);
        void onItemBoughtAndFailedConsume(String id);
    }
}
