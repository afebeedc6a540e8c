/*
 * Shows knowledge items passed in the intent as swipeable pages, one KnowledgeDetailFragment per
 * position, and keeps the title bar in step with the page on screen. ViewModel LiveData maps keyed
 * by page position drive the favorite icon, the share flag and whether swiping is allowed. Each
 * page change refreshes the icon, share flag and title, then saves reading progress. Fragments are
 * looked up by the tag FragmentStateAdapter gives them, and finish returns the current page's
 * knowledge id to the caller.
 */
package com.dorraria.tiku.feature.subject

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.valdenix.exercise.api.ExerciseService
import com.dorraria.comm.base.BaseActivity
import com.dorraria.comm.bean.Knowledge
import com.dorraria.comm.extension.dpToPx
import com.dorraria.comm.extension.reduceDragSensitivity
import com.dorraria.comm.util.ProgressManager
import com.dorraria.comm.util.UserManager
import com.dorraria.comm.view.CommTitleBarView
import com.dorraria.share.ShareManager
import com.dorraria.share.showShareDialog
import com.dorraria.tiku.R
import kotlinx.coroutines.launch

/**
 * 知识点详情页面
 */
@Route(path = "/app/knowledge")
class KnowledgeActivity : BaseActivity() {

    companion object {
    }

    /**
     * Created lazily, so the provider is first asked for the ViewModel when an observer or
     * callback touches it.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(KnowledgeViewModel::class.java)
    }

    private lateinit var bookParam: BookParam
    private lateinit var titleBar: CommTitleBarView
    private lateinit var menu: TextView

    // 当前知识点是否可以分享
    private var shareEnabled = false

    private lateinit var viewPager: ViewPager2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_knowledge)

        // 参数
        bookParam = intent.getParcelableExtra("book_param") ?: BookParam()
        // An index past the list end still opens the pager, and getOrNull below then yields a null
        // title.
        val index = intent.getIntExtra("index", 0)
        val knowledgeList = intent.getParcelableArrayListExtra<Knowledge>("knowledge_list") ?: emptyList()

        // 初始化TitleBar
        val titleBarView = findViewById<CommTitleBarView>(R.id.titleBar)
        menu = titleBarView.menuView
        titleBarView.menuView.compoundDrawablePadding = 6.dpToPx().toInt()
        // Draws the not-favorited icon before any favorite data has arrived.
        updateMenuView(false) // 初始化为没有收藏
        // One view carries both actions, split by where the finger lifts: with a width of 200, x =
        // 100 toggles the favorite and x = 101 opens sharing. Returning true consumes every event,
        // so no click listener on this view ever fires.
        titleBarView.menuView.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                val x = event.x
                if (x <= v.width / 2) {
                    // toggleFavorite runs through the login flow.
                    UserManager.getInstance().login(toggleFavorite)
                } else {
                    this.showShareDialog()
                }
            }
            true
        }

        titleBar = titleBarView

        // 初始化ViewPager
        viewPager = findViewById<ViewPager2>(R.id.viewPager).apply {
            adapter = createViewPagerAdapter(knowledgeList)
            setCurrentItem(index, false)

            // The title comes from the list here because the fragment for this page may not be
            // created yet.
            titleBar.setTitle(knowledgeList.getOrNull(index)?.title)

            // 滚动事件
            registerOnPageChangeCallback(pageChangeCallback)

            reduceDragSensitivity()
        }

        // 观测知识点是否收藏
        viewModel.getBookFavoritesLive().observe(this) {
            // Positions missing from the map count as not favorited.
            updateMenuView(it[viewPager.currentItem] ?: false)
        }

        // 观测知识点可分享状态
        viewModel.getKnowledgeFavoritesLive().observe(this) {
            shareEnabled = it[viewPager.currentItem] ?: false
        }

        // 观测ViewPager是否可以滑动
        viewModel.getEnabledLiveData().observe(this) {
            // Lets the ViewModel lock swiping.
            viewPager.isUserInputEnabled = it
        }
    }

    /**
     * The start drawable shows favorite state and the end drawable is always the share icon.
     */
    private fun updateMenuView(hasFavorite: Boolean) {
        val iconId = if (hasFavorite) {
            R.drawable.tiku_ic_knowledge_collected
        } else {
            R.drawable.tiku_ic_knowledge_collection
        }
        menu.setCompoundDrawablesRelativeWithIntrinsicBounds(
            iconId,
            0,
            R.drawable.tiku_ic_share,
            0
        )
    }

