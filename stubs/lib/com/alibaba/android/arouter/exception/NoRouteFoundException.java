// Stand-in for ARouter (com.alibaba:arouter-api): the served ARouter finds routes by scanning the APK's dex files,
// which Robolectric has none of, so the whole of ARouter is replaced.
package com.alibaba.android.arouter.exception;

/** Thrown by LogisticsCenter.completion when a path has no destination. */
public class NoRouteFoundException extends RuntimeException {

    public NoRouteFoundException(String message) {
        super(message);
    }
}
