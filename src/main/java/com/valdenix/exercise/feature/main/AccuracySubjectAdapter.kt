/*
 * Binds one subject row with its name, accuracy percentage, done/total count and a progress bar,
 * and shows a view only when the user is logged in. SubjectMultiItemAdapter uses it for item types
 * 10003 and 10004 and passes it a copied item list.
 */
package com.valdenix.exercise.feature.main

import android.widget.ImageView
import android.widget.ProgressBar
import app.res.LayoutIds
import app.res.ResourceIds
import app.res.ids.StringIds
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdenix.exercise.bean.SubjectItemInfo
import com.dorraria.comm.extension.loadPlaceholder
import com.dorraria.comm.util.UserManager

class AccuracySubjectAdapter(list: MutableList<SubjectItemInfo>) :
    BaseQuickAdapter<SubjectItemInfo, BaseViewHolder>(LayoutIds.subjectAccuracyCell, list) {
    override fun convert(
        holder: BaseViewHolder,
        item: SubjectItemInfo
    ) {
        val progress = holder.getView<ProgressBar>(ResourceIds.progressBar)
        // The same name fills both itemName and itemTitle. The proportion string resource is a
        // format pattern filled with doneCount and then totalCount, in that order.
        holder.setText(ResourceIds.itemName, item.name)
            .setText(ResourceIds.itemTitle, item.name)
            .setText(
                ResourceIds.accuracyText,
                "正确率：" + item.accuracy + "%"
            ).setText(
                ResourceIds.proportionText, String.format(
                    context.getString(StringIds.proportion),
                    item.doneCount, item.totalCount
                )
            )

        // This guards the division. With 3 of 8 done, integer math gives 300 / 8 = 37, and a zero
        // total leaves the bar untouched.
        if (item.totalCount > 0) {
            progress.setProgress(item.doneCount * 100 / item.totalCount)
        }

        holder.getView<ImageView>(ResourceIds.itemIcon).loadPlaceholder(getItemPosition(item))

        holder.setVisible(ResourceIds.loggedInView, UserManager.getInstance().isLoggedIn)
    }
}
