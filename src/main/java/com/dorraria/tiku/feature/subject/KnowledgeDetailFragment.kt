/*
 * Shows one knowledge section at a given position in a sequence: a web view renders its formatted
 * HTML, and the header reads counter, title and knowledge-point text. Book and chapter metadata
 * come from the constructor arguments, and blank fields are filled in from the detail response.
 * The fragment and its host share an activity-scoped KnowledgeViewModel, which receives favorite
 * flags and enable toggles per position. The loaded HTML is kept so that renderShareImage can
 * redraw it into a separate share layout, and addFavorite or removeFavorite post the current
 * section to the view model.
 */
package com.dorraria.tiku.feature.subject

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.valdenix.exercise.api.ExerciseService
import com.dorraria.comm.base.BaseFragment
import com.dorraria.comm.extension.setBoldStyle
import com.dorraria.comm.extension.dpToPx
import com.dorraria.comm.extension.setStateViews
import com.dorraria.comm.extension.loadHtml
import com.dorraria.comm.extension.setRetryListener
import androidx.core.os.bundleOf
import androidx.core.view.drawToBitmap
import com.dorraria.comm.util.toast.ToastUtils
import com.dorraria.comm.view.webview.GtWebView
import com.dorraria.tiku.R
import com.dorraria.tiku.api.FavoriteKnowledgeRequest
import com.kennyc.view.MultiStateView

/**
 * The no-argument constructor is what the system uses to recreate the fragment; all state goes
 * through the arguments bundle so it survives recreation.
 */
class KnowledgeDetailFragment() : BaseFragment(R.layout.fg_knowledge_detail) {
    constructor(
        bookParam: BookParam,
        knowledgeId: Long,
        title: String,
        position: Int,
        count: Int,
        requestBody: ExerciseService.ExerciseListRequestBody?
    ) : this() {
        // These keys must match the ones read back in onCreate.
        arguments = bundleOf("bookParam" to bookParam, "knowledgeId" to knowledgeId, "title" to title,
            "position" to position, "count" to count, "requestBody" to requestBody)
    }

    private lateinit var bookParam: BookParam
    private var knowledgeId = 0L
    private lateinit var title: String
    private var position = 0
    private var count = 0
    private var requestBody: ExerciseService.ExerciseListRequestBody? = null

