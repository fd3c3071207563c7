/*
 * Draws an ImageView's image and then a frame drawable stretched over the whole view, plus a badge
 * when one is set. The frame's bounds are cached in a rect that onSizeChanged empties, so onDraw
 * recomputes them only after a size change. drawableStateChanged passes the view's state to the
 * frame, and verifyDrawable accepts the frame and badge as this view's own drawables.
 */
package com.raltavo.commons.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fenvofen.ebookqszhanzheng.R;

/**
 * 带边框阴影Image控件
 *
 */
public class BoundsImageView extends ImageView {
	/**
	 * An empty rect means the frame and badge bounds must be recomputed on the next draw.
	 */
	private Rect bounds = new Rect();
	private Drawable frame;
	private Drawable badge;

	public BoundsImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BoundsImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		frame = getResources().getDrawable(R.drawable.frame_gallery_preview);
		// With this view as callback, the frame's invalidation requests reach the view, and
		// verifyDrawable accepts them.
		frame.setCallback(this);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (frame != null) {
			final int[] state = getDrawableState();
			frame.setState(state);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Rect bounds = this.bounds;
		if (bounds.isEmpty()) {
			int w = getWidth();
			int h = getHeight();
			bounds.set(0, 0, w, h);

			frame.setBounds(bounds);

			if (badge != null) {
				// badge sits in the bottom-right corner at its intrinsic size
				badge.setBounds(w - badge.getIntrinsicWidth(),
						h - badge.getIntrinsicHeight(), w, h);
			}
		}

		// The frame is drawn after super.onDraw, so it sits on top of the image.
		frame.draw(canvas);

		if (badge != null) {
			badge.draw(canvas);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		bounds.setEmpty();
	}

	@Override
	protected boolean verifyDrawable(Drawable dr) {
		return super.verifyDrawable(dr) || (dr == frame) || (dr == badge);
	}
}
