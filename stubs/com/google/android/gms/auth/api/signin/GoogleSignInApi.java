/*
 * Stand-in for the GoogleSignInApi interface of Google Sign-In (play-services-auth; see
 * GoogleSignIn), reached as Auth.GoogleSignInApi.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public interface GoogleSignInApi {
	/** Reads the result of the sign-in screen; null data means the screen gave no answer. */
	GoogleSignInResult getSignInResultFromIntent(Intent data);
}
