/*
 * Runs a book search screen: before a search it shows a three-column grid of recommended books,
 * and after a search it hides that grid and shows a two-page pager of textbook and online-course
 * results. A search starts from the search text view or the keyboard's search action and goes
 * through doSearch to SearchViewModel.search. The observed result is split by type and pushed into
 * the two SearchResultFragment pages, which are looked up by the tags ViewPager2 gives them. The
 * clear button reverses this, emptying the keyword and showing the recommendations again, and
 * tapping a recommended book opens BookDetailActivity.
 */
package com.dorraria.tiku.feature.search

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dorraria.comm.base.BaseActivity
import com.dorraria.comm.bean.BookType
import com.dorraria.comm.extension.dpToPx
import com.dorraria.comm.extension.getColorRes
import com.dorraria.comm.extension.getScreenWidth
import com.dorraria.comm.extension.animateSelectedTab
import com.dorraria.comm.extension.setIndicatorSize
import com.dorraria.comm.extension.setTabSpacing
import com.dorraria.comm.util.KeyboardUtils
import com.dorraria.comm.view.GridSpacingDecoration
import com.dorraria.tiku.R
import com.dorraria.tiku.feature.book.BookDetailActivity

@Route(path = "/app/search")
class SearchActivity : BaseActivity() {

    /**
     * Lazily obtained from the activity's ViewModelProvider, so the same instance survives
     * configuration changes.
     */
    private val viewModel: SearchViewModel by lazy {
        ViewModelProvider(this).get(SearchViewModel::class.java)
    }

    private lateinit var keywordEditor: EditText

    private lateinit var resultLayout: View

    private lateinit var recommendList: RecyclerView

    private lateinit var viewPager: ViewPager2

