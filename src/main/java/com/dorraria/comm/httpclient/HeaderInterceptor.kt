/*
 * Sends the app's version, appId, os, model and deviceId as headers on each request, plus
 * loginToken when UserManager holds a non-empty token.
 */
package com.dorraria.comm.httpclient

import android.text.TextUtils
import com.dorraria.comm.util.AppUtils
import com.dorraria.comm.util.ContextUtils
import com.dorraria.comm.util.DeviceUtils
import com.dorraria.comm.util.UserManager
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response

/**
 * add header
 */
class HeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var builder = Headers.Builder()
        builder.add("version", AppUtils.getVersionCode(ContextUtils.getAppContext()).toString())
        builder.add("appId","2")
        builder.add("os", AppUtils.getOSVersion())
        builder.add("model", AppUtils.getModel())
        builder.add("deviceId", DeviceUtils.getDeviceId2())
        if (!TextUtils.isEmpty(UserManager.getInstance().token)) {
            builder.add("loginToken", UserManager.getInstance().token)
        }
        // headers() replaces the request's whole header set, so any header set on the call itself
        // is dropped.
        val request = chain.request().newBuilder().headers(builder.build()).build()
        return chain.proceed(request)
    }
}
