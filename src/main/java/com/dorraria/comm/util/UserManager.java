/*
 * Singleton that holds the logged-in user's profile in memory, restores it lazily from the "user"
 * preferences file as JSON, and rewrites it there when a different profile is saved. Saving a
 * changed profile and logging out both push the current value to the LiveData, if one has been
 * created, and post a UserInfoChangedEvent on the default EventBus carrying the latest login
 * request code. login() either calls back at once or routes to the login screen and holds the
 * callback weakly until onLoginSuccess supplies the new profile.
 */
package com.dorraria.comm.util;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorraria.comm.base.ObservableData;
import com.dorraria.comm.cache.HttpClient2;
import com.dorraria.comm.config.GradeEnum;
import com.dorraria.comm.event.UserInfoChangedEvent;

import java.lang.ref.WeakReference;

public class UserManager {

    private static final String TAG = "y";

    private static volatile UserManager instance;

    /**
     * Null means not loaded yet or logged out; getUserInfo2 refills it from preferences on demand.
     */
    private UserInfo userInfo;
    /**
     * Held weakly so a pending login does not keep the callback's owner reachable; it may be
     * collected before onLoginSuccess runs.
     */
    private WeakReference<LoginCallback> loginCallbackRef;
    private MutableLiveData<UserInfo> userInfoLiveData;
    /**
     * Set by each login() call, reset to 0 on logout, and sent with every UserInfoChangedEvent.
     */
    private int loginRequestCode;

    private UserManager() {
    }

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    /**
     * LiveData.setValue must run on the main thread, so once the LiveData exists, save and logout
     * calls have to come from it.
     */
    private void notifyUserInfoChanged() {
        if (userInfoLiveData != null) {
            userInfoLiveData.setValue(userInfo);
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new UserInfoChangedEvent(loginRequestCode));
    }

    /**
     * Serialisation or write failures are printed and swallowed, and the in-memory profile stays
     * set either way.
     */
    private void cacheUserInfo(UserInfo info) {
        if (info == null) {
            return;
        }
        try {
            String userInfoStr = JsonUtils.toJsonString2(info);
            PreferenceUtils.putString("user", "usinfoer", userInfoStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出登录
     */
    public void logout() {
        // Memory and disk are cleared before notifying, so observers that call getUserInfo2 get
        // null instead of reloading the old cached profile.
        loginRequestCode = 0;
        userInfo = null;
        PreferenceUtils.clearPreferences("user");
        HttpClient2.clearSessionCookie();
        notifyUserInfoChanged();
    }

    public void navigateToLogin() {
        ARouter.getInstance().build("/app/login").navigation();
    }

    public String getFollows() {
        UserInfo userInfo = getUserInfo2();
        String follows = userInfo != null ? userInfo.getFollows() : null;
        // Returns an empty string rather than null when there is no user or no follows value.
        return follows == null ? "" : follows;
    }

    public String getGradeName() {
        UserInfo userInfo = getUserInfo2();
        // With no user, grade id 0 is looked up.
        int grade = userInfo != null ? userInfo.getGrade() : 0;
        return GradeEnum.getNameById(grade);
    }

    public MutableLiveData<UserInfo> getUserInfoLiveData() {
        if (userInfoLiveData == null) {
            // Seeded with the profile current at first request; later changes arrive through
            // notifyUserInfoChanged.
            userInfoLiveData = new ObservableData<>(getUserInfo2());
        }
        return  userInfoLiveData;
    }

    public String getMajor() {
        UserInfo userInfo = getUserInfo2();
        return userInfo != null ? userInfo.getMajor() : null;
    }

    public String getNickName() {
        UserInfo userInfo = getUserInfo2();
        return userInfo != null ? userInfo.getNickName() : null;
    }

    public String getPhoneNo() {
        UserInfo userInfo = getUserInfo2();
        return userInfo != null ? userInfo.getPhoneNo() : null;
    }

    public String getSchool() {
        UserInfo userInfo = getUserInfo2();
        return userInfo != null ? userInfo.getSchool() : null;
    }

    public String getToken() {
        UserInfo userInfo = getUserInfo2();
        return userInfo != null ? userInfo.getToken() : null;
    }

    public long getUid() {
        UserInfo userInfo = getUserInfo2();
        // Returns 0 with no user, which isLoggedIn treats as logged out.
        return userInfo != null ? userInfo.getUid() : 0;
    }

    /**
     * Reads preferences only while the in-memory profile is null; a missing or empty string
     * returns null without parsing, and parse errors are logged and also leave null.
     */
    public UserInfo getUserInfo2() {
        try {
            if (userInfo == null) {
                String mUserInfo = PreferenceUtils.getString2("user", "usinfoer", null);
                Logger.debug(TAG, "getUserInfo() called mUserInfo: " + (TextUtils.isEmpty(mUserInfo) ? "empty" : "cached"));
                if (!TextUtils.isEmpty(mUserInfo)) {
                    userInfo = JsonUtils.jsonToBean(mUserInfo, UserInfo.class);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "getUserInfo() called e: " + e);
        }
        return userInfo;
    }

    /**
     * 是否已登录
     */
    public boolean isLoggedIn() {
        // Any uid of 0 or below, including a cached profile with such a uid, counts as logged out.
        return getUid() > 0;
    }

    /**
     * 登录
     *
     * @param callback 登录成功回调
     */
    public void login(int requestCode, LoginCallback callback) {
        // The code is stored even when already logged in, so the next change event carries it.
        loginRequestCode = requestCode;
        if (isLoggedIn()) {
            // Runs the callback synchronously and leaves loginCallbackRef unchanged.
            callback.onSuccess();
            return;
        }
        // Replaces any earlier pending callback.
        loginCallbackRef = new WeakReference<>(callback);
        navigateToLogin();
    }

    public void login(LoginCallback callback) {
        login(0, callback);
    }

    /**
     * 登录成功
     */
    public void onLoginSuccess(UserInfo info) {
        // Saving first means the callback already sees the new profile through the getters.
        saveUserInfo2(info);
        if (loginCallbackRef != null && loginCallbackRef.get() != null) {
            loginCallbackRef.get().onSuccess();
        } else {
            Logger.warn("notifyLoginSuccess() called with: mLoginCallback = [" + loginCallbackRef + "]");
        }
    }

    /**
     * 保存用户信息
     *
     * @param newUserInfo 用户信息
     */
    public void saveUserInfo2(UserInfo newUserInfo) {
        if (newUserInfo == null) {
            return;
        }
        Logger.info("saveUserInfo() called with: info = [" + newUserInfo + "], mUserInfo: " + userInfo);
        // When UserInfo.equals reports the same profile, nothing is written or notified.
        boolean equals = newUserInfo.equals(userInfo);
        Logger.info("saveUserInfo() called with: equals = [" + equals + "]");
        if (!equals) {
            userInfo = newUserInfo;
            cacheUserInfo(newUserInfo);
            notifyUserInfoChanged();
        }
    }

    public interface LoginCallback {
        /**
         * 登录成功
         */
        void onSuccess();
    }
}
