// Stand-in for Umeng share (com.umeng.umsdk:share-core and its platform parts): no Maven registry here serves it,
// and sharing goes to outside apps (WeChat, QQ) that a host does not have.
package com.umeng.socialize.media;

/** A web page to share. */
public class UMWeb {

    private final String url;
    private String title;
    private String description;
    private UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
