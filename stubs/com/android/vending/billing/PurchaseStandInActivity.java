/*
 * Part of the billing stand-in (see InAppBillingStandIn): the purchase screen that the buy intent
 * of getBuyIntent opens. It has no UI and answers at once, in the form of the old Play billing
 * purchase screen: for a player who pays nothing, RESULT_CANCELED with RESPONSE_CODE 1 (cancelled
 * by the user); in the paid mode that only tests switch on, RESULT_OK with RESPONSE_CODE 0, the
 * purchase data (INAPP_PURCHASE_DATA) and an empty signature (INAPP_DATA_SIGNATURE), the item then
 * being owned until consumed. Like any activity it is declared in the manifest; whoever plays the
 * host starts it and hands its result to the buyer's onActivityResult.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class PurchaseStandInActivity extends Activity {
	static final String EXTRA_PACKAGE = "com.android.vending.billing.standin.PACKAGE";
	static final String EXTRA_SKU = "com.android.vending.billing.standin.SKU";
	static final String EXTRA_TYPE = "com.android.vending.billing.standin.TYPE";
	static final String EXTRA_PAYLOAD = "com.android.vending.billing.standin.PAYLOAD";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent request = getIntent();
		String sku = request.getStringExtra(EXTRA_SKU);
		Intent answer = new Intent();
		if (InAppBillingStandIn.isPaid()) {
			String data = InAppBillingStandIn.buy(request.getStringExtra(EXTRA_PACKAGE), sku,
					request.getStringExtra(EXTRA_TYPE), request.getStringExtra(EXTRA_PAYLOAD));
			answer.putExtra("RESPONSE_CODE", InAppBillingStandIn.RESULT_OK);
			answer.putExtra("INAPP_PURCHASE_DATA", data);
			answer.putExtra("INAPP_DATA_SIGNATURE", "");
			setResult(RESULT_OK, answer);
			Log.i("BillingStandIn", sku + " bought (paid mode)");
		} else {
			answer.putExtra("RESPONSE_CODE", InAppBillingStandIn.RESULT_USER_CANCELED);
			setResult(RESULT_CANCELED, answer);
			Log.i("BillingStandIn", sku + " not bought: cancelled by the player");
		}
		finish();
	}
}
