// Stand-in for the download SDK's handler: progress goes to the download's notification, a failure
// to DownloadFailureNotifier, and a finished file to a notification that opens the install dialog.
package cn.domob.android.download;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class DownloadHandler extends Handler {

	private final AppExchangeDownloader downloader;

	DownloadHandler(AppExchangeDownloader downloader) {
		super(Looper.getMainLooper());
		this.downloader = downloader;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case DownloadTaskCallback.PROGRESS:
			downloader.progress = msg.arg1;
			notifyDownload(downloader.appName + " " + msg.arg1 + "%", null);
			break;
		case DownloadTaskCallback.FINISHED:
			downloader.filePath = (String) msg.obj;
			Intent intent = new Intent(AppExchangeDownloader.appContext, DownloadCancelActivity.class);
			intent.putExtra(AppExchangeDownloader.Act_Type, AppExchangeDownloader.Type_Install);
			intent.putExtra(AppExchangeDownloader.App_Name, downloader.appName);
			intent.putExtra(AppExchangeDownloader.App_Id, downloader.appId);
			intent.putExtra(AppExchangeDownloader.App_Download_Path, downloader.filePath);
			intent.putExtra(AppExchangeDownloader.App_Notify_Id, downloader.notifyId);
			notifyDownload(downloader.appName + "下载完成", PendingIntent.getActivity(
					AppExchangeDownloader.appContext, downloader.notifyId, intent,
					PendingIntent.FLAG_UPDATE_CURRENT));
			break;
		case DownloadTaskCallback.FAILED:
			new DownloadFailureNotifier(downloader).showDownloadFailure();
			break;
		}
	}

	private void notifyDownload(String text, PendingIntent contentIntent) {
		Notification notification = new Notification();
		notification.tickerText = text;
		notification.contentIntent = contentIntent;
		downloader.notificationManager.notify(downloader.notifyId, notification);
	}
}
