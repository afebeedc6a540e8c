package com.dorraria.tiku.mvp.notice;

import com.dorraria.comm.api.UrlManager;
import com.dorraria.comm.base.BBObject;
import com.dorraria.comm.base.BasePresenter;
import com.dorraria.comm.bean.ListBean;
import com.dorraria.comm.cache.HttpClient2;
import com.dorraria.comm.cache.JsonPostRequest;
import com.dorraria.comm.http.core.ResponseCallback;
import com.dorraria.comm.list.view.PageListView;
import com.dorraria.comm.util.UserManager;
import com.dorraria.tiku.bean.MessageInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeListPresenter extends BasePresenter<PageListView> {
    public NoticeListPresenter(PageListView view) {
        super(view);
    }

    public void loadNotices(final int page, final int limit) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(UserManager.getInstance().getUid()));
        params.put("limit", String.valueOf(limit));
        params.put("page", String.valueOf(page));
        JsonPostRequest request = new JsonPostRequest(UrlManager.buildUrl("studentQuestion/noticeList"), params, new ResponseCallback<BBObject<ListBean<MessageInfo>>>() {

            @Override
            public void onException2(String msg, int code) {
                if (isViewDetached()) return;
                view.onLoadError(msg);
            }

            @Override
            public void onRequestEnd() {
                if (isViewDetached()) return;
                view.onLoadFinish();
            }

            @Override
            public void onDataSuccess(BBObject<ListBean<MessageInfo>> response) {
                if (isViewDetached()) return;
                ListBean<MessageInfo> data = response.getData();
                if (data != null) {
                    List<MessageInfo> list = data.getList();
                    view.onPageLoaded(page, list);
                }
            }

            @Override
            public void onRequestStart() {
                if (isViewDetached()) return;
                view.onLoadStart();
            }
        });
        addCall(HttpClient2.startRequest(request));
    }

}
