/*
 * Ties a presenter to its view and to the HTTP calls it starts. Subclasses register each running
 * HttpConfig with addCall, check isViewDetached before touching the view, and call detach when the
 * screen goes away, which drops the view and passes every registered config to HttpClient2.cancel.
 */
package com.dorraria.comm.base;

import com.dorraria.comm.cache.HttpClient2;
import com.dorraria.comm.http.core.HttpConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局presenter基类,同时封装view和调用入口
 */
public abstract class BasePresenter<V extends BaseView> {
    protected V view;
    protected List<HttpConfig> pendingCalls;
    protected boolean detached;

    public BasePresenter(V view) {
        this.view = view;
        detached = false;
    }

    /**
     * 添加接口调用，用于清理
     *
     * @param call 正在执行的配置
     */
    protected void addCall(HttpConfig call) {
        if (pendingCalls == null) {
            pendingCalls = new ArrayList<HttpConfig>();
        }
        pendingCalls.add(call);
    }

    /**
     * True once detach has run, or if the view was null from the start; callbacks should return
     * early in that case instead of touching the view.
     */
    protected boolean isViewDetached() {
        if (detached)
            return true;
        return view == null;
    }

    /**
     * 与界面组件解绑，并且取消执行中的任务
     */
    public void detach() {
        detached = true;
        view = null;
        cancelCalls();
    }

    /**
     * 取消执行中的任务
     */
    protected void cancelCalls() {
        if (pendingCalls != null) {
            for (HttpConfig config : pendingCalls) {
                HttpClient2.cancel(config);
            }
        }
    }
}
