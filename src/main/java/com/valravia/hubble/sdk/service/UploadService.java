package com.valravia.hubble.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.text.TextUtils;

import com.baijiahulian.common.networkv2.CallAwareCallback;
import com.baijiahulian.common.networkv2.HttpException;
import com.baijiahulian.common.networkv2.NetworkResponse;
import com.tencent.bugly.crashreport.CrashReport;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.hubble.sdk.IUploadService;
import com.valravia.hubble.sdk.database.migration.DatabaseUpgradeHelper;
import com.valravia.hubble.sdk.greendao.gen.DaoMaster;
import com.valravia.hubble.sdk.greendao.gen.MessageDao;
import com.valravia.hubble.sdk.model.AppInfo;
import com.valravia.hubble.sdk.model.EventType;
import com.valravia.hubble.sdk.model.LogLevel;
import com.valravia.hubble.sdk.model.Message;
import com.valravia.hubble.sdk.model.ReportMode;
import com.valravia.hubble.sdk.model.SystemInfo;
import com.valravia.hubble.sdk.net.ApiUrls;
import com.valravia.hubble.sdk.net.StatisticsApi;
import com.valravia.hubble.sdk.utils.CrashInitHelper;
import com.valravia.hubble.sdk.utils.HubbleConstants;
import com.valravia.hubble.sdk.utils.HubbleInfoStore;
import com.valravia.hubble.sdk.utils.LogUtils;
import com.valravia.hubble.sdk.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Stores Hubble's events and uploads them. Every event becomes a row of the greenDAO table
 * new_message; rows go to the batch endpoint (StatisticsApi.sendBatchEvents) batchSize at a time,
 * oldest first, one request at a time. A row is deleted once its batch was accepted (HTTP 2xx);
 * each failed batch adds one to its rows' retry count, and a row that failed retryCount times is
 * dropped.
 * <p>
 * When rows go out: in wifiRealTime mode as soon as they are stored while on Wi-Fi (and whenever
 * Wi-Fi comes back); on any connected network on flush() and on the timed upload. Nothing goes
 * out before startUpload(), nor without a network, nor, while the network filter is on, on a
 * network outside the allowed types.
 * <p>
 * All binder calls are handed to one worker thread, so the database and the upload state are
 * only touched there. The service can run in the app's process or its own; in its own process it
 * copies the SystemInfo it receives into that process's HubbleStatisticsSDK, which is where
 * Message.aesString reads it.
 */
public class UploadService extends Service {
    private static final String TAG = "UploadService";
    private static final String DATABASE_NAME = "hubble_message.db";
    private static final String EXTRA_DEPLOY_MODE = "bundle_data_deploy_mode";

    private HandlerThread workerThread;
    private Handler worker;
    private MessageDao messageDao;

    private boolean filterEnabled;
    private List<String> allowedTypes = new ArrayList<>();
    private ReportMode reportMode = ReportMode.wifiRealTime;
    private int batchSize = 5;
    private int retryCount = 5;
    private boolean collectUserData;
    private SystemInfo systemInfo;
    private AppInfo appInfo;

    private boolean started;
    private boolean timedUpload;
    private long uploadIntervalMillis = 300000;
    /** A batch request is out; the next one waits for its answer. */
    private boolean sending;
    /** The current run of batches was asked for by flush or the timer, so any network will do. */
    private boolean sendingForced;

    private final Runnable timedTask = new Runnable() {
        @Override
        public void run() {
            LogUtils.debugWithTag(TAG, "timed upload");
            requestSend(true);
            if (timedUpload) {
                worker.postDelayed(this, uploadIntervalMillis);
            }
        }
    };

