/*
 * Declares the Retrofit endpoints for course sections, culture points, chapters, materials and
 * favourites. Each call is a suspend function that returns the server's HttpResponse wrapper
 * around its payload. Most calls are POSTs whose JSON body is either a loose key/value map or a
 * typed request class, so the keys each endpoint expects are not checked at compile time. The two
 * GET calls at the end target an absolute URL built from UrlConfig.getKaotuBaseUrl(), which
 * replaces the Retrofit base URL for those requests only.
 */
package com.dorraria.tiku.api

import com.dorraria.comm.config.UrlConfig
import com.dorraria.comm.bean.Book
import com.dorraria.comm.bean.Chapter
import com.dorraria.comm.bean.Knowledge
import com.dorraria.comm.httpclient.HttpResponse
import com.dorraria.comm.httpclient.SerialNothing
import com.dorraria.tiku.bean.Category
import com.dorraria.tiku.bean.FormattedChapter
import com.dorraria.tiku.bean.FormattedKnowledge
import com.dorraria.tiku.bean.KnowledgeFavoriteStatus
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface ApiService {
    @POST("course/sectionContent")
    suspend fun getSectionContent(@Body params: Map<String, String>): HttpResponse<List<Knowledge>>
    
    /**
     * The map values here are Long, unlike the String maps of most other endpoints, so the ids are
     * sent as JSON numbers.
     */
    @POST("culture/isCollectCulturePoint")
    suspend fun isCollectCulturePoint(@Body params: Map<String, Long>): HttpResponse<KnowledgeFavoriteStatus>
    
    @POST("culture/collectCulturePoint")
    suspend fun collectCulturePoint(@Body body: FavoriteKnowledgeRequest): HttpResponse<SerialNothing>
    
    /**
     * The cancel body is a typed class that writes its ids under "sectionIds", unlike the map
     * bodies used elsewhere.
     */
    @POST("culture/cancelCollectCulturePoint")
    suspend fun cancelCollectCulturePoint(@Body body: UnFavoriteKnowledgeRequest): HttpResponse<SerialNothing>
    
    @POST("course/cancelCollectCourse")
    suspend fun cancelCollectCourse(@Body body: UnFavoriteBookRequest): HttpResponse<SerialNothing>

    @POST("culture/collectCulturePointList")
    suspend fun getCollectCulturePointList(@Body params: Map<String, Long>): HttpResponse<List<Knowledge>>

    @POST("course/collectCourse")
    suspend fun collectCourse(@Body params: Map<String, String>): HttpResponse<SerialNothing>
    
    @POST("culture/chapterList")
    suspend fun getChapterList(@Body params: Map<String, String>): HttpResponse<List<Chapter>>
    
    @POST("home/materialsAndNetCourse/page")
    suspend fun getMaterialsAndNetCoursePage(): HttpResponse<List<BookListWrapper>>
    
    @POST("culture/selectCulturePoint")
    suspend fun getCulturePointCategories(): HttpResponse<List<Category>>
    
    @POST("course/chapterContent")
    suspend fun getChapterContent(@Body params: Map<String, String>): HttpResponse<Book>

    /**
     * This returns a single BookListWrapper, while the page and search endpoints return a list of
     * them.
     */
    @POST("culture/materialList")
    suspend fun getMaterialList(@Body params: Map<String, String>): HttpResponse<BookListWrapper>
    // 搜索
    @POST("home/materialsAndNetCourse/search")
    suspend fun searchMaterialsAndNetCourse(@Body params: Map<String, String>): HttpResponse<List<BookListWrapper>>

    @GET
    suspend fun fetchFormatKnowledge(
        @Url url: String = UrlConfig.getKaotuBaseUrl() + "jingang-node/v1/getKnowledgeDetailById",
        @Query("id") id: String
    ): HttpResponse<FormattedKnowledge>

    @GET
    suspend fun fetchFormatChapterDetail(
        @Url url: String = UrlConfig.getKaotuBaseUrl() + "jingang-node/v1/getChapterDetailById",
        @Query("id") id: String,
        @Query("type") type: String
    ): HttpResponse<FormattedChapter>
    
}
