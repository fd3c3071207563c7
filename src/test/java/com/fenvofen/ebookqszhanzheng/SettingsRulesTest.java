/*
 * Clicks the zoom buttons through App, and calls SettingController and ChineseConverter directly.
 * The preference bounds, style colors and script conversion are checked without opening an
 * article.
 */
package com.fenvofen.ebookqszhanzheng;

import static com.fenvofen.ebookqszhanzheng.App.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.view.ViewGroup;

import com.fenvofen.ebookqszhanzheng.setting.SettingController;
import com.fenvofen.ebookqszhanzheng.util.ChineseConverter;
import com.fenvofen.ebookqszhanzheng.util.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the settings rest on: the text size's bounds, readable styles, the script conversion. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {

	@Test
	public void textSizeStepsByTwoBetweenEightAndForty() {
		Ebook ebook = App.launch();
		click(ebook, R.id.tab_btn_setting);
		ViewGroup zoom = App.shown(ebook, R.id.text_size_zoom);
		// Starting from 16, fifteen steps up would reach 46 without a bound, so ending at 40 shows
		// the cap.
		for (int i = 0; i < 15; i++) {
			zoom.getChildAt(1).performClick();
		}
		assertEquals(40, PrefsUtils.getInt(ebook, "key_text_size"));
		// Twenty steps down from 40 would go below zero; the size stops at 8.
		for (int i = 0; i < 20; i++) {
			zoom.getChildAt(0).performClick();
		}
		assertEquals(8, PrefsUtils.getInt(ebook, "key_text_size"));
		// A stored 0 is treated as the default 16 before stepping up, giving 18, not 2.
		PrefsUtils.putInt(ebook, "key_text_size", 0);
		zoom.getChildAt(1).performClick();
		assertEquals(18, PrefsUtils.getInt(ebook, "key_text_size"));
	}

	@Test
	public void everyReadingStyleKeepsTextAndBackgroundApart() {
		Ebook ebook = App.launch();
		// 0 stands for no selected style and must still give different text and background colors.
		int[] styles = { R.id.text_style_dft, R.id.text_style_th, R.id.text_style_bz, R.id.text_style_hh, R.id.text_style_bh, 0 };
		for (int style : styles) {
			assertNotEquals(SettingController.textColorFor(ebook, style), SettingController.backgroundColorFor(ebook, style));
		}
		assertEquals(ebook.getResources().getColor(R.color.zongse), SettingController.textColorFor(ebook, R.id.text_style_bz));
		assertEquals(ebook.getResources().getColor(R.color.tuse), SettingController.backgroundColorFor(ebook, R.id.text_style_th));
	}

	@Test
	public void scriptConversionRoundTripsAndLeavesEmptyTextAlone() {
		assertEquals("書籤與歷史", ChineseConverter.toTraditional("书签与历史"));
		assertEquals("书签与历史", ChineseConverter.toSimplified("書籤與歷史"));
		assertEquals(ChineseConverter.toTraditional("开满"), ChineseConverter.convert("开满"));
		assertNull(ChineseConverter.toTraditional(null));
		assertEquals("", ChineseConverter.toSimplified(""));
		// isBlank treats whitespace as blank, while isEmpty does not treat a space as empty.
		assertEquals(true, ChineseConverter.isBlank(" \t"));
		assertEquals(false, ChineseConverter.isEmpty(" "));
	}
}
