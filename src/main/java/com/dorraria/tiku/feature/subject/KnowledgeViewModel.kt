/*
 * Keeps in-memory favorite flags for knowledge items and for books, each keyed by an Int id, plus
 * an enabled flag, and publishes them through LiveData for the screen to observe. Each setter
 * writes one entry and then republishes the whole map. The network methods share one ApiService,
 * created on first use. Each of them returns a new liveData block that runs on the IO dispatcher
 * and emits a single result. A thrown exception becomes null, an empty string or false, so callers
 * never see the error itself.
 */
package com.dorraria.tiku.feature.subject

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.dorraria.comm.httpclient.HttpClient
import com.dorraria.comm.httpclient.HttpResponses
import com.dorraria.tiku.api.ApiService
import com.dorraria.tiku.api.FavoriteKnowledgeRequest
import com.dorraria.tiku.api.UnFavoriteKnowledgeRequest
import com.dorraria.tiku.bean.KnowledgeFavoriteStatus
import kotlinx.coroutines.Dispatchers

class KnowledgeViewModel : ViewModel() {
    /**
     * The LiveData below is given this same map instance rather than a copy, so earlier observed
     * values also reflect later writes.
     */
    private val knowledgeFavorites = mutableMapOf<Int,Boolean>()
    private val knowledgeFavoritesLive = MutableLiveData<Map<Int, Boolean>>()

    private val bookFavorites = mutableMapOf<Int,Boolean>()
    private val bookFavoritesLive = MutableLiveData<Map<Int, Boolean>>()

    private val enabled = MutableLiveData<Boolean>(true)
    fun getKnowledgeFavoritesLive(): LiveData<Map<Int, Boolean>> = knowledgeFavoritesLive
    fun getBookFavorites(): Map<Int, Boolean> = bookFavorites
    fun getBookFavoritesLive(): LiveData<Map<Int, Boolean>> = bookFavoritesLive
    fun getEnabledLiveData() = enabled
    /**
     * Uses setValue, so this and the other setters must run on the main thread.
     */
    fun setKnowledgeFavorite(id: Int, favorite: Boolean) {
        knowledgeFavorites[id] =favorite
        knowledgeFavoritesLive.value = knowledgeFavorites
    }

    fun setBookFavorite(id:Int, favorite: Boolean) {
        bookFavorites[id] = favorite
        bookFavoritesLive.value = bookFavorites
    }
    fun setEnabled(ebl: Boolean) {
        enabled.value = ebl
    }
    /**
     * The HttpClient singleton builds the service only when api is first read.
     */
    private val apiLazy = lazy {
        HttpClient.getInstance().create(ApiService::class.java)
    }

    private val api: ApiService by apiLazy

    /**
     * Emits null both when the request fails and when the response carries no data. The id is sent
     * under the sectionId key.
     */
    fun fetchKnowledgeDetail(knowledgeId: Long): LiveData<KnowledgeFavoriteStatus?> =
        liveData(Dispatchers.IO) {
            try {
                val params = mapOf("sectionId" to knowledgeId)
                val obj=api.isCollectCulturePoint(params)
                emit(obj.data)
            } catch (e: Exception) {
                emit(null)
            }
        }
    /**
     * An empty string stands for a failed request, a missing data field or a missing html field
     * alike.
     */
    fun fetchFormatKnowledge(knowledgeId: Long): LiveData<String> = liveData(Dispatchers.IO){
        try {
            emit(api.fetchFormatKnowledge(id = knowledgeId.toString()).data?.html?:"")
        } catch (e: Exception) {
            emit("")
        }
    }
    /**
     * Success is decided by HttpResponses.isSuccess on the response, and any exception maps to
     * false.
     */
    fun favoriteKnowledge(request: FavoriteKnowledgeRequest): LiveData<Boolean> = liveData (Dispatchers.IO){
        try {
            emit(HttpResponses.isSuccess(api.collectCulturePoint(request)))
        } catch (e: Exception) {
            emit(false)
        }
    }
    fun unFavoriteKnowledge(knowledgeId: Long): LiveData<Boolean> = liveData(Dispatchers.IO) {
        try {
            // The request takes a list of ids, so the single id is wrapped in a one-element list.
            emit(HttpResponses.isSuccess(api.cancelCollectCulturePoint(UnFavoriteKnowledgeRequest(listOf(knowledgeId)))))
        } catch (e: Exception) {
            emit(false)
        }
    }
}
