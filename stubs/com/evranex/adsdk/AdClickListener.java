// Stand-in for the CASEE ad SDK's click handler: it opens the ad's link.
package com.evranex.adsdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class AdClickListener implements View.OnClickListener {

	private final Context context;
	private final Ad ad;

	AdClickListener(Context context, Ad ad) {
		this.context = context;
		this.ad = ad;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.link));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
