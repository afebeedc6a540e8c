/*
 * Shows the paged list of papers for one subject and remembers which paper was opened last.
 * onCreate reads the subject id from the intent and requests page 1. loadData asks
 * ExerciseListViewModel for a page, and onRequestResult unpacks the HttpResponse and Page into
 * onDataLoaded, or passes failures to onError. After each load, the paper id saved under a
 * subject-keyed preference is matched against dataList to set its record flag and
 * selectedPosition. A tap opens the detail screen, moves the record flag and writes the new id
 * back to the same key.
 */
package com.valdenix.exercise.feature.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.binding2.RecyclerRefreshTitleBinding
import com.valdenix.exercise.bean.ZtDownloadItemInfo
import com.dorraria.comm.ViewIds
import com.dorraria.comm.base.BaseListActivity
import com.dorraria.comm.httpclient.HttpResponse
import com.dorraria.comm.httpclient.Page
import com.dorraria.comm.load.listener.DataLoadListener
import com.dorraria.comm.result.Result
import com.dorraria.comm.util.Logger
import com.dorraria.comm.util.PreferenceUtils

/**
 * 下载列表
 */
class ZtDownloadListActivity : BaseListActivity<ZtDownloadItemInfo>(), View.OnClickListener,
    DataLoadListener<ZtDownloadItemInfo> {

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets the caller pass a context that is not an Activity.
         */
        fun start(context: Context, subject: Long) {
            context.startActivity(
                Intent(context, ZtDownloadListActivity::class.java)
                    .putExtra("subject", subject)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    private lateinit var viewBinding: RecyclerRefreshTitleBinding

    private var subjectId: Long = 0

    /**
     * -1 means no row is marked. Otherwise it is an index into dataList, and the adapter position
     * is found by adding headerLayoutCount.
     */
    private var selectedPosition: Int = -1

    private val viewModel by lazy {
        ViewModelProvider(this).get(ExerciseListViewModel::class.java)
    }

    override fun loadData(page: Int) {
        onLoading()
        viewModel.fetchZtDownloadList(subjectId, page).observe(this) {
            onRequestResult(it)
        }
    }

    override fun createAdapter(list: MutableList<ZtDownloadItemInfo>): BaseQuickAdapter<ZtDownloadItemInfo, BaseViewHolder> {
        return ZtDownloadListAdapter(list)
    }

    override fun onItemClick2(position: Int, item: ZtDownloadItemInfo?) {
        super.onItemClick2(position, item)
        openDetail(item)
        updateSelection(position, item)
    }

    override fun onDataLoaded(page: Int, list: List<ZtDownloadItemInfo>) {
        super.onDataLoaded(page, list)
        // Mark the paper opened last time for this subject
        val id = PreferenceUtils.getLong2("exercise", "exerlastpapid$subjectId", 0)
        // A stored 0 means no paper has been saved. Each match sets selectedPosition, so if two
        // items share the id, the last one wins.
        if (id > 0 && !dataList.isNullOrEmpty()) {
            var position = 0
            dataList.forEach {
                if (it.paperId == id) {
                    it.record = true
                    selectedPosition = position
                    // The header count turns a dataList index into an adapter position, so one
                    // header and index 2 notify position 3.
                    adapter.notifyItemChanged(adapter.headerLayoutCount + position)
                }
                position++
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            ViewIds.titleBarBack -> {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = RecyclerRefreshTitleBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        viewBinding.titleBar.backView.setOnClickListener(this)
        setupRecyclerView(viewBinding.refreshLayout, viewBinding.recyclerView)
        readSubjectExtra()
        loadData(1)
    }

    private fun readSubjectExtra() {
        subjectId = intent.getLongExtra("subject", 0)
    }

    private fun onRequestResult(result: Result<*>) {
        Logger.log("requestData() called $result")
        // onFinish runs before the result is inspected, so the loading state ends on success and
        // on error alike.
        onFinish()
        when (result) {
            is Result.SuccessResult<*> -> {
                val httpResponse = result.data as HttpResponse<Page<ZtDownloadItemInfo>>?
                val page: Page<ZtDownloadItemInfo>? = httpResponse?.data
                // A missing response or page falls back to page 1 with an empty list, so
                // onDataLoaded still runs.
                val nextPage = page?.pageNum ?: 1
                val list = page?.list ?: emptyList<ZtDownloadItemInfo>()
                onDataLoaded(nextPage, list)
            }
            is Result.ErrorResult -> {
                onError(result.message)
            }
            else -> {}
        }
    }

    private fun updateSelection(position: Int, info: ZtDownloadItemInfo?) {
        // Tapping the row that is already marked changes nothing and writes no preferences.
        if (position != selectedPosition) {
            val list = dataList ?: return
            // The bounds check skips an index that no longer fits, e.g. selectedPosition 5 with a
            // 3-item list.
            if (selectedPosition >= 0 && selectedPosition <= list.size - 1) {
                list[selectedPosition].record = false
                adapter.notifyItemChanged(adapter.headerLayoutCount + selectedPosition)
            }
            // selectedPosition moves even when info is null, and in that case no row is left
            // flagged.
            selectedPosition = position
            if (info != null) {
                info.record = true
                adapter.notifyItemChanged(adapter.headerLayoutCount + position)
                // This writes the same key that onDataLoaded reads, so the mark is restored after
                // a reload or a restart.
                PreferenceUtils.putLong("exercise", "exerlastpapid$subjectId", info.paperId)
                // Choosing another paper resets its saved "exerpfpos" page (kept per paper by the
                // detail screen) to 0.
                PreferenceUtils.putInt("exercise", "exerpfpos${info.paperId}", 0)
            }
        }
    }

    /**
     * The paper id goes in as the id extra, and it is null when item is null.
     */
    private fun openDetail(info: ZtDownloadItemInfo?) {
        startActivity(
            Intent(this, ZtDownloadDetailActivity::class.java)
                .putExtra("id", info?.paperId)
        )
    }
}
