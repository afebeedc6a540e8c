/*
 * Loads the category list and the error books through ErrorBookApi, and holds a count per key for
 * the screen. Each fetch returns a fresh coroutine LiveData that runs the request on the IO
 * dispatcher once observed and emits a single list, with any exception turned into an empty list.
 * Counts start as 0→3 and 1→3 and are republished by updateCount.
 */
package com.dorraria.tiku.feature.errorbook

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.dorraria.comm.httpclient.HttpClient
import com.dorraria.tiku.api.ErrorBookApi
import com.dorraria.tiku.api.toCategoryList
import com.dorraria.tiku.bean.Category
import kotlinx.coroutines.Dispatchers

internal class ErrorBookViewModel : ViewModel() {

    private val api by lazy {
        HttpClient.instanceLazy.createService(ErrorBookApi::class.java)
    }

    /**
     * The LiveData holds this same map instance, so writing to it directly changes the held value
     * without notifying observers.
     */
    val counts = mutableMapOf(0 to 3, 1 to 3)
    private val mutableCountsLiveData = MutableLiveData<Map<Int, Int>>(counts)
    val countsLiveData: LiveData<Map<Int, Int>>
        get() = mutableCountsLiveData

    fun fetchCategoryOfErrorBook(): LiveData<List<Category>> = liveData(Dispatchers.IO) {
        try {
            val data = api.getSelectContent()
            emit(toCategoryList(data.data))
        } catch (e: Exception) {
            emit(emptyList())
        }
    }

    fun fetchErrorBooks(
        typeId: String,
        iteamId: String,
        tabId: String,
        timeId: String
    ): LiveData<List<ErrorBook>> = liveData(Dispatchers.IO) {
        try {
            val data = api.getContentList(
                mapOf(
                    "typeId" to typeId,
                    "iteamId" to iteamId,
                    "tabId" to tabId,
                    "timeId" to timeId
                )
            )
            // A null data field yields an empty list, the same result as a failed request.
            emit(data.data ?: emptyList())
        } catch (e: Exception) {
            emit(emptyList())
        }
    }

    fun updateCount(key: Int, value: Int) {
        counts[key] = value
        // Setting value must happen on the main thread; reposting the same map still notifies
        // observers, because setValue dispatches whether or not the value changed.
        mutableCountsLiveData.value = counts
    }
}
