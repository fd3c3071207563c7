/*
 * Reads the "url" entry from an ad-url message map, logs it with the "afma_notify_dt" entry, and
 * forwards the url to the controller's listener.
 */
package unnamed;

import android.webkit.WebView;

import java.util.HashMap;

public final class AdUrlReceiver implements UrlMessageHandler {
    @Override
    public final void handleAdUrl(AdController adController, HashMap hashMap, WebView webView) {
        String url = (String) hashMap.get("url");
        com.google.ads.util.AdsLog.info("Received ad url: <\"url\": \"" + url + "\", \"afmaNotifyDt\": \"" + hashMap.get("afma_notify_dt") + "\">");
        UrlListener urlListener = adController.getUrlListener();
        // With no listener registered, the url is only logged.
        if (urlListener != null) {
            urlListener.onUrlReceived(url);
        }
    }
}
