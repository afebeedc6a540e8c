/*
 * Wrong-question book endpoints: getSelectContent returns raw Type records, the input
 * toCategoryList accepts, and getContentList loads the entries matching a filter map.
 */
package com.dorraria.tiku.api

import com.dorraria.comm.httpclient.HttpResponse
import com.dorraria.tiku.feature.errorbook.ErrorBook
import retrofit2.http.Body
import retrofit2.http.POST

interface ErrorBookApi {
    @POST("wrongBook/contentList")
    suspend fun getContentList(@Body params: Map<String, String>): HttpResponse<List<ErrorBook>>
    
    @POST("wrongBook/selectContent")
    suspend fun getSelectContent(): HttpResponse<List<Type>>
}
