/*
 * Stand-in for SnapshotMetadataChange of Google Play Games services (play-services-games, not
 * served here; see SnapshotsClient): the description given to a saved game when it is committed.
 */
package com.google.android.gms.games.snapshot;

public final class SnapshotMetadataChange {
	private final String description;

	private SnapshotMetadataChange(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public static final class Builder {
		private String description;

		public Builder setDescription(String description) {
			this.description = description;
			return this;
		}

		public SnapshotMetadataChange build() {
			return new SnapshotMetadataChange(description);
		}
	}
}
