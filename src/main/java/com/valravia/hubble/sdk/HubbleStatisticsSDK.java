/*
 * Static facade that turns page lifecycle calls, tracked events and raw attribute maps into data
 * for an upload service reached through a bound interface. initWithTag must run first, in the main
 * process: it reads the stored user-data switch, keeps the AppInfo under a tag and binds the
 * service. When collection is on, it also fetches device ids, which fill the shared SystemInfo.
 * Until the service connects, trackEventWithExtras, uploadMessage and onEvent park data in two
 * synchronized lists and ask for a restart; onServiceConnected then configures the service, drains
 * both lists and flushes. All state is static and shared by every caller, and setters push changed
 * SystemInfo or AppInfo to the service only while it is connected.
 */
package com.valravia.hubble.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.os.LocaleList;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.CookieManager;

import androidx.fragment.app.Fragment;

import com.baijiahulian.common.networkv2.CallAwareCallback;
import com.baijiahulian.common.networkv2.HttpException;
import com.baijiahulian.common.networkv2.NetworkResponse;
import com.valravia.hubble.DeviceIdClient;
import com.valravia.hubble.callback.DeviceIdsCallback;
import com.valravia.hubble.sdk.mananger.ClickStatisticsReporter;
import com.valravia.hubble.sdk.mananger.RequestIndexManager;
import com.valravia.hubble.sdk.mananger.UploadServiceConnector;
import com.valravia.hubble.sdk.model.AppInfo;
import com.valravia.hubble.sdk.model.LogLevel;
import com.valravia.hubble.sdk.model.Message;
import com.valravia.hubble.sdk.model.OaidSdkConfigModel;
import com.valravia.hubble.sdk.model.ReportMode;
import com.valravia.hubble.sdk.model.SystemInfo;
import com.valravia.hubble.sdk.net.ApiUrls;
import com.valravia.hubble.sdk.net.StatisticsApi;
import com.valravia.hubble.sdk.statistics.ActivityStatistics;
import com.valravia.hubble.sdk.utils.GsonHolder;
import com.valravia.hubble.sdk.utils.HubbleConstants;
import com.valravia.hubble.sdk.utils.LogUtils;
import com.valravia.hubble.sdk.utils.NetworkUtil;
import com.valravia.hubble.sdk.utils.ProcessUtils;
import com.valravia.hubble.sdk.utils.ReflectUtils;
import com.valravia.hubble.sdk.utils.RootDetector;
import com.valravia.hubble.sdk.utils.StorageSizeHelper;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Hubble包外调用入口
 **/
