/*
 * Sends book and exam-paper source submissions through FeedApi and reports each outcome as a
 * LiveData<Boolean>. Each submit call builds its own liveData block on Dispatchers.IO. The request
 * runs once that LiveData gets an active observer, and the observer receives a single true or
 * false.
 */
package com.dorraria.tiku.feature.source

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.dorraria.comm.config.GradeEnum
import com.dorraria.comm.httpclient.HttpClient
import com.dorraria.comm.httpclient.isSuccess
import com.dorraria.feed.api.BookSourceRequest
import com.dorraria.feed.api.ExamSourceRequest
import com.dorraria.feed.api.FeedApi
import kotlinx.coroutines.Dispatchers

class QuestionSourceViewModel : ViewModel() {
    private val api by lazy {
        HttpClient.getInstance().create(FeedApi::class.java)
    }
    
    fun submitBook(code: String, coverUrl: String): LiveData<Boolean> {
        return liveData(Dispatchers.IO) {
            try {
                val resp = api.submitBookSource(BookSourceRequest(code, coverUrl))
                emit(isSuccess(resp))
            } catch (e: Exception) {
                emit(false)
            }
        }
    }
    
    fun submitExamPaper(school: String, major: String, gradeId: String, subject: String, covers: List<String>): LiveData<Boolean> {
        return liveData(Dispatchers.IO) {
            try {
                // The gradeId argument is passed to GradeEnum.getIdByName, and that result, not
                // the argument itself, goes into the request.
                val resp = api.submitExamSource(
                        ExamSourceRequest(school, major,
                                          GradeEnum.getIdByName(gradeId),
                                          subject, covers))
                emit(isSuccess(resp))
            } catch (e: Exception) {
                emit(false)
            }
        }
    }
}
