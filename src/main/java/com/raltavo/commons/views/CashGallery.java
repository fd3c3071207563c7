/*
 * After every draw and every layout pass, tells an ImageBlockAdapter which adapter positions the
 * Gallery has on screen. The adapter is reached either directly or inside a HeaderViewListAdapter
 * wrapper. Any other adapter type gets no call, and neither does a null adapter. Both overrides
 * run the same steps, so the range is also sent when layout changes.
 */
package com.raltavo.commons.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Gallery;
import android.widget.HeaderViewListAdapter;
import android.widget.SpinnerAdapter;

import com.raltavo.commons.image.ImageBlockAdapter;

/**
 * A Gallery which reports its visible range to an installed ImageBlockAdapter.
 */
public class CashGallery extends Gallery {
	public CashGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CashGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Nothing is reported until an adapter is installed.
		if (getAdapter() != null) {
			int firstVisiblePosition = getFirstVisiblePosition();
			int lastVisiblePosition = getLastVisiblePosition();

			SpinnerAdapter adapter = getAdapter();
			if (adapter instanceof ImageBlockAdapter) {
				ImageBlockAdapter blockAdapter = (ImageBlockAdapter) adapter;
				// Both ends are inclusive positions, for example 3 and 6 when four items are on
				// screen.
				blockAdapter.setVisibleRange(firstVisiblePosition, lastVisiblePosition);
			} else if (adapter instanceof HeaderViewListAdapter
					&& ((HeaderViewListAdapter) adapter).getWrappedAdapter() instanceof ImageBlockAdapter) {
				// The wrapped adapter receives the Gallery positions unchanged, with no header
				// offset taken off.
				ImageBlockAdapter blockAdapter = (ImageBlockAdapter) ((HeaderViewListAdapter) adapter)
						.getWrappedAdapter();
				blockAdapter.setVisibleRange(firstVisiblePosition, lastVisiblePosition);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Layout runs first, so the visible positions read below already reflect the new child
		// arrangement.
		super.onLayout(changed, l, t, r, b);

		// Repeats onDraw's reporting, so the range is also sent after each layout pass.
		if (getAdapter() != null) {
			int firstVisiblePosition = getFirstVisiblePosition();
			int lastVisiblePosition = getLastVisiblePosition();

			SpinnerAdapter adapter = getAdapter();
			if (adapter instanceof ImageBlockAdapter) {
				ImageBlockAdapter blockAdapter = (ImageBlockAdapter) adapter;
				blockAdapter.setVisibleRange(firstVisiblePosition, lastVisiblePosition);
			} else if (adapter instanceof HeaderViewListAdapter
					&& ((HeaderViewListAdapter) adapter).getWrappedAdapter() instanceof ImageBlockAdapter) {
				ImageBlockAdapter blockAdapter = (ImageBlockAdapter) ((HeaderViewListAdapter) adapter)
						.getWrappedAdapter();
				blockAdapter.setVisibleRange(firstVisiblePosition, lastVisiblePosition);
			}
		}
	}
}
