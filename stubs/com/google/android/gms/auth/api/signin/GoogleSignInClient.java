/*
 * Stand-in for GoogleSignInClient of Google Sign-In (play-services-auth; the Google Play services
 * app it talks to is missing here). See GoogleSignIn: one local player signs in on this device.
 * The sign-in screen is SignInStandInActivity; the tasks are real play-services-tasks tasks.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
	private final Activity activity;

	GoogleSignInClient(Activity activity) {
		this.activity = activity;
	}

	/** Succeeds with the account already signed in on this device; fails when there is none. */
	public Task<GoogleSignInAccount> silentSignIn() {
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
		if (account == null)
			return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED, "No player signed in on this device")));
		return Tasks.forResult(account);
	}

	/** Starts the sign-in screen, whose result is read with Auth.GoogleSignInApi. */
	public Intent getSignInIntent() {
		return new Intent(activity, SignInStandInActivity.class);
	}

	public Task<Void> signOut() {
		GoogleSignIn.setSignedIn(activity, null);
		return Tasks.forResult(null);
	}
}
