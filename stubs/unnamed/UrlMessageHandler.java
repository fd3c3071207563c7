// Stand-in for the ad SDK's handler of messages that carry an ad url.
package unnamed;

import android.webkit.WebView;

import java.util.HashMap;

public interface UrlMessageHandler {
    void handleAdUrl(AdController adController, HashMap hashMap, WebView webView);
}
