package com.raltavo.commons.imageloader;

/**
 * One queued fetch: URL, result callback and caller-chosen id.
 */
final class FetchRequest {
    BitmapCallback callback;
    int id;
    String url;
    private boolean active;

    FetchRequest(String url2, BitmapCallback callback2, int id2) {
        this.url = url2;
        this.callback = callback2;
        this.id = id2;
        this.active = true;
    }
}
