package com.raltavo.commons.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.util.CharArrayBuffer;

/**
 * A collection of utility methods for working on HttpEntity objects.
 */
public final class EntityUtils {

	/**
	 * This class should not be instantiated.
	 */
	private EntityUtils() {
		super();
	}

	/**
	 * Read the contents of an entity and return it as a String. Gzip encoded
	 * content is unpacked. The content is converted using the character set
	 * from the entity (if any), failing that, "ISO-8859-1" is used.
	 * 
	 * @param entity
	 *            the entity to read
	 * @return String the entity content as a String.
	 */
	public static String entityToString(HttpEntity entity) {
		// Every failure, checked IOException included, leaves through rethrowUnchecked without
		// being declared.
		try {
			if (entity == null) {
				throw new IllegalArgumentException("HTTP entity may not be null");
			}

			InputStream instream = entity.getContent();
			if (instream != null) {
				// If the underlying input stream is a GZIP stream, strip out
				// the gzip encoding layer.
				final Header contentEncoding = entity.getContentEncoding();
				if (contentEncoding != null) {
					final String encoding = contentEncoding.getValue();
					// Any encoding value containing "gzip" is unpacked, "x-gzip" included.
					if (encoding != null && encoding.contains("gzip")) {
						instream = new GZIPInputStream(instream);
					}
				}
			}

			// A null content stream yields an empty string, never null.
			if (instream == null) {
				return "";
			}

			long contentLength = entity.getContentLength();
			// An unknown length is -1 and passes this check.
			if (contentLength > Integer.MAX_VALUE) {
				throw new IllegalArgumentException(
						"HTTP entity too large to be buffered in memory");
			}

			int i = (int) entity.getContentLength();
			// Sets only the initial buffer capacity: 1000 starts at 1000, while -1 or 10000 start
			// at 4096. The buffer grows as needed.
			if (i < 0 || i > 4096) {
				i = 4096;
			}

			String charset = null;

			if (entity == null) {
				throw new IllegalArgumentException("HTTP entity may not be null");
			}

			// Getting the content character set
			if (entity.getContentType() != null) {
				// Only the first element of the Content-Type header is searched for a charset.
				HeaderElement values[] = entity.getContentType().getElements();
				if (values.length > 0) {
					NameValuePair param = values[0].getParameterByName("charset");
					if (param != null) {
						charset = param.getValue();
					}
				}
			}

			if (charset == null) {
				charset = null;
			}

			// ISO-8859-1 is the HTTP/1.1 default charset for text when none is given.
			if (charset == null) {
				charset = "ISO-8859-1";
			}

			// An unsupported charset name throws UnsupportedEncodingException, which is rethrown
			// unchecked once the stream is closed.
			Reader reader;
			try {
				reader = new InputStreamReader(instream, charset);
			} catch (UnsupportedEncodingException e) {
				instream.close();
				throw e;
			}
			CharArrayBuffer buffer = new CharArrayBuffer(i);
			try {
				char[] tmp = new char[1024];
				int l;
				while ((l = reader.read(tmp)) != -1) {
					buffer.append(tmp, 0, l);
				}
			} finally {
				// Closing the reader also closes the gzip and entity streams beneath it.
				reader.close();
			}
			String result = buffer.toString();
			return result;
		} catch (Throwable t) {
			throw rethrowUnchecked(t);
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
