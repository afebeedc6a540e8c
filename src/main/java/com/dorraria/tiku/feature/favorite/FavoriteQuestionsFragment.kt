/*
 * Shows a paged list of favorite questions inside a multi-state layout (loading, error, empty,
 * content) and lets the user select questions and remove them after a confirmation dialog.
 * fetchData collects the view model's paging flow into QuestionAdapter, while a second coroutine
 * watches the adapter's load states to switch the layout and update the view model. The view
 * model's unFavoriteResult LiveData drives select mode and the delete button's visibility. The
 * adapter must exist before fetchData runs, since both collectors use it.
 */
package com.dorraria.tiku.feature.favorite

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import com.dorraria.comm.extension.dpToPx
import com.dorraria.comm.extension.setStateViews
import com.dorraria.comm.extension.setEmptyTip
import com.dorraria.comm.extension.setRetryListener
import com.dorraria.comm.extension.showConfirmDialog
import com.dorraria.comm.util.toast.ToastUtils
import com.dorraria.tiku.R
import com.kennyc.view.MultiStateView
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class FavoriteQuestionsFragment : com.dorraria.comm.base.BaseFragment(R.layout.fragment_favorite_questions){
    /**
     * Scoped to the host activity, so its state outlives this fragment's view.
     */
    private val viewModelDelegate by activityViewModels<FavoriteViewModel>()
    private lateinit var stateLayout: com.kennyc.view.MultiStateView
    private lateinit var questionAdapter: QuestionAdapter
    /**
     * Kept so that a retry can cancel the previous collection first; otherwise two flows would
     * submit pages to the same adapter.
     */
    private var fetchJob: Job? = null


    private fun fetchData() {
        fetchJob?.cancel()
        fetchJob = viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest drops an unfinished submit when newer PagingData arrives.
            viewModel.fetchFavoriteQuestions().collectLatest {
                questionAdapter.submitData(it)
            }
        }
    }

    private val viewModel: com.dorraria.tiku.feature.favorite.FavoriteViewModel get() = viewModelDelegate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //状态布局
        stateLayout = view.findViewById<com.kennyc.view.MultiStateView>(R.id.stateLayout).apply {
            setStateViews()
            setEmptyTip("暂无收藏任何内容\n快去学习吧")
            setRetryListener {
                fetchData()
            }
        }
        //操作按钮
        val deleteView = view.findViewById<View>(R.id.deleteBtn)
        deleteView.setOnClickListener { onDeleteClick() }
        //题目列表
        questionAdapter = QuestionAdapter {
            // Called by the adapter when the selection changes, so the button is enabled only
            // while at least one question is selected.
            deleteView.isEnabled = questionAdapter.getSelectedQuestions().isNotEmpty()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            questionAdapter.loadStateFlow.collectLatest { combinedState ->
                val refreshState = combinedState.refresh
                when{
                    refreshState is LoadState.Error -> stateLayout.viewState = com.kennyc.view.MultiStateView.ViewState.ERROR
                    refreshState is LoadState.Loading -> stateLayout.viewState = com.kennyc.view.MultiStateView.ViewState.LOADING
                    refreshState is LoadState.NotLoading -> {
                        // Read once refresh has finished, so a count of 0 means the favorites came
                        // back empty.
                        val isEmpty = questionAdapter.itemCount < 1
                        // Receives 0 and true when items exist, or 0 and false when the list is
                        // empty.
                        viewModel.setSelected(0, !isEmpty)
                        stateLayout.viewState = if(isEmpty) com.kennyc.view.MultiStateView.ViewState.EMPTY else MultiStateView.ViewState.CONTENT
                        if(isEmpty){
                            // With nothing left to remove, select mode is turned off, and the
                            // unFavoriteResult observer then hides the delete button.
                            viewModel.setUnFavoriteResult(false)
                        }
                    }
                }
                // When append reports end of pagination, the whole list is loaded: the end tip may
                // show on its last row.
                if (combinedState.append is LoadState.NotLoading && combinedState.append.endOfPaginationReached) {
                    questionAdapter.refreshTipVisibility()
                }
            }
        }
        view.findViewById<RecyclerView>(R.id.questionList).apply {
            layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
            // The 12 dp gap between rows is converted to pixels.
            addItemDecoration(com.dorraria.comm.view.LinearSpacingDecoration(12.dpToPx().toInt(), false))
            adapter = questionAdapter
        }
        // Bound to the view lifecycle, so updates stop once the view is destroyed.
        viewModel.unFavoriteResult.observe(viewLifecycleOwner){
            deleteView.visibility = if(it) View.VISIBLE else View.GONE
            questionAdapter.setSelectMode(it)
        }
        //开始分页查询数据
        fetchData()
    }
    /**
     * 点击删除收藏按钮
     * */
    private fun onDeleteClick() {
        activity?.showConfirmDialog("是否移除收藏夹?"){
            // The loading indicator stays up until the observer below receives the result.
            showDefaultLoading()
            // The selection is captured before the request, so later taps do not change what gets
            // removed.
            val removeList = questionAdapter.getSelectedQuestions()
            // Each confirmed click observes a new LiveData, tied to this view's lifecycle.
            viewModel.unFavoriteQuestions(removeList).observe(viewLifecycleOwner){ success ->
                dismissLoading()
                if(success) {
                    // The view model reloads the list only after the server reports success; on
                    // failure the list stays as it was.
                    questionAdapter.clearSelection()
                    ToastUtils.showToast("已成功删除")
                }else{
                    ToastUtils.showToast("网络链接异常，请稍后再试")
                }
            }
        }
    }
}
