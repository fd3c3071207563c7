/*
 * Turns off fling handling in a Gallery, so a fling gesture does not carry it on by momentum.
 */
package com.raltavo.commons.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class HotPhotoDetailGallery extends Gallery {

	public HotPhotoDetailGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HotPhotoDetailGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Returning false without calling super skips the Gallery's fling scrolling. Drag
		// scrolling still works.
		return false;
	}

}
