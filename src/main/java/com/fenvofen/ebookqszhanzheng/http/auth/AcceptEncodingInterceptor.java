/*
 * Request interceptor that adds an Accept-Encoding header offering gzip and deflate.
 */
package com.fenvofen.ebookqszhanzheng.http.auth;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 *
 *  HTTP request interceptor
 *
 */
final class AcceptEncodingInterceptor implements HttpRequestInterceptor {

    public final void process(HttpRequest request, HttpContext context) {
        // addHeader appends, so an existing Accept-Encoding header stays next to this one.
        request.addHeader("Accept-Encoding", "gzip,deflate");
    }
}
