/*
 * HTTP API on the shared base class that keeps the caller's Context and registers the gzip/deflate
 * Accept-Encoding interceptor on the client it is given.
 */
package com.fenvofen.ebookqszhanzheng.http.auth;

import android.content.Context;

import com.raltavo.commons.http.AbstractHttpApi;

import org.apache.http.HttpRequestInterceptor;
import org.apache.http.impl.client.DefaultHttpClient;

public final class AuthHttpApi extends AbstractHttpApi {

    private static String tag = "HttpApiWithAuth";
    private HttpRequestInterceptor interceptor = new AcceptEncodingInterceptor();
    private Context context;

    public AuthHttpApi(DefaultHttpClient httpClient, String userAgent, Context context) {
        super(httpClient, userAgent);
        this.context = context;
        // The interceptor goes on the passed client itself, so any other code using that same
        // DefaultHttpClient also sends the header.
        httpClient.addRequestInterceptor(interceptor);
    }
}
