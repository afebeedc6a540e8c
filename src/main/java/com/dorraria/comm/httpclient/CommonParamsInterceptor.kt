/*
 * Adds the same app parameters to each outgoing GET and POST before passing the request on. GET
 * gets only appId in the query string, while POST bodies get version, appId, os, model and
 * deviceId merged in. A multipart body is nested inside a new form body with one extra text part
 * per parameter. Any other non-null body is read as JSON, merged and re-encoded. Other methods
 * pass through unchanged.
 */
package com.dorraria.comm.httpclient

import com.dorraria.comm.util.AppUtils
import com.dorraria.comm.util.ContextUtils
import com.dorraria.comm.util.DeviceUtils
import com.dorraria.comm.util.JsonUtils
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer

class CommonParamsInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        when (request.method) {
            "POST" -> {
                request = addCommonParams(request)
            }

            "GET" -> {
                val urlBuilder = request.url.newBuilder()
                urlBuilder.addQueryParameter("appId", "2")
                val httpUrl = urlBuilder.build()
                val builder = request.newBuilder()
                builder.url(httpUrl)
                request = builder.build()
            }
        }
        return chain.proceed(request)
    }

    private fun buildCommonParams(): Map<String, String> {
        val builder = mutableMapOf<String, String>()
        builder["version"] = AppUtils.getVersionCode(ContextUtils.getAppContext()).toString()
        builder["appId"] = "2"
        builder["os"] = AppUtils.getOSVersion()
        builder["model"] = AppUtils.getModel()
        builder["deviceId"] = DeviceUtils.getDeviceId2()
        return builder
    }

    private fun addCommonParams(request: Request): Request {
        if (request.body is MultipartBody) {
            var requestBody = request.body as MultipartBody
            val builder = MultipartBody.Builder()
            builder.setType(MultipartBody.FORM)
            // The whole original multipart body becomes a single part of the outer form, so its
            // own parts sit one level down rather than being copied across.
            builder.addPart(requestBody)
            for ((key, value) in buildCommonParams()) {
                builder.addPart(MultipartBody.Part.createFormData(key, null, value.toRequestBody("text/plain".toMediaTypeOrNull())))
            }
            requestBody = builder.build()
            return request.newBuilder().post(requestBody).build()
        } else if (request.body != null) {//json
            var requestBody = request.body
            val buffer = Buffer()
            requestBody?.writeTo(buffer)
            val jsonStr = buffer.readUtf8()
            // When jsonToMap returns null, the common parameters are sent alone.
            val map = JsonUtils.jsonToMap(jsonStr) ?: mutableMapOf()
            // With plus, the common values win, so a body key such as appId is replaced by the
            // value from buildCommonParams.
            val pMap = map.plus(buildCommonParams())
            val newJson = JsonUtils.toJsonString2(pMap)
            requestBody = newJson.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            return request.newBuilder().post(requestBody).build()
        }
        return request
    }

}
