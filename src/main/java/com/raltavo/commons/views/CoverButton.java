/*
 * Paints a cover drawable over a Button's normal content. The cover comes from the first attribute
 * in AttrIds.singleAttrs, or is a transparent colour when that attribute is absent. It follows the
 * button's drawable state. It is sized to the full view once per size change and drawn after the
 * button, so it sits on top.
 */
package com.raltavo.commons.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.raltavo.commons.AttrIds;

/**
 * 带Cover的Button控件
 * 
 */
public class CoverButton extends Button {
	private Drawable cover;
	private Rect bounds = new Rect();

	public CoverButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CoverButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Index 0 reads the first attribute of singleAttrs. The array is recycled once the
		// drawable has been read.
		TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.singleAttrs);
		Drawable drawable = a.getDrawable(0);
		if (drawable == null) {
			// The transparent fallback keeps cover non-null, so onDraw can draw it without a
			// check.
			cover = context.getResources().getDrawable(android.R.color.transparent);
		} else {
			cover = drawable;
		}
		cover.setCallback(this);
		a.recycle();
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (cover != null) {
			final int[] state = getDrawableState();
			cover.setState(state);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Rect bounds = this.bounds;
		// Bounds are set only when the rect is empty, which happens at the first draw and after
		// each onSizeChanged.
		if (bounds.isEmpty()) {
			bounds.set(0, 0, getWidth(), getHeight());
			cover.setBounds(bounds);
		}

		cover.draw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		bounds.setEmpty();
	}

	@Override
	protected boolean verifyDrawable(Drawable dr) {
		// Accepts the cover as one of this view's drawables, so invalidations from it redraw the
		// button.
		return super.verifyDrawable(dr) || (dr == cover);
	}
}
