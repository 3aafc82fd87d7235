/*
 * Thin static wrapper over one private SharedPreferences file. Each getter reads a key with a
 * caller-supplied default, and each setter opens a fresh editor, writes one key and applies it. No
 * instance or cache is held, so every call looks the preferences up again through the given
 * Context.
 */
package cn.altenia.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigPrefs {
    private static SharedPreferences getPrefs(Context context) {
        // Every value lives in one file in MODE_PRIVATE. Reading a key as a different
        // type than it was stored throws ClassCastException.
        return context.getSharedPreferences("v_qssq_config", Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return getPrefs(context).edit();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getPrefs(context).getInt(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPrefs(context).getBoolean(key, defaultValue);
    }


    /**
     * apply() writes to disk in the background, but a getter called right after already sees the
     * new value in memory.
     */
    public static void putString(Context context, String key, String value) {
        getEditor(context).putString(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        getEditor(context).putInt(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getEditor(context).putBoolean(key, value).apply();
    }
}
