/*
 * Asks the server whether a newer app version exists, passes the result to the view, and records
 * the answer in preferences.
 */
package com.dorraria.tiku.mvp.update;

import com.dorraria.comm.config.UrlConfig;
import com.dorraria.comm.base.BBObject;
import com.dorraria.comm.base.BasePresenter;
import com.dorraria.comm.cache.HttpClient2;
import com.dorraria.comm.cache.JsonPostRequest;
import com.dorraria.comm.http.core.ResponseCallback;
import com.dorraria.comm.util.PreferenceUtils;
import com.dorraria.tiku.bean.UpdateInfo;

import java.util.HashMap;
import java.util.Map;

public class VersionCheckPresenter extends BasePresenter<VersionCheckView> {

    public VersionCheckPresenter(VersionCheckView view) {
        super(view);
    }

    public void checkAppVersion() {
        // Built from the base URL directly rather than through UrlConfig.buildUrl, and posted with
        // an empty map rather than null.
        String url = UrlConfig.getBaseUrl() + "android/checkAppVersion";
        Map<String, String> map = new HashMap<>();
        JsonPostRequest request = new JsonPostRequest(url, map, new ResponseCallback<BBObject<UpdateInfo>>() {
            @Override
            public void onRequestEnd() {
                if (isViewDetached()) return;
                view.hideLoading();
            }

            @Override
            public void onDataSuccess(BBObject<UpdateInfo> response) {
                if (isViewDetached()) return;
                // The view receives the data even when it is null and must handle that case. The
                // versnew flag under setting is written only when data exists, so a missing result
                // leaves the previous flag in place.
                view.showUpdateInfo(response.getData());
                if (response.getData() != null) {
                    PreferenceUtils.putBoolean("setting", "versnew", response.getData().isHasNew());
                }
            }

            @Override
            public void onRequestStart() {
                if (isViewDetached()) return;
                view.showLoading();
            }
        });
        addCall(HttpClient2.startRequest(request));
    }
}
