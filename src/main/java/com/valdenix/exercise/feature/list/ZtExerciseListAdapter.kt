/*
 * Binds each exercise paper to an item_zt_exercise row, showing its name, completed count, average
 * over total score, a divider hidden under the last item and the iv_current marker driven by the
 * record flag. The count area is visible only while a user is signed in.
 */
package com.valdenix.exercise.feature.list

import android.view.View
import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdenix.exercise.R
import com.valdenix.exercise.bean.ZtExerciseItemInfo
import com.dorraria.comm.util.UserManager

class ZtExerciseListAdapter(list: MutableList<ZtExerciseItemInfo>?) :
    BaseQuickAdapter<ZtExerciseItemInfo, BaseViewHolder>(R.layout.item_zt_exercise, list), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: ZtExerciseItemInfo) {
        val position = getItemPosition(item)
        val isUserLogin = UserManager.getInstance().isLoggedIn()
        // Login state is read on every bind, so the count container follows the state at bind
        // time, while the texts are set either way.
        holder.setVisible(R.id.count_container, isUserLogin)
            .setText(R.id.tv_title, item.name)
            .setText(R.id.tv_complete_num, String.format(context.getString(R.string.exercise_complete_num), item.completedNum))
            .setText(R.id.tv_done_count, item.average.toString())
            .setGone(R.id.divider, position == data.size - 1)
            .setText(R.id.tv_total_count, "/" + item.totalScore)
        val iv_current = holder.getView<View>(R.id.iv_current)
        iv_current.isVisible = item.record
    }
}
