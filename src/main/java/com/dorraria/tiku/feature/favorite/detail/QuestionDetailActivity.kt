/*
 * Shows the questions passed in the intent as swipeable pages, one fragment per question, starting
 * at the intent's index. A toggle button writes answer visibility into the activity-scoped
 * QuestionDetailViewModel. Every page fragment observes that view model, so one tap shows or hides
 * answers on all pages. A page-change callback tracks the selected page and the last scroll state
 * so it can toast when the user drags past the final question. That callback is registered in
 * onCreate and removed in onDestroy.
 */
package com.dorraria.tiku.feature.favorite.detail

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.dorraria.comm.base.BaseActivity
import com.dorraria.comm.util.toast.ToastUtils
import com.dorraria.tiku.R
import com.dorraria.tiku.bean.Question

@Route(path = "/app/question_detail")
class QuestionDetailActivity : BaseActivity() {
    companion object {
    }

    /**
     * Scoped to this activity, so fragments that use activityViewModels get the same instance and
     * see every setAnswerVisible call.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(QuestionDetailViewModel::class.java) }


    private lateinit var viewPager: ViewPager2
    private var index = 0

    private val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        private var currentPosition = index
        private var lastPageState = 0

        // Shows the toast only when the last page is selected and a drag goes straight to idle
        // with no settling step between. For example, with 5 questions itemCount minus 1 is 4, so
        // a currentPosition of 4 qualifies. With no adapter it returns before recording the state.
        override fun onPageScrollStateChanged(state: Int) {
            // 只在用户滑动已到最后一页时，停止滑动触发提示
            if (currentPosition >= (viewPager.adapter?.itemCount ?: return) - 1 && lastPageState == ViewPager2.SCROLL_STATE_DRAGGING && state == ViewPager2.SCROLL_STATE_IDLE) {
                ToastUtils.showToast("已是当前类目最后一题")
            }
            lastPageState = state
        }

        override fun onPageSelected(position: Int) {
            currentPosition = position
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_question_detail)

        index = intent.getIntExtra("index", 0)
        val questions = intent.getParcelableArrayListExtra<Question>("questions") ?: emptyList()

        viewPager = findViewById(R.id.viewPager)
        viewPager.adapter = createViewPagerAdapter(questions)
        // Jumps to the start page without animation, and runs before the callback is registered,
        // so this first jump is never reported to it.
        viewPager.setCurrentItem(index, false)
        viewPager.registerOnPageChangeCallback(onPageChangeCallback)

        val toggleAnswerBtn = findViewById<TextView>(R.id.btn_toggle_answer)
        toggleAnswerBtn.setOnClickListener {
            it.isSelected = !it.isSelected
            toggleAnswerBtn.text = if (it.isSelected) "收起答案" else "查看答案"
            viewModel.setAnswerVisible(it.isSelected)
        }

        // 延迟提示可左右滑动切换题目
        viewPager.postDelayed(ReadyHintRunnable(), 500)
    }

    override fun onDestroy() {
        viewPager.unregisterOnPageChangeCallback(onPageChangeCallback)
        super.onDestroy()
    }

    private fun createViewPagerAdapter(questions: List<Question>): RecyclerView.Adapter<*> {
        return QuestionPagerAdapter(questions, this)
    }

    private class ReadyHintRunnable : Runnable {
        override fun run() {
            ToastUtils.showToast("可左右滑动屏幕，切换题目")
        }
    }


    private class QuestionPagerAdapter(
        private val questions: List<Question>,
        activity: QuestionDetailActivity
    ) : FragmentStateAdapter(activity) {

        override fun getItemCount(): Int = questions.size

        override fun createFragment(position: Int): Fragment {
            val question = questions[position]
            return QuestionDetailFragment(question)
        }
    }
}
