// Stand-in for the download SDK's listener interface.
package cn.domob.android.download;

public interface AppExchangeDownloaderListener {

	void onDownloadFailed(int code, String message);

	void onStartDownload();
}
