/*
 * Detects which vendor push service the device supports and registers with it, and sends the
 * resulting tokens to PushCore.setPlatform. The is*Supported checks log an error and return false
 * for a null context. The register* methods do nothing for a null context, and they read the app
 * id and key from manifest meta-data through getMetaValue. The Huawei token is fetched on a
 * background thread. VIVO and OPPO failures fall back to registerXinge, while Huawei failures are
 * only printed.
 */
package com.valravia.xg.push.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.valravia.xg.push.BJPlatformType;
import com.valravia.xg.push.PushCore;
import com.valravia.xg.push.oppo.OppoCallbackService;
import com.valravia.xg.push.xinge.TpnsTokenCallback;
import com.heytap.msp.push.HeytapPushManager;
import com.huawei.hms.aaid.HmsInstanceId;
import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

import hms.agc.services.config.ServicesConfig;

public class PushUtils {

    private static final String TAG = "b";

    /**
     * True only when the Meizu SDK's isHuaWei reports a Huawei device and the API level is above
     * 23, so Android 6.0 itself is excluded.
     */
    private static boolean isHuaweiAboveM() {
        if (MzSystemUtils.isHuaWei() && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            return true;
        } else {
            return false;
        }
    }

    private static String getBrand() {
        return Build.BRAND;
    }

