/*
 * Calls share/linkInfo through the app's Retrofit client, using an Api interface declared here.
 * Type 2 with paperId 7 returns a paper link with contentType 1. Type 5 comes back with a refusal
 * message.
 */
package com.dorraria.share

import apptest.ServerApplication
import com.dorraria.comm.httpclient.HttpClient
import com.dorraria.comm.httpclient.HttpResponse
import kotlinx.serialization.Serializable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * share/linkInfo as the paper download (ExerciseService.fetchShareLink) asks for it through the Retrofit stack.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ServerApplication::class)
class ShareLinkTest {

    /**
     * Kotlinx serialization turns this into the JSON request body with the fields type and
     * paperId.
     */
    @Serializable
    data class LinkBody(val type: Int, val paperId: Long)

    interface Api {
        @POST("share/linkInfo")
        fun linkInfo(@Body body: LinkBody): Call<HttpResponse<ShareInfo>>
    }

    @Test
    fun theServerGivesTheLinkOfTheSharedItemAndRefusesUnknownKinds() {
        val api = HttpClient.getInstance().create(Api::class.java)
        // execute() runs the call synchronously, so no waiting is needed; the !! asserts that a
        // body was parsed.
        val paper = api.linkInfo(LinkBody(2, 7)).execute().body()!!
        assertEquals(0, paper.code)
        assertTrue(paper.data!!.shareUrl!!.endsWith("paper.html?id=7"))
        assertEquals(1, paper.data!!.contentType)

        // The refusal arrives in the response's message field.
        assertEquals("不支持的分享类型", api.linkInfo(LinkBody(5, 7)).execute().body()!!.message)
    }
}
