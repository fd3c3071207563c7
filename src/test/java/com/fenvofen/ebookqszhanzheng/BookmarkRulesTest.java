/*
 * Checks the rules behind the bookmark and history tabs. Rows are written straight through
 * BookmarkDao, or the service's handler is run on the test thread. Rows come from mark, where type
 * 1 is a bookmark and type 2 a history record, and page numbers label the rows in the expected
 * arrays. One test checks that the adapter clears a reused row view. The last test drives the
 * reader through App and checks the intent it starts on pause.
 */
package com.fenvofen.ebookqszhanzheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.raltavo.commons.types.ResponseList;

import com.fenvofen.ebookqszhanzheng.bookmarks.BookmarkAdapter;
import com.fenvofen.ebookqszhanzheng.db.dao.BookmarkDao;
import com.fenvofen.ebookqszhanzheng.model.Bookmark;
import com.fenvofen.ebookqszhanzheng.service.SaveBookmarkService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The rules the bookmark and history tabs rest on: the DAO's filters, the service's dedupe and trim. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkRulesTest {

	/**
	 * A field initializer runs once per test on the application Robolectric builds for that test,
	 * so rows from one test do not carry into the next.
	 */
	private final Application app = App.install();

	private static Bookmark mark(int mid, int cid, int page, int type) {
		Bookmark b = new Bookmark();
		b.setMid(mid);
		b.setCid(cid);
		b.setPageno(page);
		b.setType(type);
		// The title is made from cid so every row has one; the adapter test blanks it to check
		// that an empty title shows as empty.
		b.setCtitle("c" + cid);
		return b;
	}

	private static int[] pages(List<Bookmark> marks) {
		// Page numbers identify the rows in the assertions, so each test gives its rows distinct
		// pages.
		return marks.stream().mapToInt(Bookmark::getPageno).toArray();
	}

	@Test
	public void getBookmarksFiltersByTypeBookChapterAndPageNewestFirstWithinTheLimit() {
		BookmarkDao.insertBookmark(app, mark(1, 1, 1, 1));
		BookmarkDao.insertBookmark(app, mark(1, 2, 2, 1));
		BookmarkDao.insertBookmark(app, mark(2, 3, 3, 1));
		BookmarkDao.insertBookmark(app, mark(1, 1, 4, 2));
		// A filter argument of 0 or -1 matches every value, and a limit of 0 or -1 sets no limit.
		// So all three type-1 rows come back newest first as [3, 2, 1], and the type-2 row on page
		// 4 is left out.
		assertEquals("[3, 2, 1]", java.util.Arrays.toString(pages(BookmarkDao.getBookmarks(app, -1, -1, -1, 1, 0))));
		// Filtering mid to 1 drops the mid-2 row on page 3.
		assertEquals("[2, 1]", java.util.Arrays.toString(pages(BookmarkDao.getBookmarks(app, 1, 0, 0, 1, -1))));
		assertEquals("[1]", java.util.Arrays.toString(pages(BookmarkDao.getBookmarks(app, 1, 1, 0, 1, -1))));
		// A page filter on its own works too: page 2 picks the single row on that page.
		assertEquals("[2]", java.util.Arrays.toString(pages(BookmarkDao.getBookmarks(app, 0, 0, 2, 1, -1))));
		// A limit of 2 keeps the two newest rows.
		assertEquals("[3, 2]", java.util.Arrays.toString(pages(BookmarkDao.getBookmarks(app, -1, -1, -1, 1, 2))));
		assertEquals(1, BookmarkDao.countByType(app, 2));
		// Deleting an id that does not exist reports 0 rows instead of failing.
		assertEquals(0, BookmarkDao.deleteBookmarkById(app, 999));
	}

	@Test
	public void deleteOldestRemovesTheOldestHistoryRowsAndNoBookmark() {
		BookmarkDao.insertBookmark(app, mark(1, 1, 1, 1));
		BookmarkDao.insertBookmark(app, mark(1, 1, 2, 2));
		BookmarkDao.insertBookmark(app, mark(1, 1, 3, 2));
		BookmarkDao.insertBookmark(app, mark(1, 1, 4, 2));
		// Removes the two oldest history rows, pages 2 and 3; the older type-1 row on page 1
		// survives.
		BookmarkDao.deleteOldest(app, 2);
		assertEquals(1, BookmarkDao.countByType(app, 1));
		assertEquals("[4]", java.util.Arrays.toString(pages(BookmarkDao.getBookmarks(app, 0, 0, 0, 2, 0))));
	}

	@Test
	public void aReusedBookmarkRowShowsOnlyItsOwnBookmark() {
		Bookmark full = mark(1, 1, 2, 1);
		full.setDate("12-16 09:30");
		Bookmark bare = mark(1, 2, 0, 1);
		bare.setCtitle("");
		ResponseList<Bookmark> marks = new ResponseList<>();
		marks.add(full);
		marks.add(bare);
		BookmarkAdapter adapter = new BookmarkAdapter(app);
		adapter.setImages(marks);
		View row = adapter.getView(0, null, null);
		assertEquals("12-16 09:30", text(row, R.id.bookmark_date));
		// The same view comes back as convertView, as ListView does when it recycles rows, so
		// every field set for row 0 has to be reset for row 1.
		adapter.getView(1, row, null);
		// All three texts are joined and the result must be empty, so each one is empty, including
		// page 0, which shows no page label.
		assertEquals("", text(row, R.id.bookmark_ctitle) + text(row, R.id.bookmark_date) + text(row, R.id.bookmark_pageno));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private void send(Bookmark bookmark) {
		// Puts the bookmark under bookmark_key, the extra the pause test reads back, and runs the
		// handler on the test thread so the write is done on return.
		Intent intent = new Intent("com.fenvofen.ebookqszhanzheng.intent.action.savebookmark").putExtra("bookmark_key", bookmark);
		Robolectric.buildIntentService(SaveBookmarkService.class, intent).create().handleIntent();
	}

	@Test
	public void historyKeepsOneRowPerBookChapterAndPageAndTrimsPastAHundred() {
		send(mark(1, 1, 2, 2));
		// The same mid, cid and page sent twice keeps one row, so three sends leave two rows.
		send(mark(1, 1, 2, 2));
		send(mark(1, 1, 3, 2));
		assertEquals(2, BookmarkDao.countByType(app, 2));
		// Rows inserted directly skip the service's dedupe and trim; pages 2 to 101 fill history
		// to exactly 100.
		for (int page = 4; page <= 101; page++) {
			BookmarkDao.insertBookmark(app, mark(1, 1, page, 2));
		}
		assertEquals(100, BookmarkDao.countByType(app, 2));
		// The next record through the service trims history. The 50 oldest rows, pages 2 to 51,
		// go; the new chapter-2 row is added; 51 rows remain.
		send(mark(1, 2, 1, 2));
		assertEquals(51, BookmarkDao.countByType(app, 2));
		List<Bookmark> left = BookmarkDao.getBookmarks(app, 0, 0, 0, 2, 0);
		assertEquals(2, left.get(0).getCid());
		// Newest first, so the last row is the oldest kept row, page 52.
		assertEquals(52, left.get(left.size() - 1).getPageno());
	}

	@Test
	public void pausingTheReaderSendsTheHistoryRecord() {
		Ebook ebook = App.launch();
		App.openChapter(ebook, "第一卷", "第一章 边城");
		App.click(ebook, R.id.next_page_btn);
		// onPause is called directly, and the started intent is only read back from the queue, not
		// run.
		ebook.onPause();
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(app.getPackageName(), intent.getPackage());
		Bookmark bookmark = (Bookmark) intent.getSerializableExtra("bookmark_key");
		assertEquals(2, bookmark.getType());
		// One next-page click from page 1 makes the recorded page 2.
		assertEquals(2, bookmark.getPageno());
		// The record carries the volume's full title, though openChapter matched the row by its
		// first word only.
		assertEquals("第一卷 烽火初起", bookmark.getMtitle());
		assertTrue(bookmark.getCid() > 0);
	}
}
