// Stand-in for AndroidX Paging 3 (not served here): the RecyclerView adapter that shows PagingData.
package androidx.paging

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Shows the items of the PagingData last submitted; reading an item (getItem) near the end of the list loads the
 * next page. Item changes are dispatched through diffCallback.
 */
abstract class PagingDataAdapter<T : Any, VH : RecyclerView.ViewHolder>(
    private val diffCallback: DiffUtil.ItemCallback<T>,
) : RecyclerView.Adapter<VH>() {

    private var items: List<T> = emptyList()
    private var shown: PageFetcher<*, T>? = null
    private var submitted: PageFetcher<*, T>? = null
    private var collecting: Job? = null
    private val loadStates = MutableStateFlow(
        CombinedLoadStates(LoadState.NotLoading(false), LoadState.NotLoading(false), LoadState.NotLoading(false))
    )

    val loadStateFlow: Flow<CombinedLoadStates> = loadStates

    /**
     * Shows pagingData and loads its pages as the list is read; returns when its source is invalidated. A later
     * call replaces it (the earlier call is cancelled).
     */
    suspend fun submitData(pagingData: PagingData<T>) {
        collecting?.cancel()
        coroutineScope {
            collecting = coroutineContext[Job]
            val fetcher = pagingData.fetcher
            submitted = fetcher
            fetcher.collect { if (submitted === fetcher) present(fetcher) }
        }
    }

    private fun present(fetcher: PageFetcher<*, T>) {
        if (fetcher.refreshed) {
            val old = items
            val new = fetcher.items
            shown = fetcher
            items = new
            // The diff is computed synchronously here. Paging 3 computes it on a background
            // dispatcher before dispatching the updates.
            DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize() = old.size
                override fun getNewListSize() = new.size
                override fun areItemsTheSame(o: Int, n: Int) = diffCallback.areItemsTheSame(old[o], new[n])
                override fun areContentsTheSame(o: Int, n: Int) = diffCallback.areContentsTheSame(old[o], new[n])
            }).dispatchUpdatesTo(this)
        }
        loadStates.value = fetcher.loadStates
    }

    protected fun getItem(position: Int): T? {
        shown?.accessed(position)
        return items.getOrNull(position)
    }

    override fun getItemCount(): Int = items.size

    /** The items loaded so far. */
    fun snapshot(): ItemSnapshotList<T> = ItemSnapshotList(items)
}

class ItemSnapshotList<T>(val items: List<T>)
