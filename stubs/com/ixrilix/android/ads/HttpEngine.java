// Stand-in for part of the banner ad SDK: plain HTTP GETs; a status other than 200 is an IOException.
package com.ixrilix.android.ads;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class HttpEngine {

	HttpEngine(Context context) {
	}

	InputStream requestGet(String url) throws IOException {
		return open(url, null);
	}

	InputStream requestGet(String url, String adspaceId) throws IOException {
		return open(url, adspaceId);
	}

	/**
	 * Sends a tracking request; the reply is read and dropped.
	 */
	void requestSend(String url) throws IOException {
		InputStream in = open(url, null);
		try {
			while (in.read() != -1) {
			}
		} finally {
			closeStream(in);
		}
	}

	void closeStream(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				AdLog.writeLog("close: " + e);
			}
		}
	}

	private static InputStream open(String url, String adspaceId) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		if (adspaceId != null) {
			conn.setRequestProperty("X-Adspace-Id", adspaceId);
		}
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
		}
		return conn.getInputStream();
	}
}
