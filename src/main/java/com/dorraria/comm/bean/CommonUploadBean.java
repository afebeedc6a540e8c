/*
 * Describes one item of an upload list shown by a multi-type adapter: the constructor fixes the
 * item type, and setters track the local path, progress, status and resulting URL as an upload
 * proceeds. Parcelling keeps only itemType, path and url, so a copy rebuilt from a Parcel starts
 * again at status UPLOADING, progress 0 and a null originalPath.
 */
package com.dorraria.comm.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CommonUploadBean implements MultiItemEntity, Parcelable {

    /**
     * {@link #getItemType()}
     */
    public static final int PHOTO = 1;
    /**
     * Values passed to the constructor and returned by getItemType, which the multi-item adapter
     * uses to pick a layout for each item.
     */
    public static final int ENTER = 2;

    private String originalPath;
    private String path;
    private double progress;
    /**
     * {@link Status}
     */
    private Status status = Status.UPLOADING;
    private int itemType;
    private String url;

    public CommonUploadBean(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getPath() {
        return path;
    }

    public double getProgress() {
        return progress;
    }

    public Status getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public enum Status {
        UPLOADING,
        SUCCESS,
        FAIL
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.itemType);
        dest.writeString(this.path);
        dest.writeString(this.url);
    }

    /**
     * Field initializers still run here, so status starts as UPLOADING for every unparcelled item.
     */
    protected CommonUploadBean(Parcel in) {
        this.itemType = in.readInt();
        this.path = in.readString();
        this.url = in.readString();
    }

    public static final Parcelable.Creator<CommonUploadBean> CREATOR = new Parcelable.Creator<CommonUploadBean>() {
        @Override
        public CommonUploadBean createFromParcel(Parcel source) {
            return new CommonUploadBean(source);
        }

        @Override
        public CommonUploadBean[] newArray(int size) {
            return new CommonUploadBean[size];
        }
    };
}
