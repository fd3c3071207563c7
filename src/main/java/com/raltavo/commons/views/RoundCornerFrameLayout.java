/*
 * Paints a mostly opaque black rounded rectangle behind the children of a FrameLayout.
 */
package com.raltavo.commons.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RoundCornerFrameLayout extends FrameLayout {

	private Paint paint;

	public RoundCornerFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.paint = new Paint();
		this.paint.setARGB(225, 0, 0, 0);
		this.paint.setAntiAlias(true);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		
		RectF rect = new RectF();
		rect.set(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
		// Drawn before super.dispatchDraw, so the children paint over it. The 15 px corner radius
		// is fixed, and the rect uses the measured size of the view.
		canvas.drawRoundRect(rect, 15, 15, paint);
		super.dispatchDraw(canvas);
	}

}
