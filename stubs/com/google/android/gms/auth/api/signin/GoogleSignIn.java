/*
 * Stand-in for GoogleSignIn of Google Sign-In (com.google.android.gms:play-services-auth). Sign-in
 * is a service of the Google Play services app, which these machines lack, so the stand-in signs
 * in one local player on this device: an account named "Local player" (a real
 * GoogleSignInAccount from play-services-base, made with fromAccount, so it has no Google id).
 * Whether the player is signed in is kept in the app's shared preferences, so it lasts from one
 * start to the next until sign-out.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public final class GoogleSignIn {
	static final String LOCAL_PLAYER = "Local player";
	private static final String PREFS = "google_sign_in_stand_in";
	private static final String KEY_ACCOUNT = "account";

	private GoogleSignIn() {
	}

	public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
		return new GoogleSignInClient(activity);
	}

	/** The account signed in on this device, or null when nobody is. */
	public static GoogleSignInAccount getLastSignedInAccount(Context context) {
		String name = prefs(context).getString(KEY_ACCOUNT, null);
		return name == null ? null : accountNamed(name);
	}

	static GoogleSignInAccount accountNamed(String name) {
		return GoogleSignInAccount.fromAccount(new Account(name, "com.google"));
	}

	static void setSignedIn(Context context, String accountName) {
		SharedPreferences.Editor editor = prefs(context).edit();
		if (accountName == null)
			editor.remove(KEY_ACCOUNT);
		else
			editor.putString(KEY_ACCOUNT, accountName);
		editor.commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
