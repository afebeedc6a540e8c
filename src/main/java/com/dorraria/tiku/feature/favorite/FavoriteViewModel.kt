/*
 * Backs the favorites screen by calling two lazily created services and exposing the results as
 * LiveData or a paged Flow. Each fetch or cancel call builds a new liveData block, which runs on
 * the IO dispatcher once observed and turns failures into an error result, an empty list or false.
 * The pager stores every paging source it creates, so a successful question cancellation can
 * invalidate it and reload the list. The selection and cancel-result flags are main-thread
 * LiveData that the screen sets and reads.
 */
package com.dorraria.tiku.feature.favorite

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.dorraria.comm.bean.Knowledge
import com.dorraria.comm.httpclient.HttpClient
import com.dorraria.comm.httpclient.isSuccess
import com.dorraria.comm.result.Result
import com.dorraria.tiku.api.ApiService
import com.dorraria.tiku.api.FavoriteApi
import com.dorraria.tiku.api.UnFavoriteKnowledgeRequest
import com.dorraria.tiku.api.UnFavoriteQuestionReq
import com.dorraria.tiku.bean.Question
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow

/**
 * 收藏页 ViewModel
 * - 获取收藏知识点列表与知识点层级数据
 * - 提供收藏题目分页数据
 * - 暴露选中状态 LiveData
 * - 取消收藏知识点与题目
 */
class FavoriteViewModel : ViewModel() {
    /**
     * Wrapping each service in lazy delays creating it until first use, and the getters below just
     * unwrap it.
     */
    private val apiLazy = lazy { HttpClient.getInstance().create(ApiService::class.java) }
    private val favoriteApiLazy = lazy { HttpClient.getInstance().create(FavoriteApi::class.java) }
    private val api: ApiService get() = apiLazy.value
    private val favoriteApi: FavoriteApi get() = favoriteApiLazy.value

    // 获取指定知识点下的收藏知识点列表
    fun fetchFavoriteKnowledgeList(id: Long): LiveData<Result<List<Knowledge>>> = liveData(Dispatchers.IO) {
        try {
            val resp = api.getCollectCulturePointList(mapOf("iteamId" to id))
            // A failed response and an exception both end as Result.ErrorResult, with an empty
            // message here and the default one in the catch block.
            emit(if (isSuccess(resp)) Result.SuccessResult(resp.data.orEmpty()) else Result.ErrorResult(""))
        } catch (e: Exception) {
            emit(Result.ErrorResult())
        }
    }

    // 加载收藏知识点的层级数据
    fun fetchFavoriteKnowledgeTiers(): LiveData<List<TierItem>> = liveData(Dispatchers.IO) {
        // Maps the category tree three levels deep: categories, then their subjects, then each
        // subject's iTeamList; one category with two subjects of three items each gives one top
        // item, two children and six leaves.
        try {
            val resp = api.getCulturePointCategories()
            val categories = resp.data.orEmpty()
            val tiers = categories.map { category ->
                TierItem(
                    id = category.id, name = category.name,
                    child = category.subjects.map { subject ->
                        TierItem(
                            id = subject.id, name = subject.name,
                            child = subject.iTeamList.map { iTeam ->
                                TierItem(id = iTeam.id, name = iTeam.name)
                            }
                        )
                    }
                )
            }
            emit(tiers)
        } catch (e: Exception) {
            // An exception gives the same empty list as a response with no data, so observers
            // cannot tell the two apart.
            emit(emptyList())
        }
    }

    // 获取收藏题目分页数据
    private var pagingSource: QuestionPagingSource? = null

    /**
     * Each call builds a new Pager; cachedIn keeps loaded pages in viewModelScope, so collecting
     * the returned flow again does not restart loading.
     */
    fun fetchFavoriteQuestions(): Flow<PagingData<Question>> {
        // The factory runs again after every invalidate, so pagingSource always points at the
        // newest source.
        return Pager(
            config = PagingConfig(pageSize = 20),
            pagingSourceFactory = { QuestionPagingSource().also { pagingSource = it } }
        ).flow.cachedIn(viewModelScope)
    }

    private val _unFavoriteResult = MutableLiveData(false)
    val unFavoriteResult: LiveData<Boolean> get() = _unFavoriteResult
    /**
     * Uses setValue, so call it on the main thread.
     */
    fun setUnFavoriteResult(v: Boolean) { _unFavoriteResult.value = v }

    // 知识点选中状态管理 (初始为位置 0 和 1 均未选中)
    private val selectionMap: MutableMap<Int, Boolean> = mutableMapOf(0 to false, 1 to false)
    /**
     * The LiveData holds the same map instance that setSelected changes, so its value always shows
     * the latest changes.
     */
    private val _selectionState = MutableLiveData<Map<Int, Boolean>>(selectionMap)
    val selectionState: LiveData<Map<Int, Boolean>> get() = _selectionState

    fun setSelected(position: Int, selected: Boolean) {
        selectionMap[position] = selected
        // Setting the same instance again is what notifies observers; setValue requires the main
        // thread.
        _selectionState.value = selectionMap
    }

    /**
     * Returns the live mutable map behind a read-only type, so later setSelected calls show
     * through it.
     */
    fun getSelectionMap(): Map<Int, Boolean> = selectionMap

    // 取消收藏知识点
    fun unFavoriteKnowledgeList(knowledgeList: List<Knowledge>): LiveData<Boolean> = liveData(
        Dispatchers.IO
    ) {
        try {
            // An empty list still sends a request, with no ids.
            val request = UnFavoriteKnowledgeRequest(knowledgeList.map { it.id })
            val resp = api.cancelCollectCulturePoint(request)
            emit(isSuccess(resp))
        } catch (e: Exception) {
            emit(false)
        }
    }

    fun unFavoriteQuestions(questions: List<Question>): LiveData<Boolean> = liveData(Dispatchers.IO) {
        try {
            val ids = questions.map { it.id }
            val resp = favoriteApi.bulkCancelCollectAnswer(UnFavoriteQuestionReq(ids))
            // Invalidating makes the Pager build a new source and reload the questions so
            // cancelled ones disappear; on failure the list stays as it is.
            if (isSuccess(resp)) {
                pagingSource?.invalidate() // 仅收藏接口成功后刷新列表
            }
            emit(isSuccess(resp))
        } catch (e: Exception) {
            emit(false)
        }
    }
}
