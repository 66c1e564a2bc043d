/*
 * Stand-in for AchievementsClient of Google Play Games services (play-services-games, not served
 * here; see Games). Unlocked achievement ids are kept one a line in the file "achievements". The
 * achievements screen is a plain intent (action below) that lists the unlocked ids in its extra
 * "achievements"; nothing on this machine answers it.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

public class AchievementsClient {
	public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.standin.SHOW_ACHIEVEMENTS";

	private final File file;

	AchievementsClient(File storeDir) {
		file = new File(storeDir, "achievements");
	}

	public Task<Intent> getAchievementsIntent() {
		return Tasks.forResult(new Intent(ACTION_SHOW_ACHIEVEMENTS).putStringArrayListExtra("achievements", unlocked()));
	}

	public void unlock(String id) {
		synchronized (Games.class) {
			if (unlocked().contains(id))
				return;
			try {
				Files.write(file.toPath(), (id + "\n").getBytes(StandardCharsets.UTF_8),
						StandardOpenOption.CREATE, StandardOpenOption.APPEND);
				Log.i("PlayGamesStandIn", "achievement unlocked: " + id);
			} catch (IOException e) {
				Log.w("PlayGamesStandIn", "achievement " + id + " not kept", e);
			}
		}
	}

	private ArrayList<String> unlocked() {
		synchronized (Games.class) {
			ArrayList<String> ids = new ArrayList<>();
			if (!file.exists())
				return ids;
			try {
				List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
				for (String line : lines)
					if (!line.isEmpty())
						ids.add(line);
			} catch (IOException e) {
				Log.w("PlayGamesStandIn", "achievements unreadable", e);
			}
			return ids;
		}
	}
}
