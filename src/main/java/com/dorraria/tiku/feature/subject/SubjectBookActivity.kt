/*
 * Shows the chapters of one book, configured by the launch intent's "book_param", "title", "param"
 * and "tip" extras. onCreate sets up the views and then calls fetchChapterList, which the retry
 * listener also calls. Each fetch shows loading, observes a new LiveData from SubjectViewModel and
 * installs a fresh ChapterListAdapter. Picking a knowledge item stores the chapter in bookParam,
 * opens the knowledge screen with request code 1 and saves progress. The "id" returned from that
 * screen is used to highlight the matching view.
 */
package com.dorraria.tiku.feature.subject

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.valdenix.exercise.api.ExerciseService
import com.dorraria.comm.base.BaseActivity
import com.dorraria.comm.extension.dpToPx
import com.dorraria.comm.extension.setStateViews
import com.dorraria.comm.extension.setRetryListener
import com.dorraria.comm.util.ProgressManager
import com.dorraria.comm.view.CommTitleBarView
import com.dorraria.tiku.R
import com.dorraria.comm.view.PropertyView
import com.dorraria.comm.view.LinearSpacingDecoration
import com.kennyc.view.MultiStateView
import kotlinx.coroutines.launch

class SubjectBookActivity : BaseActivity() {

    companion object {

    }

    /**
     * Obtained through ViewModelProvider, so the same SubjectViewModel instance survives
     * configuration changes of this activity.
     */
    private val viewModel: SubjectViewModel by lazy {
        ViewModelProvider(this)[SubjectViewModel::class.java]
    }

    private lateinit var bookParam: BookParam
    private lateinit var chapterList: RecyclerView
    private lateinit var stateLayout: MultiStateView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book)

        // Falls back to a default BookParam so that later reads of bookParam never hit an
        // uninitialised lateinit.
        bookParam = intent.getParcelableExtra<BookParam>("book_param") ?: BookParam()

        findViewById<CommTitleBarView>(R.id.titleBar).setTitle(intent.getStringExtra("title"))
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        // Retry runs the whole fetch again, including the loading state.
        stateLayout = findViewById<MultiStateView>(R.id.stateLayout)
            .apply { setStateViews(); setRetryListener { fetchChapterList() } }
        chapterList = findViewById<RecyclerView>(R.id.chapterList)
            .apply { addItemDecoration(LinearSpacingDecoration(20.dpToPx().toInt(), false)) }

        // Runs last because fetchChapterList uses stateLayout and chapterList, which are assigned
        // above.
        fetchChapterList()
    }

    private fun fetchChapterList() {
        stateLayout.setViewState(MultiStateView.ViewState.LOADING)
        val materialId = bookParam.bookId
        val param = intent.getParcelableExtra<ExerciseService.ExerciseListRequestBody>("param")
        val tip = intent.getStringExtra("tip") ?: ""
        // If there is no "param" extra or its itemId is null, an empty string is sent as iteamId.
        val iteamId = param?.itemId?.toString() ?: ""
        viewModel.fetchChapterList(materialId, iteamId).observe(this) { chapters ->
            chapterList.adapter = ChapterListAdapter(tip, materialId, chapters) { position, chapter, knowledge ->
                bookParam.chapterId = chapter.id.toString()
                // bookParam is changed in place, so it keeps the most recently chosen chapter, and
                // that is what the next screen receives.
                bookParam.chapterName = chapter.title
                // position comes from the adapter's callback and is passed on as "index".
                ARouter.getInstance().build("/app/knowledge")
                    .withInt("index", position)
                    .withParcelable("book_param", bookParam)
                    .withParcelableArrayList("knowledge_list", ArrayList(chapter.knowledgeList))
                    .withParcelable("param", param)
                    .navigation(this@SubjectBookActivity, 1)
                // Runs in lifecycleScope alongside the navigation, so saving is cancelled if this
                // activity is destroyed first.
                lifecycleScope.launch {
                    ProgressManager.instance
                        .saveProgress(materialId, chapter.id.toString(), knowledge.id.toString())
                }
            }
            // An empty list, which is also what the view model emits on failure, shows ERROR, and
            // its retry fetches again.
            stateLayout.setViewState(
                if (chapters.isNotEmpty()) MultiStateView.ViewState.CONTENT else MultiStateView.ViewState.ERROR
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Neither requestCode nor resultCode is checked, so any result carrying data is handled. A
        // result without an "id" extra yields -1.
        val knowledgeId = data?.getLongExtra("id", -1) ?: return
        // The tag must be a Long equal to the id. Only views currently in the list can match, so a
        // row scrolled off screen is simply skipped.
        val property = chapterList.findViewWithTag<PropertyView>(knowledgeId) ?: return
        (chapterList.adapter as? ChapterListAdapter)?.highlightProperty(property)
    }
}
