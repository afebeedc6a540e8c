/*
 * Binds each PairInfo to the item_subject row, putting its name into subject_text and copying its
 * isSelected flag onto the view's selected state, so the row can show whether it is picked.
 */
package com.valdenix.exercise.feature.main

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorraria.comm.bean.PairInfo
import app.res.LayoutIds
import app.res.ResourceIds

class PairInfoAdapter(data: MutableList<PairInfo>?) : BaseQuickAdapter<PairInfo, BaseViewHolder>(LayoutIds.item_subject, data) {

    override fun convert(holder: BaseViewHolder, item: PairInfo) {
        val id = ResourceIds.subject_text
        val view = holder.getView<View>(id) as TextView
        view.text = item.name
        view.isSelected = item.isSelected
    }

}
