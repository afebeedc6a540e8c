/*
 * Shows one book's detail and lets the user favorite it or share it as an image. onCreate reads
 * the id and type extras, then fetchDetail2 asks BookViewModel for the book and hands it to
 * onDetailLoaded. onDetailLoaded sets the hasBook, hasChapters and favorite flags, then fills the
 * layout through inflateContent2. The title-bar menu is split in two: its left half runs the
 * favorite toggle through UserManager login, and its right half renders a share image. Opening a
 * chapter sets needsRefresh, and onResume then redraws the chapter list.
 */
package com.dorraria.tiku.feature.book

import android.content.Intent
import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.drawToBitmap
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.dorraria.comm.base.BaseActivity
import com.dorraria.comm.bean.Book
import com.dorraria.comm.bean.BookType
import com.dorraria.comm.extension.dpToPx
import com.dorraria.comm.extension.setStateViews
import com.dorraria.comm.extension.loadUrl
import com.dorraria.comm.extension.setEmptyTip
import com.dorraria.comm.extension.setRetryListener
import com.dorraria.comm.util.UserManager
import com.dorraria.comm.util.toast.ToastUtils
import com.dorraria.comm.view.CommTitleBarView
import com.dorraria.comm.view.LinearSpacingDecoration
import com.dorraria.share.ShareManager
import com.dorraria.share.showShareDialog
import com.dorraria.tiku.R
import com.dorraria.tiku.event.BookCollectEvent
import com.kennyc.view.MultiStateView
import org.greenrobot.eventbus.EventBus

/**
 * 书籍详情
 */
class BookDetailActivity : BaseActivity() {

    private val viewModel by lazy { ViewModelProvider(this)[BookViewModel::class.java] }
    private lateinit var stateLayout: MultiStateView
    private lateinit var menuView: TextView
    private lateinit var recyclerView: RecyclerView

    private var bookId: String = ""
    private var bookType: String = ""
    private var book: Book? = null

    private var hasChapters = false
    private var hasBook = false
    private var favorite = false

    private var needsRefresh = false

    /**
     * Passed to UserManager.login, so the toggle runs through onFavoriteClick when the callback is
     * invoked.
     */
    private val favoriteAction: UserManager.LoginCallback = UserManager.LoginCallback {
        onFavoriteClick()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tiku_activity_book_detail)

        bookId = intent.getStringExtra("id").orEmpty()
        // A missing type falls back to the TextBook value, which picks the textbook title, labels
        // and share background.
        bookType = intent.getStringExtra("type") ?: BookType.TextBook.value

        recyclerView = findViewById(R.id.recycler_view)

        val titleBarView = findViewById<CommTitleBarView>(R.id.title_bar_view)
        titleBarView.setTitle(if (bookType == BookType.TextBook.value) "教材详情" else "网课详情")
        menuView = titleBarView.menuView
        menuView.setCompoundDrawablePadding(6.dpToPx().toInt())
        // Before loading, hasBook and hasChapters are false, so the menu shows no favorite or
        // share icon.
        updateFavoriteState(false)
        menuView.setOnTouchListener { v, event -> this.onMenuTouch(v, event) }

        stateLayout = findViewById<MultiStateView>(R.id.multi_state_view).apply {
            setStateViews()
            setRetryListener { v -> onRetryClick(v) }
        }

