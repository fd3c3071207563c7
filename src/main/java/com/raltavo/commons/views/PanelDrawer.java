/*
 * View group whose drawing is shifted by offsetX and offsetY, so the panel can move without being
 * laid out again. Touches on its second child go to a PanelTouchListener. That listener, the
 * gesture listener and detector, the settle runnable and the animation listener are all built
 * around this panel and share its package-private fields. onSettled ends a movement by dropping
 * any animation and laying out and drawing again.
 */
package com.raltavo.commons.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

/**
 * A sliding panel of two children, the content first and the handle after it. A tap or a fling on
 * the handle opens or closes the content; a drag moves it, along offsetY for the vertical
 * orientation and offsetX for the horizontal one; the content opens toward negative offsets
 * (sides 0 and 2).
 */
public class PanelDrawer extends LinearLayout {

	PanelState state = PanelState.READY;
	boolean opened;
	View content;
	int orientation;
	int side;
	int width;
	int height;
	float velocity;
	float offsetX;
	float offsetY;
	boolean useLinearFling;
	int animDuration = 300;
	Interpolator interpolator;
	PanelGestureListener gestureListener;
	GestureDetector gestureDetector;
	SettleRunnable settleRunnable;
	PanelAnimationListener animationListener;

	public PanelDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureListener = new PanelGestureListener(this);
		gestureDetector = new GestureDetector(context, gestureListener);
		settleRunnable = new SettleRunnable(this);
		animationListener = new PanelAnimationListener(this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		orientation = getOrientation();
		// side follows orientation: 0 for VERTICAL, 2 for HORIZONTAL.
		side = orientation == VERTICAL ? 0 : 2;
		content = getChildAt(0);
		// Needs at least two children: with fewer, getChildAt(1) is null and this call throws.
		getChildAt(1).setOnTouchListener(new PanelTouchListener(this));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// A hidden content is measured too, so its travel is known before it first shows.
		if (content.getVisibility() == GONE) {
			measureChild(content, widthMeasureSpec, heightMeasureSpec);
		}
		height = content.getMeasuredHeight();
		width = content.getMeasuredWidth();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.save();
		// The shift affects only drawing, not layout or where touches are hit-tested.
		canvas.translate(offsetX, offsetY);
		super.dispatchDraw(canvas);
		canvas.restore();
	}

	/**
	 * The panel has come to rest: it is laid out and drawn again without a drag offset.
	 */
	static void onSettled(PanelDrawer panel) {
		panel.clearAnimation();
		panel.requestLayout();
		panel.invalidate();
	}

	static float clampOffset(float value, float min, float max) {
		// E.g. clampOffset(-250, -200, 0) gives -200 and clampOffset(30, -200, 0) gives 0; if min
		// exceeds max, min is returned.
		return Math.max(min, Math.min(max, value));
	}
}
