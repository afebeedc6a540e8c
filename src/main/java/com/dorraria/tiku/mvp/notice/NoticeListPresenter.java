/*
 * Loads one page of the current user's notices and feeds it to a generic DataLoadListener.
 * loadNotices posts uid, page and limit as strings, and the callbacks map onto the listener:
 * onLoading at start, onFinish at end, onError with the server message, and onDataLoaded with the
 * page number and its list.
 */
package com.dorraria.tiku.mvp.notice;

import com.dorraria.comm.config.UrlConfig;
import com.dorraria.comm.base.BBObject;
import com.dorraria.comm.base.BasePresenter;
import com.dorraria.comm.bean.ListBean;
import com.dorraria.comm.cache.HttpClient2;
import com.dorraria.comm.cache.JsonPostRequest;
import com.dorraria.comm.http.core.ResponseCallback;
import com.dorraria.comm.load.listener.DataLoadListener;
import com.dorraria.comm.util.UserManager;
import com.dorraria.tiku.bean.MessageInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeListPresenter extends BasePresenter<DataLoadListener<MessageInfo>> {
    public NoticeListPresenter(DataLoadListener<MessageInfo> view) {
        super(view);
    }

    /**
     * page is final so the callback can echo it back; for example, loadNotices(2, 20) sends page=2
     * and limit=20, then calls onDataLoaded(2, list), so the listener knows which page the list
     * belongs to.
     */
    public void loadNotices(final int page, final int limit) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(UserManager.getInstance().getUid()));
        params.put("limit", String.valueOf(limit));
        params.put("page", String.valueOf(page));
        JsonPostRequest request = new JsonPostRequest(UrlConfig.buildUrl("studentQuestion/noticeList"), params, new ResponseCallback<BBObject<ListBean<MessageInfo>>>() {

            @Override
            public void onException2(String msg, int code) {
                if (isViewDetached()) return;
                view.onError(msg);
            }

            @Override
            public void onRequestEnd() {
                if (isViewDetached()) return;
                view.onFinish();
            }

            @Override
            public void onDataSuccess(BBObject<ListBean<MessageInfo>> response) {
                if (isViewDetached()) return;
                ListBean<MessageInfo> data = response.getData();
                // A response without data produces no onDataLoaded call at all, not even one with
                // an empty list.
                if (data != null) {
                    List<MessageInfo> list = data.getList();
                    view.onDataLoaded(page, list);
                }
            }

            @Override
            public void onRequestStart() {
                if (isViewDetached()) return;
                view.onLoading();
            }
        });
        addCall(HttpClient2.startRequest(request));
    }

}
