/*
 * Hosts the settings card: opening with the uri "top" pushes one SettingController onto the host
 * history, and the back command pops it.
 */
package com.fenvofen.ebookqszhanzheng.setting;

import android.content.Context;
import android.os.Bundle;

import com.fenvofen.ebookqszhanzheng.card.CardHost;

public final class SettingPanelController extends CardHost {
    public SettingPanelController(Context context) {
        super(context);
    }

    @Override
    public final void open(String uri, Bundle args, boolean showLoading, boolean animate) {
        // Opens only when the history is empty, so repeated "top" requests do not stack cards; any
        // other uri is ignored.
        if (uri.contentEquals("top") && getHistory().currentCard() == null) {
            SettingController controller = new SettingController(this);
            getHistory().push(controller, showLoading, animate);
        }
    }

    @Override
    public final boolean handleCommand(String command) {
        // Returns the result of the pop; any command other than back reports false.
        if ("back".contentEquals(command)) return getHistory().pop(true, true);
        return false;
    }
}
