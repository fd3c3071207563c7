/*
 * Draws a bitmap or drawable with a mirrored copy directly below it and a gradient strip blended
 * over the start of that copy. Each draw fits the drawable to the padded content size. It paints
 * the drawable upright at the top left, then again flipped vertically beneath it, and finally
 * draws the gradient rect there. Nothing is drawn until bitmap or reflection has been set.
 */
package com.raltavo.commons.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * 带镜像效果的View
 * 
 * 
 */
public class MirrorView extends View {

	private Drawable reflection;
	private int contentWidth, contentHeight;
	private Bitmap bitmap;

	private Paint paint = new Paint();
	private int gradientHeight;
	private Matrix matrix;

	public MirrorView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MirrorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Multiply mode blends the gradient strip with the pixels already drawn instead of
		// painting over them.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
		this.matrix = new Matrix();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (this.bitmap != null || this.reflection != null) {
			if (this.reflection == null) {
				// The bitmap is wrapped only once, and later draws reuse the same drawable.
				this.reflection = new BitmapDrawable(this.bitmap);
			}

			contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
			contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();

			// The strip is one eighth of the content height, for example 25 px when the content is
			// 200 px tall.
			gradientHeight = contentHeight / 8;
			LinearGradient gradient = new LinearGradient(0, 0, 0, gradientHeight, 0xBEFFFFFF, 0x00FFFFFF,
					Shader.TileMode.CLAMP);
			paint.setShader(gradient);
			reflection.setBounds(0, 0, contentWidth, contentHeight);

			canvas.save(Canvas.MATRIX_SAVE_FLAG);
			canvas.translate(0, 0);
			reflection.draw(canvas);
			canvas.restore();

			Log.d("MirrorImage2", "m_nW : " + contentWidth);
			Log.d("MirrorImage2", "m_nH : " + contentHeight);

			// flipped copy below the original
			canvas.save(Canvas.MATRIX_SAVE_FLAG);
			// Flipping y and then translating by -(2h + 2) maps drawable row 0 to y = 2h + 2 and
			// row h to y = h + 2. For h = 200, the copy spans 202 to 402, leaving a 2 px gap below
			// the original.
			canvas.scale(1, -1);
			canvas.translate(0, 0 - contentHeight * 2 - 2);
			canvas.clipRect(0, contentHeight, contentWidth, contentHeight - gradientHeight);
			reflection.draw(canvas);
			canvas.restore();

			canvas.save();
			// The strip starts at y = h + 2, the top edge of the mirrored copy, so it covers the
			// rows nearest the original.
			canvas.translate(0, 0 + contentHeight + 2);
			canvas.drawRect(0, 0, contentWidth, gradientHeight, paint);
			canvas.restore();
		}
	}
}
