/*
 * Binds a grid cell with the subject name and its image, loaded from imageUrl through ImageLoader
 * using the adapter's context. SubjectMultiItemAdapter places it in the 10002 row, one column per
 * item.
 */
package com.valdenix.exercise.feature.main

import android.widget.ImageView
import app.res.LayoutIds
import app.res.ResourceIds
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdenix.exercise.bean.SubjectItemInfo
import com.dorraria.comm.image.ImageLoader

class SubjectItemAdapter(list: MutableList<SubjectItemInfo>) :
    BaseQuickAdapter<SubjectItemInfo, BaseViewHolder>(LayoutIds.subjectGridCell, list) {

    override fun convert(
        holder: BaseViewHolder,
        item: SubjectItemInfo
    ) {
        holder.setText(ResourceIds.itemName, item.name)
        ImageLoader.displayImage(
            context,
            item.imageUrl,
            holder.getView<ImageView>(ResourceIds.itemIcon)
        )
    }
}
