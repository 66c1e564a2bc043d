/*
 * Stand-in for SnapshotContents of Google Play Games services (play-services-games, not served
 * here; see SnapshotsClient): the bytes of an open saved game. Writing replaces them; they reach
 * the device when the snapshot is committed.
 */
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public interface SnapshotContents {
	/** Replaces the contents; false once the snapshot is closed. */
	boolean writeBytes(byte[] content);

	byte[] readFully() throws IOException;
}
