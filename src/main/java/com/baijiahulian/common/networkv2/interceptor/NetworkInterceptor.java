/*
 * Subtype of OkHttp's Interceptor that declares no methods of its own.
 */
package com.baijiahulian.common.networkv2.interceptor;

import okhttp3.Interceptor;

public interface NetworkInterceptor extends Interceptor {
}
