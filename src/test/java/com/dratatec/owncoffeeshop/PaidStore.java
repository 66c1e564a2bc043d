/*
 * Answers billing calls for a paying player. getSkuDetails is delegated to an InAppBillingStandIn
 * service, and getBuyIntent hands out a PendingIntent to Screen. Screen records the purchase under
 * a fresh token in the static owned map and returns it as its result. getPurchases lists what
 * owned holds for a type and consumePurchase removes by token, so neither sees an item until
 * Screen has run. The map is static because Screen is created from an intent and has no reference
 * to the PaidStore instance.
 */
package com.dratatec.owncoffeeshop;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.InAppBillingStandIn;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * For tests only: the Play Store's billing service for a player who pays (the billing stand-in
 * answers unpaid). Item details come from the stand-in; a buy goes through on its purchase screen
 * ({@link Screen}: RESULT_OK, the purchase data, signature ""), and the item is owned until consumed.
 */
final class PaidStore extends IInAppBillingService.Stub {
    /** Owned items by purchase token: {sku, type, purchase data}. */
    private static final Map<String, String[]> owned = new LinkedHashMap<>();
    /**
     * Bound once per store; only getSkuDetails goes through it.
     */
    private final IInAppBillingService unpaid =
            (IInAppBillingService) Robolectric.setupService(InAppBillingStandIn.class).onBind(null);

    PaidStore() {
        // Each new store empties the shared map, so items bought in an earlier test are not owned
        // in the next.
        owned.clear();
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException {
        return unpaid.getSkuDetails(apiVersion, packageName, type, skusBundle);
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle answer = new Bundle();
        // An item counts as owned only if both sku and type match, so the same sku under another
        // type can still be bought.
        for (String[] p : owned.values())
            if (p[0].equals(sku) && p[1].equals(type)) {
                answer.putInt("RESPONSE_CODE", 7); // item already owned
                return answer;
            }
        Intent screen = new Intent(RuntimeEnvironment.getApplication(), Screen.class)
                .putExtra("productId", sku).putExtra("type", type);
        answer.putInt("RESPONSE_CODE", 0);
        // Request code 0 with FLAG_UPDATE_CURRENT makes each buy intent overwrite the extras of
        // the previous one, so Screen always reads the latest sku and type.
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, screen,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return answer;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<>(), data = new ArrayList<>(), signatures = new ArrayList<>();
        for (String[] p : owned.values())
            if (p[1].equals(type)) {
                skus.add(p[0]);
                data.add(p[2]);
                // One empty signature per item keeps the three lists the same length and aligned
                // by index.
                signatures.add("");
            }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        // Removing the token frees the sku, so getBuyIntent lets the same item be bought again.
        return owned.remove(purchaseToken) != null ? 0 : 8; // 8: item not owned
    }

    /** The purchase screen: the player pays, the item is owned. */
    public static class Screen extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Intent request = getIntent();
            // A random UUID gives each buy its own token, so a repeat buy after consuming adds a
            // new entry.
            String token = UUID.randomUUID().toString();
            try {
                String data = new JSONObject().put("productId", request.getStringExtra("productId"))
                        .put("purchaseToken", token).toString();
                // Stored before setResult, so getPurchases already lists the item by the time the
                // caller reads the result.
                owned.put(token, new String[]{request.getStringExtra("productId"), request.getStringExtra("type"), data});
                setResult(RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                        .putExtra("INAPP_PURCHASE_DATA", data).putExtra("INAPP_DATA_SIGNATURE", ""));
            } catch (JSONException e) {
                // Rethrown unchecked because onCreate cannot declare JSONException.
                throw new IllegalStateException(e);
            }
            // Finishes at once, so the caller gets RESULT_OK with no player input.
            finish();
        }
    }
}
