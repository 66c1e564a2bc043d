/*
 * Stand-in for SnapshotsClient of Google Play Games services (play-services-games, not served
 * here; see Games): saved games kept on this device. A snapshot named N lives in the folder
 * "snapshots" as N.data (its bytes) and N.desc (its description; characters other than letters,
 * digits, '.', '_' and '-' in N become '_'). open reads what the last commitAndClose wrote, so a
 * save written can be read back, also after a restart. There is one device, so an open never
 * meets a conflict. The tasks are real play-services-tasks tasks. The saved-games screen is a
 * plain intent (action below) whose extra "snapshots" lists the names; nothing on this machine
 * answers it.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

public class SnapshotsClient {
	public static final String ACTION_SELECT_SNAPSHOT = "com.google.android.gms.games.standin.SELECT_SNAPSHOT";

	private final File dir;

	SnapshotsClient(File storeDir) {
		dir = new File(storeDir, "snapshots");
		dir.mkdirs();
	}

	public Task<Intent> getSelectSnapshotIntent(String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots) {
		ArrayList<String> names = new ArrayList<>();
		synchronized (Games.class) {
			String[] files = dir.list();
			if (files != null) {
				Arrays.sort(files);
				for (String f : files)
					if (f.endsWith(".data") && names.size() < maxSnapshots)
						names.add(f.substring(0, f.length() - ".data".length()));
			}
		}
		return Tasks.forResult(new Intent(ACTION_SELECT_SNAPSHOT).putExtra("title", title)
				.putStringArrayListExtra("snapshots", names));
	}

	public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound) {
		synchronized (Games.class) {
			File data = dataFile(name);
			byte[] bytes;
			if (data.exists()) {
				try {
					bytes = Files.readAllBytes(data.toPath());
				} catch (IOException e) {
					return Tasks.forException(e);
				}
			} else if (createIfNotFound) {
				bytes = new byte[0];
			} else {
				return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR, "No saved game named " + name)));
			}
			return Tasks.forResult(new DataOrConflict<Snapshot>(new LocalSnapshot(name, bytes)));
		}
	}

	/** The conflict policy does not matter: a single device has no conflicts. */
	public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound, int conflictPolicy) {
		return open(name, createIfNotFound);
	}

	/** Writes the snapshot's contents and description to this device; the snapshot is then closed. */
	public Task<Void> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
		LocalSnapshot local = (LocalSnapshot) snapshot;
		byte[] bytes = local.contents.close();
		if (bytes == null)
			return Tasks.forException(new IllegalStateException("Snapshot " + local.name + " is already closed"));
		synchronized (Games.class) {
			try {
				Files.write(dataFile(local.name).toPath(), bytes);
				if (change.getDescription() != null)
					Files.write(new File(dir, fileName(local.name) + ".desc").toPath(),
							change.getDescription().getBytes(StandardCharsets.UTF_8));
			} catch (IOException e) {
				return Tasks.forException(e);
			}
			Log.i("PlayGamesStandIn", "saved game " + local.name + " written, " + bytes.length + " bytes");
			return Tasks.forResult(null);
		}
	}

	/** Closes the snapshot without writing its contents. */
	public Task<Void> discardAndClose(Snapshot snapshot) {
		((LocalSnapshot) snapshot).contents.close();
		return Tasks.forResult(null);
	}

	/** A single device hands out no conflict, so no conflict id is known here. */
	public Task<DataOrConflict<Snapshot>> resolveConflict(String conflictId, String snapshotId,
			SnapshotMetadataChange change, SnapshotContents contents) {
		return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR, "No conflict " + conflictId)));
	}

	private File dataFile(String name) {
		return new File(dir, fileName(name) + ".data");
	}

	private static String fileName(String name) {
		return name.replaceAll("[^A-Za-z0-9._-]", "_");
	}

	/** What an open gives: here always the snapshot itself, never a conflict. */
	public static class DataOrConflict<T> {
		private final T data;

		private DataOrConflict(T data) {
			this.data = data;
		}

		public boolean isConflict() {
			return false;
		}

		public T getData() {
			return data;
		}

		public SnapshotConflict getConflict() {
			return null;
		}
	}

	/** A conflict between two versions of a snapshot; the stand-in never has one. */
	public static class SnapshotConflict {
		private final Snapshot snapshot;
		private final String conflictId;
		private final SnapshotContents resolution;

		private SnapshotConflict(Snapshot snapshot, String conflictId, SnapshotContents resolution) {
			this.snapshot = snapshot;
			this.conflictId = conflictId;
			this.resolution = resolution;
		}

		public Snapshot getSnapshot() {
			return snapshot;
		}

		public String getConflictId() {
			return conflictId;
		}

		public SnapshotContents getResolutionSnapshotContents() {
			return resolution;
		}
	}

	private static final class LocalSnapshot implements Snapshot {
		final String name;
		final LocalContents contents;

		LocalSnapshot(String name, byte[] bytes) {
			this.name = name;
			this.contents = new LocalContents(bytes);
		}

		@Override
		public SnapshotContents getSnapshotContents() {
			return contents;
		}

		@Override
		public SnapshotMetadata getMetadata() {
			return () -> name;
		}
	}

	private static final class LocalContents implements SnapshotContents {
		private byte[] bytes;
		private boolean closed;

		LocalContents(byte[] bytes) {
			this.bytes = bytes;
		}

		@Override
		public synchronized boolean writeBytes(byte[] content) {
			if (closed)
				return false;
			bytes = content.clone();
			return true;
		}

		/** Closes the contents and gives their last bytes; null when already closed. */
		synchronized byte[] close() {
			if (closed)
				return null;
			closed = true;
			return bytes;
		}

		@Override
		public synchronized byte[] readFully() throws IOException {
			if (closed)
				throw new IOException("Snapshot is closed");
			return bytes.clone();
		}
	}
}
