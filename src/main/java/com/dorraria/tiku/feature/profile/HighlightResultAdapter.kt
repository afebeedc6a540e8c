/*
 * Shows SchoolMajor results as rows and colors the first match of the highlight text in each name
 * blue. onCreateViewHolder inflates item_result into a holder that keeps its bar. onBindViewHolder
 * then builds a span over the name, sets it as the bar's title and passes the name to
 * onResultSelected when the row is tapped.
 */
package com.dorraria.tiku.feature.profile

import android.graphics.Color
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorraria.comm.view.CommFunctionBar
import com.dorraria.tiku.R
import com.dorraria.tiku.bean.SchoolMajor

class HighlightResultAdapter(
    private val highlight: String,
    private val results: List<SchoolMajor>,
    val onResultSelected: (String) -> Unit
): RecyclerView.Adapter<HighlightResultAdapter.ResultViewHolder>() {

    class ResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val resultBar: CommFunctionBar = itemView.findViewById<CommFunctionBar>(R.id.resultText)!!
    }

    override fun onBindViewHolder(holder: ResultViewHolder, position: Int) {
        val data = results[position]
        val ss = SpannableString(data.name)
        // indexOf finds only the first match. For the name "computer science" and highlight "sci",
        // the index is 9 and the span covers 9 to 12.
        var index = data.name.indexOf(highlight)
        // The span is set only when the match lies fully inside the text. A missing match (-1)
        // leaves the name uncolored.
        if (index >= 0 && index + highlight.length <= ss.length) {
            ss.setSpan(ForegroundColorSpan(Color.parseColor("#2A32F0")), index, index + highlight.length, 0)
        }
        holder.resultBar.setTitle(ss)
        // The listener is set again on every bind, so a recycled view reports the name of its
        // current row, not an old one.
        holder.itemView.setOnClickListener {
            onResultSelected(data.name)
        }
    }

    override fun getItemCount(): Int {
        return results.size
    }


    override fun onCreateViewHolder(p: ViewGroup, viewType: Int): ResultViewHolder {
        val inflater = LayoutInflater.from(p.context)
        val view = inflater.inflate(R.layout.item_result, p, false)
        return ResultViewHolder(view)
    }
}
