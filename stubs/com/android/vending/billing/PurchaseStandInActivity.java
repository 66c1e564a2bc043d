/*
 * Part of the billing stand-in (see InAppBillingStandIn): the purchase screen that the buy intent
 * of getBuyIntent opens. It has no UI and answers at once, in the form of the old Play billing
 * purchase screen: for a player who pays nothing, RESULT_CANCELED with RESPONSE_CODE 1 (cancelled
 * by the user). Like any activity it is declared in the manifest; whoever plays the
 * host starts it and hands its result to the buyer's onActivityResult.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class PurchaseStandInActivity extends Activity {
	static final String EXTRA_SKU = "com.android.vending.billing.standin.SKU";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String sku = getIntent().getStringExtra(EXTRA_SKU);
		Intent answer = new Intent();
		answer.putExtra("RESPONSE_CODE", InAppBillingStandIn.RESULT_USER_CANCELED);
		setResult(RESULT_CANCELED, answer);
		Log.i("BillingStandIn", sku + " not bought: cancelled by the player");
		finish();
	}
}
