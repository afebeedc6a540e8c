/*
 * Declares the Retrofit endpoints for collecting and un-collecting answers, fetching share
 * settings and submitting question sources, each posting a kotlinx-serializable JSON body. The
 * first three return a Call that the caller enqueues or executes, while the two submits are
 * suspend functions that hand back the HttpResponse directly, so they must be called from a
 * coroutine.
 */
package com.dorraria.feed.api

import com.dorraria.comm.httpclient.HttpResponse
import com.dorraria.comm.httpclient.SerialNothing
import com.dorraria.share.ShareInfo
import kotlinx.serialization.Serializable
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The photo-search answers' collect/share calls (FeedPresenter) and the question-source submits
 * (QuestionSourceViewModel).
 */
interface FeedApi {
    @POST("feed/collectAnswer")
    fun collect(@Body body: CollectRequestBody): Call<HttpResponse<SerialNothing>>

    /**
     * Takes a list of fids, so several collected items are cancelled in one request, whereas
     * collect names a single fid and answerId.
     */
    @POST("feed/cancelCollectAnswer")
    fun cancelCollect(@Body body: CancelCollectRequestBody): Call<HttpResponse<SerialNothing>>

    /**
     * The share settings come back as a ShareInfo inside the HttpResponse.
     */
    @POST("feed/shareConfig")
    fun getShareConfig(@Body body: ShareConfigRequestBody): Call<HttpResponse<ShareInfo>>

    @POST("questionSource/submitBookSource")
    suspend fun submitBookSource(@Body body: BookSourceRequest): HttpResponse<SerialNothing>

    @POST("questionSource/submitExamSource")
    suspend fun submitExamSource(@Body body: ExamSourceRequest): HttpResponse<SerialNothing>
}

@Serializable
data class CollectRequestBody(val fid: String, val answerId: String, val status: Int)

@Serializable
data class CancelCollectRequestBody(val fids: List<String>)

@Serializable
data class ShareConfigRequestBody(val type: Int, val fid: String)

@Serializable
data class BookSourceRequest(val code: String, val coverUrl: String)

/**
 * covers is a list, so an exam source can carry several cover images where a book source carries a
 * single coverUrl.
 */
@Serializable
data class ExamSourceRequest(
    val school: String,
    val major: String,
    val gradeId: Int,
    val subject: String,
    val covers: List<String>
)
