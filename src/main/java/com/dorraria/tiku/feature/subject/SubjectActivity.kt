/*
 * Shows the books of one subject as a list. onCreate binds the views and starts fetchBookList.
 * fetchBookList puts the state layout into loading, reads the id and title extras and observes the
 * ViewModel's result. bindBookList then fills the title bar, and either shows the error state or
 * installs an adapter whose item clicks open SubjectBookActivity. The retry button on the error
 * view calls fetchBookList again.
 */
package com.dorraria.tiku.feature.subject

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.dorraria.comm.base.BaseActivity
import com.dorraria.comm.extension.dpToPx
import com.dorraria.comm.extension.setStateViews
import com.dorraria.comm.extension.setRetryListener
import com.dorraria.comm.view.CommTitleBarView
import com.dorraria.comm.view.LinearSpacingDecoration
import com.dorraria.tiku.R
import com.dorraria.tiku.api.BookListWrapper
import com.kennyc.view.MultiStateView

@Route( path = "/app/subject")
class SubjectActivity : BaseActivity() {
    private lateinit var titleBar: CommTitleBarView
    private lateinit var stateLayout: MultiStateView
    private lateinit var bookList: RecyclerView
    private val viewModel: SubjectViewModel by lazy {
        ViewModelProvider(this).get(SubjectViewModel::class.java)
    }
    private fun bindBookList(title: String, wrapper:BookListWrapper) {
        // A non-blank name from the server wins over the title passed in the intent. For example,
        // a passed title X and an empty wrapper name give X followed by the fixed suffix.
        val title =  if (wrapper.name.isBlank()) title else wrapper.name
        titleBar.setTitle(title+"考点")
        // An empty book list is shown as the error state, which also offers retry.
        if (wrapper.books.isEmpty()) {
            stateLayout.viewState = MultiStateView.ViewState.ERROR
        } else {
            // Each click passes on the suffixed title, the book's tip, a BookParam built from the
            // book's id and name, and this activity's own param extra unchanged.
            val adapter = BookAdapter(wrapper.books) { book ->
                val param = BookParam(book.id.toString(), book.name)
                val intent = Intent(this@SubjectActivity, SubjectBookActivity::class.java)
                intent.putExtra("title",title+"考点")
                intent.putExtra("tip",book.tip)
                intent.putExtra("book_param",param)
                intent.putExtra("param",this@SubjectActivity.intent.getParcelableExtra<Parcelable>("param"))
                startActivity(intent)
            }
            bookList.adapter = adapter
            stateLayout.viewState = MultiStateView.ViewState.CONTENT
        }

    }

    private fun fetchBookList() {
        stateLayout.viewState = MultiStateView.ViewState.LOADING
        // A missing id falls back to 0 and a missing title to an empty string.
        val extra = intent.getLongExtra("id",0L)
        val title = intent.getStringExtra("title")?:""
        // The observer is tied to this activity's lifecycle, and every retry observes a new
        // LiveData.
        viewModel.fetchBookList(extra,title).observe(this) { wrapper ->
             bindBookList(title, wrapper)
        }

    }
    /**
     * The View parameter exists only to match the listener's function type.
     */
    private fun onRetryClicked(view: View) {
        fetchBookList()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subject)
        titleBar = findViewById(R.id.titleBar)
        stateLayout = findViewById<MultiStateView>(R.id.stateLayout).apply {
            setStateViews()
            setRetryListener(::onRetryClicked)
        }
        bookList = findViewById<RecyclerView>(R.id.courseList).apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(LinearSpacingDecoration(20.dpToPx().toInt(), false))
        }
    // Called after all views are bound, because fetchBookList and bindBookList write to
    // stateLayout, titleBar and bookList.
    fetchBookList()
    }

    companion object
}
