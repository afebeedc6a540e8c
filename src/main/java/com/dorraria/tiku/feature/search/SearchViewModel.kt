/*
 * Loads search results and recommended books by calling ApiService on the IO dispatcher inside
 * liveData builders. Each call returns a new LiveData that sends its request once it is observed
 * and then emits a single value.
 */
package com.dorraria.tiku.feature.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.dorraria.comm.bean.Book
import com.dorraria.comm.httpclient.HttpClient
import com.dorraria.comm.httpclient.getErrorMessage
import com.dorraria.comm.result.Result
import com.dorraria.tiku.api.ApiService
import com.dorraria.tiku.api.BookListWrapper
import kotlinx.coroutines.Dispatchers

class SearchViewModel : ViewModel() {
    /**
     * The API client is created on the first request and shared by all three calls.
     */
    private val api by lazy { HttpClient.getInstance().create(ApiService::class.java) }

    /**
     * Sends type "0". Any exception or null data turns into an empty list, so observers cannot
     * tell a failure from an empty result.
     */
    fun search(keyword: String): LiveData<List<BookListWrapper>> = liveData(Dispatchers.IO) {
        try {
            emit(api.searchMaterialsAndNetCourse(mapOf("type" to "0", "keywords" to keyword)).data.orEmpty())
        } catch (e: Exception) {
            emit(emptyList())
        }
    }

    fun fetchRecommendedBooks(): LiveData<List<Book>> = liveData(Dispatchers.IO) {
        try {
            // Merges every wrapper's books into one list, in wrapper order and then in book order.
            val items = api.getMaterialsAndNetCoursePage().data.orEmpty()
            val books = ArrayList<Book>().apply {
                items.forEach { addAll(it.books) }
            }
            emit(books)
        } catch (e: Exception) {
            emit(emptyList())
        }
    }

    /**
     * Sends type "1" and, unlike search, reports failures. A non-success response emits the text
     * from getErrorMessage, and a thrown exception emits a fixed message.
     */
    fun searchISBN(keyword: String): LiveData<Result<List<BookListWrapper>>> = liveData(Dispatchers.IO) {
        try {
            val response = api.searchMaterialsAndNetCourse(mapOf("type" to "1", "keywords" to keyword))
            if (response.isSuccess) {
                emit(Result.SuccessResult(response.data.orEmpty()))
            } else {
                emit(Result.ErrorResult(getErrorMessage(response)))
            }
        } catch (e: Exception) {
            emit(Result.ErrorResult("网络链接异常，请稍后再试"))
        }
    }
}
