/*
 * Stand-in for Auth of Google Sign-In (com.google.android.gms:play-services-auth; the Google Play
 * services app it needs is missing here): only Auth.GoogleSignInApi, which reads what the
 * stand-in sign-in screen (SignInStandInActivity) answered. With the account's name in the data it
 * is a success for that account; anything else (the screen cancelled, no data) is a failure with
 * status CANCELED.
 */
package com.google.android.gms.auth.api;

import android.accounts.Account;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.SignInStandInActivity;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public final class Auth {
	private Auth() {
	}

	public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {
		@Override
		public GoogleSignInResult getSignInResultFromIntent(Intent data) {
			String name = data == null ? null : data.getStringExtra(SignInStandInActivity.EXTRA_ACCOUNT_NAME);
			if (name == null)
				return new GoogleSignInResult(null, new Status(CommonStatusCodes.CANCELED, "Sign-in cancelled"));
			GoogleSignInAccount account = GoogleSignInAccount.fromAccount(new Account(name, "com.google"));
			return new GoogleSignInResult(account, new Status(CommonStatusCodes.SUCCESS));
		}
	};
}
