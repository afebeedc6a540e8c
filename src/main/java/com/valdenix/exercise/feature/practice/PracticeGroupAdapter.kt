/*
 * Renders an answer sheet as groups: each AnswerSheetItem row shows its key as a title above a
 * five-column grid, and a nested PracticeNumberAdapter fills that grid from item.items. A tap on
 * any grid cell is passed to the listener as the tapped PracticeInfo. The listener is read at tap
 * time, so it may be set after rows are bound, and taps do nothing while it is null.
 */
package com.valdenix.exercise.feature.practice

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.exercise.res.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdenix.exercise.bean.AnswerSheetItem
import com.valdenix.exercise.bean.PracticeInfo

class PracticeGroupAdapter(list: MutableList<AnswerSheetItem>) :
    BaseQuickAdapter<AnswerSheetItem, BaseViewHolder>(R.layout.item_practice_group, list) {

    override fun convert(holder: BaseViewHolder, item: AnswerSheetItem) {
        holder.getView<TextView>(R.id.tv_group_title).apply {
            // A blank key such as "" or "  " hides the title entirely, so that group shows only
            // its grid.
            visibility = if (item.key.isBlank()) View.GONE else View.VISIBLE
            text = item.key
        }

        // Every bind creates a fresh nested adapter and GridLayoutManager, so a recycled row never
        // keeps the previous group's numbers.
        PracticeNumberAdapter(item.items).also {
            holder.getView<RecyclerView>(R.id.rv_practice_numbers).apply {
                layoutManager = GridLayoutManager(context, 5)
                adapter = it
            }
        }.also {
            it.setOnItemClickListener { adapter, view, position ->
                listener?.let {
                    // The cast holds because the nested adapter only holds PracticeInfo items.
                    val practice = adapter.getItem(position) as PracticeInfo
                    it.onPracticeClick(practice)
                }
            }
        }


    }


    /** 普通事件的监听 */
    interface OnPracticeClickListener {
        fun onPracticeClick(info: PracticeInfo)
    }

    private var listener: OnPracticeClickListener? = null

    fun setOnPracticeClickListener(listener: OnPracticeClickListener) {
        this.listener = listener
    }
}
