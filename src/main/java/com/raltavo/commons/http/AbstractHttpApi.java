package com.raltavo.commons.http;

import android.util.Log;

import com.raltavo.commons.util.EntityUtils;

import java.io.IOException;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;


/**
 * Fetches URL content through the given DefaultHttpClient. apnType starts at APN_NONE, so requests
 * are sent unchanged until setApn names CMWAP.
 */
public abstract class AbstractHttpApi {

	private String apn;
	private int apnType;
	private DefaultHttpClient client;
	private final String userAgent;

	private static final String _HOST_CMWAP = "10.0.0.172";

	private static final int APN_NONE = 0;
	private static final int APN_CMWAP = 1;
	private static final int APN_UNIWAP = 3; // 3gwap
	private static final int APN_CTWAP = 5;

	/**
	 * Create a new API object on top of the given client.
	 * 
	 * @param client
	 *            DefaultHttpClient instance for connection
	 * @param userAgent
	 *            user agent, "default1.0" when null
	 */
	public AbstractHttpApi(DefaultHttpClient client, String userAgent) {
		this.client = client;

		if (userAgent != null) {
			this.userAgent = userAgent;
		} else {
			this.userAgent = "default1.0";
		}

	}

	/**
	 * Filter any {@link NameValuePair} from the given collection that don't
	 * have a valid value specified, returning a new list without the null
	 * values.
	 */
	private static List filterNonNullParams(final NameValuePair... params) {
		List list = new ArrayList();
		// Pairs with a null value are dropped rather than sent empty; a null pair itself throws
		// NullPointerException.
		for (int i = 0; i < params.length; i++) {
			NameValuePair param = params[i];
			if (param.getValue() != null) {
				Log.d("AbstractHttpApi", "Param: " + param);
				list.add(param);
			}
		}
		return list;
	}

	/**
	 *
	 * @param url
	 *            Base URI without query parameters
	 * @param params
	 *            NameValuePairs representing the query parameters
	 */
	public static HttpGet buildGet(String url, NameValuePair... params) {
		Log.d("AbstractHttpApi", "creating HttpGet for: " + url);
		// Encode all the query parameters provided
		String query = URLEncodedUtils.format(filterNonNullParams(params),
				"UTF-8");

		// Only a non-empty query gets the "?", so a call with no usable params yields the bare
		// url.
		if (!(query == null || query.length() == 0)) {
			query = "?" + query;
		}

		HttpGet get = new HttpGet(url + query);
		Log.d("AbstractHttpApi", "Created: " + get.getURI());

		return get;
	}

	private HttpResponse executeRequest(final HttpRequestBase request) {
		try {
			try {
				// Expired pooled connections are dropped before each attempt so a stale socket is
				// not reused.
				client.getConnectionManager().closeExpiredConnections();
				return client.execute(request);

			} catch (UnknownHostException e) {

				throw new HttpApiException("无法连接至服务器");
			} catch (IOException e) {
				// Problem sending the request, and so finish and release
				// the connection back to the manager.
				request.abort();
				throw e;
			}
		} catch (Throwable t) {
			// Checked IOException and HttpApiException leave through rethrowUnchecked, so callers
			// receive them without a throws clause.
			throw rethrowUnchecked(t);
		}
	}

