/*
 * Profile lookups: a school and major search posted with SearchRequestBody, and the label list
 * fetched with GET, the only call here that sends no body.
 */
package com.dorraria.tiku.api

import com.dorraria.comm.httpclient.HttpResponse
import com.dorraria.tiku.bean.Recommend
import com.dorraria.tiku.bean.SchoolMajor
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface ProfileApi {
    @POST("account/schoolMajorSearch")
    suspend fun searchSchoolMajor(@Body body: SearchRequestBody): HttpResponse<List<SchoolMajor>>

    @GET("label/listInfo")
    suspend fun getLabelListInfo(): HttpResponse<List<Recommend>>

}
