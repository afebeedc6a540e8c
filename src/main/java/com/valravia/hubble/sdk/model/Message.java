/*
 * Models one tracked event as a database entity that can also be written to a Parcel and turned
 * into an encrypted upload string. Callers fill it through the constructors and setters:
 * setAppInfo copies app and user fields, while setParam, setJsonCustomParam and setExtraParam
 * store maps or objects as JSON text. aesString merges these fields with device data from
 * HubbleStatisticsSDK.getSystemInfo and the current network type into one JSON object, then passes
 * it to AesUtils.encrypt. delete, refresh and update work only after __setDaoSession has attached
 * a session that supplies the MessageDao.
 */
package com.valravia.hubble.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.hubble.sdk.greendao.gen.MessageDaoSession;
import com.valravia.hubble.sdk.greendao.gen.MessageDao;
import com.valravia.hubble.sdk.utils.AesUtils;
import com.valravia.hubble.sdk.utils.GsonHolder;
import com.valravia.hubble.sdk.utils.LogUtils;
import com.valravia.hubble.sdk.utils.NetworkUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.greendao.DaoException;
import org.json.JSONObject;

public class Message implements Parcelable {

    /**
     * One instance is shared by every message; it writes the parameter maps as JSON and reads the
     * extra map back in aesString.
     */
    private static Gson gson;

    static {
        gson = GsonHolder.getGson();
    }

    /**
     * Null until the message has a stored row, which decides how equals and hashCode behave.
     */
    private Long id;

    /**
     * 时间
     */
    private long mTime;

    /**
     * Habo时间
     */
    private long mHaboTime;

    /**
     * 埋点类型
     */
    private String mEventType;

    /**
     * 自定义参数
     */
    private String mCustomParam;

    /**
     * app版本
     */
    private String mAppVersion;

    /**
     * app渠道
     */
    private String mAppChannel;

    /**
     * 用户id
     */
    private String mUseerId;

    /**
     * 城市编码
     */
    private String mUserCityId;

    /**
     * 经度
     */
    private String mUserLongitude;

    /**
     * 纬度
     */
    private String mUserLatitude;

    /**
     * 用户角色
     */
    private String mUserRole;

    /**
     * app类型
     */
    private String mAppType;

    /**
     * 设备平台
     */
    private String mDevicePlatform;

    /**
     * 是否为测试数据
     */
    private String mEnvironment;

    /**
     * 上传重试次数
     */
    private int mRetry;

    /**
     * 存储的 map 类型
     */
    private String mExtraParam;

    /**
     * Neither this nor myDao goes into the Parcel, so a message rebuilt from a Parcel stays
     * detached until __setDaoSession is called again.
     */
    private transient MessageDaoSession daoSession;

