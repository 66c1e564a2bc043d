/*
 * Stand-in for Snapshot of Google Play Games services (play-services-games, not served here; see
 * SnapshotsClient): a saved game opened for reading and writing.
 */
package com.google.android.gms.games.snapshot;

public interface Snapshot {
	SnapshotContents getSnapshotContents();

	SnapshotMetadata getMetadata();
}
