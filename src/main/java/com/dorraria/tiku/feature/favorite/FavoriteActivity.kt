/*
 * Screen with two pages, favorited questions and favorited knowledge points, in a ViewPager2
 * linked to tabs. A title-bar menu button toggles a management mode. Clicking the button flips its
 * selected state and passes that state to FavoriteViewModel through setUnFavoriteResult. The
 * observed unFavoriteResult then drives onSelectModeChanged, which relabels the button, locks
 * swiping and hides the tabs. The ViewModel's selection map, keyed by page position, decides
 * whether the button shows for the current page. When the intent carries a request body, the
 * screen opens on the knowledge page with no tabs, no swiping and no menu, and both observers
 * return early.
 */
package com.dorraria.tiku.feature.favorite

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.valdenix.exercise.api.ExerciseService
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dorraria.comm.base.BaseActivity
import com.dorraria.comm.extension.dpToPx
import com.dorraria.comm.extension.getColorRes
import com.dorraria.comm.extension.setIndicatorSize
import com.dorraria.comm.view.CommTitleBarView
import com.dorraria.tiku.R

@Route(path = "/app/favorite")
class FavoriteActivity : BaseActivity() {
    private lateinit var viewPager: ViewPager2
    private lateinit var tabLayout: TabLayout

    private val viewModel: FavoriteViewModel by lazy {
        ViewModelProvider(this).get(FavoriteViewModel::class.java)
    }
    private lateinit var menuView: TextView

    /**
     * True only when the intent supplies a request body; in that case the screen stays fixed on
     * the knowledge page.
     */
    private var showSpecificKnowledgeList: Boolean = false
    private var requestBody: ExerciseService.ExerciseListRequestBody? = null

    /**
     * Only the ViewModel is told the new state here. The label, swipe lock and tab visibility
     * change in onSelectModeChanged once unFavoriteResult is observed.
     */
    private fun onMenuClicked(titleBar: CommTitleBarView, clicked: View) {
        val selected = titleBar.menuView.isSelected.not()

        titleBar.menuView.isSelected = selected

        viewModel.setUnFavoriteResult(selected)
    }

    private fun configureTabTitle(tab: TabLayout.Tab, position: Int) {
        tab.text = if (position == 0) "题目" else "知识点"
    }

    private val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        // The menu shows only if the selection map marks the newly selected page true. A missing
        // key counts as false.
        override fun onPageSelected(position: Int) {
            menuView.visibility =
                if (viewModel.getSelectionMap()[position] == true) View.VISIBLE else View.GONE
        }
    }

    /**
     * Applies the same visibility rule as the page callback, but to the page on screen when the
     * map changes.
     */
    private fun onSelectionMapChanged(map: Map<Int, Boolean>) {
        if (showSpecificKnowledgeList) return
        menuView.visibility =
            if (map[viewPager.currentItem] == true) View.VISIBLE else View.GONE
    }

    private fun createViewPagerAdapter(): RecyclerView.Adapter<*> {
        return object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = 2

            override fun createFragment(position: Int): Fragment {
                // Position 0 gets the questions list. Any other position gets the knowledge list
                // with requestBody, which is null unless the intent supplied one.
                return if (position == 0) FavoriteQuestionsFragment() else FavoriteKnowledgeFragment(requestBody)
            }
        }
    }

    /**
     * When b is true, management mode is on: swiping is disabled and the tabs are hidden, so the
     * page cannot change while it lasts.
     */
    private fun onSelectModeChanged(b: Boolean) {
        if (showSpecificKnowledgeList) return

        menuView.isSelected = b
        menuView.text = if (b) "取消" else "管理"
        viewPager.isUserInputEnabled = !b
        tabLayout.visibility = if (b) View.GONE else View.VISIBLE
    }

    override fun onBackPressed() {
        // In management mode, the back key leaves the mode through the same click path as the menu
        // button instead of closing the screen.
        if (menuView.isSelected) {
            menuView.performClick()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favorite)

        // Read before any view setup, because the flag derived from it decides the title, menu,
        // tabs and pager setup.
        requestBody = intent.getParcelableExtra("param")
        showSpecificKnowledgeList = requestBody != null

        val titleBar = findViewById<CommTitleBarView>(R.id.titleBar)
        titleBar.setTitle(if (showSpecificKnowledgeList) "知识点收藏夹" else "收藏夹")
        menuView = titleBar.menuView
        menuView.setTextColor(getColorRes(R.color.sell_text_red))
        titleBar.menuView.visibility =
            if (showSpecificKnowledgeList) {
                View.GONE
            } else {
                View.VISIBLE
            }
        titleBar.menuView.setOnClickListener {
            onMenuClicked(titleBar, it)
        }
        viewPager = findViewById<ViewPager2>(R.id.viewPager).apply {

            adapter = createViewPagerAdapter()

            registerOnPageChangeCallback(onPageChangeCallback)
            isUserInputEnabled = showSpecificKnowledgeList.not()
            // Jumps straight to the knowledge page without a smooth scroll; swiping stays off in
            // this mode.
            if (showSpecificKnowledgeList) {
                setCurrentItem(1, false)
            }
        }
        tabLayout = findViewById<TabLayout>(R.id.tabs).apply {

            setIndicatorSize(20.dpToPx(), 3.dpToPx())
            setTabTextColors(getColorRes(R.color.gray_text_3), Color.BLACK)
            setSelectedTabIndicatorColor(getColorRes(R.color.colorPrimary))
            visibility = if (showSpecificKnowledgeList) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

        // Attached after the pager has its adapter, since TabLayoutMediator.attach needs one. Tab
        // titles come from configureTabTitle.
        TabLayoutMediator(tabLayout, viewPager, this::configureTabTitle).attach()

        // Registered after menuView, viewPager and tabLayout are assigned, because both handlers
        // read those lateinit fields.
        viewModel.selectionState.observe(this, this::onSelectionMapChanged)
        viewModel.unFavoriteResult.observe(this, this::onSelectModeChanged)

    }

    override fun onDestroy() {
        // Removes the page callback registered in onCreate, which refers to menuView and
        // viewModel.
        viewPager.unregisterOnPageChangeCallback(onPageChangeCallback)
        super.onDestroy()
    }

    companion object
}
