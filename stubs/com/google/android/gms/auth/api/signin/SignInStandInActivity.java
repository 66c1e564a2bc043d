/*
 * Part of the Google Sign-In stand-in (play-services-auth is served, but the Google Play services
 * app it needs is missing here): the sign-in screen that GoogleSignInClient.getSignInIntent()
 * starts. It has no UI: the local player signs in at once, and the screen finishes with RESULT_OK
 * and the account's name in its result, which Auth.GoogleSignInApi.getSignInResultFromIntent
 * reads. Like any activity it is declared in the manifest; whoever plays the host starts it and
 * hands its result back to the caller's onActivityResult.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class SignInStandInActivity extends Activity {
	/** Result extra: the name of the account that signed in. */
	public static final String EXTRA_ACCOUNT_NAME = "com.google.android.gms.auth.api.signin.standin.ACCOUNT_NAME";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GoogleSignIn.setSignedIn(this, GoogleSignIn.LOCAL_PLAYER);
		Log.i("SignInStandIn", GoogleSignIn.LOCAL_PLAYER + " signed in");
		setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCOUNT_NAME, GoogleSignIn.LOCAL_PLAYER));
		finish();
	}
}
