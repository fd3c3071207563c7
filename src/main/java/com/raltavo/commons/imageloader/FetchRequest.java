/*
 * Holds one queued load: its URL, the callback to notify, and a caller-chosen id that pendingIds
 * reports.
 */
package com.raltavo.commons.imageloader;

final class FetchRequest {
    BitmapCallback callback;
    int id;
    String url;
    private boolean active;

    FetchRequest(String url, BitmapCallback callback, int id) {
        this.url = url;
        this.callback = callback;
        this.id = id;
        this.active = true;
    }
}
