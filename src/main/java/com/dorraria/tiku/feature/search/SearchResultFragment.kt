/*
 * Shows one page of search results for a single book type, kept in arguments so the page can be
 * rebuilt by the system. onViewCreated sizes list items by type, starts the list empty and sets
 * the empty-state tip. The hosting activity later calls showBooks with each search's results,
 * which replaces the adapter data and switches between the content and empty states. Tapping a
 * book opens BookDetailActivity with the book id and this page's type.
 */
package com.dorraria.tiku.feature.search

import android.content.Intent
import android.os.Bundle
import android.util.Size
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dorraria.comm.bean.Book
import com.dorraria.comm.bean.BookType
import com.dorraria.comm.extension.dpToPx
import com.dorraria.comm.extension.setStateViews
import com.dorraria.comm.extension.setEmptyTip
import com.dorraria.comm.view.LinearSpacingDecoration
import com.dorraria.tiku.R
import com.dorraria.tiku.feature.book.BookDetailActivity
import com.kennyc.view.MultiStateView

/**
 * The type is kept in arguments, so a fragment recreated by the system gets it back.
 */
class SearchResultFragment() : Fragment(R.layout.layout_search_result) {
    constructor(type: String) : this() {
        arguments = bundleOf("type" to type)
    }

    /**
     * Read on each access; the !! throws if the fragment was built with the no-argument
     * constructor and no arguments were set.
     */
    private val type: String get() = requireArguments().getString("type")!!

    private lateinit var resultList: RecyclerView

    private lateinit var stateLayout: MultiStateView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Textbook items are 80x100dp with two title lines, and course items are 100x80dp with one
        // line; the dp values are converted to pixels for the adapter's Size.
        var itemWidth = if (type == BookType.TextBook.value) 80 else 100
        var itemHeight = if (type == BookType.TextBook.value) 100 else 80
        val titleLines = if (type == BookType.TextBook.value) 2 else 1

        resultList = view.findViewById(R.id.resultList)
        resultList.addItemDecoration(
            LinearSpacingDecoration(
                20.dpToPx().toInt(),
                false
            )
        )
        // Starts with an empty list, which showBooks fills later.
        resultList.adapter = BookListAdapter(titleLines, Size(itemWidth.dpToPx().toInt(), itemHeight.dpToPx().toInt()), emptyList()) { book ->
            val intent = Intent(resultList.context, BookDetailActivity::class.java)
            intent.putExtra(BookDetailActivity.EXTRA_BOOK_ID, book.id.toString())
            intent.putExtra(BookDetailActivity.EXTRA_TYPE, type)
            startActivity(intent)
        }

        stateLayout = view.findViewById(R.id.stateLayout)
        stateLayout.setStateViews()
        stateLayout.setEmptyTip("很抱歉，没有找到相关内容", R.drawable.img_empty_search)
    }

    /**
     * Call only after onViewCreated, since resultList and stateLayout are lateinit and are set
     * there. Scrolling back to position 0 makes each new search start at the top, and an empty
     * list shows the empty tip instead of the list.
     */
    fun showBooks(books: List<Book>) {
        val adapter = resultList.adapter as BookListAdapter
        adapter.updateBooks(books)
        resultList.scrollToPosition(0)
        stateLayout.viewState = if (books.isEmpty()) MultiStateView.ViewState.EMPTY else MultiStateView.ViewState.CONTENT
    }
}
