/*
 * Handler that holds the bookmark service; for a message whose what is 1 it only reads the
 * message's data bundle, and other codes are ignored.
 */
package com.fenvofen.ebookqszhanzheng.service;

import android.os.Handler;
import android.os.Message;

final class SaveBookmarkHandler extends Handler {

    private SaveBookmarkService service;

    SaveBookmarkHandler(SaveBookmarkService service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                msg.getData();
        }
    }
}
