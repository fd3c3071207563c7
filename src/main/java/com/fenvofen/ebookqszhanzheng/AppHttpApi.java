/*
 * Wraps a pooled Apache HTTP client in an AuthHttpApi requester and uses it to download the
 * more-books text file. The constructor sets up the client and builds the requester around it. It
 * then registers a ConnectivityReceiver for connectivity broadcasts on the given context and hands
 * it this instance. applyNetworkSetting reads the current network type and pushes that one value
 * to both the requester and the image disk cache singleton.
 */
package com.fenvofen.ebookqszhanzheng;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.raltavo.commons.http.HttpApiException;
import com.raltavo.commons.http.AbstractHttpApi;
import com.raltavo.commons.imageloader.ImageDiskCache;
import com.fenvofen.ebookqszhanzheng.http.auth.AuthHttpApi;
import com.fenvofen.ebookqszhanzheng.util.NetworkUtils;

import java.io.IOException;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class AppHttpApi {

	AbstractHttpApi requester;
	Context context;

	private final DefaultHttpClient httpClient;

	private static final String TAG = "AppHttpApiV1";

	public AppHttpApi(String userAgent, Context context) {
		SchemeRegistry schReg = new SchemeRegistry();
		PlainSocketFactory plainSocketFactory = PlainSocketFactory.getSocketFactory();
		// Only plain http on port 80 is registered, so this client cannot open https URLs.
		Scheme scheme = new Scheme("http", plainSocketFactory, 80);
		schReg.register(scheme);

		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		// Connect and read timeouts are in milliseconds, 30 seconds each.
		HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);
		HttpConnectionParams.setSoTimeout(params, 30 * 1000);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		// Redirects are not followed, so a 3xx response reaches the requester as is.
		HttpClientParams.setRedirecting(params, false);
		// The thread-safe manager lets the single client serve requests from several threads at
		// once, such as the background runnables.
		ThreadSafeClientConnManager threadSafeClientConnManager = new ThreadSafeClientConnManager(params, schReg);
		httpClient = new DefaultHttpClient(threadSafeClientConnManager, params);
		this.context = context;
		requester = new AuthHttpApi(httpClient, userAgent, context);

		ConnectivityReceiver receiver = new ConnectivityReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(receiver, filter);
	}

	// Passes the current network setting to the requester and the shared config.
	static void applyNetworkSetting(AppHttpApi api) {
		String setting = NetworkUtils.getNetworkType(api.context);
		api.requester.setApn(setting);
		ImageDiskCache.getInstance().setApn(setting);
	}

	/**
	 * Returns an empty string when the request fails with an IOException or HttpApiException, so
	 * callers must treat blank as no data.
	 */
	public final String fetchMoreBooks() {
		String content = "";
		String url = ("http://app.example/appdata/books/morebooks.txt");
		HttpGet get = AbstractHttpApi.buildGet(url, new NameValuePair[0]);
		get.setHeader("Content-Type", "text/html; charset=UTF-8");
		try {
			content = requester.fetchContent(get);
		} catch (IOException e) {
			Log.w(TAG, e);
		} catch (HttpApiException e) {
			Log.w(TAG, e);
		}
		return content;
	}
}