    override fun onDestroy() {
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        // Clears a loading dialog left open if the activity stops during share rendering.
        dismissLoading()
    }

    override fun finish() {
        val intent = Intent().apply {
            putExtra("id", getCurrentFragment().getKnowledgeId())
        }
        setResult(RESULT_OK, intent)
        super.finish()
    }

    /**
     * Reads the position at call time. Only an explicit false adds a favorite; null or true takes
     * the remove branch.
     */
    private val toggleFavorite = UserManager.LoginCallback {
        if (viewModel.getBookFavorites()[viewPager.currentItem] == false) {
            this.getCurrentFragment()
                .addFavorite(intent.getParcelableExtra<ExerciseService.ExerciseListRequestBody>("param"))
        } else {
            this.getCurrentFragment().removeFavorite()
        }
    }

    private fun getCurrentFragment(): KnowledgeDetailFragment {
        // FragmentStateAdapter tags each fragment "f" plus its item id, which here is the
        // position, e.g. "f3" for page 3.
        return supportFragmentManager.findFragmentByTag("f${viewPager.currentItem}") as KnowledgeDetailFragment
    }

    private fun createViewPagerAdapter(list: List<Knowledge>): RecyclerView.Adapter<*> {
        return DetailPagerAdapter(list, this)
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            val hasFavorite = viewModel.getBookFavorites()[position] ?: false
            updateMenuView(hasFavorite)
            // Reads the current LiveData value directly, since the observer only fires on changes.
            shareEnabled = viewModel.getKnowledgeFavoritesLive().value?.get(position) ?: false
            titleBar.setTitle(this@KnowledgeActivity.getCurrentFragment().getTitle())
            // Progress is saved per book and chapter, with the knowledge id as a string, in a
            // coroutine cancelled on destroy.
            lifecycleScope.launch {
                ProgressManager.instance
                    .saveProgress(bookParam.bookId, bookParam.chapterId, getCurrentFragment().getKnowledgeId().toString())
            }
        }
    }

    private fun showShareDialog() {
        // Silently ignores taps while the current page is not shareable.
        if (!shareEnabled) return
        showShareDialog { channel -> share(channel) }
    }

    private fun share(channel: Int) {
        // Loading stays up until the fragment finishes rendering into the container.
        showDefaultLoading()

        val container = findViewById<FrameLayout>(R.id.container)
        getCurrentFragment().renderShareImage(container) { bitmap ->
            dismissLoading()
            // Empties the container the fragment rendered into before the bitmap is shared.
            container.removeAllViews()

            ShareManager.getInstance().shareImage(
                this,
                channel,
                bitmap,
                object : ShareManager.ShareListener() {
                }
            )
        }
    }

    /**
     * Each fragment gets its position and the total count, and the "param" extra is read from the
     * intent again per fragment.
     */
    class DetailPagerAdapter(
        private val list: List<Knowledge>,
        private val activity: KnowledgeActivity
    ) : FragmentStateAdapter(activity) {

        override fun getItemCount(): Int {
            return list.size
        }

        override fun createFragment(position: Int): Fragment {
            val knValue = list[position]
            return KnowledgeDetailFragment(
                activity.bookParam,
                knValue.id,
                knValue.title,
                position, itemCount,
                activity.intent.getParcelableExtra<ExerciseService.ExerciseListRequestBody>("param")
            )
        }
    }
}
