/*
 * Stand-in for FirebaseRemoteConfigSettings (com.google.firebase:firebase-config, not served
 * here). It holds the settings the game gives; the stand-in FirebaseRemoteConfig has no use for
 * them (it asks no server).
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
	private final long minimumFetchIntervalInSeconds;

	private FirebaseRemoteConfigSettings(long minimumFetchIntervalInSeconds) {
		this.minimumFetchIntervalInSeconds = minimumFetchIntervalInSeconds;
	}

	@Override
	public String toString() {
		return "minimum fetch interval " + minimumFetchIntervalInSeconds + " s";
	}

	public static class Builder {
		private long minimumFetchIntervalInSeconds;

		public Builder setMinimumFetchIntervalInSeconds(long seconds) {
			minimumFetchIntervalInSeconds = seconds;
			return this;
		}

		public FirebaseRemoteConfigSettings build() {
			return new FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds);
		}
	}
}
