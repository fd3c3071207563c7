// Stand-in for part of the banner ad SDK: the end of the first half of the flip starts the second, turning the new image in.
package com.ixrilix.android.ads;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

final class RotationAnimationListener implements Animation.AnimationListener {

	private final ContentView view;
	private final Bitmap bitmap;

	RotationAnimationListener(ContentView view, Bitmap bitmap) {
		this.view = view;
		this.bitmap = bitmap;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.imageView.setImageBitmap(bitmap);
		Rotate3dAnimation back = new Rotate3dAnimation(-90, 0, view.getWidth() / 2.0f,
				view.getHeight() / 2.0f, 310.0f, false);
		back.setDuration(750);
		back.setInterpolator(new DecelerateInterpolator());
		view.startAnimation(back);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
