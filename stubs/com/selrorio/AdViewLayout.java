// Stand-in for the ad SDK's banner layout: no ad service is reached; it shows a plain placeholder.
package com.selrorio;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdViewLayout extends FrameLayout {

	public interface AdViewInterface {
		void adViewGeneric();
	}

	private AdViewInterface adViewInterface;

	/**
	 * The key names the publisher; it may be null or empty.
	 */
	public AdViewLayout(Activity activity, String key) {
		super(activity);
		TextView banner = new TextView(activity);
		banner.setText("广告");
		banner.setGravity(Gravity.CENTER);
		banner.setTextColor(Color.WHITE);
		banner.setBackgroundColor(0xFF1565C0);
		banner.setPadding(0, 12, 0, 12);
		addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setAdViewInterface(AdViewInterface adViewInterface) {
		this.adViewInterface = adViewInterface;
	}

	/**
	 * The banner shows once the layout is in a window; the interface is told then.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (adViewInterface != null) {
			adViewInterface.adViewGeneric();
		}
	}
}
