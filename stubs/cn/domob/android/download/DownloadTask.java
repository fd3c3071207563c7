// Stand-in for the download SDK's transfer: a plain HTTP GET on its own thread into a .part file,
// renamed to the path once complete.
package cn.domob.android.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class DownloadTask implements Runnable {

	private final String url;
	private final String path;
	private final DownloadTaskCallback callback;
	private volatile boolean cancelled;

	DownloadTask(String url, String path, DownloadTaskCallback callback) {
		this.url = url;
		this.path = path;
		this.callback = callback;
	}

	void start() {
		new Thread(this, "download").start();
	}

	void cancel() {
		cancelled = true;
	}

	@Override
	public void run() {
		File part = new File(path + ".part");
		part.getParentFile().mkdirs();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buf = new byte[8192];
				int done = 0;
				int len;
				while (!cancelled && (len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
					done += len;
					if (total > 0) {
						callback.onProgress(done * 100 / total);
					}
				}
			} finally {
				out.close();
				in.close();
				conn.disconnect();
			}
			if (cancelled) {
				part.delete();
			} else if (part.renameTo(new File(path))) {
				callback.onFinished(path);
			} else {
				throw new IOException("cannot rename " + part);
			}
		} catch (IOException e) {
			part.delete();
			if (!cancelled) {
				callback.onFailed();
			}
		}
	}
}
