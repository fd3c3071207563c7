/*
 * Provides the public ad widget. Each constructor builds a ContentView and an AdEngine, links them
 * both ways and adds the content view as the only child. After that, the public calls (start,
 * stop, listener, colours, default image and URL, hasAd) are forwarded to the engine. The null
 * checks guard the engine reference, which is set during construction.
 */
package com.ixrilix.android.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

/**
 * 外部调用者需要使用的接口类
 * 
 */
public class AdView extends RelativeLayout implements View.OnClickListener
{

	/**
	 * 内容显示类
	 */
	private ContentView contentView = null;

	/**
	 * 广告引擎类
	 */
	private AdEngine adEngine = null;

	/**
	 * 全屏广告页
	 */
	private FullScreenAdView fullScreenAdView = null;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public AdView(Context context)
	{
		super(context);
		initViews(context);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param attrs
	 */
	public AdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews(context);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public AdView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initViews(context);
	}

	/**
	 * 初始化View
	 * 
	 * @param context
	 */
	private void initViews(Context context)
	{
		// 初始化广告内容显示类
		contentView = new ContentView(context);

		// 初始化广告引擎类
		adEngine = new AdEngine(context, this, contentView);

		// The engine already received the content view in its constructor. The reverse link can
		// only be made here, after the engine exists.
		contentView.setAdEngine(adEngine);

		// Registering a listener makes the content view clickable, and onClick below does nothing
		// with the click.
		contentView.setOnClickListener(this);

		addView(contentView);
	}

	/**
	 * 是否有广告
	 * 
	 * @return 是否有广告
	 */
	public boolean hasAd()
	{
		// Reports no ad when there is no engine.
		return adEngine != null ? adEngine.hasAd() : false;
	}

	/**
	 * 绑定点击类事件
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v)
	{
	}

	/**
	 * 绑定触摸事件
	 * 
	 * @param event
	 * @return 是否处理
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Only ACTION_DOWN is passed to the engine. Returning true for every action keeps later
		// events of the same gesture coming to this view.
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			{
				if (adEngine != null)
				{
					adEngine.onTouchEvent(event);
				}
				break;
			}
			default:
			{
				break;
			}
		}
		return true;
	}

	/**
	 * 设置AdListener
	 * 
	 * @param listener
	 */
	public void setAdListener(AdListener listener)
	{
		if (adEngine != null)
		{
			adEngine.setAdListener(listener);
		}
	}

	/**
	 * 设置背景色
	 * 
	 * @param color
	 */
	@Override
	public void setBackgroundColor(int color)
	{
		if (adEngine != null)
		{
			adEngine.setBackgroundColor(color);
		}
	}

	/**
	 * 设置默认为图片广告
	 * 
	 * @param resID
	 */
	public void setDefaultImage(int resID)
	{
		// 加载默认显示图片
		InputStream is = getContext().getResources().openRawResource(resID);
		// BitmapDrawable decodes the whole stream here, so the stream can be closed straight
		// after. A failure to close is ignored because the bitmap is already decoded.
		Drawable backDrawable = new BitmapDrawable(is);
		Bitmap bitmap = ((BitmapDrawable) backDrawable).getBitmap();
		try
		{
			is.close();
		}
		catch (IOException e)
		{
		}

		if (adEngine != null)
		{
			adEngine.setDefaultImage(bitmap);
		}
	}

	/**
	 * 设置默认链接
	 * 
	 * @param url
	 */
	public void setDefaultUrl(String url)
	{
		if (adEngine != null)
		{
			adEngine.setDefaultUrl(url);
		}
	}

	/**
	 * 设置全屏广告页
	 * 
	 * @param fullScreenAdView
	 */
	public void setFullScreenAd(FullScreenAdView fullScreenAdView)
	{
		// Unlike the other setters, this one links in both directions: the full-screen view gets
		// the engine for its click and start calls, and the engine gets the view. There is no null
		// check on the engine here.
		this.fullScreenAdView = fullScreenAdView;
		this.fullScreenAdView.setAdEngine(adEngine);
		adEngine.setFullScreenAdView(fullScreenAdView);
	}

	/**
	 * 开始广告请求
	 */
	public void start()
	{
		if (adEngine != null)
		{
			adEngine.start();
		}
	}

	/**
	 * 停止广告请求
	 */
	public void stop()
	{
		if (adEngine != null)
		{
			adEngine.stop();
		}
	}
}
