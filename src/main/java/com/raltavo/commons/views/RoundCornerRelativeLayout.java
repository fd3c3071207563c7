/*
 * Puts a mostly opaque black panel with rounded corners behind the children of a RelativeLayout.
 */
package com.raltavo.commons.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RoundCornerRelativeLayout
 * 
 */
public class RoundCornerRelativeLayout extends RelativeLayout {

	private Paint paint;

	public RoundCornerRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.paint = new Paint();
		this.paint.setARGB(225, 0, 0, 0);
		this.paint.setAntiAlias(true);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {

		RectF rect = new RectF();
		rect.set(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
		// The panel is painted first, so every child draws on top of it. The 15 px corner radius
		// does not change with the view's size.
		canvas.drawRoundRect(rect, 15, 15, paint);
		super.dispatchDraw(canvas);
	}

}
