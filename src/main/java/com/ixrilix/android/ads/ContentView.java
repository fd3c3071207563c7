/*
 * Shows one ad at a time as an image, a GIF or text, with contentType choosing the branch in
 * onDraw. Images go into the child ImageView and start a 3D rotation animation. GIFs start a
 * two-second Timer and are also stepped on every redraw. Text is painted directly on the canvas.
 * Each setContent variant and setDefaultImage cancels any running GIF timer first, so a new timer
 * is created only when GIF content is set.
 */
package com.ixrilix.android.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.Timer;

/**
 * 广告内容View类
 * 
 * 
 */
public final class ContentView extends LinearLayout implements Handler.Callback
{

	/**
	 * 需要显示的文字内容
	 */
	private StringBuffer text = new StringBuffer();

	/**
	 * 矩阵，用于图片的显示
	 */
	private Matrix matrix = new Matrix();

	/**
	 * 需要显示的内容类型
	 */
	private ContentType contentType = ContentType.ENONE;

	/**
	 * 笔画颜色
	 */
	private int penColor = 0xFFFFFFFF;

	/**
	 * 屏幕背景色
	 */
	private int backgroundColor = 0xFF000000;

	/**
	 * 需要显示的bitmap，使用前先初始化
	 */
	private Bitmap bitmap = null;

	/**
	 * 画笔
	 */
	private Paint paint = null;

	/**
	 * 目前字体默认为“宋体”
	 */
	private Typeface font = null;

	/**
	 * 需要显示Gif时的类
	 */
	private GifEngine gifEngine = null;

	/**
	 * Gif每帧图片更新的Timer
	 */
	private Timer gifTimer = null;
	
	/**
	 * Handler(this) binds to the looper of the thread that built the view and delivers its
	 * messages to handleMessage below.
	 */
	Handler handler = null;
	
    ImageView imageView = null;

	/**
	 * AD引擎类
	 */
	AdEngine adEngine = null;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public ContentView(Context context)
	{
		super(context);

		// 初始化View
		initViews(context);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param attrs
	 */
	public ContentView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// 初始化View
		initViews(context);
	}
	
	/**
	 * 设置图片旋转效果
	 * 
	 * @param bitmap
	 */
	protected final void applyRotation(Bitmap bitmap)
	{
		// Compute the center of the view.
		final float centerX = getWidth() / 2.0f;
		final float centerY = getHeight() / 2.0f;

		// The animation turns from 0 to 90 degrees around the view centre. setFillAfter keeps the
		// final transformation once the 750 ms run ends, and the listener receives the bitmap
		// being shown.
		Rotate3dAnimation rotateAnimation = new Rotate3dAnimation(0, 90, centerX, centerY,
				310.0f, true);

		rotateAnimation.setDuration(750);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setInterpolator(new AccelerateInterpolator());

		rotateAnimation.setAnimationListener(new RotationAnimationListener(this, bitmap));

		startAnimation(rotateAnimation);
	}

	/**
	 * 画居中图片
	 * 
	 * @param canvas
	 * @param drawBitmap
	 *            需要显示的图片
	 */
	private void drawCenteredBitmap(Canvas canvas, Bitmap drawBitmap)
	{
		Rect rect = new Rect();
		// Only the width and height of this rectangle are used below.
		getHitRect(rect);

		// 修改矩阵
		matrix.reset();
		// A scale of 1 on both axes gives a new bitmap with the same width and height as the
		// source.
		matrix.postScale(1, 1);

		// 缩放并得到新的BitMap
		drawBitmap = Bitmap.createBitmap(drawBitmap, 0, 0, drawBitmap.getWidth(),
				drawBitmap.getHeight(), matrix, true);

		// 宽和高
		int wide = drawBitmap.getWidth();
		int high = drawBitmap.getHeight();

		// 画上图片
		int left = (rect.width() - wide) / 2;
		// Example: in a 480 by 75 view, a 320 by 50 bitmap gets left 80 and top 12 by integer
		// division. A bitmap larger than the view gives a negative offset, which is clamped to 0,
		// so the bitmap is anchored top-left and cut off at the right or bottom.
		int top = (rect.height() - high) / 2;
		canvas.drawBitmap(drawBitmap, (left > 0 ? left : 0), (top > 0 ? top : 0), null);
	}

	/**
	 * 初始化参数及View
	 * 
	 * @param context
	 */
	private void initViews(Context context)
	{
		// 设置布局大小
		setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

		// 设置字体的类型
		font = Typeface.create("宋体", Typeface.BOLD);

		// 无背景时也调用onDraw，文字和默认图片由它绘制
		setWillNotDraw(false);

		// 建立Handler对象，主要用于图片Timer更新
		handler = new Handler(this);
		
		// 初始化图片容器
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // A weight of 0 means the image keeps its wrapped height and takes no extra space.
        this.addView(imageView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0));

