package com.fenvofen.ebookqszhanzheng;

/**
 * Attribute id arrays. Only tripleAttrs is visible outside this class.
 */
public final class AttrIds {

    private static int[] singleAttrs = {2130771973};
    private static int[] multiAttrs = {2130771968, 2130771969,
            2130771970, 2130771971, 2130771972};
    public static final int[] tripleAttrs = {2130771974,
            2130771975, 2130771976};
}
