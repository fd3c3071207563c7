/*
 * Reports the active network's type name through ConnectivityManager. For a mobile connection it
 * returns the network's extra info string instead.
 */
package com.fenvofen.ebookqszhanzheng.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * 网络工具集合
 */
public final class NetworkUtils {

    private static String TAG = "NetUtils";

    public static String getNetworkType(Context context) {
        String netType = null;
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connMgr.getActiveNetworkInfo();
            // No active network, or one that is not available, gives null.
            if ((info == null) || (!(info.isAvailable()))) {
                return netType;
            }

            netType = info.getTypeName();
            if (!("MOBILE".equalsIgnoreCase(netType))) {
                // Non-mobile types such as "WIFI" are returned as they are.
                return netType;
            }

            // 移动网络返回接入点名称
            netType = info.getExtraInfo();
            if (netType != null)
                return netType;
            // A mobile network without extra info gives an empty string, which callers can tell
            // apart from the null of no network.
            return "";
        } catch (Exception e) {
            // Any exception is logged and also yields null.
            Log.e(TAG, "", e);
        }
        return null;
    }
}
