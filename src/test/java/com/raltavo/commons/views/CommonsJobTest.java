/*
 * Each test builds a bare Activity or the app, wires one component up by hand and checks it only
 * through what can be seen from outside: fields read directly or by reflection, request counts
 * kept by an anonymous adapter subclass, and key events caught by BackActivity. The Site rule
 * serves files over HTTP for the image tests and counts how often each is fetched. App.waitFor and
 * App.idle let main-looper and background work finish before a test asserts.
 */
package com.raltavo.commons.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvofen.ebookqszhanzheng.App;
import com.raltavo.commons.image.ImageBlockAdapter;
import com.raltavo.commons.imageloader.ImageFetcher;
import com.raltavo.commons.types.ResponseList;
import com.selrorio.ad.BASE64Encoder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/** The commons library's image loader, panel and title bar, and the ad SDK's base64. */
@RunWith(RobolectricTestRunner.class)
public class CommonsJobTest {

	/**
	 * As a JUnit rule the site is set up and torn down around every test, so served files and hit
	 * counts never carry over from one test to the next.
	 */
	@Rule
	public App.Site site = new App.Site();

	/** Records the back key it gets. */
	public static class BackActivity extends Activity {
		/**
		 * Back key presses seen so far; the title bar test expects exactly one.
		 */
		int backs;

