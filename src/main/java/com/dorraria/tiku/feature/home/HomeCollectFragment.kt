/*
 * Shows the logged-in user's collected books, grouped by type, in a three-column grid. Loading
 * depends on login: when logged out, a retry view inflated from the view stub starts a login, and
 * retryAction then builds the grid and requests data. HomeViewModel.getCollectList results are
 * flattened by fillBookList into collectBooks, the list the adapter shows, with spacer items
 * padding each type to whole rows. Collect and user-info events only set needsRefresh, and the
 * reload happens in the next onResume. The fragment is registered with EventBus from onCreate
 * until onDestroy.
 */
package com.dorraria.tiku.feature.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dorraria.comm.base.BaseFragment
import com.dorraria.comm.event.UserInfoChangedEvent
import com.dorraria.comm.httpclient.HttpResponse
import com.dorraria.comm.result.Result
import com.dorraria.comm.util.ContextUtils
import com.dorraria.comm.util.DimenUtil
import com.dorraria.comm.util.Logger
import com.dorraria.comm.util.UserManager
import com.dorraria.comm.view.DataLoadDefaultView
import com.dorraria.comm.view.GridSpacingDecoration
import com.dorraria.tiku.R
import com.dorraria.tiku.api.HomeCollectBean
import com.dorraria.tiku.bean.HomeCollectBook
import com.dorraria.tiku.binding.ProgressListBinding
import com.dorraria.tiku.event.BookCollectEvent
import com.dorraria.tiku.feature.book.BookDetailActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeCollectFragment : BaseFragment(), OnItemClickListener {

    private lateinit var viewBinding: ProgressListBinding

    private val viewModel: HomeViewModel by lazy {
        ViewModelProvider(this).get(HomeViewModel::class.java)
    }

    private lateinit var adapter: HomeCollectAdapter

    /**
     * fillBookList clears and refills this list in place, so the adapter sees the new contents
     * after notifyDataSetChanged.
     */
    private val collectBooks = mutableListOf<HomeCollectBook>()
    /**
     * Holds the view inflated from the stub; it stays null if that inflate throws.
     */
    private var retryView: View? = null
    /**
     * Set by the EventBus handlers and cleared by onResume after it reloads.
     */
    private var needsRefresh = false

    // Kept in a field: UserManager holds the login callback weakly.
    private val retryAction = UserManager.LoginCallback { retryLoad() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadData()
    }

    private fun loadData() {
        val userManager = UserManager.getInstance()
        if (userManager.isLoggedIn()) {
            setupRecyclerView()
            requestCollectData()
        } else {
            viewBinding.recyclerView.visibility = View.GONE
            // A ViewStub can be inflated only once, so a later call throws. The exception is
            // logged, and the retryView kept from the earlier inflate is shown again.
            try {
                retryView = viewBinding.viewStub.inflate()
            } catch (e: Exception) {
                Logger.e("initData() called $e")
            }
            retryView?.apply {
                visibility = View.VISIBLE
                findViewById<TextView>(R.id.btn_retry).setOnClickListener { v ->
                    onRetryClick(v)
                }
            }
        }
    }

    private fun onRetryClick(v: View) {
        val userManager = UserManager.getInstance()
        // Passes the field-held callback; when UserManager invokes it, retryLoad builds the grid
        // and requests data.
        userManager.login(retryAction)
    }

    private fun retryLoad() {
        setupRecyclerView()
        requestCollectData()
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = ProgressListBinding.inflate(inflater, parent, false)
        return viewBinding.root
    }


    private fun setupRecyclerView() {
        // Each call creates a new adapter and layout manager, but the adapter always wraps the
        // same collectBooks list.
        this.adapter = HomeCollectAdapter(collectBooks)
        val recyclerView = this.viewBinding.recyclerView
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 3)
        recyclerView.adapter = this.adapter

        this.adapter.setOnItemClickListener(this)
    }

    private fun fillBookList(data: MutableList<HomeCollectBean>?) {
        collectBooks.clear()
        if (data == null || data.isEmpty()) return

        for (typeBean in data) {
            if (typeBean.list == null || typeBean.list.isEmpty()) continue
            val bookSize = typeBean.list.size
            // For a type with 4 books, item 0 gets the typeName, items 0 to 2 are marked
            // firstLine, and all 4 get the typeId.
            for ((i, item) in typeBean.list.withIndex()) {
                if (i == 0) item.typeName = typeBean.typeName
                if (i < 3) item.firstLine = true
                item.typeId = typeBean.typeId
                collectBooks.add(item)
            }

            // Pad the type's last row with spacer items
            val emptyCount = (3 - (bookSize % 3)) % 3
            // With 4 books, emptyCount is (3 - 1) % 3 = 2 spacers. With 6 books it is (3 - 0) % 3
            // = 0, so the outer % 3 avoids adding a whole row of spacers.
            if (emptyCount <= 0) continue
            for (i in 0 until emptyCount) {
                // Spacers carry only the typeId and the space flag; onItemClick ignores them.
                val book = HomeCollectBook().also { it.typeId = typeBean.typeId }
                book.space = true
                collectBooks.add(book)
            }
        }
    }

    private fun showCollectList(data: MutableList<HomeCollectBean>?) {
        fillBookList(data)
        if (collectBooks.isEmpty()) {
            showEmptyView()
        } else {
            val recyclerView = this.viewBinding.recyclerView
            Logger.d("refreshList() called with: data = ${recyclerView.itemDecorationCount}")
            // The decoration is added only when none is present. showEmptyView and showErrorView
            // remove it, so it is added again on the next non-empty list.
            if (recyclerView.itemDecorationCount == 0) {
                val w = DimenUtil.getScreenWidth(ContextUtils.getAppContext()) - DimenUtil.dp2px(ContextUtils.getAppContext(), 20f) * 2
                val w2 = DimenUtil.dp2px(ContextUtils.getAppContext(), 90f) * 3
                // Screen width minus a 20dp margin on each side, minus three 90dp columns, split
                // over the two gaps, less 3px. For example, 1080px wide at density 3 gives w =
                // 960, w2 = 810 and spacing = 150 / 2 - 3 = 72.
                val spacing = (w - w2) / 2 - 3
                val di= GridSpacingDecoration(3, spacing, 0, false)
                recyclerView.addItemDecoration(di)
            }
            // Removing the header first means repeated loads keep a single 10dp top spacer.
            this.adapter.removeAllHeaderView()

            val headerView = View(context)
            val height = DimenUtil.dp2px(headerView.context, 10f)
            val p = ViewGroup.LayoutParams(-1, height)
            headerView.layoutParams = p
            this.adapter.addHeaderView(headerView)
        }
        // Runs in both the empty and the filled case, because fillBookList has already changed
        // collectBooks.
        this.adapter.notifyDataSetChanged()
    }

    private fun requestCollectData() {
        retryView?.visibility = View.GONE
        viewBinding.recyclerView.visibility = View.VISIBLE
        // The spinner appears only when nothing is shown yet; on a reload the old list stays
        // visible until the result arrives.
        if (collectBooks.isEmpty()) {
            viewBinding.progressBar.visibility = View.VISIBLE
        }
        this.viewModel.getCollectList().observe(viewLifecycleOwner) { result ->
            onCollectResult(result)
        }
    }

    private fun onCollectResult(result: Result<*>) {
        Logger.d("requestData() called $result")
        viewBinding.progressBar.visibility = View.GONE
        when (result) {
            is Result.SuccessResult -> {
                // A null response or null data reaches showCollectList as null, which clears the
                // list and shows the empty view.
                val data = (result.data as HttpResponse<*>?)?.data as MutableList<HomeCollectBean>?
                showCollectList(data)
            }
            is Result.ErrorResult -> {
                showErrorView(result.message)
            }
            else -> Unit
        }
    }

    private fun showEmptyView() {
        if (this.viewBinding.recyclerView.itemDecorationCount > 0) {
            this.viewBinding.recyclerView.removeItemDecorationAt(0)
        }
        val loadView = DataLoadDefaultView(context)
        loadView.showEmpty()
        loadView.setDescText("当前还没有收藏任何内容")
        loadView.setMarginTop(120)
        this.adapter.setEmptyView(loadView)
    }

    private fun showErrorView(message: String) {
        if (this.viewBinding.recyclerView.itemDecorationCount > 0) {
            this.viewBinding.recyclerView.removeItemDecorationAt(0)
        }
        val loadView = DataLoadDefaultView(context)
        // This retry calls requestCollectData directly, without repeating the login check made by
        // loadData.
        loadView.showError(message) { v -> this.onErrorRetryClick(v) }
        this.adapter.setEmptyView(loadView)
    }

    private fun onErrorRetryClick(v: View) {
        requestCollectData()
    }

    private fun openBookDetail(book: HomeCollectBook) {
        val intent = Intent(context, BookDetailActivity::class.java)
        intent.putExtra("id", book.id.toString())
        // The book's typeId is sent as the "type" extra, the same key HomeBookFragment fills from
        // its pageType.
        intent.putExtra("type", book.typeId.toString())
        startActivity(intent)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val book = adapter.getItem(position) as HomeCollectBook
        if (book.space) return
        openBookDetail(book)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here rather than with the view, so events that arrive while the view is gone
        // still set needsRefresh.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBookCollectEvent(event: BookCollectEvent) {
        Logger.d("onBookCollectEvent() called with: event = $event")
        needsRefresh = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoChangedEvent(event: UserInfoChangedEvent) {
        Logger.d("onUserInfoChangedEvent() called with: event = $event")
        needsRefresh = true
    }

    override fun onResume() {
        super.onResume()

        if (needsRefresh) {
            // loadData checks login again, so a logout reported by UserInfoChangedEvent shows the
            // retry view on return.
            loadData()
            needsRefresh = false
        }
    }
}
