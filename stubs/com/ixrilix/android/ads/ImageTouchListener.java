// Stand-in for part of the banner ad SDK: a touch down on the ad's image goes to the engine.
package com.ixrilix.android.ads;

import android.view.MotionEvent;
import android.view.View;

final class ImageTouchListener implements View.OnTouchListener {

	private final ContentView view;

	ImageTouchListener(ContentView view) {
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && view.adEngine != null) {
			view.adEngine.onTouchEvent(event);
		}
		return true;
	}
}
