/*
 * Robolectric tests for the bundled ad SDKs: each starts an ad view, fetcher or helper against
 * replies served by the App.Site rule, then checks what was drawn, requested or opened. The SDKs
 * fetch on background threads, so the tests poll with App.waitFor instead of asserting right away.
 * AdViews are collected in adViews and stopped after each test, so their refreshing does not reach
 * into the next one. Some SDK fields and classes are reached by reflection to force a network
 * check or build a hidden view.
 */
package com.fenvofen.ebookqszhanzheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evranex.adsdk.Ad;
import com.evranex.adsdk.AdFetcher;
import com.evranex.adsdk.CaseeAdView;
import com.evranex.adsdk.ImageCache;
import com.evranex.apptrack.VersionTracker;
import com.ixrilix.android.ads.AdListener;
import com.ixrilix.android.ads.AdView;
import com.ixrilix.android.ads.FullScreenAdView;
import com.selrorio.AdViewLayout;
import com.selrorio.Invoker;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import unnamed.AdController;
import unnamed.AdUrlReceiver;
import unnamed.RefreshTimerTask;

/** The bundled ad code's jobs, on the stand-ins and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {

	/**
	 * A text ad in the AdView SDK's XML: impUrl joins two impression URLs with "|", both later
	 * asserted, and refreshInterval is 1 so a refresh comes soon.
	 */
	static final String TEXT_AD = "<ad><adId>7</adId><adFormat>txt</adFormat><txtContent>好书推荐</txtContent>"
			+ "<clickUrl>http://adserver.example/go</clickUrl><clickUrlFlag>1</clickUrlFlag>"
			+ "<trackBase>http://adserver.example/t.htm?e=</trackBase>"
			+ "<impUrl>http://adserver.example/imp1|http://adserver.example/imp2</impUrl>"
			+ "<clkTrackUrls>http://adserver.example/clk1</clkTrackUrls><refreshInterval>1</refreshInterval></ad>";
	/**
	 * The same ad as png, with an image URL inserted after the format.
	 */
	static final String IMAGE_AD = TEXT_AD.replace("<adFormat>txt</adFormat>", "<adFormat>png</adFormat><imgUrl>http://adserver.example/ad.png</imgUrl>");
	/**
	 * Full-screen only: its own image, click URL and impression tracker, no banner text.
	 */
	static final String FULL_SCREEN_AD = "<ad><adId>8</adId><adFormat>png</adFormat><trackBase>http://adserver.example/t.htm?e=</trackBase>"
			+ "<fullScreenImgUrl>http://adserver.example/full.png</fullScreenImgUrl><fullScreenClickUrl>http://adserver.example/fgo</fullScreenClickUrl>"
			+ "<fullScreenImpTrackUrls>http://adserver.example/fimp1</fullScreenImpTrackUrls></ad>";
	/**
	 * JSON reply read by AdFetcher.fetchAd: type 0, text, icon and link.
	 */
	static final String CASEE_AD = "{\"type\":0,\"text\":\"看好书\",\"icon\":\"http://wap.casee.cn/icon.png\",\"link\":\"http://wap.casee.cn/go\"}";

	@Rule
	public App.Site site = new App.Site();
	private final List<AdView> adViews = new ArrayList<>();

	@Before
	public void install() throws Exception {
		// The CASEE SDK probes this image first and, unanswered, would go through a carrier proxy.
		site.serveCopy("wap.casee.cn/wlogo.gif", "stubs/site/wap.casee.cn/wlogo.gif");
		// Installed after the probe image is served, so the app starts with it available.
		App.install();
	}

	@After
	public void stopAds() {
		adViews.forEach(AdView::stop);
	}

	private boolean requested(String hostAndPath) {
		// Only checks that the site recorded at least one request for the key.
		return site.count(hostAndPath) > 0;
	}

	private void png(String hostAndPath) throws Exception {
		// The app's own login.png, so image ads get a decodable PNG.
		site.serveCopy(hostAndPath, "src/main/res/drawable/login.png");
	}

	@Test
	public void articleHoldsAnAdWhileShownAndInvokerShowsOne() {
		Ebook ebook = App.launch();
		App.openChapter(ebook, "第一卷", "第一章 边城");
		LinearLayout adLayout = App.shown(ebook, R.id.adLayout);
		assertEquals(1, adLayout.getChildCount());
		assertTrue(adLayout.getChildAt(0) instanceof AdViewLayout);
		assertTrue(App.texts(adLayout).contains("广告"));
		// Leaving the article with the back button empties adLayout.
		App.click(ebook, R.id.navigation_back_button);
		assertEquals(0, adLayout.getChildCount());

		// Invoker puts an AdViewLayout first in its panel handle, and the log shows the generic
		// adView path ran.
		Invoker invoker = Robolectric.buildActivity(Invoker.class).setup().get();
		LinearLayout panel = invoker.findViewById(R.id.panelHandle);
		assertTrue(panel.getChildAt(0) instanceof AdViewLayout);
		assertTrue(ShadowLog.getLogsForTag("AdView SDK").stream().anyMatch(l -> l.msg.equals("In adViewGeneric()")));
	}

	@Test
	public void adViewShowsTextThenImageAdsTracksAndOpensClicks() throws Exception {
		site.serve("adserver.example/a.htm", TEXT_AD);
		png("adserver.example/ad.png");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<String> events = new ArrayList<>();
		AdView adView = startAdView(activity, events);
		App.waitFor(() -> events.contains("receive"));
		assertTrue(adView.hasAd());
		// A 320x50 canvas: the text ad is painted as text straight onto it.
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 50, Bitmap.Config.ARGB_8888));
		adView.draw(canvas);
		assertEquals("好书推荐", shadowOf(canvas).getDrawnTextEvent(0).text);
		// Showing the ad hits both impression URLs and a trackBase call with the e= values shown.
		App.waitFor(() -> requested("adserver.example/imp1"));
		assertTrue(requested("adserver.example/t.htm?e=2,0,0,0&ma="));
		assertTrue(requested("adserver.example/imp2"));

		// The next refresh picks up the image ad from the changed reply.
		site.serve("adserver.example/a.htm", IMAGE_AD);
		App.waitFor(() -> events.contains("refresh"));
		App.idle(activity);
		// The image ad's view is the first child of the AdView's first child.
		ImageView image = (ImageView) ((ViewGroup) adView.getChildAt(0)).getChildAt(0);
		assertTrue(image.getDrawable() instanceof BitmapDrawable);

		long t = SystemClock.uptimeMillis();
		// A single ACTION_DOWN opens the click URL; no ACTION_UP is sent.
		image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals("http://adserver.example/go", opened.getDataString());
		// The click also hits the clkTrackUrls entry and a trackBase call with its own e= values.
		App.waitFor(() -> requested("adserver.example/clk1"));
		assertTrue(requested("adserver.example/t.htm?e=1,0,0,0&ma="));
	}

	@Test
	public void fullScreenAdShowsTracksAndOpensItsOwnLink() throws Exception {
		site.serve("adserver.example/a.htm", FULL_SCREEN_AD);
		png("adserver.example/full.png");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdView adView = new AdView(activity);
		adViews.add(adView);
		FullScreenAdView full = new FullScreenAdView(activity);
		adView.setFullScreenAd(full);
		activity.setContentView(full);
		full.start();
		App.waitFor(() -> requested("adserver.example/fimp1"));
		// The full-screen request carries pv=1 and an sp list starting with 10002; tracking uses
		// its own e= values.
		assertTrue(requested("adserver.example/a.htm?pv=1&sp=10002,"));
		assertTrue(requested("adserver.example/t.htm?e=203,0,0,0&ma="));
		assertTrue(full.getDrawable() instanceof BitmapDrawable);
		full.performClick();
		// The click opens fullScreenClickUrl, not a banner click URL.
		assertEquals("http://adserver.example/fgo", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void gifMaterialThatDoesNotDecodeReachesOnFailedToReceiveAd() throws Exception {
		// replace changes every png, so the format and the image URL both become gif: ad.png turns
		// into ad.gif, which is served a body that is not an image.
		site.serve("adserver.example/a.htm", IMAGE_AD.replace("png", "gif"));
		site.serve("adserver.example/ad.gif", "not a gif");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<String> events = new ArrayList<>();
		startAdView(activity, events);
		App.waitFor(() -> events.contains("failed"));
		// The image was fetched, so the failure comes from decoding, not from a missing reply.
		assertTrue(requested("adserver.example/ad.gif"));
	}

	@Test
	public void unansweredAdRequestReachesOnFailedToReceiveAd() {
		// Nothing is served for a.htm here, so the first request fails.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<String> events = new ArrayList<>();
		AdView adView = startAdView(activity, events);
		App.waitFor(() -> events.contains("failed"));
		assertFalse(adView.hasAd());
	}

	@Test
	public void engineReportsAFailedRefreshAfterAShownAd() throws Exception {
		site.serve("adserver.example/a.htm", TEXT_AD);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<String> events = new ArrayList<>();
		startAdView(activity, events);
		App.waitFor(() -> events.contains("receive"));
		// Without the file every later refresh fails; after a shown ad that counts as a failed
		// refresh, not a failed receive.
		new File(site.getRoot(), "adserver.example/a.htm").delete();
		App.waitFor(() -> events.contains("failed refresh"));
		assertFalse(events.contains("failed"));
	}

	/**
	 * Registers the view for stopAds, makes it the content view, maps the banner callbacks to
	 * event strings and starts it; the full-screen and SMS callbacks do nothing.
	 */
	private AdView startAdView(Activity activity, List<String> events) {
		AdView adView = new AdView(activity);
		adViews.add(adView);
		activity.setContentView(adView);
		adView.setAdListener(new AdListener() {
			public void onReceiveAd(AdView v) { events.add("receive"); }
			public void onRefreshAd(AdView v) { events.add("refresh"); }
			public void onFailedToReceiveAd(AdView v) { events.add("failed"); }
			public void onFailedToRefreshAd(AdView v) { events.add("failed refresh"); }
			public void onReceiveFullScreenAd(AdView v) { }
			public void onFailedToReceiveFullScreenAd(AdView v) { }
			public boolean OnRecvSms(AdView v, String sms) { return false; }
		});
		adView.start();
		return adView;
	}

	@Test
	public void fetcherParsesTheReplyAndTheViewShowsIt() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// With no reply served, fetchAd gives null rather than throwing.
		assertNull(AdFetcher.fetchAd(activity, null));
		site.serve("wap.casee.cn/mo/SiteAd.ad", CASEE_AD);
		png("wap.casee.cn/icon.png");
		Ad ad = AdFetcher.fetchAd(activity, null);
		assertEquals(0, ad.getType());
		assertEquals("看好书", ad.getText());
		// The fetcher POSTs with b=1, an empty m and the app's package as pa.
		assertTrue(site.server.requests().stream().anyMatch(r -> r.startsWith("POST wap.casee.cn/mo/SiteAd.ad?b=1&m=&s=") && r.contains("&pa=com.fenvofen.ebookqszhanzheng")));

		CaseeAdView view = new CaseeAdView(activity, "site-1");
		activity.setContentView(view);
		// The view fills itself in the background, so the test waits for its one child.
		App.waitFor(() -> view.getChildCount() == 1);
		assertTrue(App.texts(view).contains("看好书"));
		view.getChildAt(0).performClick();
		assertEquals("http://wap.casee.cn/go", shadowOf(activity).getNextStartedActivity().getDataString());

		// AdViewGroup is built by reflection with a null Ad, and then lays out no children.
		Constructor<?> group = Class.forName("com.evranex.adsdk.AdViewGroup").getDeclaredConstructor(Context.class, Ad.class, CaseeAdView.class);
		group.setAccessible(true);
		ViewGroup empty = (ViewGroup) group.newInstance(activity, null, view);
		activity.setContentView(empty);
		App.idle(activity);
		assertEquals(0, empty.getChildCount());
	}

	@Test
	public void fetcherGoesBackToDirectRequestsOnceTheNetworkProbeIsAnswered() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Field proxyEnabled = AdFetcher.class.getDeclaredField("proxyEnabled");
		Field lastNetworkCheck = AdFetcher.class.getDeclaredField("lastNetworkCheck");
		proxyEnabled.setAccessible(true);
		lastNetworkCheck.setAccessible(true);
		try {
			// Without the probe image, the check turns proxyEnabled on.
			new File(site.getRoot(), "wap.casee.cn/wlogo.gif").delete();
			// Reset before each call so isNetworkAvailable checks the network again.
			lastNetworkCheck.set(null, 0L);
			AdFetcher.isNetworkAvailable(activity);
			assertTrue((Boolean) proxyEnabled.get(null));
			// install serves the probe image again, so the next check turns the proxy off.
			install();
			lastNetworkCheck.set(null, 0L);
			AdFetcher.isNetworkAvailable(activity);
			assertFalse((Boolean) proxyEnabled.get(null));
		} finally {
			// The static flag is reset even when an assertion fails, so it does not carry into
			// later tests.
			proxyEnabled.set(null, false);
		}
	}

	@Test
	public void imageCacheDownloadsOnceAndVersionTrackerReportsNewerVersions() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		png("wap.casee.cn/badge.png");
		// The first call downloads; the second is answered from the cache, so badge.png is
		// requested once.
		ImageCache.getImage(activity, "http://wap.casee.cn/badge.png");
		assertTrue(ImageCache.getImage(activity, "http://wap.casee.cn/badge.png") != null);
		assertEquals(1, site.count("badge.png"));

		// Version 2 from the server is reported as newer once; the second needUpdate answers false
		// without another request.
		site.serve("www.versioncheck.example/a/market/q.php", "{\"vc\":\"2\",\"vt\":\"修复\"}");
		VersionTracker tracker = new VersionTracker(activity);
		assertTrue(tracker.needUpdate());
		assertEquals(2, tracker.getAppInfo().versionCode);
		assertFalse(tracker.needUpdate());
		assertEquals(1, site.count("q.php?id=com.fenvofen.ebookqszhanzheng"));
	}

	@Test
	public void adUrlGoesToTheListenerAndTheTimerRefreshesALiveController() {
		List<String> urls = new ArrayList<>();
		int[] refreshes = { 0 };
		// refresh is overridden to count calls; the constructor takes the consumer that receives
		// ad URLs.
		AdController controller = new AdController(urls::add) {
			@Override
			public void refresh() {
				refreshes[0]++;
			}
		};
		HashMap<String, String> message = new HashMap<>();
		message.put("url", "http://adserver.example/x");
		// The message's url entry goes to the controller's consumer.
		new AdUrlReceiver().handleAdUrl(controller, message, new WebView(App.install()));
		assertEquals(List.of("http://adserver.example/x"), urls);
		// One run of the timer task refreshes the controller once.
		new RefreshTimerTask(controller).run();
		assertEquals(1, refreshes[0]);
	}
}