public class HubbleStatisticsSDK {
    private static final String TAG = HubbleStatisticsSDK.class.getSimpleName();
    /**
     * Application context kept by initWithTag; null before that, which makes fetchOaid and
     * initSystemInfo return early and getDeviceId fall back to an empty string.
     */
    private static Context appContext;
    /**
     * Set to true in onServiceConnected; isInitialized returns it, and initWithTag skips its setup
     * once it is true.
     */
    private static boolean serviceBound;
    /**
     * Makes startUpload on the service run once per process, even when the connection is
     * re-established several times.
     */
    private static boolean uploadStarted;
    /**
     * Null before the first connection and after a disconnect; every sender checks it to choose
     * between sending directly and queueing.
     */
    private static UploadServiceProxy uploadService;
    /**
     * Loaded from preferences in initWithTag with a default of false, and changed and persisted
     * through setCollectUserData.
     */
    private static boolean collectUserData; //采集用户数据开关
    private static SharedPreferences preferences;
    /**
     * Batch size and retry count reach the service only through initParams at connection time.
     */
    private static int uploadBatchSize = 5;
    private static int uploadRetryCount = 5;
    private static SystemInfo systemInfo = new SystemInfo();
    private static HashMap<String, AppInfo> appInfoMap = new HashMap<String, AppInfo>();
    /**
     * Release when appInfo.environment is 0 and Test for any other value, as decided in
     * initWithTag.
     */
    public static HubbleConstants.HubbleDeployType deployType = HubbleConstants.HubbleDeployType.Release;
    /**
     * When true at connection time, the service gets uploadIntervalMillis and starts its timer;
     * 300000 ms is 5 × 60 × 1000.
     */
    private static boolean timedUploadEnabled = false;
    private static int uploadIntervalMillis = 300000; // five minute
    /**
     * Replaced by the uploadPolicy given to initWithTag; only its name() string is sent to the
     * service.
     */
    private static ReportMode reportMode = ReportMode.wifiRealTime;
    /**
     * Key in the hubble_config preferences where requestOaidSdkConfig stores the server's OAID
     * switch.
     */
    private static String oaidSdkSwitchKey = "isOpenOaidSDk";  //是否开启oaid sdk
    /**
     * Key in the same preferences that holds the persisted collectUserData value.
     */
    private static String userDataEnableKey = "user_data_enable";
    /**
     * Messages built while no service is connected; iteration happens under
     * synchronized(pendingMessages), because a synchronizedList only guards single calls and not a
     * whole loop.
     */
    private static final List<Message> pendingMessages = Collections.synchronizedList(new ArrayList<Message>());
    /**
     * Raw attribute maps from onEvent that waited for the service; drained after pendingMessages
     * on connection.
     */
    private static final List<HashMap<String, String>> pendingEvents = Collections.synchronizedList(new ArrayList<HashMap<String, String>>());

    private static UploadServiceConnector serviceBinder = new UploadServiceConnector();
    /**
     * Connection callbacks passed to serviceBinder.setup; they are the only place where
     * uploadService is assigned or cleared.
     */
    private static ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            LogUtils.infoWithTag(TAG, "onServiceConnected");
            uploadService = new UploadServiceProxy(IUploadService.Stub.asInterface(service));
            try {
                // Set before any remote call, so isInitialized reports true even if initParams
                // below throws; the catch then schedules a restart.
                serviceBound = true;
                // init upload service param
                uploadService.initParams(NetworkUtil.isFilterEnabled(), NetworkUtil.getAllowedTypes(),
                        reportMode.name(), uploadBatchSize, uploadRetryCount, LogUtils.getLevel().name(),
                        collectUserData, systemInfo, getAppInfo("default_tag"));

                // The timer is configured only when timed uploads were enabled before the
                // connection completed.
                if (timedUploadEnabled) {
                    uploadService.setUploadInterval(uploadIntervalMillis);
                    uploadService.startTimedUpload();
                }
                // startUpload runs only on the first successful connection; later reconnections
                // skip it.
                if (uploadStarted == false) {
                    uploadService.startUpload();
                    uploadStarted = true;
                }
                LogUtils.error("缓存数据开始上传，数据长度=" + pendingMessages.size());
                synchronized (pendingMessages) {
                    for (Message message : pendingMessages) {
                        if (message != null) {
                            // Each queued message gets the default tag's AppInfo when one exists,
                            // replacing what buildMessage set, including for messages built with
                            // another appId.
                            if (getAppInfo("default_tag") != null) {
                                message.setAppInfo(getAppInfo("default_tag"));
                            }
                            uploadService.uploadMessage(message);
                        }
                    }
                    // Clearing inside the same lock means a message added by another thread waits
                    // until the loop ends and is not dropped between sending and clearing.
                    pendingMessages.clear();
                }

                synchronized (pendingEvents) {
                    for (HashMap<String, String> event : pendingEvents) {
                        if (event != null) {
                            uploadService.uploadEvent(event);
                        }
                    }
                    pendingEvents.clear();
                }
                // Flush runs after both lists are drained, so cached data goes out together with
                // the new configuration.
                uploadService.flush();
            } catch (Exception e) {
                e.printStackTrace();
                scheduleServiceRestart();
                CrashReport.postCatchedException(e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // The restart is scheduled before uploadService is cleared; from then on, senders
            // queue into the pending lists.
            scheduleServiceRestart();
            LogUtils.infoWithTag(TAG, "onServiceDisconnected");
            uploadService = null;
        }
    };

