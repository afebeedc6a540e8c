/*
 * Installs itself as the process-wide default uncaught-exception handler and logs each crash's
 * stack trace. A main-thread crash shows a toast from a new Looper thread, then waits three
 * seconds and ends the process. Crashes on other threads, or with a null throwable, go to the
 * handler that was default before install, if there was one. Without that earlier handler the
 * process still waits and exits. getInstance creates one shared instance lazily.
 */
package com.dorraria.comm.util;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常捕获工具类
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    // CrashHandler实例
    private static CrashHandler instance;
    /**
     * Holds the default handler seen at install time, which receives the crashes handleException
     * declines.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private final static String TAG = CrashHandler.class.getSimpleName();

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * 自定义错误信息的搜集
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        // Only main-thread crashes are handled here; returning false sends crashes from other
        // threads to defaultHandler.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return false;
        }

        // A toast needs a thread with a Looper. Because the main thread is the one crashing, a new
        // thread prepares its own Looper and loops, so the toast can show during the sleep in
        // uncaughtException.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                try {
                    Toast.makeText(ContextUtils.getAppContext(), "很抱歉,程序出现异常,即将退出.", Toast.LENGTH_LONG)
                            .show();
                } catch (Exception ce) {
                }
                Looper.loop();
            }
        }.start();

        // The trace is built again here and logged through logCrashInfo, in addition to the
        // logging already done in uncaughtException.
        String crash_info = getStackTraceString(ex);

        // 打印异常信息
        logCrashInfo(crash_info);

        return true;
    }

    /**
     * 获取异常堆栈文本
     */
    private String getStackTraceText(Throwable ex) {

        StringWriter w = new StringWriter();
        PrintWriter m_outPrint = new PrintWriter(w);

        ex.printStackTrace(m_outPrint);

        m_outPrint.close();
        String error = w.toString();

        return error;
    }

    /**
     * Prints the throwable's stack trace into an in-memory writer and returns the text; a null
     * throwable throws NullPointerException.
     */
    public static String getStackTraceString(Throwable tr) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        pw.close();
        return sw.toString();
    }

    public static void logCrashInfo(String crash_info) {
        Logger.error(TAG, "uncaughtException() called with: crash_info = [" + crash_info
                + "]");
    }

    /**
     * 初始化
     */
    public void install(Context ctx) {
        // The earlier handler is kept so crashes this class does not handle are passed on to it.
        // A second install keeps the first earlier handler instead of passing crashes on to itself.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(this);

    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        String stackTrace = getStackTraceText(e);
        Logger.error(TAG, "uncaughtException() called with: t = [" + t + "], e = [" + e + "]");
        Logger.error(TAG, "uncaughtException() called with: error = " + stackTrace);
        // The else branch runs both for handled crashes and for declined ones when no earlier
        // handler exists.
        if (!handleException(e) && (defaultHandler != null)) {
            defaultHandler.uncaughtException(t, e);
        } else {
            try {
                // The three-second pause gives the toast thread time to show its message before
                // the process is ended.
                Thread.sleep(3000);
            } catch (InterruptedException e1) {
                Logger.error(TAG, "uncaughtException ===InterruptedException");
            }
            // 退出程序
            System.exit(0);
            // 从操作系统中结束掉当前程序的进程
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

}
