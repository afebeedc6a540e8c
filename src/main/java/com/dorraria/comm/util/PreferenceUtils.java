/*
 * Reads and writes named SharedPreferences files in private mode through the application context
 * from ContextUtils. The getters return the default when that context is null, while
 * clearPreferences and the put methods go straight to getPreferences, which needs a non-null
 * context. Puts are written with apply; clearPreferences uses commit.
 */
package com.dorraria.comm.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 首选项工具
 */
public class PreferenceUtils {
    /**
     * 清空指定首选项
     */
    public static void clearPreferences(String name) {

        // commit blocks until the file is written, so once this returns the cleared state is on
        // disk.
        SharedPreferences preferences = getPreferences(name);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();

    }

    public static boolean getBoolean2(String name, String key, boolean defValue) {

        if (ContextUtils.getAppContext() == null)
            return defValue;

        SharedPreferences preferences = getPreferences(name);

        // If the key holds a value of another type, SharedPreferences throws ClassCastException
        // instead of returning defValue; the same applies to the other getters.
        return preferences.getBoolean(key, defValue);
    }

    public static int getInt2(String name, String key, int defValue) {

        if (ContextUtils.getAppContext() == null)
            return defValue;

        SharedPreferences preferences = getPreferences(name);

        return preferences.getInt(key, defValue);
    }

    public static long getLong2(String name, String key, long defValue) {

        if (ContextUtils.getAppContext() == null)
            return defValue;

        SharedPreferences preferences = getPreferences(name);

        return preferences.getLong(key, defValue);
    }

    private static SharedPreferences getPreferences(String name) {

        // Each name maps to its own preferences file, and MODE_PRIVATE limits access to this app.
        SharedPreferences preferences = ContextUtils.getAppContext()
                .getSharedPreferences(name, Context.MODE_PRIVATE);
        return preferences;
    }

    public static String getString2(String name, String key, String defValue) {

        if (ContextUtils.getAppContext() == null)
            return defValue;

        SharedPreferences preferences = getPreferences(name);

        return preferences.getString(key, defValue);
    }

    public static void putBoolean(String name, String key, boolean value) {

        SharedPreferences preferences = getPreferences(name);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean(key, value);

        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read straight afterwards already sees the new value.
        editor.apply();
    }

    public static void putInt(String name, String key, int value) {

        SharedPreferences preferences = getPreferences(name);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putInt(key, value);

        editor.apply();
    }

    public static void putLong(String name, String key, long value) {

        SharedPreferences preferences = getPreferences(name);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putLong(key, value);

        editor.apply();
    }

    public static void putString(String name, String key, String value) {

        SharedPreferences preferences = getPreferences(name);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString(key, value);

        editor.apply();
    }
}
