// Stand-in for the carrier one-key sign-in SDK (Shanyan, com.chuanglan.shanyan_sdk), which can't be had. The real
// SDK asks the carrier's gateway, over the mobile network, for the number of the SIM and a token that the app's
// server exchanges with the carrier for that number. Here the SIM's number is the one the phone reports
// (TelephonyManager.getLine1Number) and the token carries it: "shanyan:" + number, Base64 (URL-safe); the server
// replacement's account/shanyanLogin reads it back. No number, no one-key sign-in (the app keeps its SMS login).
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;

public final class OneKeyLoginManager {

    /** init and getPhoneInfo succeeded */
    public static final int CODE_READY = 1022;
    /** the page opened, or the user signed in */
    public static final int CODE_OK = 1000;
    /** the user left the page */
    public static final int CODE_CANCELLED = 1011;
    /** not initialised, or no number */
    public static final int CODE_FAILED = 1023;

    private static final String TAG = "OneKeyLogin";
    private static final OneKeyLoginManager instance = new OneKeyLoginManager();

    private Context appContext;
    private boolean debug;
    private ShanYanUIConfig config;
    private OneKeyLoginListener loginListener;
    private boolean finishOnLogin;
    private WeakReference<ShanYanOneKeyActivity> page;

    private OneKeyLoginManager() {
    }

    public static OneKeyLoginManager getInstance() {
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * This stub only checks that appId is not empty and makes no network call; the SDK checks the
     * appId with its server.
     */
    public void init(Context context, String appId, InitListener listener) {
        appContext = context.getApplicationContext();
        boolean ok = appId != null && !appId.isEmpty();
        listener.getInitStatus(ok ? CODE_READY : CODE_FAILED, ok ? "{\"message\":\"初始化成功\"}" : "{\"message\":\"appId为空\"}");
    }

    /**
     * In this stub the listener is answered at once, on the caller's thread, with no network call;
     * the SDK answers later, after asking the carrier.
     */
    public void getPhoneInfo(GetPhoneInfoListener listener) {
        String number = localNumber();
        if (number == null) {
            listener.getPhoneInfoStatus(CODE_FAILED, "{\"message\":\"未获取到本机号码\"}");
        } else {
            listener.getPhoneInfoStatus(CODE_READY, "{\"message\":\"预取号成功\"}");
        }
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
        this.config = config;
    }

    /**
     * Opens the sign-in page. Signing in there answers {@code loginListener} with CODE_OK and
     * {@code {"token":...}}; leaving answers CODE_CANCELLED. With {@code finishOnLogin} false the
     * page stays until {@link #finishAuthActivity()}.
     */
    public void openLoginAuth(boolean finishOnLogin, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        String number = localNumber();
        if (number == null) {
            openListener.getOpenLoginAuthStatus(CODE_FAILED, "{\"message\":\"未获取到本机号码\"}");
            return;
        }
        this.finishOnLogin = finishOnLogin;
        this.loginListener = loginListener;
        Intent intent = new Intent(appContext, ShanYanOneKeyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
        openListener.getOpenLoginAuthStatus(CODE_OK, "{\"message\":\"拉起授权页成功\"}");
    }

    public void finishAuthActivity() {
        ShanYanOneKeyActivity activity = page == null ? null : page.get();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        page = null;
    }

    // ---- for the sign-in page

    public ShanYanUIConfig config() {
        return config;
    }

    public void attach(ShanYanOneKeyActivity activity) {
        page = new WeakReference<>(activity);
    }

    /** The number of this phone's SIM (11 digits, without +86), or null. */
    public String localNumber() {
        if (appContext == null) {
            return null;
        }
        try {
            TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm == null ? null : tm.getLine1Number();
            if (number == null) {
                return null;
            }
            number = number.replaceAll("[^0-9]", "");
            if (number.startsWith("86") && number.length() == 13) {
                number = number.substring(2);
            }
            return number.matches("1[0-9]{10}") ? number : null;
        } catch (SecurityException e) {
            if (debug) {
                Log.w(TAG, "no permission to read the phone number", e);
            }
            return null;
        }
    }

    public void onSignIn(ShanYanOneKeyActivity activity) {
        String number = localNumber();
        String token = Base64.encodeToString(("shanyan:" + number).getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        if (finishOnLogin) {
            activity.finish();
        }
        if (loginListener != null) {
            loginListener.getOneKeyLoginStatus(CODE_OK, "{\"token\":\"" + token + "\"}");
        }
    }

    public void onCancel() {
        if (loginListener != null) {
            loginListener.getOneKeyLoginStatus(CODE_CANCELLED, "{\"message\":\"用户取消登录\"}");
        }
    }
}
