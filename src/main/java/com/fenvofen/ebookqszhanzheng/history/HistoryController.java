/*
 * Host for the history tab: open builds the bookmark list card only for the "top" subview and only
 * while its history is empty, so repeated opens keep the card already there.
 */
package com.fenvofen.ebookqszhanzheng.history;

import android.content.Context;
import android.os.Bundle;

import com.fenvofen.ebookqszhanzheng.card.CardHost;

public final class HistoryController extends CardHost {

    public HistoryController(Context context) {
        super(context);
    } 

    @Override
    public final void open(String subview, Bundle params, boolean clearHistory, boolean animation) {
        if (subview.contentEquals("top")) {
            if (getHistory().currentCard() == null) {
                HistoryListController controller = new HistoryListController(this);
                getHistory().push(controller, clearHistory, animation);
            } 
        } 
    } 

    @Override
    public final boolean handleCommand(String command) {
        // Only "back" is handled, returning whether pop removed a card; every other command
        // reports false.
        if ("back".contentEquals(command)) {
            return getHistory().pop(true, true); 
        } 
        return false; 
    } 
}
