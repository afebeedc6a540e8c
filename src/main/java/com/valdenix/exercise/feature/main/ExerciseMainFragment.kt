/*
 * Shows exercise categories as pages in a ViewPager with a tab strip, and can preselect the page
 * of one requested category. When the view is created, the fragment reads the id argument and
 * observes the view model's category result on the view lifecycle. A non-empty success builds one
 * page and one title per category, wires the adapter, page listener and tab strip, then picks the
 * starting tab. An empty list or an error shows an inflated error view whose retry reloads the
 * categories.
 */
package com.valdenix.exercise.feature.main

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.binding.TabProgressBinding
import com.valdenix.exercise.bean.ExerciseCategoryInfo
import com.dorraria.comm.base.BaseFragment
import com.dorraria.comm.result.Result
import com.dorraria.comm.util.Logger
import com.dorraria.comm.view.DataLoadDefaultView

class ExerciseMainFragment : BaseFragment() {

    companion object {
        /**
         * The id is stored under "id" and read back in onViewCreated; zero or a missing argument
         * means no tab is preselected.
         */
        fun newInstance(id: Long): ExerciseMainFragment {
            val fragment = ExerciseMainFragment()
            val args = Bundle().apply {
                putLong("id", id)
            }
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var viewBinding: TabProgressBinding

    private var loadingView: DataLoadDefaultView? = null

    private var exerciseId: Long = 0L

    /**
     * This list and categoryTitles are parallel: entry i of each is page i, and bindCategories
     * clears and refills both together.
     */
    private val categoryFragments = mutableListOf<ExerciseCategoryFragment>()
    private val categoryTitles = mutableListOf<String>()

    private val _viewModel: ExerciseMainViewModel by lazy {
        ViewModelProvider(this)[ExerciseMainViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        exerciseId = arguments?.getLong("id")?: 0L
        loadCategories()
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        viewBinding = TabProgressBinding.inflate(inflater, container, false)
        // Each onCreateView makes a new binding, so the error view from an old binding must not be
        // reused; showError inflates it again from the new stub.
        loadingView = null
        return viewBinding.root
    }

    private fun loadCategories() {
        // Every result hides the progress bar and dismisses loading first, so both go away on
        // success and on error alike.
        _viewModel.fetchExerciseCategory().observe(viewLifecycleOwner) { result ->
            viewBinding.progressBar.visibility = View.GONE
            dismissLoading()
            when (result) {
                is Result.SuccessResult -> {
                    try {
                        @Suppress("UNCHECKED_CAST")
                        val data = result.data as List<ExerciseCategoryInfo>?
                        if (data.isNullOrEmpty()) {
                            // A null or empty list is handled like an error with no message.
                            showError(null)
                        } else {
                            bindCategories(data)
                        }
                    } catch (e: Exception) {
                        // Failures from the cast or from binding are only logged, so the progress
                        // bar stays hidden and no error view appears.
                        Logger.error("fetchExerciseCategory() called $e")
                    }
                }

                is Result.ErrorResult -> {
                    showError(result.message)
                }

                else -> {}
            }
        }
    }

    private fun bindCategories(categories: List<ExerciseCategoryInfo>) {
        loadingView?.visibility = View.GONE
        categoryFragments.clear()
        categoryTitles.clear()

        categories.forEach { category ->
            categoryTitles.add(category.name)
            categoryFragments.add(ExerciseCategoryFragment.newInstance(category))
        }

        // The adapter reads the lists each time it is called, so both lists must be filled before
        // the pager asks for pages.
        viewBinding.viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment = categoryFragments[position]
            override fun getCount(): Int = categoryFragments.size
            override fun getPageTitle(position: Int): CharSequence? = categoryTitles[position]
        }

        viewBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                updateTabStyles(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        viewBinding.tabLayout.setViewPager(viewBinding.viewPager)

        // Preselect the tab of the requested category; the last match wins
        var index = 0
        // For example, with exerciseId 5 and category types [3, 5, 5], index becomes 2; with no
        // match, it stays 0.
        if (exerciseId > 0){
            categories.forEachIndexed { currentIndex, exerciseCategoryInfo ->
                if (exerciseCategoryInfo.type == exerciseId){
                    index = currentIndex
                }
            }
        }
        viewBinding.tabLayout.setCurrentTab(index, false)
        // The starting tab is styled here directly rather than through the page listener.
        updateTabStyles(index)
    }

    private fun updateTabStyles(position: Int) {
        // This assumes the tab strip has one title view for each fragment.
        for (i in categoryFragments.indices) {
            val tabTextView = viewBinding.tabLayout.getTitleView(i)
            if (i == position) {
                tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
            } else {
                tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            }
        }
    }

    private fun showError(message: String?) {
        if (loadingView == null) {
            // A stub can be inflated only once, so the view it creates is kept and reused by later
            // calls.
            loadingView = viewBinding.emptyStub.inflate() as DataLoadDefaultView
        }
        loadingView?.visibility = View.VISIBLE
        // Retry shows the default loading state and then runs the whole load again.
        loadingView?.showError(message) {
            showDefaultLoading()
            loadCategories()
        }
        loadingView?.setMarginTop(200)
    }
}