    /**
     * There are two pages: position 0 is the textbook result list and position 1 the online-course
     * list. This order must match the tab titles set by TabLayoutMediator and the dataSet indices
     * used in doSearch.
     */
    private fun createViewPagerAdapter(): RecyclerView.Adapter<*> {
        return object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = 2
            override fun createFragment(position: Int): Fragment {
                val type = if (position == 0) BookType.TextBook.value else BookType.MOOC.value
                return SearchResultFragment(type)
            }
        }
    }

    /**
     * Does nothing for a blank keyword, so spaces alone never switch the screen to results. Each
     * call observes the LiveData returned for that keyword, with this activity as the lifecycle
     * owner.
     */
    private fun doSearch(keyword: String) {
        if (keyword.isBlank()) {
            return
        }

        recommendList.visibility = View.GONE
        resultLayout.visibility = View.VISIBLE

        viewModel.search(keyword).observe(this) {
            // type 1 holds the textbook results, type 2 the online course results
            val books = it.filter { book -> book.type == 1 }.getOrNull(0)
            val courses = it.filter { book -> book.type == 2 }.getOrNull(0)

            // A type missing from the response gives an empty list, so both pages always receive a
            // list and show their empty state rather than keeping old results.
            val dataSet = listOf(books?.books ?: emptyList(), courses?.books ?: emptyList())

            // FragmentStateAdapter tags each page fragment "f" plus its item id, which by default
            // is the position, so indices 0 and 1 find the textbook and course fragments. With
            // offscreenPageLimit 1, both pages exist once the pager is laid out, and each
            // fragment's view must exist before showBooks runs.
            dataSet.forEachIndexed { index, data ->
                val fragment = supportFragmentManager.findFragmentByTag("f$index") as SearchResultFragment
                fragment.showBooks(data)
            }

            // Opens the first non-empty page: for example, no textbooks and three courses selects
            // page 1, while both lists empty falls back to page 0.
            val selectedIndex = when {
                dataSet[0].isNotEmpty() -> 0
                dataSet[1].isNotEmpty() -> 1
                else -> 0
            }

            // Passing false jumps straight to the page without the scroll animation.
            viewPager.setCurrentItem(selectedIndex, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super so the fade-in replaces the default open animation; onPause applies
        // the same pair when the activity finishes.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_search_book)

        resultLayout = findViewById(R.id.resultLayout)

        findViewById<View>(R.id.backBtn).setOnClickListener {
            finish()
        }

        val clearBtn = findViewById<View>(R.id.clearBtn)
        // Restores the pre-search state: empties the keyword and swaps the result pager back for
        // the recommendation grid.
        clearBtn.setOnClickListener {
            keywordEditor.setText("")
            resultLayout.visibility = View.GONE
            recommendList.visibility = View.VISIBLE
        }

        val searchText = findViewById<View>(R.id.searchText)
        searchText.setOnClickListener {
            doSearch(keywordEditor.text.toString())
        }

        // keywordEditor and recommendList are assigned after the listeners above that use them,
        // which works because those listeners only run on later clicks.
        keywordEditor = findViewById(R.id.keywordText)
        keywordEditor.requestFocus()
        keywordEditor.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Hides the soft keyboard before searching and returns true to mark the search
                // action as handled; other actions return false and keep their default handling.
                KeyboardUtils.hideKeyboard(keywordEditor.context, keywordEditor)
                doSearch(keywordEditor.text.toString())
                true
            } else {
                false
            }
        }
        keywordEditor.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Both follow raw emptiness, so whitespace-only text enables the search button
                // even though doSearch then ignores that text.
                clearBtn.visibility = if (keywordEditor.text.isNotEmpty()) View.VISIBLE else View.GONE
                searchText.isEnabled =  keywordEditor.text.isNotEmpty()
            }
        })

        recommendList = findViewById(R.id.recommendList)
        val gridLayoutManager = GridLayoutManager(recommendList.context, 3)
        // The width left over after the 20dp side margins and three 90dp items is shared by the
        // two gaps. On a 360dp-wide screen, 360 - 40 - 270 = 50dp, so each gap is 25dp.
        val totalSpace = getScreenWidth() - 20.dpToPx() * 2 - gridLayoutManager.spanCount * 90.dpToPx()
        val itemSpace = totalSpace / (gridLayoutManager.spanCount - 1)
        recommendList.addItemDecoration(GridSpacingDecoration(gridLayoutManager.spanCount, itemSpace.toInt(), 26.dpToPx().toInt(), false))
        recommendList.layoutManager = gridLayoutManager

        viewPager = findViewById(R.id.viewPager)
        viewPager.offscreenPageLimit = 1
        viewPager.adapter = createViewPagerAdapter()

        val tabLayout: TabLayout = findViewById(R.id.tabLayout)
        tabLayout.animateSelectedTab()
        tabLayout.setIndicatorSize(20.dpToPx(), 4.dpToPx())
        tabLayout.setTabTextColors(getColorRes(R.color.gray_148), Color.BLACK)
        tabLayout.setSelectedTabIndicatorColor(getColorRes(R.color.sky_blue))
        // Posted so the spacing is applied after onCreate returns, by which time
        // TabLayoutMediator.attach below has added the two tabs.
        tabLayout.post {
            tabLayout.setTabSpacing(16.dpToPx().toInt())
        }
        // Titles follow the same position order as createViewPagerAdapter: textbook first, online
        // course second.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = if (position == 0) "教材解析" else "网课解析"
        }.attach()

        viewModel.fetchRecommendedBooks().observe(this) {
            // The detail type comes from the grid position alone: positions 0 to 2 open as
            // TextBook, and position 3 and later open as MOOC. Each emission of the
            // recommendations LiveData replaces the adapter.
            val adapter = HotBookAdapter(it) { book, position ->
                val bookType = if (position < 3) BookType.TextBook else BookType.MOOC
                val intent = Intent(this, BookDetailActivity::class.java)
                intent.putExtra(BookDetailActivity.EXTRA_BOOK_ID, book.id.toString())
                intent.putExtra(BookDetailActivity.EXTRA_TYPE, bookType.value)
                startActivity(intent)
            }
            recommendList.adapter = adapter
        }
    }

    override fun onPause() {
        super.onPause()
        // Applies the fade pair only when closing, not when another activity covers this one.
        if (isFinishing) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }
}
