/*
 * Wraps one AppHttpApi, fixed at construction, and forwards fetchMoreBooks to it, so callers
 * depend only on this module.
 */
package com.fenvofen.ebookqszhanzheng;

public final class AppModule {
    private AppHttpApi httpApi;

    public AppModule(AppHttpApi httpApi) {
        this.httpApi = httpApi;
    }

    /**
     * Returns fetchMoreBooks() from the given AppHttpApi without change.
     */
    public final String fetchMoreBooks() {
        return httpApi.fetchMoreBooks();
    }
}
