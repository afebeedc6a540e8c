package com.dorraria.tiku.feature.favorite

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import com.dorraria.comm.httpclient.HttpClient
import com.dorraria.comm.httpclient.PageReqBody
import com.dorraria.comm.httpclient.getNextPageNumber
import com.dorraria.tiku.api.FavoriteApi
import com.dorraria.tiku.bean.Question

/**
 * Loads favourite questions forward only, 20 per page, starting at page 1.
 */
class QuestionPagingSource : PagingSource<Int, Question>() {

    private val api: FavoriteApi by lazy {
        HttpClient.instanceLazy.createService(FavoriteApi::class.java)
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Question> {
        return try {
            // A null key means the first load, so paging starts at page 1.
            val page = api.getCollectAnswerList(PageReqBody(params.key ?: 1, 20)).data

            // prevKey is always null, so pages are only appended. A null page body gives an empty
            // page, and the next key comes from getNextPageNumber.
            LoadResult.Page(page?.list ?: emptyList(), null, getNextPageNumber(page))
        } catch (e: Exception) {
            // Any exception becomes a LoadResult.Error, so Paging shows an error state instead of
            // the app crashing.
            LoadResult.Error(e)
        }

    }


    override fun getRefreshKey(state: PagingState<Int, Question>): Int? {
        // With no anchor, returning null makes the refresh start from page 1. The page holding the
        // anchor is the one before its next key (or after its previous key).
        val anchorPosition = state.anchorPosition ?: return null
        return state.closestPageToPosition(anchorPosition)?.let {
            it.nextKey?.minus(1) ?: it.prevKey?.plus(1)
        }
    }
}
