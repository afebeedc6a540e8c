/*
 * Hosts a two-page screen of wrongly answered questions, built from a ViewPager2 of
 * ErrorBookListFragment pages, a tab strip labelled by page position and a dropdown grid of time
 * filters. Picking a filter updates the header text, stores the id in selectedTimeId and reports
 * it, with the current page, to the activity-scoped ErrorBookViewModel. Swiping reads that page's
 * saved filter back from the view model to highlight the matching grid item. Page fragments get
 * the filter id current when they are created, so later changes reach them only through the shared
 * view model. Which of two tab layouts drives the pager depends on specifiedSubject.
 */
package com.dorraria.tiku.feature.errorbook

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.valdenix.exercise.api.ExerciseService
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dorraria.comm.extension.getColorRes
import com.dorraria.comm.extension.dpToPx
import com.dorraria.comm.extension.setIndicatorSize
import com.dorraria.comm.view.GridSpacingDecoration
import com.dorraria.tiku.R

class ErrorBookFragment() : Fragment(R.layout.fragment_error_book) {
    /**
     * Values are kept in the arguments bundle rather than fields because the framework recreates
     * fragments through the no-argument constructor; a fragment built that way without arguments
     * makes the getters below throw.
     */
    constructor(specifiedSubject: Boolean, param: ExerciseService.ExerciseListRequestBody) : this() {
        arguments = bundleOf("specifiedSubject" to specifiedSubject, "param" to param)
    }

    private val specifiedSubject: Boolean get() = requireArguments().getBoolean("specifiedSubject")
    private val param: ExerciseService.ExerciseListRequestBody get() = requireArguments().getParcelable("param")!!
    private val viewModel by activityViewModels<ErrorBookViewModel>()

    private lateinit var viewPager: ViewPager2
    private lateinit var timeText: TextView
    private lateinit var timeList: RecyclerView
    /**
     * Id 3 matches the first time-filter item; the value lives only in this field, so it returns
     * to 3 whenever the fragment is recreated.
     */
    private var selectedTimeId = 3

    private val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Falls back to 3 when the view model has no entry for this page, for example page 1
            // before any filter was picked there, so the grid highlights the first item.
            val time = viewModel.counts[position] ?: 3
            (timeList.adapter as? TimeItemAdapter)?.selectTimeId(time)
        }
    }
    private fun createViewPagerAdapter(): RecyclerView.Adapter<*> {
        return object : FragmentStateAdapter(this) {
            /**
             * Position 0 gets tab type 3 and position 1 gets tab type 1; the position itself is
             * passed on as the tab id the list fragment fetches with.
             */
            override fun getItemCount(): Int = 2
            override fun createFragment(position: Int): Fragment {
                return ErrorBookListFragment(
                    if (position == 0) 3 else 1,
                    position, selectedTimeId, specifiedSubject, param
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.tipLayout).run {
            isGone = !specifiedSubject
        }
        view.findViewById<TextView>(R.id.tv_error_book_back_to_exercise).run {
            isSelected = true
        }
        val timeSelectorContainer = view.findViewById<View>(R.id.time_selector).apply {
            setOnClickListener { isGone = true }
        }

        timeText = view.findViewById<TextView>(R.id.time).apply {
            setOnClickListener {
                // Flips visibility: a visible container becomes gone and a gone one becomes
                // visible, then the arrow icon is chosen from the new state.
                timeSelectorContainer.isGone = timeSelectorContainer.isVisible
                val indicator = if (timeSelectorContainer.isVisible) R.drawable.ic_indicator_expanded else R.drawable.ic_indicator_collapsed
                setCompoundDrawablesRelativeWithIntrinsicBounds(0,0, indicator, 0)
            }
        }

        viewPager = view.findViewById<ViewPager2>(R.id.viewPager).apply {
            adapter = createViewPagerAdapter()
            registerOnPageChangeCallback(onPageChangeCallback)
        }
        timeList = view.findViewById<RecyclerView>(R.id.timeList).apply {
            addItemDecoration(GridSpacingDecoration(3, 16.dpToPx().toInt(), 20.dpToPx().toInt(), false))
            layoutManager = GridLayoutManager(context, 3)
            // The ids are not in list order (3, 0, 1, 2), so the id, not the grid index, is what
            // gets stored and sent to the view model.
            val items = listOf(
                TimeItem(3, "全部"),
                TimeItem(0, "今天"),
                TimeItem(1, "本周"),
                TimeItem(2, "本月")
            )
            adapter = TimeItemAdapter(items) { item, _ ->
                timeText.text = item.timeValue
                selectedTimeId = item.timeId
                timeSelectorContainer.isGone = true
                // Records the filter only for the page currently shown; the other page keeps
                // whatever entry it already had.
                viewModel.updateCount(viewPager.currentItem, selectedTimeId)
            }
        }

        val specifiedTypeTabLayout = view.findViewById<TabLayout>(R.id.specified_type)
        specifiedTypeTabLayout.apply {
            isVisible = specifiedSubject
            setIndicatorSize(20.dpToPx(), 3.dpToPx())
            val colorNormal = context.getColorRes(R.color.color_c5c5c5)
            setTabTextColors(colorNormal, Color.BLACK)
            setSelectedTabIndicatorColor(context.getColorRes(R.color.colorPrimary))
        }.let { specifiedType ->
            view.findViewById<TabLayout>(R.id.normal_type).run {
                // Only one tab layout is shown: the block returns the specified-subject layout
                // when that flag is set and this normal one otherwise, and the mediator binds that
                // layout to the pager.
                isVisible = !specifiedSubject
                (if (specifiedSubject) specifiedType else this)
            }.let { tabLayout ->
                TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                    tab.text = if (position == 0) "考点错题" else "真题错题"
                }.attach()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The callback is a fragment field that outlives the view, so it is detached here rather
        // than left on a discarded pager; onViewCreated registers it again on the next view.
        viewPager.unregisterOnPageChangeCallback(onPageChangeCallback)
    }
}
