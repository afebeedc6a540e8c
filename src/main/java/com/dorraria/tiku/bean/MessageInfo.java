/*
 * Holds one notice's id, title, body and creation time in plain get/set pairs with no checks, so a
 * field that is never set stays 0 or null.
 */
package com.dorraria.tiku.bean;

/**
 * A notice of the notice list (studentQuestion/noticeList).
 */
public class MessageInfo {
    private long id;
    private String title;
    private String content;
    /**
     * Kept as the raw long it was set with; nothing here converts or formats it.
     */
    private long createTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
