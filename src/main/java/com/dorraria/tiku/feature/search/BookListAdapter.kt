/*
 * Shows a scrollable list of books, one row per Book inflated from item_book_list, filling in the
 * title, press name, publisher and cover. A tapped row hands its Book to onSelected. The caller
 * replaces the whole list through updateBooks.
 */
package com.dorraria.tiku.feature.search

import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorraria.comm.bean.Book
import com.dorraria.comm.extension.loadUrl
import com.dorraria.tiku.R

/**
 * titleLine caps the title's line count and coverSize fixes the cover's pixel size. Both are
 * applied once, when a holder is created, so recycled rows keep them.
 */
internal class BookListAdapter(
    private val titleLine: Int,
    private val coverSize: Size, private var books: List<Book>,
    private val onSelected: (Book) -> Unit
) :
    RecyclerView.Adapter<BookListAdapter.BookListViewHolder>() {

    inner class BookListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        val title: TextView = itemView.findViewById<TextView>(R.id.titleText).apply {
            this.maxLines = titleLine
        }

        val pressName: TextView = itemView.findViewById(R.id.pressNameText)
        val publisher: TextView = itemView.findViewById(R.id.publisherText)
        val coverImage: ImageView = itemView.findViewById<ImageView>(R.id.coverImage).apply {
            // Fresh RelativeLayout.LayoutParams replace the ones from the layout file, which drops
            // any margins or alignment rules set there. This works only while the cover's parent
            // is a RelativeLayout.
            this.layoutParams = RelativeLayout.LayoutParams(coverSize.width, coverSize.height)

        }

    }

    override fun onBindViewHolder(holder: BookListViewHolder, position: Int) {
        val book = books[position]
        holder.title.text = book.name
        holder.pressName.text = book.pressName
        holder.publisher.text = book.publisher
        holder.coverImage.loadUrl(book.cover)
        // The listener is set again on every bind, so a recycled row reports its current book and
        // not the one it showed before.
        holder.itemView.setOnClickListener {
            onSelected(book)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookListViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_book_list, parent, false)
        return BookListViewHolder(view)
    }

    fun updateBooks(books: List<Book>) {
        // The caller's list is kept as it is, not copied. Every row is rebound because no diff is
        // computed.
        this.books = books
        this.notifyDataSetChanged()
    }

    override fun getItemCount(): Int = books.size
}
