/*
 * Wraps the book API calls for a book screen. Each fetch or favorite action runs one request on
 * Dispatchers.IO inside a liveData builder and emits exactly one value. Exceptions become null,
 * false or an error result rather than propagating. The lazily built api client is shared by every
 * call, while loading is separate UI state changed through setLoading.
 */
package com.dorraria.tiku.feature.book

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.dorraria.comm.bean.Book
import com.dorraria.comm.bean.Knowledge
import com.dorraria.comm.httpclient.HttpClient
import com.dorraria.comm.httpclient.HttpResponses
import com.dorraria.comm.result.Result
import com.dorraria.tiku.api.ApiService
import com.dorraria.tiku.api.UnFavoriteBookRequest
import kotlinx.coroutines.Dispatchers

class BookViewModel : ViewModel() {

    /**
     * Created on first use, so HttpClient is only asked for the service when the first request
     * runs.
     */
    private val api by lazy {
        HttpClient.getInstance().create(ApiService::class.java)
    }

    /**
     * Starts as true, so the screen counts as loading before anything calls setLoading.
     */
    val loading = MutableLiveData(true)

    fun fetchBookDetail(id: String, typeId: String): LiveData<Book?> = liveData(Dispatchers.IO) {
        try {
            val params = mapOf("id" to id, "typeId" to typeId)
            val response = api.getChapterContent(params)
            // There is no success check here: whatever data the response carries, possibly null,
            // is emitted as is.
            emit(response.data)
        } catch (e: Exception) {
            emit(null)
        }
    }

    fun fetchSections(bookId: String, chapterId: String, type: String): LiveData<Result<List<Knowledge>>> =
        liveData(Dispatchers.IO) {
            try {
                val params = mapOf("id" to bookId, "chapterId" to chapterId, "typeId" to type)
                val response = api.getSectionContent(params)
                // A successful response with no data still gives SuccessResult with an empty list,
                // while failures carry an empty message.
                emit(
                    if (HttpResponses.isSuccess(response))
                        Result.SuccessResult(response.data ?: listOf())
                    else Result.ErrorResult(msg = "")
                )
            } catch (e: Exception) {
                emit(Result.ErrorResult(msg = ""))
            }
        }

    fun fetchFormattedChapter(id: String, type: String): LiveData<Result<String>> = liveData(Dispatchers.IO) {
        try {
            // the first parameter of the request keeps its default value
            val response = api.fetchFormatChapterDetail(id = id, type = type)
            if (HttpResponses.isSuccess(response)) {
                val chapter = response.data
                // A missing chapter or missing html becomes an empty string and is still reported
                // as success.
                emit(Result.SuccessResult(chapter?.html ?: ""))
            } else {
                emit(Result.ErrorResult(msg = ""))
            }
        } catch (e: Exception) {
            emit(Result.ErrorResult(msg = ""))
        }
    }

    fun favoriteBook(id: String, typeId: String): LiveData<Boolean> = liveData(Dispatchers.IO) {
        try {
            val params = mapOf("id" to id, "typeId" to typeId)
            val response = api.collectCourse(params)
            emit(HttpResponses.isSuccess(response))
        } catch (e: Exception) {
            emit(false)
        }
    }

    fun unFavoriteBook(id: String): LiveData<Boolean> = liveData(Dispatchers.IO) {
        try {
            // The request takes a list of ids, so the single id is wrapped in a one-element list.
            val response = api.cancelCollectCourse(UnFavoriteBookRequest(listOf(id)))
            emit(HttpResponses.isSuccess(response))
        } catch (e: Exception) {
            emit(false)
        }
    }

    fun setLoading(value: Boolean) {
        // Assigning value directly is only allowed on the main thread, so callers must invoke this
        // from there.
        loading.value = value
    }
}
