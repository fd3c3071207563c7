// Stand-in for the ad SDK's logging helper: debug and info lines on Android's log.
package com.google.ads.util;

import android.util.Log;

public final class AdsLog {

    public static void debug(String message) {
        Log.d("Ads", message);
    }

    public static void info(String message) {
        Log.i("Ads", message);
    }
}
