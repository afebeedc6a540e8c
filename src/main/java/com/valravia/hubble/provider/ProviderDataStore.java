package com.valravia.hubble.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads the device ids ("self_id", "android_id", "oaid") that another install may have shared
 * through a content provider, so the same device keeps one id. The provider is looked up at
 * content://&lt;package&gt;.hubble.ids/&lt;key&gt; and its first row's first column is the value. This app
 * declares no such provider, so every key reads as its default.
 */
public class ProviderDataStore {
    private static volatile Context appContext;

    public static void init(Context context) {
        // Only the first non-null context is kept, as the application context where there is one,
        // so an activity isn't held.
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static String getString(String key, String def) {
        Context context = appContext;
        if (context == null || key == null) {
            return def;
        }
        Cursor cursor = null;
        try {
            // The key is encoded so that one containing / or spaces stays a single path segment.
            Uri uri = Uri.parse("content://" + context.getPackageName() + ".hubble.ids/" + Uri.encode(key));
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            // No cursor, no row or a null first column all fall back to def.
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // no provider, or it refused: fall back to the default
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return def;
    }
}
