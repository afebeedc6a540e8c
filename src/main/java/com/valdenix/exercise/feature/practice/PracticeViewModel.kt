/*
 * Wraps ExerciseService calls in LiveData. Each public method returns a liveData block that runs
 * on the IO dispatcher once observed, makes one request and emits one Result. A response that
 * passes isSuccess is emitted whole as SuccessResult. A failed response becomes ErrorResult with
 * the server's message, and a thrown exception becomes ErrorResult with a localized network-error
 * string. Every call builds a new LiveData, so each call sends its own request.
 */
package com.valdenix.exercise.feature.practice

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.exercise.res.R
import com.valdenix.exercise.api.ExerciseService
import com.valdenix.exercise.api.ExerciseService.UploadAnswerRequestBody
import com.valdenix.exercise.bean.ExerciseDetailRequestBody
import com.valdenix.exercise.bean.isPaper
import com.valdenix.exercise.bean.PracticeHtmlInfo
import com.valdenix.exercise.bean.PracticeInfo
import com.valdenix.exercise.bean.ZtReportInfo
import com.dorraria.comm.config.UrlConfig
import com.dorraria.comm.httpclient.HttpClient
import com.dorraria.comm.httpclient.HttpResponse
import com.dorraria.comm.httpclient.getErrorMessage
import com.dorraria.comm.httpclient.isSuccess
import com.dorraria.comm.result.Result
import com.dorraria.comm.util.ContextUtils
import com.dorraria.comm.util.Logger
import kotlinx.coroutines.Dispatchers

class PracticeViewModel : ViewModel() {
    /**
     * Built on first use and shared by all four methods of this ViewModel instance.
     */
    private val api by lazy {
        HttpClient.getInstance().create(ExerciseService::class.java)
    }

    // 获取html
    fun getPracticeHtml(body: Long): LiveData<Result<HttpResponse<PracticeHtmlInfo>>> = liveData(Dispatchers.IO) {
        try {
            // The full URL is the base URL plus a fixed path, and the Long argument goes with it
            // as the request's second parameter.
            val response = api.fetchPracticeHtml(
                UrlConfig.getKaotuBaseUrl() +
                    "jingang-node/v1/getQuestionById", body
            )
            if (!isSuccess(response)) {
                emit(Result.ErrorResult(getErrorMessage(response)))
                // Returning here stops the block before the success emit, so a failed response
                // yields exactly one ErrorResult.
                return@liveData
            }
            emit(Result.SuccessResult(response))
        } catch (e: Exception) {
            Logger.error("getPracticeHtml() called e: $e")
            // The exception itself is only logged; observers get a generic network message, not
            // the exception text.
            val errorMsg = ContextUtils.getAppContext().resources.getString(R.string.error_network)
            emit(Result.ErrorResult(errorMsg))
        }
    }

    /**
     * 获取练习题目卡片信息
     */
    fun getPracticeList(body: ExerciseDetailRequestBody): LiveData<Result<HttpResponse<List<PracticeInfo>>>> = liveData(Dispatchers.IO) {
        try {
            // The endpoint depends on isPaper: a paper request sends the body converted to a map,
            // and any other request sends the body object itself.
            val response = when (body.isPaper()) {
                true -> api.fetchPaperDetail(body.asMap())
                false -> api.fetchChapterQuestions(body)
            }

            if (!isSuccess(response)) {
                emit(Result.ErrorResult(getErrorMessage(response)))
                return@liveData
            }
            emit(Result.SuccessResult(response))
        } catch (e: Exception) {
            Logger.error("getPracticeList() called e: $e")
            val errorMsg = ContextUtils.getAppContext().resources.getString(R.string.error_network)
            emit(Result.ErrorResult(errorMsg))
        }
    }

    /**
     * 上传刷题答案 - 考点
     */
    fun uploadAnswerKd(body: UploadAnswerRequestBody): LiveData<Result<HttpResponse<Boolean>>> = liveData(Dispatchers.IO) {
        try {
            // The success payload here is only a Boolean, with no report data.
            val response = api.saveAnswer(body)

            if (!isSuccess(response)) {
                emit(Result.ErrorResult(getErrorMessage(response)))
                return@liveData
            }
            emit(Result.SuccessResult(response))
        } catch (e: Exception) {
            Logger.error("uploadAnswerKd() called e: $e")
            val errorMsg = ContextUtils.getAppContext().resources.getString(R.string.error_network)
            emit(Result.ErrorResult(errorMsg))
        }
    }

    /**
     * 上传刷题答案 - 专题
     */
    fun uploadAnswerZt(body: UploadAnswerRequestBody): LiveData<Result<HttpResponse<ZtReportInfo>>> = liveData(Dispatchers.IO) {
        try {
            // Unlike uploadAnswerKd, this endpoint returns a ZtReportInfo payload on success.
            val response = api.saveZtPaper(body)

            if (!isSuccess(response)) {
                emit(Result.ErrorResult(getErrorMessage(response)))
                return@liveData
            }
            emit(Result.SuccessResult(response))
        } catch (e: Exception) {
            Logger.error("uploadAnswerZt() called e: $e")
            val errorMsg = ContextUtils.getAppContext().resources.getString(R.string.error_network)
            emit(Result.ErrorResult(errorMsg))
        }
    }


}