    /**
     * 获取当前Hubble的deviceId
     */
    public static String getDeviceId() {
        // An explicit deviceId, set by setDeviceId or by the fallback in collectSystemInfo, wins.
        // Otherwise the IMEI is returned only when collection is on and a context exists; in all
        // other cases the result is an empty string.
        if (systemInfo != null && systemInfo.deviceId != null) {
            LogUtils.debug("业务线传值：" + systemInfo);
            return systemInfo.deviceId;
        } else {
            return collectUserData && appContext != null ? DeviceIdClient.getInstance(appContext).getImei() : "";
        }
    }

    /**
     * 是否采集用户数据
     */
    public static boolean isCollectUserData() {
        return collectUserData;
    }

    public static SystemInfo getSystemInfo() {
        return systemInfo;
    }

    /**
     * Asynchronous: the callback writes a did cookie for each entry of cookieDomains, then fills
     * SystemInfo. It is called from initWithTag and from setCollectUserData(true).
     */
    private static void fetchOaid() {
        if (appContext == null) {
            return;
        }
        DeviceIdClient.getInstance(appContext).fetchDeviceIds(new DeviceIdsCallback() {
            @Override
            public void onResult(String did, String oaid, boolean isSupport) {
                LogUtils.debug("oaid is support: " + isSupport + " oaid:" + oaid + " did:" + did);
                setCookies(did, appContext, cookieDomains);
                collectSystemInfo(oaid, did);
            }
        });
    }

    /**
     * 初始化SDK
     *
     * @param context      上下文对象
     * @param appInfo      用于存放当前app的相关信息
     * @param uploadPolicy 上传策略
     */
    public static void init(Context context, AppInfo appInfo, ReportMode uploadPolicy) {
        initWithTag(context, "default_tag", appInfo, uploadPolicy);
    }

