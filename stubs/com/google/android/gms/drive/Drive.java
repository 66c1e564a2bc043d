/*
 * Stand-in for Drive of the Google Drive API for Android (play-services-drive, not served here):
 * only the app-folder scope, which the game asks for at sign-in. Scope is the real class from
 * play-services-basement.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Scope;

public final class Drive {
	private Drive() {
	}

	public static final Scope SCOPE_APPFOLDER = new Scope("https://www.googleapis.com/auth/drive.appdata");
}
