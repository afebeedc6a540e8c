/*
 * Binds each PracticeInfo as one answer-sheet cell that shows its one-based number. The cell's
 * background drawable and text color are chosen from answerStatus: -1 and 2 use the primary color
 * for text, while 0 and 1 use white.
 */
package com.valdenix.exercise.feature.practice

import android.graphics.Color
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.exercise.res.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdenix.exercise.bean.PracticeInfo

class PracticeNumberAdapter(data: MutableList<PracticeInfo>) :
    BaseQuickAdapter<PracticeInfo, BaseViewHolder>(R.layout.item_practice_number, data) {

    override fun convert(holder: BaseViewHolder, practice: PracticeInfo) {
        holder.getView<TextView>(R.id.tv_practice_number).apply {
            // index is zero-based, so index 0 shows "1" and index 4 shows "5".
            text = (practice.index + 1).toString()
            // Only -1, 0, 1 and 2 are matched; any other status sets nothing, and the cell keeps
            // the background and color the reused view already had.
            when (practice.answerStatus) {
                -1 -> {
                    setBackgroundResource(R.drawable.bg_practice_state_none)
                    setTextColor(
                        ContextCompat.getColor(this@PracticeNumberAdapter.context, R.color.primary)
                    )
                }
                0 -> {
                    setBackgroundResource(R.drawable.bg_practice_state_zero)
                    setTextColor(Color.WHITE)
                }
                1 -> {
                    setBackgroundResource(R.drawable.bg_practice_state_one)
                    setTextColor(Color.WHITE)
                }
                2 -> {
                    setBackgroundResource(R.drawable.bg_practice_state_two)
                    setTextColor(
                        ContextCompat.getColor(this@PracticeNumberAdapter.context, R.color.primary)
                    )
                }
            }

        }

    }

}
