/*
 * Checked exception with only a message, for failures in the HTTP API layer.
 */
package com.raltavo.commons.http;

public final class HttpApiException extends Exception {

	public HttpApiException(String error) {
		super(error);
	}
}