        // 初始化触摸判断事件
        imageView.setOnTouchListener(new ImageTouchListener(this));
	}

	/**
	 * 取消Gif需要的Timer
	 */
	public final void cancelGifUpdateTimer()
	{
		if (gifTimer != null)
		{
			// A cancelled Timer cannot be scheduled again, which is why createGifUpdateTimer
			// always builds a new one. Calling cancel on a Timer that is already cancelled has no
			// effect.
			gifTimer.cancel();
		}
	}

	/**
	 * 设置Gif专用线程
	 */
	public final void createGifUpdateTimer()
	{
		// Each call starts a new timer thread. Tasks run on that thread, not on the thread that
		// owns the handler.
		gifTimer = new Timer();

		// 立即开始，每两秒执行一次Gif刷新任务
		gifTimer.schedule(new GifTimerTask(this), 0, 2000);
	}

	
    /**
     * 信息对每个帧进行展示
     */
	@Override
	public final boolean handleMessage(Message msg)
	{
		// 每个2秒处理发过来的消息，进行Timer中断处理
		bitmap = gifEngine.getImage();

		// gifEngine must already be set by setContent(GifEngine). The current frame is shown first
		// and then advanced, so the next message shows the next frame. A null frame leaves both
		// the image and the frame position unchanged, and returning true marks the message as
		// handled.
		if (bitmap != null)
		{
			// 取Gif每帧图片
			imageView.setImageBitmap(bitmap);
			gifEngine.nextFrame();
		}
		return true;
	}

	/**
	 * 绘制函数，按内容类型绘制图片、Gif或文字
	 * 
	 * @param canvas
	 */
	@Override
	protected final void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// 第一次进来，建立画笔
		if (paint == null)
		{
			// The paint is created once and reused; each branch below sets its own colour and
			// style.
			paint = new Paint();
		}

		Rect rect = new Rect();
		getHitRect(rect);

		// 绘图
		if (ContentType.EIMG == contentType)
		{
			paint.setColor(0xFF000000);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(rect, paint);

			// 图片显示
			if (bitmap != null)
			{
				drawCenteredBitmap(canvas, bitmap);
			}
		}
		else if (ContentType.EGIF == contentType)
		{
			// Gif图片显示，只进行Gif图片处理
			gifEngine.nextFrame();

			// 取Gif每帧图片
			Bitmap bitmap = gifEngine.getImage();

			if (bitmap != null)
			{
				drawCenteredBitmap(canvas, bitmap);
			}
			else
			{
				AdLog.writeLog("onDraw, Gif bmp is null");
			}
		}
		else if (ContentType.ETXT == contentType)
		{
			// 文字显示
			paint.setColor(backgroundColor);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(rect, paint);
			paint.setColor(penColor);
			paint.setTypeface(font);

			// The y value is the text baseline, so the text sits just above the vertical middle,
			// starting at the left edge.
			canvas.drawText(text.toString(), 0, (rect.height() / 2), paint);
		}
	}

	/**
	 * 设置ADEngine
	 * 
	 * @param adEngine
	 */
	protected final void setAdEngine(AdEngine adEngine)
	{
		this.adEngine = adEngine;
	}

	/**
	 * 更改背后颜色
	 * 
	 * @param color
	 */
	@Override
	public final void setBackgroundColor(int color)
	{
		// Does not call View.setBackgroundColor: the colour is only stored for text drawing, and
		// nothing is invalidated, so it appears on the next redraw.
		backgroundColor = color;
	}

	/**
	 * 设置需要显示的图片
	 * 
	 * @param bitmap
	 */
	protected final void setContent(Bitmap bitmap)
	{
		cancelGifUpdateTimer();

		// Cancelling first stops GIF updates from overwriting this image in the ImageView.
		this.bitmap = bitmap;
		contentType = ContentType.EIMG;

		// 设置bitmap到ImageView中
        imageView.setImageBitmap(bitmap);

        // 处理旋转操作
        applyRotation(bitmap);
	}

	/**
	 * 设置需要显示的gif
	 * 
	 * @param gifEngine
	 */
	protected final void setContent(GifEngine gifEngine)
	{
		// The engine is stored before the timer starts, because the timer begins with no delay.
		this.gifEngine = gifEngine;

		// 重新建立Timer
		cancelGifUpdateTimer();

		createGifUpdateTimer();

		contentType = ContentType.EGIF;
	}

	/**
	 * 设置需要显示的文字
	 * 
	 * @param str
	 */
	protected final void setContent(String str)
	{
		cancelGifUpdateTimer();

		// 更改内容同时刷新
		text.setLength(0);
		text.append(str);
		contentType = ContentType.ETXT;
		// Only the text path invalidates; the other paths rely on the ImageView update or the
		// animation to redraw.
		invalidate();
	}

	/**
	 * 设置默认的图片
	 * 
	 * @param image
	 */
	protected final void setDefaultImage(Bitmap image)
	{
		cancelGifUpdateTimer();

		// 设置ContentType为IMG
		bitmap = image;
		// Unlike setContent(Bitmap), this does not put the bitmap into the ImageView; it is
		// painted by onDraw's image branch instead.
		contentType = ContentType.EIMG;

		// 处理旋转操作
        applyRotation(bitmap);
	}

	/**
	 * 设置字体
	 * 
	 * @param fonts
	 */
	public final void setFont(Typeface fonts)
	{
		font = fonts;
	}

	/**
	 * 笔的颜色
	 * 
	 * @param color
	 */
	public final void setPenColor(int color)
	{
		penColor = color;
	}
}
