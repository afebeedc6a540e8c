/*
 * Shows one book section: a title line and chapter HTML fetched through the activity-scoped
 * BookViewModel, rendered in a WebView inside a MultiStateView. The secondary constructor stores
 * its values in the arguments bundle, and the getters read them back on each access. onViewCreated
 * binds the views, wires up retry, overscroll and touch listeners, then starts the first fetch,
 * whose result moves the state layout between loading, empty, content and error.
 */
package com.dorraria.tiku.feature.book

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.dorraria.comm.extension.setStateViews
import com.dorraria.comm.extension.loadHtml
import com.dorraria.comm.extension.setEmptyTip
import com.dorraria.comm.extension.setRetryListener
import com.dorraria.comm.result.Result
import com.dorraria.comm.view.webview.GtWebView
import com.dorraria.tiku.R
import com.kennyc.view.MultiStateView

class BookSectionFragment() : Fragment(R.layout.book_section_fragment) {
    /**
     * Values go into arguments rather than fields, so they stay available when the framework
     * recreates the fragment through the no-argument constructor.
     */
    constructor(knowledgeId: String, type: String, title: String, index: Int, showIndex: Boolean) : this() {
        arguments = bundleOf("knowledgeId" to knowledgeId, "type" to type, "title" to title, "index" to index,
            "showIndex" to showIndex)
    }

    /**
     * requireArguments() throws if no bundle was set, and `!!` throws if the key is missing.
     */
    private val knowledgeId: String get() = requireArguments().getString("knowledgeId")!!
    private val type: String get() = requireArguments().getString("type")!!
    private val title: String get() = requireArguments().getString("title")!!
    private val index: Int get() = requireArguments().getInt("index")
    private val showIndex: Boolean get() = requireArguments().getBoolean("showIndex")

    private val viewModel: BookViewModel by activityViewModels()

    private lateinit var stateLayout: MultiStateView
    private lateinit var titleText: TextView
    private lateinit var webView: WebView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleText = view.findViewById<TextView>(R.id.title).apply {
            // index is zero-based, so index 0 with showIndex set displays "第1节  " followed by the
            // title.
            text = if (showIndex) "第${index + 1}节  $title" else title
        }
        stateLayout = view.findViewById<MultiStateView>(R.id.stateLayout).apply {
            setStateViews()
            setEmptyTip("该章节还未收录答案与解析\n敬请期待")
            setRetryListener {
                fetchFormattedChapter()
            }
        }

        webView = view.findViewById<GtWebView>(R.id.webView).apply {
            setBackgroundColor(android.graphics.Color.TRANSPARENT)
            // Overscroll and touch both write to the view model shared across the activity; a new
            // ACTION_DOWN clears the loading flag that an overscroll set.
            setOnOverScrollListener {
                viewModel.setLoading(true)
            }
            setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    viewModel.setLoading(false)
                }
                // Returning false leaves the event unconsumed, so the WebView still scrolls and
                // handles taps.
                false
            }
        }

        fetchFormattedChapter()
    }

    private fun fetchFormattedChapter() {
        stateLayout.viewState = MultiStateView.ViewState.LOADING
        viewModel.fetchFormattedChapter(knowledgeId, type).observe(viewLifecycleOwner) { result ->
            when (result) {
                is Result.SuccessResult -> {
                    // Null and blank HTML both count as "not yet recorded" and show the empty tip
                    // instead of a blank page.
                    if (result.data.isNullOrBlank()) {
                        stateLayout.viewState = MultiStateView.ViewState.EMPTY
                    } else {
                        webView.loadHtml(result.data ?: "")
                        stateLayout.viewState = MultiStateView.ViewState.CONTENT
                    }
                }
                is Result.ErrorResult -> {
                    stateLayout.viewState = MultiStateView.ViewState.ERROR
                }
                else -> Unit
            }
            // This runs for every emitted result, so the title is hidden during loading, on error
            // and on empty data.
            titleText.isVisible =
                (result is Result.SuccessResult) && !result.data.isNullOrBlank() && showIndex
        }
    }
}
