// Stand-in for part of the banner ad SDK: each tick asks the content view's handler for the next GIF frame.
package com.ixrilix.android.ads;

import java.util.TimerTask;

final class GifTimerTask extends TimerTask {

	private final ContentView view;

	GifTimerTask(ContentView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.handler.sendEmptyMessage(0);
	}
}
