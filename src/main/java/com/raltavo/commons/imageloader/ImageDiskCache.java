/*
 * Downloads images over HTTP with one shared Apache HttpClient and keeps each reply body as a
 * file. Callers then ask isCached whether a uri is present and read it from cachePath. fetch
 * builds a direct request, or one through the carrier gateway when setApn chose type 1. It retries
 * a doubtful first reply once and hands the body to store, which writes a temp file and renames
 * it. fetch always returns null; its only result is the file on disk. The directory is trimmed
 * when the singleton is created.
 */
package com.raltavo.commons.imageloader;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

import com.raltavo.commons.appapi.AppConstants;

/**
 * Lazily created singleton that downloads URLs into one flat directory on external storage. Each
 * file is named by the URL-encoded URL string.
 */
public final class ImageDiskCache {
    /**
     * Built by the first getInstance call and reused for every later one.
     */
    private static ImageDiskCache instance;
    private File cacheDir;
    private DefaultHttpClient httpClient;
    private String apnName;
    /**
     * Read by fetch on each call, so a setApn change applies to the next request; 0 until setApn
     * runs.
     */
    private int proxyType;
    /**
     * fetch records each calling thread's current HttpGet here, replacing that thread's earlier
     * entry.
     */
    private HashMap requestsByThread = new HashMap();

    public static ImageDiskCache getInstance() {
        if (instance == null) {
            // The directory name comes from AppConstants.mp3Path and is resolved under external
            // storage in the constructor.
            instance = new ImageDiskCache(AppConstants.mp3Path);
        }
        return instance;
    }