    private lateinit var webView: WebView
    private lateinit var stateLayout: MultiStateView
    private var content: String? = null
    private val viewModel by activityViewModels<KnowledgeViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        // Non-null assertions require arguments built by the secondary constructor; missing
        // entries throw here.
        bookParam = args.getParcelable("bookParam")!!
        knowledgeId = args.getLong("knowledgeId")
        title = args.getString("title")!!
        position = args.getInt("position")
        count = args.getInt("count")
        requestBody = args.getParcelable("requestBody")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // position is zero-based, so position 0 with count 5 shows "1/5".
        view.findViewById<TextView>(R.id.tv_index).text = "${position + 1}/$count"
        stateLayout = view.findViewById(R.id.stateLayout)
        stateLayout.setStateViews(paddingTop = 120.dpToPx())
        stateLayout.setRetryListener {
            fetchFormatKnowledge()
        }
        // A zero colour makes the web view background transparent.
        webView = view.findViewById<GtWebView>(R.id.latex).apply {
            setBackgroundColor(0)
            setOnOverScrollListener {
                viewModel.setEnabled(true)
            }
            // Touch down disables through the view model and overscroll re-enables it; returning
            // false leaves the event to the web view.
            setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    viewModel.setEnabled(false)
                }
                return@setOnTouchListener false
            }
        }
        // Whether or not a detail arrives, the header texts are set each time this observer fires.
        viewModel.fetchKnowledgeDetail(knowledgeId).observe(viewLifecycleOwner) {
            it?.let {
                viewModel.setBookFavorite(position, it.favorite)
                // Only blank fields are overwritten, so values passed in win; later calls to
                // getKnowledgePointText and addFavorite read these mutated values.
                if (bookParam.bookId.isBlank()) bookParam.bookId = it.bookId.toString()
                if (bookParam.bookName.isBlank()) bookParam.bookName = it.bookName
                if (bookParam.chapterId.isBlank()) bookParam.chapterId = it.chapterId.toString()
                if (bookParam.chapterName.isBlank()) bookParam.chapterName = it.chapterName
            }
            view.findViewById<TextView>(R.id.tv_knowledge_point).run {
                text = getKnowledgePointText()
                setBoldStyle()
            }
            view.findViewById<TextView>(R.id.tv_fg_knowledge_detail_title).text = "第${position + 1}节 $title"
        }
        fetchFormatKnowledge()
    }

    /**
     * Runs on view creation and again from the retry listener, moving the state layout to LOADING
     * first.
     */
    private fun fetchFormatKnowledge() {
        stateLayout.viewState = MultiStateView.ViewState.LOADING
        viewModel.fetchFormatKnowledge(knowledgeId).observe(viewLifecycleOwner) {
            viewModel.setKnowledgeFavorite(position, it.isNotBlank())
            // A blank body shows the error state and leaves content unchanged, so a share attempt
            // before a successful load reports null.
            if (it.isBlank()) {
                stateLayout.viewState = MultiStateView.ViewState.ERROR
                return@observe
            }
            content = it
            webView.loadHtml(it)
            stateLayout.viewState = MultiStateView.ViewState.CONTENT
        }
    }

    /**
     * Calls onFinished with null when no HTML has loaded yet.
     */
    fun renderShareImage(container: ViewGroup, onFinished: (Bitmap?) -> Unit) {
        val content = content ?: kotlin.run {
            onFinished.invoke(null)
            return
        }
        // With attachToRoot true, inflate returns the container itself, so the lookups below
        // search the container and the bitmap captures all of it.
        val view = LayoutInflater.from(context).inflate(
            R.layout.fg_knowledge_detail_share,
            container,
            true
        )
        view.findViewById<TextView>(R.id.tv_knowledge_point).run {
            text = "${getKnowledgePointText()}\n第${position + 1}节 $title"
        }
        view.findViewById<WebView>(R.id.web_view).run {
            loadHtml(content)
            // The one-second delay gives the web view time to render before drawing; RGB_565
            // yields a bitmap without alpha.
            postDelayed({
                onFinished.invoke(view.drawToBitmap(Bitmap.Config.RGB_565))
            }, 1000L)
        }
    }

    private fun getKnowledgePointText(): String {
        // Without a request body the knowledge-point line is empty; otherwise the key, book name
        // and chapter name are joined with hyphens.
        val requestBody = requestBody ?: return ""
        return "当前知识点: ${requestBody.buildKey()}-${bookParam.bookName}-${bookParam.chapterName}"
    }

    @Suppress("unused")
    fun getKnowledgeId() = knowledgeId

    fun getTitle() = title

    /**
     * Missing request fields become empty names and zero ids. The book fields fill the material
     * slots and the chapter fields fill the chapter slots.
     */
    fun addFavorite(requestBody: ExerciseService.ExerciseListRequestBody?) {
        // The section slots carry this fragment's title and knowledgeId.
        val request = FavoriteKnowledgeRequest(
            typeName = requestBody?.typeName ?: "",
            typeId = requestBody?.type ?: 0L,
            subjectName = requestBody?.subjectName ?: "",
            subjectId = requestBody?.subjectId ?: 0L,
            iteamName = requestBody?.itemName ?: "",
            iteamId = requestBody?.itemId ?: 0L,
            bookName = bookParam.bookName,
            bookId = bookParam.bookId,
            chapterName = bookParam.chapterName,
            chapterId = bookParam.chapterId,
            sectionName = title,
            sectionId = knowledgeId,
        )
        // A failed request only shows the error toast; the favorite flag at this position changes
        // only on success.
        viewModel.favoriteKnowledge(request).observe(viewLifecycleOwner) {
            ToastUtils.showToast(
                if (it) "收藏成功" else "操作失败，请稍后再试"
            )
            if (it) {
                viewModel.setBookFavorite(position, true)
            }
        }
    }

    /**
     * Unfavoriting needs only the knowledge id, and on success it clears the same per-position
     * flag that addFavorite sets.
     */
    fun removeFavorite() {
        viewModel.unFavoriteKnowledge(knowledgeId).observe(viewLifecycleOwner) {
            ToastUtils.showToast(
                if (it) "已取消收藏" else "操作失败，请稍后再试"
            )
            if (it) {
                viewModel.setBookFavorite(position, false)
            }
        }
    }

}
