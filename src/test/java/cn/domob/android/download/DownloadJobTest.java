/*
 * Robolectric tests of AppExchangeDownloader and DownloadCancelActivity, with files served by the
 * App.Site rule. Each test starts a download with downloadApp and then polls with App.waitFor. The
 * copy finishes in the background and shows up in notifications, runningDownloads or
 * appIsDownload. The listener appends each callback to events, so the order of calls can be
 * asserted.
 */
package cn.domob.android.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.fenvofen.ebookqszhanzheng.App;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The download SDK fetches an app from the stand-in server and offers to install it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {

	@Rule
	public App.Site site = new App.Site();
	private final List<String> events = new ArrayList<>();
	/**
	 * Failures are recorded as "<code> <message>", a start as "start".
	 */
	private final AppExchangeDownloaderListener listener = new AppExchangeDownloaderListener() {
		public void onDownloadFailed(int code, String message) { events.add(code + " " + message); }
		public void onStartDownload() { events.add("start"); }
	};

	@Before
	public void noDownloadsRunning() {
		// runningDownloads is static, so entries from an earlier test would otherwise count in
		// this one's repeat and limit checks.
		AppExchangeDownloader.runningDownloads.clear();
	}

	/**
	 * Null once the notification with that id has been cancelled.
	 */
	private Notification notification(Application app, int id) {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	@Test
	public void downloadsNotifiesOffersInstallAndRefusesRepeats() throws Exception {
		Application app = App.install();
		String url = "http://app.example/apps/reader.apk";
		// Null before any download: no finished file exists for the url yet.
		assertNull(AppExchangeDownloader.appIsDownload(app, url, "阅读器"));
		site.serve("app.example/apps/reader.apk", "APK-BYTES");
		AppExchangeDownloader.downloadApp(url, "阅读器", app, listener);
		assertEquals(List.of("start"), events);
		// Downloads are keyed by the url's last segment with its slash: .../apps/reader.apk gives
		// "/reader.apk".
		AppExchangeDownloader downloader = (AppExchangeDownloader) AppExchangeDownloader.runningDownloads.get("/reader.apk");
		// The first notification is already posted when downloadApp returns.
		assertEquals("阅读器正在下载，请稍候...", notification(app, downloader.notifyId).tickerText);

		App.waitFor(() -> AppExchangeDownloader.appIsDownload(app, url, "阅读器") != null);
		Intent install = AppExchangeDownloader.appIsDownload(app, url, "阅读器");
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The saved file holds exactly the served body.
		assertEquals("APK-BYTES", new String(java.nio.file.Files.readAllBytes(new File(install.getData().getPath()).toPath())));
		App.waitFor(() -> "阅读器下载完成".equals(String.valueOf(notification(app, downloader.notifyId).tickerText)));
		// The finished notification's contentIntent carries install mode and the saved file's
		// path.
		Intent dialog = shadowOf(notification(app, downloader.notifyId).contentIntent).getSavedIntent();
		assertEquals("typeInstall", dialog.getStringExtra("actType"));
		assertEquals(install.getData().getPath(), dialog.getStringExtra("downloadPath"));
		DownloadCancelActivity installer = Robolectric.buildActivity(DownloadCancelActivity.class, dialog).setup().get();
		// The positive button starts the install intent exactly once, then finishes the activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.idle(installer);
		assertEquals(install.getData(), shadowOf(installer).getNextStartedActivity().getData());
		assertNull(shadowOf(installer).getNextStartedActivity());
		assertTrue(installer.isFinishing());

		// The entry stays after completion, so the same url is refused with code 2.
		AppExchangeDownloader.downloadApp(url, "阅读器", app, listener);
		assertEquals("2 当前应用已在下载", events.get(1));
		AppExchangeDownloader.downloadApp("http://app.example/apps/b.apk", "b", app, listener);
		AppExchangeDownloader.downloadApp("http://app.example/apps/c.apk", "c", app, listener);
		// With reader, b and c held, d is refused with code 3: at most three entries.
		AppExchangeDownloader.downloadApp("http://app.example/apps/d.apk", "d", app, listener);
		assertEquals("3 最大下载数为3个", events.get(events.size() - 1));
	}

	@Test
	public void cancelDialogStopsTheDownload() throws Exception {
		Application app = App.install();
		site.serve("app.example/apps/slow.apk", "APK");
		AppExchangeDownloader.downloadApp("http://app.example/apps/slow.apk", "慢", app, listener);
		AppExchangeDownloader downloader = (AppExchangeDownloader) AppExchangeDownloader.runningDownloads.get("/slow.apk");
		// The download is allowed to finish first; the cancel path still removes its entry.
		App.waitFor(() -> "慢下载完成".equals(String.valueOf(notification(app, downloader.notifyId).tickerText)));
		// In cancel mode, appId is the runningDownloads key.
		Intent intent = new Intent(app, DownloadCancelActivity.class).putExtra("actType", "typeCancel")
				.putExtra("appName", "慢").putExtra("appId", "/slow.apk");
		DownloadCancelActivity activity = Robolectric.buildActivity(DownloadCancelActivity.class, intent).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button is the one that stops the download.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		App.idle(activity);
		assertFalse(AppExchangeDownloader.runningDownloads.containsKey("/slow.apk"));
		assertNull(notification(app, downloader.notifyId));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void failedDownloadIsStoppedAndNotified() {
		Application app = App.install();
		// Nothing is served for gone.apk, so the request fails.
		AppExchangeDownloader.downloadApp("http://app.example/apps/gone.apk", "无", app, listener);
		AppExchangeDownloader downloader = (AppExchangeDownloader) AppExchangeDownloader.runningDownloads.get("/gone.apk");
		// A failed download removes its own entry, which is the signal waited for here.
		App.waitFor(() -> !AppExchangeDownloader.runningDownloads.containsKey("/gone.apk"));
		assertEquals("无下载失败", notification(app, downloader.notifyId).tickerText);
		// No install intent is offered after a failure.
		assertNull(AppExchangeDownloader.appIsDownload(app, "http://app.example/apps/gone.apk", "无"));
	}
}
