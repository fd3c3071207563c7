/*
 * Runs each reader job end to end through launch and the App helpers. It checks what a user would
 * see, such as view texts, selected tabs, toasts, dialogs and intents, along with the preferences
 * and stored files behind them. Every test has the Site rule, whose server answers the app's
 * more-books request at MORE_BOOKS; waitForMoreBooksRequests lets that background fetch finish
 * before its stored result is read. The latest toast and dialog are read right after the action
 * that made them, since a later action would replace them.
 */
package com.fenvofen.ebookqszhanzheng;

import static com.fenvofen.ebookqszhanzheng.App.click;
import static com.fenvofen.ebookqszhanzheng.App.clickRow;
import static com.fenvofen.ebookqszhanzheng.App.launch;
import static com.fenvofen.ebookqszhanzheng.App.openChapter;
import static com.fenvofen.ebookqszhanzheng.App.shown;
import static com.fenvofen.ebookqszhanzheng.App.text;
import static com.fenvofen.ebookqszhanzheng.App.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenvofen.ebookqszhanzheng.db.dao.CateSubDao;
import com.fenvofen.ebookqszhanzheng.util.FileUtils;
import com.fenvofen.ebookqszhanzheng.util.PrefsUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The reader's jobs, each through the app as it joins itself. */
@RunWith(RobolectricTestRunner.class)
public class ReaderJobsTest {

	/**
	 * Host and path of the more-books list as the server sees it; ServerRulesTest uses it to serve
	 * and count the same request.
	 */
	static final String MORE_BOOKS = "app.example/appdata/books/morebooks.txt";

	@Rule
	public App.Site site = new App.Site();

	private void waitForMoreBooksRequests(int count) throws InterruptedException {
		// After the request count is reached, a 300 ms sleep gives the app time to store the reply
		// that the server already sent.
		App.waitFor(() -> site.count(MORE_BOOKS) >= count);
		Thread.sleep(300);
	}

	@Test
	public void launchImportsOnceShowsCategoriesAndStoresMoreBooks() throws Exception {
		site.serve(MORE_BOOKS, "[{\"name\":\"a\",\"url\":\"http://app.example/a\"}]");
		Ebook ebook = launch();
		// The first launch imports the book, sets has_inited_data_key and the default text size
		// 16, and stores the fetched list in morebook.txt.
		assertTrue(PrefsUtils.getBoolean(ebook, "has_inited_data_key"));
		assertEquals(16, PrefsUtils.getInt(ebook, "key_text_size"));
		String list = texts(shown(ebook, R.id.main_cate_list));
		assertTrue(list, list.contains("第一卷 烽火初起") && list.contains("第二卷 长河落日"));
		assertTrue(shown(ebook, R.id.tab_btn_category).isSelected());
		waitForMoreBooksRequests(1);
		assertEquals("[{\"name\":\"a\",\"url\":\"http://app.example/a\"}]", FileUtils.readInternalFile(ebook, "morebook.txt"));

		// A blank reply on the second launch has to leave the stored list as it was.
		site.serve(MORE_BOOKS, " ");
		launch();
		waitForMoreBooksRequests(2);
		// Rows under parent 0 stay at 6, so the import did not run a second time.
		assertEquals(6, CateSubDao.getSubsByPid(ebook, 0).size());
		assertEquals("[{\"name\":\"a\",\"url\":\"http://app.example/a\"}]", FileUtils.readInternalFile(ebook, "morebook.txt"));
	}

	@Test
	public void browseOpensChaptersAndArticleAndBackGoesUp() {
		Ebook ebook = launch();
		clickRow(ebook, R.id.main_cate_list, "第一卷");
		assertEquals("第一卷 烽火初起", text(ebook, R.id.navigation_title));
		clickRow(ebook, R.id.sub_cate_list, "第一章 边城");
		assertEquals("第一章 边城", text(ebook, R.id.navigation_title));
		// The first chapter has two pages and opens on page 1.
		assertEquals("1/2", text(ebook, R.id.current_page_text));
		assertTrue(texts(shown(ebook, R.id.article_content_switcher)).contains("天色将晚"));
		// Each back press climbs one level, from article to chapter list to volume list; at the
		// top it opens the exit dialog.
		click(ebook, R.id.navigation_back_button);
		assertTrue(texts(shown(ebook, R.id.sub_cate_list)).contains("第三章 归途"));
		click(ebook, R.id.navigation_back_button);
		shown(ebook, R.id.main_cate_list);
		click(ebook, R.id.navigation_back_button);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(dialog.findViewById(R.id.exit_confirm).isShown());
	}

