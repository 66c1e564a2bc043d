/*
 * Stand-in for Games of Google Play Games services (com.google.android.gms:play-services-games,
 * not served here). Its clients keep everything on this device, in files under the app's files
 * dir (folder play-games-stand-in): unlocked achievements, the best score per leaderboard, and the
 * saved games (snapshots). The signed-in account is not looked at: there is one local player.
 */
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.io.File;

public final class Games {
	private Games() {
	}

	public static SnapshotsClient getSnapshotsClient(Activity activity, GoogleSignInAccount account) {
		return new SnapshotsClient(storeDir(activity));
	}

	public static AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account) {
		return new AchievementsClient(storeDir(activity));
	}

	public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
		return new LeaderboardsClient(storeDir(activity));
	}

	private static File storeDir(Context context) {
		File dir = new File(context.getFilesDir(), "play-games-stand-in");
		dir.mkdirs();
		return dir;
	}
}
