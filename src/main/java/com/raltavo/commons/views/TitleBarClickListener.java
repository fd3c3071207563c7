/*
 * Handles a click by starting a new thread that runs BackKeyRunnable, which sends a back press to
 * the title bar's activity.
 */
package com.raltavo.commons.views;

import android.view.View;

final class TitleBarClickListener implements View.OnClickListener {

	final TitleBarView titleBar;

	TitleBarClickListener(TitleBarView titleBar) {
		this.titleBar = titleBar;
	}

	@Override
	public final void onClick(View v) {
		Thread t = new Thread(new BackKeyRunnable(this));
		t.start();
	}
}