        fetchDetail2()
    }

    /**
     * 加载详情
     */
    private fun fetchDetail2() {
        stateLayout.viewState = MultiStateView.ViewState.LOADING
        viewModel.fetchBookDetail(bookId, bookType).observe(this) {
            onDetailLoaded(it)
        }
    }

    private fun onDetailLoaded(book: Book?) {
        // A null result shows the error state, and the retry listener then calls fetchDetail2
        // again.
        if (book == null) {
            stateLayout.viewState = MultiStateView.ViewState.ERROR
            return
        }

        this.book = book
        hasBook = this.book != null
        hasChapters = this.book?.chapters?.isNotEmpty() == true
        favorite = this.book?.favorite == true
        // This must follow the flag updates, because updateFavoriteState reads hasBook and
        // hasChapters to choose icons.
        updateFavoriteState(favorite)
        inflateContent2()
        stateLayout.viewState = MultiStateView.ViewState.CONTENT
    }

    /**
     * 展示详情数据, 分享时仍然会调用
     */
    private fun inflateContent2(view: View = findViewById(R.id.root)) {
        // Nothing is drawn until a book has loaded, so an early share or redraw is a no-op.
        val book = book ?: return
        // MOOC covers are 120dp wide and all other types are 80dp wide; every cover is 100dp tall.
        val size = Size(if (bookType != BookType.MOOC.value) 80.dpToPx().toInt() else 120.dpToPx().toInt(), 100.dpToPx().toInt())
        view.findViewById<ImageView>(R.id.image_view).apply {
            layoutParams = RelativeLayout.LayoutParams(size.width, size.height)
            loadUrl(book.cover)
        }
        view.findViewById<TextView>(R.id.text_name).text = book.name
        view.findViewById<TextView>(R.id.text_edition).text = book.pressName
        view.findViewById<TextView>(R.id.text_publisher).text = book.publisher
        view.findViewById<TextView>(R.id.text_catalogue).text =
            if (bookType == BookType.TextBook.value) "教材目录" else "网课目录"

        // Shows the empty tip instead of the list when the book has no chapters.
        view.findViewById<MultiStateView>(R.id.sub_multi_state_view).apply {
            setStateViews(120.dpToPx())
            setEmptyTip("还未收录答案与解析\n敬请期待")
            viewState = if (book.chapters.isNotEmpty()) MultiStateView.ViewState.CONTENT else MultiStateView.ViewState.EMPTY
        }
        // When sharing, the container passed in is searched, so the list inside the share layout
        // is filled too.
        view.findViewById<RecyclerView>(R.id.recycler_view).apply {
            isNestedScrollingEnabled = false
            addItemDecoration(LinearSpacingDecoration(12.dpToPx().toInt(), false))
            // The chapter id is sent as a string, and the clicked adapter position is sent as
            // "index".
            adapter = ChapterAdapter(bookId, book.chapters) { chapter, position ->
                val intent = Intent(this@BookDetailActivity, ChapterDetailActivity::class.java)
                intent.putExtra("id", bookId)
                intent.putExtra("title", chapter.title)
                intent.putExtra("chapter_id", chapter.id.toString())
                intent.putExtra("type", bookType)
                intent.putExtra("index", position)
                startActivity(intent)
                // Set after the launch; onResume reads it to redraw the list when the user
                // returns.
                needsRefresh = true
            }
        }
    }

    /**
     * 菜单事件
     */
    private fun onMenuTouch(v: View, event: MotionEvent): Boolean {
        // Only ACTION_UP acts, but returning true consumes every event type on the menu view.
        if (event.action == MotionEvent.ACTION_UP) {
            // The left half, including the exact midpoint, is favorite; for example, on a 200px
            // view, x=100 favorites and x=101 shares.
            if (event.x <= v.width / 2) {
                UserManager.getInstance().login(favoriteAction)
            } else {
                share()
            }
        }
        return true
    }

    /**
     * 重试
     */
    private fun onRetryClick(v: View) {
        fetchDetail2()
    }

    /**
     * 分享
     */
    private fun share() {
        // Sharing needs chapters, matching updateFavoriteState, which draws the share icon only
        // when hasChapters is true.
        if (!hasChapters) {
            return
        }
        showShareDialog { shareMedia ->
            val showLoading = Runnable { showDefaultLoading() }
            // The loading view appears only if rendering takes longer than 100 ms, because the
            // callback is removed after sharing.
            stateLayout.postDelayed(showLoading, 100)
            val container = findViewById<FrameLayout>(R.id.container)
            // The share layout is attached into the container and then filled with the same book
            // data.
            LayoutInflater.from(this).inflate(R.layout.tiku_activity_book_detail_share, container, true)
            inflateContent2(container)
            val result = container.findViewById<ImageView>(R.id.image_result)
            val drawable = if (bookType == BookType.TextBook.value) R.drawable.tiku_bg_share_colored else R.drawable.tiku_bg_share_mooc
            result.setImageResource(drawable)
            // Deferring to a posted runnable lets the container lay out first, since drawToBitmap
            // needs measured views.
            container.post {
                ShareManager.getInstance().shareImage(this, shareMedia, container.drawToBitmap(), null)
                // Clearing the container stops the share layout from staying on screen or stacking
                // up on the next share.
                container.removeAllViews()
                stateLayout.removeCallbacks(showLoading)
                dismissLoading()
            }
        }
    }

    /**
     * 收藏事件
     */
    private fun onFavoriteClick() {
        // The current favorite flag picks the request: a favorited book is unfavorited, and any
        // other book is favorited.
        if (favorite) {
            viewModel.unFavoriteBook(bookId).observe(this) { onUnfavoriteResult(it) }
        } else {
            viewModel.favoriteBook(bookId, bookType).observe(this) { onFavoriteResult(it) }
        }
    }

    /**
     * 取消收藏完成
     */
    private fun onUnfavoriteResult(b: Boolean) {
        // A successful unfavorite leaves the flag false, while a failure keeps it true; other
        // listeners hear of it only on success.
        updateFavoriteState(!b)
        if (b) EventBus.getDefault().post(BookCollectEvent())
        ToastUtils.showToast(if (b) "已取消收藏" else "操作失败，请稍后再试")
    }

    /**
     * 收藏完成
     */
    private fun onFavoriteResult(b: Boolean) {
        // The flag follows the result, so a failed favorite stays false.
        updateFavoriteState(b)
        if (b) EventBus.getDefault().post(BookCollectEvent())
        ToastUtils.showToast(if (b) "收藏成功" else "操作失败，请稍后再试")
    }

    private fun updateFavoriteState(b: Boolean) {
        favorite = b
        val leftDrawableId = if (b) R.drawable.tiku_icon_fav else R.drawable.tiku_shape_icon_fav_bg
        // No share icon is shown when there are no chapters, and the padding drops to -4dp to
        // close the gap.
        val rightDrawableId = if (hasChapters) R.drawable.common_share_white else 0
        menuView.compoundDrawablePadding = if (hasChapters) 6.dpToPx().toInt() else -4.dpToPx().toInt()
        // The favorite icon stays hidden until a book has loaded.
        menuView.setCompoundDrawablesRelativeWithIntrinsicBounds(if (hasBook) leftDrawableId else 0, 0, rightDrawableId, 0)
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared first, so each chapter visit triggers only one list redraw.
        if (needsRefresh) {
            needsRefresh = false
            (recyclerView.adapter as? ChapterAdapter)?.notifyDataSetChanged()
        }
    }

    companion object {
        /**
         * These match the "id" and "type" keys that onCreate reads.
         */
        const val EXTRA_BOOK_ID = "id"
        const val EXTRA_TYPE = "type"
    }
}
