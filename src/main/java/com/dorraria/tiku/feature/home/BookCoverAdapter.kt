/*
 * Binds each Book to an item_home_book row in a list that supports load-more. Name, publisher and
 * pressName fill the three text views, and the cover view gets either the cover URL or, when there
 * is none, a placeholder keyed by the book id.
 */
package com.dorraria.tiku.feature.home

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorraria.comm.bean.Book
import com.dorraria.comm.extension.loadPlaceholderByKey
import com.dorraria.comm.extension.loadUrl
import com.dorraria.tiku.R

class BookCoverAdapter(list: MutableList<Book>) :
    BaseQuickAdapter<Book, BaseViewHolder>(R.layout.item_home_book, list), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: Book) {
        holder.setText(R.id.title_tv, item.name)
            .setText(R.id.subtitle_tv, item.publisher)
            .setText(R.id.tag_tv, item.pressName)

        val cover = holder.getView<ImageView>(R.id.cover_iv)
        // A null, empty or whitespace-only cover never reaches loadUrl.
        if (item.cover.isNullOrBlank()) {
            cover.loadPlaceholderByKey(item.id)
        } else {
            cover.loadUrl(item.cover)
        }
    }

}
