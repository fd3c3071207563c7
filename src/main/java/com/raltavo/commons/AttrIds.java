/*
 * Groups attribute resource ids into int arrays; the trailing comments give each id's index within
 * its array, and those indexes shift if entries are reordered.
 */
package com.raltavo.commons;

import com.fenvofen.ebookqszhanzheng.R;

public final class AttrIds {

	public static final int[] singleAttrs = {
		R.attr.FocusedTabBorder		//0
	};
	
	public static final int[] groupAttrs = {
		R.attr.TabBackground,		//0
		R.attr.TabFirstBackground,	//1
		R.attr.TabLastBackground,	//2
		R.attr.TabMiddleBackground,	//3
		R.attr.pressedTitleColor	//4
	};
	
	@SuppressWarnings("unused")
	private static int[] extraAttrs = {
		R.attr.SwitchBorderLeft,	//0
		R.attr.SwitchBorderTop,		//1
		R.attr.SwitchBorderRight,	//2
	};
	
}
