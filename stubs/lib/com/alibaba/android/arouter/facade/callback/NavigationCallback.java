// Stand-in for ARouter (com.alibaba:arouter-api): the served ARouter finds routes by scanning the APK's dex files,
// which Robolectric has none of, so the whole of ARouter is replaced.
package com.alibaba.android.arouter.facade.callback;

import com.alibaba.android.arouter.facade.Postcard;

/** Told how one navigation went. */
public interface NavigationCallback {

    /** The path has a destination. */
    void onFound(Postcard postcard);

    /** The path has no destination; nothing was started. */
    void onLost(Postcard postcard);

    /** The destination was started. */
    void onArrival(Postcard postcard);

    /** The navigation was stopped before the destination was started. */
    void onInterrupt(Postcard postcard);
}
