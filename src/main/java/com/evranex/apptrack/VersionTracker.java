/*
 * Decides whether a newer build of the running app is available, checking at most once a day.
 * needUpdate runs checkUpdate, which requires the casee_au.txt asset to load and reads the last
 * check time from the version.log properties. If a day has passed, it fetches a JSON record
 * through httpGet and fetchRemoteInfo and keeps it only when its version code is above the
 * installed one. The check time is saved whenever a fetch was attempted, and getAppInfo returns
 * the last result.
 */
package com.evranex.apptrack;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

import org.json.JSONObject;

/**
 * 版本升级提示<br/>
 * 
 * 
 * 使用方法
 * <li>在assets目录下放置casee_au.txt
 * <li>在程序入口调用VersionTracker vt = new VersionTracker(Context)<br/>
 * if(vt.needUpdate())<br/>
 *     //更新... vt.getAppInfo()<br/>
 * 
 */

public class VersionTracker {

	private Context context;
	private String packageName;
	/**
	 * Result of the most recent needUpdate call; null before the first call or when no newer
	 * version was found.
	 */
	private AppInfo appInfo;
	private NotifyUtil notifyUtil;
	
	public VersionTracker(Context ctx) {
		this.context  = ctx;
		notifyUtil = new NotifyUtil(ctx);
		packageName = ctx.getPackageName();
	}

	private AppInfo checkUpdate() {
		AppInfo info = null;

		Properties pprs = null;
		try {
			// Only whether this asset loads matters here; its properties are not read further.
			pprs = notifyUtil.getPropertiesFromAsset("casee_au.txt");
		} catch (Throwable e) {
			Log.e("CASEE-TA", e.getMessage());
		}

		if (pprs == null) {
			return null;
		}

		Properties trackerPrs = null;
		try {
			trackerPrs = notifyUtil.getCaseeProperties("version.log");
		} catch (Throwable e) {
			Log.e("CASEE-TA", e.getMessage(), e);
		}

		if (trackerPrs == null) {
			trackerPrs = new Properties();
		}

		boolean save = false;

		// The do-while(false) lets break skip both the fetch and the save when the last check is
		// recent.
		do {
			long curtm = System.currentTimeMillis();
			String lastTm = trackerPrs.getProperty("lastTm");

			if (lastTm != null) {
				long lt = -1;
				try {
					// An unparsable time leaves lt at -1, so the difference exceeds a day and the
					// check proceeds.
					lt = Long.parseLong(lastTm);
				} catch (Throwable ex) {
				}
				// Example: lastTm 1000 and curtm 3601000 differ by 3600000, which is under
				// 86400000, so the loop breaks, save stays false and null is returned even if a
				// newer version exists.
				if ((curtm - lt) < 86400000) {// 1000*60*60*24，一天内只请求一次
					break;
				}
			}

			info = fetchRemoteInfo(packageName);
			if(info != null){
				PackageManager pm = context.getPackageManager();
				try {
					PackageInfo pkgInfo = pm.getPackageInfo(packageName, 0);
					if(info.versionCode <= pkgInfo.versionCode){
						info = null;
					}
				} catch (PackageManager.NameNotFoundException e) {
		        }
			}

			// Set even when the fetch failed, so a failed request also waits a day before the next
			// try.
			save = true;

			trackerPrs.setProperty("lastTm", String.valueOf(curtm));

		} while (false);

		if (save) {
			try {
				notifyUtil.saveCaseeProperties("version.log",
						trackerPrs);
			} catch (Throwable e) {
				Log.e("CASEE-TA", e.getMessage(), e);
			}
		}

		return info;
	}

	private static String httpGet(String id) throws IOException {

		StringBuilder body = new StringBuilder();

		HttpURLConnection req = null;
		try {

			URL url = new URL("http://www.versioncheck.example/a/market/q.php?id=" + id);
			req = (HttpURLConnection) url.openConnection();
			req.setRequestProperty("User-Agent", "CASEE-Version-Checker");
			req.setConnectTimeout(5000);
			req.setReadTimeout(5000);
			req.setRequestMethod("GET");
			req.setDoOutput(true);

			// Read it
			BufferedReader br = new BufferedReader(new InputStreamReader(
					req.getInputStream()));
			try {
				for (String cur = br.readLine(); cur != null; cur = br
						.readLine()) {
					// Lines are appended without separators, so the body arrives as one joined
					// string.
					body.append(cur);
				}
			} finally {
				br.close();
			}

		} finally {
			if (req != null) {
				req.disconnect();
			}
		}

		return body.toString();
	}

	private static AppInfo fetchRemoteInfo(String id) {
		AppInfo info = null;
		try {
			String result = httpGet(id);
			JSONObject js = new JSONObject(result);
			// vc is read as a string and then parsed; a missing key, bad JSON or a non-numeric
			// value falls into the catch and yields null.
			int ver = Integer.parseInt(js.getString("vc"));
			String updateLog = js.getString("vt");
			info = new AppInfo(ver, updateLog);
		} catch (Throwable ex) {

		}
		
		return info;
	}

	public AppInfo getAppInfo() {
		return appInfo;
	}

	public boolean needUpdate() {
		appInfo = checkUpdate();
		return appInfo != null;
	}

}
