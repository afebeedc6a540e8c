/*
 * Application subclass that stores itself in a static field in onCreate, so getInstance can return
 * it anywhere in the process. The one-time setup of the HTTP client, crash handler, app config,
 * third-party config and progress manager runs only in the process whose name equals the package
 * name.
 */
package com.dorraria.comm;

import android.app.Application;

import com.dorraria.comm.cache.HttpClient2;
import com.dorraria.comm.config.AppConfig;
import com.dorraria.comm.util.AppUtils;
import com.dorraria.comm.util.CrashHandler;
import com.dorraria.comm.util.ProgressManager;

/**
 * 提供application的实例获取
 */
public class AppApplication extends Application {
    protected static AppApplication instance;

    /**
     * 返回实例
     */
    public static AppApplication getInstance() {
        return instance;
    }

    /**
     * 判断当前执行的进程是否为app的主进程
     */
    protected boolean isMainProcess() {
        return getPackageName().equals(AppUtils.getProcessName(this));
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the process check, so getInstance also works in secondary processes that
        // skip initOnce.
        instance = this;
        if (isMainProcess()) {
            initOnce();
        }
    }

    /**
     * 初始化一次
     */
    private void initOnce() {
        HttpClient2.init(this, true);
        CrashHandler.getInstance().install(this);
        AppConfig.init();
        AppConfig.initThirdParty(this);
        ProgressManager.init();
    }

}
