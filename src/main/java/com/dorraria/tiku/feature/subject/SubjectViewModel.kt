/*
 * Fetches book and chapter lists through an ApiService built lazily from HttpClient. Each fetch is
 * a liveData block running on Dispatchers.IO. Both fetches turn null data and any exception into
 * an empty result. As a result, observers cannot tell a failure from an empty answer, and each run
 * emits exactly one value.
 */
package com.dorraria.tiku.feature.subject

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.dorraria.comm.bean.Chapter
import com.dorraria.comm.httpclient.HttpClient
import com.dorraria.tiku.api.ApiService
import com.dorraria.tiku.api.BookListWrapper
import kotlinx.coroutines.Dispatchers

class SubjectViewModel : ViewModel() {

    /**
     * Created on the first fetch, not when the view model is constructed.
     */
    private val api: ApiService by lazy {
        HttpClient.getInstance().create(ApiService::class.java)
    }

    fun fetchBookList(
        id: Long,
        name: String
    ): LiveData<BookListWrapper> = liveData(Dispatchers.IO) {
        try {
            val params = mapOf(
                "iteamId" to id.toString(),
                "iteamName" to name
            )
            val result = api.getMaterialList(params).data
            // The fallback keeps the requested name, so a caller still has a title to show when
            // there are no books.
            emit(result ?: BookListWrapper(name = name, books = emptyList()))
        } catch (e: Exception) {
            emit(BookListWrapper(name = name, books = emptyList()))
        }
    }

    fun fetchChapterList(
        bookId: String,
        iteamId: String
    ): LiveData<List<Chapter>> = liveData(Dispatchers.IO) {
        try {
            val params = mapOf(
                "materialId" to bookId,
                "iteamId" to iteamId
            )
            val result = api.getChapterList(params).data
            // A null data field is treated the same as an empty chapter list.
            emit(result ?: emptyList())
        } catch (e: Exception) {
            // Catches every Exception, including network errors, and emits an empty list instead
            // of crashing the observer.
            emit(emptyList())
        }
    }
}
