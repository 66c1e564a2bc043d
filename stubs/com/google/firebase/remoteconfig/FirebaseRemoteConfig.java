/*
 * Stand-in for FirebaseRemoteConfig (com.google.firebase:firebase-config), which no registry here
 * serves. It serves the defaults the game sets. What the Remote Config server would send comes
 * from a setting on this machine instead:
 *   - the properties file named by the system property "remoteconfig.file", and
 *   - system properties "remoteconfig.<key>", which win over the file.
 * A fetch reads that setting; activate (or fetchAndActivate) puts the fetched values in force
 * over the defaults. Before the first activation only the defaults are served. For example
 * -Dremoteconfig.url_connect=http://127.0.0.1:8080/ points the game's server address at this
 * machine. The tasks are real play-services-tasks tasks, already complete; their listeners run on
 * the main looper.
 */
package com.google.firebase.remoteconfig;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FirebaseRemoteConfig {
	private static final String PREFIX = "remoteconfig.";
	private static final String FILE_PROPERTY = "remoteconfig.file";
	private static FirebaseRemoteConfig instance;

	private final Map<String, String> defaults = new HashMap<>();
	private Map<String, String> fetched;
	private final Map<String, String> active = new HashMap<>();

	private FirebaseRemoteConfig() {
	}

	public static synchronized FirebaseRemoteConfig getInstance() {
		if (instance == null)
			instance = new FirebaseRemoteConfig();
		return instance;
	}

	/** Settings only tune how often the real service is asked; the stand-in has nothing to tune. */
	public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
		return Tasks.forResult(null);
	}

	public Task<Void> setDefaultsAsync(Map<String, Object> values) {
		synchronized (this) {
			defaults.clear();
			for (Map.Entry<String, Object> e : values.entrySet())
				defaults.put(e.getKey(), String.valueOf(e.getValue()));
		}
		return Tasks.forResult(null);
	}

	/** Reads the setting (see the top of this file); the interval between fetches does not matter. */
	public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
		Map<String, String> values;
		try {
			values = readSetting();
		} catch (IOException e) {
			Log.w("RemoteConfigStandIn", "fetch failed", e);
			return Tasks.forException(e);
		}
		synchronized (this) {
			fetched = values;
		}
		Log.i("RemoteConfigStandIn", "fetched " + values.keySet());
		return Tasks.forResult(null);
	}

	/** Puts the last fetched values in force; true when that changed any value served. */
	public Task<Boolean> activate() {
		synchronized (this) {
			if (fetched == null)
				return Tasks.forResult(false);
			boolean changed = !fetched.equals(active);
			active.clear();
			active.putAll(fetched);
			fetched = null;
			return Tasks.forResult(changed);
		}
	}

	public Task<Boolean> fetchAndActivate() {
		Task<Void> fetch = fetch(0);
		if (!fetch.isSuccessful())
			return Tasks.forException(fetch.getException());
		return activate();
	}

	/** The value in force, else the default, else "". */
	public synchronized String getString(String key) {
		String value = active.get(key);
		if (value == null)
			value = defaults.get(key);
		return value == null ? "" : value;
	}

	/** True for "true" (any case, spaces around ignored); false for anything else. */
	public boolean getBoolean(String key) {
		return getString(key).trim().equalsIgnoreCase("true");
	}

	/** The value as a whole number; 0 when it is none. */
	public long getLong(String key) {
		try {
			return Long.parseLong(getString(key).trim());
		} catch (NumberFormatException e) {
			return 0L;
		}
	}

	private static Map<String, String> readSetting() throws IOException {
		Map<String, String> values = new HashMap<>();
		String file = System.getProperty(FILE_PROPERTY);
		if (file != null && !file.isEmpty()) {
			Properties fromFile = new Properties();
			try (InputStream in = new FileInputStream(file)) {
				fromFile.load(in);
			}
			for (String key : fromFile.stringPropertyNames())
				values.put(key, fromFile.getProperty(key));
		}
		Properties system = System.getProperties();
		for (String name : system.stringPropertyNames())
			if (name.startsWith(PREFIX) && !name.equals(FILE_PROPERTY))
				values.put(name.substring(PREFIX.length()), system.getProperty(name));
		return values;
	}
}