	@Test
	public void readTurnsPagesPartsChaptersAndStopsAtTheEnd() {
		Ebook ebook = launch();
		openChapter(ebook, "第一卷", "第一章 边城");
		click(ebook, R.id.next_page_btn);
		assertEquals("2/2", text(ebook, R.id.current_page_text));
		click(ebook, R.id.pre_page_btn);
		assertEquals("1/2", text(ebook, R.id.current_page_text));
		// Next on the last page opens the following part with a toast of its title and starts
		// again at 1/2.
		click(ebook, R.id.next_page_btn);
		click(ebook, R.id.next_page_btn);
		assertEquals("第二章 夜渡（上）", ShadowToast.getTextOfLatestToast());
		assertEquals("第二章 夜渡（上）", text(ebook, R.id.navigation_title));
		assertEquals("1/2", text(ebook, R.id.current_page_text));
		click(ebook, R.id.next_page_btn);
		click(ebook, R.id.next_page_btn);
		assertEquals("第二章 夜渡（下）", text(ebook, R.id.navigation_title));
		// Each page of the second part shows its title and page number.
		assertTrue(texts(shown(ebook, R.id.article_content_switcher)).contains("第二章 夜渡（下）　第1页"));
		// Previous on page 1 of a part goes back to the last page of the part before it.
		click(ebook, R.id.pre_page_btn);
		assertEquals("第二章 夜渡（上）", text(ebook, R.id.navigation_title));
		assertEquals("2/2", text(ebook, R.id.current_page_text));

		for (int i = 0; i < 4; i++) {
			click(ebook, R.id.navigation_back_button);
		}
		openChapter(ebook, "第二卷", "第五章 落日");
		click(ebook, R.id.next_page_btn);
		click(ebook, R.id.next_page_btn);
		// Next on the last page of 第五章 落日 stays on 2/2 and only shows the toast that the book has
		// been read.
		assertEquals("全书已读完", ShadowToast.getTextOfLatestToast());
		assertEquals("2/2", text(ebook, R.id.current_page_text));
	}

	@Test
	public void bookmarkIsSavedListedReopenedAndDeleted() {
		Ebook ebook = launch();
		openChapter(ebook, "第一卷", "第一章 边城");
		click(ebook, R.id.next_page_btn);
		// The bookmark is saved while the article is on page 2.
		click(ebook, R.id.save_bookmark_btn);
		assertEquals("书签保存成功", ShadowToast.getTextOfLatestToast());
		click(ebook, R.id.navigation_back_button);
		click(ebook, R.id.tab_btn_bookmark);
		ListView list = shown(ebook, R.id.bookmark_list);
		list.performItemClick(list.getChildAt(0), 0, 0);
		App.longPress(list, list.getChildAt(0));
		String row = texts(App.row(ebook, R.id.bookmark_list, "第一章 边城"));
		// The row shows the volume title, the page as 第2页, and a time made of three two-digit
		// groups joined by hyphens and followed by a space.
		assertTrue(row, row.contains("第一卷 烽火初起") && row.contains("第2页") && row.matches("(?s).*\\d\\d-\\d\\d-\\d\\d .*"));

		// Opening the bookmark goes back to its chapter and to page 2/2.
		clickRow(ebook, R.id.bookmark_list, "第一章 边城");
		assertEquals("第一章 边城", text(ebook, R.id.navigation_title));
		assertEquals("2/2", text(ebook, R.id.current_page_text));
		click(ebook, R.id.navigation_back_button);
		click(ebook, R.id.tab_btn_bookmark);
		// A long press and a confirm delete the only bookmark, and the empty text shows in place
		// of the list.
		App.longClickRow(ebook, R.id.bookmark_list, "第一章 边城");
		App.confirm();
		assertEquals("书签已删除", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(ebook, R.id.empty_text).isShown());
	}

