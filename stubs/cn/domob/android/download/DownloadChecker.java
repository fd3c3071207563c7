// Stand-in for the download SDK's file check: each app downloads to files/download/<appId>.
package cn.domob.android.download;

import android.content.Context;

import java.io.File;

final class DownloadChecker {

	private final String path;
	private final DownloadReference reference;

	DownloadChecker(Context context, String appId, String url, DownloadReference reference) {
		this.path = new File(context.getFilesDir(), "download" + appId).getPath();
		this.reference = reference;
	}

	/**
	 * Hands the app's path to the downloader, which starts the transfer.
	 */
	void start() {
		reference.downloader.beginDownload(path);
	}

	/**
	 * The finished file, or null while it is not there.
	 */
	String getDownloadedPath() {
		return new File(path).isFile() ? path : null;
	}
}
