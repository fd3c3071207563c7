/*
 * Creates a named directory under the external storage root with an empty .nomedia file inside,
 * and keeps one instance per name in a static map. The constructor makes the directory if it is
 * missing, logs the state of it and its two parent levels, creates .nomedia, and throws unless
 * both exist afterwards.
 */
package com.raltavo.commons.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A directory on external storage holding a .nomedia file. One instance is
 * kept per directory name.
 */
public final class StorageDirectory {

	/**
	 * Keyed by the exact storageDir string, so names spelled differently get separate entries even
	 * if they resolve to the same path.
	 */
	private final static Map instances = new HashMap();

	private File directory;

	private StorageDirectory(String storageDir) {
		File storageDirectory = new File(Environment
				.getExternalStorageDirectory()
				+ File.separator
				+ storageDir);

		if (!storageDirectory.exists()) {
			boolean result = storageDirectory.mkdirs();

			Log.d("DownBigFileUtils", "Trying to create storageDirectory: " + result);
			Log.d("DownBigFileUtils", "Exists: " + storageDirectory + " "
					+ storageDirectory.exists());
			Log.d("DownBigFileUtils", "State: "
					+ Environment.getExternalStorageState());
			Log.d("DownBigFileUtils", "Isdir: " + storageDirectory + " "
					+ storageDirectory.isDirectory());
			Log.d("DownBigFileUtils", "Readable: " + storageDirectory + " "
					+ storageDirectory.canRead());
			Log.d("DownBigFileUtils", "Writable: " + storageDirectory + " "
					+ storageDirectory.canWrite());

			// Logs parent and grandparent state so that a failed mkdirs can be diagnosed from the
			// log.
			File tmp = storageDirectory.getParentFile();
			Log.d("DownBigFileUtils", "Exists: " + tmp + " " + tmp.exists());
			Log.d("DownBigFileUtils", "Isdir: " + tmp + " " + tmp.isDirectory());
			Log.d("DownBigFileUtils", "Readable: " + tmp + " " + tmp.canRead());
			Log.d("DownBigFileUtils", "Writable: " + tmp + " " + tmp.canWrite());

			tmp = tmp.getParentFile();
			Log.d("DownBigFileUtils", "Exists: " + tmp + " " + tmp.exists());
			Log.d("DownBigFileUtils", "Isdir: " + tmp + " " + tmp.isDirectory());
			Log.d("DownBigFileUtils", "Readable: " + tmp + " " + tmp.canRead());
			Log.d("DownBigFileUtils", "Writable: " + tmp + " " + tmp.canWrite());

		}
		final File nomedia = new File(storageDirectory, ".nomedia");
		if (!nomedia.exists()) {

			try {
				boolean result = nomedia.createNewFile();
				Log.d("DownBigFileUtils", "Created file: " + nomedia + " " + result);
			} catch (IOException e) {
				Log
						.d("DownBigFileUtils",
								"Unable to create .nomedia file for some reason.",
								e);
				// The IOException becomes an unchecked IllegalStateException, so callers of
				// getInstance see no checked error.
				throw new IllegalStateException("Unable to create nomedia file.");
			}
		}
		// This final check catches a mkdirs that returned false or a path that exists as a plain
		// file.
		if (!storageDirectory.isDirectory() || !nomedia.exists()) {
			throw new RuntimeException(
					"Unable to create storage directory and nomedia file.");
		}
		directory = storageDirectory;
	}

	/**
	 * Returns the cached instance or builds and caches a new one; if construction throws, nothing
	 * is stored, so a later call tries again.
	 */
	public static StorageDirectory getInstance(String storageDir) {
		StorageDirectory storage = (StorageDirectory) instances.get(storageDir);
		if (storage == null) {
			storage = new StorageDirectory(storageDir);
			instances.put(storageDir, storage);
		}
		return storage;
	}

}
