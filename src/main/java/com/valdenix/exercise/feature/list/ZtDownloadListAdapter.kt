/*
 * Binds each paper to an item_zt_download row, showing its name, hiding the divider under the last
 * item and showing iv_current only while the record flag that the list activity toggles is set.
 */
package com.valdenix.exercise.feature.list

import android.view.View
import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdenix.exercise.R
import com.valdenix.exercise.bean.ZtDownloadItemInfo

class ZtDownloadListAdapter(list: MutableList<ZtDownloadItemInfo>?) :
    BaseQuickAdapter<ZtDownloadItemInfo, BaseViewHolder>(R.layout.item_zt_download, list), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: ZtDownloadItemInfo) {
        holder.setText(R.id.tv_title, item.paperName)
            .setGone(R.id.divider, getItemPosition(item) == data.size - 1)
        val iv_current = holder.getView<View>(R.id.iv_current)
        iv_current.isVisible = item.record
    }
}
