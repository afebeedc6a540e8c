/*
 * Holds the answer-visibility flag, starting at false, and loads a question's answer detail
 * through the favorite API.
 */
package com.dorraria.tiku.feature.favorite.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.dorraria.comm.httpclient.HttpClient
import com.dorraria.tiku.api.FavoriteApi
import com.dorraria.tiku.bean.QuestionDetail
import kotlinx.coroutines.Dispatchers

class QuestionDetailViewModel : ViewModel() {

    private val api: FavoriteApi by lazy {
        HttpClient.getInstance().createService(FavoriteApi::class.java)
    }

    private val answerVisible = MutableLiveData<Boolean>(false)

    fun getAnswerVisible(): LiveData<Boolean> {
        return answerVisible
    }

    fun setAnswerVisible(visible: Boolean) {
        answerVisible.value = visible
    }

    /**
     * Each call builds a new LiveData that makes one request on the IO dispatcher once observed
     * and emits exactly one value. A null data field or any exception yields QuestionDetail("",
     * "") instead.
     */
    fun fetchQuestionDetail(questionId: String): LiveData<QuestionDetail> = liveData(Dispatchers.IO) {
        try {
            val wrappedObj = api.getCollectAnswerDetail(mapOf("questionId" to questionId)).data ?: QuestionDetail("", "")
            emit(wrappedObj)
        } catch (e: Exception) {
            emit(QuestionDetail("", ""))
        }
    }
}
