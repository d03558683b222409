/*
 * Every call opens the same private preferences file by name, so a value that setData stores is
 * what getData reads from any context of the app. apply() changes the in-memory value at once and
 * writes to disk in the background.
 */
package com.alrenia.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps string values across launches in the app's shared preferences.
 */
public class PrefEditor {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("alrenia_prefs", Context.MODE_PRIVATE);
    }

    public static void setData(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * defaultValue comes back only when the key has never been stored.
     */
    public static String getData(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }
}
