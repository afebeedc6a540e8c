/*
 * Shows the sections of one chapter as swipeable pages, with a slide-in side pane listing the same
 * sections. onCreate reads the chapter from intent extras, and loadSections asks BookViewModel for
 * its sections. On success, showChapters builds both the pager and the pane list, starting at the
 * last-read section. Choosing a pane item closes the pane and moves the pager. Every page change
 * selects the matching pane item and saves it as progress. The pane counts as open only while its
 * translationX is 0; when closed it is shifted off-screen by its own width.
 */
package com.dorraria.tiku.feature.book

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.dorraria.comm.base.BaseActivity
import com.dorraria.comm.bean.BookType
import com.dorraria.comm.bean.Knowledge
import com.dorraria.comm.extension.setStateViews
import com.dorraria.comm.extension.reduceDragSensitivity
import com.dorraria.comm.extension.setEmptyTip
import com.dorraria.comm.extension.setRetryListener
import com.dorraria.comm.result.Result
import com.dorraria.comm.util.ProgressManager
import com.dorraria.comm.view.CommTitleBarView
import com.dorraria.tiku.R
import com.dorraria.tiku.bean.CheckableData
import com.kennyc.view.MultiStateView
import kotlinx.coroutines.launch

class ChapterDetailActivity : BaseActivity() {

    companion object {

    }

    private val viewModel: BookViewModel by lazy { ViewModelProvider(this)[BookViewModel::class.java] }

    private lateinit var title: String
    private lateinit var bookId: String
    private lateinit var chapterId: String
    private lateinit var type: String

