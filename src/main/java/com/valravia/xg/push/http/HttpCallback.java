package com.valravia.xg.push.http;

/**
 * Description: 网络请求回调
 */
public interface HttpCallback {

}
