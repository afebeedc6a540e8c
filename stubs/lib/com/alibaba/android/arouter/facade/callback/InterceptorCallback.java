// Stand-in for ARouter (com.alibaba:arouter-api): the served ARouter finds routes by scanning the APK's dex files,
// which Robolectric has none of, so the whole of ARouter is replaced.
package com.alibaba.android.arouter.facade.callback;

import com.alibaba.android.arouter.facade.Postcard;

/** How an interceptor answers a navigation. */
public interface InterceptorCallback {

    /** The navigation goes on to the next interceptor, then to its activity. */
    void onContinue(Postcard postcard);

    /** The navigation stops; its NavigationCallback hears onInterrupt. */
    void onInterrupt(Throwable exception);
}