    private transient MessageDao myDao;

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field in one
     * method but not the other shifts every later value.
     */
    protected Message(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        mTime = in.readLong();
        mHaboTime = in.readLong();
        mEventType = in.readString();
        mCustomParam = in.readString();
        mAppVersion = in.readString();
        mAppChannel = in.readString();
        mUseerId = in.readString();
        mUserCityId = in.readString();
        mUserLongitude = in.readString();
        mUserLatitude = in.readString();
        mUserRole = in.readString();
        mAppType = in.readString();
        mDevicePlatform = in.readString();
        mEnvironment = in.readString();
        mRetry = in.readInt();
        mExtraParam = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used instead of writeLong because id may be null before the row is stored,
        // and readValue restores that null.
        dest.writeValue(id);
        dest.writeLong(mTime);
        dest.writeLong(mHaboTime);
        dest.writeString(mEventType);
        dest.writeString(mCustomParam);
        dest.writeString(mAppVersion);
        dest.writeString(mAppChannel);
        dest.writeString(mUseerId);
        dest.writeString(mUserCityId);
        dest.writeString(mUserLongitude);
        dest.writeString(mUserLatitude);
        dest.writeString(mUserRole);
        dest.writeString(mAppType);
        dest.writeString(mDevicePlatform);
        dest.writeString(mEnvironment);
        dest.writeInt(mRetry);
        dest.writeString(mExtraParam);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    /**
     * All fields keep their defaults here, so id is null and the message counts as unsaved.
     */
    public Message() {
    }

    public Message(Long id, long mTime, long mHaboTime, String mEventType,
                   String mCustomParam, String mAppVersion, String mAppChannel,
                   String mUseerId, String mUserCityId, String mUserLongitude,
                   String mUserLatitude, String mUserRole, String mAppType,
                   String mDevicePlatform, String mEnvironment, int mRetry,
                   String mExtraParam) {
        this.id = id;
        this.mTime = mTime;
        this.mHaboTime = mHaboTime;
        this.mEventType = mEventType;
        this.mCustomParam = mCustomParam;
        this.mAppVersion = mAppVersion;
        this.mAppChannel = mAppChannel;
        this.mUseerId = mUseerId;
        this.mUserCityId = mUserCityId;
        this.mUserLongitude = mUserLongitude;
        this.mUserLatitude = mUserLatitude;
        this.mUserRole = mUserRole;
        this.mAppType = mAppType;
        this.mDevicePlatform = mDevicePlatform;
        this.mEnvironment = mEnvironment;
        this.mRetry = mRetry;
        this.mExtraParam = mExtraParam;
    }

    /**
     * A null info leaves every field as it was. environment is stored through String.valueOf, and
     * a missing devicePlatform becomes null rather than a string.
     */
    public void setAppInfo(AppInfo info) {
        if (info == null) {
            return;
        }
        this.mAppVersion = info.version;
        this.mAppChannel = info.channel;
        this.mUseerId = info.userId;
        this.mUserCityId = info.cityId;
        this.mUserLongitude = info.longitude;
        this.mUserLatitude = info.latitude;
        this.mUserRole = info.userRole;
        this.mAppType = info.type;
        this.mEnvironment = String.valueOf(info.environment);
        this.mDevicePlatform = info.devicePlatform != null ? info.devicePlatform.getValue() : null;
    }

    /**
     * Writes param as a JSON object into mCustomParam. Null values are replaced in the caller's
     * own map, so {a=null} is stored as {"a":"null"}. A null or empty map keeps the previous
     * value.
     */
    public void setParam(HashMap<String, String> param) {
        if (param != null && param.size() > 0) {
            for (Map.Entry<String, String> entry : param.entrySet()) {
                if (entry.getValue() == null) {
                    // put on a key that already exists does not change the map's structure, so the
                    // loop over entrySet is not disturbed.
                    param.put(entry.getKey(), "null");
                }
            }
            this.mCustomParam = gson.toJson(param);
        }
    }

    /**
     * Unlike setParam, an empty map is stored as {} and null values are not replaced; aesString
     * later spreads these entries into the top level of the payload.
     */
    public void setExtraParam(HashMap<String, String> param) {
        if (param != null) {
            this.mExtraParam = gson.toJson(param);
        }
    }

    /**
     * The object's text is stored as is, and aesString writes it into event_attr without
     * surrounding quotes.
     */
    public void setJsonCustomParam(JSONObject customParam) {
        if (customParam != null) {
            this.mCustomParam = customParam.toString();
        }
    }

    /**
     * 本地加密串
     */
    public String aesString() throws Exception {
        // May be null, and each device field then falls back to a default: "" for most, "0" for
        // density and "false" for root.
        SystemInfo info = HubbleStatisticsSDK.getSystemInfo();

        StringBuilder sb = new StringBuilder();
        // The JSON is built by hand: each append call writes "key":"value" followed by a comma,
        // and the final deleteCharAt removes the last one.
        sb.append("{");
        append("event_type", mEventType, sb);
        append("event_time", String.valueOf(mTime), sb);
        append("habo_time", String.valueOf(mHaboTime), sb);
        // This is the only argument passed as the same reference as this.mCustomParam, so append
        // writes it raw as a nested JSON value; a null value becomes "event_attr":"".
        append("event_attr", mCustomParam, sb);
        append("device_id", info != null ? info.deviceId : "", sb);
        // No separator is added, so a system version of 10 gives "Android10".
        append("device_os", "Android" + (info != null ? info.version : ""), sb);
        append("device_platform", mDevicePlatform, sb);
        append("device_model", info != null ? info.deviceModel : "", sb);
        append("resolution", info != null ? info.resolution : "", sb);
        append("density", info != null ? String.valueOf(info.density) : "0", sb);
        append("root", info != null ? String.valueOf(info.root) : "false", sb);
        append("cpu_abi", info != null ? info.cpu_abi : "", sb);
        append("cpu_abi2", info != null ? info.cpu_abi2 : "", sb);
        append("language", info != null ? info.language : "", sb);
        append("app_size", info != null ? info.app_size : "", sb);
        append("net_status", NetworkUtil.getNetworkTypeName(), sb);
        append("app_type", mAppType, sb);
        append("app_terminal", "Android", sb);
        append("app_version", mAppVersion, sb);
        append("app_channel", mAppChannel, sb);
        append("app_test", mEnvironment, sb);
        append("user_role", mUserRole, sb);
        append("user_id", mUseerId, sb);
        append("user_city_id", mUserCityId, sb);
        append("user_longitude", mUserLongitude, sb);
        append("user_latitude", mUserLatitude, sb);
        append("retry", String.valueOf(mRetry), sb);
        append("aid", info != null ? info.aid : "", sb);
        append("did", info != null ? info.did : "", sb);
        append("oaid", info != null ? info.oaid : "", sb);
        append("imei", info != null ? info.imei : "", sb);
        append("uuid", info != null ? info.uuid : "", sb);
        // Extra entries are parsed back from JSON and added as top-level keys after the fixed
        // ones, with Gson quoting each key and value.
        if (mExtraParam != null) {
            try {
                // A TypeToken is needed because generic arguments are erased at runtime, and
                // without it Gson could not tell it should build a HashMap<String, Object>.
                Type type = new TypeToken<HashMap<String, Object>>() {
                }.getType();
                HashMap<String, Object> map = gson.fromJson(mExtraParam, type);
                if (map != null && map.size() > 0) {
                    for (Map.Entry<String, Object> entry : map.entrySet()) {
                        sb.append(gson.toJson(entry.getKey()));
                        sb.append(":");
                        sb.append(gson.toJson(entry.getValue()));
                        sb.append(",");
                    }
                }
            } catch (Exception e) {
                // A malformed extra string is printed and reported through CrashReport, and the
                // fixed fields are still sent.
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
        }
        // There is always a trailing comma to drop, because the fixed append calls above run
        // unconditionally.
        sb.deleteCharAt(sb.length() - 1);
        sb.append("}");
        // Logs the unencrypted JSON, then returns the result of AesUtils.encrypt; any exception
        // from encryption reaches the caller.
        LogUtils.infoWithTag("Message", sb.toString());
        return AesUtils.encrypt("", sb.toString());
    }

    // the custom param is already JSON, so it is written without quotes
    private void append(String s, String mCustomParam, StringBuilder sb) {
        // The key is placed between quotes as given, so keys must be plain names.
        sb.append("\"" + s + "\"");
        sb.append(":");
        // The parameter shadows the field, so the field must be read through this. The check
        // compares references, not text: only the field object itself is written as JSON, and a
        // value with the same text held in a different object is quoted.
        if (mCustomParam != null && mCustomParam == this.mCustomParam) {
            sb.append(mCustomParam == null ? "" : mCustomParam);
        } else {
            sb.append("\"");
            sb.append(mCustomParam == null ? "" : mCustomParam);
            sb.append("\"");
        }
        sb.append(",");
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getMTime() {
        return mTime;
    }

    public void setMTime(long mTime) {
        this.mTime = mTime;
    }

    public long getMHaboTime() {
        return mHaboTime;
    }

    public void setMHaboTime(long mHaboTime) {
        this.mHaboTime = mHaboTime;
    }

    public String getMEventType() {
        return mEventType;
    }

    public void setMEventType(String mEventType) {
        this.mEventType = mEventType;
    }

    public void setEventType(String mEventType) {
        this.mEventType = mEventType;
    }

    public String getMCustomParam() {
        return mCustomParam;
    }

    public void setMCustomParam(String mCustomParam) {
        this.mCustomParam = mCustomParam;
    }

    public String getMAppVersion() {
        return mAppVersion;
    }

    public void setMAppVersion(String mAppVersion) {
        this.mAppVersion = mAppVersion;
    }

    public String getMAppChannel() {
        return mAppChannel;
    }

    public void setMAppChannel(String mAppChannel) {
        this.mAppChannel = mAppChannel;
    }

    public String getMUseerId() {
        return mUseerId;
    }

    public void setMUseerId(String mUseerId) {
        this.mUseerId = mUseerId;
    }

    public String getMUserCityId() {
        return mUserCityId;
    }

    public void setMUserCityId(String mUserCityId) {
        this.mUserCityId = mUserCityId;
    }

    public String getMUserLongitude() {
        return mUserLongitude;
    }

    public void setMUserLongitude(String mUserLongitude) {
        this.mUserLongitude = mUserLongitude;
    }

    public String getMUserLatitude() {
        return mUserLatitude;
    }

    public void setMUserLatitude(String mUserLatitude) {
        this.mUserLatitude = mUserLatitude;
    }

    public String getMUserRole() {
        return mUserRole;
    }

    public void setMUserRole(String mUserRole) {
        this.mUserRole = mUserRole;
    }

    public String getMAppType() {
        return mAppType;
    }

    public void setMAppType(String mAppType) {
        this.mAppType = mAppType;
    }

    public String getMDevicePlatform() {
        return mDevicePlatform;
    }

    public void setMDevicePlatform(String mDevicePlatform) {
        this.mDevicePlatform = mDevicePlatform;
    }

    public String getMEnvironment() {
        return mEnvironment;
    }

    public void setMEnvironment(String mEnvironment) {
        this.mEnvironment = mEnvironment;
    }

    public int getMRetry() {
        return mRetry;
    }

    public void setMRetry(int mRetry) {
        this.mRetry = mRetry;
    }

    public String getMExtraParam() {
        return mExtraParam;
    }

    public void setMExtraParam(String mExtraParam) {
        this.mExtraParam = mExtraParam;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Sets myDao from the session so that delete, refresh and update can reach the table; passing
     * null detaches the message again.
     */
    public void __setDaoSession(MessageDaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMessageDao() : null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Message message = (Message) o;

        // a message not yet stored has no id and equals only itself
        return id != null && id.equals(message.id);

    }

    @Override
    public int hashCode() {
        // An unsaved message falls back to its identity hash to match equals. The hash changes
        // once an id is set, so a message kept in a hash-based collection across that change can
        // no longer be found there.
        return id != null ? id.hashCode() : System.identityHashCode(this);
    }

    @Override
    public String toString() {
        // Includes the session and the DAO, and the DAO is appended with no label right after the
        // session.
        return "Message{" +
                "id=" + id +
                ", mTime=" + mTime +
                ", mHaboTime=" + mHaboTime +
                ", mEventType='" + mEventType + '\'' +
                ", mCustomParam='" + mCustomParam + '\'' +
                ", mAppVersion='" + mAppVersion + '\'' +
                ", mAppChannel='" + mAppChannel + '\'' +
                ", mUseerId='" + mUseerId + '\'' +
                ", mUserCityId='" + mUserCityId + '\'' +
                ", mUserLongitude='" + mUserLongitude + '\'' +
                ", mUserLatitude='" + mUserLatitude + '\'' +
                ", mUserRole='" + mUserRole + '\'' +
                ", mAppType='" + mAppType + '\'' +
                ", mDevicePlatform='" + mDevicePlatform + '\'' +
                ", mEnvironment='" + mEnvironment + '\'' +
                ", mRetry=" + mRetry +
                ", mExtraParam='" + mExtraParam + '\'' +
                ", daoSession=" + daoSession +
                "" + myDao +
                '}';
    }
}