	@Test
	public void leavingAnArticleRecordsHistoryThatReopensAndDeletes() {
		Ebook ebook = launch();
		openChapter(ebook, "第一卷", "第三章 归途");
		click(ebook, R.id.next_page_btn);
		// Leaving the article queues a history save for page 2; runStartedServices writes it
		// before the history tab reads the database.
		click(ebook, R.id.navigation_back_button);
		App.runStartedServices();
		click(ebook, R.id.tab_btn_history);
		ListView list = shown(ebook, R.id.history_list);
		App.longPress(list, list.getChildAt(0));
		String row = texts(App.row(ebook, R.id.history_list, "第三章 归途"));
		assertTrue(row, row.contains("第一卷 烽火初起") && row.contains("第2页"));

		clickRow(ebook, R.id.history_list, "第三章 归途");
		assertEquals("第三章 归途", text(ebook, R.id.navigation_title));
		// The third chapter has three pages and reopens at the recorded page 2.
		assertEquals("2/3", text(ebook, R.id.current_page_text));
		click(ebook, R.id.navigation_back_button);
		// Reopening queued another save for the same chapter and page; dedupe keeps one row, so a
		// single delete empties the list.
		App.runStartedServices();
		click(ebook, R.id.tab_btn_history);
		App.longClickRow(ebook, R.id.history_list, "第三章 归途");
		App.confirm();
		assertEquals("阅读记录已删除", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(ebook, R.id.empty_text).isShown());
	}

	@Test
	public void settingsAreStoredAndUsedByTheReader() {
		Ebook ebook = launch();
		click(ebook, R.id.tab_btn_setting);
		click(ebook, R.id.text_style_hh);
		// The style's radio button id is itself stored as the preference value.
		assertEquals(R.id.text_style_hh, PrefsUtils.getInt(ebook, "key_setting_radiobtn_id"));
		ViewGroup zoom = shown(ebook, R.id.text_size_zoom);
		// Child 1 of the zoom group steps the size up by 2, from the default 16 to 18; child 0
		// steps it down, so two presses give 14.
		zoom.getChildAt(1).performClick();
		assertEquals(18, PrefsUtils.getInt(ebook, "key_text_size"));
		zoom.getChildAt(0).performClick();
		zoom.getChildAt(0).performClick();
		assertEquals(14, PrefsUtils.getInt(ebook, "key_text_size"));
		((SeekBar) shown(ebook, R.id.brightness_seek)).setProgress(40);
		// Progress 40 becomes a window brightness of 0.4, the progress divided by 100.
		assertEquals(0.4f, ebook.getWindow().getAttributes().screenBrightness, 0.001f);
		click(ebook, R.id.convert_tran_btn);
		// Switching to traditional script stores 1, and the demo text is converted at once.
		assertEquals(1, PrefsUtils.getInt(ebook, "key_tran_simp"));
		assertTrue(text(ebook, R.id.setting_demo_text).contains("開滿"));
		click(ebook, R.id.hide_status_bar_btn);
		assertFalse(PrefsUtils.getBoolean(ebook, "key_hide_status_bar"));
		click(ebook, R.id.auto_lock_screen_btn);
		assertFalse(PrefsUtils.getBoolean(ebook, "key_close_lock_screen"));
		click(ebook, R.id.full_screen_btn);
		assertEquals("全屏阅读时左右滑动翻页", ShadowToast.getTextOfLatestToast());

		click(ebook, R.id.tab_btn_category);
		clickRow(ebook, R.id.main_cate_list, "第一卷");
		// The chapter is matched by its traditional title, because the lists show converted text
		// once key_tran_simp is 1.
		clickRow(ebook, R.id.sub_cate_list, "第一章 邊城");
		View content = shown(ebook, R.id.article_content_layout);
		// The style chosen above gives a black background and light gray text.
		assertEquals(Color.BLACK, ((ColorDrawable) content.getBackground()).getColor());
		TextView page = findText(content, "天色將晚");
		assertEquals(ebook.getResources().getColor(R.color.light_gray), page.getCurrentTextColor());
		// Text size is compared in sp: the size in pixels divided by scaledDensity gives back the
		// stored 14.
		assertEquals(14f, page.getTextSize() / ebook.getResources().getDisplayMetrics().scaledDensity, 0.01f);
		// Full screen hides the navigation layout.
		assertEquals(View.GONE, ((View) content.getParent()).findViewById(R.id.navigation_layout).getVisibility());
		// In full screen a left swipe turns the page and toasts the new page, 2/2.
		swipeLeft(content);
		assertEquals("2/2", ShadowToast.getTextOfLatestToast());

		App.back(ebook);
		click(ebook, R.id.tab_btn_setting);
		// After confirming, reset restores the defaults: size 16, simplified script, no full
		// screen and the default style.
		click(ebook, R.id.reset_setting);
		App.confirm();
		assertEquals(16, PrefsUtils.getInt(ebook, "key_text_size"));
		assertEquals(0, PrefsUtils.getInt(ebook, "key_tran_simp"));
		assertFalse(PrefsUtils.getBoolean(ebook, "key_full_screen"));
		assertTrue(((RadioButton) shown(ebook, R.id.text_style_dft)).isChecked());
	}

