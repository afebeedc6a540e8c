/*
 * Shows an error-question book as a ViewPager2 of ErrorBookFragment pages. If a request arrives in
 * the "param" extra, there is one fixed page for it; otherwise there is one page per subject of a
 * category picked from a grid. onCreate reads the extra, sets specifiedSubject and wires up the
 * title-bar menu, category panel, tabs and pager. Without the extra, fetchCategories loads
 * categories from ErrorBookViewModel into a CategoryAdapter. Picking a category rebuilds the pager
 * through createPagerAdapter and links tabs to pages. categoryId, subjects and requestBody are
 * shared state that the pager adapter reads whenever it creates a fragment.
 */
package com.dorraria.tiku.feature.errorbook

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.alibaba.android.arouter.facade.annotation.Route
import com.valdenix.exercise.api.ExerciseService.ExerciseListRequestBody
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dorraria.comm.base.BaseActivity
import com.dorraria.comm.extension.dpToPx
import com.dorraria.comm.extension.getColorRes
import com.dorraria.comm.extension.setStateViews
import com.dorraria.comm.extension.setEmptyTip
import com.dorraria.comm.extension.setRetryListener
import com.dorraria.comm.extension.setIndicatorSize
import com.dorraria.comm.view.CommTitleBarView
import com.dorraria.comm.view.GridSpacingDecoration
import com.dorraria.comm.view.transformer.FadePageTransformer
import com.dorraria.tiku.R
import com.dorraria.tiku.bean.Category
import com.dorraria.tiku.bean.CheckableData
import com.dorraria.tiku.bean.Subject
import com.kennyc.view.MultiStateView

@Route(path = "/app/error_book")
class ErrorBookActivity : BaseActivity() {

    companion object

    private lateinit var titleBar: CommTitleBarView
    private lateinit var categoryGrid: RecyclerView
    private lateinit var stateLayout: MultiStateView
    private lateinit var menuText: TextView
    private lateinit var viewPager: ViewPager2
    private lateinit var tabLayout: TabLayout
    private lateinit var categorySelector: View
    /**
     * Null when the intent has no "param" extra; pages then build their own request bodies from
     * categoryId and a subject id.
     */
    private var requestBody: ExerciseListRequestBody? = null
    private var subjects: List<Subject>? = null
    /**
     * Starts as the passed request's type, or 0 without one, and is replaced on each category
     * pick; read lazily in createFragment.
     */
    private var categoryId: Long = 0L
    /**
     * True whenever any request was passed, whatever its contents; it switches off the menu, tabs,
     * divider and category loading.
     */
    private var specifiedSubject: Boolean = false

    private val viewModel: ErrorBookViewModel by lazy {
        ViewModelProvider(this).get(ErrorBookViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tm_activity_error_book)
        requestBody = intent.getParcelableExtra("param")
        categoryId = requestBody?.type ?: 0L
        specifiedSubject = requestBody != null

        stateLayout = findViewById(R.id.stateLayout)
        stateLayout.setStateViews()
        stateLayout.setEmptyTip("当前无错题\n快去练习吧")
        // Retry reruns the whole load, starting again from the loading state.
        stateLayout.setRetryListener {
            fetchCategories()
        }
        // The divider line is hidden in single-subject mode and shown in category mode.
        findViewById<View>(R.id.line).visibility =
            if (specifiedSubject) View.GONE else View.VISIBLE
        categorySelector = findViewById(R.id.categoryLayout)
        // Tapping the open panel hides it.
        categorySelector.setOnClickListener {
            it.visibility = View.GONE
        }
        titleBar = findViewById(R.id.titleBar)
        menuText = titleBar.menuView
        menuText.visibility = if (specifiedSubject) View.GONE else View.VISIBLE

        menuText.setTextColor(getColorRes(R.color.gray_text_1))
        menuText.compoundDrawablePadding = 4.dpToPx().toInt()
        menuText.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0, 0, R.drawable.ic_indicator_collapsed, 0
        )

