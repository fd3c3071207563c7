// Stand-in for the ad SDK's listener of ad urls.
package unnamed;

public interface UrlListener {
    void onUrlReceived(String url);
}
