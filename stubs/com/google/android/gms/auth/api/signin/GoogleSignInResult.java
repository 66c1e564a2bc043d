/*
 * Stand-in for GoogleSignInResult of Google Sign-In (play-services-auth; see GoogleSignIn): the
 * outcome of the sign-in screen. Status is the real one from play-services-basement.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class GoogleSignInResult implements Result {
	private final GoogleSignInAccount account;
	private final Status status;

	public GoogleSignInResult(GoogleSignInAccount account, Status status) {
		this.account = account;
		this.status = status;
	}

	public boolean isSuccess() {
		return status.isSuccess();
	}

	public GoogleSignInAccount getSignInAccount() {
		return account;
	}

	@Override
	public Status getStatus() {
		return status;
	}
}
