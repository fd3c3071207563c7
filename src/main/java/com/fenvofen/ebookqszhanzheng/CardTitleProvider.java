package com.fenvofen.ebookqszhanzheng;

public final class CardTitleProvider {
    private AppHttpApi card;

    public CardTitleProvider(AppHttpApi card) {
        this.card = card;
    }

    /**
     * Returns fetchMoreBooks() from the given AppHttpApi without change.
     */
    public final String getTitle() {
        return card.fetchMoreBooks();
    }
}