    /**
     * getToken is a blocking call, so it runs on a new thread. An empty token leaves the platform
     * unset, and any exception is only printed, so a failure reports nothing and starts no
     * fallback.
     */
    private static void requestHuaweiToken(final Context context) {

        if (context == null) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                String token;
                try {
                    // The app id comes from the services config key "client/app_id" and is passed
                    // to getToken with the "HCM" scope.
                    String appId = ServicesConfig.fromContext(context).getString("client/app_id");
                    token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
                    if (!TextUtils.isEmpty(token)) {
                        PushCore.getInstance().setPlatform(BJPlatformType.Huawei, token);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Returns the trimmed meta-data string, or "" when there is no meta-data, the key is missing,
     * or the stored value is not a String. Bundle.getString returns null for a value of another
     * type, so a purely numeric android:value, which the manifest stores as a number, comes back
     * as "".
     */
    public static String getMetaValue(Context context, String key) {
        String value = "";
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object metaValue = ai.metaData == null ? null : ai.metaData.getString(key);
            if (metaValue != null) {
                value = metaValue.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            //由于是在运行时请求的值，故不会发生此错误
        }

        if (null != value) {
            value = value.trim();
        } else {
            value = "";
        }

        return value;
    }


    /**
     * 是否黑鲨
     **/
    private static boolean isBlackShark() {
        String brand = getBrand();
        // A case-sensitive substring test on Build.BRAND.
        return !TextUtils.isEmpty(brand) && brand.contains("blackshark");
    }

    /**
     * 是否小米
     *
     * @return
     */
    private static boolean isXiaomi() {
        final String manufacturer = Build.MANUFACTURER;
        // Requires Build.MANUFACTURER to equal exactly "Xiaomi", with matching case.
        return !TextUtils.isEmpty(manufacturer) && "Xiaomi".equals(manufacturer);
    }

    /**
     * 小米手机不一定每次都能走小米的SDK，需要先这样判断。
     *
     * @return 是否支持小米系统
     */
    public static boolean isXiaomiSupported(Context context) {
        if (context == null) {
            PushLogger.error(TAG, "请先执行BJPush.init(Context context)");
            return false;
        }
        // All three must hold: the maker is Xiaomi, the brand is not blackshark, and the Xiaomi
        // client agrees that MIUI push should be used.
        return isXiaomi() && !(isBlackShark()) && MiPushClient.shouldUseMIUIPush(context);
    }

    /**
     * 判断是否 OPPO 手机；
     *
     * @return 返回是否是 OPPO 系统
     */
    public static boolean isOppoSupported(Context context, final int pushSdk) {
        if (context == null) {
            PushLogger.error(TAG, "请先执行BJPush.init(Context context)");
            return false;
        }
        // Calls HeytapPushManager.init before isSupportPush, which makes this check a side effect
        // that registerOppo depends on, since registerOppo never calls init itself. A non-zero
        // pushSdk passes true to init. Devices below API 19 are always unsupported.
        if (Build.VERSION.SDK_INT >= 19) {
            HeytapPushManager.init(context, pushSdk != 0);
            return HeytapPushManager.isSupportPush();
        } else {
            return false;
        }

    }

    /**
     * 判断是否 VIVO 手机；
     *
     * @return 返回是否是 VIVO 系统
     */
    public static boolean isVivoSupported(Context context) {
        if (context == null) {
            PushLogger.error(TAG, "请先执行BJPush.init(Context context)");
            return false;
        }

        // The answer comes entirely from the VIVO client's isSupport.
        return PushClient.getInstance(context).isSupport();
    }

    /**
     * 判断是否魅族.
     *
     * @return 是否魅族
     */
    public static boolean isMeizuSupported(Context context) {
        if (context == null) {
            PushLogger.error(TAG, "请先执行BJPush.init(Context context)");
            return false;
        }
        // The answer comes entirely from the Meizu SDK's device check.
        return MzSystemUtils.isMeizu(context);
    }

    /**
     * 判断是否华为.
     *
     * @return 是否华为
     */
    public static boolean isHuaweiSupported(Context context) {
        if (context == null) {
            PushLogger.error(TAG, "请先执行BJPush.init(Context context)");
            return false;
        }
        return isHuaweiAboveM();
    }


    /****************************************** 以下为注册逻辑 ************************************************/

    /**
     * 华为注册
     *
     * @param context
     */
    public static void registerHuawei(Context context) {
        if (context == null) {
            return;
        }
        requestHuaweiToken(context);
    }


    /**
     * 小米注册
     *
     * @param context
     */
    public static void registerXiaomi(Context context) {
        if (context == null) {
            return;
        }
        // 小米推送只在主进程调用
        if (isMainProcess(context)) {
            // In any other process, nothing is registered and no fallback runs.
            MiPushClient.registerPush(context, getMetaValue(context, "XIAOMI_APP_ID"), getMetaValue(context, "XIAOMI_APP_KEY"));
        }
    }

    /**
     * Vivo 注册
     *
     * @param context
     */
    public static void registerVivo(final Context context) {
        if (context == null) {
            return;
        }

        // initialize runs before turnOnPush. State 0 means success, and the regId is then read and
        // reported as the VIVO platform. Any other state falls back to registerXinge.
        PushClient.getInstance(context).initialize();
        PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                if (state != 0) {
                    PushLogger.debug(TAG, "使用VIVO推送SDK获取Token失败, state = " + state);
                    PushLogger.debug(TAG, "使用腾讯移动推送SDK");
                    // Posting to the main Looper makes registerXinge run on the main thread,
                    // whatever thread delivers the state callback.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            registerXinge(context);// 注册
                        }
                    });
                } else {
                    String regId = PushClient.getInstance(context).getRegId();
                    PushLogger.debug(TAG, "使用VIVO推送SDK获取Token成功，Token:" + regId);
                    PushCore.getInstance().setPlatform(BJPlatformType.VIVO, regId);
                }
            }
        });
    }

    /**
     * 魅族注册
     *
     * @param context
     */
    public static void registerMeizu(Context context) {
        if (context == null) {
            return;
        }

        // No callback is given here, so this method itself reports no token to PushCore.
        PushManager.register(context, getMetaValue(context, "MEIZU_APP_ID"), getMetaValue(context, "MEIZU_APP_KEY"));
    }

    /**
     * OPPO 注册
     *
     * @param context
     */
    public static void registerOppo(Context context) {
        if (context == null) {
            return;
        }
        // The same API 19 limit as isOppoSupported applies. OppoCallbackService receives the
        // result and handles the fallback.
        if (Build.VERSION.SDK_INT >= 19) {
            HeytapPushManager.register(context, getMetaValue(context, "OPPO_APP_ID"), getMetaValue(context, "OPPO_APP_KEY"), new OppoCallbackService(context));
        }
    }

    /**
     * 腾讯信鸽注册
     *
     * @param context
     */
    public static void registerXinge(Context context) {
        if (context == null) {
            return;
        }
        // Switches off the library's other-push option before registering. TpnsTokenCallback
        // receives the registration result.
        XGPushConfig.enableOtherPush(context, false);
        XGPushManager.registerPush(context, new TpnsTokenCallback());
    }

    /**
     * True only when a running process has this pid and carries the application's default process
     * name. getRunningAppProcesses may return null; the loop then throws, and the catch turns that
     * into false.
     */
    private static boolean isMainProcess(Context context) {
        try {
            ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            String mainProcessName = context.getApplicationInfo().processName;
            int myPid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

}
