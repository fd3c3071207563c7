package com.raltavo.commons.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvofen.ebookqszhanzheng.App;
import com.fenvofen.ebookqszhanzheng.R;
import com.raltavo.commons.imageloader.ImageFetcher;
import com.selrorio.ad.BASE64Encoder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/** J14: the commons library's image loader, panel and title bar, and the ad SDK's base64. */
@RunWith(RobolectricTestRunner.class)
public class CommonsJobTest {

	@Rule
	public App.Site site = new App.Site();

	/** Records the back key it gets. */
	public static class BackActivity extends Activity {
		int backs;

		@Override
		public boolean dispatchKeyEvent(KeyEvent event) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
				backs++;
			}
			return true;
		}
	}

	@Test
	public void j14ImageFetcherDownloadsDecodesAndCallsBack() throws Exception {
		App.install();
		site.serveCopy("app.example/covers/c1.png", "src/main/res/drawable/login.png");
		AtomicReference<Bitmap> loaded = new AtomicReference<>();
		new ImageFetcher().request("http://app.example/covers/c1.png", loaded::set, 3);
		App.waitFor(() -> loaded.get() != null);
		assertEquals(16, loaded.get().getWidth());
		assertEquals(1, site.count("c1.png"));
	}

	@Test
	public void j14PanelOpensAndClosesFromItsHandle() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PanelDrawer panel = new PanelDrawer(activity, null);
		panel.setOrientation(LinearLayout.VERTICAL);
		TextView content = new TextView(activity);
		content.setText("内容");
		content.setHeight(200);
		content.setVisibility(View.GONE);
		TextView handle = new TextView(activity);
		handle.setText("拉手");
		panel.addView(content);
		panel.addView(handle);
		panel.onFinishInflate();
		activity.setContentView(panel);
		App.idle(activity);

		tap(handle);
		App.idle(activity);
		assertEquals(View.VISIBLE, content.getVisibility());
		assertEquals(PanelState.READY, panel.state);
		tap(handle);
		App.idle(activity);
		assertEquals(View.GONE, content.getVisibility());
	}

	private static void tap(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	@Test
	public void j14TitleBarClickSendsBack() {
		BackActivity activity = Robolectric.buildActivity(BackActivity.class).setup().get();
		TitleBarView title = new TitleBarView(activity, null);
		activity.setContentView(title);
		title.performClick();
		App.waitFor(() -> activity.backs == 1);
	}

	@Test
	public void j14Base64EncodesAndDecodes() {
		assertEquals("5Lmm562+", BASE64Encoder.encode("书签".getBytes(StandardCharsets.UTF_8)));
		assertArrayEquals("书签".getBytes(StandardCharsets.UTF_8), BASE64Encoder.decode("5Lmm562+"));
	}

	@Test
	public void attributeIdsTheAppHoldsAsNumbersAreTheCommonsAttributes() {
		int[] commons = { com.raltavo.commons.AttrIds.groupAttrs[0], com.raltavo.commons.AttrIds.groupAttrs[4], com.raltavo.commons.AttrIds.singleAttrs[0] };
		assertArrayEquals(new int[] { 0x7f010000, 0x7f010004, 0x7f010005 }, commons);
		assertArrayEquals(new int[] { R.attr.SwitchBorderLeft, R.attr.SwitchBorderTop, R.attr.SwitchBorderRight },
				com.fenvofen.ebookqszhanzheng.AttrIds.tripleAttrs);
	}
}