    private final NetworkUtil.NetworkListener networkListener = new NetworkUtil.NetworkListener() {
        @Override
        public void onNetworkChanged(final String networkTypeName) {
            post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.debugWithTag(TAG, "network: " + networkTypeName);
                    requestSend(false);
                }
            });
        }
    };

    private final IUploadService.Stub binder = new IUploadService.Stub() {
        @Override
        public void initParams(final boolean filterEnabled, final List<String> allowedTypes, final String reportMode,
                               final int batchSize, final int retryCount, final String logLevel,
                               final boolean collectUserData, final SystemInfo systemInfo, final AppInfo appInfo) {
            post(new Runnable() {
                @Override
                public void run() {
                    UploadService.this.filterEnabled = filterEnabled;
                    UploadService.this.allowedTypes = allowedTypes != null ? allowedTypes : new ArrayList<String>();
                    UploadService.this.reportMode = parseReportMode(reportMode);
                    UploadService.this.batchSize = batchSize > 0 ? batchSize : 5;
                    UploadService.this.retryCount = retryCount > 0 ? retryCount : 5;
                    applyLogLevel(logLevel);
                    UploadService.this.collectUserData = collectUserData;
                    if (appInfo != null) {
                        UploadService.this.appInfo = appInfo;
                    }
                    if (systemInfo != null) {
                        UploadService.this.systemInfo = systemInfo;
                    }
                    if (!collectUserData) {
                        forgetDeviceIds();
                    }
                    shareSystemInfo();
                    saveInfo();
                    LogUtils.infoWithTag(TAG, "initParams: mode=" + reportMode + " batch=" + batchSize + " retry="
                            + retryCount + " filter=" + filterEnabled + " collectUserData=" + collectUserData);
                }
            });
        }

        @Override
        public void setUploadInterval(final int intervalMillis) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (intervalMillis <= 0) {
                        return;
                    }
                    uploadIntervalMillis = intervalMillis;
                    if (timedUpload) {
                        worker.removeCallbacks(timedTask);
                        worker.postDelayed(timedTask, uploadIntervalMillis);
                    }
                }
            });
        }

        @Override
        public void startTimedUpload() {
            post(new Runnable() {
                @Override
                public void run() {
                    if (timedUpload) {
                        return;
                    }
                    timedUpload = true;
                    worker.postDelayed(timedTask, uploadIntervalMillis);
                }
            });
        }

        @Override
        public void startUpload() {
            post(new Runnable() {
                @Override
                public void run() {
                    started = true;
                    requestSend(false);
                }
            });
        }

        @Override
        public void uploadMessage(final Message message) {
            post(new Runnable() {
                @Override
                public void run() {
                    store(message);
                }
            });
        }

        @Override
        public void uploadEvent(final Map<String, String> event) {
            post(new Runnable() {
                @Override
                public void run() {
                    store(messageOfEvent(event));
                }
            });
        }

        @Override
        public void flush() {
            post(new Runnable() {
                @Override
                public void run() {
                    requestSend(true);
                }
            });
        }

        @Override
        public void setLogLevel(final String logLevel) {
            post(new Runnable() {
                @Override
                public void run() {
                    applyLogLevel(logLevel);
                }
            });
        }

        @Override
        public void setCollectUserData(final boolean enable) {
            post(new Runnable() {
                @Override
                public void run() {
                    collectUserData = enable;
                    if (!enable) {
                        forgetDeviceIds();
                        saveInfo();
                    }
                }
            });
        }

        @Override
        public void updateSystemInfo(final SystemInfo info) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (info == null) {
                        return;
                    }
                    systemInfo = info;
                    if (!collectUserData) {
                        forgetDeviceIds();
                    }
                    shareSystemInfo();
                    saveInfo();
                }
            });
        }

        @Override
        public void updateAppInfo(final AppInfo info) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (info == null) {
                        return;
                    }
                    appInfo = info;
                    saveInfo();
                }
            });
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        workerThread = new HandlerThread("hubble-upload");
        workerThread.start();
        worker = new Handler(workerThread.getLooper());
        NetworkUtil.register(this, networkListener);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The hosts depend on the deploy type, which the binding intent carries (this may be a
        // process of its own, where the SDK was never initialised).
        String mode = intent != null ? intent.getStringExtra(EXTRA_DEPLOY_MODE) : null;
        if (!TextUtils.isEmpty(mode)) {
            try {
                HubbleStatisticsSDK.deployType = HubbleConstants.HubbleDeployType.valueOf(mode);
            } catch (IllegalArgumentException e) {
                LogUtils.errorWithTag(TAG, "unknown deploy mode " + mode);
            }
        }
        ApiUrls.initHosts(this);
        // This service's process is the one CrashInitHelper lets upload crash reports.
        CrashInitHelper.initCrashReport(this, HubbleStatisticsSDK.deployType != HubbleConstants.HubbleDeployType.Release);
        return binder;
    }

    @Override
    public void onDestroy() {
        NetworkUtil.unregister(networkListener);
        worker.removeCallbacksAndMessages(null);
        workerThread.quitSafely();
        super.onDestroy();
    }

    private void post(Runnable task) {
        worker.post(task);
    }

    private MessageDao dao() {
        if (messageDao == null) {
            DatabaseUpgradeHelper helper = new DatabaseUpgradeHelper(this, DATABASE_NAME, null);
            messageDao = new DaoMaster(helper.getWritableDb()).newSession().getMessageDao();
        }
        return messageDao;
    }

    private void store(Message message) {
        if (message == null) {
            return;
        }
        try {
            message.setId(null);
            dao().insert(message);
        } catch (Exception e) {
            LogUtils.errorWithTag(TAG, "message not stored: " + e);
            CrashReport.postCatchedException(e);
            return;
        }
        requestSend(false);
    }

    /**
     * An event map from HubbleStatisticsSDK.onEvent: its "event_type" entry, when present, is the
     * event type (a click otherwise), the rest are the event's parameters.
     */
    private Message messageOfEvent(Map<String, String> event) {
        if (event == null || event.isEmpty()) {
            return null;
        }
        HashMap<String, String> params = new HashMap<>(event);
        String eventType = params.remove("event_type");
        Message message = new Message();
        message.setAppInfo(appInfo);
        message.setMTime(System.currentTimeMillis());
        message.setEventType(TextUtils.isEmpty(eventType) ? EventType.CLICK.getType() : eventType);
        message.setParam(params);
        return message;
    }

    /**
     * @param forced asked for by flush or the timer: any allowed network will do
     */
    private void requestSend(boolean forced) {
        if (sending) {
            // the running batches continue after the current answer; a forced request widens them
            sendingForced |= forced;
            return;
        }
        if (!mayUpload(forced)) {
            return;
        }
        sendingForced = forced;
        sendNextBatch();
    }

    private boolean mayUpload(boolean forced) {
        if (!started) {
            return false;
        }
        String network = NetworkUtil.getNetworkTypeName();
        if (NetworkUtil.NONE.equals(network)) {
            return false;
        }
        if (filterEnabled && !allowedTypes.contains(network)) {
            return false;
        }
        if (forced) {
            return true;
        }
        return reportMode != ReportMode.wifiRealTime || NetworkUtil.WIFI.equals(network);
    }

    private void sendNextBatch() {
        final List<Message> batch;
        try {
            batch = dao().queryBuilder().orderAsc(MessageDao.Properties.Id).limit(batchSize).list();
        } catch (Exception e) {
            LogUtils.errorWithTag(TAG, "messages not read: " + e);
            CrashReport.postCatchedException(e);
            return;
        }
        if (batch.isEmpty()) {
            return;
        }
        sending = true;
        LogUtils.debugWithTag(TAG, "uploading " + batch.size() + " messages");
        try {
            StatisticsApi.sendBatchEvents(batch, new CallAwareCallback() {
                @Override
                public void onSuccess(Call call, NetworkResponse response) {
                    final boolean accepted = response.isSuccessful();
                    if (!accepted) {
                        LogUtils.errorWithTag(TAG, "upload refused: HTTP " + response.getCode());
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            onBatchDone(batch, accepted);
                        }
                    });
                }

                @Override
                public void onFailure(Call call, HttpException error) {
                    LogUtils.errorWithTag(TAG, "upload failed: " + error.getMessage());
                    post(new Runnable() {
                        @Override
                        public void run() {
                            onBatchDone(batch, false);
                        }
                    });
                }
            });
        } catch (Exception e) {
            LogUtils.errorWithTag(TAG, "upload not sent: " + e);
            CrashReport.postCatchedException(e);
            onBatchDone(batch, false);
        }
    }

    private void onBatchDone(List<Message> batch, boolean accepted) {
        sending = false;
        try {
            if (accepted) {
                dao().deleteInTx(batch);
            } else {
                List<Message> dropped = new ArrayList<>();
                List<Message> kept = new ArrayList<>();
                for (Message message : batch) {
                    message.setMRetry(message.getMRetry() + 1);
                    (message.getMRetry() >= retryCount ? dropped : kept).add(message);
                }
                dao().updateInTx(kept);
                dao().deleteInTx(dropped);
                if (!dropped.isEmpty()) {
                    LogUtils.errorWithTag(TAG, dropped.size() + " messages dropped after " + retryCount + " failures");
                }
            }
        } catch (Exception e) {
            LogUtils.errorWithTag(TAG, "messages not updated: " + e);
            CrashReport.postCatchedException(e);
            return;
        }
        // After a failure the rest waits for the next trigger rather than hammering the server.
        if (accepted && mayUpload(sendingForced)) {
            sendNextBatch();
        }
    }

    private void applyLogLevel(String logLevel) {
        if (TextUtils.isEmpty(logLevel)) {
            return;
        }
        try {
            LogUtils.setLevel(LogLevel.valueOf(logLevel));
        } catch (IllegalArgumentException e) {
            LogUtils.errorWithTag(TAG, "unknown log level " + logLevel);
        }
    }

    private static ReportMode parseReportMode(String name) {
        try {
            return name != null ? ReportMode.valueOf(name) : ReportMode.wifiRealTime;
        } catch (IllegalArgumentException e) {
            return ReportMode.wifiRealTime;
        }
    }

    /**
     * In a process of its own, the received SystemInfo is a copy: merge it into the one
     * Message.aesString reads. In the app's process it already is that one.
     */
    private void shareSystemInfo() {
        if (systemInfo != null && systemInfo != HubbleStatisticsSDK.getSystemInfo()) {
            HubbleStatisticsSDK.mergeSystemInfo(systemInfo);
        }
    }

    /**
     * Consent withdrawn: the device identifiers collected under it are not sent any more,
     * including with events stored earlier.
     */
    private void forgetDeviceIds() {
        SystemInfo[] infos = {systemInfo, HubbleStatisticsSDK.getSystemInfo()};
        for (SystemInfo info : infos) {
            if (info != null) {
                info.imei = null;
                info.aid = null;
                info.did = null;
                info.oaid = null;
            }
        }
    }

    /** Keeps the latest AppInfo and SystemInfo in HubbleInfoStore, readable from any process. */
    private void saveInfo() {
        try {
            HubbleInfoStore store = new HubbleInfoStore(this);
            if (appInfo != null && appInfo.devicePlatform != null) {
                store.saveAppInfo(appInfo);
            }
            if (systemInfo != null) {
                store.saveSystemInfo(systemInfo);
            }
        } catch (Exception e) {
            LogUtils.errorWithTag(TAG, "info not saved: " + e);
        }
    }
}
