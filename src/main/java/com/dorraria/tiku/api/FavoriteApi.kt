/*
 * Saved-answer endpoints: a paged list driven by PageReqBody, a detail lookup keyed by a string
 * map, and a bulk removal of saved questions.
 */
package com.dorraria.tiku.api

import com.dorraria.comm.httpclient.HttpResponse
import com.dorraria.comm.httpclient.Page
import com.dorraria.comm.httpclient.PageReqBody
import com.dorraria.comm.httpclient.SerialNothing
import com.dorraria.tiku.bean.Question
import com.dorraria.tiku.bean.QuestionDetail
import retrofit2.http.Body
import retrofit2.http.POST

interface FavoriteApi {
    @POST("feed/collectAnswerList")
    suspend fun getCollectAnswerList(@Body body: PageReqBody): HttpResponse<Page<Question>>
    
    /**
     * Removes many saved questions in one request, with the ids sent under "questionIds"; the
     * server returns no payload, only the status wrapper.
     */
    @POST("feed/bulkCancelCollectAnswer")
    suspend fun bulkCancelCollectAnswer(@Body body: UnFavoriteQuestionReq): HttpResponse<SerialNothing>

    @POST("feed/collectAnswerDetail")
    suspend fun getCollectAnswerDetail(@Body params: Map<String, String>): HttpResponse<QuestionDetail>

}
