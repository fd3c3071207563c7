/*
 * Reports the ListView's on-screen position range to an ImageBlockAdapter after every draw and
 * every layout pass, logging each call. The adapter is found either directly or inside the
 * HeaderViewListAdapter that wraps it. In the wrapped case the range is shifted into the wrapped
 * adapter's own indices. Other adapter types, and a null adapter, get no call.
 */
package com.raltavo.commons.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.raltavo.commons.image.ImageBlockAdapter;

public class CashListView extends ListView {
	public CashListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CashListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Logs under a fixed tag each time the list draws.
		Log.d("SearchPhotosActivity", "onDraw()");
		super.onDraw(canvas);

		if (getAdapter() != null) {
			int firstVisiblePosition = getFirstVisiblePosition();
			int lastVisiblePosition = getLastVisiblePosition();

			// ListView wraps the adapter in a HeaderViewListAdapter when header or footer views
			// exist. Positions then count header rows, so the header count is taken off to give
			// the wrapped adapter's own indices.
			ListAdapter adapter = getAdapter();
			if (adapter != null && adapter instanceof ImageBlockAdapter) {
				ImageBlockAdapter blockAdapter = (ImageBlockAdapter) adapter;
				blockAdapter.setVisibleRange(firstVisiblePosition, lastVisiblePosition);
			} else if (adapter != null
					&& adapter instanceof HeaderViewListAdapter
					&& ((HeaderViewListAdapter) adapter).getWrappedAdapter() instanceof ImageBlockAdapter) {
				ImageBlockAdapter blockAdapter = (ImageBlockAdapter) ((HeaderViewListAdapter) adapter)
						.getWrappedAdapter();
				// With 2 header rows and rows 0 to 5 on screen, the adapter gets 0 to 3. The start
				// is clamped at 0 because headers still on screen would otherwise give a negative
				// index. The end is passed unclamped, so it also counts any footer rows that are
				// visible.
				blockAdapter.setVisibleRange(Math.max(0, firstVisiblePosition - getHeaderViewsCount()), lastVisiblePosition - getHeaderViewsCount());
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Log.d("SearchPhotosActivity", "onLayout()");
		// Layout runs before the range is read, so the positions match the new arrangement.
		super.onLayout(changed, l, t, r, b);

		// Sends the same range as onDraw, with the same header offset, after each layout pass.
		if (getAdapter() != null) {
			int firstVisiblePosition = getFirstVisiblePosition();
			int lastVisiblePosition = getLastVisiblePosition();

			ListAdapter adapter = getAdapter();
			if (adapter != null && adapter instanceof ImageBlockAdapter) {
				ImageBlockAdapter blockAdapter = (ImageBlockAdapter) adapter;
				blockAdapter.setVisibleRange(firstVisiblePosition, lastVisiblePosition);
			} else if (adapter != null
					&& adapter instanceof HeaderViewListAdapter
					&& ((HeaderViewListAdapter) adapter).getWrappedAdapter() instanceof ImageBlockAdapter) {
				ImageBlockAdapter blockAdapter = (ImageBlockAdapter) ((HeaderViewListAdapter) adapter)
						.getWrappedAdapter();
				blockAdapter.setVisibleRange(Math.max(0, firstVisiblePosition - getHeaderViewsCount()), lastVisiblePosition - getHeaderViewsCount());
			}
		}
	}
}