	@Test
	public void moreShowsVersionBooksFromTheServerAndMails() throws Exception {
		site.serve(MORE_BOOKS, "[{\"id\":1,\"name\":\"%E7%BA%A2%E6%A5%BC%E6%A2%A6\",\"url\":\"http://app.example/b/1\"}]");
		Ebook ebook = launch();
		waitForMoreBooksRequests(1);
		click(ebook, R.id.tab_btn_more);
		assertTrue(text(ebook, R.id.version_tip_text).contains("感谢使用本书"));
		assertEquals("版本：1.0", text(ebook, R.id.version_code));
		click(ebook, R.id.more_books_layout);
		// The row is found by its title shown in 《》 brackets; tapping it only toasts that the book
		// is opening.
		clickRow(ebook, R.id.more_book_list, "《红楼梦》");
		assertEquals("正在打开，请稍候……", ShadowToast.getTextOfLatestToast());
		click(ebook, R.id.navigation_back_button);

		click(ebook, R.id.mail_us_layout);
		// The first tap starts a chooser that wraps an ACTION_SEND intent with the feedback
		// subject.
		Intent chooser = shadowOf(ebook).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("选择邮件程序", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("《战事纪闻》意见反馈", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// With checkActivities(true), startActivity fails when no activity resolves the intent, so
		// the second tap takes the no-mail-app path and shows its toast.
		shadowOf(ebook.getApplication()).checkActivities(true);
		click(ebook, R.id.mail_us_layout);
		assertEquals("没有可以发送邮件的程序", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tabsBackKeyAndQuitDialogWithShortcut() {
		Ebook ebook = launch();
		click(ebook, R.id.tab_btn_more);
		// The current tab's page root is tagged with the tab's title.
		assertEquals("更多", Ebook.getTabController().getCurrentTab().getPage().getRootView().getTag());
		assertTrue(shown(ebook, R.id.tab_btn_more).isSelected());
		assertFalse(shown(ebook, R.id.tab_btn_category).isSelected());
		click(ebook, R.id.more_books_layout);
		// The first back closes the more-books page, the second returns to the category tab, and
		// the third, at the top, opens the exit dialog.
		App.back(ebook);
		shown(ebook, R.id.mail_us_layout);
		App.back(ebook);
		assertTrue(shown(ebook, R.id.tab_btn_category).isSelected());
		App.back(ebook);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.findViewById(R.id.add_shortcuts_layout).isShown());
		// Cancel closes the dialog without quitting.
		dialog.findViewById(R.id.exit_cancel).performClick();
		assertFalse(dialog.isShowing());
		App.back(ebook);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The shortcut box starts checked, so confirming broadcasts INSTALL_SHORTCUT with the
		// app's name and a launch intent that resolves to Ebook, then kills the process.
		assertTrue(((CheckBox) dialog.findViewById(R.id.add_shortcuts)).isChecked());
		dialog.findViewById(R.id.exit_confirm).performClick();
		Intent shortcut = shadowOf(ebook.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals("战事纪闻", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent launch = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(Ebook.class.getName(), ebook.getPackageManager().resolveActivity(launch, 0).activityInfo.name);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		App.back(ebook);
		// Once the shortcut has been added, the next exit dialog hides that option.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.add_shortcuts_layout).isShown());
	}

	private static TextView findText(View view, String text) {
		// Depth-first. Unlike App.find it descends hidden parents and checks isShown only on
		// matches found among children, so a match on the top view is returned even if it is
		// hidden.
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null && found.isShown()) {
					return found;
				}
			}
		}
		return null;
	}

	/** A quick finger stroke from right to left across the view. */
	static void swipeLeft(View view) {
		long t = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		// Four events 10 ms apart move from x=300 to x=60 at mid height, 240 px in 30 ms, which
		// makes a fast stroke to the left.
		float[] xs = { 300, 250, 150, 60 };
		for (int i = 0; i < xs.length; i++) {
			// The first event is DOWN, the last is UP, and the two in between are MOVE.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, xs[i], y, 0));
		}
		App.idle();
	}
}
