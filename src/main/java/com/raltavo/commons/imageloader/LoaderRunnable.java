/*
 * A worker loop takes requests in FIFO order and makes sure each URL is in the disk cache. It then
 * decodes the cached file and hands the bitmap to the request's callback, returning once the
 * fetcher is stopped or, after a fetch, once its thread is interrupted.
 */
package com.raltavo.commons.imageloader;

import android.graphics.Bitmap;
import android.net.Uri;

import com.raltavo.commons.util.BitmapDecoder;

final class LoaderRunnable implements Runnable {
    private ImageFetcher fetcher;

    LoaderRunnable(ImageFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public final void run() {
        ImageDiskCache downloader = ImageDiskCache.getInstance();
        while (true) {
            FetchRequest request;
            synchronized (fetcher.queue) {
                if (fetcher.stopped) {
                    return;
                }
                // Waits on the queue's lock until request notifies; the loop then rechecks stopped
                // and emptiness, which also covers spurious wakeups.
                if (fetcher.queue.isEmpty()) {
                    try {
                        fetcher.queue.wait();
                    } catch (InterruptedException e) {
                    }
                    continue;
                }
                request = (FetchRequest) fetcher.queue.remove(0);
            }
            Uri uri = Uri.parse(request.url);
            Bitmap result = null;
            if (!downloader.isCached(uri)) {
                downloader.fetch(uri);
            }
            // If the URI is still not cached after the fetch attempt, the callback receives null.
            if (request != null && request.callback != null) {
                if (downloader.isCached(uri)) {
                    String path = downloader.cachePath(uri);
                    if (Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    result = BitmapDecoder.decode(path);
                }
                // On interrupt the decoded bitmap is recycled rather than delivered, because no
                // callback will take it.
                if (Thread.currentThread().isInterrupted()) {
                    if (result != null) {
                        result.recycle();
                    }
                    return;
                } else {
                    request.callback.onBitmapLoaded(result);
                }
            }
        }
    }
}
