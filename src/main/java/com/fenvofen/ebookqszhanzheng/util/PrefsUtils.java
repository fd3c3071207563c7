/*
 * Reads and writes single values in one private SharedPreferences file named "ebookqszhanzheng",
 * opening it by name on every call. Every method uses the same file, so a key written by putInt or
 * putBoolean is visible to the matching getter from any Context in the app.
 */
package com.fenvofen.ebookqszhanzheng.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * share-preferences相关
 */
public final class PrefsUtils {

    /**
     * @param context 上下文
     * @param key     键
     * @return 值
     */
    public static String getString(Context context, String key){
        SharedPreferences
                sp = context.getSharedPreferences("ebookqszhanzheng", Context.MODE_PRIVATE);
                    // A missing key returns an empty string.
                    return sp.getString(key, "");
    }

    /**
     * @param context 上下文
     * @param key 键
     * @param value 内容值
     */
    public static void putInt(Context context, String key, int value){
        SharedPreferences.Editor
                editor = context.getSharedPreferences("ebookqszhanzheng", Context.MODE_PRIVATE).edit();
                    editor.putInt(key, value);
                    // commit writes to storage synchronously on the calling thread before
                    // returning; its boolean result is not used.
                    editor.commit();
    }

    public static void putBoolean(Context context, String key, boolean value){
        SharedPreferences.Editor
                editor = context.getSharedPreferences("ebookqszhanzheng", Context.MODE_PRIVATE).edit();
                    editor.putBoolean(key, value);
                    // Same synchronous commit as putInt.
                    editor.commit();
    }

    public static int getInt(Context context, String key) {
        SharedPreferences
                sp = context.getSharedPreferences("ebookqszhanzheng", Context.MODE_PRIVATE);
                    // A missing key reads as 0, the same as a stored 0; contains tells the two
                    // apart.
                    return sp.getInt(key, 0);
    }

    public static boolean getBoolean(Context context, String key){
        SharedPreferences
                sp = context.getSharedPreferences("ebookqszhanzheng", Context.MODE_PRIVATE);
                    // A missing key reads as false, the same as a stored false.
                    return sp.getBoolean(key, false);
    }

    public static boolean contains(Context context, String key){
        SharedPreferences
                sp = context.getSharedPreferences("ebookqszhanzheng", Context.MODE_PRIVATE);
        // True only when the key has been stored, whatever its value.
        return sp.contains(key);
    }
}
