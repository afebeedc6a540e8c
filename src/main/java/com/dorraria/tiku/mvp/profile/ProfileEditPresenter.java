/*
 * Keeps the locally stored user profile in step with the server. loadProfile fetches the profile
 * and stores it through UserManager without touching the view. editProfile posts the changed
 * fields and, on success, merges those same fields into the stored profile through saveUserInfo
 * before telling the view. The params map therefore serves twice, as the request body and as the
 * source of the local update, so its keys must match both the server's field names and the ones
 * saveUserInfo reads.
 */
package com.dorraria.tiku.mvp.profile;

import android.text.TextUtils;

import com.dorraria.comm.config.UrlConfig;
import com.dorraria.comm.base.BBObject;
import com.dorraria.comm.base.BasePresenter;
import com.dorraria.comm.cache.HttpClient2;
import com.dorraria.comm.cache.JsonPostRequest;
import com.dorraria.comm.http.core.ResponseCallback;
import com.dorraria.comm.util.Logger;
import com.dorraria.comm.util.UserInfo;
import com.dorraria.comm.util.UserManager;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.Map;

public class ProfileEditPresenter extends BasePresenter<ProfileEditView> {
    private final static String TAG = "";

    public ProfileEditPresenter(ProfileEditView view) {
        super(view);
    }

    /**
     * 用修改参数更新本地保存的用户信息
     *
     * @param params modify params
     */
    private void saveUserInfo(Map<String, String> params) {
        try {
            // Works on a clone so the stored profile is replaced only by the final saveUserInfo2;
            // if parsing throws partway through, that call is skipped and nothing is half-applied.
            UserInfo cloneInfo = UserManager.getInstance().getUserInfo2().clone();
            if (cloneInfo == null) {
                return;
            }

            String nickName = params.get("nick_name");
            if (!TextUtils.isEmpty(nickName)) {
                cloneInfo.setNickName(nickName);
            }

            // Gender and grade must parse as ints, and only positive values are applied: "0" or a
            // negative number leaves the stored value unchanged, while non-numeric text throws and
            // lands in the catch.
            if (!TextUtils.isEmpty(params.get("gender"))) {
                int gender = Integer.parseInt(params.get("gender"));
                if (gender > 0) {
                    cloneInfo.setSex(gender);
                }
            }
            if (!TextUtils.isEmpty(params.get("grade"))) {
                int grade = Integer.parseInt(params.get("grade"));
                if (grade > 0) {
                    cloneInfo.setGrade(grade);
                }
            }

            if (!TextUtils.isEmpty(params.get("school"))) {
                cloneInfo.setSchool(params.get("school"));
            }

            if (!TextUtils.isEmpty(params.get("major"))) {
                cloneInfo.setMajor(params.get("major"));
            }

            // Unlike the other fields, follows is copied whenever the key is present, so an empty
            // string clears it.
            if (params.containsKey("follows")) {
                cloneInfo.setFollows(params.get("follows"));
            }

            UserManager.getInstance().saveUserInfo2(cloneInfo);
        } catch (Exception e) {
            Logger.error(TAG, "saveUserInfo() called with: e = [" + e + "]");
        }
    }

    public void loadProfile() {
        // No loading UI and no view callback: the fetched profile is only saved, and a response
        // without data leaves the stored profile untouched.
        JsonPostRequest request = new JsonPostRequest(UrlConfig.buildUrl("account/profile"), null, new ResponseCallback<BBObject<UserInfo>>() {
            @Override
            public void onRequestEnd() {

            }

            @Override
            public void onDataSuccess(BBObject<UserInfo> response) {
                if (isViewDetached()) return;
                UserInfo data = response.getData();
                if (data != null) {
                    UserManager.getInstance().saveUserInfo2(data);
                }
            }

            @Override
            public void onRequestStart() {
            }
        });
        addCall(HttpClient2.startRequest(request));
    }

    public void editProfile(Map<String, String> params) {
        JsonPostRequest request = new JsonPostRequest(UrlConfig.buildUrl("account/edit"), params, new ResponseCallback<BBObject>() {
            // Failure is handled through onFailed with the raw response, not through the
            // message-based onException2 used by the other presenters.
            @Override
            public void onFailed(int what, Response<BBObject> response) {
                if (isViewDetached()) return;
                view.showEditFailure();
            }

            @Override
            public void onRequestEnd() {
                if (isViewDetached()) return;
                view.dismissLoading();
            }

            @Override
            public void onDataSuccess(BBObject response) {
                if (isViewDetached()) return;
                //修改本地用户信息
                saveUserInfo(params);
                // Comes after the local merge, so a view that rereads the stored profile here
                // already sees the edited values.
                view.showEditSuccess();
            }

            @Override
            public void onRequestStart() {
                if (isViewDetached()) return;
                view.showDefaultLoading();
            }
        });
        addCall(HttpClient2.startRequest(request));
    }
}
