/*
 * Starts and tracks app package downloads, each shown as an ongoing notification whose tap opens
 * DownloadCancelActivity. downloadApp rejects a duplicate or a fourth running download, then
 * builds a private instance, posts its notification and starts a DownloadChecker holding a
 * DownloadReference to it. beginDownload starts a DownloadTask and registers the instance in the
 * static runningDownloads table, keyed by the URL's last path segment. stopDownload undoes that
 * registration, and appIsDownload uses the same key to offer an install intent for a file already
 * on disk.
 */
package cn.domob.android.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import java.util.Hashtable;

public class AppExchangeDownloader {

	static Context appContext=null;
	/**
	 * Maps appId to its live downloader. Only beginDownload adds entries and only stopDownload
	 * removes them, and the dialog listeners read it to find the download to stop.
	 */
	static Hashtable runningDownloads = new Hashtable();
	private static int notifyIdCounter = 0;
	/**
	 * Entries are never removed, so an appId keeps the same notification id for the life of the
	 * process.
	 */
	private static Hashtable notifyIds = new Hashtable();
	private Notification notification = null;
	protected static final String Act_Type = "actType";
	protected static final String Type_Cancel = "typeCancel";
	protected static final String Type_Install = "typeInstall";
	protected static final String App_Name = "appName";
	protected static final String App_Download_Path = "downloadPath";
	protected static final String App_Notify_Id="notifyId";
	protected static final String App_Id="appId";
	NotificationManager notificationManager=null;
	DownloadTask downloadTask;
	int notifyId = 0;
	int status = 0;
	AppExchangeDownloaderListener listener = null;
	String filePath = "";
	int progress = 0;
	String url = "";
	String appName = "";
	String  appId = "";

	Handler handler = new DownloadHandler(this);

	private AppExchangeDownloader(String url, String appName, String appId,
			Context context) {
		AppExchangeDownloader.appContext = context.getApplicationContext();
		this.url = url;
		this.appName = appName;
		this.appId = appId;
		// A new appId takes the next counter value and a repeated one reuses its id. For example,
		// appIds A, B, A get ids 1, 2, 1, so a retried app replaces its old notification instead
		// of adding one.
		if (!notifyIds.containsKey(appId)) {
			++notifyIdCounter;
			notifyIds.put(appId, notifyIdCounter);
			this.notifyId = AppExchangeDownloader.notifyIdCounter;
		} else {
			this.notifyId = ((Integer) notifyIds.get(appId)).intValue();
		}
		if (Log.isLoggable("DomobSDK", Log.DEBUG)) {
			Log.d("DomobSDK", appName + " notification_id is " + notifyId);
		}
	}

	static Intent createInstallIntent(String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Pairs a file URI with the APK MIME type so that ACTION_VIEW resolves to the package
		// installer.
		intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
		return intent;
	}

	// Starts the transfer into the given local path and registers it as running.
	void beginDownload(String path) {
		if (Log.isLoggable("DomobSDK", Log.DEBUG))
			Log.d("DomobSDK", "begin download in " + path);
		downloadTask = new DownloadTask(url, path, new DownloadTaskCallback(this));
		downloadTask.start();
		// Registration happens here and not in downloadApp, so the duplicate and limit checks
		// there only count downloads that reached this point.
		runningDownloads.put(appId, this);
	}

	public static void downloadApp(String url, String appName, Context context,
			AppExchangeDownloaderListener listener) {
		String  appId=url.substring(url.lastIndexOf("/"));
		if (runningDownloads.containsKey(appId)) {
			listener
					.onDownloadFailed(2,
							"当前应用已在下载");
			if (Log.isLoggable("DomobSDK", Log.DEBUG))
				Log.d("DomobSDK",
						"app" + appName + " is downloading");
		} else if (runningDownloads.size() == 3) {
			listener
					.onDownloadFailed(3,
							"最大下载数为3个");
			Log.e("download","max");
			if (Log.isLoggable("DomobSDK", Log.DEBUG))
				Log.d("DomobSDK", "max download is 3");
		} else {
			AppExchangeDownloader downloader = new AppExchangeDownloader(url,
					appName, appId, context);
			downloader.listener = listener;
			Notification notification = new Notification();
			notification.tickerText = downloader.appName + "正在下载，请稍候...";
			Intent cancelIntent = new Intent();
			cancelIntent.setClass(AppExchangeDownloader.appContext, DownloadCancelActivity.class);
			cancelIntent.putExtra(App_Name,downloader.appName);
			cancelIntent.putExtra(App_Id, downloader.appId);
			cancelIntent.putExtra(Act_Type, Type_Cancel);
			// notifyId is the request code, so each app gets its own PendingIntent. With a shared
			// code, FLAG_UPDATE_CURRENT would overwrite one app's appId extra with another's.
			PendingIntent contentIntent = PendingIntent
					.getActivity(AppExchangeDownloader.appContext,
							downloader.notifyId, cancelIntent,
							PendingIntent.FLAG_UPDATE_CURRENT);
			notification.contentIntent = contentIntent;
			downloader.notificationManager =(NotificationManager) AppExchangeDownloader.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
			downloader.notificationManager.notify(downloader.notifyId, notification);
			DownloadChecker checker = new DownloadChecker(
					AppExchangeDownloader.appContext, downloader.appId,
					downloader.url, new DownloadReference(downloader));
			checker.start();
			listener.onStartDownload();
		}
	}

	protected void stopDownload() {
		if (Log.isLoggable("DomobSDK", Log.DEBUG))
			Log.d("DomobSDK",
					"stop download" + "  cancel notify " + notifyId);

		if (downloadTask != null) {
			downloadTask.cancel();
		}
		// notificationManager is set only in downloadApp, which is the only path that creates
		// instances. Removing the entry lets the same appId be downloaded again.
		notificationManager.cancel(notifyId);
		runningDownloads.remove(appId);
	}

	public static Intent appIsDownload(Context context, String downloadUrl,
			String appName) {
		String appId = downloadUrl.substring(downloadUrl.lastIndexOf("/"));
		// A null reference means the checker is only asked for an existing file here, not tied to
		// a downloader.
		DownloadChecker checker = new DownloadChecker(context, appId,
				downloadUrl, null);

		if (Log.isLoggable("DomobSDK", Log.DEBUG))
			Log.d("DomobSDK", appName + " is  exsist");
		String p = checker.getDownloadedPath();
		if (p != null)
			return createInstallIntent(p);
		else
			return null;
	}
}
