// Stand-in for the ad SDK's controller: it holds the url listener and logs refreshes.
package unnamed;

import com.google.ads.util.AdsLog;

public class AdController {

    private final UrlListener urlListener;

    public AdController(UrlListener urlListener) {
        this.urlListener = urlListener;
    }

    public UrlListener getUrlListener() {
        return urlListener;
    }

    public void refresh() {
        AdsLog.debug("Refreshing the ad.");
    }
}
