/*
 * Shows one page-able list of books for a given type, loading pages through HomeViewModel and
 * handing the results to the shared list base class. newInstance stores the type in the arguments,
 * and onViewCreated copies it into pageType before the first load, since both the adapter choice
 * and every request depend on it. Each loadData call shows the progress bar and observes the view
 * model's result. onRequestResult then hides the bar and passes either the page's list and total
 * to onLoadSuccess or a message to onLoadError.
 */
package com.dorraria.tiku.feature.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorraria.comm.base.BaseListFragment
import com.dorraria.comm.bean.Book
import com.dorraria.comm.httpclient.HttpResponse
import com.dorraria.comm.httpclient.Page
import com.dorraria.comm.result.Result
import com.dorraria.comm.util.Logger
import com.dorraria.comm.view.EndLoadMoreView
import com.dorraria.tiku.feature.book.BookDetailActivity
import app.binding.RefreshRecyclerBinding

class HomeBookFragment : BaseListFragment<Book>() {

    private lateinit var viewBinding: RefreshRecyclerBinding

    private val viewModel: HomeViewModel by lazy {
        ViewModelProvider(this).get(HomeViewModel::class.java)
    }

    /**
     * Falls back to 1 when the "type" argument is absent; 1 selects the list-style adapter and any
     * other value the cover-style adapter.
     */
    private var pageType = 1

    companion object {
        fun newInstance(type: Int): HomeBookFragment {
            val args = Bundle()
            args.putInt("type", type)
            val fragment = HomeBookFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read before loadData(1) below, because every request sends pageType to the view model.
        pageType = arguments?.getInt("type") ?: 1
        initRefreshAndList(viewBinding.refreshLayout, viewBinding.recyclerView)
        loadData(1)
    }

    override fun dismissLoading() {
        viewBinding.progressBar.visibility = View.GONE
    }

    override fun createAdapter(list: List<Book>): BaseQuickAdapter<*, *> {
        // For example, newInstance(1) gives BookListAdapter rows, while newInstance(2) gives
        // BookCoverAdapter covers.
        return if (pageType == 1) BookListAdapter(dataList) else BookCoverAdapter(dataList)
    }

    override fun createLoadMoreView(): EndLoadMoreView {
        return EndLoadMoreView("已加载全部热门内容，更多内容请搜索")
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = RefreshRecyclerBinding.inflate(inflater, parent, false)
        return viewBinding.root
    }


    override fun loadData(page: Int) {
        showDefaultLoading()
        // Each call registers a fresh observer on the result returned for that page, tied to the
        // view lifecycle so it stops when the view is destroyed.
        this.viewModel.getBookList(pageType, page).observe(viewLifecycleOwner) { result ->
            this.onRequestResult(result)
        }
    }

    override fun showDefaultLoading() {
        viewBinding.progressBar.visibility = View.VISIBLE
    }

    override fun onItemClicked(position: Int, info: Book) {
        super.onItemClicked(position, info)
        val intent = Intent(context, BookDetailActivity::class.java)
        intent.putExtra("id", info.id.toString())
        // Both extras are sent as strings, and the book list's type travels as "type".
        intent.putExtra("type", pageType.toString())
        startActivity(intent)
    }

    private fun onRequestResult(result: Result<*>) {
        Logger.d("requestData() called $result")
        dismissLoading()
        when (result) {
            is Result.SuccessResult -> {
                // A success whose response or page is null is treated as an error, using the
                // response message or an empty string when there is none.
                val httpR = result.data as HttpResponse<*>?
                val data = httpR?.data as Page<Book>?
                if (data != null) {
                    onLoadSuccess(data.list, data.total)
                } else {
                    onLoadError(httpR?.message ?: "")
                }
            }
            is Result.ErrorResult -> {
                onLoadError(result.message)
            }
            else -> Unit
        }
    }
}