		@Override
		public boolean dispatchKeyEvent(KeyEvent event) {
			// Only the ACTION_UP half counts, so one press, sent as a down and an up, adds 1 and
			// not 2.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
				backs++;
			}
			// Every key is consumed here without calling super, so a back press never reaches
			// Activity's own handling and the activity stays open.
			return true;
		}
	}

	@Test
	public void imageFetcherDownloadsDecodesAndCallsBack() throws Exception {
		App.install();
		// The cover URL is answered with the bytes of login.png.
		site.serveCopy("app.example/covers/c1.png", "src/main/res/drawable/login.png");
		AtomicReference<Bitmap> loaded = new AtomicReference<>();
		new ImageFetcher().request("http://app.example/covers/c1.png", loaded::set, 3);
		App.waitFor(() -> loaded.get() != null);
		// The callback receives the decoded bitmap, so its width is that of login.png as decoded.
		assertEquals(16, loaded.get().getWidth());
		// A single request must reach the server exactly once.
		assertEquals(1, site.count("c1.png"));
	}

	@Test
	public void panelOpensAndClosesFromItsHandle() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PanelDrawer panel = new PanelDrawer(activity, null);
		panel.setOrientation(LinearLayout.VERTICAL);
		TextView content = new TextView(activity);
		content.setText("内容");
		// Content is 200 px high and starts GONE, so the panel starts closed.
		content.setHeight(200);
		content.setVisibility(View.GONE);
		TextView handle = new TextView(activity);
		handle.setText("拉手");
		panel.addView(content);
		panel.addView(handle);
		// onFinishInflate is called only by the layout inflater, so a panel built in code has to
		// be given the call by hand.
		panel.onFinishInflate();
		activity.setContentView(panel);
		App.idle(activity);

		// The first tap opens the panel: after the looper drains, the content shows and the state
		// is READY again.
		tap(handle);
		App.idle(activity);
		assertEquals(View.VISIBLE, content.getVisibility());
		assertEquals(PanelState.READY, panel.state);
		// A second tap closes it, hiding the content.
		tap(handle);
		App.idle(activity);
		assertEquals(View.GONE, content.getVisibility());

		// Tasks run one at a time so the test stops while the third tap's opening animation is
		// still under way, instead of letting it finish.
		tap(handle);
		while (panel.state != PanelState.ANIMATING) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		// A drag while the settle animation runs leaves the panel alone.
		long t = SystemClock.uptimeMillis();
		// The drag goes from y 90 up to y 5 over 400 ms, far enough that it would move the panel
		// if drags were taken.
		handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 90, 0));
		handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 5, 40, 0));
		handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals(PanelState.ANIMATING, panel.state);
		// offsetY stays 0 and the state stays ANIMATING, so the drag changed nothing.
		assertEquals(0f, panel.offsetY, 0f);
		// Draining the looper lets the third tap's opening finish, leaving the panel open and
		// READY.
		App.idle(activity);
		assertEquals(View.VISIBLE, content.getVisibility());
		assertEquals(PanelState.READY, panel.state);
	}

	/** Ten rows of 100 px; requests counts the image requests the adapter starts. */
	private static ImageBlockAdapter rows(Activity activity, int maxBlocks, int loadLimit, int[] requests) {
		ImageBlockAdapter adapter = new ImageBlockAdapter(activity, new ImageFetcher(), maxBlocks, loadLimit) {
			@Override
			protected String getCacheKey() {
				// Each getCacheKey call counts as one started request, so the count rests on the
				// adapter asking for the key once per image it loads.
				requests[0]++;
				return "http://app.example/covers/none.png";
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = new TextView(activity);
				// Every row is 100 px high, so how many rows fit on screen is fixed.
				row.setHeight(100);
				return row;
			}
		};
		// Ten images give the adapter rows 0 to 9.
		ResponseList<String> images = new ResponseList<>();
		for (int i = 0; i < 10; i++) {
			images.add("图" + i);
		}
		adapter.setImages(images);
		return adapter;
	}

	@Test
	public void imageBlocksLoadTheVisibleRowsThenTheirNeighboursWithinTheLimits() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		int[] requests = { 0 };
		ImageBlockAdapter adapter = rows(activity, 6, 3, requests);
		adapter.setVisibleRange(2, 4);
		// Range 2 to 4 is inclusive, three rows, and all three requests start within
		// setVisibleRange itself.
		assertEquals(3, requests[0]);
		// The other three, up to six, start later as neighbours of the visible rows, so the test
		// waits for them.
		App.waitFor(() -> requests[0] == 6);

		int[] busy = { 0 };
		rows(activity, 2, 5, busy).setVisibleRange(0, 3);
		// Four rows are visible, but only two requests start; loadLimit 5 would allow all four, so
		// the cap comes from maxBlocks 2.
		assertEquals(2, busy[0]);
	}

	@Test
	public void cashListViewGivesTheWrappedAdapterItsOwnRowsAndLeavesOtherAdaptersAlone() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CashListView list = new CashListView(activity, null);
		list.addHeaderView(new TextView(activity));
		ImageBlockAdapter adapter = rows(activity, 20, 20, new int[1]);
		list.setAdapter(adapter);
		activity.setContentView(list);
		App.idle(activity);
		// The visible bounds are private fields, so they are read by reflection.
		Field first = ImageBlockAdapter.class.getDeclaredField("firstVisible");
		Field last = ImageBlockAdapter.class.getDeclaredField("lastVisible");
		first.setAccessible(true);
		last.setAccessible(true);
		assertEquals(0, first.getInt(adapter));
		// With one header at list position 0, adapter row i sits at list position i + 1, so the
		// adapter's last visible row is the list's last visible position minus one.
		assertEquals(list.getLastVisiblePosition() - 1, last.getInt(adapter));

		CashListView plain = new CashListView(activity, null);
		plain.addHeaderView(new TextView(activity));
		plain.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] { "书" }));
		activity.setContentView(plain);
		App.idle(activity);
		// A plain ArrayAdapter is laid out as usual: the header and the one row, two children in
		// all.
		assertEquals(2, plain.getChildCount());
	}

	private static void tap(View view) {
		// A down and an up at the same point 20 ms apart, which the views take as a tap.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	@Test
	public void titleBarClickSendsBack() {
		BackActivity activity = Robolectric.buildActivity(BackActivity.class).setup().get();
		TitleBarView title = new TitleBarView(activity, null);
		activity.setContentView(title);
		title.performClick();
		// The test waits rather than asserting at once, since the back press need not arrive
		// within performClick; the count of 1 also shows the key is sent once.
		App.waitFor(() -> activity.backs == 1);
	}

	@Test
	public void base64EncodesAndDecodes() {
		// The two characters are six UTF-8 bytes, exactly two 3-byte groups, so the encoding is
		// eight characters with no padding.
		assertEquals("5Lmm562+", BASE64Encoder.encode("书签".getBytes(StandardCharsets.UTF_8)));
		assertArrayEquals("书签".getBytes(StandardCharsets.UTF_8), BASE64Encoder.decode("5Lmm562+"));
		byte[] chapter = "第一卷 烽火初起，第一章 边城，第二章 夜行，第三章 归途".getBytes(StandardCharsets.UTF_8);
		String lines = BASE64Encoder.encode(chapter);
		// The text is 25 three-byte characters and 4 spaces, 79 bytes, which encode to 108
		// characters; the encoder breaks that output into lines, and decode has to skip the
		// breaks.
		assertTrue(lines.contains("\n"));
		assertArrayEquals(chapter, BASE64Encoder.decode(lines));
	}

	@Test
	public void attributeIdsKeepTheirPinnedValues() {
		int[] commons = { com.raltavo.commons.AttrIds.groupAttrs[0], com.raltavo.commons.AttrIds.groupAttrs[4], com.raltavo.commons.AttrIds.singleAttrs[0] };
		// groupAttrs[0] and groupAttrs[4] are 0x7f010000 and 0x7f010004 and singleAttrs[0] comes
		// right after at 0x7f010005; the app's tripleAttrs carry on at 0x7f010006 to 0x7f010008,
		// so the two libraries' ids form one unbroken run with no overlap.
		assertArrayEquals(new int[] { 0x7f010000, 0x7f010004, 0x7f010005 }, commons);
		assertArrayEquals(new int[] { 0x7f010006, 0x7f010007, 0x7f010008 },
				com.fenvofen.ebookqszhanzheng.AttrIds.tripleAttrs);
	}
}
