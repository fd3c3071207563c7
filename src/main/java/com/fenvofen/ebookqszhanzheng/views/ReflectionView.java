/*
 * View that draws an upside-down copy of another view, found by an id from a custom attribute,
 * faded by a vertical gradient. The first draw after construction or invalidate() finds the
 * source, copies its width, and allocates an offscreen bitmap the size of this view. It also sets
 * up a flipped canvas on that bitmap and a shader that masks the bitmap with the gradient. Every
 * draw then renders the source into the bitmap and paints the masked result over this view.
 */
package com.fenvofen.ebookqszhanzheng.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.fenvofen.ebookqszhanzheng.AttrIds;
import com.fenvofen.ebookqszhanzheng.R;

public class ReflectionView extends View{
	private Paint paint;
	private Bitmap bitmap;
	private Canvas canvas;
	private int sourceViewId;
	private int endColor;
	private int startColor;
	private View sourceView;

	public ReflectionView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Index 0 holds the source view id, 1 the start color and 2 the end color; unset colors
		// fall back to the color resources.
		TypedArray customAttrs = context.obtainStyledAttributes(attrs,AttrIds.tripleAttrs);
		this.startColor = customAttrs.getColor(1, context.getResources().getColor(R.color.black));
		this.endColor = customAttrs.getColor(2, context.getResources().getColor(R.color.tran_black));
		this.sourceViewId = customAttrs.getResourceId(0, 0);
		customAttrs.recycle();
	}
	
	@Override
	public void invalidate() {
		this.sourceView = null;
		super.invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Setup pass: sizes and prepares, then draws below. The source view must be found under
		// the root view.
		if(sourceView == null){
			sourceView = getRootView().findViewById(sourceViewId);
			// Only the width is copied from the source; the height stays as laid out.
			ViewGroup.LayoutParams params = this.getLayoutParams();
			int width = sourceView.getWidth();
			params.width = width;
			this.setLayoutParams(params);

			int w = this.getWidth();
			int h = this.getHeight();
			// createBitmap throws for a zero width or height, so this view must have a nonzero
			// size by its first draw.
			this.bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			this.canvas = new Canvas(this.bitmap);
			paint = new Paint();
			this.paint.setAntiAlias(true);
			BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			LinearGradient linearGradient = new LinearGradient(0, 0, 0, h * 0.5f, startColor, endColor, Shader.TileMode.CLAMP);
			
			// With DST_IN each bitmap pixel keeps only the gradient's alpha at that row:
			// startColor at the top, endColor from half height down.
			Xfermode mode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
			ComposeShader composeShader = new ComposeShader(bitmapShader,linearGradient, mode);
			paint.setShader(composeShader);
			
			Matrix matrix = this.canvas.getMatrix();

			// Rotate, mirror, then shift map (x, y) to (x, H − y) for source height H: with H =
			// 200, source row 190 lands at row 10.
			matrix.postRotate(180, 0, 0);
			matrix.postScale(-1, 1);
			matrix.postTranslate(0, sourceView.getHeight());
			this.canvas.concat(matrix);
		}
		if (this.sourceView != null && this.canvas != null && this.paint != null) {
			this.sourceView.draw(this.canvas);
			// drawPaint fills this whole view with the shader, so the masked bitmap covers it,
			// clamped at its edges.
			canvas.drawPaint(paint);
		}
	}
}
