/*
 * Binds each Book to an item_book row in a list that supports load-more, filling the title,
 * publisher and press text and loading the cover URL.
 */
package com.dorraria.tiku.feature.home

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorraria.comm.bean.Book
import com.dorraria.comm.extension.loadUrl
import com.dorraria.tiku.R

class BookListAdapter(list: MutableList<Book>) :
    BaseQuickAdapter<Book, BaseViewHolder>(R.layout.item_book, list), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: Book) {
        holder.setText(R.id.title_tv, item.name)
            .setText(R.id.subtitle_tv, item.publisher)
            .setText(R.id.tag_tv, item.pressName)

        val cover = holder.getView<ImageView>(R.id.cover_iv)
        // Unlike BookCoverAdapter, there is no blank check here, so item.cover goes to loadUrl as
        // it is, including null or empty.
        cover.loadUrl(item.cover)
    }

}
