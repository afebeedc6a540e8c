/*
 * Fetches exercise lists, download lists and details, chapter lists and share links, and exposes
 * each as LiveData that runs on the IO dispatcher. All five methods follow the same path: call the
 * lazily created service and check the response. A passing response is emitted as a success result
 * wrapping the whole response, and a failing one as an error carrying the response's message. Any
 * thrown exception becomes an error with a localized network message. Each call builds a new
 * LiveData, so the request runs when that LiveData gets an active observer, and the calls share
 * only the service instance.
 */
package com.valdenix.exercise.feature.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.valdenix.exercise.api.ExerciseService
import com.valdenix.exercise.bean.ExerciseDetailRequestBody
import com.valdenix.exercise.bean.KdChapterItemInfo
import com.valdenix.exercise.bean.ZtDownloadDetailInfo
import com.valdenix.exercise.bean.ZtDownloadItemInfo
import com.valdenix.exercise.bean.ZtExerciseItemInfo
import com.dorraria.comm.httpclient.HttpClient
import com.dorraria.comm.httpclient.HttpResponse
import com.dorraria.comm.httpclient.HttpResponses
import com.dorraria.comm.httpclient.Page
import com.dorraria.comm.result.Result
import com.dorraria.comm.util.ContextUtils
import com.dorraria.comm.util.Logger
import com.dorraria.share.ShareInfo

import app.res.R

import kotlinx.coroutines.Dispatchers

class ExerciseListViewModel : ViewModel() {
    /**
     * The service proxy is created on the first request that needs it and is then reused by every
     * method in this class.
     */
    private val api: ExerciseService by lazy { HttpClient.getInstance().create(ExerciseService::class.java) }

    /**
     * The request body is flattened into a query map before it is sent, so only what asMap puts in
     * the map reaches the server.
     */
    fun fetchZtExerciseList(body: ExerciseService.ZtExerciseRequestBody) = liveData<Result<HttpResponse<Page<ZtExerciseItemInfo>>>>(
        Dispatchers.IO
    ) {
        // The map conversion and the network call both sit inside this try, so a failure in either
        // reaches the observer as an error result instead of an exception.
        try {
            val queryMap = body.asMap()
            val response = api.fetchExercisePage(queryMap)
            // A response that arrives but fails this check is not an exception, so its error text
            // comes from the response itself rather than the generic network string.
            if (HttpResponses.isSuccess(response)) {
                emit(Result.SuccessResult(response))
            } else {
                val responseMsg = HttpResponses.getErrorMessage(response)
                emit(Result.ErrorResult(responseMsg))
            }
        } catch (e: Exception) {
            Logger.log("fetchZtExerciseList() called e: $e")
            // The fallback text is read from the application context's resources, so it follows
            // the app's locale rather than any server message.
            emit(Result.ErrorResult(ContextUtils.getAppContext().resources.getString(R.string.error_network)))
        }
    }

    fun fetchZtDownloadList(
        subjectId: Long,
        page: Int
    ) = liveData<Result<HttpResponse<Page<ZtDownloadItemInfo>>>>(Dispatchers.IO) {
        try {
            // This reuses the list request type, but only subjectId and pageNo are set, and every
            // other field keeps its default value.
            val requestBody = ExerciseService.ZtExerciseRequestBody().apply {
                this.subjectId = subjectId
                this.pageNo = page
            }
            val queryMap = requestBody.asMap()
            val response = api.fetchDownloadItemPage(queryMap)
            if (HttpResponses.isSuccess(response)) {
                emit(Result.SuccessResult(response))
            } else {
                val responseMsg = HttpResponses.getErrorMessage(response)
                emit(Result.ErrorResult(responseMsg))
            }
        } catch (e: Exception) {
            Logger.log("fetchZtDownloadList() called e: $e")
            emit(Result.ErrorResult(ContextUtils.getAppContext().resources.getString(R.string.error_network)))
        }
    }

    fun fetchZtDownloadDetail(paperId: Long)
            = liveData<Result<HttpResponse<ZtDownloadDetailInfo>>>(Dispatchers.IO) {
        try {
            // The paper id goes straight to the service, with no body or query map.
            val response = api.fetchZtDownloadDetail(paperId)
            if (HttpResponses.isSuccess(response)) {
                emit(Result.SuccessResult(response))
            } else {
                val responseMsg = HttpResponses.getErrorMessage(response)
                emit(Result.ErrorResult(responseMsg))
            }
        } catch (e: Exception) {
            Logger.log("fetchZtDownloadList() called e: $e")
            emit(Result.ErrorResult(ContextUtils.getAppContext().resources.getString(R.string.error_network)))
        }
    }

    fun getKdChapterList(body: ExerciseDetailRequestBody)
            = liveData<Result<HttpResponse<List<KdChapterItemInfo>>>>(Dispatchers.IO) {
        try {
            // Unlike the list requests, this body object is passed to the service as it is instead
            // of being turned into a map first.
            val response = api.fetchChapterDetail(body)
            if (HttpResponses.isSuccess(response)) {
                emit(Result.SuccessResult(response))
            } else {
                val responseMsg = HttpResponses.getErrorMessage(response)
                emit(Result.ErrorResult(responseMsg))
            }
        } catch (e: Exception) {
            Logger.log("fetchZtExerciseList() called e: $e")
            emit(Result.ErrorResult(ContextUtils.getAppContext().resources.getString(R.string.error_network)))
        }
    }

    fun getShareConfig(type: Int, paperId: Long)
            = liveData<Result<HttpResponse<ShareInfo>>>(Dispatchers.IO) {
        try {
            // The share type and paper id are wrapped together in a single request body before the
            // call.
            val requestBody = ExerciseService.ShareConfigRequestBody(type, paperId)
            val response = api.fetchShareLink(requestBody)
            if (HttpResponses.isSuccess(response)) {
                emit(Result.SuccessResult(response))
            } else {
                val responseMsg = HttpResponses.getErrorMessage(response)
                emit(Result.ErrorResult(responseMsg))
            }
        } catch (e: Exception) {
            Logger.log("fetchZtDownloadList() called e: $e")
            emit(Result.ErrorResult(ContextUtils.getAppContext().resources.getString(R.string.error_network)))
        }
    }
}
