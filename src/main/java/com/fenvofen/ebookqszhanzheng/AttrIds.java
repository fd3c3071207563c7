/*
 * Groups theme attribute resource ids into arrays of one, five and three entries; only the
 * three-entry array is public.
 */
package com.fenvofen.ebookqszhanzheng;

public final class AttrIds {

    private static int[] singleAttrs = {R.attr.FocusedTabBorder};
    private static int[] multiAttrs = {R.attr.TabBackground, R.attr.TabFirstBackground,
            R.attr.TabLastBackground, R.attr.TabMiddleBackground, R.attr.pressedTitleColor};
    public static final int[] tripleAttrs = {R.attr.SwitchBorderLeft,
            R.attr.SwitchBorderTop, R.attr.SwitchBorderRight};
}
