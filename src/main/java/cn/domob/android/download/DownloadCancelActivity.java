/*
 * Shows a cancel or install confirmation dialog, chosen by the action-type extra of the launching
 * intent. The button listeners read appId, downloadPath, notifyId and context from this activity.
 */
package cn.domob.android.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

public class DownloadCancelActivity extends Activity {
	
	String appId = "";
	String downloadPath = "";
	/**
	 * Stays -1024 when the intent carries no notification id. The cancel intent built by
	 * downloadApp sends only name, appId and type, so downloadPath and notifyId are unset on that
	 * path.
	 */
	int notifyId = -1024;
	Context context = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// An intent without extras, a missing type or an unknown type shows no dialog and never
		// calls finish, so the activity stays open.
		if (getIntent().getExtras() != null) {
			Intent intent = getIntent();
			String appName = intent.getStringExtra(AppExchangeDownloader.App_Name);
			appId = intent.getStringExtra(AppExchangeDownloader.App_Id);
			downloadPath = intent.getStringExtra(AppExchangeDownloader.App_Download_Path);
			notifyId = intent.getIntExtra(AppExchangeDownloader.App_Notify_Id, -1024);
			String type = intent.getStringExtra(AppExchangeDownloader.Act_Type);
			if (Log.isLoggable("DomobSDK", Log.DEBUG)) {
				Log.d("DomobSDK", type + " is showing");
			}
			if (type != null) {
				if (type.equals(AppExchangeDownloader.Type_Cancel)) {
					new AlertDialog.Builder(context)
							.setTitle("取消").setMessage(appName + "正在下载是否取消?").setNegativeButton("取消下载", new CancelDownloadListener(this))
							.setPositiveButton("继续下载", new ContinueDownloadListener(this)).show();
				} else if (type.equals(AppExchangeDownloader.Type_Install)) {
					new AlertDialog.Builder(context)
							.setTitle("安装").setMessage(appName + "已下载完毕，是否要现在安装?").setNegativeButton("稍后安装", new InstallLaterListener(this))
							.setPositiveButton("开始安装", new InstallClickListener(this)).show();
				}
			}
		}
	}
}
