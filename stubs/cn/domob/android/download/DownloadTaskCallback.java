// Stand-in for the download SDK's transfer callback: it passes each event to the downloader's
// handler, on the main thread.
package cn.domob.android.download;

final class DownloadTaskCallback {

	static final int PROGRESS = 1;
	static final int FINISHED = 2;
	static final int FAILED = 3;

	private final AppExchangeDownloader downloader;

	DownloadTaskCallback(AppExchangeDownloader downloader) {
		this.downloader = downloader;
	}

	void onProgress(int percent) {
		downloader.handler.obtainMessage(PROGRESS, percent, 0).sendToTarget();
	}

	void onFinished(String path) {
		downloader.handler.obtainMessage(FINISHED, path).sendToTarget();
	}

	void onFailed() {
		downloader.handler.obtainMessage(FAILED).sendToTarget();
	}
}
