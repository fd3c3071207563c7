/*
 * Shows the article_view layout and appends an AdViewLayout to the panelHandle container,
 * registering the activity as that layout's callback. adViewGeneric only logs when called.
 */
package com.selrorio;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenvofen.ebookqszhanzheng.R;

public class Invoker extends Activity implements AdViewLayout.AdViewInterface {

	@Override
	public void adViewGeneric() {
		// The callback does nothing but log.
		Log.e("AdView SDK", "In adViewGeneric()");

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_view);
		
		// Get reference to PanelHandle to add AdView
		LinearLayout panelHandle						= (LinearLayout) findViewById(R.id.panelHandle);
		
		
		//Configuration
		AdViewManager.setConfigExpireTimeout(-1);
		// Test mode is switched off before the ad layout is created.
		AdViewTargeting.setTestMode(false);
		
		//AdView
		AdViewLayout adView 							= new AdViewLayout(this, "YOUR_ADVIEW_SDK_KEY");

		adView.setAdViewInterface(this);

		//Add AdView to PanelHandle and invalidate/show
		panelHandle.addView(adView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		panelHandle.invalidate();
	}
}
