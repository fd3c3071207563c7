/*
 * Stops the owning downloader and then posts a failure notification under the downloader's own
 * notification id, so it replaces whatever that downloader last showed under the id. The ticker
 * reads the app name followed by a failure message, and the notification clears itself when
 * tapped.
 */
package cn.domob.android.download;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

final class DownloadFailureNotifier {
	final AppExchangeDownloader downloader;

	DownloadFailureNotifier(AppExchangeDownloader appexchangedownloader) {
		downloader = appexchangedownloader;
	}

	public final void showDownloadFailure() {
		downloader.stopDownload();
		Notification notification = new Notification();
		// The empty Intent serves only as a required content intent. The notification id doubles
		// as the request code, and FLAG_UPDATE_CURRENT reuses a matching PendingIntent rather than
		// creating another.
		notification.contentIntent = PendingIntent.getActivity(
				AppExchangeDownloader.appContext, downloader.notifyId, new Intent(),
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.tickerText = downloader.appName + "下载失败";
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		downloader.notificationManager.notify(downloader.notifyId, notification);
	}
}
