/*
 * Stand-in for the Google Play in-app billing service (billing API v3, IInAppBillingService) that
 * the Play Store app offers on a device; the Play Store is missing here. It answers as for a
 * player who pays nothing:
 *   - getSkuDetails: every item asked for, at the plain price "$0.99";
 *   - getPurchases: nothing owned;
 *   - getBuyIntent: a purchase screen (PurchaseStandInActivity) that the player cancels;
 *   - consumePurchase: "item not owned".
 * setPaidForTests(true) makes purchases go through instead (the screen buys, the item is owned
 * until consumed, signature ""). Only tests call it; nothing in the program does.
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
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class InAppBillingStandIn extends Service {
	public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
	public static final String PLAY_STORE_PACKAGE = "com.android.vending";
	/** The component name the host gives the binding. */
	public static final ComponentName COMPONENT = new ComponentName(PLAY_STORE_PACKAGE, InAppBillingStandIn.class.getName());

	static final int RESULT_OK = 0;
	static final int RESULT_USER_CANCELED = 1;
	static final int RESULT_ITEM_ALREADY_OWNED = 7;
	static final int RESULT_ITEM_NOT_OWNED = 8;
	static final String PRICE = "$0.99";

	private static boolean paid;
	/** Purchases owned and not yet consumed, by purchase token (paid mode only). */
	private static final Map<String, Purchase> owned = new LinkedHashMap<>();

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
			if (isOwned(sku, type)) {
				answer.putInt("RESPONSE_CODE", RESULT_ITEM_ALREADY_OWNED);
				return answer;
			}
			Intent screen = new Intent(InAppBillingStandIn.this, PurchaseStandInActivity.class)
					.putExtra(PurchaseStandInActivity.EXTRA_PACKAGE, packageName)
					.putExtra(PurchaseStandInActivity.EXTRA_SKU, sku)
					.putExtra(PurchaseStandInActivity.EXTRA_TYPE, type)
					.putExtra(PurchaseStandInActivity.EXTRA_PAYLOAD, developerPayload);
			answer.putInt("RESPONSE_CODE", RESULT_OK);
			answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(InAppBillingStandIn.this, 0, screen,
					PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
			Log.i("BillingStandIn", "purchase screen for " + sku);
			return answer;
		}

		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
			ArrayList<String> skus = new ArrayList<>();
			ArrayList<String> data = new ArrayList<>();
			ArrayList<String> signatures = new ArrayList<>();
			synchronized (owned) {
				if (paid) {
					for (Purchase p : owned.values()) {
						if (p.type.equals(type)) {
							skus.add(p.sku);
							data.add(p.json);
							signatures.add("");
						}
					}
				}
			}
			Bundle answer = new Bundle();
			answer.putInt("RESPONSE_CODE", RESULT_OK);
			answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
			answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
			answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
			answer.putString("INAPP_CONTINUATION_TOKEN", null);
			return answer;
		}

		@Override
		public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
			synchronized (owned) {
				if (paid && owned.remove(purchaseToken) != null) {
					Log.i("BillingStandIn", "purchase consumed");
					return RESULT_OK;
				}
			}
			return RESULT_ITEM_NOT_OWNED;
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/** For tests only: true lets purchases go through, false (the start) cancels them again. */
	public static void setPaidForTests(boolean paidMode) {
		synchronized (owned) {
			paid = paidMode;
			owned.clear();
		}
	}

	static boolean isPaid() {
		synchronized (owned) {
			return paid;
		}
	}

	/** Records a bought item as owned and gives its purchase data. */
	static String buy(String packageName, String sku, String type, String developerPayload) {
		String token = UUID.randomUUID().toString();
		try {
			String json = new JSONObject().put("packageName", packageName).put("productId", sku)
					.put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
					.put("developerPayload", developerPayload).put("purchaseToken", token).toString();
			synchronized (owned) {
				owned.put(token, new Purchase(sku, type, json));
			}
			return json;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static boolean isOwned(String sku, String type) {
		synchronized (owned) {
			if (paid)
				for (Purchase p : owned.values())
					if (p.sku.equals(sku) && p.type.equals(type))
						return true;
			return false;
		}
	}

	private static final class Purchase {
		final String sku;
		final String type;
		final String json;

		Purchase(String sku, String type, String json) {
			this.sku = sku;
			this.type = type;
			this.json = json;
		}
	}
}
