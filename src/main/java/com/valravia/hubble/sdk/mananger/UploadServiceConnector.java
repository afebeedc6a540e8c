/*
 * Binds the app to UploadService and checks that the bind succeeds. setup must run first to store
 * the application context and an outer ServiceConnection, which receives forwarded connect and
 * disconnect events. Each bindUploadService call also schedules a check 5 seconds later. Unless a
 * connection arrives first, that check shows a restart toast in test deployments and sends a
 * single click event straight over the network. scheduleRestart delays a rebind by 5 seconds and
 * ignores further requests until that rebind has run.
 */
package com.valravia.hubble.sdk.mananger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.baijiahulian.common.networkv2.CallAwareCallback;
import com.baijiahulian.common.networkv2.HttpException;
import com.baijiahulian.common.networkv2.NetworkResponse;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.hubble.sdk.model.EventType;
import com.valravia.hubble.sdk.model.Message;
import com.valravia.hubble.sdk.net.StatisticsApi;
import com.valravia.hubble.sdk.service.UploadService;
import com.valravia.hubble.sdk.utils.HubbleConstants;
import com.valravia.hubble.sdk.utils.LogUtils;
import com.valravia.hubble.sdk.utils.MessageFactory;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class UploadServiceConnector {

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private ServiceConnection externalConnection;
    private Runnable restartTask;
    // Runs when the upload service has not connected within the bind timeout
    private Runnable pingTask = new Runnable() {
        @Override
        public void run() {
            reportStartup();
        }
    };

    /**
     * Builds one message under the default tag with an empty reason and sends it directly through
     * StatisticsApi. Both result callbacks are empty, and any exception thrown while sending is
     * printed and posted to the crash reporter.
     */
    private void reportStartup() {
        showRestartToast();
        List<Message> messages = new ArrayList<>();

        HashMap<String, String> extraParam = new HashMap<>();
        extraParam.put("reason", "");
        messages.add(MessageFactory.buildMessage(HubbleStatisticsSDK.getAppInfo("default_tag"),
                EventType.CLICK, "4721132146747392", extraParam));

        try {
            StatisticsApi.sendBatchEvents(messages, new CallAwareCallback() {
                @Override
                public void onSuccess(Call call, NetworkResponse response) {

                }

                @Override
                public void onFailure(Call call, HttpException exception) {

                }
            });
        }catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    private void showRestartToast() {
        if (HubbleStatisticsSDK.deployType == HubbleConstants.HubbleDeployType.Test && context != null) {
            Toast.makeText(context, "哈勃进程正在重启，请留意数据上报情况", Toast.LENGTH_LONG).show();
        }
    }

    public void setup(Context context, ServiceConnection connection) {
        // Keeps the application context rather than the caller's, so holding it does not keep an
        // activity alive.
        this.context = context.getApplicationContext();
        externalConnection = connection;
    }

    /**
     * Synchronized so that two near-simultaneous callers cannot both post a rebind.
     */
    public synchronized void scheduleRestart() {
        if (restartTask != null) {
            LogUtils.info("Hubble 正在重启!");
            return;
        }
        restartTask = new Runnable() {
            @Override
            public void run() {
                bindUploadService();
                // Cleared only after the bind has run on the main thread, so calls made while the
                // task waits are dropped.
                restartTask = null;
            }
        };
        mainHandler.postDelayed(restartTask, 5000);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (externalConnection != null) {
                externalConnection.onServiceConnected(name, service);
            }
            // Cancels the pending ping, so the startup report is sent only when no connection
            // arrives within 5 seconds of a bind.
            mainHandler.removeCallbacks(pingTask);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (externalConnection != null) {
                externalConnection.onServiceDisconnected(name);
            }
        }
    };

    public void bindUploadService() {
        // Without a prior setup call, context is null and nothing is bound or scheduled.
        if (context == null) {
            LogUtils.error("Hubble start service, but context is null!");
            return;
        }
        Intent uploadIntent = new Intent(context, UploadService.class);
        Bundle bundle = new Bundle();
        // The enum name of the deploy type is passed to the service in the intent extras.
        bundle.putString("bundle_data_deploy_mode", HubbleStatisticsSDK.deployType.name());
        uploadIntent.putExtras(bundle);
        try {
            context.bindService(uploadIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        // Posted even when bindService threw, so a failed bind still ends in the startup report
        // after 5 seconds. Binding twice posts pingTask twice, and the single removeCallbacks on
        // connect clears both posts.
        mainHandler.postDelayed(pingTask, 5000);
    }
}
