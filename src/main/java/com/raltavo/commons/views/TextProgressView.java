/*
 * Tints a TextView's drawn content with a bitmap over a left-hand share of the view's width, set
 * through setProgress. onDraw draws the content into an offscreen layer, then draws the bitmap
 * with SRC_ATOP, so the bitmap shows only where content pixels already exist. The filled rect is
 * cached, and setProgress and onSizeChanged empty it.
 */
package com.raltavo.commons.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fenvofen.ebookqszhanzheng.R;

public class TextProgressView extends TextView {
	private Bitmap overlay;
	/**
	 * At 0 the computed rect has no width, so it is rebuilt on every draw and the bitmap does not
	 * show.
	 */
	private float progress;

	private Rect progressBounds = new Rect();
	
	private long threadId;

	public TextProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.threadId = Thread.currentThread().getId();
		// The bitmap is decoded once per view and scaled into progressBounds at each draw.
		overlay = BitmapFactory.decodeResource(context.getResources(), R.drawable.login);
	}

	public TextProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.threadId = Thread.currentThread().getId();
		overlay = BitmapFactory.decodeResource(context.getResources(), R.drawable.login);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Filled width is width times progress: for example, 0.25 of 200 px gives 50 px. It is
		// cached until onSizeChanged or setProgress empties the rect.
		if (progressBounds.isEmpty()) {
			progressBounds.set(0, 0, (int) (getWidth() * progress), getHeight());
		}

		Paint paint = new Paint();
		paint.setFilterBitmap(false);

		// The layer holds only this view's content, so SRC_ATOP blends the bitmap with the text
		// and not with what lies behind the view.
		int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);

		super.onDraw(canvas);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

		canvas.drawBitmap(overlay, null, progressBounds, paint);

		paint.setXfermode(null);
		// Restoring to the saved count composites the layer back onto the canvas.
		canvas.restoreToCount(saveCount);
	}

	/**
	 * Sets the filled share, from 0 to 1, and redraws.
	 */
	public void setProgress(float progress) {
		this.progress = progress;
		// Emptying the rect forces onDraw to recompute the filled width from the new value.
		progressBounds.setEmpty();
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		progressBounds.setEmpty();
	}

}
