/*
 * Holds one user's profile and session fields as a plain bean, with a field-for-field copy through
 * clone and value equality over every field.
 */
package com.dorraria.comm.util;

import java.io.Serializable;
import java.util.Objects;

/**
 * 登录用户信息，由服务端返回并缓存在首选项中
 */
public class UserInfo implements Serializable, Cloneable {
    private long uid;
    private String token;
    private String nickName;
    private String avatar;
    private String phoneNo;
    private String school;
    private String major;
    private int grade;
    private int sex;
    /**
     * Subject ids the user follows, comma separated.
     */
    private String follows;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getFollows() {
        return follows;
    }

    public void setFollows(String follows) {
        this.follows = follows;
    }

    @Override
    public UserInfo clone() {
        try {
            // Object.clone copies each field, so the copy shares the same String instances.
            // Strings are immutable and the primitives are copied by value, so setters on the copy
            // leave the original as it was.
            return (UserInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so Object.clone cannot throw here; the
            // AssertionError marks that case as impossible.
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserInfo)) return false;
        UserInfo that = (UserInfo) o;
        // All ten fields take part, including avatar, school, major and follows. Objects.equals
        // treats two nulls as equal.
        return uid == that.uid && grade == that.grade && sex == that.sex
                && Objects.equals(token, that.token) && Objects.equals(nickName, that.nickName)
                && Objects.equals(avatar, that.avatar) && Objects.equals(phoneNo, that.phoneNo)
                && Objects.equals(school, that.school) && Objects.equals(major, that.major)
                && Objects.equals(follows, that.follows);
    }

    @Override
    public int hashCode() {
        // Hashes only four of the fields that equals compares. Objects that are equal agree on
        // these four, so the hash stays consistent, while users who differ only in, say, avatar
        // share a hash.
        return Objects.hash(uid, token, nickName, phoneNo);
    }

    @Override
    public String toString() {
        // Leaves out the token, phone number, avatar, school, major and follows.
        return "UserInfo{uid=" + uid + ", nickName=" + nickName + ", grade=" + grade + ", sex=" + sex + "}";
    }
}
