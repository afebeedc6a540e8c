/*
 * Carries one list entry as plain mutable fields with a getter and setter for each; when fastjson
 * binds it, each field uses its own name as the JSON key except stateMsg. The class has no logic,
 * so every value is whatever was last set or parsed, and unset numeric fields stay 0 and strings
 * null.
 */
package com.dorraria.comm.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class AskListInfo {
    private long createTime;
    private String domain;
    private int grade;
    private int id;
    private String img;
    private long sid;
    private int state;
    /**
     * fastjson reads and writes this field under the key state_msg, so renaming the Java field
     * keeps the JSON key; renaming any other field changes its key.
     */
    @JSONField(name = "state_msg")
    private String stateMsg;
    private int subject;
    private String title;

    public long getCreateTime() {
        return createTime;
    }

    public String getDomain() {
        return domain;
    }

    public int getGrade() {
        return grade;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public long getSid() {
        return sid;
    }

    public int getState() {
        return state;
    }

    public String getStateMsg() {
        return stateMsg;
    }

    public int getSubject() {
        return subject;
    }

    public String getTitle() {
        return title;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStateMsg(String stateMsg) {
        this.stateMsg = stateMsg;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
