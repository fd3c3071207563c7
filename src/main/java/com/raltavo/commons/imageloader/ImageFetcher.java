/*
 * Queues image load requests for a single background worker thread started on construction. The
 * queue list is both the shared state and its lock: request appends and notifies, the worker takes
 * from the front, and pendingIds drains it.
 */
package com.raltavo.commons.imageloader;

import java.util.ArrayList;

public final class ImageFetcher {
    private Thread thread;
    final ArrayList queue = new ArrayList();
    boolean stopped;

    public ImageFetcher() {
        startThread();
    }

    private void startThread() {
        if (this.thread == null) {
            this.stopped = false;
            Thread t = new Thread(new LoaderRunnable(this));
            t.setName("image-loader");
            this.thread = t;
            this.thread.start();
        }
    }

    public final void request(String url, BitmapCallback callback, int id) {
        if (!this.stopped) {
            if (this.thread == null) {
                startThread();
            }
            // Appending and notifying under the queue's lock wakes the worker if it is waiting on
            // an empty queue.
            synchronized (this.queue) {
                this.queue.add(new FetchRequest(url, callback, id));
                this.queue.notifyAll();
            }
        }
    }

    public final int[] pendingIds() {
        int[] result;
        synchronized (this.queue) {
            int size = this.queue.size();
            result = new int[size];
            for (int i = 0; i < size; i++) {
                result[i] = ((FetchRequest) this.queue.get(i)).id;
            }
            // Clearing cancels these requests, so their callbacks are never called.
            this.queue.clear();
        }
        return result;
    }
}
