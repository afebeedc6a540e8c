/*
 * Binds a subject row with only its name and icon: the name fills both itemName and itemTitle, and
 * the icon gets loadPlaceholder with the item's position. SubjectMultiItemAdapter uses it for item
 * type 10005.
 */
package com.valdenix.exercise.feature.main

import android.widget.ImageView
import app.res.LayoutIds
import app.res.ResourceIds
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdenix.exercise.bean.SubjectItemInfo
import com.dorraria.comm.extension.loadPlaceholder

class SimpleSubjectAdapter(list: MutableList<SubjectItemInfo>) :
    BaseQuickAdapter<SubjectItemInfo, BaseViewHolder>(LayoutIds.subjectSimpleCell, list) {
    override fun convert(holder: BaseViewHolder, item: SubjectItemInfo) {
        holder.setText(ResourceIds.itemName, item.name)
            .setText(ResourceIds.itemTitle, item.name)

        holder.getView<ImageView>(ResourceIds.itemIcon).loadPlaceholder(getItemPosition(item))
    }
}
