/*
 * Binds each chapter item to one item_kd_chapter row, showing its title, accuracy,
 * answered-over-total text, a progress bar, a current-chapter marker and a divider that is hidden
 * under the last item.
 */
package com.valdenix.exercise.feature.list

import android.widget.ProgressBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdenix.exercise.R
import com.valdenix.exercise.bean.KdChapterItemInfo
import com.dorraria.comm.util.UserManager

class KdChapterListAdapter(list: MutableList<KdChapterItemInfo>?) :
    BaseQuickAdapter<KdChapterItemInfo, BaseViewHolder>(R.layout.item_kd_chapter, list), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: KdChapterItemInfo) {
        val progress = holder.getView<ProgressBar>(R.id.progress_bar)
        // The divider is hidden only for the row whose item sits at the last index of data, and
        // iv_current shows only when item.record is set.
        holder.setText(R.id.tv_title, item.chapterName)
            .setText(R.id.tv_accuracy, "正确率：" + item.accuracy + "%")
            .setText(
                R.id.tv_proportion,
                String.format(
                    context.getString(R.string.proportion),
                    item.answeredNum,
                    item.questionNum
                )
            )
            .setGone(R.id.divider, getItemPosition(item) == data.size - 1)
            .setVisible(R.id.iv_current, item.record)
        // This guard prevents division by zero. With a total of 0, the bar is set to zero
        // progress.
        if (item.questionNum > 0) {
            // Integer division truncates, so 3 answered out of 8 gives 300 / 8 = 37, and answering
            // all of them gives exactly 100.
            progress.progress = (item.answeredNum * 100) / item.questionNum
        } else {
            progress.progress = 0
        }
        // Login state is read each time a row is bound, so the progress area follows whatever
        // state holds at bind time.
        holder.setVisible(R.id.progress_container, UserManager.getInstance().isLoggedIn())
    }
}
