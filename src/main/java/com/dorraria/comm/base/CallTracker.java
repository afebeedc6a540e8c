/*
 * Holds HttpConfig calls so cancel can pass each one to HttpClient2.cancel; a null list makes
 * cancel do nothing.
 */
package com.dorraria.comm.base;

import com.dorraria.comm.cache.HttpClient2;
import com.dorraria.comm.http.core.HttpConfig;

import java.util.List;

/**
 * 记录接口调用，便于统一取消
 */
public class CallTracker {

    protected List<HttpConfig> calls;

    private void cancelAll() {
        if (calls != null) {
            for (HttpConfig call : calls) {
                HttpClient2.cancel(call);
            }
        }
    }

    public void cancel() {
        cancelAll();
    }
}
