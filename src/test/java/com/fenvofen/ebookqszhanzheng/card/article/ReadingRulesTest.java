/*
 * Every test but the last launches the app through App, opens a chapter by its volume and chapter
 * titles where it needs one, and reads the outcome from preferences, from fields of the current
 * ArticleCard or from the views on screen. The reflection test instead builds a bare activity
 * holding a TextView and a ReflectionView and draws the reflection onto its own canvas.
 */
package com.fenvofen.ebookqszhanzheng.card.article;

import static com.fenvofen.ebookqszhanzheng.App.click;
import static com.fenvofen.ebookqszhanzheng.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvofen.ebookqszhanzheng.App;
import com.fenvofen.ebookqszhanzheng.Ebook;
import com.fenvofen.ebookqszhanzheng.R;
import com.fenvofen.ebookqszhanzheng.model.SubCategory;
import com.fenvofen.ebookqszhanzheng.util.PrefsUtils;
import com.fenvofen.ebookqszhanzheng.views.ReflectionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules page and chapter stepping rest on: the import's end markers and the neighbour cache;
 * and the reflection view's drawing.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingRulesTest {

	@Test
	public void importMarksTheLastVolumeAndChapterInFileOrder() {
		Ebook ebook = App.launch();
		// Both markers are read right after App.launch with no wait, so they must already be
		// written when launch returns.
		assertEquals(2, PrefsUtils.getInt(ebook, "key_last_main_cat_no"));
		assertEquals(-2, PrefsUtils.getInt(ebook, "key_last_sub_cat_no"));
	}

	@Test
	public void neighbourCacheMarksMissingChaptersAndFindCategoryHonoursIt() {
		Ebook ebook = App.launch();
		App.openChapter(ebook, "第一卷", "第三章 归途");
		// The cast holds only while openChapter leaves the article card as the current tab's top
		// card.
		ArticleCard card = (ArticleCard) Ebook.getTabController().getCurrentTab().getPage().currentCard();
		// pageCache is filled after openChapter returns, so the test polls until both neighbour
		// entries are in before reading them.
		App.waitFor(() -> card.pageCache.size() == 2);
		// An id of -1 marks a neighbour that does not exist; from chapter three of the first
		// volume both probed neighbours, 1_3_1 and 1_4_0, are such markers.
		assertEquals(-1, ((SubCategory) card.pageCache.get("1_3_1")).getId());
		assertEquals(-1, ((SubCategory) card.pageCache.get("1_4_0")).getId());
		// A key cached with the -1 marker gives null rather than the marker entry itself.
		assertNull(card.findCategory(1, 4, 0));
		// 1_1_0 is not one of the two cached keys, so findCategory must find this chapter outside
		// the neighbour cache.
		assertEquals("第一章 边城", card.findCategory(1, 1, 0).getTitle());
		// buildKey joins its three numbers with underscores, the same form as the cache keys
		// above.
		assertEquals("3_12_0", ArticleCard.buildKey(3, 12, 0));
	}

	@Test
	public void lastChapterOfAVolumeStopsWithItsToastAndPreviousFromTheFirstPageLeavesTheArticle() {
		Ebook ebook = App.launch();
		App.openChapter(ebook, "第一卷", "第三章 归途");
		// While the article is open the history tab button takes no clicks.
		assertFalse(App.shown(ebook, R.id.tab_btn_history).isClickable());
		// The chapter has three pages: from 1/3 two clicks reach 3/3, and the third finds no next
		// chapter in the volume, so it shows the toast and the page stays 3/3.
		for (int i = 0; i < 3; i++) {
			click(ebook, R.id.next_page_btn);
		}
		assertEquals("已经是本卷最后一章", ShadowToast.getTextOfLatestToast());
		assertEquals("3/3", text(ebook, R.id.current_page_text));
		// Back from 3/3: two clicks reach 1/3, and the third, from the first page, leaves the
		// article for the chapter list.
		for (int i = 0; i < 3; i++) {
			click(ebook, R.id.pre_page_btn);
		}
		assertTrue(App.texts(App.shown(ebook, R.id.sub_cate_list)).contains("第三章 归途"));
		// Leaving the article makes the history tab button clickable again.
		assertTrue(App.shown(ebook, R.id.tab_btn_history).isClickable());
	}

	@Test
	public void reflectionIsDrawnOnThePassThatPreparesIt() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout root = new LinearLayout(activity);
		TextView source = new TextView(activity);
		source.setId(R.id.empty_text);
		source.setText("倒影");
		ReflectionView reflection = new ReflectionView(activity,
				Robolectric.buildAttributeSet().addAttribute(R.attr.SwitchBorderLeft, "@id/empty_text").build());
		// Both views get the same 100 by 40 size as the bitmap the reflection is later drawn into.
		root.addView(source, 100, 40);
		root.addView(reflection, 100, 40);
		activity.setContentView(root);
		// Layout must have run before drawing, so the reflection view has a size and its source is
		// in place.
		App.idle(activity);
		reflection.invalidate();
		Canvas canvas = new Canvas(Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888));
		reflection.draw(canvas);
		// getDrawnPaint is non-null only if something was painted on this canvas, so the
		// reflection has to draw in the same draw call that prepares it, not first on a later one.
		assertNotNull(shadowOf(canvas).getDrawnPaint());
	}
}
