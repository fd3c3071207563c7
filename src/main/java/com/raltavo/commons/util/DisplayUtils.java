/*
 * Converts dp values to pixels using the application's display density in dpi, with 160 dpi as
 * one-to-one.
 */
package com.raltavo.commons.util;

import android.app.Activity;

import com.raltavo.commons.appapi.CommonApplication;

public final class DisplayUtils {

	public static int dpToPx(Activity context, int dp) {
		int densityDpi = ((CommonApplication )context.getApplication()).getResources().getDisplayMetrics().densityDpi;
		// Integer math truncates: at 240 dpi, 3 dp gives 720 / 160 = 4 px, not 4.5.
		return densityDpi * dp / 160;
	}
}
