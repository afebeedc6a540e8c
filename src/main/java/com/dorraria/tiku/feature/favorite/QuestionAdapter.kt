/*
 * Binds paged favorite questions to rows that show HTML in a WebView, and lets the user pick rows
 * for deletion in a select mode. The WebView's touch handler takes every gesture. On release it
 * either toggles the row's checkbox or opens the question detail route with the loaded items.
 * Picked questions are kept in selectedQuestions, and onDeleteItemChanged is called after each
 * change. A tip row can appear under the last item once refreshTipVisibility has seen at least 5
 * items.
 */
package com.dorraria.tiku.feature.favorite

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.dorraria.comm.extension.formatDate
import com.dorraria.comm.extension.loadHtml
import com.dorraria.comm.extension.removeBackground
import com.dorraria.tiku.bean.Question
import com.dorraria.tiku.bean.html
import com.dorraria.tiku.R

class QuestionAdapter(
    private val onDeleteItemChanged: () -> Unit
) : PagingDataAdapter<Question, QuestionAdapter.QuestionViewHolder>(DIFF_CALLBACK) {
    private var tipEnabled = false
    private val selectedQuestions = mutableListOf<Question>()
    private var selectMode = false

    companion object {

        /**
         * Rows count as the same question when their ids match. Their content counts as unchanged
         * only when the questions are equal.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Question>() {
            override fun areContentsTheSame(oldItem: Question, newItem: Question): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: Question, newItem: Question): Boolean {
                return oldItem.id == newItem.id
            }

        }
    }

    fun refreshTipVisibility() {
        // No notify is sent here, so the new value shows only when rows are next bound.
        this.tipEnabled = itemCount >= 5
    }

    fun clearSelection() {
        this.selectedQuestions.clear()
        notifyDataSetChanged()
        onDeleteItemChanged()
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    fun getSelectedQuestions() = this.selectedQuestions

    inner class QuestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val webView: WebView =
            itemView.findViewById<WebView>(R.id.webView).apply {
                removeBackground()
            }
        val tipText = itemView.findViewById<View>(R.id.tipText)
        val timeText = itemView.findViewById<TextView>(R.id.time)
        val checkBox = itemView.findViewById<CheckBox>(R.id.checkbox)
    }

    fun setSelectMode(selectMode: Boolean) {
        if (!selectMode) {
            // Leaving select mode drops all picked questions. Entering it keeps any earlier picks.
            selectedQuestions.clear()
        }

        this.selectMode = selectMode

        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): QuestionViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_favorite_question, parent, false)
        return QuestionViewHolder(view)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) {
        // Paging can hand back null for a position that is not loaded yet, and such a row is left
        // unbound.
        val item = getItem(position) ?: return
        holder.webView.loadHtml(item.html())

        holder.webView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                if (selectMode) {
                    holder.checkBox.isChecked = !holder.checkBox.isChecked
                } else {
                    // The index is the holder's current adapter position. The list passed along is
                    // the items loaded at tap time.
                    ARouter.getInstance().build("/app/question_detail").withInt("index", holder.bindingAdapterPosition)
                        .withParcelableArrayList("questions", ArrayList(snapshot().items)).navigation()
                }
            }
            // Returning true consumes every touch event, so the WebView itself never scrolls or
            // follows links from touches.
            true
        }

        holder.checkBox.setOnCheckedChangeListener(null)
        // Whether a row is picked is checked by equality against selectedQuestions.
        holder.checkBox.isChecked = selectedQuestions.contains(item)
        holder.checkBox.visibility = if (selectMode) View.VISIBLE else View.GONE
        holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                selectedQuestions.add(item)
            } else {
                selectedQuestions.remove(item)
            }
            onDeleteItemChanged()
        }

        val formattedDate = item.createTime.formatDate()

        holder.timeText.text = formattedDate

        // The date is shown only on the first row of that date: the row above has another date.
        val previous = if (position > 0) getItem(position - 1) else null
        holder.timeText.visibility =
            if (previous?.createTime?.formatDate() == formattedDate) View.GONE else View.VISIBLE

        // Example: with 12 items and the tip enabled, only position 11 shows the tip.
        holder.tipText.visibility =
            if (tipEnabled && position == itemCount - 1) View.VISIBLE else View.GONE
    }
}