    private lateinit var viewPager: ViewPager2
    private lateinit var paneList: RecyclerView
    private lateinit var paneLayout: View
    private lateinit var dummyBack: View
    private lateinit var menu: View
    private lateinit var stateLayout: MultiStateView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book_knowledge_detail)
        title = intent.getStringExtra("title") ?: ""
        bookId = intent.getStringExtra("id") ?: ""
        chapterId = intent.getStringExtra("chapter_id") ?: ""
        type = intent.getStringExtra("type") ?: BookType.TextBook.value
        intent.getIntExtra("index", 0)
        dummyBack = findViewById(R.id.dummyBack)
        paneList = findViewById(R.id.recyclerView)
        val titleBar = findViewById<CommTitleBarView>(R.id.title_bar)
        titleBar.setTitle(title)
        menu = titleBar.menuView
        titleBar.menuView.setTextColor(Color.parseColor("#333333"))
        titleBar.menuView.setOnClickListener(::onMenuClick)
        stateLayout = findViewById(R.id.stateLayout)
        stateLayout.setStateViews()
        stateLayout.setEmptyTip("该章节还未收录答案与解析\n敬请期待")
        stateLayout.setRetryListener(::onRetry)
        viewPager = findViewById<ViewPager2>(R.id.viewPager)
        viewPager.reduceDragSensitivity()
        viewPager.registerOnPageChangeCallback(pageChangeCallback)
        paneLayout = findViewById<View>(R.id.paneLayout).apply {
            // Posted so the pane has been measured first; before layout its width is 0, so it
            // would stay at translationX 0 and read as open.
            post {
                resetPanePosition(this)
            }
        }
        findViewById<View>(R.id.outside).setOnClickListener(::onDummyClick)
        // The observed Boolean goes straight to isUserInputEnabled, so a false value stops swiping
        // between pages.
        viewModel.loading.observe(this, ::onInputEnabledChanged)
        loadSections(bookId)
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(index: Int) {
            (paneList.adapter as? KnowledgeAdapter)?.apply {
                selectItem(index)
                val chapter = getCheckedKnowledge()
                // Progress is stored as the book id, this chapter id and the id of the checked
                // section.
                saveProgress(chapter?.id.toString())
            }
        }
    }

    private fun loadSections(bookId: String) {
        stateLayout.viewState = MultiStateView.ViewState.LOADING
        viewModel.fetchSections(bookId, chapterId, type).observe(this, Observer {
            when (it) {
                is Result.SuccessResult -> {
                    // A null list is handled like an empty one.
                    showChapters(it.data ?: listOf())
                }

                is Result.ErrorResult -> {
                    stateLayout.viewState = MultiStateView.ViewState.ERROR
                    // Hiding the menu leaves no way to open the pane while the error state shows.
                    menu.visibility = View.GONE
                }
                else -> Unit
            }
        })
    }

    private fun showChapters(chapters: List<Knowledge>) {
        menu.visibility = if (chapters.isEmpty()) View.GONE else View.VISIBLE
        stateLayout.viewState = MultiStateView.ViewState.CONTENT
        // Taken from the raw list, so with no sections it falls back to 0, the only page.
        val checkedIndex = findLastReadIndex(chapters)
        val hasChapters = chapters.isNotEmpty()
        // Without sections, the chapter itself is shown as a single page
        val kps = if (chapters.isNotEmpty()) {
            chapters
        } else {
            // A non-numeric chapterId becomes 0.
            val id = chapterId.toLongOrNull() ?: 0L
            listOf(Knowledge(id, title, true))
        }
        viewPager.adapter = ChapterPagerAdapter(kps, hasChapters)
        // Jumps to the last-read page without a scroll animation.
        viewPager.setCurrentItem(checkedIndex, false)

        val data = chapters.map {
            // Only the last-read section starts checked, matching the page just selected above.
            CheckableData(it, chapters.indexOf(it) == checkedIndex)
        }
        paneList.adapter = KnowledgeAdapter(data) {
            // Closes the pane before switching pages. The page change then drives pane selection
            // and progress saving through pageChangeCallback.
            animatePane(true)
            val position = chapters.indexOf(it)
            viewPager.setCurrentItem(position, false)
        }
    }

    private fun isPaneOpen(): Boolean {
        return paneLayout.translationX == 0f
    }

    /**
     * Returns the index of the last-read section only when the saved progress belongs to this
     * chapter, and 0 otherwise. Example: progress ("12", "305") with chapterId "12" and section
     * ids 301, 305 gives 1. With chapterId "13", or with no section 305, it gives 0.
     */
    private fun findLastReadIndex(kps: List<Knowledge>): Int {
        val progress = ProgressManager.instance.getProgress(bookId) ?: return 0
        val recordId = progress.first
        val readId = progress.second
        if (recordId != chapterId) {
            return 0
        }
        return kps.indexOfFirst { it.id.toString() == readId }
            .run { if (this == -1) 0 else this }
    }

    private fun onMenuClick(view: View) {
        animatePane()
    }

    private fun onRetry(view: View) {
        loadSections(bookId)
    }

    private fun resetPanePosition(it: View) {
        it.translationX = it.width.toFloat()
    }

    private fun onDummyClick(view: View) {
        animatePane(true)
    }

    private fun onInputEnabledChanged(enabled: Boolean) {
        viewPager.isUserInputEnabled = enabled
    }

    private fun saveProgress(id: String) {
        lifecycleScope.launch {
            ProgressManager.instance.saveProgress(bookId, chapterId, id)
        }
    }

    private fun animatePane(forceToClose: Boolean = false) {
        // True means the pane closes, because it is open now or closing is forced. Example: with
        // the pane closed, a menu tap gives false, so the pane slides to 0 and the backdrop fades
        // to full alpha.
        val panelState = (isPaneOpen() || forceToClose)
        val translateX = if (panelState) paneLayout.width.toFloat() else 0f
        paneLayout.animate()
            .translationX(translateX)
            .setDuration(300)
            .start()

        dummyBack.animate()
            .alpha(
                if (panelState) 0f
                else 1f
            )
            .setDuration(300)
            .start()
    }

    /**
     * Back first closes an open pane, and only leaves the screen once the pane is already closed.
     */
    override fun onBackPressed() {
        if (isPaneOpen()) {
            animatePane(true)
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroy()
    }

    /**
     * Each page gets a BookSectionFragment built from the section id, the book type, its title,
     * its position and whether real sections exist. The activity is passed so it hosts the
     * fragments.
     */
    inner class ChapterPagerAdapter(
        private val chapters: List<Knowledge>,
        private val hasChapters: Boolean
    ) : FragmentStateAdapter(this@ChapterDetailActivity) {
        override fun getItemCount(): Int = chapters.size

        override fun createFragment(position: Int): Fragment {
            val chapter = chapters[position]
            return BookSectionFragment(chapter.id.toString(), type, chapter.title, position, hasChapters)
        }
    }
}
