/*
 * Static helpers only: both conversions check isEmpty before calling opencc4j, and convert just
 * forwards to toTraditional.
 */
package com.fenvofen.ebookqszhanzheng.util;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

/**
 * Text checks and simplified/traditional conversion. The conversion itself is opencc4j's; null and
 * empty texts come back unchanged.
 */
public final class ChineseConverter {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isBlank(String text) {
        // Blank also covers whitespace-only text, e.g. "  " is blank but not empty; trim strips
        // characters up to U+0020, so a full-width space U+3000 still counts as content.
        return text == null || text.trim().length() == 0;
    }

    public static String toTraditional(String text) {
        return isEmpty(text) ? text : ZhConverterUtil.toTraditional(text);
    }

    public static String toSimplified(String text) {
        return isEmpty(text) ? text : ZhConverterUtil.toSimple(text);
    }

    /**
     * The settings preview's conversion: to traditional, the script key_tran_simp 1 stands for.
     */
    public static String convert(String text) {
        return toTraditional(text);
    }
}
