/*
 * Carries the app-side fields of Hubble events across the binder. The Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them, so the two must change together.
 * devicePlatform travels as its constant name, or as null, and is turned back into the enum with
 * valueOf.
 */
package com.valravia.hubble.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the app tells Hubble about itself and its user; copied into every Message (setAppInfo)
 * and sent to the upload service.
 */
public class AppInfo implements Parcelable {
    public String version;
    public String channel;
    public String userId;
    public String cityId;
    public String longitude;
    public String latitude;
    public String userRole;
    /** The app's type as the statistics server knows it (appType / app_type). */
    public String type;
    public String deviceId;
    /** 0 is the release environment; any other value selects the test hosts. */
    public int environment;
    public DevicePlatform devicePlatform;

    public AppInfo() {
    }

    /**
     * Any field added here needs the same position in writeToParcel; otherwise every later read is
     * shifted and picks up the wrong value.
     */
    protected AppInfo(Parcel in) {
        version = in.readString();
        channel = in.readString();
        userId = in.readString();
        cityId = in.readString();
        longitude = in.readString();
        latitude = in.readString();
        userRole = in.readString();
        type = in.readString();
        deviceId = in.readString();
        environment = in.readInt();
        String platform = in.readString();
        // A name with no matching constant makes valueOf throw IllegalArgumentException, so both
        // ends need the same DevicePlatform constants.
        devicePlatform = platform != null ? DevicePlatform.valueOf(platform) : null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(version);
        dest.writeString(channel);
        dest.writeString(userId);
        dest.writeString(cityId);
        dest.writeString(longitude);
        dest.writeString(latitude);
        dest.writeString(userRole);
        dest.writeString(type);
        dest.writeString(deviceId);
        dest.writeInt(environment);
        // Writing null explicitly keeps the slot in the parcel, and the reader's null check then
        // restores a null platform.
        dest.writeString(devicePlatform != null ? devicePlatform.name() : null);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public String toString() {
        return "AppInfo{version='" + version + "', channel='" + channel + "', userId='" + userId
                + "', cityId='" + cityId + "', longitude='" + longitude + "', latitude='" + latitude
                + "', userRole='" + userRole + "', type='" + type + "', deviceId='" + deviceId
                + "', environment=" + environment + ", devicePlatform=" + devicePlatform + '}';
    }

    /**
     * Android uses this CREATOR to rebuild AppInfo objects, and arrays of them, on the receiving
     * side of the binder.
     */
    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };
}
