/*
 * Handles the continue-download button: it only closes the dialog activity and leaves the download
 * and its notification running.
 */
package cn.domob.android.download;

import android.content.DialogInterface;

final class ContinueDownloadListener implements DialogInterface.OnClickListener {
	private DownloadCancelActivity activity;

	ContinueDownloadListener(DownloadCancelActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.finish();
	}
}
