// Stand-in for AndroidX Paging 3 (androidx.paging:paging-runtime), which no registry here serves: the members the
// app calls, doing the real work — a PagingSource loads pages by key, a Pager turns its sources into a flow of
// PagingData (a new one each time the source is invalidated), a PagingDataAdapter shows their items and asks for
// the next page when the list nears its end. Written in Kotlin because the app overrides the suspend load().
package androidx.paging

import java.util.concurrent.CopyOnWriteArrayList

/** Loads pages of Value by Key. A source is used until it is invalidated; the Pager then asks for a new one. */
abstract class PagingSource<Key : Any, Value : Any> {

    /** What to load: the page's key (null for the first load without a key) and how many items. */
    class LoadParams<Key : Any>(val key: Key?, val loadSize: Int)

    /**
     * There is no LoadResult.Invalid here, unlike Paging 3, whose load can return it to end the
     * source.
     */
    sealed class LoadResult<Key : Any, Value : Any> {
        /** A loaded page; a null nextKey (prevKey) means there is nothing after (before) it. */
        data class Page<Key : Any, Value : Any>(
            val data: List<Value>,
            val prevKey: Key?,
            val nextKey: Key?,
        ) : LoadResult<Key, Value>()

        data class Error<Key : Any, Value : Any>(val throwable: Throwable) : LoadResult<Key, Value>()
    }

    private val onInvalidated = CopyOnWriteArrayList<() -> Unit>()

    @Volatile
    var invalid: Boolean = false
        private set

    abstract suspend fun load(params: LoadParams<Key>): LoadResult<Key, Value>

    /** The key to load first when a new source replaces this one, from the state the list had. */
    abstract fun getRefreshKey(state: PagingState<Key, Value>): Key?

    /** Ends this source: the Pager makes a new one and the list loads again. */
    fun invalidate() {
        if (invalid) return
        invalid = true
        onInvalidated.forEach { it() }
    }

    fun registerInvalidatedCallback(onInvalidatedCallback: () -> Unit) {
        onInvalidated.add(onInvalidatedCallback)
        if (invalid) onInvalidatedCallback()
    }
}

/** The pages loaded so far and the position last read from them (anchorPosition), as getRefreshKey sees them. */
class PagingState<Key : Any, Value : Any>(
    val pages: List<PagingSource.LoadResult.Page<Key, Value>>,
    val anchorPosition: Int?,
    val config: PagingConfig,
) {
    /** The page holding the item at position, or the last page when position is past the end. */
    fun closestPageToPosition(anchorPosition: Int): PagingSource.LoadResult.Page<Key, Value>? {
        var start = 0
        for (page in pages) {
            if (anchorPosition < start + page.data.size) return page
            start += page.data.size
        }
        return pages.lastOrNull()
    }
}

/**
 * pageSize items a page; the next page is asked for once an item fewer than prefetchDistance from the end is
 * read.
 */
class PagingConfig(
    val pageSize: Int,
    val prefetchDistance: Int = pageSize,
    val initialLoadSize: Int = pageSize * 3,
)
