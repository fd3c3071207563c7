/*
 * Simulates a back-button press by dispatching a key-down then a key-up KEYCODE_BACK event to the
 * activity that owns the listener's title bar; that view's context must be an Activity or the cast
 * fails.
 */
package com.raltavo.commons.views;

import android.app.Activity;
import android.view.KeyEvent;

final class BackKeyRunnable implements Runnable {

	private TitleBarClickListener listener;

	BackKeyRunnable(TitleBarClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		Activity activity = (Activity) listener.titleBar.getContext();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