    private ImageDiskCache(String cachePath) {
        BasicHttpParams params = new BasicHttpParams();
        // Connect and read timeouts are 10000 ms. Only the plain http scheme on port 80 is
        // registered.
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        HttpConnectionParams.setConnectionTimeout(params, 10000);
        HttpConnectionParams.setSoTimeout(params, 10000);
        // Stale checking is off above, so pooled connections are reused without a liveness probe
        // before each request.
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        // ThreadSafeClientConnManager lets several threads call fetch on this one client at the
        // same time.
        this.httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemeRegistry), params);
        // cachePath is taken relative to the external storage root, and mkdirs also creates any
        // missing parent directories.
        File path = new File(Environment.getExternalStorageDirectory(), cachePath);
        if (!path.exists()) {
            path.mkdirs();
        }
        this.cacheDir = path;
        // Runs only when the singleton is built, so once per cached instance.
        trimCache();
    }

    /**
     * Copies into key + ".download" and renames only at end of stream, so isCached never sees a
     * partial file. On IOException the temp file is deleted.
     */
    private void store(String key, InputStream in) {
        Log.d("58", "store: " + key);
        InputStream reader = new BufferedInputStream(in);
        // The temp file sits in the same directory as the final one, so the last step is a rename,
        // not a copy.
        File temp = cacheFile(key + ".download");
        OutputStream writer = null;
        try {
            writer = new BufferedOutputStream(new FileOutputStream(temp));
            byte[] buf = new byte[2048];
            while (true) {
                // Any non-positive count, which is -1 at end of stream, ends the copy.
                int read = reader.read(buf);
                if (read > 0) {
                    // Checked per 2048-byte chunk, so cancellation stops the copy within one
                    // buffer and removes the temp file.
                    if (Thread.currentThread().isInterrupted()) {
                        Log.d("ly", "throw new IOException Thread.currentThread().isInterrupted()");
                        throw new IOException("the download is canceled!");
                    }
                    writer.write(buf, 0, read);
                } else {
                    // Closed before the rename so the buffered tail is flushed into the temp file
                    // first.
                    writer.close();
                    temp.renameTo(cacheFile(key));
                    Log.d("network", "store complete: " + key);
                    return;
                }
            }
        } catch (IOException e) {
            Log.d("network", "store failed to store: " + key, e);
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e2) {
                }
            }
            if (temp.exists()) {
                temp.delete();
            }
        } catch (Exception e) {
            Log.d("network", "store failed to store: " + key, e);
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e2) {
                }
            }
        } finally {
            // Closing the response stream releases its connection, also after a failed copy.
            try {
                reader.close();
            } catch (IOException e) {
            }
        }
    }

    private File cacheFile(String key) {
        // key must already be encoded; Uri.encode escapes "/", so it stays a single file name.
        return new File(this.cacheDir.toString() + File.separator + key);
    }

    /**
     * With more than 100 entries, deletes the first 50 in File.list order, which is unspecified.
     * Temp files count. Example: 130 entries leave 80.
     */
    private void trimCache() {
        // list gives null when the directory cannot be read, and then nothing is trimmed.
        String[] dirFiles = this.cacheDir.list();
        if (dirFiles != null) {
            Log.e("ImageLoaderUtils", "Found disk cache length to be: " + dirFiles.length);
            if (dirFiles.length > 100) {
                Log.e("ImageLoaderUtils", "Disk cache found to : " + dirFiles);
                int num = 50;
                // The length check never stops the loop here, since more than 100 names exist; num
                // caps it at 50.
                for (int i = 0; i < num && i < dirFiles.length; i++) {
                    File f = new File(this.cacheDir, dirFiles[i]);
                    Log.e("ImageLoaderUtils", "  deleting: " + f.getName());
                    f.delete();
                }
            }
        }
    }

    public final Bitmap fetch(Uri uri) {
        try {
            Log.d("58", "Requesting: " + uri);
            String url = uri.toString();
            String host = uri.getHost();
            String path = url.substring(url.indexOf(host) + host.length());
            HttpGet request;
            switch (this.proxyType) {
                case 1: {
                    // CMWAP: route through the carrier gateway and pass the real host in a header
                    request = null;
                    try {
                        request = new HttpGet("http://10.0.0.172:80" + path);
                        request.setHeader("X-Online-Host", host);
                    } catch (Exception e) {
                        Log.e("HTTP", "ImageLoaderUtils:: APN_CMWAP", e);
                    }
                    break;
                }
                default:
                    // Types 0, 3 and 5 all request the uri as it is.
                    request = new HttpGet(uri.toString());
                    break;
            }
            Log.d("58", "Requesting: " + request.getURI().toString());
            this.requestsByThread.put(Thread.currentThread(), request);
            int attempt = 0;
            HttpResponse response = null;
            // At most two attempts, 100 ms apart. A text content type, a 301/302/307 status, or a
            // NullPointerException makes the first try retryable. The earlier entity is consumed
            // first to release the connection.
            while (true) {
                boolean retryable;
                try {
                    if (response != null) {
                        response.getEntity().consumeContent();
                    }
                    response = this.httpClient.execute(request);
                    // getContentType gives null when the reply has no Content-Type header; the
                    // NullPointerException that follows is what the catch below turns into a
                    // retry.
                    String mimeType = response.getEntity().getContentType().getValue();
                    // E.g. text/html, as from an error or portal page, is retried once, while
                    // image/jpeg is stored at once.
                    retryable = mimeType != null && mimeType.indexOf("text") >= 0;
                    switch (response.getStatusLine().getStatusCode()) {
                        case 301:
                        case 302:
                        case 307:
                            retryable = true;
                            break;
                        default:
                            break;
                    }
                } catch (NullPointerException e) {
                    retryable = true;
                }
                // From the second attempt on, the response is stored whatever its status or type.
                if (++attempt >= 2 || !retryable) {
                    Log.d("ImageLoaderUtils", "response.containsHeader(isdefault) : " + response.containsHeader("isdefault"));
                    // Responses flagged isdefault=1 are not cached
                    if (response.containsHeader("isdefault")) {
                        Header isDefault = response.getFirstHeader("isdefault");
                        Log.d("ImageLoaderUtils", "isDefault.getValue() : " + isDefault.getValue());
                        String value = isDefault.getValue();
                        if (value != null && "1".equals(value)) {
                            // Consuming the body releases the pooled connection before the early
                            // return.
                            response.getEntity().consumeContent();
                            return null;
                        }
                    }
                    // Keyed by the original uri, not the gateway URL, so isCached and cachePath
                    // find it.
                    store(Uri.encode(uri.toString()), response.getEntity().getContent());
                    Log.d("58", "Request successful: " + uri);
                    return null;
                }
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                }
            }
        } catch (IllegalArgumentException e) {
            Log.d("network", "IllegalArgumentException", e);
        } catch (IOException e) {
            Log.d("network", "IOException", e);
        } catch (Exception e) {
            Log.d("network", "Exception=" + e);
        } finally {
            Log.d("58", "Request finished: " + uri);
        }
        return null;
    }

    /**
     * Matches the APN name case-insensitively. Null or empty gives 0. Only type 1 changes how
     * fetch builds the request.
     */
    public final void setApn(String apn) {
        this.apnName = apn;
        if (apn == null || apn.length() == 0) {
            this.proxyType = 0;
            return;
        }
        String lowerApn = apn.toLowerCase();
        if ("cmwap".equals(lowerApn)) {
            // Examples: "CMWAP" gives 1, "UniWap" gives 3, "ctnet" gives 0.
            this.proxyType = 1;
        } else if ("uniwap".equals(lowerApn)) {
            this.proxyType = 3;
        } else if ("ctwap".equals(lowerApn)) {
            this.proxyType = 5;
        } else {
            this.proxyType = 0;
        }
    }

    public final boolean isCached(Uri uri) {
        return cacheFile(Uri.encode(uri.toString())).exists();
    }

    public final String cachePath(Uri uri) {
        // Names the same file as isCached; it exists only when isCached returns true.
        return this.cacheDir.toString() + File.separator + Uri.encode(uri.toString());
    }
}
