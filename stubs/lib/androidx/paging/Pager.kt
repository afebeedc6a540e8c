// Stand-in for AndroidX Paging 3 (not served here): Pager, PagingData, cachedIn and the loading of one source's
// pages (PageFetcher, internal).
package androidx.paging

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.shareIn

/**
 * Each PagingData of flow loads from one source made by pagingSourceFactory; when that source is invalidated
 * the next PagingData comes with a new source, starting at the key the old one's getRefreshKey gives.
 */
class Pager<Key : Any, Value : Any>(
    config: PagingConfig,
    initialKey: Key? = null,
    pagingSourceFactory: () -> PagingSource<Key, Value>,
) {
    val flow: Flow<PagingData<Value>> = channelFlow {
        var previous: PageFetcher<Key, Value>? = null
        while (true) {
            val source = pagingSourceFactory()
            val key = previous?.let { source.getRefreshKey(it.state()) } ?: initialKey
            val fetcher = PageFetcher(source, config, key)
            send(PagingData(fetcher))
            fetcher.awaitInvalidated()
            previous = fetcher
        }
    }
}

/** One generation of a paged list: the pages of one source, loaded as a PagingDataAdapter reads them. */
class PagingData<T : Any> internal constructor(internal val fetcher: PageFetcher<*, T>)

/**
 * Shares the PagingData in scope: a new collector (a view made again) gets the latest one, with the pages it
 * has loaded.
 */
fun <T : Any> Flow<PagingData<T>>.cachedIn(scope: CoroutineScope): Flow<PagingData<T>> =
    shareIn(scope, SharingStarted.Lazily, replay = 1)

internal class PageFetcher<Key : Any, Value : Any>(
    private val source: PagingSource<Key, Value>,
    private val config: PagingConfig,
    private val initialKey: Key?,
) {
    /**
     * Pages are never dropped here. Paging 3 drops distant pages when PagingConfig sets maxSize,
     * which this PagingConfig lacks.
     */
    private val pages = mutableListOf<PagingSource.LoadResult.Page<Key, Value>>()
    private val invalidated = CompletableDeferred<Unit>()
    private val wake = Channel<Unit>(Channel.CONFLATED)
    private var lastAccessed: Int? = null

    /** Whether the first page has been loaded (until then the list shows what it showed before). */
    var refreshed = false
        private set
    var loadStates = CombinedLoadStates(
        LoadState.NotLoading(false), LoadState.NotLoading(false), LoadState.NotLoading(false)
    )
        private set

    init {
        source.registerInvalidatedCallback {
            invalidated.complete(Unit)
            wake.trySend(Unit)
        }
    }

    val items: List<Value> get() = pages.flatMap { it.data }

    fun state() = PagingState(pages.toList(), lastAccessed, config)

    suspend fun awaitInvalidated() = invalidated.await()

    /** The list read the item at position: the next page loads when it is near the end. */
    fun accessed(position: Int) {
        lastAccessed = position
        wake.trySend(Unit)
    }

    /**
     * Loads the first page (unless it is loaded), then the next page each time an item fewer than
     * prefetchDistance from the end has been read; calls onChange after each change of items or states. Returns
     * when the source is invalidated.
     */
    suspend fun collect(onChange: () -> Unit) {
        if (!refreshed && loadStates.refresh !is LoadState.Error) {
            load(true, initialKey, onChange)
        } else {
            onChange()
        }
        while (!source.invalid) {
            val nextKey = pages.lastOrNull()?.nextKey
            val last = lastAccessed
            // This only appends. Unlike Paging 3, it never loads the page before the first, even
            // when prevKey is not null.
            if (refreshed && nextKey != null && loadStates.append !is LoadState.Error && last != null &&
                items.size - 1 - last < config.prefetchDistance
            ) {
                load(false, nextKey, onChange)
            } else {
                wake.receive()
            }
        }
    }

    private suspend fun load(refresh: Boolean, key: Key?, onChange: () -> Unit) {
        loadStates = if (refresh) loadStates.copy(refresh = LoadState.Loading) else loadStates.copy(append = LoadState.Loading)
        onChange()
        val result = source.load(PagingSource.LoadParams(key, if (refresh) config.initialLoadSize else config.pageSize))
        // a new source takes over from an invalidated one: what it loaded last is dropped
        if (source.invalid) return
        loadStates = when (result) {
            is PagingSource.LoadResult.Page -> {
                pages.add(result)
                if (refresh) {
                    refreshed = true
                    CombinedLoadStates(
                        LoadState.NotLoading(false),
                        LoadState.NotLoading(result.prevKey == null),
                        LoadState.NotLoading(result.nextKey == null),
                    )
                } else {
                    loadStates.copy(append = LoadState.NotLoading(result.nextKey == null))
                }
            }
            is PagingSource.LoadResult.Error ->
                if (refresh) loadStates.copy(refresh = LoadState.Error(result.throwable))
                else loadStates.copy(append = LoadState.Error(result.throwable))
        }
        onChange()
    }
}
