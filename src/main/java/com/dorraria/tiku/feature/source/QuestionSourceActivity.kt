/*
 * Hosts a two-page screen for choosing where a question came from. A ViewPager2 pages between
 * BookSourceFragment and ExamSourceFragment, and a TabLayout joined to it by TabLayoutMediator
 * titles the pages and switches between them. onCreate must set the content view before looking up
 * views, and must give the pager its adapter before the mediator is attached. The title bar's back
 * view closes the activity.
 */
package com.dorraria.tiku.feature.source

import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dorraria.comm.base.BaseActivity
import com.dorraria.comm.extension.dpToPx
import com.dorraria.comm.extension.getColorRes
import com.dorraria.comm.extension.setIndicatorSize
import com.dorraria.comm.view.CommTitleBarView
import com.dorraria.tiku.R

@Route(path = "/app/question_source")
class QuestionSourceActivity : BaseActivity() {
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the layout from resizing or panning when the soft keyboard opens, so the keyboard
        // covers the content instead.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        setContentView(R.layout.activity_question_source)
        
        findViewById<CommTitleBarView>(R.id.ctb_title).backView.setOnClickListener { onBackClicked() }
        val viewPager = findViewById<ViewPager2>(R.id.view_pager)
        viewPager.adapter = createAdapter()
        val tabLayout = findViewById<TabLayout>(R.id.tab_layout)
        tabLayout.setIndicatorSize(20.dpToPx(), 3.dpToPx())
        // Unselected tab labels use charcoal grey and the selected tab label uses black.
        tabLayout.setTabTextColors(getColorRes(R.color.charcoal_grey), Color.BLACK)
        tabLayout.setSelectedTabIndicatorColor(getColorRes(R.color.blueViolet))
        // Tab titles are chosen by position, so position 0 here must stay the book page in
        // createFragment and every other position the exam page.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = if (position == 0) "来自练习册/书籍" else "来自试卷"
        }.attach()
    }
    
    private fun createAdapter(): RecyclerView.Adapter<*> {
        return object : FragmentStateAdapter(this@QuestionSourceActivity) {
            /**
             * Yields positions 0 and 1, and position 1 falls to the else branch of createFragment.
             */
            override fun getItemCount(): Int = 2
            
            override fun createFragment(position: Int): Fragment {
                return when (position) {
                    0 -> BookSourceFragment()
                    else -> ExamSourceFragment()
                }
            }
        }
    }
    
    private fun onBackClicked() {
        finish()
    }
}
