/*
 * Wraps one private SharedPreferences file, opened in the constructor and held for the object's
 * life. Subclasses read through typed getters that return the given default when a key is absent.
 * They write through setters that each open an editor, put one value and apply it.
 */
package lib.base.util.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Base of a typed store on one SharedPreferences file; subclasses name the file and the keys.
 * Writes are applied asynchronously.
 */
public class BasePreferences {
    private final SharedPreferences preferences;

    public BasePreferences(Context context, String name) {
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Reading a key that was stored under another type throws ClassCastException rather than
     * returning the default.
     */
    protected int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    protected String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    protected boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    protected long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    protected float getFloat(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    /**
     * Each put is its own apply, so two puts are two separate commits; a read right after sees the
     * new value in memory.
     */
    protected void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    protected void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    protected void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    protected void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    protected void putFloat(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }
}
