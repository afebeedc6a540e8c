/*
 * Home screen data: a paged book list filtered by HomeBookRequestBody, and the unpaged collection
 * list, which is requested with no body.
 */
package com.dorraria.tiku.api

import com.dorraria.comm.bean.Book
import com.dorraria.comm.httpclient.HttpResponse
import com.dorraria.comm.httpclient.Page
import retrofit2.http.Body
import retrofit2.http.POST

interface HomeApi {
    @POST("home/materialsAndNetCourse")
    suspend fun getMaterialsAndNetCourse(@Body body: HomeBookRequestBody): HttpResponse<Page<Book>>

    @POST("home/collection")
    suspend fun getHomeCollection(): HttpResponse<List<HomeCollectBean>>
}