	/**
	 * Execute the given {@link HttpRequestBase} and return the response body
	 * as a String. Under CMWAP the request is sent through the WAP gateway.
	 * The request is tried at most twice; redirects, WAP pages and missing
	 * responses cause a retry.
	 */
	public final String fetchContent(final HttpRequestBase request) throws IOException, HttpApiException {
		String url = request.getURI().toString();
		if (url.startsWith("http://")) {
			url = url.substring(7);
		}
		final int index = url.indexOf('/');
		String urlApps;
		if (index != -1) {
			String host = url.substring(0, index);
			urlApps = url.substring(index);
			url = host;
		} else {
			urlApps = "";
		}

		switch (apnType) {
		case APN_CMWAP:
			try {
				// Send to the gateway, passing the real host in a header
				request.setURI(new URI("http://" + _HOST_CMWAP + ":80"
						+ urlApps));
				request.setHeader("X-Online-Host", url);
			} catch (Exception e) {
				// A bad URI is only logged, and the request then goes out with its original URI.
				Log.e("HTTP", "APN_CMWAP", e);
			}
			break;
		}

		String content = null;
		int retryCount = 0;
		HttpResponse response = null;

		while (true) {
			boolean retry;
			try {
				response = executeRequest(request);

				// A missing entity or Content-Type header throws NullPointerException here, which
				// the catch below turns into a retry.
				final String contentType = response.getEntity()
						.getContentType().getValue();
				// A content type containing vnd.wap.wml after its first character marks a WAP
				// page, which is retried.
				retry = contentType != null
						&& contentType.indexOf("vnd.wap.wml") > 0;
				int statusCode = response.getStatusLine().getStatusCode();
				switch (statusCode) {
				case HttpStatus.SC_OK:
					content = EntityUtils.entityToString(response.getEntity());
					// 通过wap访问网络时，遇到网络错误时而引发的异常类型。
					if (content != null && content.length() > 0) {
						// A 200 body containing an html tag in one of these three casings is
						// treated as a gateway page. The content is kept, but a retry is asked
						// for.
						if (content.indexOf("<html") < 0
								&& content.indexOf("<Html") < 0
								&& content.indexOf("<HTML") < 0) {
							break;
						}
						// The body has already been read, so the consume step before the retry is
						// skipped.
						response = null;
						Log.w("test=" + request.getURI().toString(),
								"200 contentType = " + contentType + "; "
										+ apnType + "," + apn + "; "
										+ retryCount + "\n content = "
										+ content);
						retry = true;
					}
					break;
				case HttpStatus.SC_MOVED_PERMANENTLY:
				case HttpStatus.SC_MOVED_TEMPORARILY:
				case HttpStatus.SC_TEMPORARY_REDIRECT:
					String fowardUrl = null;
					if (response.containsHeader("location")) {
						fowardUrl = response.getFirstHeader("location")
								.getValue();
					}
					Log.w("test=" + request.getURI().toString(), "statusCode = "
							+ statusCode + "; contentType = " + contentType
							+ "; " + apnType + "," + apn + "; " + retryCount
							+ ";\n fowardUrl = " + fowardUrl);
					retry = true;
					break;
				// Other statuses end the loop without a retry. Content keeps whatever an earlier
				// attempt set, which is null on the first attempt.
				default:
					Log.w("test=" + request.getURI().toString(), "statusCode = "
							+ statusCode + "; contentType = " + contentType + "; "
							+ apnType + "," + apn + "; " + retryCount);
					break;
				}
			} catch (NullPointerException npe) {
				Log.w("test=" + request.getURI().toString(),
						"response " + (response == null ? "=" : "!") + "= null" + "; " + apnType
								+ "," + apn + "; " + retryCount + "\n "
								+ npe.toString());
				retry = true;
			}

			try {
				// Releases the entity so its connection goes back to the manager, also before a
				// return; errors here are ignored.
				if (response != null && response.getEntity() != null) {
					response.getEntity().consumeContent();
				}
			} catch (Exception e) {
			}
			// At most two attempts. After the second attempt, content is returned even if it holds
			// a rejected page or null.
			if (++retryCount >= 2 || !retry) {
				return content;
			}
			try {
				// An interrupted sleep is ignored.
				Thread.sleep(200L);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Matching is case-insensitive. Null, empty and unknown names map to APN_NONE, and only
	 * APN_CMWAP changes how fetchContent sends requests.
	 */
	public final void setApn(String apnName) {
		this.apn = apnName;
		if (apnName == null || apnName.length() == 0) {
			apnType = APN_NONE;
		} else {
			String lowerApn = apnName.toLowerCase();

			if ("cmwap".equals(lowerApn)) {
				apnType = APN_CMWAP;
			} else if ("uniwap".equals(lowerApn)) {
				apnType = APN_UNIWAP;
			} else if ("ctwap".equals(lowerApn)) {
				apnType = APN_CTWAP;
			} else {
				apnType = APN_NONE;
			}
		}
	}

	/**
	 * Rethrows any throwable, checked ones included, without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(
			Throwable thrown) throws T {
		throw (T) thrown;
	}

}
