/*
 * Draws a translucent grey rounded panel with a white 2 px outline behind the children of a
 * LinearLayout.
 */
package com.raltavo.commons.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 透明圆角框图
 * 
 */
public class TransparentPanel extends LinearLayout {
	
	private Paint strokePaint;
	private Paint fillPaint;
	
	public TransparentPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.fillPaint = new Paint();
		this.fillPaint.setARGB(225, 75, 75, 75);
		this.fillPaint.setAntiAlias(true);
		
		this.strokePaint = new Paint();
		this.strokePaint.setARGB(255, 255, 255, 255);
		this.strokePaint.setAntiAlias(true);
		this.strokePaint.setStyle(Paint.Style.STROKE);
		this.strokePaint.setStrokeWidth(2);
	}
	
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		RectF rect = new RectF();
		rect.set(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
		// The fill is painted before the stroke, so the outline stays visible. Half of the 2 px
		// stroke falls outside the rect and is cut off at the view's edges.
		canvas.drawRoundRect(rect, 15, 15, fillPaint);
		canvas.drawRoundRect(rect, 15, 15, strokePaint);
		// The children are drawn last, on top of the panel.
		super.dispatchDraw(canvas);
	}
}
