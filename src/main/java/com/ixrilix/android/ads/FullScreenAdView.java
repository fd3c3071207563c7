/*
 * Provides a full-screen image ad, filling its parent and stretched with FIT_XY. Its own clicks
 * and start calls go to an AdEngine given through setAdEngine, and both do nothing until that
 * engine is set.
 */
package com.ixrilix.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 全屏广告页
 * 
 * 
 */
public class FullScreenAdView extends ImageView implements View.OnClickListener
{

	private AdEngine adEngine;

	public FullScreenAdView(Context context)
	{
		super(context);

		initFullScreenAd();
	}

	public FullScreenAdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		initFullScreenAd();
	}

	public FullScreenAdView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		initFullScreenAd();
	}

	public void initFullScreenAd()
	{
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		setScaleType(ImageView.ScaleType.FIT_XY);

		// The view listens to its own clicks, so every tap reaches onClick below.
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		if (adEngine != null)
		{
			adEngine.onClickFullScreenAd();
		}
	}

	/**
	 * AdView.setFullScreenAd supplies the engine here while also passing this view to that engine.
	 */
	protected void setAdEngine(AdEngine adEngine)
	{
		this.adEngine = adEngine;
	}

	/**
	 * 开始全屏广告
	 */
	public void start()
	{
		if (adEngine != null)
		{
			adEngine.startFullScreenAd();
		}
	}
}
