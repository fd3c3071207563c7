/*
 * Host for the more tab: open creates the main more card only for the "top" subview and only while
 * the history is empty, and the "back" command pops the top card while other commands report
 * false.
 */
package com.fenvofen.ebookqszhanzheng.more;

import android.content.Context;
import android.os.Bundle;

import com.fenvofen.ebookqszhanzheng.card.CardHost;

public final class MoreController extends CardHost {

	public MoreController(Context context) {
		super(context);
	}

	@Override
	public final void open(String subview, Bundle params, boolean clearHistory, boolean animation) {
		if (subview.contentEquals("top") && getHistory().currentCard() == null) {
			MoreMainController topController = new MoreMainController(this);
			getHistory().push(topController, clearHistory, animation);
		}
	}

	@Override
	public final boolean handleCommand(String command) {
		return "back".contentEquals(command) ? getHistory().pop(true, true) : false;
	}
}
