/*
 * Lets the user search schools or majors by keyword and returns the chosen item to the caller. The
 * intent extra "request" picks the mode: 1 or no extra means school, and any other value means
 * major. The mode sets the hint, the empty-result tip and the type sent to SchoolMajorViewModel.
 * Each edit posts a search half a second later, and each search's LiveData feeds showResults.
 * Clicking a result sets RESULT_OK with the item under "result" and finishes.
 */
package com.dorraria.tiku.feature.profile

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.dorraria.comm.base.BaseActivity
import com.dorraria.tiku.R
import com.dorraria.tiku.bean.SchoolMajor

@Route(path = "/app/profile_search")
class SchoolMajorSearchActivity : BaseActivity() {
    private val viewModel by lazy { ViewModelProvider(this)[SchoolMajorViewModel::class.java] }
    private val isSchoolSearch: Boolean
        get() = intent.getIntExtra("request", 1) == 1
    private lateinit var resultsList: RecyclerView
    private lateinit var keywordText: EditText
    private lateinit var tipText: TextView

    private fun search(keywords: String) {
        val type = if (isSchoolSearch) "school" else "major"
        // Each call creates a new LiveData and observer tied to this activity's lifecycle, so
        // several searches can be pending at once and reply in any order.
        viewModel.search(keywords, type).observe(this) { results ->
            onSearchResult(keywords, results)
        }
    }

    private fun onSearchResult(keywords: String, results: List<SchoolMajor>) {
        showResults(keywords, results)
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onClearClick(view: View) {
        keywordText.setText("")
        showResults("", emptyList())
    }

    private fun showResults(keywords: String, results: List<SchoolMajor>) {
        // Drop results for a keyword that is no longer in the input box
        if (keywordText.text.toString() != keywords) {
            return
        }
        // A fresh adapter replaces the previous one for every result set that gets shown.
        resultsList.adapter = HighlightResultAdapter(
            keywords,
            results
        ) {
            val intent = Intent()
            intent.putExtra("result", it)
            setResult(RESULT_OK, intent)
            finish()
        }
        // The tip appears only when a non-blank keyword returned nothing, and clearing the box
        // hides it.
        tipText.visibility = if (results.isEmpty() && keywords.isNotBlank()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_search)

        findViewById<View>(R.id.back)!!.setOnClickListener(::onBackClick)

        keywordText = findViewById<EditText>(R.id.keywordText)!!

        resultsList = findViewById<RecyclerView>(R.id.resultsList)!!.apply {
            layoutManager = LinearLayoutManager(context)
        }

        tipText = findViewById<TextView>(R.id.tipText)!!.apply {
            val what = if (isSchoolSearch) {
                "学校"
            } else {
                "专业"
            }
            text = "未找到搜索的${what}，请更换其他关键词搜索"
        }

        keywordText = findViewById<EditText>(R.id.keywordText)!!.apply {
            hint = if (isSchoolSearch) {
                "输入学校名称"
            } else {
                "输入专业名称"
            }
            requestFocus()
            addTextChangedListener(object : android.text.TextWatcher {
                val handler = Handler(mainLooper)
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                // Search after a short pause in typing
                override fun afterTextChanged(it: Editable?) {
                    // Earlier posts are not removed, so each edit leads to its own search. Typing
                    // "a" then "ab" quickly sends both, and showResults drops the reply for "a".
                    handler.postDelayed({
                        search(it.toString())
                    }, 500)
                }
            })
        }

        findViewById<View>(R.id.clear)!!.setOnClickListener(::onClearClick)
    }
}
