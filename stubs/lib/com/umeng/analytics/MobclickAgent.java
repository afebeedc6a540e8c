// Stand-in for Umeng analytics (com.umeng.umsdk:common, MobclickAgent): no Maven registry here serves it, and it is
// an outside analytics service. Nothing is sent anywhere; it only keeps the collection mode and the stack of pages
// started and not yet ended.
package com.umeng.analytics;

import java.util.ArrayList;
import java.util.List;

public final class MobclickAgent {

    public enum PageMode {
        AUTO,
        MANUAL
    }

    private static volatile PageMode pageMode = PageMode.AUTO;
    private static final List<String> openPages = new ArrayList<>();

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static PageMode getPageCollectionMode() {
        return pageMode;
    }

    public static void onPageStart(String pageName) {
        synchronized (openPages) {
            openPages.add(pageName);
        }
    }

    public static void onPageEnd(String pageName) {
        synchronized (openPages) {
            int i = openPages.lastIndexOf(pageName);
            if (i >= 0) {
                openPages.remove(i);
            }
        }
    }

    /** The pages started and not yet ended, oldest first. */
    public static List<String> getOpenPages() {
        synchronized (openPages) {
            return new ArrayList<>(openPages);
        }
    }
}
