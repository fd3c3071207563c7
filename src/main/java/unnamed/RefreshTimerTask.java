package unnamed;

import java.lang.ref.WeakReference;

public final class RefreshTimerTask implements Runnable {
    // Weak so a pending refresh does not keep a discarded ad alive.
    private WeakReference adRef;

    public RefreshTimerTask(AdController adController) {
        this.adRef = new WeakReference(adController);
    }

    @Override
    public final void run() {
        // Read the referent once into a local so it cannot be cleared between the null check and
        // refresh().
        AdController adController = (AdController) this.adRef.get();
        if (adController == null) {
            com.google.ads.util.AdsLog.debug("The ad must be gone, so cancelling the refresh timer.");
        } else {
            adController.refresh();
        }
    }
}
