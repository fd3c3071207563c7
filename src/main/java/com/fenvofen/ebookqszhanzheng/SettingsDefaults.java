/*
 * Writes a fixed set of default preferences, overwriting any existing values; InitDataRunnable
 * calls it on first run.
 */
package com.fenvofen.ebookqszhanzheng;

import android.content.Context;
import android.graphics.Color;

import com.fenvofen.ebookqszhanzheng.util.PrefsUtils;

public final class SettingsDefaults {

    private static String empty = "";

    public static void initDefaults(Context ctx) {
        PrefsUtils.putInt(ctx, "key_text_size", 16);
        PrefsUtils.putInt(ctx, "key_article_bkd", 0);
        PrefsUtils.putInt(ctx, "key_text_color",
                Color.BLACK);
        // True here matches Ebook treating a missing status-bar key as hidden.
        PrefsUtils.putBoolean(ctx, "key_hide_status_bar", true);
        PrefsUtils.putBoolean(ctx, "key_close_lock_screen", true);
        PrefsUtils.putBoolean(ctx, "key_full_screen", false);
        PrefsUtils.putInt(ctx, "key_tran_simp", 0);
        PrefsUtils.putInt(ctx, "key_brightness", 100);
    }
}