        // Toggles the category panel and shows the expanded arrow while it is open and the
        // collapsed arrow while it is closed.
        menuText.setOnClickListener {
            categorySelector.visibility =
                if (categorySelector.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            val iconRes = if (categorySelector.visibility == View.VISIBLE) {
                R.drawable.ic_indicator_expanded
            } else {
                R.drawable.ic_indicator_collapsed
            }
            menuText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, 0, iconRes, 0
            )
        }
        viewPager = findViewById(R.id.viewPager)
        // Swiping is off, so pages change only when a tab is selected.
        viewPager.isUserInputEnabled = false
        viewPager.setPageTransformer(FadePageTransformer())

        categoryGrid = findViewById(R.id.categoryGrid)
        // Three columns, with spacing of 16 dp and 20 dp passed to the decoration; the span count
        // matches the GridLayoutManager below.
        categoryGrid.addItemDecoration(GridSpacingDecoration(3, 16.dpToPx().toInt(), 20.dpToPx().toInt(), false))
        categoryGrid.layoutManager = GridLayoutManager(this, 3)

        tabLayout = findViewById(R.id.tabs)
        tabLayout.setIndicatorSize(20.dpToPx(), 3.dpToPx())
        tabLayout.setTabTextColors(getColorRes(R.color.gray_text_3), Color.BLACK)
        tabLayout.setSelectedTabIndicatorColor(getColorRes(R.color.colorPrimary))
        tabLayout.visibility = if (specifiedSubject) View.GONE else View.VISIBLE

        // Single-subject mode skips the network load and shows one page built from requestBody.
        if (specifiedSubject) {
            stateLayout.setViewState(MultiStateView.ViewState.CONTENT)
            viewPager.adapter = createPagerAdapter(null)
        } else {
            fetchCategories()
        }
    }

    /**
     * In single-subject mode the count is 1 even though subjectList is null; otherwise it is the
     * subject count, and 0 while the list is null.
     */
    private fun createPagerAdapter(subjectList: List<Subject>?): RecyclerView.Adapter<*> {
        return object : FragmentStateAdapter(this@ErrorBookActivity) {
            override fun getItemCount(): Int {
                return if (specifiedSubject) {
                    1
                } else {
                    subjectList?.size ?: 0
                }
            }

            override fun createFragment(position: Int): Fragment {
                // Null when no list was given, which is the single-subject case, since position 0
                // then has no subject.
                var subjectId = subjectList?.get(position)?.id
                // Without a subject list, use the subject of the passed request
                if (subjectId == null) {
                    subjectId = requestBody?.subjectId ?: 0L
                }
                // A passed request goes to the fragment unchanged. Otherwise a new body is built
                // with the subject id in two slots; for example, category 5 and subject 12 give
                // ExerciseListRequestBody(5, "", 12, "", 12, "").
                return ErrorBookFragment(
                    specifiedSubject, requestBody ?: ExerciseListRequestBody(
                        categoryId, "", subjectId, "", subjectId, ""
                    )
                )
            }
        }
    }

    private fun fetchCategories() {
        stateLayout.setViewState(MultiStateView.ViewState.LOADING)
        viewModel.fetchCategoryOfErrorBook().observe(this) { resp ->
            if (resp.isEmpty()) {
                menuText.visibility = View.GONE
                titleBar.setDividerVisible(true)
                stateLayout.setViewState(MultiStateView.ViewState.EMPTY)
                return@observe
            }
            menuText.visibility = View.VISIBLE
            titleBar.setDividerVisible(false)
            stateLayout.setViewState(MultiStateView.ViewState.CONTENT)
            // Each category is wrapped in CheckableData so the grid adapter can track a checked
            // state.
            val list: List<CheckableData<Category>> = resp.map { CheckableData(it) }
            // On a pick, the category id and subjects are stored and the menu shows the category
            // name. The panel is then closed and the pager gets a fresh adapter for that
            // category's subjects.
            categoryGrid.adapter = CategoryAdapter(list.toMutableList()) {
                categoryId = it.id
                menuText.text = it.name
                subjects = it.subjects
                categorySelector.visibility = View.GONE
                viewPager.adapter = createPagerAdapter(subjects)
                // A new mediator is attached on every pick, titling each tab with the subject name
                // at its position.
                TabLayoutMediator(
                    tabLayout,
                    viewPager,
                    TabLayoutMediator.TabConfigurationStrategy { tab, pos -> tab.setText(subjects?.get(pos)?.name) }
                ).attach()
            }
        }
    }
}
