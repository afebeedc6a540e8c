/*
 * Binds a fixed list of Book items to RecyclerView rows inflated from item_subject_book. Each row
 * shows the book name on both the cover and the title, a chapter-count label, and a cover image
 * chosen by the book id. Tapping a row passes its Book to the caller's onSelected callback. The
 * list reference is stored as given, with no way to replace it.
 */
package com.dorraria.tiku.feature.subject

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorraria.comm.bean.Book
import com.dorraria.comm.extension.loadPlaceholderByKey
import com.dorraria.tiku.R

internal class BookAdapter(
    private val books: List<Book>,
    private val onSelected: (Book) -> Unit
) : RecyclerView.Adapter<BookAdapter.BookViewHolder>() {

    inner class BookViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val coverImage: ImageView = itemView.findViewById(R.id.coverImage)
        val coverText: TextView = itemView.findViewById(R.id.coverText)
        val titleText: TextView = itemView.findViewById(R.id.titleText)
        val chapterCountText: TextView = itemView.findViewById(R.id.chapterCountText)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_subject_book, parent, false)
        return BookViewHolder(view)
    }

    override fun onBindViewHolder(holder: BookViewHolder, position: Int) {
        val book = books[position]
        holder.coverImage.loadPlaceholderByKey(book.id)
        holder.coverText.text = book.name
        holder.titleText.text = book.name
        // The label puts chapterSize between 共 and 章, so a chapterSize of 12 shows 共12章.
        holder.chapterCountText.text = "共${book.chapterSize}章"
        // The listener is set on every bind so that a recycled row reports the book now bound to
        // it, not an earlier one.
        holder.itemView.setOnClickListener {
            onSelected(book)
        }
    }

    override fun getItemCount(): Int = books.size
}
