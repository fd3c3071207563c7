// Stand-in for the ad SDK's logging helper: a is a debug line, c an info line on Android's log.
package com.google.ads.util;

import android.util.Log;

public final class a_2 {

    public static void a(String message) {
        Log.d("Ads", message);
    }

    public static void c(String message) {
        Log.i("Ads", message);
    }
}
