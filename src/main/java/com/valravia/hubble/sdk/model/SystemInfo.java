/*
 * Carries device facts across the binder to the upload service. The Parcel constructor reads the
 * eighteen fields in the same order writeToParcel writes them, so adding or moving a field means
 * changing both methods alike. Strings are written as they are, density as a float, and root as
 * the int 1 or 0.
 */
package com.valravia.hubble.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The device as Hubble reports it. Most fields are filled only after the user agreed to data
 * collection (HubbleStatisticsSDK.collectSystemInfo); Message.aesString reads them when an event
 * is encoded.
 */
public class SystemInfo implements Parcelable {
    public String deviceId;
    /** Android release, e.g. "14". */
    public String version;
    /** Build.BRAND + "#" + Build.MODEL. */
    public String deviceModel;
    /**
     * imei, aid, did and oaid are the four fields UploadService.forgetDeviceIds sets to null when
     * data collection is switched off.
     */
    public String imei;
    /** Android ID. */
    public String aid;
    public String did;
    public String oaid;
    public String uuid;
    /** Network operator name (only read below Android M). */
    public String Operator;
    public String deviceWidth;
    public String deviceHeight;
    /** "width*height" in pixels. */
    public String resolution;
    /**
     * This stays 0.0 until a caller fills it in.
     */
    public float density;
    public boolean root;
    public String cpu_abi;
    public String cpu_abi2;
    public String language;
    /** App storage size, e.g. "2000KB"; "-1KB" while unknown. */
    public String app_size;

    public SystemInfo() {
    }

    /**
     * Reads must follow writeToParcel's order exactly; a mismatch quietly puts values into the
     * wrong fields.
     */
    protected SystemInfo(Parcel in) {
        deviceId = in.readString();
        version = in.readString();
        deviceModel = in.readString();
        imei = in.readString();
        aid = in.readString();
        did = in.readString();
        oaid = in.readString();
        uuid = in.readString();
        Operator = in.readString();
        deviceWidth = in.readString();
        deviceHeight = in.readString();
        resolution = in.readString();
        density = in.readFloat();
        // Any nonzero int reads as true, which matches the 1 that writeToParcel writes for true.
        root = in.readInt() != 0;
        cpu_abi = in.readString();
        cpu_abi2 = in.readString();
        language = in.readString();
        app_size = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeString(version);
        dest.writeString(deviceModel);
        dest.writeString(imei);
        dest.writeString(aid);
        dest.writeString(did);
        dest.writeString(oaid);
        dest.writeString(uuid);
        dest.writeString(Operator);
        dest.writeString(deviceWidth);
        dest.writeString(deviceHeight);
        dest.writeString(resolution);
        dest.writeFloat(density);
        // The boolean goes as an int here, and the constructor's readInt decodes it.
        dest.writeInt(root ? 1 : 0);
        dest.writeString(cpu_abi);
        dest.writeString(cpu_abi2);
        dest.writeString(language);
        dest.writeString(app_size);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Every field is printed as it is, and null values appear as the text "null".
        return "SystemInfo{deviceId='" + deviceId + "', version='" + version + "', deviceModel='" + deviceModel
                + "', imei='" + imei + "', aid='" + aid + "', did='" + did + "', oaid='" + oaid + "', uuid='" + uuid
                + "', Operator='" + Operator + "', deviceWidth='" + deviceWidth + "', deviceHeight='" + deviceHeight
                + "', resolution='" + resolution + "', density=" + density + ", root=" + root + ", cpu_abi='" + cpu_abi
                + "', cpu_abi2='" + cpu_abi2 + "', language='" + language + "', app_size='" + app_size + "'}";
    }

    /**
     * Android uses this CREATOR to rebuild SystemInfo objects, and arrays of them, after they
     * cross the binder.
     */
    public static final Creator<SystemInfo> CREATOR = new Creator<SystemInfo>() {
        @Override
        public SystemInfo createFromParcel(Parcel in) {
            return new SystemInfo(in);
        }

        @Override
        public SystemInfo[] newArray(int size) {
            return new SystemInfo[size];
        }
    };
}
