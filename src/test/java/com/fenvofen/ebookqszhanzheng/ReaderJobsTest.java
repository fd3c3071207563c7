package com.fenvofen.ebookqszhanzheng;

import static com.fenvofen.ebookqszhanzheng.App.click;
import static com.fenvofen.ebookqszhanzheng.App.clickRow;
import static com.fenvofen.ebookqszhanzheng.App.launch;
import static com.fenvofen.ebookqszhanzheng.App.shown;
import static com.fenvofen.ebookqszhanzheng.App.text;
import static com.fenvofen.ebookqszhanzheng.App.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;

import com.fenvofen.ebookqszhanzheng.db.dao.CateSubDao;
import com.fenvofen.ebookqszhanzheng.util.FileUtils;
import com.fenvofen.ebookqszhanzheng.util.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StandInServer;

/** The reader's jobs J1 to J8, each through the app as it joins itself. */
@RunWith(RobolectricTestRunner.class)
public class ReaderJobsTest {

	static final String MORE_BOOKS = "app.example/appdata/books/morebooks.txt";

	@Rule
	public TemporaryFolder site = new TemporaryFolder();
	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = new StandInServer(site.getRoot());
		server.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private void waitForMoreBooksRequests(int count) throws InterruptedException {
		App.waitFor(() -> server.requests().stream().filter(r -> r.contains(MORE_BOOKS)).count() >= count);
		Thread.sleep(300);
	}

	@Test
	public void j1LaunchImportsOnceShowsCategoriesAndStoresMoreBooks() throws Exception {
		App.serve(site.getRoot(), MORE_BOOKS, "[{\"name\":\"a\",\"url\":\"http://app.example/a\"}]");
		Ebook ebook = launch();
		assertTrue(PrefsUtils.getBoolean2(ebook, "has_inited_data_key"));
		assertEquals(16, PrefsUtils.getInt2(ebook, "key_text_size"));
		String list = texts(shown(ebook, R.id.main_cate_list));
		assertTrue(list, list.contains("第一卷 烽火初起") && list.contains("第二卷 长河落日"));
		assertTrue(shown(ebook, R.id.tab_btn_category).isSelected());
		waitForMoreBooksRequests(1);
		assertEquals("[{\"name\":\"a\",\"url\":\"http://app.example/a\"}]", FileUtils.readInternalFile(ebook, "morebook.txt"));

		App.serve(site.getRoot(), MORE_BOOKS, " ");
		launch();
		waitForMoreBooksRequests(2);
		assertEquals(6, CateSubDao.getSubsByPid(ebook, 0).size());
		assertEquals("[{\"name\":\"a\",\"url\":\"http://app.example/a\"}]", FileUtils.readInternalFile(ebook, "morebook.txt"));
	}

	@Test
	public void j2BrowseOpensChaptersAndArticleAndBackGoesUp() {
		Ebook ebook = launch();
		clickRow(ebook, R.id.main_cate_list, "第一卷");
		assertEquals("第一卷 烽火初起", text(ebook, R.id.navigation_title));
		clickRow(ebook, R.id.sub_cate_list, "第一章 边城");
		assertEquals("第一章 边城", text(ebook, R.id.navigation_title));
		assertEquals("1/2", text(ebook, R.id.current_page_text));
		assertTrue(texts(shown(ebook, R.id.article_content_switcher)).contains("天色将晚"));
		click(ebook, R.id.navigation_back_button);
		assertTrue(texts(shown(ebook, R.id.sub_cate_list)).contains("第三章 归途"));
		click(ebook, R.id.navigation_back_button);
		shown(ebook, R.id.main_cate_list);
		click(ebook, R.id.navigation_back_button);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(dialog.findViewById(R.id.exit_confirm).isShown());
	}
}
