/*
 * Handles the install button: it opens the package installer on the downloaded file, removes the
 * download notification and closes the dialog activity.
 */
package cn.domob.android.download;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

final class InstallClickListener implements DialogInterface.OnClickListener {
	private DownloadCancelActivity activity;

	InstallClickListener(DownloadCancelActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = AppExchangeDownloader.createInstallIntent(activity.downloadPath);
		// Starts the installer in a task of its own, apart from this dialog activity, which
		// finishes right after.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		((NotificationManager) activity.context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(activity.notifyId);
		this.activity.startActivity(intent);
		this.activity.finish();
	}
}
