// Stand-in for the CASEE ad SDK's view: it fetches one ad with AdFetcher off the main thread and
// shows it in an AdViewGroup.
package com.evranex.adsdk;

import android.content.Context;
import android.widget.FrameLayout;

public class CaseeAdView extends FrameLayout {

	public static LocationProvider locationProvider;
	private static String siteId = "";
	private static boolean testMode;

	public CaseeAdView(Context context, String siteId) {
		super(context);
		CaseeAdView.siteId = siteId;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Ad ad = AdFetcher.fetchAd(getContext(), CaseeAdView.this);
				post(new Runnable() {
					@Override
					public void run() {
						if (ad != null) {
							removeAllViews();
							addView(new AdViewGroup(getContext(), ad, CaseeAdView.this));
						}
					}
				});
			}
		}).start();
	}

	public static boolean isTestMode() {
		return testMode;
	}

	public static String getSiteId() {
		return siteId;
	}

	public boolean isVertical() {
		return false;
	}

	public int getAdViewHeight() {
		return getHeight();
	}

	public int getAdViewWidth() {
		return getWidth();
	}

	public int getTextColor() {
		return 0xFFFFFFFF;
	}

	public int getBackgroundColor() {
		return 0xFF303F9F;
	}

	public float getTextFontSize() {
		return 13;
	}
}
