/*
 * Stand-in for SnapshotMetadata of Google Play Games services (play-services-games, not served
 * here; see SnapshotsClient): what names a saved game; here its id is its name.
 */
package com.google.android.gms.games.snapshot;

public interface SnapshotMetadata {
	String getSnapshotId();
}
