/*
 * Stand-in for Umeng share's web page link (com.umeng.socialize.media.UMWeb). Only the members the app calls.
 */
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    private final String url;

    public UMWeb(String url) {
        this.url = url;
    }

    public String toUrl() {
        return url;
    }
}
