/*
 * Checks how the server-facing code handles bad, missing or repeated replies, each against a fresh
 * StandInServer from the Site rule. The app module, AdFetcher, VersionTracker and ImageCache are
 * called directly, and site.count shows how many requests each one made.
 */
package com.fenvofen.ebookqszhanzheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evranex.adsdk.AdFetcher;
import com.evranex.adsdk.ImageCache;
import com.evranex.apptrack.VersionTracker;
import com.fenvofen.ebookqszhanzheng.application.EbookApplication;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/** The error paths of the code that talks to servers: bad replies, gateway pages, repeat checks. */
@RunWith(RobolectricTestRunner.class)
public class ServerRulesTest {

	@Rule
	public App.Site site = new App.Site();

	@Before
	public void answerTheNetworkProbe() throws Exception {
		// Runs before every test so that this image request always gets an answer.
		site.serveCopy("wap.casee.cn/wlogo.gif", "stubs/site/wap.casee.cn/wlogo.gif");
	}

	@Test
	public void moreBooksFetchRetriesAGatewayPageOnceAndAMissingListShowsTheEmptyText() throws Exception {
		Ebook ebook = App.launch();
		// Exactly one fetch happens at launch; with no list served, the more-books page shows the
		// empty text.
		App.waitFor(() -> site.count(ReaderJobsTest.MORE_BOOKS) == 1);
		App.click(ebook, R.id.tab_btn_more);
		App.click(ebook, R.id.more_books_layout);
		assertTrue(App.shown(ebook, R.id.empty_text).isShown());

		site.serve(ReaderJobsTest.MORE_BOOKS, "<html>gateway</html>");
		AppModule provider = ((EbookApplication) ebook.getApplication()).getAppModule();
		// An HTML reply is fetched once more and then returned as it is: the launch request plus
		// two here makes 3.
		assertEquals("<html>gateway</html>", provider.fetchMoreBooks());
		assertEquals(3, site.count(ReaderJobsTest.MORE_BOOKS));

		new File(site.getRoot(), ReaderJobsTest.MORE_BOOKS).delete();
		// With the file deleted, the first two fetches find nothing; the third runs after the list
		// is served and returns it. The work runs off the test thread with a 60-second limit.
		Future<String> fetched = Executors.newSingleThreadExecutor().submit(() -> {
			provider.fetchMoreBooks();
			provider.fetchMoreBooks();
			site.serve(ReaderJobsTest.MORE_BOOKS, "[]");
			return provider.fetchMoreBooks();
		});
		assertEquals("[]", fetched.get(60, TimeUnit.SECONDS));
	}

	@Test
	public void malformedAdReplyGivesNoAd() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		site.serve("wap.casee.cn/mo/SiteAd.ad", "no ad today");
		assertNull(AdFetcher.fetchAd(activity, null));
	}

	@Test
	public void versionTrackerIgnoresSameOrOlderVersionsAndAsksOncePerDay() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		site.serve("www.versioncheck.example/a/market/q.php", "{\"vc\":\"1\",\"vt\":\"\"}");
		assertFalse(new VersionTracker(activity).needUpdate());
		site.serve("www.versioncheck.example/a/market/q.php", "{\"vc\":\"5\",\"vt\":\"\"}");
		// Version 1 is not newer. The second check sends no request because one was already made,
		// so 5 is never seen and the count stays at 1.
		assertFalse(new VersionTracker(activity).needUpdate());
		assertEquals(1, site.count("q.php"));
		activity.deleteFile("version.log");
		// Deleting version.log removes that record, so the next check asks the server again and
		// sees 5.
		assertTrue(new VersionTracker(activity).needUpdate());
	}

	@Test
	public void imageCacheKeepsTheNineteenNewestFilesBeforeADownload() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		File[] files = new File[25];
		for (int i = 0; i < files.length; i++) {
			files[i] = new File(activity.getCacheDir(), "f" + i);
			Files.write(files[i].toPath(), new byte[1]);
			// Modification times rise with i, so f0 is the oldest; clearCache removes the six
			// oldest, f0 to f5, and keeps 19 of the 25.
			files[i].setLastModified(1000000L * (i + 1));
		}
		ImageCache.clearCache(files);
		assertFalse(files[5].exists());
		assertTrue(files[6].exists());
		assertEquals(19, activity.getCacheDir().list().length);
	}
}
