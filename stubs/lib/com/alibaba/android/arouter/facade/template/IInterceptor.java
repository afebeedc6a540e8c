// Stand-in for ARouter (com.alibaba:arouter-api): the served ARouter finds routes by scanning the APK's dex files,
// which Robolectric has none of, so the whole of ARouter is replaced. Interceptors are named in the manifest's
// application meta-data (see LogisticsCenter.init) and run by ARouter before it starts an activity.
package com.alibaba.android.arouter.facade.template;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;

/** Looks at each navigation before its activity is started, and lets it go on or interrupts it. */
public interface IInterceptor {

    /** Calls {@code callback.onContinue} to let the navigation go on, or {@code callback.onInterrupt} to stop it. */
    void process(Postcard postcard, InterceptorCallback callback);
}
