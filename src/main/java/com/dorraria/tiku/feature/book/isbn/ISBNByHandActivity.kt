/*
 * Lets the user type an ISBN by hand and look up the matching book. The text watcher enables the
 * search button only at exactly 13 characters. A click shows a loading indicator and observes the
 * view model's ISBN search. The first book of the first result group opens the detail screen as a
 * textbook, and no book shows a toast.
 */
package com.dorraria.tiku.feature.book.isbn

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.dorraria.comm.base.BaseActivity
import com.dorraria.comm.bean.BookType
import com.dorraria.comm.result.Result
import com.dorraria.comm.util.KeyboardUtils
import com.dorraria.comm.util.toast.ToastUtils
import com.dorraria.tiku.R
import com.dorraria.tiku.api.BookListWrapper
import com.dorraria.tiku.feature.book.BookDetailActivity
import com.dorraria.tiku.feature.search.SearchViewModel

@Route(path = "/app/isbn")
class ISBNByHandActivity : BaseActivity() {

    private lateinit var codeEditor: EditText
    private lateinit var searchView: View

    /**
     * Created on first access, which only happens in doSearch, after onCreate.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(SearchViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_isbnby_hand)
        searchView = findViewById<View>(R.id.search).apply {
            setOnClickListener(this@ISBNByHandActivity::onSearchClick)
        }
        codeEditor = findViewById<EditText>(R.id.codeEditor).apply {
            addTextChangedListener(CodeTextWatcher())
            // Focus and keyboard wait 500 ms; codeEditor is assigned by the time the lambda runs.
            postDelayed({
                requestFocus()
                KeyboardUtils.showKeyboard(context, codeEditor)
            }, 500)
        }
    }

    private fun onSearchClick(view: View) {
        doSearch()
    }

    // An ISBN-13 code has exactly 13 characters
    private fun updateSearchState() {
        // Counts characters, not digits, so any 13 characters enable search, while 12 or 14
        // disable it.
        searchView.isEnabled = codeEditor.text.length == 13
    }

    private fun doSearch() {
        showDefaultLoading()
        // Each click starts a new search and observes it with this activity as lifecycle owner.
        viewModel.searchISBN(codeEditor.text.toString()).observe(this) {
            handleSearchResult(it)
        }
    }

    private fun handleSearchResult(result: Result<List<BookListWrapper>>) {
        // Loading is dismissed first, so it also closes for results matching no branch.
        dismissLoading()
        when (result) {
            is Result.SuccessResult -> {
                // An empty or null list at either level yields null and leads to the toast.
                val book = result.data?.firstOrNull()?.books?.firstOrNull()
                book?.let {
                   val intent =  Intent(this, BookDetailActivity::class.java).apply {
                        putExtra("id", it.id.toString())
                        putExtra("type", BookType.TextBook.value)
                    }
                    startActivity(intent)
                    // The let block yields Unit, not null, so the toast runs only when book is
                    // null.
                    return@let
                } ?: ToastUtils.showToast("没有找到相关书籍内容")
            }

            is Result.ErrorResult -> {
                ToastUtils.showToast(result.message)
            }

            else -> Unit
        }
    }

    inner class CodeTextWatcher : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) = Unit
        /**
         * Only this callback acts, rechecking the button after every edit.
         */
        override fun afterTextChanged(editable: Editable?) {
            updateSearchState()
        }
    }

}
