/*
 * Both methods open the same private preferences file by name on each call.
 */
package com.obtavel.zmanager.utils;

import android.content.Context;

/**
 * 读写 SharedPreferences 文件 "user_info"（UserUtil 直接读同一文件）。
 */
public class PreferencesUtils {

    private static final String PREFERENCE_NAME = "user_info";

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

    /**
     * defaultValue is returned when the key is absent.
     */
    public static String getString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
                .getString(key, defaultValue);
    }
}
