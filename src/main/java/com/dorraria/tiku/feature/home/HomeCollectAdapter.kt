/*
 * Binds HomeCollectBook entries to item_collect_book rows. The type label shows only on rows
 * flagged firstLine, the cover is hidden on spacer rows, and the cover is sized by typeId before
 * its URL is loaded.
 */
package com.dorraria.tiku.feature.home

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorraria.comm.extension.loadUrl
import com.dorraria.comm.util.DimenUtil
import com.dorraria.tiku.R
import com.dorraria.tiku.bean.HomeCollectBook

class HomeCollectAdapter(list: MutableList<HomeCollectBook>) :
    BaseQuickAdapter<HomeCollectBook, BaseViewHolder>(R.layout.item_collect_book, list) {
    override fun convert(holder: BaseViewHolder, item: HomeCollectBook) {

        with(holder) {
            setText(R.id.tip_tv, item.typeName)
                .setText(R.id.content_tv, item.name)
                .setGone(R.id.cover_iv, item.space)
                .setGone(R.id.tip_tv, !item.firstLine)
            val coverImageView = getView<ImageView>(R.id.cover_iv)
            val layoutParams = coverImageView.layoutParams
            // typeId 1 gives a 112dp cover and 2 gives 72dp; any other value leaves the height the
            // params already hold.
            if (item.typeId == 1) {
                layoutParams.height = DimenUtil.dp2px(context, 112f).toInt()
            }else if (item.typeId == 2) {
                layoutParams.height = DimenUtil.dp2px(context, 72f).toInt()
            }

            // Reassigning the mutated params makes the view request a new layout, which editing
            // the object alone would not do.
            coverImageView.layoutParams = layoutParams
            coverImageView.loadUrl(item.cover)
        }
    }
}
