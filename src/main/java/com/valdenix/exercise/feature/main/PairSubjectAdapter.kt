/*
 * Shows PairSubjectInfo items in the item_subject row, writing the name into subject_text and
 * copying isSelected onto the view's selected state; both subject dialogs use it and re-render
 * rows by changing isSelected and then notifying.
 */
package com.valdenix.exercise.feature.main

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdenix.exercise.bean.PairSubjectInfo
import app.res.LayoutIds
import app.res.ResourceIds

class PairSubjectAdapter(
    data: MutableList<PairSubjectInfo>?
) : BaseQuickAdapter<PairSubjectInfo, BaseViewHolder>(LayoutIds.item_subject, data) {

    override fun convert(holder: BaseViewHolder, item: PairSubjectInfo) {
        val view = holder.getView<View>(ResourceIds.subject_text) as TextView
        view.text = item.name
        view.isSelected = item.isSelected
    }
}
