/*
 * Stand-in for the Google Play in-app billing service (billing API v3, IInAppBillingService) that
 * the Play Store app offers on a device; the Play Store is missing here. It answers as for a
 * player who pays nothing:
 *   - getSkuDetails: every item asked for, at the plain price "$0.99";
 *   - getPurchases: nothing owned;
 *   - getBuyIntent: a purchase screen (PurchaseStandInActivity) that the player cancels;
 *   - consumePurchase: "item not owned".
 *
 * The game binds the service with an Intent of action BIND_ACTION and package PLAY_STORE_PACKAGE.
 * That package is not this app, so under Robolectric the host registers the binder for that
 * Intent (ShadowApplication.setComponentNameAndServiceForBindServiceForIntent) before the game
 * binds; Robolectric then hands it to the game's ServiceConnection on the main looper.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class InAppBillingStandIn extends Service {
	public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
	public static final String PLAY_STORE_PACKAGE = "com.android.vending";
	/** The component name the host gives the binding. */
	public static final ComponentName COMPONENT = new ComponentName(PLAY_STORE_PACKAGE, InAppBillingStandIn.class.getName());

	static final int RESULT_OK = 0;
	static final int RESULT_USER_CANCELED = 1;
	static final int RESULT_ITEM_NOT_OWNED = 8;
	static final String PRICE = "$0.99";

	private final IInAppBillingService.Stub binder = new IInAppBillingService.Stub() {
		@Override
		public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
			ArrayList<String> ids = skusBundle == null ? null : skusBundle.getStringArrayList("ITEM_ID_LIST");
			ArrayList<String> details = new ArrayList<>();
			if (ids != null) {
				for (String id : ids) {
					try {
						details.add(new JSONObject().put("productId", id).put("type", type)
								.put("price", PRICE).put("title", id).toString());
					} catch (JSONException e) {
						throw new IllegalStateException(e);
					}
				}
			}
			Bundle answer = new Bundle();
			answer.putInt("RESPONSE_CODE", RESULT_OK);
			answer.putStringArrayList("DETAILS_LIST", details);
			return answer;
		}

		@Override
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
			Bundle answer = new Bundle();
			Intent screen = new Intent(InAppBillingStandIn.this, PurchaseStandInActivity.class)
					.putExtra(PurchaseStandInActivity.EXTRA_SKU, sku);
			answer.putInt("RESPONSE_CODE", RESULT_OK);
			answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(InAppBillingStandIn.this, 0, screen,
					PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
			Log.i("BillingStandIn", "purchase screen for " + sku);
			return answer;
		}

		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
			Bundle answer = new Bundle();
			answer.putInt("RESPONSE_CODE", RESULT_OK);
			answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>());
			answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
			answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
			answer.putString("INAPP_CONTINUATION_TOKEN", null);
			return answer;
		}

		@Override
		public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
			return RESULT_ITEM_NOT_OWNED;
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
