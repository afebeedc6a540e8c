/*
 * Renders one question page: its collection date as the title, the question body in a WebView, and
 * an answer WebView filled asynchronously from QuestionDetailViewModel.fetchQuestionDetail. The
 * answer and its divider are shown or hidden by observing the visibility flag in the view model
 * shared with the activity, so they follow the activity's toggle button.
 */
package com.dorraria.tiku.feature.favorite.detail

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.dorraria.comm.extension.formatDate
import com.dorraria.comm.extension.loadHtml
import com.dorraria.comm.extension.removeBackground
import com.dorraria.tiku.R
import com.dorraria.tiku.bean.Question
import com.dorraria.tiku.bean.answerHtml
import com.dorraria.tiku.bean.html

class QuestionDetailFragment() : Fragment(R.layout.fragment_question_detail) {
    /**
     * Keeps the question in arguments rather than in a field so it survives fragment recreation,
     * which goes through the no-argument constructor.
     */
    constructor(question: Question) : this() {
        arguments = bundleOf("question" to question)
    }

    /**
     * Read again from arguments on every access, and throws if the fragment was created without a
     * question.
     */
    private val question: Question get() = requireArguments().getParcelable("question")!!

    private val viewModel: QuestionDetailViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 收录时间
        view.findViewById<TextView>(R.id.title).text = "${question.createTime.formatDate()}收录"

        // 题干
        val questionWebView = view.findViewById<WebView>(R.id.questionWebView)
        questionWebView.loadHtml(question.html())

        // 答案区域默认隐藏
        val divider = view.findViewById<View>(R.id.divider)
        val answerWeb = view.findViewById<WebView>(R.id.web_answer)
        answerWeb.removeBackground()
        viewModel.getAnswerVisible().observe(viewLifecycleOwner) { isVisible ->
            divider.visibility = if (isVisible) View.VISIBLE else View.GONE
            answerWeb.visibility = if (isVisible) View.VISIBLE else View.GONE
        }

        // 异步加载答案
        val questionId = question.id.toString()
        viewModel.fetchQuestionDetail(questionId).observe(viewLifecycleOwner) { detail ->
            answerWeb.loadHtml(detail.answerHtml())
        }
    }
}
