/*
 * Fetches the shared common configuration. Unlike the suspend APIs, it returns a Call that the
 * caller must execute or enqueue.
 */
package com.dorraria.tiku.api

import com.dorraria.comm.base.CommConfig
import com.dorraria.comm.httpclient.HttpResponse
import retrofit2.Call
import retrofit2.http.POST

interface CommConfigApi {
    @POST("common/commonConfig")
    fun getCommonConfig(): Call<HttpResponse<CommConfig>>
}
