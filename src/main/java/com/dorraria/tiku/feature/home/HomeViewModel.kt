/*
 * Loads home screen data from HomeApi and exposes each request as a LiveData that emits one
 * Result. Both loaders follow the same flow: the call runs on the IO dispatcher, and a successful
 * response is wrapped whole in SuccessResult. A failed response becomes an ErrorResult carrying
 * the server's message, and any thrown exception is logged and turned into the app's network error
 * string.
 */
package com.dorraria.tiku.feature.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.dorraria.comm.bean.Book
import com.dorraria.comm.httpclient.HttpClient
import com.dorraria.comm.httpclient.HttpResponse
import com.dorraria.comm.httpclient.HttpResponses
import com.dorraria.comm.httpclient.Page
import com.dorraria.comm.result.Result
import com.dorraria.comm.util.ContextUtils
import com.dorraria.comm.util.Logger
import com.dorraria.tiku.R
import com.dorraria.tiku.api.HomeApi
import com.dorraria.tiku.api.HomeBookRequestBody
import com.dorraria.tiku.api.HomeCollectBean
import kotlinx.coroutines.Dispatchers

class HomeViewModel : ViewModel() {

    /**
     * Created on the first request and then reused by both loaders.
     */
    private val api: HomeApi by lazy {
        HttpClient.getInstance().create(HomeApi::class.java)
    }


    fun getBookList(typeId: Int, page: Int): LiveData<Result<HttpResponse<Page<Book>>>> {
        // Each call builds a new LiveData whose block starts once it is observed, so every call
        // issues its own request.
        return liveData(Dispatchers.IO) {
            try {
                val requestBody = HomeBookRequestBody(typeId, pageNo = page)
                val response = api.getMaterialsAndNetCourse(requestBody)
                if (HttpResponses.isSuccess(response)) {
                    emit(Result.SuccessResult(response))
                } else {
                    emit(Result.ErrorResult(HttpResponses.getErrorMessage(response)))
                }
            } catch (e: Exception) {
                Logger.log("getBookList() called e: $e")

                emit(
                    Result.ErrorResult(
                        ContextUtils.getAppContext().resources.getString(R.string.error_network)
                    )
                )
            }
        }
    }


    /**
     * Follows the same flow as getBookList, but takes no parameters and returns the collection
     * list.
     */
    fun getCollectList(): LiveData<Result<HttpResponse<List<HomeCollectBean>>>> {
        return liveData(Dispatchers.IO) {
            try {
                val response = api.getHomeCollection()
                if (HttpResponses.isSuccess(response)) {
                    emit(Result.SuccessResult(response))
                } else {
                    emit(Result.ErrorResult(HttpResponses.getErrorMessage(response)))
                }
            } catch (e: Exception) {
                Logger.log("getCollectList() called e: $e")

                emit(
                    Result.ErrorResult(
                        ContextUtils.getAppContext().resources.getString(R.string.error_network)
                    )
                )
            }
        }
    }
}
