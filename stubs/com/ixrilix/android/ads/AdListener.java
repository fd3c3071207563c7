// Stand-in for part of the banner ad SDK: the publisher's listener.
package com.ixrilix.android.ads;

public interface AdListener {

	void onReceiveAd(AdView adView);

	void onRefreshAd(AdView adView);

	void onFailedToReceiveAd(AdView adView);

	void onFailedToRefreshAd(AdView adView);

	void onReceiveFullScreenAd(AdView adView);

	void onFailedToReceiveFullScreenAd(AdView adView);

	/**
	 * Asked before an SMS ad sends; true lets it go.
	 */
	boolean OnRecvSms(AdView adView, String sms);
}
