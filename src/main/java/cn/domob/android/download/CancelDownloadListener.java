/*
 * Handles the cancel-download button of the confirmation dialog by stopping the registered
 * download for the activity's appId and then closing the activity.
 */
package cn.domob.android.download;

import android.content.DialogInterface;

final class CancelDownloadListener implements DialogInterface.OnClickListener {
	private DownloadCancelActivity activity;

	CancelDownloadListener(DownloadCancelActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AppExchangeDownloader downloader = (AppExchangeDownloader) AppExchangeDownloader.runningDownloads.get(activity.appId);
		// The entry may already be gone, for example after the download was stopped, so the
		// activity just closes.
		if (downloader != null)
			downloader.stopDownload();
		this.activity.finish();
	}
}