    /**
     * 初始化SDK
     *
     * @param context      上下文对象
     * @param tag          当前app的tag
     * @param appInfo      用于存放当前app的相关信息
     * @param uploadPolicy 上传策略
     */
    public static void initWithTag(Context context, String tag, AppInfo appInfo, ReportMode uploadPolicy) {
        // Any exception in setup is printed, logged and reported, leaving the SDK uninitialized.
        try {
            // Hosts, preferences and the OAID switch request are handled before the process check,
            // so they run in every process that calls init.
            ApiUrls.initHosts(context);
            preferences = context.getSharedPreferences("hubble_config", Context.MODE_PRIVATE);
            requestOaidSdkConfig(context);
            // Until the service has connected, a repeated call runs the setup again; once it has
            // connected, the new tag and appInfo are ignored.
            if (!serviceBound) {
                if (context != null && ProcessUtils.isMainProcess(context)) {
                    LogUtils.infoWithTag(TAG, "Hubble initialization!");

                    // The application context is stored rather than the passed one, so the static
                    // field does not hold on to an activity.
                    appContext = context.getApplicationContext();
                    ClickStatisticsReporter.init(context);

                    if (appInfo.environment == 0) {
                        deployType = HubbleConstants.HubbleDeployType.Release;
                    } else {
                        deployType = HubbleConstants.HubbleDeployType.Test;
                    }
                    // An empty or null tag is stored as default_tag, the key that
                    // onServiceConnected and buildMessage's callers look up.
                    if (TextUtils.isEmpty(tag)) {
                        tag = "default_tag";
                    }
                    appInfoMap.put(tag, appInfo);
                    reportMode = uploadPolicy;
                    collectUserData = preferences.getBoolean(userDataEnableKey, false); // 默认不采集用户数据
                    LogUtils.infoWithTag(TAG, "Hubble enableCollectUserData:" + collectUserData);

                    // Only app_size and uuid are set here; the other device fields wait for
                    // collectSystemInfo.
                    initSystemInfo("default_tag");
                    NetworkUtil.register(context, null);
                    // Setup must come before startUpload, because the binder needs the connection
                    // callbacks in order to bind.
                    serviceBinder.setup(appContext, serviceConnection);
                    startUpload();
                    // Device ids are fetched only when collection was enabled earlier and
                    // persisted.
                    if (collectUserData) {
                        fetchOaid();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.errorWithTag(TAG, "Hubble initialization failed!");
            CrashReport.postCatchedException(e);
        }

    }

    private static void initSystemInfo(String appId) {
        if (appContext == null) {
            return;
        }
        if (systemInfo == null) {
            systemInfo = new SystemInfo();
        }
        // Placeholder until the storage-size thread in collectSystemInfo reports a real value.
        systemInfo.app_size = "-1KB";
        systemInfo.uuid = DeviceIdClient.getInstance(appContext).getUuid();
    }

    /**
     * @return 当前SDK是否初始化完毕
     */
    public static boolean isInitialized() {
        // Reflects whether a connection happened, not merely whether initWithTag was called.
        return serviceBound;
    }

    /**
     * 页面开始
     */
    public static void activityStart(Context context, String appId, boolean skipSend) {
        if (context != null) {
            // A page is keyed by its simple class name plus its hashCode in hex (for example, 255
            // becomes "ff"), so two instances of the same activity are tracked apart.
            ActivityStatistics.onCreate(context.getClass().getSimpleName(), Integer.toHexString(context.hashCode()), appId, skipSend);
        } else {
            LogUtils.error("context is null!");
        }
    }

    /**
     * 页面开始
     */
    public static void fragmentStart(Fragment fragment, String appId, boolean skipSend) {
        if (fragment != null) {
            // Fragments use the same key scheme as activities, so both kinds pass through
            // ActivityStatistics alike.
            ActivityStatistics.onCreate(fragment.getClass().getSimpleName(), Integer.toHexString(fragment.hashCode()), appId, skipSend);
        } else {
            LogUtils.error("fragment is null!");
        }
    }

    /**
     * 页面结束，请传入页面上下文对象
     */
    public static void activityEnd(Context context) {
        if (context != null) {
            // The key pair matches the one built in activityStart, which lets ActivityStatistics
            // pair the end with its start.
            ActivityStatistics.onDestroy(context.getClass().getSimpleName(), Integer.toHexString(context.hashCode()));
        } else {
            LogUtils.error("context is null!");
        }
    }

    /**
     * 页面结束
     */
    public static void fragmentEnd(Fragment fragment) {
        if (fragment != null) {
            ActivityStatistics.onDestroy(fragment.getClass().getSimpleName(), Integer.toHexString(fragment.hashCode()));
        } else {
            LogUtils.error("fragment is null!");
        }
    }

    /**
     * 记录统计事件
     *
     * @param context    当前页面的上下文对象
     * @param appId      当前app的Id
     * @param eventType  标识事件是哪类
     * @param eventId    事件id
     * @param mEventTag  事件标签
     * @param eventParam 其他业务相关参数
     */
    public static void trackEvent(Context context, String appId, String eventType, String eventId, String mEventTag,
                                  HashMap<String, String> eventParam) {
        // Same as trackEventWithExtras with no extras.
        trackEventWithExtras(context, appId, eventType, eventId, mEventTag, eventParam, null);
    }

    /**
     * 记录统计事件
     *
     * @param context    当前页面的上下文对象
     * @param appId      当前app的Id
     * @param eventType  标识事件是哪类
     * @param eventId    事件id
     * @param mEventTag  事件标签
     * @param eventParam 其他业务相关参数
     * @param extras     附加参数
     */
    public static void trackEventWithExtras(Context context, String appId, String eventType, String eventId, String mEventTag,
                                            HashMap<String, String> eventParam, HashMap<String, String> extras) {

        // Validation throws before anything else, so an invalid event is rejected even before
        // initialization.
        if (TextUtils.isEmpty(eventType) || TextUtils.isEmpty(eventId)) {
            throw new IllegalArgumentException("eventType or eventId is null!");
        }
        // Before a connection, the message is queued and a restart is requested. After one,
        // uploadMessage still queues it if the service has since disconnected.
        if (!isInitialized()) {
            LogUtils.debugWithTag(TAG, "HubbleSDK no initialization，message加入缓存队列");
            Message message = buildMessage(context, appId,
                    eventType, eventId, mEventTag, eventParam, extras);
            pendingMessages.add(message);
            scheduleServiceRestart();
        } else {
            Message message = buildMessage(context, appId,
                    eventType, eventId, mEventTag, eventParam, extras);
            uploadMessage(message);
        }
    }

    /**
     * 记录统计事件
     *
     * @param context    当前页面的上下文对象
     * @param eventType  标识事件是哪类
     * @param eventId    事件id
     * @param mEventTag  事件标签
     * @param eventParam 其他业务相关参数
     */
    public static void trackEventDefaultTag(Context context, String eventType, String eventId, String mEventTag,
                                            HashMap<String, String> eventParam) {
        // Uses default_tag as the appId, the tag initWithTag falls back to.
        trackEvent(context, "default_tag", eventType, eventId, mEventTag, eventParam);
    }

    /**
     * 页面离开
     */
    public static void activityStop(Context context) {
        if (context != null) {
            // Stop uses the same class-name and hex-hash key as start and end.
            ActivityStatistics.onStop(context.getClass().getSimpleName(), Integer.toHexString(context.hashCode()));
        } else {
            LogUtils.error("context is null!");
        }
    }

    /**
     * 页面离开
     */
    public static void fragmentStop(Fragment fragment) {
        if (fragment != null) {
            ActivityStatistics.onStop(fragment.getClass().getSimpleName(), Integer.toHexString(fragment.hashCode()));
        } else {
            LogUtils.error("fragment is null!");
        }
    }


    /**
     * Delegates to UploadServiceConnector; called whenever data must wait for the service.
     */
    public static void scheduleServiceRestart() {
        serviceBinder.scheduleRestart();
    }

    /**
     * Adds or replaces the AppInfo for id, making it available to buildMessage and setUserIdForTag
     * under that key.
     */
    public static void putAppInfo(String id, AppInfo appInfo) {
        if (appInfoMap == null) {
            appInfoMap = new HashMap<String, AppInfo>();
        }
        HubbleStatisticsSDK.appInfoMap.put(id, appInfo);
    }

    /**
     * 为传入的每个域名写入 did cookie
     */
    public static void setCookies(String deviceId, Context context, String... host) {
        // A null context skips every host; otherwise each host gets the cookie "did=" followed by
        // deviceId through setCookie2.
        if (context != null) {
            for (String hostya : host) {
                LogUtils.debug("cookie url:" + hostya);
                setCookie2(hostya, deviceId);
            }
        }
    }

    /**
     * The level applies locally at once. Without a connection, the service receives it later
     * through initParams.
     */
    public static void setLogLevel(LogLevel level) {
        LogUtils.setLevel(level);
        if (uploadService != null) {
            uploadService.setLogLevel(level.name());
        }
    }

    /**
     * The value becomes what getDeviceId returns. It reaches the service now if connected, or with
     * the SystemInfo passed to initParams later.
     */
    public static void setDeviceId(String deviceId) {
        if (systemInfo == null) {
            systemInfo = new SystemInfo();
        }
        systemInfo.deviceId = deviceId;
        updateSystemInfo();
    }

    /**
     * Returns without change when preferences is null, meaning before initWithTag. Enabling starts
     * fetchOaid, whose storage thread later tells the service; disabling tells a connected service
     * at once.
     */
    public static void setCollectUserData(boolean enable) {
        if (preferences == null) {
            return;
        }
        collectUserData = enable;
        preferences.edit().putBoolean(userDataEnableKey, enable).apply();
        if (collectUserData) {
            fetchOaid();
        } else {
            if (uploadService != null) {
                uploadService.setCollectUserData(false);
            }
        }
    }

    /**
     * A no-op while disconnected; the current SystemInfo is sent again on the next connection
     * through initParams.
     */
    private static void updateSystemInfo() {
        if (uploadService != null) {
            uploadService.updateSystemInfo(systemInfo);
        }
    }

    /**
     * Copies fields from the given object into the static SystemInfo through ReflectUtils; the
     * parameter shadows the field, hence the qualified name. Nothing is pushed to the service
     * here.
     */
    public static void mergeSystemInfo(SystemInfo systemInfo) {
        LogUtils.debug("systemInfo:" + systemInfo);
        if (systemInfo == null) {
            return;
        }
        if (HubbleStatisticsSDK.systemInfo == null) {
            HubbleStatisticsSDK.systemInfo = new SystemInfo();
        }
        try {
            ReflectUtils.copyFields(HubbleStatisticsSDK.systemInfo, systemInfo);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    public static void setUserId(String uid) {
        setUserIdForTag(uid, "default_tag");
    }

    /**
     * Changes the stored AppInfo itself, so later buildMessage calls for this tag carry the new
     * userId; a connected service gets updateAppInfo. An unknown tag is only logged.
     */
    public static void setUserIdForTag(String uid, String tag) {
        AppInfo appInfo = appInfoMap.get(tag);
        if (appInfo != null) {
            appInfo.userId = uid;
            if (uploadService != null) {
                uploadService.updateAppInfo(appInfo);
            }
        } else {
            LogUtils.error("appInfo is null! [" + tag + "]");
        }
    }

    /**
     * Hosts that fetchOaid's callback passes to setCookies; initialized during class loading,
     * before any static method runs.
     */
    private static String[] cookieDomains = new String[]{"host1.example", "host2.example", "host3.example", "host4.example"};

    /**
     * Gson adapter that writes booleans as 1 or 0.
     */
    public static class BooleanSerializer implements JsonSerializer<Boolean>, JsonDeserializer<Boolean> {
        @Override
        public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            // Only exactly 1 reads as true, so 0, 2 or -1 become false; a value getAsInt cannot
            // read raises an exception.
            return json.getAsInt() == 1 ? true : false;
        }

        @Override
        public JsonElement serialize(Boolean src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src ? 1 : 0);
        }
    }

    /**
     * 请求接口获取OAIDSDK SDK 开关
     */
    private static void requestOaidSdkConfig(Context context) {
        // The reply arrives asynchronously, after initWithTag has moved on, so the stored switch
        // affects later readers rather than this init.
        StatisticsApi.postDeviceInfoCollect(context, new CallAwareCallback() {
            @Override
            public void onFailure(Call call, HttpException error) {
                LogUtils.debug("获取oaid SDk 开关失败：" + error.getMessage());
            }

            @Override
            public void onSuccess(Call call, NetworkResponse response) {
                try {
                    // The switch changes only for a successful response whose code is 0. allowFlag
                    // 1 stores true and any other value stores false; HTTP failures keep the
                    // previous value.
                    if (response.isSuccessful()) {
                        OaidSdkConfigModel model = GsonHolder.getGson().fromJson(response.getBodyString(), OaidSdkConfigModel.class);
                        if (model.code == 0) {
                            if (1 == (model.data.allowFlag)) {
                                LogUtils.debug("打开oaid SDk");
                                preferences.edit().putBoolean(oaidSdkSwitchKey, true).apply();
                            } else {
                                LogUtils.debug("关闭oaid SDk");
                                preferences.edit().putBoolean(oaidSdkSwitchKey, false).apply();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parse problems, such as a body without data, are logged and reported, and
                    // the stored switch stays as it was.
                    LogUtils.error("异常关闭oaid SDk");
                    e.printStackTrace();
                    CrashReport.postCatchedException(e);
                }
            }
        });
    }

    /**
     * Binding is asynchronous; the result arrives in serviceConnection.onServiceConnected.
     */
    private static void startUpload() {
        serviceBinder.bindUploadService();
    }

    private static void setCookie2(String url, String deviceId) {
        // Any Throwable from CookieManager is caught and reported, so a cookie failure cannot stop
        // collectSystemInfo, which runs after setCookies in the same callback.
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie(url, "did=" + deviceId);
        } catch (Throwable e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    public static void onEvent(HashMap<String, String> attributes) {
        // Null or empty maps are rejected with a log and go neither to the service nor to the
        // queue.
        if (attributes == null || attributes.size() == 0) {
            LogUtils.errorWithTag(TAG, "参数为空");
            return;
        }
        // RequestIndexManager sees the map before either branch, so queued events went through it
        // too.
        RequestIndexManager.addLiveRequestIndex(attributes);
        if (uploadService != null) {
            uploadService.uploadEvent(attributes);
        } else {
            pendingEvents.add(attributes);
            scheduleServiceRestart();
            LogUtils.errorWithTag(TAG, "未注册UploadService");
        }
    }

    public static void uploadMessage(Message message) {
        // Shared path for trackEventWithExtras and direct callers: send when connected, otherwise
        // queue and request a restart.
        if (uploadService != null) {
            uploadService.uploadMessage(message);
        } else {
            pendingMessages.add(message);
            scheduleServiceRestart();
            LogUtils.errorWithTag(TAG, "未注册UploadService");
        }
    }

    /**
     * Runs in the device-id callback and fills the shared SystemInfo. Storage size is measured on
     * a new thread, and that thread's result, or a failure here, pushes SystemInfo and the
     * collection flag to the service.
     */
    private static void collectSystemInfo(String oaid, String did) {
        try {
            HubbleStatisticsSDK.systemInfo.version = Build.VERSION.RELEASE; // 操作系统版本
            HubbleStatisticsSDK.systemInfo.deviceModel = Build.BRAND + "#" + Build.MODEL;// 手机型号
            systemInfo.imei = DeviceIdClient.getInstance(appContext).getImei();
            systemInfo.aid = DeviceIdClient.getInstance(appContext).getAndroidId();
            systemInfo.did = did;
            systemInfo.oaid = oaid;
            LogUtils.debug("systemInfo.imei:" + systemInfo.imei);
            LogUtils.debug("systemInfo.aid:" + systemInfo.aid);
            LogUtils.debug("systemInfo.did:" + systemInfo.did);
            LogUtils.debug("systemInfo.oaid:" + systemInfo.oaid);
            // The network operator name is read only below Android M; on newer versions, Operator
            // keeps its earlier value.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                TelephonyManager telephonyManager = (TelephonyManager) appContext
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    String ope = telephonyManager.getNetworkOperatorName(); // 运营商名称
                    systemInfo.Operator = ope;
                }
            }

            // The fallback id applies only when none is set, so a value from setDeviceId is kept.
            if (TextUtils.isEmpty(systemInfo.deviceId)) {
                systemInfo.deviceId = DeviceIdClient.getInstance(appContext).getFallbackDeviceId(appContext);
            }

            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // With no WindowManager, the metrics keep their default zeros, giving a resolution of
            // "0*0" and a density of 0.
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            }
            // 获取屏幕的宽度
            systemInfo.deviceWidth = String.valueOf(displayMetrics.widthPixels);
            // 获取屏幕的高度
            systemInfo.deviceHeight = String.valueOf(displayMetrics.heightPixels);

            // For example, a width of 1080 and a height of 2340 give "1080*2340".
            systemInfo.resolution = String.valueOf(displayMetrics.widthPixels) + "*"
                    + String.valueOf(displayMetrics.heightPixels);
            systemInfo.density = displayMetrics.density;// 屏幕密度

            systemInfo.root = RootDetector.checkRoot();

            // Lollipop and newer take the first entry of SUPPORTED_ABIS; older versions read
            // CPU_ABI. cpu_abi2 holds Build.HARDWARE in both cases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String[] supportedABIs = Build.SUPPORTED_ABIS;
                if (supportedABIs != null && supportedABIs.length > 0) {
                    systemInfo.cpu_abi = supportedABIs[0];
                }
            } else {
                systemInfo.cpu_abi = Build.CPU_ABI;
            }
            systemInfo.cpu_abi2 = Build.HARDWARE;


            // On N and newer, the first locale of the configuration supplies the language; older
            // versions use the single locale field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList localeList = appContext.getResources().getConfiguration().getLocales();
                if (localeList != null && localeList.size() > 0) {
                    systemInfo.language = localeList.get(0).getLanguage();
                }
            } else {
                systemInfo.language = appContext.getResources().getConfiguration().locale.getLanguage();
            }

            // The storage query runs off the calling thread; its listener changes systemInfo from
            // whichever thread StorageSizeHelper reports on.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    StorageSizeHelper sizeHelper = StorageSizeHelper.getInstance();
                    sizeHelper.setListener(new StorageSizeHelper.SizeListener() {
                        @Override
                        public void onSizeResult(long cacheSize, long dataSize, long codeSize) {
                            LogUtils.debugWithTag(TAG, "cacheSize" + cacheSize + ", dataSize" + dataSize + ", codeSize" + codeSize);
                            // For example, cache 10240 + data 20480 + code 30720 = 61440 bytes,
                            // and 61440 / 1024 gives "60KB". Only a sum of exactly -1 keeps the
                            // "-1KB" placeholder.
                            long size = cacheSize + dataSize + codeSize;
                            if (size != -1) {
                                systemInfo.app_size = String.valueOf(size / 1024) + "KB";
                            }
                            // Pushing SystemInfo and then the flag here makes the service receive
                            // the size and the enabled state together, once measurement ends.
                            updateSystemInfo();
                            if (uploadService != null) {
                                uploadService.setCollectUserData(collectUserData);
                            }
                        }
                    });
                    sizeHelper.fetchSize(appContext);
                }
            }).start();
        } catch (Throwable e) {
            // After a failure, whatever fields were already filled are still pushed, and the
            // collection flag is sent.
            e.printStackTrace();
            CrashReport.postCatchedException(e);
            updateSystemInfo();
            if (uploadService != null) {
                uploadService.setCollectUserData(collectUserData);
            }
        }
    }


    /**
     * 构建Message对象
     */
    private static Message buildMessage(Context context, String appId, String eventType, String eventId, String mEventTag,
                                        HashMap<String, String> eventParam, HashMap<String, String> extras) {

        // The caller's map is used as it is, so class, event_id and event_tag are written into
        // that HashMap; null gets a fresh map.
        HashMap<String, String> params = eventParam != null ? eventParam : new HashMap<String, String>();
        if (context != null) {
            params.put("class", context.getClass().getSimpleName());
        } else {
            params.put("class", "");
        }
        params.put("event_id", eventId);
        // A null or empty tag is stored as an empty string, not left out.
        params.put("event_tag", TextUtils.isEmpty(mEventTag) ? "" : mEventTag);

        Message message = new Message();
        // The AppInfo is null when nothing was registered under appId; onServiceConnected replaces
        // it for queued messages.
        message.setAppInfo(getAppInfo(appId));
        message.setMTime(System.currentTimeMillis());
        message.setEventType(eventType);
        message.setParam(params);
        // The extras are applied by RequestIndexManager after all other fields are set.
        RequestIndexManager.attachExtraParam(message, extras);
        return message;
    }


    /**
     * 根据appInfo id 获取 appInfo
     */
    public static AppInfo getAppInfo(String id) {
        // Returns null for an id never registered through initWithTag or putAppInfo.
        if (appInfoMap == null) {
            return null;
        }
        return appInfoMap.get(id);
    }

    /**
     * The application context from initWithTag, or null before it; collectSystemInfo uses it for
     * the WindowManager.
     */
    public static Context getContext() {
        return appContext;
    }


}
