/*
 * Stand-in for LeaderboardsClient of Google Play Games services (play-services-games, not served
 * here; see Games). The best score submitted to each leaderboard is kept in the properties file
 * "leaderboards" (leaderboard id = score). The leaderboards screen is a plain intent (action
 * below) whose extra "leaderboards" holds those lines; nothing on this machine answers it.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Properties;

public class LeaderboardsClient {
	public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.standin.SHOW_LEADERBOARDS";

	private final File file;

	LeaderboardsClient(File storeDir) {
		file = new File(storeDir, "leaderboards");
	}

	public Task<Intent> getAllLeaderboardsIntent() {
		ArrayList<String> lines = new ArrayList<>();
		Properties scores = scores();
		for (String id : scores.stringPropertyNames())
			lines.add(id + "=" + scores.getProperty(id));
		return Tasks.forResult(new Intent(ACTION_SHOW_LEADERBOARDS).putStringArrayListExtra("leaderboards", lines));
	}

	/** Keeps the score when it beats the best one of that leaderboard. */
	public void submitScore(String leaderboardId, long score) {
		synchronized (Games.class) {
			Properties scores = scores();
			String best = scores.getProperty(leaderboardId);
			if (best != null && Long.parseLong(best) >= score)
				return;
			scores.setProperty(leaderboardId, Long.toString(score));
			try (OutputStream out = new FileOutputStream(file)) {
				scores.store(out, "best score per leaderboard");
				Log.i("PlayGamesStandIn", "leaderboard " + leaderboardId + ": best score " + score);
			} catch (IOException e) {
				Log.w("PlayGamesStandIn", "score for " + leaderboardId + " not kept", e);
			}
		}
	}

	private Properties scores() {
		synchronized (Games.class) {
			Properties scores = new Properties();
			if (file.exists()) {
				try (InputStream in = new FileInputStream(file)) {
					scores.load(in);
				} catch (IOException e) {
					Log.w("PlayGamesStandIn", "leaderboards unreadable", e);
				}
			}
			return scores;
		}
	}
}
